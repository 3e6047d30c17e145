package com.zw;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Base of the tests: the service as it runs (one context for all tests) against the machine's MariaDB and Redis,
 * and the platform stand-in (with its Kafka broker), started here when it is not running yet.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.kafka.consumer.group-id=test-${random.uuid}")
@AutoConfigureMockMvc
public abstract class IntegrationTest {

    /**
     * The platform stand-in's address and its Kafka broker's (system properties PLATFORM_ADDRESS and KAFKA_ADDRESS,
     * which the service's settings read too), and its jar (platform.jar).
     */
    private static final String PLATFORM_ADDRESS = System.getProperty("PLATFORM_ADDRESS", "127.0.0.1:8090");
    private static final String KAFKA_ADDRESS = System.getProperty("KAFKA_ADDRESS", "127.0.0.1:9092");
    private static final String PLATFORM_JAR =
            System.getProperty("platform.jar", "stubs/platform/target/platform-stand-in.jar");

    protected static final String PLATFORM = "http://" + PLATFORM_ADDRESS;

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    static {
        startPlatform();
    }

    @Autowired
    protected MockMvc mockMvc;

    @LocalServerPort
    protected int port;

    private static void startPlatform() {
        if (listening()) {
            return;
        }
        try {
            File log = new File(PLATFORM_JAR + ".log");
            log.getParentFile().mkdirs();
            Process process = new ProcessBuilder("java", "-jar", PLATFORM_JAR,
                    "--server.port=" + PLATFORM_ADDRESS.split(":")[1],
                    "--platform.kafka.port=" + KAFKA_ADDRESS.split(":")[1])
                    .redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 180 && !listening(); i++) {
                Thread.sleep(500);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("platform stand-in did not start", e);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", Integer.parseInt(PLATFORM_ADDRESS.split(":")[1]))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A token that the platform stand-in signs for the user (admin: every menu code).
     */
    protected static String token(String username) {
        return TOKENS.computeIfAbsent(username, name -> JSON.parseObject(
                platform("POST", "/oauth/token?username=" + name + "&password=123456", null))
                .getString("access_token"));
    }

    /**
     * Calls the platform stand-in; returns the answer's text.
     */
    protected static String platform(String method, String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(PLATFORM + path).openConnection();
            connection.setRequestMethod(method);
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Performs the request as admin and returns the whole response.
     */
    protected MvcResult perform(MockHttpServletRequestBuilder request) throws Exception {
        return mockMvc.perform(request.header("Authorization", "Bearer " + token("admin"))).andReturn();
    }

    /**
     * Performs the request as admin and returns the body as JSON.
     */
    protected JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        MvcResult result = perform(request);
        return JSON.parseObject(result.getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    protected JSONObject getJson(String url, Object... params) throws Exception {
        return call(get(url, params));
    }

    protected JSONObject postJson(String url, Object body) throws Exception {
        return call(post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }
}
