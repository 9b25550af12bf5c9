/*
 * Acts as the shared base screen for the app's activities. Its setContentView override wraps each
 * subclass layout in a drawer shell, then initViews wires the toolbar icons, the three drawer
 * lists, pull-to-refresh and the balance labels. Static helpers give any screen progress and
 * message dialogs, Base64 and date conversions, permission and connectivity checks, and SOAP
 * envelope building. Rows read through AppDatabaseHelper become model lists for pickers. Volley
 * requests posted to service.asmx fetch states and service logos, and the results go back into the
 * database or into image files. Several static TextViews and AppConfig label fields are filled
 * here from SessionStore and resources, so initViews must run before the balance helpers touch
 * those views.
 */
package com.norvalia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvalia.HelperLib.SessionManage;
import com.google.android.material.navigation.NavigationView;

import app.resources.AnimRes;
import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources3.ResourceIds;
import app.resources.LayoutRes;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.adapter.IconTitleAdapter;
import app.callback2.BalanceCallback;
import app.callback2.LastRechargeCallback;
import app.callback2.PermissionCallback;
import app.resources.model.DescriptionItem;
import app.resources.model.FirmItem;
import app.resources.model.IconItem;
import app.resources.model.LabelItem;
import app.resources.model.MemberItem;
import app.resources.model.RechargeRecord;
import app.resources.model.ServiceItem;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.loader.BalanceTask;
import app.loader.OnlineDetailRequest;
import app.loader.TokenRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the navigation-item listener so a NavigationView can report selections to
 * onNavigationItemSelected below.
 */
