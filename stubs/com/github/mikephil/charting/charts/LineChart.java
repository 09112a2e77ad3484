// Stand-in for MPAndroidChart 2.2 (com.github.PhilJay:MPAndroidChart), which Maven Central does not serve:
// a line chart that draws each data set as a line from 0 up to the data's maximum, a circle on every
// point in that point's circle colour with its value above it, and the x labels below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws the lines, circles, values and every x label below the chart, scaled from 0 up to the
 * data's largest value. MPAndroidChart also draws y axes, grid, legend and description, and it
 * follows the x axis position, the label spacing and a fixed axis maximum; this stub does none of
 * these.
 */
public class LineChart extends BarLineChartBase<LineData> {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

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
        float max = mData.getYMax();
        if (width <= 0 || height <= 0) {
            return;
        }
        int count = mData.getXValCount();
        float step = count > 1 ? width / (count - 1) : 0;
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = left + e.getXIndex() * step;
                float y = top + height - (max > 0 ? e.getVal() / max * height : 0);
                if (i > 0) {
                    Entry p = entries.get(i - 1);
                    linePaint.setColor(set.getColor());
                    linePaint.setStrokeWidth(set.getLineWidth());
                    canvas.drawLine(left + p.getXIndex() * step, top + height - (max > 0 ? p.getVal() / max * height : 0), x, y, linePaint);
                }
                linePaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, set.getCircleRadius(), linePaint);
                if (set.isDrawValuesEnabled()) {
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextSize(set.getValueTextSize());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(e.getVal()), x, y - set.getCircleRadius() * 2, textPaint);
                }
            }
        }
        if (mXAxis.isEnabled()) {
            textPaint.setColor(mXAxis.getTextColor());
            textPaint.setTextSize(px(mXAxis.getTextSize()));
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                canvas.drawText(mData.getXVals().get(i), left + i * step, top + height + labelHeight * 0.8f, textPaint);
            }
        }
    }
}
