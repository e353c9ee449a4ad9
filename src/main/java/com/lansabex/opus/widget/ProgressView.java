/*
 * Shows progress by installing a circular or linear progress drawable as its own background and
 * forwarding progress, mode, text and colour calls to it. applyStyle reads the attributes, picks
 * the shape (circular unless set otherwise) and a default drawable style when none is given, then
 * builds, configures and installs the drawable. Each getter and setter that reaches the drawable
 * branches on mCircular and casts accordingly, so the flag and the drawable type must change
 * together, as setCircular does. With autostart on, which is the default, the drawable's animation
 * starts and stops with attachment and visibility.
 */
package com.lansabex.opus.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lansabex.opus.R;
import com.lansabex.opus.drawable.CircularProgressDrawable;
import com.lansabex.opus.drawable.LinearProgressDrawable;
import com.lansabex.opus.util.ThemeUtil;
import com.lansabex.opus.util.ViewUtil;

public class ProgressView extends View {
    /**
     * These values go straight to the drawable's setProgressMode; an unset attribute means
     * MODE_INDETERMINATE.
     */
    public static final int MODE_DETERMINATE = 0;
    public static final int MODE_INDETERMINATE = 1;
    public static final int MODE_BUFFER = 2;
    public static final int MODE_QUERY = 3;

    private String mText;
    private boolean mTextRight;
    /**
     * Only stored and returned; the drawable's text size is set to 16 sp in applyStyle instead.
     */
    private int mTextSize;
    private int mTextColor;

    private Drawable mProgressDrawable;
    private boolean mCircular;
    private Context mContext;

    /**
     * Set to a fixed colour in applyStyle and used there as the circular text colour. getColor
     * returns this field, which setColor leaves unchanged.
     */
    private int mColor;

    private int mProgressId;
    /**
     * Written by setProgressMode only; getProgressMode reads the mode from the drawable.
     */
    private int mProgressMode;

    /**
     * Stays false until setInner is called. applyStyle reads it to pick the circular right margin,
     * so a later restyle keeps an earlier choice.
     */
    private boolean mInner;
    private boolean mAutostart;

    public ProgressView(Context context) {
        this(context, null, 0, 0);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Kept because setCircular and the margin setters need it later to build drawables and
        // convert dp to px.
        mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView, defStyleAttr,
                defStyleRes);

        mAutostart = a.getBoolean(R.styleable.ProgressView_pv_autostart, true);
        mCircular = a.getBoolean(R.styleable.ProgressView_pv_circular, true);

        mProgressId = a.getResourceId(R.styleable.ProgressView_pv_progressStyle, 0);
        mColor = Color.parseColor("#CC000000");
        int progressMode = a.getInteger(R.styleable.ProgressView_pv_progressMode, MODE_INDETERMINATE);

        // With no explicit drawable style, the default for the chosen shape is used.
        if (mProgressId == 0) {
            mProgressId = mCircular ? R.style.Opus_Drawable_CircularProgress : R.style.Opus_Drawable_LinearProgress;
        }

        if (mCircular) {
            mProgressDrawable = new CircularProgressDrawable.Builder(mContext, mProgressId).build();
            ((CircularProgressDrawable)mProgressDrawable).setTextSize(ThemeUtil.spToPx(mContext, 16));
            ((CircularProgressDrawable)mProgressDrawable).setTextColor(mColor);
            ((CircularProgressDrawable)mProgressDrawable).setProgressMode(progressMode);
            // During construction mInner is still false, so a new view always gets the 16 dp
            // margin; only applyStyle(int) after setInner(true) gives 8 dp.
            if (mInner) {
                ((CircularProgressDrawable)mProgressDrawable).setMarginRight(ThemeUtil.dpToPx(mContext, 8));
            } else {
                ((CircularProgressDrawable)mProgressDrawable).setMarginRight(ThemeUtil.dpToPx(mContext, 16));
            }
        } else {
            mProgressDrawable = new LinearProgressDrawable.Builder(mContext, mProgressId).build();
            ((LinearProgressDrawable)mProgressDrawable).setProgressMode(progressMode);
            ((LinearProgressDrawable)mProgressDrawable).setColor(0);
            ((LinearProgressDrawable)mProgressDrawable).setTextSize(ThemeUtil.spToPx(mContext, 16));
            ((LinearProgressDrawable)mProgressDrawable).setMarginRight(ThemeUtil.dpToPx(mContext, 16));
        }

        // These run only after the drawable exists, because they forward to it. Without the
        // attribute, the drawable keeps its own default.
        if (a.hasValue(R.styleable.ProgressView_pv_progress)) {
            setProgress(a.getFloat(R.styleable.ProgressView_pv_progress, 0));
        }
        if (a.hasValue(R.styleable.ProgressView_pv_secondaryProgress)) {
            setSecondaryProgress(a.getFloat(R.styleable.ProgressView_pv_secondaryProgress, 0));
        }

        a.recycle();

