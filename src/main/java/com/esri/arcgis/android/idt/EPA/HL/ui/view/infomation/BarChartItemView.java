/*
 * Builds one bar-chart card for a single BasementInfo item, showing its name, type, current value
 * and unit above a chart of past readings. The constructor inflates the layout, binds the fields
 * and configures the chart. setChartValue then turns a HistoryData list into bars coloured by the
 * matching Level range and hands the result to setValue on the UI thread. setValue scales the left
 * axis, animates the bars, and three seconds later refreshes the chart and scrolls to its end.
 * Clicks on the history button are forwarded to an OnBarChartClickListener along with the item's
 * key.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view.infomation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.object.BasementInfo;
import com.esri.arcgis.android.idt.EPA.HL.object.DataUtility;
import com.esri.arcgis.android.idt.EPA.HL.object.HistoryData;
import com.esri.arcgis.android.idt.EPA.HL.object.Level;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.MultipleColorBarChart.InnerBarChart;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChartItemView implements View.OnClickListener {

  private static final String TAG = "BarChartItemView";

  private Activity mActivity;

  private HLApplication mApplication;

  private AnalyticsManager analyticsManager;

  private View RootView;

  private ViewParent mParentView;

  private OnBarChartClickListener mOnBarChartClickListener;

  private LinearLayout mChart_HistoryBtn;

  private InnerBarChart mBarChart;

  private TextView mChart_Unit;

  private TextView mChart_Value;

  private TextView mHistoryText;

  private TextView mStatus;

  private TextView mTitle;

  private BasementInfo selfData;

  private List<HistoryData> mHistoryDataList;

  /**
   * parentView is only stored here; it is handed to the chart later, when setChartValue is called
   * with a non-zero referenceParentMode.
   */
  public BarChartItemView(Activity activity, BasementInfo basementInfo, ViewParent parentView) {
    mActivity = activity;
    analyticsManager = AnalyticsManager.getInstance();
    mApplication = (HLApplication) mActivity.getApplication();
    RootView = LayoutInflater.from(mActivity).inflate(R.layout.view_bar_chart_item, null);
    mParentView = parentView;

    selfData = basementInfo;
    mTitle = (TextView) RootView.findViewById(R.id.Title);
    mStatus = (TextView) RootView.findViewById(R.id.Status);
    mChart_HistoryBtn = (LinearLayout) RootView.findViewById(R.id.Chart_HistoryBtn);
    mChart_HistoryBtn.setOnClickListener(this);
    mTitle.setOnClickListener(this);
    mHistoryText = (TextView) RootView.findViewById(R.id.HistoryText);
    mChart_Value = (TextView) RootView.findViewById(R.id.Chart_Value);
    mChart_Unit = (TextView) RootView.findViewById(R.id.Chart_Unit);
    mBarChart = (InnerBarChart) RootView.findViewById(R.id.BarChart);
    // Every intercepted touch on the chart sends a horizontal-scroll analytics event carrying this
    // item's key.
    mBarChart.setInterceptTouchEventListener(new InnerBarChart.EventListener() {
      @Override
      public void onInterceptTouch() {
        String code = selfData.getKey();
        analyticsManager.setChartHorizontalScroll(mActivity, code);
      }
    });
    mTitle.setText(Html.fromHtml(DataUtility.GetHtmlFormWord(selfData.getName())));
    mStatus.setText(selfData.getType());
    mHistoryText.setText(mActivity.getString(R.string.psiDetail_Past24HourText));
    mChart_Value.setText(selfData.getValue());
    mChart_Unit.setText(selfData.getUnit());
    initChart();
  }

  // 初始化柱状图设定
  private void initChart() {
    mBarChart.setDescription("");
    mBarChart.setDrawGridBackground(false);
    // 可拖动
    mBarChart.setTouchEnabled(true);
    mBarChart.setDragEnabled(true);
    mBarChart.setPinchZoom(false);

    // y轴右侧设置
    YAxis yRight = mBarChart.getAxisRight();
    yRight.setEnabled(false);
    // 图例
    mBarChart.getLegend().setEnabled(false);
    mBarChart.setScaleEnabled(false);
    mBarChart.setDrawGridBackground(false);

    // 禁用双击缩放
    mBarChart.setDoubleTapToZoomEnabled(false);
    YAxis yAxis = mBarChart.getAxisLeft();
    int textColor = Color.WHITE;
    yAxis.setTextColor(textColor);
    XAxis xAxis = mBarChart.getXAxis();
    // X轴底部刻度消失
    xAxis.setDrawGridLines(false);
    // x轴坐标字体设置
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    // Converts the title's pixel text size back to a density-independent size, less half a pixel.
    // For example, a 48 px title at density 3 gives about 15.8, so x labels get about 11.1 and y
    // labels about 12.7.
    float textSize =
        (mTitle.getTextSize() - 0.5f) / mApplication.getResources().getDisplayMetrics().density;
    xAxis.setTextSize(textSize * 0.7f);
    yAxis.setTextSize(textSize * 0.8f);
    xAxis.setTextColor(textColor);
    xAxis.setAvoidFirstLastClipping(true);
    xAxis.setSpaceBetweenLabels(1);
    // 动画时间
    mBarChart.animateX(0);
  }

  public View getRootView() {
    return RootView;
  }

  /**
   * 设置图的抬头
   * 
   * @param historyText
   */
  public void setHistoryText(String historyText) {
    mHistoryText.setText(historyText);
  }

  /**
   * 設定Formatter
   * 
   * @param code
   */
  public void initFormatter(String code) {
    // Chooses the left-axis label precision from the code, ignoring case: CO and co_8hr get two
    // decimals, SO2 and NO2 get one, and every other code gets a truncated integer. code must not
    // be null.
    if (code.equalsIgnoreCase("CO")
        || code.equalsIgnoreCase("co_8hr")) {
      mBarChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
          return String.format("%.2f", value);
        }
      });
    } else if (code.equalsIgnoreCase("SO2")
        || code.equalsIgnoreCase("NO2")) {
      mBarChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
          return String.format("%.1f", value);
        }
      });
    } else {
      // 自定义Y轴显示的值
      mBarChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
          // The value is cast, not rounded, and two spaces are put in front; for example, 3.7
          // becomes "  3".
          return "  " + String.valueOf((int) value);
        }
      });
    }
  }

  @Override
  public void onClick(View v) {
    // Only the history button leads to the callback. The title is registered with this listener
    // too, but its clicks fall through with no effect.
    if (v == mChart_HistoryBtn) {
      if (mOnBarChartClickListener != null) {
        mOnBarChartClickListener.OnTimeButtonClick(selfData.getKey(), v);
      }
    }

  }

  public void setChartValue(String code, List<HistoryData> dataList, int referenceParentMode) {
    new LoadChartValueThread(code, dataList, referenceParentMode).start();
  }

  public class LoadChartValueThread extends Thread {

    /**
     * All the work is done here in the constructor, on the thread that calls setChartValue. run
     * only calls Thread.run, so starting the thread does nothing further.
     */
    public LoadChartValueThread(final String code, List<HistoryData> dataList, int referenceParentMode) {
      // Any non-zero mode lets the chart stop its parent from intercepting touches while the chart
      // is being dragged.
      if (referenceParentMode != 0) {
        mBarChart.setViewParent(mParentView);
      }
      // Levels for this code come from the application's shared level table; a null result leaves
      // every bar white.
      List<Level> levelList = mApplication.appLevels.getMapCode(code);

      mHistoryDataList = dataList;
      ArrayList<BarEntry> YValue = new ArrayList<BarEntry>();
      ArrayList<String> xValue = new ArrayList<String>();
      int[] valueColors = new int[mHistoryDataList.size()];

      float maxY = 0;
      for (int i = 0; i < mHistoryDataList.size(); i++) {
        HistoryData historyData = mHistoryDataList.get(i);
        float value = historyData.getValueFloat(code);
        String yValue = historyData.getValue(code);
        int valueColor = Color.WHITE;
        // A bar stays white unless the raw string value exists and a level list was found.
        if (yValue != null && levelList != null) {
          for (Level level : levelList) {
            // Level bounds are inclusive and the first matching level wins. For example, with
            // levels 0–50 and 50–100 in that order, a reading of 50 takes the first level's
            // colour.
            if (value >= level.getMin() && value <= level.getMax()) {
              valueColor = Color.parseColor(level.getBgColor());
              break;
            }
          }
        }
        valueColors[i] = valueColor;
        // Each bar's x index is its position in the list, paired with that record's creation time
        // string as its label.
        YValue.add(new BarEntry(value, i));
        xValue.add(historyData.getCreationDateTime());
        if (value > maxY) {
          maxY = value;
        }
      }

      // An empty or all-zero history would give a zero axis top, so 10 is used instead; setValue
      // then makes the axis top 12.5.
      if (maxY == 0) {
        maxY = 10;
      }

      BarDataSet BarDataSet = new BarDataSet(YValue, "");

      for (int i = 0; i < YValue.size(); i++) {
        BarEntry value = YValue.get(i);
      }
      for (int i = 0; i < YValue.size(); i++) {
        BarEntry value = YValue.get(i);
      }
      ArrayList<Integer> COLORS = new ArrayList<Integer>();

      for (int i = 0; i < valueColors.length; i++) {
        COLORS.add(valueColors[i]);
      }
      // Colours line up with the entries by index, one per bar.
      BarDataSet.setColors(COLORS);
      BarDataSet.setDrawValues(false);

      ArrayList<BarDataSet> dataSets = new ArrayList<>();
      dataSets.add(BarDataSet);
      final BarData BarData = new BarData(xValue, dataSets);

      final float maxValue = maxY;
      // Chart updates are made on the UI thread, so the finished data is posted there.
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          setValue(maxValue, BarData);
        }

      });
    }

    @Override
    public void run() {
      super.run();
    }
  }

  public void setValue(float max, BarData BarData) {
    YAxis left = mBarChart.getAxisLeft();
    // The axis top is 1.25 times the highest bar, so the tallest bar fills 80% of the height; for
    // example, a maximum of 40 gives an axis top of 50.
    left.setAxisMaxValue(max / 0.8f);
    mBarChart.setData(BarData);
    mBarChart.animateX(3000);
    // Waits for the 3000 ms animation before refreshing. The Handler is bound to the calling
    // thread, which is the UI thread when this is reached through runOnUiThread above.
    new Handler().postDelayed(updateViewRunnable, 3000);
  }

  Runnable updateViewRunnable = new Runnable() {
        @Override
        public void run() {
          mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Recomputes the data bounds and redraws, then scrolls so the last x entry comes
              // into view.
              mBarChart.getBarData().notifyDataChanged();
              mBarChart.notifyDataSetChanged();
              mBarChart.moveViewToX(mBarChart.getBarData().getXValCount());
              mBarChart.invalidate();
            }
          });
        }
      };

  public void setOnBarChartClickListener(OnBarChartClickListener listener) {
    mOnBarChartClickListener = listener;
  }

  public interface OnBarChartClickListener {

    public void OnTimeButtonClick(String code, View v);

  }

  /**
   * Turns off fling momentum, so dragging stops as soon as the finger lifts.
   */
  public void stopDeceleration() {
    mBarChart.setDragDecelerationEnabled(false);
  }
}
