/*
 * Shows one inspection record, passed in the intent under "InspectionInfo", as two inflated rows
 * and lets the user remove its subscription. The first row holds the plate, the description and a
 * status badge whose background depends on the status string; the second row holds the issue date.
 * Delete runs unsubscribe on a worker thread, and InfoHandler posts the reply back to the main
 * thread. A matching success reply sets RESULT_OK before the activity finishes, so a caller
 * started for a result can tell that a deletion happened.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI.ScooterInspection;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.b.k.h_2;

import c.f.a.a.a.a.a.o0.i.ScooterRepository;
import c.f.a.a.a.a.a.q0.AnalyticsTracker;
import c.f.a.a.a.a.a.x.a1.InspectionRecord;
import c.j.a.b.e.t.g_2;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

import java.lang.ref.WeakReference;

public class ScooterInfoActivity extends h_2 implements View.OnClickListener {
    public ScooterRepository scooterService;
    public ProgressDialog progressDialog;
    public InspectionRecord inspection;
    public HLApplication app;
    public String accountId;
    public String accountKey;
    public View deleteLayout;
    public ImageButton backButton;
    public InfoHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_info);

        backButton = findViewById(R.id.imb_back);
        deleteLayout = findViewById(R.id.layout_delete);
        backButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        // getSerializableExtra returns null when the extra is missing, and the following lines
        // dereference it, so callers must always supply this record.
        inspection = (InspectionRecord) getIntent().getSerializableExtra("InspectionInfo");

        TextView plateNumber = findViewById(R.id.text_plate_number);
        plateNumber.setText(inspection.plateNumber);

        LinearLayout infoContainer = findViewById(R.id.scooter_info_container);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View scooterItem = layoutInflater.inflate(R.layout.item_scooter_info, null);
        TextView label1Text = scooterItem.findViewById(R.id.text_label_1);
        TextView label2Text = scooterItem.findViewById(R.id.text_label_2);
        TextView statusText = scooterItem.findViewById(R.id.text_status);

        label1Text.setText(inspection.plateNumber);
        label2Text.setText(inspection.description);
        // Joins detail and status with one space, for example "X" and "已定檢" become "X 已定檢".
        statusText.setText(inspection.statusDetail + " " + inspection.status);
        int statusResourceId;
        // Exactly "未定檢" gets the undone shape and exactly "已定檢" gets the done shape; any other
        // value, including null, falls to the unknown shape.
        if ("未定檢".equals(inspection.status))
            statusResourceId = R.drawable.shape_inspection_undone;
        else if ("已定檢".equals(inspection.status))
            statusResourceId = R.drawable.shape_inspection_done;
        else
            statusResourceId = R.drawable.shape_inspection_unknown;
        statusText.setBackgroundResource(statusResourceId);

        infoContainer.addView(scooterItem);

        // Reuses the same row layout for the issue date, with the status badge removed and a fixed
        // caption in the second label.
        scooterItem = layoutInflater.inflate(R.layout.item_scooter_info, null);
        label1Text = scooterItem.findViewById(R.id.text_label_1);
        label2Text = scooterItem.findViewById(R.id.text_label_2);
        statusText = scooterItem.findViewById(R.id.text_status);
        statusText.setVisibility(View.GONE);

        label1Text.setText(inspection.issueDate);
        label2Text.setText("發照日期");

        infoContainer.addView(scooterItem);

        scooterService = new ScooterRepository(this);
        handler = new InfoHandler(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        app = (HLApplication) getApplication();
        // Read once at creation and kept in fields, so deleteTask uses these values even if the
        // account changes later.
        accountId = app.getAccount().accountId;
        accountKey = app.getAccount().accountKey;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.layout_delete) {
            // Without a true result from g_2.d(this), no thread starts and only the no-internet
            // toast appears.
            if (g_2.d(this)) {
                progressDialog.setMessage(getString(R.string.process_please_wait));
                progressDialog.show();
                new Thread(deleteTask).start();
            } else
                Toast.makeText(this, R.string.HL_NoInternetAlert_Text, Toast.LENGTH_SHORT).show();
        } else if (viewId == R.id.imb_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackScreen(this, "機車定檢車輛詳細資訊");
    }

    public static class InfoHandler extends Handler {
        /**
         * Weak, so a reply that arrives after the activity is gone is dropped instead of keeping
         * it alive.
         */
        public final WeakReference<ScooterInfoActivity> activityRef;

        public InfoHandler(ScooterInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScooterInfoActivity activity = activityRef.get();
            if (activity != null) {
                activity.progressDialog.dismiss();
                switch (msg.what) {
                    case 0:
                        String message = (String) msg.obj;
                        // Only this exact reply string sets RESULT_OK and finishes; the toast is
                        // shown for every reply, success included.
                        if ("刪除成功".equals(message)) {
                            AnalyticsTracker.getInstance().trackResult(activityRef.get(), "刪除訂閱成功");
                            activity.setResult(RESULT_OK);
                            activity.finish();
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

    public Runnable deleteTask = new Runnable() {
        @Override
        public void run() {
            // Blocking call on the worker thread; the returned string travels as msg.obj with what
            // set to 0, the only case the handler handles.
            String message = scooterService.unsubscribe("Android", accountId, accountKey, inspection.plateNumber);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    };
}
