/*
 * Provides an image button whose touch feedback, styling and click handling are delegated to a
 * RippleManager that is created on first use. Every constructor reaches init, which passes the
 * attributes to the manager's onCreate; applyStyle(int) repeats that with only a style resource.
 * Touch events go to both the platform handler and the manager. A click listener set from outside
 * is stored in the manager, and the manager itself becomes the view's listener.
 */
package com.lansabex.opus.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lansabex.opus.drawable.RippleDrawable;

public class ImageButton extends android.widget.ImageButton {
    private RippleManager mRippleManager;

    public ImageButton(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public ImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        getRippleManager().onCreate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        applyStyle(context, attrs, defStyleAttr, defStyleRes);
    }

    public void applyStyle(int resId) {
        applyStyle(getContext(), null, 0, resId);
    }

    /**
     * The manager is built lazily because the constructors reach it through init. The null check
     * is repeated inside a lock on the RippleManager class, so every button shares that single
     * lock.
     */
    protected RippleManager getRippleManager() {
        if (mRippleManager == null) {
            synchronized (RippleManager.class) {
                if (mRippleManager == null) {
                    mRippleManager = new RippleManager();
                }
            }
        }
        return mRippleManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // Both handlers always run: super runs first, and its result is held while the manager
        // runs. The event counts as consumed if either of them took it.
        return getRippleManager().onTouchEvent(event) || result;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        Drawable shape = getBackground();
        // A plain drawable set over an existing RippleDrawable becomes that ripple's inner
        // background. A new RippleDrawable, or a current background that is not a ripple, is
        // replaced outright.
        if (shape instanceof RippleDrawable && !(background instanceof RippleDrawable)) {
            ((RippleDrawable) shape).setBackgroundDrawable(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        RippleManager manager = getRippleManager();
        // This check ends the recursion. An outside listener is stored in the manager, and the
        // call then repeats with the manager, which takes this branch and is registered with the
        // platform.
        if (listener == manager) {
            super.setOnClickListener(listener);
        } else {
            manager.setOnClickListener(listener);
            setOnClickListener(manager);
        }
    }
}
