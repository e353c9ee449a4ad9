/*
 * Shows a single text view holding the intro title as its whole content, with no layout file and
 * no toolbar.
 */
package net.garvotro.mobile.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseActivity;

/**
 * The app's first screen.
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.intro_title);
        setContentView(title);
    }
}
