/*
 * Mutable bean for one group row of a topup or order list, built with the no-argument constructor,
 * filled by setters and given its TopupItem children through setItems. Every field starts as null.
 * Getters return the stored value with no defaulting, parsing or validation, so amounts and dates
 * stay text.
 */
package app.resources.model;

import java.util.ArrayList;

/**
 * Group row of the topup/order lists, holding its TopupItem children.
 */
public class TopupGroup {
    private String id;
    private String operator;
    private String status;
    private String txnId;
    private String receiptNo;
    private String customerName;
    private String remarks;
    /**
     * Bill amount is kept as text, so a reader must parse it before doing any arithmetic.
     */
    private String billAmount;
    private String firmName;
    /**
     * Kept as the text it was given; no date parsing or format check happens here.
     */
    private String date;
    private String paymentType;
    private String totalAmount;
    private String creditAmount;
    private String amount;
    /**
     * Children of this group. setItems stores the caller's list itself, so later changes to that
     * list, or to the list getItems returns, show up here. It is null until setItems is called.
     */
    private ArrayList<TopupItem> items;

    public TopupGroup() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getDate() {
        return date;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getAmount() {
        return amount;
    }

    public ArrayList<TopupItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TopupItem> items) {
        this.items = items;
    }

    // Getters of the values the report loaders set (TopupListLoader, TransactionRequest).

    public String getId() {
        return id;
    }

    public String getOperator() {
        return operator;
    }

    public String getStatus() {
        return status;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getBillAmount() {
        return billAmount;
    }
}
