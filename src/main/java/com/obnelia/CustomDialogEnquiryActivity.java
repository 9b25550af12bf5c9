/*
 * Dialog listing four member types. Tapping one writes its numeric code, "1" to "4", into the
 * static Enquiry.memberTypeCode and its label into Enquiry.txtMemberType, then dismisses. The
 * codes follow the array order, so renaming an entry must be matched by the switch labels.
 */
package com.obnelia;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CustomDialogEnquiryActivity extends DialogFragment implements
		AdapterView.OnItemClickListener {
	public ListView memberTypeList;
	public String[] memberTypes = new String[] { "Super Distributor", "Distributor",
			"Retailer", "End User" };

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ArrayAdapter<String> objAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1,
				memberTypes);
		// memberTypeList is assigned in onCreateView, which runs before this method.
		memberTypeList.setAdapter(objAdapter);
		memberTypeList.setOnItemClickListener(CustomDialogEnquiryActivity.this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.customdialoglayout, null,
				false);
		 memberTypeList = (ListView) view.findViewById(R.id.dialoglist);
		 getDialog().setTitle("Memebr Type");
		 return view;
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		String membertype = memberTypes[arg2];

		// Switches on the label text; for example, position 2 is "Retailer" and sets code "3". The
		// default case leaves the previous code unchanged.
		switch (membertype) {

		case "Super Distributor":
			Enquiry.memberTypeCode = "1";
			break;
		case "Distributor":
			Enquiry.memberTypeCode = "2";
			break;
		case "Retailer":
			Enquiry.memberTypeCode = "3";
			break;
		case "End User":
			Enquiry.memberTypeCode = "4";
			break;

		default:
			break;
		}
		// Enquiry.txtMemberType is static, so the Enquiry view must already exist when this runs.
		Enquiry.txtMemberType.setText(memberTypes[arg2]);
		getDialog().dismiss();
	}

}
