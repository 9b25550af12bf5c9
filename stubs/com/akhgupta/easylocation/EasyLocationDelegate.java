// Stand-in for android-easylocation (com.akhgupta:android-easylocation, not served): the helper an activity
// hands its lifecycle to. Like the library it asks for the fine-location permission (code 100), sends the
// user to the location settings when every provider is off (code 101), then delivers fixes to the listener,
// falling back to the last known location when no fix came within the request's fallback time. The library
// gets fixes from the fused provider in a background service; this stand-in uses the platform
// LocationManager (GPS, else network) on the main looper.
package com.akhgupta.easylocation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Drives one EasyLocationRequest for its activity. */
public class EasyLocationDelegate {

    private static final int PERMISSIONS_REQUEST = 100;
    private static final int ENABLE_LOCATION_SERVICES_REQUEST = 101;

    private final Activity activity;
    private final EasyLocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private EasyLocationRequest request;
    private boolean fixReceived;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            fixReceived = true;
            listener.onLocationReceived(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable fallback = new Runnable() {
        @Override
        public void run() {
            if (fixReceived || !hasLocationPermission()) {
                return;
            }
            Location last = lastKnownLocation();
            if (last != null) {
                listener.onLocationReceived(last);
            }
        }
    };

    public EasyLocationDelegate(Activity activity, EasyLocationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onCreate() {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void onDestroy() {
        stopLocationUpdates();
    }

    /** Starts the permission, settings and update steps for the request. */
    public void requestLocationUpdates(EasyLocationRequest request) {
        if (request == null) {
            throw new IllegalStateException("easyLocationRequest can't be null");
        }
        if (request.locationRequest == null) {
            throw new IllegalStateException("locationRequest can't be null");
        }
        this.request = request;
        if (!hasLocationPermission()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showPermissionDialog();
            } else {
                requestPermission();
            }
        } else {
            startLocationUpdates();
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUEST) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onLocationPermissionGranted();
            if (request != null) {
                startLocationUpdates();
            }
        } else {
            listener.onLocationPermissionDenied();
        }
    }

    public void onActivityResult(int requestCode) {
        if (requestCode != ENABLE_LOCATION_SERVICES_REQUEST) {
            return;
        }
        if (isAnyProviderEnabled()) {
            listener.onLocationProviderEnabled();
            if (request != null) {
                startLocationUpdates();
            }
        } else {
            listener.onLocationProviderDisabled();
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST);
    }

    private boolean isAnyProviderEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @SuppressWarnings("MissingPermission")
    private void startLocationUpdates() {
        if (!isAnyProviderEnabled()) {
            showLocationSettingsDialog();
            return;
        }
        stopLocationUpdates();
        fixReceived = false;
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // Only the interval of the LocationRequest is used here, with no minimum distance, so its
        // priority and other settings have no effect. The fused provider instead applies the whole
        // request.
        long interval = Math.max(0L, request.locationRequest.getInterval());
        locationManager.requestLocationUpdates(provider, interval, 0f, updates, Looper.getMainLooper());
        handler.postDelayed(fallback, request.fallBackToLastLocationTime);
    }

    @SuppressWarnings("MissingPermission")
    private void stopLocationUpdates() {
        handler.removeCallbacks(fallback);
        if (locationManager != null) {
            locationManager.removeUpdates(updates);
        }
    }

    @SuppressWarnings("MissingPermission")
    private Location lastKnownLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    private void showPermissionDialog() {
        new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setTitle(orDefault(request.locationPermissionDialogTitle, "Location permission"))
                .setMessage(orDefault(request.locationPermissionDialogMessage, "This app needs your location."))
                .setNegativeButton(orDefault(request.locationPermissionDialogNegativeButtonText,
                        activity.getString(android.R.string.cancel)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLocationPermissionDenied();
                    }
                })
                .setPositiveButton(orDefault(request.locationPermissionDialogPositiveButtonText,
                        activity.getString(android.R.string.ok)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission();
                    }
                })
                .show();
    }

    private void showLocationSettingsDialog() {
        new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setTitle(orDefault(request.locationSettingsDialogTitle, "Location services off"))
                .setMessage(orDefault(request.locationSettingsDialogMessage, "Open location settings?"))
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLocationProviderDisabled();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                ENABLE_LOCATION_SERVICES_REQUEST);
                    }
                })
                .show();
    }

    private static String orDefault(String text, String fallbackText) {
        return TextUtils.isEmpty(text) ? fallbackText : text;
    }
}
