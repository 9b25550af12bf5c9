/*
 * Takes a transaction id in a dialog and, once it is non-empty, sends it with a TaskCommandRequest
 * under the "EKO_TransactionInquiry" command. The submit listener goes through the static
 * triggerInquiry, which only calls performInquiry on the given dialog. The result callback then
 * shows the session's status message and closes the dialog on success.
 */
package com.prinefen;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.BasePage;

import app.callback2.BalanceCallback;
import app.resources.common.SessionStore;
import app.loader.TaskCommandRequest;
import app.drawables.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import com.crashlytics.android.Crashlytics;

/**
 * Displays the TRN ID input and submits the eko transaction inquiry.
 */

public class CustomDialogMTInquiry extends DialogFragment {


    public EditText trnIdEdit;
    public Button submitButton;
    /**
     * Set from the field on each submit and read by performInquiry, so that method depends on a
     * submit having filled it first.
     */
    public String trnId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.mt_custom_inquiry, null, false);


        trnIdEdit = view.findViewById(app.resources3.ResourceIds.mt_inquiry_trnid);
        submitButton = view.findViewById(app.resources3.ResourceIds.btn_submit);


        getDialog().setTitle(getResources().getString(ResourceIds.enquiry));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trnId = trnIdEdit.getText().toString();
                // Blank input is rejected locally with no request.
                if(trnId.isEmpty() || trnId.equalsIgnoreCase("")){

                    BasePage.showErrorDialog(getActivity(),"Please Enter TRN ID", DrawableIds.error);
                }
                else {
                    triggerInquiry(CustomDialogMTInquiry.this);
                }
            }
        });



    }

    public final void performInquiry() {
        try {
            // Without a connection only an error dialog appears.
            if (BasePage.isNetworkConnected(getActivity())) {
                // The id is followed by an empty string as the request's second value.
                new TaskCommandRequest(getActivity(), new BalanceCallback() {
                    @Override
                    public void onResult(String balance) {
                        // Ignores a result that arrives after the dialog is gone.
                        if (getDialog() == null) return;

                        // Status "0" shows the status message with the success icon and closes the
                        // inquiry dialog. Any other code shows it with the error icon and leaves
                        // the dialog open to try another id.
                        if (SessionStore.getStatusCode().equals("0")) {
                            BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.success);
                            getDialog().dismiss();
                        } else {
                            BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), DrawableIds.error);
                        }
                    }
                }, trnId,"").start("EKO_TransactionInquiry");
            } else {
                BasePage.showErrorDialog(getActivity(), getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
            }
        }
        catch (Exception exception) {
            // Exceptions are printed and sent to Crashlytics, and the dialog stays as it was.
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
    }

    public static void triggerInquiry(CustomDialogMTInquiry dialogInquiry) {
        dialogInquiry.performInquiry();
    }

}
