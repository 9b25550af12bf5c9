/*
 * Shows the member's details held in SessionStore. Each value is read once in onCreate into a
 * string field and then set on its text view. The edit button opens EditProfile on top of this
 * screen. Back finishes this screen and returns to HomePage with "profile" as the backpage extra.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BasePage;

import app.resources.common.SessionStore;

public class MyProfile extends  BaseActivity {

	public TextView midView,mcodeView,firmView,nameView,birthDateView,mobileView,emailView,addressView,cityView,parentView,profileBalanceView;
	public TextView commissionView,dPatternView;
	public String mid,mcode,firm,name,mobile,email,address,city,parent,balance,commission,dPattern,birthDate;
	public Button profileEditButton;
	public ImageView backButton;
	
	 /**
	  * finish() runs before HomePage is started, so this screen closes even when no HomePage sits
	  * in the task for FLAG_ACTIVITY_CLEAR_TOP to clear back to.
	  */
	 public void onBackPressed() {
	       
	    	this.finish();
	    	
	    	Intent n = new Intent(MyProfile.this, HomePage.class);
            n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        n.putExtra("backpage", "profile");
	    	startActivity(n);
	        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);  
	        
	    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myprofile);
        initToolbar();

     	setHomeTitle(getResources().getString(R.string.mydetails));
  	
     	backButton=(ImageView)findViewById(R.id.back);
		// The toolbar back icon shares the hardware back path.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	 	midView=(TextView)findViewById(R.id.pro_mid);
	 	mcodeView=(TextView)findViewById(R.id.pro_mcode);
	 	firmView=(TextView)findViewById(R.id.pro_firm);
	 	nameView=(TextView)findViewById(R.id.pro_name);
	 	birthDateView=(TextView)findViewById(R.id.pro_bdate);
	 	mobileView=(TextView)findViewById(R.id.pro_mobile);
	 	emailView=(TextView)findViewById(R.id.pro_email);
	 	addressView=(TextView)findViewById(R.id.pro_address);
	 	cityView=(TextView)findViewById(R.id.pro_city);
	 	profileBalanceView=(TextView)findViewById(R.id.pro_bal);
        commissionView=(TextView)findViewById(R.id.pro_commision);
        dPatternView=(TextView)findViewById(R.id.pro_dpattern);
	 	parentView=(TextView)findViewById(R.id.pro_parent);
	 	profileEditButton=(Button)findViewById(R.id.btn_myprofile);

	 	// Values are read only here, so the screen shows what SessionStore held when this activity
	 	// was created.
	 	mid= SessionStore.getMemberId();
	 	mcode= SessionStore.getMemberCode();
	 	firm= SessionStore.getFirmName();
	 	// First and last name are joined with no separator; for example, "First" and "Last" give
	 	// "FirstLast".
	 	name= SessionStore.getFirstName() + SessionStore.getLastName();
	 	birthDate=SessionStore.getBirthDate();
	 	mobile= SessionStore.getMobileNumber();
	 	email= SessionStore.getEmail();
	 	address= SessionStore.getAddress();
	 	city= SessionStore.getCityName();
	 	balance= SessionStore.getBalance();
	 	dPattern=SessionStore.getDPattern();
	 	commission=SessionStore.getCommission();
		parent= SessionStore.getParentFirm();



	 	   midView.setText(mid);
	 	   mcodeView.setText(mcode);
	 	   firmView.setText(firm);
	 	   nameView.setText(name);
	 	   mobileView.setText(mobile);
	 	   emailView.setText(email);
	 	   profileBalanceView.setText(balance);
        commissionView.setText(commission);
        dPatternView.setText(dPattern);
	 	   birthDateView.setText(birthDate);
	 	   addressView.setText(address);
	 	   cityView.setText(city);
	 	   parentView.setText(parent);

	 	   // EditProfile is started without finishing this screen, so this screen stays beneath it
	 	   // in the task.
	 	   profileEditButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent eidtprofile=new Intent(MyProfile.this,EditProfile.class);
					startActivity(eidtprofile);

				}
			});

	}
    /**
     * Dismisses any progress dialog left open by the shared base page when this screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }
}
