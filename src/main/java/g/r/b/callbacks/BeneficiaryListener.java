/*
 * Callback that receives the bank, mobile, account, name and IFSC of a chosen beneficiary.
 */
package g.r.b.callbacks;

public interface BeneficiaryListener {
    void onBeneficiarySelected(String bankName, String beneficiaryNo, String accountNo, String beneficiaryName, String ifscCode);
}
