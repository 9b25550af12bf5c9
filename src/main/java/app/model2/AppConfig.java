/*
 * Holds process-wide settings and cached report lists as public static fields, each with a plain
 * getter and setter that neither copy nor check values. Because the fields are public, code can
 * also assign them directly, bypassing the setters; every reader sees the last value written by
 * anyone. String fields start empty, menuCodes and the five lists start null, enabled starts true
 * and retryCount starts at 1.
 */
package app.model2;

import java.util.ArrayList;

public class AppConfig {
    /**
     * Stays null until setMenuCodes or a direct write, so readers must handle a null array before
     * indexing.
     */
    public static String[] menuCodes;
    public static String serviceType = "";
    public static String accessKey = "";
    public static String accuracy = "";
    public static String appName = "";
    public static String colour = "";
    public static ArrayList<Article> creditCardReports;
    public static String latitude = "";
    public static String longitude = "";
    public static String sessionKey = "";
    public static String serviceUrl = "";
    public static ArrayList<Card> upiTransactions;
    public static ArrayList<ContactInfo> aepsTransactions;
    public static boolean enabled = true;
    /**
     * Starts at 1 and accepts any int, including zero or negatives, since setRetryCount does no
     * range check.
     */
    public static int retryCount = 1;
    public static ArrayList<Listing> utilityTransactions;
    public static ArrayList<ReportItem> settlements;

    /**
     * Passing null is accepted, after which getSessionKey returns null rather than the initial
     * empty string.
     */
    public static void setSessionKey(final String value) {
        sessionKey = value;
    }

    public static void setServiceUrl(final String value) {
        serviceUrl = value;
    }

    /**
     * The caller's list is stored itself, so later changes to it show through getUpiTransactions.
     */
    public static void setUpiTransactions(final ArrayList<Card> value) {
        upiTransactions = value;
    }

    /**
     * Like the UPI setter, this keeps the caller's list itself, not a copy.
     */
    public static void setAepsTransactions(final ArrayList<ContactInfo> value) {
        aepsTransactions = value;
    }

    public static void setEnabled(final boolean value) {
        enabled = value;
    }

    public static void setRetryCount(final int value) {
        retryCount = value;
    }

    public static void setUtilityTransactions(final ArrayList<Listing> value) {
        utilityTransactions = value;
    }

    public static void setSettlements(final ArrayList<ReportItem> value) {
        settlements = value;
    }

    /**
     * Returns the stored array, so writing into its elements changes the codes every other caller
     * sees.
     */
    public static String[] getMenuCodes() {
        return menuCodes;
    }

    public static String getServiceType() {
        return serviceType;
    }

    public static String getAccessKey() {
        return accessKey;
    }

    public static String getAccuracy() {
        return accuracy;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getColour() {
        return colour;
    }

    public static ArrayList<Article> getCreditCardReports() {
        return creditCardReports;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * Hands back the shared list; adding or removing items here alters it for all readers.
     */
    public static ArrayList<Card> getUpiTransactions() {
        return upiTransactions;
    }

    public static ArrayList<ContactInfo> getAepsTransactions() {
        return aepsTransactions;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static ArrayList<Listing> getUtilityTransactions() {
        return utilityTransactions;
    }

    public static ArrayList<ReportItem> getSettlements() {
        return settlements;
    }

    public static void setMenuCodes(final String[] value) {
        menuCodes = value;
    }

    public static void setServiceType(final String value) {
        serviceType = value;
    }

    public static void setAccessKey(final String value) {
        accessKey = value;
    }

    public static void setAccuracy(final String value) {
        accuracy = value;
    }

    public static void setAppName(final String value) {
        appName = value;
    }

    public static void setColour(final String value) {
        colour = value;
    }

    /**
     * Stores the list reference as given; a later clear() by the caller empties the cached reports
     * too.
     */
    public static void setCreditCardReports(final ArrayList<Article> value) {
        creditCardReports = value;
    }

    public static void setLatitude(final String value) {
        latitude = value;
    }

    public static void setLongitude(final String value) {
        longitude = value;
    }
}