public class BasePage extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * A single static slot shared by every instance. showProgressDialog overwrites it and
     * dismissProgressDialog cancels whatever it currently holds, so a dialog created by an earlier
     * call can no longer be reached once a newer one replaces it.
     */
    public static ProgressDialog progressDialog;
    /**
     * Holds the text of the last balance popup, built in fetchBalance's callback from the session
     * balance.
     */
    public String balanceMessage;
    /**
     * Most database methods below reassign this to a fresh helper, so it refers to whichever
     * context was passed last. fetchStateList's response listener reads this field rather than a
     * local variable.
     */
    public AppDatabaseHelper dbHelper;

    public WebView printWebView;

    public DrawerLayout drawerLayout;
    /**
     * Back the three drawer ListViews. The build methods replace each list with a new one on every
     * call, and each matching *Temp field only keeps the last item added.
     */
    public ArrayList<IconItem> drawerItems, profileItems, customerCareItems;
    public IconItem drawerItemTemp, profileItemTemp, customerCareItemTemp;
    /**
     * Hold the main, profile and customer-care drawer sections; initViews assigns them and decides
     * which ones are visible.
     */
    public ListView drawerList, drawerListTwo, drawerListThree;
    public IconTitleAdapter drawerAdapter;
    public TextView homeView;
    /**
     * Toolbar icons looked up in initViews; notification, plus, refresh and more get click
     * handlers there, and back gets one only when the session holds a top level.
     */
    public ImageView notificationIcon,plusIcon, refreshIcon, backIcon,moreIcon;
    public View navHeaderView;
    public Intent notificationIntent;
    public SwipeRefreshLayout swipeRefreshLayout;

    public static int dialogCount;

    public static HashMap<String, Integer> codeIndexMap;
    /**
     * validatePin sets this to the message for the check that failed. A successful check leaves
     * the previous text in place, so it is only meaningful right after a false result.
     */
    public static String pinErrorMessage = "";
    /**
     * Static so that the static updateHomeBalance can reach them. initViews assigns them from the
     * current layout and nav header, so they point at the views of the screen that ran initViews
     * most recently.
     */
    public static TextView homeTitleView, headerUserName, userBalanceView, userDiscountView, userOutstandingView, homeBalanceView;
    public TextView balanceView;
    /**
     * Initial socket timeout in milliseconds for the Volley requests built here. With one retry
     * and a backoff multiplier of 1.0, DefaultRetryPolicy grows the timeout by itself, so the
     * retry waits 120000 ms.
     */
    public static int requestTimeoutMs = 60000;

    /**
     * Shows a spinner that neither the back key nor an outside tap can close; it stays up until
     * dismissProgressDialog runs.
     */
    public static void showProgressDialog(Context context) {
        try {
            progressDialog = new ProgressDialog(context);
            // show() runs the dialog's creation, which installs the stock progress layout. The
            // custom layout is set afterwards so that it replaces the stock one rather than being
            // overwritten by it.
            progressDialog.show();
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setContentView(LayoutRes.progress_dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        } catch (ClassCastException e) {
            // A failed cast while building the dialog falls back to the generic error sheet
            // instead of crashing the caller.
            e.printStackTrace();
            showErrorDialog(context, context.getResources().getString(StringIds.error_occured), DrawableIds.error);
        }
    }

    /**
     * Can be called when no dialog was ever created or when it is already closed. cancel() both
     * dismisses the dialog and fires any cancel listener on it.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Builds a new array on each call, so a caller may modify its copy. The nine entries keep this
     * exact order.
     */
    public static String[] getRechargeCodes() {
        return new String[]{
                "415", "492",
                "431", "470",
                "462", "471", "473",
                "424", "466"
        };
    }

    /**
     * Nineteen entries in a fixed order, built fresh on each call.
     */
    public static String[] getPromoCodes() {
        return new String[]{
                "446", "442", "441",
                "421", "444",
                "418", "447", "445", "",
                "449", "450",
                "451", "452",
                "454",
                "460", "456", "458", "461", ""
        };
    }

    /**
     * Eight entries that line up position for position with getRefundCodes. Each pair differs only
     * in the leading digit, 2 here and 3 there, e.g. index 2 holds 209 here and 309 there.
     */
    public static String[] getPlanCodes() {
        return new String[]{
                "201", "202", "209",
                "204", "205",
                "203", "208",
                "212"

        };
    }

    /**
     * Mirrors getPlanCodes at every index, with a leading 3 in place of 2, e.g. the last entry is
     * 312 against 212.
     */
    public static String[] getRefundCodes() {
        return new String[]{
                "301", "302", "309",
                "304", "305",
                "303", "308", "312"

        };
    }

    /**
     * Four codes, built fresh on each call.
     */
    public static String[]getErrorCodes(){
        return new String[]{
                "401", "403",
                "402", "440"
        };
    }

    /**
     * Returns nine drawable ids, the same count as the labels from loadDmtLabels. Index 5 is
     * white_qr here and scanAndPayLabel there. Indexes 7 and 8 hold ic_home_aeps where that array
     * holds aepsLabel and aeps2Label.
     */
    public static int[] getServiceIcons() {
        return new int[]{
                DrawableIds.ic_dmt1,DrawableIds.ic_dmt1,DrawableIds.ic_dmt1, DrawableIds.ic_dmt1, DrawableIds.ic_dmt1,
                DrawableIds.white_qr,DrawableIds.ic_dmt1,
                DrawableIds.ic_home_aeps, DrawableIds.ic_home_aeps

        };
    }

    /**
     * Four icons, the same count that loadPrepaidLabels returns; the first two entries are the
     * same drawable.
     */
    public static int[] getNavIcons() {
        return new int[]{
                DrawableIds.ic_nav_phone, DrawableIds.ic_nav_phone, DrawableIds.ic_dth_old, DrawableIds.resources
        };
    }

    /**
     * Eight icons, the same count as the eight labels returned by loadMenuLabels and
     * loadDrawerLabels.
     */
    public static int[] getDashboardIcons() {
        return new int[]{
                DrawableIds.ic_add, DrawableIds.moneytransfer, DrawableIds.recharge_list,
                DrawableIds.voucher, DrawableIds.list, DrawableIds.memberdebit,
                DrawableIds.reports,DrawableIds.discount
        };
    }

    /**
     * Nineteen icons, matching the nineteen labels from loadUtilityLabels. Some drawables repeat,
     * e.g. housing_society sits at indexes 11, 12 and 15, and ic_dth_old at 5 and 10.
     */
    public static int[] getUtilityIcons() {
        return new int[]{DrawableIds.ic_toll,DrawableIds.ic_gas,DrawableIds.telephone,DrawableIds.ic_electricity,DrawableIds.water_tap,
                DrawableIds.ic_dth_old,DrawableIds.ic_emi,DrawableIds.internet,DrawableIds.billpayment,DrawableIds.eductionfees,DrawableIds.ic_dth_old,
                DrawableIds.housing_society,DrawableIds.housing_society,DrawableIds.hospital,DrawableIds.municipalservice,DrawableIds.housing_society,
                DrawableIds.ic_broadband,DrawableIds.entertainment,DrawableIds.ic_electricity
        };
    }

    /**
     * Refreshes this class's own static balance views first. It then tells any local receiver
     * registered for home_bal_update that the balance changed and no news did.
     */
    public static void sendBalanceUpdate(Context context) {
        // Throws NullPointerException if initViews has not run yet, because the static views are
        // still null.
        updateHomeBalance();

        Intent balanceIntent = new Intent("home_bal_update");
        balanceIntent.putExtra("isBal", true);
        balanceIntent.putExtra("isNews", false);
        // LocalBroadcastManager delivers only inside this app's process; registerLocalReceiver
        // below registers receivers the same way.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(balanceIntent);
    }

    /**
     * Reads all four figures from SessionStore, so the session must already hold the new values.
     * The home label gets a rupee sign and a tab in front of the amount.
     */
    public static void updateHomeBalance() {
        userDiscountView.setText(SessionStore.getDiscountBalance());
        userOutstandingView.setText(SessionStore.getOutstanding());
        userBalanceView.setText(SessionStore.getBalance());
        homeBalanceView.setText("\u20b9\t" + SessionStore.getBalance());
    }


    /**
     * Shows the message in a bottom sheet with a close icon. setCancelable(false) makes back
     * presses and outside taps do nothing, so the icon is the only way to close the sheet.
     */
    public static void showErrorDialog(Context context, String message, int state) {
        try {
            final com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutRes.toast_error_dialog);
            // requireNonNull turns a missing window into an immediate NullPointerException rather
            // than a failure at some later step.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView close = (ImageView) dialog.findViewById(ResourceIds.img_close);
            TextView text = (TextView) dialog.findViewById(ResourceIds.tv_text);
            text.setText(message);

            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(false);
            dialog.show();

        } catch (ClassCastException e) {
            e.printStackTrace();
            showErrorDialog(context, context.getResources().getString(StringIds.error_occured), DrawableIds.error);
        }
    }

    /**
     * Follows the same steps as showErrorDialog but uses a plain centred Dialog with the
     * toast_dialog layout; its OK text view is the only way to dismiss it.
     */
    public static void showToastDialog(Context context, String message, int state) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutRes.toast_dialog);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView ok = (TextView) dialog.findViewById(ResourceIds.btn_ok);
            TextView text = (TextView) dialog.findViewById(ResourceIds.tv_msg);
            text.setText(message);

            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(false);
            dialog.show();

        } catch (ClassCastException e) {
            e.printStackTrace();
            showErrorDialog(context, context.getResources().getString(StringIds.error_occured), DrawableIds.error);
        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray returns
     * null when the bytes are not a decodable image, so callers can receive null.
     */
    public static Bitmap decodeBase64Bitmap(String encodedImage) {
        byte[] binaryData = Base64.decode(encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
    }



    /**
     * Formats the current moment in the device's default time zone as day-month-year with 24-hour
     * time; parseDateTime reads the same pattern back.
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return format.format(date);
    }
    /**
     * Returns null instead of throwing when str does not match the pattern, so callers must check
     * the result.
     */
    public static Date parseDateTime(String str) {
        Date parsed = null;
        try {
            parsed = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }
    /**
     * Compresses with the given format and quality. Base64.DEFAULT inserts line breaks into the
     * encoded text, so the result spans several lines for any image of real size.
     */
    public static String encodeBitmapBase64(Bitmap bitmap, Bitmap.CompressFormat mFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        bitmap.compress(mFormat, quality, byteArrayOS);
        return android.util.Base64.encodeToString(byteArrayOS.toByteArray(), android.util.Base64.DEFAULT);
    }

    /**
     * Wraps the first argument in a SOAP 1.2 envelope. The argument is URL-encoded into sRequest
     * and method becomes the name of the body element. For method GetStateList and a payload
     * starting with <MRREQ>, the body reads <GetStateList
     * xmlns=...><sRequest>%3CMRREQ%3E...</sRequest></GetStateList>. The header carries the session
     * user id and password with version 1.1.
     */
    public static String buildSoapRequest(String url, String method) {
        String request = null;
        try {
            String encodedReq = URLEncoder.encode(url, "utf-8");
            request = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" " +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Header><NRSoapHeader xmlns=\"http://tempuri.org/\"><UserID>" + SessionStore.getUserId() + "</UserID><Password>" +
                    SessionStore.getPassword() + "</Password><Version>1.1</Version>" +
                    "</NRSoapHeader></soap:Header><soap:Body>" +
                    "<" + method + " xmlns=\"http://tempuri.org/\"><sRequest>" + encodedReq + "</" +
                    "sRequest></" + method + "></soap:Body></soap:Envelope>";
        } catch (Exception e) {
            // If building the request fails, the exception is logged locally and to Crashlytics,
            // and the method returns null.
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
        return request;
    }

    /**
     * Shows a list with nothing preselected (-1). Tapping an entry closes the dialog and passes
     * the chosen index to the context. The context must implement PermissionCallback, or the cast
     * throws ClassCastException when the user taps.
     */
    public static void showSingleChoiceDialog(final Context context, CharSequence[] choices) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(choices, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                PermissionCallback permissionCallback = (PermissionCallback) context;
                permissionCallback.onProgress(position);
            }
        });
        builder.create().show();
    }

    /**
     * Reads the rows of tbl_name whose MobileNumber equals the session's number; key and vlu name
     * the columns copied into code and name. A missing column gives index -1, and getString then
     * throws. No matching rows gives an empty list.
     */
    public ArrayList<DescriptionItem> getContactList(Context context, String tbl_name, String key, String vlu) {
        ArrayList<DescriptionItem> itemArr = new ArrayList<>();
        dbHelper = new AppDatabaseHelper(context);
        Cursor cursor = dbHelper.getRowsWhere(tbl_name, "MobileNumber", SessionStore.getMobileNumber());

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String keyCol = cursor.getString(cursor.getColumnIndex(key));
                String valCol = cursor.getString(cursor.getColumnIndex(vlu));
                DescriptionItem item = new DescriptionItem();
                item.setCode(keyCol);
                item.setName(valCol);
                itemArr.add(item);
            } while (cursor.moveToNext());
        }
        return itemArr;
    }

    /**
     * Runs the same filtered query and mapping as getContactList and returns DescriptionItem
     * code/name pairs.
     */
    public ArrayList<DescriptionItem> getDescriptionList(Context context, String tbl_name, String key, String vlu) {
        ArrayList<DescriptionItem> itemArr = new ArrayList<>();
        dbHelper = new AppDatabaseHelper(context);
        Cursor cursor = dbHelper.getRowsWhere(tbl_name, "MobileNumber", SessionStore.getMobileNumber());

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String keyCol = cursor.getString(cursor.getColumnIndex(key));
                String valCol = cursor.getString(cursor.getColumnIndex(vlu));
                DescriptionItem item = new DescriptionItem();
                item.setCode(keyCol);
                item.setName(valCol);
                itemArr.add(item);
            } while (cursor.moveToNext());
        }
        return itemArr;
    }

    /**
     * Reads every row of tbl_name. The state id comes from the MemberId column and the name from
     * STATE_NAME. A null or empty cursor gives an empty list.
     */
    public ArrayList<LabelItem> getStateList(Context context, String tbl_name) {
        ArrayList<LabelItem> itemArr = new ArrayList<>();
        dbHelper = new AppDatabaseHelper(context);
        Cursor cursor = dbHelper.getAllRows(tbl_name);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                int stateId = cursor.getInt(cursor.getColumnIndex("MemberId"));
                String stateName = cursor.getString(cursor.getColumnIndex("STATE_NAME"));
                LabelItem item = new LabelItem();
                item.setStateId(stateId);
                item.setStateName(stateName);
                itemArr.add(item);
            } while (cursor.moveToNext());
        }
        return itemArr;
    }

    /**
     * Rebuilds the main drawer list with three entries, all using the ic_dmt1 icon, from the dmt1,
     * dmt2 and dmt5 strings.
     */
    public void buildDrawerItems() {
        drawerItems = new ArrayList<>();

        drawerItemTemp = new IconItem();
        drawerItemTemp.setTitle(getResources().getString(StringIds.dmt1));
        drawerItemTemp.setIconResId(DrawableIds.ic_dmt1);
        drawerItems.add(drawerItemTemp);

        drawerItemTemp = new IconItem();
        drawerItemTemp.setTitle(getResources().getString(StringIds.dmt2));
        drawerItemTemp.setIconResId(DrawableIds.ic_dmt1);
        drawerItems.add(drawerItemTemp);

        drawerItemTemp = new IconItem();
        drawerItemTemp.setTitle(getResources().getString(StringIds.dmt5));
        drawerItemTemp.setIconResId(DrawableIds.ic_dmt1);
        drawerItems.add(drawerItemTemp);
    }

    /**
     * Rebuilds the profile list with four entries, in the order of the profile, editprofile,
     * changepassword and changepin strings. Drawer clicks broadcast the title text, so these
     * titles are what receivers see.
     */
    public final void buildProfileItems() {
        profileItems = new ArrayList<>();

        profileItemTemp = new IconItem();
        profileItemTemp.setTitle(getResources().getString(StringIds.profile));
        profileItemTemp.setIconResId(DrawableIds.ic_nav_eye);
        profileItems.add(profileItemTemp);

        profileItemTemp = new IconItem();
        profileItemTemp.setTitle(getResources().getString(StringIds.editprofile));
        profileItemTemp.setIconResId(DrawableIds.ic_profile);
        profileItems.add(profileItemTemp);

        profileItemTemp = new IconItem();
        profileItemTemp.setTitle(getResources().getString(StringIds.changepassword));
        profileItemTemp.setIconResId(DrawableIds.ic_nav_password);
        profileItems.add(profileItemTemp);

        profileItemTemp = new IconItem();
        profileItemTemp.setTitle(getResources().getString(StringIds.changepin));
        profileItemTemp.setIconResId(DrawableIds.ic_key);
        profileItems.add(profileItemTemp);
    }

    /**
     * Holds a single customer-care entry for the third drawer list.
     */
    public void buildCustomerCareItems() {
        customerCareItems = new ArrayList<>();

        customerCareItemTemp = new IconItem();
        customerCareItemTemp.setTitle(getResources().getString(StringIds.custcare));
        customerCareItemTemp.setIconResId(DrawableIds.ic_customercare);
        customerCareItems.add(customerCareItemTemp);
    }

    /**
     * Chooses the cursor by mode. "pr" asks for services that are not offers, "roffer" for offer
     * services, and any other value for every service matching occ. Only the "pr" mode also reads
     * PLANS_LINK into plansLink; every other mode sets plansLink to an empty string. A null mode
     * throws at the first equals.
     */
    public ArrayList<ServiceItem> getServiceList(Context context, String occ, String mode, String prPplan) {
        String occCode;
        dbHelper = new AppDatabaseHelper(context);
        Cursor dbCursor;

        if (mode.equals("pr")) {
            dbCursor = dbHelper.getNonOfferServices(AppDatabaseHelper.operatorListTable, occ);
        } else if (mode.equals("roffer")) {
            dbCursor = dbHelper.getOfferServices(AppDatabaseHelper.operatorListTable, occ);
        } else {
            dbCursor = dbHelper.getServiceCursor(AppDatabaseHelper.operatorListTable, occ);
        }

        ArrayList<ServiceItem> arrayList = new ArrayList<>();
        // A count above zero guarantees that moveToFirst lands on a row, so the do-while reads at
        // least one row.
        if (dbCursor != null && dbCursor.getCount() > 0) {
            dbCursor.moveToFirst();
            do {
                String opId = dbCursor.getString(dbCursor.getColumnIndex("OperatorID"));
                String opName = dbCursor.getString(dbCursor.getColumnIndex("ServiceName"));
                String opCode = dbCursor.getString(dbCursor.getColumnIndex("SMSCode"));
                String serviceId = dbCursor.getString(dbCursor.getColumnIndex("ServiceID"));
                if (mode.equalsIgnoreCase("pr")) {
                    occCode = dbCursor.getString(dbCursor.getColumnIndex("PLANS_LINK"));
                } else {
                    occCode = "";
                }

                ServiceItem item = new ServiceItem();
                item.setServiceName(opName);
                item.setSmsCode(opCode);
                item.setOperatorId(opId);
                item.setServiceId(serviceId);
                item.setPlansLink(occCode);

                arrayList.add(item);
            } while (dbCursor.moveToNext());
        }
        return arrayList;
    }

    /**
     * Shows a non-cancelable notice titled with the app name. On OK it opens the activity declared
     * for the action <package>.HomePage and finishes the calling screen, so context must be an
     * Activity.
     */
    public void showRefreshDialog(final Context context) {
        try {
            AlertDialog.Builder refreshDialog = new AlertDialog.Builder(context);
            refreshDialog.setMessage(context.getResources().getString(StringIds.refresh))
                    .setCancelable(false)
                    .setTitle(AppConfig.getAppName())
                    .setIcon(DrawableIds.success)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    try {
                                        // The action is the package name plus .HomePage. If no
                                        // activity declares that action, startActivity raises
                                        // ActivityNotFoundException, which is handled just below.
                                        Intent intent = new Intent(context.getPackageName() + ".HomePage");
                                        context.startActivity(intent);
                                        ((Activity)context).finish();
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        BasePage.dismissProgressDialog();
                                        try {
                                            showErrorDialog(context, context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                    );
            AlertDialog alert = refreshDialog.create();
            // Closes any running spinner before the alert appears, so the two do not stack.
            BasePage.dismissProgressDialog();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            showErrorDialog(context, context.getResources().getString(StringIds.error_occured), DrawableIds.error);
        }
    }

    /**
     * Only the validatebothFromToDate type is checked; any other type returns true without parsing
     * anything. Each date is built as a dd/MM/yyyy string, e.g. day 5 and month 3 give "05/03/"
     * followed by the year. The range fails when from lies after to, or when either lies after the
     * current moment. An unparseable date is logged and the method still returns true.
     */
    public boolean validateDateRange(Context context, int minMonth, int minYear, int minDate, int maxMonth, int maxYear, int maxDate, String validateType) {
        boolean isBetween = true;
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            DecimalFormat twoDigits = new DecimalFormat("00");
            twoDigits.setRoundingMode(RoundingMode.DOWN);
            Calendar calendar = Calendar.getInstance();
            Calendar fromDate = Calendar.getInstance();
            Calendar toDate = Calendar.getInstance();
            if ("validatebothFromToDate".equals(validateType)) {
                fromDate.setTime(df.parse(twoDigits.format((double) minDate) + "/"
                        + twoDigits.format((double) Integer.parseInt(twoDigits.format((double) minMonth))) + "/" + minYear));
                toDate.setTime(df.parse(twoDigits.format((double) maxDate) + "/"
                        + twoDigits.format((double) Integer.parseInt(twoDigits.format((double) maxMonth))) + "/" + maxYear));
            }

            if ("validatebothFromToDate".equals(validateType)) {
                // Parsed dates fall at midnight, so a to-date of today is not after the current
                // time and passes.
                if (fromDate.after(toDate) || toDate.before(fromDate)
                        || fromDate.after(calendar) || toDate.after(calendar)) {
                    showErrorDialog(context, "Please enter proper date", DrawableIds.error);
                    isBetween = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
        return isBetween;
    }

    /**
     * Loads the services for the occ value "1,2,3". When at least one row exists, an "All" entry
     * with image 0 and empty codes goes to the front, so two database rows give three items. Real
     * entries get the imagenotavailable placeholder image.
     */
    public ArrayList<ServiceItem> getOperatorList(Context context) {
        dbHelper = new AppDatabaseHelper(context);
        Cursor dbCursor = dbHelper.getServiceCursor(AppDatabaseHelper.operatorListTable, "1,2,3");

        ArrayList<ServiceItem> arrayList = new ArrayList<>();
        if (dbCursor != null && dbCursor.getCount() > 0) {
            dbCursor.moveToFirst();
            int i = 0;
            do {
                // i++ == 0 is true only on the first pass, so the All entry is added once.
                if (i++ == 0) {
                    ServiceItem firstItem = new ServiceItem();
                    firstItem.setImageRes(0);
                    firstItem.setServiceName("All");
                    firstItem.setSmsCode("");
                    firstItem.setOperatorId("");
                    firstItem.setServiceId("");

                    arrayList.add(firstItem);
                }

                String opId = dbCursor.getString(dbCursor.getColumnIndex("OperatorID"));
                String opName = dbCursor.getString(dbCursor.getColumnIndex("ServiceName"));
                String opCode = dbCursor.getString(dbCursor.getColumnIndex("SMSCode"));
                String serviceId = dbCursor.getString(dbCursor.getColumnIndex("ServiceID"));

                ServiceItem item = new ServiceItem();
                item.setImageRes(DrawableIds.imagenotavailable);
                item.setServiceName(opName);
                item.setSmsCode(opCode);
                item.setOperatorId(opId);
                item.setServiceId(serviceId);

                arrayList.add(item);
            } while (dbCursor.moveToNext());
        }
        return arrayList;
    }

    // Returns the last 10 digits of the phone number of the picked contact
    public String getContactNumber(Intent intent) {
        Uri contactUri = intent.getData();
        // Matches each run of digits, so spaces, dashes, brackets and the plus sign are dropped
        // from the number.
        Pattern digitPattern = Pattern.compile("\\d+");
        // data1 is the number column of phone-data rows, so the intent's URI must point at such a
        // row and not at a whole contact.
        String[] projection = {"display_name", "data1", "photo_thumb_uri"};
        Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
        // The picked URI must resolve to at least one row for the reads below to succeed.
        cursor.moveToFirst();
        int nameIndex = cursor.getColumnIndex("display_name");
        int numberIndex = cursor.getColumnIndex("data1");
        cursor.getString(nameIndex);
        String rawNumber = cursor.getString(numberIndex);
        String digits = "";
        if (rawNumber != null) {
            Matcher matcher = digitPattern.matcher(rawNumber);
            while (matcher.find()) {
                digits = digits + matcher.group(0);
            }
        }
        // E.g. "+1 555 010 2030" collects "15550102030" (11 digits) and keeps substring(1, 11) =
        // "5550102030". Ten or fewer digits are returned unchanged, and a null number gives an
        // empty string.
        String number = digits.length() > 10 ? digits.substring(digits.length() - 10, digits.length()) : digits;
        cursor.close();
        return number;
    }

    /**
     * Selects the rows whose UBServices column equals 1. With addAll set, an "All" item with SMS
     * code "0" goes first, but only when at least one row matched. No matching rows gives an empty
     * list even with addAll.
     */
    public ArrayList<ServiceItem> getUbServiceList(Context context, boolean addAll) {
        dbHelper = new AppDatabaseHelper(context);
        Cursor dbCursor = dbHelper.getRowsWhere(AppDatabaseHelper.operatorListTable, "UBServices", "1");

        ArrayList<ServiceItem> arrayList = new ArrayList<>();
        if (dbCursor != null && dbCursor.getCount() > 0) {
            if (addAll) {
                ServiceItem serviceItem = new ServiceItem();
                serviceItem.setServiceName("All");
                serviceItem.setSmsCode("0");
                arrayList.add(serviceItem);
            }
            dbCursor.moveToFirst();
            do {
                String serviceId = dbCursor.getString(dbCursor.getColumnIndex("ServiceID"));
                String opName = dbCursor.getString(dbCursor.getColumnIndex("ServiceName"));
                String opCode = dbCursor.getString(dbCursor.getColumnIndex("SMSCode"));

                ServiceItem item = new ServiceItem();
                item.setServiceId(serviceId);
                item.setServiceName(opName);
                item.setSmsCode(opCode);
                item.setServiceMode(dbCursor.getString(dbCursor.getColumnIndex("ServiceMode")));
                item.setUbServices(dbCursor.getInt(dbCursor.getColumnIndex("UBServices")));
                arrayList.add(item);
            } while (dbCursor.moveToNext());
        }
        return arrayList;
    }

    /**
     * An empty query lists every child-user row; otherwise the matching is left to searchByPrefix.
     * A null query throws at isEmpty.
     */
    public ArrayList<FirmItem> getFirmList(Context context, String query) {
        dbHelper = new AppDatabaseHelper(context);
        ArrayList<FirmItem> firms = new ArrayList<>();
        Cursor mCursor;

        if (query.isEmpty()) {
            mCursor = dbHelper.getAllRows(AppDatabaseHelper.childUserInfoTable);
        } else {
            mCursor = dbHelper.searchByPrefix(query, AppDatabaseHelper.childUserInfoTable);
        }
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                FirmItem item = new FirmItem();
                String fName = mCursor.getString(mCursor.getColumnIndex("FirmName"));
                String fNumber = mCursor.getString(mCursor.getColumnIndex("MobileNumber"));
                String fCode = mCursor.getString(mCursor.getColumnIndex("MemberCode"));
                String fBal = mCursor.getString(mCursor.getColumnIndex("Balance"));
                item.setFirmName(fName);
                item.setMobileNumber(fNumber);
                item.setMemberCode(fCode);
                item.setBalance(fBal);
                firms.add(item);
            } while (mCursor.moveToNext());
        }
        return firms;
    }

    /**
     * Uses a local helper instead of dbHelper and copies eight columns of each row into a
     * MemberItem. A null cursor is logged and gives an empty list. Column names such as Commision
     * must match the table exactly.
     */
    public ArrayList<MemberItem> getMemberList(Context context) {
        ArrayList<MemberItem> arrayList = new ArrayList<>();

        Cursor cursor = new AppDatabaseHelper(context).getAllRows(AppDatabaseHelper.childUserInfoTable);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String fName = cursor.getString(cursor.getColumnIndex("MemberName"));
                    String fCode = cursor.getString(cursor.getColumnIndex("MemberCode"));
                    String mId = cursor.getString(cursor.getColumnIndex("MemberId"));
                    String firmName = cursor.getString(cursor.getColumnIndex("FirmName"));
                    String fPhone = cursor.getString(cursor.getColumnIndex("MobileNumber"));
                    String fCommission = cursor.getString(cursor.getColumnIndex("Commision"));
                    String fBal = cursor.getString(cursor.getColumnIndex("Balance"));
                    String dbal = cursor.getString(cursor.getColumnIndex("DMRBal"));

                    MemberItem item = new MemberItem();
                    item.setMemberName(fName);
                    item.setMemberCode(fCode);
                    item.setMemberId(mId);
                    item.setFirmName(firmName);

                    item.setMobileNumber(fPhone);
                    item.setCommission(fCommission);
                    item.setBalance(fBal);
                    item.setDmrBalance(dbal);
                    arrayList.add(item);
                } while (cursor.moveToNext());
            }
        } else {
            Log.d("Cursor null", "Cursor null");
        }
        return arrayList;
    }

    /**
     * Returns null when the URI cannot be opened, and also when the stream does not decode as an
     * image.
     */
    public static Bitmap decodeBitmapFromUri(final Context context, final Uri uri) {
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Checks, in order, that the PIN is not empty, has exactly four characters and equals the
     * stored SMS password. The first failing check sets pinErrorMessage and returns false. E.g.
     * "12345" stops at the length check even if its first four characters match.
     */
    public boolean validatePin(Context context, String pin) {
        String smspin = SessionStore.getSmsPassword();

        if (pin.isEmpty()) {
            pinErrorMessage = context.getResources().getString(StringIds.plsentersmspin);
            return false;
        } else if (pin.length() != 4) {
            pinErrorMessage = context.getResources().getString(StringIds.plsdigitsmspin);
            return false;
        } else if (!pin.equals(smspin)) {
            pinErrorMessage = context.getResources().getString(StringIds.pinentercorrect);
            return false;
        }
        return true;
    }

    /**
     * Fetches the state list only when the local state table is empty. A table that already has
     * rows, or a null cursor, sends no request.
     */
    public void fetchStateList(final Context context) {
        final String StateReq;

        try {
            dbHelper = new AppDatabaseHelper(context);
            Cursor stateCursor = dbHelper.getAllRows(AppDatabaseHelper.stateInfoTable);

            // getCount() <= 0 tests for an empty table, so states are downloaded once and kept
            // until the table is cleared.
            if (stateCursor != null && stateCursor.getCount() <= 0) {
                StateReq = buildSoapRequest(RequestBuilder.buildStatusRequest("GSTL"), "GetStateList");

                String URL = AppConfig.getBaseUrl() + "service.asmx";
                com.android.volley.Request<String> stateRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST, URL,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String sta = "";
                                if (response != null && !response.isEmpty()) {
                                    try {
                                        // The service reply is SOAP XML wrapping JSON text, so
                                        // everything from the first '{' to the last '}' is cut
                                        // out. A reply with no brace gives index -1, and substring
                                        // then throws, which the catch below absorbs.
                                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(response);
                                        Log.d("jsonObject  group2", jsonObject + "");

                                        JSONObject mrresp = jsonObject.getJSONObject("MRRESP");
                                        sta = mrresp.getString("STCODE");
                                        // The status code is stored in the session even on
                                        // failure, so later readers of getStatusCode see this
                                        // request's result.
                                        SessionStore.setStatusCode(sta);

                                        // STMSG can be a JSON array of states, a single state
                                        // object, or a message string on failure, so its type is
                                        // checked before it is read.
                                        Object sObj = mrresp.get("STMSG");
                                        if (sta.equals("0")) {
                                            ArrayList<LabelItem> stateArrayList = new ArrayList<>();
                                            // The table is emptied before the parsed states are
                                            // inserted. If any state lacks STID or STNM, the
                                            // exception skips the insert and the table is left
                                            // empty.
                                            dbHelper.clearTable(AppDatabaseHelper.stateInfoTable);
                                            if (sObj instanceof JSONArray) {
                                                JSONArray array = mrresp.getJSONArray("STMSG");

                                                for (int i = 0; i < array.length(); i++) {
                                                    JSONObject state = array.getJSONObject(i);
                                                    int sStateTId = state.getInt("STID");
                                                    String sStateName = state.getString("STNM");

                                                    LabelItem item = new LabelItem();
                                                    item.setStateId(sStateTId);
                                                    item.setStateName(sStateName);

                                                    stateArrayList.add(item);
                                                }
                                            } else if (sObj instanceof JSONObject) {

                                                JSONObject state = mrresp.getJSONObject("STMSG");
                                                int sStateTId = state.getInt("STID");
                                                String sStateName = state.getString("STNM");

                                                LabelItem item = new LabelItem();
                                                item.setStateId(sStateTId);
                                                item.setStateName(sStateName);
                                                stateArrayList.add(item);
                                            }
                                            dbHelper.insertStates(AppDatabaseHelper.stateInfoTable, stateArrayList);
                                            Toast.makeText(context, "561State Updated Successfully", Toast.LENGTH_LONG).show();
                                        } else {
                                            SessionStore.setStatusMessage(mrresp.getString("STMSG"));
                                            Toast.makeText(context, "561 " + SessionStore.getStatusMessage(), Toast.LENGTH_LONG).show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        , new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        com.android.volley.VolleyLog.d("561", "Error: " + error.getMessage());
                        com.crashlytics.android.Crashlytics.logException(error);
                        // buildErrorMessage turns the Volley error subtype into a readable message
                        // that carries the same tag.
                        Toast.makeText(context, "561 " + buildErrorMessage(context, "561", error), Toast.LENGTH_LONG).show();
                    }
                }
                ) {

                    @Override
                    public String getBodyContentType() {
                        // application/soap+xml is the SOAP 1.2 content type, which matches the
                        // envelope namespace buildSoapRequest writes.
                        return "application/soap+xml";
                    }

                    @Override
                    public byte[] getBody() {
                        // getBytes uses the platform default charset. The payload inside is
                        // URL-encoded, but the header's user id and password are inserted as they
                        // are.
                        return StateReq.getBytes();
                    }

                };

                // One retry at most, so a dead connection costs up to 60 s plus 120 s before the
                // error listener runs.
                stateRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(requestTimeoutMs, 1, 1.0f));
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(stateRequest, "StateList_Req");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the logo for service sid and, when the status is 0, writes it as a JPEG under the
     * app's image folder. The file is named sid.jpg when logoId is "0" and logoId.jpg otherwise,
     * e.g. sid "12" with logoId "0" gives 12.jpg, and logoId "7" gives 7.jpg. flag only serves as
     * the log tag for network errors, and neither outcome shows any UI.
     */
    public void downloadServiceLogo(final Context context, final String sid, final String logoId, final String flag) {
        final String imageReq;

        try {
            // The request XML is built by hand. trim() on a null session value throws
            // NullPointerException, which the outer catch logs.
            String messagereq = "<MRREQ><REQTYPE>GSLOGO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() +
                    "</SMSPWD><SID>" + sid + "</SID></MRREQ>";

            imageReq = buildSoapRequest(messagereq, "GetServiceLogo");

            String URL = AppConfig.getBaseUrl() + "service.asmx";
            com.android.volley.Request<String> imageRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST, URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String sta = "";

                            if (response != null && !response.isEmpty()) {
                                try {
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d("jsonObject  group2", jsonObject + "");

                                    JSONObject mrresp = jsonObject.getJSONObject("MRRESP");
                                    sta = mrresp.getString("STCODE");
                                    SessionStore.setStatusCode(sta);

                                    if (sta.equals("0")) {
                                        JSONObject imgLogo = mrresp.getJSONObject("STMSG");
                                        String encodedImage = imgLogo.getString("LOGO");
                                        String fileName = (logoId.equals("0")) ? sid + ".jpg" : logoId + ".jpg";
                                        // Passing ".jpg" as imgType selects JPEG compression in
                                        // saveBase64Image, which matches the file extension.
                                        saveBase64Image(encodedImage, fileName, ".jpg");
                                    } else {
                                        SessionStore.setStatusMessage(mrresp.getString("STMSG"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(e);
                                } catch (Exception e) {
                                    com.crashlytics.android.Crashlytics.logException(e);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    , new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    com.android.volley.VolleyLog.d(flag, "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);
                }
            }
            ) {

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

                @Override
                public byte[] getBody() {
                    return imageReq.getBytes();
                }

            };

            imageRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(requestTimeoutMs, 1, 1.0f));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(imageRequest, "ImgDwnld_Req");
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * Picks the public DCIM folder when external storage is mounted and the system data directory
     * otherwise.
     */
    public File getStorageDirectory() {
        if (isExternalStorageMounted()) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            return Environment.getDataDirectory();
        }
    }

    /**
     * For content URIs the provider's display name is used. Otherwise, or when the provider gives
     * none, the last path segment is taken, so /a/b/photo.png yields photo.png. The URI must have
     * a scheme, because getScheme() is dereferenced.
     */
    public String getFileName(Uri uri, Context context) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Reads the MediaStore DATA column for content URIs. On a provider error it shows an error
     * sheet and returns the raw URI path instead; non-content URIs also return their full path,
     * untrimmed.
     */
    public String getFilePath(Uri uri, Context context) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                } catch (Exception e) {
                    showErrorDialog(context, getResources().getString(StringIds.error_occured), DrawableIds.error);
                    com.crashlytics.android.Crashlytics.logException(e);
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
        }
        return result;
    }

    /**
     * Decodes the Base64 image, then writes it to <storage dir>/<app name>/fileName, replacing any
     * existing file. Only .jpg and .jpeg (JPEG) and .png (PNG) are compressed; any other imgType
     * leaves an empty file. Opening or writing the stream throws IOException to the caller.
     */
    public File saveBase64Image(String encodedImage, String fileName, String imgType) throws IOException {
        Bitmap bitmap = decodeBase64Bitmap(encodedImage);

        File dstFile = null;
        File mediaStorageDir = getStorageDirectory();

        // Create a storage directory if it does not exist
        File mediaDir = new File(mediaStorageDir.getAbsoluteFile() + "/" + AppConfig.getAppName());
        if (!mediaDir.exists()) {
            // mkdirs is tried once more if the first call reports failure. Its result is not
            // checked again, so opening the output stream fails if the folder still does not
            // exist.
            if (!mediaDir.mkdirs()) {
                mediaDir.mkdirs();
            }
        }

        // dstFile and dstPath name the same location, because both are built from the same storage
        // directory and app name.
        dstFile = new File(mediaStorageDir.getAbsoluteFile() + "/" + AppConfig.getAppName() + "/" + fileName);
        if (dstFile.exists()) {
            dstFile.delete();
        }

        String dstPath = mediaDir.getAbsolutePath() + "/" + fileName;
        FileOutputStream dstFSOS = new FileOutputStream(dstPath);


        if (imgType.equalsIgnoreCase(".jpeg") || imgType.equalsIgnoreCase(".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, dstFSOS);

        } else if (imgType.equalsIgnoreCase(".png")) {
            // PNG is lossless, so the quality argument of 90 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, dstFSOS);
        }

        dstFSOS.flush();
        dstFSOS.close();

        return dstFile;
    }

    /**
     * Loads an HTML receipt into an off-screen WebView and prints it once the page has loaded. The
     * argument named siteUrl fills the Amount cell. The spinner shown first is dismissed in
     * onPageFinished, after printWebPage hands the page to the print framework.
     */
    public void printReceipt(final Context context, String txnTID, String txnDate, String txnService, String txnMobile, String txnStatus, String siteUrl) {
        BasePage.showProgressDialog(context);
        WebView webView = new WebView(context);
        printWebView = webView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load navigations itself instead of handing them
                // to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                printWebPage(context, view);
                BasePage.dismissProgressDialog();
                // The field that kept the WebView reachable while it loaded is cleared once the
                // print job has started.
                printWebView = null;
            }
        });

        Calendar c = Calendar.getInstance();
        // Reads the time fields in the Asia/Calcutta zone, whatever the device's own zone setting
        // is.
        c.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // getActualMinimum(SECOND) is 0, so the seconds part of the printed stamp is 0.
        int second = c.getActualMinimum(Calendar.SECOND);
        // Fields are not zero-padded, and the month is shifted up from Calendar's 0-based value,
        // so day 7 of month 3 at 9:05 prints as 7/3/<year>/9:5:0.
        String printDate = String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year)
                + "/" + hour + ":" + minute + ":" + second;

        // Values are concatenated straight into the markup, including the session's customer-care
        // number, website and firm name. The body's onload calls gotoHtml, whose last step is
        // window.print().
        String html = "<!DOCTYPE html>\n" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                "<head>\n" +
                "    <title></title>\n" +
                "    <style type=\"text/css\">\n" +
                "        .auto-style2 {\n" +
                "            text-align: justify;\n" +
                "        }\n" +
                "\n" +
                "        .auto-style4 {\n" +
                "            text-align: right;\n" +
                "            height: 2px;\n" +
                "            /*margin-top: -71px;*/\n" +
                "            font-size: 20px;\n" +
                "        }\n" +
                "\n" +
                "        .auto-style5 {\n" +
                "            text-align: right;\n" +
                "            height: 4px;\n" +
                "            margin-top: 50px;\n" +
                "            font-size: 15px;\n" +
                "        }\n" +
                "\n" +
                "        tr {\n" +
                "            border-bottom: 1px solid black;\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "\n" +
                "        \u200b.newStyle1 {\n" +
                "            font-family: Georgia, \"Times New Roman\", Times, serif;\n" +
                "        }\n" +
                "\n" +
                "        .newStyle2 {\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "    </style>\n" +
                "    <script>\n" +
                "        function gotoHtml() {\n" +
                "            var queryString = new Array();\n" +
                "            if (queryString.length == 0) {\n" +
                "                if (window.location.search.split('?').length > 1) {\n" +
                "                    var params = window.location.search.split('?')[1].split('&');\n" +
                "                    for (var i = 0; i < params.length; i++) {\n" +
                "                        var key = params[i].split('=')[0];\n" +
                "                        var value = decodeURIComponent(params[i].split('=')[1]);\n" +
                "                        queryString[key] = value;\n" +
                "                    }\n" +
                "                }\n" +
                "            }\n" +
                "            window.print();\n" +
                "        };\n" +
                "    </script>\n" +
                "</head>\n" +
                "<body onload=\"gotoHtml()\">\n" +
                "    <table style=\"width: 100%; background-color:#FFF; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"width:40%;\"><img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:150px; height:100px;\" /></div>\n" +
                "                <div style=\"width:60%\"><h5 id=\"txtFooter\"></h5></div>\n" +
                "            </td>\n" +
                "            <td>\n" +
                "                <h5 class=\"auto-style4\" ><i>PAYMENT RECEIPT</i></h5>\n" +
                "                <h5 class=\"auto-style5\" >Customer Care : <span id=\"txtCCare\">" + SessionStore.getCustomerCareNumber() + "</span></h5>\n" +
                "                <h5 class=\"auto-style5\" ><span id=\"txtURL\">" + SessionStore.getContactWebsite() + "</span></h5>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "\n" +
                "    <table style=\"width: 100%;\">\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Transaction ID</td>\n" +
                "            <td id=\"txtTID\" style=\"width:25%;font-weight:bold;\">" + txnTID + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Service Name</td>\n" +
                "            <td id=\"txtSN\" style=\"width:25%;font-weight:bold;\">" + txnService + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Customer No/ID</td>\n" +
                "            <td id=\"txtCustMob\" style=\"width:25%;font-weight:bold;\">" + txnMobile + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Transaction Date</td>\n" +
                "            <td id=\"txtTxDate\" style=\"width:25%;font-weight:bold;\">" + txnDate + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Status</td>\n" +
                "            <td id=\"txtStatus\" style=\"width:25%;font-weight:bold;\">" + txnStatus + "</td>\n" +
                "\n" +
                "            <td style=\"width:25%;font-size:20px;font-weight:500;\">Amount</td>\n" +
                "            <td id=\"txtAmt\" style=\"width:25%;font-weight:bold;\">" + siteUrl + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <div style=\"height:12px\"></div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "        <tr>\n" +
                "                <div style=\"text-align: right;font-weight:bold;\" id=\"txtFooter\">Printed By " + SessionStore.getFirmName() + "at " + printDate + "<font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font></div>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>";

        // Passing the markup as data means onPageFinished fires once this page is loaded, and that
        // callback starts the print job.
        webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
    }

    /**
     * The PrintManager is fetched from API 19, while the WebView's print adapter is created only
     * from API 21. The job is named "Document" and uses default print attributes, so the system
     * print UI lets the user choose the printer and paper.
     */
    public final void printWebPage(Context context, WebView webView) {
        PrintManager printManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        }

        PrintDocumentAdapter printAdapter = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("Document");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
        }
    }

    /**
     * Refreshes the nine DMT-related labels in AppConfig from resources. It returns them in the
     * order dmt1, dmt2, dmt3, dmt5, dmt4, scan-and-pay, dmt6, aeps, aeps2, which differs from the
     * order of assignment.
     */
    public static String[] loadDmtLabels(Context context) {
        AppConfig.dmt1Label = context.getResources().getString(StringIds.dmt1);
        AppConfig.dmt3Label = context.getResources().getString(StringIds.dmt3);
        AppConfig.dmt4Label = context.getResources().getString(StringIds.dmt4);
        AppConfig.dmt5Label = context.getResources().getString(StringIds.dmt5);
        AppConfig.dmt6Label = context.getResources().getString(StringIds.dmt6);
        AppConfig.dmt2Label = context.getResources().getString(StringIds.dmt2);
        AppConfig.scanAndPayLabel = context.getResources().getString(StringIds.scanandpay);
        AppConfig.aepsLabel = context.getResources().getString(StringIds.aeps);
        AppConfig.aeps2Label = context.getResources().getString(StringIds.aeps_2);


        return new String[]{AppConfig.dmt1Label, AppConfig.dmt2Label, AppConfig.dmt3Label, AppConfig.dmt5Label, AppConfig.dmt4Label, AppConfig.scanAndPayLabel, AppConfig.dmt6Label, AppConfig.aepsLabel, AppConfig.aeps2Label};
    }

    /**
     * Returns four labels, prepaid, postpaid, DTH and electricity, an array as long as the one
     * from getNavIcons.
     */
    public static String[] loadPrepaidLabels(Context context) {
        AppConfig.prepaidLabel = context.getResources().getString(StringIds.lbl_prepaid);
        AppConfig.postpaidLabel = context.getResources().getString(StringIds.lbl_postpaid);
        AppConfig.dthLabel = context.getResources().getString(StringIds.lbl_dth);
        AppConfig.electricityLabel = context.getResources().getString(StringIds.electricity);

        return new String[]{AppConfig.prepaidLabel, AppConfig.postpaidLabel, AppConfig.dthLabel, AppConfig.electricityLabel};
    }

    /**
     * Returns nineteen labels in the same order they are assigned, one for each icon in
     * getUtilityIcons.
     */
    public static String[] loadUtilityLabels(Context context) {
        AppConfig.fasttagLabel = context.getResources().getString(StringIds.fasttag);
        AppConfig.gasLabel = context.getResources().getString(StringIds.gas);
        AppConfig.landlineLabel = context.getResources().getString(StringIds.lbl_landline);
        AppConfig.ecommerceLabel = context.getResources().getString(StringIds.ecommerce);
        AppConfig.waterBillLabel = context.getResources().getString(StringIds.lbl_waterbill);
        AppConfig.dthActivationLabel = context.getResources().getString(StringIds.dth_activation);
        AppConfig.emiLabel = context.getResources().getString(StringIds.emi);
        AppConfig.internetLabel = context.getResources().getString(StringIds.internet);
        AppConfig.billPaymentLabel = context.getResources().getString(StringIds.billpayment);
        AppConfig.educationFeesLabel = context.getResources().getString(StringIds.eductionfess);
        AppConfig.cableTvLabel = context.getResources().getString(StringIds.cabletv);
        AppConfig.housingSocietyLabel = context.getResources().getString(StringIds.housingsociety);
        AppConfig.municipalTaxesLabel = context.getResources().getString(StringIds.municipaltaxes);
        AppConfig.hospitalLabel = context.getResources().getString(StringIds.hospital);
        AppConfig.municipalServicesLabel = context.getResources().getString(StringIds.municipalservices);
        AppConfig.subscriptionLabel = context.getResources().getString(StringIds.subscriptionservices);
        AppConfig.broadbandLabel = context.getResources().getString(StringIds.broadbandbill);
        AppConfig.entertainmentLabel = context.getResources().getString(StringIds.entertainment);
        AppConfig.otherUtilityLabel = context.getResources().getString(StringIds.otherutility);

        return new String[]{AppConfig.fasttagLabel, AppConfig.gasLabel, AppConfig.landlineLabel, AppConfig.ecommerceLabel, AppConfig.waterBillLabel, AppConfig.dthActivationLabel, AppConfig.emiLabel,
                AppConfig.internetLabel, AppConfig.billPaymentLabel, AppConfig.educationFeesLabel, AppConfig.cableTvLabel, AppConfig.housingSocietyLabel, AppConfig.municipalTaxesLabel,
                AppConfig.hospitalLabel, AppConfig.municipalServicesLabel, AppConfig.subscriptionLabel, AppConfig.broadbandLabel, AppConfig.entertainmentLabel, AppConfig.otherUtilityLabel};
    }

    /**
     * Refreshes sixteen AppConfig menu fields but returns only eight of them. The order is
     * registration, top-up, top-up request list, voucher, voucher summary, member debit,
     * transaction status, redeem. companyLabel comes from the session, not from resources.
     */
    public static String[] loadMenuLabels(Context context) {
        AppConfig.registrationLabel = context.getResources().getString(StringIds.txt_Registration);
        AppConfig.topupLabel = context.getResources().getString(StringIds.txt_topup);
        AppConfig.mdebitLabel = context.getResources().getString(StringIds.txt_mdebit);
        AppConfig.voucherLabel = context.getResources().getString(StringIds.txt_voucher);
        AppConfig.complaintLabel = context.getResources().getString(StringIds.txt_complaint);
        AppConfig.complaintStatusLabel = context.getResources().getString(StringIds.txt_complaint_status);
        AppConfig.reportsLabel = context.getResources().getString(StringIds.txt_reports);
        AppConfig.voucherSummaryLabel = context.getResources().getString(StringIds.txt_vouchersummary);
        AppConfig.settingLabel = context.getResources().getString(StringIds.setting);
        AppConfig.topupRequestLabel = context.getResources().getString(StringIds.topuprequest);
        AppConfig.topupRequestListLabel = context.getResources().getString(StringIds.topuprequestlist);
        AppConfig.redeemLabel = context.getResources().getString(StringIds.redeem);
        AppConfig.companyLabel = SessionStore.getCompanyName();
        AppConfig.transactionStatusLabel = context.getResources().getString(StringIds.trnstatus);
        AppConfig.kycUploadLabel = context.getResources().getString(StringIds.kyc_upload);
        AppConfig.ecommerceLabel = context.getResources().getString(StringIds.ecommerce);

        return new String[]{AppConfig.registrationLabel, AppConfig.topupLabel, AppConfig.topupRequestListLabel, AppConfig.voucherLabel, AppConfig.voucherSummaryLabel, AppConfig.mdebitLabel, AppConfig.transactionStatusLabel, AppConfig.redeemLabel};
    }
    /**
     * Sets the same fields as loadMenuLabels plus dthActivationLabel, seventeen in all, and
     * returns the same eight-entry array.
     */
    public static String[] loadDrawerLabels(Context context) {
        AppConfig.registrationLabel = context.getResources().getString(StringIds.txt_Registration);
        AppConfig.topupLabel = context.getResources().getString(StringIds.txt_topup);
        AppConfig.mdebitLabel = context.getResources().getString(StringIds.txt_mdebit);
        AppConfig.voucherLabel = context.getResources().getString(StringIds.txt_voucher);
        AppConfig.complaintLabel = context.getResources().getString(StringIds.txt_complaint);
        AppConfig.complaintStatusLabel = context.getResources().getString(StringIds.txt_complaint_status);
        AppConfig.reportsLabel = context.getResources().getString(StringIds.txt_reports);
        AppConfig.voucherSummaryLabel = context.getResources().getString(StringIds.txt_vouchersummary);
        AppConfig.settingLabel = context.getResources().getString(StringIds.setting);
        AppConfig.topupRequestLabel = context.getResources().getString(StringIds.topuprequest);
        AppConfig.topupRequestListLabel = context.getResources().getString(StringIds.topuprequestlist);
        AppConfig.redeemLabel = context.getResources().getString(StringIds.redeem);
        AppConfig.companyLabel = SessionStore.getCompanyName();
        AppConfig.dthActivationLabel = context.getResources().getString(StringIds.dth_activation);
        AppConfig.transactionStatusLabel = context.getResources().getString(StringIds.trnstatus);
        AppConfig.kycUploadLabel = context.getResources().getString(StringIds.kyc_upload);
        AppConfig.ecommerceLabel = context.getResources().getString(StringIds.ecommerce);

        return new String[]{AppConfig.registrationLabel, AppConfig.topupLabel, AppConfig.topupRequestListLabel, AppConfig.voucherLabel, AppConfig.voucherSummaryLabel, AppConfig.mdebitLabel, AppConfig.transactionStatusLabel, AppConfig.redeemLabel};
    }

    /**
     * When online, asks OnlineDetailRequest for the last recharge using the listed field names. On
     * status 0 it then shows CustomDialogLastRecharge; otherwise it shows the session's status
     * message. Offline it shows the no-internet sheet. Any exception is logged and rethrown as an
     * unchecked RuntimeException without a message.
     */
    public void fetchLastRecharge(final Context context) {
        try {
            if (isNetworkConnected(context)) {
                LastRechargeCallback callback = new LastRechargeCallback() {
                    @Override
                    public void onLoaded(ArrayList<RechargeRecord> listItem) {
                        if (SessionStore.getStatusCode().equals("0")) {
                            // Casts context to Activity to reach its framework FragmentManager; a
                            // context that is not an Activity throws ClassCastException here.
                            FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                            CustomDialogLastRecharge customDialog = new CustomDialogLastRecharge();
                            customDialog.setCancelable(false);
                            customDialog.show(fragmentManager, "dialog");
                        } else {
                            showErrorDialog(context, SessionStore.getStatusMessage(), DrawableIds.error);
                        }
                    }
                };
                OnlineDetailRequest onlineRequest = new OnlineDetailRequest(context, callback, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE",
                        "OPRID", "STATUSMSG", "SERID", "SERTYPE");
                onlineRequest.init("GetLastRecharge");

            } else {
                showErrorDialog(context, getResources().getString(StringIds.checkinternet), DrawableIds.error);
            }

        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
            throw new RuntimeException();
        }
    }

    public boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Compares against the session's forced-update version as doubles. E.g. a current version of
     * 1.2 against "1.5" returns true, and against "1.2" returns false. An empty or non-numeric
     * session value throws NumberFormatException.
     */
    public boolean isForceUpdateRequired(double curVer) {

        double forceVersion = Double.parseDouble(SessionStore.getForceUpdateVersion());

        if (curVer >= forceVersion) {

            return false;
        } else {

            return true;
        }
    }

    /**
     * Makes the same comparison against the session's optional-update version.
     */
    public boolean isOptionalUpdateRequired(double curVer) {
        double optionalVersion = Double.parseDouble(SessionStore.getOptionalUpdateVersion());

        if (curVer >= optionalVersion) {

            return false;
        } else {

            return true;
        }

    }

    /**
     * Both checks run before the branch, so a bad value in either version string throws even if
     * the other would decide. A forced update shows a non-cancelable alert whose OK opens the
     * session's update URL. Otherwise an optional update only shows a closable message sheet, and
     * an up-to-date version shows nothing.
     */
    public void showUpdateDialog(final Context appContext, double curVer) {

        boolean checkOptional = isOptionalUpdateRequired(curVer);
        boolean checkForce = isForceUpdateRequired(curVer);
        String packName = getPackageName();
        if (checkForce) {
            try {

                AlertDialog.Builder updateDialog = new AlertDialog.Builder(appContext);
                updateDialog.setMessage("Please Update Application. It's Mandatory")
                        .setTitle(AppConfig.getAppName())
                        .setIcon(DrawableIds.error)
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SessionStore.getUpdateUrl()));
                                appContext.startActivity(intent);
                            }
                        });
                AlertDialog alert = updateDialog.create();
                alert.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (checkOptional) {
            showErrorDialog(appContext, "Please Update Application", DrawableIds.error);
        }

    }

    /**
     * Reads the whole file into memory in 8 KB chunks and returns it Base64-encoded with line
     * wrapping. On a read or permission error it returns an empty string.
     */
    public String encodeFileBase64(String dstPath) {
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(dstPath);
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

            return android.util.Base64.encodeToString(output.toByteArray(), android.util.Base64.DEFAULT);
        } catch (IOException e) {
            com.crashlytics.android.Crashlytics.logException(e);
            e.printStackTrace();
        } catch (SecurityException e) {
            com.crashlytics.android.Crashlytics.logException(e);
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns true as soon as any network reports CONNECTED, logging the state of each network it
     * inspects. No networks, or no ConnectivityManager, gives false.
     */
    public static boolean isNetworkConnected(Context cntx) {

        ConnectivityManager connMgr = (ConnectivityManager) cntx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr != null) {
            NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();

            if (netInfo != null) {
                for (NetworkInfo ni : netInfo) {
                    Log.i("Class", ni.getState().toString());
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The order of the branches matters. Volley's NoConnectionError is a subtype of NetworkError,
     * so it is tested before the NetworkError branch. Each message is the flag, two spaces, then
     * resource text, so a timeout for flag 561 becomes "561  <timeout text> <try again text>". A
     * NoConnectionError gives a different message depending on whether any network is connected.
     */
    public String buildErrorMessage(Context context, String flag, com.android.volley.VolleyError error) {
        String message = "";
        if (error instanceof com.android.volley.TimeoutError) {
            message = flag + "  " + context.getResources().getString(StringIds.timeout)
                    + " " + context.getResources().getString(StringIds.tryAgain);
        } else if (error instanceof com.android.volley.NoConnectionError) {
            if (!isNetworkConnected(context)) {
                message = flag + "  " + context.getString(StringIds.checkinternet);
            } else {
                message = flag + "  " + context.getResources().getString(StringIds.connection_error)
                        + " " + context.getResources().getString(StringIds.tryAgain);
            }

        } else if (error instanceof com.android.volley.AuthFailureError) {
            message = flag + "  " + context.getResources().getString(StringIds.networkAuth)
                    + " " + context.getResources().getString(StringIds.tryAgain);
        } else if (error instanceof com.android.volley.ServerError) {
            message = flag + "  " + context.getResources().getString(StringIds.serverError)
                    + " " + context.getResources().getString(StringIds.tryAgain);
        } else if (error instanceof com.android.volley.NetworkError) {
            message = flag + "  " + context.getResources().getString(StringIds.networkError)
                    + " " + context.getResources().getString(StringIds.tryAgain);
        } else {
            message = flag + "  " + context.getResources().getString(StringIds.error_occured)
                    + " " + context.getResources().getString(StringIds.tryAgain);
        }
        return message;
    }

    /**
     * Pairs with unregisterLocalReceiver; the same receiver instance must be passed to both.
     */
    public static void registerLocalReceiver(Context context, BroadcastReceiver mBroadReceiver, String action) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(mBroadReceiver,
                new IntentFilter(action));
    }

    public static void unregisterLocalReceiver(Context context, BroadcastReceiver mBroadReceiver) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(mBroadReceiver);
    }

    /**
     * Returns true below API 21, or when context or permissions is null. From API 32 (S_V2) on,
     * the two external-storage permissions are skipped and count as granted. Every other listed
     * permission must be granted, and the first one missing returns false. E.g. on API 33, CAMERA
     * granted with WRITE_EXTERNAL_STORAGE denied returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null && permissions != null) {
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    if (!Objects.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && !Objects.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            return false;
                        }
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * A null target returns false; otherwise the platform's email pattern must match the whole
     * input.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !(target == null) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * homeTitleView is static and set in initViews, so this changes the title on the screen that
     * ran initViews most recently.
     */
    public void setHomeTitle(String headerText) {
        homeTitleView.setText(headerText);
    }

    /**
     * Inflates each subclass layout into the activity_content frame of the shared drawer layout,
     * so findViewById finds both the shell's views and the screen's own. initViews runs at the
     * end, so a subclass must call this before it touches the shell's views.
     */
    @Override
    public void setContentView(int resId) {
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(LayoutRes.basexml, null);
        // The nav header is inflated on its own with no parent; initViews reads its views.
        navHeaderView = getLayoutInflater().inflate(LayoutRes.nav_header, null, false);

        FrameLayout activityContainer = (FrameLayout) drawerLayout.findViewById(ResourceIds.activity_content);
        getLayoutInflater().inflate(resId, activityContainer, true);

        super.setContentView(drawerLayout);
        initViews();
    }

    /**
     * Wires the shell: toolbar icons, the three drawer lists, pull-to-refresh and the balance
     * labels. The main drawer list stays hidden unless the member level is at least the top level.
     */
    public void initViews() {

        CharSequence menuTitle = getResources().getString(StringIds.home_page);
        String transacTitle = getResources().getString(StringIds.trnstatus);
        String balTitle = getResources().getString(StringIds.balance);
        String contactTitle = getResources().getString(StringIds.contactus);
        String logoutTitle = getResources().getString(StringIds.btn_logout);
        String syncTitle = getResources().getString(StringIds.syncuser);
        String ministatementTitle = getResources().getString(StringIds.ministatement);
        String comingsoonTitle = getResources().getString(StringIds.comingsoon);
        String notificationstr = getResources().getString(StringIds.notification_txt);
        String ctcrequestTitle = getResources().getString(StringIds.ctc_tequest);
        String companyname = SessionStore.getCompanyName();

        homeTitleView = (TextView) findViewById(ResourceIds.hometitle);
        notificationIcon =  (ImageView) findViewById(ResourceIds.imgnotification);
        plusIcon = (ImageView) findViewById(ResourceIds.imgplus);
        refreshIcon=(ImageView) findViewById(ResourceIds.imgrefresh);
        backIcon=(ImageView)findViewById(ResourceIds.back);
        moreIcon=(ImageView)findViewById(ResourceIds.more);
        drawerList = (ListView) findViewById(ResourceIds.drawer_list);
        drawerListTwo = (ListView) findViewById(ResourceIds.drawer_listtwo);
        drawerListThree= (ListView) findViewById(ResourceIds.drawer_listthree);
        // All three lists start hidden. The profile and customer-care lists are shown further
        // down, and the main list only after the level check.
        drawerList.setVisibility(View.GONE);
        drawerListTwo.setVisibility(View.GONE);
        drawerListThree.setVisibility(View.GONE);

        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The targets are implicit actions named after the package, so each must be
                // declared in the manifest or startActivity throws ActivityNotFoundException.
                notificationIntent = new Intent(getPackageName() + ".NotificationList");
                startActivity(notificationIntent);
                overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
            }
        });
        plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPackageName() + ".TopupRequest");
                startActivity(intent);
                overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
            }
        });
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBalance();
            }
        });

        LinearLayout homeToolBar = (LinearLayout) findViewById(ResourceIds.hometool);
        headerUserName = (TextView) navHeaderView.findViewById(ResourceIds.header_userName);
        userBalanceView = (TextView) navHeaderView.findViewById(ResourceIds.userBal);
        userDiscountView = (TextView) navHeaderView.findViewById(ResourceIds.userDisc);
        userOutstandingView = (TextView) navHeaderView.findViewById(ResourceIds.userOutstanding);
        homeBalanceView = (TextView) findViewById(ResourceIds.homebal);

        TextView transactionStatus = (TextView) findViewById(ResourceIds.title);

        balanceView = (TextView) findViewById(ResourceIds.tv_balance);
        homeView = (TextView) findViewById(ResourceIds.tv_home);
        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Looks up the home screen by class name at run time; a missing class is
                    // printed and the click does nothing.
                    Intent i = new Intent(BasePage.this, Class.forName("com.obnelia.HomePage"));
                    startActivity(i);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        balanceView.setText(SessionStore.getBalance());

        // The three item lists must exist before the adapters are created further down.
        buildDrawerItems();
        buildProfileItems();
        buildCustomerCareItems();
        drawerListTwo.setVisibility(View.VISIBLE);
        drawerListThree.setVisibility(View.VISIBLE);
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ResourceIds.srl_main);
        swipeRefreshLayout.setColorSchemeColors(
                Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
        // A sync starts after a 10-pixel pull, and setSize(0) selects the large indicator (LARGE
        // is 0 and DEFAULT is 1).
        swipeRefreshLayout.setDistanceToTriggerSync(10);
        swipeRefreshLayout.setSize(0);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 4000 ms the indicator stops, the balance is requested and the drawer item
                // lists are rebuilt.
                swipeRefreshLayout.setRefreshing(true);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        fetchBalance();

                        buildDrawerItems();
                        buildProfileItems();
                        buildCustomerCareItems();
                    }
                }, 4000);
            }
        });

        drawerAdapter = new IconTitleAdapter(this, LayoutRes.drawer_listview_item, drawerItems);
        drawerList.setAdapter(drawerAdapter);

        IconTitleAdapter profileAdapter = new IconTitleAdapter(this, LayoutRes.drawer_listview_item, profileItems);
        drawerListTwo.setAdapter(profileAdapter);

        IconTitleAdapter customerCareAdapter = new IconTitleAdapter(this, LayoutRes.drawer_listview_item, customerCareItems);
        drawerListThree.setAdapter(customerCareAdapter);

        drawerList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh stays enabled only while the main drawer list is scrolled to its
                // top row.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
            }
        });

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Each row must be a LinearLayout that holds a title TextView. The row's visible
                // text, not its position, is broadcast as menu_name on the drawer_menu action.
                LinearLayout superLayout = (LinearLayout) view;
                TextView item = (TextView) superLayout.findViewById(ResourceIds.title);
                String row_name = item.getText().toString();
                Intent filter_intent = new Intent("drawer_menu");
                filter_intent.putExtra("menu_name", row_name);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(filter_intent);
            }
        });
        drawerListTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LinearLayout superLayout = (LinearLayout) view;
                TextView item = (TextView) superLayout.findViewById(ResourceIds.title);
                String row_name = item.getText().toString();
                Intent filter_intent = new Intent("drawer_menu");
                filter_intent.putExtra("menu_name", row_name);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(filter_intent);
            }
        });
        drawerListThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LinearLayout superLayout = (LinearLayout) view;
                TextView item = (TextView) superLayout.findViewById(ResourceIds.title);
                String row_name = item.getText().toString();
                Intent filter_intent = new Intent("drawer_menu");
                filter_intent.putExtra("menu_name", row_name);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(filter_intent);
            }
        });
        // An empty session value keeps the previous AppConfig.memberLevel; a non-numeric one
        // throws NumberFormatException.
        if (!SessionStore.getMemberLevel().isEmpty()) {
            AppConfig.memberLevel = Integer.parseInt(SessionStore.getMemberLevel());
        }
        // Only the click handler depends on this check. The limit below is parsed under its own
        // check.
        if (!SessionStore.getTopLevel().isEmpty()) {
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // The limit is only overwritten when the session holds a non-empty value; a non-numeric
        // value throws NumberFormatException. The main drawer list's visibility is decided after
        // both values are refreshed.
        if (!SessionStore.getTopLevel().isEmpty()) {
            AppConfig.topLevel = Integer.parseInt(SessionStore.getTopLevel());
        }
        // E.g. memberLevel 2 with topLevel 3 keeps the main list hidden, while 3 with 3 shows it.
        if (AppConfig.memberLevel >= AppConfig.topLevel) {
            drawerList.setVisibility(View.VISIBLE);
        }

        // Fills the header and balance labels from the session, the same figures updateHomeBalance
        // sets, plus the firm name.
        headerUserName.setText(SessionStore.getFirmName());
        userBalanceView.setText(SessionStore.getBalance());
        userDiscountView.setText(SessionStore.getDiscountBalance());
        userOutstandingView.setText(SessionStore.getOutstanding());
        homeBalanceView.setText("\u20b9\t" + SessionStore.getBalance());
    }

    /**
     * Closes the drawer, then returns whatever the options-menu handler returns for the item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawer(Gravity.START);

        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests the balance under GetBalance. The callback shows it in the success sheet and
     * broadcasts the update so that local receivers refresh.
     */
    public void fetchBalance() {
        try {
            // The progress dialog is shown before the connectivity check; when offline no request
            // is made and the dialog is dismissed with an error message.
            showProgressDialog(BasePage.this);
            if (isNetworkConnected(BasePage.this)) {
                BalanceTask bal = new BalanceTask(BasePage.this, new BalanceCallback() {
                    @Override
                    public void onResult(String balance) {
                        balanceMessage = "Your Current Balance is " + SessionStore.getBalance();
                        showErrorDialog(BasePage.this, balanceMessage, DrawableIds.success);
                        sendBalanceUpdate(BasePage.this);
                    }
                }, "", 0.0, 0, "", "", "BALANCE", "DISCOUNT", "FALSE");
                bal.init("GetBalance");
            } else {
                dismissProgressDialog();
                showErrorDialog(BasePage.this, getResources().getString(StringIds.checkinternet), DrawableIds.error);
            }
        } catch (Exception e) {
            // Any failure closes the spinner so the screen is not left blocked.
            dismissProgressDialog();
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

    }

    /**
     * When online, requests a token with the session's key under MapDeviceID, passing mapDevice
     * through; offline it does nothing. The callback stores whether the status code is "0" as the
     * token status. With isReload set, it also shows the refresh dialog that restarts at the home
     * screen.
     */
    public void syncDeviceSession(final Context context, final SessionManage session, final boolean isReload, final boolean mapDevice) {
        dbHelper = new AppDatabaseHelper(context);

        try {
            if (isNetworkConnected(context)) {
                BalanceCallback callback = new BalanceCallback() {
                    @Override
                    public void onResult(String balance) {
                        // equalsIgnoreCase against "0" makes this a success test on the status
                        // stored by the token request.
                        session.saveTokenStatus(SessionStore.getStatusCode().equalsIgnoreCase("0"));
                        if (isReload) {
                            showRefreshDialog(context);
                        }
                    }
                };
                TokenRequest tokenRequest = new TokenRequest(context, callback, session.getTokenKey());
                tokenRequest.requestToken("MapDeviceID", mapDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }
}
