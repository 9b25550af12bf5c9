/*
 * Single-method callback that receives an ArrayList of MenuItem2 items through onLoaded.
 */
package app.callback2;

import app.resources.model.MenuItem2;

import java.util.ArrayList;

public interface ImageListener {
    void onLoaded(ArrayList<MenuItem2> menuItems);
}
