// Stand-in for the app's backend server: the account part's endpoints (login, logoff, session, password, route, terms, master data, DRS confirm, self DEB, GPS).
package backend;

import static backend.BackendServer.GSON;
import static backend.BackendServer.flag;
import static backend.BackendServer.reply;
import static backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

final class AccountEndpoints {

    private static final long DAY = 24 * 3600_000L;

    private static final String TERMS_PAGE = "<html><head><title>Terms of use</title></head><body>"
            + "<h1>Terms of use</h1><p>Use this app only for your delivery and pickup work. Keep the personal data of"
            + " customers confidential and report a lost device at once.</p></body></html>";

    private AccountEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.register("LoginService.svc/Login", request -> login(state, request));
        server.register("LoginService.svc/Logoff", request -> {
            State.User user = server.session(request);
            String loginId = text(request, "LoginID");
            if (loginId != null && !loginId.equals(user.id)) {
                return reply(1400, "The session belongs to another user.");
            }
            state.endSessions(user.id);
            return reply(0);
        });
        server.register("LoginService.svc/CheckSessionExpiredByUserId", request -> {
            String token = text(request, "TokenID");
            State.Session session = token == null ? null : state.sessions.get(token);
            String loginId = text(request, "LoginID");
            return reply(session != null && (loginId == null || loginId.equals(session.userId)) ? 0 : 1006);
        });
        server.register("LoginService.svc/ChangePassword", request -> changePassword(server.session(request), request));
        server.register("LoginService.svc/SelectRoute", request -> selectRoute(state, server.session(request), request));
        server.register("SystemService.svc/UpdateUserDeclarationAcceptance", request -> {
            state.acceptedDevices.add(String.valueOf(text(request, "DeviceID")));
            return reply(0);
        });
        server.register("UserAcceptance.html",
                request -> new BackendServer.Page("text/html; charset=utf-8", TERMS_PAGE.getBytes(StandardCharsets.UTF_8)));
        server.register("MasterService.svc/GetMobileMasterListByScreenCode", request -> {
            server.session(request);
            JsonObject payload = state.masterData.deepCopy();
            JsonArray routes = new JsonArray();
            for (State.Route route : state.routes.values()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("RouteID", route.id);
                entry.addProperty("LocationName", route.name);
                routes.add(entry);
            }
            payload.add("MasterRouteLocationList", routes);
            return reply(0, payload);
        });
        server.register("DeliveryManifestService.svc/ConfirmDRSDownload", request -> {
            State.User user = server.session(request);
            String drsId = text(request, "DRSID");
            State.Drs drs = drsId == null ? null : state.manifests.get(drsId);
            if (drs == null || !user.id.equals(drs.courierId)) {
                return reply(4701, "The DRS is not yours.");
            }
            if ("CLOSED".equals(drs.status)) {
                return reply(4700, "The DRS is closed.");
            }
            drs.confirmed = true;
            JsonObject payload = new JsonObject();
            payload.addProperty("DRSID", drs.id);
            payload.addProperty("DRSStatus", drs.status);
            return reply(0, payload);
        });
        server.register("DEBService.svc/ConfirmSelfDEB", request -> selfDeb(state, server.session(request), request));
        server.register("DEBService.svc/ETAConfirmSelfDEB", request -> selfDeb(state, server.session(request), request));
        server.register("SendGPSData", request -> {
            state.positions.add(request);
            return reply(0);
        });
    }

    private static Object login(State state, JsonObject request) {
        String loginId = text(request, "LoginID");
        State.User user = loginId == null ? null : state.users.get(loginId);
        String password = text(request, "Password");
        if (user == null || password == null || !password.equalsIgnoreCase(user.password)) {
            return reply(1101, "The user id or password is not correct.");
        }
        if (user.locked) {
            return reply(1105, "Your account is locked. Please contact your supervisor.");
        }
        if (user.expired) {
            return reply(1106, "Your password has expired. Please contact your supervisor.");
        }
        String deviceId = text(request, "DeviceID");
        State.Session live = state.sessionOf(user.id);
        if (live != null && !Objects.equals(live.deviceId, deviceId) && !flag(request, "ForceLogin")) {
            return reply(1103, "You are logged in on another device.");
        }
        state.endSessions(user.id);
        State.Session session = state.openSession(user.id, deviceId);
        JsonObject payload = new JsonObject();
        payload.addProperty("TokenID", session.token);
        if (user.firstLogin) {
            return reply(1102, payload);
        }
        State.Route route = state.routeOf(user.id);
        payload.addProperty("RouteID", route == null ? null : route.id);
        JsonArray routes = new JsonArray();
        for (String routeId : user.routes) {
            State.Route allowed = state.routes.get(routeId);
            if (allowed != null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("RouteID", allowed.id);
                entry.addProperty("RouteName", allowed.name);
                routes.add(entry);
            }
        }
        payload.add("Routes", routes);
        JsonObject details = new JsonObject();
        details.addProperty("CourierID", user.id);
        details.addProperty("FullName", user.fullName);
        details.addProperty("Role", user.role);
        details.addProperty("EmailId", user.email);
        details.addProperty("CourierReferenceID", user.id);
        payload.add("User", details);
        payload.add("ScreenCode", GSON.toJsonTree(user.screenCodes));
        State.Drs drs = state.openManifestOf(user.id);
        if (drs != null) {
            payload.add("DRS", drs.toJson());
            payload.addProperty("TripReferenceId", drs.tripReferenceId);
        }
        payload.add("Pickup", GSON.toJsonTree(state.openPickupsOf(user.id)));
        payload.addProperty("NetworkType", route == null ? null : route.networkType);
        return reply(0, payload);
    }

    private static Object changePassword(State.User user, JsonObject request) {
        String oldPassword = text(request, "OldPassword");
        String newPassword = text(request, "NewPassword");
        if (user.locked) {
            return reply(1105, "Your account is locked. Please contact your supervisor.");
        }
        if (oldPassword == null || newPassword == null || !oldPassword.equalsIgnoreCase(user.password)) {
            return reply(1200, "The old password is not correct.");
        }
        List<String> history = user.passwordHistory;
        for (String used : history.subList(Math.max(0, history.size() - 3), history.size())) {
            if (used.equalsIgnoreCase(newPassword)) {
                return reply(1201, "The new password must differ from your last 3 passwords.");
            }
        }
        long now = System.currentTimeMillis();
        if (!user.firstLogin && now - user.passwordChangedAt < DAY) {
            return reply(1202, "The password can be changed once in 24 hours.");
        }
        user.password = newPassword;
        history.add(newPassword);
        while (history.size() > 3) {
            history.remove(0);
        }
        user.passwordChangedAt = now;
        user.firstLogin = false;
        user.expired = false;
        return reply(0, "Your password has been changed.");
    }

    private static Object selectRoute(State state, State.User user, JsonObject request) {
        String routeId = text(request, "RouteID");
        State.Route route = routeId == null ? null : state.routes.get(routeId);
        if (route == null || !user.routes.contains(route.id)) {
            return reply(1300, "The route is not known.");
        }
        if (route.courierId != null && !route.courierId.equals(user.id)) {
            return reply(1301, "The route is held by another courier.");
        }
        for (State.Route held : state.routes.values()) {
            if (user.id.equals(held.courierId)) {
                held.courierId = null;
            }
        }
        route.courierId = user.id;
        for (State.Drs drs : state.manifests.values()) {
            if (route.id.equals(drs.routeId) && drs.courierId == null && !"CLOSED".equals(drs.status)) {
                drs.courierId = user.id;
            }
        }
        for (JsonObject job : state.pickups.values()) {
            if (route.id.equals(text(job, "RouteID")) && text(job, "CourierID") == null) {
                job.addProperty("CourierID", user.id);
            }
        }
        JsonObject payload = new JsonObject();
        State.Drs drs = state.openManifestOf(user.id);
        if (drs != null) {
            payload.add("DRS", drs.toJson());
        }
        payload.add("Pickup", GSON.toJsonTree(state.openPickupsOf(user.id)));
        payload.addProperty("NetworkType", route.networkType);
        return reply(0, payload);
    }

    /**
     * The courier's end of trip. The first rule the courier's state breaks gives the status, with the items or
     * jobs that break it: 8601 DRS not the courier's, or items not yet attempted; 8602 jobs notified but not
     * answered (LPN/LPS); 8605 accepted jobs not yet picked up (LPA); 8603 failed items not yet returned
     * (in-scanned, "ReturnInScanned"); 8604 cash collected on delivered items before the DRS's cash DEB;
     * 8606 cash collected on picked-up jobs before their cash DEB ("CashDEBCompleted"). On 0 the DRS and the
     * jobs close and the route is released.
     */
    private static Object selfDeb(State state, State.User user, JsonObject request) {
        String drsId = text(request, "DRSID");
        State.Drs drs = drsId == null ? state.openManifestOf(user.id) : state.manifests.get(drsId);
        if (drsId != null && (drs == null || !user.id.equals(drs.courierId))) {
            return debReply(8601, "The DRS is not yours.", new JsonArray(), new JsonArray());
        }
        List<JsonObject> items = drs == null ? Collections.emptyList() : drs.items;
        List<JsonObject> jobs = state.openPickupsOf(user.id);
        boolean cashDebPending = drs != null && !drs.cashDebCompleted;
        JsonObject reply = firstConflict(
                items(8601, "Items of the DRS are still out for delivery.", items, item -> outstanding(text(item, "ItemStatus"))),
                jobs(8602, "Notified pickup jobs are not answered yet.", jobs, job -> status(job, "LPN", "LPS")),
                jobs(8605, "Accepted pickup jobs are not picked up yet.", jobs, job -> status(job, "LPA")),
                items(8603, "Failed items are not returned yet.", items,
                        item -> failed(text(item, "ItemStatus")) && !flag(item, "ReturnInScanned")),
                items(8604, "The cash DEB of the deliveries is pending.", items,
                        item -> cashDebPending && "DBC".equalsIgnoreCase(text(item, "ItemStatus")) && amount(item) > 0),
                jobs(8606, "The cash DEB of the pickups is pending.", jobs,
                        job -> status(job, "LPO") && amount(job) > 0 && !flag(job, "CashDEBCompleted")));
        if (reply != null) {
            return reply;
        }
        if (drs != null) {
            drs.status = "CLOSED";
        }
        jobs.forEach(job -> job.addProperty("Closed", true));
        State.Route route = state.routeOf(user.id);
        if (route != null) {
            route.courierId = null;
        }
        return debReply(0, "Your trip has ended.", new JsonArray(), new JsonArray());
    }

    private static JsonObject firstConflict(JsonObject... replies) {
        for (JsonObject reply : replies) {
            if (reply != null) {
                return reply;
            }
        }
        return null;
    }

    private static JsonObject items(int status, String message, List<JsonObject> items, Predicate<JsonObject> rule) {
        JsonArray conflicts = new JsonArray();
        for (JsonObject item : items) {
            if (rule.test(item)) {
                JsonObject conflict = new JsonObject();
                conflict.addProperty("ItemNumber", text(item, "ItemNumber"));
                conflict.addProperty("ReasonCode", status);
                conflicts.add(conflict);
            }
        }
        return conflicts.size() == 0 ? null : debReply(status, message, conflicts, new JsonArray());
    }

    private static JsonObject jobs(int status, String message, List<JsonObject> jobs, Predicate<JsonObject> rule) {
        JsonArray conflicts = new JsonArray();
        for (JsonObject job : jobs) {
            if (rule.test(job)) {
                JsonObject conflict = new JsonObject();
                conflict.addProperty("PickupJobId", text(job, "PickupJobID"));
                conflict.addProperty("ReasonCode", status);
                conflicts.add(conflict);
            }
        }
        return conflicts.size() == 0 ? null : debReply(status, message, new JsonArray(), conflicts);
    }

    private static JsonObject debReply(int status, String message, JsonArray items, JsonArray jobs) {
        JsonObject payload = new JsonObject();
        payload.add("MismatchOrConflictDeliveryItem", items);
        payload.add("MismatchOrConflictPickup", jobs);
        JsonObject reply = reply(status, payload);
        reply.addProperty("Message", message);
        return reply;
    }

    /** Items allocated (DA..), RRO, scanned (SCN) or downloaded (DBG) are still to deliver. */
    private static boolean outstanding(String status) {
        return status != null && (status.toUpperCase().startsWith("DA") || status.equalsIgnoreCase("RRO")
                || status.equalsIgnoreCase("SCN") || status.equalsIgnoreCase("DBG"));
    }

    /** Attempted without delivery: DB.. other than delivered (DBC) and downloaded (DBG). */
    private static boolean failed(String status) {
        return status != null && status.toUpperCase().startsWith("DB") && !status.equalsIgnoreCase("DBC")
                && !status.equalsIgnoreCase("DBG");
    }

    private static boolean status(JsonObject job, String... codes) {
        for (String code : codes) {
            if (code.equalsIgnoreCase(text(job, "StatusCode"))) {
                return true;
            }
        }
        return false;
    }

    /** Amount.Total of an item or job, 0 when absent or not a number. */
    private static double amount(JsonObject entry) {
        JsonObject amount = entry.has("Amount") && entry.get("Amount").isJsonObject() ? entry.getAsJsonObject("Amount") : null;
        try {
            String total = text(amount, "Total");
            return total == null ? 0 : Double.parseDouble(total);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
