/*
 * Shows a dialog that collects a transaction ID and an OTP and sends them as a refund request,
 * with a separate link that asks for the OTP to be sent again for the entered ID. onCreateView
 * inflates the layout and looks up the four views, and onActivityCreated attaches click listeners
 * that validate the input before calling refundTransaction or resendOtp. Both requests run through
 * task classes started with a command string and report back through a BalanceCallback. The
 * outcome is then read from SessionStore's status code and message rather than from the callback
 * argument. The trnId and otp fields carry the last validated input from the click handlers into
 * the request methods.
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
import app.loader.TaskCommandRequest;
import app.recipient.task.OtpRequest;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.callback2.BalanceCallback;
import app.resources.common.SessionStore;

public class CustomDialogMTRefund extends DialogFragment{
    /**
     * trnId and otp are overwritten on each click, and the request methods read them, so they must
     * be set before either method is called.
     */
    public String trnId="";
    public String otp="";
    public TextView resendOtpView;
    public EditText trnIdInput,otpInput;
    public Button submitButton;
    /**
     * Sends trnId and otp under "EKO_TransactionRefund". A status code of "0" counts as success
     * and closes the dialog; any other code leaves it open so the user can correct the input and
     * submit again.
     */
    public final void refundTransaction(){
        try{
            if(BasePage.isNetworkConnected(getActivity())){
                new TaskCommandRequest(getActivity(), new BalanceCallback() {
                    public void onResult(String response) {
                        // The callback can arrive after the dialog has been closed. getDialog() is
                        // then null, and the result is dropped instead of showing a message or
                        // dismissing.
                        if (getDialog() == null) return;
                        // Status comes from SessionStore, so the request class must store the code
                        // and message there before calling onResult; the response string is not
                        // used here.
                        if(SessionStore.getStatusCode().equals("0")){
                            BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.success);
                            getDialog().dismiss();
                        }else{
                            BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                        }
                    }
                }, trnId,otp).start("EKO_TransactionRefund");
            }else{
                // When the network check fails, no request is started and only this error dialog
                // appears.
                BasePage.showErrorDialog(getActivity(),getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
            }
        }catch(Exception e) {
            // Any exception while starting the request is printed, logged to Crashlytics and
            // swallowed, so the dialog stays as it was.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    /**
     * Asks for a fresh OTP for trnId under "EKO_ResendRefundOTP". On success, a non-empty response
     * is written into otpInput, so the user need not type it.
     */
    public final void resendOtp(){
        try{
            if(BasePage.isNetworkConnected(getActivity())){
                new OtpRequest(getActivity(), new BalanceCallback() {
                    public void onResult(String response) {
                        if(SessionStore.getStatusCode().equals("0")){
                            Toast.makeText(getActivity(),"OTP Sent Successfully", Toast.LENGTH_SHORT).show();
                            // A null or empty response leaves whatever the user already typed in
                            // otpInput.
                            if(response != null && !response.equalsIgnoreCase("")){
                                otpInput.setText(response);
                            }
                        }else{
                            BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                        }
                    }
                }, trnId).start("EKO_ResendRefundOTP");
            }else{
                BasePage.showErrorDialog(getActivity(),getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
            }
        }catch(Exception e) {
            Crashlytics.logException(e);
        }
    }
    /**
     * Click listeners are attached here, after the view exists. submitButton, resendOtpView,
     * trnIdInput and otpInput are looked up in onCreateView, which runs first.
     */
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);

        // Both fields are read at click time, so edits made after an earlier failed attempt are
        // picked up.
        submitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //Validation check
                trnId=trnIdInput.getText().toString();
                otp=otpInput.getText().toString();
                // The transaction ID is checked before the OTP, so with both fields empty only the
                // TRN ID message is shown.
                if(trnId.isEmpty() || trnId.equalsIgnoreCase("")){
                    BasePage.showErrorDialog(getActivity(), "Please Enter TRN ID", DrawableIds.error);
                }
                else if(otp.isEmpty() || otp.equalsIgnoreCase("")){
                    BasePage.showErrorDialog(getActivity(), "Please Enter OTP", DrawableIds.error);
                }
                else{
                    refundTransaction();
                }
            }
        });
        resendOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the transaction ID is needed for a resend, so the OTP field is neither read
                // nor checked here.
                trnId=trnIdInput.getText().toString();
                if(trnId.isEmpty() || trnId.equalsIgnoreCase("")){
                    BasePage.showErrorDialog(getActivity(), "Please Enter TRN ID", DrawableIds.error);
                }
                else{
                    resendOtp();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, because the dialog window supplies the container.
        View view = inflater.inflate(LayoutRes.mt_custom_refund, null, false);
        trnIdInput = view.findViewById(app.resources3.ResourceIds.mt_trnid);
        otpInput = view.findViewById(app.resources3.ResourceIds.otp);
        resendOtpView = view.findViewById(app.resources3.ResourceIds.resend_otp);
        submitButton = view.findViewById(app.resources3.ResourceIds.btn_submit);
        // Sets the dialog window's title from a string resource.
        getDialog().setTitle(getResources().getString(ResourceIds.mt_refund));
        return view;

    }
}
