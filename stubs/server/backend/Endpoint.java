// Stand-in for the app's backend server: one endpoint, which answers a request's JSON with an object that the server writes as JSON.
package backend;

import com.google.gson.JsonObject;

@FunctionalInterface
public interface Endpoint {

    /** Returns the reply (serialised with Gson), or a {@link BackendServer.Page} for a raw body. */
    Object handle(JsonObject request) throws Exception;
}
