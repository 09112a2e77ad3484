/*
 * Shows an air-quality perception survey in a WebView with JavaScript enabled. The page URL
 * carries the login social GUID and system=Android and is passed through WebHost.of before
 * loading. The back key and the previous-page button step back through the web history, and they
 * close the screen once there is nothing left to go back to. The cancel button always closes the
 * screen.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;

@Deprecated
public class NUI_AQPerceptionSurveyActivity extends Activity implements View.OnClickListener {

    public ImageButton preButton;
    public ImageButton cancelButton;
    public WebView webView;
    public String surveyUrl;
    public HLApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nui_aqperception_survey);

        app = (HLApplication) getApplication();
        preButton = (ImageButton) findViewById(R.id.imb_pre_page);
        preButton.setOnClickListener(this);
        cancelButton = (ImageButton)findViewById(R.id.imb_cancel);
        cancelButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        surveyUrl = WebHost.of("https://cloud.survey.example/AQPerceptionSurvey?uid=" + app.appSettingsPreference.getLoginSocialGuid() + "&system=Android");
        webView.loadUrl(surveyUrl);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // A back-key down is consumed here by returning true, so the default back handling never
        // runs for it. Every other key goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keycode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack() == true){
                        webView.goBack();
                    }else{
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    public void onClick(View view) {
        // Only the two registered buttons reach this switch; any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.imb_cancel:
                finish();
                break;
            case R.id.imb_pre_page:
                if (webView.canGoBack() == true) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
