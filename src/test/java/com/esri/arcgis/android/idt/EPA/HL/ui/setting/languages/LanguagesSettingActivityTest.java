/*
 * Tests the language setting. The first test goes from the drawer to the system settings, then to
 * the language list, picks English and hands each result back by hand, because Robolectric does
 * not pass results between activities built apart. It then starts the app again and expects the
 * tabs, drawer, home labels and statement screen in English. The second picks the language already
 * in use and expects no `RESULT_OK`, so nothing restarts.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting.languages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.LeftDrawer;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.SystemSettingActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.statement.StatementActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LanguagesSettingActivityTest {
    @Rule
    public StandInRule server = new StandInRule();

    @Test
    public void choosingEnglishRestartsTheMainScreenInEnglish() throws Exception {
        MainActivity main = server.startApp(null);
        SystemSettingActivity settings = LeftDrawer.show(LeftDrawer.open(main, R.string.Activity_Languages_Setting_Title));
        // The drawer must start the settings for a result with this request code, or the main
        // screen would never learn of the change.
        assertEquals(MainActivity.LANGUAGE_SETTING_REQUEST, shadowOf(main).getNextStartedActivityForResult().requestCode);
        ListView settingList = settings.findViewById(R.id.SettingListVIew);
        // Item 0 of the settings list opens the language list.
        settingList.performItemClick(settingList.getChildAt(0), 0, 0);
        Intent openLanguages = shadowOf(settings).getNextStartedActivity();
        LanguagesSettingActivity languages = LeftDrawer.show(openLanguages);
        ListView languageList = languages.findViewById(R.id.SettingListVIew);
        languageList.performItemClick(languageList.getChildAt(1), 1, 1); // English
        languages.findViewById(R.id.BackBT).performClick();
        // The language screen's result code is passed to the settings for the same `Intent`,
        // standing in for the delivery that Robolectric skips.
        shadowOf(settings).receiveResult(openLanguages, shadowOf(languages).getResultCode(), null);

        // the settings hand the change to the main screen, which restarts the app
        assertEquals("語系已變更，重新啟動應用程式…", ShadowToast.getTextOfLatestToast());
        // The settings must in turn finish with `RESULT_OK`, which is what tells the main screen
        // to restart.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // A second `startApp` plays the restart; the new main screen must read the saved language
        // from the start.
        MainActivity restarted = server.startApp(null);
        TabWidget tabs = restarted.findViewById(android.R.id.tabs);
        assertEquals("Home", ((TextView) tabs.getChildTabViewAt(0).findViewById(android.R.id.title)).getText().toString());
        ListView menu = restarted.findViewById(R.id.lv_left_drawer);
        assertEquals("Alert settings", menu.getItemAtPosition(0));
        // the home page's labels and the statement screen read in English too
        assertEquals("Pollutant levels now", ((TextView) restarted.findViewById(R.id.viewHomeChart_airQualityTitle)).getText().toString());
        StatementActivity statement = Robolectric.buildActivity(StatementActivity.class).setup().get();
        // The statement title is checked only after idling, so any text it fills in after setup
        // has been applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("How we use your location", ((TextView) statement.findViewById(R.id.tv_statement_title)).getText().toString());
    }

    @Test
    public void choosingTheLanguageInUseRestartsNothing() {
        LanguagesSettingActivity languages = Robolectric.buildActivity(LanguagesSettingActivity.class).setup().get();
        ListView languageList = languages.findViewById(R.id.SettingListVIew);
        languageList.performItemClick(languageList.getChildAt(0), 0, 0); // 繁體中文, as it is
        languages.findViewById(R.id.BackBT).performClick();

        // Any result other than `RESULT_OK` keeps the settings screen from asking for a restart.
        assertFalse(shadowOf(languages).getResultCode() == Activity.RESULT_OK);
    }
}
