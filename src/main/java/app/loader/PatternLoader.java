/*
 * Fetches plan patterns with a SOAP POST whose XML is chosen by patternType; on STCODE "0" it
 * replaces patternListInfoTable with the parsed code and name pairs and passes them to the
 * SchemeCallback. start() stores the parameters, creates the helper objects and a new list, and
 * calls prepare(), which builds the body and queues the request through sendRequest(). The
 * response callback cuts the JSON out of the SOAP reply and accepts STMSG either as an array or as
 * a single object. Parse or network failures show an error dialog tagged 301 and skip the
 * callback.
 */
package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.callback2.SchemeCallback;
import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.model.DescriptionItem;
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
 * Loads plan patterns for the given type with a SOAP POST, replaces patternListInfoTable with them
 * and passes the list to the callback. The key and buffer fields belong to each instance.
 */
public class PatternLoader {

    private SchemeCallback listener;
    /**
     * codeKey and nameKey are fixed at construction; itemCode and itemName hold the entry being
     * parsed.
     */
    private String nameKey, codeKey, itemCode, itemName, requestBody, requestParam, responseText = "", requestXml;
    private JSONObject rootJson, mrResponse;
    private Object msgValue;
    private BasePage basePage;
    /**
     * Stays 0 until start() sets it.
     */
    private int patternType = 0;
    private AppDatabaseHelper database;
    private DescriptionItem currentItem;
    private ArrayList<DescriptionItem> items = null;
    private Context context;


    /**
     * Note the argument order: codeKey comes before nameKey.
     */
    public PatternLoader(Context context, SchemeCallback listener, String codeKey, String nameKey) {
        this.context = context;
        this.listener = listener;
        this.nameKey = nameKey;
        this.codeKey = codeKey;
    }

    /**
     * patternType selects the request XML in prepare(). items is recreated on every start, so the
     * previous result is never appended to.
     */
    public void start(String methodName, int patternType) {
        requestParam = methodName;
        database = new AppDatabaseHelper(context);
        basePage = new BasePage();
        this.patternType = patternType;
        items = new ArrayList<>();
        items.clear();

        // Must come last, because prepare() reads the requestParam and patternType set just above.
        prepare();
    }

    public void prepare() {
        requestXml = RequestBuilder.buildGetPlanRequest(patternType);
        requestBody = BasePage.buildSoapRequest(requestXml, requestParam);

        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendRequest() {
        try {
            String URL = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.d("301", response);
                    // Cancels other queued Pattern_Req requests, so overlapping loads deliver only
                    // the first reply.
                    AppController.getInstance().getRequestQueue().cancelAll("Pattern_Req");
                    responseText = response;

                    // A null or empty reply ends here with no callback.
                    if (responseText != null && !responseText.isEmpty()) {
                        try {
                            // The JSON is taken from the first '{' through the last '}'; a reply
                            // with no braces throws and reaches the generic catch.
                            rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + rootJson);
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            String status = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(status);
                            msgValue = mrResponse.get("STMSG");
                            // With a non-zero STCODE the table is left as it was, STMSG is not
                            // saved as a status message, and the callback gets an empty list.
                            if (status.equals("0")) {

                                //clear all scheme item table
                                database.clearTable(AppDatabaseHelper.patternListInfoTable);

                                // The table is already cleared here, so a row missing codeKey or
                                // nameKey throws and leaves it empty.
                                if (msgValue instanceof JSONArray) {

                                    JSONArray arr = mrResponse.getJSONArray("STMSG");

                                    for (int i = 0; i < arr.length(); i++) {

                                        JSONObject c = arr.getJSONObject(i);
                                        itemCode = c.getString(codeKey);
                                        itemName = c.getString(nameKey);

                                        // Each DescriptionItem carries only a name and a code.
                                        currentItem = new DescriptionItem();
                                        currentItem.setName(itemName);
                                        currentItem.setCode(itemCode);
                                        items.add(currentItem);
                                    }
                                } else if (msgValue instanceof JSONObject) {

                                    // A single-object STMSG gives a one-element list.
                                    JSONObject c = mrResponse.getJSONObject("STMSG");

                                    itemCode = c.getString(codeKey);
                                    itemName = c.getString(nameKey);


                                    currentItem = new DescriptionItem();
                                    currentItem.setName(itemName);
                                    currentItem.setCode(itemCode);
                                    items.add(currentItem);
                                }

                                // Rows are written under the logged-in mobile number (the column the readers match),
                                // after the table was cleared above.
                                database.insertPatterns(AppDatabaseHelper.patternListInfoTable, SessionStore.getMobileNumber(), items);
                            }

                            // Called for every reply parsed without an exception; the list is
                            // empty when STCODE is not "0" or STMSG is neither array nor object.
                            listener.onLoaded(items);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            // This class does not open a progress dialog itself; the dismiss
                            // applies to one opened elsewhere.
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getContext(), "301  " +
                                    getContext().getResources().getString(StringIds.error_occured), DrawableIds.error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();

                            BasePage.showErrorDialog(getContext(), "301  " +
                                    getContext().getResources().getString(StringIds.error_occured), DrawableIds.error);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("301", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    // The error text is built by the BasePage instance created in start().
                    BasePage.showErrorDialog(getContext(), basePage.buildErrorMessage(getContext(), "301", error), DrawableIds.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    // Reads requestBody when Volley sends the request, so a second start() on this
                    // instance before dispatch changes the body this request carries.
                    return requestBody.getBytes();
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
            AppController.getInstance().addToRequestQueue(strReq, "Pattern_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private Context getContext() {
        return context;
    }


}
