package com.obnelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.SessionManage;

import app.db.AppDatabaseHelper;
import app.listener2.RechargeListener;
import app.loader.NameHolder;
import app.resources.AnimRes;
import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.resources.common.SessionStore;
import app.resources3.ResourceIds;
import app.resources.model.DescriptionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base screen of the com.obnelia activities, on top of BasePage's shared helpers. It holds the
 * process-wide screen state (wallet choice, operator code, run-once flags, news text), opens the
 * screen named by a "drawer_menu" broadcast (or logs out), and submits mobile, DTH and postpaid
 * payments for the recharge screens. Also created with {@code new BaseActivity()} as a plain helper.
 */
public class BaseActivity extends BasePage {

    /** Name of the app's media folder and of its dialogs, handed to AppConfig at login. */
    public static String appName = "Obnelia";
    /** Folder of the app's SQLite databases, handed to AppConfig at login. */
    public static String databasePath = "/data/data/com.obnelia/databases/";
    /** Portal web site opened from the login screen's footer. */
    public static String siteUrl = "https://www.recharge-portal.example/";
    /** Run-once flags of HomePage (news and member list / operator list); login sets them again. */
    public static boolean visibleFlag = true, enabledFlag = true;
    /** Whether the top-up/scheme choice is offered (ROfferRecharge, DTH); follows the login reply. */
    public static boolean activeFlag, inactiveFlag;
    /** Wallet picked in the wallet-selection dialog: 1 regular, 2 DMR. */
    public static int walletChoice = 1;
    /** Operator code of the recharge screen in use. */
    public static String pendingMessage = "";
    /** News ticker text, items separated by "..". */
    public static String newsText = "";

    /** Action and extra of the drawer broadcast sent by BasePage's drawer lists and the menus. */
    private static final String DRAWER_ACTION = "drawer_menu";
    private static final String MENU_NAME = "menu_name";

    public AppDatabaseHelper databaseHelper;
    public SessionManage sessionManager;
    public RecyclerView recyclerView;
    /** Confirmation text of the recharge screens. */
    public String selectedDate;
    public int selectedWallet = 1;

    /** The BaseActivity resumed last; only it acts on a drawer broadcast. */
    private static WeakReference<BaseActivity> foreground = new WeakReference<>(null);

    private BroadcastReceiver networkReceiver, tokenReceiver;
    private Context networkContext;

    private final BroadcastReceiver drawerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity current = foreground.get();
            // Every live BaseActivity gets the broadcast, and only the last resumed one acts. When
            // none is recorded, every receiver acts.
            if (current != null && current != BaseActivity.this) {
                return;
            }
            openMenuEntry(intent.getStringExtra(MENU_NAME));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read again from the session each time a screen is created.
        activeFlag = SessionStore.isTopupSchemeEnabled();
        inactiveFlag = activeFlag;
        // Registered for the screen's whole life and undone in onDestroy.
        registerLocalReceiver(this, drawerReceiver, DRAWER_ACTION);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Not cleared on pause. A paused screen stays foreground until another resumes or it is
        // destroyed.
        foreground = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(this, drawerReceiver);
        if (networkReceiver != null) {
            try {
                // Throws IllegalArgumentException when the receiver is not registered; the error
                // is logged and cleanup continues.
                networkContext.unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // The token receiver was registered together with the network receiver, so both are
            // undone together.
            unregisterLocalReceiver(networkContext, tokenReceiver);
            networkReceiver = null;
        }
        // Cleared only when it still points here, so a screen resumed later keeps its place.
        if (foreground.get() == this) {
            foreground = new WeakReference<>(null);
        }
        super.onDestroy();
    }

