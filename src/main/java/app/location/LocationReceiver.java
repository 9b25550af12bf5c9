package app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

/**
 * Local broadcast receiver of LocationController: each "intent.location.received" broadcast from
 * LocationBgService carries a fix under the "location" extra, which goes to the callback.
 */
public class LocationReceiver extends BroadcastReceiver {

    public final LocationCallback callback;

    public LocationReceiver(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("intent.location.received".equals(intent.getAction())) {
            // A missing or null extra is skipped, so the callback only ever gets a non-null fix.
            Location location = intent.getParcelableExtra("location");
            if (location != null) {
                callback.onLocationReceived(location);
            }
        }
    }
}
