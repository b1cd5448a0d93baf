// Stand-in for the app's backend server: a JDK HTTP server on 127.0.0.1 that answers the app's JSON endpoints from its own State.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes by the request path after the first "/" (the app builds base + "LoginService.svc/Login"): an exact
 * match first, then the longest registered prefix. POST bodies are raw JSON; a GET has an empty request.
 * Requests are handled one at a time, so endpoints change {@link #state} without locking.
 */
public class BackendServer {

    public static final Gson GSON = new Gson();

    /** A reply that is written as it is (a page or a file) instead of as JSON. */
    public static class Page {
        final String contentType;
        final byte[] body;

        public Page(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** An endpoint under a path prefix; rest is the path after the prefix. */
    @FunctionalInterface
    public interface PrefixEndpoint {
        Object handle(String rest, JsonObject request) throws Exception;
    }

    /** Thrown by {@link #session}; answered with Status 1001. */
    public static class SessionInvalid extends RuntimeException {
        public SessionInvalid() {
            super("session invalid");
        }
    }

    public final State state;
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, PrefixEndpoint> prefixes = new HashMap<>();

    private BackendServer(int port) throws IOException {
        state = State.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        AccountEndpoints.register(this);
        MasterDataEndpoints.register(this);
        DeliveryEndpoints.register(this);
        PickupEndpoints.register(this);
        BulkPickupEndpoints.register(this);
        AllocationEndpoints.register(this);
        InboundEndpoints.register(this);
        EtaEndpoints.register(this);
        CrossBorderEndpoints.register(this);
        NotificationEndpoints.register(this);
        server.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Backend stand-in listening on " + server.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public void registerPrefix(String prefix, PrefixEndpoint endpoint) {
        prefixes.put(prefix, endpoint);
    }

    /** The user of the request's live TokenID; throws {@link SessionInvalid} (Status 1001) otherwise. */
    public State.User session(JsonObject request) {
        String token = text(request, "TokenID") != null ? text(request, "TokenID") : text(request, "tokenID");
        State.Session session = token == null ? null : state.sessions.get(token);
        if (session == null) {
            throw new SessionInvalid();
        }
        return state.users.get(session.userId);
    }

    /** The member as a string, or null when it is absent or JSON null. */
    public static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** True when the member is the JSON true or the string "true". */
    public static boolean flag(JsonObject object, String key) {
        return "true".equalsIgnoreCase(text(object, key));
    }

    public static JsonObject reply(int status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        return reply;
    }

    public static JsonObject reply(int status, String message) {
        JsonObject reply = reply(status);
        reply.addProperty("Message", message);
        return reply;
    }

    public static JsonObject reply(int status, JsonElement payload) {
        JsonObject reply = reply(status);
        reply.add("Payload", payload);
        return reply;
    }

    private Object dispatch(String path, JsonObject request) throws Exception {
        Endpoint endpoint = endpoints.get(path);
        if (endpoint != null) {
            return endpoint.handle(request);
        }
        String best = null;
        for (String prefix : prefixes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        if (best == null) {
            return null;
        }
        return prefixes.get(best).handle(path.substring(best.length()), request);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int code = 200;
        Object result;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = body.isBlank() ? null : JsonParser.parseString(body);
            result = dispatch(path, parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject());
            if (result == null) {
                System.err.println("Backend stand-in: no endpoint for " + exchange.getRequestMethod() + " " + path);
                code = 404;
                result = reply(404, "No endpoint for " + path);
            }
        } catch (SessionInvalid e) {
            result = reply(1001);
        } catch (JsonSyntaxException e) {
            code = 400;
            result = reply(400, "Malformed JSON: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            result = reply(500, String.valueOf(e));
        }
        Page page = result instanceof Page ? (Page) result
                : new Page("application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", page.contentType);
        exchange.sendResponseHeaders(code, page.body.length == 0 ? -1 : page.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page.body);
        }
    }
}
