// Stand-in for the app's backend server: the endpoints of bulk pickup and the bulk accept of notified jobs.
package backend;

final class BulkPickupEndpoints {

    private BulkPickupEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
