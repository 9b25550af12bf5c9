/*
 * Fetches the service list with a SOAP POST; on STCODE "0" it clears operatorListTable, parses
 * each STMSG entry into a ServiceItem, inserts the whole list and passes it to the ResultListener.
 * start() stores the parameter in a static field, creates the helper objects, optionally shows a
 * progress dialog and calls prepare(), which builds the body and calls sendRequest(). The request
 * text and the per-row parse values are static, so every instance shares them and the static
 * getters report whatever the last parsed row or last request set. Parse and network failures end
 * in an error dialog tagged 501 without calling the listener.
 */
package app.loader;

import android.content.Context;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.callback2.ResultListener;
import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.model.ServiceItem;
import app.resources.common.SessionStore;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;

import java.util.ArrayList;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the operator list with a SOAP POST and replaces operatorListTable with the parsed items.
 * It also passes those items to the callback. The keys for plansLink and ub are static fields with
 * default values.
 */
public class OperatorListLoader {

    /**
     * These fields are static, so all instances share them. The key fields hold the keys from the
     * most recent constructor call; each loader parses with its own copies.
     */
    private static String responseText, requestParam, serviceIdKey, serviceNameKey, smsCodeKey, serviceTypeKey, operatorIdKey, modeKey = "SERVICEMODE", plansLinkKey = "LINK", ubKey = "UB";
    /**
     * Static scratch values for the row being parsed; after a reply they hold the last row's
     * values, which the static getters return.
     */
    private static String serviceId, serviceName, smsCode, serviceType, operatorId, serviceMode, plansLink, requestBody, requestXml;
    /**
     * Read with getInt, so the UB field must be a number or a numeric string; anything else throws
     * JSONException and aborts the reply.
     */
    private static int ub;
    private Context context;
    private BasePage basePage;
    /**
     * Replaced for every parsed row; before any reply it is the empty ServiceItem made in start().
     */
    private ServiceItem currentItem;
    private JSONObject rootJson, mrResponse;
    private Object msgValue;
    private AppDatabaseHelper database;
    private ResultListener listener;
    private ArrayList<ServiceItem> items;
    /**
     * Unboxed in start(), so a null value throws NullPointerException there.
     */
    private Boolean showProgress;
    /**
     * Per-instance copies of five keys used for parsing, so a later loader's constructor cannot
     * change how this one reads its rows; modeKey, plansLinkKey and ubKey are read from the static
     * fields instead.
     */
    private String itemServiceIdKey, itemServiceNameKey, itemSmsCodeKey, itemServiceTypeKey, itemOperatorIdKey;

    /**
     * The key arguments are written to static fields through this, so the static key getters
     * report the last constructed loader, and the mode key passed here also becomes the one every
     * instance parses with.
     */
    public OperatorListLoader(Context context, ResultListener listener, String serviceIdKey, String serviceNameKey, String smsCodeKey, String serviceTypeKey, String modeKey, String operatorIdKey, Boolean showProgress) {
        this.context =context;
        this.serviceIdKey = serviceIdKey;
        this.serviceNameKey = serviceNameKey;
        this.smsCodeKey = smsCodeKey;
        this.serviceTypeKey = serviceTypeKey;
        this.modeKey = modeKey;
        this.listener = listener;
        this.showProgress = showProgress;
        this.operatorIdKey = operatorIdKey;
        this.itemServiceIdKey = serviceIdKey;
        this.itemServiceNameKey = serviceNameKey;
        this.itemSmsCodeKey = smsCodeKey;
        this.itemServiceTypeKey = serviceTypeKey;
        this.itemOperatorIdKey = operatorIdKey;
    }


    /**
     * The parameter goes into the static requestParam; prepare() turns it into the body within
     * this same call, before another start() can replace it.
     */
    public void start(String key){
        requestParam = key;

        basePage = new BasePage();
        database = new AppDatabaseHelper(context);
        items = new ArrayList<>();
        // Gives currentItem a non-null value that getCurrentItem returns until the first row is
        // parsed.
        currentItem = new ServiceItem();

        // When shown, the dialog is dismissed on a parsed reply, a parse error or a network error,
        // but not on an empty reply or a failure while queueing.
        if(showProgress){
            BasePage.showProgressDialog(context);
        }
        prepare();
    }

