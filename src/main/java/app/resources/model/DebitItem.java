/*
 * Mutable row bean: an empty instance is filled through setters, and each getter simply returns
 * the stored field, which is null until its setter runs.
 */
package app.resources.model;

/**
 * Member debit entry shown in the debit list.
 */
public class DebitItem {
    private String debitId;
    /**
     * amount and debitDate are Strings, so this class does no numeric parsing, rounding or date
     * checking; callers that sort or sum must convert them first.
     */
    private String amount;
    private String debitDate;
    private String firmName;
    private String memberCode;
    private String reason;

    public DebitItem() {
    }

    public String getDebitId() {
        return debitId;
    }

    public void setDebitId(String debitId) {
        this.debitId = debitId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDebitDate() {
        return debitDate;
    }

    public void setDebitDate(String debitDate) {
        this.debitDate = debitDate;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
