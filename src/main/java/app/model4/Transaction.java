/*
 * Holds one money-transfer record as plain strings, which TransactionAdapter shows verbatim in a
 * list row, so amounts, fees and dates keep whatever format they were set in. Every field starts
 * as an empty string, so the adapter's concatenations and its case-insensitive status match work
 * on a fresh object; only passing null to a setter brings null back. Each field is public and also
 * has a getter and a setter.
 */
package app.model4;

public class Transaction {

    /**
     * Shown in the row and also sent as the transaction id in the refund request.
     */
    public String transactionId="";
    public String transactionDate="";
    public String customerName="";
    public String customerId="";
    public String recipientName="";
    public String recipientId="";
    public String bankIfsc="";
    public String groupName="";

    public String bankName="";
    public String accountNumber="";
    /**
     * fee and amount stay as text and nothing here parses them, so "10.50" and "10.5" are kept
     * exactly as given.
     */
    public String fee="";
    public String transferMode="";
    /**
     * Compared case-insensitively by the adapter to pick the text color, e.g. "success" and
     * "Success" both show dark green; a value matching no known status leaves the color unchanged.
     */
    public String status="";
    public String amount="";
    public String refNo="";
    public String branch="";
    public String remark="";


    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setUnusedLong(long unusedLong) {
    }

    public void setUnusedText(String unusedText) {
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }


    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankIfsc() {
        return bankIfsc;
    }

    public String getBranch() {
        return branch;
    }

    public String getBankName() {
        return bankName;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getTransferMode() {
        return transferMode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getFee() {
        return fee;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankIfsc(String bankIfsc) {
        this.bankIfsc = bankIfsc;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setUnusedNote(String unusedNote) {
    }

    public void setTransferMode(String transferMode) {
        this.transferMode = transferMode;
    }

}
