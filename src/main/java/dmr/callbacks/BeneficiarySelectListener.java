/*
 * Receives the five fields BeneficiaryAdapter passes when a row's add button is clicked.
 */
package dmr.callbacks;

public interface BeneficiarySelectListener {
    void onSelect(String bankName, String beneficiaryMobile, String accountNumber, String beneficiaryName, String ifscCode);
}
