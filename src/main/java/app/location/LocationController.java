package app.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivetec.easylocation.LocationBgService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationRequest;

import androidx.appcompat.app.AlertDialog;

/**
 * Drives one location fetch. It checks Play Services, then the fine location permission, then the
 * providers, and only then starts LocationBgService. The host activity must call init first. It
 * must also forward permission results to onPermissionResult and activity results to
 * onSettingsResult.
 */
public class LocationController {
    /**
     * The host activity routes results by these codes, so they must not collide with its own
     * request codes.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 101;
    private static final int REQUEST_CODE_GOOGLE_PLAY_SERVICES = 102;

    public final Activity mActivity;
    public final LocationReceiver receiver;
    public final LocationCallback callback;
    public int mFetchMode;
    public LocationRequest mRequest;
    public LocationManager locationManager;
    public LocationTracker easyRequest;
    public GoogleApiAvailability apiAvailability;

    public LocationController(Activity activity, LocationCallback callback) {
        this.mActivity = activity;
        this.callback = callback;
        // Created here but registered only in init, so no results arrive before init runs.
        receiver = new LocationReceiver(callback);
    }

    public final boolean isPlayServicesAvailable() {
        int result = apiAvailability.isGooglePlayServicesAvailable(mActivity);
        return (result == ConnectionResult.SUCCESS);
    }

    /**
     * Shows a dialog only for errors the user can resolve. Otherwise nothing is shown and no
     * callback fires.
     */
    public final void showPlayServicesError() {
        int errorCode = apiAvailability.isGooglePlayServicesAvailable(mActivity);
        if (apiAvailability.isUserResolvableError(errorCode)) {
            apiAvailability.getErrorDialog(mActivity, errorCode,REQUEST_CODE_GOOGLE_PLAY_SERVICES).show();
        }
    }


    /**
     * Must run before any fetch, because locationManager and apiAvailability stay null until here.
     */
    public void init(){
        //Initialize the location manager
        locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        //Google Play services availability helper
        apiAvailability = GoogleApiAvailability.getInstance();

        registerReceiver();
    }

    public void destroy(){
        // After this the callback no longer receives locations until init registers the receiver
        // again.
        stopLocationService();
        unregisterReceiver();
    }

