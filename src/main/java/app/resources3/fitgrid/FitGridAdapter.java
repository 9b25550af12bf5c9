package app.resources3.fitgrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Adapter base of FitGridView: FitGridView tells it the grid's rows, columns and cell size, and
 * every cell view (inflated from itemResId) gets exactly that cell size before onBindView fills
 * it.
 */
public abstract class FitGridAdapter extends BaseAdapter {

    public final Context context;
    public final int itemResId;
    /**
     * These are public and written from outside. Until they are set they are 0, which gives
     * zero-sized cells.
     */
    public int numRows;
    public int numColumns;
    public int rowHeight;
    public int columnWidth;

    public FitGridAdapter(Context context, int itemResId) {
        this.context = context;
        this.itemResId = itemResId;
    }

    /** Fills the cell view for position. */
    public abstract void onBindView(int position, View itemView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with no parent, so the root's own layout size is not applied. The layout params
        // set next supply it.
        View view = convertView != null ? convertView : View.inflate(context, itemResId, null);
        // Applied on every call, recycled views included, so a cell always takes the current
        // columnWidth and rowHeight even after the grid changes size.
        view.setLayoutParams(new AbsListView.LayoutParams(columnWidth, rowHeight));
        onBindView(position, view);
        return view;
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }
}
