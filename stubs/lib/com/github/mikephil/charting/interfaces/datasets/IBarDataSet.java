// Stand-in for MPAndroidChart 3.1 (not served by any registry): what the chart reads from a bar set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getValues();

    int getColor();

    int getValueTextColor();

    float getValueTextSize();

    String getFormattedValue(float value);
}
