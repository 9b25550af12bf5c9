/*
 * Shows a dialog where the user enters a recipient OTP and can submit it, request a new one, or
 * cancel. onCreateView looks up the views and reads an "origin" string from the fragment
 * arguments, and onActivityCreated wires the three controls. After a successful submit, origin
 * decides how the hosting activity is told. With "rec_add" the activity is cast to
 * PermissionCallback and receives onProgress(0); with "rec_adapter" or "rec_list_delete" it is
 * cast to ListUpdateListener and receives the cached list. The host must therefore implement the
 * interface its origin leads to, and cancel always casts it to ListUpdateListener.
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

import com.crashlytics.android.Crashlytics;
import app.payment.callback.ListUpdateListener;
import app.recipient.task.OtpRequest;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.callback2.BalanceCallback;
import app.callback2.PermissionCallback;
import app.resources.common.SessionStore;

public class CustomDialogRcpntOTP extends DialogFragment {

    public TextView headTextView;
    public EditText otpInput;
    public Button verifyButton;
    public Button cancelButton;
    public TextView resendOtpView;
    public String otp="";
    /**
     * Set from the "origin" argument in onCreateView and compared case-insensitively after a
     * successful submit. A value matching none of the three cases only dismisses the dialog.
     */
    public String origin="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=null;
        // If getArguments() returns null, the getString call throws here. The NullPointerException
        // is printed and logged, origin keeps its empty default, and the already inflated view is
        // still returned.
        try {
            view = inflater.inflate(LayoutRes.customdilog_otp, null, false);

            otpInput = (EditText) view.findViewById(ViewIds.otp);
            verifyButton = (Button) view.findViewById(ViewIds.btnVerify);
            cancelButton = (Button) view.findViewById(ViewIds.btnCancel);
            resendOtpView = (TextView) view.findViewById(ViewIds.resend_otp);
            headTextView = (TextView) view.findViewById(ViewIds.head_text);

            headTextView.setText("Recepient OTP");
            Bundle bundle = this.getArguments();
            origin = bundle.getString("origin");
        } catch (NullPointerException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return view;
    }
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        verifyButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //Validation check
                otp=otpInput.getText().toString();
                // An empty OTP stops here with an error dialog; no request is sent and the dialog
                // stays open.
                if(otp.isEmpty() || otp.equalsIgnoreCase("")){
                    BasePage.showErrorDialog(getActivity(), "Please Enter OTP", DrawableIds.error);
                }
                else{
                    try{
                        // Submits only the entered OTP, under "EKO_SubmitAROTP". The result is
                        // read from SessionStore's status code and message.
                        if(BasePage.isNetworkConnected(getActivity())) {
                            new OtpRequest(getActivity(), new BalanceCallback() {
                                @Override
                                public void onResult(String result) {
                                    // Drops a result that arrives after the dialog is gone,
                                    // because the dismiss call further down would otherwise run on
                                    // a null dialog.
                                    if (getDialog() == null) return;
                                    if(SessionStore.getStatusCode().equals("0")){
                                        // For "rec_add", the server message is shown as a toast
                                        // and the host receives onProgress(0).
                                        if(origin.equalsIgnoreCase("rec_add")) {
                                            Toast.makeText(getActivity(), SessionStore.getStatusMessage(), Toast.LENGTH_LONG).show();
                                            ((PermissionCallback) getActivity()).onProgress(0);
                                        }
                                        else if(origin.equalsIgnoreCase("rec_adapter")) {
                                            // For "rec_adapter", the server message is shown with
                                            // the success icon and the host receives the cached
                                            // list with false. "rec_list_delete" sends the same
                                            // update without a message.
                                            BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.success);
                                            ((ListUpdateListener) getActivity()).onListUpdated(app.payment.model.SessionStore.getCachedList(),false);
                                        }
                                        else if (origin.equalsIgnoreCase("rec_list_delete")) {
                                            ((ListUpdateListener) getActivity()).onListUpdated(app.payment.model.SessionStore.getCachedList(),false);
                                        }
                                    }else{
                                        BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                                    }
                                    // Runs after both success and failure, so a rejected OTP also
                                    // closes the dialog once its error message is shown.
                                    getDialog().dismiss();
                                }
                            },otp).start("EKO_SubmitAROTP");
                        }else{
                            BasePage.showErrorDialog(getActivity(),getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }            }
        });
        // Cancel reports to the host through onListUpdated with a null list and true, unlike the
        // cached list and false passed after a successful submit.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                getDialog().dismiss();
                getDialog().dismiss();
                ((ListUpdateListener) getActivity()).onListUpdated(null,true);
            }
        });
        resendOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The resend does not read the OTP field. On success, the server message
                    // appears as a short toast and the dialog stays open for the new code.
                    if(BasePage.isNetworkConnected(getActivity())) {
                        new OtpRequest(getActivity(), new BalanceCallback() {
                            @Override
                            public void onResult(String result) {
                                if(SessionStore.getStatusCode().equals("0")){
                                    Toast.makeText(getActivity(), SessionStore.getStatusMessage(), Toast.LENGTH_SHORT).show();
                                }else{
                                    BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                                }
                            }
                        },"").start("EKO_ResendAROTP");
                    }else{
                        BasePage.showErrorDialog(getActivity(),getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                    }
                }catch(Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });
    }

}
