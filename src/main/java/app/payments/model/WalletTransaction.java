package app.payments.model;

import app.model2.ReportItem;

/**
 * One e-wallet transaction of the NPWA_EPPWTransactionRep reply (TRNID, TRNDATE, CMOBNO, AMT, BRNO,
 * STATUS, STATUSMSG), named after the reply's keys. The values land in the ReportItem fields that
 * WalletReportAdapter shows: the customer mobile in the account column, the bank reference in
 * bankRefNo.
 */
public class WalletTransaction extends ReportItem {

    public String getTrnId() {
        return getId();
    }

    public void setTrnId(String trnId) {
        setId(trnId);
    }

    public String getTrnDate() {
        return getDate();
    }

    public void setTrnDate(String trnDate) {
        setDate(trnDate);
    }

    /**
     * The customer mobile is stored as the account number, so it shows wherever ReportItem's
     * account value is shown.
     */
    public String getCmobNo() {
        return getAccountNo();
    }

    public void setCmobNo(String cmobNo) {
        setAccountNo(cmobNo);
    }

    /**
     * BRNO is stored as the bank reference, so getBankRefNo and this getter always return the same
     * value.
     */
    public String getBranchNo() {
        return getBankRefNo();
    }

    public void setBranchNo(String branchNo) {
        setBankRefNo(branchNo);
    }

    public String getStatusMsg() {
        return getMessage();
    }

    public void setStatusMsg(String statusMsg) {
        setMessage(statusMsg);
    }
}
