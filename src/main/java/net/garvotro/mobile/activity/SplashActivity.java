package net.garvotro.mobile.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseActivity;

/**
 * The app's first screen, shown again after the log-out. It shows its title.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupTitle(getString(R.string.app_name));
    }
}
