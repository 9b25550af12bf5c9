/*
 * Builds the transaction status screen and drives one lookup per submit. onCreate binds the two
 * inputs, the button and the result list, and installs the crash handler once. The click handler
 * rejects a form with both fields blank, then a missing network, and only then calls loadStatus.
 * loadStatus starts TransactionStatusTask with the two numbers and the reply field names. Its
 * callback reads the outcome from SessionStore and either fills the list or hides it and shows an
 * error. Back returns to HomePage, and pausing dismisses the base class's progress dialog.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;

import app.callback2.StatusListener;
import app.dashboard.crash.CrashHandler;
import app.dashboard.menu.ReportRecyclerAdapter;
import app.loader.TransactionStatusTask;
import app.resources.common.SessionStore;
import app.resources.model.ReportItem;

import java.util.ArrayList;

/**
 * Transaction status lookup: the user enters a transaction number and/or the customer number it
 * was made for; submit asks the server (GetTransactionStatus, REQTYPE TRNST) and lists the
 * matching transactions on this screen.
 */
public class TransactionStatus extends BaseActivity {
    public EditText transactionNoInput, customerNoInput;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionstatus);
        // Only installs a CrashHandler when the current default handler is not already one.
        // Without this check, every onCreate would replace an installed handler with a new one
        // bound to this activity.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        setupToolbar();
        setHomeTitle(getResources().getString(R.string.trnstatus));
        transactionNoInput = (EditText) findViewById(R.id.trnno);
        customerNoInput = (EditText) findViewById(R.id.cust_no);
        submitButton = (Button) findViewById(R.id.btn_trnstatus);
        // recyclerView is not declared in this class. The list shown by loadStatus lives in that
        // field, so the field must be set here before any submit.
        recyclerView = (RecyclerView) findViewById(R.id.listTrnReport);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String transactionNo = transactionNoInput.getText().toString().trim();
                String customerNo = customerNoInput.getText().toString().trim();
                // Values are trimmed first, so input made only of spaces counts as blank. Either
                // number alone is enough; for example, a transaction number with an empty customer
                // number passes this check.
                if (transactionNo.length() == 0 && customerNo.length() == 0) {
                    showErrorDialog(TransactionStatus.this, getResources().getString(R.string.plsentertrnrefid), R.drawable.error);
                    transactionNoInput.requestFocus();
                    return;
                }
                // The network check runs after the input check, so an empty form reports the
                // missing input even when offline.
                if (!BasePage.isNetworkConnected(TransactionStatus.this)) {
                    showErrorDialog(TransactionStatus.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }
                loadStatus(transactionNo, customerNo);
            }
        });
    }

    /**
     * Public and final, so it can be called directly with the two numbers; neither is checked
     * here. The strings after the numbers name the reply fields the task is given, and the lookup
     * starts by name with "GetTransactionStatus".
     */
    public final void loadStatus(String transactionNo, String customerNo) {
        // The task's date arguments carry the transaction and customer numbers (TRNNO, CNO).
        new TransactionStatusTask(this, new StatusListener() {
            @Override
            public void onLoaded(ArrayList<ReportItem> items) {
                // Success needs both status code "0" and at least one item. A "0" reply with an
                // empty list still takes the error branch.
                if (SessionStore.getStatusCode().equals("0") && items.size() > 0) {
                    // Each successful load builds a new adapter and layout manager, so earlier
                    // results are replaced rather than appended.
                    ReportRecyclerAdapter adapter = new ReportRecyclerAdapter(TransactionStatus.this, items, R.layout.trnreport_custom_row);
                    recyclerView.setLayoutManager(new LinearLayoutManager(TransactionStatus.this));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // Hides any list left over from an earlier successful lookup so it is not
                    // shown beside the error.
                    recyclerView.setVisibility(View.GONE);
                    String message = SessionStore.getStatusMessage();
                    // Falls back to the trnnotfound string when the server message is null or
                    // empty.
                    showErrorDialog(TransactionStatus.this, message == null || message.length() == 0
                            ? getResources().getString(R.string.trnnotfound) : message, R.drawable.error);
                }
            }
        }, transactionNo, customerNo, "TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT", "STATUSTEXT", "SERVICENAME",
                "SERVICEID", "SERVICETYPE", "STATUSMSG").start("GetTransactionStatus");
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen instead of calling super, then opens HomePage with CLEAR_TOP and
        // the "backpage"="home" extra. Activities above an existing HomePage are cleared.
        finish();
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the base class's progress dialog whenever the screen leaves the foreground, even
        // while a lookup is still running.
        dismissProgressDialog();
    }
}
