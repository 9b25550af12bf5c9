/*
 * Lets the user pick a from and to date, checks the range, picks a wallet and then posts a SOAP
 * ledger request whose reply carries JSON. The date parts live in static fields. The pickers write
 * them and the submit handler reads them, so the request dates are built only when submit is
 * pressed. On submit, fetchLedger runs either directly or through the wallet dialog's OK button.
 * It parses the reply into the static ledgerEntries list and the LedgerFetcher totals, then opens
 * MyLedgerReport, which reads that same static state. BaseActivity.walletChoice is 1-based and is
 * reset to 1 at creation, on cancel and after each parsed reply.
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
import android.widget.EditText;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.resources.AppConfig;
import app.resources.RequestBuilder;
import app.loader.LedgerFetcher;
import app.resources.model.LedgerEntry;
import app.resources.common.SessionStore;
import app.dashboard.crash.CrashHandler;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLedger  extends BaseActivity {


    /**
     * A new picker is made on each tap of its date field and is shown through the static
     * getFromPicker/getToPicker accessors.
     */
    public DatePickerDialog fromPicker,toPicker;
    /**
     * Static so the static accessors and picker callbacks can write to them; assigned in onCreate.
     */
    public static EditText fromDateField,toDateField;
    public Button submitButton;
    public Calendar calendar;
    /**
     * Date parts for both ends of the range. Months are 1-based here (January is 1), unlike
     * Calendar.MONTH and DatePicker, so every hand-off to or from those adds or subtracts 1.
     */
    public static int fromYear,fromMonth,fromDay,toYear,toMonth,toDay;
    /**
     * fromDate and toDate are the d/m/yyyy strings sent in the request. They are built only in the
     * submit handler, so fetchLedger must not run before that handler has set them.
     */
    public String defaultDate,fromDate,toDate;
    /**
     * Rebuilt on each successful reply and read by MyLedgerReport, so it holds only the latest
     * fetch; as a static field it stays null until the first success.
     */
    public static ArrayList<LedgerEntry> ledgerEntries;


    /**
     * Static accessors over the shared date parts; each setter stores its argument and returns it
     * unchanged.
     */
    public static int getFromDay() {
        return fromDay;
    }

    public static int setFromDay(int fromDay) {
        MyLedger.fromDay = fromDay;
        return fromDay;
    }

    public static int getFromMonth() {
        return fromMonth;
    }

    public static int setFromMonth(int fromMonth) {
        MyLedger.fromMonth = fromMonth;
        return fromMonth;
    }

    public static int getFromYear() {
        return fromYear;
    }

    public static int setFromYear(int fromYear) {
        MyLedger.fromYear = fromYear;
        return fromYear;
    }

    public static int getToDay() {
        return toDay;
    }

    public static int setToDay(int toDay) {
        MyLedger.toDay = toDay;
        return toDay;
    }

    public static int getToMonth() {
        return toMonth;
    }

    public static int setToMonth(int toMonth) {
        MyLedger.toMonth = toMonth;
        return toMonth;
    }

    public static int getToYear() {
        return toYear;
    }

    public static int setToYear(int toYear) {
        MyLedger.toYear = toYear;
        return toYear;
    }




    /**
     * Static entry point used by the submit handler and the wallet dialog's OK button; it just
     * runs fetchLedger on the given instance with the 1-based wallet number.
     */
    public static void loadLedgerForWallet(MyLedger ledger, int rwdRchWallet) {
        ledger.fetchLedger(rwdRchWallet);
    }
    /**
     * Shows a non-cancelable single-choice dialog over walletTypesArray, with the entry for the
     * current walletChoice preselected. Tapping an item only records it, OK fetches with the
     * recorded choice, and Cancel resets the choice to 1 without fetching.
     */
    @Override
    public void showWalletSelection(final Context context, CharSequence[] walletTypesArray) {
        AlertDialog.Builder alertDialogBuilderz = new AlertDialog.Builder(context);
        alertDialogBuilderz.setTitle("Wallet Selection");
        alertDialogBuilderz.setCancelable(false);
        alertDialogBuilderz.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        MyLedger.loadLedgerForWallet(MyLedger.this, BaseActivity.walletChoice);
                    }
                });

        alertDialogBuilderz.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        BaseActivity.walletChoice = 1;
                        dialog.dismiss();

                    }
                });
        // Items are 0-based and walletChoice is 1-based: walletChoice 1 checks index 0, and
        // tapping index 1 stores 2.
        alertDialogBuilderz.setSingleChoiceItems(walletTypesArray, BaseActivity.walletChoice - 1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        BaseActivity.walletChoice = item + 1;
                    }
                });

        AlertDialog alertDialogz = alertDialogBuilderz.create();
        alertDialogz.show();

    }

    /**
     * Posts the ledger request for the dates already held in fromDate and toDate, with the
     * progress dialog shown until a reply or error arrives. Results reach the rest of the app only
     * through static state and the MyLedgerReport screen; nothing is returned.
     */
    public final void fetchLedger(int rwdRchWallet) {


            try {
                showProgressDialog(MyLedger.this);
                String tag_string_req = "MyLedger_Req";

                String soapRequest = RequestBuilder.buildLedgerRequest(this.fromDate,this.toDate,"",rwdRchWallet);
                // Wraps the ledger payload in a SOAP envelope for the GetMemberLedger operation;
                // it is final so the anonymous request's getBody can read it.
                final String SOAP_REQUEST = BasePage.buildSoapRequest(soapRequest, "GetMemberLedger");

                // Volley delivers both listeners on the main thread by default, which is why they
                // can touch views and start activities directly.
                StringRequest strReq = new StringRequest(Request.Method.POST,AppConfig.getBaseUrl() + "service.asmx", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("MyLedger", response.toString());

                        // Cancels any other queued request that carries the same tag, so a
                        // repeated submit does not deliver a second reply.
                        AppController.getInstance().getRequestQueue().cancelAll(tag_string_req);
                        // The reply is a SOAP envelope with JSON inside, and the next line keeps
                        // everything from the first '{' to the last '}'. If the reply has no '{',
                        // indexOf gives -1 and substring throws, which lands in the generic catch
                        // and then the fallback error dialog.
                        try {

                            //Convert to a JSON Object Heirachy

                            String JSONResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1);
                            JSONObject jsonObj = new JSONObject(JSONResponse);
                            Log.d("jsonObject", jsonObj + "");

                            // Status code and message sit under MRRESP; STCODE is stored in
                            // SessionStore and then read back from there for the check.
                            JSONObject result = jsonObj.getJSONObject("MRRESP");


                            SessionStore.setStatusCode(result.getString("STCODE"));
                            // Only the string "0" counts as success. Any other code shows STMSG in
                            // an error dialog and does not open the report.
                            if (SessionStore.getStatusCode().equals("0")) {

                                    // Totals and list are reset before parsing, so each fetch
                                    // starts from zero instead of adding to the previous one.
                                    LedgerFetcher.totalDebit = 0.00;
                                    LedgerFetcher.totalCredit = 0.00;
                                    ledgerEntries = new ArrayList<LedgerEntry>();
                                    Object stMsgObj=result.get("STMSG");
                                    // STMSG comes as an array for several rows, as an object for
                                    // one row, or as some other value such as a text message. In
                                    // that last case the message is stored, the list stays empty
                                    // and the report still opens.
                                    if (stMsgObj instanceof JSONArray) {
                                        JSONArray jsonArray = result
                                                .getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray
                                                    .getJSONObject(i);
                                            LedgerEntry ledgerEntry = new LedgerEntry();
                                            ledgerEntry.setTransactionDate(jsonObject.getString("TRNDATE"));
                                            ledgerEntry.setParticulars(jsonObject.getString("PARTICULARS"));
                                            ledgerEntry.setCredit(jsonObject.getString("CRAMT"));
                                            ledgerEntry.setDebit(jsonObject.getString("DRAMT"));
                                            ledgerEntry.setBalance(jsonObject.getString("BALANCE"));

                                            // getDouble accepts a number or a numeric string. A
                                            // non-numeric CRAMT or DRAMT throws JSONException,
                                            // which leaves the list partly filled and sends
                                            // control to the error dialog instead of the report.
                                            // Example: rows with CRAMT 100 and 50.5 leave 150.5 in
                                            // the first total.
                                            LedgerFetcher.totalDebit = LedgerFetcher.totalDebit + jsonObject.getDouble("CRAMT");
                                            LedgerFetcher.totalCredit = LedgerFetcher.totalCredit + jsonObject.getDouble("DRAMT");

                                            ledgerEntries.add(ledgerEntry);
                                        }

                                    } else if (stMsgObj instanceof JSONObject) {

                                        // Uses the same field mapping and totals as one pass of
                                        // the loop above, for a single-row reply.
                                        JSONObject jsonObject = result
                                                .getJSONObject("STMSG");
                                        LedgerEntry ledgerEntry = new LedgerEntry();
                                        ledgerEntry.setTransactionDate(jsonObject.getString("TRNDATE"));
                                        ledgerEntry.setParticulars(jsonObject.getString("PARTICULARS"));
                                        ledgerEntry.setCredit(jsonObject.getString("CRAMT"));
                                        ledgerEntry.setDebit(jsonObject.getString("DRAMT"));
                                        ledgerEntry.setBalance(jsonObject.getString("BALANCE"));

                                        LedgerFetcher.totalDebit = LedgerFetcher.totalDebit + jsonObject.getDouble("CRAMT");
                                        LedgerFetcher.totalCredit = LedgerFetcher.totalCredit + jsonObject.getDouble("DRAMT");

                                        ledgerEntries.add(ledgerEntry);

                                    }else {

                                        BasePage.dismissProgressDialog();
                                        SessionStore.setStatusMessage(result.getString("STMSG"));

                                    }
                                    // Reached for all three STMSG shapes, so even an empty list
                                    // opens the report.
                                    BasePage.dismissProgressDialog();
                                    Intent n = new Intent(MyLedger.this, MyLedgerReport.class);

                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    startActivityForResult(n, 23);

                            } else {
                                BasePage.dismissProgressDialog();
                                SessionStore.setStatusMessage(result.getString("STMSG"));

                                BasePage.showErrorDialog(MyLedger.this,SessionStore.getStatusMessage(),R.drawable.error);

                            }
                            // Runs after both success and a non-zero status. The return skips the
                            // fallback dialog below, so that dialog shows only after an exception.
                            walletChoice = 1;
                            return;

                        } catch (JSONException e) {
                            dismissProgressDialog();
                            e.printStackTrace();
                        }catch (Exception e) {
                            dismissProgressDialog();
                            e.printStackTrace();
                        }
                        // Only reached after a parse or runtime exception, and walletChoice is not
                        // reset on this path.
                        BasePage.showErrorDialog(MyLedger.this, "MyLedger  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Every error first dismisses the progress dialog and then picks a message
                        // by error type.
                        VolleyLog.d("MyLedger", "Error: " + error.getMessage());
                        BasePage.dismissProgressDialog();
                        // Order matters: in Volley, NoConnectionError is a subclass of
                        // NetworkError, so it has to be tested before NetworkError or the
                        // no-internet message would never show.
                        if (error instanceof TimeoutError) {
                            BasePage.showErrorDialog(MyLedger.this, "MyLedger  " + getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);

                        } else if (error instanceof NoConnectionError) {
                            BasePage.showErrorDialog(MyLedger.this, "MyLedger  " + getResources().getString(R.string.checkinternet), R.drawable.error);

                        } else if (error instanceof AuthFailureError) {
                            BasePage.showErrorDialog(MyLedger.this, "MyLedger  " + getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                        } else if (error instanceof ServerError) {
                            BasePage.showErrorDialog(MyLedger.this, "MyLedger  " + getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                        } else if (error instanceof NetworkError) {
                            BasePage.showErrorDialog(MyLedger.this, "MyLedger  " + getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                        } else {
                            BasePage.showErrorDialog(MyLedger.this, "MyLedger  " + getResources().getString(R.string.error_occured) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                        }
                    }
                }) {
                    // The envelope is sent as application/soap+xml, the SOAP 1.2 media type, and
                    // getBody encodes it with the platform default charset.
                    @Override
                    public String getBodyContentType() {
                        return "application/soap+xml";
                    }

                    @Override
                    public byte[] getBody() {

                        return SOAP_REQUEST.getBytes();
                    }
                };

                // Allows one retry with a backoff multiplier of 1.0. Volley adds timeout times
                // multiplier to the timeout, so a 10000 ms first attempt is followed by a 20000 ms
                // retry.
                strReq.setRetryPolicy(new DefaultRetryPolicy(BasePage.requestTimeoutMs, 1, 1.0f));
                // This tag matches the one cancelled in onResponse.
                AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
            } catch (Exception e) {
                // Failures while building or queuing the request are only printed.
                e.printStackTrace();
            }

    }


    /**
     * Goes to HomePage instead of the default back behaviour. With FLAG_ACTIVITY_CLEAR_TOP, an
     * existing HomePage in the task is brought forward and the activities above it are closed.
     */
    @Override
    public void onBackPressed() {
        Intent n = new Intent(MyLedger.this, HomePage.class);
        n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        n.putExtra("backpage", "report");
        startActivity(n);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myledger);

        // Installs CrashHandler as the process-wide default only when it is not already the
        // default, so opening several screens does not replace it again and again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler((MyLedger.this)));
        }
        initToolbar();
        String headerText=getResources().getString(R.string.lbl_myledger);
        String backPage=getIntent().getStringExtra("backpage");

        walletChoice = 1; /*For RWD/RCH (Regular) wallet*/

        fromDateField = (EditText) findViewById(R.id.setTrnFromdate);
        toDateField = (EditText) findViewById(R.id.setTrnTodate);
        submitButton=(Button)findViewById(R.id.btn_ledgerSubmit);

        // Both ends of the range start at today's date. Calendar.MONTH is 0-based, so March (index
        // 2) is stored as 3.
        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        toYear=fromYear;
        toMonth=fromMonth;
        toDay=fromDay;

        // Shown as d/m/yyyy without zero padding; for example, day 5 of March gives 5/3/ followed
        // by the year.
        defaultDate=fromDay+"/"+fromMonth+"/"+fromYear;
        fromDateField.setText(defaultDate);
        toDateField.setText(defaultDate);


        fromDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the stored from date. Its month argument is 0-based, hence
                // getFromMonth() - 1, and onDateSet adds the 1 back before storing.
                fromPicker = new DatePickerDialog(MyLedger.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        setFromDay(dayOfMonth);
                        setFromMonth(monthOfYear + 1);
                        setFromYear(year);
                        // The field text gets a trailing space, but submit rebuilds the request
                        // string from the stored ints, so the space never reaches the request.
                        fromDateField.setText(MyLedger.getFromDay() + "/" + MyLedger.getFromMonth()
                                + "/" + MyLedger.getFromYear() + " ");
                    }
                }, MyLedger.getFromYear(), MyLedger.getFromMonth() - 1, MyLedger.getFromDay());

                getFromPicker(MyLedger.this).show();
            }
        });
        toDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the from picker for the end of the range.
                toPicker = new DatePickerDialog(MyLedger.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        setToDay(dayOfMonth);
                        setToMonth(monthOfYear + 1);
                        setToYear(year);
                        toDateField.setText(MyLedger.getToDay() + "/" + MyLedger.getToMonth()
                                + "/" + MyLedger.getToYear() + " ");
                    }
                }, MyLedger.getToYear(), MyLedger.getToMonth() - 1, MyLedger.getToDay());

                getToPicker(MyLedger.this).show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both request dates are rebuilt from the static parts just before validation, so
                // the most recently picked values are used.
                fromDate=getFromDay() + "/" + getFromMonth() + "/" + getFromYear();
                toDate=getToDay() + "/" + getToMonth() + "/" + getToYear();
                // The base class's validateDateRange gates the fetch, and its argument order is
                // month, year, day for each end. If it returns false, nothing is requested.
                if (validateDateRange(MyLedger.this, getFromMonth(), getFromYear(), getFromDay(), getToMonth(), getToYear(),getToDay(), "validatebothFromToDate")){
                    try {


                        // Wallet type 2 asks which wallet to use; any other value fetches wallet 1
                        // at once.
                        int walletType=SessionStore.getWalletType();
                        if (walletType == 2) {//has both wallet
                            CharSequence[] items = {"Regular Wallet", "DMR Wallet"};

                            showWalletSelection(MyLedger.this, items);
                        } else {//only one wallet
                            walletChoice = 1;
                            loadLedgerForWallet(MyLedger.this, walletChoice);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });




    }

    /**
     * Static accessors over a given instance's picker fields; each setter stores and returns the
     * picker passed in.
     */
    public static DatePickerDialog getFromPicker(MyLedger ml) {
        return ml.fromPicker;
    }

    public static DatePickerDialog setFromPicker(MyLedger ml,DatePickerDialog fromPicker) {
        ml.fromPicker = fromPicker;
        return fromPicker;
    }

    public static DatePickerDialog getToPicker(MyLedger ml) {
        return ml.toPicker;
    }

    public static DatePickerDialog setToPicker(MyLedger ml,DatePickerDialog toPicker) {
        ml.toPicker = toPicker;
        return toPicker;
    }

    /**
     * Dismisses the progress dialog whenever the screen leaves the foreground, including when the
     * report opens. The Volley callbacks may still run afterwards and dismiss it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }
}
