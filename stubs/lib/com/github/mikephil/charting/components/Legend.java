// Stand-in for MPAndroidChart 3.1 (not served by any registry): the chart's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
