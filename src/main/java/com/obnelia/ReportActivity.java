/*
 * Shows the transaction report for the current day. onCreate writes today's date into the static
 * date fields of TransactionReportInput, with the same day as both ends of the range. It then
 * formats that date as day/month/year into fromDate and toDate and calls loadTransactionReport.
 * That method starts a TransactionReportTask whose listener binds the task's result list to a
 * vertical RecyclerView when the shared status code is "0", and shows a not-found dialog
 * otherwise.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;

import app.loader.TransactionReportTask;
import app.resources.model.ReportItem;
import app.resources.common.SessionStore;
import app.callback2.ReportListener;
import app.dashboard.menu.ReportRecyclerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class ReportActivity extends AppCompatActivity {
    public RecyclerView reportList;
    public Calendar calendar;
    public String selectedDate, fromDate, toDate;

    /**
     * Finishes this screen before starting HomePage, with CLEAR_TOP and a "backpage" extra of
     * "home", then plays a slide animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent selfIntent = new Intent(ReportActivity.this, HomePage.class);
        selfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        selfIntent.putExtra("backpage", "home");
        startActivity(selfIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);


        calendar = Calendar.getInstance();

        TransactionReportInput.fromYear=calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives the usual month number: the third
        // month is returned as 2 and stored as 3.
        TransactionReportInput.fromMonth=calendar.get(Calendar.MONTH)+1;
        TransactionReportInput.fromDay=calendar.get(Calendar.DAY_OF_MONTH);
        TransactionReportInput.toYear=TransactionReportInput.fromYear;
        TransactionReportInput.toMonth=TransactionReportInput.fromMonth;
        TransactionReportInput.toDay=TransactionReportInput.fromDay;



        // Day and month are not zero-padded, so day 5 of month 3 gives "5/3/" followed by the
        // year.
        selectedDate=TransactionReportInput.fromDay+"/"+TransactionReportInput.fromMonth+ "/"+
                TransactionReportInput.fromYear;
        fromDate=selectedDate;
        toDate=selectedDate;

        // Must run after fromDate and toDate are set, because loadTransactionReport passes them to
        // the task.
        loadTransactionReport();

    }

    public final void loadTransactionReport() {
        try {
            // With no connection, no task is started and only the check-internet dialog is shown.
            if (BasePage.isNetworkConnected(ReportActivity.this)) {
                // After the listener come the from/to dates, two empty strings and a list of
                // field-name strings, and start names the service method "GetTransactionReport".
                new TransactionReportTask(ReportActivity.this, new ReportListener() {
                    @Override
                    public void onLoaded(ArrayList<ReportItem> reportItems) {
                        // The outcome is read from the shared SessionStore status code, not from
                        // reportItems, and any value other than "0" leads to the not-found dialog.
                        if (SessionStore.getStatusCode().equals("0")) {

                            reportList = (RecyclerView) findViewById(R.id.TrnReport);

                            // The adapter is fed the static TransactionReportTask.resultList
                            // rather than the reportItems argument of this callback.
                            ReportRecyclerAdapter reportrecyclerAdapter = new ReportRecyclerAdapter(ReportActivity.this, TransactionReportTask.resultList, R.layout.trnreport_custom_row);
                            LinearLayoutManager trnrecyclerlayoutManager = new LinearLayoutManager(ReportActivity.this);
                            reportList.setLayoutManager(trnrecyclerlayoutManager);

                            // vertical orientation
                            trnrecyclerlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            reportList.setItemAnimator(new DefaultItemAnimator());

                            reportList.setAdapter(reportrecyclerAdapter);

                        } else {
                            BasePage.showErrorDialog(ReportActivity.this, getResources().getString(R.string.trnnotfound), R.drawable.error);
                        }
                    }
                }, fromDate, toDate, "", "", "TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT", "STATUSTEXT", "SERVICENAME", "SERVICEID",
                        "SERVICETYPE", "OPRID", "STATUSMSG").
                        start("GetTransactionReport");
            } else {
                BasePage.showErrorDialog(ReportActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            // Any failure while starting the task is only printed, and the user sees nothing.
            e.printStackTrace();
        }
    }

}
