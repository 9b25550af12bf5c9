/*
 * Declares callbacks for one added beneficiary and for a loaded beneficiary list with its result,
 * status code and description.
 */
package dmr.callbacks;

import app.resources.model.Beneficiary;

import java.util.ArrayList;

public interface BeneficiaryCallback {
    void onBeneficiaryAdded(Beneficiary recipient);

    void onBeneficiaryListLoaded(String RESULT, int STCODE, String STDESC, ArrayList<Beneficiary> beneficiaries);
}
