// Stand-in for the ad SDK's server (not served): the JDK's HTTP server on 127.0.0.1, answering from
// config.json beside this file. It prints each request.
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {

    /** What init answers (networks, units, cacheTimeout, log), and eea for the consent-config answer. */
    public final JsonObject config;
    /** Each request so far: method, path and query, body. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The instruction to initialise again that select answers carry: 0 none, 1 now, 2 after the next shown ad. */
    public volatile int sdkInit;

    private final HttpServer server;

    /** Starts at the port; 0 takes any free one. */
    public AdServer(int port) throws IOException {
        config = new JsonParser().parse(new InputStreamReader(
                AdServer.class.getResourceAsStream("config.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        config.addProperty("eventListener", url() + "event");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body;
        System.out.println("ad server: " + request);
        requests.add(request);
        JsonObject answer = new JsonObject();
        switch (exchange.getRequestURI().getPath()) {
            case "/init":
                JsonObject data = new JsonObject();
                data.add("config", config);
                answer.add("response", data);
                break;
            case "/select":
                answer.add("response", select(new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("unitIds")));
                answer.addProperty("sdkInit", sdkInit);
                break;
            case "/getconfig/pubvendors":
                answer.add("is_request_in_eea_or_unknown", config.get("eea"));
                break;
            case "/shown":
            case "/click":
            case "/event":
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The network ids of the unit ids, in the order sent. */
    private JsonObject select(JsonArray unitIds) {
        JsonArray networks = new JsonArray();
        for (JsonElement unitId : unitIds) {
            for (JsonElement unit : config.getAsJsonArray("units")) {
                if (unit.getAsJsonObject().get("id").getAsInt() == unitId.getAsInt()) {
                    networks.add(unit.getAsJsonObject().get("network"));
                }
            }
        }
        JsonObject select = new JsonObject();
        select.add("networks", networks);
        return select;
    }
}
