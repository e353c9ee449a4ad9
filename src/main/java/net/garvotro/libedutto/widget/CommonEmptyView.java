package net.garvotro.libedutto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Shown in place of a list that has nothing to show; its layout gives it the text.
 */
public class CommonEmptyView extends LinearLayout {

    public CommonEmptyView(Context context) {
        super(context);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
