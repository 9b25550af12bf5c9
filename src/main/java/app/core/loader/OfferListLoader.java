/*
 * Each execute resets the static offerItems, builds the SOAP body from the three codes and queues
 * one POST to service.asmx tagged OfferList_Req. For STCODE "0" with an array or object STMSG, the
 * rows are flattened through BclListLoader.rows and appended after a placeholder. Any other reply
 * stores STMSG as the status message, and in either case the callback runs with the list. A parse
 * failure or a network error shows an error dialog instead.
 */
package app.core.loader;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.norvalia.AppController;
import com.norvalia.BasePage;

import org.json.JSONObject;

import java.util.ArrayList;

import app.callback2.AlbumListener;
import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.resources.common.SessionStore;
import app.resources.model.ServiceType;

/**
 * Loads the DTH activation offer packs for an operator, box type and connection type (REQTYPE
 * DAGOL with SID, BTID, CTID). The reply's STMSG is an array or a single object of OID, ONAME,
 * AMT and DISC. The list starts with a "Select" placeholder row and is kept in offerItems; STCODE
 * goes to SessionStore (a string STMSG to its status message) and the callback gets the list.
 */
public class OfferListLoader {

    /**
     * Static and replaced on each execute; the callback receives this same list object.
     */
    public static ArrayList<ServiceType> offerItems;

    public Context context;
    public AlbumListener callback;
    public String operatorCode, boxTypeCode, connectionCode;
    public String requestBody;

    /**
     * The three codes are sent as SID, BTID and CTID of the request.
     */
    public OfferListLoader(Context context, AlbumListener callback, String operatorCode, String boxTypeCode,
                           String connectionCode) {
        this.context = context;
        this.callback = callback;
        this.operatorCode = operatorCode;
        this.boxTypeCode = boxTypeCode;
        this.connectionCode = connectionCode;
    }

    /** method is the SOAP action of service.asmx, e.g. "DA_GetOfferList". */
    public void execute(String method) {
        // Reset before the request, so the list is empty until the reply arrives and stays empty
        // if the request fails.
        offerItems = new ArrayList<>();
        requestBody = BasePage.buildSoapRequest(
                RequestBuilder.buildAgentOnlineRequest(operatorCode, boxTypeCode, connectionCode), method);
        BasePage.showProgressDialog(context);
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("OfferListLoader", response);
                        // Drops any other request still queued under this tag.
                        AppController.getInstance().getRequestQueue().cancelAll("OfferList_Req");
                        BasePage.dismissProgressDialog();
                        try {
                            // The JSON is taken from the first '{' to the last '}' of the SOAP
                            // envelope; with no braces substring throws and the catch shows the
                            // error dialog.
                            JSONObject root = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            JSONObject mrResp = root.getJSONObject("MRRESP");
                            String status = mrResp.getString("STCODE");
                            SessionStore.setStatusCode(status);
                            Object message = mrResp.get("STMSG");
                            // The test only excludes a string STMSG; an array and a single object
                            // both go through rows, and a JSON null leaves just the placeholder.
                            if (status.equals("0") && !(message instanceof String)) {
                                // Placeholder row at index 0 with empty id, amount and discount,
                                // so real offers start at index 1, and choosing index 0 gives an
                                // empty offer id.
                                ServiceType select = new ServiceType();
                                select.setOfferId("");
                                select.setOfferName("Select");
                                select.setAmount("");
                                select.setDiscount("");
                                offerItems.add(select);
                                for (JSONObject row : BclListLoader.rows(message)) {
                                    ServiceType offer = new ServiceType();
                                    offer.setOfferId(row.getString("OID"));
                                    offer.setOfferName(row.getString("ONAME"));
                                    offer.setAmount(row.getString("AMT"));
                                    offer.setDiscount(row.getString("DISC"));
                                    offerItems.add(offer);
                                }
                            } else {
                                SessionStore.setStatusMessage(mrResp.getString("STMSG"));
                            }
                            // With a non-zero STCODE the list is empty, without even the
                            // placeholder; SessionStore's status code tells that case apart from
                            // success.
                            callback.onLoaded(offerItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(context, context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Crashlytics.logException(error);
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(context, new BasePage().buildErrorMessage(context, "DA_GetOfferList", error), DrawableIds.error);
                    }
                }) {
            @Override
            public byte[] getBody() {
                return requestBody.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }
        };
        // At most one retry; with a backoff multiplier of 1.0 Volley doubles the timeout for that
        // retry.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request, "OfferList_Req");
    }
}
