/*
 * Mutable holder for one operator or bill row: names, ids, amount, status, location, contact
 * details and remarks, all as public strings, plus an int code and a note. Every string field
 * except legacyNote has a matching getter and setter, and values may also be written straight to
 * the public fields. setPosition and setDescription accept an argument but store nothing.
 */
package app.payment.model;

public class OperatorRecord {

    /**
     * These three fields have no initializer and start null, so their getters can return null
     * before a setter runs; every other String field starts as the empty string.
     */
    public String operatorName;
    public String operatorId;
    public String serviceType;
    /**
     * The amount is text, not a number; nothing here parses or checks it, so any string, including
     * an empty one, is accepted.
     */
    public String amount="";
    public String status="";
    public String state="";
    public String bankCode="";
    public String mobileNo="";
    public String billNo="";
    public String ownerName="";
    public String validity="";
    public String city="";
    public String district="";
    public String address="";
    public String pincode="";
    public String remarks="";
    public String email="";
    /** STC (numeric status code) and BNO of a transfer report row; nothing reads them back. */
    public int legacyCode;
    public String legacyNote="";

    /**
     * Setters assign the argument directly with no checks; passing null replaces the empty
     * default, after which the matching getter returns null.
     */
    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setPosition(int position) {
        // the value is not kept
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getAmount() {
        return amount;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getState() {
        return state;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getValidity() {
        return validity;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getPincode() {
        return pincode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setDescription(String description) {
        // the value is not kept
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * legacyCode is an int, so a record that never had it set reads as 0 rather than empty.
     */
    public void setLegacyCode(int legacyCode) {
        this.legacyCode = legacyCode;
    }

    public void setLegacyNote(String legacyNote) {
        this.legacyNote = legacyNote;
    }
}
