/*
 * Plain bean for one recipient, created with the no-arg constructor and filled by setters; each
 * getter returns the last value set, with Strings null and accountStatus zero by default.
 */
package app.resources.model;

/**
 * Money-transfer recipient (server RNO/RID/RNM/RMNO/RBNM/RIFSC/RACNO/ASTATUS).
 */
public class Beneficiary {
    /**
     * recipientNo and recipientId are separate String fields, so the class neither ties one to the
     * other nor checks that either is set.
     */
    private String recipientNo;
    private String recipientId;
    private String recipientName;
    private String recipientMobile;
    private String bankName;
    /**
     * Kept as a String with no format or length check; any validation of the IFSC or the account
     * number has to happen before the setter is called.
     */
    private String ifscCode;
    private String accountNumber;
    /**
     * Stored as an int through setAccountStatus, with no range of values enforced.
     */
    private int accountStatus;

    public Beneficiary() {
    }

    public String getRecipientNo() {
        return recipientNo;
    }

    public void setRecipientNo(String recipientNo) {
        this.recipientNo = recipientNo;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientMobile() {
        return recipientMobile;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }
}