    public void prepare(){

        // The request XML comes from buildGetSlRequest and is wrapped with requestParam into the
        // SOAP body; both results are stored in static fields.
        requestXml = RequestBuilder.buildGetSlRequest();
        requestBody = BasePage.buildSoapRequest(requestXml, requestParam);
        try {

            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the static requestBody at the moment it runs, so it must follow prepare(); calling it
     * again later resends whatever body the last prepare() of any instance built.
     */
    public final void sendRequest() {

        try {

            String URL = AppConfig.getBaseUrl() + "service.asmx";

            final String body = requestBody;
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    // Cancels queued requests tagged OperatorList_Req, including those started by
                    // other instances, so overlapping loads deliver only the first reply.
                    AppController.getInstance().getRequestQueue().cancelAll("OperatorList_Req");

                    responseText = response;
                    String statusMessage = "";
                    // On a null or empty reply the listener is not called and the progress dialog
                    // stays open.
                    if (responseText != null && !responseText.isEmpty()) {

                        try {

                            // Strips the SOAP envelope by taking the first '{' through the last
                            // '}'; a reply without braces throws and ends in the 501 dialog.
                            rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            String statusCode = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(statusCode);
                            msgValue = mrResponse.get("STMSG");
                            // Only STCODE "0" touches the table; any other code stores STMSG as
                            // the status message, leaves the table as it was and still calls the
                            // listener with an empty list.
                            if (statusCode.equals("0")) {

                                //clear all service item table
                                database.clearTable(AppDatabaseHelper.operatorListTable);

                                // The table was emptied before parsing, so if a row throws below,
                                // it stays empty and nothing from this reply is inserted.
                                if (msgValue instanceof JSONArray) {

                                    JSONArray arr = mrResponse.getJSONArray("STMSG");

                                    // Each row must contain all eight keys; a missing one throws
                                    // JSONException and aborts the whole reply, including the
                                    // insert.
                                    for (int i = 0; i < arr.length(); i++) {

                                        JSONObject c = arr.getJSONObject(i);
                                        serviceId = c.getString(itemServiceIdKey);
                                        serviceName = c.getString(itemServiceNameKey);
                                        smsCode = c.getString(itemSmsCodeKey);
                                        serviceType = c.getString(itemServiceTypeKey);
                                        operatorId = c.getString(itemOperatorIdKey);
                                        serviceMode = c.getString(modeKey);
                                        // Nothing assigns plansLinkKey or ubKey after their
                                        // declarations, so every row is read with "LINK" and "UB".
                                        plansLink = c.getString(plansLinkKey);
                                        ub = c.getInt(ubKey);


                                        // A new item per row; reusing a single object would make
                                        // every list entry point to the same row.
                                        currentItem = new ServiceItem();
                                        currentItem.setServiceId(serviceId);
                                        currentItem.setServiceName(serviceName);
                                        currentItem.setSmsCode(smsCode);
                                        currentItem.setServiceType(serviceType);
                                        currentItem.setOperatorId(operatorId);
                                        currentItem.setServiceMode(serviceMode);
                                        currentItem.setPlansLink(plansLink);
                                        currentItem.setUbServices(ub);

                                        items.add(currentItem);
                                    }

                                } else if (msgValue instanceof JSONObject) {

                                    // A single-object STMSG such as {"STMSG":{...}} yields a
                                    // one-item list.
                                    JSONObject c = mrResponse.getJSONObject("STMSG");

                                    serviceId = c.getString(itemServiceIdKey);
                                    serviceName = c.getString(itemServiceNameKey);
                                    smsCode = c.getString(itemSmsCodeKey);
                                    serviceType = c.getString(itemServiceTypeKey);
                                    operatorId = c.getString(itemOperatorIdKey);
                                    serviceMode = c.getString(modeKey);
                                    plansLink = c.getString(plansLinkKey);
                                    ub = c.getInt(ubKey);


                                    currentItem = new ServiceItem();
                                    currentItem.setServiceId(serviceId);
                                    currentItem.setServiceName(serviceName);
                                    currentItem.setSmsCode(smsCode);
                                    currentItem.setServiceType(serviceType);
                                    currentItem.setOperatorId(operatorId);
                                    currentItem.setServiceMode(serviceMode);
                                    currentItem.setPlansLink(plansLink);
                                    currentItem.setUbServices(ub);

                                    items.add(currentItem);
                                }

                                //insert service item into local table
                                database.insertServices(AppDatabaseHelper.operatorListTable, items);

                            } else {

                                statusMessage = mrResponse.getString("STMSG");
                                SessionStore.setStatusMessage(statusMessage);
                            }

                            // Runs for both the status "0" branch and the non-zero branch, before
                            // the listener is called.
                            BasePage.dismissProgressDialog();
                            // items may be empty, for example for a non-zero STCODE, or for code
                            // "0" with an STMSG that is neither array nor object.
                            listener.onLoaded(items);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            // The table may already have been cleared at this point, with no rows
                            // inserted.
                            BasePage.dismissProgressDialog();

                            BasePage.showErrorDialog(getContext(), "501  " +
                                    getContext().getResources().getString(StringIds.error_occured), DrawableIds.error);

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();

                            BasePage.showErrorDialog(getContext(), "501  " +
                                    getContext().getResources().getString(StringIds.error_occured), DrawableIds.error);

                        }

                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("501", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();

                    // Uses the BasePage created in start(), since buildErrorMessage is an instance
                    // method.
                    String message = basePage.buildErrorMessage(getContext(), "501", error);


                    BasePage.showErrorDialog(getContext(), message, DrawableIds.error);

                }
            }) {

                @Override
                public byte[] getBody() {
                    // The body is the one captured when this request was built.
                    return body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };

            // Adding request to request queue
            strReq.setRetryPolicy(
                    new DefaultRetryPolicy(
                            AppConfig.timeout,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The tag ties this request to the cancelAll in onResponse; with the default retry
            // count a POST that times out after AppConfig.timeout can be sent a second time.
            AppController.getInstance().addToRequestQueue(strReq, "OperatorList_Req");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Returns the raw text of the most recent reply received by any instance, SOAP envelope
     * included.
     */
    public static String getResponseText() {
        return responseText;
    }

    /**
     * The setters in this class return the value they were given, not the previous one.
     */
    public static String setResponseText(String responseText) {
        OperatorListLoader.responseText = responseText;
        return responseText;
    }

    /**
     * Static accessors that take an instance expose its private fields to other classes; database
     * is null until start() runs.
     */
    public static AppDatabaseHelper getDatabase(OperatorListLoader operatorListLoader) {
        return operatorListLoader.database;
    }

    /**
     * Reflects the last row parsed by any instance, or a value written through the matching
     * setter.
     */
    public static String getServiceId() {
        return serviceId;
    }

    public static String setServiceId(String serviceId) {
        OperatorListLoader.serviceId = serviceId;
        return serviceId;
    }

    public static String getServiceName() {
        return serviceName;
    }

    public static String setServiceName(String serviceName) {
        OperatorListLoader.serviceName = serviceName;
        return serviceName;
    }

    public static String getSmsCode() {
        return smsCode;
    }

    public static String setSmsCode(String smsCode) {
        OperatorListLoader.smsCode = smsCode;
        return smsCode;
    }

    public static String getServiceType() {
        return serviceType;
    }

    public static String setServiceType(String serviceType) {
        OperatorListLoader.serviceType = serviceType;
        return serviceType;
    }

    public static String getOperatorId() {
        return operatorId;
    }

    public static String setOperatorId(String operatorId) {
        OperatorListLoader.operatorId = operatorId;
        return operatorId;
    }

    public static String getPlansLink() {
        return plansLink;
    }

    public static String setPlansLink(String plansLink) {
        OperatorListLoader.plansLink = plansLink;
        return plansLink;
    }

    public static int getUb() {
        return ub;
    }

    public static int setUb(int ub) {
        OperatorListLoader.ub = ub;
        return ub;
    }

    /**
     * The key getters return the statics written by the last constructor call, which are null if
     * that call passed null.
     */
    public static String getServiceIdKey() {
        return serviceIdKey;
    }

    public static String getServiceNameKey() {
        return serviceNameKey;
    }

    public static String getSmsCodeKey() {
        return smsCodeKey;
    }

    public static String getServiceTypeKey() {
        return serviceTypeKey;
    }

    public static String getOperatorIdKey() {
        return operatorIdKey;
    }

    public static String getModeKey() {
        return modeKey;
    }

    /**
     * Always "LINK" and "UB" respectively, since nothing assigns these fields after declaration.
     */
    public static String getPlansLinkKey() {
        return plansLinkKey;
    }

    public static String getUbKey() {
        return ubKey;
    }

    public static String getServiceMode() {
        return serviceMode;
    }

    public static String setServiceMode(String serviceMode) {
        OperatorListLoader.serviceMode = serviceMode;
        return serviceMode;
    }

    /**
     * The body built by the most recent prepare() of any instance.
     */
    public static String getRequestBody() {
        return requestBody;
    }


    /**
     * After a non-empty reply this is the same object as the last entry in that loader's items.
     */
    public static ServiceItem getCurrentItem(OperatorListLoader operatorListLoader) {
        return operatorListLoader.currentItem;
    }

    public static ServiceItem setCurrentItem(OperatorListLoader operatorListLoader, ServiceItem currentItem) {
        operatorListLoader.currentItem = currentItem;
        return currentItem;
    }

    /**
     * Returns that loader's live list as a raw ArrayList: null before start() and filled in place
     * when the reply is parsed.
     */
    public static ArrayList getItems(OperatorListLoader operatorListLoader) {
        return operatorListLoader.items;
    }

    public static Context getContext(OperatorListLoader operatorListLoader) {
        return operatorListLoader.context;
    }

    private Context getContext() {
        return context;
    }

}
