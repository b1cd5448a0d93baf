// Stand-in for the app's backend server: the endpoints of pickup, ad hoc pickup and CN38 endorsement.
package backend;

import static backend.BackendServer.reply;
import static backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs keep their status in "StatusCode" (LPN/LPS notified, LPA accepted, LPR rejected, LPO picked up, LPQ not
 * picked up) and the items picked up in "CollectedItems". An item can be picked up once (3602 otherwise), and
 * only with its own job when another job lists it (3603).
 */
final class PickupEndpoints {

    private PickupEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.register("PickupService.svc/StatusOfPickup", request -> statusOfPickup(state, server.session(request), request));
        server.register("PickupService.svc/ETAStatusOfPickup", request -> statusOfPickup(state, server.session(request), request));
        server.register("PickupService.svc/StatusOfMultiplePickup",
                request -> statusOfMultiplePickup(state, server.session(request), request));
        server.register("PickupService.svc/ETAStatusOfMultiplePickup",
                request -> statusOfMultiplePickup(state, server.session(request), request));
        server.register("PickupService.svc/JobStatusUpdate", request -> jobStatusUpdate(state, server.session(request), request));
        server.register("PickupService.svc/GetPickupJobs", request -> {
            State.User user = server.session(request);
            JsonArray jobs = new JsonArray();
            for (JsonElement id : array(request, "JobID")) {
                JsonObject job = state.pickups.get(id.getAsString());
                if (job != null && user.id.equals(text(job, "CourierID"))) {
                    jobs.add(job);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("Pickup", jobs);
            return reply(0, payload);
        });
        server.register("DeliveryManifestService.svc/GetCustomerDetails", request -> {
            server.session(request);
            JsonObject customer = state.customers.get(String.valueOf(text(request, "CustomerAccountNumber")).toUpperCase());
            return customer == null ? reply(4501, "The customer account is not known.") : reply(0, customer);
        });
        server.register("PickupService.svc/CreateAdhocPickup", request -> createAdhocPickup(state, server.session(request), request));
        server.register("CN38Endorsement.svc/UpdateCN38Endorsement", request -> {
            State.User user = server.session(request);
            String number = text(request, "CN38Number");
            if (number == null || number.isBlank()) {
                return reply(5040002, "Enter the CN38 number.");
            }
            if (isEmpty(text(request, "SignatureImage")) && isEmpty(text(request, "PhotoImage"))) {
                return reply(5040001, "Add a signature or a photo.");
            }
            JsonObject endorsement = new JsonObject();
            endorsement.addProperty("CN38Number", number);
            endorsement.addProperty("LoginID", user.id);
            endorsement.addProperty("DateTimeStamp", text(request, "DateTimeStamp"));
            endorsement.addProperty("Signature", !isEmpty(text(request, "SignatureImage")));
            endorsement.addProperty("Photo", !isEmpty(text(request, "PhotoImage")));
            state.endorsements.put(number, endorsement);
            return reply(0, "The CN38 is endorsed.");
        });
    }

    /** One job per entry: LPO with its items, or LPQ with a reason. */
    private static Object statusOfPickup(State state, State.User user, JsonObject request) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement entry : array(request, "PickupJobStatus")) {
            entries.add(entry.getAsJsonObject());
        }
        return update(state, user, entries);
    }

    /** Entries of one status (LPO) for several jobs of one customer, each job with its items. */
    private static Object statusOfMultiplePickup(State state, State.User user, JsonObject request) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement status : array(request, "PickupJobStatus")) {
            for (JsonElement job : array(status.getAsJsonObject(), "Pickupjobs")) {
                JsonObject entry = status.getAsJsonObject().deepCopy();
                entry.remove("Pickupjobs");
                entry.addProperty("PickupJobID", text(job.getAsJsonObject(), "PickupJobID"));
                entry.add("Items", array(job.getAsJsonObject(), "Items"));
                entries.add(entry);
            }
        }
        return update(state, user, entries);
    }

    /** Checks every entry first and changes no job unless all pass. */
    private static Object update(State state, State.User user, List<JsonObject> entries) {
        if (entries.isEmpty()) {
            return reply(3700, "No pickup job was given.");
        }
        JsonArray conflicts = new JsonArray();
        for (JsonObject update : entries) {
            String jobId = text(update, "PickupJobID");
            JsonObject job = jobId == null ? null : state.pickups.get(jobId);
            String statusId = text(update, "StatusID");
            if (job == null || !user.id.equals(text(job, "CourierID"))) {
                return reply(3700, "The pickup job " + jobId + " is not yours.");
            }
            if (statusId == null || statusId.equalsIgnoreCase(text(job, "StatusCode"))) {
                continue;
            }
            if (!"LPA".equalsIgnoreCase(text(job, "StatusCode"))) {
                return reply(3700, "The pickup job " + jobId + " is not open.");
            }
            if ("LPO".equalsIgnoreCase(statusId)) {
                for (JsonElement item : array(update, "Items")) {
                    int reason = itemConflict(state, jobId, item.getAsString());
                    if (reason != 0) {
                        JsonObject conflict = new JsonObject();
                        conflict.addProperty("ItemNumber", item.getAsString());
                        conflict.addProperty("ReasonCode", reason);
                        conflicts.add(conflict);
                    }
                }
            }
        }
        if (conflicts.size() > 0) {
            JsonObject reply = reply(conflicts.get(0).getAsJsonObject().get("ReasonCode").getAsInt(),
                    "Some items cannot be picked up.");
            reply.add("MismatchOrConflictItem", conflicts);
            return reply;
        }
        for (JsonObject update : entries) {
            JsonObject job = state.pickups.get(text(update, "PickupJobID"));
            job.addProperty("StatusCode", text(update, "StatusID"));
            job.add("CollectedItems", array(update, "Items"));
            for (String key : new String[]{"ReasonID", "Remarks", "Amount", "PaymentMode", "PaymentTerminalID", "TxnReference",
                    "Qty", "CustomerRating", "StatusTimestamp"}) {
                if (update.has(key)) {
                    job.add("Attempt" + key, update.get(key));
                }
            }
        }
        return reply(0, "The pickup is updated.");
    }

    /** 3602 when the item is picked up already, 3603 when another job lists it, else 0. */
    private static int itemConflict(State state, String jobId, String itemNumber) {
        for (JsonObject job : state.pickups.values()) {
            if (contains(array(job, "CollectedItems"), itemNumber)) {
                return 3602;
            }
        }
        for (JsonObject job : state.pickups.values()) {
            if (!jobId.equals(text(job, "PickupJobID"))) {
                for (JsonElement item : array(job, "Items")) {
                    if (itemNumber.equalsIgnoreCase(text(item.getAsJsonObject(), "ItemNumber"))) {
                        return 3603;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Accept (LPA) or reject (LPR) notified jobs: 3400 for an unknown job or one answered already, 3401 when
     * another courier holds it, 5002 when it is picked up or attempted already.
     */
    private static Object jobStatusUpdate(State state, State.User user, JsonObject request) {
        JsonArray updates = array(request, "PickupJobStatus");
        for (JsonElement element : updates) {
            JsonObject update = element.getAsJsonObject();
            JsonObject job = state.pickups.get(String.valueOf(text(update, "PickupJobID")));
            String status = job == null ? null : text(job, "StatusCode");
            if (job == null) {
                return reply(3400, "The pickup job is not known.");
            }
            if (!user.id.equals(text(job, "CourierID"))) {
                return reply(3401, "The pickup job is assigned to another courier.");
            }
            if ("LPO".equalsIgnoreCase(status) || "LPQ".equalsIgnoreCase(status)) {
                return reply(5002, "The pickup job is completed already.");
            }
            if (!"LPN".equalsIgnoreCase(status) && !"LPS".equalsIgnoreCase(status)) {
                return reply(3400, "The pickup job is answered already.");
            }
        }
        for (JsonElement element : updates) {
            JsonObject update = element.getAsJsonObject();
            JsonObject job = state.pickups.get(text(update, "PickupJobID"));
            job.addProperty("StatusCode", text(update, "StatusID"));
            job.addProperty("ReasonCode", text(update, "ReasonID"));
        }
        return reply(0, "The pickup jobs are updated.");
    }

    /** A new picked-up (LPO) job "EZM..." for the customer with the scanned items. */
    private static Object createAdhocPickup(State state, State.User user, JsonObject request) {
        JsonObject pickup = request.has("PickupJob") && request.get("PickupJob").isJsonObject()
                ? request.getAsJsonObject("PickupJob") : new JsonObject();
        String account = text(pickup, "CustomerAccountNumber");
        JsonObject customer = account == null ? null : state.customers.get(account.toUpperCase());
        if (customer == null || "Red".equalsIgnoreCase(text(customer, "CreditStatus"))) {
            return reply(3600, "No ad hoc pickup can be created for this customer account.");
        }
        JsonArray items = array(pickup, "Items");
        if (items.size() == 0) {
            return reply(3600, "Scan the items to pick up.");
        }
        JsonArray itemNumbers = new JsonArray();
        JsonArray conflicts = new JsonArray();
        for (JsonElement item : items) {
            String itemNumber = text(item.getAsJsonObject(), "ItemNumber");
            int reason = itemConflict(state, "", String.valueOf(itemNumber));
            if (reason != 0) {
                JsonObject conflict = new JsonObject();
                conflict.addProperty("ItemNumber", itemNumber);
                conflict.addProperty("ReasonCode", reason);
                conflicts.add(conflict);
            }
            itemNumbers.add(itemNumber);
        }
        JsonObject payload = new JsonObject();
        if (conflicts.size() > 0) {
            payload.add("MismatchOrConflictItem", conflicts);
            JsonObject reply = reply(conflicts.get(0).getAsJsonObject().get("ReasonCode").getAsInt(), payload);
            reply.addProperty("Message", "Some items cannot be picked up.");
            return reply;
        }
        JsonObject job = pickup.deepCopy();
        job.remove("Signature");
        String jobId = state.nextId("EZM");
        job.addProperty("PickupJobID", jobId);
        job.addProperty("CourierID", user.id);
        State.Route route = state.routeOf(user.id);
        job.addProperty("RouteID", route == null ? null : route.id);
        job.addProperty("StatusCode", "LPO");
        job.add("CollectedItems", itemNumbers);
        state.pickups.put(jobId, job);
        payload.addProperty("PickupJobID", jobId);
        return reply(0, payload);
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement element : values) {
            if (!element.isJsonNull() && value.equalsIgnoreCase(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
