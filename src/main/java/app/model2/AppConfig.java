package app.model2;

import java.util.ArrayList;

/**
 * Process-wide static settings shared by every caller; nothing here synchronizes access, and
 * setters replace the held reference rather than copying lists or arrays.
 */
public class AppConfig {
    /**
     * Starts null, as do the list fields below, until a setter runs; callers must check before
     * iterating.
     */
    public static String[] codes;
    public static String baseUrl = "";
    public static String appName = "";
    public static String userName = "";
    public static String deviceId = "";
    public static String version = "";
    public static ArrayList<Article> products;
    public static String region = "";
    public static String locale = "";
    public static String token = "";
    public static String secret = "";
    public static ArrayList<Card> contacts;
    public static ArrayList<ContactInfo> records;
    /**
     * Starts enabled with a retry count of one, so these two hold usable values even before any
     * setter is called.
     */
    public static boolean enabled = true;
    public static int retryCount = 1;
    public static ArrayList<Listing> orders;
    public static ArrayList<ReportItem> payments;

    public static void setToken(final String value) {
        token = value;
    }

    public static void setSecret(final String value) {
        secret = value;
    }

    /**
     * The caller's list is stored itself, so later changes to it show through getContacts.
     */
    public static void setContacts(final ArrayList<Card> value) {
        contacts = value;
    }

    public static void setRecords(final ArrayList<ContactInfo> value) {
        records = value;
    }

    public static void setEnabled(final boolean value) {
        enabled = value;
    }

    public static void setRetryCount(final int value) {
        retryCount = value;
    }

    public static void setOrders(final ArrayList<Listing> value) {
        orders = value;
    }

    public static void setPayments(final ArrayList<ReportItem> value) {
        payments = value;
    }

    public static String[] getCodes() {
        return codes;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getVersion() {
        return version;
    }

    public static ArrayList<Article> getProducts() {
        return products;
    }

    public static String getRegion() {
        return region;
    }

    public static String getLocale() {
        return locale;
    }

    public static String getToken() {
        return token;
    }

    public static String getSecret() {
        return secret;
    }

    public static ArrayList<Card> getContacts() {
        return contacts;
    }

    public static ArrayList<ContactInfo> getRecords() {
        return records;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static ArrayList<Listing> getOrders() {
        return orders;
    }

    public static ArrayList<ReportItem> getPayments() {
        return payments;
    }

    public static void setCodes(final String[] value) {
        codes = value;
    }

    public static void setBaseUrl(final String value) {
        baseUrl = value;
    }

    public static void setAppName(final String value) {
        appName = value;
    }

    public static void setUserName(final String value) {
        userName = value;
    }

    public static void setDeviceId(final String value) {
        deviceId = value;
    }

    public static void setVersion(final String value) {
        version = value;
    }

    public static void setProducts(final ArrayList<Article> value) {
        products = value;
    }

    public static void setRegion(final String value) {
        region = value;
    }

    public static void setLocale(final String value) {
        locale = value;
    }
}
