/*
 * Builds a vertical sign-up field in code: a caption, then a row with the text field and a button,
 * then a message line that starts hidden. Callers set up the parts through setters that forward to
 * the child views. setError and setMessage both go through showMessage and differ only in text
 * colour. clearMessage hides the line without clearing its text.
 */
package net.garvotro.mobile.login;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scic3.ciw.wrkm.R;

/**
 * A sign-up input: a caption, the text field with its button, and a message line below (an error or a
 * note).
 */
public class RegisterEditText extends LinearLayout {

    private final TextView caption;
    private final EditText editText;
    private final Button button;
    private final TextView message;

    /**
     * This two-argument constructor lets the layout inflater create the view from XML; attrs go
     * only to LinearLayout, and none are read here.
     */
    public RegisterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        caption = new TextView(context);
        addView(caption);
        LinearLayout row = new LinearLayout(context);
        editText = new EditText(context);
        // A width of 0 with a weight of 1 makes the text field take all the width the button
        // leaves.
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        button = new Button(context);
        row.addView(button);
        addView(row);
        message = new TextView(context);
        message.setVisibility(GONE);
        addView(message);
    }

    public void setTextHint(String hint) {
        editText.setHint(hint);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setVisibleCaption(boolean visible) {
        caption.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVisibleButton(boolean visible) {
        button.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEnableText(boolean enabled) {
        editText.setEnabled(enabled);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setError(String text) {
        showMessage(text, R.color.register_message_error);
    }

    public void setMessage(String text) {
        showMessage(text, R.color.register_message);
    }

    public void clearMessage() {
        message.setVisibility(View.GONE);
    }

    /**
     * Each call overwrites the previous text and colour, so whichever of setError or setMessage
     * ran last is what shows.
     */
    private void showMessage(String text, int colorId) {
        message.setText(text);
        message.setTextColor(getResources().getColor(colorId));
        message.setVisibility(View.VISIBLE);
    }
}
