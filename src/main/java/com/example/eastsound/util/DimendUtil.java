/*
 * Converts dp to pixels by display density and reads the screen width in pixels.
 */
package com.example.eastsound.util;

import android.content.Context;

public class DimendUtil {

    //dp转px，四舍五入
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds: 3dp at 1.5 is 4.5, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }

    //屏幕宽度(px)
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
