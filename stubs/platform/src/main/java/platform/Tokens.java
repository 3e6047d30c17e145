/*
 * Stand-in for the platform's sign-in service, written from the service's callers.
 */
package platform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Signs RS256 JWTs for the users of data/users.json with keys/private.pem (PKCS#8), and reads the caller's
 * token (Authorization: Bearer ...) back with keys/public.pem.
 * Claims: user_name, userId, orgId, authorities (menu codes), exp, iat, jti, client_id.
 */
@RestController
public class Tokens {

    private final Store store;

    @Value("${platform.private-key:}")
    private String privateKeyPath;

    @Value("${platform.token-validity:86400}")
    private long validity;

    private PrivateKey privateKey;

    private PublicKey publicKey;

    public Tokens(Store store) {
        this.store = store;
    }

    @PostConstruct
    void loadKeys() throws Exception {
        File priv = Store.locate(privateKeyPath, "keys/private.pem");
        File pub = new File(priv.getParentFile(), "public.pem");
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        privateKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(pem(priv)));
        publicKey = rsa.generatePublic(new X509EncodedKeySpec(pem(pub)));
    }

    private static byte[] pem(File file) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        return Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", "").trim());
    }

    /** POST (or GET) /oauth/token?username=..&password=..: {"access_token", "token_type", "expires_in", ...}. */
    @PostMapping("/oauth/token")
    public ResponseEntity<Map<String, Object>> token(@RequestParam("username") String username,
                                                     @RequestParam(value = "password", required = false) String password) {
        ObjectNode user = store.first("users", u -> username.equals(u.path("username").asText()));
        // an access account (made through the service's /docking/access) signs in with its app secret
        String secret = user == null ? null : user.path(user.path("access").asBoolean() ? "appSecretPlain" : "password").asText("");
        if (user == null || !secret.equals(password == null ? "" : password)) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("error", "invalid_grant");
            error.put("error_description", "bad username or password");
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(error);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", sign(user));
        answer.put("token_type", "bearer");
        answer.put("expires_in", validity);
        answer.put("user_name", username);
        answer.put("userId", user.get("id").asLong());
        answer.put("orgId", Store.longOf(user, "orgId"));
        return ResponseEntity.ok(answer);
    }

    @GetMapping("/oauth/token")
    public ResponseEntity<Map<String, Object>> tokenByGet(@RequestParam("username") String username,
                                                          @RequestParam(value = "password", required = false) String password) {
        return token(username, password);
    }

    public String sign(ObjectNode user) {
        long now = System.currentTimeMillis() / 1000;
        ObjectNode claims = store.object();
        claims.put("user_name", user.path("username").asText());
        claims.put("userId", user.get("id").asLong());
        claims.put("orgId", Store.longOf(user, "orgId"));
        claims.set("authorities", user.has("authorities") ? user.get("authorities").deepCopy() : store.array());
        // an access account's permissions (menu code -> operations) grant their menu codes
        user.path("permissions").fieldNames().forEachRemaining(((com.fasterxml.jackson.databind.node.ArrayNode) claims.get("authorities"))::add);
        claims.put("client_id", "web");
        claims.putArray("scope").add("all");
        claims.put("jti", UUID.randomUUID().toString());
        claims.put("iat", now);
        claims.put("exp", now + validity);
        try {
            String header = b64(store.mapper.writeValueAsBytes(store.object().put("alg", "RS256").put("typ", "JWT")));
            String body = b64(store.mapper.writeValueAsBytes(claims));
            Signature rs256 = Signature.getInstance("SHA256withRSA");
            rs256.initSign(privateKey);
            rs256.update((header + "." + body).getBytes(StandardCharsets.US_ASCII));
            return header + "." + body + "." + b64(rs256.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The claims of a token signed by this key and not expired, else null. */
    public JsonNode verify(String token) {
        try {
            String[] parts = token.split("\\.");
            Signature rs256 = Signature.getInstance("SHA256withRSA");
            rs256.initVerify(publicKey);
            rs256.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            if (!rs256.verify(Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            JsonNode claims = store.mapper.readTree(Base64.getUrlDecoder().decode(parts[1]));
            return claims.path("exp").asLong() * 1000 < System.currentTimeMillis() ? null : claims;
        } catch (Exception e) {
            return null;
        }
    }

    /** The user of the current request's token (header Authorization: Bearer ...), or null. */
    public ObjectNode caller() {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (attributes == null) {
            return null;
        }
        HttpServletRequest request = attributes.getRequest();
        String header = request.getHeader("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        JsonNode claims = verify(header.substring(7).trim());
        return claims == null ? null : store.get("users", claims.path("userId").asLong());
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
