/*
 * Builds the home dashboard shown after login: it shows the cached balance, asks for location plus
 * notification/media or storage permissions, and fills five menu grids whose contents depend on
 * whether AppConfig.memberLevel reaches AppConfig.topLevel. Work that should happen once per flag
 * (news, operator or member list loading, the update dialog) is gated by the inherited enabledFlag
 * or visibleFlag, which are cleared after their pass. Location comes from the last known fix, or
 * else from a permission request followed by live updates through EasyLocationUtility, and lands
 * in SessionStore, from where requestAccessKey forwards it to NPHomePage. The balance text is
 * rewritten from SessionStore by the refresh icon, a local broadcast receiver that lives from
 * onCreate to onDestroy, and the onFinished callback.
 */
package com.obnelia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.LoginLib;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norbevel.locationutils.easylocationutility.EasyLocationUtility;
import com.nornenix.NPHomePage;

import app.resources.model.GridItem;
import app.dashboard.menu.GridAdapter;
import app.dashboard.menu.HomeMenuAdapter;
import app.dashboard.menu.MenuAdapter;
import app.permission.core.listener.PermissionListener2;
import app.permission.core.request.PermissionRequest2;
import app.permission.core.type.PermissionType;
import app.resources.AppConfig;
import app.callback2.BalanceCallback;
import app.callback2.MemberCallback;
import app.callback2.ResultListener;
import app.resources.model.MemberItem;
import app.resources.model.ServiceItem;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.loader.BalanceTask;
import app.loader.MemberListFetcher;
import app.loader.OperatorListLoader;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implementing PermissionListener2 lets the builder in requestLocationPermissions report back
 * through onPermissionsGranted and onPermissionsDenied; ActivityCallbacks supplies onFinished.
 */
public class HomePage extends BaseActivity implements PermissionListener2, app.callback2.ActivityCallbacks {

    public TextView balanceText,  titleText;
    public ImageView refreshImage, topupRequestImage;
    public Button logoutButton;
    public CardView rechargeCard, utilityCard;
    public ArrayList<GridItem> rechargeItems;
    public GridItem currentItem;
    public ArrayList<GridItem> reportItems;
    public ArrayList<GridItem> accountItems;
    public ArrayList<GridItem> helpItems;
    public RecyclerView rechargeGrid;
    public RecyclerView transferGrid;
    public RecyclerView reportGrid;
    public RecyclerView accountGrid;
    public RecyclerView helpGrid;
    /**
     * Static, so each onCreate overwrites it with the footer view of the newest HomePage instance.
     */
    public static TextView footerText;
    /**
     * Filled only from a successful access-key response and passed on to NPHomePage as extras.
     */
    public String sessionId, accessKey, accessTarget;
    /**
     * Set in onCreate to the API-dependent list, then replaced by fetchLastLocation with fine
     * location alone when no cached fix exists; onPermissionsGranted compares its length with the
     * granted list.
     */
    public String[] permissionList;
    public Location lastLocation;
    public PermissionRequest2 permissionRequest;
    /**
     * Static; onCreate sets it before the update dialog reads it, and both showUpdateDialog calls
     * receive the same value.
     */
    public static double balanceLimit;
    /**
     * Created only in fetchLastLocation's no-fix branch; requestLocationPermissions and
     * getLocationUtility read it.
     */
    public EasyLocationUtility locationUtility;

