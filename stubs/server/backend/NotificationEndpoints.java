// Stand-in for the app's backend server: the endpoints of push notifications and their acknowledgements, messages, and the operators' queue.
package backend;

import static backend.BackendServer.reply;
import static backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * A notification waits in its user's queue until the app acknowledges it; GetUpdates hands out the queue. An
 * operator queues one through "Operator/Notify" {UserID, ActionID (170, a message, when absent), Message,
 * Items[]} (reply: RequestID, Pushed); when an XMPP server is set (system properties ezytrak.xmpp.host/port/service) it is also pushed
 * to the device of each of the user's sessions.
 */
final class NotificationEndpoints {

    private static final String OPERATOR_ACCOUNT = "backend";

    private static XMPPConnection xmpp;

    private NotificationEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.register("SystemService.svc/GetUpdates", request -> {
            JsonObject payload = new JsonObject();
            JsonArray pending = new JsonArray();
            state.notifications.getOrDefault(server.session(request).id, List.of()).forEach(pending::add);
            payload.add("PushNotification", pending);
            return reply(0, payload);
        });
        server.register("SystemService.svc/NotificationAck", request -> {
            State.User user = server.session(request);
            String requestId = text(request, "RequestID");
            boolean removed = state.notifications.getOrDefault(user.id, new ArrayList<>())
                    .removeIf(pending -> text(pending, "requestID").equalsIgnoreCase(requestId));
            return removed ? reply(0) : reply(1, "No pending notification " + requestId);
        });
        server.register("SystemService.svc/MessageToEzyTRak", request -> {
            State.User user = server.session(request);
            String text = text(request, "Message");
            if (text == null || text.isBlank()) {
                return reply(7100, "The message is empty.");
            }
            JsonObject message = new JsonObject();
            message.addProperty("From", user.id);
            message.addProperty("Message", text);
            message.addProperty("DateTimeStamp", text(request, "DateTimeStamp"));
            state.messages.computeIfAbsent(user.id, id -> new ArrayList<>()).add(message);
            return reply(0, "Message sent.");
        });
        server.register("Operator/Notify", request -> notify(state, request));
    }

    static JsonObject notify(State state, JsonObject request) {
        String userId = text(request, "UserID");
        if (!state.users.containsKey(userId)) {
            return reply(1, "Unknown user " + userId);
        }
        JsonObject notification = new JsonObject();
        String requestId = state.nextId("REQ");
        notification.addProperty("requestID", requestId);
        notification.addProperty("actionID", request.has("ActionID") ? request.get("ActionID").getAsInt() : 170);
        notification.addProperty("message", text(request, "Message"));
        JsonArray items = new JsonArray();
        if (request.has("Items")) {
            for (JsonElement item : request.getAsJsonArray("Items")) {
                JsonObject entry = new JsonObject();
                entry.add("item", item);
                items.add(entry);
            }
        }
        notification.add("items", items);
        notification.addProperty("userLoginID", userId);
        notification.addProperty("loginID", userId);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        notification.addProperty("dateTimeStamp", format.format(new Date()));
        state.notifications.computeIfAbsent(userId, id -> new ArrayList<>()).add(notification);
        int pushed = 0;
        for (State.Session session : state.sessions.values()) {
            if (session.userId.equals(userId) && session.deviceId != null && push(session.deviceId, notification)) {
                pushed++;
            }
        }
        JsonObject reply = reply(0, "Queued.");
        reply.addProperty("RequestID", requestId);
        reply.addProperty("Pushed", pushed);
        return reply;
    }

    /** Sends the notification to the device's XMPP account; false when no XMPP server is set or it fails. */
    private static boolean push(String deviceId, JsonObject notification) {
        String host = System.getProperty("ezytrak.xmpp.host");
        if (host == null) {
            return false;
        }
        String service = System.getProperty("ezytrak.xmpp.service", "localhost");
        try {
            if (xmpp == null || !xmpp.isAuthenticated()) {
                xmpp = connect(host, service);
            }
            Message message = new Message(deviceId + "@" + service, Message.Type.normal);
            message.setBody(notification.toString());
            xmpp.sendPacket(message);
            return true;
        } catch (Exception e) {
            System.err.println("Backend stand-in: push to " + deviceId + " failed: " + e);
            xmpp = null;
            return false;
        }
    }

    /** Logs in as the operators' account, creating it on the first run. */
    private static XMPPConnection connect(String host, String service) throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        ConnectionConfiguration config = new ConnectionConfiguration(host, Integer.getInteger("ezytrak.xmpp.port", 5222), service);
        config.setSocketFactory(context.getSocketFactory());
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        try {
            connection.login(OPERATOR_ACCOUNT, OPERATOR_ACCOUNT);
        } catch (XMPPException notRegistered) {
            connection.getAccountManager().createAccount(OPERATOR_ACCOUNT, OPERATOR_ACCOUNT);
            connection.disconnect();
            connection = new XMPPConnection(config);
            connection.connect();
            connection.login(OPERATOR_ACCOUNT, OPERATOR_ACCOUNT);
        }
        return connection;
    }
}
