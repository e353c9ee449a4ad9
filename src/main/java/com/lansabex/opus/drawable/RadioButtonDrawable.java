/*
 * Draws a round radio indicator whose colors follow the enabled and checked states. onStateChange
 * records a change of the checked state and, when animation is allowed, its start time. draw()
 * turns the time since then into progress from 0 to 1. It scales the inner dot by that progress
 * and invalidates itself until the change is done. Builder reads one style attribute for a light
 * or dark palette and fixes the sizes at 20dp, 2dp and 5dp.
 */
package com.lansabex.opus.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.lansabex.opus.R;
import com.lansabex.opus.util.ThemeUtil;

/**
 * A ring with a dot inside while checked. With animation on, the dot grows or shrinks when the
 * checked state changes.
 */
public class RadioButtonDrawable extends Drawable {
    /**
     * Milliseconds the dot takes to grow or shrink fully.
     */
    private static final long ANIM_DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private final int mStrokeSize;
    /**
     * The dot's full radius in pixels when checked and settled.
     */
    private final int mInnerRadius;
    private final ColorStateList mColors;

    private boolean mChecked;
    private boolean mAnimEnable = true;
    private boolean mInEditMode;
    /**
     * 0 means no animation, so draw shows the final state at once. Otherwise it holds the
     * uptimeMillis when the last change began.
     */
    private long mAnimStart;

    private RadioButtonDrawable(int size, int strokeSize, int innerRadius, ColorStateList colors) {
        mSize = size;
        mStrokeSize = strokeSize;
        mInnerRadius = innerRadius;
        mColors = colors;
    }

    /**
     * Takes effect at the next checked-state change; a change already under way continues.
     */
    public void setAnimEnable(boolean enable) {
        mAnimEnable = enable;
    }

    /**
     * The layout editor shows the final state without animation.
     */
    public void setInEditMode(boolean inEditMode) {
        // Like turning animation off: the next change starts with mAnimStart 0.
        mInEditMode = inEditMode;
    }

    @Override
    public boolean isStateful() {
        // Without this, views would not pass their state changes to this drawable.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean checked = false;
        // Checked only when state_checked appears in the state set; its position in the set does
        // not matter.
        for (int s : state) {
            if (s == android.R.attr.state_checked) {
                checked = true;
            }
        }
        if (checked != mChecked) {
            mChecked = checked;
            // Only a change of checked restarts the clock, so toggling enabled alone never
            // animates.
            mAnimStart = (mAnimEnable && !mInEditMode) ? SystemClock.uptimeMillis() : 0;
        }
        // Redraws even without a checked change, because the color also depends on the enabled
        // state.
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // For example, 100ms after the start progress is 100/200 = 0.5, and from 200ms on it stays
        // 1.
        float progress = mAnimStart == 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - mAnimStart) / (float) ANIM_DURATION);
        mPaint.setColor(mColors.getColorForState(getState(), mColors.getDefaultColor()));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeSize);
        // Radius (size - stroke)/2 keeps the stroke inside the box. With size 20 and stroke 2 the
        // radius is 9, and the stroke spans 8 to 10 from the center.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), (mSize - mStrokeSize) / 2f, mPaint);
        // Checking grows the dot from 0 to mInnerRadius; unchecking shrinks it with 1 - progress.
        // At progress 0.5 with a 5px radius, both give 2.5px.
        float radius = mInnerRadius * (mChecked ? progress : 1f - progress);
        // An unchecked, settled dot has radius 0, so nothing is filled.
        if (radius > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, mPaint);
        }
        // Each unfinished frame asks for the next, so the animation runs until progress reaches 1.
        if (progress < 1f) {
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent because the ring and dot leave the rest of the bounds transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final Context mContext;
        private final boolean mDarkBackground;

        public Builder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            mContext = context;
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonDrawable, defStyleAttr, defStyleRes);
            // False selects the palette for light backgrounds.
            mDarkBackground = a.getBoolean(R.styleable.RadioButtonDrawable_rbd_darkBackground, false);
            a.recycle();
        }

        public RadioButtonDrawable build() {
            // ColorStateList takes the first matching row, so order matters. A negative attribute
            // means that state must be absent, so any disabled state falls to the third row.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_enabled},
            };
            // The arrays first hold color resource ids; the loop below replaces each with its
            // resolved color value in place.
            int[] colors = mDarkBackground
                    ? new int[]{R.color.opus_white, R.color.opus_white, R.color.opus_white_20}
                    : new int[]{R.color.opus_blue_dark, R.color.black_alpha_80, R.color.black_alpha_20};
            for (int i = 0; i < colors.length; i++) {
                colors[i] = mContext.getResources().getColor(colors[i]);
            }
            // Sizes in dp go to pixels here. At mdpi this gives a 20px box, a 2px ring and a 5px
            // dot.
            return new RadioButtonDrawable(ThemeUtil.dpToPx(mContext, 20), ThemeUtil.dpToPx(mContext, 2),
                    ThemeUtil.dpToPx(mContext, 5), new ColorStateList(states, colors));
        }
    }
}
