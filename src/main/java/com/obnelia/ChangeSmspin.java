/*
 * Screen where a user changes the 4-character SMS PIN. The submit click looks up the fields,
 * checks them against each other and against the PIN held in SessionStore, and with a network
 * connection sends a ChangeSMSPin request carrying the old and new PINs. A status code of "0"
 * stores the new PIN in the session and shows the server's message, whose OK button clears the
 * form; any other code shows that message as an error.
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
import app.callback2.BalanceCallback;
import app.dashboard.crash.CrashHandler;
import com.crashlytics.android.Crashlytics;

public class ChangeSmspin extends BaseActivity {

    public TextInputEditText oldSmsPinInput, newSmsPinInput;
    public TextInputLayout oldSmsPinLayout, newSmsPinLayout;
    public Button submitButton;

    @Override
    public void onBackPressed() {
        // Finishes first, then opens HomePage, clearing activities above an existing one, so this
        // screen does not stay in the back stack.
        finish();
        Intent homeIntent = new Intent(ChangeSmspin.this, HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changesmspin);
        // Sets CrashHandler as the default uncaught-exception handler unless a CrashHandler is
        // already installed.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        submitButton = (Button) findViewById(R.id.btn_smspin);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Fields are looked up on each click rather than in onCreate; the success dialog's
                // OK handler relies on them having been set by the click that sent the request.
                oldSmsPinInput = findViewById(R.id.oldsmspin);
                newSmsPinInput = findViewById(R.id.newsmspin);
                oldSmsPinLayout = findViewById(R.id.txt_oldsmspin);
                newSmsPinLayout = findViewById(R.id.txt_newsmspin);

                String oldSMSPin = oldSmsPinInput.getText().toString();
                String newSMSPin = newSmsPinInput.getText().toString();
                String mPin = SessionStore.getSmsPassword();

                // Both PINs must be non-empty and exactly 4 characters before the old one is
                // compared with the session PIN, and only then is a new PIN equal to the old one
                // rejected; for example old "1234" and new "1234", matching the session, fail at
                // the last check.
                if (oldSMSPin.length() == 0) {
                    oldSmsPinLayout.setError(getResources().getString(R.string.plsentersmspin));
                    oldSmsPinLayout.requestFocus();
                } else if (newSMSPin.length() == 0) {
                    oldSmsPinLayout.setErrorEnabled(false);
                    newSmsPinLayout.setError(getResources().getString(R.string.plsentersmspin));
                    newSmsPinLayout.requestFocus();
                } else if (oldSMSPin.length() != 4 || newSMSPin.length() != 4) {
                    newSmsPinLayout.setErrorEnabled(false);
                    oldSmsPinLayout.setError(getResources().getString(R.string.plsdigitsmspin));
                    oldSmsPinLayout.requestFocus();
                } else if (!oldSMSPin.equals(mPin)) {
                    newSmsPinLayout.setErrorEnabled(false);
                    oldSmsPinLayout.setError("Please check your Old SMS Pin");
                    oldSmsPinLayout.requestFocus();
                } else if (newSMSPin.equals(oldSMSPin)) {
                    oldSmsPinLayout.setErrorEnabled(false);
                    newSmsPinLayout.setError("New SMS Pin must not same as Old SMS Pin");
                    newSmsPinLayout.requestFocus();
                } else {
                    try {
                        if (BasePage.isNetworkConnected(ChangeSmspin.this)) {
                            // The outcome is read from SessionStore's status code and message, not
                            // from the callback argument.
                            new TaskCommandRequest(ChangeSmspin.this, new BalanceCallback() {
                                @Override
                                public void onResult(String CallBackValue) {
                                    if (SessionStore.getStatusCode().equals("0")) {
                                        AlertDialog.Builder aBuilder = new AlertDialog.Builder(ChangeSmspin.this);
                                        aBuilder.setTitle(R.string.app_name);
                                        aBuilder.setMessage(SessionStore.getStatusMessage());
                                        aBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                oldSmsPinInput.setText("");
                                                newSmsPinInput.setText("");
                                                oldSmsPinInput.requestFocus();
                                            }
                                        });
                                        // Saved before the dialog, while the new-PIN field still
                                        // holds the value (the OK handler empties it); the old-PIN
                                        // comparison above then uses this new PIN on the next
                                        // change.
                                        SessionStore.setSmsPassword(newSmsPinInput.getText().toString());
                                        aBuilder.show();
                                    }

                                    else {
                                        BasePage.showErrorDialog(ChangeSmspin.this, SessionStore.getStatusMessage(), R.drawable.error);
                                    }
                                }
                            }, oldSmsPinInput.getText().toString(), newSmsPinInput.getText().toString()).start("ChangeSMSPin");
                        } else {
                            BasePage.showErrorDialog(ChangeSmspin.this, getResources().getString(R.string.checkinternet), R.drawable.error);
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
     * Closes any progress dialog still showing once the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }

}
