/*
 * Dialog for filing a complaint about one recharge transaction. It shows the transaction and
 * mobile numbers given to the constructor, lets the user pick one of a fixed set of remarks from a
 * spinner, and on submit sends a ComplaintRegister request. The spinner listener writes
 * selectedRemark and the submit button reads it, so the remark sent is the last real one chosen.
 * The outcome is read back from SessionStore, which decides whether the dialog closes.
 */
package com.norvalia;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.CustomSpinners.CustomSpinner;

import app.resources.DrawableIds;
import app.resources3.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.callback2.BalanceCallback;
import app.resources.common.SessionStore;
import app.loader.TaskCommandRequest;
import com.crashlytics.android.Crashlytics;

/**
 * The values arrive through a constructor with arguments, which the suppressed lint check reports
 * for fragments.
 */
@SuppressLint("ValidFragment")
public class CustomComplaintDialog extends DialogFragment {
    public TextView trnNoText;
    public TextView mobileNoText;
    public Button submitButton;
    public CustomSpinner remarkSpinner;
    public Context context;
    public String trnNo;
    public String mobileNo;
    /**
     * Starts empty, so submitting before any remark is chosen sends a message that begins with "
     * Trn No.: ".
     */
    public String selectedRemark = "";

    public CustomComplaintDialog(Context context, String trnNo, String mobileNo) {
        this.context = context;
        this.trnNo = trnNo;
        this.mobileNo = mobileNo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.custom_complaint_dialog, null, false);
        this.trnNoText = (TextView) view.findViewById(ResourceIds.trnno);
        this.mobileNoText = (TextView) view.findViewById(ResourceIds.mobileno);
        this.submitButton = (Button) view.findViewById(ResourceIds.btnSubmit);
        this.remarkSpinner = (CustomSpinner) view.findViewById(ResourceIds.number_spinner);
        getDialog().setTitle("Complaint");
        String[] arrayClearSpace = {"Customer Not Get Balance", "Wrong Operator Recharge", "Wrong Sub ID Recharge", "Wrong Number Recharge", "Wrong Amount Recharge", "Late Recharge Success", "Wrong Benefit Recharge", "Double Recharge Success"};

        // The prompt text here must equal the string tested in onItemSelected, or the prompt would
        // be taken as a remark.
        remarkSpinner.setItems(arrayClearSpace, "--- Select Remark ---");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        trnNoText.setText(trnNo);
        mobileNoText.setText(mobileNo);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitComplaint(trnNo, selectedRemark);

            }
        });
        remarkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // the prompt entry is not a remark
                if (!adapterView.getSelectedItem().equals("--- Select Remark ---")) {
                    // Picking the prompt again keeps the earlier remark instead of clearing it.
                    selectedRemark = adapterView.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    public void submitComplaint(String trnNo, String remark) {
        try {
            if (BasePage.isNetworkConnected(getActivity())) {
                // The request sends "1" and a text that joins remark and number. For example,
                // remark "Late Recharge Success" with trnNo "1234" gives "Late Recharge Success
                // Trn No.: 1234".
                new TaskCommandRequest(getActivity(), new BalanceCallback() {
                    @Override
                    public void onResult(String balance) {
                        // Status code "0" marks success. The dialog closes only then, and only if
                        // it still exists, while the status message is shown in every case.
                        if (SessionStore.getStatusCode().equals("0") && getDialog() != null) {
                            getDialog().dismiss();
                        }
                        Toast.makeText(context, SessionStore.getStatusMessage(), Toast.LENGTH_LONG).show();
                    }
                }, "1", remark + " Trn No.: " + trnNo).start("ComplaintRegister");
            } else {
                BasePage.showErrorDialog(getActivity(), getResources().getString(StringIds.checkinternet), DrawableIds.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


}
