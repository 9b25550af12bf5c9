/*
 * Mutable bean for one child row of the topup and order lists, held in the item lists of
 * TopupGroup and TopupRequestItem. It is built with the no-argument constructor and filled field
 * by field through setters, and getters return what was stored. No conversion or validation
 * happens, so the string fields stay null until set, and the two int fields, file and receiptFlag,
 * read 0 until set.
 */
package app.resources.model;

/**
 * Child row of the topup/order lists.
 */
public class TopupItem {
    private String id;
    private String operator;
    private String operatorId;
    /**
     * Amount is kept as text exactly as given. Parse it before adding or comparing, because string
     * order differs from numeric order: "9" sorts after "10".
     */
    private String amount;
    /**
     * Date as text with no format enforced here. Sorting by this string only matches time order if
     * every value uses the same fixed-width format.
     */
    private String date;
    private String status;
    private String circle;
    private String balance;
    /**
     * A string keeps leading zeros that a numeric type would drop; "0042" stored as an int would
     * become 42.
     */
    private String referenceNo;
    /**
     * Mobile number as text; no length or digit check is made here.
     */
    private String mobileNo;
    private String state;
    private String customerName;
    private String statusText;
    /**
     * Status text and remark text are separate fields from status and remarks, and setting one
     * never changes the other.
     */
    private String remarkText;
    private String statusValue;
    private String receiptRef;
    /**
     * Because this is an int, an unset value reads 0, not null. setFile stores any int without a
     * range check.
     */
    private int file;
    private String txnId;
    private String receiptNo;
    private String accountNo;
    private String billAmount;
    private String orderId;
    private String remarks;
    private String payer;
    private String firmName;
    private String memberCode;
    private String bankName;
    private String paymentMode;
    private String wallet;
    /**
     * The discount as an amount and the discount as a percent are two separate stored strings.
     * Nothing here keeps them consistent, so a caller that changes one must also set the other.
     */
    private String discountAmount;
    private String discountPercent;
    /**
     * Also an int that reads 0 until setReceiptFlag is called, so a caller cannot tell an unset
     * flag from one set to 0.
     */
    private int receiptFlag;
    private String requestDetail;
    private String topup;
    private String orderAmount;
    private String orderDate;
    private String topupAmount;
    private String topupBy;
    private String transactionDate;
    private String transactionAmount;
    private String transactionBy;

    public TopupItem() {
    }

    /**
     * Every setter stores its argument without a copy or a check, so null clears a field and an
     * empty string is kept as empty.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setRemarkText(String remarkText) {
        this.remarkText = remarkText;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public void setReceiptRef(String receiptRef) {
        this.receiptRef = receiptRef;
    }

    public void setFile(int file) {
        this.file = file;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPayer() {
        return payer;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getWallet() {
        return wallet;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public int getReceiptFlag() {
        return receiptFlag;
    }

    public String getRequestDetail() {
        return requestDetail;
    }

    public String getTopup() {
        return topup;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getTopupAmount() {
        return topupAmount;
    }

    public String getTopupBy() {
        return topupBy;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionBy() {
        return transactionBy;
    }
    /**
     * Each of the setters that follow stores its argument as it is, null included, for reading
     * through the matching getters above.
     */
    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setReceiptFlag(int receiptFlag) {
        this.receiptFlag = receiptFlag;
    }

    public void setRequestDetail(String requestDetail) {
        this.requestDetail = requestDetail;
    }

    public void setTopup(String topup) {
        this.topup = topup;
    }

    // Getters of the values the report loaders set (TopupListLoader, TransactionRequest).

    public String getOperator() {
        return operator;
    }

    public String getBalance() {
        return balance;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getOperatorId() {
        return operatorId;
    }
}
