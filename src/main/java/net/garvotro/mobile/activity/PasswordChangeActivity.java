/*
 * Shows only the toolbar layout, titled with the password string; the screen has no input or save
 * action of its own.
 */
package net.garvotro.mobile.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseActivity;

/**
 * The password change screen. It shows its title.
 */
public class PasswordChangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupTitle(getString(R.string.profile_info_password));
    }
}
