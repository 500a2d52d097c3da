// Stand-in for MPAndroidChart 3.1 (not served by any registry): a vertical axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
