// Stand-in for android-easylocation (com.akhgupta:android-easylocation, not served): the activity's callbacks.
package com.akhgupta.easylocation;

import android.location.Location;

/** Outcomes of EasyLocationDelegate's permission, settings and location steps. */
public interface EasyLocationListener {
    void onLocationPermissionGranted();

    void onLocationPermissionDenied();

    void onLocationReceived(Location location);

    void onLocationProviderEnabled();

    void onLocationProviderDisabled();
}
