/*
 * Builds its field and button in code rather than from a layout. The button and the keyboard
 * action both go through search, which reads the trimmed keyword and passes it on only when a
 * listener is set.
 */
package net.garvotro.libedutto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scic3.ciw.wrkm.R;

/**
 * A keyword box with a search button; the button or the keyboard's search action hands the keyword to the
 * listener.
 */
public class CommonSearchView extends LinearLayout {

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    private final EditText editText;
    private OnSearchListener listener;

    public CommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Zero width with weight 1 makes the field take all the width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(context);
        button.setText(R.string.common_search);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // Every editor action is treated as a search and consumed by returning true, whatever its
        // action id.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
    }

    /**
     * Without a listener a search does nothing.
     */
    private void search() {
        if (listener != null) {
            listener.onSearch(getText());
        }
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setListener(OnSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The text is trimmed, so "  math " is handed on as "math".
     */
    public String getText() {
        return editText.getText().toString().trim();
    }
}
