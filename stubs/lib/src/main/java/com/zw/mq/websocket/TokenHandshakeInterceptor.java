// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.websocket;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.http.HttpStatus;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.jwt.JwtDecoder;
import org.springframework.security.oauth2.jwt.JwtException;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.server.HandshakeInterceptor;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Reads the optional access_token query parameter of the handshake: a valid token gives the session its user
 * (claims userId and user_name); an invalid one refuses the handshake with 401.
 */
@Component
public class TokenHandshakeInterceptor implements HandshakeInterceptor {

    static final String USER_ID = "userId";
    static final String USERNAME = "username";

    private static final Logger log = LoggerFactory.getLogger(TokenHandshakeInterceptor.class);

    private final ObjectProvider<JwtDecoder> jwtDecoder;

    public TokenHandshakeInterceptor(ObjectProvider<JwtDecoder> jwtDecoder) {
        this.jwtDecoder = jwtDecoder;
    }

    @Override
    public boolean beforeHandshake(ServerHttpRequest request, ServerHttpResponse response, WebSocketHandler wsHandler,
                                   Map<String, Object> attributes) {
        String token = UriComponentsBuilder.fromUri(request.getURI()).build().getQueryParams().getFirst("access_token");
        if (token == null || token.isEmpty()) {
            return true;
        }
        JwtDecoder decoder = jwtDecoder.getIfAvailable();
        if (decoder == null) {
            response.setStatusCode(HttpStatus.UNAUTHORIZED);
            return false;
        }
        try {
            Jwt jwt = decoder.decode(token);
            Object userId = jwt.getClaims().get("userId");
            if (userId != null) {
                attributes.put(USER_ID, Long.valueOf(String.valueOf(userId)));
            }
            Object username = jwt.getClaims().get("user_name");
            if (username != null) {
                attributes.put(USERNAME, String.valueOf(username));
            }
            return true;
        } catch (JwtException | NumberFormatException e) {
            log.warn("WebSocket handshake refused: {}", e.getMessage());
            response.setStatusCode(HttpStatus.UNAUTHORIZED);
            return false;
        }
    }

    @Override
    public void afterHandshake(ServerHttpRequest request, ServerHttpResponse response, WebSocketHandler wsHandler,
                               Exception exception) {
        // nothing to do once the connection is up
    }
}
