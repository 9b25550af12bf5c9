/*
 * Shows the logged-in member's profile as read-only text. onCreate reads the firm name, first and
 * last names, address, Aadhaar, PAN, pincode and city from SessionStore and puts each into its
 * text view. Back finishes this screen and returns to HomePage, and onPause closes any open
 * progress dialog.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norvalia.BasePage;

import app.resources.common.SessionStore;

public class ProfileActivity extends BaseActivity {

    public TextView firmView, firstNameView, lastNameView, addressView, panView, aadharView, pincodeView, cityView;
    public String firstName, lastName, address, aadharNumber, panNumber, pincode, cityName, firmName;

    @Override
    public void onBackPressed() {
        // This screen finishes first, then HomePage starts with FLAG_ACTIVITY_CLEAR_TOP. An
        // existing HomePage in the task is brought forward and the activities above it are closed.
        finish();
        Intent intent = new Intent(ProfileActivity.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);

        setupToolbar();

        getResources().getString(R.string.profile);

        firmView = findViewById(R.id.editpro_firm);
        firstNameView = findViewById(R.id.editpro_fname);
        lastNameView = findViewById(R.id.editpro_lname);
        addressView = findViewById(R.id.editpro_address1);
        panView = findViewById(R.id.pancard);
        cityView = findViewById(R.id.txtcityname);
        aadharView = findViewById(R.id.aadharno);
        pincodeView = findViewById(R.id.pincode);

        // Values are read once at creation, so session changes made later are not shown until the
        // screen is opened again.
        firmName = SessionStore.getFirmName();
        firstName = SessionStore.getFirstName();
        lastName = SessionStore.getLastName();
        address = SessionStore.getAddress();
        aadharNumber = SessionStore.getAadhaarNumber();
        panNumber = SessionStore.getPanCardNumber();
        pincode = SessionStore.getPincode();
        cityName = SessionStore.getCityName();

        firmView.setText(firmName);
        firstNameView.setText(firstName);
        lastNameView.setText(lastName);
        addressView.setText(address);
        aadharView.setText(aadharNumber);
        panView.setText(panNumber);
        pincodeView.setText(pincode);
        cityView.setText(cityName);
    }

    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }
}
