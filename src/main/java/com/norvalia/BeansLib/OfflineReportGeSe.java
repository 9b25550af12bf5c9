/*
 * Plain data holder whose six fields are all Strings, stored exactly as given with no parsing or
 * checks; each stays null until its setter is called.
 */
package com.norvalia.BeansLib;

/**
 * One row of the offline/utility services report (GetOfflineTransactionReport): transaction id and
 * date, customer mobile, amount, status text and service name.
 */
public class OfflineReportGeSe {
    private String transactionId;
    private String transactionDate;
    private String customerMobile;
    /**
     * Kept as text rather than a number, so any formatting of the amount is preserved and nothing
     * here checks that it is numeric.
     */
    private String amount;
    private String statusText;
    private String serviceName;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
