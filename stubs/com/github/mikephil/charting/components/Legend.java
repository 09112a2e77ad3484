// Stand-in for MPAndroidChart 2.2 (com.github.PhilJay:MPAndroidChart), which Maven Central does not serve:
// the legend, which the stand-in never draws.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
