/*
 * Single-method callback that receives an ArrayList of FirmSummary items through onLoaded.
 */
package app.callback2;

import app.resources.model.FirmSummary;

import java.util.ArrayList;

public interface MemberOutstandingListener {
    void onLoaded(ArrayList<FirmSummary> firmList);
}
