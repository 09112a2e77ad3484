/*
 * Drives the login screen opened from the main screen's drawer through Google, FIDO and Facebook
 * sign-in, with WebApiServer recording what reaches the host. openLogin stops the main activity
 * and builds LoginActivity from the intent it started. The answer helpers then feed each
 * provider's result back, and finishLogin accepts the settings offer and waits for the screen to
 * close. Afterwards RunApp.started is restarted so the main screen shows the signed-in state, and
 * in the FIDO test, deleting the account must empty the host's user list.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.stub.FacebookGraphHost;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /** Google login from the drawer registers at the host and shows the user in the drawer (logout: LeftDrawerTest). */
    @Test
    public void googleLoginRegistersAtTheHostAndShowsTheUser() throws Exception {
        // The privacy box starts unticked, so the first Google tap only shows a reminder dialog
        // instead of starting sign-in.
        MainActivity main = standIn.startApp(null);
        LoginActivity login = openLogin(main).get();
        login.findViewById(R.id.login_google_bt).performClick();
        assertEquals("請勾選同意再登入唷", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        login.findViewById(R.id.cb_privacy).performClick();
        login.findViewById(R.id.login_google_bt).performClick();
        answerGoogleSignIn(login, standIn.host());
        // finishLogin waits for the registration round trip, after which the host has recorded one
        // user with the Google social type and id.
        finishLogin(login);
        JsonObject user = WebApiServer.received(standIn.port(), "users").get(0);
        assertEquals("google", user.get("socialType").getAsString());
        assertEquals("g-1001", user.get("socialId").getAsString());

        // RunApp.started is the main screen's controller that openLogin paused and stopped;
        // restarting and resuming it lets the drawer header read the new login.
        RunApp.started.restart().resume();
        RunApp.idleUntil(() -> ((TextView) main.findViewById(R.id.tv_user_name)).length() > 0);
        assertEquals("Tester", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    /** FIDO: the certificate app must be there and the ID well formed; the signed ticket logs in, and deleting the account reaches the host. */
    @Test
    public void fidoLoginThenAccountDeletionReachesTheHost() throws Exception {
        MainActivity main = standIn.startApp(null);
        ActivityController<LoginActivity> screen = openLogin(main);
        LoginActivity login = screen.get();
        login.findViewById(R.id.cb_privacy).performClick();
        login.findViewById(R.id.login_fido_bt).performClick();
        // Without the certificate app installed, the FIDO button offers a list of three choices
        // instead of asking for the ID.
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount()); // download, teaching, cancel
        PackageInfo fidoApp = new PackageInfo();
        fidoApp.packageName = "tw.gov.moi.tfido";
        // Installing a package under this name makes the next tap find the certificate app and ask
        // for the ID.
        shadowOf(login.getPackageManager()).installPackage(fidoApp);
        login.findViewById(R.id.login_fido_bt).performClick();
        // A 6-character ID is refused with the format note; the 10-character one that follows
        // passes and starts the certificate app with a verify URI.
        enterRocId("A12345");
        assertEquals(login.getString(R.string.roc_id_format_note), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        login.findViewById(R.id.login_fido_bt).performClick();
        enterRocId("A123456789");
        RunApp.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // the certificate app signs the ticket and returns through its epa://fido link
        Uri verify = shadowOf(login).getNextStartedActivity().getData();
        String page;
        try (InputStream in = new URL(standIn.host() + verify.getPath() + "?" + verify.getEncodedQuery()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The match stops at '<', whitespace or a quote, and &amp; is turned back into & so the
        // query reads as it would in a browser.
        Matcher back = Pattern.compile("epa://fido[^<\\s\"]*").matcher(page);
        assertTrue(page, back.find());
        // newIntent delivers the link to the existing login screen, as the certificate app's
        // return would.
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(back.group().replace("&amp;", "&"))));
        finishLogin(login);
        assertEquals("TWFIDO-0001", WebApiServer.received(standIn.port(), "users").get(0).get("socialId").getAsString());

        RunApp.started.restart().resume();
        RunApp.idleUntil(() -> main.findViewById(R.id.cl_login).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.cl_login).performClick();
        // Deleting from the account menu asks for confirmation; afterwards the login link returns
        // and the host's user list is empty.
        main.findViewById(R.id.tv_delete_account).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunApp.idleUntil(() -> main.findViewById(R.id.tv_request_login).getVisibility() == View.VISIBLE);
        assertTrue(WebApiServer.received(standIn.port(), "users").isEmpty());
    }

    /** The certificate app returns through its epa link without an error_code: the error dialog shows. */
    @Test
    public void fidoReturnWithoutErrorCodeShowsTheErrorDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("epa://fido?sp_ticket=t-1"))).setup().get();
        // an app left by an earlier test may still show its own dialog, so look among all shown
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof AlertDialog
                && login.getString(R.string.error).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))));
    }

    /** Facebook: its app must be there; its login and Graph "me" (the stand-in) register the user at the host. */
    @Test
    public void facebookLoginRegistersAtTheHost() throws Exception {
        // Pointed at this port so that the SDK's Graph requests reach WebApiServer, which answers
        // "me" with the email checked below.
        FacebookGraphHost.pointAt(standIn.port());
        MainActivity main = standIn.startApp(null);
        LoginActivity login = openLogin(main).get();
        login.findViewById(R.id.cb_privacy).performClick();
        login.findViewById(R.id.login_fb_bt).performClick();
        // Without com.facebook.katana installed, the button only shows the message asking for the
        // Facebook app.
        assertEquals(login.getString(R.string.airphto_FacebookInstalled_AlertText),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(login.getPackageManager()).installPackage(facebookApp);
        login.findViewById(R.id.login_fb_bt).performClick();
        // Facebook's login screen answers with the user's token
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        // The request is read from the started intent so that the token result built below answers
        // that same request.
        LoginClient.Request request = facebook.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token grants the permissions the request asked for and belongs to the id fb-1001.
        AccessToken token = new AccessToken("fb-token-1001", FacebookSdk.getApplicationId(), "fb-1001", request.getPermissions(),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null, "facebook");
        // the profile the SDK fetches for the token from the Graph stand-in, set now: the app reads it
        // when its own Graph request answers, and the two requests run on different threads
        Profile.setCurrentProfile(new Profile("fb-1001", "安", null, "小", "小安", null));
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)));
        finishLogin(login);
        JsonObject user = WebApiServer.received(standIn.port(), "users").get(0);
        assertEquals("facebook", user.get("socialType").getAsString());
        assertEquals("an@example.com", user.get("email").getAsString());
    }

    /**
     * Types the ID into the dialog's EditText, confirms, and idles the main looper so the check
     * that follows has run.
     */
    private static void enterRocId(String id) {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(id);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer's login link opens the login screen (the main screen is stopped under it). */
    static ActivityController<LoginActivity> openLogin(MainActivity main) {
        main.findViewById(R.id.iv_menu).performClick();
        main.findViewById(R.id.tv_request_login).performClick();
        RunApp.started.pause().stop();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The Google sign-in screen the activity started answers with the account chosen (Tester, g-1001). */
    public static void answerGoogleSignIn(Activity activity, String host) {
        // The account carries id g-1001 and the name Tester, with a photo URL on the host; it is
        // returned under the extras the sign-in result is read from.
        ShadowActivity.IntentForResult google = shadowOf(activity).getNextStartedActivityForResult();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1001", "google-id-token", "tester@example.com", "Tester",
                "T", "Ester", Uri.parse(host + "/images/user_1001.png"), Long.MAX_VALUE / 1000, "g-1001", new HashSet<>());
        shadowOf(activity).receiveResult(google.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }

    /** Accepts the first-login offer to keep this device's settings, until the screen closes. */
    public static void finishLogin(Activity login) throws InterruptedException {
        // The offer appears only after the registration round trip, so the test waits until the
        // latest dialog shows this message; accepting it closes the login screen.
        String asks = login.getString(R.string.LoginActivity_login_SettingAsyn_Text);
        RunApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && asks.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(asks, shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunApp.idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
    }
}
