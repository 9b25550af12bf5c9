package app.listener;

import app.model3.RecipientSummary;

import java.util.ArrayList;

/**
 * Implemented by the CF money-transfer screens and called by their beneficiary list adapter
 * (app.adapter4.BeneficiaryAdapter2): a beneficiary picked for sending, the list after a change,
 * and the reply to a beneficiary delete.
 */
public interface BeneficiaryListener {

    /**
     * Called with the beneficiary picked for sending money.
     */
    void onBeneficiarySelected(RecipientSummary beneficiary);

    /**
     * Called with the beneficiary list after a change to it.
     */
    void onBeneficiariesUpdated(ArrayList<RecipientSummary> beneficiaries);

    /**
     * The reply to a beneficiary delete: the recipient number, 1 when an OTP must be entered
     * (otp then holds any OTP the server sent), and the beneficiaries left otherwise.
     */
    void onBankListLoaded(String recipientNo, int otpRequired, String otp, ArrayList<RecipientSummary> beneficiaries);
}
