/*
 * Service behind WeatherWidget4_2 that relays commands as broadcasts to that widget and, on
 * Android O and later, runs in the foreground. handleCommand looks at the "Action" entry of the
 * incoming bundle: update is forwarded as update_location, reflashBackground as
 * reflash_click_button, and process as processing, each carrying the whole bundle as extras. A
 * null bundle or an unmatched action is ignored.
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

public class WidgetLocationService4_2 extends CommandService {

    @Override
    public void handleCommand(Bundle bundle) {
        //執行小工具呼叫
        if (bundle != null) {
            String type = bundle.getString("Action");

            if (type.equalsIgnoreCase("update")) {
                //通知更新資料
                Intent myIntent = new Intent(this, WeatherWidget4_2.class);
                myIntent.setAction("update_location");
                // The widget reads its county, town, readings, colors and language flag from these
                // forwarded extras.
                myIntent.putExtras(bundle);
                sendBroadcast(myIntent);


            } else if (type.equalsIgnoreCase("reflashBackground")) {
                Intent myIntent = new Intent(this, WeatherWidget4_2.class);
                myIntent.setAction("reflash_click_button");
                myIntent.putExtras(bundle);
                sendBroadcast(myIntent);

            } else if (type.equalsIgnoreCase("process")) {

                //初始狀態
                Intent myIntent = new Intent(this, WeatherWidget4_2.class);
                myIntent.setAction("processing");
                myIntent.putExtras(bundle);
                sendBroadcast(myIntent);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed because the widget uses startForegroundService on O and later, and such a service
        // must call startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Uses the same channel id "1" and notification id 1 as WidgetLocationService.
                // Creating an existing channel again does not duplicate it.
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

            // On older versions nothing is posted and the service stays a normal started service.
            startForeground(1, notification);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the foreground and removes the notification.
        stopForeground(true);
    }

}
