/*
 * Receives push messages and new registration tokens for the app's messaging service.
 * onMessageReceived turns each message that has a notification body into a high-importance system
 * notification that opens MainActivity. The view type is chosen by whether the body's first line
 * matches one of nine alert titles. Notification IDs come from a counter in AppSettingsPreference,
 * which is read, incremented and written back after each post. onNewToken stores a fresh token on
 * the application object and in preferences, then sends user preferences to the settings API. Both
 * injected fields are set by the generated base class in onCreate, which Android runs before these
 * callbacks.
 */
package com.esri.arcgis.android.idt.EPA.HL.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.object.PreferenceClass;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import dagger.hilt.android.AndroidEntryPoint;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class FirebaseMsgReceive extends Hilt_FirebaseMsgReceive {
    /**
     * Log tag used by onNewToken's error report.
     */
    private static String TAG = "FirebaseMsgReceive";
    /**
     * Shared by the channel created on Android O and later and by the builder, so posted
     * notifications use that channel's sound, light and importance settings.
     */
    public static final String EPA_HL_CHANNEL_ID = "epa_hl";
    static String MESSAGE_KEY_ONE = "message";

    /**
     * Used only in onNewToken to push user preferences after a token change.
     */
    @Inject
    SettingsApiHelper settingsApiHelper;
    /**
     * Keeps the last notification ID used, so IDs keep rising across service restarts.
     */
    @Inject
    AppSettingsPreference settingsPreference;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Defensive guard; with no message there is nothing to show.
        if (remoteMessage == null)
            return;

        // getNotification() builds the notification part from the message data on first use.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Messages that carry only data and no notification part end here and show nothing.
        if (notification == null)
            return;

        String messageBody = notification.getBody();
        if (messageBody  == null) {
            return;
        }

        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mainActIntent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed and this
        // intent is delivered to the existing MainActivity.
        mainActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //判斷是否為預警公告發送，若是則前往對應的慮警解除推播公告頁
        List<String> AlertTitle_Ary = Arrays.asList(getString(R.string.preference_typhoon_alert_title)
                , getString(R.string.preference_PSI_alert_title)
                , getString(R.string.preference_Dust_alert_title)
                , getString(R.string.preference_earthquake_alert_title)
                , getString(R.string.preference_high_temp_alert_title)
                , getString(R.string.preference_low_temp_alert_title)
                , getString(R.string.preference_debris_flow_alert_title)
                , getString(R.string.preference_flood_alert_title)
                , getString(R.string.preference_heavy_rain_alert_title));

        // Only the first line decides the route. For example, a body whose first line equals one
        // of the titles after trimming gives ViewType "4" with that title as AlertTitle. Any other
        // body gives ViewType "1".
        String[] fullMsg_Ary = messageBody.split("\n");
        Bundle bundle = new Bundle();

        if (fullMsg_Ary.length > 0 && AlertTitle_Ary.contains(fullMsg_Ary[0].trim())) {
            bundle.putString("ViewType", "4");
            bundle.putString("AlertTitle", fullMsg_Ary[0].trim());
        }else
            bundle.putString("ViewType", "1");


        mainActIntent.putExtras(bundle);
        // If the stored value is 5, this post uses ID 6 and 6 is saved after notify. At
        // Integer.MAX_VALUE, Java int addition wraps to a negative ID.
        int NotificationID = settingsPreference.getNotificationId();
        NotificationID = NotificationID + 1;
        // The notification ID is the request code, so each notification keeps its own PendingIntent
        // and extras. Android 12 and later require the mutability flag, hence FLAG_IMMUTABLE there.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NotificationID,
                mainActIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

        // The default notification sound and default audio attributes are passed to the channel
        // below.
        Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
        AudioAttributes att = Notification.AUDIO_ATTRIBUTES_DEFAULT;

        Context context = getApplicationContext();

        NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(context);

        NotificationChannel mChannel = null;
        // Channels exist only from Android O. Creating one with an existing ID does not reset the
        // sound, light or vibration settings the user has changed; only the name and description
        // are updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level

            mChannel = new NotificationChannel(EPA_HL_CHANNEL_ID, "環境即時通推播", importance);
            mChannel.setDescription("環境即時通推播");
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setSound(uri, att);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.setShowBadge(true);
            mChannel.setBypassDnd(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationCompat.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, EPA_HL_CHANNEL_ID);
        // On Android O and later the channel's settings replace these per-notification defaults.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL); // set 聲音/震動/閃光
        notificationBuilder.setSmallIcon(R.drawable.logo_s_2);
        // The large icon is decoded from resources again for every message.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        notificationBuilder.setLargeIcon(bm);

        // The expanded view shows the whole multi-line body, while the collapsed view shows the
        // content text.
        NotificationCompat.BigTextStyle messagingStyle = new NotificationCompat.BigTextStyle();
        messagingStyle.bigText(messageBody);

        notificationBuilder.setStyle(messagingStyle);
        notificationBuilder.setContentTitle(this.getString(R.string.app_name));
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification_build = notificationBuilder.build();

        // Each message gets a new ID, so it is added beside earlier ones instead of replacing
        // them.
        mNotificationManager.notify(NotificationID, notification_build);
        settingsPreference.setNotificationId(NotificationID);
    }

    /**
     * An empty token is not stored, but user preferences are still sent with the app's version. Any
     * exception is logged and dropped, so a failure here never stops the service.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            // The cast assumes the application class is HLApplication; a ClassCastException is
            // caught by the handler below.
            HLApplication HL_App = ((HLApplication) getApplication());
            if (!TextUtils.isEmpty(token)) {
                HL_App.fcmToken = token;
                // The preference object on the application may not exist yet; the token is then
                // stored only in the field and in appSettingsPreference.
                PreferenceClass preferenceClass = HL_App.preferenceClass;
                if (preferenceClass != null) {
                    preferenceClass.setFirebaseToken(token);
                }
                HL_App.appSettingsPreference.setFcmToken(token);
            }
            // getPackageInfo throws NameNotFoundException if the package is not found; that is
            // logged and dropped below.
            String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // This runs whether or not the token was empty, and passes two zero doubles along with
            // the preference object and version name.
            settingsApiHelper.updateUserPreferences(((HLApplication) getApplication()).getPreferenceClass(), 0.0, 0.0, appVersion);
        } catch (Exception ex) {
            Log.e(TAG, "CANNOT FETCH FireBase Token", ex);
        }
    }
}
