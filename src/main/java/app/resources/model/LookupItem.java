/*
 * One bean serves both bank entries and member account entries: it is created empty and filled
 * through setters, so fields that do not apply to an entry stay null, or zero for bankId.
 */
package app.resources.model;

/**
 * Bank or member bank account entry of the self bank screens.
 */
public class LookupItem {
    /**
     * Unlike the other fields, bankId is a long rather than a String, and it defaults to 0 until
     * setBankId runs.
     */
    private long bankId;
    private String bankName;
    private String branchName;
    private String accountNumber;
    private String accountHolderName;
    private String ifscCode;
    /**
     * accountType is a String, with no fixed set of values checked.
     */
    private String accountType;

    public LookupItem() {
    }

    public long getBankId() {
        return bankId;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
