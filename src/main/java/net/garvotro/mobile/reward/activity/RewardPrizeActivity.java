package net.garvotro.mobile.reward.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseActivity;

/**
 * The reward prize screen in its plainest form: it opens and shows its title.
 */
public class RewardPrizeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.reward_prize_title);
    }
}
