/*
 * Provides a radio button whose indicator is a RadioButtonDrawable built from the same style
 * attributes. It sets text colours by checked and enabled state, shows bold text while checked and
 * enabled, and has a toggle that can only check. Each constructor and applyStyle(int) go through
 * applyStyle(Context, ...), which replaces both the indicator and the text colours.
 */
package com.lansabex.opus.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.lansabex.opus.R;
import com.lansabex.opus.drawable.RadioButtonDrawable;
import com.lansabex.opus.util.ThemeUtil;

public class RadioButton extends CompoundButton {
    public RadioButton(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        applyStyle(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applyStyle(int resId) {
        applyStyle(getContext(), null, 0, resId);
    }

    public void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        RadioButtonDrawable button = new RadioButtonDrawable.Builder(context, attrs, defStyleAttr, defStyleRes).build();
        button.setInEditMode(isInEditMode());
        // Animation is off while the drawable is installed, so the initial state appears without
        // animating; it is turned back on for later changes.
        button.setAnimEnable(false);
        setButtonDrawable(button);
        button.setAnimEnable(true);
        // Runs after the superclass constructor, so it replaces any padding from the layout: 30 dp
        // on the right, zero elsewhere.
        setPadding(0, 0, ThemeUtil.dpToPx(context, 30), 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonDrawable, defStyleAttr, defStyleRes);
        ColorStateList tintList = a.getColorStateList(R.styleable.RadioButtonDrawable_rbd_textColor);
        if (tintList == null) {
            // ColorStateList takes the first row that matches. The first two rows require the
            // enabled state, so a disabled button always falls through to the third row.
            int[][] states = new int[][]{
                    new int[]{ android.R.attr.state_enabled, android.R.attr.state_checked}, // checked
                    new int[]{ android.R.attr.state_enabled, -android.R.attr.state_checked}, // unchecked
                    new int[]{-android.R.attr.state_enabled},  // disabled
            };
            // When the style gives no explicit text colour, this flag, false by default, picks
            // between the light and the dark colour sets.
            boolean darkBackground = a.getBoolean(R.styleable.RadioButtonDrawable_rbd_darkBackground, false);
            int[] colors;
            if (darkBackground) {
                colors =  new int[] {
                        getResources().getColor(R.color.opus_white),
                        getResources().getColor(R.color.opus_white),
                        getResources().getColor(R.color.opus_white_20)
                };
            } else {
                colors =  new int[] {
                        getResources().getColor(R.color.opus_blue_dark),
                        getResources().getColor(R.color.black_alpha_80),
                        getResources().getColor(R.color.black_alpha_20)
                };
            }
            tintList = new ColorStateList(states, colors);
        }
        a.recycle();
        setTextColor(tintList);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

       // The weight is chosen after this frame is drawn, so a change in checked or enabled state
       // shows in bold or normal from the next draw.
       if(isChecked() && isEnabled()) {
           setTypeface(getTypeface(), Typeface.BOLD);
       } else {
           setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
       }
    }

    public void setCheckedImmediately(boolean checked) {
        // The animation is disabled only around this one setChecked call. Any other indicator
        // drawable is simply checked.
        if (mButtonDrawable instanceof RadioButtonDrawable) {
            RadioButtonDrawable radio = (RadioButtonDrawable) mButtonDrawable;
            radio.setAnimEnable(false);
            setChecked(checked);
            radio.setAnimEnable(true);
        } else {
            setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        // Toggling can only check the button; clicking one that is already checked leaves it
        // checked.
        if (!isChecked()) {
            super.toggle();
        }
    }
}
