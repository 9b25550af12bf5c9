/*
 * Shows LabelItem entries as single-line text in a spinner: both the closed view and the drop-down
 * rows come from bindView, which inflates layoutResID, finds ResourceIds.desc and sets it to the
 * item's state name.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.resources.model.LabelItem;
import app.resources3.ResourceIds;

import java.util.ArrayList;

public class LabelAdapter extends ArrayAdapter<LabelItem>
{
	 public ArrayList<LabelItem> items = null;
	 public int layoutResID;
	 
	public LabelAdapter(Context context, int layoutResourceID, ArrayList<LabelItem> data)
	{
		super(context, layoutResourceID, data);
		
		items = data;
		layoutResID=layoutResourceID;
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
	
	 
	 public static class LabelHolder {

	        public TextView descriptionView;

	    }
	 
	 public View bindView(int position, View row, ViewGroup parent)
	 {
		    LabelHolder holder = null;

	            // A new row is inflated on every call
	            LayoutInflater inflater =(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            // The inflater comes from the system service of getContext(), so unlike the other
	            // adapters in this package any Context works here, not only an Activity.
	            row = inflater.inflate(layoutResID, parent, false);
	            holder = new LabelHolder();
	            holder.descriptionView = (TextView)row.findViewById(ResourceIds.desc);

	        // items is the constructor's list, so a position past its end throws
	        // IndexOutOfBoundsException.
	        LabelItem label = items.get(position);
	        holder.descriptionView.setText(label.getStateName());

	        return row;
	     
	 }
}
