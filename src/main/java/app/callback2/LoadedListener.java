/*
 * Single-method callback that receives an ArrayList of FolderItem items through onLoaded.
 */
package app.callback2;

import app.resources.model.FolderItem;

import java.util.ArrayList;

public interface LoadedListener {
    void onLoaded(ArrayList<FolderItem> folders);
}
