/*
 * Collects an OTP in a dialog and submits it with a reference id, moving on to MoneyTransferSend
 * when the server accepts it. The reference arrives through the constructor. It is written to the
 * saved instance state and read back in onCreateView, so it survives when the fragment is
 * recreated through the no-argument constructor. Views are found in onCreateView and their
 * listeners are attached in onActivityCreated, which runs after it. A successful resend replaces
 * referenceId with OtpRequest.reference, so the next verify sends the newest reference.
 */
package com.prinefen;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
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
import app.recipient.task.OtpRequest;
import com.crashlytics.android.Crashlytics;

/**
 * Silences Android lint's check against fragments with a non-default constructor.
 */
@SuppressLint("ValidFragment")
public class CustomDialogCustOTP extends DialogFragment {


    public EditText otpEdit;
    public TextView headText,resendButton;
    public Button verifyButton,cancelButton;
    /**
     * Reference sent with each verify. It stays empty until the constructor or a saved state sets
     * it, and is replaced after each successful resend.
     */
    public String referenceId = "";


    public CustomDialogCustOTP(String mReferenceId) {
        referenceId = mReferenceId;
    }

    /**
     * The platform recreates fragments through this constructor; referenceId is then read back
     * from the saved instance state in onCreateView.
     */
    public CustomDialogCustOTP() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("referenceId", referenceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to the current value when the key is missing, so a bundle without it
            // keeps whatever the constructor set.
            referenceId = savedInstanceState.getString("referenceId", referenceId);
        }
        View view = inflater.inflate(LayoutRes.customdilog_otp, null, false);


        otpEdit = (EditText)view.findViewById(app.resources3.ResourceIds.otp);
        verifyButton = (Button)view.findViewById(app.resources3.ResourceIds.btnVerify);
        cancelButton = (Button)view.findViewById(app.resources3.ResourceIds.btnCancel);
        resendButton = (TextView)view.findViewById(app.resources3.ResourceIds.resend_otp);
        headText = (TextView)view.findViewById(app.resources3.ResourceIds.head_text);

        headText.setText("Sender OTP");

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otp = otpEdit.getText().toString();
                // An empty OTP is rejected locally and no request is sent.
                if(otp.isEmpty()){

                    BasePage.showErrorDialog(getActivity(), "Please Enter OTP", DrawableIds.error);
                }
                else {
                    try {
                        if (BasePage.isNetworkConnected(getActivity())) {
                            new OtpRequest(getActivity(), new BalanceCallback() {
                                @Override
                                public void onResult(String balance) {
                                    // The result may arrive after the dialog is gone; returning on
                                    // a null dialog skips the dismiss and the navigation.
                                    if (getDialog() == null) return;

                                    // On status "0" the dialog closes, MoneyTransferSend starts
                                    // and the host activity finishes, so going back does not
                                    // return to it. Otherwise the server's status message is shown
                                    // and the dialog stays open for another attempt.
                                    if (SessionStore.getStatusCode().equals("0")) {
                                        getDialog().dismiss();
                                        Intent i = new Intent(getActivity(), MoneyTransferSend.class);
                                        getActivity().startActivity(i);
                                        getActivity().finish();
                                    } else {
                                        BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                                    }
                                }
                            }, otp, referenceId).start("EKO_SubmitCOTP");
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
                        // The resend request carries only an empty string, with neither the OTP
                        // nor the current reference. On status "0" the new reference is read from
                        // OtpRequest.reference.
                        new OtpRequest(getActivity(), new BalanceCallback() {
                            @Override
                            public void onResult(String balance) {

                                if (SessionStore.getStatusCode().equals("0")) {
                                    Toast.makeText(getActivity(), "OTP Sent Successfully", Toast.LENGTH_SHORT).show();
                                    referenceId = OtpRequest.reference;

                                } else {
                                    BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                                }
                            }
                        }, "").start("EKO_ResendCOTP");
                    } else {
                        BasePage.showErrorDialog(getActivity(), getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                    }
                }
                catch (Exception e)
                {
                    // Errors during resend are only reported to Crashlytics, and nothing is shown
                    // to the user.
                    Crashlytics.logException(e);
                }

            }
        });


    }



}
