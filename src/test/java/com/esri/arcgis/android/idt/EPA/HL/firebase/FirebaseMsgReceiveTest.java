package com.esri.arcgis.android.idt.EPA.HL.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMsgReceiveTest {

    /** A typhoon alert push shows its text in a notification that opens the main screen on that alert. */
    @Test
    public void alertPushOpensTheMainScreenOnThatAlert() {
        FirebaseMsgReceive service = Robolectric.buildService(FirebaseMsgReceive.class).create().get();
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.notification.body", "颱風警報\n海上颱風警報發布");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("epa_hl", notification.getChannelId());
        assertEquals("颱風警報\n海上颱風警報發布", shadowOf(notification).getBigText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("4", open.getStringExtra("ViewType"));
        assertEquals("颱風警報", open.getStringExtra("AlertTitle"));
    }
}
