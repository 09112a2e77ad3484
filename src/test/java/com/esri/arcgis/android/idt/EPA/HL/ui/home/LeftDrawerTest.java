/*
 * Checks the home tab's left drawer signed out and signed in. Signed out, the header offers the
 * login, and each menu item starts its own screen, except the last, which opens the privacy policy
 * URL. Signed in, the user is first registered at the host through post, and the resulting GUID
 * and token are stored in AppSettingsPreference before startApp so that the header shows the user.
 * Logging out from the account menu must reach the server and clear the stored GUID.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.about_me.AboutMeActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.InspectionListActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.SystemSettingActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.system_report.SystemReportActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.WidgetSettingActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home tab's left drawer: its menu, and the login state in its header. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LeftDrawerTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Sends a JSON POST to the host's /MyEnv/api/v4 path with a Bearer header and parses the
     * response body as a JSON object; an empty token still sends the header, as "Bearer ".
     */
    private JsonObject post(String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(standIn.host() + "/MyEnv/api/v4/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on getInputStream for a status of 400 or above, so the error
        // stream is read instead and error bodies still parse.
        try (InputStreamReader in = new InputStreamReader(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static final String LOGIN = "{\"socialType\":\"facebook\",\"socialId\":\"fb-17\",\"name\":\"王小明\"}";

    @Test
    public void eachItemOpensItsScreenAndTheSignedOutHeaderOffersTheLogin() throws Exception {
        // Signed out, the header shows the login link and hides the user block, and tapping the
        // link starts LoginActivity.
        MainActivity activity = RunApp.startApp(standIn.host());
        activity.findViewById(R.id.iv_menu).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_request_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_login).getVisibility());
        activity.findViewById(R.id.tv_request_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The order has to match the menu positions 0 to 6, and the menu holds one more item after
        // these.
        Class<?>[] screens = {PreferencesActivity.class, FavoriteActivity.class, WidgetSettingActivity.class,
                InspectionListActivity.class, SystemSettingActivity.class, AboutMeActivity.class, SystemReportActivity.class};
        ListView menu = activity.findViewById(R.id.lv_left_drawer);
        assertEquals(screens.length + 1, menu.getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each click passes a null view with both the position and the id set to i;
            // getNextStartedActivity removes the start it returns, so each check sees only the
            // start from its own click.
            menu.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // the last item: the privacy page in the browser
        assertEquals(activity.getString(R.string.reference_aboute_me_text), menu.getItemAtPosition(screens.length));
        menu.performItemClick(null, screens.length, screens.length);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The privacy item starts an ACTION_VIEW intent whose data is the privacy policy URL
        // string.
        assertEquals(activity.getString(R.string.url_privacy_policy), page.getDataString());
    }

    @Test
    public void theSignedInHeaderShowsTheUserAndLogoutReachesTheServer() throws Exception {
        // a user who signed in before: what the login screen keeps
        JsonObject user = post("User/RegisterExternalLogin", LOGIN, "").getAsJsonObject("Result");
        String token = user.get("AccessToken").getAsString();
        // The host is set before getApplication, since the lazily created app reads it when it is
        // created.
        WebHost.setHost(standIn.host());
        Application app = RuntimeEnvironment.getApplication();
        AppSettingsPreference settings = new AppSettingsPreference(app);
        settings.setLoginSocialType("facebook");
        settings.setLoginSocialGuid(user.get("UserGUID").getAsString());
        settings.setLoginSocialToken(token);
        // The display name is stored Base64-encoded under the NOW_LOGIN_SOCIAL_NAME key, and the
        // header reads it for tv_user_name.
        settings.setPrimeSocialData(HLApplication.encodeParamsToBase64(new String[]{"NOW_LOGIN_SOCIAL_NAME"}, new String[]{"王小明"}));

        MainActivity activity = RunApp.startApp(standIn.host());
        activity.findViewById(R.id.iv_menu).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_request_login).getVisibility());
        assertEquals("王小明", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());

        // the header switches the list to the account menu
        activity.findViewById(R.id.cl_login).performClick();
        ListView menu = activity.findViewById(R.id.lv_left_drawer);
        assertEquals(activity.getString(R.string.LoginAvtivity_LogOut_Text), menu.getItemAtPosition(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_delete_account).getVisibility());
        // Position 0 of the account menu is logout; it asks for confirmation, and the logout
        // completes asynchronously, so the test waits for the login link to return.
        menu.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunApp.idleUntil(() -> activity.findViewById(R.id.tv_request_login).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_request_login).getVisibility());
        // Logging out leaves the stored GUID as an empty string.
        assertEquals("", settings.getLoginSocialGuid());
        // the server got the device's logout
        assertEquals(user.get("UserGUID").getAsString(),
                WebApiServer.received(standIn.port(), "logouts").get(0).get("userGuid").getAsString());
    }
}
