/*
 * An AppCompatEditText with only the attribute-set constructor, so it is created by inflating a
 * layout.
 */
package net.garvotro.libedutto.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text field.
 */
public class CommonEditText extends AppCompatEditText {

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
