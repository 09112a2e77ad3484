package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the app starts once the host is set: its API clients take the host then
public class InspectionListActivityTest {

    /** A plate typed in lower case is subscribed at the host and then listed with its inspection status. */
    @Test
    public void subscribedPlateIsListedWithItsStatus() throws Exception {
        String host = WebHost.getHostMainUrl();
        int port = WebApiServer.start(0);
        try {
            WebHost.setHost("http://127.0.0.1:" + port);
            InspectionListActivity activity = Robolectric.buildActivity(InspectionListActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_inspection);
            RecyclerView.Adapter<?> first = list.getAdapter();
            for (int i = 0; i < 500 && list.getAdapter() == first; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            activity.findViewById(R.id.btn_new_scooter).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.edit_scooter_plate_number)).setText("abc-1234");
            sheet.findViewById(R.id.btn_next).performClick();
            for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            View row = list.getChildAt(0);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals("ABC-1234", ((TextView) row.findViewById(R.id.text_label_1)).getText().toString());
            assertEquals("2024 未定檢", ((TextView) row.findViewById(R.id.text_status)).getText().toString());
        } finally {
            WebHost.setHost(null);
            WebHost.setHostMainUrl(host.substring(0, host.length() - 1));
            WebApiServer.stop(port);
        }
    }
}
