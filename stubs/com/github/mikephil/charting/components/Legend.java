// Replacement for MPAndroidChart (not served by any registry): the legend under the chart, a colour
// mark and the label of each data set.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
