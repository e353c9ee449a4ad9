/*
 * Adds nothing to the platform list view; both constructors pass their arguments straight through.
 */
package com.lansabex.opus.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ListView extends android.widget.ListView {
    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
