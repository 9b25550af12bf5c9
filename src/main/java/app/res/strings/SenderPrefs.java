/*
 * Keeps a sender's details in a private SharedPreferences file whose name and keys all start with
 * the prefix from AppConfig.getKeyPrefix(). The constructor opens that file, saveSenderDetails
 * writes seven values in one batch, and getInt and getString read any key back with a default.
 */
package app.res.strings;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources.AppConfig;

public class SenderPrefs {
    public static final String PREFS_NAME = AppConfig.getKeyPrefix()+"_isSendToken";

    public static final String SENDER_NO_KEY = AppConfig.getKeyPrefix()+"_Sender_No_KEY";
    public static final String SENDER_MOB_NO_KEY = AppConfig.getKeyPrefix()+"_Sender_Mob_No_KEY";
    public static final String SENDER_NAME_KEY = AppConfig.getKeyPrefix()+"_Sender_Name_KEY";
    public static final String SENDER_LIMIT_KEY = AppConfig.getKeyPrefix()+"_Sender_Limit_KEY";
    public static final String IMPS_STATUS_KEY = AppConfig.getKeyPrefix()+"_IMPS_Status_KEY";
    public static final String NEFT_STATUS_KEY = AppConfig.getKeyPrefix()+"_NEFT_Status_KEY";
    /**
     * Not final and assigned in the static block below; static initialization runs in textual
     * order, so it gets its value after the final keys above.
     */
    public static String VERIFY_CHARGE_KEY;

    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;

    static {
        // Location key is built but never stored
        String locationEnableKey = AppConfig.getKeyPrefix()+"_LOCATION_Enable_KEY";
        VERIFY_CHARGE_KEY = AppConfig.getKeyPrefix()+"_Verify_Charge_KEY";
    }

    public SenderPrefs(Context context) {

        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keys saved with putInt must be read here and not with getString, which throws
     * ClassCastException on a type mismatch.
     */
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }


    public void saveSenderDetails(int senderNo, String senderMobNo, String senderName, String senderLimit, String verifyCharge,int imps,int neft,int GPSMandatory) {
        // A new editor on each call; apply updates the in-memory values at once and writes to disk
        // in the background, so reads right after this already see the new values.
        editor = prefs.edit();
        editor.putInt(SENDER_NO_KEY, senderNo);
        editor.putString(SENDER_MOB_NO_KEY, senderMobNo);
        editor.putString(SENDER_NAME_KEY, senderName);
        editor.putString(SENDER_LIMIT_KEY, senderLimit);
        editor.putString(VERIFY_CHARGE_KEY, verifyCharge);
        editor.putInt(IMPS_STATUS_KEY, imps);
        editor.putInt(NEFT_STATUS_KEY, neft);
        editor.apply();
    }


}
