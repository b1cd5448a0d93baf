// Stand-in for the app's backend server: the endpoints of master data, offline sync and messages (besides the login's master lists).
package backend;

import static backend.BackendServer.reply;
import static backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The bulk acceptance of pickup jobs (auto-accept at the start of each sync pass). The delivery items that
 * notifications 160 and 200 look up by number are answered by AllocationEndpoints (GetDelivery).
 */
final class MasterDataEndpoints {

    private MasterDataEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.register("PickupService.svc/JobStatusUpdateList", request -> acceptJobs(state, server.session(request), request));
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
