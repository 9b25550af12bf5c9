package app.location.easy.callback;

import android.location.Location;

/**
 * Receives the result of EasyLocationUtility.requestLocationUpdates: a location fix, or the reason
 * none was delivered.
 */
public interface LocationRequestListener {
    void onLocationReceived(Location location);

    /**
     * Called with the reason text when no location is delivered.
     */
    void onError(String message);
}
