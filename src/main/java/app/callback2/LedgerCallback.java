/*
 * Single-method callback that receives an ArrayList of LedgerEntry items through onLoaded.
 */
package app.callback2;

import app.resources.model.LedgerEntry;

import java.util.ArrayList;

public interface LedgerCallback {
    void onLoaded(ArrayList<LedgerEntry> ledgerEntries);
}
