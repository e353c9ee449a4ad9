/*
 * Robolectric tests for the category search screen against the in-process backend. The screen
 * opens with three categories passed in the intent. The helpers type a keyword and press search,
 * pick from an option dialog, or scroll the result grid to its end, and each one settles pending
 * work before the test reads the grid, the layouts or the next started activity.
 */
package net.garvotro.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garvotro.cms.bcm.ctg.mvo.CateMvo;
import com.garvotro.ptl.ctg.lst.mvo.CategoryItemMvo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.scic3.ciw.wrkm.Launch;
import com.scic3.ciw.wrkm.R;

import net.garvotro.mobile.category.ContentDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CategorySearchActivityTest {

    /**
     * The item-list endpoint that search and paging requests use, so failNext can target it.
     */
    private static final String PATH = "/ptl/ctg/lst/Category/selectListCategoryItem.mob";
    private CategorySearchActivity activity;

    @Before
    public void openScreen() throws Exception {
        Backend.start();
        Intent intent = new Intent();
        // Gson's lenient parsing accepts the unquoted names and single-quoted strings in this
        // JSON.
        intent.putExtra("category_list", new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{ctgrNid: 1, ctgrNm: 'Safety'}, {ctgrNid: 2, ctgrNm: 'Sales'}, {ctgrNid: 3, ctgrNm: 'Service'}]",
                CateMvo[].class))));
        activity = Launch.open(CategorySearchActivity.class, intent);
    }

    private GridView search(String keyword) {
        ((EditText) activity.findViewById(R.id.categoryDetail_edittext_keyword)).setText(keyword);
        activity.findViewById(R.id.categoryDetail_search_btn).performClick();
        Launch.settle();
        return activity.findViewById(R.id.categoryDetailGrid);
    }

    /**
     * The dialog is the latest one shown, so this helper needs the button click to have opened it
     * before it reads the list.
     */
    private void pick(int buttonId, int index) {
        activity.findViewById(buttonId).performClick();
        Launch.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.settle();
    }

    /** Shows the grid's last item, as a scroll to the end does; the grid's layout reports the scroll. */
    private static void reachEnd(GridView grid) {
        // The fixed 480 by 600 measure and layout make the grid actually place its children, which
        // is what produces the scroll report for the last row.
        grid.setSelection(grid.getCount() - 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 600);
    }

    /**
     * Settling after reaching the end lets the next-page request finish. The drop test calls
     * reachEnd alone so its page request is still pending.
     */
    private void scrollToEnd(GridView grid) {
        reachEnd(grid);
        Launch.settle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void enterSearchesTheTrimmedKeywordAndClearEmptiesTheField() {
        EditText field = activity.findViewById(R.id.categoryDetail_edittext_keyword);
        field.setText("  safety ");
        // Enter alone starts the search, and the field is left holding the trimmed keyword.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Launch.settle();
        assertEquals("safety", field.getText().toString());
        assertEquals(24, ((GridView) activity.findViewById(R.id.categoryDetailGrid)).getCount());
        assertTrue(Launch.texts(activity).contains("24 cases"));
        activity.findViewById(R.id.categoryDetail_btn_search_delete).performClick();
        assertEquals("", field.getText().toString());
        // Once the field is empty, the clear button hides itself.
        assertEquals(View.GONE, visibility(R.id.categoryDetail_btn_search_delete));
    }

    @Test
    public void noResultsNameTheKeywordOrShowTheEmptyLayout() {
        search("welding");
        assertEquals(View.VISIBLE, visibility(R.id.category_layout_nosearch_list));
        assertEquals(View.GONE, visibility(R.id.categoryDetailGrid));
        // With a keyword and no hits, the no-search layout names the keyword and the grid is
        // hidden.
        assertTrue(Launch.texts(activity).contains("No results for welding."));
        // Replacing the backend's item data with an empty array makes a search without a keyword
        // return nothing, which shows the separate empty layout instead.
        Backend.putData("categoryItems", new JsonArray());
        search("");
        assertEquals(View.VISIBLE, visibility(R.id.category_layout_empty_list));
        assertEquals(View.GONE, visibility(R.id.category_layout_nosearch_list));
    }

    @Test
    public void pickedCategoryAndMaterialShowAndFilterTheNextSearch() {
        // Dialog row 2 turns out to be "Sales", the second passed category, so the category dialog
        // has one row before the passed list.
        pick(R.id.category_search_button, 2);
        pick(R.id.category_material_division, 2);
        assertEquals("Sales", ((TextView) activity.findViewById(R.id.category_search_button)).getText().toString());
        assertEquals("Content", ((TextView) activity.findViewById(R.id.category_material_division)).getText().toString());
        GridView grid = search("");
        assertEquals(12, grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            CategoryItemMvo item = (CategoryItemMvo) grid.getItemAtPosition(i);
            // Each result must be content-typed ("CNTS") and named for the chosen category,
            // proving that both picks filtered the request.
            assertTrue(item.getCntsNm(), "CNTS".equals(item.getActvtTypCd()) && item.getCntsNm().startsWith("Sales video"));
        }
        // The arrow toggles the option panel, first hiding it and then showing it again.
        activity.findViewById(R.id.category_expandlist_arrow).performClick();
        assertEquals(View.GONE, visibility(R.id.category_search_option));
        activity.findViewById(R.id.category_expandlist_arrow).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.category_search_option));
    }

    @Test
    public void scrollingToAPageEndLoadsTheNextPageUntilAllAreLoaded() {
        GridView grid = search("");
        // Pages hold 30 items and the data has 72, so loading goes 30, then 60, then 72 with a
        // last page of 12. Another scroll after that adds nothing.
        assertEquals(30, grid.getCount());
        scrollToEnd(grid);
        assertEquals(60, grid.getCount());
        scrollToEnd(grid);
        assertEquals(72, grid.getCount());
        scrollToEnd(grid);
        assertEquals(72, grid.getCount());
        for (int i = 0; i < 72; i++) {
            // Row numbers running from 1 to 72 in order show that no page was loaded twice and
            // none was skipped.
            assertEquals(i + 1, ((CategoryItemMvo) grid.getItemAtPosition(i)).getRowNum());
        }
    }

    @Test
    public void aFailedPageKeepsTheLoadedItemsAndHidesTheWheel() {
        GridView grid = search("");
        Backend.failNext(PATH, "E500", "Search is down");
        scrollToEnd(grid);
        assertEquals(30, grid.getCount());
        // The failed page leaves the 30 loaded items, and the loading dialog is closed rather than
        // left spinning.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(30, search("").getCount()); // the page request used up the failure
    }

    @Test
    public void aPageOfAnEarlierSearchIsDroppedWhenANewSearchStartsBeforeItArrives() {
        reachEnd(search(""));
        // The first search's second page is still pending when this search starts, so a count of
        // 24 rather than 54 shows that the late page was dropped.
        GridView grid = search("safety");
        assertEquals(24, grid.getCount());
    }

    @Test
    public void aCourseOpensCourseDetailAndAContentOpensContentDetail() {
        GridView grid = search("");
        // Row 0 is a course and row 1 is a content, so the two clicks open different screens with
        // different extras.
        grid.performItemClick(null, 0, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals("net.garvotro.mobile.activity.CourseDetailMainActivity", course.getComponent().getClassName());
        assertEquals(101, course.getIntExtra("todo_crs_nid_name", 0));
        assertEquals("Safety course 1", course.getStringExtra("todo_process_name"));
        grid.performItemClick(null, 1, 1);
        Intent content = shadowOf(activity).getNextStartedActivity();
        assertEquals(202, content.getIntExtra("extra_cntsNid", 0));
        assertEquals(12, content.getIntExtra("extra_chNid", 0));
        // Opening the content screen with the captured intent shows that its extras are enough to
        // open the detail.
        assertTrue(Launch.texts(Launch.open(ContentDetailActivity.class, content)).contains("Content detail"));
    }
}
