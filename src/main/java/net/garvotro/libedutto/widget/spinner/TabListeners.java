package net.garvotro.libedutto.widget.spinner;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * Tab listeners for a TabLayout.
 */
public class TabListeners {

    /** A listener that does nothing. */
    public static TabLayout.OnTabSelectedListener empty() {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
    }

    /** Selecting a tab shows that page of the pager. */
    public static TabLayout.OnTabSelectedListener forViewPager(ViewPager viewPager) {
        return new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
    }
}
