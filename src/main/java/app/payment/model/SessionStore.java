/*
 * Combines process-wide static fields for the transfer in progress (recipient name, mode, amount,
 * transaction id and time), an instance counter and a cached list, with per-instance string and
 * page fields that make up one row of such a list. The statics are shared by every caller and
 * change only by plain assignment, so whatever code sets them last wins.
 */
package app.payment.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Static fields are not part of Java serialization, so a serialized instance carries only its
 * instance fields, never the transfer values or the cached list.
 */
public class SessionStore implements Serializable {


    /**
     * Static values of the transfer being sent live only as long as the process; they start as ""
     * until set.
     */
    public static String verifiedRecipientName="";

    public static String transferMode="";

    public static String amount="";

    /**
     * transactionId and transactionTime have getters but no setters, so they change only by direct
     * assignment to these public fields.
     */
    public static String transactionId="";

    public static String transactionTime="";



    /**
     * Starts at 0 and holds whatever setInstanceCount last stored; nothing in this class
     * increments it.
     */
    public static int instanceCount;

    /**
     * Page fields start at 0 and are plain values; no method checks that they are non-negative or
     * in range.
     */
    public  int pageSize;
    public  int pageIndex;

    /**
     * Row fields start as the empty string; setters store the argument as given, so a null passed
     * in replaces that default.
     */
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
     * Starts null, so getCachedList returns null until setCachedList runs. The list is kept by
     * reference, not copied, so later changes a caller makes to it show up here.
     */
    public static ArrayList<SessionStore> cachedList;




    public static void setVerifiedRecipientName(String verifiedRecipientName) {
        SessionStore.verifiedRecipientName = verifiedRecipientName;
    }

    public static void setTransferMode(String transferMode) {
        SessionStore.transferMode = transferMode;
    }

    public static  String getAmount() {
        return amount;
    }

    public static  ArrayList<SessionStore> getCachedList() {
        return cachedList;
    }

    public static String getVerifiedRecipientName() {
        return verifiedRecipientName;
    }

    public static String getTransactionId() {
        return transactionId;
    }

    public static String getTransactionTime() {
        return transactionTime;
    }

    public static String getTransferMode() {
        return transferMode;
    }

    public static int getInstanceCount() {
        return instanceCount;
    }

    public static void setInstanceCount(int instanceCount) {
        SessionStore.instanceCount = instanceCount;
    }



    public static void setAmount(String amount) {
        SessionStore.amount = amount;
    }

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

    public void setDescription(String description) {
        // the value is not kept
    }

    public void setValue(String value) {
        this.value = value;
    }
}
