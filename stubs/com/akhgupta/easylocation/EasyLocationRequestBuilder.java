// Stand-in for android-easylocation (com.akhgupta:android-easylocation, not served): builder of
// EasyLocationRequest. Unset texts stay null and the delegate then uses default texts.
package com.akhgupta.easylocation;

import com.google.android.gms.location.LocationRequest;

/** Collects the request and dialog texts; build() makes the EasyLocationRequest. */
public class EasyLocationRequestBuilder {
    LocationRequest locationRequest;
    long fallBackToLastLocationTime;
    String locationPermissionDialogTitle;
    String locationPermissionDialogMessage;
    String locationPermissionDialogNegativeButtonText;
    String locationPermissionDialogPositiveButtonText;
    String locationSettingsDialogTitle;
    String locationSettingsDialogMessage;

    public EasyLocationRequestBuilder setLocationRequest(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
        return this;
    }

    /** After this many milliseconds without a fix, the last known location is delivered. */
    public EasyLocationRequestBuilder setFallBackToLastLocationTime(long fallBackToLastLocationTime) {
        this.fallBackToLastLocationTime = fallBackToLastLocationTime;
        return this;
    }

    public EasyLocationRequestBuilder setLocationPermissionDialogTitle(String title) {
        this.locationPermissionDialogTitle = title;
        return this;
    }

    public EasyLocationRequestBuilder setLocationPermissionDialogMessage(String message) {
        this.locationPermissionDialogMessage = message;
        return this;
    }

    public EasyLocationRequestBuilder setLocationPermissionDialogNegativeButtonText(String text) {
        this.locationPermissionDialogNegativeButtonText = text;
        return this;
    }

    public EasyLocationRequestBuilder setLocationPermissionDialogPositiveButtonText(String text) {
        this.locationPermissionDialogPositiveButtonText = text;
        return this;
    }

    public EasyLocationRequestBuilder setLocationSettingsDialogTitle(String title) {
        this.locationSettingsDialogTitle = title;
        return this;
    }

    public EasyLocationRequestBuilder setLocationSettingsDialogMessage(String message) {
        this.locationSettingsDialogMessage = message;
        return this;
    }

    public EasyLocationRequest build() {
        return new EasyLocationRequest(this);
    }
}
