/*
 * Keeps a sender's transfer details in one private SharedPreferences file and reads single int or
 * String values back by key. Each key is AppConfig's prefix joined to a fixed suffix when the
 * class loads, so a prefix "p" gives "p_Sender_No_KEY". saveSenderDetails writes all eight values
 * in one batch that getInt and getString read back.
 */
package app.drawables;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources.AppConfig;

public class TransferPrefs {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public static final String sendTokenFlagKey =  AppConfig.getKeyPrefix() + "_isSendToken";
    public static final String senderNoKey =  AppConfig.getKeyPrefix() + "_Sender_No_KEY";
    public static final String senderMobNoKey =  AppConfig.getKeyPrefix() + "_Sender_Mob_No_KEY";
    public static final String senderNameKey =  AppConfig.getKeyPrefix() + "_Sender_Name_KEY";
    public static final String senderLimitKey =  AppConfig.getKeyPrefix() + "_Sender_Limit_KEY";
    public static final String impsStatusKey =  AppConfig.getKeyPrefix() + "_IMPS_Status_KEY";
    public static final String neftStatusKey =  AppConfig.getKeyPrefix() + "_NEFT_Status_KEY";
    public static final String locationEnableKey =  AppConfig.getKeyPrefix() + "_LOCATION_Enable_KEY";
    public static String verifyChargeKey =  AppConfig.getKeyPrefix() + "_Verify_Charge_KEY";

    public TransferPrefs(Context context) {
        // The file is named with the same string as sendTokenFlagKey, so a different prefix opens
        // a different file.
        preferences = context.getSharedPreferences(sendTokenFlagKey, Context.MODE_PRIVATE);
    }

    public int getInt(final String key , int defaultValue){
        // Returns defaultValue when the key is absent; a value stored under another type makes
        // SharedPreferences throw ClassCastException.
        return preferences.getInt(key, defaultValue);
    }

    public String getString(final String key , String defaultValue){
        return preferences.getString(key, defaultValue);
    }

    public void saveSenderDetails(int senderNo, String senderMobNo, String senderName, String senderLimit, String verifyCharge,
                                  int impsStatus, int neftStatus, int locationEnable){
        // Each call takes a fresh editor. apply() then commits all eight puts together, updating
        // memory at once and writing to disk in the background.
        editor = preferences.edit();
        editor.putInt(senderNoKey, senderNo);
        editor.putString(senderMobNoKey, senderMobNo);
        editor.putString(senderNameKey, senderName);
        editor.putString(senderLimitKey, senderLimit);
        editor.putString(verifyChargeKey, verifyCharge);
        editor.putInt(impsStatusKey, impsStatus);
        editor.putInt(neftStatusKey, neftStatus);
        editor.putInt(locationEnableKey, locationEnable);
        editor.apply();
    }
}
