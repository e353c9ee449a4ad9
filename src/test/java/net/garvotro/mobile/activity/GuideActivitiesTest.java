/*
 * Robolectric tests for two guide screens that load their content from the backend as soon as they
 * open. One is the point guide list and the other is the badge guide expandable list. For each,
 * one test checks the content shown from the backend's data, and another checks a server failure
 * or an empty badge list.
 */
package net.garvotro.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.scic3.ciw.wrkm.Launch;
import com.scic3.ciw.wrkm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GuideActivitiesTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void pointGuideListsEveryGuideOfTheBackend() {
        MyBoardPointGuideActivity activity = Launch.open(MyBoardPointGuideActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.myboard_point_guide_listview);
        // The backend's data holds three point guides.
        assertEquals(3, list.getAdapter().getCount());
        String texts = Launch.texts(activity);
        assertTrue(texts, texts.contains("How to earn points") && texts.contains("Write a comment") && texts.contains("5 points"));
    }

    @Test
    public void pointGuideFailureShowsTheServerMessage() {
        // The failure is set before opening, because the list is requested while the screen opens.
        Backend.failNext("/ptl/mbd/pnt/Point/selectListPointGuide.mob", "E100", "Guides are closed");
        MyBoardPointGuideActivity activity = Launch.open(MyBoardPointGuideActivity.class, new Intent());
        assertEquals("Guides are closed", ShadowToast.getTextOfLatestToast());
        // On failure no adapter is set, so the list stays without one.
        assertEquals(null, ((ListView) activity.findViewById(R.id.myboard_point_guide_listview)).getAdapter());
    }

    @Test
    public void badgeGuideShowsEveryGroupExpanded() {
        MyBoardBadgeGuideActivity activity = Launch.open(MyBoardBadgeGuideActivity.class, new Intent());
        ExpandableListView list = activity.findViewById(R.id.myboard_badge_guide_list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Both groups are expanded already, with no tap on either.
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        String texts = Launch.texts(activity);
        assertTrue(texts, texts.contains("Earn a badge") && texts.contains("Scholar") && texts.contains("Voice"));
    }

    @Test
    public void badgeGuideWithoutBadgesShowsTheNoDataView() {
        // Replaces the badge guides with an empty array before opening, so the screen gets no
        // badges.
        Backend.putData("badgeGuides", new JsonArray());
        MyBoardBadgeGuideActivity activity = Launch.open(MyBoardBadgeGuideActivity.class, new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myboard_badge_guide_nodata).getVisibility());
    }
}
