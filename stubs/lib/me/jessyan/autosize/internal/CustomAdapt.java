// Stand-in for AndroidAutoSize (not served by any registry): a screen that gives its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    // 是否以宽为基准
    boolean isBaseOnWidth();

    // 设计图尺寸，单位dp
    float getSizeInDp();
}
