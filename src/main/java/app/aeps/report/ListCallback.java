package app.aeps.report;

import java.util.ArrayList;

/**
 * Delivers a loaded list of strings.
 */
public interface ListCallback {

    /**
     * Receives the whole fetched list in one call, not item by item.
     */
    void onListLoaded(ArrayList<String> fetchedList);
}
