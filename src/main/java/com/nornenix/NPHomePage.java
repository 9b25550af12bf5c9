/*
 * Runs the home screen of a service session: it copies the launching intent's extras into
 * AppConfig, checks that each required value is present, and then either asks the server for the
 * user's menu rights or reuses rights stored earlier. handleAppMenu stores the returned rights in
 * menuCode and AppConfig and forwards to a service screen chosen by AppConfig.getServiceType().
 * Otherwise, initRightsMap and buildGridItems turn the rights into a two-column grid through three
 * parallel arrays of labels, icons and codes. News is fetched once per process, guarded by the
 * static flags in NewsState, and shown as a single scrolling line. Every exit path ends in
 * finishWithResult, which returns getMessage() to the caller. Back and exit close the server
 * session first, and onResume ends the screen when root indicators are found.
 */
package com.nornenix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.json.JsonHandler;
import app.model2.AppConfig;
import app.model2.ErrorMessage;
import app.model2.TitledCount;
import app.aeps.report.GridAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses sendSoapRequest, setMessage/getMessage, the dialog helpers, the label accessors and the
 * menu-entry holder from MainActivity. Several of those calls share state through the superclass.
 */
public final class NPHomePage extends MainActivity {
    /**
     * Maps each code from getMenuCodes() to its label and icon. It is null until initRightsMap
     * runs, and buildGridItems reads it.
     */
    public HashMap<String, TitledCount> menuItems;
    /**
     * Scratch holder for initRightsMap. Each loop pass assigns a new TitledCount, so every map
     * value is a distinct object.
     */
    public TitledCount currentItem;
    /**
     * Icon ids packed in the same order as the permitted titles in buildGridItems. Read it through
     * getDrawableFetch, which throws while this is unset.
     */
    public int[] drawableFetch;
    /**
     * Rights codes split from the server's MRIGHTS string. getMenuCode throws if this is read
     * before a successful handleAppMenu.
     */
    public String[] menuCode;
    public String currentNews;
    /**
     * Created in onCreate only when news is pending. parseNewsList appends to it, so that method
     * relies on onCreate having created it first.
     */
    public StringBuilder newsBuilder;
    public TextView newsView;
    /**
     * The list handed to GridAdapter. Callers set it to a new empty list before setupRecyclerView
     * so that the grid is rebuilt from the current rights.
     */
    public ArrayList<ErrorMessage> gridItems;
    /**
     * Memo used by findCachedView, keyed by view id. It lives as long as this activity instance.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public String memberRights = "";
    /**
     * When false, back closes the session at once with no confirmation dialog.
     */
    public boolean showBackDialog = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView and before any view lookups below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.np_home_page);

        Intent intent = getIntent();

        // Defaults to true when the launcher passes no "IsBackDialog" extra.
        showBackDialog = intent.getBooleanExtra("IsBackDialog", true);

        // The presence of the "sesionkey" extra, with the key spelled as used, decides whether a
        // session is started. Without it the screen returns to its caller immediately.
        if(intent.hasExtra("sesionkey")) {

            if (intent != null) {
                 // stringExtra maps missing extras to "", so the emptiness checks below catch
                 // them.
                 AppConfig.setSessionKey(stringExtra(intent, "sesionkey"));
                 AppConfig.setAccessKey(stringExtra(intent, "accesskey"));
                 AppConfig.setAppName(stringExtra(intent, "app_name"));
                 AppConfig.setLatitude(stringExtra(intent, "Latitude"));
                 AppConfig.setLongitude(stringExtra(intent, "Longitude"));
                 AppConfig.setAccuracy(stringExtra(intent, "Accuracy"));
                 AppConfig.setServiceUrl(stringExtra(intent, "URL"));
                 AppConfig.setColour(stringExtra(intent, "Colour"));
                 // String.valueOf turns a missing extra into the text "null" rather than "". A
                 // missing Sertype therefore passes the empty check below.
                 AppConfig.setServiceType(String.valueOf(intent.getStringExtra("Sertype")));
                if(intent.hasExtra("ATstatus")){
                    // ATstatus is used only when present; otherwise AppConfig is marked as not
                    // enabled.
                    AppConfig.setEnabled(intent.getBooleanExtra("ATstatus", false));
                }else {
                    AppConfig.setEnabled(false);
                }
                // Set on every launch that carries a session key, replacing any count stored
                // earlier.
                AppConfig.setRetryCount(6);
            } else {
                setMessage("Please provide parameter");
                onBackPressed();
            }
            // The checks run in this order and only the first empty value is reported. Each one
            // calls onBackPressed, which shows the exit dialog when showBackDialog is true.
            if (Intrinsics.areEqual(AppConfig.getSessionKey(), "")) {
                setMessage("Please provide sessionId");
                onBackPressed();
            } else if (Intrinsics.areEqual(AppConfig.getAccessKey(), "")) {
                setMessage("Please provide accessKey");
                onBackPressed();
            } else if (Intrinsics.areEqual(AppConfig.getAppName(), "")) {
                setMessage("Please provide app name");
                onBackPressed();
            } else if (Intrinsics.areEqual(AppConfig.getLatitude(), "")) {
                setMessage("Please provide latitude");
                onBackPressed();
            } else if (Intrinsics.areEqual(AppConfig.getLongitude(), "")) {
                setMessage("Please provide longitude");
                onBackPressed();
            } else if (Intrinsics.areEqual(AppConfig.getAccuracy(), "")) {
                setMessage("Please provide geo location");
                onBackPressed();
            } else if (Intrinsics.areEqual(AppConfig.getColour(), "")) {
                setMessage("Please provide Colour");
                onBackPressed();
                // Only this branch returns. Continuing with an empty colour would reach
                // Color.parseColor below, which throws on an empty string.
                return;
            }else if (Intrinsics.areEqual(AppConfig.getServiceType(), "")) {
                setMessage("Please select service");
                onBackPressed();
            }
        }else{
            // No session key was given, so the message is stored and handed back through
            // finishWithResult.
            setMessage("User exit from services");
            finishWithResult();
            return;
        }
        LinearLayout llcontainer = (LinearLayout) findCachedView(R.id.npllcontainer);
        // parseColor accepts forms such as "#1565C0" or "#801565C0" and throws
        // IllegalArgumentException on text it cannot parse.
        llcontainer.setBackgroundColor(Color.parseColor(AppConfig.getColour()));

        // There are three cases. When enabled with a service type, the menu is fetched so that
        // handleAppMenu can route to a screen. When enabled without a type, the codes stored by an
        // earlier fetch are reused. When not enabled, the menu is fetched as well.
        if(AppConfig.isEnabled() && !Intrinsics.areEqual(AppConfig.getServiceType(), "")){

            // The handler runs the JsonHandler default handling first, then handleAppMenu.
            sendSoapRequest("<REQTYPE>NPWAGAM</REQTYPE>", "NPWA_GetAppMenu", "AppService.asmx", this,
                    new JsonHandler() {
                        @Override
                        public void handle(JSONObject jsonObject) {
                            JsonHandler.HandlerDefaults.handle(this, jsonObject);
                            NPHomePage.this.handleAppMenu(jsonObject);
                        }
                    });

        }else if(AppConfig.isEnabled()){
            // Holds whatever an earlier handleAppMenu stored. An empty array leaves the grid
            // unbuilt.
            String[] npRights = AppConfig.getMenuCodes();
            Boolean isMenuCodeAvail = npRights.length != 0;
            if (isMenuCodeAvail) {
                // A fresh empty list is what makes setupRecyclerView rebuild the map and the
                // items.
                gridItems = new ArrayList<>();
                setupRecyclerView();
            }
        } else {
            sendSoapRequest("<REQTYPE>NPWAGAM</REQTYPE>", "NPWA_GetAppMenu", "AppService.asmx", this,
                    new JsonHandler() {
                        @Override
                        public void handle(JSONObject jsonObject) {
                            JsonHandler.HandlerDefaults.handle(this, jsonObject);
                            NPHomePage.this.handleAppMenu(jsonObject);
                        }
                    });
        }

        // Assigned before the news request so that parseNewsList has a view to update.
        newsView = (TextView) findViewById(R.id.tv_npnewslist);
        // NewsState fields are static, so only the first onCreate in a process sends this request.
        // Later instances show the cached newsText.
        if (NewsState.INSTANCE.getNewsPending()) {
            newsBuilder = new StringBuilder();
            // Resetting the list before the request means parseNewsList appends to an empty list.
            NewsState.INSTANCE.setNewsList(new ArrayList<>());
            sendSoapRequest("<REQTYPE>NPWAGNL</REQTYPE>", "NPWA_GetNewsList", "AppService.asmx", this,
                    new JsonHandler() {
                        @Override
                        public void handle(JSONObject jsonObject) {
                            JsonHandler.HandlerDefaults.handle(this, jsonObject);
                            NPHomePage.this.parseNewsList(jsonObject);
                        }
                    });
            // The flag is cleared once the request is sent, not when it succeeds. A failed
            // response is therefore not retried by later instances.
            NewsState.INSTANCE.setNewsPending(false);
        }

        // Empty cached text hides the view. parseNewsList makes it visible again when a successful
        // response arrives.
        Boolean newsStatus = Intrinsics.areEqual(NewsState.INSTANCE.getNewsText(), "");
        dismissProgressDialog();
        if (newsStatus) {
            newsView.setVisibility(View.GONE);
        } else {
            newsView.setVisibility(View.VISIBLE);
            // Selection plus single-line mode is what a TextView needs to run a marquee when its
            // layout sets that ellipsize mode.
            newsView.setSelected(true);
            newsView.setSingleLine(true);
            newsView.setText(NewsState.INSTANCE.getNewsText());
        }
    }


    @Override
    public void onBackPressed() {
        // Without the dialog, the server session is closed and the result is returned once the
        // close response is handled.
        if(!showBackDialog){
            sendSoapRequest("<REQTYPE>NPWASC</REQTYPE>", "NPWA_SessionClose", "AppService.asmx", this, new JsonHandler() {
                @Override
                public void handle(JSONObject jsonObject) {
                    JsonHandler.HandlerDefaults.handle(this, jsonObject);
                    NPHomePage.this.finishWithResult();
                }
            });
        }else{
            // "No" only dismisses the dialog. "Yes" goes to onExitConfirmed. super.onBackPressed
            // is never called, so the back key alone never finishes this screen.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage("Do you want to exit?")
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, (arg0, arg1) -> onExitConfirmed(arg0,arg1)).create().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. The checks short-circuit
        // left to right, so the process-spawning check runs only when the first two find nothing.
        if (hasTestKeys() || hasSuperuserBinary() || hasSuCommand()) {
            setMessage("This device is rooted. You can't use this app.");
            Toast.makeText(this, getMessage(), Toast.LENGTH_LONG).show();
            finishWithResult();
        }
    }

    /**
     * STCODE 0 means success. STMSG holds several items as an array or a single item as an object.
     * Each NEWS text is followed by "..", so items "A" and "B" give "A..B..". The result goes into
     * NewsState.newsText, from which later instances display it. Any exception, such as a missing
     * key or a null newsBuilder, ends in the generic alert.
     */
    public final void parseNewsList(JSONObject object) {
        try {
            if (object.getInt("STCODE") == 0) {
                dismissProgressDialog();
                if (object.get("STMSG") instanceof JSONArray) {
                    JSONArray jsonArraySTMSG = object.getJSONArray("STMSG");
                    int count = jsonArraySTMSG.length();
                    int i = 0;
                    while (i < count) {
                        JSONObject jsonObjct = jsonArraySTMSG.getJSONObject(i);
                        // getString throws JSONException when NEWSID or NEWS is absent, which
                        // sends control to the catch below.
                        String newsId = jsonObjct.getString("NEWSID");
                        currentNews = jsonObjct.getString("NEWS");
                        newsBuilder.append(currentNews);
                        newsBuilder.append("..");
                        // Appends to the list that onCreate reset just before sending the request.
                        NewsState.INSTANCE.getNewsList().add(currentNews);
                        ++i;
                    }
                } else if (object.get("STMSG") instanceof JSONObject) {
                    JSONObject jsonObjct = object.getJSONObject("STMSG");
                    String newsId = jsonObjct.getString("NEWSID");
                    currentNews = jsonObjct.getString("NEWS");
                    newsBuilder.append(currentNews);
                    newsBuilder.append("..");
                    NewsState.INSTANCE.getNewsList().add(currentNews);
                }

                NewsState.INSTANCE.setNewsText(String.valueOf(newsBuilder));
                newsView.setVisibility(View.VISIBLE);
                newsView.setText(NewsState.INSTANCE.getNewsText());
                newsView.setSelected(true);
                newsView.setSingleLine(true);
            } else {
                // A non-zero STCODE hides the line and clears the cache, so later instances also
                // keep it hidden.
                dismissProgressDialog();
                newsView.setVisibility(View.GONE);
                NewsState.INSTANCE.setNewsText("");
            }
        } catch (Exception e){
            e.printStackTrace();
            showAlertDialog(this,"Something goes wrong", R.drawable.nperror);
        }
    }

    /**
     * The map and items are built only when gridItems is empty; a non-empty list is reused as is.
     * gridItems must be non-null before this call because size() runs first. With 2 columns, 13
     * permitted entries plus Settings fill 7 rows.
     */
    public final void setupRecyclerView() {
        if (gridItems.size() == 0) {
            initRightsMap();
            buildGridItems();
        }
        GridAdapter adapter = gridItems != null ? new GridAdapter(this, gridItems) : null;
        ((RecyclerView) findCachedView(R.id.other_recycler_view)).setLayoutManager(new GridLayoutManager(this, 2));
        ((RecyclerView) findCachedView(R.id.other_recycler_view)).setItemAnimator(new DefaultItemAnimator());
        ((RecyclerView) findCachedView(R.id.other_recycler_view)).setAdapter(adapter);
    }

    /**
     * On success, MRIGHTS is split on commas, for example "101,141,901" into ["101","141","901"].
     * The codes are stored in menuCode and in AppConfig for later launches that carry no service
     * type. The service type then picks the next screen by comparing it with string resources.
     */
    public final void handleAppMenu(JSONObject object) {
        try {
            if (object.getInt("STCODE") == 0) {
                memberRights = object.getString("MRIGHTS");
                // Limit 0 means no limit on the number of parts. Pieces are not trimmed, and an
                // empty MRIGHTS yields one empty element, so the stored array has length 1, not 0.
                String[] permissionsList = StringsKt.split(memberRights, new String[]{","}, false, 0).toArray(new String[0]);
                setMenuCode(permissionsList);
                // Resets the menu-entry holder inherited from MainActivity.
                setMenuEntry(new ErrorMessage());
                AppConfig.setMenuCodes(getMenuCode());
                // This check is a standalone if, so the else-if chain below is still evaluated
                // after it.
                if(AppConfig.getServiceType().equals(getResources().getString(R.string.npelectricityserviceid))){
                    Intent intent = new Intent(this, NPUtilityCategory.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }
                if(AppConfig.getServiceType().equals(getResources().getString(R.string.billpaysertype))){
                    Intent intent = new Intent(this, NPUtilityCategory.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.nplandserviceid))){
                    Intent intent = new Intent(this, NPUtilityCategory.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.npgasserviceid))){
                    Intent intent = new Intent(this, NPUtilityCategory.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.npinsuranceid))){
                    Intent intent = new Intent(this, NPUtilityCategory.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.nploanser))){
                    Intent intent = new Intent(this, NPUtilityCategory.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.npwaterid))){
                    Intent intent = new Intent(this, NPUtilityCategory.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.nppostpaid))){
                    Intent intent = new Intent(this, NPUtilityCategory.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.npaeps))){
                    // The two page types share the same status request. The page name passed to
                    // openAuthenticatedPage decides where a successful check leads.
                    JsonHandler jsonHandler = new JsonHandler() {
                        @Override
                        public void handle(JSONObject jsonObject) {
                            NPHomePage.this.openAuthenticatedPage(jsonObject, getResources().getString(R.string.aeps));
                        }
                    };
                    sendSoapRequest("<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>", "NPWA_AEPSAgent2FAStatus", "AppService.asmx", this, jsonHandler);
                } else if(AppConfig.getServiceType().equals(getResources().getString(R.string.npaadharsertpe))){
                    JsonHandler jsonHandler = new JsonHandler() {
                        @Override
                        public void handle(JSONObject jsonObject) {
                            NPHomePage.this.openAuthenticatedPage(jsonObject, getResources().getString(R.string.aadharpay));
                        }
                    };
                    sendSoapRequest("<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>", "NPWA_AEPSAgent2FAStatus", "AppService.asmx", this, jsonHandler);
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.npkyc))){
                    Intent intent = new Intent(this, NPEditeProfile.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.npfastag))){
                    Intent intent = new Intent(this, NPUtilityCategory.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.nplpggas))){
                    Intent intent = new Intent(this, NPUtilityCategory.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                } else if(AppConfig.getServiceType().equals(getResources().getString(R.string.npotherutilitysertype))){
                    Intent intent = new Intent(this, NPUtilityCategory.class);
                    intent.putExtra("pagenm", getResources().getString(R.string.otherutility));
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.settingsertype))){
                    Intent intent = new Intent(this, NPSettingsList.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.live_credit_card))){
                    Intent intent = new Intent(this, NPIPCreditCardActivity.class);
                    intent.putExtra("isSerType",true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.txt_npkyc))){
                    Intent intent = new Intent(this, NPEditeProfile.class);
                    intent.putExtra("pagenm","Home");
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.reportsertype))){
                    Intent intent = new Intent(this, NPReportList.class);
                    intent.putExtra("pagenm","Home");
                    intent.putExtra("isSerType",true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    finish();
                }else if(AppConfig.getServiceType().equals(getResources().getString(R.string.default_code))){
                    // This branch ends the screen without starting another one.
                    finish();
                }

                // finish() only schedules the end of the activity, so control reaches here after
                // every branch and the grid is still built.
                gridItems = new ArrayList<>();
                setupRecyclerView();
            } else {
                // A non-zero STCODE shows the server's own STMSG text.
                showAlertDialog(this,object.getString("STMSG"), R.drawable.nperror);
            }
        } catch (Exception e){
            e.printStackTrace();
            showAlertDialog(this,"Something goes wrong", R.drawable.nperror);
        }
    }

    /**
     * TFAS selects the path: 0 opens the destination directly, 1 and 2 open the authentication
     * screen with Method "10" or "11", and any other value does nothing. AANO and AMNO are read
     * before the switch, so a missing key throws even when TFAS is 0. Exceptions are only printed
     * here; no alert is shown.
     */
    public final void openAuthenticatedPage(JSONObject object, String nextPageName) {
        try {
            if (object.getInt("STCODE") == 0) {
                int tfas = object.getInt("TFAS");
                String aadharnumber = object.getString("AANO");
                String mobilenumber = object.getString("AMNO");
                switch(tfas){
                    case 0:{
                        // Matches against the same string resources that handleAppMenu passes in.
                        // A name matching neither resource leaves the screen as it is.
                        if (nextPageName.equals(getResources().getString(R.string.aeps))){
                            Intent intent = new Intent(this, NPAeps.class);
                            intent.putExtra("pagenm","Home");
                            intent.putExtra("isBack",true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            finish();
                        }else if (nextPageName.equals(getResources().getString(R.string.aadharpay))){
                            Intent intent = new Intent(this, NPAdharpay.class);
                            intent.putExtra("pagenm","Home");
                            startActivity(intent);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            finish();
                        }
                        break;
                    }
                    case 1:{
                        Intent intent = new Intent(this, NPAepsFAAuthentication.class);
                        intent.putExtra("pagenm","Home");
                        // Tells the authentication screen which page to open once it is done.
                        intent.putExtra("nextpagenm", nextPageName);
                        intent.putExtra("AANO",aadharnumber);
                        intent.putExtra("Mob",mobilenumber);
                        intent.putExtra("Method","10");
                        startActivity(intent);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        finish();
                        break;
                    }
                    case 2:{
                        Intent intent = new Intent(this, NPAepsFAAuthentication.class);
                        intent.putExtra("pagenm","Home");
                        intent.putExtra("nextpagenm", nextPageName);
                        intent.putExtra("AANO",aadharnumber);
                        intent.putExtra("Mob",mobilenumber);
                        intent.putExtra("Method","11");
                        startActivity(intent);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        finish();
                        break;
                    }
                }
            }else{
                showAlertDialog(this,object.getString("STMSG"), R.drawable.nperror);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The first lookup for each id goes to findViewById, and non-null results are stored so later
     * calls skip the view search. Null results are not cached and are looked up again on the next
     * call.
     */
    public View findCachedView(int viewId) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            if (view != null) {
                cache.put(viewId, view);
            }
        }

        return view;
    }

    /**
     * Stores 13 strings in inherited label fields and returns them in a fixed order. Index i here
     * pairs with getDrawableIds()[i] and getMenuCodes()[i], so all three arrays must keep the same
     * length and order.
     */
    public final String[] loadMenuLabels() {
        String label = getResources().getString(R.string.utility);
        setUtilityLabel(label);

        label = getResources().getString(R.string.npotherutility);
        setOtherUtilityLabel(label);

        label = getResources().getString(R.string.wallet);
        setWalletLabel(label);

        label = getResources().getString(R.string.txt_npipcreditcard);
        setCreditCardLabel(label);

        label = getResources().getString(R.string.aeps);
        setAepsLabel(label);

        label = getResources().getString(R.string.aadharpay);
        setAadharPayLabel(label);

        label = getResources().getString(R.string.miniatm);
        setMiniAtmLabel(label);

        label = getResources().getString(R.string.cms);
        setCmsLabel(label);

        label = getResources().getString(R.string.paytmupi);
        setPaytmUpiLabel(label);

        label = getResources().getString(R.string.report);
        setReportLabel(label);

        label = getResources().getString(R.string.txt_npkyc);
        setKycLabel(label);

        label = getResources().getString(R.string.txt_npmybank);
        setMyBankLabel(label);

        label = getResources().getString(R.string.txt_npsettlemnet);
        setSettlementLabel(label);

        return new String[]{
                getUtilityLabel(),
                getOtherUtilityLabel(),
                getWalletLabel(),
                getCreditCardLabel(),
                getAepsLabel(),
                getAadharPayLabel(),
                getMiniAtmLabel(),
                getCmsLabel(),
                getPaytmUpiLabel(),
                getReportLabel(),
                getKycLabel(),
                getMyBankLabel(),
                getSettlementLabel()};
    }

    public final int[] getDrawableIds() {
        // Parallel to loadMenuLabels: the 13 icons in the same positions.
        return new int[]{
                R.drawable.icnp_utilityservice,
                R.drawable.icnp_other,
                R.drawable.icnp_wallet,
                R.drawable.icnp_creditcard,
                R.drawable.icnp_aeps,
                R.drawable.np_adhar,
                R.drawable.icnp_atm,
                R.drawable.icnp_cms,
                R.drawable.icnp_paytmupi,
                R.drawable.icnp_report,
                R.drawable.icnp_kyc,
                R.drawable.icnp_bank,
                R.drawable.icnp_fund
        };
    }

    public final String[] getMenuCodes() {
        // Parallel to the labels by position. Index 7 pairs "181" with R.string.cms, and index 8
        // pairs "171" with R.string.paytmupi. The codes are compared with rights strings by exact
        // equality.
        return new String[]{
                "101",
                "111",
                "121",
                "131",
                "141",
                "151",
                "161",
                "181",
                "171",
                "901",
                "501",
                "502",
                "503"};
    }

    public final boolean containsString(String[] arr, String targetValue) {
        // List.contains uses equals, so " 141" with a space does not match "141". A null arr
        // throws NullPointerException.
        return Arrays.asList(Arrays.copyOf(arr, arr.length)).contains(targetValue);
    }

    // Root check: build signed with test keys
    public final boolean hasTestKeys() {
        String tags = Build.TAGS;
        // Build.TAGS may be null, hence the guard. The match is case-sensitive because ignoreCase
        // is false.
        return tags != null && StringsKt.contains(tags, "test-keys", false);
    }

    // Root check: known su / Superuser locations
    public final boolean hasSuperuserBinary() {
        String[] suPath = new String[]{
                "/system/app/Superuser.apk", "/sbin/su",
                "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su",
                "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su", "/su/bin/su"
        };

        // Returns true at the first path that exists and false only after checking all ten.
        for(int count = 0; count < suPath.length; ++count) {
            String filePath = suPath[count];
            if ((new File(filePath)).exists()) {
                return true;
            }
        }
        return false;
    }

    // Root check: "which su" finds a binary
    public final boolean hasSuCommand() {
        Process process = null;

        try {
            // A single output line counts as found. If the which binary is missing, exec throws
            // and the catch returns false. The finally block destroys the process whether or not
            // reading succeeded.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Used both for normal exits and for error or root exits, always with RESULT_OK. The caller
     * tells them apart only by the "msg" text.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("msg", getMessage());
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Turns a missing extra into "", so the emptiness checks in onCreate can catch it.
     */
    private static String stringExtra(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value != null ? value : "";
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        // The dialog is dismissed first. The activity finishes only when the session-close handler
        // runs.
        dialog.dismiss();

        sendSoapRequest("<REQTYPE>NPWASC</REQTYPE>", "NPWA_SessionClose", "AppService.asmx", NPHomePage.this, new JsonHandler() {
            @Override
            public void handle(JSONObject jsonObject) {
                JsonHandler.HandlerDefaults.handle(this, jsonObject);
                NPHomePage.this.finishWithResult();
            }
        });
    }

    /**
     * All state is static and shared by every NPHomePage instance; INSTANCE's accessors only read
     * and write those fields. The state lasts until the process ends, and newsList stays null
     * until onCreate sets it.
     */
    public static final class NewsState {
        public static boolean newsPending = true;
        public static String newsText = "";
        public static ArrayList<String> newsList;
        public static final NewsState INSTANCE = new NewsState();

        public final ArrayList<String> getNewsList() {
            return newsList;
        }

        public final String getNewsText() {
            return newsText;
        }

        public final boolean getNewsPending() {
            return newsPending;
        }

        public final void setNewsList( ArrayList<String> list) {
            newsList = list;
        }

        public final void setNewsText( String text) {
            newsText = text;
        }

        public final void setNewsPending(boolean pending) {
            newsPending = pending;
        }
    }

    public final String[] getMenuCode() {
        String[] codes = this.menuCode;
        if (codes == null) {
            // Throws the Kotlin uninitialized-property exception while menuCode is null, that is,
            // before handleAppMenu has succeeded.
            Intrinsics.throwUninitializedPropertyAccessException("menuCode");
        }

        return codes;
    }

    public final void setMenuCode(String[] codes) {
        this.menuCode = codes;
    }

    public final int[] getDrawableFetch() {
        int[] fetch = this.drawableFetch;
        if (fetch == null) {
            // Throws while drawableFetch is null, that is, before buildGridItems has sized it.
            Intrinsics.throwUninitializedPropertyAccessException("drawableFetch");
        }

        return fetch;
    }

    public final void setDrawableFetch(int[] fetch) {
        this.drawableFetch = fetch;
    }

    /**
     * Example: with AppConfig codes ["141","901"], positions 4 and 9 match. titles[0] becomes the
     * aeps label and titles[1] the report label, with their icons. Slots 2 to 12 stay empty and
     * are skipped, and Settings is appended, giving 3 entries. Every matched code must have an
     * entry in menuItems from initRightsMap.
     */
    public final void buildGridItems() {
        String[] labels = this.loadMenuLabels();
        int size = labels.length;
        String[] titles = new String[size];
        // Sized to all 13 slots, so the packed index can never pass the end.
        this.setDrawableFetch(new int[this.getDrawableIds().length]);
        int length = labels.length;

        int servicesPermited = 0;
        for (int servicePos = 0; servicePos < length; ++servicePos) {
            String[] npRights = AppConfig.getMenuCodes();
            Boolean isCodeAvailable = this.containsString(npRights, this.getMenuCodes()[servicePos]);
            if (isCodeAvailable) {
                // Looks up the TitledCount that initRightsMap stored for this code.
                TitledCount item = this.menuItems != null ? this.menuItems.get(this.getMenuCodes()[servicePos]) : null;
                // Only codes present in both AppConfig.getMenuCodes() and getMenuCodes() fill a slot,
                // so slots are packed from index 0 in menu order and any tail slots stay null or
                // 0.
                titles[servicesPermited] = item.getTitle();
                this.getDrawableFetch()[servicesPermited] = item.getIconId();
                servicesPermited++;
            }
        }

        // Replaces the list, dropping any earlier entries.
        this.gridItems = new ArrayList<>();

        for (int index = 0; index < size; ++index) {
            // Needs both a title and an icon. The unfilled tail slots fail this test.
            if (titles[index] != null && this.getDrawableFetch()[index] != 0) {
                // Each entry needs a new object because the list holds references. Reusing one
                // object would make every cell show the last values set.
                this.setMenuEntry(new ErrorMessage());
                this.getMenuEntry().setText(titles[index]);
                this.getMenuEntry().setCode(this.getDrawableFetch()[index]);
                this.gridItems.add(this.getMenuEntry());
            }
        }

        // Settings entry is always appended last
        this.setMenuEntry(new ErrorMessage());
        String label = getResources().getString(R.string.npsettings);
        this.getMenuEntry().setText(label);
        // As with the other entries, the code field holds an icon resource id.
        this.getMenuEntry().setCode(R.drawable.npsettings);
        this.gridItems.add(this.getMenuEntry());
    }

    /**
     * Builds a new map each call, replacing the old one. For example, i = 4 maps "141" to the aeps
     * label and R.drawable.icnp_aeps. The codes are distinct, so no entry overwrites another.
     */
    public final void initRightsMap() {
        this.menuItems = new HashMap<>();
        String[] labels = loadMenuLabels();

        for (int i = 0; i < labels.length; ++i) {
            this.currentItem = new TitledCount();
            this.currentItem.setTitle(labels[i]);
            int[] drawableIds = getDrawableIds();
            this.currentItem.setIconId(drawableIds[i]);
            String[] menuCodes = this.getMenuCodes();
            this.menuItems.put(menuCodes[i], this.currentItem);
        }

    }
}
