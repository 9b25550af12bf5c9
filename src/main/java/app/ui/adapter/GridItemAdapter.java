package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelia.R;

import app.resources.model.GridItem;

/**
 * List adapter for menu rows made of an icon and a title (settings list, discount matrix and
 * settlement option dialogs). The row layout holds R.id.imgIcon and R.id.txtTitle; settingList
 * reads the clicked row's txtTitle to pick the screen.
 */
public class GridItemAdapter extends ArrayAdapter<GridItem> {

    public Activity activity;
    public int layout;
    public GridItem[] items;

    public GridItemAdapter(Activity activity, int layout, GridItem[] items) {
        super(activity, layout, items);
        this.activity = activity;
        this.layout = layout;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layout, parent, false);
            holder = new RowHolder();
            holder.icon = convertView.findViewById(R.id.imgIcon);
            holder.title = convertView.findViewById(R.id.txtTitle);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was inflated, which saves the
            // view lookups on every call.
            holder = (RowHolder) convertView.getTag();
        }
        // The position indexes the constructor's array directly.
        GridItem item = items[position];
        // The icon view is optional, so a row layout without R.id.imgIcon still works.
        // R.id.txtTitle is required, because its setText call is not guarded.
        if (holder.icon != null) {
            holder.icon.setImageResource(item.getIconResId());
        }
        holder.title.setText(item.getName());
        return convertView;
    }

    public static class RowHolder {
        public ImageView icon;
        public TextView title;
    }
}
