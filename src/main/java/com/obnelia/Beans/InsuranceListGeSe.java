/*
 * Holds one insurance report row as fifteen string fields and carries it through an Android
 * Parcel. The Parcel constructor and writeToParcel handle the same fields in the same fixed order,
 * and CREATOR ties that constructor to the framework. Amounts, the person count and the date are
 * all kept as plain strings, so any caller that computes with them must parse them first.
 */
package com.obnelia.Beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One insurance policy transaction of the insurance report (GetInsuranceReport row). Parcelable,
 * because InsuranceReport hands the list to InsuranceReceievList as an intent extra.
 */
public class InsuranceListGeSe implements Parcelable {
    /**
     * Every field is a String, including the amounts and the count, and no setter checks its
     * value; a field that was never set stays null and is written to and read from the Parcel as
     * null.
     */
    private String refNo;
    private String pwRefNo;
    private String policyNo;
    private String insurer;
    private String customerName;
    private String customerMobile;
    private String tradeStatus;
    private String remarks;
    private String transactionDate;
    private String numberOfPersons;
    private String amount;
    private String rtdrAmount;
    private String rtdnAmount;
    private String rttdsAmount;
    private String transactionId;

    /**
     * Lets callers build a row empty and then fill it field by field through the setters.
     */
    public InsuranceListGeSe() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field has to go into
     * both methods at the same position, or every later field is read into the wrong slot.
     */
    protected InsuranceListGeSe(Parcel in) {
        refNo = in.readString();
        pwRefNo = in.readString();
        policyNo = in.readString();
        insurer = in.readString();
        customerName = in.readString();
        customerMobile = in.readString();
        tradeStatus = in.readString();
        remarks = in.readString();
        transactionDate = in.readString();
        numberOfPersons = in.readString();
        amount = in.readString();
        rtdrAmount = in.readString();
        rtdnAmount = in.readString();
        rttdsAmount = in.readString();
        transactionId = in.readString();
    }

    /**
     * The framework looks up this static field by its name to rebuild rows, and arrays of rows,
     * from a Parcel.
     */
    public static final Creator<InsuranceListGeSe> CREATOR = new Creator<InsuranceListGeSe>() {
        @Override
        public InsuranceListGeSe createFromParcel(Parcel in) {
            return new InsuranceListGeSe(in);
        }

        @Override
        public InsuranceListGeSe[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new InsuranceListGeSe[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the row holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor.
        dest.writeString(refNo);
        dest.writeString(pwRefNo);
        dest.writeString(policyNo);
        dest.writeString(insurer);
        dest.writeString(customerName);
        dest.writeString(customerMobile);
        dest.writeString(tradeStatus);
        dest.writeString(remarks);
        dest.writeString(transactionDate);
        dest.writeString(numberOfPersons);
        dest.writeString(amount);
        dest.writeString(rtdrAmount);
        dest.writeString(rtdnAmount);
        dest.writeString(rttdsAmount);
        dest.writeString(transactionId);
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getPwRefNo() {
        return pwRefNo;
    }

    public void setPwRefNo(String pwRefNo) {
        this.pwRefNo = pwRefNo;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getInsurer() {
        return insurer;
    }

    public void setInsurer(String insurer) {
        this.insurer = insurer;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getNumberOfPersons() {
        return numberOfPersons;
    }

    public void setNumberOfPersons(String numberOfPersons) {
        this.numberOfPersons = numberOfPersons;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRtdrAmount() {
        return rtdrAmount;
    }

    public void setRtdrAmount(String rtdrAmount) {
        this.rtdrAmount = rtdrAmount;
    }

    public String getRtdnAmount() {
        return rtdnAmount;
    }

    public void setRtdnAmount(String rtdnAmount) {
        this.rtdnAmount = rtdnAmount;
    }

    public String getRttdsAmount() {
        return rttdsAmount;
    }

    public void setRttdsAmount(String rttdsAmount) {
        this.rttdsAmount = rttdsAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
