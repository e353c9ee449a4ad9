/*
 * Stand-in for MPAndroidChart 2.x (not served to this build): only the members the app calls.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
