// Stand-in for the app's backend server: the endpoints of the ETA run sheet and trips, and courier records.
package backend;

final class EtaEndpoints {

    private EtaEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
