/*
 * Mutable row of the transaction report, created empty and filled through setters; getters return
 * each value as last set. Every field except imageResId is a String, so dates, amounts and
 * discounts are not parsed, rounded or validated, and an unset field reads as null, or 0 for
 * imageResId.
 */
package app.resources.model;

/**
 * Transaction report row (GetTransactionReport).
 */
public class ReportItem {
    /**
     * transactionNo is stored as given; nothing here enforces uniqueness across report rows.
     */
    private String transactionNo;
    /**
     * transactionDate and reportDate are separate Strings, so they can hold different dates and
     * are not compared or converted.
     */
    private String transactionDate;
    private String mobileNo;
    private String amount;
    private String status;
    /**
     * operatorId and operatorCode are kept independently; neither is looked up or derived from the
     * other.
     */
    private String operatorId;
    private String operatorCode;
    private int imageResId;
    /**
     * discount and discountPercent are not linked: for an amount of "100" with discountPercent
     * "3", discount holds "3" only if the caller sets it, since nothing here computes it.
     */
    private String discount;
    private String discountPercent;
    private String serviceType;
    private String serviceName;
    private String serviceId;
    private String reportDate;
    /**
     * bttd, bamt and bno are stored as given through their setters, with no format check.
     */
    private String bttd;
    private String bamt;
    private String bno;
    /**
     * imageCode is a String kept apart from the int imageResId; neither is resolved from the
     * other.
     */
    private String imageCode;

    public ReportItem() {
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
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

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public void setBttd(String bttd) {
        this.bttd = bttd;
    }

    public void setBamt(String bamt) {
        this.bamt = bamt;
    }

    public void setBno(String bno) {
        this.bno = bno;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
