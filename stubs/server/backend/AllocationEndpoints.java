// Stand-in for the app's backend server: the endpoints of allocation (courier DRS) and the supervisor screens.
package backend;

import static backend.BackendServer.GSON;
import static backend.BackendServer.reply;
import static backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The courier's DRS (download, allocate, item look-up, POP station check), the supervisor's allocation and
 * takeover, and the supervisor's cash and item DEB of a courier. Seed data: serverdata/allocation.json (items at
 * the hub on no DRS yet, and courier C7001 with a delivered DRS0007 and pickups for the DEB screens).
 * An item of a DRS that its courier has not confirmed with Allocate is pending ("DBG"), then allocated ("DA").
 */
final class AllocationEndpoints {

    private static final String PENDING = "DBG";
    private static final String ALLOCATED = "DA";
    private static final int NEW_DRS_ITEM = 160;
    private static final int TAKEN_OVER = 190;

    private final State state;
    /** Items at the hub, on no DRS yet, by item number. */
    private final Map<String, JsonObject> hubItems = new LinkedHashMap<>();
    /** The DRS that their couriers confirmed with Allocate (or that were confirmed when the server started). */
    private final Set<String> allocated = new HashSet<>();

    private AllocationEndpoints(State state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        AllocationEndpoints allocation = new AllocationEndpoints(server.state);
        allocation.seed();
        server.register("DeliveryManifestService.svc/DownloadDeliveryManifest",
                request -> allocation.download(server.session(request), request));
        server.register("DeliveryManifestService.svc/Allocate", request -> {
            State.User user = server.session(request);
            return "SUPERVISOR".equals(user.role) ? allocation.supervisorAllocate(request) : allocation.allocate(user, request);
        });
        server.register("DeliveryService.svc/GetDelivery", request -> allocation.delivery(server.session(request), request));
        server.register("LazadaCollectionPoint.svc/GetAddressByTrackingNo",
                request -> allocation.popStation(server.session(request), request));
        server.register("DeliveryManifestService.svc/TakeoverScan", request -> allocation.takeover(server.session(request), request));
        server.register("DEBService.svc/GetSupervisorCashDEBDetails", request -> allocation.cashDeb(server.session(request), request));
        server.register("DEBService.svc/UpdateCashDEBDelivery", request -> allocation.updateCashDelivery(server.session(request), request));
        server.register("DEBService.svc/UpdateCashDEBPickup", request -> allocation.updateCashPickup(server.session(request), request));
        server.register("DEBService.svc/ConfirmCashDEB", request -> allocation.confirmCashDeb(server.session(request), request));
        server.register("DEBService.svc/GetSupervisorItemDEBDetails", request -> allocation.itemDeb(server.session(request), request));
        server.register("DEBService.svc/UpdateSupervisorItemDEBForDelivery",
                request -> allocation.updateItemDelivery(server.session(request), request));
        server.register("DEBService.svc/UpdateSupervisorItemDEBForPickup",
                request -> allocation.updateItemPickup(server.session(request), request));
        server.register("DEBService.svc/ConfirmSupervisorItemDEB", request -> allocation.confirmItemDeb(server.session(request), request));
    }

