package app.location;

import com.google.android.gms.location.LocationRequest;

/**
 * One location request for LocationController: the LocationRequest, the texts of the
 * location-settings and permission dialogs (null means the default text), and the time after
 * which the last known location is used when no fix arrived. Built by LocationDialogBuilder.
 */
public class LocationTracker {
    /**
     * Passed to the location client as given. Its interval and priority decide how often fixes
     * arrive.
     */
    public final LocationRequest locationRequest;
    /**
     * The dialog texts from here to permissionCancelText may each be null, in which case the
     * default text is used.
     */
    public final String servicesOffTitle;
    public final String openSettingsText;
    public final String okText;
    public final String cancelText;
    public final String permissionTitle;
    public final String permissionMessage;
    public final String permissionOkText;
    public final String permissionCancelText;
    /**
     * If no fix has arrived once this time passes, the last known location is used instead.
     */
    public final long fallbackTime;

    public LocationTracker(LocationRequest locationRequest, String servicesOffTitle, String openSettingsText,
                           String okText, String cancelText, String permissionTitle, String permissionMessage,
                           String permissionOkText, String permissionCancelText, long fallbackTime) {
        this.locationRequest = locationRequest;
        this.servicesOffTitle = servicesOffTitle;
        this.openSettingsText = openSettingsText;
        this.okText = okText;
        this.cancelText = cancelText;
        this.permissionTitle = permissionTitle;
        this.permissionMessage = permissionMessage;
        this.permissionOkText = permissionOkText;
        this.permissionCancelText = permissionCancelText;
        this.fallbackTime = fallbackTime;
    }
}
