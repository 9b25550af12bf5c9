/*
 * Collects the location request, the fallback time and the dialog texts through chainable setters,
 * each of which returns this. build() then passes them all to a new LocationTracker. The builder
 * keeps its values after build(), so later calls create further trackers from whatever is set at
 * that point.
 */
package app.location;

import com.google.android.gms.location.LocationRequest;

public class LocationDialogBuilder {

    public LocationRequest locationRequest;
    /**
     * This is a long field, so it stays 0 unless setFallbackTime is called.
     */
    public long fallbackTime;
    /**
     * LocationController treats a null or empty text as unset and shows its own default string
     * instead.
     */
    public String servicesOffTitle;
    public String openSettingsText;
    public String okText;
    public String cancelText;
    public String permissionTitle;
    public String permissionMessage;
    public String permissionOkText;
    public String permissionCancelText;

    /**
     * The texts are all Strings and are passed by position, so swapping two of them still compiles
     * but puts the wrong text on a dialog button or title.
     */
    public LocationTracker build() {
        return new LocationTracker(locationRequest, servicesOffTitle, openSettingsText, okText, cancelText, permissionTitle, permissionMessage, permissionOkText, permissionCancelText, fallbackTime);
    }

    public LocationDialogBuilder setFallbackTime(long fallbackTime) {
        this.fallbackTime = fallbackTime;
        return this;
    }

    public LocationDialogBuilder setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
        return this;
    }

    public LocationDialogBuilder setPermissionCancelText(String permissionCancelText) {
        this.permissionCancelText = permissionCancelText;
        return this;
    }

    public LocationDialogBuilder setPermissionOkText(String permissionOkText) {
        this.permissionOkText = permissionOkText;
        return this;
    }

    public LocationDialogBuilder setPermissionTitle(String permissionTitle) {
        this.permissionTitle = permissionTitle;
        return this;
    }

    public LocationDialogBuilder setLocationRequest(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
        return this;
    }

    public LocationDialogBuilder setOpenSettingsText(String openSettingsText) {
        this.openSettingsText = openSettingsText;
        return this;
    }

    public LocationDialogBuilder setServicesOffTitle(String servicesOffTitle) {
        this.servicesOffTitle = servicesOffTitle;
        return this;
    }
}
