/*
 * Plain mutable holder for one transaction row; each field starts null, is filled through its
 * setter and comes back from its getter unchanged, with no parsing, formatting or validation.
 */
package app.dashboard.items;

/**
 * One AEPS transaction row for ReceiptAdapter: transaction id and date, customer number, amount,
 * status, bank reference number, bank code and Aadhaar number.
 */
public class ReceiptItem {
    /**
     * Every field is a String, so numeric values such as the amount and ids keep whatever text the
     * caller set, leading zeros included.
     */
    private String trnId;
    private String trnDate;
    private String customerNo;
    private String amount;
    private String status;
    private String bankRefNo;
    private String bankCode;
    /**
     * No masking is applied here; getAadhaarNo returns the number exactly as it was set, so any
     * masking has to happen where the value is set or shown.
     */
    private String aadhaarNo;

    public String getTrnId() {
        return trnId;
    }

    public void setTrnId(String trnId) {
        this.trnId = trnId;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBankRefNo() {
        return bankRefNo;
    }

    public void setBankRefNo(String bankRefNo) {
        this.bankRefNo = bankRefNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getAadhaarNo() {
        return aadhaarNo;
    }

    public void setAadhaarNo(String aadhaarNo) {
        this.aadhaarNo = aadhaarNo;
    }
}
