/*
 * Plain holder for one money-transfer row as TransactionAdapter shows it: ids, date, customer and
 * recipient, amount, fee, bank details, status, remark and reference number. Every value is a
 * string, so amount and fee are shown exactly as stored, with no number formatting.
 */
package app.model3;

public class TransferRecord {

    public String transactionId;
    public String transferMode;
    public String transactionDate;
    public String recipientId;
    public String customerMobile;
    public String amount;
    public String customerId;
    public String customerName;
    public String recipientName;
    public String ifsc;
    public String status;
    public String transferFee;
    public String transactionId2;
    public String bankName;
    public String bankAcMode;
    public String remark;
    public String bankAcNo;
    public String refNo;

    /**
     * Every field except transactionId2 starts as "". That lets TransactionAdapter call
     * getStatus().equalsIgnoreCase and join names and ids without null checks, but a setter given
     * null removes that guarantee. transactionId2 starts null and has no accessor.
     */
    public TransferRecord(){
        this.transactionId = "";
        this.transactionDate = "";
        this.customerName = "";
        this.customerId = "";
        this.recipientName = "";
        this.recipientId = "";
        this.customerMobile = "";
        this.bankName = "";
        this.transferMode = "";
        this.bankAcMode = "";
        this.ifsc = "";
        this.transferFee = "";
        this.bankAcNo = "";
        this.status = "";
        this.amount = "";
        this.refNo = "";
        this.remark = "";
    }

    public void setCustomerId(String customerId){
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName){
        this.customerName = customerName;
    }

    public void setRecipientId(String recipientId){
        this.recipientId = recipientId;
    }

    public void setRecipientName(String recipientName){
        this.recipientName = recipientName;
    }

    /**
     * These accept a value and store nothing, leaving every field unchanged.
     */
    public void ignoreLongValue(long value){}
    public void ignoreText(String value){}

    /**
     * TransactionAdapter compares this case-insensitively to pick the status colour, e.g. "Failed"
     * shows red and "Hold" shows yellow.
     */
    public void setStatus(String status){
        this.status = status;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }

    public void setTransactionDate(String transactionDate){
        this.transactionDate = transactionDate;
    }

    public void setTransferFee(String transferFee){
        this.transferFee = transferFee;
    }

    /**
     * This id is what a refund tap sends to the server in TransactionAdapter.refund.
     */
    public void setTransactionId(String transactionId){
        this.transactionId = transactionId;
    }



    public String getIfsc(){
        return ifsc;
    }

    public String getAmount(){
        return amount;
    }

    public String getTransferMode(){
        return transferMode;
    }

    public String getBankName(){
        return bankName;
    }

    public String getBankAcMode(){
        return bankAcMode;
    }

    public String getRefNo(){
        return refNo;
    }

    public String getCustomerMobile(){
        return customerMobile;
    }

    public String getBankAcNo(){
        return bankAcNo;
    }

    public String getCustomerId(){
        return customerId;
    }

    public String getCustomerName(){
        return customerName;
    }

    public String getRecipientId(){
        return recipientId;
    }

    public String getRecipientName(){
        return recipientName;
    }

    public String getStatus(){
        return status;
    }

    public String getRemark(){
        return remark;
    }

    public String getTransactionDate(){
        return transactionDate;
    }

    public String getTransferFee(){
        return transferFee;
    }

    public String getTransactionId(){
        return transactionId;
    }

    public void setIfsc(String ifsc){
        this.ifsc = ifsc;
    }

    public void setAmount(String amount){
        this.amount = amount;
    }

    public void setTransferMode(String transferMode){
        this.transferMode = transferMode;
    }

    public void setBankName(String bankName){
        this.bankName = bankName;
    }

    /**
     * Shown first in the adapter's bank line, joined with the IFSC and the account number.
     */
    public void setBankAcMode(String bankAcMode){
        this.bankAcMode = bankAcMode;
    }

    public void setRefNo(String refNo){
        this.refNo = refNo;
    }

    public void setCustomerMobile(String customerMobile){
        this.customerMobile = customerMobile;
    }

    /**
     * Like ignoreText, it takes a value and changes no field.
     */
    public void ignoreNote(String note){}

    public void setBankAcNo(String bankAcNo){
        this.bankAcNo = bankAcNo;
    }


}
