/*
 * Holds one member's outstanding figures as filled in through setters; every figure is a String,
 * so the class does no arithmetic and does not check that the outstanding value agrees with
 * refill, received and debit.
 */
package app.resources.model;

/**
 * Member outstanding row (GetMemberOutstanding): refill, received, debit, outstanding and balance.
 */
public class FirmSummary {
    private String memberId;
    private String memberCode;
    private String firmName;
    /**
     * The five amount fields are independent Strings; a null in any of them means its setter was
     * not called, and parsing them to numbers is left to the caller.
     */
    private String refillValue;
    private String receivedValue;
    private String debitValue;
    private String outstandingValue;
    /**
     * balance is stored separately from outstandingValue, so the two can differ, and neither is
     * computed from the other.
     */
    private String balance;

    public FirmSummary() {
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getRefillValue() {
        return refillValue;
    }

    public void setRefillValue(String refillValue) {
        this.refillValue = refillValue;
    }

    public String getReceivedValue() {
        return receivedValue;
    }

    public void setReceivedValue(String receivedValue) {
        this.receivedValue = receivedValue;
    }

    public String getDebitValue() {
        return debitValue;
    }

    public void setDebitValue(String debitValue) {
        this.debitValue = debitValue;
    }

    public String getOutstandingValue() {
        return outstandingValue;
    }

    public void setOutstandingValue(String outstandingValue) {
        this.outstandingValue = outstandingValue;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
