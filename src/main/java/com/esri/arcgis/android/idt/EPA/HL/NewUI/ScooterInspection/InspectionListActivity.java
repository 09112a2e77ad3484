/*
 * Lists the account's scooter inspection records from the repository, adds one by plate number
 * through a bottom sheet, and removes one from a swipe menu. Each repository call runs on a new
 * worker thread, which stores its result in a shared field or message and posts a numbered message
 * to MessageHandler; the handler updates the views on the UI thread. Adding chains two threads:
 * checkSubscribedTask sends 0 or 1, and message 0 starts subscribeTask when the plate was found.
 * plateNumber is shared by the sheet and the delete menu and must be set before a task starts.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI.ScooterInspection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.b.k.h_2;

import c.j.a.b.e.t.g_2;
import c.j.a.c.o.b_2;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.mobile.app.client.core.common.shared.analytics.AnalyticsTracker;
import com.mobile.app.client.core.common.shared.data.inspection.ScooterRepository;
import com.mobile.app.client.core.common.shared.model.adapter.InspectionAdapter;
import com.mobile.app.client.core.common.shared.model.inspection.InspectionMenuCreator;
import com.mobile.app.client.core.common.shared.model.inspection.InspectionRecord;

import java.lang.ref.WeakReference;
import java.util.List;

public class InspectionListActivity extends h_2 implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextWatcher, SwipeMenuListView.b_2 {
    //Common
    public HLApplication app;
    public ProgressDialog progressDialog;
    /**
     * Created in onCreate, so it is bound to the main looper and handleMessage runs on the UI
     * thread even when a worker thread sends.
     */
    public MessageHandler handler;
    /**
     * Null until the first load answers; each loadListTask run replaces it entirely.
     */
    public List<InspectionRecord> scooterList;
    public ScooterRepository repository;
    //Add view
    public b_2 bottomSheet;
    public TextView invalidPlateText;
    public ImageView hintImage;
    public TextView hintText;
    /**
     * Holds the plate for whichever operation runs next: the text typed in the sheet, or a row's
     * plate set just before deleteTask starts.
     */
    public String plateNumber = "";
    public InspectionRecord selectedScooter;
    //List view
    public LinearLayout emptyView;
    public SwipeMenuListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_list);
        // Navigation bar
        ImageButton backButton = (ImageButton) findViewById(R.id.imb_back);
        ImageButton newScooterImageButton = (ImageButton) findViewById(R.id.imb_new_scooter);
        Button newScooterButton = (Button) findViewById(R.id.btn_new_scooter);
        backButton.setOnClickListener(this);
        newScooterImageButton.setOnClickListener(this);
        newScooterButton.setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.view_empty);
        listView = (SwipeMenuListView) findViewById(R.id.lv_inspection);
        listView.setOnItemClickListener(this);
        listView.setOnMenuItemClickListener(this);
        // Init UI variable
        repository = new ScooterRepository(this);
        app = (HLApplication) getApplication();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        handler = new MessageHandler(this);
        // Set empty view
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // Set item menu creator
        InspectionMenuCreator inspectionMenuCreator = new InspectionMenuCreator(this);
        listView.setMenuCreator(inspectionMenuCreator);
        loadInspections();
    }

    /**
     * Looks up the typed plate and compares it with the loaded list. A match sends message 1 with
     * a fixed text shown as a toast; otherwise an empty message 0 lets the handler decide from
     * selectedScooter whether the plate was found. scooterList must already be loaded.
     */
    public Runnable checkSubscribedTask = new Runnable() {
        @Override
        public void run() {
            //Query scooter by plate number
            selectedScooter = repository.queryScooter(plateNumber);
            boolean hasScooterSubscribed = false;
            if (selectedScooter != null) {
                //Check if has scooter subscribed
                for (InspectionRecord record : scooterList) {
                    String selectedPlateNumber = selectedScooter.plateNumber;
                    String listPlateNumber = record.plateNumber;
                    if (listPlateNumber != null && listPlateNumber.equals(selectedPlateNumber)) {
                        //Scooter has been subscribed.
                        hasScooterSubscribed = true;
                        break;
                    }
                }
            }
            if (hasScooterSubscribed) {
                Message message = new Message();
                message.what = 1;
                message.obj = "該車號已訂閱";
                handler.sendMessage(message);
                AnalyticsTracker.getInstance().logResult(InspectionListActivity.this, "車號已訂閱");
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    };
    /**
     * The repository's result string goes out as message 2; the handler reloads only when it
     * equals one exact literal.
     */
    public Runnable deleteTask = new Runnable() {
        @Override
        public void run() {
            String deviceID = "Android";
            String accountID = app.getAccount().accountId;
            String accountKey = app.getAccount().accountKey;
            String result = repository.unsubscribe(deviceID, accountID, accountKey, plateNumber);
            Message message = new Message();
            message.what = 2;
            message.obj = result;
            handler.sendMessage(message);
        }
    };
    public Runnable subscribeTask = new Runnable() {
        @Override
        public void run() {
            String deviceID = "Android";
            String accountID = app.getAccount().accountId;
            String accountKey = app.getAccount().accountKey;
            // Argument order differs from unsubscribe: the plate comes before the account values
            // here.
            String result = repository.subscribe(deviceID, plateNumber, accountID, accountKey);
            Message message = new Message();
            message.what = 1;
            message.obj = result;
            handler.sendMessage(message);
        }
    };
    public Runnable loadListTask = new Runnable() {
        @Override
        public void run() {
            String deviceID = "Android";
            String accountID = app.getAccount().accountId;
            // The list is assigned before message 3 is sent, so the handler reads the newly loaded
            // value.
            scooterList = repository.getInspectionList(deviceID, accountID);
            handler.sendEmptyMessage(3);
        }
    };

    /**
     * Shows a progress dialog that the handler dismisses on any message, then loads on a new
     * thread.
     */
    public final void loadInspections() {
        progressDialog.setMessage(getString(R.string.process_loading));
        progressDialog.show();
        new Thread(loadListTask).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code onItemClick uses for the detail screen; a RESULT_OK return
        // reloads the list.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            loadInspections();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_back:
                finish();
                break;
            case R.id.imb_new_scooter:
            case R.id.btn_new_scooter:
                // At most three records: with 3 loaded the sheet does not open. A null list, from
                // a load not yet answered or one that returned nothing, also blocks adding, which
                // keeps checkSubscribedTask from iterating a null list.
                if (scooterList == null || scooterList.size() >= 3) {
                    Toast.makeText(this, "已達車輛訂閱上限", Toast.LENGTH_SHORT).show();
                    return;
                }
                AnalyticsTracker.getInstance().logEvent(this, "開啟訂閱視窗");
                // Cleared so a plate from an earlier sheet or deletion is not sent if next is
                // tapped before typing.
                plateNumber = "";
                bottomSheet = new b_2(this, 0);
                View bottomSheetView = getLayoutInflater().inflate(R.layout.view_sheet_scooter_plate_number, null);
                EditText editText = (EditText) bottomSheetView.findViewById(R.id.edit_scooter_plate_number);
                Button closeButton = (Button) bottomSheetView.findViewById(R.id.btn_plate_number_close);
                Button nextButton = (Button) bottomSheetView.findViewById(R.id.btn_next);
                invalidPlateText = (TextView) bottomSheetView.findViewById(R.id.text_plate_number_invalid);
                hintImage = (ImageView) bottomSheetView.findViewById(R.id.image_hint);
                hintText = (TextView) bottomSheetView.findViewById(R.id.text_hint);
                //Listeners
                editText.addTextChangedListener(this);
                closeButton.setOnClickListener(this);
                nextButton.setOnClickListener(this);
                //Capitalize letter input
                InputFilter[] inputFilters = editText.getFilters();
                InputFilter[] newInputFilters = new InputFilter[inputFilters.length + 1];
                System.arraycopy(inputFilters, 0, newInputFilters, 0, inputFilters.length);
                newInputFilters[inputFilters.length] = new InputFilter.AllCaps();
                editText.setFilters(newInputFilters);
                //Show dialog
                bottomSheet.setContentView(bottomSheetView);
                // Not cancelable, so the sheet closes only through its close button or a matching
                // subscribe result.
                bottomSheet.setCancelable(false);
                bottomSheet.show();
                break;
            case R.id.btn_done:
                if (!g_2.d(this)) {
                    Toast.makeText(this, R.string.HL_NoInternetAlert_Text, Toast.LENGTH_SHORT).show();
                } else {
                    throw new NullPointerException();
                }
                break;
            case R.id.btn_date_of_issue_close:
                throw new NullPointerException();
            case R.id.btn_next:
                if (!g_2.d(this)) {
                    Toast.makeText(this, R.string.HL_NoInternetAlert_Text, Toast.LENGTH_SHORT).show();
                } else if (plateNumber.length() != 0 && plateNumber.contains("-")) {
                    progressDialog.setMessage(getString(R.string.process_please_wait));
                    progressDialog.show();
                    // Hides any earlier not-found message before the new lookup.
                    invalidPlateText.setVisibility(View.GONE);
                    new Thread(checkSubscribedTask).start();
                    AnalyticsTracker.getInstance().logEvent(this, "送出車牌");
                }
                break;
            case R.id.btn_plate_number_close:
                bottomSheet.dismiss();
                AnalyticsTracker.getInstance().logEvent(this, "關閉訂閱視窗");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent infoActivityIntent = new Intent(this, ScooterInfoActivity.class);
        // The position indexes scooterList directly, matching the adapter built from the same list
        // in message 3.
        InspectionRecord record = scooterList.get(position);
        infoActivityIntent.putExtra("InspectionInfo", record);
        startActivityForResult(infoActivityIntent, 1000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit updates plateNumber and picks one of three hint states: empty shows a grey
        // info icon, text without a dash a red error icon, text with a dash a blue check.
        plateNumber = s.toString();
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
    public boolean a(int position, c.b.a.a_2 menu, int index) {
        // Swipe menu item 0 removes the row's record; other indexes do nothing.
        switch (index) {
            case 0:
                progressDialog.setMessage(getString(R.string.process_please_wait));
                progressDialog.show();
                InspectionRecord record = scooterList.get(position);
                // Set before the thread starts because deleteTask reads plateNumber.
                plateNumber = record.plateNumber;
                new Thread(deleteTask).start();
                break;
        }
        return false;
    }

    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive;
     * messages arriving after it is gone are dropped.
     */
    public static class MessageHandler extends Handler {
        public final WeakReference<InspectionListActivity> activityRef;

        public MessageHandler(InspectionListActivity activity) {
            activityRef = new WeakReference<InspectionListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InspectionListActivity activity = activityRef.get();
            if (activity != null) {
                // Every code ends the current wait, so the dialog goes first; the subscribe
                // started by code 0 then runs with no dialog shown.
                activity.progressDialog.dismiss();
                String message = "";
                switch (msg.what) {
                    case 0:
                        // Code 0 means the plate was not in the list; a null selectedScooter means
                        // the lookup found nothing, so the not-found text shows and the sheet
                        // stays open.
                        if (activity.selectedScooter == null) {
                            AnalyticsTracker.getInstance().logResult(activityRef.get(), "查無此車輛資訊");
                            activity.invalidPlateText.setVisibility(View.VISIBLE);
                        } else {
                            AnalyticsTracker.getInstance().logResult(activityRef.get(), "車號查詢成功");
                            new Thread(activity.subscribeTask).start();
                        }
                        break;
                    case 1:
                        message = (String) msg.obj;
                        AnalyticsTracker.getInstance().logResult(activityRef.get(), message);
                        // Code 1 carries either the subscribe result or the fixed text for a plate
                        // already listed; only one exact literal closes the sheet and reloads, and
                        // every text is shown as a toast.
                        if ("訂閱成功".equals(message)) {
                            activity.bottomSheet.dismiss();
                            activity.loadInspections();
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        message = (String) msg.obj;
                        if ("刪除成功".equals(message)) {
                            AnalyticsTracker.getInstance().logResult(activityRef.get(), "刪除訂閱成功");
                            activity.loadInspections();
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        // A null or empty list keeps the empty view; either way a new adapter is
                        // built from the latest load.
                        if (activity.scooterList == null || activity.scooterList.size() == 0) {
                            activity.emptyView.setVisibility(View.VISIBLE);
                            activity.listView.setVisibility(View.GONE);
                        } else {
                            activity.emptyView.setVisibility(View.GONE);
                            activity.listView.setVisibility(View.VISIBLE);
                        }
                        InspectionAdapter inspectionAdapter = new InspectionAdapter(activity, activity.scooterList);
                        activity.listView.setAdapter(inspectionAdapter);
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including returns from the detail screen.
        AnalyticsTracker.getInstance().logScreen(this, "機車定檢通知清單");
    }
}
