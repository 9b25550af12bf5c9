/*
 * Single-method callback that receives an ArrayList of TopupGroup items through onLoaded.
 */
package app.callback2;

import app.resources.model.TopupGroup;

import java.util.ArrayList;

public interface OnListLoaded {
    void onLoaded(ArrayList<TopupGroup> topupGroups);
}
