// Stand-in for the app's backend server: the endpoints of the ETA run sheet and trips, and courier records.
package backend;

import static backend.BackendServer.GSON;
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
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The route planner's trips: a trip holds a courier's orders (DRS items and pickup jobs, known by their
 * OrderReferenceId) in the planned sequence. Planning, assigning and re-sequencing order the open stops by
 * distance from the courier's last position and tell the app by a push 240 ("Route-&lt;trip&gt;-&lt;name&gt;").
 * Zip codes are located through the table of serverdata/eta.json, which also seeds the ETA courier T7001.
 */
public final class EtaEndpoints {

    static final int ALLOCATION_FAILURE = 1500;
    static final int PLAN_ROUTE_FAILURE = 1501;
    static final int START_TRIP_FAILURE = 1504;
    static final int RE_PLAN_FAILURE = 1505;
    static final int UPDATE_COURIER_STATUS_FAILURE = 1506;
    static final int GET_TRIP_NO_TRIP_REF = 1511;
    static final int PLAN_ROUTE_NO_ORDERS = 1513;
    static final int SEND_GPS_COURIER_ID_MANDATORY = 1517;
    static final int PRECONDITION_REQUIRED = 1519;
    static final int UPDATE_ZIPCODE_ERROR = 1524;
    /** Minutes between two planned stops, and the width of each stop's window. */
    private static final int STOP_MINUTES = 20;

    private static final Map<BackendServer, EtaEndpoints> BY_SERVER = new ConcurrentHashMap<>();

    /** A planned trip of one courier. */
    public static final class Trip {
        public String referenceId;
        public String name;
        public String courierId;
        /** NOT_STARTED, then STARTED. */
        public String status = "NOT_STARTED";
        public boolean onBreak;
        /** Order references in the planned sequence. */
        public List<String> orders = new ArrayList<>();
        /** Epoch milliseconds of the last planning, the base of the calculated times. */
        public long plannedAt;
        public int replans;
    }

    public final Map<String, Trip> trips = new LinkedHashMap<>();
    private final State state;
    private final Map<String, double[]> zipCodes = new LinkedHashMap<>();

    private EtaEndpoints(State state) {
        this.state = state;
        JsonObject seed = read("eta.json");
        for (JsonElement element : seed.getAsJsonArray("users")) {
            State.User user = GSON.fromJson(element, State.User.class);
            user.passwordHistory.add(user.password);
            state.users.put(user.id, user);
        }
        for (JsonElement element : seed.getAsJsonArray("routes")) {
            State.Route route = GSON.fromJson(element, State.Route.class);
            state.routes.put(route.id, route);
        }
        for (JsonElement element : seed.getAsJsonArray("manifests")) {
            State.Drs drs = GSON.fromJson(element, State.Drs.class);
            state.manifests.put(drs.id, drs);
        }
        for (JsonElement element : seed.getAsJsonArray("pickups")) {
            JsonObject job = element.getAsJsonObject().deepCopy();
            state.pickups.put(text(job, "PickupJobID"), job);
        }
        for (Map.Entry<String, JsonElement> zip : seed.getAsJsonObject("zipCodes").entrySet()) {
            JsonArray position = zip.getValue().getAsJsonArray();
            zipCodes.put(zip.getKey(), new double[]{position.get(0).getAsDouble(), position.get(1).getAsDouble()});
        }
        for (JsonElement element : seed.getAsJsonArray("trips")) {
            Trip trip = GSON.fromJson(element, Trip.class);
            trips.put(trip.referenceId, trip);
            sequence(trip);
        }
    }

    /** This part's state in the given server. */
    public static EtaEndpoints of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void register(BackendServer server) {
        EtaEndpoints eta = new EtaEndpoints(server.state);
        BY_SERVER.put(server, eta);
        server.register("DeliveryService.svc/GetRunsheet", request -> eta.runSheet(server.session(request), request));
        server.register("ETALogiNext.svc/StartTrip", eta::startTrip);
        server.register("ETALogiNext.svc/UpdateCourierStatus", eta::updateCourierStatus);
        server.register("ETALogiNext.svc/PlanRoute", eta::planRoute);
        server.register("ETALogiNext.svc/Assign", eta::assign);
        server.register("ETALogiNext.svc/resequence", eta::resequence);
        server.register("ETALogiNext.svc/GetTrip", eta::getTrip);
        server.register("ETALogiNext.svc/UpdateZipcode", request -> eta.updateZipCode(server.session(request), request));
        server.register("ETALogiNext.svc/SendGPS", eta::sendGps);
    }

