/*
 * Stand-in for MPAndroidChart 2.x (not served to this build): only the members the app calls and the chart draws with.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

/** The labels around a radar chart, one per x value. */
public class XAxis extends ComponentBase {
    private XAxisValueFormatter formatter;

    public void setValueFormatter(XAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public XAxisValueFormatter getValueFormatter() {
        return formatter;
    }
}
