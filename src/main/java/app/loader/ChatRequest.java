/*
 * Sends one chat message to the SOAP endpoint and records it locally once the server answers. init
 * stores the request type, creates the page helper and the database helper, then calls
 * sendRequest, which wraps the message XML in a SOAP envelope and queues a Volley POST. When a
 * reply arrives, the JSON inside its body is parsed, the status code and message go to
 * SessionStore, the session's chat message is saved to the old chat table, and the callback
 * receives the status code. Several fields are static, so every instance shares them.
 */
package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import org.json.JSONObject;

import com.crashlytics.android.Crashlytics;
import app.db.AppDatabaseHelper;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.callback2.BalanceCallback;
import app.resources.chat.ChatSender;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

public class ChatRequest {
    public Context context;
    public static String requestType;
    public static String responseStr = "", statusCode = "";
    public static String messageXml, requestXml;
    public static String requestBody;
    public BasePage basePage;
    public static String msg;
    public BalanceCallback callback;
    public AppDatabaseHelper chatDatabase;
    /**
     * Instance copy of the constructor's request string. The static requestXml can be overwritten
     * by another instance, but this field cannot, so sendRequest builds the message from it.
     */
    private final String payload;

    public ChatRequest(Context context, BalanceCallback callback, String request) {
        this.context = context;
        this.callback = callback;
        this.requestXml = request;
        this.payload = request;
    }

    /**
     * Must run before sendRequest. It sets requestType, which the switch reads, and a null String
     * in a switch throws NullPointerException outside the try. It also sets basePage and
     * chatDatabase, which the reply handlers use.
     */
    public void init(String Request_type) {
        requestType = Request_type;
        basePage = new BasePage();
        chatDatabase = new AppDatabaseHelper(context);
        sendRequest();
    }

    public void sendRequest() {
        // Only "WhatsAppRequest" builds a new messageXml. Any other key leaves messageXml as
        // the last value built (it is static), or null if none was built.
        switch (requestType) {
            case "WhatsAppRequest":
                messageXml = RequestBuilder.buildMessageRequest(this.payload);
                break;
        }
        this.requestBody = BasePage.buildSoapRequest(this.messageXml, requestType);
        // Copied into a final local so that getBody sends exactly the body built here, even if
        // another instance rewrites the static requestBody before Volley sends.
        final String body = this.requestBody;

        try {
            String URL = AppConfig.getBaseUrl() + "service.asmx";

            Request<String> stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.d("621", s);
                    responseStr = s;
                    if (s != null && !s.isEmpty()) {
                        try {
                            // Keeps only the text from the first "{" to the last "}". For a SOAP
                            // envelope that wraps {"MRRESP":{...}}, only that JSON object is
                            // parsed. A reply with no braces gives substring(-1, 0), which throws
                            // and lands in the catch below.
                            JSONObject jsonObject = new JSONObject(responseStr.substring(responseStr.indexOf("{"), responseStr.lastIndexOf("}") + 1));
                            Log.d("jsonObject asynctask2", "" + jsonObject);
                            JSONObject mainObject = jsonObject.getJSONObject("MRRESP");
                            statusCode = mainObject.getString("STCODE");
                            msg = mainObject.getString("STMSG");
                            // turn escaped "\n" sequences into real line breaks
                            msg = msg.replaceAll("\\\\n", "\\\n");
                            SessionStore.setStatusMessage(msg);

                            SessionStore.setStatusCode(statusCode);

                            //SAVE SUCCESS MESSAGE (FROM SERVER) TO LOCAL DATABASE
                            chatDatabase.insertChatMessage(AppDatabaseHelper.oldChatTable, SessionStore.getUserId(), ChatSender.SELF.toString(), SessionStore.getChatMessage(), BasePage.getCurrentDateTime());
                            BasePage.dismissProgressDialog();
                            callback.onResult(statusCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getContext(ChatRequest.this), "621  "+ getContext(ChatRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyLog.d("621", "Error: " + volleyError.getMessage());
                    Crashlytics.logException(volleyError);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(getContext(ChatRequest.this), basePage.buildErrorMessage(getContext(ChatRequest.this), "621", volleyError), DrawableIds.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    return body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };

            // With one allowed retry, Volley makes at most two attempts, starting from
            // AppConfig.timeout milliseconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "Chat_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Lets the anonymous listeners reach the owning instance's context for dialogs and string
     * resources.
     */
    public static Context getContext(ChatRequest loader) {
        return loader.context;
    }
}
