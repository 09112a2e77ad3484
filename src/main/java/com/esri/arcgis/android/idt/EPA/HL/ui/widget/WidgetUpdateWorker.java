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
import androidx.core.app.t_2;
import androidx.core.app.u_2;
import androidx.core.app.v_2;
import androidx.work.WorkerParameters;
import androidx.work.impl.i_2;

import com.bumptech.glide.load.resource.bitmap.m_2;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;

import p.h_2;
import p.j_2;

import r1.e_2;
import r1.f_2;
import r1.k_2;
import r1.l_2;
import r1.n_2;
import r1.o_2;

public class WidgetUpdateWorker extends l_2 {
  private static final String TAG = "WidgetUpdateWorker";

  private HLApplication application;

  private final static String CHANNEL_ID = "2";

  public WidgetUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
    application = (HLApplication) context.getApplicationContext();

    // Notification channels exist from API 26 (O), and the channel must exist before the
    // foreground notification is posted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createChannel();
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  private void createChannel() {
    NotificationChannel notificationChannel = m_2.a();
    NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.createNotificationChannel(notificationChannel);
  }

  @NonNull
  @Override
  public ListenableFuture<f_2> getForegroundInfoAsync() {
    f_2 foregroundInfo = createForegroundInfo();
    if (foregroundInfo==null) {
      //空空如也
      return com.google.common.util.concurrent.a_2.q;
    } else {
      return new com.google.common.util.concurrent.a_2(foregroundInfo);
    }
  }

  @NonNull
  private f_2 createForegroundInfo() {
    // This notification is shown while the worker runs in the foreground. Id 123 and channel "2"
    // are the same on every call.
    u_2 b = new u_2(getApplicationContext(), CHANNEL_ID);
    // 設定圖示為app圖示
    b.t.icon = R.mipmap.ic_notification;

    v_2 notificationCompat = new t_2();
    //设置通知标题
    notificationCompat.b = u_2.b("服務執行中") ;

    // 设置通知内容
    notificationCompat.c = u_2.b("桌面小工具");

    notificationCompat.d = true;
    b.e(notificationCompat);

    b.c(Notification.FLAG_AUTO_CANCEL, true);
    // 设置通知正在进行
    b.c(Notification.FLAG_ONGOING_EVENT, true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      b.r = 1;
    }

    Notification notification = b.a();

    // Creating a channel that already exists only updates it, so calling this again is harmless.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createChannel();
    }

    // From API 29 (Q) a foreground service declares its type. Location is declared because the
    // data fetch may request the device location.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
      return new f_2(123,
              ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION,
              notification);
    }

    return new f_2(123,
            0,
            notification);

  }
  /**
   * Sends one broadcast per placed widget type with the given action. A title matching no case
   * still sends its intent, without a target class.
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


  public static void startOneTimeWork(Context context) {
    o_2 clearRequest
        = (o_2) new n_2(0, WidgetUpdateWorker.class).d();
    androidx.work.impl.n_2 workManager = androidx.work.impl.n_2.t(context);
    // The name is fixed per package, e.g. "<package>.worker_one_shot", so every call enqueues
    // under the same unique work.
    String uniqueWorkName = context.getPackageName() + ".worker_one_shot";
    List requests = Collections.singletonList(clearRequest);
    // 以唯一名稱排入工作
    new i_2(workManager, uniqueWorkName, 1, requests, 0).m();
  }

  @NonNull
  @Override
  public ListenableFuture<k_2> startWork() {
    // The future is returned at once and completed later from the data callback. An exception
    // while starting goes to the future instead of being thrown.
    h_2 completer = new h_2();
    completer.c = new p.k_2();
    j_2 future = new j_2(completer);
    completer.b = future;
    completer.a = getClass();
    try {
      // The returned callback replaces the class as the tag.
      Object tag = attachCompleter(completer);
      if (tag != null) {
        completer.a = tag;
      }
      return future;
    } catch (Exception e) {
      future.q.m(e);
      return future;
    }
  }

  private Object attachCompleter(h_2 completer) {
    WidgetDataHelper.Callback callback = new WidgetDataHelper.Callback() {
      @Override
      public void onError(WidgetDataHelper.Error error) {
        // NO_LOCATION sends action_favorite_data, while network and API errors send
        // action_update_data. A result is reported in every case.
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
        r1.h_2 errorResult = new r1.h_2();
        // The held references are cleared only after the result has been accepted.
        completer.d = true;
        j_2 future = completer.b;
        if (future != null && future.q.l(errorResult)) {
          completer.a = null;
          completer.b = null;
          completer.c = null;
        }
      }

      @Override
      public void onSuccess(WidgetDataBean widgetData) {
        Log.d(TAG, "startWork: onSuccess");
        notifyAllWidgets(application, "action_update_data");

        // 回報成功結果
        r1.j_2 successResult = new r1.j_2(e_2.c);
        completer.d = true;
        j_2 future = completer.b;
        if (future != null && future.q.l(successResult)) {
          completer.a = null;
          completer.b = null;
          completer.c = null;
        }
      }
    };

    // Foreground mode is requested only when the app may start a foreground service from the
    // background. Otherwise the fetch runs without it.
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
    dataHelper.getData();

    return callback;
  }
}
