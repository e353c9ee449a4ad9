package com.lansabex.opus.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A compound button that keeps its button drawable at hand for subclasses and takes its look
 * from a style resource.
 */
public abstract class CompoundButton extends android.widget.CompoundButton {
    protected Drawable mButtonDrawable;

    public CompoundButton(Context context) {
        super(context);
    }

    public CompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void applyStyle(int resId);

    @Override
    public void setButtonDrawable(Drawable drawable) {
        mButtonDrawable = drawable;
        super.setButtonDrawable(drawable);
    }
}
