// Stand-in for MPAndroidChart 2.2 (com.github.PhilJay:MPAndroidChart), which Maven Central does not serve:
// the x labels and the bar series of a bar chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<String> mXVals;
    private final List<BarDataSet> mDataSets;
    private float mYMax;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = dataSets == null ? new ArrayList<BarDataSet>() : dataSets;
        notifyDataChanged();
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<BarDataSet> getDataSets() {
        return mDataSets;
    }

    public float getYMax() {
        return mYMax;
    }

    /** Recomputes the maximum after the entries changed. */
    public void notifyDataChanged() {
        mYMax = 0f;
        for (BarDataSet set : mDataSets) {
            mYMax = Math.max(mYMax, set.getYMax());
        }
    }
}
