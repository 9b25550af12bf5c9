/*
 * Events LocationController reports: fetch started, location received, permission granted or
 * denied, services off.
 */
package app.location;

import android.location.Location;

public interface LocationCallback {
    void onLocationFetchStarted();
    void onLocationReceived(Location location);
    void onPermissionGranted();
    void onPermissionDenied();
    void onLocationDisabled();
}
