/*
 * Stand-in for MPAndroidChart 2.x (not served to this build): only the members the app calls.
 */
package com.github.mikephil.charting.highlight;

/** The tapped x index of a data set. */
public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }
}
