// Stand-in for android-easylocation (com.akhgupta:android-easylocation, not served): a location request with
// the texts of the permission and location-settings dialogs; made by EasyLocationRequestBuilder.
package com.akhgupta.easylocation;

import com.google.android.gms.location.LocationRequest;

/** Immutable request read by EasyLocationDelegate. */
public class EasyLocationRequest {
    final LocationRequest locationRequest;
    final long fallBackToLastLocationTime;
    final String locationPermissionDialogTitle;
    final String locationPermissionDialogMessage;
    final String locationPermissionDialogNegativeButtonText;
    final String locationPermissionDialogPositiveButtonText;
    final String locationSettingsDialogTitle;
    final String locationSettingsDialogMessage;

    EasyLocationRequest(EasyLocationRequestBuilder b) {
        locationRequest = b.locationRequest;
        fallBackToLastLocationTime = b.fallBackToLastLocationTime;
        locationPermissionDialogTitle = b.locationPermissionDialogTitle;
        locationPermissionDialogMessage = b.locationPermissionDialogMessage;
        locationPermissionDialogNegativeButtonText = b.locationPermissionDialogNegativeButtonText;
        locationPermissionDialogPositiveButtonText = b.locationPermissionDialogPositiveButtonText;
        locationSettingsDialogTitle = b.locationSettingsDialogTitle;
        locationSettingsDialogMessage = b.locationSettingsDialogMessage;
    }
}
