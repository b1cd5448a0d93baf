// Stand-in for the app's backend server: the endpoints of pickup, ad hoc pickup and CN38 endorsement.
package backend;

final class PickupEndpoints {

    private PickupEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
