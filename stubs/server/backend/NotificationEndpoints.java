// Stand-in for the app's backend server: the endpoints of push notifications and their acknowledgements.
package backend;

final class NotificationEndpoints {

    private NotificationEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
