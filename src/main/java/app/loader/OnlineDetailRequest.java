package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.crashlytics.android.Crashlytics;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.callback2.LastRechargeCallback;
import app.resources.AppConfig;
import app.resources.model.RechargeRecord;
import app.resources.common.SessionStore;

/**
 * Fetches detail records, picks a bundled drawable for each, and passes the list to the callback.
 * Its static fields are shared by every instance.
 */
public class OnlineDetailRequest {

    public static String detailKey, nameKey, phone, email, rate, image, address, imagename, requestXml, requestBody, url, type, suffix;
    public Context context;
    public static ArrayList<RechargeRecord> detailList;
    public RechargeRecord rt;
    public BasePage page;
    public Object messageValue;
    public JSONObject rootJson, mrResponse;
    public LastRechargeCallback callback;

    /**
     * Every entry's item code is always read from the fixed key "OPRI".
     */
    public static String response = "" , item_code_key= "OPRI" , idkey, operat_name, operat_phone, operat_email, operat_rate, operat_limit, opr_image, operat_type, operat_url, code_value;

    /**
     * All key arguments are JSON field names. itcodeKey is not used, because the item code key is
     * fixed.
     */
    public OnlineDetailRequest(Context context, LastRechargeCallback callback, String nkey, String pkey, String ekey, String rkey, String ikey, String addkey, String opridkey, String itcodeKey, String urlKey, String typekey ) {
        this.context = context;
        this.nameKey = nkey;
        this.phone = pkey;
        this.email = ekey;
        this.rate = rkey;
        this.image = ikey;
        this.address = addkey;
        this.idkey = opridkey;
        this.url = urlKey;
        this.type = typekey;
        this.callback = callback;
    }

