/*
 * Screen where the user picks a member firm with autocomplete and a from/to date range, then
 * fetches a voucher report and lists it. onCreate wires the views and listeners. The date pickers
 * write day, month and year into static fields; submit checks those fields and loadReport sends
 * them with the date text. Submit loads at once with wallet 1, or opens a wallet choice when the
 * session wallet type is 2. onProgress, the RechargeListener callback, loads with the current
 * walletChoice. Each report result either fills the RecyclerView or shows the session's status
 * message, then resets walletChoice to 1.
 */
package com.obnelia;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;

import app.common.loader.VoucherReportTask;
import app.resources.model.FirmItem;
import app.resources.model.VoucherItem;
import app.resources.common.SessionStore;
import app.common.callback.ReportCallback;
import app.listener2.RechargeListener;
import app.dashboard.menu.VoucherAdapter;
import app.dashboard.menu.FirmAdapter;
import app.dashboard.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class VoucherReportsInput extends BaseActivity implements RechargeListener {

    public TextView titleView;
    public AutoCompleteTextView autoCompleteView;
    public String callingActivity = null;
    public ArrayList<FirmItem> suggestionItems = null;
    public FirmAdapter suggestionAdapter;
    /**
     * Only selectedItemCode starts as an empty string; the id and name stay null until a
     * suggestion is clicked. The code is what loadReport sends, so it is empty whenever no
     * suggestion has been picked since the last text edit.
     */
    public String selectedItemId, selectedItemName, selectedItemCode = "";
    public RecyclerView reportList;
    public Button submitButton;
    /**
     * Static, so these views and the date parts below are shared by every instance of this screen,
     * and the static getters and setters read and write them.
     */
    public static TextView fromDateView, toDateView;
    public String fromDate, toDate;
    public Calendar calendar;
    public DatePickerDialog fromDatePicker;
    /**
     * The month is kept 1-based, with January as 1, unlike Calendar and DatePickerDialog, which
     * count from 0.
     */
    public static int fromYear, fromMonth, fromDay;
    public DatePickerDialog toDatePicker;
    public static int toYear, toMonth, toDay;


    @Override
    public void onProgress(final int wallettype) {
        try {
            loadReport(VoucherReportsInput.this, walletChoice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onBackPressed() {
        // Only the two known callers are handled. Homepage reopens HomePage with backpage=home,
        // and VoucherEntry reopens VoucherEntry, both with CLEAR_TOP and a slide-out animation.
        // Any other value leaves the back press with no effect, since super is never called.
        if (callingActivity.equals("Homepage")) {
            finish();
            Intent i = new Intent(VoucherReportsInput.this, HomePage.class);
            i.putExtra("backpage", "home");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (callingActivity.equals("VoucherEntry")) {
            finish();
            Intent i = new Intent(VoucherReportsInput.this, VoucherEntry.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger);
        // The crash handler is installed only when it is not already the default, so recreating
        // the screen does not wrap new handlers each time.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(VoucherReportsInput.this));
        }

        setupToolbar();
        String Value = getResources().getString(R.string.txt_vouchersummary);
        titleView = findViewById(R.id.tv_report);
        titleView.setText(Value);
        // Start from wallet 1; submit and every report result set it back to 1 as well.
        walletChoice = 1;
        suggestionItems = new ArrayList<FirmItem>();
        Intent intent = getIntent();
        callingActivity = intent.getStringExtra("activity_name");
        fromDateView = findViewById(R.id.setTrnFromdate);
        toDateView = findViewById(R.id.setTrnTodate);
        reportList = findViewById(R.id.listTrnReport);
        submitButton = findViewById(R.id.btn);

        // Both ends of the range default to today, with the month shifted to 1-based; the pickers
        // first open on these values.
        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        String DefaultSetTrnFromDate=fromDay+"/"+fromMonth+"/"+fromYear;

        autoCompleteView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        suggestionItems = getFirmList(this, "");
        if (suggestionItems != null) {
            suggestionAdapter = new FirmAdapter(this, R.layout.autocompletetextview_layout, suggestionItems);
            // Suggestions appear only after three characters have been typed.
            autoCompleteView.setThreshold(3);
            autoCompleteView.setAdapter(suggestionAdapter);
        }
        // Any change to the firm text drops the chosen member; choosing a suggestion sets the text
        // first and then the member again in the item click listener below.
        autoCompleteView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selectedItemCode = "";
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        autoCompleteView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> adapterView, View view,int position, long id){

                // Both the id and the code take the member code; the name takes the firm name.
                if (suggestionAdapter.getCount() > 0) {
                    hideKeyboard(VoucherReportsInput.this);
                    FirmItem item = suggestionAdapter.getItem(position);
                    selectedItemId = item.getMemberCode();
                    selectedItemName = item.getFirmName();
                    selectedItemCode = item.getMemberCode();
                }
            }
        });

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePicker = new DatePickerDialog(VoucherReportsInput.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker reports a 0-based month, so it is raised by one before
                        // storing. January (0) is stored as 1 and shown as day/1/year. The text
                        // gets a trailing space, which later becomes part of fromDate.
                        fromDay=dayOfMonth;
                        fromMonth=++monthOfYear;
                        fromYear=year;
                        fromDateView.setText(getFromDay()+"/"+getFromMonth()+"/"+getFromYear()+" ");
                    }
                }, getFromYear(), getFromMonth() - 1, getFromDay());
                getFromDatePicker(VoucherReportsInput.this).show();
            }

        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same scheme as the from date, writing the to fields and the to view.
                toDatePicker = new DatePickerDialog(VoucherReportsInput.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        toDay=dayOfMonth;
                        toMonth=++monthOfYear;
                        toYear=year;
                        toDateView.setText(getToDay()+"/"+getToMonth()+"/"+getToYear()+" ");
                    }
                }, getToYear(), getToMonth() - 1, getToDay());
                getToDatePicker(VoucherReportsInput.this).show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is judged on the view text, while the range check below uses the
                // static numeric fields.
                if (fromDateView.getText().toString().length() == 0 || toDateView.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(VoucherReportsInput.this, getResources().getString(R.string.plsenterdate), R.drawable.error);
                } else {
                    // The submitted strings are the view texts as shown, including the trailing
                    // space added in onDateSet.
                    fromDate = fromDateView.getText().toString();
                    toDate = toDateView.getText().toString();
                    if (validateDateRange(VoucherReportsInput.this, getFromMonth(), getFromYear(), getFromDay(), getToMonth(), getToYear(), getToDay(), "validatebothFromToDate")) {

                        try {
                            // With wallet type 2 the user chooses between the two wallets first;
                            // any other type loads at once with wallet 1.
                            if (SessionStore.getWalletType() == 2) {
                                CharSequence[] cs = new CharSequence[]{"Regular Wallet", "DMR Wallet"};
                                showWalletSelection(VoucherReportsInput.this, cs);
                            } else {
                                walletChoice = 1;
                                loadReport(VoucherReportsInput.this, walletChoice);
                            }
                        } catch (Exception e) {
                            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(VoucherReportsInput.this));
                        }
                    }
                }
            }
        });

    }
    /**
     * Sends the date texts, the chosen member code (empty when none), the wallet type and seven
     * column keys to VoucherReportTask under the GetVoucherReport action. With no network it only
     * shows the connection error.
     */
    public final void loadReport(VoucherReportsInput voucherReportsInput, int walletType) {
        if (BasePage.isNetworkConnected(voucherReportsInput)) {
            String VOUCHERNO="VOUCHERNO",VOUCHERDATE="VOUCHERDATE",FIRMNAME="FIRMNAME",MEMBERCODE="MEMBERCODE",AMOUNT="AMOUNT",REMARKS="REMARKS",REFNO="REFNO";
            VoucherReportTask rl = new VoucherReportTask(voucherReportsInput, fromDate, toDate, new ReportCallback() {
                @Override
                public void onResult(ArrayList<VoucherItem> voucherreport) {


                    // The outcome is read from SessionStore, not from the list. Status code 0
                    // binds the list to a new adapter and shows it; anything else shows the stored
                    // status message.
                    if (SessionStore.getStatusCode().equals("0")) {

                        VoucherAdapter adapter = new VoucherAdapter(voucherreport, VoucherReportsInput.this, VoucherReportsInput.this);

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VoucherReportsInput.this);
                        reportList.setLayoutManager(linearLayoutManager);
                        reportList.setItemAnimator(new DefaultItemAnimator());
                        reportList.setAdapter(adapter);
                        reportList.setVisibility(View.VISIBLE);

                    } else {
                        BasePage.showErrorDialog(voucherReportsInput, SessionStore.getStatusMessage(), R.drawable.error);
                    }
                    // Reset after every result, so the next request uses wallet 1 unless another
                    // wallet is chosen again.
                    walletChoice = 1;
                }
            }, selectedItemCode, walletType, VOUCHERNO,MEMBERCODE,FIRMNAME,VOUCHERDATE,REFNO,AMOUNT,REMARKS);
            rl.execute("GetVoucherReport");
        } else {
            BasePage.showErrorDialog(voucherReportsInput, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    /**
     * Runs loadReport on input, with context as the screen used for the network check, dialogs and
     * the task.
     */
    public static void requestReport(VoucherReportsInput input, VoucherReportsInput context, int walletType) {
        input.loadReport(context, walletType);
    }

    public static int getFromYear() {
        return fromYear;
    }

    /**
     * Each static setter stores the value and returns it unchanged.
     */
    public static int setFromYear(int fromYear) {
        VoucherReportsInput.fromYear = fromYear;
        return fromYear;
    }

    public static int getFromMonth() {
        return fromMonth;
    }

    public static int setFromMonth(int fromMonth) {
        VoucherReportsInput.fromMonth = fromMonth;
        return fromMonth;
    }

    public static int getFromDay() {
        return fromDay;
    }

    public static int setFromDay(int fromDay) {
        VoucherReportsInput.fromDay = fromDay;
        return fromDay;
    }

    /**
     * The dialog fields belong to each instance, so these accessors take the screen explicitly.
     */
    public static DatePickerDialog getFromDatePicker(VoucherReportsInput input) {
        return input.fromDatePicker;
    }

    public static DatePickerDialog setFromDatePicker(VoucherReportsInput input, DatePickerDialog fromDatePicker) {
        input.fromDatePicker = fromDatePicker;
        return fromDatePicker;
    }

    public static int getToYear() {
        return toYear;
    }

    public static int setToYear(int toYear) {
        VoucherReportsInput.toYear = toYear;
        return toYear;
    }

    public static int getToMonth() {
        return toMonth;
    }

    public static int setToMonth(int toMonth) {
        VoucherReportsInput.toMonth = toMonth;
        return toMonth;
    }

    public static int getToDay() {
        return toDay;
    }

    public static int setToDay(int toDay) {
        VoucherReportsInput.toDay = toDay;
        return toDay;
    }

    public static DatePickerDialog getToDatePicker(VoucherReportsInput input) {
        return input.toDatePicker;
    }

    public static DatePickerDialog setToDatePicker(VoucherReportsInput input, DatePickerDialog toDatePicker) {
        input.toDatePicker = toDatePicker;
        return toDatePicker;
    }

    @Override
    public void onPause() {
        // Dismisses the shared progress dialog so it does not stay on screen after this screen
        // pauses.
        super.onPause();
        BasePage.dismissProgressDialog();
    }
}
