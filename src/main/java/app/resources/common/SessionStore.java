package app.resources.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvalia.AppController;

import java.util.ArrayList;

/**
 * The signed-in member's session. com.norvalia.LoginLib fills it from the LOGIN reply; screens
 * and loaders keep the status of the latest reply, the last known location and the wallet
 * figures here. Values live in one SharedPreferences file of the Application; the member-rights
 * array and the beneficiary list are held in static fields only. Getters return "" (0, false)
 * for values that were never set.
 */
public class SessionStore {

    /**
     * This is the file name on disk. Changing it leaves every saved value behind, and each getter
     * returns its default until values are written again.
     */
    private static final String PREFS_NAME = "app_session";

    /**
     * Used when RTLEVEL was never stored. Member types are numbered 1 Super Distributor,
     * 2 Distributor, 3 Retailer, 4 End User (see CustomDialogEnquiryActivity), and the menus give
     * the full service set from this level on, the distributor set one below it and the super
     * distributor set two below it.
     */
    private static final String DEFAULT_TOP_LEVEL = "3";

    /**
     * Renaming a key string loses the value saved under the old name. Each key must be read with
     * the same type it was written with, because SharedPreferences throws ClassCastException on a
     * mismatch. For example, storing wallet_type with putString would make getWalletType throw.
     */
    private static final String KEY_MOBILE_NUMBER = "mobile_number";
    private static final String KEY_SMS_PASSWORD = "sms_password";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_STATUS_CODE = "status_code";
    private static final String KEY_STATUS_MESSAGE = "status_message";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_ACCURACY = "accuracy";
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_DISCOUNT_BALANCE = "discount_balance";
    private static final String KEY_OUTSTANDING = "outstanding";
    private static final String KEY_MEMBER_ID = "member_id";
    private static final String KEY_MEMBER_CODE = "member_code";
    private static final String KEY_FIRM_NAME = "firm_name";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_BIRTH_DATE = "birth_date";
    private static final String KEY_COMMISSION = "commission";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_PINCODE = "pincode";
    private static final String KEY_STATE_ID = "state_id";
    private static final String KEY_AADHAAR_NUMBER = "aadhaar_number";
    private static final String KEY_PAN_CARD_NUMBER = "pan_card_number";
    private static final String KEY_D_PATTERN = "d_pattern";
    private static final String KEY_PARENT_ID = "parent_id";
    private static final String KEY_PARENT_FIRM = "parent_firm";
    private static final String KEY_LOGIN_LOG_ID = "login_log_id";
    private static final String KEY_SMS_TO = "sms_to";
    private static final String KEY_SMS_PIN_REQUIRED = "sms_pin_required";
    private static final String KEY_CUSTOMER_CARE_NUMBER = "customer_care_number";
    private static final String KEY_CONTACT_EMAIL = "contact_email";
    private static final String KEY_CONTACT_WEBSITE = "contact_website";
    private static final String KEY_CONTACT_ADDRESS1 = "contact_address1";
    private static final String KEY_CONTACT_ADDRESS2 = "contact_address2";
    private static final String KEY_CONTACT_ADDRESS3 = "contact_address3";
    private static final String KEY_CONTACT_CITY = "contact_city";
    private static final String KEY_CONTACT_STATE = "contact_state";
    private static final String KEY_MEMBER_LEVEL = "member_level";
    private static final String KEY_TOP_LEVEL = "top_level";
    private static final String KEY_CWT = "cwt";
    private static final String KEY_SESSION_FLAG = "session_flag";
    private static final String KEY_CHAT_REFRESH_INTERVAL = "chat_refresh_interval";
    private static final String KEY_OPTIONAL_UPDATE_VERSION = "optional_update_version";
    private static final String KEY_FORCE_UPDATE_VERSION = "force_update_version";
    private static final String KEY_UPDATE_URL = "update_url";
    private static final String KEY_PAYMENT_MODE = "payment_mode";
    private static final String KEY_WALLET_TYPE = "wallet_type";
    private static final String KEY_CHN = "chn";
    private static final String KEY_KYC_STATUS = "kyc_status";
    private static final String KEY_KYC_MESSAGE = "kyc_message";
    private static final String KEY_CCN = "ccn";
    private static final String KEY_CTCS = "ctcs";
    private static final String KEY_GLE = "gle";
    private static final String KEY_OTP_FLAG = "otp_flag";
    private static final String KEY_OTP = "otp";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_TOPUP_SCHEME_ENABLED = "topup_scheme_enabled";
    private static final String KEY_SELECTED_MEMBER = "selected_member";
    private static final String KEY_COMPANY_NAME = "company_name";
    private static final String KEY_REGISTERED_BY = "registered_by";
    private static final String KEY_CHAT_MESSAGE = "chat_message";
    private static final String KEY_DETAILS_FLAG = "details_flag";

