/*
 * Stand-in for MPAndroidChart 2.x (not served to this build): only the members the app calls and the chart draws with.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Text settings shared by the axes and the legend. */
public class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
