/*
 * Single-method callback that receives an ArrayList of ReportItem items through onLoaded.
 */
package app.callback2;

import app.resources.model.ReportItem;

import java.util.ArrayList;

public interface ReportListener {
    void onLoaded(ArrayList<ReportItem> reportItemList);
}
