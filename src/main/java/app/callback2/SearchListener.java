/*
 * Single-method callback that receives an ArrayList of SearchItem items through onLoaded.
 */
package app.callback2;

import app.resources.model.SearchItem;

import java.util.ArrayList;

public interface SearchListener {
    void onLoaded(ArrayList<SearchItem> searchlist);
}
