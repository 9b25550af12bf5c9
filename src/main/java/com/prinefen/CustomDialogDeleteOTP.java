/*
 * Collects the OTP that confirms deleting a recipient and submits it with the "EKO_SubmitDROTP"
 * command. The caller's "origin" argument decides what happens after success. For
 * "rec_list_delete" the host activity receives the cached list through ListUpdateListener; for any
 * other value the dialog only closes. Views and originSource are set in onCreateView, and the
 * listeners that use them are attached in onActivityCreated, which runs afterwards.
 */
package com.prinefen;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.BasePage;

import app.callback2.BalanceCallback;
import app.resources.common.SessionStore;
import app.drawables.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.payment.callback.ListUpdateListener;
import app.recipient.task.OtpRequest;
import com.crashlytics.android.Crashlytics;

public class CustomDialogDeleteOTP extends DialogFragment {


    public EditText otpEdit;
    public TextView headText,resendButton;
    public Button verifyButton,cancelButton;
    public String otp = "";
    /**
     * Where the dialog was opened from, taken from the "origin" argument; it stays empty if
     * reading it fails.
     */
    public String originSource = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // The try covers a missing arguments bundle. In that case getArguments() returns null, the
        // NullPointerException is logged and the views found so far stay set. originSource remains
        // "", so no list update follows a successful verify.
        try {

          view = inflater.inflate(LayoutRes.customdilog_otp, null, false);


        otpEdit = (EditText)view.findViewById(app.resources3.ResourceIds.otp);
        verifyButton = (Button)view.findViewById(app.resources3.ResourceIds.btnVerify);
        cancelButton = (Button)view.findViewById(app.resources3.ResourceIds.btnCancel);
        resendButton = (TextView)view.findViewById(app.resources3.ResourceIds.resend_otp);
        headText = (TextView)view.findViewById(app.resources3.ResourceIds.head_text);

        headText.setText("Delete Recepient OTP");

        originSource = getArguments().getString("origin");

        }
        catch (NullPointerException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in the otp field; unlike the sender dialog, no reference id goes with it.
                otp = otpEdit.getText().toString();
                // Both tests reject the same blank input, so an empty OTP shows an error and sends
                // nothing.
                if(otp.isEmpty() || otp.equalsIgnoreCase("")){

                    BasePage.showErrorDialog(getActivity(), "Please Enter OTP", DrawableIds.error);
                }
                else {
                    try {
                        if (BasePage.isNetworkConnected(getActivity())) {
                            new OtpRequest(getActivity(), new BalanceCallback() {
                                @Override
                                public void onResult(String balance) {
                                    // Drops a result that arrives once the dialog no longer
                                    // exists.
                                    if (getDialog() == null) return;

                                    if (SessionStore.getStatusCode().equals("0")) {
                                        getDialog().dismiss();
                                        // The origin is matched ignoring case. The host activity
                                        // must implement ListUpdateListener or the cast throws. It
                                        // receives the cached list from
                                        // app.payment.model.SessionStore together with false.
                                        if(originSource.equalsIgnoreCase("rec_list_delete")) {
                                            ((ListUpdateListener) getActivity()).onListUpdated(app.payment.model.SessionStore.getCachedList(),false);
                                        }
                                    } else {
                                        BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                                    }
                                }
                            }, otp).start("EKO_SubmitDROTP");
                        } else {
                            BasePage.showErrorDialog(getActivity(), getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }
        });



        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });




        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (BasePage.isNetworkConnected(getActivity())) {
                        // Resend sends an empty string. On status "0" it shows the server's own
                        // status message as a toast, and no reference is kept.
                        new OtpRequest(getActivity(), new BalanceCallback() {
                            @Override
                            public void onResult(String balance) {

                                if (SessionStore.getStatusCode().equals("0")) {
                                    Toast.makeText(getActivity(), SessionStore.getStatusMessage(), Toast.LENGTH_SHORT).show();

                                } else {
                                    BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                                }
                            }
                        }, "").start("EKO_ResendDROTP");
                    } else {
                        BasePage.showErrorDialog(getActivity(), getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                    }
                }
                catch (Exception e)
                {
                    // Failures are only logged to Crashlytics, with no message to the user.
                    Crashlytics.logException(e);
                }

            }
        });


    }



}
