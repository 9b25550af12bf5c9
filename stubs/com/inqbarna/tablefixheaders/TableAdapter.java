package com.inqbarna.tablefixheaders;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for TableFixHeaders (not served): the adapter contract the stand-in table reads, named
 * after the members the app's table adapters override (TollFree, EarningReport). Row -1 is the
 * header row and column -1 the header column; data rows and columns count from 0. The app's own
 * adapter base (app.ui.widget.expandable.ExpandableAdapter) is meant to implement it.
 */
public interface TableAdapter {

    /** Number of data rows, not counting the header row -1. */
    int getRowCount();

    /** Number of data columns, not counting the header column -1. */
    int getColumnCount();

    /** Height in pixels of a row (also asked for row -1). */
    int getRowHeight(int row);

    /** Width in pixels of a column (also asked for column -1). */
    int getColumnWidth(int column);

    /** The view of one cell; convertView is null, as the stand-in does not recycle. */
    View getChildView(int row, int column, View convertView, ViewGroup parent);
}
