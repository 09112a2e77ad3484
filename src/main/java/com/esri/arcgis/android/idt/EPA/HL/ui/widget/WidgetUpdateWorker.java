/*
 * Refreshes widget data once as WorkManager work and tells each placed widget to redraw.
 * startOneTimeWork enqueues the worker under a unique name. startWork wraps one WidgetDataHelper
 * run in a future and, when allowed, promotes the work to foreground with a location-type
 * notification. The helper's callback picks the broadcast action sent to the widgets and completes
 * the future with the work Result.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.app.NotificationCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public class WidgetUpdateWorker extends ListenableWorker {
  private static final String TAG = "WidgetUpdateWorker";

  private HLApplication application;

  /**
   * The same id names the channel and is given to the notification builder, so the two must match.
   */
  private final static String CHANNEL_ID = "2";

  public WidgetUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
    application = (HLApplication) context.getApplicationContext();

    // Channels exist only from API 26. Creating one again with the same id does not duplicate it,
    // so calling this again in createForegroundInfo is harmless.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createChannel();
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  private void createChannel() {
    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, application.getString(R.string.widget_channel_name), NotificationManager.IMPORTANCE_LOW);
    NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.createNotificationChannel(notificationChannel);
  }

  /**
   * Gives WorkManager the same notification used when startWork promotes itself to foreground.
   */
  @NonNull
  @Override
  public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
    ForegroundInfo foregroundInfo = createForegroundInfo();
    if (foregroundInfo==null) {
      //空空如也
      return CallbackToFutureAdapter.getFuture(completer -> completer.set(null));
    } else {
      return CallbackToFutureAdapter.getFuture(completer -> completer.set(foregroundInfo));
    }
  }

  /**
   * Uses notification id 123. From Android Q the location service type is declared so the
   * foreground work may use location while waiting for a GPS fix; earlier versions pass 0.
   */
  @NonNull
  private ForegroundInfo createForegroundInfo() {
    NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
    // 設定圖示為app圖示
    b.setSmallIcon(R.mipmap.ic_notification);

    NotificationCompat.BigTextStyle notificationCompat = new NotificationCompat.BigTextStyle();
    //设置通知标题
    notificationCompat.setBigContentTitle("服務執行中") ;

    // 设置通知内容
    notificationCompat.setSummaryText("桌面小工具");

    b.setStyle(notificationCompat);

    b.setAutoCancel(true);
    // 设置通知正在进行
    b.setOngoing(true);

    // From Android S this shows the notification at once instead of letting the system defer it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      b.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
    }

    Notification notification = b.build();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createChannel();
    }

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
      return new ForegroundInfo(123,
              notification,
              ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    return new ForegroundInfo(123,
            notification,
            0);

  }
  /**
   * Sends one explicit broadcast per placed widget kind reported by
   * WidgetConstant.checkAvailableWidgets. Each title selects the provider class that receives the
   * action.
   */
  private void notifyAllWidgets(Context context, String actionToBroadcast){
    List<String> existingWidgetTitle = WidgetConstant.checkAvailableWidgets(context);

    if (existingWidgetTitle.size () > 0) {
      for (String title : existingWidgetTitle) {
        Intent updateIntent = new Intent();
        switch(title){
          case "4_1_Weather":
            updateIntent.setClass(context, AppWidget_4_1_Weather.class);
            break;
          case "4_2_Weather":
            updateIntent.setClass(context, AppWidget_4_2_Weather.class);
            break;
          case "4_2":
            updateIntent.setClass(context, AppWidget_4_2.class);
            break;
          case "4_1":
            updateIntent.setClass(context, AppWidget_4_1.class);
            break;
        }
        updateIntent.setAction(actionToBroadcast);
        context.sendBroadcast(updateIntent);
      }
    }
  }


  /**
   * KEEP means that while work under this name is pending or running, a new request is dropped, so
   * repeated triggers do not stack up refreshes.
   */
  public static void startOneTimeWork(Context context) {
    OneTimeWorkRequest clearRequest
        = new OneTimeWorkRequest.Builder(WidgetUpdateWorker.class).build();
    WorkManager workManager = WorkManager.getInstance(context);
    String uniqueWorkName = context.getPackageName() + ".worker_one_shot";
    // 以唯一名稱排入工作
    workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, clearRequest);
  }

  @NonNull
  @Override
  public ListenableFuture<Result> startWork() {
    return CallbackToFutureAdapter.getFuture(this::attachCompleter);
  }

  /**
   * The future completes when the helper calls back. Errors give failure and successes give
   * success. NO_LOCATION sends the favourite action to widgets, while other errors and success
   * send the update action. The returned callback object only serves as the future's debug label.
   */
  private Object attachCompleter(CallbackToFutureAdapter.Completer<Result> completer) {
    WidgetDataHelper.Callback callback = new WidgetDataHelper.Callback() {
      @Override
      public void onError(WidgetDataHelper.Error error) {
        switch (error){
          case NO_INTERNET:
          case API_FAILURE:
            Log.d(TAG, "startWork: onError API_FAILURE or NO_INTERNET");
            notifyAllWidgets(application, "action_update_data");
            break;
          case NO_LOCATION:
            Log.d(TAG, "startWork: onError NO_LOCATION");
            notifyAllWidgets(application, "action_favorite_data");
            break;
        }
        // 回報失敗結果
        completer.set(Result.failure());
      }

      @Override
      public void onSuccess(WidgetDataBean widgetData) {
        Log.d(TAG, "startWork: onSuccess");
        notifyAllWidgets(application, "action_update_data");

        // 回報成功結果
        completer.set(Result.success());
      }
    };

    // Promotion to foreground happens only when the platform allows starting it from the
    // background; otherwise the fetch runs as ordinary background work.
    if (ContextUtils.canLaunchForegroundServiceInBackground(application)) {
      Log.d(TAG, "前景服務 (取定位用) ok");
      setForegroundAsync(createForegroundInfo());
    } else {
      Log.d(TAG, "前景服務 (取定位用) error");
    }

    // api 失敗用Error.API_FAILURE
    // 沒網路用Error.NO_INTERNET
    // 沒完成定位或取位置用Error.NO_LOCATION
    Log.d(TAG, "startWork: getData()");
    WidgetDataHelper dataHelper = new WidgetDataHelper(application, callback);
    // getData may return before any result on the GPS and API paths, so the future stays pending
    // until the callback fires.
    dataHelper.getData();

    return callback;
  }
}
