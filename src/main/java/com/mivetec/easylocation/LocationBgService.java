/*
 * Runs location fetching as a started service whose state lives in a few fields. onStartCommand
 * resets that state and registers the listener, the listener and the fallback runnable both
 * deliver through sendLocation, and stopUpdates undoes both. Updates and the fallback both run on
 * the main looper, so fixSent is read and written on one thread.
 */
package com.mivetec.easylocation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationRequest;

import app.location.LocationCache;

/**
 * Background location service started by app.location.LocationController. Action
 * "location.fetch.start" (extras "location_request", "location_fetch_mode",
 * "fallback_to_last_location_time") starts updates from the platform provider (GPS, else
 * network); each fix is saved in LocationCache and sent as the local broadcast
 * "intent.location.received" with the fix under "location". Fetch mode 1 stops after the first
 * fix. When no fix came within the fallback time, the last known location is sent instead.
 * Action "location.fetch.stop" stops the updates and the service.
 */
public class LocationBgService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private int fetchMode;
    /**
     * Set by sendLocation. The fallback checks it, so the last known location is not sent once a
     * live fix has arrived.
     */
    private boolean fixSent;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            sendLocation(location);
            // Mode 1 is single-shot: the first fix removes the listener, cancels the fallback and
            // ends the service. Any other mode keeps receiving until a stop request.
            if (fetchMode == 1) {
                stopUpdates();
                stopSelf();
            }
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
        @SuppressWarnings("MissingPermission")
        public void run() {
            if (fixSent) {
                return;
            }
            Location best = null;
            try {
                for (String provider : locationManager.getProviders(true)) {
                    Location l = locationManager.getLastKnownLocation(provider);
                    // Keeps the newest fix across the enabled providers. For example, a GPS fix at
                    // time 1000 and a network fix at 2000 yield the network fix.
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            } catch (SecurityException e) {
                // Without location permission, the fallback sends nothing.
                return;
            }
            if (best != null) {
                sendLocation(best);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is handled like a stop request.
        if (intent == null || "location.fetch.stop".equals(intent.getAction())) {
            stopUpdates();
            stopSelf();
            return START_NOT_STICKY;
        }
        if ("location.fetch.start".equals(intent.getAction())) {
            // Clears any earlier listener and pending fallback first, so repeated starts never
            // leave two requests running.
            stopUpdates();
            LocationRequest request = intent.getParcelableExtra("location_request");
            // Missing extras default to single-shot mode and a fallback delay of 0, which posts
            // the fallback right away.
            fetchMode = intent.getIntExtra("location_fetch_mode", 1);
            long fallbackTime = intent.getLongExtra("fallback_to_last_location_time", 0L);
            fixSent = false;
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // Only the request's interval is used. A null request or a negative interval becomes
            // 0, which asks for updates as often as the provider gives them.
            long interval = request != null ? Math.max(0L, request.getInterval()) : 0L;
            try {
                locationManager.requestLocationUpdates(provider, interval, 0f, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // If permission is missing or the provider is unknown, the service ends without
                // sending anything.
                stopSelf();
                return START_NOT_STICKY;
            }
            handler.postDelayed(fallback, fallbackTime);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopUpdates();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void sendLocation(Location location) {
        // The fix is marked as sent before broadcasting, so a fallback that is still queued will
        // skip.
        fixSent = true;
        LocationCache.getInstance(this).saveLastLocation(location);
        Intent broadcast = new Intent("intent.location.received");
        broadcast.putExtra("location", location);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @SuppressWarnings("MissingPermission")
    private void stopUpdates() {
        handler.removeCallbacks(fallback);
        if (locationManager != null) {
            locationManager.removeUpdates(updates);
        }
    }
}
