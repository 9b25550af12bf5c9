/*
 * Row bean for one recharge: an empty instance is filled through setters, and getters return each
 * field as last set, null for Strings and 0 for imageResId when unset. Amounts and the two
 * discount values are Strings, so nothing here does arithmetic or checks that discountAmount
 * matches discountPercent applied to amount.
 */
package app.resources.model;

/**
 * Last recharge row shown by the recharge transaction list.
 */
public class RechargeRecord {
    private String transactionNo;
    private String date;
    private String serviceName;
    private String mobileNo;
    private String amount;
    private String status;
    /**
     * logoName is a String name while imageResId is an int that defaults to 0; the two are set
     * independently, and neither is computed from the other.
     */
    private String logoName;
    private String serviceType;
    /**
     * operatorId and serviceId are separate Strings; the class does not check that they refer to
     * the same service.
     */
    private String operatorId;
    private String serviceId;
    private int imageResId;
    /**
     * The two discount values are not linked: a 2 percent discount on an amount of 100 needs
     * discountAmount "2" set by the caller, because nothing here computes it.
     */
    private String discountPercent;
    private String discountAmount;

    public RechargeRecord() {
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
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

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }
}
