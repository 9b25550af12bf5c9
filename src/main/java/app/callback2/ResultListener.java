/*
 * Single-method callback that receives an ArrayList of ServiceItem items through onLoaded.
 */
package app.callback2;

import app.resources.model.ServiceItem;

import java.util.ArrayList;

public interface ResultListener {

    void onLoaded(ArrayList<ServiceItem> services);
}
