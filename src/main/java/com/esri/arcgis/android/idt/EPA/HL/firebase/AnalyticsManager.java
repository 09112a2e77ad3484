/*
 * Wraps Firebase Analytics so screens can log usage by calling one method per user action on a
 * shared AnalyticsManager instance. Nested holder classes supply the event names, bundle keys and
 * text values that callers pass in. Each public method either packs its arguments into a Bundle
 * and hands it to logCustomEvent, or routes an item id through setSelectContentEvent as the
 * standard select-content event. Screen views skip events and go straight to setCurrentScreen. The
 * only state is the lazily created instance, so the methods need no particular call order.
 */
package com.esri.arcgis.android.idt.EPA.HL.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.esri.arcgis.android.idt.EPA.HL.ui.widget.BundleUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";

    /**
     * Event names handed to logCustomEvent as eventName. The fields are package-private and the
     * constructor is private, so only code in this package reads them and nothing can create an
     * instance.
     */
    public static class CustomEvent {
        static final String HORIZONTAL_SCROLL = "horizontal_scroll";
        /**
         * Logged by setHomePageScroll, so vertical scrolling shows up in reports under this value
         * rather than under the constant's name.
         */
        static final String VERTICAL_SCROLL = "info_browse";

        // Map Layer | 地圖類型
        static final String MATAIAN_STREAM_CLICK = "mataian_stream_click";
        static final String GREEN_LIVING_CLICK = "green_living_click";
        static final String FOUNTAIN_CLICK = "fountain_click";
        static final String TOILET_CLICK = "toilet_click";
        static final String SUGGEST_BTN_CLICK = "suggestion_button_click";
        static final String TOILET_FILTER = "toilet_filter";
        static final String SCOOTER_CLICK = "scooter_click";
        static final String SCOOTER_SUBSCRIBE = "scooter_subscribe";
        static final String MAZU_CLICK = "mazu_click";
        static final String RESTAURANT_CLICK = "restaurant_click";

        /**
         * Logged by setFCMOpenEvent, with the caller's hint stored under CustomParam.TYPE.
         */
        static final String FCM_OPEN = "fcm_open";
        static final String HOMEPAGE_CLICK = "homepage_click";
        static final String HOMEPAGE_AD_CLICK = "homepage_ad_click";
        static final String MAP_MARKER_CLICK = "map_marker_click";
        static final String MAP_CARD_CLICK = "map_card_click";
        static final String GREEN_LIVING_CARD_CLICK = "green_living_card_click";
        static final String FOUNTAIN_CARD_CLICK = "fountain_card_click";
        static final String TOILET_CARD_CLICK = "toilet_card_click";
        static final String SCOOTER_CARD_CLICK = "scooter_card_click";
        static final String RESTAURANT_CARD_CLICK = "restaurant_card_click";

        /**
         * setWidgetEnable picks this name or WIDGET_DISABLE from its boolean, so the two states
         * arrive as separate events that share the same widget_name parameter.
         */
        static final String WIDGET_ENABLE = "widget_enable";
        static final String WIDGET_DISABLE = "widget_disable";

        private CustomEvent(){

        }
    }

    /**
     * Bundle keys shared across events. For example, TYPE is written by the FCM open, homepage
     * scroll, homepage click, ad click, map card and marker click methods, so one report dimension
     * covers all of them.
     */
    public static class CustomParam {
        static final String ID = "id";
        static final String CITY = "city";
        static final String TOWN = "town";
        static final String VILLAGE  = "village";
        static final String DAY = "day";
        static final String HOUR = "hour";
        static final String MINUTES = "minutes";
        static final String FILTER_TYPE = "filter_type";
        static final String RESULT = "result";
        static final String PERIOD = "period";
        static final String WIDGET_NAME = "widget_name";
        static final String TYPE = "type";
        static final String CLICK_TYPE = "click_type";

        private CustomParam() {

        }
    }

    /**
     * Public text values for callers outside this package. No method here checks them, so any
     * string a caller passes, these or others, is logged exactly as given.
     */
    public static class InfoCardValues {
        public static final String CLICK_NAVI = "導航";
        public static final String CLICK_PHONE = "撥打電話";
        public static final String CLICK_CLOSE_CARD = "關閉圖卡";
        public static final String CLICK_FEEDBACK_OPEN = "意見回饋開啟";
        public static final String CLICK_FEEDBACK_CANCEL = "意見回饋返回";
        public static final String CLICK_FEEDBACK_DONE = "意見回饋完成";
    }

    /**
     * Text values for scooter actions. None is read in this class; they reach analytics only
     * through caller arguments such as the hint of setScooterSubscribeEvent.
     */
    public static class ScooterValues {
        public static final String PLATE_QUERY_SUCCESS = "車號查詢成功";
        public static final String PLATE_QUERY_SUCCESS_REGISTERED = "車號已訂閱";
        public static final String PLATE_QUERY_NO_DATA = "查無此車輛資訊";
        public static final String PLATE_DATE_MISMATCH = "車號與發照日期不符";
        public static final String PLATE_UNSUBSCRIBE = "刪除訂閱成功";
        public static final String CLICK_OPEN_SUBSCRIBE = "開啟訂閱視窗";
        public static final String CLICK_CLOSE_SUBSCRIBE = "關閉訂閱視窗";
        public static final String CLICK_SEND_PLATE = "送出車牌";
    }

    public static class ToiletValues {
        public static final String FILTER_ALL = "全部";
        public static final String FILTER_GENDER_FRIENDLY = "性別友善";
        public static final String FILTER_PARENT_CHILD = "親子";
        public static final String FILTER_ACCESSIBILITY = "無障礙";
    }

    /**
     * Item id strings for select_content events. Every selection method here logs the same event
     * with no content type, so this string alone tells the items apart in reports.
     */
    public static class ItemId {
        public static final String CLOSE = "關閉";

        public static final String MAP_LAYER_CUSTOM = "自定義地圖";
        public static final String MAP_LAYER_MATAIAN_STREAM = "馬太鞍溪空品資訊地圖層";
        public static final String MAP_LAYER_GREEN_LIVING = "環保標章旅館圖層";
        public static final String MAP_LAYER_FOUNTAIN = "飲水機圖層";
        public static final String MAP_LAYER_TOILET = "公廁圖層";
        public final static String MAP_LAYER_AIR_MONITOR = "國家級空品測站圖層";
        public final static String MAP_LAYER_SCOOTER = "機車排氣定檢圖層";
        public final static String MAP_LAYER_CEMS = "煙道連續監測圖層";
        public static final String MAP_LAYER_MAZU = "媽祖繞境地圖層";
        public static final String MAP_LAYER_GREEN_RESTAURANT = "綠色餐廳圖層";
        public static final String MAP_LAYER_RECYCLE_CONTAINER = "循環容器盛裝餐點業者圖層";
        public static final String MAP_LAYER_CIRCULAR_CUP = "循環杯借用服務門市";
        public static final String MAP_LAYER_GREEN_POINT_FRIENDLY_STORE = "友善商店圖層";
        public static final String MAP_LAYER_GREEN_POINT_FARM = "農場及森林遊樂區圖層";


    }

    /**
     * Screen names that setCurrentMainFragment maps its keys onto. setCurrentActivity accepts any
     * string, so activities can pass these or their own.
     */
    public static class ScreenViewValues {
        public final static String MAP_FRAGMENT = "地圖顯示(舊版)";
        public final static String MAP_V2_FRAGMENT = "地圖顯示(新版)";
        public final static String NEWS_FRAGMENT = "重要訊息";
        public final static String INFORMATION_FRAGMENT = "首頁";
        public final static String STATIONS_FRAGMENT = "列表顯示";
        public final static String ABOUT_ME_ACTIVITY = "系統說明";
        public final static String LANGUAGE_SETTING_ACTIVITY = "語系設定";
        public final static String SETTING_ACTIVITY = "系統設定";
        public final static String PREFERENCE_ACTIVITY = "設定: 警示設定";
        public final static String FAVORITE_ACTIVITY = "常用位置設定/設定: 我的地點";
        public final static String SELECT_SITE_ACTIVITY = "設定: 我的地點/新增地點";
        public final static String AIR_PHOTO_FRAGMENT = "空品心情";
        public final static String AIR_PHOTO_SHARE_ACTIVITY = "分享空氣品質";
        public final static String LOGIN_ACTIVITY = "登入畫面";
        public final static String NUI_CEMS_ACTIVITY = "煙道畫面";
        public final static String INSPECTION_LIST_ACTIVITY = "機車定檢通知清單";
        public final static String INSPECTION_TUTORIAL_ACTIVITY = "機車定檢使用教學畫面";
        public final static String SCOOTER_INFO_ACTIVITY = "機車定檢車輛詳細資訊";
        public final static String SYSTEM_REPORT_ACTIVITY = "系統公告";
    }

    /**
     * TYPE_BANNER and TYPE_AD match the two type values noted in setHomePageAdClick.
     */
    public static class HomePageValues {
        public final static String TYPE_BANNER = "Banner";
        public final static String TYPE_AD = "AD";
        public final static String TREND_AQI = "AQI";
        public final static String TYPE_O3 = "O3";
        public final static String SECTION_AQI = "空氣品質指標AQI";
        public final static String SECTION_HOURLY = "各污染物小時濃度值";
        public final static String SECTION_MOVING_AVG = "各污染物移動平均值";
        public final static String SECTION_AIR_FORECAST = "空氣品質指標預報";
        public final static String SECTION_WEATHER = "天氣詳細資料";
        public final static String SECTION_UVI = "紫外線指數UVI";
        public final static String SECTION_RIVER_RPI = "河川污染指數RPI";
        public final static String WEATHER_FORECAST = "天氣預報";

        public final static String RIGHT_DRAWER = "顯示右邊側邊欄";
        public final static String LEFT_DRAWER = "顯示左邊側邊欄";
        public final static String SHARE = "分享";
    }

    public static class FCMValues {
        public final static String AQI = "AQI";
        public final static String PM10 = "PM10";
        public final static String PM25 = "PM25";
        public final static String O3 = "O3";
        public final static String UVI = "UVI";
        public final static String SCOOTER = "機車定檢";
    }

    /**
     * Marker type labels for callers. None is read in this class.
     */
    public static class MapMarkerTypes {
        public final static String TYPE_CIRCULAR_CUP = "循環杯借用服務門市";
        public final static String TYPE_RECYCLE_CONTAINER = "循環容器盛裝餐點業者";
        public final static String TYPE_GREEN_POINT_FRIENDLY_STORE = "友善商店";
        public final static String TYPE_GREEN_POINT_FARM = "農場及森林遊樂區";
    }

    /**
     * Holds the single instance created on first use. The class has no instance fields, so the
     * object carries no state of its own.
     */
    private static AnalyticsManager analyticsManager = null;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static AnalyticsManager getInstance() {
        if (analyticsManager == null) {
            analyticsManager = new AnalyticsManager();
        }

        return analyticsManager;
    }

    /**
     * Every custom event passes through here, so changing this method changes them all. The
     * FirebaseAnalytics object is looked up from the given context on each call rather than
     * cached.
     */
    private void logCustomEvent(Context context, String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }

    /**
     * Each selection method in this class calls this with a null contentType, so the logged bundle
     * normally holds only ITEM_ID. For example, setHomeQuickAccessClick(ctx, "AQI") logs
     * select_content with item_id "快徑_AQI".
     */
    private void setSelectContentEvent(Context context, String contentType, String itemId) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // Null arguments are left out of the bundle rather than stored as null. If both are null,
        // the event is still logged with an empty bundle.
        if (contentType != null) {
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        }
        if (itemId != null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        }
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * 選單: 快徑
     * @param context
     * @param itemId
     */
    public void setHomeQuickAccessClick(Context context, String itemId) {
        // The prefix keeps quick-access taps apart from other select_content item ids. Because
        // this is string concatenation, a null itemId becomes "快徑_null" instead of being dropped.
        setSelectContentEvent(context, null, "快徑_" + itemId);
    }

    public void setAdPopupSelection(Activity context, String itemId) {
        // The Activity is used only as a Context, the same way the other selection methods use
        // theirs.
        setSelectContentEvent(context, null, itemId);
    }

    /**
     * 地圖圖層：變更
     * @param context
     * @param itemId
     */
    public void setMapLayerSelection(Context context, String itemId) {
        // Logs the same select_content event as the other selection methods, so a layer change is
        // recognisable only by its item id string.
        setSelectContentEvent(context, null, itemId);
    }

    public void setChartHorizontalScroll(Context context, String itemId) {
        // Builds the bundle with BundleUtil.bundleOf from the standard ITEM_ID key and the
        // caller's value, under the custom horizontal_scroll event.
        logCustomEvent(context, CustomEvent.HORIZONTAL_SCROLL, BundleUtil.bundleOf(FirebaseAnalytics.Param.ITEM_ID, itemId));
    }

    /**
     * Log 螢幕瀏覽時間(Activity)
     * @param context
     * @param appScreenName
     */
    public void setCurrentActivity(Activity context, String appScreenName) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        // Passes the same string as both the screen name and the screen class override, so both
        // fields in reports show the caller's label.
        analytics.setCurrentScreen(context, appScreenName, appScreenName);
    }

    /**
     * The type argument is stored under the ID key, not under TYPE, so in reports it appears as id
     * next to the time fields.
     */
    public void setMazuClickEvent(Context context, String type, String day, String hour, String minutes) {
        Bundle bundle = new Bundle();
        bundle.putString(CustomParam.ID, type);
        bundle.putString(CustomParam.DAY, day);
        bundle.putString(CustomParam.HOUR, hour);
        bundle.putString(CustomParam.MINUTES, minutes);
        logCustomEvent(context, CustomEvent.MAZU_CLICK, bundle);
    }

    /**
     * Day, hour and minutes are stored as the caller formats them; no parsing or formatting
     * happens here.
     */
    public void setFountainClickEvent(Context context, String id, String city, String town, String village, String day, String hour, String minutes) {
        Bundle bundle = new Bundle();
        bundle.putString(CustomParam.ID, id);
        bundle.putString(CustomParam.CITY, city);
        bundle.putString(CustomParam.TOWN, town);
        bundle.putString(CustomParam.VILLAGE, village);
        bundle.putString(CustomParam.DAY, day);
        bundle.putString(CustomParam.HOUR, hour);
        bundle.putString(CustomParam.MINUTES, minutes);
        logCustomEvent(context, CustomEvent.FOUNTAIN_CLICK, bundle);
    }

    /**
     * Uses the same seven keys as setFountainClickEvent; only the event name differs.
     */
    public void setToiletClickEvent(Context context, String id, String city, String town, String village, String day, String hour, String minutes) {
        Bundle bundle = new Bundle();
        bundle.putString(CustomParam.ID, id);
        bundle.putString(CustomParam.CITY, city);
        bundle.putString(CustomParam.TOWN, town);
        bundle.putString(CustomParam.VILLAGE, village);
        bundle.putString(CustomParam.DAY, day);
        bundle.putString(CustomParam.HOUR, hour);
        bundle.putString(CustomParam.MINUTES, minutes);
        logCustomEvent(context, CustomEvent.TOILET_CLICK, bundle);
    }

    /**
     * Uses the same seven-key layout as the other per-layer click events, under scooter_click.
     */
    public void setScooterClickEvent(Context context, String id, String city, String town, String village, String day, String hour, String minutes) {
        Bundle bundle = new Bundle();
        bundle.putString(CustomParam.ID, id);
        bundle.putString(CustomParam.CITY, city);
        bundle.putString(CustomParam.TOWN, town);
        bundle.putString(CustomParam.VILLAGE, village);
        bundle.putString(CustomParam.DAY, day);
        bundle.putString(CustomParam.HOUR, hour);
        bundle.putString(CustomParam.MINUTES, minutes);
        logCustomEvent(context, CustomEvent.SCOOTER_CLICK, bundle);
    }

    /**
     * Unlike the fountain, toilet and scooter events, this one carries no city, town or village
     * keys, only the id and the time fields.
     */
    public void setMataianStreamClickEvent(Context context, String id, String day, String hour, String minutes) {
        Bundle bundle = new Bundle();
        bundle.putString(CustomParam.ID, id);
        bundle.putString(CustomParam.DAY, day);
        bundle.putString(CustomParam.HOUR, hour);
        bundle.putString(CustomParam.MINUTES, minutes);
        logCustomEvent(context, CustomEvent.MATAIAN_STREAM_CLICK, bundle);
    }

    public void setSuggestBtnClick(Context context, String itemId) {
        logCustomEvent(context, CustomEvent.SUGGEST_BTN_CLICK, BundleUtil.bundleOf(FirebaseAnalytics.Param.ITEM_ID, itemId));
    }

    public void setScooterSubscribeEvent(Context context, String hint) {
        // The hint is stored under the RESULT key, so the outcome text becomes the parameter value
        // of scooter_subscribe.
        Bundle param = BundleUtil.bundleOf(CustomParam.RESULT, hint);
        logCustomEvent(context, CustomEvent.SCOOTER_SUBSCRIBE, param);
    }

    public void setFCMOpenEvent(Context context, String hint) {
        Bundle bundle = BundleUtil.bundleOf(CustomParam.TYPE, hint);
        logCustomEvent(context, CustomEvent.FCM_OPEN, bundle);
    }

    public void setHomePageScroll(Context context, String hint, int period) {
        Bundle bundle = BundleUtil.bundleOf(CustomParam.TYPE, hint);
        // The int period is widened to long with putLong, so it stays numeric in analytics. For
        // example, a period of 12 is stored as 12L beside the text type.
        bundle.putLong(CustomParam.PERIOD, period);
        logCustomEvent(context, CustomEvent.VERTICAL_SCROLL, bundle);
    }

    public void setToiletFilterEvent(Context context, String filterType) {
        // Logs the filter text exactly as passed, under filter_type.
        Bundle bundle = BundleUtil.bundleOf(CustomParam.FILTER_TYPE, filterType);
        logCustomEvent(context, CustomEvent.TOILET_FILTER, bundle);
    }

    public void setHomePageClick(Context context, String hint) {
        // The hint goes under TYPE, the same key that setHomePageScroll and setFCMOpenEvent use
        // for their labels.
        Bundle bundle = BundleUtil.bundleOf(CustomParam.TYPE, hint);
        logCustomEvent(context, CustomEvent.HOMEPAGE_CLICK, bundle);
    }

    public void setHomePageAdClick(Context context, String type, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString(CustomParam.TYPE, type); // Banner 或 AD
        // The item id uses the standard Firebase ITEM_ID key, while the type uses the custom type
        // key.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        logCustomEvent(context, CustomEvent.HOMEPAGE_AD_CLICK, bundle);
    }

    /**
     * Records which card type was used and what was tapped on it, as two separate parameters.
     */
    public void setMapCardClickEvent(Context context, String type, String clickType) {
        Bundle bundle = new Bundle();
        bundle.putString(CustomParam.TYPE, type);
        bundle.putString(CustomParam.CLICK_TYPE, clickType);
        logCustomEvent(context, CustomEvent.MAP_CARD_CLICK, bundle);
    }

    /**
     * Same fields as the per-layer click events plus TYPE, so markers from any layer can share the
     * single map_marker_click event.
     */
    public void setMarkerClickEvent(Context context, String type, String id, String city, String town, String village, String day, String hour, String minutes) {
        Bundle bundle = new Bundle();
        bundle.putString(CustomParam.TYPE, type);
        bundle.putString(CustomParam.ID, id);
        bundle.putString(CustomParam.CITY, city);
        bundle.putString(CustomParam.TOWN, town);
        bundle.putString(CustomParam.VILLAGE, village);
        bundle.putString(CustomParam.DAY, day);
        bundle.putString(CustomParam.HOUR, hour);
        bundle.putString(CustomParam.MINUTES, minutes);
        logCustomEvent(context, CustomEvent.MAP_MARKER_CLICK, bundle);
    }

    /**
     * Same seven-key layout as the other per-layer click events, logged under green_living_click.
     */
    public void setGreenLivingClickEvent(Context context, String id, String city, String town, String village, String day, String hour, String minutes) {
        Bundle bundle = new Bundle();
        bundle.putString(CustomParam.ID, id);
        bundle.putString(CustomParam.CITY, city);
        bundle.putString(CustomParam.TOWN, town);
        bundle.putString(CustomParam.VILLAGE, village);
        bundle.putString(CustomParam.DAY, day);
        bundle.putString(CustomParam.HOUR, hour);
        bundle.putString(CustomParam.MINUTES, minutes);
        logCustomEvent(context, CustomEvent.GREEN_LIVING_CLICK, bundle);
    }

    public void setWidgetEnable(Context context, String widgetName, boolean isEnable) {
        Bundle bundle = new Bundle();
        String eventName;
        // Only the event name depends on isEnable; the widget_name parameter is the same in both
        // cases.
        if (isEnable) {
            eventName = CustomEvent.WIDGET_ENABLE;
        } else {
            eventName = CustomEvent.WIDGET_DISABLE;
        }
        bundle.putString(CustomParam.WIDGET_NAME, widgetName);
        logCustomEvent(context, eventName, bundle);
    }

    public void setScooterCardClickEvent (Context context, String clickType) {
        // Like the other card click methods, this builds a one-key bundle of click_type and only
        // the event name varies between them.
        logCustomEvent(context, CustomEvent.SCOOTER_CARD_CLICK, BundleUtil.bundleOf(CustomParam.CLICK_TYPE, clickType));
    }

    public void setGreenLivingCardClickEvent(Context context, String clickType) {
        logCustomEvent(context, CustomEvent.GREEN_LIVING_CARD_CLICK, BundleUtil.bundleOf(CustomParam.CLICK_TYPE, clickType));
    }

    public void setToiletCardClickEvent(Context context, String clickType) {
        logCustomEvent(context, CustomEvent.TOILET_CARD_CLICK, BundleUtil.bundleOf(CustomParam.CLICK_TYPE, clickType));
    }

    public void setRestaurantCardClickEvent(Context context, String clickType) {
        logCustomEvent(context, CustomEvent.RESTAURANT_CARD_CLICK, BundleUtil.bundleOf(CustomParam.CLICK_TYPE, clickType));
    }

    /**
     * Same seven-key layout as the other per-layer click events, logged under restaurant_click.
     */
    public void setRestaurantClickEvent(Context context, String id, String city, String town, String village, String day, String hour, String minutes) {
        Bundle bundle = new Bundle();
        bundle.putString(CustomParam.ID, id);
        bundle.putString(CustomParam.CITY, city);
        bundle.putString(CustomParam.TOWN, town);
        bundle.putString(CustomParam.VILLAGE, village);
        bundle.putString(CustomParam.DAY, day);
        bundle.putString(CustomParam.HOUR, hour);
        bundle.putString(CustomParam.MINUTES, minutes);
        logCustomEvent(context, CustomEvent.RESTAURANT_CLICK, bundle);
    }

    public void setFountainCardClickEvent(Context context, String clickType) {
        logCustomEvent(context, CustomEvent.FOUNTAIN_CARD_CLICK, BundleUtil.bundleOf(CustomParam.CLICK_TYPE, clickType));
    }

    public void setCemsSelection(Activity context, String item_id) {
        // Logs select_content with no content type, the same as setAirMonitorSelection, so only
        // item_id separates the two.
        setSelectContentEvent(context, null, item_id);
    }

    public void setAirMonitorSelection(Activity context, String item_id) {
        setSelectContentEvent(context, null, item_id);
    }

    /**
     * 瀏覽空氣品質地圖選單 Screen view
     * @param context
     * @param appScreenName ScreenViewValues
     */
    public void setCurrentMainFragment(Activity context, String appScreenName) {
        // The caller's key is mapped to a ScreenViewValues label before logging. For example,
        // "Map" becomes MAP_V2_FRAGMENT, and no key maps to MAP_FRAGMENT. Matching is exact and
        // case-sensitive, so "map" falls to "unknown". A null appScreenName throws
        // NullPointerException, because a switch on a String dereferences it.
        switch (appScreenName) {
            case "Infomation":
                appScreenName = ScreenViewValues.INFORMATION_FRAGMENT;
                break;
            case "Map":
                appScreenName = ScreenViewValues.MAP_V2_FRAGMENT;
                break;
            case "Air Photos":
                appScreenName = ScreenViewValues.AIR_PHOTO_FRAGMENT;
                break;
            case "News":
                appScreenName = ScreenViewValues.NEWS_FRAGMENT;
                break;
            case "Stations":
                appScreenName = ScreenViewValues.STATIONS_FRAGMENT;
                break;
            default:
                appScreenName = "unknown";
        }
        // Logs with the mapped label as both the screen name and the class, as setCurrentActivity
        // does.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.setCurrentScreen(context, appScreenName, appScreenName);
    }
}
