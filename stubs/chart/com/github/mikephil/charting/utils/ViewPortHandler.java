/*
 * Stand-in for MPAndroidChart 2.x (not served to this build): only the members the app calls.
 */
package com.github.mikephil.charting.utils;

/** The chart's drawing area, handed to formatters. */
public class ViewPortHandler {
}
