/*
 * Stand-in for MPAndroidChart 2.x (not served to this build): only the members the app calls; the value
 * settings are kept and not drawn.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/** The x values (one axis each) and the data sets of a radar chart. */
public class RadarData {
    private final List<String> xVals;
    private final List<IRadarDataSet> dataSets;
    private float valueTextSize;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;

    public RadarData(List<String> xVals, List<IRadarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<IRadarDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }
}
