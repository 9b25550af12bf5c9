/*
 * Feeds a spinner with ServiceItem rows: getView and getDropDownView both hand off to bindView,
 * which inflates layoutResID, finds the ResourceIds.desc text view and writes the item's service
 * name into it. getItem and bindView both read the items field, which is the same list reference
 * given to the superclass constructor.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.resources.model.ServiceItem;
import app.resources3.ResourceIds;

import java.util.ArrayList;

public class DropdownAdapter extends ArrayAdapter<ServiceItem>
{
	public Activity activity;
	public ArrayList<ServiceItem> items = null;

	public int layoutResID;
	

	public DropdownAdapter(Activity context, int layoutResourceID, ArrayList<ServiceItem> data) {
		super(context, layoutResourceID, data);
		this.activity = context;
		items = data;
		layoutResID = layoutResourceID;
	}
	
	
	 public static class DropdownHolder {

	        public TextView descriptionView;

	    }
	 public View bindView(int position, View row, ViewGroup parent)
	    {
		 	DropdownHolder holder = null;

	            // A new row is inflated on every call
	            LayoutInflater inflater = activity.getLayoutInflater();
	            row = inflater.inflate(layoutResID, parent, false);
	            holder = new DropdownHolder();
	            holder.descriptionView = (TextView)row.findViewById(ResourceIds.desc);

	        // A position outside the list makes items.get throw IndexOutOfBoundsException rather
	        // than return an empty row.
	        ServiceItem service = items.get(position);
	        holder.descriptionView.setText(service.getServiceName());

	        return row;
	 	}
	 
	  @Override
	  public ServiceItem getItem(int position)
	  {

	      // Reading the field instead of the superclass storage gives the same item as long as
	      // items still points to the constructor's list.
	      return items.get(position);
	      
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
	 
}
