/*
 * Runs the login screen: onCreate fills the global AppConfig settings, reads the saved credentials
 * and theme from the local database, asks for location plus storage or media permissions, and
 * attaches the form's listeners. Coordinates reach SessionStore either from the last known fix in
 * fetchLastKnownLocation or, when there is none, through EasyLocationUtility in
 * requestLocationPermissions, which keeps only the first update. A tap on the login layout
 * validates both fields, saves or clears the remembered credentials, and builds a request that
 * carries the stored coordinates. It hands that request to sendLoginRequest, whose callback
 * refreshes the push token and then opens the OTP dialog or HomePage.
 */
package com.obnelia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.LoginLib;
import com.norbevel.locationutils.easylocationutility.EasyLocationUtility;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;

import app.resources.RequestBuilder;
import app.callback2.BalanceCallback;
import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.location.easy.callback.LocationRequestListener;
import app.permission.core.listener.PermissionListener2;
import app.permission.core.request.PermissionRequest2;
import app.permission.core.type.PermissionType;
import com.crashlytics.android.Crashlytics;
import app.dashboard.crash.CrashHandler;
import app.login.LoginFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Implements PermissionListener2 so that the library permission request built in
 * requestLocationPermissions, with code 5000, reports its result back to this activity.
 */
public class LoginActivity extends AppCompatActivity implements PermissionListener2 {

    public TextView enquiryView;
    public LinearLayout loginButtonLayout;
    public EditText usernameField,passwordField;
    public TextView forgotPasswordView;
    public TextView footerView;
    public String userId,password,deviceModel,osVersion;
    public Button actionButton;
    public CheckBox rememberCheckBox;
    public BottomNavigationView bottomNavigation;
    public BaseActivity baseActivity;
    public int appVersion;
    public SessionManage sessionManager;
    public File storageDir;
    /**
     * Holds a single quote, a double quote and a space; the password is checked against these
     * while typing and again on submit.
     */
    public char[] forbiddenChars = {'\'','"',' '};
    /**
     * Both cursors are opened and then closed inside onCreate, so outside that method they hold
     * closed cursors.
     */
    public static Cursor savedLoginCursor = null, themeCursor=null;

    /**
     * Starts as the full array chosen in onCreate; fetchLastKnownLocation replaces it with a
     * fine-location-only array before falling back to location updates.
     */
    public String[] permissions;
    public PermissionRequest2 permissionRequest;
    /**
     * Created only in fetchLastKnownLocation when no last known location exists;
     * requestLocationPermissions relies on it being set by then.
     */
    public EasyLocationUtility locationUtility;

