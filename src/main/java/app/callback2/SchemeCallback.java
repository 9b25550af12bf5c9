/*
 * Single-method callback that receives an ArrayList of DescriptionItem items through onLoaded.
 */
package app.callback2;

import app.resources.model.DescriptionItem;

import java.util.ArrayList;

public interface SchemeCallback {
    void onLoaded(ArrayList<DescriptionItem> descriptions);
}
