/*
 * Dialog listing four theme names. Picking one stores it in AppConfig.themeName, saves it to the
 * theme table (updating the single saved row if there is one, inserting otherwise), clears
 * AppConfig.themeCache and dismisses.
 */
package com.obnelia;

import android.app.DialogFragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.db.AppDatabaseHelper;
import app.resources.AppConfig;

public class CustomDialogActivity extends DialogFragment implements
		AdapterView.OnItemClickListener {
	public ListView themeList;
	public Cursor cursor;
	public AppDatabaseHelper dbHelper;
	public String[] production = new String[] { "Default Theme", "Theme Red",
			"Theme Blue", "Theme Yellow" };

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ArrayAdapter<String> objAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1, production);
		// themeList is assigned in onCreateView, which runs before onActivityCreated, so it is
		// ready here.
		themeList.setAdapter(objAdapter);
		themeList.setOnItemClickListener(CustomDialogActivity.this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.customdialoglayout, null,
				false);
		 themeList = (ListView) view.findViewById(R.id.dialoglist);
		 getDialog().setTitle("Theme");
		 return view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// arg2 is the tapped position, which indexes the same array the adapter shows.
		AppConfig.themeName = production[arg2];

		dbHelper = new AppDatabaseHelper(getActivity());
		
		// A single stored row means a theme was saved before
		cursor = dbHelper.getAllRows(AppDatabaseHelper.themeInfoTable);
		// Any row count other than one, including zero, falls through to inserting a new row.
		if (cursor.getCount() == 1) {
			if (cursor.moveToFirst()) {
				dbHelper.updateTheme(production[arg2]);
			}
		} else {
			dbHelper.saveTheme(production[arg2]);
		}
		dbHelper.close();
		AppConfig.themeCache = null;
		dismiss();
		Toast.makeText(getActivity(), production[arg2], Toast.LENGTH_SHORT)
				.show();
	}

}
