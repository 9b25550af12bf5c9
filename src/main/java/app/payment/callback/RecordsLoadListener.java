/*
 * Callback handed a list of SessionStore rows through onRecordsLoaded.
 */
package app.payment.callback;

import java.util.ArrayList;

import app.payment.model.SessionStore;

public interface RecordsLoadListener {

    void onRecordsLoaded(ArrayList<SessionStore> items);

}
