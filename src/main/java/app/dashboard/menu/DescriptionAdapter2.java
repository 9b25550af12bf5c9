/*
 * Shows one text line per DescriptionItem, its name, in a list row built from the given layout. A
 * row view is inflated only when none is recycled; its TextView is cached in a DescriptionHolder
 * set as the view's tag and reused on later calls.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnelia.R;

import app.resources.model.DescriptionItem;

import java.util.ArrayList;

public class DescriptionAdapter2 extends ArrayAdapter<DescriptionItem> {

    public Activity activity;
    public int layout;
    public ArrayList<DescriptionItem> arrayList = null;
    /**
     * Both this and currentItem are overwritten on every getView call, so between calls they refer
     * to the row bound most recently.
     */
    public DescriptionHolder holder = null;
    public DescriptionItem currentItem;

    public DescriptionAdapter2(Activity activity, int layout, ArrayList<DescriptionItem> arrayList) {
        super(activity, layout, arrayList);
        this.layout = layout;
        this.activity = activity;
        this.arrayList = arrayList;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layout, parent, false);
            holder = new DescriptionHolder();
            holder.desc = convertView.findViewById(R.id.desc);

            convertView.setTag(holder);
        } else {
            holder = (DescriptionHolder) convertView.getTag();
        }
        currentItem = arrayList.get(position);
        holder.desc.setText(currentItem.getName());

        return convertView;
    }

    public static class DescriptionHolder {
        public TextView desc;
    }
}
