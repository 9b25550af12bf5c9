/*
 * Screen where a user changes the account password. Watchers on both password fields show an error
 * as soon as a single quote, double quote or space is typed, and the submit click runs the empty,
 * same-as-old and old-password checks before rechecking those characters and the SMS PIN. Only
 * then, with a network connection, is a ChangePassword request sent; a status code of "0" shows
 * the server's message, and its OK button finishes the screen and logs the user out.
 */
package com.obnelia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

public class ChangePwd extends BaseActivity {

    public Button submitButton;
    public TextInputEditText oldPwdInput, newPwdInput;
    public TextInputLayout smsPinLayout, oldPwdLayout, newPwdLayout;
    public TextInputEditText smsPinInput;
    /**
     * Characters a password may not contain: single quote, double quote and space; shared by the
     * new-password watcher and the submit checks.
     */
    public char specialChars[] = {'\'', '"', ' '};
    /**
     * Set on each submit click from the fields' current text.
     */
    public String oldPassword, newPassword;


    @Override
    public void onBackPressed() {
        // Back goes to HomePage with a backpage extra of "profile", clears activities above an
        // existing HomePage, and finishes this screen so it is not left behind.
        Intent homeIntent = new Intent(ChangePwd.this, HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("backpage", "profile");
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepwd);
        // Installs CrashHandler as the process-wide default uncaught-exception handler only if the
        // current one is not already a CrashHandler, so reopening the screen does not replace it
        // again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        oldPwdInput = (TextInputEditText) findViewById(R.id.oldpwd);
        newPwdInput = (TextInputEditText) findViewById(R.id.newpwd);
        submitButton = (Button) findViewById(R.id.btn_pwd);
        smsPinInput = findViewById(R.id.smspin);
        smsPinLayout = findViewById(R.id.txtsmspin);
        oldPwdLayout = findViewById(R.id.txt_oldpwd);
        newPwdLayout = findViewById(R.id.txt_newpwd);

        // The PIN row is visible only when the session requires a PIN; the submit handler checks
        // the same flag before validating it.
        Boolean isEnabled = SessionStore.isSmsPinRequired();
        if (isEnabled) {
            smsPinInput.setVisibility(View.VISIBLE);
            smsPinLayout.setVisibility(View.VISIBLE);
        } else {
            smsPinInput.setVisibility(View.GONE);
            smsPinLayout.setVisibility(View.GONE);
        }

        oldPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses its own copy of the forbidden characters, matching specialChars; the dialog
                // appears on every text change while any of them is present, for example on each
                // further letter typed after a space.
                Boolean hasSpecialChar = false;
                String text = s.toString();
                char chars[] = {'\'', '"', ' '};
                for (int i = 0; i < chars.length; i++) {
                    if (text.contains(Character.toString(chars[i]))) {
                        hasSpecialChar = true;

                    }
                }
                if (hasSpecialChar) {
                    BasePage.showErrorDialog(ChangePwd.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Boolean hasSpecialChar = false;
                String text = s.toString();

                // Same test as the old-password watcher, driven by the shared specialChars array.
                for (char c : specialChars) {
                    if (text.contains(Character.toString(c))) {
                        hasSpecialChar = true;

                    }
                }
                if (hasSpecialChar) {
                    BasePage.showErrorDialog(ChangePwd.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                oldPassword = oldPwdInput.getText().toString();
                newPassword = newPwdInput.getText().toString();

                // Checks run in order and stop at the first failure; for example an old and new
                // password of "abc" pass both emptiness checks and stop at the same-as-old check,
                // before the stored password is compared.
                if (oldPassword.length() == 0) {
                    oldPwdLayout.setError(getResources().getString(R.string.entrPassword));
                    oldPwdLayout.requestFocus();
                } else if (newPassword.length() == 0) {
                    oldPwdLayout.setErrorEnabled(false);
                    newPwdLayout.setError(getResources().getString(R.string.entrPassword));
                    newPwdLayout.requestFocus();
                } else if (newPassword.equals(oldPassword)) {
                    oldPwdLayout.setErrorEnabled(false);
                    newPwdLayout.setError("New Password must not same as Old Password");
                    newPwdLayout.requestFocus();
                } else if (!oldPassword.equals(SessionStore.getPassword())) {
                    newPwdLayout.setErrorEnabled(false);
                    oldPwdLayout.setError("Please Enter Correct Old Password");
                    oldPwdLayout.requestFocus();
                } else {
                    // Each of these checks runs in turn and returns early when it fails, so no
                    // request is sent.
                    if (newPassword.length() > 0) {
                        for (char c : specialChars) {
                            if (oldPassword.contains(Character.toString(c))) {
                                BasePage.showErrorDialog(ChangePwd.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                                return;
                            }
                        }
                    }
                    // The new password gets the same character check.
                    if (newPassword.length() > 0) {
                        for (char c : specialChars) {
                            if (newPassword.contains(Character.toString(c))) {
                                BasePage.showErrorDialog(ChangePwd.this,getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                                return;
                            }
                        }
                    }
                    // On a failed PIN check focus moves to the PIN field and no request is sent.
                    if (SessionStore.isSmsPinRequired()) {
                        String enterPin = smsPinInput.getText().toString();
                        if (!validatePin(ChangePwd.this, enterPin)) {
                            BasePage.showErrorDialog(ChangePwd.this, BasePage.pinErrorMessage, R.drawable.error);
                            smsPinInput.requestFocus();
                            return;
                        }
                    }

                    try {
                        if (BasePage.isNetworkConnected(ChangePwd.this)) {
                            // onResult reads the status code and message from SessionStore; the
                            // request carries the old and new passwords read again from the
                            // fields.
                            new TaskCommandRequest(ChangePwd.this, new BalanceCallback() {

                                @Override
                                public void onResult(String CallBackValue) {
                                    if (SessionStore.getStatusCode().equals("0")) {
                                        AlertDialog.Builder aBuilder = new AlertDialog.Builder(ChangePwd.this);
                                        aBuilder.setTitle(R.string.app_name);
                                        aBuilder.setMessage(SessionStore.getStatusMessage());
                                        aBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // A successful change ends by closing this screen
                                                // and logging out, rather than clearing the form as
                                                // the mobile-number and PIN screens do.
                                                finish();
                                                logout(ChangePwd.this);
                                            }
                                        });
                                        aBuilder.show();
                                    } else {
                                        BasePage.showErrorDialog(ChangePwd.this, SessionStore.getStatusMessage(), R.drawable.error);
                                    }
                                }
                            }, oldPwdInput.getText().toString(), newPwdInput.getText().toString()).start("ChangePassword");
                        } else {
                            BasePage.showErrorDialog(ChangePwd.this, getResources().getString(R.string.checkinternet), R.drawable.error);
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
     * Dismisses any progress dialog still showing when the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }

}
