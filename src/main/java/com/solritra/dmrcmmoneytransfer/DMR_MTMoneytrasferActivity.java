/*
 * Runs a money-transfer screen with three bottom-navigation tabs: send money, beneficiary list and
 * add beneficiary. Each tab swaps a new fragment into the container. Fragments call back into the
 * activity. onOperatorSelected fills one shared send-details view and opens it in a bottom dialog.
 * Its Send button checks the amount and SMS pin, then requestTransactionCharge posts a charge
 * request whose reply goes to TransactionChargeCallback. showOtpDialog collects an OTP and hands
 * it to submitMoneyTransfer, together with the reference that generateOtp stored. Location values
 * live in SessionStore; onCreate fills them through permission requests and loadLastKnownLocation
 * when any of them is empty.
 */
package com.solritra.dmrcmmoneytransfer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norvalia.BasePage;
import com.norbevel.locationutils.easylocationutility.EasyLocationUtility;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;

import androidx.fragment.app.FragmentTransaction;

import app.dmr.transfer.R;
import app.drawables.TransferPrefs;
import g.r.b.callbacks.TransferListener;
import app.location.easy.callback.LocationRequestListener;
import app.permission.core.listener.PermissionListener2;
import app.permission.core.request.PermissionRequest2;
import app.permission.core.type.PermissionType;
import app.dmr.beneficiary.AddBeneficiaryFragment;
import app.dmr.beneficiary.DmrBeneficiaryListFragment;
import app.dmr.beneficiary.DmrSendMoneyFragment;
import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.common.SessionStore;
import com.androidnetworking.interfaces.StringRequestListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Fragments reach this activity through the TransferListener callbacks (onTabSelected,
 * onDataLoaded, onOperatorSelected). The permission builder in ensurePermissions reports back
 * through onPermissionsGranted and onPermissionsDenied.
 */
public class DMR_MTMoneytrasferActivity extends AppCompatActivity implements TransferListener, PermissionListener2 {

    public BasePage basePage;
    public BottomNavigationView navigationView;
    /**
     * Built anew by each onOperatorSelected call, always around the same sendDetailView. Both the
     * cancel button and showOtpDialog dismiss it, so it must exist before either of them runs.
     */
    public com.github.javiersantos.bottomdialogs.BottomDialog sendDialog;
    public String logTag = DMR_MTMoneytrasferActivity.class.getSimpleName();

    /**
     * Inflated once in setupBottomNavigation and reused by every send dialog. Its inputs keep
     * their text between dialogs unless the cancel button or a successful transfer clears them.
     */
    public View sendDetailView;

    public RadioButton neftRadio, impsRadio;

    public TransferPrefs prefs;
    public TextInputEditText pinInput, amountInput;

    /**
     * Set from the chosen beneficiary in onOperatorSelected and sent as RNO in both the charge
     * request and the transfer request. It stays empty until a beneficiary is picked.
     */
    public String recipientId = "";
    public String recipientName = "";
    public String accountNumber = "";
    public String bankName = "";
    public String mobileNumber = "";
    public static String pendingMobileNo = "";
    public static String pendingAccountNo = "";
    public static String pendingRecipientName = "";
    public static String pendingBankName = "";
    public static String pendingAmount = "";
    /**
     * Sender details shown by DmrSendMoneyFragment. The customer login reply fills them, either in
     * DMRCMMTSend or DMRCMHome before this screen opens or in the fragment's own request; nothing
     * writes senderUsed, so it stays empty.
     */
    public static String senderName = "";
    public static String senderMobile = "";
    public static String senderLimit = "";
    public static String senderRemaining = "";
    public static String senderUsed = "";

