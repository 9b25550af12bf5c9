/*
 * Mutable bean for one child member, filled through setters after the no-arg constructor; each
 * getter returns the stored String unchanged, or null when its setter was not called.
 */
package app.resources.model;

/**
 * Child member row (GetMemberList / member table).
 */
public class MemberItem {
    private String memberId;
    private String memberCode;
    private String memberName;
    private String firmName;
    private String mobileNumber;
    /**
     * commission, balance and dmrBalance are all Strings, so no numeric format, sign or rounding
     * is enforced, and callers must parse them before comparing or summing.
     */
    private String commission;
    private String balance;
    /**
     * dmrBalance is kept apart from balance, so the two can be set and shown independently;
     * neither is derived from the other.
     */
    private String dmrBalance;

    public MemberItem() {
    }

    public String getMemberId() {
        return memberId;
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

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDmrBalance() {
        return dmrBalance;
    }

    public void setDmrBalance(String dmrBalance) {
        this.dmrBalance = dmrBalance;
    }
}
