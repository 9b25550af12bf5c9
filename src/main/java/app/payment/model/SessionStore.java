package app.payment.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Mixes process-wide static values with per-instance list fields; the statics are shared by every
 * instance and are not part of instance serialization.
 */
public class SessionStore implements Serializable {


    /**
     * Static credentials and endpoint values live only as long as the process; they start as ""
     * until set.
     */
    public static String token="";

    public static String secret="";

    public static String baseUrl="";

    public static String apiKey="";

    public static String mode="";



    /**
     * Not changed by the constructor; it only changes through setInstanceCount.
     */
    public static int instanceCount;

    public  int pageSize;
    public  int pageIndex;

    public  String code="";
    public   String label="";
    public   String title="";
    public  String extra="";

    public   String tag="";
    public  String value="";
    public   String note="";
    /** Recipient bank id (RBID) from the customer login reply; nothing reads it back. */
    public  String legacyTag="";


    /**
     * Stays null until setCachedList is called, so callers of getCachedList must handle null.
     */
    public static ArrayList<SessionStore> cachedList;




    public static void setToken(String token) {
        SessionStore.token = token;
    }

    public static void setSecret(String secret) {
        SessionStore.secret = secret;
    }

    public static  String getBaseUrl() {
        return baseUrl;
    }

    public static  ArrayList<SessionStore> getCachedList() {
        return cachedList;
    }

    public static String getToken() {
        return token;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getMode() {
        return mode;
    }

    public static String getSecret() {
        return secret;
    }

    public static int getInstanceCount() {
        return instanceCount;
    }

    public static void setInstanceCount(int instanceCount) {
        SessionStore.instanceCount = instanceCount;
    }



    public static void setBaseUrl(String baseUrl) {
        SessionStore.baseUrl = baseUrl;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getCachedList.
     */
    public static void setCachedList(ArrayList<SessionStore> cachedList) {
        SessionStore.cachedList = cachedList;
    }

    public  void setCode(String code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }



    public int getPageSize() {
        return pageSize;
    }
    public int getPageIndex() {
        return pageIndex;
    }

    public  String getLabel() {
        return label;
    }

    public  String getExtra() {
        return extra;
    }

    public  String getCode() {
        return code;
    }

    public  String getValue() {
        return value;
    }

    public  String getTag() {
        return tag;
    }


    public  String getTitle() {
        return title;
    }



    public String getNote() {
        return note;
    }





    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLegacyTag(String legacyTag) {
        this.legacyTag = legacyTag;
    }

    /**
     * Accepts a description but stores nothing.
     */
    public void setDescription(String description) {
        // the value is not kept
    }

    public void setValue(String value) {
        this.value = value;
    }
}
