package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier.AirPhotosModifierActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginActivityTest;
import com.google.android.gms.maps.internal.StandInMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AirPhotosShareActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Share from the air-photo tab: an activity, a photo taken and stamped, the event joined, a
     * Google login; the stand-in keeps the post and the map opens it.
     */
    @Test
    public void stampedPhotoIsPostedAndShownOnTheMap() throws Exception {
        MainActivity main = standIn.startApp(null);
        // Compared below so that a map left by an earlier test is not taken for this tab's map.
        StandInMap earlier = StandInMap.last(); // maps of earlier tests stay listed
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        RunApp.idleUntil(() -> StandInMap.last() != earlier && !StandInMap.last().markers().isEmpty());
        main.findViewById(R.id.tv_air_photo_share).performClick();
        // The share screen is started after the tab settles, so the test waits until an activity
        // start is queued; peek leaves it in place for the take that follows.
        RunApp.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        AirPhotosShareActivity share = Robolectric.buildActivity(AirPhotosShareActivity.class, open).setup().get();
        ViewGroup actions = share.findViewById(R.id.airphoto_actionbar);
        RunApp.idleUntil(() -> actions.getChildCount() > 0);
        // The place comes from the device setting, Taipei Main Station, shown as city/district.
        assertEquals("臺北市/萬華區", ((TextView) share.findViewById(R.id.airphoto_locTextView)).getText().toString());
        // posting needs a photo first
        share.findViewById(R.id.googleLoginLayout).performClick();
        // Posting before any photo only gives a toast beginning "Failed!! ".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed!! "));

        actions.getChildAt(0).performClick(); // 散步
        share.findViewById(R.id.btn_SelectCamera).performClick();
        // the camera app writes its picture where it was asked to
        ShadowActivity.IntentForResult camera = shadowOf(share).getNextStartedActivityForResult();
        // Temp/photo.png under the files directory is the path the share screen reads once the
        // camera returns.
        try (FileOutputStream out = new FileOutputStream(new File(new File(share.getFilesDir(), "Temp"), "photo.png"))) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with no data: the share screen finds the picture by its own path.
        shadowOf(share).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult stamp = shadowOf(share).getNextStartedActivityForResult();
        // The share screen then asks the stamp screen for a result, built here from that intent.
        AirPhotosModifierActivity modifier = Robolectric.buildActivity(AirPhotosModifierActivity.class, stamp.intent).setup().get();
        RunApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the stamp is on
        modifier.findViewById(R.id.saveView).performClick();
        // The stamp screen's result code goes back without data, after which the photo view is
        // visible.
        shadowOf(share).receiveResult(stamp.intent, shadowOf(modifier).getResultCode(), null);
        assertEquals(View.VISIBLE, share.findViewById(R.id.CameraBitmap).getVisibility());

        share.findViewById(R.id.btn_event).performClick();
        // Joining the event opens the terms screen for a result; ticking and agreeing ends it with
        // RESULT_OK, as EventPolicyActivityTest checks.
        ShadowActivity.IntentForResult terms = shadowOf(share).getNextStartedActivityForResult();
        Activity policy = Robolectric.buildActivity(EventPolicyActivity.class, terms.intent).setup().get();
        policy.findViewById(R.id.cb_agree).performClick();
        policy.findViewById(R.id.btn_agree).performClick();
        shadowOf(share).receiveResult(terms.intent, shadowOf(policy).getResultCode(), null);

        share.findViewById(R.id.googleLoginLayout).performClick();
        LoginActivityTest.answerGoogleSignIn(share, standIn.host());
        LoginActivityTest.finishLogin(share);
        JsonObject post = null;
        // Keeps the post whose SocialId is g-1001; the last match wins, and post stays null when
        // none matches.
        for (JsonElement p : standIn.json("/MyEnv/api/v4/AirPhoto/GetMapData", null).getAsJsonObject()
                .getAsJsonObject("Result").getAsJsonArray("Posts")) {
            post = "g-1001".equals(p.getAsJsonObject().get("SocialId").getAsString()) ? p.getAsJsonObject() : post;
        }
        assertEquals("A01", post.get("ActivityCode").getAsString());
        assertEquals("L02", post.get("LayerCode").getAsString()); // event photos

        // Hands the share screen's result back to the main screen, which then shows the success
        // alert and opens the new post's popup.
        shadowOf(main).receiveResult(open, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功，已參加活動抽獎！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        RunApp.idleUntil(() -> AirPhotosFragmentTest.shown(main, R.id.airphoto_popWindowUserName) != null
                && ((TextView) AirPhotosFragmentTest.shown(main, R.id.airphoto_popWindowUserName)).length() > 0);
        // Tester is the name the sign-in gave, shown in the popup of the new post.
        assertEquals("Tester", ((TextView) AirPhotosFragmentTest.shown(main, R.id.airphoto_popWindowUserName)).getText().toString());
    }

    /** Outside an event the old stamp (with the station distance) goes on, also where decimals are written with a comma. */
    @Test
    public void oldStampUnderACommaLocale() throws Exception {
        // The default locale is global, so it is saved and restored in finally for the tests after
        // this one.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // No startApp runs here, so the host is set directly for the stamp screen's requests.
            WebHost.setHost(standIn.host());
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The coordinates are dot-decimal strings, which a comma locale must still read
            // correctly.
            Intent stamp = new Intent().putExtra("PicPathUri", photo.getPath()).putExtra("Lat", "25.0478").putExtra("Lng", "121.5170");
            Robolectric.buildActivity(AirPhotosModifierActivity.class, stamp).setup();
            // The progress dialog closes once the stamp is on.
            RunApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // idleUntil does not fail when time runs out, so the dialog is checked again.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Locale.setDefault(before);
        }
    }
}