    @Override
    public void onBackPressed() {

        // The No button has a null listener, so it only closes the dialog; the Yes button leaves
        // for the login screen.
        new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage("Do you want to exit?").
                setNegativeButton(android.R.string.no, null).setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // The static menu lists are dropped on exit so the next session's onCreate
                        // rebuilds them for the account that logs in.
                        AppConfig.reportMenuItems = null;
                        AppConfig.mainMenuItems = null;

                        // Starting LoginActivity with page=login and then finishing takes this
                        // screen off the back stack.
                        Intent dashboard = new Intent(HomePage.this, LoginActivity.class);
                        dashboard.putExtra("page", "login");
                        startActivity(dashboard);
                        finish();

                    }
                }
        ).create().show();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.homepage);
        // Constructed only for its side effects; the instance is not kept.
        new SessionManage(this);



        refreshImage = findViewById(R.id.img_refresh);
        footerText = findViewById(R.id.home_foter);
        topupRequestImage = findViewById(R.id.img_topuprequest);
        rechargeGrid = findViewById(R.id.recharge_recy);
        RecyclerView utilityGrid;
        utilityGrid = findViewById(R.id.recharge_utility);
        logoutButton = findViewById(R.id.logoutbtn);
        titleText = findViewById(R.id.tv1);

        TextView textView2;
        textView2 = findViewById(R.id.tv2);
        balanceText = findViewById(R.id.tv_bal);
        rechargeCard = findViewById(R.id.cv_recharge);
        utilityCard = findViewById(R.id.cv_utility);
        footerText = findViewById(R.id.home_foter);

        // Shows the cached balance at once as a rupee sign, a tab and the amount; later refreshes
        // write the same format.
        balanceText.setText("\u20B9\t" + SessionStore.getBalance());

        // From API 33 (TIRAMISU) notification posting and image-media reading take the place of
        // the broad external storage permissions.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.TIRAMISU) {
            permissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,

                    Manifest.permission.POST_NOTIFICATIONS,

                    Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                     Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        }

