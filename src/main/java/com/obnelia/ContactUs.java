/*
 * Displays the contact details held in SessionStore: phone, email, website, three address lines,
 * city and state. The values are read once in onCreate and copied straight into text views, so
 * later session changes only appear when the screen is recreated. Back closes an open navigation
 * drawer first and otherwise returns to HomePage, and the options menu depends on the cached
 * member levels.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import app.resources.AppConfig;
import app.resources.common.SessionStore;

public class ContactUs extends BaseActivity {
    public String mobileNumber, emailId, website, addressLine1, addressLine2, addressLine3,cityName,stateName,fullAddress;
	public TextView mobileText,emailText,siteText,addressText,cityText,stateText;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus);
		mobileText = (TextView) findViewById(R.id.cumobile);
		emailText = (TextView) findViewById(R.id.cuemail);
		siteText= (TextView) findViewById(R.id.cusite);
		addressText = (TextView) findViewById(R.id.cuaddress);
		cityText = (TextView) findViewById(R.id.cucity);
		stateText = (TextView) findViewById(R.id.custate);
		
		mobileNumber = SessionStore.getCustomerCareNumber();
		emailId = SessionStore.getContactEmail();
		website = SessionStore.getContactWebsite();		
		addressLine1 = SessionStore.getContactAddress1();
		addressLine2 = SessionStore.getContactAddress2();
		addressLine3 = SessionStore.getContactAddress3();
		cityName = SessionStore.getContactCity();
		stateName = SessionStore.getContactState();
		mobileText.setText(mobileNumber);
		emailText.setText(emailId);
		siteText.setText(website);
		// The three address lines are joined with newlines into one block, so a null line appears
		// as the text "null".
		fullAddress = addressLine1 +"\n"+addressLine2+"\n"+addressLine3;
		addressText.setText(fullAddress);
		cityText.setText(cityName);
		stateText.setText(stateName);
		
	}
	@Override
	public void onBackPressed() {
		// An open start drawer is closed and the screen stays; only the next back press leaves for
		// HomePage.
		if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			finish();
			Intent intent = new Intent(ContactUs.this, HomePage.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		int menuOption = 0;
		 // Unlike ComplaintStatusReport, this compares the levels already cached in AppConfig
		 // rather than re-reading them from SessionStore, so it relies on them being set earlier.
		 if (AppConfig.memberLevel>= AppConfig.topLevel) 
     	{
		   menuOption = R.menu.menu_rt;
    }else{
    	menuOption = R.menu.menu_signout;
    	}

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(menuOption, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_recharge_status:
			fetchLastRecharge(ContactUs.this);
			break;
		case R.id.action_signout:
			logout(ContactUs.this);
			break;

		}
		// Returns true for every item, including ids that match no case.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		dismissProgressDialog();
	}


}
