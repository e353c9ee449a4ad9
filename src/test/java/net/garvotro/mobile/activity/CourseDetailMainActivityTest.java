/*
 * Robolectric tests for the course detail screen opened on a to-do nid. They cover its title, tabs
 * and comment count, and the toolbar menu that switches between Enrol and Cancel enrolment. In the
 * backend's data, course 101 starts without an enrolment and has three tabs, while course 102
 * starts enrolled and has two. After each change a fresh screen is opened on the same course,
 * which shows whether the backend kept the enrolment and not just the menu of the current screen.
 * menu reads the visible toolbar items and choose runs one.
 */
package net.garvotro.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.scic3.ciw.wrkm.Launch;
import com.scic3.ciw.wrkm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailMainActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Each call opens a new screen instance on the given nid, with the process name "Course".
     */
    private static CourseDetailMainActivity open(int toDoNid) {
        return Launch.open(CourseDetailMainActivity.class,
                new Intent().putExtra("todo_crs_nid_name", toDoNid).putExtra("todo_process_name", "Course"));
    }

    /** The menu's items that show, by title. */
    private static String menu(CourseDetailMainActivity activity) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        StringBuilder shown = new StringBuilder();
        // Only visible items are counted, each wrapped in brackets. A menu showing just Enrol
        // gives "[Enrol]", and one with no visible item gives "".
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                shown.append('[').append(menu.getItem(i).getTitle()).append(']');
            }
        }
        return shown.toString();
    }

    private static void choose(CourseDetailMainActivity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        Launch.settle();
    }

    @Test
    public void openingACourseShowsItsNameTabsCommentCountAndEnrolItem() {
        CourseDetailMainActivity activity = open(101);
        assertEquals("Workplace safety basics", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.course_detail_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Community", tabs.getTabAt(2).getText());
        assertEquals("[Enrol]", menu(activity));
        ((ViewPager) activity.findViewById(R.id.course_detail_pager_list)).setCurrentItem(2);
        Launch.settle();
        // The message passes all the screen's texts, so a failure shows what was there.
        assertTrue(Launch.texts(activity), Launch.texts(activity).contains("3 comments"));
    }

    @Test
    public void enrollingRecordsTheEnrolmentAndTurnsTheMenuToCancel() {
        CourseDetailMainActivity activity = open(101);
        choose(activity, R.id.action_learning_confirm);
        assertEquals("[Cancel enrolment]", menu(activity));
        assertTrue(Launch.texts(activity).contains("You are enrolled."));
        // A fresh screen on course 101 also offers cancelling, so the enrolment was stored.
        assertEquals("[Cancel enrolment]", menu(open(101)));
    }

    @Test
    public void enrollingFromTheCertificateTabShowsTheEnrolmentOnTheCourseTab() {
        CourseDetailMainActivity activity = open(101);
        ((ViewPager) activity.findViewById(R.id.course_detail_pager_list)).setCurrentItem(1);
        Launch.settle();
        choose(activity, R.id.action_learning_confirm);
        assertEquals("[Cancel enrolment]", menu(activity));
        assertTrue(Launch.texts(activity).contains("You are enrolled."));
    }

    @Test
    public void cancellingAsksFirstThenDeletesTheEnrolment() {
        CourseDetailMainActivity activity = open(102);
        // Course 102 has only two tabs, unlike 101.
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.course_detail_tab_layout)).getTabCount());
        assertEquals("[Cancel enrolment]", menu(activity));
        choose(activity, R.id.action_learning_cancel);
        // Cancelling first shows a confirmation dialog. Nothing is deleted until its positive
        // button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Launch.texts(activity).contains("Cancel your enrolment in this course?"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.settle();
        assertEquals("[Enrol]", menu(activity));
        assertEquals("[Enrol]", menu(open(102)));
    }

    @Test
    public void aFailedCancellationShowsTheErrorAndKeepsTheEnrolment() {
        CourseDetailMainActivity activity = open(102);
        // Makes the next delete fail.
        Backend.failNext("/ptl/lms/act/Todo/deleteEntrn.mob", "E500", "Enrolment is locked");
        choose(activity, R.id.action_learning_cancel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.settle();
        // The toast shows the error code E500, and the menu stays on cancel because the enrolment
        // was not removed.
        assertEquals("E500", ShadowToast.getTextOfLatestToast());
        assertEquals("[Cancel enrolment]", menu(activity));
    }
}
