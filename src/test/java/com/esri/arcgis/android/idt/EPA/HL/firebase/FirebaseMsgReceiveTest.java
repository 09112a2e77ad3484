/*
 * Drives FirebaseMsgReceive as Firebase would, with a message built from a Bundle or with a new
 * token. It checks the notification that is posted, the main screen that notification's intent
 * opens, and the settings request that reaches the local web API server. The rule supplies the
 * server's host and port and starts the app.
 */
package com.esri.arcgis.android.idt.EPA.HL.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.adapter.AboutPagerAdapter;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Robolectric creates the Application only when it is first used, so a test can set WebHost before
 * the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FirebaseMsgReceiveTest {
    @Rule
    public StandInRule server = new StandInRule();

    /** A dust storm warning push shows a notification; tapping it opens the main screen on that alert. */
    @Test
    public void alertPushOpensTheMainScreenOnThatAlert() throws Exception {
        WebHost.setHost(server.host()); // the push starts the app's process
        NotificationManager manager = deliver("沙塵暴預警\n沙塵可能於明日移入北部地區");
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification must use channel epa_hl and carry the whole two-line body as its big
        // text.
        assertEquals("epa_hl", notification.getChannelId());
        assertEquals("沙塵暴預警\n沙塵可能於明日移入北部地區", shadowOf(notification).getBigText().toString());

        // The notification's PendingIntent is unwrapped to its saved Intent, and the app is
        // started with it, as a tap would do.
        MainActivity main = server.startApp(shadowOf(notification.contentIntent).getSavedIntent());
        ViewPager alerts = main.findViewById(R.id.viewpager);
        RunApp.idleUntil(() -> alerts.getCurrentItem() > 0);
        assertEquals(3, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab()); // News
        TextView title = ((AboutPagerAdapter) alerts.getAdapter()).getItemObject(alerts.getCurrentItem()).findViewById(R.id.AlertTitleTV);
        assertEquals("沙塵暴預警", title.getText().toString());
    }

    /**
     * Two alerts while the main screen is open: tapping the first one's notification (singleTask:
     * it reaches onNewIntent) opens the News tab on that first alert, not on the second.
     */
    @Test
    public void anEarlierAlertOpensItselfOnTheOpenMainScreen() throws Exception {
        MainActivity main = server.startApp(null);
        NotificationManager manager = deliver("空氣品質預警\n明日中部空品不良");
        deliver("沙塵暴預警\n沙塵可能於明日移入北部地區");
        // Index 0 is the first delivery, because every delivery posts through the same
        // NotificationManager. Its intent goes to the already running activity.
        RunApp.started.newIntent(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        assertEquals(3, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        // Lets posted work, such as the tab's fragment transaction, run before the News fragment
        // is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager alerts = main.getSupportFragmentManager().findFragmentByTag("News").requireView().findViewById(R.id.viewpager);
        RunApp.idleUntil(() -> alerts.getCurrentItem() > 0);
        TextView title = ((AboutPagerAdapter) alerts.getAdapter()).getItemObject(alerts.getCurrentItem()).findViewById(R.id.AlertTitleTV);
        assertEquals("空氣品質預警", title.getText().toString());
    }

    /** A refreshed token reaches the server with the user's settings and the app's version. */
    @Test
    public void aNewTokenSendsTheAppVersion() throws Exception {
        WebHost.setHost(server.host());
        // Each call builds a new service. Sending the token is not awaited here, so the test waits
        // until the server has recorded an alertSettings request.
        Robolectric.buildService(FirebaseMsgReceive.class).create().get().onNewToken("token-2");
        RunApp.idleUntil(() -> !WebApiServer.received(server.port(), "alertSettings").isEmpty());
        JsonObject sent = WebApiServer.received(server.port(), "alertSettings").get(0);
        assertEquals("token-2", sent.get("FirebaseToken").getAsString());
        assertEquals("1.0", sent.get("Version").getAsString());
    }

    @Test
    public void aMessageWithoutTextShowsNothing() {
        // deliver(null) puts a null body into the Bundle, and nothing may be posted for it.
        assertTrue(shadowOf(deliver(null)).getAllNotifications().isEmpty());
    }

    /**
     * Builds a notification message: gcm.n.e set to 1 makes RemoteMessage treat the data as a
     * notification, and gcm.notification.body carries its text. Each call creates a new service,
     * but the manager returned is the shared system service, so notifications from earlier calls
     * stay in it.
     */
    private static NotificationManager deliver(String body) {
        FirebaseMsgReceive service = Robolectric.buildService(FirebaseMsgReceive.class).create().get();
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.notification.body", body);
        service.onMessageReceived(new RemoteMessage(data));
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
