/*
 * Drives the home screen's left navigation drawer: it finds the drawer views in the host activity,
 * shows either a login prompt or the logged-in user's name and avatar, and fills a ListView with
 * one of two adapters. Tapping the user header swaps between the general settings menu and a
 * one-entry account menu, tracked by Social_Login_Controll_Flag, so onItemClick must read that
 * flag to know which list was tapped. Menu taps open activities or a web page and then close the
 * drawer. Logout and account deletion run their network and storage work on the RxJava io
 * scheduler, then return to the main thread to reset the header and notify the optional
 * OnUpdateMainViewListener. reloadPage rebuilds the whole drawer state from preferences.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;

import com.bumptech.glide.Glide;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.FacebookManager;
import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultListener;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.object.PreferenceClass;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.about_me.AboutMeActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.InspectionListActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.SystemSettingActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.system_report.SystemReportActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView.LeftMenuAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.FixDrawerLayout;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.WidgetSettingActivity;
import com.esri.arcgis.android.idt.EPA.HL.utility.IntentUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首頁左側選單
 */
public class PageLeftMenu implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Activity mActivity;
    private HLApplication mApplication;
    private FixDrawerLayout mDrawerLayout;
    private ConstraintLayout clLeftDrawer, clLogin;
    private TextView tvRequestLogin, tvUserName, tvDeleteAccount;
    private ImageView civUserPhoto;
    private ListView lvLeftDrawer;

    /**
     * Declared as ArrayAdapter but assigned a LeftMenuAdapter, so LeftMenuAdapter is an
     * ArrayAdapter<String> subtype; holds the account list whose only row, position 0, is logout.
     */
    private ArrayAdapter<String> socialItemAdapter;
    private LeftMenuAdapter  listAdapter;
    private AppSettingsPreference appSettingsPreference;
    private SettingsApiHelper mSettingsApiHelper;
    private OneStopApiHelper oneStopApiHelper;
    /**
     * The same list that backs listAdapter; onItemClick looks up the tapped position here to get
     * the label it dispatches on.
     */
    private List<String> menuList;
    private String TAG = this.getClass().getSimpleName();
    /**
     * True while lvLeftDrawer shows socialItemAdapter, false while it shows listAdapter;
     * onItemClick relies on it to interpret the position.
     */
    private boolean Social_Login_Controll_Flag = false;
    /**
     * Optional callback fired after logout or deletion finishes; may stay null, which
     * onLogoutOrDeleteAccountComplete checks.
     */
    private OnUpdateMainViewListener mOnUpdateMainViewListener;

    public interface OnUpdateMainViewListener {
        void onUpdateMainView();
    }

    /**
     * The application cast is attempted before initLayout because prepareListData, called from
     * there, reads mApplication for locale, JSON parsing and the avatar directory.
     */
    public PageLeftMenu(Activity mActivity,SettingsApiHelper mSettingsApiHelper,OneStopApiHelper oneStopApiHelper,AppSettingsPreference appSettingsPreference){
        this.mActivity=mActivity;
        this.mSettingsApiHelper=mSettingsApiHelper;
        this.oneStopApiHelper=oneStopApiHelper;
        this.appSettingsPreference=appSettingsPreference;
        try{
            mApplication=(HLApplication) mActivity.getApplication();
        }catch(Exception e) {
            e.printStackTrace();
        }
        initLayout();
    }

    /**
     * Builds the general menu labels in display order. With isTW true the list has 7 entries; with
     * isTW false the literal entry is inserted at index 6, giving 8 entries with the reference
     * item moved to index 7.
     */
    private List<String> createMenuItemList(boolean isTW) {
        List<String> menuList = new ArrayList<>();
        menuList.add(mActivity.getString(R.string.menu_information_alertSetting_Title));
        menuList.add(mActivity.getString(R.string.menu_information_commonLocationSetting_Title));
        menuList.add(mActivity.getString(R.string.widget_setting));
        menuList.add(mActivity.getString(R.string.subscribe_scooter_setting_title));
        menuList.add(mActivity.getString(R.string.Activity_Languages_Setting_Title));
        menuList.add(mActivity.getString(R.string.aboutme_Text));
        // Receives mApplication.isNotChineseLocale() from prepareListData, so the literal entry is
        // added only when that call returns false.
        if (!isTW) {
            menuList.add("系統公告");
        }
        menuList.add(mActivity.getString(R.string.reference_aboute_me_text));
        return menuList;
    }

    //初始化畫面功能
    private void initLayout() {
        try {
            // Every view here must exist in the host activity's layout; a missing one throws, the
            // catch below logs it, and later steps such as the item click listener are skipped.
            mDrawerLayout = mActivity.findViewById(R.id.drawer_layout);
            clLeftDrawer = mActivity.findViewById(R.id.cl_left_drawer);
            lvLeftDrawer = mActivity.findViewById(R.id.lv_left_drawer);

            tvRequestLogin = mActivity.findViewById(R.id.tv_request_login);
            tvRequestLogin.setOnClickListener(this);

            tvDeleteAccount = mActivity.findViewById(R.id.tv_delete_account);
            tvDeleteAccount.setOnClickListener(this);

            clLogin = mActivity.findViewById(R.id.cl_login);
            clLogin.setOnClickListener(this);
            tvUserName = mActivity.findViewById(R.id.tv_user_name);
            civUserPhoto = mActivity.findViewById(R.id.civ_user_photo);

            // Adapters and header visibility are set up before the item click listener is
            // attached, so no click can arrive before menuList is filled.
            prepareListData();
            lvLeftDrawer.setOnItemClickListener(this);
        } catch (Exception ex) {
            Log.e(TAG, "initLayout : ", ex);
        }
    }//end initLayout

    //事件分配
    @Override
    public void onClick(View view) {
        // Compares view references by identity, so only these exact view instances trigger an
        // action.
        if (view == tvRequestLogin) { //要求登入
            startLoginActivity();
            mDrawerLayout.closeDrawer(GravityCompat.START);

        } else if (view == clLogin) { //切換選單
            // Swaps adapters before flipping the flag. Example: flag false shows the account list
            // and the delete-account link, then the flag becomes true; the next tap restores the
            // general list and hides the link.
            if (this.Social_Login_Controll_Flag) {
                lvLeftDrawer.setAdapter(listAdapter);
                tvDeleteAccount.setVisibility(View.GONE);
            } else {
                lvLeftDrawer.setAdapter(this.socialItemAdapter);
                tvDeleteAccount.setVisibility(View.VISIBLE);
            }
            this.Social_Login_Controll_Flag=!this.Social_Login_Controll_Flag ;

        } else if (view == tvDeleteAccount) {
            showDeleteAccountDialog();
        }
    }//end onClick

    /**
     * 左側選單
     */
    private void prepareListData() {

        // Reset because the general adapter is installed at the end of this method, keeping the
        // flag in step with what the list shows.
        this.Social_Login_Controll_Flag=false;

        //社交帳號選單
        List<String> listDataChild = new ArrayList<>();
        listDataChild.add(mActivity.getString(R.string.LoginAvtivity_LogOut_Text));
        // The single logout entry sits at position 0, the only position onItemClick handles while
        // the account list is shown.
        this.socialItemAdapter = new LeftMenuAdapter(mActivity, R.layout.item_menu_left, listDataChild);

        //用戶有無登入
        String mSocialGuid = appSettingsPreference.getLoginSocialGuid();
        String encodeJson = appSettingsPreference.getPrimeSocialData();

        // A non-empty stored social GUID counts as logged in and selects the header with name and
        // avatar instead of the login prompt.
        if (!mSocialGuid.equalsIgnoreCase("")) { //有登入
            String NOW_LOGIN_SOCIAL_NAME = "";
            try {
                // The display name comes from the stored base64-encoded JSON; if decoding or the
                // key lookup fails, the name stays empty and the header shows a blank name.
                NOW_LOGIN_SOCIAL_NAME = mApplication.parseBase64Json(encodeJson).getString("NOW_LOGIN_SOCIAL_NAME");
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvRequestLogin.setVisibility(View.GONE);
            clLogin.setVisibility(View.VISIBLE);
            tvUserName.setText(NOW_LOGIN_SOCIAL_NAME);
            //用戶大頭貼
            File fileSocialAvatar = new File(mApplication.getInfoDir() + "/personalPhoto.jpg");
            if (fileSocialAvatar.exists()) {
                Glide.with(mActivity).load(fileSocialAvatar).into(civUserPhoto);
            }

        } else { //沒登入
            tvRequestLogin.setVisibility(View.VISIBLE);
            clLogin.setVisibility(View.GONE);
        }

        //一般選單
        menuList = this.createMenuItemList(mApplication.isNotChineseLocale());
        // A fresh adapter is built each call, so reloadPage picks up a locale change in the menu
        // labels.
        this.listAdapter=new LeftMenuAdapter(mActivity,R.layout.item_menu_left,menuList);
        lvLeftDrawer.setAdapter(this.listAdapter);
        tvDeleteAccount.setVisibility(View.GONE);
        // Refresh and invalidate the drawer container so the visibility changes above are redrawn.
        clLeftDrawer.refreshDrawableState();
        clLeftDrawer.invalidate();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // With the account list shown, only position 0, logout, does anything; any other position
        // just closes the drawer below.
        if (this.Social_Login_Controll_Flag) {
            if (i == 0) { showLogoutConfirmDialog(); }

        } else {
            // Dispatch compares the label text with string resources instead of positions, so the
            // optional literal item shifting later rows does not change which screen opens.
            // Branches are checked in order, so if two resources held the same text the earlier
            // branch would win.
            if (i < menuList.size()) {
                String itemName = menuList.get(i);
                if (mActivity.getString(R.string.menu_information_alertSetting_Title).equals(itemName)) {
                    startPreferenceActivity();

                } else if (mActivity.getString(R.string.menu_information_commonLocationSetting_Title).equals(itemName)) {
                    startFavoriteActivity();

                } else if (mActivity.getString(R.string.widget_setting).equals(itemName)) {
                    WidgetSettingActivity.start(mActivity);

                } else if (mActivity.getString(R.string.Activity_Languages_Setting_Title).equals(itemName)) {
                    this.startSystemSettingActivity();

                } else if (mActivity.getString(R.string.aboutme_Text).equals(itemName)) {
                    startAboutMeActivity();

                } else if (mActivity.getString(R.string.subscribe_scooter_setting_title).equals(itemName)) {
                    startInspectionListActivity();

                } else if ("系統公告".equals(itemName)) {
                    startSystemReportActivity();

                }else {
                    // Any label not matched above, which in the built list is the
                    // reference_aboute_me_text entry, opens the privacy-policy URL.
                    IntentUtil.openWebPage(mActivity, mActivity.getString(R.string.url_privacy_policy));
                }
            }
        }
        // Runs after every tap, including the logout one, so the drawer closes while the confirm
        // dialog is showing.
        closeLeftMenu();
    }//end onItemClick

    private void startLoginActivity() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(intent);
    }

    private void startPreferenceActivity() {
        Intent intent = new Intent(mActivity, PreferencesActivity.class);
        mActivity.startActivity(intent);
    }

    private void startInspectionListActivity() {
        Intent intent = new Intent(mActivity, InspectionListActivity.class);
        mActivity.startActivity(intent);
    }

    private void startSystemReportActivity() {
        Intent intent = new Intent(mActivity, SystemReportActivity.class);
        mActivity.startActivity(intent);
    }

    private void startFavoriteActivity() {
        Intent intent = new Intent(mActivity, FavoriteActivity.class);
        mActivity.startActivity(intent);
    }

    private void startAboutMeActivity() {
        Intent intent = new Intent(mActivity, AboutMeActivity.class);
        mActivity.startActivity(intent);
    }
    /**
     * Uses startActivityForResult with MainActivity.LANGUAGE_SETTING_REQUEST so the result is
     * delivered to the host activity's onActivityResult.
     */
    public void startSystemSettingActivity() {
        Intent intent = new Intent(mActivity, SystemSettingActivity.class);
        mActivity.startActivityForResult(intent, MainActivity.LANGUAGE_SETTING_REQUEST);
    }

    public void closeLeftMenu() {
        // mDrawerLayout stays null if initLayout failed before finding it, hence the guard.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }


    private void showLogoutConfirmDialog(){
        AlertDialog.Builder logoutDialog = new AlertDialog.Builder(mActivity);
        logoutDialog.setTitle(R.string.app_name);
        logoutDialog.setMessage(R.string.LoginAvtivity_askForLogOutText);
        logoutDialog.setNegativeButton(mActivity.getString(R.string.CancelText), null);
        // Only a Yes tap starts logout; the progress dialog is shown on the main thread before the
        // work moves to the io scheduler.
        logoutDialog.setPositiveButton(mActivity.getString(R.string.YESText), (dialog, which) -> {
            mApplication.showProgressDialog(mActivity,mActivity.getString(R.string.process_please_wait));
                 Action  action=new Action() {
                    @Override
                    public void run() {

                        // Login type and GUID are read before clearItemsForLogout, which would
                        // otherwise remove the values the third-party and server logout calls
                        // need.
                        String NOW_USING_LOGIN_SOCIAL=appSettingsPreference.getLoginSocialType();
                        logoutThirdPartyService(NOW_USING_LOGIN_SOCIAL);

                        String mSocialGuid=appSettingsPreference.getLoginSocialGuid();
                        mSettingsApiHelper.logoutSocialMail(mSocialGuid, mApplication.getPreferenceClass().getDeviceId());

                        appSettingsPreference.clearItemsForLogout();
                        OneStopApiHelper.clearOneStopAPICertificate(mApplication);


                        //重新回到一般使用者狀態
                        loadPreferences();
                        //刪除暫存我的最愛紀錄
                        mApplication.sqlHelper.deleteALLFavorite();
                        // The favorites table is emptied and the helper closed as the last step of
                        // the background action.
                        mApplication.sqlHelper.close();
                    }
                };

                Completable completable= Completable.fromAction(action);


                // subscribeOn(io) keeps the network and database calls off the main thread;
                // observeOn(mainThread) is needed because the completion path touches views. On
                // error only the progress dialog is dismissed and the header keeps its logged-in
                // state.
                completable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action() {
                                    @Override
                                    public void run() {
                                        onLogoutOrDeleteAccountComplete();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        Log.e(TAG,"logout: ",throwable);
                                        mApplication.dismissProgressDialog();
                                    }
                                });
        });
        logoutDialog.show();
    }//end showLogoutConfirmDialog

    /**
     * 登出token,或連動的各服務
     */
    private void logoutThirdPartyService(String serviceName) {

        // Matches the stored login type case-insensitively; any value other than Google or
        // Facebook signs out of nothing.
        if (serviceName.equalsIgnoreCase("Google")) { //Goolge登出
                // Google sign-out needs a connected client, so the sign-out call is placed in
                // onConnected instead of running right after connect().
                mApplication.geoComponent.connect();

                // sign out once the Google API client is connected
                mApplication.geoComponent.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        // The callback unregisters itself first so that a later reconnect does not
                        // sign out again.
                        mApplication.geoComponent.unregisterConnectionCallbacks(this);
                        if (mApplication.geoComponent.isConnected()) {
                            Auth.GoogleSignInApi.signOut( mApplication.geoComponent).setResultCallback(new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status status) {
                                    if (status.isSuccess()) {
                                        Log.d(TAG, "User Logged out");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        Log.d(TAG, "Google API Client Connection Suspended");
                    }
                });

        } else if (serviceName.equalsIgnoreCase("Facebook")) { //FB登出
            FacebookManager.Companion.newInstance().logout();

        }
    }

    //Logout and DeleteAccount Complete
    private void onLogoutOrDeleteAccountComplete(){
        // The listener is optional; the header is reset and the progress dialog dismissed whether
        // or not one is set.
        if (mOnUpdateMainViewListener != null) {
            mOnUpdateMainViewListener.onUpdateMainView();
        }
        tvRequestLogin.setVisibility(View.VISIBLE);
        clLogin.setVisibility(View.GONE);
        mApplication.dismissProgressDialog();
    }

    public void setmOnUpdateMainViewListener(OnUpdateMainViewListener mOnUpdateMainViewListener) {
        this.mOnUpdateMainViewListener = mOnUpdateMainViewListener;
    }
    /**
     * Confirming shows the progress dialog and starts deletion; cancelling does nothing.
     */
    private void showDeleteAccountDialog(){
        AlertDialog.Builder deleteAccountDialog = new AlertDialog.Builder(mActivity);
        deleteAccountDialog.setTitle(R.string.account_delete_confirm_title);
        deleteAccountDialog.setMessage(R.string.account_delete_confirm_content);
        deleteAccountDialog.setPositiveButton(R.string.account_delete, (dialog, which) -> {
            mApplication.showProgressDialog(mActivity,mActivity.getString(R.string.process_please_wait));
            doDeleteAccountProcess();

        });
        deleteAccountDialog.setNegativeButton(R.string.CancelText, null);
        deleteAccountDialog.show();
    }
    /**
     * Same shape as the logout flow, with OneStop unbinding and a server account deletion added.
     * GUID, device id and login type are all read before clearItemsForLogout wipes them.
     */
    private void doDeleteAccountProcess(){

        Action action= new Action() {
            @Override
            public void run() {
                String mSocialGuid=appSettingsPreference.getLoginSocialGuid();
                String deviceToken = mApplication.getPreferenceClass().getDeviceId();
                String NOW_USING_LOGIN_SOCIAL = appSettingsPreference.getLoginSocialType();
                mSettingsApiHelper.logoutSocialMail(mSocialGuid, deviceToken);
                logoutThirdPartyService(NOW_USING_LOGIN_SOCIAL);

                // The unbind result is only logged and an error is ignored, so a failed unbind
                // does not stop deletion or reach the Completable's error handler.
                oneStopApiHelper.unbindOneStop(new ResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isDeleted) {
                        Log.d(TAG,"onSuccess: unBindOnstop"+ isDeleted);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });

                // deleteAccount is called with the GUID read at the start, since the stored value
                // is cleared a few steps later.
                mSettingsApiHelper.deleteAccount(mSocialGuid);

                OneStopApiHelper.clearOneStopAPICertificate(mApplication);

                appSettingsPreference.clearItemsForLogout();
                //切換為一般使用
                loadPreferences();
                //刪除暫存我的最愛紀錄
                mApplication.sqlHelper.deleteALLFavorite();
                mApplication.sqlHelper.close();
            }
        };

        Completable completable= Completable.fromAction(action);


        completable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        onLogoutOrDeleteAccountComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG,"doDeleteAccountProcess: ",throwable);
                        mApplication.dismissProgressDialog();
                    }
                });


    }//end doDeleteAccountProcess

    /**
     * Full rebuild: resets the flag, re-reads login state, and always returns to the general menu
     * with the delete-account link hidden.
     */
    public void reloadPage() {
        this.prepareListData();
    }

    /**
     * Rebuilds mApplication.preferenceClass on a separate thread. It uses the stored base64 JSON
     * when it is non-empty and otherwise loads from the server by device id. Any exception in the
     * first attempt falls back to the server load, and if that also fails the error is swallowed
     * and preferenceClass keeps its previous value.
     */
    private void loadPreferences() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    String serial = mApplication.getBuildSerial();
                    Log.i(TAG, "Build_SERIAL = "+ serial);
                    // The preference object is re-initialized from the build serial first, so the
                    // JSON branch below parses into that fresh instance returned by
                    // getPreferenceClass.
                    mApplication.initPreferenceClass(serial);

                    //更新Preference
                    String preferenceSettings = appSettingsPreference.getPreferenceSetting();
                    if (preferenceSettings.length() > 0) {
                        JSONObject jsonObject = mApplication.parseBase64Json(preferenceSettings);
                        PreferenceClass preferenceClass = mApplication.getPreferenceClass();
                        preferenceClass.parserJSON(jsonObject);
                        mApplication.preferenceClass = preferenceClass;
                    } else {
                        PreferenceClass preferenceClass = mSettingsApiHelper.loadUserPreferences(mApplication.deviceId);
                        mApplication.preferenceClass = preferenceClass;
                    }
                }catch (Exception e){
                    try{
                        PreferenceClass preferenceClass = mSettingsApiHelper.loadUserPreferences(mApplication.deviceId);
                        mApplication.preferenceClass = preferenceClass;
                    }catch (Exception ignored) {
                    }
                }
            }
        }).start();
    }
}