    /** Opens the screen of a drawer entry, matched on its title text; the logout entry logs out. */
    private void openMenuEntry(String label) {
        if (label == null) {
            return;
        }
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        // Labels are compared with the localized strings, so a drawer title must match its string
        // resource exactly.
        if (label.equals(getString(StringIds.btn_logout))) {
            logout(this);
            return;
        }
        Intent intent = new Intent();
        String target;
        if (label.equals(getString(StringIds.dmt1))) {
            target = "com.obnelia.PSMTHome";
        } else if (label.equals(getString(StringIds.dmt2))) {
            // DMRCMMTSend serves several transfer services; the type tells it which one.
            AppConfig.serviceType = "19";
            target = "com.solritra.dmrcmmoneytransfer.DMRCMMTSend";
        } else if (label.equals(getString(StringIds.dmt5))) {
            target = "com.obnelia.DMRCMHome";
            intent.putExtra("SPTP", "5");
        } else if (label.equals(getString(StringIds.profile))) {
            target = "com.obnelia.ProfileActivity";
        } else if (label.equals(getString(StringIds.editprofile))) {
            target = "com.obnelia.EditProfile";
        } else if (label.equals(getString(StringIds.changepassword))) {
            target = "com.obnelia.ChangePwd";
        } else if (label.equals(getString(StringIds.changepin))) {
            target = "com.obnelia.ChangeSmspin";
        } else if (label.equals(getString(StringIds.custcare))) {
            target = "com.obnelia.ContactUs";
        } else if (label.equals(getString(StringIds.redeem))) {
            // Redeem is a dialog over this screen, which must implement ActivityCallbacks.
            new CustomDialogRedeemActivity().show(getFragmentManager(), "dialog");
            return;
        } else {
            // An unknown label opens nothing.
            Log.d("drawer_menu", "no screen for " + label);
            return;
        }
        // Screens are named, not referenced, so this class does not depend on its subclasses.
        intent.setClassName(this, target);
        startActivity(intent);
        overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left);
    }

    /** Ends the session: resets the screen state kept here and returns to the login screen. */
    public void logout(Context context) {
        // Restores the initial values of these fields.
        walletChoice = 1;
        pendingMessage = "";
        newsText = "";
        visibleFlag = true;
        enabledFlag = true;
        // The menu lists belong to the account that logged in; the next login rebuilds them.
        AppConfig.reportMenuItems = null;
        AppConfig.mainMenuItems = null;

        Intent login = new Intent();
        login.setClassName(context, "com.obnelia.LoginActivity");
        // CLEAR_TASK with NEW_TASK empties the back stack, so back from the login screen cannot
        // reach a logged-in screen. NEW_TASK also lets a non-Activity context start it.
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(login);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Sets up the header of a screen's layout: its toolbar as action bar and the back icon. */
    public void initToolbar() {
        View bar = findViewById(ResourceIds.toolbar);
        // Only when the screen has no action bar yet, so a bar that already exists is left as it
        // is.
        if (bar instanceof Toolbar && getSupportActionBar() == null) {
            setSupportActionBar((Toolbar) bar);
        }
        View back = findViewById(ResourceIds.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /** The screens name the header setup differently; all of these are initToolbar. */
    public void setupToolbar() {
        initToolbar();
    }

    public void initPage() {
        initToolbar();
    }

    public void initBaseViews() {
        initToolbar();
    }

    public void initCommonViews() {
        initToolbar();
    }

    public void initScreen() {
        initToolbar();
    }

    public void setupActivity() {
        initToolbar();
    }

    public void setActivityTitle(String title) {
        setTitle(title);
        if (homeTitleView != null) {
            setHomeTitle(title);
        }
    }

    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view still gives a window token to hide the keyboard
            // from.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Same rows as getContactList (rows of the logged-in mobile number, key and value columns). */
    public ArrayList<DescriptionItem> getMobileList(Context context, String tbl_name, String key, String vlu) {
        return getContactList(context, tbl_name, key, vlu);
    }

    /**
     * Lets the user pick the wallet (items in order: wallet 1, wallet 2) into walletChoice; OK hands
     * the choice to the screen's RechargeListener.onProgress, Cancel resets it to 1.
     */
    public void showWalletSelection(final Context context, CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Wallet Selection");
        builder.setCancelable(false);
        // walletChoice is 1-based and the list index 0-based: choice 2 checks item 1. The field is
        // static, so the last choice is preselected next time.
        builder.setSingleChoiceItems(items, walletChoice - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored on every tap, before OK is pressed; Cancel puts it back to 1.
                walletChoice = which + 1;
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (context instanceof RechargeListener) {
                    ((RechargeListener) context).onProgress(walletChoice);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel does not notify the screen.
                walletChoice = 1;
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Payment choice for a recharge or bill: pay from the wallet (checkWalletBalance), or add money
     * online first (OnlineTopup), or cancel. number is the mobile number or DTH customer id,
     * rechargeType the top-up/scheme type, methodName the service method (MobileRecharge,
     * DTHRecharge, PostPaidBillPay) and operatorCode the operator's code.
     */
    public void showPaymentOptions(final Context context, final String number, final double amount,
                                   final String rechargeType, final String methodName, final String operatorCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Payment Options");
        // Two decimals in the device locale: 49.5 shows as "49.50", or "49,50" where a comma is
        // the decimal mark.
        builder.setMessage("Amount : \u20b9 " + String.format(Locale.getDefault(), "%.2f", amount)
                + "\nWallet balance : \u20b9 " + SessionStore.getBalance());
        builder.setCancelable(false);
        builder.setPositiveButton("Pay from Wallet", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkWalletBalance(context, number, amount, rechargeType, methodName, operatorCode);
            }
        });
        builder.setNeutralButton("Add Money", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Add Money and Cancel report -1, so the screen learns that no payment was made.
                notifyPaymentFailed(context, -1);
                Intent topup = new Intent();
                topup.setClassName(context, "com.obnelia.OnlineTopup");
                context.startActivity(topup);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                notifyPaymentFailed(context, -1);
            }
        });
        builder.create().show();
    }

    /**
     * Submits the payment when the wallet balance covers the amount; otherwise says so. A balance
     * that cannot be read as a number is left to the server to judge.
     */
    public void checkWalletBalance(Context context, String number, double amount,
                                   String rechargeType, String methodName, String operatorCode) {
        String balanceText = SessionStore.getBalance();
        try {
            // Everything but digits, '.' and '-' is stripped: "₹ 1,250.75" gives 1250.75. A null
            // balance becomes "null", then "", and parseDouble throws.
            double balance = Double.parseDouble(String.valueOf(balanceText).replaceAll("[^0-9.\\-]", ""));
            // An amount equal to the balance is allowed.
            if (amount > balance) {
                showErrorDialog(context, "Insufficient balance. Your current balance is \u20b9 " + balanceText,
                        DrawableIds.error);
                notifyPaymentFailed(context, -1);
                return;
            }
        } catch (NumberFormatException e) {
            // The payment still goes ahead when the balance cannot be read.
            Log.d(methodName, "balance not readable: " + balanceText);
        }
        submitPayment(context, number, amount, rechargeType, methodName, operatorCode);
    }

    /**
     * Posts the payment (MobileRecharge: MRCH, DTHRecharge: DRCH, PostPaidBillPay: PPB) to
     * service.asmx, stores STCODE/STMSG and a returned BAL, shows STMSG and tells the screen's
     * RechargeListener: onComplete on STCODE 0, else onProgress(STCODE).
     */
    private void submitPayment(final Context context, String number, double amount,
                               String rechargeType, final String methodName, String operatorCode) {
        // A null type or operator is sent as an empty string.
        String type = rechargeType == null ? "" : rechargeType;
        String operator = operatorCode == null ? "" : operatorCode;
        String request;
        if ("MobileRecharge".equals(methodName)) {
            request = RequestBuilder.buildMerchantPaymentRequest(number, amount, type, operator);
        } else if ("DTHRecharge".equals(methodName)) {
            request = RequestBuilder.buildRechargeRequest(number, amount, type, operator);
        } else if ("PostPaidBillPay".equals(methodName)) {
            // A postpaid bill sends no recharge type.
            request = RequestBuilder.buildPrepaidPaymentRequest(number, amount, operator);
        } else {
            showErrorDialog(context, context.getResources().getString(StringIds.error_occured), DrawableIds.error);
            notifyPaymentFailed(context, -1);
            return;
        }
        // Checked before the progress dialog, so no dialog is left open offline.
        if (!isNetworkConnected(context)) {
            showErrorDialog(context, context.getResources().getString(StringIds.checkinternet), DrawableIds.error);
            notifyPaymentFailed(context, -1);
            return;
        }
        final String paymentReq = buildSoapRequest(request, methodName);
        showProgressDialog(context);

        String URL = AppConfig.getBaseUrl() + "service.asmx";
        com.android.volley.Request<String> paymentRequest = new com.android.volley.toolbox.StringRequest(1, URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        try {
                            // The JSON is cut out of the SOAP reply from the first '{' to the last
                            // '}'. A reply with no brace throws StringIndexOutOfBoundsException,
                            // which is handled below.
                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject mrresp = new JSONObject(response).getJSONObject("MRRESP");
                            String code = mrresp.getString("STCODE");
                            String message = mrresp.optString("STMSG");
                            SessionStore.setStatusCode(code);
                            SessionStore.setStatusMessage(message);
                            // The stored balance changes only when the reply carries BAL.
                            if (mrresp.has("BAL")) {
                                SessionStore.setBalance(mrresp.getString("BAL"));
                            }
                            if (code.equals("0")) {
                                showErrorDialog(context, message, DrawableIds.success);
                                if (context instanceof RechargeListener) {
                                    ((RechargeListener) context).onComplete();
                                }
                            } else {
                                showErrorDialog(context, message, DrawableIds.error);
                                int status;
                                try {
                                    // A non-numeric STCODE is reported as -1.
                                    status = Integer.parseInt(code.trim());
                                } catch (NumberFormatException e) {
                                    status = -1;
                                }
                                notifyPaymentFailed(context, status);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showErrorDialog(context, methodName + "  "
                                    + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                            notifyPaymentFailed(context, -1);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                dismissProgressDialog();
                com.android.volley.VolleyLog.d(methodName, "Error: " + error.getMessage());
                com.crashlytics.android.Crashlytics.logException(error);
                showErrorDialog(context, buildErrorMessage(context, methodName, error), DrawableIds.error);
                notifyPaymentFailed(context, -1);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }

            @Override
            public byte[] getBody() {
                // Encoded with the platform default charset, which is UTF-8 on Android.
                return paymentReq.getBytes();
            }
        };
        // With no retries, a timed-out payment is never posted a second time.
        paymentRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(requestTimeoutMs, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(paymentRequest, methodName + "_Req");
    }

    /**
     * Reports a failed or abandoned payment as onProgress(code); -1 means there is no server code.
     */
    private static void notifyPaymentFailed(Context context, int code) {
        if (context instanceof RechargeListener) {
            ((RechargeListener) context).onProgress(code);
        }
    }

    /**
     * Listens for connectivity changes (NetworkStateReceiver) and for its "token_send" request,
     * which sends the push token to the server again. Undone when this screen is destroyed.
     */
    public void enableNetworkReceiver(Context context) {
        // A second call does nothing, so a screen holds at most one receiver pair.
        if (networkReceiver != null) {
            return;
        }
        // Kept so onDestroy unregisters from the same context.
        networkContext = context;
        networkReceiver = new NetworkStateReceiver();
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        tokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                SessionManage session = new SessionManage(networkContext);
                // The token is sent again only when a token key is stored.
                if (!session.getTokenKey().isEmpty()) {
                    syncDeviceSession(networkContext, session,
                            intent.getBooleanExtra("success_dialog", false),
                            intent.getBooleanExtra("progressNeed", false));
                }
            }
        };
        registerLocalReceiver(context, tokenReceiver, "token_send");
    }

    /**
     * Fetches the news (GetNewsList, GNL) into newsText and NameHolder.names, and shows the text in
     * the screen's ticker (home_foter) when it has one.
     */
    public void loadNews(final Context context) {
        if (!isNetworkConnected(context)) {
            return;
        }
        final String newsReq = buildSoapRequest(RequestBuilder.buildPlainRequest("GNL"), "GetNewsList");
        String URL = AppConfig.getBaseUrl() + "service.asmx";
        com.android.volley.Request<String> newsRequest = new com.android.volley.toolbox.StringRequest(1, URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject mrresp = new JSONObject(response).getJSONObject("MRRESP");
                            ArrayList<String> items = new ArrayList<>();
                            // A nonzero STCODE leaves the list empty, which clears newsText and
                            // NameHolder.names.
                            if (mrresp.getString("STCODE").equals("0")) {
                                Object rows = mrresp.get("STMSG");
                                // STMSG is either a list of rows or a single row.
                                if (rows instanceof JSONArray) {
                                    JSONArray array = (JSONArray) rows;
                                    for (int i = 0; i < array.length(); i++) {
                                        items.add(newsOf(array.get(i)));
                                    }
                                } else {
                                    items.add(newsOf(rows));
                                }
                            }
                            StringBuilder text = new StringBuilder();
                            for (String item : items) {
                                // Every item gets "..", the last one included: ["A", "B"] gives
                                // "A..B..".
                                text.append(item).append("..");
                            }
                            newsText = text.toString();
                            NameHolder.names = items;
                            if (context instanceof Activity) {
                                View ticker = ((Activity) context).findViewById(ResourceIds.home_foter);
                                if (ticker instanceof TextView) {
                                    ((TextView) ticker).setText(newsText);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // On failure the previous news text and names stay as they were.
                com.android.volley.VolleyLog.d("GetNewsList", "Error: " + error.getMessage());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }

            @Override
            public byte[] getBody() {
                return newsReq.getBytes();
            }
        };
        // One retry, unlike payments, since fetching news twice has no side effect.
        newsRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(requestTimeoutMs, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(newsRequest, "News_Req");
    }

    /** The text of one news row: its NEWS field, or the row itself when it is plain text. */
    private static String newsOf(Object row) {
        if (row instanceof JSONObject) {
            // A row without NEWS gives an empty string.
            return ((JSONObject) row).optString("NEWS");
        }
        return String.valueOf(row);
    }
}