    public TextView recipientNameView, recipientAccountView, senderBankView;
    public Dialog otpDialog;
    /**
     * Written by generateOtp when the server returns STCODE 0, and sent as OTPREF by
     * submitMoneyTransfer. A resend overwrites it, so only the reference of the latest OTP goes
     * out.
     */
    public static String otpReference = "";
    public PermissionRequest2 permissionHelper;
    public EasyLocationUtility locationUtility;
    public String lastStatusMessage;
    public Beneficiary selectedBeneficiary;
    /**
     * Holds both location permissions after onCreate. loadLastKnownLocation narrows it to fine
     * location only before calling ensurePermissions, and onPermissionsGranted compares its length
     * with the list of granted permissions.
     */
    public String[] permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmrcm_moneytransfer_activity);

        // Instance used to set the home title for the selected tab. The other BasePage helpers in
        // this class are called statically.
        basePage = new BasePage();
        new DMRCMBasePage();
        // Source of the IMPS and NEFT status flags, the sender mobile number and the
        // location-required flag. Each lookup falls back to 0 or an empty string when its key is
        // absent.
        prefs = new TransferPrefs(this);
        //To initialize bottom navigation view
        navigationView = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        //To select menu view listener with fragment manipulation
        setupBottomNavigation();

        Intent intent = getIntent();
        intent.getStringExtra("mobileno");


        TextView hometitle = (TextView) findViewById(R.id.hometitle);
        // Service type "2" picks the dmt4 string and "5" picks dmt5. Any other value shows the
        // literal "DMT".
        hometitle.setText((AppConfig.serviceType.equals("2")) ? getResources().getString(R.string.dmt4) : (AppConfig.serviceType.equals("5")) ? getResources().getString(R.string.dmt5) : "DMT");


        permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // Location is fetched only when at least one of the three session values is empty. When
        // all three are already set, no permission request or location read happens.
        if (SessionStore.getLongitude().isEmpty() || SessionStore.getLatitude().isEmpty() || SessionStore.getAccuracy().isEmpty()) {
            if (!BasePage.hasPermissions(this, permissions)) {
                // Request code 1. onRequestPermissionsResult loads the location once the user
                // answers this request.
                ActivityCompat.requestPermissions(this, permissions, 1);
            } else {
                loadLastKnownLocation();
            }
        }
        // requireNonNull throws a NullPointerException when the launching intent lacks a "page"
        // extra, so every caller must supply one.
        String selectedTab = Objects.requireNonNull(intent.getStringExtra("page"));

        // To check direct selected tab
        switch (selectedTab) {
            case "sendmoney":
                // setSelectedItemId fires the listener installed by setupBottomNavigation, which
                // attaches the matching fragment. setupBottomNavigation must therefore run before
                // this switch. An unknown page value falls to default, which selects no item and
                // attaches no fragment here.
                navigationView.setSelectedItemId(R.id.nav_sendmoney);
                basePage.setHomeTitle((AppConfig.serviceType.equals("2")) ? getResources().getString(R.string.dmt4) : ((AppConfig.serviceType.equals("5")) ? getResources().getString(R.string.dmt5) : "DMT"));

                break;
            case "benificarylist":
                navigationView.setSelectedItemId(R.id.nav_benificarylist);
                basePage.setHomeTitle((AppConfig.serviceType.equals("2")) ? getResources().getString(R.string.dmt4) : ((AppConfig.serviceType.equals("5")) ? getResources().getString(R.string.dmt5) : "DMT"));

                break;
            case "addbeneficary":
                navigationView.setSelectedItemId(R.id.nav_addbeneficary);
                basePage.setHomeTitle((AppConfig.serviceType.equals("2")) ? getResources().getString(R.string.dmt4) : ((AppConfig.serviceType.equals("5")) ? getResources().getString(R.string.dmt5) : "DMT"));

                break;
            default:
                break;
        }
    }

    //To select bottom fragment
    @Override
    public void onTabSelected(int position) {
        // Positions 0, 1 and 2 map to send money, beneficiary list and add beneficiary. Other
        // positions do nothing. The selection goes through the navigation listener, which replaces
        // the fragment in the container.
        if (position == 0) {
            navigationView.setSelectedItemId(R.id.nav_sendmoney);
        } else if (position == 1) {
            navigationView.setSelectedItemId(R.id.nav_benificarylist);
        } else if (position == 2) {
            navigationView.setSelectedItemId(R.id.nav_addbeneficary);

        }
    }

    /**
     * The lint warning is suppressed because the body checks both permissions itself before
     * reading any location.
     */
    @SuppressLint("MissingPermission")
    public final void loadLastKnownLocation() {
        // Both fine and coarse permission must be granted. Otherwise the method returns without
        // storing anything.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // Coarse accuracy with cost not allowed. Passing false to getBestProvider lets it
            // return a provider even when that provider is disabled.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String bestProvider = locationManager.getBestProvider(criteria, false);
            Location location = locationManager.getLastKnownLocation(bestProvider);
            if (location != null) {
                // Values are stored as strings through concatenation with "", so a longitude of
                // 77.5946 is stored as "77.5946".
                SessionStore.setLongitude(location.getLongitude() + "");
                SessionStore.setLatitude(location.getLatitude() + "");
                SessionStore.setAccuracy(location.getAccuracy() + "");
                return;
            } else {
                // No cached fix exists, so the method falls back to live updates.
                // ensurePermissions uses this utility in its granted branch, so it must be created
                // before that call.
                locationUtility = new EasyLocationUtility(this);
                // Narrowed to fine location only. onPermissionsGranted later compares the granted
                // list against this one-element array.
                permissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                };

                ensurePermissions(permissions);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    public final void setupBottomNavigation() {
        // Turns off the shifting layout so each item shows its label; see ShiftModeHelper.
        ShiftModeHelper.disableShiftMode(navigationView);
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Attach the fragment that belongs to the selected item
                int itemId = item.getItemId();
                // Returning true for a known item marks it as selected. Returning false for any
                // other id leaves the selection unchanged.
                if (itemId == R.id.nav_sendmoney) {
                    showSendMoneyFragment();
                    return true;
                }
                if (itemId == R.id.nav_benificarylist) {
                    showBeneficiaryListFragment();
                    return true;
                }
                if (itemId == R.id.nav_addbeneficary) {
                    showAddBeneficiaryFragment();
                    return true;
                }
                return false;
            }
        });

        // Clear the checked state of every menu item
        final BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        // Unchecks every item view, so no tab looks selected until onCreate picks one from the
        // "page" extra.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            final BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setChecked(false);
        }

        // Inflation and button wiring run inside one try. Any exception shows the common error
        // dialog instead of crashing the screen.
        try {

            // Inflate the send details view shown in the bottom dialog

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the view is not attached here. It becomes the custom
            // view of each bottom dialog built in onOperatorSelected.
            sendDetailView = inflater.inflate(R.layout.dmrcm__send_detail_custom_view, null);

            Button cancel = (Button) sendDetailView.findViewById(R.id.bottomDialog_cancel);

            Button send = (Button) sendDetailView.findViewById(R.id.bottomDialog_send);


            amountInput = (TextInputEditText) sendDetailView.findViewById(R.id.send_amount);

            pinInput = (TextInputEditText) sendDetailView.findViewById(R.id.smsPin);

            neftRadio = (RadioButton) sendDetailView.findViewById(R.id.radioNEFT);

            impsRadio = (RadioButton) sendDetailView.findViewById(R.id.radioIMPS);
            recipientNameView = (TextView) sendDetailView.findViewById(R.id.summary_recepient_name);
            recipientAccountView = (TextView) sendDetailView.findViewById(R.id.summary_recepient_acno);
            senderBankView = (TextView) sendDetailView.findViewById(R.id.sender_bank);

            // To listen on send button click
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A flag value of 0 means that mode is off, and a missing key also reads as 0.
                    // Only when both IMPS and NEFT are off is the send blocked.
                    if (prefs.getInt(TransferPrefs.impsStatusKey, 0) == 0 && prefs.getInt(TransferPrefs.neftStatusKey, 0) == 0) {
                        BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, "Temporary Services Not Available", R.drawable.error);
                        return;
                    }

                    String amount = amountInput.getText().toString();
                    String pin = pinInput.getText().toString();
                    // Only emptiness is checked here. No numeric check is made, so the amount text
                    // is sent as typed.
                    if (amount.length() <= 0) {
                        BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, "Kindly Enter Amount", R.drawable.error);
                        return;
                    }

                    // The typed pin must equal the stored SMS password exactly, with no trimming.
                    if (!pin.equals(SessionStore.getSmsPassword())) {
                        BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, "Kindly Check SMS Pin", R.drawable.error);
                        return;

                    }
                    // IMPS maps to mode 1 and anything else to 2. For example, with NEFT checked,
                    // impsRadio.isChecked() is false and mode becomes 2.
                    int mode = impsRadio.isChecked() ? 1 : 2;
                    requestTransactionCharge(amount, mode);
                }
            });

            // To close on cancel button click
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the form so the next onOperatorSelected starts blank, and restores
                    // IMPS as the checked option.
                    selectedBeneficiary = null;
                    amountInput.setText("");
                    pinInput.setText("");
                    recipientNameView.setText("");
                    recipientAccountView.setText("");
                    impsRadio.setChecked(true);
                    // sendDialog is only assigned in onOperatorSelected. The cancel button can
                    // only be reached after that, since this view is shown only by that dialog.
                    sendDialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.showToastDialog(this, getResources().getString(R.string.common_error), R.drawable.error);
        }
    }

    /**
     * To show beneficiary list fragment when clicking on
     * bottom navigation named benificary respectively
     **/

    public final void showBeneficiaryListFragment() {
        // replace removes whatever fragment the container holds. Each call builds a new instance,
        // so no fragment state carries over between tab switches. commit runs the transaction
        // asynchronously.
        DmrBeneficiaryListFragment fragment = new DmrBeneficiaryListFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * To show add beneficiary fragment when clicking on
     * bottom navigation named add benificary respectively
     **/

    public final void showAddBeneficiaryFragment() {
        // Same replace-and-commit pattern as the other tab methods, with a new
        // AddBeneficiaryFragment each time.
        AddBeneficiaryFragment fragment = new AddBeneficiaryFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * To show send money when clicking on
     * bottom navigation named send money respectively
     **/

    public final void showSendMoneyFragment() {

        // Also reached through onTabSelected(0) after a successful transfer, which returns the
        // user to the send tab.
        DmrSendMoneyFragment fragment = new DmrSendMoneyFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Requests the location permissions when they are missing,
     * otherwise reads the current location once.
     **/

    public final void ensurePermissions(String[] permissions) {
        // The missing-permission branch asks through the builder with request code 5000. The
        // result arrives in onPermissionsGranted or onPermissionsDenied, and a full grant
        // re-enters this method through the else branch.
        if (!BasePage.hasPermissions(this, permissions)) {
            // Permissions are not granted, request them
            PermissionRequest2.PermissionBuilder permissionBuilder = PermissionRequest2.builder()
                    .setActivity(this)
                    .setRequestCode(5000)
                    .setListener(this)
                    .setPermissionType(PermissionType.LOCATION);
            permissionBuilder.setRationale("Permissions are required for app to work properly");
            permissionHelper = permissionBuilder.build();
            // Launches the request built above. Control does not wait here; the answer arrives
            // later through the listener set on the builder.
            permissionHelper.request();

        } else {
            // locationUtility is created in loadLastKnownLocation just before that method calls
            // here. onPermissionsGranted re-enters only after that point.
            if (locationUtility.hasLocationPermission()) {

                locationUtility.checkLocationSettings(1);
                // The first location received writes latitude, longitude and accuracy to
                // SessionStore.
                locationUtility.requestLocationUpdates(new LocationRequestListener() {
                    @Override
                    public void onLocationReceived(Location location) {

                        SessionStore.setLatitude(String.valueOf(location.getLatitude()));
                        SessionStore.setLongitude(String.valueOf(location.getLongitude()));
                        SessionStore.setAccuracy(String.valueOf(location.getAccuracy()));
                        // Stopping updates after the first fix keeps a single reading instead of
                        // overwriting the stored values again.
                        locationUtility.stopLocationUpdates();
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
        // Re-enters ensurePermissions only when every entry in the current array was granted. For
        // example, one permission requested and one granted gives 1 == 1. A partial grant does
        // nothing.
        if (permissions.length == grantedPermissions.size()) {
            ensurePermissions(permissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions) {


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // Request code 1 is the one sent from onCreate. loadLastKnownLocation rechecks both grants
        // itself, so a denial ends there without reading any location.
        if (requestCode == 1) {
            loadLastKnownLocation();
        }
    }

    /**
     * To select Mode and get Transaction charges  using DMRCMN_GetTransactionCharge request.
     **/

    public final void requestTransactionCharge(String amount, int mode) {
        // The progress dialog shown below stays up while the request runs. The catch dismisses it
        // when building or posting the request throws.
        try {
            BasePage.showProgressDialog(this);
            // The request carries the agent login (MOBILENO, SMSPWD), the sender mobile from prefs
            // as CM, the recipient id, amount, mode (1 IMPS, 2 NEFT), service type, the bank id
            // chosen in DMRCMMTSend and the session location. The second argument names the SOAP
            // operation.
            String mrReq = BasePage.buildSoapRequest("<MRREQ>" +
                    "<REQTYPE>DMRGTC</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                    "<CM>" + prefs.getString(TransferPrefs.senderMobNoKey, "") + "</CM>" +
                    "<RNO>" + recipientId + "</RNO>" +
                    "<AMT>" + amount + "</AMT>" +
                    "<MODE>" + mode + "</MODE>" +
                    "<SPTP>" + AppConfig.serviceType + "</SPTP>" +
                    "<BNKPP>" + DMRCMMTSend.selectedBankId + "</BNKPP>" +
                    "<LT>" + SessionStore.getLatitude() + "</LT>" +
                    "<LG>" + SessionStore.getLongitude() + "</LG>" +
                    "<GAC>" + SessionStore.getAccuracy() + "</GAC>" +
                    "</MRREQ>", "DMRCMN_GetTransactionCharge");

            // All calls in this class post to the same AppService.asmx endpoint under the
            // configured base URL, with a SOAP 1.2 content type.
            com.androidnetworking.common.ANRequest.PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(mrReq.getBytes());
            // The tag names this request within the networking library, with the same value as the
            // SOAP operation.
            request.setTag("DMRCMN_GetTransactionCharge");
            request.setPriority(com.androidnetworking.common.Priority.HIGH);

            // The callback receives this activity together with the mode and amount, along with
            // the server's reply.
            request.build().getAsString(new TransactionChargeCallback(DMR_MTMoneytrasferActivity.this, mode, amount));
        } catch (Exception e) {
            BasePage.dismissProgressDialog();
            e.printStackTrace();
        }

    }


    /**
     * Posts the actual transfer (REQTYPE DMRTR) with the typed OTP, the stored otpReference and
     * the given KYC type. showOtpDialog calls it with KYC type 2.
     */
    public final void submitMoneyTransfer(String amount, int mode, String otp, int kycType, String pid) {
        try {
            // When prefs mark location as required (flag 1), any empty location value stops the
            // method before a network call. With the flag at 0, empty values are sent as they are.
            if (prefs.getInt(TransferPrefs.locationEnableKey, 0) == 1 && (SessionStore.getAccuracy().isEmpty() || SessionStore.getLongitude().isEmpty() || SessionStore.getLatitude().isEmpty())) {
                BasePage.showToastDialog(this, "Location detail not found", R.drawable.error);
                return;
            }
            BasePage.showProgressDialog(this);
            // TTYP carries the mode chosen in the send dialog (1 IMPS, 2 NEFT). OTP holds the code
            // typed in showOtpDialog, and OTPREF holds the reference generateOtp received for it.
            String mrReq = BasePage.buildSoapRequest("<MRREQ>" +
                    "<REQTYPE>DMRTR</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                    "<CM>" + prefs.getString(TransferPrefs.senderMobNoKey, "") + "</CM>" +
                    "<RNO>" + recipientId + "</RNO>" +
                    "<AMT>" + amount + "</AMT>" +
                    "<TTYP>" + mode + "</TTYP>" +
                    "<LG>" + SessionStore.getLongitude() + "</LG>" +
                    "<LT>" + SessionStore.getLatitude() + "</LT>" +
                    "<GAC>" + SessionStore.getAccuracy() + "</GAC>" +
                    "<GI></GI>" +
                    "<TMOD>APP</TMOD>" +
                    "<SPTP>" + AppConfig.serviceType + "</SPTP>" +
                    "<BNKPP>" + DMRCMMTSend.selectedBankId + "</BNKPP>" +
                    "<OTP>" + otp + "</OTP>" +
                    "<OTPREF>" + otpReference + "</OTPREF>" +
                    "<PID></PID>" +
                    "<KYCTYPE>" + kycType + "</KYCTYPE>" +
                    "</MRREQ>", "DMRCMN_TransactionRequest");

            // Connect, read and write timeouts of three minutes each, longer than OkHttp's
            // 10-second defaults, so a slow transfer reply is still awaited.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            com.androidnetworking.common.ANRequest.PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(mrReq.getBytes());
            request.setTag("DMRCMN_TransactionRequest");
            request.setPriority(com.androidnetworking.common.Priority.HIGH);
            // The custom client applies only to this request. The other requests in this class use
            // the library's default client.
            request.setOkHttpClient(client);
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    // A non-zero code comes with an error body, so code, body and detail are
                    // logged. Otherwise only the detail is logged.
                    if (error.getErrorCode() != 0) {
                        Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                    } else {
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                    }
                    BasePage.dismissProgressDialog();
                    BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                }

                @Override
                public void onResponse(String response) {
                    // An empty response dismisses the progress dialog and shows the common error.
                    if (!response.isEmpty()) {
                        try {
                            // The reply is a SOAP envelope with JSON inside. Everything from the
                            // first "{" to the last "}" is kept, so "<r>{"MRRESP":{...}}</r>"
                            // becomes "{"MRRESP":{...}}". With no brace, indexOf returns -1,
                            // substring throws and the catch shows the common error.
                            String filteredResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject obj = new JSONObject(filteredResponse);
                            Log.d(logTag, obj + "");

                            JSONObject jsonObject = obj.getJSONObject("MRRESP");
                            // STCODE 0 means success. Any other value is shown to the user as the
                            // server's STMSG.
                            int status = jsonObject.getInt("STCODE");
                            // Dismissed before branching, so both the success path and the failure
                            // path close the progress dialog.
                            BasePage.dismissProgressDialog();
                            if (status == 0) {
                                BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, jsonObject.getString("STMSG"), R.drawable.success);
                                // The session stores the new balance, discount and outstanding
                                // amounts from the same reply.
                                SessionStore.setBalance(jsonObject.getString("BALANCE"));
                                SessionStore.setDiscountBalance(jsonObject.getString("DISCOUNT"));
                                SessionStore.setOutstanding(jsonObject.getString("OS"));

                                // Clears the shared send view so the next beneficiary starts with
                                // an empty form and IMPS checked.
                                recipientNameView.setText("");
                                recipientAccountView.setText("");
                                impsRadio.setChecked(true);
                                amountInput.setText("");
                                pinInput.setText("");
                                // otpDialog exists only once showOtpDialog has run, hence the null
                                // check.
                                if (otpDialog != null) {
                                    otpDialog.dismiss();
                                }
                                BasePage.sendBalanceUpdate(DMR_MTMoneytrasferActivity.this);
                                // Selecting the send tab again replaces the container with a new
                                // send money fragment.
                                onTabSelected(0);
                            } else {
                                // A failed transfer keeps the form contents and the OTP reference,
                                // so the user can see what was sent.
                                BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, jsonObject.getString("STMSG"), R.drawable.error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                        }
                    } else {
                        BasePage.dismissProgressDialog();
                        BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            BasePage.showToastDialog(this, getResources().getString(R.string.common_error), R.drawable.error);
        }
    }


    public final void generateOtp() {
        // Asks the server to send an OTP to the sender, whose number comes from prefs as
        // CUSTOMERNO. The agent mobile and SMS password are trimmed here, unlike in the other
        // requests.
        String reqXml = BasePage.buildSoapRequest("<MRREQ><REQTYPE>DMRGO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CUSTOMERNO>" + prefs.getString(TransferPrefs.senderMobNoKey, "") + "</CUSTOMERNO><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + DMRCMMTSend.selectedBankId + "</BNKPP></MRREQ>", "DMRCMN_GenerateOTP");
        BasePage.showProgressDialog(this);
        com.androidnetworking.common.ANRequest.PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
        request.setContentType("application/soap+xml");
        request.addByteBody(reqXml.getBytes());
        request.setTag("DMRCMN_GenerateOTP");
        request.setPriority(com.androidnetworking.common.Priority.HIGH);

        request.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                BasePage.dismissProgressDialog();
                if (error.getErrorCode() != 0) {
                    Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                    Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                    Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                } else {
                    Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                }
                BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
            }

            @Override
            public void onResponse(String response) {
                // Dismissed first, so every path of this response closes the progress dialog.
                BasePage.dismissProgressDialog();
                if (!response.isEmpty()) {
                    try {
                        // Same JSON extraction from the SOAP envelope as in submitMoneyTransfer. A
                        // reply without braces throws and reaches the catch.
                        String filteredResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        JSONObject obj = new JSONObject(filteredResponse);
                        Log.d(logTag, obj + "");

                        JSONObject jsonObject = obj.getJSONObject("MRRESP");
                        int status = jsonObject.getInt("STCODE");

                        if (status == 0) {
                            // This reference is what submitMoneyTransfer later sends as OTPREF,
                            // matching the OTP the user types.
                            otpReference = jsonObject.getString("OTPREF");
                            BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, jsonObject.getString("STMSG"), R.drawable.success);
                        } else {
                            BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, jsonObject.getString("STMSG"), R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                    }
                }
            }
        });
    }

    /**
     * Closes the send dialog and opens a new OTP dialog showing msg. Submit passes the trimmed OTP
     * with the given amount and mode to submitMoneyTransfer with KYC type 2, and the resend link
     * calls generateOtp. sendDialog must already exist, since it is dismissed first.
     */
    public final void showOtpDialog(String msg, String amount, int mode) {
        try {
            sendDialog.dismiss();
            // Each call creates a new dialog and stores it in otpDialog, so a successful transfer
            // can dismiss whichever one is current.
            otpDialog = new Dialog(this);
            otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            otpDialog.setContentView(R.layout.dmrcmn_trnconf_dialog);
            Button btn_submit = (Button) otpDialog.findViewById(R.id.btn_submit);
            Button btn_cancel = (Button) otpDialog.findViewById(R.id.btn_cancel);
            EditText edit_otp = (EditText) otpDialog.findViewById(R.id.edit_otp);
            TextView txt_msg = (TextView) otpDialog.findViewById(R.id.txt_msg);
            TextView txt_resend = (TextView) otpDialog.findViewById(R.id.txt_resendotp);
            txt_msg.setText(msg);

            txt_resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A resend replaces otpReference once the server answers, so the next submit
                    // pairs the new OTP with its own reference.
                    generateOtp();
                }
            });
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edit_otp.getText().toString().isEmpty()) {
                        BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, "Please Enter Otp", R.drawable.error);
                        return;
                    } else {
                        // The OTP dialog closes before the request is posted. Its progress and
                        // result appear through submitMoneyTransfer's own dialogs.
                        otpDialog.dismiss();
                        String otp = edit_otp.getText().toString().trim();
                        submitMoneyTransfer(amount, mode, otp, 2, "");
                    }
                }
            });

            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpDialog.dismiss();
                }
            });

            otpDialog.setCancelable(true);
            otpDialog.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.showToastDialog(this, getResources().getString(R.string.error_occured), R.drawable.error);
        }


    }

    @Override
    public void onDataLoaded(String action, int position, String requestId, ArrayList<Beneficiary> beneficiaries) {
        // Only position 0 is handled: it reports a deleted beneficiary and, when OK is pressed,
        // reloads the beneficiary list.
        if (position == 0) {
            com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog alert = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog(this);
            alert.setTitle(AppConfig.getDialogIcon());
            alert.setMessage("Beneficiary delete successfully");
            alert.setColoredCircle(R.color.dialogSuccessBackgroundColor);
            alert.setDialogIconAndColor(R.drawable.ic_success, R.color.white);
            // With the dialog not cancelable, the user must press OK, so the list reload always
            // follows the message.
            alert.setCancelable(false);
            alert.setPositiveButtonText(getString(R.string.dialog_ok_button));
            alert.setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
            alert.setPositiveButtonTextColor(R.color.white);
            alert.setPositiveButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                @Override
                public void exec() {
                    showBeneficiaryListFragment();
                }
            });
            alert.show();
        }
    }

    /**
     * Receives the beneficiary picked in a fragment, fills the shared send view with its details
     * and opens the bottom send dialog.
     */
    @Override
    public void onOperatorSelected(Beneficiary data) {

        // IMPS and NEFT availability flags from the transfer preferences
        if (prefs.getInt(TransferPrefs.neftStatusKey, 0) == 0 && prefs.getInt(TransferPrefs.impsStatusKey, 0) == 0) {
            // With both modes off, both radios are unchecked and no dialog opens.
            impsRadio.setChecked(false);
            neftRadio.setChecked(false);

            BasePage.showToastDialog(DMR_MTMoneytrasferActivity.this, "Temporary Services Not Available", R.drawable.error);
            return;
        }


        // To check for IMPS status
        if (prefs.getInt(TransferPrefs.impsStatusKey, 0) == 0) {
            // A disabled mode's radio is hidden, so the user can pick only from enabled modes.
            impsRadio.setVisibility(View.GONE);
        } else {
            impsRadio.setVisibility(View.VISIBLE);
        }

        // To check for NEFT status
        if (prefs.getInt(TransferPrefs.neftStatusKey, 0) == 0) {
            neftRadio.setVisibility(View.GONE);
        } else {
            neftRadio.setVisibility(View.VISIBLE);
        }

        // IMPS is checked when NEFT is off or IMPS is on. NEFT is checked only when IMPS is off
        // and NEFT is on. Worked cases: imps=1, neft=1 gives IMPS; imps=0, neft=1 gives NEFT;
        // imps=1, neft=0 gives IMPS.
        RadioButton radioToCheck = (prefs.getInt(TransferPrefs.neftStatusKey, 0) == 0 || prefs.getInt(TransferPrefs.impsStatusKey, 0) != 0) ? impsRadio : neftRadio;
        radioToCheck.setChecked(true);

        recipientNameView.setText(data.getRecipientName());

        recipientAccountView.setText(data.getAccountNumber());

        // senderBankView shows the beneficiary's bank name, taken from the same Beneficiary
        // object.
        senderBankView.setText(data.getBankName());


        // These fields keep the chosen beneficiary. Of them, only recipientId is placed into the
        // requests built in this class.
        recipientId = data.getRecipientId();
        recipientName = data.getRecipientName();
        accountNumber = data.getAccountNumber();
        bankName = data.getBankName();
        mobileNumber = data.getRecipientMobile();

        com.github.javiersantos.bottomdialogs.BottomDialog.Builder builder = new com.github.javiersantos.bottomdialogs.BottomDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.ntd_send_money));
        builder.setIcon(AppConfig.getAppIcon());
        // Not cancelable, so only the cancel button or showOtpDialog closes this dialog.
        builder.setCancelable(false);
        builder.setCustomView(sendDetailView);

        // Show the send details in a bottom dialog
        sendDialog = builder.build();
        sendDialog.show();

    }


    @Override
    public void onBackPressed() {
        // DMRCMMTSend is started before super finishes this activity, so back leads to that screen
        // rather than to whatever came before.
        startActivity(new Intent(DMR_MTMoneytrasferActivity.this, DMRCMMTSend.class));
        super.onBackPressed();
    }

    /**
     * Turns off the shifting mode of a BottomNavigationView by setting a private field through
     * reflection.
     */
    public static class ShiftModeHelper {

        @SuppressLint("RestrictedApi")
        public static void disableShiftMode(BottomNavigationView view) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                // The field is looked up by name on the menu view's class. If it is absent,
                // NoSuchFieldException is logged and the layout stays as it was.
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                // Access is turned back off once the value is written.
                shiftingMode.setAccessible(false);
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);

                    // Applies each item's own checked state to its view again after the mode
                    // changes.
                    item.setChecked(item.getItemData().isChecked());

                }


            } catch (NoSuchFieldException e) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
            } catch (IllegalAccessException e) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
            }
        }
    }
}
