package app.json;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Handlers receive one parsed JSON object and may throw on I/O or on a missing or mistyped key.
 */
public interface JsonHandler {
    void handle(JSONObject jsonObject) throws IOException, org.json.JSONException;

    // Default implementation of handle for implementers that do not override it.
    final class HandlerDefaults {
        /**
         * Static helper that ignores the object; it does not throw, unlike the interface method.
         */
        public static void handle(JsonHandler self, JSONObject jsonObject) {
            // default: do nothing
        }
    }
}
