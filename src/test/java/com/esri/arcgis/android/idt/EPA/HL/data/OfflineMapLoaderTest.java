/*
 * Runs the toilet layer's offline sync against a local web API server and reads the result back
 * through ToiletDatabaseHelper. Each test first starts the server and points WebHost at it, and
 * afterwards WebHost is restored and the server stopped. syncToilets drives one sync to completion
 * by polling, and toiletNames turns a bounded, type-filtered query into a sorted name list.
 */
package com.esri.arcgis.android.idt.EPA.HL.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.BaseApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.EnvApi;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.ToiletDatabaseHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapLoaderTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Read when the instance is built, before startServer changes WebHost, so stopServer can put
     * the original main URL back.
     */
    private final String host = WebHost.getHostMainUrl();
    private int port;

    @Before
    public void startServer() {
        // Port 0 is passed, and the port the call returns is used both for the host and for the
        // later stop.
        port = WebApiServer.start(0);
        WebHost.setHost("http://127.0.0.1:" + port);
    }

    @After
    public void stopServer() {
        // WebHost is set through static calls, so without this reset the local host would carry
        // over into later tests in the same JVM.
        WebHost.setHost(null);
        WebHost.setHostMainUrl(host.substring(0, host.length() - 1));
        WebApiServer.stop(port);
    }

    /** The first sync of the toilet layer brings the server's toilets to the map, found by filter and bounds. */
    @Test
    public void toiletLayerSyncFillsTheMapDatabase() throws Exception {
        assertEquals(List.of("done"), syncToilets());
        assertEquals(List.of("中山公園親子廁所"), toiletNames(context.getString(R.string.toilet_parent_child)));
    }

    /** A later sync asks for the changes since the newest row: changed rows come back, deleted ones go. */
    @Test
    public void toiletLayerUpdateAppliesChangedAndDeletedRows() throws Exception {
        syncToilets();
        // The database is closed at the end of this block, before the second sync starts, so the
        // loader sees these edits.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("toilet.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("DELETE FROM toilet WHERE GUID = 'T-0002'");
            // Every row now carries the same ModifyTime, which becomes the newest time the update
            // asks for changes since.
            db.execSQL("UPDATE toilet SET ModifyTime = '20240101000000'");
            // This row exists only locally. If it survived the update and matched the filter, the
            // name list below would hold a second entry.
            db.execSQL("INSERT INTO toilet (GUID, Name, Lat, Lng, Type, ModifyTime) VALUES ('T-0000', '已拆除公廁', 25.05, 121.52, '親子廁所', '20240101000000')");
        }
        assertEquals(List.of("done"), syncToilets());
        assertEquals(List.of("中山公園親子廁所"), toiletNames(context.getString(R.string.toilet_parent_child)));
    }

    private List<String> syncToilets() throws InterruptedException {
        EnvApi envApi = new Retrofit.Builder().client(new BaseApiHelper(context).okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(WebHost.getHostMainUrl()).build().create(EnvApi.class);
        List<String> outcome = new ArrayList<>();
        new OfflineMapLoader(new MapApiHelper(envApi), new AppSettingsPreference(context), new OfflineMapLoader.Callback() {
            @Override
            public void syncDone() {
                outcome.add("done");
            }

            @Override
            public void error() {
                outcome.add("error");
            }
        }).syncFiles(context, context.getString(R.string.facility_toilet));
        // Polls up to 500 × 10 ms, about five seconds, idling the main looper each round so
        // callbacks posted to it can run. An empty result means neither callback came.
        for (int i = 0; i < 500 && outcome.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    private List<String> toiletNames(String type) {
        TreeSet<String> names = new TreeSet<>();
        // Queries latitude 24.9–25.1 and longitude 121.4–121.6. The TreeSet merges the lists of
        // the returned map, which sorts the names and drops duplicates.
        new ToiletDatabaseHelper(context).queryToilet(context, type, 24.9, 25.1, 121.4, 121.6)
                .values().forEach(list -> list.forEach(toilet -> names.add(toilet.getName())));
        return new ArrayList<>(names);
    }
}
