/*
 * Stand-in for MPAndroidChart 2.x (not served to this build): only the members the app calls and the chart draws with.
 */
package com.github.mikephil.charting.components;

/** The value scale of a radar chart: its range and the number of inner web rings. */
public class YAxis extends ComponentBase {
    private int labelCount = 6;
    private float axisMinValue;
    private float axisMaxValue = 100f;
    private boolean startAtZero = true;

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
    }

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
