// Stand-in for the app's backend server: the endpoints of allocation (courier DRS) and the supervisor screens.
package backend;

final class AllocationEndpoints {

    private AllocationEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