    /**
     * All state is static, so the instance carries no data of its own.
     */
    private static SessionStore instance;

    /** Rights codes from MRIGHTS; null until login. */
    private static String[] memberRights;

    /**
     * Beneficiaries of the current money-transfer sender. Most modules keep
     * app.resources.model.Beneficiary items here, so the element type is the caller's.
     */
    private static ArrayList<?> beneficiaries = new ArrayList<>();

    /**
     * Every accessor goes through AppController.getInstance(), so it needs the Application
     * running. The platform caches the file per name, so looking it up on each call is cheap.
     */
    private static SharedPreferences prefs() {
        return AppController.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background. A read right after
        // sees the new value, but a process kill before the write may lose it. Each put commits
        // its own edit, so a run of related setters is not atomic.
        prefs().edit().putString(key, value).apply();
    }

    private static int getInt(String key) {
        // A stored 0 and a missing key read the same. For example, getOtpFlag() and getStateId()
        // both give 0 before login.
        return prefs().getInt(key, 0);
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private static boolean getBoolean(String key) {
        // A stored false and a missing key read the same.
        return prefs().getBoolean(key, false);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * synchronized so two threads cannot both see null and create two instances.
     */
    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    // ---- login credentials ----

    /** The member's own (login) mobile number, sent as MOBILENO in every request. */
    public static String getMobileNumber() {
        return getString(KEY_MOBILE_NUMBER);
    }

    public static void setMobileNumber(String value) {
        putString(KEY_MOBILE_NUMBER, value);
    }

    /** The 4-digit SMS pin (SMSPWD), sent as SMSPWD and checked against typed pins. */
    public static String getSmsPassword() {
        return getString(KEY_SMS_PASSWORD);
    }

    public static void setSmsPassword(String value) {
        putString(KEY_SMS_PASSWORD, value);
    }

    /** SMSPINREQ: whether screens ask for the SMS pin before a transaction. */
    public static boolean isSmsPinRequired() {
        // This is false until a login reply stores it, so nothing asks for the pin before then.
        return getBoolean(KEY_SMS_PIN_REQUIRED);
    }

    public static void setSmsPinRequired(boolean value) {
        putBoolean(KEY_SMS_PIN_REQUIRED, value);
    }

    public static String getPassword() {
        return getString(KEY_PASSWORD);
    }

    public static void setPassword(String value) {
        putString(KEY_PASSWORD, value);
    }

    /** The login id typed at login (SOAP header UserID). */
    public static String getUserId() {
        return getString(KEY_USER_ID);
    }

    public static void setUserId(String value) {
        putString(KEY_USER_ID, value);
    }

    public static String getLoginLogId() {
        return getString(KEY_LOGIN_LOG_ID);
    }

    public static void setLoginLogId(String value) {
        putString(KEY_LOGIN_LOG_ID, value);
    }

    /** OTP from the login reply: 1 means the login must be confirmed by OTP. */
    public static int getOtpFlag() {
        return getInt(KEY_OTP_FLAG);
    }

    public static void setOtpFlag(int value) {
        putInt(KEY_OTP_FLAG, value);
    }

    /** OTP of the money-transfer customer registration (cleared before the OTP dialog). */
    public static void setOtp(String value) {
        putString(KEY_OTP, value);
    }

    /** DEVID: the device token the server has mapped to this member. */
    public static String getDeviceId() {
        return getString(KEY_DEVICE_ID);
    }

    public static void setDeviceId(String value) {
        putString(KEY_DEVICE_ID, value);
    }

    public static void setSessionFlag(String value) {
        putString(KEY_SESSION_FLAG, value);
    }

    // ---- status of the latest reply (STCODE / STMSG) ----

    public static String getStatusCode() {
        // Only the most recent reply is kept, and each reply overwrites it. Read it before the
        // next request is sent.
        return getString(KEY_STATUS_CODE);
    }

    public static void setStatusCode(String value) {
        putString(KEY_STATUS_CODE, value);
    }

    public static String getStatusMessage() {
        return getString(KEY_STATUS_MESSAGE);
    }

    public static void setStatusMessage(String value) {
        putString(KEY_STATUS_MESSAGE, value);
    }

    // ---- last known location (sent as LT, LG, GAC) ----

    public static String getLatitude() {
        // Location values are kept as text so they go into requests unchanged. A caller needing a
        // number must parse it, and Double.parseDouble("") throws NumberFormatException before any
        // location is stored.
        return getString(KEY_LATITUDE);
    }

    public static void setLatitude(String value) {
        putString(KEY_LATITUDE, value);
    }

    public static String getLongitude() {
        return getString(KEY_LONGITUDE);
    }

    public static void setLongitude(String value) {
        putString(KEY_LONGITUDE, value);
    }

    public static String getAccuracy() {
        return getString(KEY_ACCURACY);
    }

    public static void setAccuracy(String value) {
        putString(KEY_ACCURACY, value);
    }

    // ---- wallet ----

    public static String getBalance() {
        // The balance is text from the reply. Parse it before doing arithmetic; the unset "" does
        // not parse.
        return getString(KEY_BALANCE);
    }

    public static void setBalance(String value) {
        putString(KEY_BALANCE, value);
    }

    /** DISCOUNT: the earned discount, shown in the drawer and redeemable into the wallet. */
    public static String getDiscountBalance() {
        return getString(KEY_DISCOUNT_BALANCE);
    }

    public static void setDiscountBalance(String value) {
        putString(KEY_DISCOUNT_BALANCE, value);
    }

    /** OS: the member's outstanding amount. */
    public static String getOutstanding() {
        return getString(KEY_OUTSTANDING);
    }

    public static void setOutstanding(String value) {
        putString(KEY_OUTSTANDING, value);
    }

    /** WT: 2 when the member has a second (DMR) wallet. */
    public static int getWalletType() {
        // The unset default 0 is not 2, so before login the member does not read as having a
        // second wallet.
        return getInt(KEY_WALLET_TYPE);
    }

    public static void setWalletType(int value) {
        putInt(KEY_WALLET_TYPE, value);
    }

    /** PGS: "1" when recharges may be paid through the payment options screen. */
    public static String getPaymentMode() {
        // Compare this as the string "1", not as a number.
        return getString(KEY_PAYMENT_MODE);
    }

    public static void setPaymentMode(String value) {
        putString(KEY_PAYMENT_MODE, value);
    }

    /** ATS: whether prepaid recharge offers the top-up/scheme choice. */
    public static boolean isTopupSchemeEnabled() {
        return getBoolean(KEY_TOPUP_SCHEME_ENABLED);
    }

    public static void setTopupSchemeEnabled(boolean value) {
        putBoolean(KEY_TOPUP_SCHEME_ENABLED, value);
    }

    public static void setCwt(String value) {
        putString(KEY_CWT, value);
    }

    public static void setCtcs(boolean value) {
        putBoolean(KEY_CTCS, value);
    }

    public static void setGle(int value) {
        putInt(KEY_GLE, value);
    }

    public static void setChn(int value) {
        putInt(KEY_CHN, value);
    }

    public static void setCcn(String value) {
        putString(KEY_CCN, value);
    }

    // ---- member profile ----

    public static String getMemberId() {
        return getString(KEY_MEMBER_ID);
    }

    public static void setMemberId(String value) {
        putString(KEY_MEMBER_ID, value);
    }

    public static String getMemberCode() {
        return getString(KEY_MEMBER_CODE);
    }

    public static void setMemberCode(String value) {
        putString(KEY_MEMBER_CODE, value);
    }

    /** FIRM: the member's firm, also the name printed on receipts. */
    public static String getFirmName() {
        return getString(KEY_FIRM_NAME);
    }

    public static void setFirmName(String value) {
        putString(KEY_FIRM_NAME, value);
    }

    public static String getFirstName() {
        return getString(KEY_FIRST_NAME);
    }

    public static void setFirstName(String value) {
        putString(KEY_FIRST_NAME, value);
    }

    public static String getLastName() {
        return getString(KEY_LAST_NAME);
    }

    public static void setLastName(String value) {
        putString(KEY_LAST_NAME, value);
    }

    public static String getBirthDate() {
        return getString(KEY_BIRTH_DATE);
    }

    public static void setBirthDate(String value) {
        putString(KEY_BIRTH_DATE, value);
    }

    public static String getCommission() {
        return getString(KEY_COMMISSION);
    }

    public static void setCommission(String value) {
        putString(KEY_COMMISSION, value);
    }

    public static String getEmail() {
        return getString(KEY_EMAIL);
    }

    public static void setEmail(String value) {
        putString(KEY_EMAIL, value);
    }

    public static String getAddress() {
        return getString(KEY_ADDRESS);
    }

    public static void setAddress(String value) {
        putString(KEY_ADDRESS, value);
    }

    public static String getCityName() {
        return getString(KEY_CITY_NAME);
    }

    public static void setCityName(String value) {
        putString(KEY_CITY_NAME, value);
    }

    /** PC: the member's pin code. */
    public static String getPincode() {
        return getString(KEY_PINCODE);
    }

    public static void setPincode(String value) {
        putString(KEY_PINCODE, value);
    }

    /** STID: the member's state id. */
    public static int getStateId() {
        // The unset default is 0.
        return getInt(KEY_STATE_ID);
    }

    public static void setStateId(int value) {
        putInt(KEY_STATE_ID, value);
    }

    /** AN: the member's Aadhaar number. */
    public static String getAadhaarNumber() {
        return getString(KEY_AADHAAR_NUMBER);
    }

    public static void setAadhaarNumber(String value) {
        putString(KEY_AADHAAR_NUMBER, value);
    }

    /** PCN: the member's PAN card number. */
    public static String getPanCardNumber() {
        return getString(KEY_PAN_CARD_NUMBER);
    }

    public static void setPanCardNumber(String value) {
        putString(KEY_PAN_CARD_NUMBER, value);
    }

    /** PATTERN: the member's discount pattern. */
    public static String getDPattern() {
        return getString(KEY_D_PATTERN);
    }

    public static void setDPattern(String value) {
        putString(KEY_D_PATTERN, value);
    }

    public static void setParentId(String value) {
        putString(KEY_PARENT_ID, value);
    }

    public static String getParentFirm() {
        return getString(KEY_PARENT_FIRM);
    }

    public static void setParentFirm(String value) {
        putString(KEY_PARENT_FIRM, value);
    }

    public static void setSmsTo(String value) {
        putString(KEY_SMS_TO, value);
    }

    public static String getKycStatus() {
        return getString(KEY_KYC_STATUS);
    }

    public static void setKycStatus(String value) {
        putString(KEY_KYC_STATUS, value);
    }

    public static void setKycMessage(String value) {
        putString(KEY_KYC_MESSAGE, value);
    }

    /** Rights codes (MRIGHTS split on commas); an empty array before login. */
    public static String[] getMemberRights() {
        // This never returns null: before login it is a fresh empty array each call. After
        // setMemberRights, the same array is returned, not a copy, so writing into it changes the
        // stored rights.
        return memberRights != null ? memberRights : new String[0];
    }

    public static void setMemberRights(String[] value) {
        // Rights are kept in memory only. After the process restarts, getMemberRights is empty
        // until this is called again.
        memberRights = value;
    }

    // ---- levels ----

    /** MEMBERTYPE: the member's own level (1 Super Distributor ... 4 End User). */
    public static String getMemberLevel() {
        // The level is kept as text, like RTLEVEL. Parse both before comparing levels numerically,
        // since "10" sorts before "3" as text.
        return getString(KEY_MEMBER_LEVEL);
    }

    public static void setMemberLevel(String value) {
        putString(KEY_MEMBER_LEVEL, value);
    }

    /** RTLEVEL: the retailer level, from which a member gets the full service menus. */
    public static String getTopLevel() {
        // A stored "" also falls back to the default, so setTopLevel("") restores "3".
        String value = getString(KEY_TOP_LEVEL);
        return value.isEmpty() ? DEFAULT_TOP_LEVEL : value;
    }

    public static void setTopLevel(String value) {
        putString(KEY_TOP_LEVEL, value);
    }

    // ---- customer care / contact us (CU* fields) ----

    public static String getCustomerCareNumber() {
        return getString(KEY_CUSTOMER_CARE_NUMBER);
    }

    public static void setCustomerCareNumber(String value) {
        putString(KEY_CUSTOMER_CARE_NUMBER, value);
    }

    public static String getContactEmail() {
        return getString(KEY_CONTACT_EMAIL);
    }

    public static void setContactEmail(String value) {
        putString(KEY_CONTACT_EMAIL, value);
    }

    public static String getContactWebsite() {
        return getString(KEY_CONTACT_WEBSITE);
    }

    public static void setContactWebsite(String value) {
        putString(KEY_CONTACT_WEBSITE, value);
    }

    public static String getContactAddress1() {
        return getString(KEY_CONTACT_ADDRESS1);
    }

    public static void setContactAddress1(String value) {
        putString(KEY_CONTACT_ADDRESS1, value);
    }

    public static String getContactAddress2() {
        return getString(KEY_CONTACT_ADDRESS2);
    }

    public static void setContactAddress2(String value) {
        putString(KEY_CONTACT_ADDRESS2, value);
    }

    public static String getContactAddress3() {
        return getString(KEY_CONTACT_ADDRESS3);
    }

    public static void setContactAddress3(String value) {
        putString(KEY_CONTACT_ADDRESS3, value);
    }

    public static String getContactCity() {
        return getString(KEY_CONTACT_CITY);
    }

    public static void setContactCity(String value) {
        putString(KEY_CONTACT_CITY, value);
    }

    public static String getContactState() {
        return getString(KEY_CONTACT_STATE);
    }

    public static void setContactState(String value) {
        putString(KEY_CONTACT_STATE, value);
    }

    // ---- app settings from the login reply ----

    /** VER: a lower app version gets the optional update dialog. */
    public static String getOptionalUpdateVersion() {
        return getString(KEY_OPTIONAL_UPDATE_VERSION);
    }

    public static void setOptionalUpdateVersion(String value) {
        putString(KEY_OPTIONAL_UPDATE_VERSION, value);
    }

    /** MVER: a lower app version must update. */
    public static String getForceUpdateVersion() {
        return getString(KEY_FORCE_UPDATE_VERSION);
    }

    public static void setForceUpdateVersion(String value) {
        putString(KEY_FORCE_UPDATE_VERSION, value);
    }

    /** PATH: where the update dialogs send the user. */
    public static String getUpdateUrl() {
        return getString(KEY_UPDATE_URL);
    }

    public static void setUpdateUrl(String value) {
        putString(KEY_UPDATE_URL, value);
    }

    /** CTI: how often the chat screen polls, in milliseconds (passed to Handler.postDelayed). */
    public static String getChatRefreshInterval() {
        // The interval is text; parse it to a long before passing it to postDelayed. The unset ""
        // fails to parse.
        return getString(KEY_CHAT_REFRESH_INTERVAL);
    }

    public static void setChatRefreshInterval(String value) {
        putString(KEY_CHAT_REFRESH_INTERVAL, value);
    }

    /**
     * This class has no setter for this key, so these getters return "" unless a value was put
     * under the same key.
     */
    public static String getCompanyName() {
        return getString(KEY_COMPANY_NAME);
    }

    public static String getRegisteredBy() {
        return getString(KEY_REGISTERED_BY);
    }

    public static String getChatMessage() {
        return getString(KEY_CHAT_MESSAGE);
    }

    public static String getDetailsFlag() {
        return getString(KEY_DETAILS_FLAG);
    }

    /** The downline member picked on a top-up, debit or voucher form; cleared after success. */
    public static void setSelectedMember(String value) {
        putString(KEY_SELECTED_MEMBER, value);
    }

    // ---- money-transfer beneficiaries ----

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getBeneficiaries() {
        // This is an unchecked cast. T is whatever the caller asks for, and a wrong T only fails
        // with ClassCastException when an element is read. The live list is returned, so adding to
        // it changes the stored beneficiaries.
        return (ArrayList<T>) beneficiaries;
    }

    public static void saveBeneficiaries(ArrayList<?> list) {
        // null becomes an empty list, so getBeneficiaries never returns null. A non-null list is
        // kept by reference, not copied, and it lives in memory only, so it is gone after a
        // process restart.
        beneficiaries = list != null ? list : new ArrayList<>();
    }
}
