// Stand-in for the game's servers: the order server that the pay agent asks for an order, and the
// config server that the analytics manager asks for its thresholds. Not the real servers.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves POST /api/pay/mi (a new order for a request with a productId and a numeric price) and
 * POST /appProjectInfo/getConfig (the thresholds of a project listed in stub-projects.csv) on
 * 127.0.0.1. Run: java -cp stubs/target/classes stub.server.StubServer [port], 8090 by default.
 */
public class StubServer {
    private final HttpServer mServer;
    private final Map<String, String> mProjects = new HashMap<>();
    private final AtomicLong mOrderCount = new AtomicLong();

    private StubServer(int port) throws IOException {
        loadProjects();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/api/pay/mi", exchange -> reply(exchange, order(readBody(exchange))));
        mServer.createContext("/appProjectInfo/getConfig", exchange -> reply(exchange, config(readBody(exchange))));
        mServer.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub server listening on http://127.0.0.1:" + server.getPort());
    }

    private void loadProjects() throws IOException {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stub-projects.csv");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] cols = line.trim().split(",");
                if (cols.length == 4 && !cols[0].startsWith("#")) {
                    mProjects.put(cols[0], "{\"ecpmNum\":" + cols[1] + ",\"ipuNum\":" + cols[2] + ",\"chaIpuNum\":" + cols[3] + "}");
                }
            }
        }
    }

    private String order(String body) {
        String productId = field(body, "productId");
        String price = field(body, "price");
        boolean priceIsNumber = price != null && price.matches("\\d+(\\.\\d+)?");
        if (productId == null || productId.isEmpty() || !priceIsNumber) {
            return "{\"success\":false,\"msg\":\"order parameter error\"}";
        }
        String orderNum = System.currentTimeMillis() + String.format("%06d", mOrderCount.incrementAndGet());
        String miOrderNum = UUID.randomUUID().toString().replace("-", "");
        return "{\"success\":true,\"data\":{\"orderNum\":\"" + orderNum + "\",\"miOrderNum\":\"" + miOrderNum + "\"}}";
    }

    private String config(String body) {
        String data = mProjects.get(String.valueOf(field(body, "projectId")));
        if (data == null) {
            return "{\"code\":404,\"msg\":\"unknown project\"}";
        }
        return "{\"code\":200,\"data\":" + data + "}";
    }

    /**
     * A top-level field of a flat JSON object, string or number, or null when absent.
     */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(json);
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
