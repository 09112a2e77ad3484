/*
 * Lists the scooter plates this device is subscribed to for inspection notices. The user can add a
 * plate through a bottom-sheet dialog or remove one by swiping it away. Every network call runs in
 * a Runnable on a new Thread, stores its result in a shared field, and posts a message to
 * MyHandler, which runs on the main thread and updates the views. Adding a plate goes through four
 * steps: the user types it, a verify call runs, then a subscribe call runs if a vehicle matched
 * and is not already listed, and finally the list is refetched. The plate being acted on passes
 * between threads through mPlateNumber, which each worker reads inside run().
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.scooter.ScooterApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class InspectionListActivity extends Hilt_InspectionListActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
    /**
     * Values of Message.what that tell MyHandler which worker finished; runVerifyPlateNumber may
     * also send MSG_SUBSCRIBE for a plate that is already in the list.
     */
    private static final int MSG_VERIFY = 0;
    private static final int MSG_SUBSCRIBE = 1;
    private static final int MSG_UNSUBSCRIBE = 2;
    private static final int MSG_FETCH_DATA = 3;
    /**
     * Request code for ScooterInfoActivity; onActivityResult refetches the list only for this code
     * together with RESULT_OK.
     */
    private static final int UNSUBSCRIBE_REQUEST = 1000;

    /**
     * Filled in by Hilt during super.onCreate, so it is ready before initViews and fetchData run.
     */
    @Inject
    ScooterApiHelper scooterApiHelper;

    private HLApplication mApplication;
    private MyHandler mHandler;
    private ProgressDialog progressDialog;

    /**
     * Null until the first fetch completes; runFetchData replaces the whole reference, so the
     * adapter holding the old list has to be rebuilt in MSG_FETCH_DATA.
     */
    private List<SubscribeScooterObject> subscribeScooterObjects;
    /**
     * Result of the last verify call, written on a worker thread and read by MSG_VERIFY and
     * checkIssueDateAndSubscribe; null means no vehicle matched.
     */
    private SubscribeScooterObject scooterData;
    private LinearLayout viewEmpty;
    private RecyclerView rvInspection;
    private InspectionRecyclerAdapter recyclerAdapter;

    private BottomSheetDialog plateNumberDialog;
    private ImageView imageHint;
    private TextView textHint;
    private TextView textPlateNumberInvalid;
    /**
     * Plate the next worker acts on: set by typing in the dialog, or taken from the swiped row
     * before runUnsubscribe starts.
     */
    private String mPlateNumber = "";

    private BottomSheetDialog dateOfIssueDialog;
    private EditText editDateOfIssue;
    private TextView textIssueDateInvalid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_list);
        initViews();

        // 進入畫面即取資料
        fetchData();
    }

    /**
     * Wires the buttons, list, swipe handling, progress dialog and handler; the empty view starts
     * visible until MSG_FETCH_DATA decides which of the two views to show.
     */
    private void initViews() {
        ImageButton ibBack = (ImageButton) findViewById(R.id.imb_back);
        ImageButton ibNewScooter = (ImageButton) findViewById(R.id.imb_new_scooter);
        Button btnNewScooter = (Button) findViewById(R.id.btn_new_scooter);
        ibBack.setOnClickListener(this);
        ibNewScooter.setOnClickListener(this);
        btnNewScooter.setOnClickListener(this);

        viewEmpty = (LinearLayout) findViewById(R.id.view_empty);
        rvInspection = (RecyclerView) findViewById(R.id.rv_inspection);
        rvInspection.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Built with the still-null list; MSG_FETCH_DATA replaces this adapter once data arrives.
        recyclerAdapter = new InspectionRecyclerAdapter(this, subscribeScooterObjects, new InspectionRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(InspectionListActivity.this, ScooterInfoActivity.class);
                // The row object is cast to Serializable for the extra, so the list's objects must
                // implement it or this cast throws ClassCastException.
                intent.putExtra("InspectionInfo", (Serializable) subscribeScooterObjects.get(position));
                startActivityForResult(intent, UNSUBSCRIBE_REQUEST);
            }

            @Override
            public void onItemDelete(int position) {

            }
        });
        rvInspection.setAdapter(recyclerAdapter);

        // Swiping an item to the left unsubscribes it
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Read before removeAt so the plate taken below belongs to the row the user
                // swiped.
                int position = viewHolder.getAdapterPosition();

                progressDialog.setMessage(getString(R.string.process_please_wait));
                progressDialog.show();

                // Stored in the shared field because runUnsubscribe takes no arguments and reads
                // mPlateNumber on its own thread.
                mPlateNumber = subscribeScooterObjects.get(position).getPlateNumber();
                new Thread(runUnsubscribe).start();

                // Removed locally right away so the row does not spring back while the request
                // runs; the refetch in MSG_UNSUBSCRIBE settles the final list.
                recyclerAdapter.removeAt(position);
            }
        };

        ItemTouchHelper mIth = new ItemTouchHelper(simpleItemTouchCallback);
        mIth.attachToRecyclerView(rvInspection);

        mApplication = (HLApplication) getApplication();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // Created here on the main thread, so its messages are handled on the main looper and may
        // touch views.
        mHandler = new MyHandler(this);

        viewEmpty.setVisibility(View.VISIBLE);
        rvInspection.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().setCurrentActivity(this, "機車定檢通知清單");
    }

    /**
     * Static and holding the activity only through a weak reference, so a pending message does not
     * keep a finished activity alive; messages arriving after the activity is collected are
     * dropped.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<InspectionListActivity> mActivity;

        public MyHandler(InspectionListActivity inspectionListActivity) {
            mActivity = new WeakReference<>(inspectionListActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InspectionListActivity activity = mActivity.get();

            if (activity != null)
            {
                // Every result message ends the current wait, so each worker's reply closes
                // whichever progress dialog was shown before it started.
                activity.progressDialog.dismiss();
                switch (msg.what)
                {
                    case MSG_VERIFY:
                        // Null here means the verify call found no vehicle; a match starts the
                        // subscribe call directly without showing the progress dialog again.
                        if(activity.scooterData == null) {
                            AnalyticsManager.getInstance().setScooterSubscribeEvent(mActivity.get(), "查無此車輛資訊");
                            activity.textPlateNumberInvalid.setVisibility(View.VISIBLE);
                        }
                        else {
                            AnalyticsManager.getInstance().setScooterSubscribeEvent(mActivity.get(), "車號查詢成功");
                            new Thread(activity.runSubscribe).start();
                        }
                        break;
                    case MSG_SUBSCRIBE:
                        String strMessage = (String) msg.obj;
                        AnalyticsManager.getInstance().setScooterSubscribeEvent(mActivity.get(), strMessage);

                        // Only this exact reply closes the plate dialog and refetches; any other
                        // reply, including the already-subscribed text from runVerifyPlateNumber,
                        // is only logged and the dialog stays open.
                        if ("訂閱成功".equals(strMessage)) {
                            activity.plateNumberDialog.dismiss();
                            activity.fetchData();
                            Toast.makeText(activity, R.string.subscribed, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case MSG_UNSUBSCRIBE:
                        strMessage = (String) msg.obj;

                        // The list is refetched either way, so a failed delete brings the swiped
                        // row back.
                        if ("刪除成功".equals(strMessage)) {
                            AnalyticsManager.getInstance().setScooterSubscribeEvent(mActivity.get(), "刪除訂閱成功");
                            activity.fetchData();
                            Toast.makeText(activity, R.string.deleted, Toast.LENGTH_SHORT).show();
                        } else {
                            activity.fetchData();
                        }
                        break;
                    case MSG_FETCH_DATA:
                        // A null list is shown the same way as an empty one.
                        if(activity.subscribeScooterObjects == null || activity.subscribeScooterObjects.size() == 0) {
                            activity.viewEmpty.setVisibility(View.VISIBLE);
                            activity.rvInspection.setVisibility(View.GONE);
                        }
                        else {
                            activity.viewEmpty.setVisibility(View.GONE);
                            activity.rvInspection.setVisibility(View.VISIBLE);
                        }

                        // Always true after initViews; a new adapter is needed because the list
                        // field now points to a new list object, and its clicks read the
                        // activity's current list.
                        if(activity.recyclerAdapter != null) {
                            activity.recyclerAdapter = new InspectionRecyclerAdapter(activity, activity.subscribeScooterObjects, new InspectionRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(activity, ScooterInfoActivity.class);
                                    intent.putExtra("InspectionInfo", (Serializable) activity.subscribeScooterObjects.get(position));
                                    activity.startActivityForResult(intent, UNSUBSCRIBE_REQUEST);
                                }

                                @Override
                                public void onItemDelete(int position) {

                                }
                            });
                            activity.rvInspection.setAdapter(activity.recyclerAdapter);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs on a worker thread. A matched vehicle whose plate already appears in the loaded list is
     * reported as MSG_SUBSCRIBE with a non-success text, so no second subscription is sent. For
     * example, typing a plate already shown in the list ends here with the dialog still open.
     */
    Runnable runVerifyPlateNumber = new Runnable() {
        @Override
        public void run() {
            scooterData = scooterApiHelper.verifyScooterPlateNumber(mPlateNumber);
            if (scooterData != null) {
                // The list is non-null here because the dialog only opens after a fetch has left
                // it non-null with fewer than five entries.
                for (SubscribeScooterObject subscribeScooterObject : subscribeScooterObjects) {
                    String queryPlateNumber = scooterData.getPlateNumber();
                    String plateNumber = subscribeScooterObject.getPlateNumber();

                    if (plateNumber != null && plateNumber.equals(queryPlateNumber)) {
                        Message message = new Message();
                        message.what = MSG_SUBSCRIBE;
                        message.obj = "該車號已訂閱";
                        mHandler.sendMessage(message);
                        AnalyticsManager.getInstance().setScooterSubscribeEvent(InspectionListActivity.this, "車號已訂閱");
                        return;
                    }
                }
            }

            // Sent both when no vehicle matched and when the match is new; MSG_VERIFY tells the
            // two apart through scooterData.
            mHandler.sendEmptyMessage(MSG_VERIFY);
        }
    };

    /**
     * Subscribes mPlateNumber for this device and push token, then hands the server's reply text
     * to MSG_SUBSCRIBE, which compares it with the success text.
     */
    Runnable runSubscribe = new Runnable() {
        @Override
        public void run() {
            String deviceId = mApplication.getPreferenceClass().getDeviceId();
            String fcmToken = mApplication.getFcmToken();
            String strMessage = scooterApiHelper.subscribeScooter("Android", mPlateNumber, deviceId, fcmToken);

            Message message = new Message();
            message.what = MSG_SUBSCRIBE;
            message.obj = strMessage;
            mHandler.sendMessage(message);
        }
    };

    Runnable runUnsubscribe = new Runnable() {
        @Override
        public void run() {
            String deviceId = mApplication.getPreferenceClass().getDeviceId();
            String fcmToken = mApplication.getFcmToken();
            // The plate comes last in this call, unlike in subscribeScooter.
            String strMessage = scooterApiHelper.unsubscribeScooter("Android",  deviceId, fcmToken, mPlateNumber);

            Message message = new Message();
            message.what = MSG_UNSUBSCRIBE;
            message.obj = strMessage;
            mHandler.sendMessage(message);
        }
    };

    Runnable runFetchData = new Runnable() {
        @Override
        public void run() {
            String deviceId = mApplication.getPreferenceClass().getDeviceId();
            // The locale flag is passed to the server with the request; the field is replaced
            // wholesale, not edited in place.
            subscribeScooterObjects = scooterApiHelper.getSubscribeScooterList("Android", deviceId, mApplication.isNotChineseLocale());

            mHandler.sendEmptyMessage(MSG_FETCH_DATA);
        }
    };

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The given override is ignored; the base context's current configuration is applied
        // instead, so the activity uses whatever configuration, locale included, its base context
        // already has.
        super.applyOverrideConfiguration(getBaseContext().getResources().getConfiguration());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a return from ScooterInfoActivity with RESULT_OK reloads the list; a cancelled
        // return leaves it as it is.
        if(resultCode == RESULT_OK) {
            if (requestCode == UNSUBSCRIBE_REQUEST) {
                fetchData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A null view maps to -1, which matches none of the branches below.
        int id = view != null ? view.getId() : -1;

        if (id == R.id.imb_back) {
            finish();
        } else if (id == R.id.btn_plate_number_close) {
            if(plateNumberDialog != null) plateNumberDialog.dismiss();

            AnalyticsManager.getInstance().setScooterCardClickEvent(InspectionListActivity.this, "關閉訂閱視窗");
        } else if(id == R.id.btn_date_of_issue_close) {
            if(dateOfIssueDialog != null) dateOfIssueDialog.dismiss();
            AnalyticsManager.getInstance().setScooterCardClickEvent(InspectionListActivity.this, "關閉訂閱視窗");
        } else if (id == R.id.imb_new_scooter || id == R.id.btn_new_scooter) {
            // Caps subscriptions at five; a list that has not loaded yet is null and also gets the
            // limit toast.
            if(subscribeScooterObjects != null && subscribeScooterObjects.size() < 5) {
                AnalyticsManager.getInstance().setScooterCardClickEvent(InspectionListActivity.this, "開啟訂閱視窗");
                showPlateNumberDialog();
            } else {
                Toast.makeText(InspectionListActivity.this, R.string.scooter_subscribe_limit, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btn_next) {
            if(!ContextUtils.isNetworkConnected(InspectionListActivity.this)) {
                Toast.makeText(InspectionListActivity.this, R.string.HL_NoInternetAlert_Text, Toast.LENGTH_SHORT).show();
                return;
            }

            // Same rule as the hint in afterTextChanged: a plate must contain a hyphen, so
            // "ABC-1234" goes on while "ABC1234" returns with no message.
            if (mPlateNumber == null ||mPlateNumber.length() == 0 || mPlateNumber.contains("-") == false) {
                return;
            }

            progressDialog.setMessage(getString(R.string.process_please_wait));
            progressDialog.show();

            // Clears the previous not-found message before a new check.
            if(textPlateNumberInvalid != null) textPlateNumberInvalid.setVisibility(View.GONE);

            new Thread(runVerifyPlateNumber).start();
            AnalyticsManager.getInstance().setScooterCardClickEvent(InspectionListActivity.this, "送出車牌");
        } else if(id == R.id.btn_done) {
            if(!ContextUtils.isNetworkConnected(InspectionListActivity.this)) {
                Toast.makeText(InspectionListActivity.this, R.string.HL_NoInternetAlert_Text, Toast.LENGTH_SHORT).show();
                return;
            }

            checkIssueDateAndSubscribe();
        }
    }

    /**
     * Same navigation as the adapter's item click, used for AdapterView item clicks.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, ScooterInfoActivity.class);
        intent.putExtra("InspectionInfo", (Serializable) subscribeScooterObjects.get(i));
        startActivityForResult(intent, UNSUBSCRIBE_REQUEST);
    }

    /**
     * Only afterTextChanged is used; this method and onTextChanged exist to satisfy TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Keeps mPlateNumber in step with the field, already upper-cased by the AllCaps filter,
        // and sets the hint to one of three states: neutral when empty, error without a hyphen,
        // check mark with one.
        mPlateNumber = editable.toString();

        if(mPlateNumber.length() == 0) {
            imageHint.setImageResource(R.drawable.ic_info_circle);
            imageHint.setColorFilter(getResources().getColor(R.color.color_FF80868B));
            textHint.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            if (mPlateNumber.contains("-") == false) {
                imageHint.setImageResource(R.drawable.ic_close_circle);
                imageHint.setColorFilter(getResources().getColor(R.color.error));
                textHint.setTextColor(getResources().getColor(R.color.error));
            } else {
                imageHint.setImageResource(R.drawable.ic_check_circle);
                imageHint.setColorFilter(getResources().getColor(R.color.color_FF03A9F4));
                textHint.setTextColor(getResources().getColor(R.color.text_gray));
            }
        }
    }

    /**
     * Compares the typed issue date with the verified vehicle's date and subscribes only on a
     * match. It needs scooterData set by a successful verify and the views from
     * showDateOfIssueDialog; otherwise these field reads throw NullPointerException.
     */
    @Deprecated
    private void checkIssueDateAndSubscribe() {
        textIssueDateInvalid.setVisibility(View.GONE);

        String strDateOfIssue = editDateOfIssue.getText().toString();
        String strDateServer = scooterData.getIssueDate();

        if(checkIssueDate(strDateOfIssue, strDateServer) == false) {
            AnalyticsManager.getInstance().setScooterSubscribeEvent(this, "車號與發照日期不符");
            textIssueDateInvalid.setVisibility(View.VISIBLE);
            return;
        }

        progressDialog.setMessage(getString(R.string.process_please_wait));
        progressDialog.show();

        new Thread(runSubscribe).start();
    }

    /**
     * Compares only the year and month of two dot-separated dates, normalising zero padding and
     * ignoring any day part. For example, "99.3.15" and "099.03.01" both become "099" and "03", so
     * the result is true.
     */
    private boolean checkIssueDate(String strLocal, String strServer) {
        String[] getLocal = strLocal.split("\\.");
        String[] getServer = strServer.split("\\.");

        // Fewer than two parts, such as "993" with no dot, fails; a part that is not a number
        // makes Integer.valueOf throw NumberFormatException, which is not caught here.
        if(getLocal.length < 2 || getServer.length < 2)
            return false;

        String getLocalYear = String.format("%03d", Integer.valueOf(getLocal[0]));
        String getServerYear = String.format("%03d", Integer.valueOf(getServer[0]));

        String getLocalMonth = String.format("%02d", Integer.valueOf(getLocal[1]));
        String getServerMonth = String.format("%02d", Integer.valueOf(getServer[1]));

        if(getServerYear.equals(getLocalYear) == false || getServerMonth.equals(getLocalMonth) == false)
           return false;

        return true;
    }

    /**
     * Shows the loading dialog that MyHandler dismisses when MSG_FETCH_DATA arrives; must be
     * called on the main thread because it touches the dialog.
     */
    private void fetchData() {
        progressDialog.setMessage(getString(R.string.process_loading));
        progressDialog.show();
        new Thread(runFetchData).start();
    }

    /**
     * Builds the issue-date sheet and stores its input and error views in the fields that
     * checkIssueDateAndSubscribe reads; the sheet cannot be cancelled, so only its close button
     * dismisses it.
     */
    @Deprecated
    private void showDateOfIssueDialog() {
        dateOfIssueDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.view_sheet_scooter_date_of_issue, null);

        editDateOfIssue = view.findViewById(R.id.edit_scooter_date_of_issue);
        Button btnClose = view.findViewById(R.id.btn_date_of_issue_close);
        Button btnDone = view.findViewById(R.id.btn_done);
        textIssueDateInvalid = view.findViewById(R.id.text_issue_date_invalid);

        btnClose.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        dateOfIssueDialog.setContentView(view);
        dateOfIssueDialog.setCancelable(false);
        dateOfIssueDialog.show();
    }

    private void showPlateNumberDialog() {
        plateNumberDialog = new BottomSheetDialog(this);
        // Cleared so Next does nothing until a plate is typed, rather than reusing one from an
        // earlier dialog or a swipe.
        mPlateNumber = "";
        View view = getLayoutInflater().inflate(R.layout.view_sheet_scooter_plate_number, null);

        EditText editPlateNumber = view.findViewById(R.id.edit_scooter_plate_number);
        Button btnClose = view.findViewById(R.id.btn_plate_number_close);
        Button btnNext = view.findViewById(R.id.btn_next);
        textPlateNumberInvalid = view.findViewById(R.id.text_plate_number_invalid);
        imageHint = view.findViewById(R.id.image_hint);
        textHint = view.findViewById(R.id.text_hint);

        // The activity itself is the watcher, so afterTextChanged drives the hint views found
        // above.
        editPlateNumber.addTextChangedListener(this);
        btnClose.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        convertToUppercase(editPlateNumber);

        plateNumberDialog.setContentView(view);
        // Not cancelable, so back presses and outside taps do not close it; the close button or a
        // successful subscribe does.
        plateNumberDialog.setCancelable(false);
        plateNumberDialog.show();
    }

    /**
     * Appends AllCaps after the existing filters instead of replacing them, so any filter from the
     * layout, such as a length limit, still applies. With two existing filters the new array has
     * three entries and AllCaps sits at index 2.
     */
    private void convertToUppercase(EditText edittext) {
        InputFilter[] oldFilters = edittext.getFilters();
        InputFilter[] allCaps = new InputFilter[oldFilters.length + 1];

        System.arraycopy(oldFilters, 0, allCaps, 0, oldFilters.length);

        allCaps[oldFilters.length] = new InputFilter.AllCaps();

        edittext.setFilters(allCaps);
    }
}
