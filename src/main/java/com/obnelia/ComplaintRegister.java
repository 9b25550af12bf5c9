/*
 * Registers a complaint: the user picks a type and enters a description, and the click handler
 * checks the description and the network before calling registerComplaint. The request reports its
 * outcome through a callback that reads the status code and message from SessionStore, not from
 * the result string it is handed. On success the form is cleared only after the user confirms the
 * message dialog.
 */
package com.obnelia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.crashlytics.android.Crashlytics;
import com.norvalia.BasePage;

import app.aeps.report.OptionSpinnerAdapter;
import app.callback2.BalanceCallback;
import app.dashboard.crash.CrashHandler;
import app.loader.TaskCommandRequest;
import app.resources.common.SessionStore;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Complaint entry: the user picks the complaint type and describes the problem; submit registers
 * it on the server (ComplaintRegister, REQTYPE CMP with CTYPE and CDTL). CTYPE is the 1-based
 * position of the type, "1" being a recharge complaint as the per-transaction complaint dialog
 * sends it. Its status can later be looked up in ComplaintStatus.
 */
public class ComplaintRegister extends BaseActivity {
    /**
     * The array order sets the codes sent: Recharge 1, Money Transfer 2, Topup 3, Other 4, so
     * reordering or inserting an entry changes what the server receives.
     */
    public static final String[] COMPLAINT_TYPES = {"Recharge", "Money Transfer", "Topup", "Other"};

    public Spinner typeSpinner;
    public EditText descriptionInput;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_register);
        // The crash handler is installed only if one is not already set, so it is not wrapped
        // again each time the screen is created.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        setupToolbar();
        setHomeTitle(getResources().getString(R.string.complainentry));
        typeSpinner = (Spinner) findViewById(R.id.spiiner_desc);
        descriptionInput = (EditText) findViewById(R.id.description);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before being
        // handed to the adapter.
        typeSpinner.setAdapter(new OptionSpinnerAdapter(this, R.layout.listview_raw, R.id.desc,
                new ArrayList<>(Arrays.asList(COMPLAINT_TYPES))));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a description of spaces only count as empty.
                String description = descriptionInput.getText().toString().trim();
                if (description.length() == 0) {
                    descriptionInput.setError(getResources().getString(R.string.plsenterdesc));
                    descriptionInput.requestFocus();
                    return;
                }
                if (!BasePage.isNetworkConnected(ComplaintRegister.this)) {
                    showErrorDialog(ComplaintRegister.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }
                // The type code is derived from the spinner position; for example, "Topup" at
                // position 2 is sent as "3".
                String complaintType = String.valueOf(typeSpinner.getSelectedItemPosition() + 1);
                registerComplaint(complaintType, description);
            }
        });
    }

    public final void registerComplaint(String complaintType, String description) {
        try {
            // The callback ignores its result string and decides by SessionStore's status code,
            // where "0" means success; any other code shows the stored message as an error.
            new TaskCommandRequest(this, new BalanceCallback() {
                @Override
                public void onResult(String result) {
                    if (SessionStore.getStatusCode().equals("0")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ComplaintRegister.this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(SessionStore.getStatusMessage());
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The form is cleared only when the user presses OK, so after an
                                // error the text stays in place and can be resubmitted.
                                descriptionInput.setText("");
                                typeSpinner.setSelection(0);
                            }
                        });
                        builder.show();
                    } else {
                        showErrorDialog(ComplaintRegister.this, SessionStore.getStatusMessage(), R.drawable.error);
                    }
                }
            }, complaintType, description).start("ComplaintRegister");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes and HomePage is brought back with CLEAR_TOP, and backpage "home" tells
        // it which section to show.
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
        // Dismisses any open progress dialog when the screen leaves the foreground, so the dialog
        // does not outlive its window.
        dismissProgressDialog();
    }
}
