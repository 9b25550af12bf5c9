/*
 * Opens a web page whose address and login values come from the server, inside an embedded
 * WebView. onCreate calls Fatch_EasyPolicy_Api_URL_Call, which posts a SOAP request with the
 * session's mobile number and SMS password. When the reply has STCODE 0, it sets up the WebView
 * and sends the returned username, password and agent id as a form POST to the returned URL. The
 * options menu depends on the member level and offers sign-out or a last-recharge check, and back
 * goes to HomePage.
 */
package com.obnelia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvalia.BasePage;

import app.resources.AppConfig;
import app.resources.common.SessionStore;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.StringRequestListener;

import java.net.URLEncoder;

import org.json.JSONObject;

public class Insurance extends BaseActivity {
    public WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);

        mWebView = findViewById(R.id.web_view);
        Fatch_EasyPolicy_Api_URL_Call();

    }


    /**
     * No connectivity check is made first. A network failure reaches onError, which only dismisses
     * the progress dialog, so the screen stays blank with no message.
     */
    public final void Fatch_EasyPolicy_Api_URL_Call() {

        try {
                BasePage.showProgressDialog(this);
                String xmlData = "<MRREQ><REQTYPE>GEP</REQTYPE>" +
                        "<MOBILENO>"+SessionStore.getMobileNumber().trim()+"</MOBILENO>" +
                        "<SMSPWD>"+SessionStore.getSmsPassword().trim()+"</SMSPWD>" +
                        "</MRREQ>";

                final String request = BasePage.buildSoapRequest(xmlData,"GetEasyPolicy");
                ANRequest.PostRequestBuilder globalRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                globalRequest.setContentType("application/soap+xml");
                globalRequest.addByteBody(request.getBytes());
                globalRequest.setTag("GetEasyPolicy");
                globalRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                globalRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(com.androidnetworking.error.ANError se) {
                        BasePage.dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String reponsestr) {
                        if (!reponsestr.isEmpty()) {

                            JSONObject objJsonResp = null;
                            try {
                                // Cuts the JSON out of the SOAP text from the first "{" to the
                                // last "}" inclusive. A reply without braces throws, and the catch
                                // only dismisses the dialog.
                                String resultJSONstr = reponsestr.substring(reponsestr.indexOf("{"), reponsestr.lastIndexOf("}") + 1);
                                objJsonResp = new JSONObject(resultJSONstr);
                                objJsonResp = objJsonResp.getJSONObject("MRRESP");
                                int statuscode = objJsonResp.getInt("STCODE");
                                if (statuscode == 0) {

                                    JSONObject objJsonMsg = objJsonResp.getJSONObject("STMSG");
                                    // Runs before postUrl so that JavaScript and in-view link
                                    // handling already apply to the first page load.
                                    configureWebView();

                                    String params = "";
                                    // The body is form-encoded by hand. Each value is URL-encoded,
                                    // and the pairs are joined with "&".
                                    params = ("username=" + URLEncoder.encode(objJsonMsg.getString("APIUSERNAME"), "UTF-8") + "&password=" + URLEncoder.encode(objJsonMsg.getString("APIPASSWORD"), "UTF-8") + "&agentId=" + URLEncoder.encode(objJsonMsg.getString("APIAGENTID"), "UTF-8"));
                                    // postUrl sends the bytes as a form-urlencoded body. URL
                                    // encoding has already turned each value into ASCII; for
                                    // example "a b&c" becomes "a+b%26c", so a value cannot split
                                    // into extra fields.
                                    mWebView.postUrl(objJsonMsg.getString("APIURL"), params.getBytes());

                                } else {
                                    BasePage.showErrorDialog(Insurance.this, objJsonResp.getString("STMSG"), R.drawable.error);

                                }
                                BasePage.dismissProgressDialog();

                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.dismissProgressDialog();

                            }
                        }
                    }

                });


        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }



    /**
     * Configuring web view Method
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public final void configureWebView()
    {

        // Enables scrollbars and JavaScript, then installs a client that keeps every link inside
        // this view. The page start, finish and error overrides only call the default behaviour.
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing links to an outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);


            }

            @Override
            public void onReceivedError(
                    WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);


            }

        });

    }

    @Override
    public void onBackPressed()
    {
        // Starts HomePage without finishing this activity or setting any flags, so this screen
        // stays in the back stack under the new HomePage.
        Intent homeIntent = new Intent(Insurance.this, HomePage.class);
        homeIntent.putExtra("backpage", "home");
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
    /**
     * Members at or above topLevel get menu_rt, and everyone else gets menu_signout; returning
     * true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if(AppConfig.memberLevel  >=AppConfig.topLevel) {
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        }
        else {
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Only ids from the inflated menu can arrive here. Ids that are not matched fall through,
        // and true is still returned, so every selection counts as handled.
        switch (id){

            case R.id.action_signout:
                logout(Insurance.this);
                break;
            case R.id.action_recharge_status:
                fetchLastRecharge(Insurance.this);
                break;

        }
        return true;
    }
}
