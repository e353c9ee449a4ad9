/*
 * Robolectric tests for the shared UI widgets. Each test builds a widget inside a plain
 * AppCompatActivity, drives it the way a user would (a click, a list pick, a draw), and checks
 * visible results: visibility, text, colour, typeface, recorded listener calls or window position.
 * Tests that post work to the main looper idle it before they assert.
 */
package com.lansabex.opus;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.lansabex.opus.adapter.TabAdapter;
import com.lansabex.opus.app.DialogFragment;
import com.lansabex.opus.app.SimpleDialog;
import com.lansabex.opus.drawable.CrossDrawable;
import com.lansabex.opus.util.ComponentUtil;
import com.lansabex.opus.widget.CustomSpinnerAdapter;
import com.lansabex.opus.widget.PopupWindow;
import com.lansabex.opus.widget.RadioButton;
import com.lansabex.opus.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpusTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through its creation lifecycle, so each test gets a resumed
        // activity with fresh content.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void spinnerDropDownHidesHintRowsAndSelectsTheClickedRow() {
        // Builds the options from three strings, with the first marked by the second argument.
        Spinner spinner = new Spinner(activity);
        activity.setContentView(spinner);
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(activity,
                ComponentUtil.setSpinnerItemsFromStringArray(new String[]{"All", "2024", "2023"}, "All"));
        spinner.setAdapter(adapter);
        // The selection is set before any listener is registered, so it records no call; only the
        // popup click below is recorded.
        spinner.setSelection(1);
        final List<String> calls = new ArrayList<>();
        spinner.setOnItemClickListener(new Spinner.OnItemClickListener() {
            @Override
            public boolean onItemClick(Spinner parent, View view, int position, long id) {
                // Returning true here still lets the selection listener run afterwards, as the
                // expected order "click 3" then "selected 2023" shows.
                calls.add("click " + position);
                return true;
            }
        });
        spinner.setOnItemSelectedListener(new Spinner.AbstractOnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                calls.add("selected " + parent.getSelectedItem());
            }
        });

        // Opening the spinner shows a ListPopupWindow, which the shadow hands back as the latest
        // one.
        spinner.performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // Rows 0 and 4 are hidden rows around the three strings. Rows 1 to 3 hold "All", "2024"
        // and "2023", so clicking row 3 below picks "2023".
        assertEquals(View.GONE, popup.getListView().getAdapter().getView(0, null, popup.getListView()).getVisibility());
        assertEquals(View.GONE, popup.getListView().getAdapter().getView(4, null, popup.getListView()).getVisibility());
        popup.performItemClick(3);

        assertEquals(Arrays.asList("click 3", "selected 2023"), calls);
        // The spinner's second child is the view that shows the current selection, and it now
        // reads the picked text.
        assertEquals("2023", ((TextView) spinner.getChildAt(1)).getText().toString());
        int blue = activity.getResources().getColor(R.color.opus_blue);
        // Only the selected drop-down row (position 3) takes the blue text colour; row 2, not
        // selected, keeps another colour.
        assertEquals(blue, ((TextView) adapter.getDropDownView(3, null, null)).getCurrentTextColor());
        assertNotEquals(blue, ((TextView) adapter.getDropDownView(2, null, null)).getCurrentTextColor());
    }

    @Test
    public void simpleDialogKeepsItsChoiceAndClosesOnlyThroughTheAction() {
        // The override delegates only when a row is chosen; the index starts at -1 from the items
        // call below, so OK does nothing until a pick.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                if (getSelectedIndex() > -1) {
                    super.onPositiveActionClicked(fragment);
                }
            }
        };
        builder.items(new String[]{"Seoul", "Tokyo"}, -1).title("Zone").positiveAction("OK").negativeAction("Cancel");
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(activity.getSupportFragmentManager(), null);
        // show() commits a fragment transaction, so the looper must run before the dialog exists.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) fragment.getDialog();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first OK click came with index -1, so the override skipped the close and the dialog
        // stays up.
        assertTrue(dialog.isShowing());
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(1, builder.getSelectedIndex());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the pick, OK delegates to the default action; idling lets the dismissal finish
        // before isShowing is read.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tabAdapterGivesEachPageItsTitle() {
        LinearLayout root = new LinearLayout(activity);
        TabLayout tabs = new TabLayout(activity);
        ViewPager pager = new ViewPager(activity);
        // The pager gets an id so the adapter's fragment pages have a container view to be added
        // under.
        pager.setId(View.generateViewId());
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);
        TabAdapter adapter = new TabAdapter(activity.getSupportFragmentManager());
        Fragment first = new Fragment();
        adapter.addFragment(first, "Info");
        adapter.addFragment(new Fragment(), "Address");
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        // Idling runs the pending fragment transactions, after which the first page's fragment
        // reports itself added.
        shadowOf(getMainLooper()).idle();

        // Tab 1 shows the title registered second, so titles follow the order of the addFragment
        // calls.
        assertEquals("Address", tabs.getTabAt(1).getText().toString());
        assertTrue(first.isAdded());
    }

    @Test
    public void radioButtonOnlyChecksOnClickAndIsBoldWhileCheckedAndEnabled() {
        RadioButton radio = new RadioButton(activity);
        radio.setText("New address");
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // A second click does not uncheck it: unlike a checkbox, a checked radio button stays
        // checked when clicked again.
        radio.performClick();
        radio.performClick();
        assertTrue(radio.isChecked());
        // The typeface is read after each draw, because in this test the weight follows the
        // button's state when it is drawn: bold while checked and enabled, normal once disabled.
        radio.draw(canvas);
        assertEquals(Typeface.BOLD, radio.getTypeface().getStyle());
        radio.setEnabled(false);
        radio.draw(canvas);
        assertEquals(Typeface.NORMAL, radio.getTypeface().getStyle());
    }

    @Test
    public void crossDrawableFillsFirstForSpanTwoThenDrawsBothArms() {
        final List<String> calls = new ArrayList<>();
        // This Canvas subclass records drawPaint and drawLine calls as strings, so the test can
        // compare the draw order and the paint colours as text.
        Canvas canvas = new Canvas() {
            @Override
            public void drawPaint(Paint paint) {
                calls.add("fill " + Integer.toHexString(paint.getColor()));
            }

            @Override
            public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
                calls.add((int) x1 + "," + (int) y1 + "-" + (int) x2 + "," + (int) y2 + " " + Integer.toHexString(paint.getColor()));
            }
        };
        // Only the third constructor argument differs between the two drawables, 2 here and 1
        // below; the expected calls show that 2 adds a full fill before the arms and uses a
        // different arm colour.
        CrossDrawable cross = new CrossDrawable(activity, 40, 2, false);
        cross.setBounds(0, 0, 40, 40);
        cross.draw(canvas);
        CrossDrawable plain = new CrossDrawable(activity, 40, 1, false);
        plain.setBounds(0, 0, 40, 40);
        plain.draw(canvas);

        // In 40 by 40 bounds both arms run between 15 and 25, forming a cross 10 pixels wide
        // centred on 20. The second drawable issues no fill call and draws its arms in a
        // translucent colour.
        assertEquals(Arrays.asList("fill ffffffff", "15,15-25,25 ff8bc34a", "15,25-25,15 ff8bc34a",
                "15,15-25,25 66000000", "15,25-25,15 66000000"), calls);
    }

    @Test
    public void popupWindowShowsBelowItsAnchor() {
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 48));
        activity.setContentView(root);
        // The anchor must be laid out before its window location is read below.
        shadowOf(getMainLooper()).idle();
        PopupWindow popup = new PopupWindow(activity, null, 0);
        popup.setContentView(new TextView(activity));
        popup.setWidth(100);
        popup.setHeight(50);

        popup.showAsDropDown(anchor, 0, 0);

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertTrue(popup.isShowing());
        // The anchor is 48 pixels tall and both offsets are 0, so the popup window's top equals
        // the anchor's top plus 48, its bottom edge.
        assertEquals(location[1] + 48, params.y);
    }
}