//      Check access location permission granted or not
        if (SessionStore.getLongitude().isEmpty() && SessionStore.getLatitude().isEmpty() && SessionStore.getAccuracy().isEmpty()) {
            // The lookup runs only when longitude, latitude and accuracy are all empty; any stored
            // value skips both the request and the fetch. Request code 1 is matched again in
            // onRequestPermissionsResult.
            if (!BasePage.hasPermissions(this, permissionList)) {
                // permission is not granted
                ActivityCompat.requestPermissions(this, permissionList, 1);
            } else {
                fetchLastLocation();
            }
        }

        footerText.setSelected(true);
        footerText.setSingleLine(true);
        // newsText is an inherited field; tapping the footer opens NewsTickerActivity.
        footerText.setText(newsText);
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this, NewsTickerActivity.class));
            }
        });
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshBalance();
            }
        });
        topupRequestImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent topUpRequest = new Intent(HomePage.this,TopupRequest.class);
                startActivity(topUpRequest);
                // Finishing here means leaving TopupRequest does not return to this instance.
                finish();
            }
        });


        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout(HomePage.this);
            }
        });

        enableNetworkReceiver(this);
        // The helper has to exist before the try block below clears and queries the operator
        // table.
        databaseHelper = new AppDatabaseHelper(this);

        // Registers for "home_bal_update"; balanceReceiver acts only when the isBal extra is true.
        // onDestroy removes the same receiver.
        BasePage.registerLocalReceiver(this,balanceReceiver,"home_bal_update");

        balanceLimit = 46.00;

        try {
            // Members at or above topLevel get the recharge and utility cards; lower levels
            // have both cards hidden and get a member list instead.
            if(AppConfig.memberLevel >= AppConfig.topLevel) {

                // Run-once gate for top-level members: news, operator list and update dialog
                // happen only while the flag is still true.
                if (enabledFlag) {

                    loadNews(HomePage.this);
                    // The table is cleared before it is read, so the count check below sees the
                    // table after the clear.
                    databaseHelper.clearTable(AppDatabaseHelper.operatorListTable);
                    Cursor cursor = databaseHelper.getAllRows(AppDatabaseHelper.operatorListTable);
                    // reload the operator list when the local table is empty
                    if (cursor == null || cursor.getCount() <= 0){
                        // The result list is ignored in this callback; the column names and the
                        // "GetServiceList" method name are passed through to the loader.
                        new OperatorListLoader(HomePage.this, new ResultListener() {
                            @Override
                            public void onLoaded(ArrayList<ServiceItem> serviceItems) {
                            }
                        },"SERVICEID","SERVICENAME","SMSCODE",
                                "SERVICETYPE","SERVICEMODE","OPERATORID", true).start("GetServiceList");

                    }

                    showUpdateDialog(HomePage.this, balanceLimit);

                    // Cleared after one pass so later onCreate calls that see this flag skip the
                    // block.
                    enabledFlag = false;
                }

            }
            else {
                // visibleFlag plays the same run-once role for members below topLevel.
                if (visibleFlag) {
                    loadNews(HomePage.this);

                    // A separate try keeps a member-list failure from stopping the update dialog
                    // and the flag reset that follow.
                    try {
                        new MemberListFetcher(HomePage.this, new MemberCallback() {
                            @Override
                            public void onLoaded(ArrayList<MemberItem> members) {
                            }
                        },"FIRMNAME","MEMBERNAME","MOBILENO","COMMISSION",
                                "BALANCE","MEMBERID","MEMBERCODE","DMRBAL","FALSE").load("GetMemberList");
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }
                    showUpdateDialog(HomePage.this, balanceLimit);

                    visibleFlag = false;
                }
                // Both cards are hidden on every onCreate for lower levels, not just on the
                // flagged first pass.
                rechargeCard.setVisibility(View.GONE);
                utilityCard.setVisibility(View.GONE);

            }
        }
        catch (Exception ex){
            // Logged to Crashlytics, and setup continues so the menus below are still built.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

//*********** Recharge Menu List ****************

        rechargeItems = new ArrayList<>();
        transferGrid = findViewById(R.id.mtransfer_recy);
        reportGrid = findViewById(R.id.recy_report);
        accountGrid = findViewById(R.id.recy_myaccount);
        helpGrid = findViewById(R.id.recy_help);

        RecyclerView.Adapter rechargeAdapter;
        // Top-level members get grids driven by the static AppConfig menu lists; lower levels get
        // a fixed five-item list in the transfer grid.
        if(AppConfig.memberLevel >= AppConfig.topLevel) {

            // The static menu lists are rebuilt when either is null, as they are after an exit.
            if(AppConfig.reportMenuItems==null || AppConfig.mainMenuItems==null) {
                // initMenuMaps runs before loadMenuLists, which fills the lists the adapters below
                // read.
                LoginLib.initMenuMaps();
                LoginLib.loadMenuLists();
            }
            // ****  Transfer
            HomeMenuAdapter transferAdapter = new HomeMenuAdapter(HomePage.this, AppConfig.reportMenuItems);
            transferAdapter.setListener(new HomeMenuAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(String item) {
                    // Only the entry whose text equals the aeps_2 string starts the access-key
                    // request; any other selection is ignored by this listener.
                    if(item.equals(getResources().getString(R.string.aeps_2))) {
                        requestAccessKey(item);
                    }
                }
            });

        // Every grid on the page uses three columns, so five items fill one full row and two cells
        // of a second.
        transferGrid.setLayoutManager(new GridLayoutManager(HomePage.this, 3));
        transferGrid.setItemAnimator(new DefaultItemAnimator());
        transferGrid.setAdapter(transferAdapter);


            // The same adapter class serves the transfer, recharge and utility grids, each with
            // its own static list.
            rechargeAdapter = new HomeMenuAdapter(HomePage.this, AppConfig.mainMenuItems);
            rechargeGrid.setLayoutManager(new GridLayoutManager(HomePage.this, 3));
            rechargeGrid.setItemAnimator(new DefaultItemAnimator());
            rechargeGrid.setAdapter(rechargeAdapter);
            // Utility grid (rights codes of getPromoCodes: fastag, gas, ..., ecommerce, ...).
            utilityGrid.setLayoutManager(new GridLayoutManager(HomePage.this, 3));
            utilityGrid.setItemAnimator(new DefaultItemAnimator());
            utilityGrid.setAdapter(new HomeMenuAdapter(HomePage.this, AppConfig.settingMenuItems));

        } else {
            // In this branch rechargeGrid gets no adapter; its card is already hidden, and the
            // five entries go into transferGrid in the order added.
            titleText.setText("Topup & Other");
            rechargeItems = new ArrayList<>();
            currentItem = new GridItem(R.drawable.ic_registration_1, getResources().getString(R.string.txt_Registration));
            rechargeItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_topuptransfer, getResources().getString(R.string.topuptransfer));
            rechargeItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_voucher_entry, getResources().getString(R.string.txt_voucher));
            rechargeItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_topuprequestlist, getResources().getString(R.string.topuprequestlist));
            rechargeItems.add(currentItem);
            currentItem = new GridItem(R.drawable.wallet, getResources().getString(R.string.txt_mdebit));
            rechargeItems.add(currentItem);
            rechargeAdapter = new GridAdapter(HomePage.this, rechargeItems);
            transferGrid.setLayoutManager(new GridLayoutManager(HomePage.this, 3));
            transferGrid.setItemAnimator(new DefaultItemAnimator());
            transferGrid.setAdapter(rechargeAdapter);
        }

        //*********** Report Menu List ****************

        reportItems = new ArrayList<>();
        // Thirteen report entries for top-level members and six for lower levels; the order added
        // is the order shown.
        if (AppConfig.memberLevel >= AppConfig.topLevel) {

            currentItem = new GridItem(R.drawable.ic_report1, getResources().getString(R.string.dmt1report));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_report1, getResources().getString(R.string.dmt2report));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_report1, getResources().getString(R.string.dmt5report));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_report1, getResources().getString(R.string.dmt4report));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_report1, getResources().getString(R.string.dmt4refund));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.white_qr, getResources().getString(R.string.scanpayreport));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_report1, getResources().getString(R.string.dmt6report));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_report10, getResources().getString(R.string.aepsreport));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_ledger, getResources().getString(R.string.lbl_myledger));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_report9, getResources().getString(R.string.txt_complaint_status));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_complain_entry, getResources().getString(R.string.trnreport));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_complain_entry, getResources().getString(R.string.trnstatus));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_report5, getResources().getString(R.string.topuprcv));
            reportItems.add(currentItem);
        } else {

            currentItem = new GridItem(R.drawable.ic_report5, getResources().getString(R.string.topuprcv));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_ledger, getResources().getString(R.string.lbl_myledger));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_report10, getResources().getString(R.string.lbl_memberledger));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_report8, getResources().getString(R.string.lbl_memberlst));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.ic_report9, getResources().getString(R.string.topuplist));
            reportItems.add(currentItem);
            currentItem = new GridItem(R.drawable.wallet, getResources().getString(R.string.memberdebit_report));
            reportItems.add(currentItem);
        }

        // Reports use MenuAdapter, while the account and help grids use GridAdapter.
        MenuAdapter reportAdapter = new MenuAdapter(HomePage.this, reportItems);
        reportGrid.setLayoutManager(new GridLayoutManager(HomePage.this, 3));
        reportGrid.setItemAnimator(new DefaultItemAnimator());
        reportGrid.setAdapter(reportAdapter);

