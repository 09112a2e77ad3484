// Stand-in for MPAndroidChart 2.2 (com.github.PhilJay:MPAndroidChart), which Maven Central does not serve:
// the bars of one series with their colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> mYVals;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private float mBarSpace = 0.15f;
    private boolean mDrawValues = true;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<BarEntry>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<BarEntry> getYVals() {
        return mYVals;
    }

    /** One colour per bar, reused from the start when there are fewer colours than bars. */
    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public float getYMax() {
        float max = 0f;
        for (BarEntry entry : mYVals) {
            max = Math.max(max, entry.getVal());
        }
        return max;
    }
}
