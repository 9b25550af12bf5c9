package app.resources.model;

/**
 * Money-transfer recipient as built by the beneficiary fragments (same fields as Beneficiary).
 */
public class RecipientItem {
    private String recipientNo;
    private String recipientId;
    private String recipientName;
    private String bankName;
    private String accountNumber;
    private String ifscCode;
    private int accountStatus;

    public RecipientItem() {
    }

    public void setRecipientNo(String recipientNo) {
        this.recipientNo = recipientNo;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }
}
