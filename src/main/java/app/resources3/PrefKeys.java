/*
 * Builds the sender mobile number preference key once, when the class loads, by appending a fixed
 * suffix to the prefix from app.resources.AppConfig.getKeyPrefix.
 */
package app.resources3;

import app.resources.AppConfig;

public class PrefKeys {
    public static final String senderMobNoKey;

    static {
        String isSendTokenKey = AppConfig.getKeyPrefix() + "_isSendToken";
        String senderNoKey = AppConfig.getKeyPrefix() + "_Sender_No_KEY";
        // The key is final and fixed at class load, so a later prefix change does not alter it.
        senderMobNoKey = AppConfig.getKeyPrefix() + "_Sender_Mob_No_KEY";
        String senderNameKey = AppConfig.getKeyPrefix() + "_Sender_Name_KEY";
        String senderLimitKey = AppConfig.getKeyPrefix() + "_Sender_Limit_KEY";
        String verifyChargeKey = AppConfig.getKeyPrefix() + "_Verify_Charge_KEY";
        String impsStatusKey = AppConfig.getKeyPrefix() + "_IMPS_Status_KEY";
        String neftStatusKey = AppConfig.getKeyPrefix() + "_NEFT_Status_KEY";
        String locationEnableKey = AppConfig.getKeyPrefix() + "_LOCATION_Enable_KEY";
    }
}
