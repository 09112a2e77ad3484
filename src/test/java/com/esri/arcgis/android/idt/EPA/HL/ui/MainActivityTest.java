package com.esri.arcgis.android.idt.EPA.HL.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.stub.DeviceLocation;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {

    @Test
    public void homeTabShowsTheAirQualityTheServerComputedForTheDevicesPlace() throws Exception {
        String mainUrl = WebHost.getHostMainUrl();
        // 0 asks for a free port, as StandInRule does; the returned port is the one every URL
        // below uses.
        int port = WebApiServer.start(0);
        // The setting is "latitude,longitude", so the query below passes x=121.517 as longitude
        // and y=25.0478 as latitude.
        System.setProperty(DeviceLocation.SETTING, "25.0478,121.5170");
        try {
            MainActivity activity = RunApp.startApp("http://127.0.0.1:" + port);

            JsonObject result;
            try (InputStreamReader in = new InputStreamReader(new URL("http://127.0.0.1:" + port
                    + "/MyEnv/api/v4/SiteInfo/GetInfo?x=121.517&y=25.0478&isEn=false").openStream(), StandardCharsets.UTF_8)) {
                result = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("Result");
            }
            JsonObject place = result.getAsJsonObject("Location");
            String pm25 = null;
            for (JsonElement e : result.getAsJsonArray("HomeData")) {
                // Only the entry whose DataType is "Now" counts; with several, the last one wins.
                if ("Now".equals(e.getAsJsonObject().get("DataType").getAsString())) {
                    pm25 = e.getAsJsonObject().get("PM25").getAsString();
                }
            }
            assertEquals(place.get("Country").getAsString() + "/" + place.get("Town").getAsString(),
                    ((TextView) activity.findViewById(R.id.tv_title_location)).getText().toString());
            // idleUntil gives up silently after 20 s, so the assertion below still checks the
            // text.
            RunApp.idleUntil(() -> ((TextView) activity.findViewById(R.id.viewHomeChart_airQualityPM25)).length() > 0);
            String shown = ((TextView) activity.findViewById(R.id.viewHomeChart_airQualityPM25)).getText().toString();
            // Non-breaking spaces become spaces so the reading can be matched with a space on each
            // side: with pm25 "12", a text holding " 12 " passes, while "112" alone would not.
            assertTrue(shown, shown.replace('\u00a0', ' ').contains(" " + pm25 + " "));
        } finally {
            System.clearProperty(DeviceLocation.SETTING);
            WebApiServer.stop(port);
            WebHost.setHost(null);
            // Restores the main URL saved at the start minus its last character, the same way
            // StandInRule.after does.
            WebHost.setHostMainUrl(mainUrl.substring(0, mainUrl.length() - 1));
        }
    }
}
