/*
 * Login screen that wires the back, Google, Facebook and FIDO buttons and the privacy link to one
 * click handler. Each login button first checks the privacy checkbox. If it is unticked, a dialog
 * asks the user to tick it; otherwise the matching sign-in method of the parent class runs. When
 * the parent fires its result callback, the screen returns RESULT_OK and closes. Intents go to
 * handleIntent both at creation and when a new intent arrives for the running activity.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.utility.IntentUtil;

public class LoginActivity extends LoginFragmentActivity implements View.OnClickListener {
    private ImageView BackBT;
    private RelativeLayout login_google_bt;
    private RelativeLayout login_fb_bt;
    private RelativeLayout login_fido_bt;
    private TextView tvPrivacy;

    private void initView() {
        BackBT = findViewById(R.id.BackBT);
        login_google_bt = findViewById(R.id.login_google_bt);
        login_fb_bt = findViewById(R.id.login_fb_bt);
        login_fido_bt = findViewById(R.id.login_fido_bt);

        BackBT.setOnClickListener(this);
        login_google_bt.setOnClickListener(this);
        login_fb_bt.setOnClickListener(this);
        login_fido_bt.setOnClickListener(this);

        tvPrivacy = findViewById(R.id.tv_privacy);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the view's existing paint flags and adds the
        // underline.
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setOnClickListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Static entry point that PrivacyDialogDismissListener uses to close the privacy dialog.
     */
    public static void dismissDialog(DialogInterface dialog, int id) {
        dismissPrivacyDialog(dialog, id);
    }

    private boolean isAgreePrivacy() {
        // The checkbox is read on every click, so ticking it after the dialog has shown lets the
        // next tap go ahead with the login.
        CheckBox cbPrivacy = findViewById(R.id.cb_privacy);
        return cbPrivacy.isChecked();
    }

    private void showNeedAgreePrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Asks the user to tick the agreement box before logging in.
        builder.setMessage("請勾選同意再登入唷");

        //設定按鈕
        PrivacyDialogDismissListener listener = new PrivacyDialogDismissListener();
        builder.setPositiveButton(R.string.OKText, listener);
        builder.create().show();
    }

    private static void dismissPrivacyDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == BackBT) {
            finish();
        } else if (v == login_google_bt) {
            if (isAgreePrivacy())
                LogInGoogle();
            else
                showNeedAgreePrivacyDialog();
        } else if (v == login_fb_bt) {
            if (isAgreePrivacy())
                LogInFacebook();
            else
                showNeedAgreePrivacyDialog();
        } else if (v == login_fido_bt) {
            if (isAgreePrivacy())
                logInFido();
            else
                showNeedAgreePrivacyDialog();
        } else if (v == tvPrivacy) {
            IntentUtil.openWebPage(this, getString(R.string.url_privacy_policy));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // When the parent fires this callback, the screen reports RESULT_OK to its caller and
        // finishes.
        setmOnResultActionListener(new OnResultActionListener() {
            @Override
            public void OnResultAction() {
                setResult(RESULT_OK);
                finish();
            }
        });
        handleIntent(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().setCurrentActivity(LoginActivity.this, "登入畫面");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the injected database helper after the parent's onDestroy has run.
        mHLSQLHelper.close();
    }

    @Override
    public void showLoading(boolean isShow) {
        FrameLayout il_loading = findViewById(R.id.il_loading);
        // The null check covers a layout without il_loading; in that case the call does nothing.
        if (il_loading != null)
            il_loading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
