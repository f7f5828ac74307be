// Replacement for MPAndroidChart (not served by any registry): a vertical axis, left or right of the plot.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean startAtZero;

    /** Makes the axis reach down (or up) to zero whatever the data. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }
}
