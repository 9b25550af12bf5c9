/*
 * Builds the login screen: it fills app-wide configuration, reads the saved user and theme rows
 * from the local database, asks for storage and location permissions, and wires the inputs and
 * footer links. Location comes either from the last known fix or from a one-shot live update, and
 * the latitude and longitude strings it fills are sent later with the login request. Pressing
 * login validates the user ID and password, stores or clears the remembered credentials, checks
 * for an OTP-status row for the number, and hands the built request to doLogin. doLogin's callback
 * refreshes the push-token session when needed. It then opens the home page or, when the session's
 * OTP flag is 1, shows an OTP bottom sheet whose accept button posts the code through Volley.
 */
package app.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.resources.RequestBuilder;
import app.callback2.BalanceCallback;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import com.crashlytics.android.Crashlytics;
import app.dashboard.crash.CrashHandler;
import app.permission.core.listener.PermissionListener2;
import app.permission.core.request.PermissionRequest2;
import app.permission.core.type.PermissionType;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.LoginLib;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norbevel.locationutils.easylocationutility.EasyLocationUtility;
import app.location.easy.callback.LocationRequestListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obnelia.BaseActivity;
import com.obnelia.Enquiry;
import com.obnelia.ForgetPwd;
import com.obnelia.HomePage;
import com.obnelia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives grant and denial callbacks from the PermissionRequest2 flow that startLocationUpdates
 * launches. Also receives the platform's runtime-permission result for the request made in
 * onCreateView.
 */
