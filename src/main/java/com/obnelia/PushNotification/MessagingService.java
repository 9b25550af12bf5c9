/*
 * Receives Firebase push messages, pulls a balance out of the notification body, stores it and
 * signals the app on the main thread, and shows the message as a system notification. onNewToken
 * starts RegistrationIntentService without passing the token to it. A message that carries both
 * data and a notification is shown twice. Both calls use notification id 1, so the second replaces
 * the first.
 */
package com.obnelia.PushNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvalia.BasePage;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obnelia.R;

import androidx.core.app.NotificationCompat;

import app.resources.common.SessionStore;
import com.crashlytics.android.Crashlytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessagingService extends FirebaseMessagingService {

    public Pattern balancePattern;
    /**
     * Matches a parenthesised BAL tag: "(BAL: 120.50|30)" matches whole, and once the tag and
     * closing bracket are stripped and the text trimmed, "120.50|30" remains.
     */
    public static String balanceRegex = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\|?([0-9]+)(\\.\\d+)?\\)";
    /**
     * Static and never reset, so a body without a match leaves the previous balance in place, and
     * that balance is stored again.
     */
    public static String balanceText = "";
    @Override
    public void onMessageReceived(RemoteMessage message) {
        if(message.getData().size()>0 && message.getNotification() != null){
            showNotification(message.getNotification().getBody(), message.getNotification().getTitle());
        }
        try {
            if (message.getNotification() != null) {
                balancePattern = Pattern.compile(balanceRegex);
                String body = message.getNotification().getBody();
                // A null body becomes an empty string, which never matches.
                Matcher m = balancePattern.matcher(body != null ? body : "");
                if (m.find()) {
                    balanceText = m.group().replace("(BAL:", "").replace(")", "");
                }
                if (balanceText != null && !balanceText.isEmpty()) {
                    // The handler runs on the main looper and reads balanceText when it runs, not
                    // when the message is posted.
                    Handler uiThreadNotifyHandler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            SessionStore.getInstance();
                            SessionStore.setBalance(balanceText.trim());
                            SessionStore.setBalance(balanceText.trim());
                            BasePage.sendBalanceUpdate(MessagingService.this.getBaseContext());

                        }
                    };
                    uiThreadNotifyHandler.sendEmptyMessage(1);
                }
                showNotification(message.getNotification().getBody(), message.getNotification().getTitle());
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);


    }

    public final void showNotification(String body, String title) {

        // On Android 8 and above the channel is created again on every call, and its id must equal
        // the one given to the builder below.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel for API 26(Andorid 8 and above)
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // API level 26
            NotificationChannel channel= new NotificationChannel("sbc_channel_id", "Walletix Channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Walletix notification channel");
            channel.enableLights(true);
            channel.enableVibration(true);
            mNotificationManager.createNotificationChannel(channel);
        }

        Uri settingDefaultRingtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "sbc_channel_id");

        notificationBuilder.setSmallIcon(R.drawable.icon);

        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));



        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        notificationBuilder.setAutoCancel(true);
        // Before Android 8 this priority drives heads-up display; from Android 8 on, the channel's
        // high importance does.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setSound(settingDefaultRingtone);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(body);

        notificationBuilder.setStyle(bigText);

        // The fixed id 1 means each new notification replaces the one still shown.
        mNotificationManager.notify(1, notificationBuilder.build());

    }

}
