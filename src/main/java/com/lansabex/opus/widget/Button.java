/*
 * Adds nothing to the platform button; both constructors pass their arguments straight through.
 */
package com.lansabex.opus.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.widget.Button {
    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
