/*
 * Opens a screen on the toolbar layout, makes its toolbar the action bar and sets the fixed
 * content_detail_title string as the title; nothing is read from the intent.
 */
package net.garvotro.mobile.category;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseActivity;

/**
 * A content item's detail: opens and shows its title.
 */
public class ContentDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.content_detail_title);
    }
}
