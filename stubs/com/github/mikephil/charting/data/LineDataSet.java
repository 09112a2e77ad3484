// Stand-in for MPAndroidChart 2.2 (com.github.PhilJay:MPAndroidChart), which Maven Central does not serve:
// the points of one line with its line colour, circle colours and value text settings.
package com.github.mikephil.charting.data;

import android.content.res.Resources;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> mYVals;
    private List<Integer> mColors = new ArrayList<>();
    private List<Integer> mCircleColors = new ArrayList<>();
    private final List<Integer> mValueColors = new ArrayList<>();
    private float mValueTextSize = dp(17f);
    private boolean mDrawValues = true;

    /** The label names the set in the legend, which the stand-in never draws. */
    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<Entry>() : yVals;
        mColors.add(Color.rgb(140, 234, 255));
        mCircleColors.add(Color.rgb(140, 234, 255));
        mValueColors.add(Color.BLACK);
    }

    private static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public int getColor() {
        return mColors.get(0);
    }

    /** One colour per point, reused from the start when there are fewer colours than points. */
    public void setCircleColors(List<Integer> colors) {
        mCircleColors = colors;
    }

    public int getCircleColor(int index) {
        return mCircleColors.get(index % mCircleColors.size());
    }

    public float getCircleRadius() {
        return dp(4f);
    }

    public float getLineWidth() {
        return dp(2.5f);
    }

    /** Size in dp, kept between 6 and 24 as the library does. */
    public void setValueTextSize(float size) {
        mValueTextSize = dp(Math.max(6f, Math.min(24f, size)));
    }

    public void setValueTextColor(int color) {
        mValueColors.clear();
        mValueColors.add(color);
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public int getValueTextColor() {
        return mValueColors.get(0);
    }

    /** In pixels. */
    public float getValueTextSize() {
        return mValueTextSize;
    }
}
