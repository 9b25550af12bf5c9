/*
 * Single-method callback that receives an ArrayList of GalleryItem items through onLoaded.
 */
package app.callback2;

import app.resources.model.GalleryItem;

import java.util.ArrayList;

public interface UploadListener {
    void onLoaded(ArrayList<GalleryItem> alPhoto);
}