        // The view draws the new drawable only once it is set as the background here.
        ViewUtil.setBackground(this, mProgressDrawable);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        applyStyle(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Rebuilds the drawable from resId alone, with no attribute set, so the mode and shape fall
     * back to their defaults unless that style sets them.
     */
    public void applyStyle(int resId) {
        applyStyle(getContext(), null, 0, resId);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public int getColor() {
        return mColor;
    }

    /**
     * These casts assume mCircular matches the drawable type; applyStyle and setCircular build the
     * drawable that matches it.
     */
    public float getProgress() {
        return mCircular ? ((CircularProgressDrawable) mProgressDrawable).getProgress() : ((LinearProgressDrawable) mProgressDrawable).getProgress();
    }

    public int getProgressMode() {
        return mCircular ? ((CircularProgressDrawable) mProgressDrawable).getProgressMode() : ((LinearProgressDrawable) mProgressDrawable).getProgressMode();
    }

    public float getSecondaryProgress() {
        return mCircular ? ((CircularProgressDrawable) mProgressDrawable).getSecondaryProgress() : ((LinearProgressDrawable) mProgressDrawable).getSecondaryProgress();
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public boolean isCircular() {
        return mCircular;
    }

    public boolean isInner() {
        return mInner;
    }

    public boolean isTextRight() {
        return mTextRight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation starts on attach only if autostart is on and the view itself is VISIBLE.
        final boolean visible = (getVisibility() == View.VISIBLE);
        if (visible && mAutostart) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super so the animation does not outlive the window.
        if (mAutostart) {
            stop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visible) {
        super.onVisibilityChanged(changedView, visible);

        // Changes inherited from an ancestor's visibility are ignored here, and nothing happens at
        // all when autostart is off.
        if (changedView == this) {
            if (!mAutostart) {
                return;
            }
            // VISIBLE, and any value not listed, starts the animation; GONE and INVISIBLE stop it.
            switch (visible) {
                case View.VISIBLE:
                default:
                    start();
                    break;
                case View.GONE:
                case View.INVISIBLE:
                    stop();
                    break;
            }
        }
    }

    public void setCircular(boolean circular) {
        if (mCircular != circular) {
            // The other shape needs its own drawable, built from that shape's default style with the current mode;
            // the old one stops, and an autostarting view that shows starts the new one.
            int progressMode = getProgressMode();
            stop();
            mCircular = circular;
            // Any style given in the attributes is dropped here: the new drawable always uses the
            // default style for its shape.
            mProgressId = mCircular ? R.style.Opus_Drawable_CircularProgress : R.style.Opus_Drawable_LinearProgress;
            mProgressDrawable = mCircular ? new CircularProgressDrawable.Builder(mContext, mProgressId).build()
                    : new LinearProgressDrawable.Builder(mContext, mProgressId).build();
            setProgressMode(progressMode);
            ViewUtil.setBackground(this, mProgressDrawable);
            if (mAutostart && getVisibility() == View.VISIBLE) {
                start();
            }
        }
    }

    public void setColor(int color) {
        if (mCircular) {
            ((CircularProgressDrawable)mProgressDrawable).setColor(color);
        } else {
            ((LinearProgressDrawable)mProgressDrawable).setColor(color);
        }
    }

    /**
     * The flag is always stored, but only a circular drawable is told about it; a linear one is
     * left unchanged.
     */
    public void setInner(boolean inner) {
        mInner = inner;
        if (mCircular) {
            ((CircularProgressDrawable)mProgressDrawable).setInner(mInner);
            if (mInner) {
                ((CircularProgressDrawable)mProgressDrawable).setMarginRight(ThemeUtil.dpToPx(mContext, 8));
            } else {
                ((CircularProgressDrawable)mProgressDrawable).setMarginRight(ThemeUtil.dpToPx(mContext, 16));
            }
        }
    }

    public void setProgress(float progress) {
        if (mCircular) {
            ((CircularProgressDrawable)mProgressDrawable).setProgress(progress);
        } else {
            ((LinearProgressDrawable)mProgressDrawable).setProgress(progress);
        }
    }

    public void setProgressMode(int progressMode) {
        mProgressMode = progressMode;

        if (mCircular) {
            ((CircularProgressDrawable)mProgressDrawable).setProgressMode(progressMode);
        } else {
            ((LinearProgressDrawable)mProgressDrawable).setProgressMode(progressMode);
        }
    }

    public void setSecondaryProgress(float secondaryProgress) {
        if (mCircular) {
            ((CircularProgressDrawable)mProgressDrawable).setSecondaryProgress(secondaryProgress);
        } else {
            ((LinearProgressDrawable)mProgressDrawable).setSecondaryProgress(secondaryProgress);
        }
    }

    public void setText(String text) {
        mText = text;
        if (mCircular) {
            ((CircularProgressDrawable)mProgressDrawable).setText(mText);
        } else {
            ((LinearProgressDrawable)mProgressDrawable).setText(mText);
        }
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        if (mCircular) {
            ((CircularProgressDrawable)mProgressDrawable).setTextColor(textColor);
        } else {
            ((LinearProgressDrawable)mProgressDrawable).setTextColor(textColor);
        }
    }

    public void setTextRight(boolean textRight) {
        mTextRight = textRight;

        if (mCircular) {
            // A false value only adds a 16 dp bottom margin and does not pass the flag to the
            // drawable. A true value passes the flag, and for the linear shape it also sets a 16
            // dp right margin.
            if (!mTextRight) {
                ((CircularProgressDrawable)mProgressDrawable).setMarginBottom(ThemeUtil.dpToPx(mContext, 16));
            } else {
                ((CircularProgressDrawable)mProgressDrawable).setTextRight(mTextRight);
            }
        } else {
            if (!mTextRight) {
                ((LinearProgressDrawable)mProgressDrawable).setMarginBottom(ThemeUtil.dpToPx(mContext, 16));
            } else {
                ((LinearProgressDrawable)mProgressDrawable).setMarginRight(ThemeUtil.dpToPx(mContext, 16));
                ((LinearProgressDrawable)mProgressDrawable).setTextRight(mTextRight);
            }
        }
    }

    /**
     * Stored only; this does not reach the drawable.
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void start() {
        // The null check covers calls that arrive before applyStyle has built a drawable. The cast
        // requires both drawable types to be Animatable.
        if (mProgressDrawable != null) {
            ((Animatable)mProgressDrawable).start();
        }
    }

    public void stop() {
        if (mProgressDrawable != null) {
            ((Animatable) mProgressDrawable).stop();
        }
    }
}
