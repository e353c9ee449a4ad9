/*
 * Builds the rewards screen. It installs the toolbar as the action bar, fills a pager with a
 * running-rewards page and an ended-rewards page, and links the tab strip to that pager so each
 * tab shows its page's title.
 */
package net.garvotro.mobile.reward.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.lansabex.opus.adapter.TabAdapter;
import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.mobile.reward.fragment.RewardPastFragment;
import net.garvotro.mobile.reward.fragment.RewardProcessFragment;

/**
 * The rewards: running and ended rewards as two tabs.
 */
public class RewardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.reward_title);
        // The adapter works through this activity's support fragment manager, so both tab
        // fragments belong to this activity. Pages keep the order of the addFragment calls, so
        // running rewards come first.
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        adapter.addFragment(new RewardProcessFragment(), getString(R.string.reward_tab_process));
        adapter.addFragment(new RewardPastFragment(), getString(R.string.reward_tab_past));
        ViewPager pager = (ViewPager) findViewById(R.id.reward_pager);
        // Setting the adapter before setupWithViewPager lets the tab strip build its tabs from the
        // adapter's titles straight away.
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.reward_tabs)).setupWithViewPager(pager);
    }
}
