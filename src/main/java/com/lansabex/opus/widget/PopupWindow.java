/*
 * Provides a popup window that reads an overlapAnchor flag from its style attributes, false when
 * unset. Before Lollipop, every dropdown show and anchored update emulates that flag by moving the
 * popup up by the anchor's height; on later versions the offset passes through unchanged.
 */
package com.lansabex.opus.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lansabex.opus.R;

public class PopupWindow extends android.widget.PopupWindow {
    private final boolean mOverlapAnchor;

    public PopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PopupWindow, defStyleAttr, 0);
        mOverlapAnchor = a.getBoolean(R.styleable.PopupWindow_overlapAnchor, false);
        a.recycle();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // For example, with a 48 px anchor, yoff 10 and the flag set, pre-Lollipop the popup is
        // shown with yoff -38.
        super.showAsDropDown(anchor, xoff, (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && mOverlapAnchor) ? yoff-anchor.getHeight() : yoff);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && mOverlapAnchor) ? yoff-anchor.getHeight() : yoff, gravity);
    }

    @Override
    public void update(View anchor, int xoff, int yoff, int width, int height) {
        super.update(anchor, xoff, (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && mOverlapAnchor) ? yoff-anchor.getHeight() : yoff, width, height);
    }
}
