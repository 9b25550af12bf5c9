/*
 * Collects a customer's details for a DTH activation, checks them field by field, and sends them
 * with fixed codes from AppConfig as a DA_TransactionRequest through TaskCommandRequest. onCreate
 * binds the inputs, builds a state-name to state-ID map from two parallel string arrays and fills
 * the spinner. The submit listener then reads every field into the public String fields, validates
 * them, looks up the selected state's ID and starts the request. The callback reads the outcome
 * from SessionStore: status code "0" shows the message in a dialog whose OK button returns
 * RESULT_OK, and anything else shows an error.
 */
package com.obnelia;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.norvalia.BasePage;

import app.resources.AppConfig;
import app.callback2.BalanceCallback;
import app.loader.TaskCommandRequest;
import app.resources.common.SessionStore;

import java.util.HashMap;

public class DTHActivation_customer extends BaseActivity {

    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText emailInput;
    public EditText mobileInput;
    public EditText pincodeInput;
    public EditText addressInput;
    public EditText cityInput;

    public Spinner stateSpinner;

    public Button submitButton;

    public String firstName;
    public String lastName;
    public String email;
    public String mobileNumber;
    public String pincode;
    public String address;
    public String city;
    /**
     * Set only on submit, from stateIdMap for the selected spinner entry, and sent as the state
     * argument of the request.
     */
    public String stateId;

    public String[] stateNames;
    public String[] stateIds;

    /**
     * Maps each entry of stateOption to the entry at the same index in stateID; it stays empty
     * when the two arrays differ in length, so every lookup then returns null.
     */
    public HashMap<String, String> stateIdMap;

    public ArrayAdapter<String> stateAdapter;

