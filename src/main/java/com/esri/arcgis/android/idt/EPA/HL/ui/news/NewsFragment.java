/*
 * Hosts five news tabs: alerts, environmental news, environmental ads, the air quality forecast
 * and one-stop messages. Each tab is a text view whose text colour marks the current selection.
 * Every start reloads all data on a background thread and then replays a click on the selected tab
 * to redraw it. A pending token on the application can then jump to a different tab. A registered
 * receiver tracks the one-stop binding state, which decides whether the unbind button is shown on
 * the one-stop tab.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.news;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.EspressoIdler;
import com.esri.arcgis.android.idt.EPA.HL.data.api.news.NewsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopBindStateReceiver;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.object.news.AlertMessage;
import com.esri.arcgis.android.idt.EPA.HL.object.news.AqiForecast;
import com.esri.arcgis.android.idt.EPA.HL.object.news.EnvironmentAD;
import com.esri.arcgis.android.idt.EPA.HL.object.news.NewsMessage;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.InAppScalePixel;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.UnBindOneStopDialog;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message.OneStopMessageFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.adapter.AboutPagerAdapter;
import com.esri.arcgis.android.idt.EPA.HL.utility.IntentUtil;

import dagger.hilt.android.AndroidEntryPoint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import app.ui.binding.DetailPanelBinding;

import androidx.viewbinding.ViewBindings;

@AndroidEntryPoint
public class NewsFragment extends Hilt_NewsFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener,
        OneStopBindStateReceiver.Listener {

    public static final String TAG = NewsFragment.class.getSimpleName();

    /**
     * These page codes are compared against the application's tokenStore in checkAdActions; each
     * code maps to one tab.
     */
    private static final String PAGE_CODE_ALERT = "D1"; // 歷史快訊/空品示警
    private static final String PAGE_CODE_ENV_NEWS = "D2"; // 環保資訊
    private static final String PAGE_CODE_ENV_MSG = "D3"; // 環保廣告
    private static final String PAGE_CODE_AIR_PREDICT = "D4"; // 空品預測
    private static final String PAGE_CODE_ONE_STOP_MESSAGE = "D5"; // 一站式應用

    /**
     * Injected by Hilt; the API helper is only called from the background thread in loadWebValue.
     */
    @Inject NewsApiHelper mNewsApiHelper;
    @Inject AppSettingsPreference settings;

    private HLApplication mHLApplication;
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Taken from the application locale in onViewCreated and passed to the alert, news and
     * forecast requests so they return the matching language.
     */
    private boolean isEn = false;
    /**
     * The three lists and forecast are replaced as a whole by the background thread in
     * loadWebValue and read later by the tab show methods on the UI thread.
     */
    private List<AlertMessage> mAlertMessageList = new ArrayList<>();
    private List<NewsMessage> mNewsMessageList = new ArrayList<>();
    private List<EnvironmentAD> mEnvironmentADList = new ArrayList<>();
    /**
     * The tab text colours double as selection state: selectedTab finds the current tab by
     * comparing each tab's text colour with ButtonSelectColor.
     */
    private int ButtonSelectColor = Color.rgb(66,134,245);
    private int ButtonNoSelectColor = Color.rgb(85, 92, 100);
    /**
     * Stays null until the first loadWebValue finishes, and showAirQualityPrediction reads it
     * without a null check.
     */
    private AqiForecast forecast;
    /**
     * Built in onCreateView once every required child view has been found, and used by every other
     * method.
     */
    private DetailPanelBinding binding;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it reports binding changes
     * only while the view exists.
     */
    private final OneStopBindStateReceiver oneStopBindStateReceiver = new OneStopBindStateReceiver(this);
    /**
     * Holds one indicator dot per pager page; reSetPageIndex rebuilds it and setPageIndex
     * recolours it.
     */
    private List<ImageView> PageImageViewList = new ArrayList<>();
    /**
     * Latest bind state from the receiver; clicking the one-stop tab uses it to decide whether to
     * show the unbind image.
     */
    private boolean isOneStopBind = false;

    /**
     * Consumes a pending navigation token by simulating a click on the tab it names, so the same
     * tab-switching code runs as for a real tap.
     */
    private void checkAdActions() {
        String tag = mHLApplication.tokenStore;

        // Only tokens containing "D" are handled, and any such token is cleared even when it
        // matches no case. For example, "D3" clicks dateText and is then nulled, while a token
        // without "D" stays for other screens.
        if (tag != null && tag.contains("D")) {
            switch (tag) {
                case PAGE_CODE_ALERT:
                    binding.subtitleText.performClick();
                    break;
                case PAGE_CODE_ENV_NEWS:
                    binding.priceText.performClick();
                    break;
                case PAGE_CODE_ENV_MSG:
                    binding.dateText.performClick();
                    break;
                case PAGE_CODE_AIR_PREDICT:
                    binding.titleText.performClick();
                    break;
                case PAGE_CODE_ONE_STOP_MESSAGE:
                    binding.footerText.performClick();
                    break;
            }
            mHLApplication.tokenStore = null;
        }
    }

    /**
     * Builds one alert page. When showSubTitle is set, the message body is styled as a bordered
     * bold box and the subTitle text is added beneath it as a divider before older alerts.
     */
    private View createAlertView(AlertMessage data, boolean showSubTitle, String subTitle) {
        View alertView = mInflater.inflate(R.layout.view_news_alert, null);
        TextView title = (TextView) alertView.findViewById(R.id.AlertTitleTV);
        TextView time = (TextView) alertView.findViewById(R.id.AlertDateTV);
        TextView category = (TextView) alertView.findViewById(R.id.AlertSubTitleTV);
        TextView content = (TextView) alertView.findViewById(R.id.AlertMessageTV);
        if (showSubTitle) {
            content.setTypeface(null, Typeface.BOLD);
            content.setPadding(16, 16, 16, 16);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(2, Color.BLACK);
            border.setCornerRadius(4);
            content.setBackground(border);
        }
        title.setText(data.getTitle());
        category.setText(data.getSubject());
        // Html.fromHtml does not keep plain newlines, so they are turned into <br> first to keep
        // the line breaks.
        String htmlString = data.getContent().replace("\n", "<br>");
        content.setText(Html.fromHtml(htmlString));

        // The divider is added to the content view's parent, so that parent must be a LinearLayout
        // in view_news_alert.
        if (showSubTitle) {
            TextView tv = new TextView(alertView.getContext());
            tv.setText(subTitle);
            tv.setTextSize(16);
            tv.setTextColor(Color.BLACK);
            ((LinearLayout) content.getParent()).addView(tv);
        }
        try {
            DateFormat fmt;
            StringBuilder datePrefix = new StringBuilder();
            // The publish time must match this pattern. If parsing fails or the value is null, the
            // catch below logs it and the layout's default time text stays.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date mContent = sdf.parse(data.getPublishTime());
            Calendar now = Calendar.getInstance();
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(mContent);
            int nowYear = now.get(YEAR);
            int nowMonth = now.get(MONTH);
            int nowDay = now.get(DAY_OF_MONTH);
            int thatYear = mCalendar.get(YEAR);
            int thatMonth = mCalendar.get(MONTH);
            int thatDay = mCalendar.get(DAY_OF_MONTH);
            // A time from today is shown as the localized today label, a space and HH:mm. Any
            // other day is shown as month/day plus HH:mm, and the year is dropped.
            if (nowYear == thatYear && nowMonth == thatMonth && nowDay == thatDay) {
                fmt = new SimpleDateFormat("HH:mm");
                datePrefix.append(getString(R.string.pagre_news_today_Text));
                datePrefix.append(" ");
            } else {
                fmt = new SimpleDateFormat("MM/dd HH:mm");
            }

            String cTime = datePrefix.append(fmt.format(mContent)).toString();
            time.setText(cTime);
        } catch (Exception e) {
            Log.e(TAG, "createAlertView: ", e);
        }
        return alertView;
    }

    /**
     * Builds one news page: title and content are rendered as HTML, and each attachment URL is
     * added as its own linkified line at the end of NewsLayout.
     */
    private View createNewsView(NewsMessage data) {
        View mNewsView = mInflater.inflate(R.layout.view_news, null);
        LinearLayout NewsLayout = (LinearLayout) mNewsView.findViewById(R.id.NewsLayout);

        TextView title = (TextView) mNewsView.findViewById(R.id.NewsTitleTV);
        TextView content = (TextView) mNewsView.findViewById(R.id.NewsContentTV);
        content.setAutoLinkMask(15);
        TextView time = (TextView) mNewsView.findViewById(R.id.NewsDateTV);

        String htmlTitle = data.getNewsTitle().replace("\n", "<br>");
        title.setText(Html.fromHtml(htmlTitle));
        String htmlContent = data.getNewsContent().replace("\n", "<br>");
        content.setText(Html.fromHtml(htmlContent));
        // Source and date are joined with no separator inside one pair of parentheses.
        time.setText("(" + data.getNewsSource() + data.getNewsDate() + ")");

        TextView attachView = mNewsView.findViewById(R.id.news_annex_TV);
        List<String> attachUrls = data.getAttachUrls();
        // INVISIBLE rather than GONE keeps the attachment label's space in the layout when there
        // are no attachments; attachUrls must not be null.
        if (attachUrls.size() > 0) {
            attachView.setVisibility(View.VISIBLE);
        } else {
            attachView.setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < attachUrls.size(); ++ i) {
            TextView textView = new TextView(mActivity);
            textView.setAutoLinkMask(Linkify.WEB_URLS);
            textView.setText(attachUrls.get(i));
            NewsLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return mNewsView;
    }

    /**
     * Opening the ad's URL can fail, for example when no app handles it; the stack trace is
     * printed and nothing is shown to the user.
     */
    private void handleEnvironmentMessageClicked(String dataInfoUrl) {
        try {
            IntentUtil.openWebPage(mActivity, dataInfoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter starts with no data; showEnvironmentMessages later fills it through
     * updateDataList, and item clicks route to handleEnvironmentMessageClicked.
     */
    private void initRvEnvironmentMessages() {
        EnvironmentMessageAdapter adapter = new EnvironmentMessageAdapter();
        adapter.setListener(new EnvironmentMessageAdapter.Listener() {
            @Override
            public void onClick(@NonNull String dataInfoUrl) {
                handleEnvironmentMessageClicked(dataInfoUrl);
            }
        });
        binding.itemList.setAdapter(adapter);
        binding.itemList.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * All five tabs and the unbind image share this fragment as click listener. subtitleText
     * starts with the selected colour, so selectedTab returns the alert tab on the first load.
     */
    private void initViews() {
        initRvEnvironmentMessages();

        binding.infoRow.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

        binding.ratingText.setVisibility(View.GONE);
        binding.subtitleText.setOnClickListener(this);
        binding.footerText.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.priceText.setOnClickListener(this);
        binding.dateText.setOnClickListener(this);

        binding.titleText.setTextColor(ButtonNoSelectColor);
        binding.subtitleText.setTextColor(ButtonSelectColor);
        binding.footerText.setTextColor(ButtonNoSelectColor);
        binding.priceText.setTextColor(ButtonNoSelectColor);
        binding.dateText.setTextColor(ButtonNoSelectColor);

        binding.galleryPager.setOnPageChangeListener(this);
        binding.heroImage.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up each required child one at a time, updating missingId before each lookup; the
        // first view that is missing leaves its ID in missingId.
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        // 逐一取得必要的子 View，缺少時以其資源名稱回報
        int missingId = R.id.fl_air_quality_prediction_container;
        // If, for example, rv_environment_messages is absent, missingId already holds that ID when
        // the check fails, and the code falls through to the exception below with its resource
        // name.
        FrameLayout airQualityContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fl_air_quality_prediction_container);
        if (airQualityContainer != null) {
            missingId = R.id.fragment_container;
            FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fragment_container);
            if (fragmentContainer != null) {
                missingId = R.id.iv_lock_open;
                ImageView lockOpenImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_lock_open);
                if (lockOpenImage != null) {
                    missingId = R.id.ll_page_index_view;
                    LinearLayout pageIndexLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_page_index_view);
                    if (pageIndexLayout != null) {
                        missingId = R.id.rv_environment_messages;
                        RecyclerView environmentMessages = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_environment_messages);
                        if (environmentMessages != null) {
                            missingId = R.id.tv_air_quality_prediction;
                            TextView airQualityPrediction = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_air_quality_prediction);
                            if (airQualityPrediction != null) {
                                missingId = R.id.tv_alert_type;
                                TextView alertType = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_alert_type);
                                if (alertType != null) {
                                    missingId = R.id.tv_environment_message;
                                    TextView environmentMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_environment_message);
                                    if (environmentMessage != null) {
                                        missingId = R.id.tv_environment_news;
                                        TextView environmentNews = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_environment_news);
                                        if (environmentNews != null) {
                                            missingId = R.id.tv_no_alert_message;
                                            TextView noAlertMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_no_alert_message);
                                            if (noAlertMessage != null) {
                                                missingId = R.id.tv_one_stop_message;
                                                TextView oneStopMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_one_stop_message);
                                                if (oneStopMessage != null) {
                                                    missingId = R.id.viewpager;
                                                    ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.viewpager);
                                                    if (viewPager != null) {
                                                        // The layout's root must be a LinearLayout for this
                                                        // cast and the binding constructor.
                                                        LinearLayout rootLayout = (LinearLayout) rootView;
                                                        binding = new DetailPanelBinding(rootLayout, airQualityContainer,
                                                                fragmentContainer, lockOpenImage, pageIndexLayout, environmentMessages,
                                                                airQualityPrediction, alertType, environmentMessage, environmentNews,
                                                                noAlertMessage, oneStopMessage, viewPager);
                                                        return rootLayout;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This point is reached only when one lookup returned null, so the thrown message names
        // the one view the layout lacks.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a MainActivity, and its application an HLApplication, for these casts;
        // loadWebValue relies on both.
        mActivity = (MainActivity)this.getActivity();
        mHLApplication = (HLApplication) mActivity.getApplication();
        mInflater = LayoutInflater.from(mActivity);
        isEn = this.mHLApplication.isNotChineseLocale();

        initViews();
        // Registration is done after initViews, so a bind-state callback can already use binding.
        OneStopBindStateReceiver.register(requireContext(), oneStopBindStateReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onViewCreated.
        OneStopBindStateReceiver.unregister(requireContext(), oneStopBindStateReceiver);
        System.gc();
    }

    @Override
    public void onStart() {
        // Data is fetched on every start, so coming back to this screen refetches all sources.
        super.onStart();
        //從網路下載資料
        loadWebValue();
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator dots in step with the pager when the user swipes.
        setPageIndex(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onClick(View v) {
        // Each branch marks its own tab with the select colour and the other four with the
        // unselected colour, shows only its own content area, then fills it.
        if (v == binding.subtitleText) {
            //歷史快訊
            binding.subtitleText.setTextColor(ButtonSelectColor);
            binding.footerText.setTextColor(ButtonNoSelectColor);
            binding.priceText.setTextColor(ButtonNoSelectColor);
            binding.dateText.setTextColor(ButtonNoSelectColor);
            binding.titleText.setTextColor(ButtonNoSelectColor);

            // The alert and news tabs share the pager and dot row, and their show methods replace
            // the pager adapter.
            binding.galleryPager.setVisibility(View.VISIBLE);
            binding.infoRow.setVisibility(View.VISIBLE);
            binding.itemList.setVisibility(View.GONE);
            binding.headerFrame.setVisibility(View.GONE);
            binding.bodyFrame.setVisibility(View.GONE);
            showAlertValue();
            // The unbind image is hidden on every tab except the one-stop tab.
            setUnLockOneStopVisible(false);
        } else if (v == binding.priceText) {
            //環保資訊
            binding.subtitleText.setTextColor(ButtonNoSelectColor);
            binding.footerText.setTextColor(ButtonNoSelectColor);
            binding.priceText.setTextColor(ButtonSelectColor);
            binding.dateText.setTextColor(ButtonNoSelectColor);
            binding.titleText.setTextColor(ButtonNoSelectColor);

            binding.galleryPager.setVisibility(View.VISIBLE);
            binding.infoRow.setVisibility(View.VISIBLE);
            binding.itemList.setVisibility(View.GONE);
            binding.headerFrame.setVisibility(View.GONE);
            binding.bodyFrame.setVisibility(View.GONE);
            showNewsValue();
            setUnLockOneStopVisible(false);
        } else if (v == binding.dateText) {
            //環保廣告
            binding.subtitleText.setTextColor(ButtonNoSelectColor);
            binding.footerText.setTextColor(ButtonNoSelectColor);
            binding.priceText.setTextColor(ButtonNoSelectColor);
            binding.dateText.setTextColor(ButtonSelectColor);
            binding.titleText.setTextColor(ButtonNoSelectColor);

            // itemList is not made visible here; showEnvironmentMessages does that only when there
            // are ads to show.
            binding.galleryPager.setVisibility(View.GONE);
            binding.infoRow.setVisibility(View.GONE);
            binding.headerFrame.setVisibility(View.GONE);
            binding.bodyFrame.setVisibility(View.GONE);
            showEnvironmentMessages();
            setUnLockOneStopVisible(false);
        } else if (v == binding.titleText) {
            //空品預測
            binding.subtitleText.setTextColor(ButtonNoSelectColor);
            binding.footerText.setTextColor(ButtonNoSelectColor);
            binding.priceText.setTextColor(ButtonNoSelectColor);
            binding.dateText.setTextColor(ButtonNoSelectColor);
            binding.titleText.setTextColor(ButtonSelectColor);

            // The forecast tab shows only headerFrame, and ratingText is hidden because the
            // forecast has no empty-state message.
            binding.galleryPager.setVisibility(View.GONE);
            binding.infoRow.setVisibility(View.GONE);
            binding.itemList.setVisibility(View.GONE);
            binding.headerFrame.setVisibility(View.VISIBLE);
            binding.ratingText.setVisibility(View.GONE);
            binding.bodyFrame.setVisibility(View.GONE);
            showAirQualityPrediction();
            setUnLockOneStopVisible(false);
        } else if (v == binding.footerText) {
            //一站式
            binding.subtitleText.setTextColor(ButtonNoSelectColor);
            binding.footerText.setTextColor(ButtonSelectColor);
            binding.priceText.setTextColor(ButtonNoSelectColor);
            binding.dateText.setTextColor(ButtonNoSelectColor);
            binding.titleText.setTextColor(ButtonNoSelectColor);

            // The one-stop tab shows bodyFrame and then shows the unbind image only if the
            // receiver last reported a bound state.
            binding.galleryPager.setVisibility(View.GONE);
            binding.infoRow.setVisibility(View.GONE);
            binding.itemList.setVisibility(View.GONE);
            binding.headerFrame.setVisibility(View.GONE);
            binding.ratingText.setVisibility(View.GONE);
            binding.bodyFrame.setVisibility(View.VISIBLE);
            showOneStopMessage();
            setUnLockOneStopVisible(isOneStopBind);
        } else if (v == binding.heroImage) {
            // 解除綁定
            showUnBindOneStopDialog();
        }
    }

    private void loadWebValue() {
        ((MainActivity)mActivity).closeStartImageView();

        // The progress dialog stays up until the UI-thread callback below dismisses it.
        String prompt = getString(R.string.airphto_Data_Uploading_Text);
        mHLApplication.showProgressDialog(mActivity, prompt);

        // All four requests run one after another on a plain thread, so the UI is redrawn only
        // once every request has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The Espresso idling counter is raised for the background work and lowered after
                // the UI callback has been posted, which may be before it runs.
                EspressoIdler.increment();
                mAlertMessageList = mNewsApiHelper.getAlertMessages(isEn);
                mNewsMessageList = mNewsApiHelper.getNewsMessage(isEn);
                mEnvironmentADList = mNewsApiHelper.getEnvironmentADList();
                forecast = mNewsApiHelper.getAQIForecastText(isEn);

                // Redrawing must happen on the UI thread because it touches views and the pager.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mHLApplication.dismissProgressDialog();

                            // Replaying a click on the selected tab redraws it with the new data
                            // and keeps the user on the same tab.
                            onClick(selectedTab());
                            // The pending token is checked after the redraw, so a token can move
                            // the user to another tab on top of the refreshed one.
                            checkAdActions();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                EspressoIdler.decrement();
            }
        }).start();
    }

    /**
     * Reloads every data source and redraws the selected tab, just like onStart.
     */
    @Override
    public void UpdateMainView() {
        // Besides the redraw, this also consumes any pending tab token through checkAdActions.
        loadWebValue();
    }

    /**
     * Checks the tabs in this fixed order and returns the first one showing the select colour,
     * falling back to the alert tab if none does.
     */
    private View selectedTab() {
        TextView[] tabs = {binding.subtitleText, binding.priceText, binding.dateText,
                binding.titleText, binding.footerText};
        for (TextView tab : tabs) {
            if (tab.getCurrentTextColor() == ButtonSelectColor) {
                return tab;
            }
        }
        return binding.subtitleText;
    }

    /**
     * Rebuilds one dot per page; the initial page_0 image is replaced at once by setPageIndex(0),
     * which marks the first dot. With Count 0 the row is empty.
     */
    private void reSetPageIndex(int Count) {
        PageImageViewList.clear();
        binding.infoRow.removeAllViews();
        ImageView imgView;
        for (int i = 0; i < Count; i++) {
            imgView = new ImageView(mActivity);
            imgView.setImageResource(R.drawable.page_0);
            imgView.setPadding(10, 10, 10, 10);
            binding.infoRow.addView(imgView);
            PageImageViewList.add(imgView);
        }
        setPageIndex(0);
    }

    /**
     * Only the dot at pagePosition gets the selected image. A position with no dot, for example 5
     * with three dots, leaves all dots unselected.
     */
    private void setPageIndex(int pagePosition) {
        ImageView imageView;
        if (PageImageViewList != null) {
            for (int i = 0; i < PageImageViewList.size(); i++) {
                imageView = PageImageViewList.get(i);
                if (i == pagePosition) {
                    // 已選取
                    imageView.setImageResource(R.drawable.page_1_black);
                } else {
                    // 未選取
                    imageView.setImageResource(R.drawable.page_0_black);
                }
            }
        }
    }

    private void showAirQualityPrediction() {
        // The forecast layout is inflated fresh each time, so the text scaling below starts from
        // the layout's own sizes and does not compound on repeated clicks.
        binding.headerFrame.removeAllViews();
        mInflater.inflate(R.layout.news_air_quality, binding.headerFrame, true);
        // 空品預測內容
        TextView publishTime = binding.headerFrame.findViewById(R.id.news_airQualityPublishTime);
        // Requires forecast to have been loaded by loadWebValue.
        publishTime.setText(forecast.getPublishTime());
        TextView airQualityContent = binding.headerFrame.findViewById(R.id.news_airQualityContent);
        airQualityContent.setText(Html.fromHtml(forecast.getContent()));
        // Only the direct TextView children of the inflated root are rescaled through
        // InAppScalePixel and set in pixels; nested text views keep their size.
        ViewGroup v = (ViewGroup) binding.headerFrame.getChildAt(0);
        for (int i = 0; i < v.getChildCount(); i++) {
            View v1 = v.getChildAt(i);
            if (v1 instanceof TextView) {
                TextView reference = (TextView) v1;
                float textSize = reference.getTextSize();
                float newSize = new InAppScalePixel(mActivity, textSize).value();
                reference.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            }
        }
    }

    /**
     * Builds one pager page per alert, then jumps to the alert whose title matches the title saved
     * from a notification click.
     */
    private void showAlertValue() {
        String title = settings.getGcmClickTitle();
        View mAlertView;
        List<View> views = new ArrayList<>();
        int showIndex = -1;
        for (int x = 0; x < mAlertMessageList.size(); x++) {
            // The match ignores case, and if several alerts match, the last one wins because the
            // loop keeps overwriting showIndex.
            if (title.equalsIgnoreCase(mAlertMessageList.get(x).getTitle())) {
                showIndex = x;
            }
            //首則為 AirProtect 且有多則時，加入歷史快訊
            boolean subTitle = false;
            // The divider is added only to the first page, and only when it is an AirProtect alert
            // with more alerts after it. For example, with three alerts whose first is AirProtect,
            // only page 0 gets it.
            if (mAlertMessageList.get(x).getType().equals("AirProtect") &&
                    x == 0 && mAlertMessageList.size() > 1) {
                subTitle = true;
            }
            mAlertView = createAlertView(mAlertMessageList.get(x), subTitle, "-----------歷史快訊-----------");
            views.add(mAlertView);
        }
        AboutPagerAdapter adapter = new AboutPagerAdapter(views);
        binding.galleryPager.setAdapter(adapter);

        // With no alerts the pager is empty, the default message is shown and no dots are created.
        if (mAlertMessageList.size() == 0) {
            binding.ratingText.setVisibility(View.VISIBLE);
            binding.ratingText.setText(mActivity.getString(R.string.fragment_news_DefaultContent_Text));
        } else {
            binding.ratingText.setVisibility(View.GONE);
        }
        reSetPageIndex(views.size());

        // The saved title is cleared after use, so later refreshes of this tab do not jump again.
        settings.setGcmClickTitle("");
        // 顯示定點
        if (showIndex > -1) {
            binding.galleryPager.setCurrentItem(showIndex);
        }
    }

    /**
     * A null list returns early and leaves the views as they were; an empty list shows the default
     * ad message instead of the list.
     */
    private void showEnvironmentMessages() {
        if (mEnvironmentADList == null) { return; }

        if (mEnvironmentADList.size() > 0) {
            binding.ratingText.setVisibility(View.GONE);
            EnvironmentMessageAdapter adapter = (EnvironmentMessageAdapter) binding.itemList.getAdapter();
            if (adapter != null) {
                adapter.updateDataList(mEnvironmentADList);
            }
            binding.itemList.setVisibility(View.VISIBLE);
        } else {
            binding.ratingText.setVisibility(View.VISIBLE);
            binding.ratingText.setText(mActivity.getString(R.string.fragment_news_DefaultADContent_Text));
        }
    }

    /**
     * ratingText is always hidden here, so an empty news list shows an empty pager with no dots
     * and no message.
     */
    private void showNewsValue() {
        View mNewsView;
        binding.ratingText.setVisibility(View.GONE);
        List<View> views = new ArrayList<>();
        for (int x = 0; x < mNewsMessageList.size(); x++) {
            mNewsView = createNewsView(mNewsMessageList.get(x));
            views.add(mNewsView);
        }
        AboutPagerAdapter adapter = new AboutPagerAdapter(views);
        binding.galleryPager.setAdapter(adapter);
        reSetPageIndex(views.size());
    }

    /**
     * The one-stop child fragment is created only once, found again by its tag; later clicks keep
     * the existing instance and its state.
     */
    private void showOneStopMessage() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("OneStopMessageFragment");
        if (fragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, OneStopMessageFragment.newInstance(), "OneStopMessageFragment");
            transaction.commit();
        }
    }

    /**
     * Shown through the child fragment manager, so the dialog belongs to this fragment.
     */
    private void showUnBindOneStopDialog() {
        DialogFragment dialog = UnBindOneStopDialog.newInstance();
        dialog.show(getChildFragmentManager(), "unbind_one_stop");
    }

    public void setUnLockOneStopVisible(boolean flagShow) {
        // INVISIBLE keeps the image's layout space, so the surrounding views do not shift when it
        // toggles.
        binding.heroImage.setVisibility(flagShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onOneStopBindStateChanged(boolean isBind) {
        // Both the flag and the image update at once, whatever tab is showing; the next tab click
        // applies its own rule again.
        isOneStopBind = isBind;
        setUnLockOneStopVisible(isBind);
    }
}
