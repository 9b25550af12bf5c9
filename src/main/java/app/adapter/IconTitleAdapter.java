/*
 * Renders IconItem entries as rows that each hold an icon and a title. getView inflates
 * layoutResID only when no convertView is offered, and caches the two views in an IconTitleHolder
 * set as the view's tag. On later calls it takes the holder back from that tag before filling it
 * from items at the given position.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.model.IconItem;
import app.resources3.ResourceIds;

import java.util.ArrayList;

public class IconTitleAdapter extends ArrayAdapter<IconItem>
{
	public ArrayList<IconItem> items = null;
	public int layoutResID;
	public Context context;
	public IconTitleAdapter(Context context, int layoutResourceID, ArrayList<IconItem> data) {

        super(context, layoutResourceID, data);
        layoutResID = layoutResourceID;
        this.context = context;
        items = data;
    }
	
	 @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		  IconTitleHolder holder = null;

	        if (convertView == null) {
	            // The stored context is cast to Activity, so the adapter must be built with an
	            // Activity or this line throws ClassCastException.
	            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	            convertView = inflater.inflate(layoutResID, parent, false);

	            holder = new IconTitleHolder();
	            holder.iconView = (ImageView) convertView.findViewById(ResourceIds.icon);
	            holder.titleView = (TextView) convertView.findViewById(ResourceIds.title);
	            convertView.setTag(holder);

	        } else {
	            holder = (IconTitleHolder) convertView.getTag();
	        }

	        IconItem objectitem = items.get(position);
	        notifyDataSetChanged();
	    
	        holder.titleView.setText(objectitem.getTitle());
	        // iconResId is used as a drawable resource id, so each item must carry a valid
	        // resource.
	        holder.iconView.setImageResource(objectitem.iconResId);
	        return convertView;

	    }

	    public static class IconTitleHolder {

	        public ImageView iconView;
	        public TextView titleView;

	    }
}