//***********   Account Menu List   *****************
        accountItems = new ArrayList<>();
        // The five account entries are the same for every member level.
        currentItem = new GridItem(R.drawable.ic_baseline_remove_red_eye_24, getResources().getString(R.string.profile));
        accountItems.add(currentItem);
        currentItem = new GridItem(R.drawable.ic_profile, getResources().getString(R.string.editprofile));
        accountItems.add(currentItem);

        currentItem = new GridItem(R.drawable.ic_complain_entry, getResources().getString(R.string.complainentry));
        accountItems.add(currentItem);

        currentItem = new GridItem(R.drawable.ic_nav_password, getResources().getString(R.string.changepassword));
        accountItems.add(currentItem);
        currentItem = new GridItem(R.drawable.ic_baseline_key_24, getResources().getString(R.string.changepin));
        accountItems.add(currentItem);

        GridAdapter accountAdapter = new GridAdapter(HomePage.this, accountItems);
        accountGrid.setLayoutManager(new GridLayoutManager(HomePage.this, 3));
        accountGrid.setItemAnimator(new DefaultItemAnimator());
        accountGrid.setAdapter(accountAdapter);

//*********** Help Menu List ****************
        helpItems = new ArrayList<>();

        // Two help entries, shared by every member level.
        currentItem = new GridItem(R.drawable.ic_customercare, getResources().getString(R.string.custcare));
        helpItems.add(currentItem);
        currentItem = new GridItem(R.drawable.ic_customercare, getResources().getString(R.string.tollfree));
        helpItems.add(currentItem);

        GridAdapter helpAdapter = new GridAdapter(HomePage.this, helpItems);
        helpGrid.setLayoutManager(new GridLayoutManager(HomePage.this, 3));
        helpGrid.setItemAnimator(new DefaultItemAnimator());
        helpGrid.setAdapter(helpAdapter);


        try {
            // Runs last; a failure is only printed, so the finished menus are unaffected.
            fetchStateList(HomePage.this);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Asks the server for a session id and access key and, on success, opens NPHomePage with them,
     * the stored location and the base URL. When offline nothing happens and no message is shown.
     */
    public final void requestAccessKey(String item) {

        try {

            if (BasePage.isNetworkConnected(HomePage.this)) {
                BasePage.showProgressDialog(this);
                // Each double hyphen in the stored device id becomes a single one before it is
                // sent, e.g. "ab--cd" becomes "ab-cd".
                String did = SessionStore.getDeviceId().replace("--", "-");
                // The XML body carries the mobile number, SMS password and device id;
                // buildSoapRequest wraps it for the NWLA_GetAccessKey method.
                String soapRequest = BasePage.buildSoapRequest("<MRREQ><REQTYPE>NWGAK</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword()  + "</SMSPWD><DID>" + did + "</DID></MRREQ>", "NWLA_GetAccessKey");

                // Posted to OtherService.asmx under the base URL as a SOAP 1.2 body with high
                // priority; the tag names the request in the networking queue.
                ANRequest.PostRequestBuilder mrequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                mrequest.setContentType("application/soap+xml");
                mrequest.addByteBody(soapRequest.getBytes());
                mrequest.setTag("NWLA_GetAccessKey");
                mrequest.setPriority(Priority.HIGH);
                mrequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {

                                BasePage.dismissProgressDialog();
                                // The JSON is cut out of the SOAP reply from the first "{" to the
                                // last "}"; for "<r>{\"MRRESP\":{...}}</r>" that keeps the outer
                                // object. A reply with no braces throws and falls to the common
                                // error dialog.
                                JSONObject xmlJSONObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));

                                JSONObject jsonObject = xmlJSONObj.getJSONObject("MRRESP");

                                int statusCode = jsonObject.getInt("STCODE");
                                // STCODE 0 is success; any other code shows the server's STMSG as
                                // an error.
                                if (statusCode == 0) {
                                    String status = jsonObject.getString("STMSG");
                                    sessionId = jsonObject.getString("SESSIONID");
                                    accessKey = jsonObject.getString("ACCESSKEY");
                                    accessTarget = jsonObject.getString("ACCESSTO");

                                    if (sessionId != null && accessKey != null) {
                                        Intent intentAEPSBRD = new Intent(HomePage.this, NPHomePage.class);
                                        intentAEPSBRD.putExtra("sesionkey", sessionId);
                                        intentAEPSBRD.putExtra("app_name", getResources().getString(R.string.app_name));
                                        intentAEPSBRD.putExtra("accesskey", accessKey);
                                        intentAEPSBRD.putExtra("Latitude", SessionStore.getLatitude());
                                        intentAEPSBRD.putExtra("Longitude", SessionStore.getLongitude());
                                        intentAEPSBRD.putExtra("Accuracy", SessionStore.getAccuracy());

                                        intentAEPSBRD.putExtra("URL",AppConfig.getBaseUrl() + "NPWAPI/");
                                        intentAEPSBRD.putExtra("Colour","#FF2600");
                                        // NPHomePage's result comes back under request code 33;
                                        // the location extras are the strings stored in
                                        // SessionStore.
                                        startActivityForResult(intentAEPSBRD,33);
                                    } else {
                                        BasePage.showErrorDialog(HomePage.this, "Empty Response", R.drawable.error);
                                    }
                                } else {
                                    BasePage.showErrorDialog(HomePage.this, jsonObject.getString("STMSG"), R.drawable.error);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.showErrorDialog(HomePage.this,
                                        getResources().getString(R.string.common_error), R.drawable.error);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The code and body are logged only for a nonzero error code; the detail
                        // is logged every time.
                        if (error.getErrorCode() != 0) {
                            Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                            Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                        }

                        Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(HomePage.this,
                                getResources().getString(R.string.common_error), R.drawable.error);

                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request from onCreate (code 1) is handled; fetchLastLocation checks the grants
        // itself, so a denial leads to no lookup.
        if (requestCode == 1) {
            fetchLastLocation();
        }
    }

    public Location fetchLastLocation() {
        try {

            // Both fine and coarse location must be granted; otherwise the method does nothing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED ) {

                LocationManager mLocationManager;
                mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                Criteria criteria = new Criteria();
                // Coarse accuracy with no cost allowed; passing false to getBestProvider lets it
                // return a provider that is currently disabled.
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setCostAllowed(false);
                String provider = mLocationManager.getBestProvider(criteria, false);
                // Reads the provider's cached fix; no new fix is requested here.
                Location location = mLocationManager.getLastKnownLocation(provider);

                if (location != null) {
                    // Stored as strings through concatenation, so a latitude of 12.5 becomes
                    // "12.5".
                    SessionStore.setLatitude(location.getLatitude() + "");
                    SessionStore.setLongitude(location.getLongitude() + "");
                    SessionStore.setAccuracy(location.getAccuracy() + "");

                } else {
                    // With no cached fix, the method narrows the permission list to fine location
                    // and moves to live updates.
                    locationUtility = new EasyLocationUtility(this);
                    permissionList = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
                    requestLocationPermissions(permissionList);
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return lastLocation;
    }

    public final void requestLocationPermissions(String[] permissionList) {
        // When the permission is missing, a LOCATION-type request with code 5000 is shown with a
        // rationale, and the outcome arrives in onPermissionsGranted or onPermissionsDenied.
        if (!BasePage.hasPermissions(this, permissionList)) {
            PermissionRequest2.PermissionBuilder builder;
            builder = PermissionRequest2.builder().setActivity(this).setRequestCode(5000).setListener(this).setPermissionType(PermissionType.LOCATION);
            builder.setRationale("Permissions are required for app to work properly");
            permissionRequest = builder.build();
            permissionRequest.request();
        }
        else {

            // Once permission is held, settings are checked with code 1 and updates start; the
            // first fix is stored and updates are stopped, so one reading is taken.
            if(locationUtility.hasLocationPermission()){

                locationUtility.checkLocationSettings(1);
                locationUtility.requestLocationUpdates(new app.location.easy.callback.LocationRequestListener() {
                    @Override
                    public void onLocationReceived(Location location) {

                        SessionStore.setLongitude(String.valueOf(location.getLongitude()));
                        SessionStore.setLatitude(String.valueOf(location.getLatitude()));
                        SessionStore.setAccuracy(String.valueOf(location.getAccuracy()));
                        getLocationUtility(HomePage.this).stopLocationUpdates();
                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            }
        }
    }

    /**
     * Static accessor for the instance's utility, used from the anonymous listener to stop
     * updates.
     */
    public static EasyLocationUtility getLocationUtility(HomePage homePage) {
        return  homePage.locationUtility;
    }

    @Override
    public void onPermissionsGranted(int i, ArrayList<String> arrayList) {
        // Retries only when every requested permission was granted, e.g. one requested and one
        // granted; the retry then takes the granted branch and starts updates.
        if(permissionList.length == arrayList.size()){
            requestLocationPermissions(permissionList);
        }
    }

    @Override
    public void onPermissionsDenied(int i, ArrayList<String> arrayLista) {

    }

    /**
     * Fetches the balance through BalanceTask's "GetBalance" call when online; when offline
     * nothing happens.
     */
    public void refreshBalance() {
        try {
            if (BasePage.isNetworkConnected(HomePage.this)) {
                new BalanceTask(HomePage.this, new BalanceCallback() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResult(String balance) {
                        // The callback ignores its balance argument: it sends the balance update
                        // and then redraws the text from SessionStore.
                        BasePage.sendBalanceUpdate(HomePage.this);
                        balanceText.setText("\u20B9\t" + SessionStore.getBalance());

                    }
                }

                        , "", 0, 0,"","",
                        "BALANCE", "DISCOUNT", "TRUE").init("GetBalance");
            }
        } catch (Exception e) {
            // Any open progress dialog is closed before the exception is logged.
            BasePage.dismissProgressDialog();
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    /** After a redeem (CustomDialogRedeemActivity): its message and the new balance. */
    @Override
    public void onFinished() {
        // Reuses showErrorDialog with the success icon to show the stored status message.
        balanceText.setText("\u20B9\t" + SessionStore.getBalance());
        showErrorDialog(this, SessionStore.getStatusMessage(), R.drawable.success);
    }

    /**
     * The receiver reads the balance from SessionStore rather than from the intent; broadcasts
     * without isBal set to true are ignored.
     */
    public BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isBal", false)) {
                balanceText.setText("\u20B9\t" + SessionStore.getBalance());


            }

        }
    };

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        BasePage.unregisterLocalReceiver(this, balanceReceiver);
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
