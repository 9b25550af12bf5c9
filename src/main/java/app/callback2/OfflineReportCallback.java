/*
 * Single-method callback that receives an ArrayList of OfflineReportGeSe items through onLoaded.
 */
package app.callback2;

import com.norvalia.BeansLib.OfflineReportGeSe;

import java.util.ArrayList;

public interface OfflineReportCallback {
    void onLoaded(ArrayList<OfflineReportGeSe> reports);
}
