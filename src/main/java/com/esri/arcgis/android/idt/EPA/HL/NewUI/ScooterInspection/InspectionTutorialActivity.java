/*
 * Runs a screen where the user opens a plate-entry sheet, looks a plate up and then subscribes it,
 * with all network calls on background threads. The subscription button shows a progress dialog
 * and starts subscribeTask, which stores the account's subscriptions in inspectionList and posts
 * message 2. TutorialHandler then opens the sheet only if fewer than three subscriptions exist.
 * Next starts lookupTask, whose result in selectedInspection drives message 0. That message either
 * marks the plate invalid or starts sendTask, whose reply string arrives as message 1. Worker
 * threads hand results back through shared fields that they write before posting a message, and
 * the handler reads them after the message arrives.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI.ScooterInspection;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import b.b.k.h_2;

import c.f.a.a.a.a.a.q0.AnalyticsTracker;
import c.f.a.a.a.a.a.o0.i.ScooterRepository;
import c.f.a.a.a.a.a.s0.ActivityLogger;
import c.f.a.a.a.a.a.x.a1.InspectionRecord;
import c.j.a.b.e.t.g_2;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as the click listener for both the screen buttons and the sheet buttons, and as the text
 * watcher for the sheet's plate field.
 */
public class InspectionTutorialActivity extends h_2 implements View.OnClickListener, TextWatcher {
    public ScooterRepository scooterService;
    public HLApplication app;
    public c.j.a.c.o.b_2 plateSheet;
    public TextView plateInvalidText;
    public ProgressDialog progressDialog;
    public ImageView hintImage;
    public TextView hintText;
    public List<InspectionRecord> inspectionList;
    public InspectionRecord selectedInspection;
    /**
     * Starts empty so the Next check and lookupTask never see null before any text is typed.
     */
    public String plateNumber = "";
    public TutorialHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scooter_inspection);

        ImageButton backButton = findViewById(R.id.imb_back);
        Button subscriptionButton = findViewById(R.id.btn_subscription);
        Button skipButton = findViewById(R.id.btn_skip);

        backButton.setOnClickListener(this);
        subscriptionButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        new ActivityLogger(this);
        scooterService = new ScooterRepository(this);
        app = (HLApplication) getApplication();

        // One dialog instance is shown before each background task and dismissed at the top of
        // every handler message.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // Built on the main thread, so handleMessage runs on the main thread and can touch views
        // that the worker threads must not.
        handler = new TutorialHandler(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_subscription) {
            progressDialog.setMessage(getString(R.string.process_please_wait));
            progressDialog.show();
            // The sheet is not created here; it is built later by message 2, after the
            // subscription count is known.
            new Thread(subscribeTask).start();
        } else if (viewId == R.id.imb_back) {
            finish();
        } else if (viewId == R.id.btn_skip) {
            finish();
        } else if (viewId == R.id.btn_plate_number_close) {
            plateSheet.dismiss();
            AnalyticsTracker.getInstance().trackClick(this, "關閉訂閱視窗");
        } else if (viewId == R.id.btn_done) {
            // this screen has no dialog behind this button
            if (g_2.d(this))
                throw new NullPointerException();
            else
                Toast.makeText(this, R.string.HL_NoInternetAlert_Text, Toast.LENGTH_SHORT).show();
        } else if (viewId == R.id.btn_date_of_issue_close) {
            // this screen has no dialog behind this button
            throw new NullPointerException();
        } else if (viewId == R.id.btn_next) {
            // When g_2.d(this) is false, only a toast is shown and no lookup starts.
            if (g_2.d(this)) {
                // Uses the same hyphen rule as the hint icon, so "ABC-123" starts a lookup while
                // "ABC123" or an empty field is silently ignored.
                if (plateNumber.length() != 0 && plateNumber.contains("-")) {
                    progressDialog.setMessage(getString(R.string.process_please_wait));
                    progressDialog.show();
                    new Thread(lookupTask).start();
                    AnalyticsTracker.getInstance().trackClick(this, "送出車牌");
                }
            } else
                Toast.makeText(this, R.string.HL_NoInternetAlert_Text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stores the latest text for lookupTask and sendTask, which read plateNumber when they run
        // rather than when they are started.
        plateNumber = s.toString();
        // The three branches give a neutral info icon for "", a red cross for "ABC", and a blue
        // check for "ABC-123".
        if (plateNumber.length() == 0) {
            hintImage.setImageResource(R.drawable.ic_info_circle);
            hintImage.setColorFilter(getResources().getColor(R.color.color_FF80868B));
            hintText.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (!plateNumber.contains("-")) {
            hintImage.setImageResource(R.drawable.ic_close_circle);
            hintImage.setColorFilter(getResources().getColor(R.color.error));
            hintText.setTextColor(getResources().getColor(R.color.error));
        } else {
            hintImage.setImageResource(R.drawable.ic_check_circle);
            hintImage.setColorFilter(getResources().getColor(R.color.color_FF03A9F4));
            hintText.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackScreen(this, "機車定檢使用教學畫面");
    }

    public static class TutorialHandler extends Handler {
        /**
         * Weak, so a destroyed activity can still be collected, and messages that arrive after
         * that are dropped by the null check.
         */
        public final WeakReference<InspectionTutorialActivity> activityRef;

        public TutorialHandler(InspectionTutorialActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InspectionTutorialActivity activity = activityRef.get();
            if (activity != null) {
                activity.progressDialog.dismiss();
                String message = "";

                switch (msg.what) {
                    case 0:
                        // A null result from findInspection means no vehicle matched; the sheet
                        // stays open with the invalid-plate text shown.
                        if (activity.selectedInspection == null) {
                            AnalyticsTracker.getInstance().trackResult(activityRef.get(), "查無此車輛資訊");
                            activity.plateInvalidText.setVisibility(View.VISIBLE);
                        } else {
                            AnalyticsTracker.getInstance().trackResult(activityRef.get(), "車號查詢成功");
                            // Shows the dialog again because the dismiss at the top of
                            // handleMessage already hid it, and the subscribe call is still to
                            // come.
                            activity.progressDialog.show();
                            new Thread(activity.sendTask).start();
                        }
                        break;
                    case 1:
                        message = (String) msg.obj;
                        AnalyticsTracker.getInstance().trackResult(activityRef.get(), message);
                        // Only this exact reply string closes the sheet and the activity; any
                        // other reply is just toasted and the sheet stays open for another try.
                        if ("訂閱成功".equals(message)) {
                            activity.plateSheet.dismiss();
                            activity.finish();
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // A list of three or more subscriptions shows the limit toast instead of
                        // opening the sheet.
                        if (activity.inspectionList.size() < 3) {
                            // A new sheet and new view references are made on every open, so the
                            // hint and invalid-text fields always point at the current sheet.
                            activity.plateSheet = new c.j.a.c.o.b_2(activity, 0);
                            View view = activity.getLayoutInflater().inflate(R.layout.view_sheet_scooter_plate_number, null);
                            EditText editText = view.findViewById(R.id.edit_scooter_plate_number);
                            Button cancelBtn = view.findViewById(R.id.btn_plate_number_close);
                            Button nextBtn = view.findViewById(R.id.btn_next);
                            // These fields must be set before the listener is attached, because
                            // afterTextChanged and message 0 write to them.
                            activity.plateInvalidText = view.findViewById(R.id.text_plate_number_invalid);
                            activity.hintImage = view.findViewById(R.id.image_hint);
                            activity.hintText = view.findViewById(R.id.text_hint);
                            editText.addTextChangedListener(activity);
                            cancelBtn.setOnClickListener(activity);
                            nextBtn.setOnClickListener(activity);
                            // Appends AllCaps while keeping any filters the layout already set.
                            // For example, one existing filter gives a new array of length 2 with
                            // AllCaps at index 1.
                            InputFilter[] filters = editText.getFilters();
                            InputFilter[] newFilters = new InputFilter[filters.length + 1];
                            System.arraycopy(filters, 0, newFilters, 0, filters.length);
                            newFilters[filters.length] = new InputFilter.AllCaps();
                            editText.setFilters(newFilters);
                            activity.plateSheet.setContentView(view);
                            // Non-cancelable, so only the close button dismisses the sheet.
                            activity.plateSheet.setCancelable(false);
                            activity.plateSheet.show();
                        } else {
                            message = "已達車輛訂閱上限";
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }

    public Runnable subscribeTask = new Runnable() {
        @Override
        public void run() {
            String accountId = app.getAccount().accountId;
            // Blocking call on this worker thread; inspectionList is assigned before message 2 is
            // posted, so the handler sees the result.
            inspectionList = scooterService.getSubscriptions("Android", accountId);
            handler.sendEmptyMessage(2);
        }
    };
    public Runnable lookupTask = new Runnable() {
        @Override
        public void run() {
            // Reads plateNumber as it stands when the thread runs, and stores a null result for
            // "not found" before message 0 is posted.
            selectedInspection = scooterService.findInspection(plateNumber);
            handler.sendEmptyMessage(0);
        }
    };
    public Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            String accountId = app.getAccount().accountId;
            String accountKey = app.getAccount().accountKey;
            // Sends the same plateNumber that was looked up, unless the text changed in between.
            // The returned string is passed unchanged as the toast text in message 1.
            String message = scooterService.subscribe("Android", plateNumber, accountId, accountKey);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    };
}
