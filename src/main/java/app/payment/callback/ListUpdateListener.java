/*
 * Receives an updated list of SessionStore rows plus the termCompleted flag.
 */
package app.payment.callback;

import java.util.ArrayList;

import app.payment.model.SessionStore;

public interface ListUpdateListener {

    void onListUpdated(ArrayList<SessionStore> elements, boolean termCompleted);

}
