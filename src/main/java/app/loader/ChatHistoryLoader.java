/*
 * Fetches a chat history with a SOAP POST to service.asmx, writes every parsed message into the
 * old-chat table and passes the parsed ChatItem list to the listener. start() must run first,
 * because it stores the SOAP parameter and creates the BasePage, database helper and result list
 * that sendRequest() and its response callback use. The response callback cuts the JSON out of the
 * SOAP reply, reads MRRESP, records STCODE in SessionStore and branches on whether STMSG is an
 * array, an object or something else. Parse or network failures dismiss the progress dialog and
 * show an error dialog tagged 431 instead of calling the listener.
 */
package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.resources.callback.ChatHistoryCallback;
import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.model.ChatItem;
import app.resources.common.SessionStore;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.resources.chat.ChatSender;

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
 * Loads old chat messages with a SOAP POST, stores each message in oldChatTable and hands a list
 * of ChatItem to the callback. Each instance keeps its own parse buffers.
 */
public class ChatHistoryLoader {

    /**
     * Receives the parsed list only after the JSON was read without an exception; it is not called
     * on errors or on a null or empty reply.
     */
    private ChatHistoryCallback listener;
    private String responseText = "", statusCode, requestBody, requestXml;
    private AppDatabaseHelper database;
    private JSONObject rootJson,mrResponse;
    private Object msgValue;
    /**
     * fromKey, textKey and dateKey name the JSON fields read from each STMSG entry and are fixed
     * at construction; chatFrom, chatText and chatDate hold the values of the entry being parsed.
     */
    private String chatFrom, chatText, chatDate, requestParam, fromKey, textKey, dateKey;
    private BasePage basePage;
    private ChatItem currentItem;
    private ArrayList<ChatItem> resultList;
    private Context context;

    public ChatHistoryLoader(Context context, ChatHistoryCallback listener, String fromKey, String textKey, String dateKey) {
        this.context = context;
        this.listener = listener;
        this.fromKey = fromKey;
        this.textKey = textKey;
        this.dateKey = dateKey;
    }

    /**
     * Depends on fields that only start() sets (requestParam, database, resultList, basePage), so
     * it must not be called before start().
     */
    public void sendRequest() {
        requestXml = RequestBuilder.buildGetWalletAmountRequest();
        // The body is built from the request XML and the parameter passed to start().
        requestBody = BasePage.buildSoapRequest(requestXml, requestParam);

        try {

            String URL = AppConfig.getBaseUrl() + "service.asmx";

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.d("431", response);
                    // Cancels other queued requests tagged oldChat_Req, so when several history
                    // loads overlap, replies to the ones still pending are not delivered.
                    AppController.getInstance().getRequestQueue().cancelAll("oldChat_Req");
                    responseText = response;
                    String statusMessage = "";

                    // A null or empty reply ends here with no listener call and no dialog.
                    if (responseText != null && !responseText.isEmpty()) {

                        try {

                            // Takes the text from the first '{' through the last '}' so the JSON
                            // inside the SOAP envelope is parsed on its own; for example
                            // "<r>{"MRRESP":{...}}</r>" yields {"MRRESP":{...}}. A reply with no
                            // '{' makes substring(-1, ...) throw, which the generic catch turns
                            // into the 431 dialog.
                            rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));

                            Log.d("jsonObject  group2", "" + rootJson);
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            statusCode = mrResponse.getString("STCODE");
                            // The status code reaches SessionStore before any branching, so it is
                            // recorded even when parsing fails further on.
                            SessionStore.setStatusCode(statusCode);
                            msgValue = mrResponse.get("STMSG");
                            // An array STMSG is parsed whatever STCODE holds; a single object is
                            // parsed only when STCODE is "0"; any other value is taken as a
                            // message string.
                            if(msgValue instanceof JSONArray) {

                                JSONArray arr = mrResponse.getJSONArray("STMSG");

                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject c = arr.getJSONObject(i);
                                    // getString throws JSONException if an entry lacks one of the
                                    // keys; rows already inserted for earlier entries stay in the
                                    // table and the listener is not called.
                                    chatFrom = c.getString(fromKey);
                                    chatText = c.getString(textKey);
                                    chatDate = c.getString(dateKey);

                                    //insert chat message into local table
                                    database.insertChatMessage(AppDatabaseHelper.oldChatTable, SessionStore.getMobileNumber(), ChatSender.SELF.toString(), chatText, chatDate);

                                    // Each entry gets a new ChatItem with only text and date set;
                                    // currentItem ends up holding the last one.
                                    currentItem = new ChatItem();
                                    currentItem.setText(chatText);
                                    currentItem.setDate(chatDate);

                                    resultList.add(currentItem);
                                }
                            }else if(msgValue instanceof JSONObject) {

                                // A single-object STMSG with a non-zero STCODE adds nothing and
                                // stores no status message, so the listener gets an empty list.
                                if (statusCode.equals("0")) {

                                    JSONObject c = mrResponse.getJSONObject("STMSG");
                                    chatFrom = c.getString(fromKey);
                                    chatText = c.getString(textKey);
                                    chatDate = c.getString(dateKey);

                                    //insert chat message into local table
                                    database.insertChatMessage(AppDatabaseHelper.oldChatTable, SessionStore.getMobileNumber(), ChatSender.SELF.toString(), chatText, chatDate);

                                    currentItem = new ChatItem();
                                    currentItem.setText(chatText);
                                    currentItem.setDate(chatDate);

                                    resultList.add(currentItem);
                                }
                            }
                            else
                            {
                                // Reached when STMSG is neither array nor object; the text is
                                // stored in SessionStore and the listener still gets the empty
                                // list below.
                                statusMessage = mrResponse.getString("STMSG");
                                SessionStore.setStatusMessage(statusMessage);
                            }

                            // Runs for every reply parsed without an exception, including ones
                            // that added no items, so the list may be empty.
                            listener.onLoaded(resultList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            // This class does not open a progress dialog itself; the dismiss
                            // applies to one opened elsewhere.
                            BasePage.dismissProgressDialog();

                            BasePage.showErrorDialog(getContext(), "431  " +
                                    getContext().getResources().getString(StringIds.error_occured), DrawableIds.error);

                        }
                        catch (Exception e){
                            Crashlytics.logException(e);
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();

                            BasePage.showErrorDialog(getContext(), "431  " +
                                    getContext().getResources().getString(StringIds.error_occured), DrawableIds.error);

                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("431", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();

                    // buildErrorMessage is an instance method, which is why start() creates a
                    // BasePage.
                    String message = basePage.buildErrorMessage(getContext(), "431", error);

                    BasePage.showErrorDialog(getContext(), message, DrawableIds.error);

                }
            }) {

                @Override
                public byte[] getBody() {
                    // Reads the requestBody field when Volley asks for the body, not when the
                    // request was built; String.getBytes() uses the platform charset, which is
                    // UTF-8 on Android.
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

            // The tag lets the cancelAll in onResponse target this request; with the default retry
            // count a POST that times out after AppConfig.timeout can be sent a second time.
            AppController.getInstance().addToRequestQueue(strReq, "oldChat_Req");

        } catch (Exception e) {
            // Only failures while building or queueing the request land here; no dialog is shown
            // and the listener is not called.
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Calling this again replaces the list and helper objects, and because the reply handler reads
     * the fields, a reply to an earlier call fills the new list.
     */
    public void start(String requestParam){
        this.requestParam = requestParam;

        basePage = new BasePage();
        database = new AppDatabaseHelper(context);

        resultList = new ArrayList<>();

        sendRequest();
    }

    private Context getContext() {
        return context;
    }

}
