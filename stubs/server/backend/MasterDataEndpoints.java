// Stand-in for the app's backend server: the endpoints of master data, offline sync and messages (besides the login's master lists).
package backend;

import static backend.BackendServer.reply;
import static backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The look-ups that notifications and the sync pass make: delivery items by number (actions 160 and 200) and
 * the bulk acceptance of pickup jobs (auto-accept at the start of each sync pass).
 */
final class MasterDataEndpoints {

    private MasterDataEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.register("DeliveryService.svc/GetDelivery", request -> deliveryItems(state, server.session(request), request));
        server.register("PickupService.svc/JobStatusUpdateList", request -> acceptJobs(state, server.session(request), request));
    }

    /** The user's DRS items of the numbers asked; 5601 when one is on no DRS of the user. */
    private static Object deliveryItems(State state, State.User user, JsonObject request) {
        JsonArray numbers = request.has("ItemNumber") && request.get("ItemNumber").isJsonArray()
                ? request.getAsJsonArray("ItemNumber") : new JsonArray();
        State.Drs drs = state.openManifestOf(user.id);
        if (numbers.size() == 0 || drs == null) {
            return reply(5600, "No delivery item was asked for, or you hold no DRS.");
        }
        JsonArray items = new JsonArray();
        for (JsonElement number : numbers) {
            JsonObject item = drs.item(number.getAsString().trim());
            if (item == null) {
                return reply(5601, "The item " + number.getAsString() + " is not on your DRS.");
            }
            items.add(item);
        }
        JsonObject deliveryItems = drs.toJson();
        deliveryItems.add("Items", items);
        JsonObject payload = new JsonObject();
        payload.add("DeliveryItems", deliveryItems);
        return reply(0, payload);
    }

    /** Sets each job offered to the user (LPN or LPS) to the status asked; the others are listed as failed. */
    private static Object acceptJobs(State state, State.User user, JsonObject request) {
        JsonArray success = new JsonArray();
        JsonArray failed = new JsonArray();
        JsonArray updates = request.has("PickupJobStatus") && request.get("PickupJobStatus").isJsonArray()
                ? request.getAsJsonArray("PickupJobStatus") : new JsonArray();
        for (JsonElement element : updates) {
            String jobId = text(element.getAsJsonObject(), "PickupJobID");
            JsonObject job = jobId == null ? null : state.pickups.get(jobId);
            String status = job == null ? null : text(job, "StatusCode");
            if (job != null && user.id.equals(text(job, "CourierID")) && ("LPN".equals(status) || "LPS".equals(status))) {
                job.addProperty("StatusCode", text(element.getAsJsonObject(), "StatusID"));
                success.add(jobId);
            } else {
                failed.add(jobId);
            }
        }
        JsonObject result = new JsonObject();
        result.add("Success", success);
        result.add("Failed", failed);
        JsonArray payload = new JsonArray();
        payload.add(result);
        return reply(0, payload);
    }
}