    @Override
    public void onBackPressed() {
        // Reports cancellation to the activity that started this screen; only the OK button of the
        // success dialog reports RESULT_OK instead.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dthactivation_customer);

        ActionBar bar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.statusBarColor));
        bar.setBackgroundDrawable(colorDrawable);
        bar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.dth_activation) + "</font>"));

        firstNameInput = (EditText) findViewById(R.id.fname);
        lastNameInput = (EditText) findViewById(R.id.lname);
        emailInput = (EditText) findViewById(R.id.email);
        mobileInput = (EditText) findViewById(R.id.mobile);
        pincodeInput = (EditText) findViewById(R.id.pincode);
        addressInput = (EditText) findViewById(R.id.address);
        cityInput = (EditText) findViewById(R.id.city);

        stateSpinner = (Spinner) findViewById(R.id.state);

        submitButton = (Button) findViewById(R.id.btn_submit);

        // The two arrays are parallel: the name at index i belongs to the ID at index i, so both
        // resources must list the states in the same order.
        stateNames = getResources().getStringArray(R.array.stateOption);
        stateIds = getResources().getStringArray(R.array.stateID);

        stateIdMap = new HashMap<>();

        // The map is built only when the counts match; on a mismatch an error is shown, but the
        // spinner below is still filled from stateNames.
        if (stateNames.length == stateIds.length) {

            for (int i = 0; i < stateNames.length; i++) {

                stateIdMap.put(stateNames[i], stateIds[i]);

            }

        } else {
            BasePage.showErrorDialog(DTHActivation_customer.this, "Error in State List", R.drawable.error);
        }

        // The spinner lists stateNames in array order, so a selected position equals the index
        // into both arrays.
        stateAdapter = new ArrayAdapter<String>(DTHActivation_customer.this, android.R.layout.simple_list_item_1, stateNames);

        stateSpinner.setAdapter(stateAdapter);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every field is read again on each click, so the public String fields always hold
                // the values of the latest submit.
                firstName = firstNameInput.getText().toString();
                lastName = lastNameInput.getText().toString();
                mobileNumber = mobileInput.getText().toString();
                email = emailInput.getText().toString();
                pincode = pincodeInput.getText().toString();
                address = addressInput.getText().toString();
                city = cityInput.getText().toString();

                // Checks run in a fixed order and stop at the first failure, showing its message
                // and focusing that input; for example, an empty last name together with a 9-digit
                // mobile number reports only the last name.
                if (firstName.length() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenterfname), R.drawable.error);
                    firstNameInput.requestFocus();
                    return;
                } else if (lastName.length() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenterlname), R.drawable.error);
                    lastNameInput.requestFocus();
                    return;
                } else if (mobileNumber.length() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    mobileInput.requestFocus();
                    return;
                } else if (mobileNumber.length() < 10) {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.mobilelength), R.drawable.error);
                    mobileInput.requestFocus();
                    return;
                } else if (pincode.length() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenterpincode), R.drawable.error);
                    pincodeInput.requestFocus();
                    return;
                } else if (address.length() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenteradres), R.drawable.error);
                    addressInput.requestFocus();
                    return;
                } else if (city.length() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsentercity), R.drawable.error);
                    cityInput.requestFocus();
                    return;
                } else if (stateSpinner.getSelectedItemPosition() <= 0) {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsselectstate), R.drawable.error);
                    stateSpinner.requestFocus();
                    return;
                } else if (email.length() > 0 && BasePage.isValidEmail(email) == false) {
                    // E-mail is optional, but must be well-formed when given
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenteremailformat), R.drawable.error);
                    emailInput.requestFocus();
                    return;
                } else {

                    // The ID is found by display name, so if two states shared a name, both would
                    // map to the ID of the later one, because HashMap.put overwrites.
                    String stateNameValue = stateSpinner.getSelectedItem().toString();
                    stateId = stateIdMap.get(stateNameValue);

                    // Only IDs that parse to a positive integer are sent; for example, an ID of
                    // "0" leads to the "State ID not Found" dialog instead.
                    if (Integer.parseInt(stateId) > 0) {

                        try {
                            // Without a network connection the click ends here and no message is
                            // shown.
                            boolean isConnected = BasePage.isNetworkConnected(DTHActivation_customer.this);
                            if (isConnected) {
                                // After the callback come the six AppConfig codes, then the form
                                // values in the order the request expects, and finally two empty
                                // strings; start names the request DA_TransactionRequest.
                                new TaskCommandRequest(DTHActivation_customer.this, new BalanceCallback() {
                                    @Override
                                    public void onResult(String sData) {
                                        // sData is not read; the outcome comes from SessionStore's
                                        // status code and message, where "0" means success.
                                        if (SessionStore.getStatusCode().equals("0")) {
                                            AlertDialog.Builder resultDialog = new AlertDialog.Builder(DTHActivation_customer.this);
                                            resultDialog.setTitle(R.string.app_name);
                                            resultDialog.setMessage(SessionStore.getStatusMessage());

                                            resultDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    setResult(Activity.RESULT_OK);
                                                    finish();
                                                }
                                            });
                                            // The dialog cannot be closed with back or an outside
                                            // touch, so OK is the only exit, and OK returns
                                            // RESULT_OK and closes the screen.
                                            resultDialog.setCancelable(false);
                                            resultDialog.show();

                                        } else {
                                            // On failure the form stays open with its values, so
                                            // the user can correct them and submit again.
                                            BasePage.showErrorDialog(DTHActivation_customer.this, SessionStore.getStatusMessage(), R.drawable.error);
                                        }
                                    }
                                }, AppConfig.operatorCode, AppConfig.boxTypeCode, AppConfig.connectionCode, AppConfig.offerCode, AppConfig.languageCode, AppConfig.requestType, firstName, lastName, address, pincode, city, stateId, mobileNumber, email, "", "").start("DA_TransactionRequest");
                            }
                        } catch (Exception ex) {
                            // Exceptions thrown while building or starting the request are only
                            // logged, and the user sees nothing.
                            ex.printStackTrace();
                        }
                    } else {
                        BasePage.showErrorDialog(DTHActivation_customer.this, "State ID not Found", R.drawable.error);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any progress dialog that BasePage is showing when this screen leaves the
        // foreground.
        BasePage.dismissProgressDialog();
    }

}