    private void seed() {
        JsonObject seed;
        try (Reader reader = new InputStreamReader(
                AllocationEndpoints.class.getClassLoader().getResourceAsStream("serverdata/allocation.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("serverdata/allocation.json", e);
        }
        for (JsonElement item : seed.getAsJsonArray("unassignedItems")) {
            hubItems.put(text(item.getAsJsonObject(), "ItemNumber"), item.getAsJsonObject());
        }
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
        for (JsonElement job : seed.getAsJsonArray("pickups")) {
            state.pickups.put(text(job.getAsJsonObject(), "PickupJobID"), job.getAsJsonObject());
        }
        state.manifests.values().stream().filter(drs -> drs.confirmed).forEach(drs -> allocated.add(drs.id));
    }

    // ---- Courier DRS ----

    /** The open DRS of the courier's route, handed to the courier; until Allocate its items are pending. */
    private Object download(State.User user, JsonObject request) {
        State.Route route = route(text(request, "RouteID"));
        if (route == null || route.courierId != null && !route.courierId.equals(user.id)) {
            return reply(4201, "The route is not yours.");
        }
        State.Drs drs = routeManifest(route.id);
        if (drs != null && drs.courierId != null && !drs.courierId.equals(user.id)) {
            return reply(4200, "The DRS of the route belongs to another courier.");
        }
        JsonObject details = new JsonObject();
        if (drs == null) {
            details.add("Items", new JsonArray());
        } else {
            drs.courierId = user.id;
            if (!allocated.contains(drs.id)) {
                for (JsonObject item : drs.items) {
                    if (ALLOCATED.equalsIgnoreCase(text(item, "ItemStatus"))) {
                        item.addProperty("ItemStatus", PENDING);
                    }
                }
            }
            details = drs.toJson();
        }
        JsonObject payload = new JsonObject();
        payload.add("DRS", details);
        return reply(0, payload);
    }

    /** Confirms the courier's DRS with the items listed (creating the DRS if there is none): all or nothing. */
    private Object allocate(State.User user, JsonObject request) {
        State.Route route = route(text(request, "RouteID"));
        if (route == null) {
            route = state.routeOf(user.id);
        }
        State.Drs mine = state.openManifestOf(user.id);
        if (mine == null && route != null) {
            mine = routeManifest(route.id);
        }
        JsonArray invalid = new JsonArray();
        JsonArray takenOver = new JsonArray();
        List<String> numbers = strings(request, "ItemNumbers");
        for (String number : numbers) {
            State.Drs holder = state.manifestOf(number);
            if (holder != null && (holder == mine || user.id.equals(holder.courierId))) {
                continue;
            }
            if (holder == null ? !hubItems.containsKey(number) : holder.courierId == null && !allocatable(holder.item(number))) {
                invalid.add(conflict(number, 4106));
            } else if (holder != null && holder.courierId != null) {
                takenOver.add(conflict(number, 4102));
            }
        }
        if (invalid.size() > 0) {
            return allocateReply(4106, "Invalid items cannot be allocated.", null, invalid);
        }
        if (takenOver.size() > 0) {
            return allocateReply(4102, "Items are taken over by another courier.", null, takenOver);
        }
        if (numbers.isEmpty()) {
            return allocateReply(4100, "No item to allocate.", null, new JsonArray());
        }
        if (mine == null) {
            mine = newManifest(route == null ? null : route.id);
        }
        mine.courierId = user.id;
        mine.confirmed = true;
        allocated.add(mine.id);
        for (String number : numbers) {
            JsonObject item = moveTo(mine, number);
            if (allocatable(item)) {
                item.addProperty("ItemStatus", ALLOCATED);
            }
        }
        return allocateReply(0, "The DRS is confirmed.", mine, new JsonArray());
    }

    /** Adds the items to the route's open DRS and tells its courier; a DRS its courier allocated is closed to it. */
    private Object supervisorAllocate(JsonObject request) {
        State.Route route = route(text(request, "RouteID"));
        if (route == null) {
            return allocateReply(4100, "The route is not known.", null, new JsonArray());
        }
        State.Drs drs = routeManifest(route.id);
        if (drs != null && allocated.contains(drs.id)) {
            return allocateReply(4104, "The DRS of the route is confirmed already.", null, new JsonArray());
        }
        JsonArray conflicts = new JsonArray();
        List<String> numbers = strings(request, "ItemNumbers");
        for (String number : numbers) {
            State.Drs holder = state.manifestOf(number);
            if (holder == null && !hubItems.containsKey(number)) {
                conflicts.add(conflict(number, 4101));
            } else if (holder != null && holder != drs && (allocated.contains(holder.id) || !allocatable(holder.item(number)))) {
                conflicts.add(conflict(number, 4105));
            }
        }
        if (conflicts.size() > 0 || numbers.isEmpty()) {
            int status = conflicts.size() > 0 ? conflicts.get(0).getAsJsonObject().get("ReasonCode").getAsInt() : 4100;
            return allocateReply(status, "Some items cannot be allocated.", null, conflicts);
        }
        if (drs == null) {
            drs = newManifest(route.id);
        }
        for (String number : numbers) {
            moveTo(drs, number).addProperty("ItemStatus", PENDING);
        }
        if (route.courierId != null) {
            notify(route.courierId, NEW_DRS_ITEM, "New items are allocated to your DRS.", numbers);
        }
        return allocateReply(0, "The items are allocated.", drs, new JsonArray());
    }

    /**
     * The delivery data of the items that a courier may take: on the hub, or on a DRS of no other courier. Both
     * callers use it: the allocation scan of items new to the DRS, and notifications 160 and 200 (items put on the
     * courier's DRS); 5601 when none of the items is one of these.
     */
    private Object delivery(State.User user, JsonObject request) {
        State.Drs mine = state.openManifestOf(user.id);
        JsonArray items = new JsonArray();
        for (String number : strings(request, "ItemNumber")) {
            State.Drs holder = state.manifestOf(number);
            if (holder == null && hubItems.containsKey(number)) {
                items.add(hubItems.get(number).deepCopy());
            } else if (holder != null && (holder.courierId == null || holder.courierId.equals(user.id))) {
                items.add(holder.item(number).deepCopy());
            }
        }
        if (items.size() == 0) {
            return reply(5601, "The item is not known.");
        }
        JsonObject deliveryItems = new JsonObject();
        deliveryItems.addProperty("ID", mine == null ? null : mine.id);
        deliveryItems.add("Items", items);
        JsonObject payload = new JsonObject();
        payload.add("DeliveryItems", deliveryItems);
        return reply(0, payload);
    }

    /** 0 for an item going to a POP station (by its postal code) or on the courier's DRS, 1 otherwise. */
    private Object popStation(State.User user, JsonObject request) {
        String number = text(request, "ItemNumber");
        State.Drs holder = number == null ? null : state.manifestOf(number);
        JsonObject item = holder != null ? holder.item(number) : hubItems.get(number);
        String station = null;
        for (JsonElement entry : state.masterData.getAsJsonArray("MasterPopStationByZipCode")) {
            if (item != null && text(entry.getAsJsonObject(), "ZipCode").equals(text(item, "DeliveryAddressZip"))) {
                station = text(entry.getAsJsonObject(), "PopStationName");
            }
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("POPAlert", station != null);
        payload.addProperty("POPStationName", station);
        boolean mine = holder != null && user.id.equals(holder.courierId);
        JsonObject reply = reply(station != null || mine ? 0 : 1);
        reply.add("payload", payload);
        return reply;
    }

    // ---- Supervisor takeover ----

    /** Moves the items from their DRS to the route's open DRS, telling both couriers: all or nothing. */
    private Object takeover(State.User user, JsonObject request) {
        State.Route route = route(text(request, "RouteID"));
        if (route == null) {
            return takeoverReply(4401, "The route is not known.", new JsonArray());
        }
        State.Drs target = routeManifest(route.id);
        if (target == null) {
            return takeoverReply(4405, "The route has no open DRS.", new JsonArray());
        }
        JsonArray conflicts = new JsonArray();
        JsonArray items = request.has("Items") && request.get("Items").isJsonArray() ? request.getAsJsonArray("Items") : new JsonArray();
        for (JsonElement element : items) {
            String number = text(element.getAsJsonObject(), "ItemNumber");
            State.Drs holder = state.manifestOf(number);
            if (holder == null) {
                conflicts.add(conflict(number, 4406));
            } else if (holder == target) {
                conflicts.add(conflict(number, 4403));
            } else if (!allocatable(holder.item(number))) {
                conflicts.add(conflict(number, 4402));
            }
        }
        if (conflicts.size() > 0 || items.size() == 0) {
            int status = conflicts.size() > 0 ? conflicts.get(0).getAsJsonObject().get("ReasonCode").getAsInt() : 4400;
            return takeoverReply(status, "The items cannot be taken over.", conflicts);
        }
        Map<String, List<String>> byCourier = new LinkedHashMap<>();
        List<String> numbers = new ArrayList<>();
        for (JsonElement element : items) {
            String number = text(element.getAsJsonObject(), "ItemNumber");
            State.Drs holder = state.manifestOf(number);
            if (holder.courierId != null) {
                byCourier.computeIfAbsent(holder.courierId, id -> new ArrayList<>()).add(number);
            }
            JsonObject item = moveTo(target, number);
            item.addProperty("ItemStatus", allocated.contains(target.id) ? ALLOCATED : PENDING);
            item.addProperty("TakeoverReason", text(element.getAsJsonObject(), "Reason"));
            item.addProperty("TakeoverBy", user.id);
            numbers.add(number);
        }
        byCourier.forEach((courier, taken) -> notify(courier, TAKEN_OVER, "Items are taken over from your DRS.", taken));
        if (route.courierId != null) {
            notify(route.courierId, NEW_DRS_ITEM, "Items are taken over to your DRS.", numbers);
        }
        return takeoverReply(0, "The items are taken over.", new JsonArray());
    }

    // ---- Supervisor cash DEB ----

    private Object cashDeb(State.User user, JsonObject request) {
        String courierId = text(request, "CourierID");
        if (courierId == null || !state.users.containsKey(courierId)) {
            return reply(8001, "The courier ID is not known.");
        }
        State.Drs drs = state.openManifestOf(courierId);
        JsonObject payload = new JsonObject();
        if (drs != null) {
            JsonArray items = new JsonArray();
            for (JsonObject item : drs.items) {
                if ("DBC".equalsIgnoreCase(text(item, "ItemStatus")) && amount(item) > 0) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("ItemNumber", text(item, "ItemNumber"));
                    entry.addProperty("CODCollectible", String.format(Locale.US, "%.2f", amount(item)));
                    entry.addProperty("CODCollected", orDefault(text(item, "CODCollected"), "0.00"));
                    entry.addProperty("PaymentMode", text(item, "CODPaymentMode"));
                    entry.addProperty("TransactionReferenceNo", text(item, "CODTransactionReferenceNo"));
                    entry.addProperty("TerminalID", text(item, "CODTerminalID"));
                    items.add(entry);
                }
            }
            JsonObject deliveryItems = new JsonObject();
            deliveryItems.addProperty("DRSID", drs.id);
            deliveryItems.addProperty("DRSStatus", drs.status);
            deliveryItems.add("Items", items);
            payload.add("DeliveryItems", deliveryItems);
        }
        JsonArray jobs = new JsonArray();
        for (JsonObject job : state.openPickupsOf(courierId)) {
            if ("LPO".equalsIgnoreCase(text(job, "StatusCode")) && amount(job) > 0) {
                JsonObject entry = new JsonObject();
                entry.addProperty("PickupJobID", text(job, "PickupJobID"));
                entry.addProperty("StatusCode", text(job, "StatusCode"));
                entry.addProperty("PickupExpectedTotalAmount", String.format(Locale.US, "%.2f", amount(job)));
                entry.addProperty("PickupCollectedTotalAmount", orDefault(text(job, "CollectedAmount"), "0.00"));
                entry.addProperty("PaymentMode", text(job, "CODPaymentMode"));
                entry.addProperty("TransactionReferenceNo", text(job, "CODTransactionReferenceNo"));
                entry.addProperty("TerminalID", text(job, "CODTerminalID"));
                entry.addProperty("ItemCount", itemCount(job));
                jobs.add(entry);
            }
        }
        payload.add("Pickup", jobs);
        return reply(0, payload);
    }

    /** The request's items that the DRS lacks, as conflicts with the given code. */
    private JsonArray itemsOffTheDrs(State.Drs drs, JsonObject request, int code) {
        JsonArray missing = new JsonArray();
        for (JsonObject entry : objects(request, "Items")) {
            if (drs.item(text(entry, "ItemNumber")) == null) {
                missing.add(conflict(text(entry, "ItemNumber"), code));
            }
        }
        return missing;
    }

    /** The request's pickup jobs that the courier doesn't hold, as conflicts with the given code. */
    private JsonArray jobsNotTheCouriers(String courierId, JsonObject request, int code) {
        JsonArray unknown = new JsonArray();
        for (JsonObject entry : objects(request, "Pickup")) {
            if (courierJob(courierId, text(entry, "PickupJobID")) == null) {
                unknown.add(jobConflict(text(entry, "PickupJobID"), code));
            }
        }
        return unknown;
    }

    private Object updateCashDelivery(State.User user, JsonObject request) {
        State.Drs drs = state.manifests.get(String.valueOf(text(request, "DRSID")));
        if (drs == null || !drs.id.equals(idOf(state.openManifestOf(String.valueOf(text(request, "CourierID")))))) {
            return debReply(8201, "The DRS is not the courier's.", new JsonArray(), new JsonArray());
        }
        if (drs.cashDebCompleted) {
            return debReply(8802, "The cash DEB is completed already.", new JsonArray(), new JsonArray());
        }
        JsonArray missing = itemsOffTheDrs(drs, request, 8202);
        if (missing.size() > 0) {
            return debReply(8202, "Items are not on the DRS.", missing, new JsonArray());
        }
        for (JsonObject entry : objects(request, "Items")) {
            JsonObject item = drs.item(text(entry, "ItemNumber"));
            item.addProperty("CODCollected", text(entry, "CODCollected"));
            item.addProperty("CODPaymentMode", text(entry, "PaymentMode"));
            item.addProperty("CODTransactionReferenceNo", text(entry, "TransactionReferenceNo"));
            item.addProperty("CODTerminalID", text(entry, "TerminalID"));
        }
        return debReply(0, "The deliveries are updated.", new JsonArray(), new JsonArray());
    }

    private Object updateCashPickup(State.User user, JsonObject request) {
        String courierId = text(request, "CourierID");
        JsonArray unknown = jobsNotTheCouriers(courierId, request, 8301);
        if (unknown.size() > 0) {
            return debReply(8301, "The pickup jobs are not the courier's.", new JsonArray(), unknown);
        }
        for (JsonObject entry : objects(request, "Pickup")) {
            JsonObject job = courierJob(courierId, text(entry, "PickupJobID"));
            job.addProperty("CollectedAmount", text(entry, "PickupCollectedTotalAmount"));
            job.addProperty("CODPaymentMode", text(entry, "PaymentMode"));
            job.addProperty("CODTransactionReferenceNo", text(entry, "TransactionReferenceNo"));
            job.addProperty("CODTerminalID", text(entry, "TerminalID"));
        }
        return debReply(0, "The pickup jobs are updated.", new JsonArray(), new JsonArray());
    }

    /** Refused while a COD delivery or a paid pickup has less collected than expected. */
    private Object confirmCashDeb(State.User user, JsonObject request) {
        String courierId = text(request, "CourierID");
        State.Drs drs = state.openManifestOf(String.valueOf(courierId));
        String drsId = text(request, "DRSID");
        if (drs == null ? drsId != null && !drsId.isEmpty() : !drs.id.equals(drsId)) {
            return debReply(8401, "The DRS is not the courier's.", new JsonArray(), new JsonArray());
        }
        JsonArray shortItems = new JsonArray();
        for (JsonObject item : drs == null ? List.<JsonObject>of() : drs.items) {
            if ("DBC".equalsIgnoreCase(text(item, "ItemStatus")) && number(text(item, "CODCollected")) < amount(item)) {
                shortItems.add(conflict(text(item, "ItemNumber"), 8402));
            }
        }
        if (shortItems.size() > 0) {
            return debReply(8402, "The cash of deliveries is short.", shortItems, new JsonArray());
        }
        JsonArray shortJobs = new JsonArray();
        List<JsonObject> jobs = new ArrayList<>();
        for (String jobId : strings(request, "Pickup")) {
            JsonObject job = courierJob(courierId, jobId);
            if (job == null || number(text(job, "CollectedAmount")) < amount(job)) {
                shortJobs.add(jobConflict(jobId, 8403));
            }
            jobs.add(job);
        }
        if (shortJobs.size() > 0) {
            return debReply(8403, "The cash of pickups is short.", new JsonArray(), shortJobs);
        }
        if (drs != null) {
            drs.cashDebCompleted = true;
        }
        jobs.forEach(job -> job.addProperty("CashDEBCompleted", true));
        return debReply(0, "The cash DEB is confirmed.", new JsonArray(), new JsonArray());
    }

    // ---- Supervisor item DEB ----

    private Object itemDeb(State.User user, JsonObject request) {
        String courierId = text(request, "CourierID");
        if (courierId == null || !state.users.containsKey(courierId)) {
            return reply(8001, "The courier ID is not known.");
        }
        State.Drs drs = state.openManifestOf(courierId);
        JsonObject payload = new JsonObject();
        if (drs != null) {
            JsonArray items = new JsonArray();
            for (JsonObject item : drs.items) {
                JsonObject entry = new JsonObject();
                entry.addProperty("ItemNumber", text(item, "ItemNumber"));
                entry.addProperty("StatusCode", text(item, "ItemStatus"));
                entry.addProperty("ReasonCode", text(item, "ReasonCode"));
                items.add(entry);
            }
            JsonObject deliveryItems = new JsonObject();
            deliveryItems.addProperty("DRSID", drs.id);
            deliveryItems.addProperty("DRSStatus", drs.status);
            deliveryItems.add("Items", items);
            payload.add("DeliveryItems", deliveryItems);
        }
        JsonArray jobs = new JsonArray();
        for (JsonObject job : state.openPickupsOf(courierId)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("PickupJobID", text(job, "PickupJobID"));
            entry.addProperty("StatusCode", text(job, "StatusCode"));
            entry.addProperty("ItemCount", itemCount(job));
            entry.addProperty("ReasonCode", text(job, "ReasonCode"));
            jobs.add(entry);
        }
        payload.add("Pickup", jobs);
        payload.addProperty("IsCashDEBCompleted", drs == null || drs.cashDebCompleted);
        payload.addProperty("EmailId", state.users.get(courierId).email);
        return reply(0, payload);
    }

    private Object updateItemDelivery(State.User user, JsonObject request) {
        State.Drs drs = state.manifests.get(String.valueOf(text(request, "DRSID")));
        if (drs == null) {
            return debReply(8803, "The DRS is not known.", new JsonArray(), new JsonArray());
        }
        if ("CLOSED".equals(drs.status)) {
            return debReply(8802, "The DEB of the DRS is completed already.", new JsonArray(), new JsonArray());
        }
        JsonArray missing = itemsOffTheDrs(drs, request, 8801);
        if (missing.size() > 0) {
            return debReply(8801, "Items are not on the DRS.", missing, new JsonArray());
        }
        for (JsonObject entry : objects(request, "Items")) {
            JsonObject item = drs.item(text(entry, "ItemNumber"));
            item.addProperty("ItemStatus", text(entry, "StatusCode"));
            item.addProperty("ReasonCode", text(entry, "ReasonCode"));
        }
        return debReply(0, "The deliveries are updated.", new JsonArray(), new JsonArray());
    }

    private Object updateItemPickup(State.User user, JsonObject request) {
        String courierId = text(request, "CourierID");
        JsonArray unknown = jobsNotTheCouriers(courierId, request, 8901);
        if (unknown.size() > 0) {
            return debReply(8901, "The pickup jobs are not the courier's.", new JsonArray(), unknown);
        }
        for (JsonObject entry : objects(request, "Pickup")) {
            JsonObject job = courierJob(courierId, text(entry, "PickupJobID"));
            job.addProperty("StatusCode", text(entry, "StatusCode"));
            job.addProperty("ReasonCode", text(entry, "ReasonCode"));
        }
        return debReply(0, "The pickup jobs are updated.", new JsonArray(), new JsonArray());
    }

    /** Closes the courier's DRS and pickup jobs once the cash DEB is done. */
    private Object confirmItemDeb(State.User user, JsonObject request) {
        String courierId = String.valueOf(text(request, "CourierID"));
        State.Drs drs = state.openManifestOf(courierId);
        String drsId = text(request, "DRSID");
        if (drs != null && !drs.id.equals(drsId) || drs != null && !drs.cashDebCompleted) {
            return debReply(8111, drs.cashDebCompleted ? "The DRS is not the courier's." : "The cash DEB is not completed.",
                    new JsonArray(), new JsonArray());
        }
        if (drs != null) {
            drs.status = "CLOSED";
        }
        for (JsonObject job : state.openPickupsOf(courierId)) {
            job.addProperty("Closed", true);
        }
        State.Route route = state.routeOf(courierId);
        if (route != null) {
            route.courierId = null;
        }
        String email = text(request, "EmailId");
        return debReply(0, email == null || email.isEmpty() ? "The DEB is confirmed." : "The DEB is confirmed and sent to " + email + ".",
                new JsonArray(), new JsonArray());
    }

    // ---- Helpers ----

    private State.Route route(String routeId) {
        return routeId == null ? null : state.routes.get(routeId);
    }

    /** The route's DRS that is not closed yet, or null. */
    private State.Drs routeManifest(String routeId) {
        for (State.Drs drs : state.manifests.values()) {
            if (routeId.equals(drs.routeId) && !"CLOSED".equals(drs.status)) {
                return drs;
            }
        }
        return null;
    }

    private State.Drs newManifest(String routeId) {
        State.Drs drs = new State.Drs();
        drs.id = state.nextId("DRS");
        drs.routeId = routeId;
        state.manifests.put(drs.id, drs);
        return drs;
    }

    /** The item, taken from the hub or its DRS and put on the given DRS. */
    private JsonObject moveTo(State.Drs drs, String number) {
        JsonObject item = drs.item(number);
        if (item == null) {
            State.Drs holder = state.manifestOf(number);
            item = holder != null ? holder.item(number) : hubItems.remove(number);
            if (holder != null) {
                holder.items.remove(item);
            }
            drs.items.add(item);
        }
        item.addProperty("DRSID", drs.id);
        return item;
    }

    /** Not delivered nor attempted yet. */
    private static boolean allocatable(JsonObject item) {
        String status = text(item, "ItemStatus");
        return status == null || PENDING.equalsIgnoreCase(status) || status.toUpperCase(Locale.ROOT).startsWith(ALLOCATED)
                || "SCN".equalsIgnoreCase(status);
    }

    private JsonObject courierJob(String courierId, String jobId) {
        JsonObject job = jobId == null ? null : state.pickups.get(jobId);
        return job != null && courierId != null && courierId.equals(text(job, "CourierID")) ? job : null;
    }

    private void notify(String userId, int actionId, String message, List<String> numbers) {
        JsonObject notification = new JsonObject();
        notification.addProperty("requestID", state.nextId("REQ"));
        notification.addProperty("actionID", actionId);
        notification.addProperty("message", message);
        JsonArray items = new JsonArray();
        for (String number : numbers) {
            JsonObject entry = new JsonObject();
            entry.addProperty("item", number);
            items.add(entry);
        }
        notification.add("items", items);
        notification.addProperty("userLoginID", userId);
        notification.addProperty("loginID", userId);
        notification.addProperty("dateTimeStamp", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date()));
        state.notifications.computeIfAbsent(userId, id -> new ArrayList<>()).add(notification);
    }

    private static JsonObject allocateReply(int status, String message, State.Drs drs, JsonArray conflicts) {
        JsonObject payload = new JsonObject();
        payload.addProperty("DRSID", drs == null ? null : drs.id);
        payload.addProperty("DRSStatus", drs == null ? null : drs.status);
        JsonArray items = new JsonArray();
        if (drs != null) {
            drs.items.forEach(item -> items.add(item.deepCopy()));
        }
        payload.add("Items", items);
        payload.add("MismatchOrConflictItem", conflicts);
        JsonObject reply = reply(status, payload);
        reply.addProperty("Message", message);
        return reply;
    }

    private static JsonObject takeoverReply(int status, String message, JsonArray conflicts) {
        JsonObject payload = new JsonObject();
        payload.add("MismatchOrConflictItems", conflicts);
        JsonObject reply = reply(status, payload);
        reply.addProperty("Message", message);
        return reply;
    }

    private static JsonObject debReply(int status, String message, JsonArray items, JsonArray jobs) {
        JsonObject payload = new JsonObject();
        payload.add("MismatchOrConflictDeliveryItem", items);
        payload.add("MismatchOrConflictPickup", jobs);
        JsonObject reply = reply(status, payload);
        reply.addProperty("Message", message);
        return reply;
    }

    private static JsonObject conflict(String number, int reason) {
        JsonObject conflict = new JsonObject();
        conflict.addProperty("ItemNumber", number);
        conflict.addProperty("ReasonCode", reason);
        return conflict;
    }

    private static JsonObject jobConflict(String jobId, int reason) {
        JsonObject conflict = new JsonObject();
        conflict.addProperty("PickupJobId", jobId);
        conflict.addProperty("ReasonCode", reason);
        return conflict;
    }

    private static List<String> strings(JsonObject request, String key) {
        List<String> values = new ArrayList<>();
        if (request.has(key) && request.get(key).isJsonArray()) {
            for (JsonElement value : request.getAsJsonArray(key)) {
                values.add(value.getAsString().trim());
            }
        }
        return values;
    }

    private static List<JsonObject> objects(JsonObject request, String key) {
        List<JsonObject> values = new ArrayList<>();
        if (request.has(key) && request.get(key).isJsonArray()) {
            request.getAsJsonArray(key).forEach(value -> values.add(value.getAsJsonObject()));
        }
        return values;
    }

    private static int itemCount(JsonObject job) {
        if (job.has("CollectedItems") && job.get("CollectedItems").isJsonArray() && job.getAsJsonArray("CollectedItems").size() > 0) {
            return job.getAsJsonArray("CollectedItems").size();
        }
        return (int) number(text(job, "Qty"));
    }

    /** Amount.Total of an item or job, 0 when absent. */
    private static double amount(JsonObject entry) {
        return entry.has("Amount") && entry.get("Amount").isJsonObject() ? number(text(entry.getAsJsonObject("Amount"), "Total")) : 0;
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String orDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    private static String idOf(State.Drs drs) {
        return drs == null ? null : drs.id;
    }
}
