/*
 * Converts dp sizes to whole pixels for this package's widgets.
 */
package com.example.eastsound.widget;

import android.content.Context;

/**
 * 尺寸换算
 */
public class SizeUtil {

    // dp转px，四舍五入
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // E.g. 10dp at density 1.75 gives 18.
        return (int) (dpValue * scale + 0.5f);
    }
}
