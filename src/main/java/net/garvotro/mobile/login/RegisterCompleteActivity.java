/*
 * Shows a screen whose whole content is one text view holding the register_complete_title string,
 * with no toolbar and no buttons.
 */
package net.garvotro.mobile.login;

import android.os.Bundle;
import android.widget.TextView;

import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseActivity;

/**
 * The end of sign-up.
 */
public class RegisterCompleteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.register_complete_title);
        setContentView(title);
    }
}
