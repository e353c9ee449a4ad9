/*
 * Checks the reward screen in Robolectric against the local HTTP backend: a pager with running
 * rewards on page 0 and ended ones on page 1, each a paged list with its own sort or search. Tests
 * open the activity, keep it in the activity field and read rows through each list's
 * RewardListAdapter. scrollToEnd acts like a fling and advances the main looper's clock so the
 * next page can load.
 */
package net.garvotro.mobile.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lansabex.opus.widget.Spinner;
import com.scic3.ciw.wrkm.Launch;
import com.scic3.ciw.wrkm.R;

import net.garvotro.mobile.reward.activity.RewardActivity;
import net.garvotro.mobile.reward.activity.RewardDetailActivity;
import net.garvotro.mobile.reward.adapter.RewardListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {
    /**
     * Set by each test before adapter or showEnded are called; both read it and throw
     * NullPointerException while it is unset.
     */
    private RewardActivity activity;

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    private RewardListAdapter adapter(int listId) {
        return (RewardListAdapter) ((ListView) activity.findViewById(listId)).getAdapter();
    }

    private void showEnded() {
        ((ViewPager) activity.findViewById(R.id.reward_pager)).setCurrentItem(1);
        Launch.settle();
    }

    /** Scrolls the list to its last row as a fling would and lets the next page load. */
    private void scrollToEnd(int listId) {
        ListView list = activity.findViewById(listId);
        list.smoothScrollToPosition(list.getCount() - 1);
        // Three seconds of looper time let the smooth scroll finish before settle runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Launch.settle();
    }

    @Test
    public void runningRewardsFollowTheChosenOrder() {
        activity = Launch.open(RewardActivity.class, new Intent());
        assertEquals(24, (int) adapter(R.id.reward_process_listview).getRewardItem(0).getRwdNid());
        ((Spinner) activity.findViewById(R.id.reward_process_spinner)).setSelection(3);
        Launch.settle();
        RewardListAdapter adapter = adapter(R.id.reward_process_listview);
        // Sort choice 3 orders by participation count, highest first, as the first two of the 10
        // rows show: 48 then 46.
        assertEquals(10, adapter.getCount());
        assertEquals(48, (int) adapter.getRewardItem(0).getTotPartiFreq());
        assertEquals(46, (int) adapter.getRewardItem(1).getTotPartiFreq());
    }

    @Test
    public void endedRewardsSearchByNameAndShowTheCount() {
        activity = Launch.open(RewardActivity.class, new Intent());
        showEnded();
        assertEquals(10, adapter(R.id.reward_past_listview).getCount());
        ViewGroup search = activity.findViewById(R.id.reward_past_search_view);
        ((TextView) search.getChildAt(0)).setText("quiz");
        // Relies on the search view's child order: child 0 is the text field and child 1 the
        // search button.
        search.getChildAt(1).performClick();
        Launch.settle();
        assertEquals(5, adapter(R.id.reward_past_listview).getCount());
        assertEquals("5 cases", ((TextView) activity.findViewById(R.id.reward_past_textview_result)).getText().toString());
    }

    @Test
    public void bothListsPageToTheEndWithoutRepeats() {
        activity = Launch.open(RewardActivity.class, new Intent());
        for (int listId : new int[] {R.id.reward_process_listview, R.id.reward_past_listview}) {
            if (listId == R.id.reward_past_listview) {
                showEnded();
            }
            scrollToEnd(listId);
            // Two scrolls take each list from its first 10 rows to all 25; the set of reward
            // numbers must also hold 25, so no row was loaded twice.
            scrollToEnd(listId);
            Set<Integer> nids = new HashSet<>();
            for (int i = 0; i < adapter(listId).getCount(); i++) {
                nids.add(adapter(listId).getRewardItem(i).getRwdNid());
            }
            assertEquals(25, adapter(listId).getCount());
            assertEquals(25, nids.size());
        }
        // No toast at all rules out a failed page load, since a failed list toasts its code.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowOpensTheRewardDetail() {
        activity = Launch.open(RewardActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.reward_process_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first running row is reward 24, the same row the default order puts first.
        assertEquals(24, next.getIntExtra("reward_nid", 0));
        assertEquals("Reward", next.getStringExtra("reward_calltype"));
        assertEquals("Reward", Launch.open(RewardDetailActivity.class, next).getTitle().toString());
    }

    @Test
    public void aFailedListShowsTheCodeAndTheEmptyView() {
        Backend.failNext("/ptl/rwd/rwd/RewardMob/selectListRunningReward.mob", "E500", "Rewards are closed");
        activity = Launch.open(RewardActivity.class, new Intent());
        // A failed list toasts the failure code, not its message.
        assertEquals("E500", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reward_process_layout_empty_list).getVisibility());
    }
}
