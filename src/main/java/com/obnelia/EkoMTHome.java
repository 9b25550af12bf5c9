/*
 * Entry screen for a money transfer flow: a 10-digit mobile number is stored in SessionStore2, and
 * checkCustomerLogin then starts an EkoLoginRequest with "EKO_CustomerLogin". The callback routes
 * by SessionStore's status code and SessionStore2's status to an OTP dialog, the transfer screen,
 * the registration screen or an error alert. Alongside this the activity requests camera, storage,
 * location and notification permissions and registers itself as a LocationListener. Each fix it
 * gets is written into SessionStore as strings, and updates are removed in onDestroy.
 */
package com.obnelia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prinefen.CustomDialogCustOTP;
import com.prinefen.MoneyTransferRefund;
import com.prinefen.MoneyTransferRegistration;
import com.prinefen.MoneyTransferReport;
import com.prinefen.MoneytrasferActivity;

import app.resources.AppConfig;
import app.resources.common.SessionStore;
import com.crashlytics.android.Crashlytics;
import app.payment.callback.RecordsLoadListener;
import app.payment.model.SessionStore2;
import app.recipient.task.EkoLoginRequest;
import app.dashboard.crash.CrashHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the listener passed to LocationManager; its fields hold the latest fix
 * and the provider states found by fetchLocation.
 */
