/*
 * Shows a list of insurance records handed over by the launching Intent and, when onResult
 * receives a transaction id, fetches that policy's details from a SOAP endpoint and shows them in
 * a dialog. onCreate binds the parceled list to a RecyclerView through InsuranceAdapter, which is
 * given this activity. The reply is parsed in the network listener; on a zero status code the
 * fourteen detail fields are stored on the activity through the static setters, and then
 * showDetailDialog reads those same fields, so the setters must run before the dialog opens. The
 * options menu depends on member level, and the back key does nothing here.
 */
package com.obnelia;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.obnelia.Beans.InsuranceListGeSe;

import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.callback2.BalanceCallback;
import app.dashboard.menu.InsuranceAdapter;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceReceievList extends BaseActivity implements BalanceCallback {

    /**
     * Details of the most recently fetched policy, kept as the exact strings from the reply. They
     * are null until the first successful fetch, are written only through the static setters, and
     * are read by showDetailDialog.
     */
    public String startDate, endDate, sumAssured, premiumFrequency, premiumPayingTerm, policyTerm, insurerAge, insurerState,
            insurerCity, insurerAddress, insurerPincode, netPremium, gst, totalAmount;

    public ArrayList<InsuranceListGeSe> insuranceList;
    public RecyclerView reportRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_report);

        insuranceList = new ArrayList<InsuranceListGeSe>();
        // If the launching Intent carries no "data" extra this is null, and null is what the
        // adapter receives.
        insuranceList = getIntent().getParcelableArrayListExtra("data");

        reportRecyclerView = (RecyclerView) findViewById(R.id.rcReportList);
        // The adapter receives the list and this activity.
        InsuranceAdapter insuranceAdapter = new InsuranceAdapter(insuranceList, this);
        RecyclerView.LayoutManager reportLayoutManager = new LinearLayoutManager(this);
        reportRecyclerView.setLayoutManager(reportLayoutManager);
        reportRecyclerView.setItemAnimator(new DefaultItemAnimator());
        reportRecyclerView.setAdapter(insuranceAdapter);
    }

    /**
     * Fetches one policy's details for the given transaction id and opens the detail dialog on
     * success. The network work is asynchronous, so the method returns before any reply arrives.
     */
    @Override
    public void onResult(String TrnId) {
        try {
            // With no connection the method stops here, before any progress dialog is shown, so
            // nothing needs dismissing.
            if (!BasePage.isNetworkConnected(InsuranceReceievList.this)) {
                BasePage.showErrorDialog(InsuranceReceievList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            } else {
                BasePage.showProgressDialog(this);
            }

            String request;

            // Mobile number and SMS password are trimmed, while TrnId goes in as given. For
            // example, TrnId "123" becomes <TRNID>123</TRNID>.
            request = "<MRREQ><REQTYPE>GEPRD</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" +
                    SessionStore.getSmsPassword().trim() + "</SMSPWD><TRNID>" + TrnId + "</TRNID></MRREQ>";

            String URL = AppConfig.getBaseUrl() + "Otherservice.asmx";
            String SOAP_ACTION = "GetEasyPolicyReportDetails";
            // SOAP_ACTION names the remote operation and is also used below as the request tag.
            String sSoapString = BasePage.buildSoapRequest(request, SOAP_ACTION);

            ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(URL);
            soapRequest.setContentType("application/soap+xml");
            // getBytes() with no argument encodes with the platform default charset.
            soapRequest.addByteBody(sSoapString.getBytes()); // passing XML document to Request Body
            soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
            // Tagging with the operation name lets the networking library cancel requests for this
            // operation by tag.
            soapRequest.setTag(SOAP_ACTION);

            // One of the two listener methods runs once per request. Every path through them
            // dismisses the progress dialog shown above.
            soapRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError anError) {
                    BasePage.dismissProgressDialog();
                    // Every failure, whether transport or HTTP error, is reported with the
                    // no-internet message.
                    BasePage.showErrorDialog(InsuranceReceievList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }

                @Override
                public void onResponse(String httpresponse) {

                    JSONObject xml;
                    // The reply wraps a JSON body inside the SOAP envelope, so the text from the
                    // first "{" to the last "}" is cut out and parsed alone. If no brace is
                    // present, substring throws and the reply is treated like unparseable JSON.
                    try {
                        String sresult = httpresponse.substring(httpresponse.indexOf("{"), httpresponse.lastIndexOf("}") + 1);
                        xml = new JSONObject(sresult);
                    } catch (JSONException | StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        xml = null;
                    }
                    if (xml != null) {
                        try {
                            // The expected shape is {"MRRESP":{"STCODE":..,"STMSG":..}}. STMSG is
                            // an object of details on success and a plain message string
                            // otherwise.
                            xml = xml.getJSONObject("MRRESP");
                            int status = xml.getInt("STCODE");

                            // Only status 0 counts as success; every other code takes the message
                            // branch.
                            if (status == 0) {
                                xml = xml.getJSONObject("STMSG");
                                // If any key is missing, getString throws and the catch below only
                                // dismisses the dialog. Fields set before the missing key keep
                                // their new values, and no dialog opens.
                                setStartDate(InsuranceReceievList.this, xml.getString("RSDATE"));
                                setEndDate(InsuranceReceievList.this, xml.getString("REDATE"));
                                setSumAssured(InsuranceReceievList.this, xml.getString("SA"));
                                setPremiumFrequency(InsuranceReceievList.this, xml.getString("PF"));
                                setPremiumPayingTerm(InsuranceReceievList.this, xml.getString("PPT"));
                                setPolicyTerm(InsuranceReceievList.this, xml.getString("PT"));
                                setInsurerAge(InsuranceReceievList.this, xml.getString("INSURERAGE"));
                                setInsurerCity(InsuranceReceievList.this, xml.getString("INSURERCITY"));
                                setInsurerState(InsuranceReceievList.this, xml.getString("INSURERSTATE"));
                                setInsurerAddress(InsuranceReceievList.this, xml.getString("INSURERADDRESS"));
                                setInsurerPincode(InsuranceReceievList.this, xml.getString("INSURERPINCODE"));
                                setNetPremium(InsuranceReceievList.this, xml.getString("NP"));
                                setGst(InsuranceReceievList.this, xml.getString("GST"));
                                setTotalAmount(InsuranceReceievList.this, xml.getString("TOTAL"));

                                // Called only after all fourteen setters, because the dialog reads
                                // the activity fields at the moment it is built.
                                openDetailDialog(InsuranceReceievList.this);
                            } else {
                                BasePage.dismissProgressDialog();
                                // The server's message is stored in SessionStore but not displayed
                                // here.
                                String st_msg = xml.getString("STMSG");
                                SessionStore.setStatusMessage(st_msg);
                            }
                            BasePage.dismissProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                        }
                    } else {
                        BasePage.dismissProgressDialog();
                        // A reply with no braces, or with braces around invalid JSON, ends here
                        // and is reported as transaction not found.
                        BasePage.showErrorDialog(InsuranceReceievList.this, getResources().getString(R.string.trnnotfound), R.drawable.error);
                    }
                    // Reached on every path of onResponse, so the progress dialog ends however
                    // parsing went.
                    BasePage.dismissProgressDialog();
                }
            });

        } catch (Exception ex) {
            // Exceptions while building or sending the request are printed and swallowed, so
            // onResult never throws to its caller.
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh dialog on each call and fills it from the activity fields, so it shows
     * whatever the setters last stored. Any field still null shows as empty text.
     */
    public final void showDetailDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        // Both branches set a transparent window background. The first wraps getWindow in
        // requireNonNull, which throws NullPointerException if the dialog has no window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.insurance_report_detail_row);
        dialog.setCancelable(true);
        TextView _startdate = (TextView) dialog.findViewById(R.id.Start_date);
        TextView _enddate = (TextView) dialog.findViewById(R.id.enddate);
        TextView _sa = (TextView) dialog.findViewById(R.id.sa);
        TextView _pf = (TextView) dialog.findViewById(R.id.pf);
        TextView _ppt = (TextView) dialog.findViewById(R.id.ppt);
        TextView _pt = (TextView) dialog.findViewById(R.id.pt);
        TextView _age = (TextView) dialog.findViewById(R.id.age);
        TextView _state = (TextView) dialog.findViewById(R.id.state);
        TextView _city = (TextView) dialog.findViewById(R.id.city);
        TextView _address = (TextView) dialog.findViewById(R.id.address);
        TextView _pincode = (TextView) dialog.findViewById(R.id.pincode);
        TextView _np = (TextView) dialog.findViewById(R.id.np);
        TextView _gst = (TextView) dialog.findViewById(R.id.gst);
        // The fp view shows totalAmount.
        TextView _fp = (TextView) dialog.findViewById(R.id.fp);

        _startdate.setText(startDate);
        _enddate.setText(endDate);
        _sa.setText(sumAssured);
        _pf.setText(premiumFrequency);
        _ppt.setText(premiumPayingTerm);
        _pt.setText(policyTerm);
        _age.setText(insurerAge);
        _state.setText(insurerState);
        _city.setText(insurerCity);
        _address.setText(insurerAddress);
        _pincode.setText(insurerPincode);
        _np.setText(netPremium);
        _gst.setText(gst);
        // Order of these assignments does not matter, since each view gets its own field.
        _fp.setText(totalAmount);

        dialog.show();
    }

    /**
     * Each static setter writes one field on the given activity and returns the same value. The
     * return value is ignored at every call site in onResult.
     */
    public static String setStartDate(InsuranceReceievList activity, String startDate) {
        activity.startDate = startDate;
        return startDate;
    }

    public static String setEndDate(InsuranceReceievList activity, String endDate) {
        activity.endDate = endDate;
        return endDate;
    }

    public static String setSumAssured(InsuranceReceievList activity, String sumAssured) {
        activity.sumAssured = sumAssured;
        return sumAssured;
    }

    public static String setPremiumFrequency(InsuranceReceievList activity, String premiumF) {
        activity.premiumFrequency = premiumF;
        return premiumF;
    }

    public static String setPremiumPayingTerm(InsuranceReceievList activity, String pPT) {
        activity.premiumPayingTerm = pPT;
        return pPT;
    }

    public static String setPolicyTerm(InsuranceReceievList activity, String pt) {
        activity.policyTerm = pt;
        return pt;
    }

    public static String setInsurerAge(InsuranceReceievList activity, String insurerAge) {
        activity.insurerAge = insurerAge;
        return insurerAge;
    }

    public static String setInsurerState(InsuranceReceievList activity, String insurerState) {
        activity.insurerState = insurerState;
        return insurerState;
    }

    public static String setInsurerCity(InsuranceReceievList activity, String insurerCity) {
        activity.insurerCity = insurerCity;
        return insurerCity;
    }

    public static String setInsurerAddress(InsuranceReceievList activity, String insurerAddress) {
        activity.insurerAddress = insurerAddress;
        return insurerAddress;
    }

    public static String setInsurerPincode(InsuranceReceievList activity, String insurerPincode) {
        activity.insurerPincode = insurerPincode;
        return insurerPincode;
    }

    public static String setNetPremium(InsuranceReceievList activity, String netPremium) {
        activity.netPremium = netPremium;
        return netPremium;
    }

    public static String setGst(InsuranceReceievList activity, String gst) {
        activity.gst = gst;
        return gst;
    }

    public static String setTotalAmount(InsuranceReceievList activity, String totalAmount) {
        activity.totalAmount = totalAmount;
        return totalAmount;
    }

    /**
     * Static wrapper so the anonymous listener can open the dialog by passing the activity
     * explicitly.
     */
    public static void openDetailDialog(InsuranceReceievList activity) {
        activity.showDetailDialog();
    }

    /**
     * Chooses between two menus. Returning true makes the inflated menu show even after a caught
     * exception.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater mi = getMenuInflater();
            // The fuller menu_rt appears when memberLevel is at least topLevel. If the two are
            // equal, for example, menu_rt is used, and otherwise only the sign-out menu.
            if (AppConfig.memberLevel >= AppConfig.topLevel) {
                mi.inflate(R.menu.menu_rt, menu);
            } else {
                mi.inflate(R.menu.menu_signout, menu);
            }
        } catch (NumberFormatException exe) {
            // A NumberFormatException from menu setup is logged to Crashlytics rather than
            // crashing the activity.
            com.crashlytics.android.Crashlytics.logException(exe);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Recharge status and sign-out both run helpers inherited from BaseActivity, with this
            // activity as context.
            case R.id.action_recharge_status:
                fetchLastRecharge(InsuranceReceievList.this);
                return true;

            case R.id.action_signout:
                logout(InsuranceReceievList.this);
                return true;
            // Unknown items also return true, so every selection is reported as handled and
            // nothing reaches the superclass.
            default:
                return true;
        }
    }

    /**
     * super is not called, so the back key neither finishes this activity nor navigates back.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Pausing dismisses the progress dialog so it is not left over the screen. A reply arriving
     * later still runs its listener and may open the detail dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }
}
