package app.ui.widget.expandable;

import com.inqbarna.tablefixheaders.TableAdapter;

/**
 * Base of the table adapters that TableFixHeaders shows: row and column -1 are the headers. A
 * subclass gives the counts, the sizes and each cell's view; with more than one kind of cell it
 * also gives the cell's view type and the number of types.
 */
public abstract class ExpandableAdapter implements TableAdapter {

    public int getCellViewType(int row, int column) {
        return 0;
    }

    /**
     * Delegates so that a subclass overrides only getCellViewType. Returning anything other than 0
     * there also requires raising getViewTypeCount above that value.
     */
    public int getItemViewType(int row, int column) {
        return getCellViewType(row, column);
    }

    public int getViewTypeCount() {
        return 1;
    }
}
