/*
 * Drives the index page's AQI forecast strip and two sets of per-pollutant bar charts, one fed by
 * hourly history and one by moving averages. The scroll view from setParantView and the injected
 * web service must be in place before charts are built or reloaded. setPageIndexView stores the
 * site info, fills the forecast rows, pads both history lists to 72 hourly slots with
 * checkHistoryData, and then rebuilds the charts in setChartLayout. A chart's range button opens
 * the picker from setHistoryData. The chosen row index selects both the request code sent to the
 * web service and the slot count, and reloadChartView fetches on a worker thread and redraws on
 * the UI thread.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.object.AirQualityGroup;
import com.esri.arcgis.android.idt.EPA.HL.object.AqiForecastDetail;
import com.esri.arcgis.android.idt.EPA.HL.object.BasementInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.ForecastData;
import com.esri.arcgis.android.idt.EPA.HL.object.HistoryData;
import com.esri.arcgis.android.idt.EPA.HL.object.HistoryDataList;
import com.esri.arcgis.android.idt.EPA.HL.object.MainSiteInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.infomation.BarChartItemView;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.ErrorLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.inject.Inject;

import androidx.viewbinding.ViewBindings;

/**
 * Listens for clicks on both info icons and for the charts' range buttons.
 */
public class PageIndexView implements View.OnClickListener, BarChartItemView.OnBarChartClickListener {
	private String TAG = PageIndexView.class.getSimpleName();
	private Activity mActivity;
	private DisplayMetrics dm;
	private LinearLayout IndexRootView;
	private LinearLayout mChartLayout;
	private TextView mChart_TitleText;
	private TextView ChartLastUpdateTimeText;
	private ImageView Chart_info_icon;
	private LinearLayout MovingAverage_ChartLayout;
	private TextView MovingAverage_Chart_TitleText;
	private TextView MovingAverage_ChartLastUpdateTimeText;
	private ImageView MovingAverage_Chart_info_icon;
	private HLApplication mApplication;
	private View mRootView;
	/**
	 * Hourly charts keyed by the BasementInfo key; null until the first setChartLayout, and the
	 * table that range reloads look charts up in.
	 */
	private HashMap<String, BarChartItemView> mBarChartTable;
	private HashMap<String, BarChartItemView> MovingAverage_mBarChartTable;
	private ScrollView mContentScrollView;
	/**
	 * After setPageIndexView both lists hold padded series, oldest first.
	 */
	private List<HistoryData> mHistoryDataList;//每小時數值
	private List<HistoryData> mMovingAverageDataList;//每小時移動平均值
	/**
	 * Html text shown by the info icons; while a string is empty, clicking its icon opens no
	 * dialog.
	 */
	private String HourlyInfo = "";
	private String MovingAverageInfo = "";

	@Inject
	WebServiceHelper mWebService;

	/**
	 * Label resource IDs for the range picker; position i lines up with timeHisCode[i] and with
	 * the slot count checkHistoryData picks for value i.
	 */
	private ArrayList<Integer> mList = new ArrayList<>();
	private MainSiteInfo mMainSiteInfo;
	/**
	 * Range codes passed to getHistory, indexed by the picker position.
	 */
	private String[] timeHisCode = new String[]{"-1", "-7", "-30"};
	private TownLocation townLocation;

	/**
	 * Views are looked up at once, so rootView must already contain every ID initLayout reads;
	 * mWebService is not set here but by the members injector.
	 */
	public PageIndexView(Activity activity, View rootView) {
		super();
		this.mActivity = activity;
		mApplication = (HLApplication) mActivity.getApplication();
		mRootView = rootView;
		this.dm = new DisplayMetrics();
		this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		initLayout();
	}

