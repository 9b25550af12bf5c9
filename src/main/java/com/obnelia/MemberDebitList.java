/*
 * Lets a member pick a from and to date and checks the range. When the session has two wallets it
 * asks which to use, then fetches the member debit report and opens MemberDebitRpt to show it. The
 * date parts live in static int fields, which the picker callbacks write and the submit handler
 * reads through the private getters; the date text views are static too. The submit handler builds
 * the fromDate and toDate strings before any request, and loadDebitReport reads them along with
 * selectedWallet. Parsed rows go into the static debitList, which MemberDebitRpt reads when it
 * starts, so the list must be filled before that activity is launched.
 */
package com.obnelia;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.resources.listeners.ActivityCallbacks;
import app.dashboard.crash.CrashHandler;
import app.resources.model.DebitItem;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberDebitList extends BaseActivity implements ActivityCallbacks {

    /**
     * Static so the picker callbacks can update them; reassigned on each onCreate.
     */
    public static TextView fromDateText;
    public static TextView toDateText;
    public String fromDate;
    public String toDate, currentDate;
    public Calendar calendar;
    /**
     * Months are stored 1-based (1 to 12), while Calendar and DatePickerDialog use 0 to 11. Each
     * value read from them gets 1 added, and each value handed back has 1 subtracted.
     */
    public static int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
    public DatePickerDialog fromDatePicker, toDatePicker;
    public Button submitButton;

    /**
     * Shared with MemberDebitRpt, which builds its adapter from it; replaced by a new list on each
     * successful response.
     */
    public static ArrayList<DebitItem> debitList;

    private DatePickerDialog getFromDatePicker() {
        return fromDatePicker;
    }

    private DatePickerDialog getToDatePicker() {
        return toDatePicker;
    }


    /**
     * Empty; present only to satisfy ActivityCallbacks.
     */
    @Override
    public void onCallback() {

    }


    private static int getFromDay() {
        return fromDay;
    }

    private static int getFromMonth() {
        return fromMonth;
    }

    private static int getFromYear() {
        return fromYear;
    }

    private static int getToDay() {
        return toDay;
    }

    private static int getToMonth() {
        return toMonth;
    }

    private static int getToYear() {
        return toYear;
    }

    /**
     * Items are 0-indexed while selectedWallet is 1-based: picking the second item (which = 1)
     * sets selectedWallet to 2, and the preselected item is selectedWallet - 1. The dialog cannot
     * be dismissed from outside. OK loads the report with the current choice, and Cancel resets
     * the choice to 1 without loading.
     */
    @Override
    public void showWalletDialog(Context mContext, CharSequence[] sequence) {


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setTitle("Wallet Selection");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {

                    // Exceptions raised while starting the request are only printed; no dialog is
                    // shown.
                    loadDebitReport(MemberDebitList.this, selectedWallet);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedWallet = 1;
                dialog.dismiss();
            }
        });

        builder.setSingleChoiceItems(sequence, selectedWallet - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedWallet = which + 1;

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberdebit_list);
        // Installed only when the current default handler is not already a CrashHandler, so it is
        // not replaced on every visit.
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setActivityTitle(getResources().getString(R.string.memberdebit_report));

        submitButton = (Button) findViewById(R.id.btn_ledgerSubmit);

        // Each visit starts with the first wallet chosen.
        selectedWallet = 1;
        fromDateText = (TextView) findViewById(R.id.setTrnFromdate);
        toDateText = (TextView) findViewById(R.id.setTrnTodate);

        calendar = Calendar.getInstance();
        // Both ends of the range start at today; for example, a Calendar.MONTH of 0 is stored as
        // month 1.
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;
        // Day/month/year with no zero padding, the same form the submit handler sends.
        currentDate = fromDay + "/" + fromMonth + "/" + fromYear;

        fromDateText.setText(currentDate);
        toDateText.setText(currentDate);

        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new picker is built on each tap and opens at the stored from date, with the
                // month converted back to 0-based.
                fromDatePicker = new DatePickerDialog(MemberDebitList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        fromDay = dayOfMonth;
                        fromMonth = monthOfYear + 1;
                        fromYear = year;

                        // The trailing space appears only in the label. fromDate is rebuilt from
                        // the int fields on submit.
                        fromDateText.setText(getFromDay() + "/" + getFromMonth() + "/"
                                + getFromYear() + " ");
                    }
                }, getFromYear(), getFromMonth() - 1,
                        getFromDay());
                getFromDatePicker().show();
            }
        });

        toDateText.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            public void onClick(View arg0) {


                // Mirrors the from picker for the end date and writes only the to fields.
                toDatePicker = new DatePickerDialog(MemberDebitList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        toDay = dayOfMonth;
                        toMonth = monthOfYear + 1;
                        toYear = year;

                        toDateText.setText(getToDay() + "/" + getToMonth() + "/"
                                + getToYear() + " ");
                    }
                }, getToYear(), getToMonth() - 1,
                        getToDay());
                getToDatePicker().show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Request dates come from the int fields at submit time, so they match the latest
                // picker choice rather than the label text.
                fromDate = getFromDay() + "/" + getFromMonth() + "/" + getFromYear();
                toDate = getToDay() + "/" + getToMonth() + "/" + getToYear();
                // validateDateRange gets month, year and day for each end, in that order, plus the
                // mode string. A false result stops here before any network call.
                if (!validateDateRange(MemberDebitList.this, getFromMonth(), getFromYear(), getFromDay(), getToMonth(), getToYear(), getToDay(), "validatebothFromToDate")) {
                    return;

                } else {
                    try {

                        // A wallet type of 2 offers both wallets for the user to choose from; any
                        // other value goes straight to wallet 1.
                        if (SessionStore.getWalletType()==2)
                        {
                            CharSequence[] sequence = {"Regular Wallet", "DMR Wallet"};
                            showWalletDialog(MemberDebitList.this, sequence);
                        }
                        else
                        {
                            selectedWallet = 1;
                            loadDebitReport(MemberDebitList.this, 1);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            }
        });

    }


    @Override
    public void onBackPressed() {
        // Finishes this screen and reopens HomePage with "support" as the backpage extra.
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomePage in the task and drops any activities
        // above it.
        finish();
        Intent i = new Intent(MemberDebitList.this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("backpage", "support");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }

    /**
     * Builds the GMDR request XML from the session credentials, fromDate, toDate and
     * selectedWallet, wraps it as a SOAP call and posts it with Fast Android Networking. Without a
     * connection it shows the check-internet message and sends nothing.
     */
    public final void loadDebitReport(final MemberDebitList mContext, int walletType) {

        if (BasePage.isNetworkConnected(mContext)) {

            String url = AppConfig.getBaseUrl() + "Service.asmx";

            // MEMBERCODE is sent empty, and WT carries selectedWallet.
            String parameter = "<MRREQ><REQTYPE>GMDR</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE></MEMBERCODE><FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT><WT>" + selectedWallet + "</WT></MRREQ>";
            String soapmessage = BasePage.buildSoapRequest(parameter, "GetMemberDebitReport");

            ANRequest.PostRequestBuilder request = AndroidNetworking.post(url);
            // The body is raw bytes in the platform default charset, labelled as SOAP 1.2 XML.
            request.setContentType("application/soap+xml");
            request.addByteBody(soapmessage.getBytes());
            request.setTag("GetMemberDebitReport");
            request.setPriority(Priority.HIGH);

            request.build().getAsString(new StringRequestListener() {


                @Override
                public void onError(ANError error) {
                    // handle error
                    if (error.getErrorCode() != 0) {
                        Log.d("Alex", "onError errorCode : " + error.getErrorCode());
                        Log.d("Alex", "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d("Alex", "onError errorDetail : " + error.getErrorDetail());
                    BasePage.showErrorDialog(MemberDebitList.this, getResources().getString(R.string.error_occured), R.drawable.error);
                }

                @Override
                public void onResponse(String response) {

                    String GetMemberDMTLedgerResponseResult = response;
                    // An empty body is ignored and no message is shown.
                    if (!GetMemberDMTLedgerResponseResult.isEmpty()) {

                        try {


                            // Only the span from the first '{' to the last '}' is parsed as JSON.
                            // A body with no braces makes substring throw, which falls to the
                            // generic error below.
                            JSONObject jsonObject = new JSONObject(GetMemberDMTLedgerResponseResult.substring(GetMemberDMTLedgerResponseResult.indexOf("{"),
                                    GetMemberDMTLedgerResponseResult.lastIndexOf("}") + 1));
                            JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                            // getInt accepts STCODE as a number or a numeric string; anything else
                            // throws into the catch.
                            int statcode = mrResp.getInt("STCODE");
                            BasePage.dismissProgressDialog();

                            Log.d("Alex", "" + mrResp.toString());

                            if (statcode == 0) // SUCCESS
                            {

                                debitList = new ArrayList<DebitItem>();

                                // STMSG is an array for several rows or a single object for one
                                // row, and both produce the same DebitItem fields. Any other type
                                // leaves the list empty but still opens the report.
                                Object json = mrResp.get("STMSG");

                                if (json instanceof JSONArray)//Json Array Data type
                                {

                                    JSONArray jsonArray = mrResp.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject row = jsonArray.getJSONObject(i);

                                        DebitItem objItem = new DebitItem();

                                        // Each of the six keys is required; a missing key throws,
                                        // the report is not opened, and the error dialog appears.
                                        objItem.setDebitId(row.getString("DBID"));
                                        objItem.setAmount(row.getString("DAMT"));
                                        objItem.setDebitDate(row.getString("DBDATE"));
                                        objItem.setFirmName(row.getString("DFIRNM"));
                                        objItem.setMemberCode(row.getString("DMCODE"));
                                        objItem.setReason(row.getString("DREASON"));
                                        debitList.add(objItem);

                                    }
                                } else if (json instanceof JSONObject)//json data type object
                                {
                                    JSONObject row = mrResp.getJSONObject("STMSG");


                                    DebitItem objItem = new DebitItem();

                                    objItem.setDebitId(row.getString("DBID"));
                                    objItem.setAmount(row.getString("DAMT"));
                                    objItem.setDebitDate(row.getString("DBDATE"));
                                    objItem.setFirmName(row.getString("DFIRNM"));
                                    objItem.setMemberCode(row.getString("DMCODE"));
                                    objItem.setReason(row.getString("DREASON"));
                                    debitList.add(objItem);


                                }

                                // The report screen reads debitList in its onCreate, so the list
                                // is complete before this launch.
                                Intent objIntent = new Intent(MemberDebitList.this, MemberDebitRpt.class);
                                MemberDebitList.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                startActivity(objIntent);


                            } else {
                                // For a non-zero status, STMSG holds the server's message text.
                                BasePage.showErrorDialog(MemberDebitList.this, mrResp.getString("STMSG"), R.drawable.error);
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                            BasePage.showErrorDialog(MemberDebitList.this, getResources().getString(R.string.error_occured), R.drawable.error);

                        }

                    }
                }

            });

        } else {
            BasePage.showErrorDialog(MemberDebitList.this, getResources().getString(R.string.checkinternet), R.drawable.error);

        }
    }
    @Override
    public void onPause() {
        super.onPause();

        // Closes any progress dialog left open when the screen leaves the foreground.
        BasePage.dismissProgressDialog();
    }

}
