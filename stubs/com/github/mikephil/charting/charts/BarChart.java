// Stand-in for MPAndroidChart 2.2 (com.github.PhilJay:MPAndroidChart), which Maven Central does not serve:
// a bar chart that draws the bars of its data, coloured per bar, under the left axis' maximum, with
// the x labels below and the formatted axis maximum at the top left.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    /**
     * Draws only the bars, every (spaceBetweenLabels + 1)-th x label and one left-axis label for
     * the maximum, whereas MPAndroidChart also draws grid lines, several y-axis labels, values on
     * the bars, the legend and the description.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getXValCount() == 0) {
            return;
        }
        float labelHeight = mXAxis.isEnabled() ? px(mXAxis.getTextSize()) * 1.5f : 0;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top - labelHeight;
        // The scale always starts at zero and ends at the custom axis maximum or the data's
        // largest value, with no extra space on top as MPAndroidChart adds; values above that
        // maximum are cut off at the top.
        float max = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        if (width <= 0 || height <= 0 || max <= 0) {
            return;
        }
        int count = mData.getXValCount();
        float groupWidth = width / count;
        for (BarDataSet set : mData.getDataSets()) {
            float barWidth = groupWidth * (1f - set.getBarSpace());
            for (BarEntry entry : set.getYVals()) {
                float x = left + entry.getXIndex() * groupWidth + (groupWidth - barWidth) / 2;
                float barTop = top + height - Math.min(entry.getVal(), max) / max * height;
                barPaint.setColor(set.getColor(entry.getXIndex()));
                canvas.drawRect(x, barTop, x + barWidth, top + height, barPaint);
            }
        }
        if (mXAxis.isEnabled()) {
            textPaint.setColor(mXAxis.getTextColor());
            textPaint.setTextSize(px(mXAxis.getTextSize()));
            textPaint.setTextAlign(Paint.Align.CENTER);
            int step = mXAxis.getSpaceBetweenLabels() + 1;
            for (int i = 0; i < count; i += step) {
                canvas.drawText(mData.getXVals().get(i), left + (i + 0.5f) * groupWidth,
                        top + height + labelHeight * 0.8f, textPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.getValueFormatter() != null) {
            textPaint.setColor(mAxisLeft.getTextColor());
            textPaint.setTextSize(px(mAxisLeft.getTextSize()));
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(max, mAxisLeft), left,
                    top + textPaint.getTextSize(), textPaint);
        }
    }
}
