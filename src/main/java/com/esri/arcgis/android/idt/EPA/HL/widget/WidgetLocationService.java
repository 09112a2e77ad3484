/*
 * Service behind WeatherWidget that turns commands into broadcasts back to that widget and, on
 * Android O and later, keeps itself in the foreground. handleCommand reads the "Action" entry of
 * the bundle it receives and forwards the whole bundle as extras: update becomes update_location,
 * reflashBackground becomes reflash_click_button, and process becomes processing. A null bundle or
 * any other action sends nothing.
 */
package com.esri.arcgis.android.idt.EPA.HL.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.esri.arcgis.android.idt.EPA.HL.service.CommandService;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class WidgetLocationService extends CommandService {

    @Override
    public void handleCommand(Bundle bundle) {
        //執行小工具呼叫
        if (bundle != null) {
            String type = bundle.getString("Action");

            if (type.equalsIgnoreCase("update")) {
                //通知更新資料
                Intent myIntent = new Intent(this, WeatherWidget.class);
                myIntent.setAction("update_location");
                // The readings the widget expects, such as county, town, pm25 and their colors,
                // travel in this same bundle.
                myIntent.putExtras(bundle);
                sendBroadcast(myIntent);

            } else if (type.equalsIgnoreCase("reflashBackground")) {

                Intent myIntent = new Intent(this, WeatherWidget.class);
                myIntent.setAction("reflash_click_button");
                myIntent.putExtras(bundle);
                sendBroadcast(myIntent);

            } else if (type.equalsIgnoreCase("process")) {

                //初始狀態
                Intent myIntent = new Intent(this, WeatherWidget.class);
                myIntent.setAction("processing");
                myIntent.putExtras(bundle);
                sendBroadcast(myIntent);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The widget starts this service with startForegroundService on O and later, which
        // requires startForeground soon after. Posting the notification in onCreate satisfies that
        // before any command runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channel "1" at IMPORTANCE_NONE. Creating it again with the same id on later runs
                // does not add a second channel.
                int importance = NotificationManager.IMPORTANCE_NONE;
                String id = "1";
                String description = "桌面小工具";
                String name = description;
                NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
                nm.createNotificationChannel(notificationChannel);
            }

            final Notification notification =
                    new Notification.Builder(getApplicationContext(), "1")
                                    .setContentTitle(getString(R.string.app_name))
                                    .setContentText("小工具執行中")
                                    .setSmallIcon(R.mipmap.ic_notification)
                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                                    .setAutoCancel(true).build();

            // Below O this branch is skipped and the service runs as a plain started service.
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the foreground state and removes its notification.
        stopForeground(true);
    }
}