    private Object runSheet(State.User user, JsonObject request) {
        Trip trip = trips.get(String.valueOf(text(request, "TripReferenceId")));
        if (trip == null) {
            trip = tripOf(user.id);
        }
        if (trip == null || !user.id.equals(trip.courierId)) {
            return reply(GET_TRIP_NO_TRIP_REF, "No trip is planned for you.");
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("TripReferenceId", trip.referenceId);
        payload.addProperty("TripName", trip.name);
        payload.addProperty("TripStatus", trip.status);
        payload.addProperty("CourierId", user.id);
        payload.addProperty("CourierName", user.fullName);
        State.Route route = state.routeOf(user.id);
        payload.addProperty("RouteName", route == null ? null : route.name);
        payload.add("OrderDetails", orderDetails(trip));
        return reply(0, payload);
    }

    private Object startTrip(JsonObject request) {
        Trip trip = tripOfRequest(request);
        if (trip == null || "STARTED".equals(trip.status)) {
            return reply(START_TRIP_FAILURE, "The trip cannot be started.");
        }
        trip.status = "STARTED";
        return reply(0, "Trip started.");
    }

    private Object updateCourierStatus(JsonObject request) {
        String courierId = text(request, "CourierCode");
        Trip trip = courierId == null ? null : tripOf(courierId);
        boolean onBreak = "ONBREAK".equals(text(request, "Status"));
        if (trip == null || !"STARTED".equals(trip.status) || trip.onBreak == onBreak) {
            return reply(UPDATE_COURIER_STATUS_FAILURE, "The courier status cannot be changed.");
        }
        trip.onBreak = onBreak;
        JsonObject position = new JsonObject();
        position.addProperty("courierID", courierId);
        position.add("latitude", request.get("Latitude"));
        position.add("longitude", request.get("Longitude"));
        position.addProperty("status", text(request, "Status"));
        state.positions.add(position);
        return reply(0);
    }

    private Object planRoute(JsonObject request) {
        JsonArray plans = request.getAsJsonArray("plan");
        if (plans == null || plans.size() == 0) {
            return reply(PLAN_ROUTE_NO_ORDERS, "Nothing to plan.");
        }
        for (JsonElement element : plans) {
            JsonObject plan = element.getAsJsonObject();
            State.User courier = state.users.get(String.valueOf(text(plan, "deliveryMediumReferenceId")));
            if (courier == null) {
                return reply(PLAN_ROUTE_FAILURE, "The courier is not known to the planner.");
            }
            List<String> orders = knownOrders(plan.getAsJsonArray("orderReferenceIds"));
            if (orders.isEmpty()) {
                return reply(PLAN_ROUTE_NO_ORDERS, "Nothing to plan.");
            }
            Trip trip = new Trip();
            trip.referenceId = state.nextId("TRIP");
            trip.name = text(request, "routeName");
            trip.courierId = courier.id;
            trip.orders.addAll(orders);
            trips.put(trip.referenceId, trip);
            State.Drs drs = state.openManifestOf(courier.id);
            if (drs != null) {
                drs.tripReferenceId = trip.referenceId;
            }
            sequence(trip);
            tellCourier(trip);
        }
        return reply(0, "Route planned.");
    }

    private Object assign(JsonObject request) {
        JsonObject tripReference = request.getAsJsonObject("trip");
        Trip trip = trips.get(String.valueOf(text(tripReference, "referenceId")));
        List<String> orders = knownOrders(request.getAsJsonArray("orderReferenceIds"));
        if (trip == null || orders.isEmpty()) {
            return reply(ALLOCATION_FAILURE, "The orders cannot be assigned to the trip.");
        }
        for (String order : orders) {
            for (Trip other : trips.values()) {
                other.orders.remove(order);
            }
            trip.orders.add(order);
        }
        return reply(0, "Orders assigned.");
    }

    private Object resequence(JsonObject request) {
        Trip trip = tripOfRequest(request);
        if (trip == null) {
            return reply(RE_PLAN_FAILURE, "The trip is not known.");
        }
        boolean open = false;
        for (String order : trip.orders) {
            open |= isOpen(orderOf(order));
        }
        if (!open) {
            return reply(PRECONDITION_REQUIRED, "The trip has no open order to plan.");
        }
        sequence(trip);
        trip.replans++;
        tellCourier(trip);
        return reply(0, "Trip re-planned.");
    }

    private Object getTrip(JsonObject request) {
        Trip trip = trips.get(String.valueOf(text(request, "tripReferenceId")));
        if (trip == null) {
            return reply(GET_TRIP_NO_TRIP_REF, "The trip is not known.");
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("referenceId", trip.referenceId);
        payload.addProperty("tripName", trip.name);
        payload.addProperty("status", trip.status);
        payload.add("orderDetails", orderDetails(trip));
        return reply(0, payload);
    }

    private Object updateZipCode(State.User user, JsonObject request) {
        Trip trip = tripOf(user.id);
        if (trip != null && "STARTED".equals(trip.status)) {
            return reply(UPDATE_ZIPCODE_ERROR, "The trip has started.");
        }
        JsonArray conflicts = new JsonArray();
        List<JsonObject> orders = new ArrayList<>();
        List<String> newZipCodes = new ArrayList<>();
        for (JsonElement element : request.getAsJsonArray("OrderNumbers")) {
            JsonObject change = element.getAsJsonObject();
            JsonObject order = orderOf(text(change, "OrderReferenceId"));
            String zipCode = text(change, "zipCode");
            String reason = null;
            if (order == null || !user.id.equals(holderOf(order)) || !isOpen(order)) {
                reason = "Order " + text(change, "OrderNumber") + " is not open.";
            } else if (zipCode == null || !zipCode.matches("[0-9]{6}")) {
                reason = "Zip code " + zipCode + " is not valid.";
            }
            if (reason != null) {
                JsonObject conflict = new JsonObject();
                conflict.addProperty("ItemNumber", text(change, "OrderNumber"));
                conflict.addProperty("ReasonCode", reason);
                conflicts.add(conflict);
            } else {
                orders.add(order);
                newZipCodes.add(zipCode);
            }
        }
        if (conflicts.size() > 0) {
            JsonObject payload = new JsonObject();
            payload.add("MismatchOrConflictItem", conflicts);
            return reply(1, payload);
        }
        for (int i = 0; i < orders.size(); i++) {
            orders.get(i).addProperty(orders.get(i).has("PickupJobID") ? "PickupAddressZip" : "DeliveryAddressZip", newZipCodes.get(i));
        }
        return reply(0);
    }

    private Object sendGps(JsonObject request) {
        String courierId = text(request, "courierID");
        if (courierId == null || courierId.isEmpty()) {
            return reply(SEND_GPS_COURIER_ID_MANDATORY, "The courier id is mandatory.");
        }
        JsonArray points = request.getAsJsonArray("location");
        if (points != null) {
            for (JsonElement point : points) {
                JsonObject position = point.getAsJsonObject().deepCopy();
                position.addProperty("courierID", courierId);
                state.positions.add(position);
            }
        }
        return reply(0);
    }

    /** Orders the trip's stops: done ones first as they were, then each open stop nearest to the one before. */
    private void sequence(Trip trip) {
        List<String> done = new ArrayList<>();
        List<String> open = new ArrayList<>();
        for (String order : trip.orders) {
            (isOpen(orderOf(order)) ? open : done).add(order);
        }
        double[] here = lastPositionOf(trip.courierId);
        while (!open.isEmpty()) {
            String nearest = open.get(0);
            for (String order : open) {
                if (here != null && distance(here, positionOf(order)) < distance(here, positionOf(nearest))) {
                    nearest = order;
                }
            }
            open.remove(nearest);
            done.add(nearest);
            here = positionOf(nearest) != null ? positionOf(nearest) : here;
        }
        trip.orders = done;
        trip.plannedAt = System.currentTimeMillis();
    }

    private JsonArray orderDetails(Trip trip) {
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray details = new JsonArray();
        int sequence = 0;
        for (String reference : trip.orders) {
            JsonObject order = orderOf(reference);
            if (order == null) {
                continue;
            }
            sequence++;
            boolean pickup = order.has("PickupJobID");
            long start = trip.plannedAt + sequence * STOP_MINUTES * 60_000L;
            JsonObject detail = new JsonObject();
            detail.addProperty("OrderNumber", text(order, pickup ? "PickupJobID" : "ItemNumber"));
            detail.addProperty("OrderReferenceId", reference);
            detail.addProperty("ShipmentOrderTypeCode", pickup ? "PICKUP" : "DELIVER");
            detail.addProperty("DeliverySequenceOrder", sequence);
            String zipCode = text(order, pickup ? "PickupAddressZip" : "DeliveryAddressZip");
            double[] position = zipCodes.get(zipCode);
            detail.addProperty("Latitude", position == null ? 0 : position[0]);
            detail.addProperty("Longitude", position == null ? 0 : position[1]);
            detail.addProperty("CalculatedStartDate", format.format(new Date(start)));
            detail.addProperty("CalculatedEndDate", format.format(new Date(start + STOP_MINUTES * 60_000L)));
            detail.addProperty("StartTimeWindow", format.format(new Date(trip.plannedAt)));
            detail.addProperty("EndTimeWindow", format.format(new Date(trip.plannedAt + 8 * 3600_000L)));
            detail.addProperty("OrderName", text(order, pickup ? "PickupContactPersonName" : "DeliveryName"));
            detail.addProperty("OrderPhoneNo", text(order, pickup ? "PickupContactNumber" : "PhoneNo"));
            detail.addProperty("OrderAddress", text(order, pickup ? "PickupAddress" : "DeliveryAddress"));
            detail.addProperty("OrderAddressZip", zipCode);
            details.add(detail);
        }
        return details;
    }

    /** Sends the courier a push 240 with the trip reference, as the planner does after each planning. */
    private void tellCourier(Trip trip) {
        JsonObject notification = new JsonObject();
        notification.addProperty("UserID", trip.courierId);
        notification.addProperty("ActionID", 240);
        notification.addProperty("Message", "Route-" + trip.referenceId + "-" + trip.name);
        NotificationEndpoints.notify(state, notification);
    }

    private Trip tripOfRequest(JsonObject request) {
        JsonArray references = request.getAsJsonArray("ETA_TripReferenceID");
        return references == null || references.size() == 0 || references.get(0).isJsonNull() ? null
                : trips.get(references.get(0).getAsString());
    }

    /** The courier's latest trip, or null. */
    private Trip tripOf(String courierId) {
        Trip latest = null;
        for (Trip trip : trips.values()) {
            if (courierId.equals(trip.courierId)) {
                latest = trip;
            }
        }
        return latest;
    }

    private List<String> knownOrders(JsonArray references) {
        List<String> orders = new ArrayList<>();
        if (references != null) {
            for (JsonElement reference : references) {
                if (!reference.isJsonNull() && orderOf(reference.getAsString()) != null && !orders.contains(reference.getAsString())) {
                    orders.add(reference.getAsString());
                }
            }
        }
        return orders;
    }

    /** The DRS item or pickup job with the order reference, or null. */
    private JsonObject orderOf(String reference) {
        if (reference == null) {
            return null;
        }
        for (State.Drs drs : state.manifests.values()) {
            for (JsonObject item : drs.items) {
                if (reference.equals(text(item, "OrderReferenceId"))) {
                    return item;
                }
            }
        }
        for (JsonObject job : state.pickups.values()) {
            if (reference.equals(text(job, "OrderReferenceId"))) {
                return job;
            }
        }
        return null;
    }

    private String holderOf(JsonObject order) {
        if (order.has("PickupJobID")) {
            return text(order, "CourierID");
        }
        State.Drs drs = state.manifestOf(text(order, "ItemNumber"));
        return drs == null ? null : drs.courierId;
    }

    /** Not attempted yet: a delivery still with the courier (DA…, RRO) or an accepted pickup (LPA). */
    private static boolean isOpen(JsonObject order) {
        if (order == null) {
            return false;
        }
        String status = text(order, order.has("PickupJobID") ? "StatusCode" : "ItemStatus");
        return status != null && (status.startsWith("DA") || status.equals("RRO") || status.equals("LPA"));
    }

    private double[] positionOf(String reference) {
        JsonObject order = orderOf(reference);
        return order == null ? null : zipCodes.get(text(order, order.has("PickupJobID") ? "PickupAddressZip" : "DeliveryAddressZip"));
    }

    /** The courier's last reported position, or null. */
    private double[] lastPositionOf(String courierId) {
        for (int i = state.positions.size() - 1; i >= 0; i--) {
            JsonObject position = state.positions.get(i);
            if (courierId.equals(text(position, "courierID")) && text(position, "latitude") != null
                    && position.get("latitude").getAsDouble() != 0) {
                return new double[]{position.get("latitude").getAsDouble(), position.get("longitude").getAsDouble()};
            }
        }
        return null;
    }

    private static double distance(double[] from, double[] to) {
        return to == null ? Double.MAX_VALUE : Math.hypot(from[0] - to[0], from[1] - to[1]);
    }

    private static JsonObject read(String file) {
        InputStream in = EtaEndpoints.class.getClassLoader().getResourceAsStream("serverdata/" + file);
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
