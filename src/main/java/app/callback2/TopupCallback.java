/*
 * Single-method callback that receives an ArrayList of TopupRequestItem items through onLoaded.
 */
package app.callback2;

import app.resources.model.TopupRequestItem;

import java.util.ArrayList;

public interface TopupCallback {
    void onLoaded(ArrayList<TopupRequestItem> topupRequests);
}