public class LoginFragment extends Fragment implements PermissionListener2{
    /**
     * Created in onCreateView and used for the remembered credentials, the theme row and the
     * OTP-status table; it is null before then.
     */
    private AppDatabaseHelper database = null;
    // Characters that are not allowed in the password.
    private char[] invalidChars = new char[] {'\'', '"', ' '};
    /**
     * The mobile-number field holds the user ID, which must contain only letters or digits when
     * login is pressed.
     */
    private TextInputEditText mobileNoInput, passwordInput;
    private TextInputLayout mobileNoLayout, passwordLayout;
    private TextView forgotPasswordView, enquiryView, aboutUsView, servicesView, contactUsView, refundView, termsView, privacyView;
    private Button loginButton;
    private CheckBox rememberMeCheck;
    /**
     * userId and password are copied from the inputs just before doLogin runs, because doLogin
     * sends these fields rather than reading the text boxes.
     */
    private String userId, password, deviceModel, osVersion;
    private int versionCode;
    private BaseActivity baseActivity;
    private File storageDir;
    private SessionManage sessionManager;
    /**
     * Static, so shared by every instance; both cursors are opened and closed within a single
     * onCreateView pass.
     */
    private static Cursor userCursor = null;
    private static Cursor themeCursor=null;
    /**
     * Starts as the four storage and location permissions. It is replaced by a single
     * fine-location array when checkLocationAccess falls back to live updates, which changes what
     * onPermissionsGranted counts as all granted.
     */
    private String[] permissions;
    private PermissionRequest2 permissionHelper;
    /**
     * Coordinates start as empty strings so a login request can be built before any fix arrives;
     * accuracy is filled only by the live-update listener.
     */
    private String longitude = "", latitude = "", accuracy, otp;
    /**
     * Created only in checkLocationAccess when no last known location exists; the granted branch
     * of startLocationUpdates calls into it.
     */
    private EasyLocationUtility locationUtility;
    /**
     * Kept as a field so the reject button's handler can dismiss the same sheet.
     */
    private BottomSheetDialog otpDialog;
    /**
     * Does all setup for the screen. It configures AppConfig, loads the database rows, starts the
     * permission and location flow, binds views and listeners, and creates the storage folder.
     * Finally it restores any remembered credentials and theme before returning the inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The instanceof check installs the crash handler only once, so recreating the fragment
        // does not replace an existing CrashHandler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), "LoginFragment"));
        }
        // Setting App Config

        AppConfig.setCodeVersion(24);
        // These AppConfig values are set before anything else in this class reads them; doLogin
        // and validateOtp depend on the base URL and request settings stored here.
        AppConfig.setAppName(BaseActivity.appName);
        AppConfig.setDatabasePath(BaseActivity.databasePath);
        AppConfig.setDisplayName(getResources().getString(com.karumi.dexter.R.string.app_name));
        // The portal.url system property overrides the base URL when set; validateOtp appends its
        // service path to whatever value ends up here.
        AppConfig.setBaseUrl(System.getProperty("portal.url", "https://www.rechargeportal.example/mRechargeWSA/"));
        AppConfig.setAppIcon(R.drawable.icon);
        AppConfig.setVersion("5.4");
        AppConfig.setPackageName("com.obnelia");
        database = new AppDatabaseHelper(getActivity());
        database.deleteOldMessages(AppDatabaseHelper.oldChatTable, -24);
        // All rows are read, but only the first row of each table is used further down.
        userCursor = database.getAllRows(AppDatabaseHelper.userInfoTable);
        themeCursor = database.getAllRows(AppDatabaseHelper.themeInfoTable);
        // A BaseActivity is created directly only so getStorageDirectory can be called on it
        // below.
        baseActivity = new BaseActivity();
        deviceModel = android.os.Build.MODEL;
        osVersion = android.os.Build.VERSION.RELEASE;
        // Fixed value passed to RequestBuilder with every login request.
        versionCode = 46;

        // Requested together with request code 1; the outcome arrives in
        // onRequestPermissionsResult, which rechecks all four.
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        // If any permission is missing, location work waits for the permission result; otherwise
        // it starts right away.
        if (!BasePage.hasPermissions(getActivity(), permissions)) {
            requestPermissions(permissions, 1);
            // If permissions are not granted
        } else {
            //  Let's try get location from other providers if it is available
            checkLocationAccess();
        }

        mobileNoInput = (TextInputEditText) view.findViewById(R.id.et_mobileno);
        mobileNoLayout = (TextInputLayout) view.findViewById(R.id.txt_mobileno);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.txtpassword);
        passwordInput = (TextInputEditText) view.findViewById(R.id.et_password);
        forgotPasswordView = (TextView) view.findViewById(R.id.forgot_password);
        rememberMeCheck = (CheckBox) view.findViewById(R.id.chkRem);
        loginButton = (Button) view.findViewById(R.id.loginbtn);
        privacyView = (TextView) view.findViewById(R.id.txt_privacy);
        aboutUsView = (TextView) view.findViewById(R.id.txt_aboutus);
        contactUsView = (TextView) view.findViewById(R.id.txt_contactus);
        servicesView = (TextView) view.findViewById(R.id.txt_services);
        termsView = (TextView) view.findViewById(R.id.txt_termandcond);
        refundView = (TextView) view.findViewById(R.id.txt_refundcan);
        enquiryView = (TextView) view.findViewById(R.id.enquiry);

        BaseActivity.visibleFlag = true;
        BaseActivity.enabledFlag = true;

        // Session Manager
        sessionManager = new SessionManage(getActivity());

        //Following snippet will check for invalid input in password field

        passwordInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
            // Rescans the whole text after every change, so once a quote or space is typed, each
            // further keystroke shows the error dialog again until the character is removed. For
            // example, typing "ab c" raises the dialog at the space and again at "c".
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Boolean containsInvalid = false;
                String inputs = s.toString();
                for (char c : invalidChars) {
                    if (inputs.contains(Character.toString(c))) {
                        containsInvalid = true;
                    }
                }
                if (containsInvalid) {
                    BasePage.showErrorDialog(getActivity(), getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                }
            }
        });

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is finished, so pressing back from the reset screen does not
                // return to this login screen.
                Intent intent = new Intent(getActivity(), ForgetPwd.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each footer link opens its page in an external browser through ACTION_VIEW; the
                // login screen stays in place underneath.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rechargeportal.example/Web/PrivacyPolicy.aspx"));
                startActivity(browserIntent);
            }
        });

        enquiryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the forgot-password link, the host is not finished, so back returns here.
                Intent intent = new Intent(getActivity(), Enquiry.class);
                startActivity(intent);
            }
        });

        aboutUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rechargeportal.example/Web/Default.aspx#about"));
                startActivity(browserIntent);
            }
        });

        servicesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rechargeportal.example/Web/Default.aspx#services"));
                startActivity(browserIntent);
            }
        });

        contactUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rechargeportal.example/Web/Default.aspx#contact"));
                startActivity(browserIntent);
            }
        });

        refundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rechargeportal.example/Web/RefundCancellation.aspx"));
                startActivity(browserIntent);
            }
        });

        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rechargeportal.example/Web/TermsConditions.aspx"));
                startActivity(browserIntent);
            }
        });

        storageDir = baseActivity.getStorageDirectory();

        // The app folder is created under the storage directory when it is missing; an existing
        // folder is left as it is.
        File file = new File(storageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName());

        if(!file.exists()) {
            if(!file.mkdirs()) {
                file.mkdirs();
            }
        }

        // Only the first saved row is restored. Filling both inputs and ticking remember me means
        // pressing login saves these credentials again.
        if(userCursor!=null && userCursor.getCount()>0) {
            userCursor.moveToFirst();
            userId = userCursor.getString(userCursor.getColumnIndex("UserID"));
            password = userCursor.getString(userCursor.getColumnIndex("Password"));
            mobileNoInput.setText(userId);
            passwordInput.setText(password);
            rememberMeCheck.setChecked(true);
        }
        userCursor.close();
        // The theme name comes from the first theme row; an empty table leaves AppConfig.themeName
        // unchanged.
        if(themeCursor != null && themeCursor.moveToFirst()) {
            AppConfig.themeName = themeCursor.getString(themeCursor.getColumnIndex("Themename"));
        }
        themeCursor.close();
        // The checks run in a fixed order, and the first failure stops the handler with an error
        // on the relevant field. An empty ID is checked first, then an empty password, then
        // forbidden password characters, then non-alphanumeric ID characters. Only after all pass
        // are the remembered credentials updated and the network checked.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mobileNoInput.getText().toString().length() != 0) {
                    if (passwordInput.getText().toString().length() != 0) {
                        if (passwordInput.getText().toString().length() > 0) {
                            Boolean containsInvalid = false;
                            String inputs = passwordInput.getText().toString();
                            // Stops at the first forbidden character, so only one error is set.
                            // For example, "pa ss" fails on the space.
                            for (char c : invalidChars) {
                                if (inputs.contains(Character.toString(c))) {
                                    containsInvalid = true;

                                    passwordLayout.setError(getResources().getString(R.string.pwd_errormsg));
                                    passwordLayout.requestFocus();
                                    break;
                                }
                            }
                            if(!containsInvalid) {
                                if (mobileNoInput.getText().toString().length() != 0) {
                                    Boolean isInvalidFlag = false;
                                    // Character.isLetterOrDigit accepts letters and digits from
                                    // any script. For example, "98765-4321" fails on the hyphen,
                                    // while digits from other scripts pass.
                                    for (int a = 0; a < mobileNoInput.getText().toString().length(); a++) {
                                        if (!Character.isLetterOrDigit(mobileNoInput.getText().toString().charAt(a))) {
                                            isInvalidFlag = true;
                                        }
                                    }
                                    if (isInvalidFlag) {
                                        mobileNoLayout.setError(getResources().getString(R.string.uid_error));
                                        mobileNoLayout.requestFocus();
                                        return;
                                    }
                                }
                                // The table is cleared before saving, so at most one user is
                                // remembered. Logging in with the box unticked forgets any saved
                                // user.
                                if (rememberMeCheck.isChecked()) {
                                    passwordLayout.setErrorEnabled(false);
                                    database.clearTable(AppDatabaseHelper.userInfoTable);
                                    database.saveUser(mobileNoInput.getText().toString(), passwordInput.getText().toString());
                                } else {
                                    database.clearTable(AppDatabaseHelper.userInfoTable);
                                }
                                userId = mobileNoInput.getText().toString();
                                password = passwordInput.getText().toString();
                                if (BasePage.isNetworkConnected(getActivity())) {
                                    // The flag is 1 when no OTP-status row exists for this number
                                    // and 0 when one does. validateOtp inserts that row after a
                                    // successful OTP. For example, the first login on a device
                                    // sends 1; after an OTP is accepted, the next login for the
                                    // same number sends 0.
                                    Cursor otpCursor = database.getRowsWhere(AppDatabaseHelper.otpStatusTable, "MobileNumber", userId);
                                    int cached = 1;
                                    if (otpCursor != null && otpCursor.getCount() > 0) {
                                        cached = 0;
                                    }
                                    // longitude and latitude are still empty strings here if no
                                    // location fix has arrived yet.
                                    String requestFormat = RequestBuilder.buildLoginRequest(userId,password,deviceModel,osVersion,versionCode,cached,longitude, latitude);
                                    otpCursor.close();
                                    doLogin(getActivity(),requestFormat,"DoLogin");
                                } else {
                                    BasePage.showErrorDialog(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
                                }
                            }
                        }
                    }
                    else {
                        mobileNoLayout.setErrorEnabled(false);
                        passwordLayout.setError(getResources().getString(R.string.plsenterpassword));
                        passwordLayout.requestFocus();
                    }
                }
                else {
                    mobileNoLayout.setError(getResources().getString(R.string.plsenteruseid));
                    mobileNoLayout.requestFocus();
                }
            }
        });
        return view;
}

    /**
     * Proceeds only when every entry in the current permissions array was granted. After
     * checkLocationAccess narrows the array to fine location, a single grant is enough.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
        // And requested permissions granted
        if (permissions.length == grantedPermissions.size()) {
            // Start receiving location updates
            startLocationUpdates(permissions);
        }
    }

    /**
     * Denials are ignored, and the coordinates keep whatever values they already had.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions) {
    }

    /**
     * Ignores the arrays passed in and rechecks this.permissions, so a partial grant still leads
     * to the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (BasePage.hasPermissions(getActivity(), this.permissions)) {
            //  Let's try get location from other providers if it is available
            checkLocationAccess();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * The dialog cannot be cancelled; its only button opens this app's details page in system
     * settings for result code 100.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 100);
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Runs only when both fine and coarse location are granted. It prefers the last known fix from
     * the best no-cost coarse provider and otherwise falls back to live updates for fine location
     * only.
     */
    private void checkLocationAccess() {
        //  If fine and coarse accuracy location are granted
        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            LocationManager mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Criteria mCriteria = new Criteria();
            mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
            mCriteria.setCostAllowed(false);
            // enabledOnly is false, so the chosen provider may be disabled; its last cached
            // location can still be returned.
            String mProvider = mLocationManager.getBestProvider(mCriteria, false);
            Location location = mLocationManager.getLastKnownLocation(mProvider);
            if (location != null) {
                // Stored as strings through concatenation, for example 12.5 becomes "12.5".
                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();
                String accuracy = "" + location.getAccuracy();
            } else {
                //  Location is not available. Let's request for location change
                locationUtility = new EasyLocationUtility(getActivity());
                // The field is narrowed here, which also changes the count that
                // onPermissionsGranted compares against.
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                startLocationUpdates(permissions);
            }
        }
    }

    /**
     * When the given permissions are missing, starts a PermissionRequest2 for location with
     * request code 5000. Otherwise it checks location settings and asks for updates. The host
     * activity is cast to PermissionListener2, so it must implement that interface.
     */
    private void startLocationUpdates(String[] permissions) {
        // If permissions are not granted
        if (!BasePage.hasPermissions(getActivity(), permissions)) {
            PermissionRequest2.PermissionBuilder builder = PermissionRequest2.builder(). //  Instance
                    setActivity(getActivity()).  //  Context
                    setRequestCode(5000).
                    setListener((PermissionListener2) getActivity()).   //  PermissionListener
                    setPermissionType(PermissionType.LOCATION);  //  Permission type
            builder.setRationale("Permissions are required for app to work properly");
            permissionHelper = builder.build();
            permissionHelper.request();  //  Starter
        } else {
            //  Permissions are granted
            if (locationUtility.hasLocationPermission()) {
                //  Location Settings
                locationUtility.checkLocationSettings(1);
                //  Start Location Update
                locationUtility.requestLocationUpdates(new LocationRequestListener() {
                    // Saves the first fix and then stops updates, so later logins send this single
                    // reading.
                    @Override
                    public void onLocationReceived(Location location) {
                        longitude = String.valueOf(location.getLongitude());
                        latitude = String.valueOf(location.getLatitude());
                        accuracy = String.valueOf(location.getAccuracy());
                        locationUtility.stopLocationUpdates();
                    }
                    // Errors are ignored; the coordinates keep their previous values.
                    @Override
                    public void onError(String description) {
                    }
                });
            }
        }
    }

    /**
     * Sends the prepared request through LoginLib together with the stored userId, password and
     * coordinates. The callback's result string decides the outcome: "0", compared without case,
     * is success; anything else shows the status message kept in SessionStore.
     */
    public void doLogin(Context context, String reqText, String keyText) {
        LoginLib loginRequest = new LoginLib(getActivity());
        loginRequest.sendLoginRequest("121", keyText, userId, password, reqText, longitude, latitude, new BalanceCallback() {
            @Override
            public void onResult(String result) {
                try {
                    if (result.equalsIgnoreCase("0")) {
                        // On the first successful login no token status is set yet, so the
                        // Firebase token is saved. A server session sync runs only when that token
                        // is non-empty.
                        if (!sessionManager.getTokenStatus()) {
                            sessionManager.saveTokenKey(FirebaseInstanceId.getInstance().getToken());
                            if (!sessionManager.getTokenKey().isEmpty()) {
                                //  Synchronize Session with server
                                try {
                                    // A failed sync shows an error dialog but does not stop the
                                    // navigation below.
                                    new BasePage().syncDeviceSession(getActivity(), sessionManager, false, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.showErrorDialog(getActivity(), getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                        //Token key once saved then only update it
                        } else if (!sessionManager.getTokenKey().equals(SessionStore.getDeviceId())) {
                            // Runs when a token was already saved but differs from SessionStore's
                            // device ID; the current Firebase token replaces it and is synced
                            // again.
                            sessionManager.saveTokenKey(FirebaseInstanceId.getInstance().getToken());
                            if (!sessionManager.getTokenKey().isEmpty()) {
                                //  Synchronize Session with server
                                try {
                                    new BasePage().syncDeviceSession(getActivity(), sessionManager, false, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.showErrorDialog(getActivity(), getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                        }
                        // Dismissed before either branch, so the progress dialog is gone before
                        // the OTP sheet or home page appears.
                        BasePage.dismissProgressDialog();
                        // Only a flag of exactly 1 asks for an OTP; any other value goes straight
                        // to the home page.
                        if (SessionStore.getOtpFlag() == 1) {
                            showOtpDialog();
                        } else {
                            // The host activity is not finished here, unlike the forgot-password
                            // path.
                            Intent intent = new Intent(getActivity(), HomePage.class);
                            intent.putExtra("backpage", "home");
                            startActivity(intent);
                        }
                    }
                    else {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), R.drawable.error);
                    }
                } catch (NullPointerException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    BasePage.showErrorDialog(getActivity(), getResources().getString(R.string.error_occured), R.drawable.error);
                } catch (ArithmeticException ae){
                    Crashlytics.logException(ae);
                    ae.printStackTrace();
                    BasePage.showErrorDialog(getActivity(), getResources().getString(R.string.error_occured), R.drawable.error);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    BasePage.showErrorDialog(getActivity(), getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
        });
    }

    /**
     * Builds a bottom sheet with the OTP field and two buttons. Accept validates only a non-empty
     * code; reject just dismisses the sheet and leaves the user on the login screen.
     */
    private void showOtpDialog() {
        otpDialog = new BottomSheetDialog(getContext(), R.style.AppBottomSheetDialogTheme);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otpDialog.setContentView(R.layout.login_otp_layout);
        final EditText otpInput = otpDialog.findViewById(R.id.otp);
        Button rejectButton = otpDialog.findViewById(R.id.btnReject);
        Button acceptButton = otpDialog.findViewById(R.id.btnAccept);
        final TextInputLayout otpInputLayout = otpDialog.findViewById(R.id.otpInputLayout);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is refreshed on each accept, but validateOtp works from the value
                // passed to it.
                otp = otpInput.getText().toString();
                if (otp.length() > 0) {
                    validateOtp(otp);
                }
                else {
                    otpInputLayout.setErrorEnabled(true);
                    otpInputLayout.setError("Enter OTP");
                    otpInput.requestFocus();
                }
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpDialog.dismiss();
            }
        });
        otpDialog.show();
    }

    /**
     * Posts the OTP to the base URL's ValidateOTP service under the "Send_Login" queue tag. A
     * parsed STCODE of "0" records the OTP status for the session's mobile number and opens the
     * home page; any other code shows STMSG.
     */
    public void validateOtp(final String otp) {
        BasePage.showProgressDialog(getActivity());
        try {
            final String URL = AppConfig.getBaseUrl() + "service.asmx/ValidateOTP";
            StringRequest strRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Response", response);
                            // Once any response arrives, other queued requests carrying the same
                            // tag are cancelled.
                            AppController.getInstance().getRequestQueue().cancelAll("Send_Login");
                            if (response != null && !response.isEmpty()) {
                                try {
                                    // Keeps only the text between the first "{" and the last "}",
                                    // dropping any wrapper around the JSON. For example,
                                    // <string>{"MRRESP":{...}}</string> becomes {"MRRESP":{...}}.
                                    // A body with no braces makes substring throw, which the catch
                                    // below handles.
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d("jsonObject", jsonObject + "");
                                    // STMSG and STCODE are read from the MRRESP object and stored
                                    // in SessionStore before the code is checked.
                                    jsonObject = jsonObject.getJSONObject("MRRESP");
                                    SessionStore.setStatusMessage(jsonObject.getString("STMSG"));
                                    SessionStore.setStatusCode(jsonObject.getString("STCODE"));
                                    if (SessionStore.getStatusCode().equals("0")) {
                                        BasePage.dismissProgressDialog();
                                        AppDatabaseHelper db = new AppDatabaseHelper(getActivity());
                                        Cursor otpUserTable=null;
                                        // A row is added only when none exists for the session's
                                        // mobile number, so repeated validations never duplicate
                                        // it. The next login's lookup then sends a cached value of
                                        // 0.
                                        otpUserTable = db.getRowsWhere(AppDatabaseHelper.otpStatusTable, "MobileNumber", SessionStore.getMobileNumber());
                                        if(otpUserTable != null && otpUserTable.getCount() <= 0) {
                                            db.saveOtpStatus(AppDatabaseHelper.otpStatusTable, SessionStore.getMobileNumber(), "0");
                                        }
                                        otpUserTable.close();
                                        Intent i = new Intent(getActivity(), HomePage.class);
                                        i.putExtra("backpage", "home");
                                        getActivity().startActivity(i);
                                    } else {
                                        BasePage.dismissProgressDialog();
                                        BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), R.drawable.error);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(getActivity(), getActivity().getResources().getString(R.string.inconvinience), R.drawable.error);
                                }
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(getActivity(), getActivity().getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
            ) {
                @Override
                public Map<String, String> getParams() {
                    java.util.Map<String, String> params = new java.util.HashMap<String, String>();
                    params.put(AppConfig.requestTag, RequestBuilder.buildOtpRequest(otp));
                    return params;
                }
            };
            int socketTimeout = AppConfig.timeout;
            // Allows one retry with a backoff multiplier of 1.0. Volley adds the current timeout
            // times the multiplier before retrying, so a 30000 ms timeout becomes 60000 ms for the
            // second attempt.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            strRequest.setRetryPolicy(policy);
            // Queued under the same tag that onResponse cancels.
            AppController.getInstance().addToRequestQueue(strRequest, "Send_Login");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to the superclass; all screen setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
