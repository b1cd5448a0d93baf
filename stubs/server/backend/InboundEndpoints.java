// Stand-in for the app's backend server: the endpoints of bag and item acknowledgement, check-in, dispatch to post office and bag to post office.
package backend;

final class InboundEndpoints {

    private InboundEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
