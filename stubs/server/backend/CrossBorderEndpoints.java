// Stand-in for the app's backend server: the endpoints of cross-border scans, third-party checkout, returns, detained items and GST payable.
package backend;

final class CrossBorderEndpoints {

    private CrossBorderEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
