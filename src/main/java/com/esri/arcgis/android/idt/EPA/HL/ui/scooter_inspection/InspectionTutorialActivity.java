/*
 * Runs the scooter inspection subscription flow: tapping subscribe fetches the device's existing
 * subscriptions, and if there are fewer than five, a bottom sheet asks for a plate number, which
 * is then verified and subscribed. Each network call runs on a new background Thread, stores its
 * result in an activity field or a message, and posts to MyHandler, which on the main thread
 * dismisses the progress dialog and picks the next step. The fields subscribeScooterObjects,
 * scooterData and mPlateNumber are written and read across threads in that fixed order: list,
 * verify, subscribe. Analytics events are logged at each outcome.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import android.app.ProgressDialog;
import android.content.res.Configuration;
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

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.scooter.ScooterApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import dagger.hilt.android.AndroidEntryPoint;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class InspectionTutorialActivity extends Hilt_InspectionTutorialActivity implements
        View.OnClickListener, TextWatcher {

    /**
     * Created in initViews on the main thread, so messages are handled there and may touch views;
     * if the activity has already been collected, a late message is dropped.
     */
    public static class MyHandler extends Handler {
        //以弱引用持有 Activity
        private final WeakReference<InspectionTutorialActivity> mActivity;

        public MyHandler(InspectionTutorialActivity activity) {
            mActivity = new WeakReference<InspectionTutorialActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InspectionTutorialActivity activity = mActivity.get();
            if (activity != null) {
                // Each message marks the end of a background call, so the progress dialog shown
                // before that call is dismissed first, whatever the outcome.
                activity.progressDialog.dismiss();
                switch (msg.what) {

                    case MSG_VERIFY:
                        // A null verification result means no vehicle matched; the inline error
                        // under the plate field is shown and the sheet stays open.
                        if (activity.scooterData == null) {
                            AnalyticsManager.getInstance().setScooterSubscribeEvent(mActivity.get(), "查無此車輛資訊");
                            activity.textPlateNumberInvalid.setVisibility(View.VISIBLE);
                        } else {
                            AnalyticsManager.getInstance().setScooterSubscribeEvent(mActivity.get(), "車號查詢成功");
                            // A match goes straight on to subscribing with the plate still held in
                            // mPlateNumber, and the progress dialog is shown again for this second
                            // call.
                            activity.progressDialog.show();
                            new Thread(activity.runSubscribe).start();
                        }
                        break;
                    case MSG_SUBSCRIBE:
                        String reqMsg = (String) msg.obj;
                        AnalyticsManager.getInstance().setScooterSubscribeEvent(mActivity.get(), reqMsg);
                        // The returned text serves as both the analytics label and the toast; only
                        // the exact success text closes the sheet and finishes the activity, while
                        // any other reply leaves the sheet open for another try.
                        if ("訂閱成功".equals(reqMsg)) {
                            getPlateNumberDialog(activity).dismiss();
                            activity.finish();
                        }
                        Toast.makeText(activity, reqMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_FETCH_DATA:
                        List data = getSubscribeScooterObjects(activity);
                        int scooterSize = data.size();
                        // Caps subscriptions at five per device: four existing entries opens the
                        // plate sheet, while five or more shows the limit toast.
                        if (scooterSize < 5) {
                            openPlateNumberDialog(activity);
                        } else {
                            Toast.makeText(activity, R.string.scooter_subscribe_limit, Toast.LENGTH_SHORT).show();
                        }
                        break;

                }
            }
        }
    }

    private static final int MSG_VERIFY = 0;
    private static final int MSG_SUBSCRIBE = 1;
    private static final int MSG_FETCH_DATA = 2;
    private HLApplication mApplication;
    private BottomSheetDialog plateNumberDialog;
    private BottomSheetDialog dateOfIssueDialog;
    private ProgressDialog progressDialog;
    private EditText editDateOfIssue;
    private TextView textPlateNumberInvalid;
    private TextView textIssueDateInvalid;
    private List<SubscribeScooterObject> subscribeScooterObjects;
    /**
     * Verification result for mPlateNumber; null means no match, and btn_done reads its issue
     * date.
     */
    private SubscribeScooterObject scooterData;
    private ImageView imageHint;
    private TextView textHint;
    /**
     * Holds the latest text from the plate field, already uppercased by its input filter; it
     * starts empty so length checks work before any typing.
     */
    private String mPlateNumber = "";
    private MyHandler mHandler;

    @Inject
    ScooterApiHelper scooterApiHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scooter_inspection);
        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen name on every resume, including returns from other screens.
        AnalyticsManager.getInstance().setCurrentActivity(this, "機車定檢使用教學畫面");
    }

    private void initViews() {
        ImageButton imageButtonBack = findViewById(R.id.imb_back);
        Button buttonSubscription = findViewById(R.id.btn_subscription);
        Button buttonSkip = findViewById(R.id.btn_skip);

        imageButtonBack.setOnClickListener(this);
        buttonSubscription.setOnClickListener(this);
        buttonSkip.setOnClickListener(this);

        mApplication = (HLApplication) getApplication();

        progressDialog = new ProgressDialog(this);
        // Touching outside cannot close the dialog while a background call runs; the handler
        // closes it when the result arrives.
        progressDialog.setCanceledOnTouchOutside(false);
        mHandler = new MyHandler(this);
    }

    Runnable runSubscribedList = new Runnable() {
        @Override
        public void run() {
            // Runs off the main thread; the list is stored in a field, and MSG_FETCH_DATA tells
            // the handler to read it.
            String device_id = mApplication.getPreferenceClass().getDeviceId();
            subscribeScooterObjects = scooterApiHelper.getSubscribeScooterList("Android", device_id, mApplication.isNotChineseLocale());
            mHandler.sendEmptyMessage(MSG_FETCH_DATA);

        }
    };

    /**
     * Bottom sheet for the issue date, whose done and close buttons are handled in onClick; back
     * and outside touch cannot dismiss it.
     */
    @Deprecated
    private void showDateOfIssueDialog() {
        dateOfIssueDialog = new BottomSheetDialog(this);
        View sheetView = this.getLayoutInflater().inflate(R.layout.view_sheet_scooter_date_of_issue, null);
        editDateOfIssue = sheetView.findViewById(R.id.edit_scooter_date_of_issue);
        Button btnClose = sheetView.findViewById(R.id.btn_date_of_issue_close);
        Button btnDone = sheetView.findViewById(R.id.btn_done);
        textIssueDateInvalid = sheetView.findViewById(R.id.text_issue_date_invalid);
        btnClose.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        dateOfIssueDialog.setContentView(sheetView);
        dateOfIssueDialog.setCancelable(false);
        dateOfIssueDialog.show();
    }

    private void showPlateNumberDialog() {
        //輸入車牌號碼的編輯畫面
        plateNumberDialog = new BottomSheetDialog(this);
        View sheetView = this.getLayoutInflater().inflate(R.layout.view_sheet_scooter_plate_number, null);
        EditText editPlateNumber = sheetView.findViewById(R.id.edit_scooter_plate_number);
        Button btnClose = sheetView.findViewById(R.id.btn_plate_number_close);
        Button btnNext = sheetView.findViewById(R.id.btn_next);
        // These views are looked up again on each call, so afterTextChanged and the handler act on
        // the most recently shown sheet.
        textPlateNumberInvalid = sheetView.findViewById(R.id.text_plate_number_invalid);
        imageHint = sheetView.findViewById(R.id.image_hint);
        textHint = sheetView.findViewById(R.id.text_hint);

        editPlateNumber.addTextChangedListener(this);
        btnClose.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        convertToUppercase(editPlateNumber);

        plateNumberDialog.setContentView(sheetView);
        // Not cancelable, so it closes only through btn_plate_number_close or a successful
        // subscription.
        plateNumberDialog.setCancelable(false);
        plateNumberDialog.show();
    }

    private void convertToUppercase(EditText editText) {
        //在既有的輸入過濾器後加上轉為大寫字母的過濾器
        InputFilter[] filterArray = editText.getFilters();
        // Copying the old filters keeps any length or other limits in place, and afterTextChanged
        // then receives text that is already uppercase.
        InputFilter[] newFilterArray = new InputFilter[filterArray.length + 1];

        System.arraycopy(filterArray, 0, newFilterArray, 0, filterArray.length);
        newFilterArray[filterArray.length] = new InputFilter.AllCaps();
        editText.setFilters(newFilterArray);
    }

    /**
     * 比對輸入的日期與 API 回傳日期(以"."分隔)的"年"與"月"是否都相同
     */
    private boolean checkIssueDate(String subscribeDate, String apiDate) {
        String[] subscribeDateSplit = subscribeDate.split("\\.");
        String[] apiDateSplit = apiDate.split("\\.");
        // If either side has fewer than two parts, the method returns false.
        if (subscribeDateSplit.length >= 2 && apiDateSplit.length >= 2) {
            // Parts are zero-padded after parsing, so "112.3" and "112.03.15" both yield "112" and
            // "03" and match; a part that is not a number makes Integer.valueOf throw
            // NumberFormatException.
            String solarSubscribeYear = String.format("%03d", Integer.valueOf(subscribeDateSplit[0]));
            String minguoApiDateYear = String.format("%03d", Integer.valueOf(apiDateSplit[0]));
            String subscribeMonth = String.format("%02d", Integer.valueOf(subscribeDateSplit[1]));
            String minguoApiDateMonth = String.format("%02d", Integer.valueOf(apiDateSplit[1]));

            if (minguoApiDateYear.equals(solarSubscribeYear) && minguoApiDateMonth.equals(subscribeMonth)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        mPlateNumber = s.toString();
        // Applies the same rule as btn_next: empty shows the neutral hint, text without a hyphen
        // such as "ABC123" shows an error, and text with a hyphen such as "ABC-123" shows a check.
        if (mPlateNumber.length() == 0) {
            imageHint.setImageResource(R.drawable.ic_info_circle);
            imageHint.setColorFilter(getResources().getColor(R.color.color_FF80868B));
            textHint.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (!mPlateNumber.contains("-")) {
            imageHint.setImageResource(R.drawable.ic_close_circle);
            imageHint.setColorFilter(getResources().getColor(R.color.error));
            textHint.setTextColor(getResources().getColor(R.color.error));
        } else {
            imageHint.setImageResource(R.drawable.ic_check_circle);
            imageHint.setColorFilter(getResources().getColor(R.color.color_FF03A9F4));
            textHint.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    Runnable runVerifyPlateNumber = new Runnable() {
        @Override
        public void run() {
            // Runs off the main thread; scooterData is set before MSG_VERIFY is sent, so the
            // handler reads the finished value.
            scooterData = scooterApiHelper.verifyScooterPlateNumber(mPlateNumber);
            mHandler.sendEmptyMessage(MSG_VERIFY);
        }
    };

    Runnable runSubscribe = new Runnable() {
        @Override
        public void run() {
            String device_id = mApplication.getPreferenceClass().getDeviceId();
            String fcm_token = mApplication.getFcmToken();
            // The server's reply text travels in msg.obj, so the handler can log it, toast it and
            // test it for success.
            String message = scooterApiHelper.subscribeScooter("Android", mPlateNumber, device_id, fcm_token);
            Message msg = new Message();
            msg.what = MSG_SUBSCRIBE;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_subscription) {
            progressDialog.setMessage(getString(R.string.process_please_wait));
            progressDialog.show();
            // The plate sheet does not open here; it opens only after the subscribed list arrives
            // and passes the five-entry limit.
            new Thread(runSubscribedList).start();
        } else if (id == R.id.btn_skip || id == R.id.imb_back) {
            finish();
        } else if (id == R.id.btn_next) {
            if (!ContextUtils.isNetworkConnected(this)) {
                Toast.makeText(this, R.string.HL_NoInternetAlert_Text, Toast.LENGTH_SHORT).show();
            } else if ((mPlateNumber.length() != 0) && mPlateNumber.contains("-")) {
                progressDialog.setMessage(getString(R.string.process_please_wait));
                progressDialog.show();
                new Thread(runVerifyPlateNumber).start();

                //分析
                AnalyticsManager.getInstance().setScooterCardClickEvent(this, "送出車牌");

            }
        } else if (id == R.id.btn_done) {
            if (ContextUtils.isNetworkConnected(this)) {
                // Clears any earlier mismatch error before checking again.
                textIssueDateInvalid.setVisibility(View.GONE);
                // Compares the typed date with the issue date in scooterData, which a prior
                // verification must have set.
                if (checkIssueDate(editDateOfIssue.getText().toString(), scooterData.getIssueDate())) {
                    progressDialog.setMessage(getString(R.string.process_please_wait));
                    progressDialog.show();
                    new Thread(runSubscribe).start();
                } else {//車號與發照日期不符
                    AnalyticsManager.getInstance().setScooterSubscribeEvent(this, "車號與發照日期不符");
                    textIssueDateInvalid.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(this, R.string.HL_NoInternetAlert_Text, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btn_plate_number_close) {
            plateNumberDialog.dismiss();
            AnalyticsManager.getInstance().setScooterCardClickEvent(this, "關閉訂閱視窗");
        } else if (id == R.id.btn_date_of_issue_close) {
            dateOfIssueDialog.dismiss();
            AnalyticsManager.getInstance().setScooterCardClickEvent(this, "關閉訂閱視窗");
        }

    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Discards the requested override and applies the base context's current configuration
        // instead.
        Configuration config = getBaseContext().getResources().getConfiguration();
        super.applyOverrideConfiguration(config);
    }

    /**
     * Static accessors reach the activity's private state by instance; the handler uses
     * getSubscribeScooterObjects, openPlateNumberDialog and getPlateNumberDialog.
     */
    public static HLApplication getHlApplication(InspectionTutorialActivity activity) {
        return activity.mApplication;
    }

    public static MyHandler getHandler(InspectionTutorialActivity activity) {
        return activity.mHandler;
    }

    /**
     * Returns a raw List, which is null until runSubscribedList has completed.
     */
    public static List getSubscribeScooterObjects(InspectionTutorialActivity activity) {
        return activity.subscribeScooterObjects;
    }

    public static void setSubscribeScooterObjects(InspectionTutorialActivity activity, List subscribeScooterObjects) {
        activity.subscribeScooterObjects = subscribeScooterObjects;
    }

    public static void openPlateNumberDialog(InspectionTutorialActivity activity) {
        activity.showPlateNumberDialog();
    }

    public static SubscribeScooterObject getScooterData(InspectionTutorialActivity activity) {
        return activity.scooterData;
    }

    public static void setScooterData(InspectionTutorialActivity activity, SubscribeScooterObject scooterData) {
        activity.scooterData = scooterData;
    }

    public static ProgressDialog getProgressDialog(InspectionTutorialActivity activity) {
        return activity.progressDialog;
    }

    public static TextView getTextPlateNumberInvalid(InspectionTutorialActivity activity) {
        return activity.textPlateNumberInvalid;
    }

    public static BottomSheetDialog getPlateNumberDialog(InspectionTutorialActivity activity) {
        return activity.plateNumberDialog;
    }

    public static String getPlateNumber(InspectionTutorialActivity activity) {
        return activity.mPlateNumber;
    }

}
