package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for TableFixHeaders (not served): a table view that shows the cells of a
 * {@link TableAdapter} as a plain grid inside vertical and horizontal scrolling. Row -1 (header
 * row) comes first and column -1 (header column) leftmost; each cell gets the size the adapter
 * gives for its column and row. Unlike the library, the headers scroll with the data.
 */
public class TableFixHeaders extends ScrollView {

    private final LinearLayout rows;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        horizontal.addView(rows, new HorizontalScrollView.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(horizontal, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Replaces the shown cells with the cells of the given adapter (null clears the table). */
    public void setAdapter(TableAdapter adapter) {
        rows.removeAllViews();
        if (adapter == null) {
            return;
        }
        int rowCount = adapter.getRowCount();
        int columnCount = adapter.getColumnCount();
        for (int row = -1; row < rowCount; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            int height = adapter.getRowHeight(row);
            for (int column = -1; column < columnCount; column++) {
                View cell = adapter.getChildView(row, column, null, rowLayout);
                rowLayout.addView(cell, new LinearLayout.LayoutParams(adapter.getColumnWidth(column), height));
            }
            rows.addView(rowLayout, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
