// Stand-in for MPAndroidChart 2.2 (com.github.PhilJay:MPAndroidChart), which Maven Central does not serve:
// turns a y value into the label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
