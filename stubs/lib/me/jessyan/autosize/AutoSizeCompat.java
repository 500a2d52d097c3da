// Stand-in for AndroidAutoSize (not served by any registry): sets the DisplayMetrics density so
// that the design size in dp fills the screen.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    // 全局设计图宽度，单位dp
    private static final float DESIGN_WIDTH_IN_DP = 375;

    private AutoSizeCompat() {
    }

    /**
     * Adapts by the global design width (375dp across the screen width).
     */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        autoConvertDensity(resources, DESIGN_WIDTH_IN_DP, true);
    }

    /**
     * Sets density so that sizeInDp spans the screen width (isBaseOnWidth) or height. The font
     * scale the user chose is kept. The metrics of the system resources are the untouched origin.
     */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        DisplayMetrics sys = Resources.getSystem().getDisplayMetrics();
        int screenSize = isBaseOnWidth ? dm.widthPixels : dm.heightPixels;
        float density = screenSize / sizeInDp;
        setDensity(dm, density, density * (sys.scaledDensity / sys.density));
    }

    /**
     * Restores the system density, undoing any adaptation.
     */
    public static void cancelAdapt(Resources resources) {
        DisplayMetrics sys = Resources.getSystem().getDisplayMetrics();
        setDensity(resources.getDisplayMetrics(), sys.density, sys.scaledDensity);
    }

    private static void setDensity(DisplayMetrics dm, float density, float scaledDensity) {
        dm.density = density;
        dm.scaledDensity = scaledDensity;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
