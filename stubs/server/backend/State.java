// Stand-in for the app's backend server: the state that every endpoint reads and changes, seeded from serverdata/*.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Plain data, changed only on the server's single request thread. Delivery items and pickup jobs are JSON
 * objects with the keys of the app's models (PayloadDrsItems, PickupModel), so a part can add keys freely.
 * A pickup job also carries "CourierID" (its holder) and "RouteID"; the app ignores both.
 */
public class State {

    public static class User {
        public String id;
        /** MD5 hex of the password, as the app sends it. */
        public String password;
        public String fullName;
        /** COU, COU_BULK, SUPERVISOR or INBOUND. */
        public String role;
        public String country;
        public String email;
        public boolean firstLogin;
        public boolean locked;
        public boolean expired;
        /** Routes the user may select. */
        public List<String> routes = new ArrayList<>();
        /** Menu screen codes returned at login. */
        public List<Integer> screenCodes = new ArrayList<>();
        /** The last password hashes, the current one last. */
        public List<String> passwordHistory = new ArrayList<>();
        /** Epoch milliseconds of the last password change (0 = never). */
        public long passwordChangedAt;
    }

    public static class Session {
        public String token;
        public String userId;
        public String deviceId;
    }

    public static class Route {
        public String id;
        public String name;
        /** The courier holding the route, or null. */
        public String courierId;
        public String networkType;
    }

    /** A delivery manifest (DRS). */
    public static class Drs {
        public String id;
        public String routeId;
        public String courierId;
        /** OPEN until the courier's self DEB closes it (CLOSED). */
        public String status = "OPEN";
        public boolean confirmed;
        public boolean cashDebCompleted;
        public String tripReferenceId;
        public List<JsonObject> items = new ArrayList<>();

        public JsonObject item(String itemNumber) {
            for (JsonObject item : items) {
                if (itemNumber != null && itemNumber.equalsIgnoreCase(BackendServer.text(item, "ItemNumber"))) {
                    return item;
                }
            }
            return null;
        }

        /** The DRS as the app's DrsDetails reads it. */
        public JsonObject toJson() {
            JsonObject drs = new JsonObject();
            drs.addProperty("ID", id);
            drs.addProperty("DRSStatus", status);
            JsonArray list = new JsonArray();
            items.forEach(list::add);
            drs.add("Items", list);
            drs.addProperty("TripReferenceId", tripReferenceId);
            return drs;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** Live sessions by token. */
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, Route> routes = new LinkedHashMap<>();
    public final Map<String, Drs> manifests = new LinkedHashMap<>();
    /** Pickup jobs by PickupJobID. */
    public final Map<String, JsonObject> pickups = new LinkedHashMap<>();
    /** Customers by CustomerAccountNumber. */
    public final Map<String, JsonObject> customers = new LinkedHashMap<>();
    /** CN38 endorsements by CN38Number. */
    public final Map<String, JsonObject> endorsements = new LinkedHashMap<>();
    /** Bags by BagNumber. */
    public final Map<String, JsonObject> bags = new LinkedHashMap<>();
    /** Pending notifications by user id. */
    public final Map<String, List<JsonObject>> notifications = new HashMap<>();
    /** Messages by user id. */
    public final Map<String, List<JsonObject>> messages = new HashMap<>();
    /** The lists of GetMobileMasterListByScreenCode, keyed as FetchMasterDataPayload reads them. */
    public JsonObject masterData;
    /** Devices that accepted the terms of use. */
    public final Set<String> acceptedDevices = new HashSet<>();
    /** GPS points received, in order. */
    public final List<JsonObject> positions = new ArrayList<>();
    private int sequence = 90000;

    static State load() {
        State state = new State();
        Gson gson = new Gson();
        for (User user : gson.fromJson(read("users.json"), User[].class)) {
            if (user.passwordHistory.isEmpty()) {
                user.passwordHistory.add(user.password);
            }
            state.users.put(user.id, user);
        }
        for (Route route : gson.fromJson(read("routes.json"), Route[].class)) {
            state.routes.put(route.id, route);
        }
        for (Drs drs : gson.fromJson(read("manifests.json"), Drs[].class)) {
            state.manifests.put(drs.id, drs);
        }
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        for (JsonElement job : read("pickups.json").getAsJsonArray()) {
            JsonObject pickup = job.getAsJsonObject();
            if (!pickup.has("PickupFromDatetime")) {
                // Seeded jobs are due in a window from now.
                pickup.addProperty("PickupFromDatetime", format.format(new Date(now)));
                pickup.addProperty("PickupToDatetime", format.format(new Date(now + 4 * 3600_000L)));
            }
            state.pickups.put(BackendServer.text(pickup, "PickupJobID"), pickup);
        }
        for (JsonElement customer : read("customers.json").getAsJsonArray()) {
            state.customers.put(BackendServer.text(customer.getAsJsonObject(), "CustomerAccountNumber"), customer.getAsJsonObject());
        }
        for (JsonElement bag : read("bags.json").getAsJsonArray()) {
            state.bags.put(BackendServer.text(bag.getAsJsonObject(), "BagNumber"), bag.getAsJsonObject());
        }
        state.masterData = read("masterdata.json").getAsJsonObject();
        return state;
    }

    private static JsonElement read(String file) {
        InputStream in = State.class.getClassLoader().getResourceAsStream("serverdata/" + file);
        if (in == null) {
            throw new IllegalStateException("serverdata/" + file + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new id with the prefix, unique in this server's run. */
    public String nextId(String prefix) {
        return prefix + (++sequence);
    }

    public Session openSession(String userId, String deviceId) {
        Session session = new Session();
        session.token = UUID.randomUUID().toString();
        session.userId = userId;
        session.deviceId = deviceId;
        sessions.put(session.token, session);
        return session;
    }

    /** The user's live session, or null. */
    public Session sessionOf(String userId) {
        for (Session session : sessions.values()) {
            if (session.userId.equals(userId)) {
                return session;
            }
        }
        return null;
    }

    public void endSessions(String userId) {
        sessions.values().removeIf(session -> session.userId.equals(userId));
    }

    /** The route the courier holds, or null. */
    public Route routeOf(String courierId) {
        for (Route route : routes.values()) {
            if (courierId.equals(route.courierId)) {
                return route;
            }
        }
        return null;
    }

    /** The courier's DRS that is not closed yet, or null. */
    public Drs openManifestOf(String courierId) {
        for (Drs drs : manifests.values()) {
            if (courierId.equals(drs.courierId) && !"CLOSED".equals(drs.status)) {
                return drs;
            }
        }
        return null;
    }

    /** The DRS that lists the item, or null. */
    public Drs manifestOf(String itemNumber) {
        for (Drs drs : manifests.values()) {
            if (drs.item(itemNumber) != null) {
                return drs;
            }
        }
        return null;
    }

    /** The courier's pickup jobs not yet closed by a self DEB. */
    public List<JsonObject> openPickupsOf(String courierId) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonObject job : pickups.values()) {
            if (courierId.equals(BackendServer.text(job, "CourierID")) && !BackendServer.flag(job, "Closed")) {
                jobs.add(job);
            }
        }
        return jobs;
    }
}
