/*
 * Mutable bean created empty and filled through setters; amount is a String, and getters return
 * null for any field not yet set.
 */
package app.resources.model;

/**
 * Last recharge row (SERNAME/CUSTNO/AMT/STATUS/SERTYPE).
 */
public class ListItem {
    /**
     * serviceName and serviceType are kept apart, so a row can name the service and its kind
     * independently.
     */
    private String serviceName;
    private String customerNo;
    private String amount;
    /**
     * status is free text, with no fixed set of values enforced.
     */
    private String status;
    private String serviceType;

    public ListItem() {
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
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

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
