/*
 * Callback handed a list of OperatorRecord objects through onOperatorsLoaded.
 */
package app.payment.callback;

import java.util.ArrayList;

import app.payment.model.OperatorRecord;

public interface OperatorsLoadListener {

    void onOperatorsLoaded(ArrayList<OperatorRecord> elements);

}
