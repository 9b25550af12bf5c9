/*
 * Fills a spinner with OptionItem entries, using bindView for both the closed view and the
 * drop-down rows. bindView reuses an offered row together with its TextHolder tag when there is
 * one. Otherwise it inflates layoutResID and tags the new row, then writes the option's text into
 * ResourceIds.desc.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.resources.model.OptionItem;
import app.resources3.ResourceIds;

import java.util.ArrayList;

public class TextSpinnerAdapter extends ArrayAdapter<OptionItem>
{
	  public ArrayList<OptionItem> items=null;

	  public int layoutResID;
	  public Context context;
	public TextSpinnerAdapter(Context context, int layoutResourceID, ArrayList<OptionItem> data)
	{
		super(context, layoutResourceID,data);
		layoutResID=layoutResourceID;
		this.context=context;
		items=data;
	}
	
	 @Override
	 public View getDropDownView(int position, View cnvtView, ViewGroup prnt)
	 {
	     return bindView(position,cnvtView,prnt);
	 }
	
	
	 @Override
	 public View getView(int pos, View cnvtView, ViewGroup prnt)
	 {
	     return bindView(pos,cnvtView,prnt);
	 }
	
	 public View bindView(int position, View row, ViewGroup parent)
	 {

		 TextHolder holder = null;

	        if(row == null)
	        {
	            // context must be an Activity; any other Context makes this cast throw
	            // ClassCastException.
	            LayoutInflater inflater =((Activity)context).getLayoutInflater();
	            row = inflater.inflate(layoutResID, parent, false);
	            holder = new TextHolder();
	            holder.descriptionView = (TextView)row.findViewById(ResourceIds.desc);
	            row.setTag(holder);

	        }
	        else
	        {
	            holder = (TextHolder)row.getTag();
	        }

	        OptionItem option = items.get(position);

			// The "select" placeholder shows only its title
			boolean isPlaceholder = option.getBankName().equalsIgnoreCase("select");
			String desc = "";

			// For example, a bank name of "Select" gives just "Select", while a bank name "City
			// Bank" with account "1234" gives "City Bank\n1234", shown on two lines.
			if (isPlaceholder) {
				desc = option.getBankName();
			} else {
				desc = option.getBankName() + "\n" + option.getAccountNo();
			}
			holder.descriptionView.setText(desc);

	        return row;

	 }
	
	 public static class TextHolder {

	        public TextView descriptionView;

	    }


}