    public AppDatabaseHelper databaseHelper = null;

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> perms) {
        // Retries only when the count of granted permissions equals the count requested. For
        // example, one fine-location entry and one grant match, so the retry now finds the
        // permission held and starts updates. A partial grant does nothing.
        int i = permissions.length;
        int j = perms.size();
        if(i==j){

            requestLocationPermissions(permissions);
        }
    }

    public final void requestLocationPermissions(String[] permissions) {

        // When any permission is still missing, a library request with code 5000 is issued and the
        // result arrives through onPermissionsGranted or onPermissionsDenied rather than
        // onRequestPermissionsResult.
        if (!BasePage.hasPermissions(this, permissions)) {
            PermissionRequest2.PermissionBuilder builder = PermissionRequest2.builder()
                    .setActivity(this)
                    .setRequestCode(5000)
                    .setListener(this)
                    .setPermissionType(PermissionType.LOCATION);
            builder.setRationale("Permissions are required for app to work properly");
            permissionRequest = builder.build();
            permissionRequest.request();
        } else {
            if (locationUtility.hasLocationPermission()) {

                // Checks the device location settings before updates are requested.
                locationUtility.checkLocationSettings(1);
                locationUtility.requestLocationUpdates(new LocationRequestListener() {
                    @Override
                    public void onLocationReceived(Location location) {
                        //This callback returns each new location update
                        SessionStore.setLatitude(String.valueOf(location.getLatitude()));
                        SessionStore.setLongitude(String.valueOf(location.getLongitude()));
                        SessionStore.setAccuracy(String.valueOf(location.getAccuracy()));
                        // Stopping here keeps a single reading; the login request later reads
                        // these SessionStore values.
                        locationUtility.stopLocationUpdates();
                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            }
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> perms) {

    }

    /**
     * Must run before setSelectedItemId in onCreate, because that call only reaches showFragment
     * if this listener is already attached.
     */
    @SuppressLint("RestrictedApi")
    public final void setupBottomNavigation() {
        //remove shifting of bottom navigation
        NavShiftHelper.disableShiftMode(bottomNavigation);

        //Implement listener.
        bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        //uncheck all items so no item is selected
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        // Unchecks each item view; the later setSelectedItemId call selects nav_login again.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            item.setChecked(false);
        }
    }


    //Now we create listener for BottomNavigationView:
    BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected( MenuItem item) {
            // Only nav_login is handled. Returning false for any other id means that item is not
            // shown as selected.
            switch (item.getItemId()) {
                case R.id.nav_login:
                    showFragment();
                    return true;
                default: return false;
            }
        }
    };

    public final void showFragment() {
        LoginFragment fragment = new LoginFragment();
        androidx.fragment.app.FragmentManager f = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = f.beginTransaction();
        // replace removes whatever fragment the container already holds, so selecting the item
        // again swaps in a new LoginFragment instead of stacking another one.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Switches off the bottom bar's shifting mode by writing a private field through reflection.
     * If that field is absent, the exception is logged and the bar keeps its default behaviour.
     */
    public static class NavShiftHelper {

        @SuppressLint("RestrictedApi")
        public static void disableShiftMode(BottomNavigationView view) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                // Restores the accessibility flag once the value has been written.
                shiftingMode.setAccessible(false);
                // Applies each item's checked state from its menu data again, so the views redraw
                // under the new mode.
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (NoSuchFieldException e) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
            } catch (IllegalAccessException e) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
            }
        }
    }



    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every findViewById call below relies on the login layout being set first.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        // Installs the crash handler only when the current default is not already one, so a
        // recreated activity does not replace it again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this,"LoginActivity"));
        }

        AppConfig.setCodeVersion(24);
        AppConfig.setAppName(BaseActivity.appName);
        AppConfig.setDatabasePath(BaseActivity.databasePath);
        AppConfig.setDisplayName(getResources().getString(R.string.app_name));
        // Uses the portal.url system property when it is set, otherwise the literal default.
        AppConfig.setBaseUrl(System.getProperty("portal.url", "https://www.recharge-portal.example/mRechargeWSA/"));
        AppConfig.setAppIcon(R.drawable.icon);
        AppConfig.setVersion("5.4");
        AppConfig.setPackageName("com.obnelia");

        databaseHelper = new AppDatabaseHelper(this);
        // Prunes the old chat table before the cursors below are read.
        databaseHelper.deleteOldMessages(AppDatabaseHelper.oldChatTable, -24);

        // Both cursors are read further down in onCreate and closed right after use.
        savedLoginCursor = databaseHelper.getAllRows(AppDatabaseHelper.userInfoTable);
        themeCursor = databaseHelper.getAllRows(AppDatabaseHelper.themeInfoTable);

        baseActivity = new BaseActivity();

        deviceModel = String.valueOf(android.os.Build.MODEL);
        osVersion = String.valueOf(android.os.Build.VERSION.RELEASE);

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        //To use BottomNavigationView, add the following two lines of code or you can put them inside setupBottomNavigation():
        setupBottomNavigation();
        //Set selected menu item programmatically:
        bottomNavigation.setSelectedItemId(R.id.nav_login);
        // reset and clearAnimation make the bounce start from the beginning each time the activity
        // is created.
        Animation aniFadeIn = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.scal); //Bounce
        aniFadeIn.reset();
        ImageView p=(ImageView)findViewById(R.id.item_image);
        p.clearAnimation();
        p.startAnimation(aniFadeIn);

        loginButtonLayout = (LinearLayout) findViewById(R.id.btn);
        usernameField = (EditText) findViewById(R.id.username);
        passwordField = (EditText) findViewById(R.id.password);
        enquiryView = (TextView) findViewById(R.id.enquiry);
        forgotPasswordView = (TextView) findViewById(R.id.forgot_password);
        rememberCheckBox = (CheckBox) findViewById(R.id.chkRem);
        footerView = (TextView) findViewById(R.id.footer_login);

        // On Android 13 and newer the array asks for notification and media-image access, and
        // below that for external storage read and write. Both arrays begin with fine and coarse
        // location, which fetchLastKnownLocation requires.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){

            permissions = new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES};

        } else {

            permissions = new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

        }

        // Missing permissions open the system dialog with request code 1, and
        // onRequestPermissionsResult then calls fetchLastKnownLocation. When all permissions are
        // already held, the location is fetched at once.
        if(!BasePage.hasPermissions(this,permissions)){

            ActivityCompat.requestPermissions(this, permissions,
                    1);

        }else{
            fetchLastKnownLocation();

        }

        footerView.setText("Version : "+AppConfig.getVersion());
        enquiryView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(LoginActivity.this, Enquiry.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        if ("https://www.recharge-portal.example/mRechargeWSA/".toLowerCase().contains("www.partner-one.example") || "https://www.recharge-portal.example/mRechargeWSA/".toLowerCase().contains("www.partner-two.example") || "https://www.recharge-portal.example/mRechargeWSA/".toLowerCase().contains("www.partner-three.example") ) {
            actionButton.setVisibility(View.GONE);
        }

        BaseActivity.visibleFlag = true;
        BaseActivity.enabledFlag = true;

        sessionManager = new SessionManage(this);

        // The whole current text is scanned after each change. Typing "ab c" shows the error
        // dialog on the space, and the dialog shows again on every later change while the space
        // remains.
        passwordField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Boolean violate = false;
                String source = s.toString();
                for (char ch : forbiddenChars) {
                    String chText = Character.toString(ch);
                    if(source.contains(chText)){
                        violate = true;
                    }
                }
                if(violate) {
                    BasePage.showErrorDialog(LoginActivity.this,getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                }

            }
        });

        //create the app folder in storage
        storageDir = baseActivity.getStorageDirectory();
        // The path is the storage directory plus "/" plus the configured folder name. When mkdirs
        // returns false on the first try, it is called once more.
        File folder = new File(storageDir.getAbsoluteFile() + "/" + AppConfig.getFolderName());
        if (!folder.exists()) {
            boolean success = folder.mkdirs(); // Directory Created Here.
            if(!success){
                folder.mkdirs();
            }
        }

        // Only the first row is read. The login handler clears the table before each save, and the
        // remember box is ticked so a plain submit keeps the saved credentials.
        if (savedLoginCursor != null && savedLoginCursor.getCount() > 0) {
            savedLoginCursor.moveToFirst();
            userId = savedLoginCursor.getString(savedLoginCursor.getColumnIndex("UserID"));
            password = savedLoginCursor.getString(savedLoginCursor.getColumnIndex("Password"));

            usernameField.setText(userId);
            passwordField.setText(password);
            rememberCheckBox.setChecked(true);
        }
      savedLoginCursor.close();


      // moveToFirst is false on an empty cursor, so AppConfig.themeName keeps its prior value.
      if(themeCursor != null && themeCursor.moveToFirst()) {
          AppConfig.themeName = themeCursor.getString(themeCursor.getColumnIndex("Themename"));
      }
      themeCursor.close();

      // shows the password as plain text while the right drawable is pressed
      passwordField.setOnTouchListener(new View.OnTouchListener() {
          // Index 2 of getCompoundDrawables is the right-hand drawable. If the field's right edge
          // is at 1000 and the drawable is 60 wide, a press at x 940 or more shows plain text and
          // the matching release masks it again.
          public boolean onTouch(View v, MotionEvent event) {

                  if(event.getAction() == MotionEvent.ACTION_UP) {
                      if(event.getRawX() >= (passwordField.getRight() - passwordField.getCompoundDrawables()[2].getBounds().width())) {
                          passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                          return true;
                      }
                  }
                  else if (event.getAction() == MotionEvent.ACTION_DOWN)
                  {
                      if(event.getRawX() >= (passwordField.getRight() - passwordField.getCompoundDrawables()[2].getBounds().width())) {
                          passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
                          return true;
                      }
                  }
              // Touches outside the drawable return false, so normal cursor placement and focus
              // still happen.
              return false;
          }
      });

      loginButtonLayout.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {

              // Checks run in order: empty user id, empty password, forbidden password characters,
              // then a non letter-or-digit user id. The first failure sets an error on its field,
              // moves focus there and stops the click.
              int TextLenth = 0;
              if (usernameField.getText().toString().length() == 0) {
                  usernameField.setError(getResources().getString(R.string.plsenteruseid));
                  usernameField.requestFocus();

              } else {
                  if (passwordField.getText().toString().length() == 0) {
                      passwordField.setError(getResources().getString(R.string.plsenterpassword));
                      passwordField.requestFocus();
                  } else {

                      TextLenth = passwordField.getText().toString().length();
                      if (TextLenth > 0) {
                          String source = passwordField.getText().toString();
                          for (char ch : forbiddenChars) {
                              String chText = Character.toString(ch);
                              if (source.contains(chText)) {
                                  passwordField.setError(getResources().getString(R.string.pwd_errormsg));
                                  passwordField.requestFocus();
                                  return;
                              }

                          }
                      }
                      if (usernameField.getText().toString().length() != 0) {

                          Boolean uidviolate = false;
                          int cntChar = usernameField.getText().toString().length();
                          if (cntChar > 0) {
                              String source = usernameField.getText().toString();

                              // Character.isLetterOrDigit accepts Unicode letters and digits, so
                              // "user_1" fails on the underscore while "Ünal9" passes.
                              for (int i = 0; i < source.length(); i++){
                                  if (!Character.isLetterOrDigit(source.charAt(i)))
                                      uidviolate = true;
                              }

                              if (uidviolate) {
                                  usernameField.setError(getResources().getString(R.string.uid_error));
                                  usernameField.requestFocus();
                                  return;
                              }

                          }
                      }

                      // Either way the table is cleared first, so at most the current pair is
                      // saved. Submitting with the box unticked forgets earlier saved credentials.
                      if (rememberCheckBox.isChecked() == true) {
                          databaseHelper.clearTable(AppDatabaseHelper.userInfoTable);
                          databaseHelper.saveUser(usernameField.getText().toString(), passwordField.getText().toString());
                      } else {
                          databaseHelper.clearTable(AppDatabaseHelper.userInfoTable);
                      }

                        // The click stores these fields because sendLoginRequest passes userId and
                        // password to LoginLib directly.
                        userId = usernameField.getText().toString();
                        password = passwordField.getText().toString();

                            // The request is built and sent only when BasePage.isNetworkConnected
                            // reports a connection; otherwise the internet error dialog appears.
                            if(BasePage.isNetworkConnected(LoginActivity.this)){

                                int pwcstatus = 0;
                                // pwcstatus is 0 when otpStatusTable has a row whose MobileNumber
                                // equals the entered user id, and 1 when it has none or the cursor
                                // is null.
                                Cursor cursor = databaseHelper.getRowsWhere(AppDatabaseHelper.otpStatusTable, "MobileNumber", userId);
                                if (cursor != null && cursor.getCount() > 0) {
                                    pwcstatus = 0;
                                } else {
                                    pwcstatus = 1;
                                }

                                // Uses whatever latitude and longitude SessionStore holds at this
                                // moment, whether they came from the last known fix or from a
                                // location update.
                                String loginrequest = RequestBuilder.buildLoginRequest(userId,password,deviceModel,osVersion,appVersion,pwcstatus,SessionStore.getLatitude(),SessionStore.getLongitude());
                                if(cursor!=null)
                                    cursor.close();

                                sendLoginRequest(LoginActivity.this, loginrequest,"DoLogin");

                            }else{
                                BasePage.showErrorDialog(LoginActivity.this,getResources().getString(R.string.checkinternet), R.drawable.error);
                            }
                    }
                }
          }
        });

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                LoginActivity.this.finish();
                final Intent goForget = new Intent(LoginActivity.this, ForgetPwd.class);
                LoginActivity.this.startActivityForResult(goForget, 1);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens BaseActivity.siteUrl with whichever app handles a view intent.
                final Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(BaseActivity.siteUrl));
                startActivity(intentWeb);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // No uses a null listener and only closes the dialog. Yes launches the home screen and
        // finishes this activity.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Do you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }).create().show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any progress dialog that is showing when the screen is paused.
        BasePage.dismissProgressDialog();
    }


    /*
     *	Open Enquiry Page
     */

    public void openEnquiry(View V) {

        startActivity(new Intent(this, Enquiry.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    public void sendLoginRequest(Context context, String strRequest,final String strApi) {

        // userId and password come from the fields set in the login click handler, so this must
        // run after that handler has filled them.
        new LoginLib(this).sendLoginRequest("121",strApi,userId,password,strRequest,"","",new BalanceCallback() {
                @Override
            public void onResult(String receivedData) {
                try {

                    // "0" is the only result treated as success. Any other value dismisses the
                    // progress dialog and shows SessionStore's status message.
                    if (receivedData.equalsIgnoreCase("0")) {

                        // With no saved token status, the current push token is saved and the
                        // device session synced if the token is non-empty. A token that differs
                        // from SessionStore's device id is refreshed and synced the same way, and
                        // a matching token skips the sync. A failed sync shows an error but login
                        // still proceeds.
                        if (!sessionManager.getTokenStatus()) {

                            sessionManager.saveTokenKey(FirebaseInstanceId.getInstance().getToken());

                            if (!sessionManager.getTokenKey().isEmpty()){
                                try {
                                    new BasePage().syncDeviceSession(LoginActivity.this, sessionManager, false, false);
                                } catch (Exception syncEx) {
                                    syncEx.printStackTrace();
                                    Crashlytics.logException(syncEx);
                                    BasePage.showErrorDialog(LoginActivity.this,getResources().getString(R.string.error_occured),R.drawable.error);
                                }
                            }

                        } else if (!sessionManager.getTokenKey().equals(SessionStore.getDeviceId())) {
                            sessionManager.saveTokenKey(FirebaseInstanceId.getInstance().getToken());
                            if (!sessionManager.getTokenKey().isEmpty()){
                                try {
                                    new BasePage().syncDeviceSession(LoginActivity.this, sessionManager, false, false);
                                } catch (Exception syncEx) {
                                    syncEx.printStackTrace();
                                    Crashlytics.logException(syncEx);
                                    BasePage.showErrorDialog(LoginActivity.this,getResources().getString(R.string.error_occured),R.drawable.error);
                                }
                            }
                        }

                        BasePage.dismissProgressDialog();

                        // An OTP flag of 1 opens a LoginOTP dialog that cannot be cancelled,
                        // through the platform fragment manager rather than the support one. Any
                        // other value opens HomePage with backpage set to home.
                        if (SessionStore.getOtpFlag() == 1) {
                            FragmentManager fm = getFragmentManager();
                            LoginOTP oopfragment = new LoginOTP();
                            oopfragment.setCancelable(false);
                            oopfragment.show(fm, "dialog");

                        } else {
                            final Intent openPage = new Intent(LoginActivity.this, HomePage.class);
                            openPage.putExtra("backpage", "home");
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            startActivity(openPage);
                        }
                    } else {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(LoginActivity.this,SessionStore.getStatusMessage(),R.drawable.error);
                    }
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                    ex.printStackTrace();
                    BasePage.showErrorDialog(LoginActivity.this,getResources().getString(R.string.error_occured),R.drawable.error);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only code 1 from onCreate, and fetchLastKnownLocation runs whatever the user
        // chose, since it checks the permissions itself. The library request uses 5000 and returns
        // through PermissionListener2 instead.
        if (requestCode == 1) {
            fetchLastKnownLocation();
        }
    }

    public final void fetchLastKnownLocation() {

        // Both fine and coarse location must be granted, otherwise nothing is fetched and
        // SessionStore stays as it was.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);

            // With enabledOnly false, the best match for coarse accuracy with no cost allowed is
            // returned even if that provider is disabled. getLastKnownLocation returns null when
            // no cached fix exists.
            String provider = locationManager.getBestProvider(criteria, false);
            Location LocationRequest = locationManager.getLastKnownLocation(provider);
            if (LocationRequest != null) {
                SessionStore.setLongitude("" + LocationRequest.getLongitude());
                SessionStore.setLatitude("" + LocationRequest.getLatitude());
                SessionStore.setAccuracy("" + LocationRequest.getAccuracy());
            } else {

                // When there is no cached fix, updates are started instead. The permission check
                // above has already passed, so requestLocationPermissions normally goes straight
                // to the utility's update request.
                locationUtility = new EasyLocationUtility(this);
                permissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
                requestLocationPermissions(permissions);

            }

        }

    }
}