	private void initLayout() {
		IndexRootView = mRootView.findViewById(R.id.IndexRootView);
		mChartLayout = mRootView.findViewById(R.id.ChartLayout);
		mChart_TitleText = mRootView.findViewById(R.id.Chart_TitleText);
		ChartLastUpdateTimeText = mRootView.findViewById(R.id.ChartLastUpdateTimeText);
		Chart_info_icon = mRootView.findViewById(R.id.Chart_info_icon);
		// The info icons stay hidden until setPageIndexView receives an AirQualityGroup.
		Chart_info_icon.setVisibility(View.GONE);
		Chart_info_icon.setOnClickListener(this);

		MovingAverage_ChartLayout = mRootView.findViewById(R.id.MovingAverage_ChartLayout);
		MovingAverage_Chart_TitleText = mRootView.findViewById(R.id.MovingAverage_Chart_TitleText);
		MovingAverage_ChartLastUpdateTimeText = mRootView.findViewById(R.id.MovingAverage_ChartLastUpdateTimeText);
		MovingAverage_Chart_info_icon = mRootView.findViewById(R.id.MovingAverage_Chart_info_icon);
		MovingAverage_Chart_info_icon.setVisibility(View.GONE);
		MovingAverage_Chart_info_icon.setOnClickListener(this);

		// The order here fixes the picker rows and thus the which value: 0 is past 24 hours, 1
		// past 7 days, 2 past 30 days.
		mList.add(R.string.psiDetail_Past24HourText);
		mList.add(R.string.psiDetail_Past7DaysText);
		mList.add(R.string.psiDetail_Past30DaysText);
	}

	private void setAqiForecastLayout(List<AqiForecastDetail> aqiForecastList) {
		LinearLayout llAqiForecast = mRootView.findViewById(R.id.ll_aqi_forecast);
		llAqiForecast.removeAllViews();
		// Each shown forecast entry becomes one inflated row, with its values added as coloured
		// chips from createTvAqiForecast.
		for (int i = 0; i < aqiForecastList.size(); i++) {
			if (i > 2) { //只顯示前三筆預報結果
				continue;
			}
			AqiForecastDetail elem = aqiForecastList.get(i);
			View view = LayoutInflater.from(mActivity).inflate(R.layout.view_aqi_forecast, llAqiForecast, false);
			// missingId tracks which lookup is pending, so the thrown exception names the first
			// required child that was absent.
			int missingId = R.id.ll_forecast_values;
			LinearLayout llForecastValues = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_forecast_values);
			if (llForecastValues != null) {
				missingId = R.id.tv_forecast_date;
				TextView tvAqiDate = (TextView) ViewBindings.findChildViewById(view, R.id.tv_forecast_date);
				if (tvAqiDate != null) {
					tvAqiDate.setText(elem.getForecastDate(mActivity));
					for (int j = 0; j < elem.dataList.size(); j++) {
						ForecastData elemD = elem.dataList.get(j);
						llForecastValues.addView(createTvAqiForecast(elemD));
					}
					llAqiForecast.addView((ConstraintLayout) view);
					continue;
				}
			}
			// Reached only when one of the two lookups returned null.
			String resourceName = view.getResources().getResourceName(missingId);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
	}

	private TextView createTvAqiForecast(ForecastData elemD) {
		TextView tv = new TextView(mRootView.getContext());
		tv.setTextSize(14);
		// The chip text is the HTML label followed by the value, so the label may carry markup.
		tv.setText(Html.fromHtml(elemD.getHTMLFormText() + " " + elemD.Value), TextView.BufferType.EDITABLE);
		// Both colours go through Color.parseColor, which throws IllegalArgumentException for an
		// unrecognised colour string.
		tv.setTextColor(Color.parseColor(elemD.TextColor));
		tv.setVisibility(View.VISIBLE);
		tv.setBackgroundResource(R.drawable.aqi_status_background);
		// The cast needs aqi_status_background to inflate as a GradientDrawable; recolouring it
		// gives each chip its own fill.
		GradientDrawable drawable = (GradientDrawable) tv.getBackground();
		drawable.setColor(Color.parseColor(elemD.getBgColor()));
		LinearLayout.LayoutParams parama = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		// These margins are in pixels, not dp.
		parama.setMargins(4, 0, 4, 0);
		tv.setLayoutParams(parama);
		return tv;
	}

