/*
 * Keeps one sender's profile in a private SharedPreferences file: saveSenderDetails writes every
 * field in one edit, and getInt and getString read single keys back with a caller's fallback. The
 * file name and all keys come from AppConfig.getKeyPrefix() in the static block, so they carry
 * whatever prefix it returns when this class first loads.
 */
package app.drawable2;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources.AppConfig;

public class SenderPrefs {
    public static final String sendTokenKey;
    public static final String senderNoKey;
    public static final String senderMobNoKey;
    public static final String senderNameKey;
    public static final String senderLimitKey;
    public static final String impsStatusKey;
    public static final String neftStatusKey;
    public static final String locationEnableKey;

    /**
     * Not final, unlike the other keys, so it can be reassigned after loading; saveSenderDetails
     * reads it at call time, so a new key sends the verify charge to a different entry.
     */
    public static String verifyChargeKey;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public SenderPrefs(Context context) {
        preferences =  context.getSharedPreferences(sendTokenKey, Context.MODE_PRIVATE);
    }
    /**
     * The key must hold an int, as the id, IMPS, NEFT and location entries do; SharedPreferences
     * throws ClassCastException if the stored value is a String such as the mobile number.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveSenderDetails(int id,String mobileNumber,String name,String monthlySpendLimit,String verifyCharge,int impsStatus,int neftStatus,int locEnable) {
        // A fresh editor is taken per call; apply() updates memory at once and writes to disk in
        // the background, so a read right after sees the new values.
        editor = preferences.edit();
        editor.putInt(senderNoKey, id);
        editor.putString(senderMobNoKey, mobileNumber);
        editor.putString(senderNameKey, name);// sender name
        editor.putString(senderLimitKey, monthlySpendLimit);// sender limit
        editor.putString(verifyChargeKey, verifyCharge);// verify Charge
        editor.putInt(impsStatusKey, impsStatus);// IMPS Status
        editor.putInt(neftStatusKey, neftStatus);// NEFT Status
        editor.putInt(locationEnableKey, locEnable);// Location enable
        editor.apply();
    }

    static {
        sendTokenKey = AppConfig.getKeyPrefix() + "_isSendToken";
        senderNoKey = AppConfig.getKeyPrefix() + "_Sender_No_KEY";
        senderMobNoKey = AppConfig.getKeyPrefix() + "_Sender_Mob_No_KEY";
        senderNameKey = AppConfig.getKeyPrefix() + "_Sender_Name_KEY";
        senderLimitKey = AppConfig.getKeyPrefix() + "_Sender_Limit_KEY";
        impsStatusKey = AppConfig.getKeyPrefix() + "_IMPS_Status_KEY";
        neftStatusKey = AppConfig.getKeyPrefix() + "_NEFT_Status_KEY";
        locationEnableKey = AppConfig.getKeyPrefix() + "_LOCATION_Enable_KEY";
        verifyChargeKey = AppConfig.getKeyPrefix() + "_Verify_Charge_KEY";
    }

}
