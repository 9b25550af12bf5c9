/*
 * Money-transfer home screen that records the SPTP intent extra as AppConfig.serviceType and shows
 * a HorizontalPagerFragment in its frame container.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import app.drawables.HorizontalPagerFragment;
import app.resources.AppConfig;
import androidx.fragment.app.FragmentTransaction;

public class DMRCMNHome extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dmrcmn_mtransfer_home);

		setHomeTitle(getResources().getString(R.string.dmt2));
		
		AppConfig.serviceType = getIntent().getStringExtra("SPTP");

		// A value of "0" shows an error dialog, but the pager is still loaded. A missing extra
		// leaves serviceType null, so this equals call throws.
		if(AppConfig.serviceType.equals("0")){
			showErrorDialog(DMRCMNHome.this,"Invalid Moneytransfer Call",R.drawable.error);
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.frame_container, new HorizontalPagerFragment());
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first, otherwise finishes and returns to HomePage with
		// CLEAR_TOP.
		if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			finish();
			Intent intent = new Intent(DMRCMNHome.this, HomePage.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