	private void setChartLayout(AirQualityGroup airQualityGroup) {
		List<BasementInfo> BasementInfoList = airQualityGroup.getBasementInfoList();
		int i;
		// Removes the previous charts' views before rebuilding; only keys that appear again in the
		// new BasementInfoList are removed.
		if (mBarChartTable != null) {
			for (i = 0; i < BasementInfoList.size(); i++) {
				BasementInfo mBasementInfo = BasementInfoList.get(i);
				if (mBarChartTable.containsKey(mBasementInfo.getKey())) {
					BarChartItemView mAirQualityBarChartItemView = mBarChartTable.get(mBasementInfo.getKey());
					mChartLayout.removeView(mAirQualityBarChartItemView.getRootView());
				}
			}
		}
		if (MovingAverage_mBarChartTable != null) {
			for (i = 0; i < BasementInfoList.size(); i++) {
				BasementInfo mBasementInfo = BasementInfoList.get(i);
				if (MovingAverage_mBarChartTable.containsKey(mBasementInfo.getKey())) {
					BarChartItemView mAirQualityBarChartItemView = MovingAverage_mBarChartTable.get(mBasementInfo.getKey());
					MovingAverage_ChartLayout.removeView(mAirQualityBarChartItemView.getRootView());
				}
			}
		}
		// Both tables are replaced, so any earlier views left in the layouts are no longer
		// tracked.
		mBarChartTable = new HashMap();

		Set<String> keyset = airQualityGroup.getHourly().getKeys();
		// Charts follow BasementInfoList order. AQI is skipped, and a pollutant gets a chart only
		// if the hourly keys hold a case-insensitive match; the break keeps it to one chart per
		// BasementInfo.
		for (int j = 0; j < BasementInfoList.size(); j++) {
			BasementInfo mBasementInfo = BasementInfoList.get(j);
			if (mBasementInfo.getKey().equalsIgnoreCase("AQI")) {
				continue;
			}
			for (String key : keyset) {
				if (key.equalsIgnoreCase(mBasementInfo.getKey())) {
					BarChartItemView mAirQualityBarChartItemView = new BarChartItemView(mActivity, mBasementInfo, mContentScrollView);
					mAirQualityBarChartItemView.initFormatter(mBasementInfo.getKey());
					// Mode 1 matches the 72 slots the lists were padded to in setPageIndexView.
					mAirQualityBarChartItemView.setChartValue(mBasementInfo.getKey(), mHistoryDataList, 1);
					mAirQualityBarChartItemView.setOnBarChartClickListener(this);
					mChartLayout.addView(mAirQualityBarChartItemView.getRootView());
					mBarChartTable.put(mBasementInfo.getKey(), mAirQualityBarChartItemView);
					break;
				}
			}
		}
		MovingAverage_mBarChartTable = new HashMap();
		Set<String> keyset_MA = airQualityGroup.getMovingAverage().getKeys();
		for (i = 0; i < BasementInfoList.size(); i++) {
			BasementInfo mBasementInfo = BasementInfoList.get(i);
			if (mBasementInfo.getKey().equalsIgnoreCase("AQI")) {
				continue;
			}
			for (String key : keyset_MA) {
				if (key.equalsIgnoreCase(mBasementInfo.getKey())) {
					BarChartItemView mAirQualityBarChartItemView = new BarChartItemView(mActivity, mBasementInfo, mContentScrollView);
					mAirQualityBarChartItemView.initFormatter(mBasementInfo.getKey());
					mAirQualityBarChartItemView.setChartValue(mBasementInfo.getKey(), mMovingAverageDataList, 1);
					mAirQualityBarChartItemView.setOnBarChartClickListener(this);
					MovingAverage_ChartLayout.addView(mAirQualityBarChartItemView.getRootView());
					MovingAverage_mBarChartTable.put(mBasementInfo.getKey(), mAirQualityBarChartItemView);
					break;
				}
			}
		}

	}

	@Override
	public void OnTimeButtonClick(String serviceType, View clickview) {
		// Opens the range picker for this chart.
		setHistoryData(serviceType);
	}

