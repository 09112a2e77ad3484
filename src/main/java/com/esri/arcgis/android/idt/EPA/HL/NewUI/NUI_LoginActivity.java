/*
 * Login screen built on SocialLoginActivity. The Google and Facebook rows call the inherited
 * loginWithGoogle and loginWithFacebook and record feature "M1_1". The loginCallback set in
 * onCreate returns RESULT_OK and closes the screen once a login succeeds. application and dbHelper
 * are inherited fields.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.module.core.base.shared.common.lib.SocialLoginActivity;
import app.module.core.base.shared.common.lib.analytics.AnalyticsTracker;
import app.module.core.base.shared.common.lib.util.LocaleHelper;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class NUI_LoginActivity extends SocialLoginActivity implements View.OnClickListener
{
    public ImageView backButton ;
    public RelativeLayout googleLoginButton , facebookLoginButton ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.z_user_login_page) ;

        backButton = (ImageView) findViewById(R.id.BackBT) ;

        googleLoginButton = (RelativeLayout) findViewById(R.id.login_google_bt) ;
        facebookLoginButton = (RelativeLayout) findViewById(R.id.login_fb_bt) ;

        backButton.setOnClickListener(this);

        googleLoginButton.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);

        // Assigned after super.onCreate, in the inherited loginCallback field. Success is the only
        // outcome that closes the screen with RESULT_OK.
        loginCallback = new SocialLoginActivity.LoginCallback()
        {
            @Override
            public void onLoginSuccess()
            {
                setResult(RESULT_OK) ;
                finish();
            }
        } ;
    }

    @Override
    public void attachBaseContext(Context base)
    {
        SharedPreferences preferences = base.getSharedPreferences("PREF_DATA" , Context.MODE_PRIVATE) ;
        String languages = preferences.getString("LOCALE_LANGUAGES" , "zh") ;

        super.attachBaseContext(LocaleHelper.setLocale(base, languages));
    }

    @Override
    public void onClick(View view)
    {
        if (view == backButton)
            finish() ;
        else
        {
            // Any view other than the two login rows returns here, so the feature is recorded only
            // after one of the two login methods is started.
            if(view == googleLoginButton)
                loginWithGoogle() ;
            else if(view == facebookLoginButton)
                loginWithFacebook() ;
            else
                return ;

            // Google / Facebook login
            application.recordFeatureOpen("M1_1");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // dbHelper is inherited and is closed after the parent's onDestroy has run.
        dbHelper.close() ;
    }

    @Override
    public void onResume()
    {
        super.onResume() ;
        AnalyticsTracker.getInstance().logScreen(this, "登入畫面");
    }
}
