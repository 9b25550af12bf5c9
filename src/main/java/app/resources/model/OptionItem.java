/*
 * Bean for one settlement account, filled through setters after the no-arg constructor; each
 * getter returns the stored value, null for unset Strings and 0 for accountId.
 */
package app.resources.model;

/**
 * AePS settlement bank account entry.
 */
public class OptionItem {
    /**
     * accountId is an int while recipientId is a String, so the two identifiers are kept
     * separately and neither is derived from the other.
     */
    private int accountId;
    private String recipientId;
    private String bankName;
    private String accountName;
    private String accountNo;
    /**
     * ifscCode and accountNo are stored as given, with no format or length check.
     */
    private String ifscCode;

    public OptionItem() {
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }
}
