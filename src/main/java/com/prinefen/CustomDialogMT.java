/*
 * Works as a single-field form: onCreateView inflates the layout and finds the field and two
 * buttons, and onActivityCreated, which runs later, attaches the listeners that read them.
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

import app.drawables.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.payment.model.SessionStore2;

/**
 * Asks for the sender mobile number, stores it in SessionStore2, and routes to the next screen by
 * user type.
 */
public class CustomDialogMT extends DialogFragment {


    public EditText mobileEdit;
    public Button submitButton,cancelButton;
    /**
     * Last submitted text, kept even when validation fails.
     */
    public String mobileNumber = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.customdilogmtransfer, null, false);


        mobileEdit = (EditText)view.findViewById(app.resources3.ResourceIds.m_mobileno);
        submitButton = (Button)view.findViewById(app.resources3.ResourceIds.btn_submit);
        cancelButton = (Button)view.findViewById(app.resources3.ResourceIds.btn_cancel);


        // Calls getDialog() while building the view, so it relies on the fragment being shown as a
        // dialog; the title comes from the mtransfer string.
        getDialog().setTitle(getResources().getString(ResourceIds.mtransfer));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber = mobileEdit.getText().toString();
                // Empty input shows the enter-number error and nothing is stored.
                if(mobileNumber.isEmpty() || mobileNumber.equalsIgnoreCase("")){

                    BasePage.showErrorDialog(getActivity(), getResources().getString(ResourceIds.plsentermobno), DrawableIds.error);
                }
                else if(mobileNumber.length()!=10) {

                    // Any length other than 10 is rejected with the length message, e.g. "12345"
                    // (5) or "123456789012" (12), and the dialog stays open.
                    BasePage.showErrorDialog(getActivity(),
                            getResources().getString(ResourceIds.mobilelength),
                            DrawableIds.error);
                }
                else {
                    // Store the number before navigating so the next screen can read it from
                    // SessionStore2. The dialog is dismissed first.
                    SessionStore2.setMobileNumber(mobileNumber);
                    getDialog().dismiss();
                    MTBasePage.navigateByUserType(getActivity());

                }
            }
        });

        // Cancel closes the dialog without storing the number.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });


    }



}
