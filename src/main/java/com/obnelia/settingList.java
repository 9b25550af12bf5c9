/*
 * Shows a settings list whose rows open the change-mobile, change-password and change-SMS-PIN
 * screens. Before building the rows, it copies the session's member and top levels into
 * AppConfig's version fields and compares them. Every branch of that comparison builds the same
 * three rows. A tap is matched by the row's title text, and the matching screen replaces this one.
 * Back returns to HomePage marked "profile".
 */
package com.obnelia;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.resources.model.GridItem;
import app.dashboard.crash.CrashHandler;
import app.ui.adapter.GridItemAdapter;
import com.crashlytics.android.Crashlytics;

public class settingList extends BaseActivity {

	public GridItem[] settingItems;
	public ListView settingsList;
	public String changeSmspinLabel, changePwdLabel,
			changeMobLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportlist);
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		initToolbar();
		setHomeTitle(getResources().getString(R.string.setting));

		ImageView imgBack = (ImageView) findViewById(R.id.back);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		try {
			// Both levels must be non-empty before parsing. A non-numeric value is logged to
			// Crashlytics and leaves the earlier AppConfig values in place.
			if (!SessionStore.getMemberLevel().equalsIgnoreCase("")
					&& !SessionStore.getTopLevel().equalsIgnoreCase(
							"")) {
				AppConfig.currentVersion = Integer
						.parseInt(SessionStore.getMemberLevel());
				AppConfig.latestVersion = Integer
						.parseInt(SessionStore.getTopLevel());
			}
		} catch (NumberFormatException ne) {
			ne.printStackTrace();
			Crashlytics.logException(ne);
		}
		changeSmspinLabel = getResources().getString(R.string.txt_changesmspin);
		changePwdLabel = getResources().getString(R.string.txt_changepwd);
		changeMobLabel = getResources().getString(R.string.changemob);
		getResources().getString(R.string.mydetails);

		settingsList = (ListView) findViewById(R.id.list_report);

		// Each branch yields the same three entries in the same order: change mobile, change
		// password, change SMS PIN.
		if (AppConfig.currentVersion >= AppConfig.latestVersion) {
			if (SessionStore.getDetailsFlag().equals("1")) {
				settingItems = new GridItem[] {
						new GridItem(R.drawable.changemoborange, changeMobLabel),
						new GridItem(R.drawable.changepassword, changePwdLabel),
						new GridItem(R.drawable.changesmspin, changeSmspinLabel) };
			} else {
				settingItems = new GridItem[] {
						new GridItem(R.drawable.changemoborange, changeMobLabel),
						new GridItem(R.drawable.changepassword, changePwdLabel),
						new GridItem(R.drawable.changesmspin, changeSmspinLabel) };
			}
		} else {
			settingItems = new GridItem[] {
					new GridItem(R.drawable.changemoborange, changeMobLabel),
					new GridItem(R.drawable.changepassword, changePwdLabel),
					new GridItem(R.drawable.changesmspin, changeSmspinLabel) };
		}

		GridItemAdapter adapter = new GridItemAdapter(settingList.this,
				R.layout.listview_item_row, settingItems);
		settingsList.setAdapter(adapter);

		// ListView Item Click Listener
		settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, // The AdapterView
															// where the click
															// happened
					View view, // The view within the AdapterView that was
								// clicked
					int position, // The position of the view in the adapter
					long id // The row id of the item that was clicked
					) {

				// The row is identified by its displayed title and not by position, so the labels
				// given to GridItem must equal these resource strings exactly.
				String serviceName = ((TextView) ((LinearLayout) view)
						.findViewById(R.id.txtTitle)).getText().toString();
				Intent i = null;
				if (serviceName.equals(getResources().getString(
						R.string.txt_changepwd))) {
					Log.d("Item3 ", "" + serviceName);
					i = new Intent(settingList.this, ChangePwd.class);

				} else if (serviceName.equals(getResources().getString(
						R.string.txt_changesmspin))) {
					Log.d("Item2 ", "" + serviceName);
					i = new Intent(settingList.this, ChangeSmspin.class);

				}else if (serviceName.equals(getResources().getString(
						R.string.changemob))) {
					i = new Intent(settingList.this, ChangeMobNo.class);

				} else if (serviceName.equals(getResources().getString(
						R.string.changetheme))) {
					// This branch shows a dialog fragment over the list and leaves i null, so the
					// screen is not finished.
					FragmentManager fm = getFragmentManager();
					CustomDialogActivity dialogPenal = new CustomDialogActivity();
					dialogPenal
							.show(fm, "dialog");
				}
				// A title that matches nothing, or the dialog case, returns here with this screen
				// left open.
				if (i == null) {
					return;
				}
				// The slide animation is set just before starting the next screen. finish then
				// drops settings from the back stack, so backing out of the next screen does not
				// return here.
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
				startActivity(i);
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back goes to HomePage with CLEAR_TOP and "backpage" set to "profile", the value HomePage
		// receives from this screen.
		finish();
		Intent in = new Intent(settingList.this, HomePage.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		in.putExtra("backpage", "profile");
		startActivity(in);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
}
