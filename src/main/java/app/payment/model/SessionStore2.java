package app.payment.model;

/**
 * Process-wide session of the current money-transfer (EKO "DMT1") sender. EkoLoginRequest fills it
 * from the EKO_CustomerLogin reply (LOGID, CNO, CMNO, CNM, CST, CSTD, REMAINING, CURR, RVC, USED);
 * the registration screen sets name and mobile before enrolling; transfers update the limits. The
 * number typed on the entry screens is kept apart in mobileNumber and is what the login and KYC
 * requests send as CM. Every value starts as "" so callers can compare and trim without null checks.
 */
public class SessionStore2 {

    /** Sender number as typed on EkoMTHome, DMT2MTHome or the KYC screen. */
    public static String mobileNumber = "";

    /**
     * LOGID from the login reply. Like every field here it is static, so one value is shared by
     * all screens and stays until something overwrites it.
     */
    public static String logId = "";
    /**
     * Has no getter, so it is read through the public field.
     */
    public static String customerNo = "";
    /**
     * Kept apart from mobileNumber, which holds the number typed on the entry screens rather than
     * the one the reply returned.
     */
    public static String customerMobile = "";
    public static String customerName = "";
    /** CST (customer state); the screens treat "1" as "customer OTP not yet confirmed". */
    public static String status = "";
    /**
     * Has no getter, so it is read through the public field.
     */
    public static String customerStatusDetail = "";
    /** REMAINING: limit the sender has left. */
    public static String limit = "";
    /** USED: part of the limit already used. */
    public static String bcLimit = "";
    public static String currency = "";
    /** RVC: charge for verifying a recipient account. */
    public static String verifyCharge = "";

    public static String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * Passing null here breaks the "" default that callers rely on to skip null checks; the same
     * holds for every setter in this class.
     */
    public static void setMobileNumber(String mobileNumber) {
        SessionStore2.mobileNumber = mobileNumber;
    }

    public static String getLogId() {
        return logId;
    }

    public static void setLogId(String logId) {
        SessionStore2.logId = logId;
    }

    public static void setCustomerNo(String customerNo) {
        SessionStore2.customerNo = customerNo;
    }

    public static String getCustomerMobile() {
        return customerMobile;
    }

    public static void setCustomerMobile(String customerMobile) {
        SessionStore2.customerMobile = customerMobile;
    }

    public static String getCustomerName() {
        return customerName;
    }

    public static void setCustomerName(String customerName) {
        SessionStore2.customerName = customerName;
    }

    public static String getStatus() {
        return status;
    }

    public static void setStatus(String status) {
        SessionStore2.status = status;
    }

    public static void setCustomerStatusDetail(String customerStatusDetail) {
        SessionStore2.customerStatusDetail = customerStatusDetail;
    }

    public static String getLimit() {
        return limit;
    }

    public static void setLimit(String limit) {
        SessionStore2.limit = limit;
    }

    public static String getBcLimit() {
        return bcLimit;
    }

    public static void setBcLimit(String bcLimit) {
        SessionStore2.bcLimit = bcLimit;
    }

    public static String getCurrency() {
        return currency;
    }

    public static void setCurrency(String currency) {
        SessionStore2.currency = currency;
    }

    public static String getVerifyCharge() {
        return verifyCharge;
    }

    public static void setVerifyCharge(String verifyCharge) {
        SessionStore2.verifyCharge = verifyCharge;
    }
}
