/*
 * Stand-in for MPAndroidChart 2.x (not served to this build): only the members the app calls; this chart
 * draws no legend.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
