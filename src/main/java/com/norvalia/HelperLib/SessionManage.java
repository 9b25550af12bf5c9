/*
 * Stores and reads string and boolean values in one private SharedPreferences file, including a
 * token and its status flag. The Context constructor opens that file, and it must be used before
 * any save or get call, because the no-argument constructor leaves preferences null. Each save
 * method takes a fresh editor and applies it, and the getters fall back to "" or false for keys
 * never written.
 */
package com.norvalia.HelperLib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.AppConfig;

public class SessionManage extends AppCompatActivity {

    /**
     * Each key is the AppConfig prefix plus a fixed suffix, so a prefix "abc" gives
     * "abc_isSendToken". This string also names the preferences file.
     */
    public static final String sendTokenKey = AppConfig.getKeyPrefix() + "_isSendToken";
    public static final String tokenStatusKey = AppConfig.getKeyPrefix() + "_TokenStatus";
    public static final String tokenKey = AppConfig.getKeyPrefix() + "_TokenKey";

    public static final String customerNumberKey = AppConfig.getKeyPrefix() + "_CustomerNumber";

    private static final String autoCheckOfferKey = AppConfig.getKeyPrefix() + "_AutoCheckOffer";
    private static final String allPermissionsKey = AppConfig.getKeyPrefix() + "_AllPermissions";
    private static final String userNameKey = AppConfig.getKeyPrefix() + "_UserName";
    private static final String passwordKey = AppConfig.getKeyPrefix() + "_Password";
    private static final String pinKey = AppConfig.getKeyPrefix() + "_Pin";


    /**
     * Filled only by the Context constructor. The editor below is replaced on every save.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public SessionManage() {

    }

    public SessionManage(Context context) {
        preferences = context.getSharedPreferences(sendTokenKey, Context.MODE_PRIVATE);
    }

    /**
     * Writes a string exactly as saveString and saveStringPair do, so the three are
     * interchangeable.
     */
    public void saveStringEntry(String key, String value) {
        editor = preferences.edit();
        editor.putString(key, value);
        // apply() updates the in-memory copy at once, so a following getString sees the value. The
        // disk write happens in the background and reports no failure.
        editor.apply();
    }

    public void saveString(String key, String value) {
        editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void saveTokenKey(String value) {
        editor = preferences.edit();
        editor.putString(tokenKey, value);
        editor.apply();
    }

    public void saveTokenStatus(boolean status) {
        editor = preferences.edit();
        editor.putBoolean(tokenStatusKey, status);
        editor.apply();
    }

    public void saveStringPair(String key, String value) {
        editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public String getString(String key) {
        // A missing key and a stored empty string both return "".
        return preferences.getString(key, "");
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public String getTokenKey() {
        return preferences.getString(tokenKey, "");
    }

    public boolean getTokenStatus() {
        // Returns false until saveTokenStatus has stored a value.
        return preferences.getBoolean(tokenStatusKey, false);
    }

}
