/*
 * Builds a view with a centred title line above a smaller centred message line, both in black, for
 * use as a custom title. The resource-id overload turns both ids into strings and passes them to
 * the String overload, which creates and returns the views.
 */
package com.esri.arcgis.android.idt.EPA.HL.utility;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;

public class AlertDialogUtil {

    public static View createCustomTitle(final Activity act, @StringRes int resIdTitle, @StringRes int resIdMessage) {
        // Both strings are resolved through the activity before any view exists, so a bad resource
        // id throws here and no layout is built.
        return createCustomTitle(act, act.getString(resIdTitle), act.getString(resIdMessage));
    }

    public static View createCustomTitle(final Activity act, String title, String message) {
        // 建立LinearLayout
        LinearLayout layout = new LinearLayout(act);
        // 設定LinearLayout方向
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 設定Padding
        HLApplication app = (HLApplication) act.getApplicationContext();
        // The cast above requires the application object to be an HLApplication, or a
        // ClassCastException is thrown; dpToPx turns the 16 horizontal and 19 vertical padding
        // values into pixels for the current screen density.
        layout.setPadding(app.dpToPx(16),app.dpToPx(19),app.dpToPx(16),app.dpToPx(19));
        // 建立Title TextView
        TextView tvTitle = new TextView(act);
        // 設定Title TextView文字顏色
        tvTitle.setTextColor(Color.BLACK);
        // Sizes use dip, not sp, so the title (17) and message (13) keep their size when the user
        // changes the system font scale.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        // 設定Title TextView文字顯示內容
        tvTitle.setText(title);
        // 將Title TextView加入layout內
        layout.addView(tvTitle);
        // 建立Message TextView
        TextView textView = new TextView(act);
        // 設定Message TextView文字顏色
        textView.setTextColor(Color.BLACK);
        // 設定Message TextView文字大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // 設定Message TextView文字顯示內容
        textView.setText(message);
        // 將Message TextView加入layout內
        layout.addView(textView);
        // The layout has no parent yet; the caller must attach it, for example as a dialog's
        // custom title.
        return layout;
    }
}
