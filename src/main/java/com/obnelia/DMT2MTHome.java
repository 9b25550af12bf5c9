/*
 * Runs the money-transfer home screen. On creation it asks for storage and location permissions,
 * then tries to get a location fix. It checks a 10-digit mobile number and stores it in
 * SessionStore2, and its report and refund rows open other screens. Control flows from onCreate
 * through the request with code 1 to onRequestPermissionsResult, then to checkLocationPermission.
 * That method uses the last known location or calls startLocationUpdates, which either requests
 * permission through PermissionRequest2 (code 5000, answered in onPermissionsGranted) or starts
 * EasyLocationUtility updates. The shared permissions field is reassigned along this path, so
 * later checks compare against whichever array was stored last.
 */
package com.obnelia;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvalia.BasePage;
import com.norbevel.locationutils.easylocationutility.EasyLocationUtility;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prinefen.MoneyTransferRefund;
import com.prinefen.MoneyTransferReport;

import app.dashboard.crash.CrashHandler;
import app.location.easy.callback.LocationRequestListener;
import app.payment.model.SessionStore2;
import app.permission.core.listener.PermissionListener2;
import app.permission.core.request.PermissionRequest2;
import app.permission.core.type.PermissionType;

import java.util.ArrayList;

public class DMT2MTHome extends BaseActivity implements PermissionListener2 {

    public TextInputEditText mobileInput;
    public TextInputLayout mobileInputLayout;
    public String mobileNumber = "";
    public Button submitButton;

    public LinearLayout reportLayout, refundLayout;

    /**
     * Starts as the four-entry array from onCreate and is replaced by a fine-location-only array
     * in checkLocationPermission. onRequestPermissionsResult and onPermissionsGranted both read
     * the current value.
     */
    public String[] permissions;
    public EasyLocationUtility locationUtility;
    public PermissionRequest2 permissionPrompt;
    /**
     * Set only by the live location callback, as decimal strings. They stay null until the first
     * fix arrives.
     */
    public String latitude, longitude, accuracy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eko_mt_home);
        // The instanceof test installs the crash handler only when the current default handler is
        // not already a CrashHandler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(DMT2MTHome.this));
        }
        setupToolbar();

        ImageView icon = (ImageView) findViewById(R.id.back);
        icon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });

        setHomeTitle(getResources().getString(R.string.dmt1));

        // The result of this request, made with code 1, arrives in onRequestPermissionsResult.
        permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"};

        // When every permission is already held, the system prompt is skipped and location lookup
        // starts at once.
        if (!BasePage.hasPermissions(DMT2MTHome.this, permissions)) {
            ActivityCompat.requestPermissions(DMT2MTHome.this, permissions, 1);
        } else {
            checkLocationPermission();
        }

        reportLayout = findViewById(R.id.llreport);
        refundLayout = findViewById(R.id.llrefund);
        mobileInput = findViewById(R.id.m_mobileno);
        mobileInputLayout = findViewById(R.id.txtmobileno);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = mobileInput.getText().toString();
                // An empty entry gets the enter-number error, and any length other than 10 gets
                // the length error. A 10-character entry such as "9876543210" is saved in
                // SessionStore2, and nothing else happens on this screen.
                if (mobileNumber.isEmpty() || mobileNumber.equalsIgnoreCase("")) {
                    mobileInputLayout.setError(getResources().getString(R.string.plsentermobno));
                    mobileInputLayout.requestFocus();
                } else if (mobileNumber.length() != 10) {
                    mobileInputLayout.setError(getResources().getString(R.string.mobilelength));
                    mobileInputLayout.requestFocus();
                } else {
                    SessionStore2.setMobileNumber(mobileNumber);
                }
            }
        });

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen gets the tag "report" and this screen finishes. The refund row
                // below leaves this screen on the back stack.
                Intent intent = new Intent(DMT2MTHome.this, MoneyTransferReport.class);
                intent.putExtra("tag", "report");
                startActivity(intent);
                finish();
            }
        });

        refundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DMT2MTHome.this, MoneyTransferRefund.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Shows a non-cancelable dialog whose only button opens this app's system details settings,
     * using request code 100.
     */
    public final void showPermissionDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DMT2MTHome.this);
        builder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
        builder.setCancelable(false);
        builder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                startActivityForResult(intent, 100);
            }
        });
        builder.show();
    }

    /**
     * Does nothing unless both fine and coarse location are granted. Otherwise it asks
     * LocationManager for the best coarse, no-cost provider and reads that provider's last known
     * location. getBestProvider with enabledOnly false can name a disabled provider, in which case
     * the last fix may be null and live updates are started instead.
     */
    public final void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission
                        .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // You can use the API that requires the permission.
            LocationManager mLocationManager = (LocationManager)
                    getApplicationContext().getSystemService(LOCATION_SERVICE);

            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String provider = mLocationManager.getBestProvider(criteria, false);
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null) {
                String latitude = "" + location.getLatitude();
                String longitude = "" + location.getLongitude();
                String accuracy = "" + location.getAccuracy();
            } else {
                // The utility must exist before startLocationUpdates runs, because that method
                // calls it directly on the granted path.
                locationUtility = new EasyLocationUtility(DMT2MTHome.this);
                permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
                startLocationUpdates(permissions);
            }
        }
    }

    /**
     * If the given permissions are missing, it builds a LOCATION permission request with code
     * 5000, and the result comes back through the PermissionListener2 callbacks. Otherwise it
     * checks location settings with code 1 and subscribes to updates.
     */
    public final void startLocationUpdates(final String[] permissions) {

        if (!BasePage.hasPermissions(getApplicationContext(), permissions)) {
            PermissionRequest2.PermissionBuilder permissionBuilder = PermissionRequest2.builder().setActivity(DMT2MTHome.this).setRequestCode(5000).
                    setListener((PermissionListener2) getApplicationContext()).setPermissionType(PermissionType.LOCATION);
            permissionBuilder.setRationale("Permissions are required for app to work properly");
            permissionPrompt = permissionBuilder.build();
            permissionPrompt.request();
        } else {
            if (locationUtility.hasLocationPermission()) {
                locationUtility.checkLocationSettings(1);
                locationUtility.requestLocationUpdates(new LocationRequestListener() {
                    @Override
                    public void onLocationReceived(Location location) {
                        longitude = String.valueOf(location.getLongitude());
                        latitude = String.valueOf(location.getLatitude());
                        accuracy = String.valueOf(location.getAccuracy());
                        // Updates stop after the first fix, so one reading fills the three fields.
                        locationUtility.stopLocationUpdates();
                    }

                    @Override
                    public void onError(String errorText) {
                    }
                });
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Opens HomePage with backpage "home" and a slide animation. The default back handling is
        // not called.
        Intent intent = new Intent(DMT2MTHome.this, HomePage.class);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The request code and the passed arrays are not used. The decision rests on the
        // permissions field, which is why it is qualified with this.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (BasePage.hasPermissions(getApplicationContext(), this.permissions)) {
            checkLocationPermission();
        } else {
            showPermissionDialog();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
        // Updates restart only when every stored permission was granted, for example 1 granted out
        // of the 1-entry fine-location array.
        if (permissions.length == grantedPermissions.size()) {
            startLocationUpdates(permissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> rejectedPermissions) {

    }
}
