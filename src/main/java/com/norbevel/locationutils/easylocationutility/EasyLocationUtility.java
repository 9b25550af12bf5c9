/*
 * Wraps the fused location provider around one LocationRequest set up in the constructor with a 30
 * s interval and a 10 s fastest interval. It holds a weak reference to the activity and an
 * application context. checkLocationSettings asks the settings client whether the device meets
 * that request. If not, and the failure can be resolved, it starts the system resolution dialog on
 * the activity with the caller's request code. requestLocationUpdates registers an inner callback
 * that forwards each last location to a listener, and requestActive blocks a second registration
 * until stopLocationUpdates removes it.
 */
package com.norbevel.locationutils.easylocationutility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.drawables.StringResources;
import app.location.easy.callback.LocationRequestListener;

import java.lang.ref.WeakReference;

public class EasyLocationUtility extends LocationCallback {
    public static final String TAG = EasyLocationUtility.class.getSimpleName();
    /**
     * A weak reference, so holding this object does not keep the activity alive;
     * checkLocationSettings does nothing once it is cleared.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * The application context outlives the activity and serves the fused client, settings client,
     * permission check and log strings.
     */
    public Context context;
    public FusedLocationProviderClient fusedClient;
    public LocationRequest locationRequest;
    /**
     * Set once updates are registered and cleared by stopLocationUpdates; while it is set,
     * requestLocationUpdates refuses a second registration.
     */
    public boolean requestActive = false;
    public LocationCallback locationCallback;
    public boolean locationReceived;

    public EasyLocationUtility(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.context = activity.getApplicationContext();
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
        locationRequest = new LocationRequest();
        // 102 = balanced power accuracy
        configureRequest(30000, 10000, 102);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors that read or write the fields directly.
     */
    public static Context getContext(EasyLocationUtility easyLocationUtility) {
        return easyLocationUtility.context;
    }

    public static boolean setLocationReceived(EasyLocationUtility easyLocationUtility, boolean locationReceived) {
        easyLocationUtility.locationReceived = locationReceived;
        return locationReceived;
    }

    public static boolean setRequestActive(EasyLocationUtility easyLocationUtility, boolean requestActive) {
        easyLocationUtility.requestActive = requestActive;
        return requestActive;
    }

    /**
     * Skips the check when the activity is gone, finishing or destroyed, and the listeners are
     * tied to the activity, so they are removed when it stops. When settings fall short and the
     * failure is resolvable, the system dialog opens and its outcome reaches the activity's
     * onActivityResult under RESOLVE_LOCATION_OFF. Other failures are dropped.
     */
    public void checkLocationSettings(final int RESOLVE_LOCATION_OFF) {
        final Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);

            Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(context).checkLocationSettings(builder.build());
            task.addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    Log.i(TAG, context.getString(StringResources.deviceLocationUtil_location_settings_satisfied));
                }
            });
            task.addOnFailureListener(activity, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ResolvableApiException) {
                        Log.e(TAG, context.getString(StringResources.deviceLocationUtil_location_settings_not_satisfied));
                        try {
                            ResolvableApiException apiException = (ResolvableApiException) e;
                            apiException.startResolutionForResult(activity, RESOLVE_LOCATION_OFF);
                        } catch (IntentSender.SendIntentException sendEx) {
                            // the resolution dialog could not be started
                        }
                    }
                }
            });
        }
    }

    /**
     * Callers need the fine location permission first (see hasLocationPermission); the lint check
     * is suppressed rather than performed here. The null looper makes callbacks run on the calling
     * thread's looper, so call this from a thread that has one, such as the main thread.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(final LocationRequestListener listener) {

        // A second call while updates run reports an error to the new listener and keeps the first
        // registration.
        if (requestActive) {
            listener.onError(context.getString(StringResources.deviceLocationUtil_requests_currently_active));
        } else {

            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    locationReceived = true;
                    // requestActive is already set when updates are registered; this keeps it set.
                    requestActive = true;
                    if (locationResult != null) {
                        // Only the most recent location in the batch is forwarded.
                        listener.onLocationReceived(locationResult.getLastLocation());
                    } else {
                        listener.onError(context.getString(StringResources.deviceLocationUtil_request_returned_null));
                    }
                }
            };

            fusedClient.requestLocationUpdates(locationRequest, locationCallback, null);
            // Marked active right after registering, before any location arrives.
            requestActive = true;
        }
    }

    /**
     * Checks only ACCESS_FINE_LOCATION, so a device that grants coarse location alone returns
     * false.
     */
    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Changes the shared request used by later settings checks and registrations, creating it
     * first if null; updates already registered are not re-registered here.
     */
    public void configureRequest(long intervalMilliseconds,
                                 long fastestIntervalMilliseconds,
                                 int priority) {
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
        }
        locationRequest.setInterval(intervalMilliseconds);
        locationRequest.setFastestInterval(fastestIntervalMilliseconds);
        locationRequest.setPriority(priority);
    }

    public void stopLocationUpdates() {
        // Does nothing unless a callback exists and updates are active; clearing the flag lets
        // requestLocationUpdates register again.
        if (this.locationCallback != null && requestActive) {
            this.fusedClient.removeLocationUpdates(locationCallback);
            requestActive = false;
            Log.i(TAG, context.getString(StringResources.deviceLocationUtil_location_updates_removed));
        }
    }

    public static class RationaleDialogProvider extends FragmentActivity {
    }
}
