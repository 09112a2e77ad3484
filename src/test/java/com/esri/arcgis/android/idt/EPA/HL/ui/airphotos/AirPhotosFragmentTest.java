package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.google.android.gms.maps.internal.StandInMap;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AirPhotosFragmentTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /** The two Taipei posts form one cluster; a tap splits it, a post's popup shows it, and a report needs a reason. */
    @Test
    public void clusterSplitsPostPopupAndReportReachesTheServer() throws Exception {
        MainActivity main = openTaipeiPostPopup();
        assertEquals("小安", ((TextView) shown(main, R.id.airphoto_popWindowUserName)).getText().toString());
        assertEquals("中山區", ((TextView) shown(main, R.id.airphoto_PopUp_Location)).getText().toString());
        assertEquals(View.VISIBLE, shown(main, R.id.PopUpimageView).getVisibility());

        shown(main, R.id.airphoto_popWindowReportbtn).performClick();
        shown(main, R.id.popWindowReportbtn).performClick();
        // Sending before a reason is picked shows an alert with the selection error instead of
        // sending.
        assertEquals(main.getString(R.string.airphto_PopUpSelectError_Text),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((RadioButton) shown(main, 1)).performClick(); // the second reason
        shown(main, R.id.popWindowReportbtn).performClick();
        String thanks = main.getString(R.string.airphto_ReportSucess_Text);
        RunApp.idleUntil(() -> thanks.equals(ShadowToast.getTextOfLatestToast()));
        // idleUntil returns without failing once its 20 s run out, so the toast is checked again
        // here.
        assertEquals(thanks, ShadowToast.getTextOfLatestToast());
        List<JsonObject> reports = WebApiServer.received(standIn.port(), "reports");
        assertEquals("P0001", reports.get(0).get("postId").getAsString());
        assertEquals("R02", reports.get(0).get("reportCode").getAsString());
    }

    /** A report the server turns down is told as failed, not thanked for. */
    @Test
    public void aReportTheServerTurnsDownIsToldAsFailed() throws Exception {
        MainActivity main = openTaipeiPostPopup();
        shown(main, R.id.airphoto_popWindowReportbtn).performClick();
        ((RadioButton) shown(main, 1)).performClick();

        // from now on the server answers every request with 400 Bad Request
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        });
        refusing.start();
        WebHost.setHost("http://127.0.0.1:" + refusing.getAddress().getPort());
        shown(main, R.id.popWindowReportbtn).performClick();
        String failed = main.getString(R.string.airphto_ReportFail_Text);
        RunApp.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Stopped before the assertion, so a failing check does not leave the server running.
        refusing.stop(0);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    /** The app on the air photos tab: the Taipei cluster, one marker, split by a tap, and the 中山區 post's popup shown. */
    private MainActivity openTaipeiPostPopup() throws Exception {
        MainActivity main = standIn.startApp(null);
        // StandInMap.last() still returns an earlier test's map until this tab makes a new one, so
        // the wait below compares against this reference.
        StandInMap earlier = StandInMap.last(); // maps of earlier tests stay listed
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        RunApp.idleUntil(() -> StandInMap.last() != earlier && !StandInMap.last().markers().isEmpty());
        StandInMap map = StandInMap.last();
        // Both Taipei posts start as one cluster marker; tapping it gives the two post markers
        // waited for next.
        assertEquals(1, map.markers().size());
        map.tap(map.markers().get(0));
        RunApp.idleUntil(() -> map.markers().size() == 2);
        for (StandInMap.MarkerState marker : map.markers()) {
            // The marker at longitude 121.529 is the post whose popup must show 中山區.
            if (marker.position().longitude == 121.529) {
                map.tap(marker);
            }
        }
        // The popup window may not exist yet, so null is checked before its text length.
        RunApp.idleUntil(() -> shown(main, R.id.airphoto_PopUp_Location) != null
                && ((TextView) shown(main, R.id.airphoto_PopUp_Location)).length() > 0);
        return main;
    }

    /** A view of the popup windows (or the screen) showing, the newest window first. */
    static View shown(Activity activity, int id) {
        // Searched from the end of the list, so a view in a later window wins over one with the
        // same id beneath it; null when no window has the id.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
