/*
 * Shows the details of one subscribed scooter passed in through the intent and lets the user
 * cancel that subscription. onCreate fills two inflated rows from the SubscribeScooterObject and
 * reads the device id and messaging token. A tap on the delete area starts runUnsubscribe on a new
 * thread, which calls the scooter API and posts the reply string to MyHandler. The handler
 * dismisses the progress dialog and, on the success reply, sets RESULT_OK and finishes.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.scooter.ScooterApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils;

import dagger.hilt.android.AndroidEntryPoint;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

@AndroidEntryPoint
public class ScooterInfoActivity extends Hilt_ScooterInfoActivity implements View.OnClickListener {

  /**
   * The what code of the only message runUnsubscribe posts; MyHandler switches on it.
   */
  private static final int MSG_UNSUBSCRIBE = 0;

  private ImageButton imbBack;
  private View viewUnsubscribe;

  private HLApplication mApplication;
  private MyHandler mHandler;

  @Inject ScooterApiHelper mScooterApiHelper;

  /**
   * Read once in onCreate and later read from the worker thread in runUnsubscribe, so they hold
   * whatever was current when the screen was created.
   */
  private String mDeviceId, mFirebaseToken;
  private ProgressDialog progressDialog;
  private SubscribeScooterObject scooterObject;

  @Override
  public void applyOverrideConfiguration(Configuration overrideConfiguration) {
    // Ignore the given configuration and force the current one of the base context
    super.applyOverrideConfiguration(getBaseContext().getResources().getConfiguration());
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.imb_back:
        finish();
        break;

      case R.id.layout_delete:
        // Without a connection no thread starts and only a toast appears. With one, the dialog is
        // shown before the thread starts, so it covers the whole request until MyHandler dismisses
        // it.
        if (ContextUtils.isNetworkConnected(this)) {
          progressDialog.setMessage(getString(R.string.process_please_wait));
          progressDialog.show();
          Thread thread = new Thread(runUnsubscribe);
          thread.start();
        } else {
          Toast.makeText(this, R.string.HL_NoInternetAlert_Text, Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_inspection_info);

    imbBack = findViewById(R.id.imb_back);
    viewUnsubscribe = findViewById(R.id.layout_delete);

    imbBack.setOnClickListener(this);
    viewUnsubscribe.setOnClickListener(this);

    // The launching intent must carry a SubscribeScooterObject under this key; every row below
    // reads from it.
    scooterObject = (SubscribeScooterObject) getIntent().getSerializableExtra("InspectionInfo");

    TextView text_plate_number = findViewById(R.id.text_plate_number);
    text_plate_number.setText(scooterObject.getPlateNumber());

    LinearLayout inspectionInfoContainer = findViewById(R.id.scooter_info_container);
    LayoutInflater inflater = LayoutInflater.from(ScooterInfoActivity.this);
    View inspectionInfo1 = inflater.inflate(R.layout.item_scooter_info, null);
    TextView text_label_1 = inspectionInfo1.findViewById(R.id.text_label_1);
    TextView text_label_2 = inspectionInfo1.findViewById(R.id.text_label_2);
    TextView text_status = inspectionInfo1.findViewById(R.id.text_status);
    text_label_1.setText(scooterObject.getPlateNumber());
    text_label_2.setText(scooterObject.getPeriod());
    // Concatenation turns a null field into the text "null": checkYear "A" with status null shows
    // "A null".
    text_status.setText(scooterObject.getCheckYear() + " " + scooterObject.getStatus());
    // An exact string match chooses the badge: the first literal gives the undone shape, the
    // second the done shape, and any other status, null included, the unknown shape.
    if ("未定檢".equals(scooterObject.getStatus())) {
      text_status.setBackgroundResource(R.drawable.shape_inspection_undone);
    } else if ("已定檢".equals(scooterObject.getStatus())) {
      text_status.setBackgroundResource(R.drawable.shape_inspection_done);
    } else {
      text_status.setBackgroundResource(R.drawable.shape_inspection_unknown);
    }
    inspectionInfoContainer.addView(inspectionInfo1);

    // The second row reuses the same layout but hides the status badge, pairing the issue date
    // with the license date label.
    View inspectionInfo2 = inflater.inflate(R.layout.item_scooter_info, null);
    TextView text_label_21 = inspectionInfo2.findViewById(R.id.text_label_1);
    TextView text_label_22 = inspectionInfo2.findViewById(R.id.text_label_2);
    TextView text_status_2 = inspectionInfo2.findViewById(R.id.text_status);
    text_status_2.setVisibility(View.GONE);
    text_label_21.setText(scooterObject.getIssueDate());
    text_label_22.setText(R.string.license_date);
    inspectionInfoContainer.addView(inspectionInfo2);

    // Created on the main thread in onCreate, so the no-argument Handler delivers the worker's
    // reply on the main looper, where the dialog and activity can be touched.
    mHandler = new MyHandler(this);

    progressDialog = new ProgressDialog(this);
    progressDialog.setCanceledOnTouchOutside(false);

    mApplication = (HLApplication) getApplication();
    mDeviceId = mApplication.getPreferenceClass().getDeviceId();
    mFirebaseToken = mApplication.getFcmToken();
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsManager.getInstance().setCurrentActivity(this, "機車定檢車輛詳細資訊");
  }

  public static class MyHandler extends Handler {

    /**
     * Held weakly so a pending message does not keep the activity alive; handleMessage drops the
     * message once the activity has been collected.
     */
    private final WeakReference<ScooterInfoActivity> mActivity;

    public MyHandler(ScooterInfoActivity activity) {
      this.mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      final ScooterInfoActivity activity = mActivity.get();
      if (activity == null) {
        return;
      }
      // Dismissed for every message before the reply is checked, so any reply other than the
      // success literal only clears the dialog and leaves the screen open.
      activity.progressDialog.dismiss();
      switch (msg.what) {
        case MSG_UNSUBSCRIBE:
          String message = (String) msg.obj;
          if ("刪除成功".equals(message)) {
            AnalyticsManager.getInstance()
                .setScooterSubscribeEvent(mActivity.get(), "刪除訂閱成功");
            // RESULT_OK tells the calling screen that the subscription was removed. setResult
            // comes before finish so the result is delivered.
            activity.setResult(RESULT_OK);
            activity.finish();
            Toast.makeText(activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
          }
          break;

        default:
          break;
      }
    }
  }

  Runnable runUnsubscribe =
      new Runnable() {
        @Override
        public void run() {
          // Blocks this worker thread until the API returns. The returned string is forwarded
          // unchanged as msg.obj and compared with the success literal in MyHandler.
          String status =
              mScooterApiHelper.unsubscribeScooter(
                  "Android", mDeviceId, mFirebaseToken, scooterObject.getPlateNumber());

          Message msg = new Message();
          msg.what = MSG_UNSUBSCRIBE;
          msg.obj = status;
          mHandler.sendMessage(msg);
        }
      };
}
