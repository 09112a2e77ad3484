/*
 * Runs the home screen: a ViewPager of InformationPage views with one page per town, two side
 * drawer menus, a first-run intro, a home-page ad dialog and image sharing. onStart, location
 * updates and menu callbacks all reload through loadData. loadData builds the town list on a
 * background thread, with the user's current town first and then the stored favorites, and posts
 * refreshPages to the UI thread to rebuild the pager. isRunningReload lets only one reload run at
 * a time. pagePosition and nowShowTownLocation let a rebuild return to the page that was showing.
 * The binding and the menus must exist from onViewCreated before any reload refreshes them.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.esri.arcgis.android.idt.EPA.HL.EspressoIdler;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.home.HomePageApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.page.InformationPage;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.page.InformationPagerAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.page.PageLeftMenu;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.page.PageRightMenu;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.statement.StatementActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.FixDrawerLayout;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.FullScreenIntroView;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.ErrorLogger;
import com.esri.arcgis.android.idt.EPA.HL.utility.ContextUtils;

import app.ui.binding.ImagePagerBinding;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

@AndroidEntryPoint
public class InformationFragment extends Hilt_InformationFragment implements
        ViewPager.OnPageChangeListener, InformationPage.EventListener,
        FusedLocationManager.LocationListener, PageLeftMenu.OnUpdateMainViewListener, View.OnClickListener {

    public static final String TAG = "InformationFragment";

    /**
     * onRequestPermissionsResult resumes a pending share only when the result carries this request
     * code.
     */
    public static final int EXTERNAL_STORAGE_PERMISSIONS = 630; //權限代碼
    /**
     * Sent as the "request_code" extra to the statement screen and checked in both
     * dispatchActivityResult and onActivityResult; either route asks MainActivity for GPS
     * permission and then checks the home ad.
     */
    private static final int OPEN_USER_STATEMENT = 31;

    /**
     * Injected helpers are handed to the pages and both drawer menus when those are created, so
     * all of them share the same instances.
     */
    @Inject
    HLSQLHelper hlsqlHelper;
    @Inject
    FusedLocationManager fusedLocationManager;
    @Inject
    HomePageApiHelper homePageApiHelper;
    @Inject
    OneStopApiHelper oneStopApiHelper;
    @Inject
    SettingsApiHelper mSettingsApiHelper;
    @Inject
    AppSettingsPreference settingsSharedPreference;

    private Activity mActivity;
    private HLApplication mApplication;
    /**
     * Rebuilt on each reload thread: index 0 holds the user's current town when it could be
     * resolved, followed by the favorites from the database.
     */
    private ArrayList<TownLocation> mTownLocationList = new ArrayList<>();

    // 放Fragment的容器
    private InformationPagerAdapter mContentPagerAdapter;
    /**
     * Backing list of the current adapter; resetViewPager releases every page in it before
     * replacing them with one page that has no town.
     */
    private ArrayList<InformationPage> informationPageList = new ArrayList<>();

    /**
     * Set when paging comes to rest; refreshPages looks it up to choose the page to restore, and
     * onLocationChanged clears it so the rebuild starts at index 0.
     */
    private TownLocation nowShowTownLocation; // 紀錄現在顯示TownLocation
    /**
     * Town resolved from the latest fix, or null; refreshPages compares each town with it to
     * choose the boolean passed to createInformationPage, and onLocationChanged reloads at once
     * while it is null.
     */
    private TownLocation UserInTownLocation;

    // 側滑選單物件
    private PageLeftMenu mPageLeftMenu;
    private PageRightMenu mPageRightMenu;
    private ConstraintLayout clLeftDrawer;
    private FixDrawerLayout mDrawerLayout;
    private LinearLayout right_drawer;
    /**
     * Written by onPageSelected and read once scrolling settles in onPageScrollStateChanged.
     */
    private int pagePosition = 0;

    /**
     * Built lazily and reused by showNoLocationDialog; clearNoLocationDialog dismisses it and
     * drops it at the start of every loadData.
     */
    private AlertDialog noLocationDialog;

    /**
     * Set on the calling thread in loadData and cleared after the posted refresh runs, or on the
     * worker when the background part throws before posting.
     */
    private boolean isRunningReload = false;
    @Inject
    AppSettingsPreference appSettingsPreference;

    /**
     * Non-null once the intro has been shown by this fragment instance, which stops the first-run
     * check in loadData from showing it again.
     */
    private PopupWindow introPopupWindow; // 新手教學頁
    /**
     * Holds the bitmap while the storage permission request is pending, so
     * onRequestPermissionsResult can repeat the share with it.
     */
    private Bitmap sdk6Bitmap = null;

    /**
     * Recreated on each showAdDialog; onClick tells the ad image from its close button by
     * comparing the clicked view with these fields.
     */
    private Dialog mAdDialog;
    private ImageView imageAd;
    private ImageView imageAdCancel;

    @Inject
    WebServiceHelper mWebService;// WebService
    /**
     * Last fix, read on the reload thread or written by onLocationChanged.
     */
    private Location userLocation;

    /**
     * Time of the last reload started from onStart or a throttled location update;
     * onLocationChanged skips reloads within 60000 ms of it.
     */
    private Date NowTime = null;

    public InformationFragment() {


    }

    private ImagePagerBinding binding;

    /**
     * Inflates the layout and builds ImagePagerBinding by hand, looking up the background image
     * first and then the pager; if a view is missing, the exception names the first one not found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 把XML檔渲染成物件
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        // missingId always holds the id being looked up next. For example, a layout that has the
        // image but no pager fails with the resource name of R.id.viewpager.
        int missingId = R.id.iv_home_background;
        ImageView pageImage = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_home_background);
        if (pageImage != null) {
            missingId = R.id.viewpager;
            ViewPager imagePager = (ViewPager) ViewBindings.findChildViewById(view, R.id.viewpager);
            if (imagePager != null) {
                ConstraintLayout rootView = (ConstraintLayout) view;
                binding = new ImagePagerBinding(rootView, pageImage, imagePager);

                // 回傳渲染後的物件
                return rootView;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed before the binding is dropped. refreshPages returns early on a
        // null binding, so a reload that finishes after this point does not touch the views.
        binding.imagePager.clearOnPageChangeListeners();
        // 把物件銷毀
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a MainActivity whose application is an HLApplication; later casts
        // depend on both. The pager is set up before the drawers are looked up.
        mActivity = getActivity();
        mApplication = (HLApplication) mActivity.getApplication();
        // Installs an empty single-page adapter, so the pager has something to show before data
        // arrives.
        initViewPager(); // 初始化分頁器
        mDrawerLayout = mActivity.findViewById(R.id.drawer_layout);// 創建側滑選單物件
        initDrawerLeft();
        initDrawerRight();
    }

    /**
     * Registered as a field initializer, so it exists before the fragment starts, which the
     * Activity Result API requires; results go to dispatchActivityResult.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::dispatchActivityResult
    );

    /**
     * The first-run flow continues only for an OK result whose data carries request_code
     * OPEN_USER_STATEMENT; an OK result without it does nothing, and any other result code clears
     * tokenRequested.
     */
    private void dispatchActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null &&
                    data.getIntExtra("request_code", -1) == OPEN_USER_STATEMENT) {
                // 重新向 MainActivity 請求 GPS 權限
                ((MainActivity) getActivity()).requestGPSPermission();
                // 決定是否出現廣告頁面
                checkHomePageAd();
            }
        } else {
            mApplication.tokenRequested = false;
        }
    }

    private void initViewPager() {
        binding.imagePager.addOnPageChangeListener(this);
        resetViewPager();
    }

    /**
     * 初始化左邊側拉選單
     */
    private void initDrawerLeft() {
        clLeftDrawer = mActivity.findViewById(R.id.cl_left_drawer);
        //側邊選單
        if (mPageLeftMenu == null) {
            // The left menu is created only while null, so it survives view re-creation.
            // initDrawerRight builds a new right menu on every call.
            mPageLeftMenu = new PageLeftMenu(mActivity, mSettingsApiHelper, oneStopApiHelper, appSettingsPreference);
            mPageLeftMenu.setmOnUpdateMainViewListener(this);
        }
    }

    private void initDrawerRight() {
        right_drawer = mActivity.findViewById(R.id.right_drawer);
        //側邊選單
        mPageRightMenu = new PageRightMenu(mActivity, mWebService, homePageApiHelper, fusedLocationManager);
    }

    /**
     * 滑鼠或手指開始觸摸螢幕 或 手指離開螢幕後觸發
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Work runs only when the pager comes to rest, so a swipe still in motion loads nothing.
        // The settled page is bound to this listener and filled, and its scroll offset is copied
        // to every page so swiping keeps the same vertical position.
        Log.d(TAG, "onPageScrollStateChanged: is Idle = " + (state == ViewPager.SCROLL_STATE_IDLE));
        if(state!=ViewPager.SCROLL_STATE_IDLE){
            return;
        }
        try {
            // A pagePosition of -1 or a missing adapter skips the whole step.
            if (mContentPagerAdapter != null && pagePosition != -1) {
                // 用這個去取我們的現在頁面
                InformationPage informationPage = mContentPagerAdapter.getItemObject(pagePosition);
                informationPage.setOnInformationPageListener(this);
                informationPage.setPageValue();

                nowShowTownLocation = informationPage.getTownLocation();
                // A page without a town, such as the single empty page, ends here without sharing
                // its scroll offset.
                if (nowShowTownLocation == null) {
                    return;
                }

                // 同步所有頁面的螢幕卷動位置
                int infoContentScrollY = informationPage.getContentScrollY();
                setPageScrollY(infoContentScrollY);

            }
        } catch (Exception e) {
            // Any failure, for example an index the adapter no longer holds after a rebuild, is
            // only logged.
            Log.e(TAG, "onPageScrollStateChanged: index = " + pagePosition, e);
        }
    }

    /**
     * 設定所有頁面的螢幕卷動位置
     */
    private void setPageScrollY(int infoContentScrollY) {
        if (mContentPagerAdapter == null) {
            return;
        }
        // Applies the same offset to every page the adapter holds, including the one it was read
        // from.
        for (int i = 0; i < mContentPagerAdapter.getCount(); i++) {
            InformationPage p = mContentPagerAdapter.getItemObject(i);
            p.setContentScrollY(infoContentScrollY);
        }
    }

    /**
     * 頁面改變後
     * 這裡的position的值是viewPager間的當前位置:0,1,2...
     */
    @Override
    public void onPageSelected(int position) {
        // 變數紀錄當前位置
        pagePosition = position;
    }

    /**
     * 滑動頁面的動作 （無論滑動成功與否都會觸發，直到抬起手指
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            //check 開始更新目前GPS定位
            fusedLocationManager.addLocationListener(this);
            // Stamping NowTime here means a location update in the next 60 seconds does not start
            // a second reload.
            NowTime = new Date();//避免onStart & onLoationChanged 在同一分鐘內重複呼叫loadData()

            // The progress dialog appears only once MainActivity's start image is gone. While the
            // start image is visible, loadData also pulls favorites from the server.
            if (((MainActivity) mActivity).getStartImageViewVisibility() == View.GONE) {
                mApplication.showProgressDialog(mActivity,
                        getString(R.string.airphto_Data_preparing_Text));
            }
            loadData(false);

        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("onStart msg = "), TAG);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 把側滑選單收起來
        fusedLocationManager.removeLocationListener(this);
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mPageLeftMenu.closeLeftMenu();
        }
    }

    /**
     * 重新整理主畫面，讓側滑選單選完後呼叫此方法，回到主畫面後重新顯示
     */
    @Override
    public void UpdateMainView() {
        // Reloads with updateLocationDatabase false, so local favorites are used unless the start
        // image is still visible.
        loadData(false);
    }

    @Override
    public void onUpdateMainView() {
        // Left-menu callback: closes the drawer first, then reloads with true so favorites are
        // pulled from the server again.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
        loadData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results started with startActivityForResult, such as the share chooser started
        // with request code 0; a match on OPEN_USER_STATEMENT returns before the cancel check.
        if (requestCode == OPEN_USER_STATEMENT) {
            // 重新向 MainActivity 請求 GPS 權限
            ((MainActivity) getActivity()).requestGPSPermission();
            // 決定是否出現廣告頁面
            checkHomePageAd();
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled share chooser clears tokenRequested here, so onShareClick accepts the
            // next share.
            mApplication.tokenRequested = false;
        }
    }

    /**
     * 重新讀取頁面資料
     */
    private void loadData(Boolean updateLocationDatabase) {
        // The dialog is dismissed before the guard, so even a call that is then skipped clears it.
        clearNoLocationDialog();
        // A call made while a reload is running is dropped, not queued; a later change is only
        // picked up by the next trigger.
        if (isRunningReload) {
            return;
        }

        isRunningReload = true;

        // Network and database work runs off the UI thread in this order: optional server sync,
        // current town lookup, favorites from SQLite. Only the page rebuild is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: reloadLoadData");
                // Paired with the decrement in the finally block below, which runs when the
                // background part ends, whether it posted work or threw.
                EspressoIdler.increment();
                try {
                    // A 100 ms pause before the work; an interrupt is only printed and the work
                    // continues.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // get latest favorite locations
                    if (((MainActivity) mActivity).getStartImageViewVisibility() != View.GONE || updateLocationDatabase) {
                        loadServerFavoriteLocation(); // should load in thread
                    }
                    mTownLocationList.clear();

                    // check 假如GPS還沒開，這邊會是null
                    userLocation = fusedLocationManager.getLocation();
                    if (userLocation != null) {
                        // Resolves the town from longitude and latitude, in the language chosen by
                        // isNotChineseLocale. A null answer leaves UserInTownLocation null, so the
                        // next location update reloads at once.
                        TownLocation ut = mWebService.getCityTownFromXY(userLocation.getLongitude(), userLocation.getLatitude(), mApplication.isNotChineseLocale());
                        UserInTownLocation = ut;
                        if (ut != null) {
                            mTownLocationList.add(ut);
                        }
                    }
                    List<TownLocation> r;
                    if (!mTownLocationList.isEmpty()) {
                        // When a current town exists, it is passed to selectFavoriteLocation;
                        // otherwise the version without arguments is used.
                        r = hlsqlHelper.selectFavoriteLocation(mTownLocationList.get(0));
                    } else {
                        r = hlsqlHelper.selectFavoriteLocation();
                    }

                    mTownLocationList.addAll(r);
                    // Closed after the reads of this run; loadServerFavoriteLocation may have used
                    // the same helper earlier in the run.
                    hlsqlHelper.close();
                    // The flag is cleared once the posted UI work has run, so a reload cannot
                    // start while refreshPages is still pending.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The intro shows when the first-in-app preference is set and this
                                // fragment has no intro popup yet. The flag is cleared only by the
                                // intro's next button or by the non-Chinese path in
                                // showFullScreenIntroView.
                                if (settingsSharedPreference.getFirstInApp() &&
                                        introPopupWindow == null) {
                                    settingsSharedPreference.setFirstInApp(true);
                                    showFullScreenIntroView(); // 新手教學頁面
                                }
                                refreshPages(); // 更新頁面
                            } catch (Exception e) {
                                Log.e(TAG, "run: ", e);
                            } finally {
                                isRunningReload = false;
                            }
                        }
                    });
                } catch (Exception e) {
                    // The flag is cleared here because the posted block, whose finally would clear
                    // it, was never queued.
                    Log.e(TAG, "reloadLoadData msg = " + e.getMessage());
                    isRunningReload = false;
                } finally {
                    EspressoIdler.decrement();
                }
            }
        }).start();
    }

    private void loadServerFavoriteLocation() {
        try {
            // Local favorites are deleted and refilled only when the server returns rows.
            // add from server
            List<Hashtable<String, Object>> rows = mSettingsApiHelper.loadFavoriteLocation(mApplication.getPreferenceClass(), mApplication.isNotChineseLocale()); // from server
            if (rows != null && rows.size() > 0) {
                hlsqlHelper.deleteALLFavorite();
                for (int i = 0; i < rows.size(); i++) {
                    Hashtable<String, Object> h = rows.get(i);
                    // Each row must hold an Integer under "Order" and a TownLocation under
                    // "TownLocation". A row without Order throws on unboxing, which ends the loop;
                    // the catch below logs it.
                    int order = (Integer) h.get("Order");// (順序)
                    TownLocation t = (TownLocation) h.get("TownLocation"); // 最愛地區
                    hlsqlHelper.insertFavoriteLocation(t, order);
                }
            }

            // The locale flag is stored even when the server returned no rows.
            settingsSharedPreference.setAppIsEn(mApplication.isNotChineseLocale());
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("loadServerFavoriteLocation err = "), TAG);
        }
    }

    /**
     * 呼叫WebService刷新資料後，刷新所有頁面
     */
    private void refreshPages() {
        // Skipped once the view is destroyed. Both menus are reloaded and the home data cache is
        // cleared before any page is created.
        if (binding == null)
            return;

        mPageLeftMenu.reloadPage();
        mPageRightMenu.reloadPage();

        homePageApiHelper.clearHomeDataCache();

        // Worked example with a network: current town T and favorites A and B, with B showing
        // before. The pages are T, A, B, and the pager returns to index 2. Without a network, one
        // empty page shows the no-internet alert.
        if (HLApplication.isNetworkConnected(mActivity)) {
            MainActivity mainActivity = (MainActivity) mActivity;
            mApplication.dismissProgressDialog();
            int resume_page_index = 0;
            if (mTownLocationList.size() > 0){
                // 每次重新讀取資料，重頭開始建立分頁
                informationPageList = new ArrayList<>();
                for (int i = 0; i < mTownLocationList.size(); i++) {
                    // 建自訂分頁物件
                    TownLocation t = mTownLocationList.get(i);
                    // Only the page whose town equals UserInTownLocation gets true for isFavorite.
                    informationPageList.add(createInformationPage(t, t.equals(UserInTownLocation)));
                    // 紀錄要回復的頁碼
                    if (nowShowTownLocation != null && t.equals(nowShowTownLocation))
                        resume_page_index = i;
                }
                mContentPagerAdapter = new InformationPagerAdapter(informationPageList);
                binding.imagePager.setAdapter(mContentPagerAdapter);
                binding.imagePager.setCurrentItem(resume_page_index);
                // The restored page is filled here directly, without waiting for a settled scroll
                // to do it.
                informationPageList.get(resume_page_index).setPageValue();
            }
            else {
                // 無最愛地點時，顯示選單、設定空頁面
                resetViewPager();
                // 詢問是否開啟GPS設定
                if (settingsSharedPreference.getNeedShowGpsDialog()) {
                    // The preference is cleared before the dialog is shown, so this question
                    // appears only once even across reloads.
                    settingsSharedPreference.setNeedShowGpsDialog(false);
                    showNoLocationDialog();
                }
                //題示 GPS no location 文字
                mContentPagerAdapter.getItemObject(0).showAlertScreenView(getString(R.string.indexView_no_gps_and_no_location_text));
            }
            // The start image closes in both the network and the offline branch once the pages are
            // in place.
            mainActivity.closeStartImageView();
        } else {
            // 更新資料為空
            mPageLeftMenu.reloadPage();
            MainActivity mainActivity = (MainActivity) mActivity;
            // Replaces the pages with one empty page; index 0 exists again for the alert below.
            resetViewPager();
            mApplication.dismissProgressDialog();
            mainActivity.closeStartImageView();
            mContentPagerAdapter.getItemObject(0).showAlertScreenView(getString(R.string.HL_NoInternetAlert_Text));
        }
    }

    /**
     * 重設UI
     */
    private void resetViewPager() {
        // Every old page is released, then exactly one page with no town is installed and
        // selected. Callers rely on index 0 existing afterwards.
        for (int i = 0; i < informationPageList.size(); i++) {
            informationPageList.get(i).releasePage();
        }
        informationPageList.clear();
        informationPageList.add(createInformationPage(null, false));
        mContentPagerAdapter = new InformationPagerAdapter(informationPageList);
        binding.imagePager.setAdapter(mContentPagerAdapter);
        if (mContentPagerAdapter != null) {
            mContentPagerAdapter.notifyDataSetChanged();
        }
        binding.imagePager.setCurrentItem(0);
    }

    /**
     * 自訂資訊分頁
     *
     * @return InformationPage
     */
    private InformationPage createInformationPage(TownLocation townLocation, boolean isFavorite) {
        // Each page gets this fragment as its event listener and shares the injected helpers.
        return new InformationPage(mActivity, this, townLocation, isFavorite,homePageApiHelper,mSettingsApiHelper,settingsSharedPreference, fusedLocationManager);
    }

    /**
     * 解構離開再提示
     */
    private void showDoubleNoLocationDialog() {
        // 提示是否離開APP
        String msg = getString(R.string.exit_app_alert_Text);
        // Second prompt, reached by cancelling the no-location dialog: OK finishes the activity,
        // and the neutral button opens favorites only while the town list is still empty.
        AlertDialog.Builder dia = new AlertDialog.Builder(mActivity);
        dia.setTitle(R.string.app_name);
        dia.setMessage(msg);
        dia.setNegativeButton(getString(R.string.OKText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                // 關閉APP
                getActivity().finish();
            }
        });
        dia.setNeutralButton(getString(R.string.favorite_newFavoriteLocation_addText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                if (mTownLocationList.size() == 0) {
                    // 無最愛進入最愛重設
                    startFavoriteActivity();
                }
            }
        });
        dia.show();
    }

    private void showNoLocationDialog() {
        if (noLocationDialog == null) {
            Context context = binding.rootView.getContext();
            String noLocationDialogMessage;
            // The text depends on whether GPS is enabled when the dialog is built. Because the
            // dialog is cached, later calls reuse that text until clearNoLocationDialog drops it.
            if (ContextUtils.isGpsEnabled(context))
                noLocationDialogMessage = getString(R.string.fragment_information_NoLoction_Text);
            else
                noLocationDialogMessage = getString(R.string.indexView_no_gps_and_no_location_text);

            noLocationDialog = new android.app.AlertDialog.Builder(context)
                    .setTitle(R.string.app_name)
                    .setMessage(noLocationDialogMessage)
                    .setNegativeButton(getString(R.string.favorite_newFavoriteLocation_addText), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (mTownLocationList.size() == 0) {
                                // 無最愛進入最愛重設
                                startFavoriteActivity();
                            }
                        }
                    })
                    .setNeutralButton(getString(R.string.CancelText), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showDoubleNoLocationDialog();
                        }
                    })
                    .create();
        }

        noLocationDialog.show();
    }

    private void startFavoriteActivity() {
        Intent intent = new Intent(getActivity(), FavoriteActivity.class);
        startActivity(intent);
    }

    private void startStatementActivity() {
        // Launched through activityResultLauncher. dispatchActivityResult goes on only if the
        // returned data carries the same request_code extra.
        Intent intent = new Intent(getActivity(), StatementActivity.class);
        intent.putExtra("request_code", OPEN_USER_STATEMENT); // 識別from InformationFragment
        activityResultLauncher.launch(intent);
    }

    private void clearNoLocationDialog() {
        if (noLocationDialog != null) {
            noLocationDialog.dismiss();
            noLocationDialog = null;
        }
    }

    /**
     * 位置更新時重新讀取資料
     */
    @Override
    public void onLocationChanged(Location location) {
        // While GPS is on and no current town is known, every update reloads and clears
        // nowShowTownLocation so the pager starts at the current-town page. Otherwise updates are
        // throttled: one 30 s after NowTime returns, one 61 s after resets NowTime and reloads.
        if (ContextUtils.isGpsEnabled(binding.rootView.getContext()) && UserInTownLocation == null) {
            userLocation = location;
            nowShowTownLocation = null;
            loadData(false); // 讀取資料
        } else {
            // 更新座標判斷沒超過60秒
            if (NowTime != null) {
                if ((System.currentTimeMillis() - NowTime.getTime()) < 60000) {
                    return;
                }
            }
            NowTime = new Date();
            loadData(false); // 讀取資料
        }
    }

    @Override
    public void setHomeBackground(String url) {
        // A null or empty URL leaves the current background in place.
        if (url != null && !url.equals("")) {
            // The new background fades in over the old one.
            Glide.with(this).asDrawable().load(url)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(binding.pageImage);
        }
    }

    @Override
    public void handleAdLinks(String serialNumber, String androidId) {
        try {
            // Tries the first value as a URI for ACTION_VIEW. If no activity resolves it, the
            // second value is used instead. If neither can be started, the exception is only
            // printed.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(serialNumber));

            if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                intent.setData(Uri.parse(androidId));
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh title-less, full-width dialog on every call and routes both images to
     * onClick. Turning the preference off means checkHomePageAd shows the ad only once.
     */
    public void showAdDialog(String adImageUrl, String adCancelUrl) {
        mAdDialog = new Dialog(mActivity);
        mAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAdDialog.setContentView(R.layout.dialog_home_ad);
        mAdDialog.setCancelable(true);

        Window window = mAdDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        imageAd = (ImageView) mAdDialog.findViewById(R.id.image_ad);
        imageAdCancel = (ImageView) mAdDialog.findViewById(R.id.image_ad_cancel);

        imageAd.setOnClickListener(this);
        imageAdCancel.setOnClickListener(this);

        Glide.with(mActivity).load(Uri.parse(adImageUrl)).into(imageAd);//廣告
        Glide.with(mActivity).load(Uri.parse(adCancelUrl)).into(imageAdCancel);//關閉按鈕

        mAdDialog.show();

        settingsSharedPreference.setHomePageAdShow(false); // 只在首次顯示廣告圖片
    }

    @Override
    public void onClick(View v) {
        String AD_Action = null;
        String serialNumber = HLApplication.serialNumber;
        String androidID = HLApplication.androidId;

        // Ad tap: with both values non-empty, handleAdLinks tries serialNumber and then androidID.
        // With only serialNumber, the URL goes to the host through onPageChanged. With only
        // androidID, handleAdLinks tries an empty URI first. If both are empty, AD_Action stays
        // null.
        if (v == imageAd) {

            // 點廣告開啟廣告連結
            if (!"".equals(serialNumber) && !"".equals(androidID)) {
                handleAdLinks(serialNumber, androidID);
                AD_Action = androidID;
            } else if (!"".equals(serialNumber)) {
                onPageChanged(serialNumber);
                AD_Action = serialNumber;
            } else if (!"".equals(androidID)) {
                handleAdLinks("", androidID);
                AD_Action = androidID;
            }

            if (mAdDialog.isShowing()) {
                mAdDialog.dismiss();
            }

            AnalyticsManager.getInstance().setHomePageAdClick(mActivity, "AD", AD_Action);

        } else if (v == imageAdCancel) {
            // A close click is logged only when the dialog was still showing.
            if (mAdDialog.isShowing()) {
                mAdDialog.dismiss();
                AnalyticsManager.getInstance().setHomePageAdClick(mActivity, "AD", "關閉");
            }
        }
    }

    private void checkHomePageAd() {
        // Reached only after the statement screen returns. Shows the ad with the stored image and
        // close-picture URLs while the preference is on.
        if (settingsSharedPreference.getHomePageAdShow()) {
            showAdDialog(
                    settingsSharedPreference.getHomePageAdUrl(),
                    settingsSharedPreference.getHomePageAdClosePicUrl()
            );
        }
    }

    public void fixMediaDir() {
        // Makes sure the camera folder exists under external storage before MediaStore.insertImage
        // runs in onShareClick; the result of mkdirs is not checked.
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard != null) {
            File mediaStorageDir = new File(sdcard, "DCIM/Camera"); ////修正媒體檔案空的路徑
            if (!mediaStorageDir.exists())
                mediaStorageDir.mkdirs();
        }
    }

    @Override
    public void onPageChanged(String url) {
        ((InformationFragment.OnFragmentChangeListener)getActivity()).FragmentChanged(url);
    }

    /**
     * Implemented by the host activity to receive URLs from pages and from the ad dialog.
     */
    public interface OnFragmentChangeListener{
        void FragmentChanged(String url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The share is repeated with the saved bitmap only when the result has this request code,
        // exactly one permission equal to WRITE_EXTERNAL_STORAGE, and a grant; any other outcome
        // drops the share.
        if (requestCode == EXTERNAL_STORAGE_PERMISSIONS
                && permissions.length == 1
                && Objects.equals(permissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 使用者選擇 "允許"
            onShareClick(null, sdk6Bitmap); // 繼續
        }
    }

    @Override
    public void onMenuClick(View v) {
        // 側邊選單點擊事件
        mDrawerLayout.openDrawer(clLeftDrawer);
        // Opens the left drawer and logs the click.
        AnalyticsManager.getInstance().setHomePageClick(getActivity(), "顯示左邊側邊欄");
    }

    @Override
    public void onSidebarClick(View v) {
        // 側邊選單點擊事件
        if (v.getId() == R.id.iv_sidebar) {
            // Only a click on iv_sidebar opens the right drawer.
            mDrawerLayout.openDrawer(right_drawer);
            AnalyticsManager.getInstance().setHomePageClick(getActivity(), "顯示右邊側邊欄");
        }
    }

    @Override
    public void onShareClick(View v, Bitmap bitmap) {
        // tokenRequested blocks a second share while one is in progress. It is cleared again by a
        // cancelled activity result, a denied permission path, or a share that could not start.
        if (mApplication.tokenRequested) {
            return;
        }

        try {
            // 分享圖片
            boolean shareFlag = true;
            // Android 6 through 10 (API 23–29) need the storage permission before writing to
            // MediaStore. Without it, the bitmap is kept in sdk6Bitmap, permission is requested,
            // and this call ends without sharing. Other API levels go straight on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) { // API 23~29
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // 已有權限
                    mApplication.tokenRequested = true;
                } else {
                    // 請求權限，取得後再繼續分享
                    sdk6Bitmap = bitmap;
                    android.support.v4.media.FrameworkCalls.requestStoragePermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    mApplication.tokenRequested = false;
                    shareFlag = false;
                }
            } else {
                mApplication.tokenRequested = true;
            }


            ContentResolver resolver = getActivity().getContentResolver();
            if (shareFlag && resolver != null && bitmap != null) {
                fixMediaDir();
                // Inserts the bitmap into the media store and shares the returned content URI
                // through a chooser. tokenRequested stays true until a cancelled result reaches
                // onActivityResult.
                Uri mUri = Uri.parse(MediaStore.Images.Media.insertImage(resolver, bitmap, "title", null));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.esri.arcgis.android.idt.EPA.HL&hl=zh_TW");
                shareIntent.putExtra(Intent.EXTRA_STREAM, mUri);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.fragment_information_SelectShareWays_Text)), 0);
                AnalyticsManager.getInstance().setHomePageClick(getActivity(), "分享");
            } else {
                // Reached when no share was started: a missing resolver or bitmap, or a pending
                // permission request. Clearing the guard lets the next share go through.
                mApplication.tokenRequested = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "OnPagemShareClick: ", e);
            mApplication.tokenRequested = false;
        }
    }

    public void showFullScreenIntroView() {

        // Non-Chinese locales skip the picture intro: the statement screen opens at once and the
        // first-in-app flag is cleared immediately.
        if(mApplication.isNotChineseLocale()) {
            startStatementActivity();
            settingsSharedPreference.setFirstInApp(false); // 非第一次進入APP不再開啟
            return;
        }

        ArrayList<Integer> introImageList = new ArrayList<>();

        introImageList.add(R.drawable.img_intro_01);
        introImageList.add(R.drawable.img_intro_02);
        introImageList.add(R.drawable.img_intro_03);
        introImageList.add(R.drawable.img_intro_04);

        // Four intro images are shown in a full-screen popup offset down by the status bar height.
        // Its next button clears the flag, dismisses the popup, and then opens the statement
        // screen.
        FullScreenIntroView introView = new FullScreenIntroView(mActivity, introImageList);
        introPopupWindow = introView.getPopupWindow();

        introView.setListener(new FullScreenIntroView.Listener() {
            @Override
            public void onBtnNextPageClicked() {
                settingsSharedPreference.setFirstInApp(false); // 非第一次進入APP不再開啟
                introPopupWindow.dismiss();
                startStatementActivity();
            }
        });

        // show the popup window
        introPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(),
                Gravity.NO_GRAVITY, 0, introView.getStatusBarHeight());
    }
}
