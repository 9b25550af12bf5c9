package app.model2;

/**
 * One fund-settlement row of the NPWA_AEPSFundSettlementRep reply (STLID, TRNDATE, ACNO, AMT, BKNM,
 * STATUS, STATUSMSG, TRNMODE, CHG, IFSC, BRNO), named after the reply's keys. The values land in
 * the ReportItem fields that SettlementReportAdapter shows; the bank name is kept here only.
 */
public class SettlementRow extends ReportItem {
    /**
     * The only value not kept in ReportItem, so adapters that read ReportItem never see it.
     */
    private String bankName = "";

    /**
     * The reply-named accessors are aliases. Setting StlId and Id writes the same field.
     */
    public String getStlId() {
        return getId();
    }

    public void setStlId(String stlId) {
        setId(stlId);
    }

    public String getTrnDate() {
        return getDate();
    }

    public void setTrnDate(String trnDate) {
        setDate(trnDate);
    }

    public String getAcNo() {
        return getAccountNo();
    }

    public void setAcNo(String acNo) {
        setAccountNo(acNo);
    }

    public String getAmt() {
        return getAmount();
    }

    public void setAmt(String amt) {
        setAmount(amt);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * STATUSMSG goes to message, not status. Status is set through the inherited setStatus.
     */
    public String getStatusMsg() {
        return getMessage();
    }

    public void setStatusMsg(String statusMsg) {
        setMessage(statusMsg);
    }

    public String getTrnMode() {
        return getTransMode();
    }

    public void setTrnMode(String trnMode) {
        setTransMode(trnMode);
    }

    public String getChg() {
        return getCharge();
    }

    public void setChg(String chg) {
        setCharge(chg);
    }

    /**
     * BRNO is stored as the bank reference number.
     */
    public String getBrNo() {
        return getBankRefNo();
    }

    public void setBrNo(String brNo) {
        setBankRefNo(brNo);
    }
}
