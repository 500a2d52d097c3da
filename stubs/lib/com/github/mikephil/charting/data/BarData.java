// Stand-in for MPAndroidChart 3.1 (not served by any registry): the bar sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {
    private final List<IBarDataSet> mDataSets;
    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        mDataSets = dataSets;
    }

    public List<IBarDataSet> getDataSets() {
        return mDataSets;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Places the bars of the same index side by side: group i starts at fromX + i * group width,
     * and each bar's x becomes the centre of its slot, as MPAndroidChart does.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int maxCount = 0;
        for (IBarDataSet set : mDataSets) {
            maxCount = Math.max(maxCount, set.getValues().size());
        }
        for (int i = 0; i < maxCount; i++) {
            fromX += groupSpace / 2f;
            for (IBarDataSet set : mDataSets) {
                fromX += barSpace / 2f;
                if (i < set.getValues().size()) {
                    set.getValues().get(i).setX(fromX + mBarWidth / 2f);
                }
                fromX += mBarWidth + barSpace / 2f;
            }
            fromX += groupSpace / 2f;
        }
    }
}
