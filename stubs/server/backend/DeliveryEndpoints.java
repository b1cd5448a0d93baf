// Stand-in for the app's backend server: the endpoints of delivery, call records, receipt printing and POP station lockers.
package backend;

import static backend.BackendServer.reply;
import static backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The courier's delivery outcomes (UpdateDelivery and its ETA form, DeliverOtherDestination), the customer OTP
 * (GetSingtelOTP: the PIN goes to the customer, the app gets its MD5 hex), call records, and the free lockers of
 * the POP stations (XML). Seed data: serverdata/delivery.json (PINs the customers already hold, POP stations
 * with their lockers; the stations join the master locations as type "POPstation").
 */
final class DeliveryEndpoints {

    static final int ITEM_NOT_AVAILABLE_IN_DRS = 8202;
    static final int OTP_INVALID_ITEM_STATUS = 5037001;
    static final int OTP_INVALID_SERVICE_TYPE = 5037002;
    static final int OTP_COOL_OFF_PERIOD = 5037003;
    static final int INVALID_DESTINATION = 8002;
    private static final long OTP_COOL_OFF = 60_000L;
    private static final String LOCKERS_PATH = "TZIntegrationService.svc/integration/get-all/availableLockers/";

    private DeliveryEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        JsonObject seed = read("delivery.json");
        for (Map.Entry<String, JsonElement> pin : seed.getAsJsonObject("otpPins").entrySet()) {
            JsonObject item = item(state, pin.getKey());
            if (item != null) {
                sendOtp(item, pin.getValue().getAsString(), System.currentTimeMillis() - 5 * OTP_COOL_OFF);
            }
        }
        JsonArray stations = seed.getAsJsonArray("popStations");
        JsonArray locations = state.masterData.getAsJsonArray("MasterLocation");
        for (JsonElement element : stations) {
            JsonObject station = element.getAsJsonObject();
            JsonObject location = new JsonObject();
            location.addProperty("LocationId", text(station, "LocationId"));
            location.addProperty("LocationTypeId", "POPstation");
            location.addProperty("Description", text(station, "Description"));
            location.addProperty("LastUpdatedDatetime", "01012024 00:00:00");
            if (locations != null) {
                locations.add(location);
            }
        }
        server.register("DeliveryService.svc/GetSingtelOTP", request -> singtelOtp(state, server.session(request), request));
        server.register("DeliveryService.svc/UpdateDelivery", request -> updateDelivery(state, server.session(request), request));
        server.register("DeliveryService.svc/ETAUpdateDelivery", request -> updateDelivery(state, server.session(request), request));
        server.register("DeliveryService.svc/DeliverOtherDestination",
                request -> otherDestination(state, server.session(request), request));
        server.register("DeliveryService.svc/CreateCallRecord", request -> callRecord(state, server.session(request), request));
        server.registerPrefix(LOCKERS_PATH, (id, request) -> availableLockers(state, stations, id));
    }

    /** The item of the courier's DRS, or null. */
    private static JsonObject courierItem(State state, State.User user, String itemNumber) {
        State.Drs drs = itemNumber == null ? null : state.manifestOf(itemNumber);
        return drs == null || !user.id.equals(drs.courierId) ? null : drs.item(itemNumber);
    }

    private static JsonObject item(State state, String itemNumber) {
        State.Drs drs = state.manifestOf(itemNumber);
        return drs == null ? null : drs.item(itemNumber);
    }

    private static Object singtelOtp(State state, State.User user, JsonObject request) throws ParseException {
        JsonObject item = courierItem(state, user, text(request, "ItemNumber"));
        if (item == null) {
            return reply(ITEM_NOT_AVAILABLE_IN_DRS, "The item is not on your DRS.");
        }
        String status = text(item, "ItemStatus");
        if (status == null || !(status.toUpperCase().startsWith("DA") || status.toUpperCase().startsWith("DB"))
                || status.equalsIgnoreCase("DBC")) {
            return reply(OTP_INVALID_ITEM_STATUS, "An OTP cannot be sent for an item in status " + status + ".");
        }
        if (!BackendServer.flag(item, "VerifyIC")) {
            return reply(OTP_INVALID_SERVICE_TYPE, "The item's service does not use an OTP.");
        }
        String sentAt = text(item, "OTPDate");
        if (sentAt != null && System.currentTimeMillis() - utcFormat().parse(sentAt).getTime() < OTP_COOL_OFF) {
            return reply(OTP_COOL_OFF_PERIOD, "An OTP was sent less than a minute ago. Please wait.");
        }
        sendOtp(item, String.format(Locale.US, "%06d", new SecureRandom().nextInt(1_000_000)), System.currentTimeMillis());
        JsonObject reply = reply(0);
        reply.addProperty("OTP", text(item, "OTP"));
        reply.addProperty("OTPDate", text(item, "OTPDate"));
        return reply;
    }

    /** Sends the PIN to the customer (by SMS, not kept here) and keeps its MD5 and the time sent on the item. */
    private static void sendOtp(JsonObject item, String pin, long sentAt) {
        item.addProperty("OTP", md5(pin));
        item.addProperty("OTPDate", utcFormat().format(new Date(sentAt)));
    }

    /** Records each item's outcome: its status and reason (as the item DEB reads them), and the attempt as sent (CNA, photos...). */
    private static Object updateDelivery(State state, State.User user, JsonObject request) {
        JsonArray items = request.has("Items") && request.get("Items").isJsonArray() ? request.getAsJsonArray("Items") : new JsonArray();
        if (items.size() == 0) {
            return reply(ITEM_NOT_AVAILABLE_IN_DRS, "No item to update.");
        }
        for (JsonElement element : items) {
            if (courierItem(state, user, text(element.getAsJsonObject(), "ItemNumber")) == null) {
                return reply(ITEM_NOT_AVAILABLE_IN_DRS, "The item " + text(element.getAsJsonObject(), "ItemNumber") + " is not on your DRS.");
            }
        }
        for (JsonElement element : items) {
            JsonObject attempt = element.getAsJsonObject();
            JsonObject item = courierItem(state, user, text(attempt, "ItemNumber"));
            item.addProperty("ItemStatus", text(attempt, "StatusID"));
            item.addProperty("ReasonCode", text(attempt, "ReasonID"));
            item.add("LastAttempt", attempt);
        }
        return reply(0, "Delivery updated.");
    }

    private static Object otherDestination(State state, State.User user, JsonObject request) {
        String destination = text(request, "DestinationCode");
        boolean known = false;
        for (JsonElement location : state.masterData.getAsJsonArray("MasterLocation")) {
            known |= destination != null && destination.equals(text(location.getAsJsonObject(), "LocationId"));
        }
        if (!known) {
            return reply(INVALID_DESTINATION, "The destination is not known.");
        }
        JsonArray numbers = request.has("ItemNumber") && request.get("ItemNumber").isJsonArray()
                ? request.getAsJsonArray("ItemNumber") : new JsonArray();
        for (JsonElement number : numbers) {
            if (courierItem(state, user, number.getAsString()) == null) {
                return reply(ITEM_NOT_AVAILABLE_IN_DRS, "The item " + number.getAsString() + " is not on your DRS.");
            }
        }
        for (JsonElement number : numbers) {
            JsonObject item = courierItem(state, user, number.getAsString());
            item.addProperty("DestinationCode", destination);
            item.addProperty("Remarks", text(request, "Remarks"));
        }
        return reply(0, "Delivery destination updated.");
    }

    private static Object callRecord(State state, State.User user, JsonObject request) {
        JsonObject item = courierItem(state, user, text(request, "trackingNumber"));
        if (item == null) {
            return reply(ITEM_NOT_AVAILABLE_IN_DRS, "The item is not on your DRS.");
        }
        JsonArray records = item.has("CallRecords") ? item.getAsJsonArray("CallRecords") : new JsonArray();
        if (request.has("callDetails") && request.get("callDetails").isJsonArray()) {
            records.addAll(request.getAsJsonArray("callDetails"));
        }
        item.add("CallRecords", records);
        return reply(0, "Call record saved.");
    }

    /** The free lockers (active, not storage, not occupied) of the station, or of every station of the route. */
    private static Object availableLockers(State state, JsonArray stations, String id) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><ArrayOfAvailableLockerInfo>");
        for (JsonElement element : stations) {
            JsonObject station = element.getAsJsonObject();
            JsonArray routes = station.getAsJsonArray("routes");
            boolean ofRoute = false;
            for (JsonElement route : routes) {
                ofRoute |= id.equals(route.getAsString());
            }
            if (!ofRoute && !id.equals(text(station, "LocationId"))) {
                continue;
            }
            State.Route route = state.routes.get(routes.get(0).getAsString());
            for (JsonElement lockerElement : station.getAsJsonArray("lockers")) {
                JsonObject locker = lockerElement.getAsJsonObject();
                if (!BackendServer.flag(locker, "IsActive") || BackendServer.flag(locker, "IsStorage") || BackendServer.flag(locker, "Occupied")) {
                    continue;
                }
                xml.append("<AvailableLockerInfo>")
                        .append(tag("BeatCode", text(station, "BeatCode")))
                        .append(tag("BeatID", text(station, "BeatID")))
                        .append(tag("CourierCode", route == null ? null : route.courierId))
                        .append(tag("CourierID", route == null ? null : route.courierId))
                        .append(tag("CurrentUserId", route == null ? null : route.courierId))
                        .append(tag("IsActive", "true"))
                        .append(tag("IsStorage", "false"))
                        .append(tag("KioskId", text(locker, "KioskId")))
                        .append(tag("LockerID", text(locker, "LockerID")))
                        .append(tag("LockerSize", text(locker, "LockerSize")))
                        .append("</AvailableLockerInfo>");
            }
        }
        xml.append("</ArrayOfAvailableLockerInfo>");
        return new BackendServer.Page("application/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + (value == null ? "" : value) + "</" + name + ">";
    }

    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject read(String file) {
        InputStream in = DeliveryEndpoints.class.getClassLoader().getResourceAsStream("serverdata/" + file);
        if (in == null) {
            throw new IllegalStateException("serverdata/" + file + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
