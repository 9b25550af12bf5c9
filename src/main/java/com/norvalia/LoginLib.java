/*
 * Sends the login request and builds the home, report and settings menus from the session it
 * fills. sendLoginRequest posts to the service and, when the status code is "0", copies the
 * reply's fields into SessionStore, including member rights, member level and top level.
 * initMenuMaps turns parallel label, icon and code arrays into maps keyed by code; loadMenuLists
 * walks the same arrays, keeps the codes found in the member's rights, and fills AppConfig's menu
 * lists. All state is static, so the constructor must set appContext first, and initMenuMaps and a
 * successful login must both run before loadMenuLists.
 */
package com.norvalia;

import android.content.Context;

import com.norvalia.HelperLib.SessionManage;

import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.common.DescriptionRows;
import app.resources.model.HomeMenuItem;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.callback2.BalanceCallback;
import com.crashlytics.android.Crashlytics;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLib extends BasePage {
    /**
     * Created only on a successful login reply and used there to save the raw reply and the
     * customer care number.
     */
    public SessionManage sessionManager;
    /**
     * Static, so every instance and every static method here share the context from the most
     * recent constructor call.
     */
    public static Context appContext;
    /**
     * Scratch holder reused by every menu-building loop; each loop replaces it before adding it to
     * a list.
     */
    public static HomeMenuItem tempItem;

    /**
     * Maps from a rights code to its menu name and icon, rebuilt from scratch by initMenuMaps.
     */
    public static HashMap<String, DescriptionRows> primaryMenuMap,
            secondaryMenuMap, settingsMenuMap, reportMenuMap, mainMenuMap;
    /**
     * Scratch entries overwritten on each pass of initMenuMaps; the maps keep the created objects,
     * not these fields.
     */
    public static DescriptionRows vendorEntry, adminEntry, groupEntry, reportEntry,
            settingEntry;

    /**
     * Filled by loadMenuLists with the kept menu names, packed at the front; unused slots stay
     * null.
     */
    public static String[] menuNames, reportNames, settingNames;
    /**
     * Icon ids paired by index with the name arrays above; unused slots stay 0, which the
     * list-building loops treat as empty.
     */
    public static int[] menuIds, reportIds, settingIds;

    /**
     * Replaces the shared static context, so the newest instance's context is used by all later
     * static calls.
     */
    public LoginLib(Context context) {
        appContext = context;
    }

    /**
     * Linear search using String.equals through a list view of the array; the array must not be
     * null, and a null value matches only a null element.
     */
    public static boolean arrayContains(String[] array, String value) {
        List<String> list = Arrays.asList(array);
        return list.contains(value);
    }

    /**
     * Branch choice example with topLevel 5: memberLevel 5 or more builds main, report and
     * settings arrays; 3 uses the primary map; 4 uses the secondary map. Other levels run no
     * branch, so the name arrays keep whatever an earlier call left and the list step below needs
     * them set.
     */
    public static void loadMenuLists() {
        int max = AppConfig.memberLevel;
        int v = AppConfig.topLevel;
        // Top-level members get all three menus; the two levels below get a single reduced menu.
        if (max >= v) {
            String prepaidLabels[] = loadPrepaidLabels(appContext);
            menuNames = new String[prepaidLabels.length];
            menuIds = new int[getNavIcons().length];
            // count packs kept entries at the front: with four labels and rights holding only the
            // codes at indexes 0 and 2, slots 0 and 1 are filled and slots 2 and 3 stay null and
            // 0.
            int count = 0;
            for (int i = 0; i < prepaidLabels.length; i++) {
                // The same index i reads the label, code and icon arrays, so they must be parallel
                // and the code array at least as long as the label array.
                if (arrayContains(SessionStore.getMemberRights(), getErrorCodes()[i])) {
                    // Lookup relies on initMenuMaps having filled mainMenuMap from the same
                    // arrays; a right code missing from the map gives null here.
                    DescriptionRows dropdownList = mainMenuMap.get(getErrorCodes()[i]);
                    menuNames[count] = dropdownList.getName();
                    menuIds[count] = dropdownList.getIcon();
                    count++;
                }
            }
            String dmtLabels[] = loadDmtLabels(appContext);
            reportNames = new String[dmtLabels.length];
            reportIds = new int[getServiceIcons().length];
            count = 0;
            // Same packing as the main menu, but over the report codes and the report map.
            for (int i = 0; i < dmtLabels.length; i++) {
                if (arrayContains(SessionStore.getMemberRights(), getRechargeCodes()[i])) {
                    DescriptionRows dropdownList = reportMenuMap.get(getRechargeCodes()[i]);
                    reportNames[count] = dropdownList.getName();
                    reportIds[count] = dropdownList.getIcon();
                    count++;
                }
            }
            String utilityLabels[] = loadUtilityLabels(appContext);
            settingNames = new String[utilityLabels.length];
            settingIds = new int[getUtilityIcons().length];
            count = 0;
            // Same packing again for the settings codes and the settings map.
            for (int i = 0; i < utilityLabels.length; i++) {
                if (arrayContains(SessionStore.getMemberRights(), getPromoCodes()[i])) {
                    DescriptionRows dropdownList = settingsMenuMap.get(getPromoCodes()[i]);
                    settingNames[count] = dropdownList.getName();
                    settingIds[count] = dropdownList.getIcon();
                    count++;
                }
            }
        } else if (AppConfig.memberLevel == AppConfig.topLevel - 2) {
            // The primary map and the secondary map in the next branch both size their icon arrays
            // from the dashboard icons.
            String drawerLabels[] = loadDrawerLabels(appContext);
            menuNames = new String[drawerLabels.length];
            menuIds = new int[getDashboardIcons().length];
            int count = 0;
            for (int i = 0; i < drawerLabels.length; i++) {
                if (arrayContains(SessionStore.getMemberRights(), getPlanCodes()[i])) {
                    DescriptionRows dropdownList =
                            primaryMenuMap.get(getPlanCodes()[i]);
                    menuNames[count] = dropdownList.getName();
                    menuIds[count] = dropdownList.getIcon();
                    count++;
                }
            }
        } else if (AppConfig.memberLevel == AppConfig.topLevel - 1) {
            String adminLabels[] = loadMenuLabels(appContext);
            menuNames = new String[adminLabels.length];
            menuIds = new int[getDashboardIcons().length];
            int count = 0;
            for (int i = 0; i < adminLabels.length; i++) {
                if (arrayContains(SessionStore.getMemberRights(), getRefundCodes()[i])) {
                    DescriptionRows dropdownList = secondaryMenuMap.get(getRefundCodes()[i]);
                    menuNames[count] = dropdownList.getName();
                    menuIds[count] = dropdownList.getIcon();
                    count++;
                }
            }
        }

        // Keeps only filled slots: null names and zero icons are the unfilled tail left by the
        // packing above.
        int size = menuNames.length;
        AppConfig.mainMenuItems = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if ((menuNames[i] != null) && (menuIds[i] != 0)) {
                tempItem = new HomeMenuItem();
                tempItem.setName(menuNames[i]);
                tempItem.setIconResId(menuIds[i]);
                AppConfig.mainMenuItems.add(tempItem);
            }
        }

        if (AppConfig.memberLevel >= AppConfig.topLevel) {
            // Report list is built only for top-level members because only their branch fills
            // reportNames and reportIds.
            int reportSize = reportNames.length;
            AppConfig.reportMenuItems = new ArrayList<>();
            for (int i = 0; i < reportSize; i++) if (reportNames[i] != null && reportIds[i] != 0) {
                tempItem = new HomeMenuItem();
                tempItem.setName(reportNames[i]);
                tempItem.setIconResId(reportIds[i]);
                AppConfig.reportMenuItems.add(tempItem);
            }
            int mainSize = menuNames.length;
            AppConfig.mainMenuItems = new ArrayList<>();
            for (int i = 0; i < mainSize; i++) if (menuNames[i] != null && menuIds[i] != 0) {
                tempItem = new HomeMenuItem();
                tempItem.setName(menuNames[i]);
                tempItem.setIconResId(menuIds[i]);
                AppConfig.mainMenuItems.add(tempItem);
            }
        }

        // Settings arrays are filled only in the top-level branch, so lower levels get an empty
        // settings list.
        AppConfig.settingMenuItems = new ArrayList<>();
        // Lower levels leave this list empty because settingNames is filled only in the top-level
        // branch.
        if (AppConfig.memberLevel >= AppConfig.topLevel) {
            int settingSize = settingNames.length;
            for (int i = 0; i < settingSize; i++) if (settingNames[i] != null && settingIds[i] != 0) {
                tempItem = new HomeMenuItem();
                tempItem.setName(settingNames[i]);
                tempItem.setIconResId(settingIds[i]);
                AppConfig.settingMenuItems.add(tempItem);
            }
        }
    }

    /**
     * Each map is built by index from a label array, an icon array and a code array. With labels
     * ["A","B"] and codes ["x","y"] the map holds x→A and y→B. A code that appears twice keeps
     * only its later entry.
     */
    public static void initMenuMaps() {
        primaryMenuMap = new HashMap<String, DescriptionRows>();
        String drawerLabels[] = loadDrawerLabels(appContext);

        for (int i = 0; i < drawerLabels.length; i++) {
            vendorEntry = new DescriptionRows();
            vendorEntry.setName(drawerLabels[i]);
            // Primary and secondary maps take icons from the same dashboard icon array by index.
            vendorEntry.setIcon(getDashboardIcons()[i]);
            primaryMenuMap.put(getPlanCodes()[i], vendorEntry);
        }

        secondaryMenuMap = new HashMap<String, DescriptionRows>();
        String adminLabels[] = loadMenuLabels(appContext);

        for (int i = 0; i < adminLabels.length; i++) {
            adminEntry = new DescriptionRows();
            adminEntry.setName(adminLabels[i]);
            adminEntry.setIcon(getDashboardIcons()[i]);
            secondaryMenuMap.put(getRefundCodes()[i], adminEntry);
        }

        mainMenuMap = new HashMap<String, DescriptionRows>();
        String prepaidLabels[] = loadPrepaidLabels(appContext);

        for (int i = 0; i < prepaidLabels.length; i++) {
            groupEntry = new DescriptionRows();
            groupEntry.setName(prepaidLabels[i]);
            groupEntry.setIcon(getNavIcons()[i]);
            mainMenuMap.put(getErrorCodes()[i], groupEntry);
        }

        reportMenuMap = new HashMap<String, DescriptionRows>();
        String dmtLabels[] = loadDmtLabels(appContext);

        for (int i = 0; i < dmtLabels.length; i++) {
            reportEntry = new DescriptionRows();
            reportEntry.setName(dmtLabels[i]);
            reportEntry.setIcon(getServiceIcons()[i]);
            reportMenuMap.put(getRechargeCodes()[i], reportEntry);
        }

        settingsMenuMap = new HashMap<String, DescriptionRows>();
        String utilityLabels[] = loadUtilityLabels(appContext);

        for (int i = 0; i < utilityLabels.length; i++) {
            settingEntry = new DescriptionRows();
            settingEntry.setName(utilityLabels[i]);
            settingEntry.setIcon(getUtilityIcons()[i]);
            settingsMenuMap.put(getPromoCodes()[i], settingEntry);
        }
    }

    /**
     * Shows the progress dialog and queues a form POST whose only field is AppConfig.requestTag
     * set to userid. The reply is handled on Volley's callback. loginId and password are stored
     * only after a successful reply, and balanceCallback is called only when parsing finishes.
     */
    public void sendLoginRequest(final String label, final String method, final String loginId,
            final String password, final
                                 String userid, final String networkId, final String device, final BalanceCallback balanceCallback

    ) {
        BasePage.showProgressDialog(appContext);
        try {
            // Example: a method name of "Login" posts to the configured base address followed by
            // service.asmx/Login.
            String URL = AppConfig.getBaseUrl() + "service.asmx/" + method;
            Request<String> request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cancels any other queued request with the same "Send_Login" tag once one
                    // reply arrives, so repeated taps do not finish twice.
                    AppController.getInstance().getRequestQueue().cancelAll("Send_Login");

                    // A null or empty body does nothing further: no callback, no error dialog, and
                    // the progress dialog is not dismissed here.
                    if (response != null && !response.isEmpty()) {
                        try {
                            // Keeps text from the first "{" to the last "}", so a JSON body
                            // wrapped in other markup still parses. With no "{" the substring call
                            // throws, and the general catch below handles it.
                            String resp = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject mainObject = new JSONObject(resp);

                            // Status message and code are stored before the success check, so the
                            // callback and later screens see them even when login fails.
                            JSONObject object = mainObject.getJSONObject("MRRESP");
                            SessionStore.setStatusMessage(object.getString("STMSG"));
                            SessionStore.setStatusCode(object.getString("STCODE"));

                            // Only status "0" fills the session; any other code goes straight to
                            // the callback.
                            if (SessionStore.getStatusCode().equals("0")) {
                                sessionManager = new SessionManage(appContext);
                                SessionStore.setUserId(loginId);
                                SessionStore.setPassword(password);
                                // The full reply JSON is saved under PREF_KEY_CURRENT_LOG before
                                // any field is read.
                                sessionManager.saveStringPair("PREF_KEY_CURRENT_LOG", mainObject.toString());
                                String mRight = object.getString("MRIGHTS");
                                // Comma split with no trimming: "A,B" gives ["A","B"], while "A,
                                // B" gives "A" and " B". loadMenuLists later checks these strings
                                // for exact matches.
                                String mRights[] = mRight.split(",");
                                SessionStore.setBalance(object.getString("BAL"));
                                // Each getString, getInt or getBoolean throws JSONException if its
                                // key is absent, so every such key is required. Fields set before
                                // the failure stay set, and the callback is not called.
                                SessionStore.setMemberCode(object.getString("MEMBERCODE"));
                                SessionStore.setFirstName(object.getString("FNAME"));
                                SessionStore.setLastName(object.getString("LNAME"));
                                SessionStore.setBirthDate(object.getString("BDATE"));
                                SessionStore.setCommission(object.getString("COMM"));
                                SessionStore.setCityName(object.getString("CITY"));
                                SessionStore.setEmail(object.getString("EMAIL"));
                                SessionStore.setDPattern(object.getString("PATTERN"));
                                SessionStore.setFirmName(object.getString("FIRM"));
                                SessionStore.setAddress(object.getString("ADD"));
                                SessionStore.setMobileNumber(object.getString("MOBNO"));
                                SessionStore.setSmsPassword(object.getString("SMSPWD"));
                                SessionStore.setSmsTo(object.getString("SMSTO"));
                                SessionStore.setMemberLevel(object.getString("MEMBERTYPE"));
                                SessionStore.setMemberId(object.getString("MEMBERID"));
                                SessionStore.setLoginLogId(object.getString("LOGINLOGID"));
                                SessionStore.setSmsPinRequired(object.getBoolean("SMSPINREQ"));
                                SessionStore.setCustomerCareNumber(object.getString("CUNO"));
                                SessionStore.setContactEmail(object.getString("CUEMAIL"));
                                SessionStore.setContactWebsite(object.getString("CUSITE"));
                                SessionStore.setContactAddress1(object.getString("CUADD1"));
                                SessionStore.setContactAddress2(object.getString("CUADD2"));
                                SessionStore.setContactAddress3(object.getString("CUADD3"));
                                SessionStore.setContactCity(object.getString("CUCITY"));
                                SessionStore.setContactState(object.getString("CUSTATE"));
                                SessionStore.setParentId(object.getString("PARENTID"));
                                SessionStore.setParentFirm(object.getString("PARENTFIRM"));
                                SessionStore.setTopLevel(object.getString("RTLEVEL"));
                                SessionStore.setCwt(object.getString("CWT"));
                                SessionStore.setSessionFlag("0");
                                SessionStore.setChatRefreshInterval(object.getString("CTI"));
                                SessionStore.setOptionalUpdateVersion(object.getString("VER"));
                                SessionStore.setForceUpdateVersion(object.getString("MVER"));
                                SessionStore.setUpdateUrl(object.getString("PATH"));
                                SessionStore.setPaymentMode(object.getString("PGS"));
                                SessionStore.setOutstanding(object.getString("OS"));
                                SessionStore.setAadhaarNumber(object.getString("AN"));
                                SessionStore.setPanCardNumber(object.getString("PCN"));
                                SessionStore.setStateId(object.getInt("STID"));
                                SessionStore.setPincode(object.getString("PC"));
                                SessionStore.setWalletType(object.getInt("WT"));
                                SessionStore.setChn(object.getInt("CHN"));
                                SessionStore.setKycStatus(object.getString("KYCS"));
                                SessionStore.setKycMessage(object.getString("KYCM"));
                                SessionStore.setCcn(object.getString("CCN"));
                                // Only the value 1 turns this flag on; any other number turns it
                                // off.
                                if (object.getInt("CTCS") == 1) {
                                    SessionStore.setCtcs(true);
                                } else {
                                    SessionStore.setCtcs(false);
                                }
                                // GLE and OTP are optional keys and default to 0 when absent.
                                if (object.has("GLE")) {
                                    SessionStore.setGle(object.getInt("GLE"));
                                } else {
                                    SessionStore.setGle(0);
                                }
                                if (object.has("OTP")) {
                                    SessionStore.setOtpFlag(object.getInt("OTP"));
                                } else {
                                    SessionStore.setOtpFlag(0);
                                }
                                SessionStore.setMemberRights(mRights);
                                // A missing DEVID stores an empty string rather than failing.
                                SessionStore.setDeviceId(object.has("DEVID") ? object.getString("DEVID") : "");
                                // When ATS is absent the previously stored value is left
                                // unchanged.
                                if (object.has("ATS")) {
                                    SessionStore.setTopupSchemeEnabled(object.getInt("ATS") == 1);
                                }

                                // These two levels pick the branch in loadMenuLists; a non-numeric
                                // value throws NumberFormatException, which the general catch
                                // handles.
                                AppConfig.memberLevel = Integer.parseInt(SessionStore.getMemberLevel());
                                AppConfig.topLevel = Integer.parseInt(SessionStore.getTopLevel());
                                sessionManager.saveStringEntry(SessionManage.customerNumberKey,
                                        SessionStore.getCustomerCareNumber());
                            }
                            // Receives the status code on both success and failure so the caller
                            // decides what follows; the progress dialog is not dismissed on this
                            // path.
                            balanceCallback.onResult(SessionStore.getStatusCode());
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            showErrorDialog(appContext,  appContext.getResources().getString(StringIds.inconvinience), DrawableIds.error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            showErrorDialog(appContext,  appContext.getResources().getString(StringIds.inconvinience), DrawableIds.error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            showErrorDialog(appContext,  appContext.getResources().getString(StringIds.inconvinience), DrawableIds.error);
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures log the error, close the dialog and show a message
                    // built from the label and the error.
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    showErrorDialog(appContext,
                            buildErrorMessage(appContext, label, error), DrawableIds.error);
                }

            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AppConfig.requestTag, userid);
                    return params;
                }
            };

            // The timeout comes from AppConfig. The retry count and backoff use Volley's
            // defaults, so a slow server can receive the POST more than once.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(AppConfig.timeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            // The timeout comes from AppConfig, while retry count and backoff use Volley's
            // defaults.
            request.setRetryPolicy(retryPolicy);
            // The tag must match the one passed to cancelAll in the response handler.
            AppController.getInstance().addToRequestQueue(request, "Send_Login");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
