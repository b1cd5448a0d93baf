// Stand-in for the app's backend server: the endpoints of master data, offline sync and messages (besides the login's master lists).
package backend;

final class MasterDataEndpoints {

    private MasterDataEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
