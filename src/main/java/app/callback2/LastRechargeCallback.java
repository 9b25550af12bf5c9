/*
 * Single-method callback that receives an ArrayList of RechargeRecord items through onLoaded.
 */
package app.callback2;

import app.resources.model.RechargeRecord;

import java.util.ArrayList;

public interface LastRechargeCallback {
    void onLoaded(ArrayList<RechargeRecord> records);
}