public class EkoMTHome extends BaseActivity implements LocationListener {
    public String mobileNumber = "";
    public TextInputEditText mobileNumberInput;
    public TextInputLayout mobileNumberLayout;
    public Button submitButton;
    public LinearLayout reportLayout,refundLayout;
    public LocationManager locationManager;
    /**
     * Both flags start false and are refreshed on every fetchLocation call.
     */
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    public double latitude;
    public double longitude;
    public double accuracy;
    public Location lastLocation;
    /**
     * First holds the full permission set, then is replaced with just the two location permissions
     * when SessionStore has no location yet.
     */
    public String[] permissions;
    /**
     * Runs only when online; onRecordsLoaded ignores the list it receives and decides from
     * SessionStore's status code and message and SessionStore2's status. An exception while
     * starting the request is printed and reported to Crashlytics.
     */
    public void checkCustomerLogin(){
        try {
            if (BasePage.isNetworkConnected(EkoMTHome.this)) {

                new EkoLoginRequest(EkoMTHome.this, new RecordsLoadListener() {
                    @Override
                    public void onRecordsLoaded(ArrayList<app.payment.model.SessionStore> mylist) {
                        // Closes any progress dialog before a result is shown, whichever branch
                        // follows.
                        BasePage.dismissProgressDialog();

                        // Code "0" with status "1" opens the OTP dialog; code "0" with any other
                        // status opens MoneytrasferActivity with page "sendmoney"; code "2" shows
                        // the message and OK leads to MoneyTransferRegistration; any other code
                        // only shows the message.
                        if (SessionStore.getStatusCode().equals("0")) {
                            if(SessionStore2.getStatus().equalsIgnoreCase("1")){
                                FragmentManager fm = EkoMTHome.this.getFragmentManager();
                                DialogFragment dialogFragment = new CustomDialogCustOTP();
                                // Not cancelable, so back or an outside tap cannot close the OTP
                                // dialog.
                                dialogFragment.setCancelable(false);
                                dialogFragment.show(fm, "dialog");
                            }
                            else {
                                Intent i = new Intent(EkoMTHome.this, MoneytrasferActivity.class);
                                i.putExtra("page", "sendmoney");
                                startActivity(i);
                            }
                        }else {
                            // Display error dialog
                            if(SessionStore.getStatusCode().equals("2")){

                                BasePage.dismissProgressDialog();
                                AlertDialog.Builder alert = new AlertDialog.Builder(EkoMTHome.this);
                                alert.setTitle(AppConfig.getAppName());
                                alert.setIcon(R.drawable.error);
                                alert.setMessage(SessionStore.getStatusMessage());
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        Intent goReg = new Intent(EkoMTHome.this, MoneyTransferRegistration.class);
                                        startActivity(goReg);
                                    }
                                });
                                alert.show();
                            }else{
                                AlertDialog.Builder alert = new AlertDialog.Builder(EkoMTHome.this);
                                alert.setTitle(AppConfig.getAppName());
                                alert.setIcon(R.drawable.error);
                                alert.setMessage(SessionStore.getStatusMessage());
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                alert.show();
                            }
                        }

                    }
                }).start("EKO_CustomerLogin");

            } else {
                BasePage.showErrorDialog(EkoMTHome.this, EkoMTHome.this.getResources().getString(R.string.checkinternet), R.drawable.error);

            }
        }catch (Exception ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

    }

    /**
     * Opens HomePage without calling finish, so this screen stays in the back stack beneath it.
     */
    @Override
    public void onBackPressed() {
        Intent goResult = new Intent(EkoMTHome.this,HomePage.class);
        goResult.putExtra("backpage","home");
        startActivity(goResult);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eko_mt_home);
        // Installs CrashHandler only when the current default handler is not already one, so
        // reopening this screen keeps the existing handler.
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(currentHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        initPage();
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setHomeTitle(getResources().getString(R.string.dmt1));

        // All six permissions are requested with code 1 if hasPermissions reports them missing;
        // otherwise fetchLocation runs at once.
        permissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS};
        if (!BasePage.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            fetchLocation();
        }
        // The empty branch does nothing when SessionStore already holds any of longitude, latitude
        // or accuracy; only when all three are empty are the two location permissions checked
        // again, which can call fetchLocation a second time or repeat a request with code 1.
        if(!SessionStore.getLongitude().isEmpty() || !SessionStore.getLatitude().isEmpty() || !SessionStore.getAccuracy().isEmpty()){

        }else {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            if (!BasePage.hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            } else {
                fetchLocation();
            }
        }

        reportLayout = (LinearLayout) findViewById(R.id.llreport);
        refundLayout = (LinearLayout) findViewById(R.id.llrefund);
        mobileNumberInput = (TextInputEditText) findViewById(R.id.m_mobileno);
        mobileNumberLayout = (TextInputLayout) findViewById(R.id.txtmobileno);
        submitButton = (Button) findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = mobileNumberInput.getText().toString();
                // An empty number gets plsentermobno and any length other than 10 gets
                // mobilelength, so "98765" is rejected while "9876543210" passes; only the length
                // is checked here.
                if(mobileNumber.isEmpty() || mobileNumber.equalsIgnoreCase("")){
                    mobileNumberLayout.setError(getResources().getString(R.string.plsentermobno));
                    mobileNumberLayout.requestFocus();
                }else{
                    if(mobileNumber.length() != 10){
                        mobileNumberLayout.setError(getResources().getString(R.string.mobilelength));
                        mobileNumberLayout.requestFocus();
                    }else{
                        // The number is stored in SessionStore2 before the login call, which
                        // reads it from there.
                        SessionStore2.setMobileNumber(mobileNumber);
                        checkCustomerLogin();
                    }
                }

            }
        });

        // The report row passes tag "report" and finishes this screen, while the refund row leaves
        // it in the back stack.
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EkoMTHome.this, MoneyTransferReport.class);
                i.putExtra("tag","report");
                startActivity(i);
                finish();
            }
        });
        refundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EkoMTHome.this, MoneyTransferRefund.class);
                startActivity(i);
            }
        });


    }
    /**
     * With GPS off it only shows the settings dialog and registers no updates, even if the network
     * provider is on. With GPS on, network updates are registered first and GPS updates only if
     * lastLocation is still null; both use a 60000 ms and 10 m threshold. It returns lastLocation,
     * and any exception, such as a missing location permission, is printed before returning it.
     */
    public Location fetchLocation() {
        try{
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            // Check GPS and network availability
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled) {
                // If GPS is off, show a dialog to prompt the user to enable GPS
                showGpsSettingsDialog();
            } else {
                // Start listening for location updates, network first, GPS only if no location was found
                if (networkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000,  // 1 minutes, in milliseconds
                            10, this); // 10 meters
                    Log.d("Network", "Network");

                    if (locationManager != null) {
                        // getLastKnownLocation can return null when the provider has no cached
                        // fix; only a non-null fix is copied, stored as strings so latitude 12.97
                        // becomes "12.97".
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                            accuracy = lastLocation.getAccuracy();
                            SessionStore.setLongitude(String.valueOf(longitude));
                            SessionStore.setLatitude(String.valueOf(latitude));
                            SessionStore.setAccuracy(String.valueOf(accuracy));
                        }
                    }
                }

                // lastLocation is a field, so a fix kept from an earlier call also skips this
                // block even when the network gave nothing this time.
                if (gpsEnabled && lastLocation == null) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            60000,  // 1 minutes, in milliseconds
                            10, this); // 10 meters
                    Log.d("GPS Enabled", "GPS Enabled");

                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                            accuracy = lastLocation.getAccuracy();
                            SessionStore.setLongitude(String.valueOf(longitude));
                            SessionStore.setLatitude(String.valueOf(latitude));
                            SessionStore.setAccuracy(String.valueOf(accuracy));

                        }
                    }
                }

                // Now, lastLocation will contain the most recent location (either from GPS or network)
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return lastLocation;
    }
    /**
     * Settings opens the system location source screen, and nothing here calls fetchLocation again
     * on return; Cancel only closes the dialog.
     */
    public void showGpsSettingsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * Receives the updates registered in fetchLocation; each fix replaces the fields and
     * SessionStore values with no accuracy or age check.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Latitude, longitude and accuracy are pushed to the session together on each update.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        SessionStore.setLongitude(String.valueOf(longitude));
        SessionStore.setLatitude(String.valueOf(latitude));
        SessionStore.setAccuracy(String.valueOf(accuracy));
    }

    /**
     * Handles only request code 1 and checks only ACCESS_FINE_LOCATION, so a grant of coarse
     * location alone does not start fetchLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        if (requestCode == 1 && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fetchLocation();
        }
    }

    /**
     * Removing updates stops LocationManager from calling back into a destroyed activity;
     * locationManager is null if fetchLocation never ran.
     */
    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * These LocationListener overrides only call the interface defaults; the batched
     * onLocationChanged default passes each location to the single-location version, so batches
     * also reach the session update above.
     */
    @Override
    public void onFlushComplete(int requestCode) {
        LocationListener.super.onFlushComplete(requestCode);
    }

    @Override
    public void onLocationChanged(@NonNull List<Location> locations) {
        LocationListener.super.onLocationChanged(locations);
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        LocationListener.super.onProviderEnabled(provider);
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        LocationListener.super.onProviderDisabled(provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LocationListener.super.onStatusChanged(provider, status, extras);
    }

    /**
     * Passes pointer capture changes to the superclass unchanged.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