	/**
	 * Builds a fixed-length hourly series ending at the current hour, or at the newest record if
	 * that is later, and puts each record in its matching slot. Unmatched slots get a HistoryData
	 * built from the slot time alone. A value of 0, 1 or 2 gives 24, 72 or 720 slots; any other
	 * value gives an empty list. The input must be oldest first with times on exact hours, because
	 * each slot is compared only with the latest unused record.
	 */
	public List<HistoryData> checkHistoryData(List<HistoryData> list, int value) {
		List<HistoryData> result = new ArrayList();
		int listDataObject = 0;
		DateFormat sdfTo = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdfTo.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		Calendar mCalendar = Calendar.getInstance();
		switch (value) {
			case 0:
				listDataObject = 24;
				break;
			case 1:
				listDataObject = 72;
				break;
			case 2:
				listDataObject = 720;
				break;
		}
		try {
			// An empty list gives an empty result.
			int index = list.size() - 1;
			if (index < 0) {
				return result;
			}
			HistoryData mHistoryData = list.get(index);
			// Dates are parsed and formatted in GMT+08:00, while the hour truncation and
			// arithmetic below use the device's default zone through the Date setters.
			Date mListDate = sdfTo.parse(mHistoryData.getDataCreationDate());
			Date legend = mCalendar.getTime();
			legend.setMinutes(0);
			legend.setSeconds(0);

			long start = legend.getTime() / 1000;
			long historyData = mListDate.getTime() / 1000;
			for (int i = 0; i < listDataObject; i++) {

				Date labelDate = null;
				// Example with 24 slots: it is 15:20 and the newest record is at 14:00. start is
				// 15:00, later than 14:00, so slots run from 15:00 back to 16:00 the day before.
				// 15:00 gets a placeholder, 14:00 takes the newest record, and index moves to the
				// next older record.
				if (start > historyData) {
					labelDate = mCalendar.getTime();
				} else {
					labelDate = sdfTo.parse(mHistoryData.getDataCreationDate());
				}
				// A fresh Date is taken on each pass, so subtracting i hours always counts back
				// from the same base hour.
				labelDate.setMinutes(0);
				labelDate.setSeconds(0);
				labelDate.setHours(labelDate.getHours() - i);
				if (index != -1) {
					HistoryData history = list.get(index);
					Date historyDate = sdfTo.parse(history.getDataCreationDate());
					// The comparison is in whole seconds. A record that never matches keeps index
					// on it, so neither it nor any older record is placed.
					if (labelDate.getTime() / 1000 == historyDate.getTime() / 1000) {
						result.add(history);
						index--;
					} else {
						result.add(new HistoryData(sdfTo.format(labelDate)));
					}
				} else {
					result.add(new HistoryData(sdfTo.format(labelDate)));
				}
			}
			// Slots are built newest first and reversed here so the result runs oldest to newest.
			// A ParseException skips the reversal and returns what was built so far.
			Collections.reverse(result);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Null until setChartLayout has run once.
	 */
	public HashMap<String, BarChartItemView> getBarChartTable() {
		return mBarChartTable;
	}

	public List<String> getStringArray(List<Integer> list) {
		List<String> result = new ArrayList();
		for (Integer element : list) {
			result.add(this.mActivity.getString(element.intValue()));
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		if (view == this.Chart_info_icon) {
			if (!this.HourlyInfo.equalsIgnoreCase("")) {
				this.mApplication.showAlertDialog(this.mActivity, Html.fromHtml(this.HourlyInfo));
			}
		} else if (view == this.MovingAverage_Chart_info_icon && !this.MovingAverageInfo.equalsIgnoreCase("")) {
			this.mApplication.showAlertDialog(this.mActivity, Html.fromHtml(this.MovingAverageInfo));
		}
	}

	@Deprecated
	public void reloadChartView(final String serviceType, final int which) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HistoryDataList updateList = null;
				try {
					updateList = mWebService.getHistory(townLocation, serviceType, PageIndexView.this.timeHisCode[which], mApplication.isNotChineseLocale());
					if (updateList != null) {
						List<HistoryData> mList = updateList.getHistoryDataList();
						mList = checkHistoryData(mList, which);
						updateList.setHistoryDataList(mList);
					}
				} catch (Exception e) {
					e.printStackTrace();
					updateList = null;
				}
				final HistoryDataList fetchedList = updateList;
				// If the fetch failed, fetchedList is null. Any resulting exception is caught
				// below.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Only the hourly table is searched, so a serviceType found only among
							// the moving-average charts gives null and the exception is caught.
							BarChartItemView mAirQualityBarChartItemView = mBarChartTable.get(serviceType);
							mAirQualityBarChartItemView.setChartValue(serviceType, fetchedList.getHistoryDataList(), which);
							mAirQualityBarChartItemView.getRootView().invalidate();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * which in the item listener is the row position, the same index used for mList and
	 * timeHisCode.
	 */
	public void setHistoryData(final String serviceType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity);
		builder.setTitle(this.mActivity.getString(R.string.fragment_index_history_select_TitleText));
		ArrayAdapter<String> adapter = new ArrayAdapter(this.mActivity, android.R.layout.select_dialog_singlechoice, getStringArray(this.mList));
		builder.setNegativeButton(this.mActivity.getString(R.string.CancelText), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					BarChartItemView mAirQualityBarChartItemView = mBarChartTable.get(serviceType);
					// Halts any ongoing fling of the chart before its data is replaced.
					mAirQualityBarChartItemView.stopDeceleration();
					mAirQualityBarChartItemView.setHistoryText(mActivity.getString(mList.get(which).intValue()));
					PageIndexView.this.reloadChartView(serviceType, which);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.show();
	}

	public void setLayoutValue(int ScrollViewHeight) {
		try {
			// Keeps the page at least as tall as the height passed in.
			IndexRootView.setMinimumHeight(ScrollViewHeight);
		} catch (Exception e) {
			ErrorLogger.log(e, new StringBuilder("setLayoutValue : "), TAG);
		}
	}

	/**
	 * With a null group, the info icons are hidden but the previously stored history lists are
	 * reused. A null site info returns before anything else is updated.
	 */
	public void setPageIndexView(MainSiteInfo mMainSiteInfo, AirQualityGroup airQualityGroup) {
		this.mMainSiteInfo = mMainSiteInfo;
		if (airQualityGroup == null) {
			Chart_info_icon.setVisibility(View.GONE);
			MovingAverage_Chart_info_icon.setVisibility(View.GONE);
		}

		if (mMainSiteInfo == null) {
			Log.e(TAG, "setPageIndexView = null, becase of mMainSiteInfo is null");
			return;
		}

		setAqiForecastLayout(mMainSiteInfo.AqiForecast);

		if (airQualityGroup != null) {
			mHistoryDataList = airQualityGroup.getHourly().getHistoryDataList();
			mMovingAverageDataList = airQualityGroup.getMovingAverage().getHistoryDataList();
		}

		// The last-update text comes from the final element, the newest when lists run oldest
		// first. It is read before padding, which can end a list with a placeholder slot.
		if (mHistoryDataList.size() > 0) {
			ChartLastUpdateTimeText.setText(this.mActivity.getString(R.string.fragment_ChartLastUpdateText) + this.mHistoryDataList.get(this.mHistoryDataList.size() - 1).getDataCreationDate());
			ChartLastUpdateTimeText.setVisibility(View.VISIBLE);
			MovingAverage_ChartLastUpdateTimeText.setText(this.mActivity.getString(R.string.fragment_ChartLastUpdateText) + this.mMovingAverageDataList.get(this.mMovingAverageDataList.size() - 1).getDataCreationDate());
			MovingAverage_ChartLastUpdateTimeText.setVisibility(View.VISIBLE);
		} else {
			ChartLastUpdateTimeText.setText("");
			ChartLastUpdateTimeText.setVisibility(View.GONE);

			MovingAverage_ChartLastUpdateTimeText.setText("");
			MovingAverage_ChartLastUpdateTimeText.setVisibility(View.GONE);
		}

		// Both lists become 72-slot padded series; an empty list stays empty.
		this.mHistoryDataList = checkHistoryData(this.mHistoryDataList, 1);
		this.mMovingAverageDataList = checkHistoryData(this.mMovingAverageDataList, 1);
		if (this.mHistoryDataList == null) {
			Log.e(TAG, "setHenderLayer:chartLayout = null, becase of mHistoryDataList is null");
			return;
		}

		//有歷史數值
		if (airQualityGroup != null) {
			this.mChart_TitleText.setText(airQualityGroup.getHourly().getTitle());
			this.MovingAverage_Chart_TitleText.setText(airQualityGroup.getMovingAverage().getTitle());

			// Storing the info text enables that icon's dialog in onClick.
			this.HourlyInfo = airQualityGroup.getHourly().getInfo();
			this.Chart_info_icon.setVisibility(View.VISIBLE);

			this.MovingAverageInfo = airQualityGroup.getMovingAverage().getInfo();
			this.MovingAverage_Chart_info_icon.setVisibility(View.VISIBLE);

			// Failures while building charts are only logged, leaving any views already added.
			try {
				setChartLayout(airQualityGroup);
			} catch (Exception e) {
				Log.i(TAG, "setPageIndexView: chartLayout" + e.getMessage());
			}

			return;
		}
	}

	/**
	 * Call before setPageIndexView builds charts, because each BarChartItemView receives this
	 * scroll view when it is created.
	 */
	public void setParantView(ScrollView mContentScrollView) {
		this.mContentScrollView = mContentScrollView;
	}

}
