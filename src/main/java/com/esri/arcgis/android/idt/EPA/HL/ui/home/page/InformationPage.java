/*
 * Builds and runs one scrollable home-page content view. The constructor inflates page_information
 * and wires the PageIndexView, PageWeatherView, PageRPIUVIView and HomeView helpers. setPageValue
 * then starts a background load that fetches levels and home data for the chosen town or device
 * location, and fills the sections on the main thread. Taps on menu, share, sidebar, banner and
 * dialogs go through onClick to the EventListener, which releasePage drops when the root view
 * detaches. Each scroll stop runs checkSectionVisibility, which times how long each section stays
 * on screen and reports the seconds to AnalyticsManager.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.home.HomePageApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.object.ADInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.AppLevels;
import com.esri.arcgis.android.idt.EPA.HL.object.BasementInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.MainSiteInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.object.home.QuickAccessData;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.cems.CEMSActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.AQIGauge;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.HomeEvents;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.HomeView;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.data.HomePageData;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.levels.GetLevelsFactory;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.InAppScalePixel;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.CustomScrollView;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.infomation.BarChartItemView;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.PixelSize;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.viewbinding.ViewBindings;

/**
 * HomePage 底下的所有內容頁面
 */
public class InformationPage implements View.OnClickListener, View.OnTouchListener, View.OnAttachStateChangeListener,
		HomeEvents
{
	/**
	 * Filled by initViews only while it is still null, and given the whole home data set in onNext
	 * after the other sections.
	 */
	private HomeView                 homeView;
	/**
	 * Weather section root; checkSectionVisibility times it as the weather-detail section.
	 */
	private View                     includeInfoWeather;
	private PageWeatherView          pageWeatherView;
	private PageIndexView            pageIndexView;
	private PageRPIUVIView           pageRPIUVIView;
	/** 內容頁面事件監聽 **/
	private EventListener            eventListener;
	/** 主頁面data **/
	private HomePageData             homePageData;
	/** 內容區塊Scroll **/
	private CustomScrollView         cslInformationContent;
	/** 錯誤訊息區塊 **/
	private TextView                 tvErrorAlert;
	/** 所在地標題 **/
	private TextView                 tvTitleLocation;
	/**
	 * Holds one inflated item_quick_access view per entry; it is emptied and refilled on every
	 * successful load.
	 */
	private LinearLayout             llAccessContainer;
	private ConstraintLayout         includeInformationBanner;
	private TextView                 tvBannerContent;
	private ConstraintLayout         includeQuickAccess;
	/** 選單 **/
	private ImageView                ivMenu;
	/** 分享 **/
	private ImageView                ivShare;
	/** 側邊選單 **/
	private ImageView                ivSidebar;
	/**
	 * Reassigned each time showAdDialog builds a dialog, so onClick compares against the views of
	 * the latest ad dialog.
	 */
	private ImageView                imageAd;
	private ImageView                imageAdCancel;
	/**
	 * Set in showO3Dialog; until then onClick can never match it, because a null field never
	 * equals a clicked view.
	 */
	private ImageView                imageO3Cancel;
	/**
	 * Built lazily by showAdDialog; onClick dismisses it only after one of its own images was
	 * tapped, so it is non-null there.
	 */
	private Dialog                   mAdDialog;
	private Dialog mO3Dialog;

	/** Banner **/
	private ImageView             ivBannerClose;
	/** page's root **/
	private View                  mRootView;
	private Activity              mActivity;
	private AppSettingsPreference appSettingsPreference;
	/**
	 * Log tag for the catch blocks in this class.
	 */
	private String                TAG                                    = "InformationPage";
	/** the home page has already shown on screen **/
	private boolean               isMaybeAfterShow                       = false;
	/** Gps的位置是否為使用者決定的位置 **/
	private boolean               isUserTown                             = false;
	/** 是否為英文版本 **/
	private boolean               isEn                                   = false;
	/**
	 * Subscription of the current background load; disposed before a new load starts and on
	 * release, so a stale result never reaches a released page.
	 */
	private Disposable            loadDataDisposable                     = null;
	/** 垂直分析資料收集-start時間 **/
	private Long                  lastAqiSectionVisible                  = null;
	/**
	 * Each of these start times is null while its section is not being timed and holds the
	 * millisecond clock value when the section was first seen visible.
	 */
	private Long                  lastAirForecastVisible                 = null;
	private Long                  lastPolluteHourlyVisible               = null;
	private Long                  lastPolluteAvgVisible                  = null;
	private Long                  lastRPIViewVisible                     = null;
	private Long                  lastUVIViewVisible                     = null;
	private Long                  lastWeatherViewVisible                 = null;
	/** 垂直分析資料收集-view **/
	private View                  mHomeChartView;
	private View                  mAirQualityForecast;
	private View                  mPolluteHourly;
	private View                  mPolluteAvg;
	private View                  mRPIView;
	private View                  mUviView;
	/**
	 * County and town of this page; its center point stands in for the device location whenever no
	 * fused location is used.
	 */
	private TownLocation          mTownLocation;
	private HLApplication         mApplication;
	FusedLocationManager          fusedLocationManager;
	private HomePageApiHelper     homePageApiHelper;
	private SettingsApiHelper     settingsApiHelper;

	/**
	 * 首頁內容頁面初始化
	 *
	 * @param activity
	 * @param eventListener
	 * @param townLocation       用戶選擇的縣市鄉鎮
	 * @param isUserTown         Gps的位置是否為使用者決定的位置
	 * @param homePageApiHelper
	 * @param settingsApiHelper
	 * @param appSettingsPreference
	 * @param fusedLocationManager
	 */
	public InformationPage(Activity activity, EventListener eventListener, TownLocation townLocation, boolean isUserTown,
			HomePageApiHelper homePageApiHelper, SettingsApiHelper settingsApiHelper,
			AppSettingsPreference appSettingsPreference, FusedLocationManager fusedLocationManager)
	{
		// Assignment errors are only logged, and initViews runs afterwards either way, so views
		// may be inflated with some fields still null.
		try
		{
			this.mActivity               = activity;
			this.eventListener           = eventListener;
			this.mTownLocation           = townLocation;
			this.homePageApiHelper       = homePageApiHelper;
			this.settingsApiHelper       = settingsApiHelper;
			this.appSettingsPreference   = appSettingsPreference;
			this.fusedLocationManager    = fusedLocationManager;
			// The application object supplies the locale flag, the shared appLevels cache,
			// dialogCount and the device id used later.
			this.mApplication            = (HLApplication) activity.getApplication();
			this.isEn                    = mApplication.isNotChineseLocale();
			this.isUserTown              = isUserTown;
		}
		catch (Exception e)
		{
			Log.e(TAG, "InformationPage: ", e);
		}
		initViews();
	}

	/** 計算內容區塊可用的螢幕高度 **/
	private int getScreenHeight()
	{
		// Usable height = display height − 1.9 × dialogCount − status bar, minus the navigation
		// bar if one exists, otherwise minus the status bar a second time.
		int screenHeight;
		int spaceHeight = mApplication.dialogCount;
		Point sizePoint = new Point();
		mActivity.getWindowManager().getDefaultDisplay().getSize(sizePoint);
		int navigationHeight = getNavigationHeight();
		int statusHeight     = getStatusBarHeight();

		Display display = mActivity.getWindowManager().getDefaultDisplay();
		Point   size    = new Point();
		display.getSize(size);
		// Example: display 2000 px, dialogCount 100, status bar 60 px gives 2000 − 190 − 60 =
		// 1750; with a 120 px navigation bar the result is 1630, without one it is 1750 − 60 =
		// 1690.
		screenHeight = (int) (size.y - 1.9 * spaceHeight - statusHeight);
		screenHeight = navigationHeight > 0 ? screenHeight - navigationHeight : screenHeight - statusHeight;
		return screenHeight;

	}

	/**
	 * Returns the system navigation_bar_height dimension only on devices that have neither a
	 * permanent menu key nor a hardware back key, since only those draw an on-screen bar;
	 * otherwise 0.
	 */
	private int getNavigationHeight()
	{

		int resourceId1;
		boolean   hasMenuKey = ViewConfiguration.get(mActivity).hasPermanentMenuKey();
		boolean   hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		Resources resources  = mActivity.getResources();
		if (!hasMenuKey && !hasBackKey)
		{
			resourceId1 = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			// getIdentifier returns 0 when the platform has no such resource, so 0 is also
			// returned then.
			if (resourceId1 > 0)
			{
				return resources.getDimensionPixelSize(resourceId1);
			}
		}
		return 0;
	}

	/**
	 * Reads the platform status_bar_height dimension, or 0 when that resource cannot be found.
	 */
	private int getStatusBarHeight()
	{
		int result     = 0;
		int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = mActivity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void onClick(View v)
	{
		// Checked before the listener null test, so tapping the title still scrolls back to the
		// top after releasePage has cleared the listener.
		if (v == tvTitleLocation)
		{
			cslInformationContent.smoothScrollTo(0, 0);
		}
		if (eventListener == null)
		{
			return;
		}
		if (v == ivMenu)
		{
			eventListener.onMenuClick(v);
		}
		else if (v == ivShare)
		{
			// The drawing cache is enabled and copied with createBitmap, so the shared screenshot
			// does not depend on the cache staying valid.
			mRootView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(mRootView.getDrawingCache());
			eventListener.onShareClick(v, bitmap);
		}
		else if (v == ivSidebar)
		{
			eventListener.onSidebarClick(v);
		}
		else if (v == ivBannerClose)
		{
			closeInformationBanner();
		}
		else if (v == imageAd)
		{
			handleFullScreenAdClicked(homePageData);
		}
		else if (v == imageAdCancel)
		{
			// Safe to dereference: imageAdCancel is only assigned inside showAdDialog right after
			// mAdDialog is built.
			if (mAdDialog.isShowing())
			{
				mAdDialog.dismiss();
			}
			AnalyticsManager.getInstance().setHomePageAdClick(mActivity, "AD", "關閉");
		}
		else if (v == imageO3Cancel)
		{
			if (mO3Dialog.isShowing())
			{
				mO3Dialog.dismiss();
			}
			AnalyticsManager.getInstance().setHomePageAdClick(mActivity, "O3", "關閉");
		}
	}

	/**
	 * 關閉Banner事件
	 */
	private void closeInformationBanner()
	{
		// Setting the static HLApplication.debugFlag makes setInformationBanner keep the banner
		// hidden on every later load in this process.
		includeInformationBanner.setVisibility(View.GONE);
		HLApplication.debugFlag = true;
		AnalyticsManager.getInstance().setHomePageAdClick(mActivity, "Banner",
				"關閉");
	}

	/**
	 * 全螢幕廣告點擊事件
	 */
	private void handleFullScreenAdClicked(HomePageData homePageData)
	{
		// Any missing link in the data chain (home data, main site, ad info) ends the handling
		// quietly, without dismissing the dialog or logging.
		if (homePageData == null)
		{
			return;
		}
		MainSiteInfo mainSiteInfo = homePageData.getmMainSiteInfo();
		if (mainSiteInfo == null)
		{
			return;
		}
		ADInfo adInfo = mainSiteInfo.getmADInfo();
		if (adInfo == null)
		{
			return;
		}

		// Branches on which links are the empty string. Both non-empty: both go to handleAdLinks
		// and the universal link is logged. Only the deep link empty: handleAdLinks gets "" plus
		// the universal link. Only the universal link empty: the deep link is passed to
		// onPageChanged. Both empty: nothing is forwarded and null is logged.
		String url1 = adInfo.getDeepLink();
		String url2 = adInfo.getUniversalLink();
		String url  = null;
		if (!"".equals(url1) && !"".equals(url2))
		{
			url = url2;
			// eventListener is non-null here because onClick returned earlier when it was null.
			eventListener.handleAdLinks(url1, url2);
		}
		else if ("".equals(url1))
		{
			if (!"".equals(url2))
			{
				url = url2;
				eventListener.handleAdLinks("", url2);
			}
		}
		else
		{
			url = url1;
			eventListener.onPageChanged(url);
		}

		if (mAdDialog.isShowing())
		{
			mAdDialog.dismiss();
		}
		AnalyticsManager.getInstance().setHomePageAdClick(mActivity, "AD", url);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Only the finger-up action starts the scroll view's scroller task; returning false lets
		// the scroll view still handle the touch itself.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			cslInformationContent.startScrollerTask();
		}
		return false;
	}

	@Override
	public void onViewAttachedToWindow(View v)
	{

	}

	@Override
	public void onViewDetachedFromWindow(View v)
	{
		try
		{
			// Detaching the root view is the release point for the load, listener and chart views;
			// any error there is printed and swallowed.
			releasePage();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 釋放主頁面資料與長條圖view
	 */
	public void releasePage()
	{
		// Disposing first keeps an in-flight load from calling onNext on a page whose data and
		// listener are being cleared.
		if (loadDataDisposable != null)
		{
			loadDataDisposable.dispose();
			loadDataDisposable = null;
		}
		eventListener   = null;
		// Resetting this makes setContentScrollY ignore requests until setPageValue runs again.
		isMaybeAfterShow = false;
		if (homePageData != null)
		{
			// Must run before homePageData is nulled, because the basement station list it walks
			// comes from that data.
			clearBarChartViews(homePageData.getmMainSiteInfo(), pageIndexView.getBarChartTable(), mRootView);
		}
		homePageData = null;

		System.gc();
	}

	/**
	 * 清除所長條圖副view
	 *
	 * @param mainSiteInfo
	 * @param viewTable
	 * @param rootView
	 */
	private void clearBarChartViews(MainSiteInfo mainSiteInfo, HashMap<String, BarChartItemView> viewTable,
			View rootView)
	{

		// Walks the basement station list and removes from ChartLayout the chart view stored under
		// each station key. Stations with no entry in the table are skipped, and the table is
		// emptied at the end.
		if (mainSiteInfo == null)
		{
			return;
		}
		if (viewTable == null)
		{
			return;
		}
		List<BasementInfo> mBasementInfoList = mainSiteInfo.getmBasementInfoList();
		//地下室測站顯示佈局
		LinearLayout chartLayout = rootView.findViewById(R.id.ChartLayout);

		for (int i = 0; i < mBasementInfoList.size(); i++)
		{
			BasementInfo basementInfo = mBasementInfoList.get(i);
			if (viewTable.containsKey(basementInfo.getKey()))
			{
				BarChartItemView barChartItemView = viewTable.get(basementInfo.getKey());
				chartLayout.removeView(barChartItemView.getRootView());
			}
		}
		viewTable.clear();
	}

	/**
	 * 設定首頁內容頁面
	 */
	public void setPageValue()
	{
		// Marks the page as shown so setContentScrollY starts applying positions, then triggers
		// the data load.
		isMaybeAfterShow = true;
		setLayoutValue();
	}

	/**
	 * 取得指標等級資料
	 */
	private void fetchLevels()
	{
		// The result is not used here; any exception is swallowed so a failed level fetch never
		// stops the home-data load that follows in the same callable.
		try
		{
			new GetLevelsFactory(mActivity, mActivity.getResources().getBoolean(R.bool.is_english))
					.remote().levels();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 將頁面高度、homePageData、本地語系、geo資訊設定給View
	 */
	private void setLayoutValue()
	{
		try
		{
			// Height and location title are set on the calling thread before the load; the index
			// view sizes its gauges from this height.
			int screenHeight = getScreenHeight();
			setTvLocationTitle(mTownLocation);
			//根據螢幕尺寸調整指標高度
			pageIndexView.setLayoutValue(screenHeight);

			Callable<HomePageData> callable = new Callable<HomePageData>()
			{
				@Override public HomePageData call() throws Exception
				{

					// Runs on the io scheduler. The shared mApplication.appLevels is fetched only
					// when still null, so later loads reuse the first result.
					fetchLevels();
					if (mApplication.appLevels == null)
					{
						AppLevels appLevels = settingsApiHelper.getAllLevels();
						mApplication.appLevels = appLevels;
					}

					Location loc;
					// When isUserTown is true the fused location manager supplies the coordinates.
					// Otherwise, or when it returns null, the town's center point is used, with x
					// as longitude and y as latitude.
					if (isUserTown)
					{
						loc = fusedLocationManager.getLocation();
					}
					else
					{
						loc = null;
					}
					double     QX              = loc != null ? loc.getLongitude() : mTownLocation.getCenterLocation().x;
					double     QY              = loc != null ? loc.getLatitude() : mTownLocation.getCenterLocation().y;
					// Coordinates are sent as decimal strings, longitude first, together with
					// locale, device id, county and town.
					HomePageData homePageData  = homePageApiHelper.getHomePageData(String.valueOf(QX),
							String.valueOf(QY),
							isEn,
							true,
							mApplication.getPreferenceClass().getDeviceId(),
							mTownLocation.getCounty(),
							mTownLocation.getTown());
					return homePageData;
				}
			};

			Consumer<HomePageData> onNext = new Consumer<HomePageData>()
			{
				@Override public void accept(HomePageData homePageData)
				{
					// A null result keeps the previously loaded data in the field and stops here,
					// leaving the visible sections unchanged.
					if (homePageData != null)
					{
						InformationPage.this.homePageData = homePageData;
					}
					if (homePageData == null)
					{
						Log.d(TAG, "run: no homePageData");
						return;
					}

					List<QuickAccessData> quickAccessDataList = homePageData.getQuickAccessDataList();
					// Quick access buttons are rebuilt first, then the top index block gets the
					// scroll view as its parent and the main site plus air quality group.
					setIncludeQuickAccess(llAccessContainer, quickAccessDataList, isEn);

					//主頁面最上層AQI、預報、測站的指標區塊
					pageIndexView.setParantView(cslInformationContent);
					MainSiteInfo mainSiteInfo = homePageData.getmMainSiteInfo();
					pageIndexView.setPageIndexView(mainSiteInfo, homePageData.getAirQualityGroup());

					if (mainSiteInfo != null)
					{
						// Errors in the RPI/UVI, weather and HomeView setup are printed and
						// swallowed, so the background, banner and dialogs below are still
						// applied.
						try
						{
							pageRPIUVIView.setRPIUVILayoutValue(mainSiteInfo.getRPIData(),
									mainSiteInfo.getUVIWeatherData());
							pageWeatherView.setWeatherLayout(mainSiteInfo.getUVIWeatherData());
							homeView.setupView(homePageData);
							// Runs once after the sections are filled, so sections visible without
							// any scrolling start being timed.
							checkSectionVisibility();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						if (eventListener != null)
						{
							eventListener.setHomeBackground(mainSiteInfo.ThemeBgURL);
						}

						String announceDataText = homePageData.getAnnouncement();
						setInformationBanner(announceDataText);
						setFullScreenAd(mainSiteInfo.getmADInfo());
						setO3FullScreenAd(mainSiteInfo.getmO3Info());
					}
				}
			};

			// Load failures are only recorded to Crashlytics; the page keeps whatever it showed
			// before.
			Consumer<Throwable> onError = new Consumer<Throwable>()
			{
				@Override public void accept(Throwable throwable)
				{
					FirebaseCrashlytics.getInstance().recordException(throwable);
				}
			};
			// Loads on the io scheduler and delivers on the main thread. Holds the latest load's
			// subscription.
			if (loadDataDisposable != null)
			{
				loadDataDisposable.dispose();
			}
			// Any earlier subscription is disposed above, so only the latest load can deliver a
			// result.
			loadDataDisposable = Single.fromCallable(callable).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);

		}
		catch (Exception e)
		{
			Log.e(TAG, "setLayoutValue: ", e);
		}
	}

	/**
	 * 快速連結按鈕點擊監聽
	 */
	private View.OnClickListener onClickQuickAccessListener = new View.OnClickListener()
	{
		@Override public void onClick(View v)
		{
			// The tag is the page code that setIncludeQuickAccess stored on each button.
			String pageCode = (String) v.getTag();

			// After releasePage the listener is null, so taps do nothing and are not reported to
			// analytics.
			if (eventListener != null)
			{
				eventListener.onPageChanged(pageCode);
				AnalyticsManager.getInstance().setHomeQuickAccessClick(mActivity, pageCode);
			}
		}
	};

	/**
	 * 設定頁面加入快速連結按鈕
	 *
	 * @param llQuickAccessContainer
	 * @param quickAccessDataList
	 * @param IsEn
	 */
	private void setIncludeQuickAccess(LinearLayout llQuickAccessContainer, List<QuickAccessData> quickAccessDataList,
			boolean IsEn)
	{
		// Old buttons are removed first, so repeated loads never duplicate entries; an empty list
		// hides the whole quick access block.
		llQuickAccessContainer.removeAllViews();

		//沒有快速連結按鈕
		if (quickAccessDataList.size() == 0)
		{
			includeQuickAccess.setVisibility(View.GONE);
		}
		else
		{
			LayoutInflater inflater = LayoutInflater.from(llQuickAccessContainer.getContext());
			for (int i = 0; i < quickAccessDataList.size(); i++)
			{
				QuickAccessData quickAccessData = quickAccessDataList.get(i);

				// Inflated against the container with attachToRoot false, so the view gets
				// LinearLayout params that can be cast and edited below.
				View        btnEntryView      = inflater.inflate(R.layout.item_quick_access, llQuickAccessContainer,
						false);
				// 確認按鈕所需的子view都存在
				int         missingViewId     = R.id.cl_access_icon;
				// missingViewId always names the first required child not yet confirmed. Example:
				// if cl_access_icon exists but iv_access_icon does not, it ends as iv_access_icon,
				// and the exception names that resource.
				ImageView   ivAccessIcon      = null;
				TextView    tvAccessName      = null;
				if (ViewBindings.findChildViewById(btnEntryView, R.id.cl_access_icon) != null)
				{
					missingViewId = R.id.iv_access_icon;
					ivAccessIcon  = (ImageView) ViewBindings.findChildViewById(btnEntryView, R.id.iv_access_icon);
					if (ivAccessIcon != null)
					{
						missingViewId = R.id.tv_access_name;
						tvAccessName  = (TextView) ViewBindings.findChildViewById(btnEntryView, R.id.tv_access_name);
					}
				}
				if (tvAccessName == null)
				{
					String resourceName = btnEntryView.getResources().getResourceName(missingViewId);
					throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
				}
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnEntryView.getLayoutParams();
				// Weight 1 on every button makes them share the container width equally.
				lp.weight = 1;
				btnEntryView.setLayoutParams(lp);
				// In the English layout the label is hidden and only the icon shows.
				if (!IsEn)
				{
					tvAccessName.setText(quickAccessData.getTitle());
				}
				else
				{
					tvAccessName.setVisibility(View.GONE);
				}
				Glide.with(llQuickAccessContainer)
						.load(quickAccessData.getIconResId())
						.into(ivAccessIcon);
				btnEntryView.setTag(quickAccessData.getPageCode());
				btnEntryView.setOnClickListener(onClickQuickAccessListener);
				llQuickAccessContainer.addView(btnEntryView);
			}
			includeQuickAccess.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 一般Banner設定
	 *
	 * @param informationBannerSource
	 */
	private void setInformationBanner(String informationBannerSource)
	{
		// A null or empty announcement leaves the banner in its current state.
		if (informationBannerSource == null || informationBannerSource.isEmpty())
		{
			return;
		}

		// Turns the two-character sequences backslash-n and backslash-r in the server text into
		// real line breaks.
		informationBannerSource = informationBannerSource.replace("\\n", "\n").replace("\\r", "\r");

		// Text and visibility are applied only while the root view is visible, and showAnimation
		// runs in both the shown and hidden cases.
		if (mRootView != null && mRootView.getVisibility() == View.VISIBLE)
		{
			tvBannerContent.setText(informationBannerSource);
			if (HLApplication.debugFlag)
			{
				includeInformationBanner.setVisibility(View.GONE);
			}
			else
			{
				includeInformationBanner.setVisibility(View.VISIBLE);
				HLApplication.testFlag = true;
			}
			homeView.showAnimation();
		}
	}

	/**
	 * Banner廣告設定
	 *
	 * @param adInfo
	 */
	private void setFullScreenAd(ADInfo adInfo)
	{
		if (adInfo == null)
		{
			return;
		}
		// Only ads flagged to show are considered. The stored update time decides whether this is
		// a new ad, so the same ad is offered once per update time, not on every load.
		if (adInfo.isShow())
		{
			String picUrl      = adInfo.getPicUrl();
			String closePicUrl = adInfo.getClosePicUrl();
			String updateTime  = adInfo.getUpdateTime();

			boolean isUpdated = false;
			String  lastTime  = appSettingsPreference.getHomePageAdTime();

			boolean isFirstOpen = appSettingsPreference.getFirstInApp();
			// Example: stored time "A" and ad time "B" saves the new image URLs and time and marks
			// the dialog, so a later load carrying "B" again does not reopen it.
			if (!lastTime.equals(updateTime))
			{
				HLApplication.serialNumber = adInfo.getDeepLink();
				HLApplication.androidId    = adInfo.getUniversalLink();
				appSettingsPreference.setHomePageAdUrl(picUrl);
				appSettingsPreference.setHomePageAdClosePicUrl(closePicUrl);
				appSettingsPreference.setHomePageAdTime(updateTime);
				appSettingsPreference.setHomePageAdShow(true);
				isUpdated = true;
			}
			// Never shown while getFirstInApp reports true, even when the ad has changed; the new
			// ad data is still saved.
			if (!isFirstOpen && isUpdated)
			{
				showAdDialog(picUrl, closePicUrl);
			}
		}
	}

	/**
	 * O3廣告設定
	 * @param o3Info
	 */
	private void setO3FullScreenAd(ADInfo o3Info){

		if(o3Info == null){
			return;
		}
		boolean isShow = o3Info.isShow();
		String  url    = o3Info.getUniversalLink();
		String  picUrl      = o3Info.getPicUrl();
		String  closePicUrl = o3Info.getClosePicUrl();
		boolean isFromO3Fcm = HLApplication.rememberedFlag;

		// The dialog appears only when the ad is flagged to show, HLApplication.rememberedFlag is
		// set and no O3 dialog was built earlier on this page; the flag is then cleared so later
		// loads skip it.
		if (isShow)
		{
			if (isFromO3Fcm)
			{
				Log.d(TAG, "setO3FullScreenAd: isFromO3Fcm");
				if (mO3Dialog == null)
				{
					showO3Dialog(picUrl, closePicUrl,url);
				}
				HLApplication.rememberedFlag = false;
			}
		}

	}

	private void setTvLocationTitle(TownLocation townLocation)
	{
		String town = townLocation.getTown();
		// Each slash inside the town name becomes a line break; for county C and town "A/B" the
		// title reads "C/A", a line break, then "B".
		String tvTitleLocationText = townLocation.getCounty() + "/" + town.replace("/", "\n");
		tvTitleLocation.setText(tvTitleLocationText);
		// The title acts as a scroll-to-top button, handled at the start of onClick.
		tvTitleLocation.setOnClickListener(this);
	}

	private void setTvIsNowLocation(boolean isChangedLocation, View rootView)
	{
		// The "now location" marker is visible only when the page was built with isUserTown true.
		TextView tvIsNowLocation = rootView.findViewById(R.id.tv_is_now_location);
		if (isChangedLocation)
		{
			tvIsNowLocation.setVisibility(View.VISIBLE);
		}
		else
		{
			tvIsNowLocation.setVisibility(View.GONE);
		}
	}

	/**
	 * The activities chart gets a minimum height of icon size + text size + card padding, run
	 * through InAppScalePixel.
	 */
	private void initSuggestActivity(View rootView, Activity locaContext)
	{
		View   viewHomeChart_activity = rootView.findViewById(R.id.viewHomeChart_activities);
		Resources resources        = locaContext.getResources();
		float iconHeight        = resources.getDimension(R.dimen.viewActivityIndicate_iconSize);
		float textExtraHeight   = resources.getDimension(R.dimen.viewActivityIndicate_textSize);
		float cardMarginVertical = resources.getDimension(R.dimen.app_padding);

		iconHeight              += textExtraHeight;
		iconHeight              += cardMarginVertical;
		InAppScalePixel pixels = new InAppScalePixel(locaContext, iconHeight);
		viewHomeChart_activity.setMinimumHeight((int) pixels.value());
	}

	/**
	 * The gauge height dimension is run through InAppScalePixel and applied as a fixed layout
	 * height; its drawing cache is also enabled.
	 */
	private void initAqiGauge(View rootView, Activity locaContext)
	{
		AQIGauge       viewHomeChart_gauge = rootView.findViewById(R.id.viewHomeChart_gauge);
		ViewGroup.LayoutParams gaugeLayoutParams = viewHomeChart_gauge.getLayoutParams();
		float        gaugeHeight       = locaContext.getResources().getDimension(R.dimen.homePage_gaugeHeight);
		InAppScalePixel    pixels            = new InAppScalePixel(locaContext, gaugeHeight);
		int          gaugeHeightInPixel = (int) pixels.value();
		gaugeLayoutParams.height = gaugeHeightInPixel;
		viewHomeChart_gauge.setLayoutParams(gaugeLayoutParams);
		viewHomeChart_gauge.setDrawingCacheEnabled(true);
	}

	/**
	 * Trend chart height comes from its dimension through InAppScalePixel. The 29 dp vertical
	 * padding is also run through InAppScalePixel, while the 16 dp horizontal padding uses the
	 * PixelSize value directly.
	 */
	private void initAqiTrend(View rootView)
	{
		View viewHomeChart_trend = rootView.findViewById(R.id.viewHomeChart_trend);

		ViewGroup.LayoutParams trendLayoutParams = viewHomeChart_trend.getLayoutParams();
		float         trendHeightInDp    = mActivity.getResources().getDimension(R.dimen.homePage_trendHeight);
		InAppScalePixel     trendHeightInPixel = new InAppScalePixel(mActivity, trendHeightInDp);
		trendLayoutParams.height = (int) trendHeightInPixel.value();

		viewHomeChart_trend.setLayoutParams(trendLayoutParams);

		PixelSize horizontalPaddingInDp = new PixelSize(mActivity, 16);
		PixelSize verticalPaddingInDp   = new PixelSize(mActivity, 29);
		InAppScalePixel verticalPaddingInPixel  = new InAppScalePixel(mActivity, verticalPaddingInDp.pixels);
		int verticalPadding = (int) verticalPaddingInPixel.value();
		viewHomeChart_trend.setPadding(horizontalPaddingInDp.pixels, verticalPadding,
				horizontalPaddingInDp.pixels, verticalPadding);
	}

	/**
	 * Sets the hourly chart height and its title text size (in raw pixels) from dimensions run
	 * through InAppScalePixel.
	 */
	private void initAirQualityHourly(View rootView)
	{
		View viewHomeChart_airQuality = rootView.findViewById(R.id.viewHomeChart_airQuality);

		ViewGroup.LayoutParams airQualityLayoutParams   = viewHomeChart_airQuality.getLayoutParams();
		float        airQualityHeightInDp       = mActivity.getResources().getDimension(R.dimen.homePage_airQualityHeight);
		InAppScalePixel    airQualityHeightInPixel    = new InAppScalePixel(mActivity, airQualityHeightInDp);
		int          airQualityHeightPixelValue = (int) airQualityHeightInPixel.value();

		airQualityLayoutParams.height = airQualityHeightPixelValue;
		viewHomeChart_airQuality.setLayoutParams(airQualityLayoutParams);

		TextView viewHomeChart_airQualityTitle     = viewHomeChart_airQuality.findViewById(R.id.viewHomeChart_airQualityTitle);
		// getDimensionPixelSize already returns whole pixels, and InAppScalePixel is then applied
		// on top of that value.
		float    airQualityTitleHeightTextSizeInDp = mActivity.getResources().getDimensionPixelSize(R.dimen.homePage_textSize);
		InAppScalePixel    airQualityTitleHeightInPixel      = new InAppScalePixel(mActivity, airQualityTitleHeightTextSizeInDp);

		viewHomeChart_airQualityTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, airQualityTitleHeightInPixel.value());
	}

	private void initIncludeInformationBanner(View rootView)
	{
		includeInformationBanner = rootView.findViewById(R.id.include_information_banner);
		tvBannerContent          = rootView.findViewById(R.id.tv_banner_content);
		ivBannerClose            = rootView.findViewById(R.id.iv_banner_close);
		// The close icon routes through onClick to closeInformationBanner.
		ivBannerClose.setOnClickListener(this);
	}

	private void initIncludeQuickAccess(View rootView)
	{
		includeQuickAccess = rootView.findViewById(R.id.include_quick_access);
		llAccessContainer  = includeQuickAccess.findViewById(R.id.ll_access_container);
	}

	private void initViews()
	{
		try
		{
			// Inflated with no parent; the caller attaches the view returned by getRootView.
			mRootView = LayoutInflater.from(mActivity).inflate(R.layout.page_information, null);
			setTvIsNowLocation(isUserTown, mRootView);
			initAqiGauge(mRootView, mActivity);

			initAqiTrend(mRootView);

			initAirQualityHourly(mRootView);

			initSuggestActivity(mRootView, mActivity);

			// The title starts empty and is filled by setTvLocationTitle when the load begins.
			tvTitleLocation = mRootView.findViewById(R.id.tv_title_location);
			tvTitleLocation.setText("");
			ivMenu               = mRootView.findViewById(R.id.iv_menu);
			ivShare              = mRootView.findViewById(R.id.iv_share);
			ivSidebar            = mRootView.findViewById(R.id.iv_sidebar);
			cslInformationContent = mRootView.findViewById(R.id.csl_information_content);
			tvErrorAlert         = mRootView.findViewById(R.id.tv_error_alert);
			includeInfoWeather = mRootView.findViewById(R.id.include_information_weather);


			// Built before the touch, scroll and click listeners are attached; releasePage later
			// reads its bar chart table.
			pageIndexView = new PageIndexView(mActivity, mRootView);

			cslInformationContent.setOnTouchListener(this);
			cslInformationContent.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
			ivMenu.setOnClickListener(this);
			ivShare.setOnClickListener(this);
			ivSidebar.setOnClickListener(this);

			// Removing before adding keeps repeated calls from registering the detach callback
			// twice.
			mRootView.removeOnAttachStateChangeListener(this);
			mRootView.addOnAttachStateChangeListener(this);

			// These helpers are created only while null, so each keeps its first instance for the
			// life of this page.
			if (pageWeatherView == null)
			{
				pageWeatherView = new PageWeatherView(mActivity, mRootView);
			}
			if (pageRPIUVIView == null)
			{
				pageRPIUVIView = new PageRPIUVIView(mActivity, mRootView);
			}
			if (homeView == null)
			{
				homeView = new HomeView(mRootView, cslInformationContent, this);
			}
			initIncludeInformationBanner(mRootView);
			initIncludeQuickAccess(mRootView);
			// Must run last among these steps, because it looks up the tracked section views
			// inside the inflated root.
			setupVerticalAnalytics(mRootView, cslInformationContent);
		}
		catch (Exception e)
		{
			Log.e(TAG, "initLayout : ", e);
		}
	}

	/**
	 * 設定容量Scroll監聽器
	 */
	private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener()
	{
		// Any scroll away from the very top lets HomeView check its scroll alert; at scroll
		// position 0 nothing is done.
		@Override public void onScrollChanged()
		{

			int posY = cslInformationContent.getScrollY();
			int posX = cslInformationContent.getScrollX();

			if (posY != 0)
			{
				homeView.checkScrollAlert();
			}
		}
	};

	public void showAlertScreenView(String message)
	{
		// Replaces the whole content area with the error text until the page is rebuilt; nothing
		// here switches it back.
		cslInformationContent.setVisibility(View.GONE);
		tvErrorAlert.setVisibility(View.VISIBLE);
		tvErrorAlert.setText(message);
	}

	public int getContentScrollY()
	{
		return cslInformationContent.getScrollY();
	}

	public void setContentScrollY(final int y)
	{
		// Ignored before setPageValue and after releasePage, so a restored position is not applied
		// to a page that has not been filled.
		if (isMaybeAfterShow)
		{
			cslInformationContent.setScrollY(y);
		}
	}

	public View getRootView()
	{
		return mRootView;
	}

	public TownLocation getTownLocation()
	{
		return mTownLocation;
	}

	public void setOnInformationPageListener(EventListener l)
	{
		eventListener = l;
	}

	@Override public void launchCEMS()
	{
		startCemsActivity();
	}

	/**
	 * 設定垂直分析資料收集內容與scroll監聽，scrollStop時檢查判斷
	 */
	private void setupVerticalAnalytics(View rootView, View scrollView)
	{
		// These views, plus the weather block, are the sections whose on-screen time
		// checkSectionVisibility measures.
		mHomeChartView = rootView.findViewById(R.id.viewHomeChart_root);
		mAirQualityForecast = scrollView.findViewById(R.id.cl_aqi_forecast);
		mPolluteHourly            = rootView.findViewById(R.id.ChartLayout);
		mPolluteAvg               = rootView.findViewById(R.id.MovingAverage_ChartLayout);
		mRPIView = rootView.findViewById(R.id.GaugeLayout);
		mUviView = rootView.findViewById(R.id.uviLayout);

		// Each scroll stop re-evaluates every section, which starts or ends its timer.
		cslInformationContent.setOnScrollStoppedListener(
				new CustomScrollView.OnScrollStoppedListener()
				{
					@Override public void onScrollStopped()
					{
						checkSectionVisibility();
					}
				});
	}

	/**
	 * 在scrollStop時檢查view可視結果，做操作後的停留時間
	 */
	private void checkSectionVisibility()
	{
		//back to AQI
		boolean isAqiSectionVisible = isVisibleInBound(cslInformationContent, mHomeChartView);
		//Air quality forecast
		boolean isAirForecastVisible = isVisibleInBound(cslInformationContent, mAirQualityForecast);
		//Pollute hourly
		boolean isPolluteHourlyVisible = isVisibleInBound(cslInformationContent, mPolluteHourly);
		//Pollute avg
		boolean isPolluteAvgVisible = isVisibleInBound(cslInformationContent, mPolluteAvg);
		//Wether info
		boolean isWeatherViewVisible = isVisibleInBound(cslInformationContent, includeInfoWeather);

		boolean isUviViewVisible = isVisibleInBound(cslInformationContent, mUviView);

		boolean isRPIViewVisible = isVisibleInBound(cslInformationContent, mRPIView);


		// Each section follows the same pattern. When it becomes visible with no start time, the
		// current millisecond clock is stored. When it is no longer visible with a start time, the
		// whole seconds are reported and the start is cleared. Repeated visible checks keep the
		// first start time.
		if (!isAqiSectionVisible)
		{
			if (lastAqiSectionVisible != null)
			{
				// Integer division drops partial seconds: visible at 10 000 ms and hidden at 14
				// 500 ms reports 4.
				long lastTime       = (System.currentTimeMillis() - lastAqiSectionVisible) / 1000;
				int stopwatchSecond = (int) lastTime;

				AnalyticsManager.getInstance()
						.setHomePageScroll(mActivity, "空氣品質指標AQI", stopwatchSecond);
				lastAqiSectionVisible = null;
			}
		}
		else
		{
			if (lastAqiSectionVisible == null)
			{
				lastAqiSectionVisible = System.currentTimeMillis();
			}
		}

		if (!isAirForecastVisible)
		{
			if (lastAirForecastVisible != null)
			{
				long   lastTime       = (System.currentTimeMillis() - lastAirForecastVisible) / 1000;
				int stopwatchSecond = (int) lastTime;

				AnalyticsManager.getInstance()
						.setHomePageScroll(mActivity, "空氣品質指標預報",
								stopwatchSecond);
				lastAirForecastVisible = null;
			}
		}
		else
		{
			if (lastAirForecastVisible == null)
			{
				lastAirForecastVisible = System.currentTimeMillis();
			}
		}

		if (!isPolluteHourlyVisible)
		{
			if (lastPolluteHourlyVisible != null)
			{
				long   lastTime       = (System.currentTimeMillis() - lastPolluteHourlyVisible) / 1000;
				int stopwatchSecond = (int) lastTime;

				AnalyticsManager.getInstance()
						.setHomePageScroll(mActivity, "各污染物小時濃度值",
								stopwatchSecond);
				lastPolluteHourlyVisible = null;
			}
		}
		else
		{
			if (lastPolluteHourlyVisible == null)
			{
				lastPolluteHourlyVisible = System.currentTimeMillis();
			}
		}

		if (!isPolluteAvgVisible)
		{
			if (lastPolluteAvgVisible != null)
			{
				long   lastTime       = (System.currentTimeMillis() - lastPolluteAvgVisible) / 1000;
				int stopwatchSecond = (int) lastTime;

				AnalyticsManager.getInstance()
						.setHomePageScroll(mActivity, "各污染物移動平均值",
								stopwatchSecond);
				lastPolluteAvgVisible = null;
			}
		}
		else
		{
			if (lastPolluteAvgVisible == null)
			{
				lastPolluteAvgVisible = System.currentTimeMillis();
			}
		}

		if (!isRPIViewVisible)
		{
			if (lastRPIViewVisible != null)
			{
				long   lastTime       = (System.currentTimeMillis() - lastRPIViewVisible) / 1000;
				int stopwatchSecond = (int) lastTime;

				AnalyticsManager.getInstance()
						.setHomePageScroll(mActivity, "河川污染指數RPI",
								stopwatchSecond);
				lastRPIViewVisible = null;
			}
		}
		else
		{
			if (lastRPIViewVisible == null)
			{
				lastRPIViewVisible = System.currentTimeMillis();
			}
		}

		if (!isUviViewVisible)
		{
			if (lastUVIViewVisible != null)
			{
				long   lastTime       = (System.currentTimeMillis() - lastUVIViewVisible) / 1000;
				int stopwatchSecond = (int) lastTime;

				AnalyticsManager.getInstance()
						.setHomePageScroll(mActivity, "紫外線指數UVI",
								stopwatchSecond);
				lastUVIViewVisible = null;
			}
		}
		else
		{
			if (lastUVIViewVisible == null)
			{
				lastUVIViewVisible = System.currentTimeMillis();
			}
		}

		if (!isWeatherViewVisible)
		{
			if (lastWeatherViewVisible != null)
			{
				long   lastTime       = (System.currentTimeMillis() - lastWeatherViewVisible) / 1000;
				int stopwatchSecond = (int) lastTime;

				AnalyticsManager.getInstance()
						.setHomePageScroll(mActivity, "天氣詳細資料",
								stopwatchSecond);
				lastWeatherViewVisible = null;
			}
		}
		else
		{
			if (lastWeatherViewVisible == null)
			{
				lastWeatherViewVisible = System.currentTimeMillis();
			}
		}

	}

	/**
	 * Check if any part of the child is visible, starting from the hit rect of the parent.
	 *
	 * @param parent
	 * @param child
	 * @return {@code true} if any part of child is visible.
	 */
	private boolean isVisibleInBound(ViewGroup parent, View child)
	{
		// The hit rect is filled first, but getLocalVisibleRect overwrites rect, so the result
		// depends only on whether some part of the child is unclipped on screen.
		Rect rect = new Rect();
		parent.getHitRect(rect);
		return child.getLocalVisibleRect(rect);
	}

	/**
	 * 啟動CEMS活動
	 */
	public void startCemsActivity()
	{
		// Without a town nothing starts. Otherwise the CEMS activity gets county, town, center x/y
		// as QX/QY and an empty background path.
		if (mTownLocation != null)
		{

			String   countyName = mTownLocation.getCounty();
			String   townName   = mTownLocation.getTown();
			Intent   intent     = new Intent(mActivity, CEMSActivity.class);
			Bundle   bundle     = new Bundle();
			bundle.putString("County", countyName);
			bundle.putString("Town", townName);
			bundle.putDouble("QX", mTownLocation.getCenterLocation().x);
			bundle.putDouble("QY", mTownLocation.getCenterLocation().y);
			bundle.putString("BackgroundPath", "");
			intent.putExtras(bundle);
			mActivity.startActivity(intent);
		}
	}

		/**
	 * custom listener interface
	 */
	public interface EventListener
	{
		/**
		 * when sidebar is tapped
		 *
		 * @param view sidebar button view
		 */
		void onSidebarClick(View view);

		/**
		 * when menu is tapped
		 *
		 * @param view menu button view
		 */
		void onMenuClick(View view);

		/**
		 * 主頁面的分享按鈕點擊
		 *
		 * @param view share
		 * @param b    頁面截圖
		 */
		void onShareClick(View view, Bitmap b);

		/**
		 * 在主頁面快速連結點擊後的跳轉
		 *
		 * @param pageCode 快速連結變數
		 */
		void onPageChanged(String pageCode);

		/**
		 * 首頁的廣告連結
		 *
		 * @param deepLink deep link
		 * @param uniLink  universal link
		 */
		void handleAdLinks(String deepLink, String uniLink);

		/**
		 * 設定首頁背景
		 *
		 * @param bgUrl background URL
		 */
		void setHomeBackground(String bgUrl);
	}

	/**
	 * If an ad dialog is already showing, it is cancelled and no new one is built. Otherwise a new
	 * dialog is created unless the activity is gone or destroyed.
	 */
	private void showAdDialog(String picUrl, String picCancel)
	{
		if (mAdDialog != null && mAdDialog.isShowing())
		{
			mAdDialog.cancel();
		}
		else
		{
			if (mActivity == null || mActivity.isDestroyed())
			{
				return;
			}
			mAdDialog = new Dialog(mActivity);
			mAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mAdDialog.setContentView(R.layout.dialog_home_ad);
			mAdDialog.setCancelable(true);

			// Full width and wrap-content height are set after setContentView, so the dialog spans
			// the screen width.
			Window window = mAdDialog.getWindow();
			WindowManager.LayoutParams lp     = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			imageAd = mAdDialog.findViewById(R.id.image_ad);
			imageAdCancel = mAdDialog.findViewById(R.id.image_ad_cancel);

			// Both images route through onClick: the ad image to handleFullScreenAdClicked, the
			// cancel image to dismissal and analytics.
			imageAd.setOnClickListener(this);
			imageAdCancel.setOnClickListener(this);
			Glide.with(mActivity)
					.load(Uri.parse(picUrl))
					.into(imageAd);

			Glide.with(mActivity)
					.load(Uri.parse(picCancel))
					.into(imageAdCancel);

			mAdDialog.show();
			// Cleared right after the dialog is shown, matching the true that setFullScreenAd
			// stored for the new ad.
			appSettingsPreference.setHomePageAdShow(false);
		}
	}

	private void showO3Dialog(String picUrl, String picCancel,String url)
	{
		// A new dialog is always created here; setO3FullScreenAd only calls this while mO3Dialog
		// is still null.
		mO3Dialog = new Dialog(mActivity);
		mO3Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mO3Dialog.setContentView(R.layout.dialog_o3_popup);
		mO3Dialog.setCancelable(true);

		Window window = mO3Dialog.getWindow();
		WindowManager.LayoutParams lp     = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		ImageView o3Image    = mO3Dialog.findViewById(R.id.image_o3);
		imageO3Cancel = mO3Dialog.findViewById(R.id.image_o3_cancel);

		imageO3Cancel.setOnClickListener(this);
		// Tapping the picture logs the URL, opens it with an ACTION_VIEW intent and closes the
		// dialog.
		o3Image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v){
				AnalyticsManager.getInstance().setHomePageAdClick(mActivity, "O3", url);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				mActivity.startActivity(intent);
				mO3Dialog.dismiss();
			}


		});
		Glide.with(mActivity)
				.load(Uri.parse(picUrl))
				.into(o3Image);

		// The close icon image is loaded from its own URL; its tap is handled in onClick.
		Glide.with(mActivity)
				.load(Uri.parse(picCancel))
				.into(imageO3Cancel);
		mO3Dialog.show();
	}
}
