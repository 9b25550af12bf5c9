/*
 * Collects a sender's details to register them for money transfer, then sends an enroll request.
 * Address, area, city, district, pincode and state are prefilled from SessionStore, mobile from
 * SessionStore2, and date of birth defaults to today. A date picker replaces the birth date, and a
 * KYC sub-activity returns a status that only changes the KYC button's icon. Submit checks the
 * text fields in a fixed order, saves name and mobile to SessionStore2 and starts the request. Its
 * callback reads the outcome from SessionStore, shows a success dialog that leads to an OTP
 * fragment or an error dialog, and then clears the session data.
 */
package com.prinefen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.adapter.LabelAdapter;
import app.db.AppDatabaseHelper;
import app.payment.model.SessionStore2;
import app.recipient.task.EnrollRequest;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.resources.AppConfig;
import app.resources.model.LabelItem;
import app.resources.common.SessionStore;
import app.callback2.BalanceCallback;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;

public class MoneyTransferRegistration extends BasePage {
    public TextInputLayout mobileLayout, nameLayout, addressLayout, areaLayout, cityLayout, pincodeLayout, districtLayout;
    public EditText dobEdit;
    public Button kycButton, submitButton;
    public TextInputEditText nameEdit, mobileEdit, addressEdit, pincodeEdit, cityEdit, districtEdit, areaEdit;

    public String customerName = "";
    public String customerMobile = "";
    public String senderAddress;
    public String senderArea;
    public String senderCity;
    public String senderDistrict;
    public String senderPincode;
    public String dob;
    public int dobDay;
    public int dobMonth;
    public int dobYear;
    public int todayDay;
    public int todayMonth;
    public int todayYear;
    /**
     * Starts at 0 and is overwritten by the "status" extra returned from the KYC screen; it is
     * compared with AppConfig.KYC_SUCCESS only to choose the button icon.
     */
    public int kycStatus = 0;
    public Calendar calendar;
    public DatePickerDialog dobDialog;
    public Spinner stateSpinner;
    /**
     * Spinner positions map one-to-one to indices in this list, because the adapter is built from
     * it; submit relies on that to turn the selected position into a state name.
     */
    public ArrayList<LabelItem> stateList;

