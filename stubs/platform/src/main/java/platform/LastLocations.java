/*
 * Stand-in for the device platform ("PaaS"): its last-location cache, written from the service's callers
 * (com.zw.pluginmodules.redis.util.LocationHelper, ThirdServiceImpl, ThirdPartyDataMaintenance).
 */
package platform;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Keeps each vehicle's last location where the device platform keeps it: Redis database
 * platform.redis.database (15), key POSITION_INFO:&lt;platform.paas.client-id&gt;:&lt;monitorId&gt;, value
 * {"data": &lt;the location message's data&gt;}. Speaks plain RESP over a socket; when Redis is not there the
 * location still goes out over Kafka and the failure is logged.
 */
@Component
public class LastLocations {

    private static final Logger log = LoggerFactory.getLogger(LastLocations.class);

    @Value("${platform.redis.host:127.0.0.1}")
    private String host;

    @Value("${platform.redis.port:6379}")
    private int port;

    @Value("${platform.redis.password:}")
    private String password;

    @Value("${platform.redis.database:15}")
    private int database;

    @Value("${platform.paas.client-id:clbs}")
    private String clientId;

    public String key(Long monitorId) {
        return "POSITION_INFO:" + clientId + ":" + monitorId;
    }

    public synchronized void put(Long monitorId, String json) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 2000);
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            InputStream in = new BufferedInputStream(socket.getInputStream());
            if (!password.isEmpty()) {
                command(out, in, "AUTH", password);
            }
            command(out, in, "SELECT", String.valueOf(database));
            command(out, in, "SET", key(monitorId), json);
        } catch (IOException e) {
            log.warn("last location of {} not written to Redis {}:{}: {}", monitorId, host, port, e.toString());
        }
    }

    private static void command(OutputStream out, InputStream in, String... args) throws IOException {
        StringBuilder head = new StringBuilder("*").append(args.length).append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        for (String arg : args) {
            byte[] bytes = arg.getBytes(StandardCharsets.UTF_8);
            out.write(("$" + bytes.length + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.flush();
        StringBuilder reply = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            reply.append((char) c);
        }
        if (reply.length() == 0 || reply.charAt(0) == '-') {
            throw new IOException("redis " + args[0] + ": " + reply.toString().trim());
        }
    }
}
