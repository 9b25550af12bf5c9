/*
 * Single-method callback that receives an ArrayList of ServiceType items through onLoaded.
 */
package app.callback2;

import app.resources.model.ServiceType;

import java.util.ArrayList;

public interface AlbumListener {
    void onLoaded(ArrayList<ServiceType> arrayList);
}
