/*
 * Mutable bean for one row of the money-transfer, AePS and scan-pay reports, built with the
 * no-argument constructor and filled through setters. Most getters return the stored field as it
 * is, and the few that map a value instead are noted on each. Nothing is parsed or validated, so
 * amounts, fees and dates stay text, and unset string fields read null.
 */
package app.resources.model;

/**
 * Money-transfer / AePS / scan-pay report row.
 */
public class TransactionItem {
    private String transactionId;
    /**
     * Transaction date as text, with no format enforced here.
     */
    private String transactionDate;
    private String accountNo;
    /**
     * Amount is kept as text. Compare numerically only after parsing, because as strings "100"
     * sorts before "99".
     */
    private String amount;
    private String bankName;
    private String status;
    private String remarks;
    private String trnFee;
    /**
     * Holds the CH value. getCharge and getTransferType both read this one field, so setting the
     * charge also changes the reported transfer type.
     */
    private String charge;
    /**
     * The UTR and the other reference ids stay strings, so leading zeros and long digit runs keep
     * their exact form. An int overflows past 10 digits and a long past 19.
     */
    private String utr;
    private String recipientName;
    private String customerName;
    private String customerMobile;
    /**
     * Status, status code and status text are three independent fields; none of them is derived
     * from another here.
     */
    private String statusCode;
    /**
     * A primitive long, so it reads 0 until setRno is called and can never be null, unlike the
     * string fields.
     */
    private long rno;
    /**
     * Raw value behind getBtid; it stays null when no setter call supplied it.
     */
    private String btid;
    private String butr;
    private String bamt;
    private String bno;
    private String trnNo;
    private String cmn;
    private String rrn;
    private String udf1;
    private String udf2;
    private String udf4;
    private String dp;
    private String dr;
    private String statusText;
    private String trnType;
    /**
     * Action date and action remarks are stored apart from the transaction date and remarks, so
     * setting one pair never touches the other.
     */
    private String actionDate;
    private String actionRemarks;
    /**
     * Discount percent and discount in rupees are separate strings; neither is computed from the
     * other, so a caller that updates one must set both.
     */
    private String discPer;
    private String discRs;
    private String mode;
    private String senderName;
    private String senderMobile;
    private String recipientMobile;
    private String bankAcMode;
    private String refNo;

    public TransactionItem() {
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTrnFee() {
        return trnFee;
    }

    public void setTrnFee(String trnFee) {
        this.trnFee = trnFee;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getUtr() {
        return utr;
    }

    public void setUtr(String utr) {
        this.utr = utr;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    /**
     * Setters keep each argument as given. Passing null clears the field, and its getter then
     * returns null, except getBtid.
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Accepts any long, negative values included; no range check is made.
     */
    public void setRno(long rno) {
        this.rno = rno;
    }

    public void setBtid(String btid) {
        this.btid = btid;
    }

    public void setButr(String butr) {
        this.butr = butr;
    }

    public void setBamt(String bamt) {
        this.bamt = bamt;
    }

    public void setBno(String bno) {
        this.bno = bno;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    /** The bank transaction id (BTID); "" when the row had none, since the key is optional. */
    public String getBtid() {
        // An empty result means the BTID was either absent or empty; callers cannot tell the two
        // apart.
        return btid == null ? "" : btid;
    }

    public String getButr() {
        return butr;
    }

    public String getBamt() {
        return bamt;
    }

    public void setTrnNo(String trnNo) {
        this.trnNo = trnNo;
    }

    public void setCmn(String cmn) {
        this.cmn = cmn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public void setDr(String dr) {
        this.dr = dr;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getTrnNo() {
        return trnNo;
    }

    public String getCmn() {
        return cmn;
    }

    public String getRrn() {
        return rrn;
    }

    public String getDp() {
        return dp;
    }

    public String getDr() {
        return dr;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getTrnType() {
        return trnType;
    }

    public String getActionDate() {
        return actionDate;
    }

    public String getActionRemarks() {
        return actionRemarks;
    }

    public String getDiscPer() {
        return discPer;
    }

    public String getDiscRs() {
        return discRs;
    }

    public String getMode() {
        return mode;
    }

    public void setTrnType(String trnType) {
        this.trnType = trnType;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public void setActionRemarks(String actionRemarks) {
        this.actionRemarks = actionRemarks;
    }

    public void setDiscPer(String discPer) {
        this.discPer = discPer;
    }

    public void setDiscRs(String discRs) {
        this.discRs = discRs;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public String getRecipientMobile() {
        return recipientMobile;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    /** OTP resend time of a refund row; no reply carries it, so it is always 0. */
    public long getOtpResendTime() {
        return 0;
    }

    public String getBankAcMode() {
        return bankAcMode;
    }

    /** The transfer mode (IMPS/NEFT) that the reply gives under CH and is kept as the charge. */
    public String getTransferType() {
        return charge;
    }

    public String getRefNo() {
        return refNo;
    }
}