    /**
     * Register the request receiver
     */
    public final void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent.location.received");
        // Local broadcasts stay in this process, and only the action above reaches receiver.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, filter);
    }

    /**
     * Unregister the request receiver
     */
    public final void unregisterReceiver() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
    }

    /**
     * Starts an easy location background request.
     *
     * @param easyLocationRequest Request to start
     */
    public void start(LocationTracker easyLocationRequest) {
        // Must come first, because the permission path, both dialogs and the fallback time all
        // read easyRequest.
        setEasyRequest(easyLocationRequest);
        // Fetch mode 1 is stored and passed to the service unchanged.
        startLocationFetch(easyLocationRequest.locationRequest, 1);
    }

    /**
     * Set easy location request.
     *
     * @param easyLocationRequest Request to set
     */
    public final void setEasyRequest(LocationTracker easyLocationRequest) {
        // Rejects a null request, or one without a LocationRequest, before any state changes.
        if (easyLocationRequest == null) {
            throw new IllegalStateException("easyLocationRequest can't be null");
        } else if (easyLocationRequest.locationRequest == null) {
            throw new IllegalStateException("locationRequest can't be null");
        } else {
            this.easyRequest = easyLocationRequest;
        }
    }

    public void onPermissionResult(int requestCode, int[] grantResults){
        if(requestCode == REQUEST_CODE_PERMISSION){
            // An empty grantResults, as when the prompt is dismissed, counts as a denial. Only the
            // first entry is read because only one permission is requested.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Retries with the request saved by startLocationFetch. The fetch starts before
                // onPermissionGranted fires.
                startLocationFetch(mRequest, mFetchMode);
                callback.onPermissionGranted();
            }
            else{
                callback.onPermissionDenied();
            }
        }
    }

    public void onSettingsResult(int requestCode){
        // Only the provider state decides the outcome here, so the user may have enabled GPS or
        // network.
        if(requestCode == REQUEST_CODE_LOCATION_SETTINGS){
            //User is back from the settings screen, check and proceed if possible
            if(isAnyProviderEnabled()){
                // Perfect, go ahead with the request now
                startLocationFetch(mRequest, mFetchMode);
                callback.onLocationFetchStarted();
            }
            else{
                // User did not turn on the location services
                callback.onLocationDisabled();
            }
        }
    }

    /**
     * Starts the location fetch
     *
     * @param request   Location request object
     * @param fetchMode Type of the request
     */
    public final void startLocationFetch(LocationRequest request, int fetchMode) {
        //First make sure that the google play services are available
        if (!isPlayServicesAvailable()) {
            // Returns before saving mode and request, so a later retry reuses the previous values.
            showPlayServicesError();
            return;
        }
        //Save the request mode and object in object variable to re trigger it later if required
        mFetchMode = fetchMode;
        // Saved so that onPermissionResult and onSettingsResult can restart the same fetch after
        // the user acts.
        mRequest = request;
        //Ensure all permissions are available and start the request if yes
        ensurePermissionAndFetch(request);
    }

    /**
     * Ensures that the app has requited run time permissions and starts the location updates
     *
     * @param request Location request object which is to be used to fetch location via location service
     */
    public final void ensurePermissionAndFetch(LocationRequest request) {
        if (!hasLocationPermission()) {
            // This is true after an earlier denial. The explanation dialog comes first, and its OK
            // button prompts again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // User denied the permission previously
                // Show an explanation(optional)
                showPermissionDialog();
            } else {
                // First time permission prompt
                requestLocationPermission();
            }
        } else {
            // easyRequest must already be set through start or setEasyRequest.
            startLocationService(request, easyRequest.fallbackTime);
        }
    }

    /**
     * Sends a request to request location permission to the user
     */
    public final void requestLocationPermission() {
        // The answer arrives in the activity's permission callback under code 100.
        ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_PERMISSION);
    }

    /**
     * Start the location request
     *
     * @param request      Location request to fetch location
     * @param fallbackTime Timeout to retrieved previously cached location if request fails
     */
    public final void startLocationService(LocationRequest request, long fallbackTime) {
        // GPS or network alone is enough. With neither enabled, the user is sent toward settings
        // instead.
        if (!isAnyProviderEnabled()) {
            showLocationServicesDialog();
        } else {
            Intent locationService = new Intent(mActivity, LocationBgService.class);
            locationService.setAction("location.fetch.start");
            locationService.putExtra("location_request", request);
            // Reads the field rather than a parameter, so startLocationFetch must already have
            // stored the mode.
            locationService.putExtra("location_fetch_mode", mFetchMode);
            locationService.putExtra("fallback_to_last_location_time", fallbackTime);
            mActivity.startService(locationService);
        }
    }

    /**
     * Stops/Cancels an active location request if any
     */
    public void stopLocationService() {
        // The stop is delivered as an action to the same service rather than through stopService.
        Intent locationService = new Intent(mActivity, LocationBgService.class);
        locationService.setAction("location.fetch.stop");
        mActivity.startService(locationService);
    }

    /**
     * Checks if the activity has high accuracy location request permission
     *
     * @return boolean value whether the activity has location permission
     */
    public final boolean hasLocationPermission() {
        // Only fine location counts, so coarse-only access is treated as no permission.
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks high accuracy and basic location provider's status
     *
     * @return boolean value denoting the status of the providers
     */
    public final boolean isAnyProviderEnabled() {
        return isGpsEnabled() || isNetworkProviderEnabled();
    }

    /**
     * Checks high accuracy location provider's (GPS) status
     *
     * @return boolean value denoting the status of high accuracy provider
     */
    public final boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Checks the basic location service provider's status
     *
     * @return boolean value denoting the status of basic location provider
     */
    public final boolean isNetworkProviderEnabled() {
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Shows the dialog asking for permission to access location
     */
    public final void showPermissionDialog() {
        // Null or empty custom text falls back to the built-in string or the platform default.
        String title = TextUtils.isEmpty(easyRequest.permissionTitle) ? mActivity.getString(StringIds.location_permission_dialog_title) : easyRequest.permissionTitle;
        String message = TextUtils.isEmpty(easyRequest.permissionMessage) ? mActivity.getString(StringIds.location_permission_dialog_message) : easyRequest.permissionMessage;
        String neutralBtn = TextUtils.isEmpty(easyRequest.permissionCancelText) ? mActivity.getString(android.R.string.cancel) : easyRequest.permissionCancelText;
        String positiveBtn = TextUtils.isEmpty(easyRequest.permissionOkText) ? mActivity.getString(android.R.string.ok) : easyRequest.permissionOkText;

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(neutralBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel ends the flow as a denial without prompting again.
                callback.onPermissionDenied();
            }
        });
        builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                requestLocationPermission();
            }
        });
        builder.create().show();
    }

    /**
     * Shows the location settings screen in order to make user enable the
     * location services
     */
    public final void showLocationServicesDialog() {
        // Uses the same null or empty fallback rule as the permission dialog.
        String title = TextUtils.isEmpty(easyRequest.servicesOffTitle) ? mActivity.getString(StringIds.location_services_off) : easyRequest.servicesOffTitle;
        String message = TextUtils.isEmpty(easyRequest.openSettingsText) ? mActivity.getString(StringIds.open_location_settings) : easyRequest.openSettingsText;
        String negativeBtn = TextUtils.isEmpty(easyRequest.cancelText) ? mActivity.getString(android.R.string.cancel) : easyRequest.cancelText;
        String positiveBtn = TextUtils.isEmpty(easyRequest.okText) ? mActivity.getString(android.R.string.ok) : easyRequest.okText;

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel reports location as disabled, and no settings screen opens.
                callback.onLocationDisabled();
            }
        });
        builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                openLocationSettings();
            }
        });
        builder.create().show();
    }

    /**
     * Opens the location settings screen and expects result in requested
     */
    public final void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The host activity must pass code 101 back to onSettingsResult to resume the fetch.
        mActivity.startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
    }
}