    /**
     * Tags the intent with "from" = "MTR" and uses AppConfig.REQUEST_KYC as the request code, so
     * onActivityResult can tell this result apart from others.
     */
    public final void startKycActivity() {
        Intent intent =new Intent (MoneyTransferRegistration.this, MoneyTransferAddKYCDetail.class);
        intent.putExtra("from","MTR");
        startActivityForResult(intent, AppConfig.REQUEST_KYC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode == AppConfig.REQUEST_KYC) {
            // A missing "status" extra reads as 0, which leaves the icon unchanged unless 0 is the
            // success value.
            kycStatus = data.getIntExtra("status",0);
           if(kycStatus == AppConfig.KYC_SUCCESS) {
                kycButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableIds.correct), null, null, null);
           }
        }
    }

    @Override
    public void onBackPressed() {
        // Shared money-transfer session data is cleared before leaving, so a later screen does not
        // see this half-finished registration.
        MTBasePage.clearSessionData();
        setResult(RESULT_OK);
        finish();
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.moneytransfer_registration);
        setHomeTitle(getResources().getString(ResourceIds.dmt1));

        kycButton = findViewById(ViewIds.btn_kyc);
        submitButton = findViewById(ViewIds.btnSubmit);
        nameEdit = findViewById(ViewIds.cust_name);
        mobileEdit = findViewById(ViewIds.cust_mobno);
        addressEdit = findViewById(ViewIds.SenderAddr1);
        pincodeEdit = findViewById(ViewIds.SenderPincode);
        cityEdit = findViewById(ViewIds.SenderCity);
        districtEdit = findViewById(ViewIds.SenderDistrict);
        areaEdit = findViewById(ViewIds.SenderArea);
        stateSpinner = findViewById(ViewIds.senderState);
        dobEdit = findViewById(ViewIds.sender_dob);

        mobileLayout = findViewById(ViewIds.txt_cust_mobno);
        nameLayout = findViewById(ViewIds.txt_cust_name);
        TextInputLayout dobLayout = findViewById(ViewIds.txt_sender_dob);
        addressLayout = findViewById(ViewIds.txt_SenderAddr1);
        areaLayout = findViewById(ViewIds.txt_SenderArea);
        cityLayout = findViewById(ViewIds.txt_SenderCity);
        pincodeLayout = findViewById(ViewIds.txt_SenderPincode);
        districtLayout = findViewById(ViewIds.txt_SenderDistrict);

        stateList = new ArrayList<>();
        BasePage basePage = new BasePage();
        // The empty list is replaced by the one getStateList reads from the state info table; a
        // fresh BasePage instance is used only to make that call.
        stateList = basePage.getStateList(MoneyTransferRegistration.this, AppDatabaseHelper.stateInfoTable);
        LabelAdapter stateAdapter = new LabelAdapter(MoneyTransferRegistration.this, LayoutRes.listview_raw, stateList);
        stateAdapter.notifyDataSetChanged();
        stateSpinner.setAdapter(stateAdapter);

        calendar = Calendar.getInstance();
        dobYear = calendar.get(Calendar.YEAR);
        dobMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so one is added to hold a 1-based month; the picker later
        // subtracts it again.
        dobMonth = dobMonth + 1;
        dobDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The today fields keep the starting date, and the default birth date string is built from
        // them.
        todayYear = dobYear;
        todayMonth = dobMonth;
        todayDay = dobDay;

        addressEdit.setText(SessionStore.getAddress());
        String sender_area = SessionStore.getCityName();
        areaEdit.setText(sender_area);
        cityEdit.setText(SessionStore.getCityName());
        districtEdit.setText(SessionStore.getCityName());
        pincodeEdit.setText(SessionStore.getPincode());

        String day_str = "";
        String month_str = "";

        // Default date of birth is today, formatted as yyyy/MM/dd
        if (("" + todayMonth).length() == 1) {
            // A single-digit month or day gets a leading zero, so 3 becomes "03" while 11 stays
            // "11", giving a fixed-width yyyy/MM/dd string.
            month_str = "0" + todayMonth;
        } else {
            month_str = "" + todayMonth;
        }

        if (("" + todayDay).length() == 1) {
            day_str = "0" + todayDay;
        } else {
            day_str = "" + todayDay;
        }
        dob = "" + todayYear + "/" + month_str + "/" + day_str;
        String mobile = SessionStore2.getCustomerMobile();
        mobileEdit.setText(mobile);
        dobEdit.setText(dob);
        int state_id = 0;
        boolean find_state = false;
        // Looks for the first state whose id equals the session state id and stops there; if none
        // matches, state_id stays 0 and the first entry is preselected.
        for(int i = 0; i < stateList.size(); i++)  {
            if(stateList.get(i).getStateId()==SessionStore.getStateId()){
                find_state = true;
                state_id = i;
            }
            if(find_state)
                break;
        }

        stateSpinner.setSelection(state_id);

        kycButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startKycActivity();
            }
        });

        dobEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the birth date currently held, turning the 1-based dobMonth
                // back into the zero-based month DatePickerDialog expects.
                dobDialog = new DatePickerDialog(MoneyTransferRegistration.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        dobDay = dayOfMonth;
                        dobMonth = monthOfYear + 1;
                        dobYear = year;
                        String day_str = "";
                        String month_str = "";

                        if (("" + dobMonth).length() == 1) {
                            month_str = "0" + dobMonth;
                        } else {
                            month_str = "" + dobMonth;
                        }

                        if (("" + dobDay).length() == 1) {
                            day_str = "0" + dobDay;
                        } else {
                            day_str = "" + dobDay;
                        }
                        // dob gets the padded yyyy/MM/dd form that is sent with the request; the
                        // field shows the same text with a trailing space, and that text is never
                        // read back.
                        dob = "" + dobYear + "/" + month_str + "/" + day_str;
                        dobEdit.setText(new StringBuilder().append(dobYear).append("/").append(month_str).append("/").append(day_str).append(" "));

                    }
                }, dobYear, dobMonth - 1, dobDay);
                dobDialog.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                customerName = nameEdit.getText().toString();
                customerMobile = mobileEdit.getText().toString();
                senderAddress = addressEdit.getText().toString();
                senderPincode = pincodeEdit.getText().toString();
                senderCity = cityEdit.getText().toString();
                senderDistrict = districtEdit.getText().toString();
                senderArea = areaEdit.getText().toString();

                // Only the first empty field gets an error, checked in the order mobile, name,
                // address, pincode, city, district, area. Each branch turns off the error of the
                // field checked just before it, so fixing one field clears its message on the next
                // submit.
                if(customerMobile.isEmpty()) {
                    mobileLayout.setError(getResources().getString(ResourceIds.plsentermobno));
                    mobileLayout.requestFocus();
                } else if(customerName.isEmpty()) {
                    mobileLayout.setErrorEnabled(false);
                    nameLayout.setError(getResources().getString(ResourceIds.plsentername));
                    nameLayout.requestFocus();
                } else if(senderAddress.isEmpty()) {
                    nameLayout.setErrorEnabled(false);
                    addressLayout.setError("Please Enter Address");
                    addressLayout.requestFocus();
                } else if(senderPincode.isEmpty()) {
                    addressLayout.setErrorEnabled(false);
                    pincodeLayout.setError("Please Enter Pincode");
                    pincodeLayout.requestFocus();
                } else if(senderCity.isEmpty()) {
                    pincodeLayout.setErrorEnabled(false);
                    cityLayout.setError("Please Enter City");
                    cityLayout.requestFocus();
                } else if(senderDistrict.isEmpty()) {
                    cityLayout.setErrorEnabled(false);
                    districtLayout.setError("Please Enter District");
                    districtLayout.requestFocus();
                } else if(senderArea.isEmpty()) {
                    districtLayout.setErrorEnabled(false);
                    areaLayout.setError("Please Enter Area");
                    areaLayout.requestFocus();
                } else  {
                    // The selected spinner position indexes stateList directly, so the state name
                    // matches what the user picked.
                    String state = stateList.get(stateSpinner.getSelectedItemPosition()).getStateName();

                    // Name and mobile go into SessionStore2 before the request starts, while the
                    // address fields, state and dob are passed as constructor arguments.
                    SessionStore2.setCustomerName(customerName);
                    SessionStore2.setCustomerMobile(customerMobile);
                    try {
                        if (BasePage.isNetworkConnected(MoneyTransferRegistration.this)) {
                            EnrollRequest enrollRequest = new EnrollRequest(MoneyTransferRegistration.this, new BalanceCallback() {
                                @Override
                                public void onResult(String message) {
                                    // Success is judged by the status code in SessionStore being
                                    // "0" (ignoring case), not by the message argument; that
                                    // message is passed on to the OTP dialog.
                                    boolean isSuccess = SessionStore.getStatusCode().equalsIgnoreCase("0");
                                    dismissProgressDialog();
                                    if (isSuccess) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MoneyTransferRegistration.this);
                                        builder.setTitle(AppConfig.getDialogTitle());
                                        builder.setIcon(DrawableIds.success);
                                        builder.setMessage(SessionStore.getStatusMessage());
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The stored OTP is reset before the OTP fragment
                                                // opens. The fragment is not cancelable, so the user
                                                // has to act in it to close it.
                                                SessionStore.setOtp("");
                                                FragmentManager fm = getFragmentManager();
                                                DialogFragment custOTPFragment = new CustomDialogCustOTP(message);
                                                custOTPFragment.setCancelable(false);
                                                custOTPFragment.show(fm, "dialog");
                                            }
                                        });
                                        builder.show();
                                    } else {
                                        showErrorDialog(MoneyTransferRegistration.this, SessionStore.getStatusMessage(),DrawableIds.error);
                                    }
                                    // Runs right after the dialog is shown, whichever branch was
                                    // taken, so the session data is already cleared when the OK
                                    // click later opens the OTP fragment.
                                    MTBasePage.clearSessionData();
                                }
                            }, senderAddress, senderPincode, senderCity, senderDistrict, senderArea, state, dob);
                            enrollRequest.start("EKO_CustomerEnroll");
                        } else {
                            // With no network, no request is built and only the error dialog
                            // appears.
                            showErrorDialog(MoneyTransferRegistration.this, getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                        }
                    } catch (Exception e) {
                        // Exceptions thrown while building or starting the request are logged and
                        // sent to Crashlytics; the user sees no message.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }
        });
    }
}
