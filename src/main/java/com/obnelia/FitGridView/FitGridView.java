/*
 * Grid view that splits its measured size evenly by column and row counts read from XML attributes
 * and passes the resulting cell size to an attached adapter. Constructors run init once. Each size
 * change recomputes the cell size and rebinds the adapter. setFitGridAdapter alone does not attach
 * the adapter to the grid.
 */
package com.obnelia.FitGridView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import app.resources3.ResourceStyles;
import app.resources3.fitgrid.FitGridAdapter;

public class FitGridView extends GridView {

    public FitGridAdapter fitGridAdapter;

    public int numColumns;
    public int numRows;

    public int columnWidth = 0;
    public int rowHeight = 0;

    public FitGridView(Context context) {
        super(context);
        init(null);
    }

    public FitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FitGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        // check attrs is not null :)
        if(attrs == null) return;

        // grab the attributes: index 0 is the column count, index 1 the row count
        TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceStyles.FitGridView);
        // Missing attributes give 0, which computeCellSize treats as one.
        numColumns = a.getInt(0, 0);
        numRows = a.getInt(1, 0);
        a.recycle();
    }
    public final void init(AttributeSet attrs) {
        readAttributes(attrs);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setNumColumns(numColumns);

    }

    public final void computeCellSize(int width, int height) {
        // A count of 0 divides by 1 instead; width 1080 with 3 columns gives 360, and integer
        // division drops any remainder.
        columnWidth = width / (numColumns == 0 ? 1 : numColumns);
        rowHeight = height / (numRows == 0 ? 1 : numRows);
    }

    /**
     * Counts and sizes reach the adapter before setAdapter, so they are in place when the grid
     * asks for its views.
     */
    public final void applyAdapter() {
        if (fitGridAdapter == null) return;
        fitGridAdapter.setNumRows(numRows);
        fitGridAdapter.setNumColumns(numColumns);
        fitGridAdapter.setRowHeight(rowHeight);
        fitGridAdapter.setColumnWidth(columnWidth);
        setAdapter(fitGridAdapter);
    }

    /**
     * @return The number of columns in the grid view.
     */
    public int getNumColumns() {
        return numColumns;
    }

    /**
     * @return The number of rows in the grid view.
     */
    public int getNumRows() {
        return numRows;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The spec sizes replace what super measured, so the grid fills exactly the space its
        // parent offers.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        computeCellSize(width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeCellSize(w, h);
        applyAdapter();
    }

    public void setDimension(float width, float height) {
        // The cast binds before the division, so a width of 1000.7 with 3 columns gives 1000 / 3 =
        // 333.
        columnWidth = (int) width / (numColumns == 0 ? 1 : numColumns);
        rowHeight = (int) height / (numRows == 0 ? 1 : numRows);
        applyAdapter();
    }

    public void setFitGridAdapter(FitGridAdapter fitGridAdapter) {
        this.fitGridAdapter =   fitGridAdapter;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        // Keeps the field and GridView's own column count in step.
        super.setNumColumns(numColumns);
    }

    /**
     * Only stores the count; it takes effect at the next size change or setDimension call.
     */
    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }
}