    /**
     * Needs init() first. init sets detailKey and creates detailList, and without it adding a
     * record fails on a null list.
     */
    public void sendRequest() {
        this.requestXml = RequestBuilder.buildLastRechargeRequest();
        this.requestBody = BasePage.buildSoapRequest(this.requestXml, this.detailKey);
        try {
            String URL = AppConfig.getBaseUrl() + "service.asmx";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.d("941", s);
                    // Drops any other queued request with the same tag.
                    AppController.getInstance().getRequestQueue().cancelAll("OnlineDetail_Req");
                    response = s;
                    // A null or empty body dismisses the progress dialog and shows the error
                    // dialog.
                    if (s != null && !s.isEmpty()) {
                        try {
                            // Parses the JSON between the first "{" and the last "}" of the SOAP
                            // reply. A reply with no braces throws and goes to the error dialog.
                            rootJson = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + rootJson);
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            String st = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(st);
                            messageValue = mrResponse.get("STMSG");

                            // An STMSG array is read whatever STCODE is. A single object is read
                            // only when STCODE is "0". A string becomes the status message.
                            if ((messageValue instanceof JSONArray)) {
                                JSONArray jsonArray = mrResponse.getJSONArray("STMSG");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonRowObject = jsonArray.getJSONObject(j);
                                    operat_name = jsonRowObject.getString(nameKey);
                                    // The value under the address key goes to setAddress, and the
                                    // value under the phone key goes to setPhone, through the
                                    // operat_phone and operat_limit variables.
                                    operat_phone = jsonRowObject.getString(address);
                                    operat_limit = jsonRowObject.getString(phone);
                                    operat_email = jsonRowObject.getString(email);
                                    operat_rate = jsonRowObject.getString(rate);
                                    opr_image = jsonRowObject.getString(image);
                                    operat_url = jsonRowObject.getString(url);
                                    operat_type = jsonRowObject.getString(type);
                                    code_value = jsonRowObject.getString(idkey);
                                    suffix = jsonRowObject.getString(item_code_key);

                                    int resId;
                                    // The drawable name is a type prefix plus the item code. For
                                    // example, type "1" with code "12" gives "pr12", type "2"
                                    // gives "d12" and type "3" gives "po12". An empty code or
                                    // another type uses "imagenotavailable".
                                    if (suffix.length() >= 1) {
                                        switch (operat_type) {
                                            case "1":
                                                imagename = "pr" + suffix;
                                                break;
                                            case "2":
                                                imagename = "d" + suffix;
                                                break;
                                            case "3":
                                                imagename = "po" + suffix;
                                                break;
                                            default:
                                                imagename = "imagenotavailable";
                                                break;
                                        }
                                    } else {
                                        imagename = "imagenotavailable";
                                    }
                                    // getIdentifier returns 0 when no drawable has that name, and
                                    // that 0 is stored as the image id.
                                    resId = getContext(OnlineDetailRequest.this).getResources().getIdentifier(imagename, "drawable", getContext(OnlineDetailRequest.this).getPackageName());
                                    rt = new RechargeRecord();
                                    rt.setTransactionNo(operat_name);
                                    rt.setDate(operat_phone);
                                    rt.setServiceName(operat_limit);

                                    rt.setMobileNo(operat_email);
                                    rt.setAmount(operat_rate);
                                    rt.setStatus(opr_image);
                                    rt.setImageResId(resId);
                                    rt.setServiceId(suffix);
                                    rt.setServiceType(operat_type);
                                    rt.setOperatorId(code_value);
                                    rt.setLogoName(operat_url);
                                    // RTDP and RTDR are fixed keys. If either is missing,
                                    // getString throws and the whole response ends in the error
                                    // dialog.
                                    rt.setDiscountPercent(jsonRowObject.getString("RTDP"));
                                    rt.setDiscountAmount(jsonRowObject.getString("RTDR"));
                                    detailList.add(rt);
                                }

                            } else if ((messageValue instanceof JSONObject)) {
                                if (st.equals("0")) {

                                    JSONObject jsonRowObject = mrResponse.getJSONObject("STMSG");
                                    operat_name = jsonRowObject.getString(nameKey);
                                    operat_phone = jsonRowObject.getString(address);
                                    operat_limit = jsonRowObject.getString(phone);
                                    operat_email = jsonRowObject.getString(email);
                                    operat_rate = jsonRowObject.getString(rate);
                                    opr_image = jsonRowObject.getString(image);
                                    operat_url = jsonRowObject.getString(url);
                                    operat_type = jsonRowObject.getString(type);
                                    code_value = jsonRowObject.getString(idkey);
                                    suffix = jsonRowObject.getString(item_code_key);

                                    int resId;
                                    // Same naming rule as the array branch.
                                    if (suffix.length() >= 1) {
                                        switch (operat_type) {
                                            case "1":
                                                imagename = "pr" + suffix;
                                                break;
                                            case "2":
                                                imagename = "d" + suffix;
                                                break;
                                            case "3":
                                                imagename = "po" + suffix;
                                                break;
                                            default:
                                                imagename = "imagenotavailable";
                                                break;
                                        }
                                    } else {
                                        imagename = "imagenotavailable";
                                    }
                                    resId = getContext(OnlineDetailRequest.this).getResources().getIdentifier(imagename, "drawable", getContext(OnlineDetailRequest.this).getPackageName());

                                    rt = new RechargeRecord();
                                    rt.setTransactionNo(operat_name);
                                    rt.setDate(operat_phone);
                                    rt.setServiceName(operat_limit);
                                    rt.setMobileNo(operat_email);
                                    rt.setAmount(operat_rate);
                                    rt.setStatus(opr_image);
                                    rt.setImageResId(resId);
                                    rt.setLogoName(operat_url);
                                    rt.setServiceType(operat_type);
                                    rt.setServiceId(suffix);
                                    rt.setOperatorId(code_value);
                                    rt.setDiscountPercent(jsonRowObject.getString("RTDP"));
                                    rt.setDiscountAmount(jsonRowObject.getString("RTDR"));
                                    detailList.add(rt);
                                }

                            } else {
                                SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                            }
                            BasePage.dismissProgressDialog();
                            // Also called with an empty list when STMSG was a string.
                            callback.onLoaded(detailList);
                        } catch (Exception e) {

                            e.printStackTrace();

                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getContext(OnlineDetailRequest.this), "941  " + getContext(OnlineDetailRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);

                        }
                    } else {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(getContext(OnlineDetailRequest.this), "941  " + getContext(OnlineDetailRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyLog.d("941","Error: " + volleyError.getMessage());
                    Crashlytics.logException(volleyError);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(getContext(OnlineDetailRequest.this), page.buildErrorMessage(getContext(OnlineDetailRequest.this), "941", volleyError), DrawableIds.error);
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

            // One retry, with the timeout doubling on the retry (multiplier 1.0).
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "OnlineDetail_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * detail is the SOAP action name. It is stored statically and the shared list is replaced, so
     * any list handed to an earlier callback is no longer filled.
     */
    public void init(String detail) {
        this.detailKey = detail;
        page = new BasePage();
        detailList = new ArrayList<>();
        detailList.clear();
        BasePage.showProgressDialog(context);
        sendRequest();
    }

    public static Context getContext(OnlineDetailRequest loader) {
        return loader.context;
    }
}
