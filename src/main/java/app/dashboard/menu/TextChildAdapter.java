/*
 * Base for expandable-list adapters whose child rows are a single line of text. Subclasses supply
 * each child's layout id and text; getChildView inflates that layout only when no view is offered
 * for reuse, then sets the text.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.widget.expandable.ExpandableAdapter;

public abstract class TextChildAdapter extends ExpandableAdapter {

    public final LayoutInflater inflater;

    public TextChildAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public abstract String getChildText(int groupPosition, int childPosition);

    public abstract int getChildLayoutId(int groupPosition, int childPosition);

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getChildLayoutId(groupPosition, childPosition), parent, false);
        }
        bindText(convertView, getChildText(groupPosition, childPosition));
        return convertView;
    }

    /**
     * Expects a TextView with id android.R.id.text1 in every child layout, including reused views,
     * which keep their layout even if getChildLayoutId would now return another.
     */
    public final void bindText(final View view, final String item) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(item);
    }

}
