/*
 * Screen where a user changes the registered mobile number. The submit click checks the old and
 * new numbers, and the SMS PIN when the session requires one, in a fixed order, and only when all
 * pass and the network is up sends a ChangeMobileNo request with both numbers. A status code of
 * "0" updates the session number and the stored chat rows and shows a dialog that clears the form;
 * any other code shows the server's message as an error.
 */
package com.obnelia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.loader.TaskCommandRequest;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.callback2.BalanceCallback;
import com.crashlytics.android.Crashlytics;

public class ChangeMobNo extends BaseActivity {

    public TextInputLayout smsPinLayout, oldMobNoLayout, newMobNoLayout;
    public TextInputEditText smsPinInput, oldMobNoInput, newMobNoInput;
    public Button submitButton;
    public AppDatabaseHelper mobNoHelper;

    /**
     * Back goes to HomePage instead of the previous screen; FLAG_ACTIVITY_CLEAR_TOP reuses a
     * HomePage already in the task and drops the activities above it, including this one.
     */
    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(ChangeMobNo.this, HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changemobno);

        submitButton = (Button) findViewById(R.id.btn_changemobno);

        smsPinInput = findViewById(R.id.smspin);
        smsPinLayout = findViewById(R.id.txtsmspin);

        oldMobNoLayout = findViewById(R.id.txt_oldmobno);
        newMobNoLayout = findViewById(R.id.txt_newmobno);

        oldMobNoInput = findViewById(R.id.oldmobno);
        newMobNoInput = findViewById(R.id.newmobno);

        // Kept as a field so the request callback can rewrite stored rows after a successful
        // change.
        mobNoHelper = new AppDatabaseHelper(this);

        // The PIN row is shown only when the session requires a PIN; the same flag is checked
        // again on submit and when the form is reset.
        Boolean isEnabled = SessionStore.isSmsPinRequired();
        if (isEnabled) {
            smsPinInput.setVisibility(View.VISIBLE);
            smsPinLayout.setVisibility(View.VISIBLE);
        } else {
            smsPinInput.setVisibility(View.GONE);
            smsPinLayout.setVisibility(View.GONE);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String oldMobNo = oldMobNoInput.getText().toString();
                String newMobNo = newMobNoInput.getText().toString();
                String enterPin = smsPinInput.getText().toString();
                String pin = SessionStore.getSmsPassword();
                String mobNo = SessionStore.getMobileNumber();

                // Checks run in order and stop at the first failure, so one click sets at most one
                // new error; for example an old number of 9 digits and a different new one of 10
                // digits passes the first three checks and fails the length check.
                if (oldMobNo.length() == 0) {
                    oldMobNoLayout.setError(getResources().getString(R.string.plsentermobno));
                    oldMobNoLayout.requestFocus();
                } else if (newMobNo.length() == 0) {
                    // Clearing the earlier field's error keeps its message from staying after that
                    // field was fixed.
                    oldMobNoLayout.setErrorEnabled(false);
                    newMobNoLayout.setError(getResources().getString(R.string.plsentermobno));
                    newMobNoLayout.requestFocus();
                } else if (newMobNo.equals(oldMobNo)) {
                    oldMobNoLayout.setErrorEnabled(false);
                    newMobNoLayout.setError("New Mobile No must not same as Old Mobile No");
                    newMobNoLayout.requestFocus();
                } else if (newMobNo.length() != 10 || oldMobNo.length() != 10) {
                    newMobNoLayout.setError(getResources().getString(R.string.plsenterdigitmobno));
                    newMobNoLayout.requestFocus();
                } else if (!oldMobNo.equals(mobNo)) {
                    newMobNoLayout.setErrorEnabled(false);
                    oldMobNoLayout.setError(getResources().getString(R.string.plsenteroldmobcorrect));
                    oldMobNoLayout.requestFocus();
                } else if (SessionStore.isSmsPinRequired() && !validatePin(ChangeMobNo.this, enterPin)) {
                    smsPinLayout.setError(BasePage.pinErrorMessage);
                    smsPinLayout.requestFocus();
                } else {
                    try {
                        if (BasePage.isNetworkConnected(ChangeMobNo.this)) {
                            // onResult reads the outcome from SessionStore's status code and
                            // message rather than from its argument.
                            new TaskCommandRequest(ChangeMobNo.this, new BalanceCallback() {
                                @Override
                                public void onResult(String CallBackValue) {
                                    if (SessionStore.getStatusCode().equals("0")) {
                                        AlertDialog.Builder aBuilder = new AlertDialog.Builder(ChangeMobNo.this);
                                        aBuilder.setTitle(R.string.app_name);
                                        aBuilder.setMessage(SessionStore.getStatusMessage());
                                        aBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                oldMobNoInput.setText("");
                                                newMobNoInput.setText("");
                                                if (SessionStore.isSmsPinRequired()) {
                                                    smsPinInput.setText("");
                                                }
                                                oldMobNoInput.requestFocus();
                                            }
                                        });
                                        // The session and database are updated before the dialog
                                        // is shown, while the fields still hold the new and old
                                        // numbers; the OK handler empties them later, so reading
                                        // them there would give empty strings.
                                        SessionStore.setMobileNumber(newMobNoInput.getText().toString());
                                        mobNoHelper.updateMobileNumber(AppDatabaseHelper.oldChatTable,newMobNoInput.getText().toString(),oldMobNoInput.getText().toString());
                                        aBuilder.show();
                                    } else {
                                        BasePage.showErrorDialog(ChangeMobNo.this, SessionStore.getStatusMessage(), R.drawable.error);
                                    }
                                }
                            }, oldMobNoInput.getText().toString(), newMobNoInput.getText().toString()).start("ChangeMobileNo");
                        } else {
                            BasePage.showErrorDialog(ChangeMobNo.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }
                }

            }

        });

    }

    /**
     * Dismisses any progress dialog still showing once the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }

}
