// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served): a received push
// message. Like the library it wraps the message Bundle: keys "gcm.notification.title"/"gcm.notification.body"
// (or the short "gcm.n." forms) make the notification part, every key outside the "google."/"gcm."
// namespaces (and "from", "collapse_key", "message_type") is a data entry. The host builds one from a Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** A push message: its data map and, when present, its notification. */
public class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("collapse_key") && !key.equals("message_type")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    /** The notification part, or null when the message carries none. */
    public Notification getNotification() {
        if (notification == null) {
            String title = text("title");
            String body = text("body");
            if (title != null || body != null) {
                notification = new Notification(title, body);
            }
        }
        return notification;
    }

    private String text(String name) {
        String value = bundle.getString("gcm.notification." + name);
        return value != null ? value : bundle.getString("gcm.n." + name);
    }

    /** Title and body of a notification message. */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
