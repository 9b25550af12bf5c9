/*
 * Callbacks for a transfer screen: operator choice, loaded sender and beneficiary data, and tab
 * changes.
 */
package g.r.b.callbacks;

import app.resources.model.Beneficiary;

import java.util.ArrayList;

public interface TransferListener {
    void onOperatorSelected(Beneficiary operator);
    void onDataLoaded(String operatorName, int operatorId,String senderMobile , ArrayList<Beneficiary> beneficiaries);
    void onTabSelected(int position);
}
