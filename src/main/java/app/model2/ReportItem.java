/*
 * Mutable row of ten text fields, each starting as "" so a row whose fields were never set reads
 * as empty text. The getters and setters only read and write their own field, which lets
 * subclasses rename them after the server's keys.
 */
package app.model2;

/**
 * One row of the NP wallet or fund-settlement report, as shown by WalletReportAdapter and
 * SettlementReportAdapter. The report screens fill it through the server-named subclasses
 * (app.payments.model.WalletTransaction, SettlementRow) and hand the list on in AppConfig.settlements.
 */
public class ReportItem {
    /**
     * The setters keep whatever they are given, null included, so the "" start value holds only
     * until the first set.
     */
    private String id = "";
    private String date = "";
    private String amount = "";
    private String accountNo = "";
    private String status = "";
    /**
     * SettlementRow fills this from BRNO through setBrNo.
     */
    private String bankRefNo = "";
    private String transMode = "";
    private String ifsc = "";
    /**
     * SettlementRow fills this from CHG through setChg.
     */
    private String charge = "";
    /**
     * Holds the row's status text, filled by SettlementRow.setStatusMsg from STATUSMSG.
     */
    private String message = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBankRefNo() {
        return bankRefNo;
    }

    public void setBankRefNo(String bankRefNo) {
        this.bankRefNo = bankRefNo;
    }

    public String getTransMode() {
        return transMode;
    }

    public void setTransMode(String transMode) {
        this.transMode = transMode;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
