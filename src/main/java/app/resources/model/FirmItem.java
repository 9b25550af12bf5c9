/*
 * Built empty and filled by setters; getters hand back the stored Strings unchanged, null for any
 * field not yet set.
 */
package app.resources.model;

/**
 * Firm row of the local firm table, used by the firm autocomplete lists.
 */
public class FirmItem {
    private String firmName;
    private String mobileNumber;
    private String memberCode;
    /**
     * Balance is held as text, so no numeric format or sign is enforced when it is set.
     */
    private String balance;

    public FirmItem() {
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

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
