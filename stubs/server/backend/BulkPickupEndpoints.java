// Stand-in for the app's backend server: the endpoints of bulk pickup and the bulk accept of notified jobs.
package backend;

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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A bulk courier takes jobs by postal code (RetrieveJobsByZipcode) or by scanning one of their items
 * (GetPickupOrderDetailsAgainstDocket): jobs held by nobody or by the courier become the courier's, accepted (LPA).
 * StatusOfPickupList ends the courier's accepted jobs (LPO with the items picked up, or LPQ with a reason).
 * Seed data (serverdata/bulkpickup.json): an end-job reason that needs a signature, items of the bulk courier's
 * notified jobs, jobs held by nobody yet ("pool") and further jobs of the bulk courier ("jobs").
 * JobStatusUpdate and JobStatusUpdateList are answered by PickupEndpoints and MasterDataEndpoints.
 */
final class BulkPickupEndpoints {

    private BulkPickupEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        seed(state);
        server.register("PickupService.svc/RetrieveJobsByZipcode", request -> jobsByZipcode(state, server.session(request), request));
        server.register("PickupService.svc/GetPickupOrderDetailsAgainstDocket",
                request -> jobOfItem(state, server.session(request), request));
        server.register("PickupService.svc/StatusOfPickupList", request -> endJobs(state, server.session(request), request));
    }

    private static void seed(State state) {
        JsonObject seed;
        try (Reader reader = new InputStreamReader(BulkPickupEndpoints.class.getClassLoader().getResourceAsStream("serverdata/bulkpickup.json"),
                StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("serverdata/bulkpickup.json", e);
        }
        state.masterData.getAsJsonArray("MasterStatusReasonList").addAll(seed.getAsJsonArray("reasons"));
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("items").entrySet()) {
            JsonObject job = state.pickups.get(entry.getKey());
            for (Map.Entry<String, JsonElement> value : entry.getValue().getAsJsonObject().entrySet()) {
                job.add(value.getKey(), value.getValue());
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        JsonArray jobs = seed.getAsJsonArray("pool");
        jobs.addAll(seed.getAsJsonArray("jobs"));
        for (JsonElement element : jobs) {
            JsonObject job = element.getAsJsonObject();
            job.addProperty("PickupFromDatetime", format.format(new Date(now)));
            job.addProperty("PickupToDatetime", format.format(new Date(now + 4 * 3600_000L)));
            state.pickups.put(text(job, "PickupJobID"), job);
        }
    }

    /** The open jobs at the postal code that nobody else holds, now the courier's and accepted. */
    private static Object jobsByZipcode(State state, State.User user, JsonObject request) {
        String zipcode = text(request, "Zipcode");
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonObject job : state.pickups.values()) {
            if (zipcode != null && zipcode.trim().equals(text(job, "PickupAddressZip")) && isFree(job, user) && isOpen(job)) {
                jobs.add(job);
            }
        }
        if (jobs.isEmpty()) {
            return reply(3800, "There are no pickup jobs at postal code " + zipcode + ".");
        }
        JsonArray payload = new JsonArray();
        int parcels = 0;
        for (JsonObject job : jobs) {
            take(state, user, job);
            parcels += items(job).size();
            payload.add(job.deepCopy());
        }
        JsonObject reply = reply(0, payload);
        reply.addProperty("TotalJobCount", jobs.size());
        reply.addProperty("NoOfTotalParcel", parcels);
        reply.addProperty("NoOfTotalRemaingingPickedup", parcels);
        return reply;
    }

    /** The job listing the scanned item, now the courier's and accepted; the item is listed last. */
    private static Object jobOfItem(State state, State.User user, JsonObject request) {
        String trackingNo = String.valueOf(text(request, "TrackingNo")).trim();
        for (JsonObject job : state.pickups.values()) {
            JsonObject scanned = null;
            JsonArray others = new JsonArray();
            for (JsonElement item : items(job)) {
                if (trackingNo.equalsIgnoreCase(text(item.getAsJsonObject(), "ItemNumber"))) {
                    scanned = item.getAsJsonObject();
                } else {
                    others.add(item);
                }
            }
            if (scanned == null) {
                continue;
            }
            if (!isFree(job, user) || !isOpen(job)) {
                return reply(5000, "The item " + trackingNo + " cannot be picked up by you.");
            }
            take(state, user, job);
            JsonObject copy = job.deepCopy();
            others.add(scanned);
            copy.add("Items", others);
            JsonArray pickup = new JsonArray();
            pickup.add(copy);
            JsonObject payload = new JsonObject();
            payload.add("Pickup", pickup);
            return reply(0, payload);
        }
        return reply(5001, "The item " + trackingNo + " is not known.");
    }

    /** Ends the courier's accepted jobs; jobs not the courier's or not open are listed as failed. */
    private static Object endJobs(State state, State.User user, JsonObject request) {
        JsonArray success = new JsonArray();
        JsonArray failed = new JsonArray();
        JsonArray conflicts = new JsonArray();
        List<JsonObject> updates = new ArrayList<>();
        for (JsonElement element : array(request, "PickupJobStatus")) {
            JsonObject update = element.getAsJsonObject();
            String jobId = text(update, "PickupJobID");
            JsonObject job = jobId == null ? null : state.pickups.get(jobId);
            if (job == null || !user.id.equals(text(job, "CourierID"))
                    || !"LPA".equals(text(job, "StatusCode")) && !String.valueOf(text(update, "StatusID")).equals(text(job, "StatusCode"))) {
                failed.add(jobId);
                continue;
            }
            for (JsonElement item : array(update, "Items")) {
                for (JsonObject other : state.pickups.values()) {
                    if (other != job && contains(array(other, "CollectedItems"), item.getAsString())) {
                        JsonObject conflict = new JsonObject();
                        conflict.addProperty("ItemNumber", item.getAsString());
                        conflict.addProperty("ReasonCode", 3602);
                        conflicts.add(conflict);
                    }
                }
            }
            success.add(jobId);
            updates.add(update);
        }
        if (conflicts.size() > 0) {
            JsonObject reply = reply(3602, "Some items are picked up already.");
            reply.add("MismatchOrConflictItem", conflicts);
            return reply;
        }
        if (success.size() == 0) {
            return reply(3700, "Update Multiple Job Status Failed");
        }
        for (JsonObject update : updates) {
            String jobId = text(update, "PickupJobID");
            JsonObject job = state.pickups.get(jobId);
            JsonArray collected = array(job, "CollectedItems");
            for (JsonElement item : array(update, "Items")) {
                if (!contains(collected, item.getAsString())) {
                    collected.add(item);
                }
            }
            job.add("CollectedItems", collected);
            for (String key : new String[]{"ReasonID", "Remarks", "CustomerRating", "StatusTimestamp"}) {
                if (update.has(key)) {
                    job.add("Attempt" + key, update.get(key));
                }
            }
            job.addProperty("AttemptSignature", text(update, "SignatureImage") != null);
            int photos = 0;
            for (JsonElement entry : array(request, "AttemptPhotoImageList")) {
                if (contains(array(entry.getAsJsonObject(), "PickupJobIDList"), jobId)) {
                    photos += array(entry.getAsJsonObject(), "AttemptPhotoImage").size();
                }
            }
            job.addProperty("AttemptPhotos", photos);
            // the status last, so that whoever sees it changed sees the whole update
            job.addProperty("StatusCode", text(update, "StatusID"));
        }
        JsonObject result = new JsonObject();
        result.add("Success", success);
        result.add("Failed", failed);
        JsonArray payload = new JsonArray();
        payload.add(result);
        return reply(0, payload);
    }

    private static void take(State state, State.User user, JsonObject job) {
        job.addProperty("CourierID", user.id);
        State.Route route = state.routeOf(user.id);
        job.addProperty("RouteID", route == null ? null : route.id);
        job.addProperty("StatusCode", "LPA");
    }

    private static boolean isFree(JsonObject job, State.User user) {
        return text(job, "CourierID") == null || user.id.equals(text(job, "CourierID"));
    }

    private static boolean isOpen(JsonObject job) {
        String status = text(job, "StatusCode");
        return "LPN".equals(status) || "LPS".equals(status) || "LPA".equals(status);
    }

    private static JsonArray items(JsonObject job) {
        return array(job, "Items");
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement element : values) {
            if (!element.isJsonNull() && element.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
