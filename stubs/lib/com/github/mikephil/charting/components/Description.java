// Stand-in for MPAndroidChart 3.1 (not served by any registry): the chart's description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
