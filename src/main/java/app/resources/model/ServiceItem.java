/*
 * Bean for one operator or service, filled through setters after the no-arg constructor; getters
 * return each value as last set, null for unset Strings and 0 for the two int fields.
 */
package app.resources.model;

/**
 * Operator/service row (server service list and the operator table).
 */
public class ServiceItem {
    /**
     * serviceId and operatorId are separate Strings, so one service row can carry both without the
     * class linking or checking them.
     */
    private String serviceId;
    private String serviceName;
    private String smsCode;
    private String serviceType;
    private String operatorId;
    /**
     * serviceMode and serviceType are free-form Strings, with no allowed set of values enforced.
     */
    private String serviceMode;
    /**
     * plansLink is stored as given, with no check that it is well formed.
     */
    private String plansLink;
    /**
     * ubServices is an int with no range check, defaulting to 0 until setUbServices runs.
     */
    private int ubServices;
    private int imageRes;

    public ServiceItem() {
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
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

    public String getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode;
    }

    public String getPlansLink() {
        return plansLink;
    }

    public void setPlansLink(String plansLink) {
        this.plansLink = plansLink;
    }

    public int getUbServices() {
        return ubServices;
    }

    public void setUbServices(int ubServices) {
        this.ubServices = ubServices;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
