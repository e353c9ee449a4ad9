/*
 * Checks the survey report screen in Robolectric against the local HTTP backend: the radar chart
 * and area list shown on open, the list of attempts with its year filter, comparing ticked
 * attempts, and opening an area's content. Tests open the activity with a department number, where
 * 10 has attempts and 30 serves the empty and failing cases. Backend.failNext makes exactly one
 * call to the named path fail, so a test can break a single request and carry on. The backend
 * handle is kept so a test can read the server's in-memory data after the app has changed it.
 */
package net.garvotro.mobile.presurvey.report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.JsonObject;
import com.lansabex.opus.widget.Spinner;
import com.scic3.ciw.wrkm.Launch;
import com.scic3.ciw.wrkm.R;

import net.garvotro.mobile.category.ContentDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SurveyReportActivityTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // start returns the one server instance and reloads its seed data, so each test sees
        // unchanged data.
        backend = Backend.start();
    }

    private static SurveyReportActivity open(int deptNid) {
        return Launch.open(SurveyReportActivity.class, new Intent().putExtra("extra_deptNid", deptNid)
                .putExtra("extra_tenantId", "garvotro").putExtra("extra_siteNm", "Sales"));
    }

    /** Opens the spinner's drop-down and picks that row. */
    private static ListPopupWindow pick(SurveyReportActivity activity, int spinnerId, int row) {
        activity.findViewById(spinnerId).performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // A negative row only opens the drop-down so the caller can read its rows; the year test
        // passes -1 and then clicks row 3 itself.
        if (row >= 0) {
            popup.performItemClick(row);
            Launch.settle();
        }
        return popup;
    }

    private static void showAttempts(SurveyReportActivity activity) {
        activity.findViewById(R.id.survey_info_layout).performClick();
        Launch.settle();
        Launch.texts(activity);
    }

    @Test
    public void attemptsAreListedWithTheirYearsNewestFirstAndAYearFiltersThem() {
        SurveyReportActivity activity = open(10);
        showAttempts(activity);
        RecyclerView list = activity.findViewById(R.id.survey_listview);
        assertEquals(4, list.getAdapter().getItemCount());
        ListPopupWindow years = pick(activity, R.id.year_spinner, -1);
        // Years are listed newest first; rows 2 and 3 hold 2025 and 2024.
        assertEquals("2025", years.getListView().getAdapter().getItem(2));
        assertEquals("2024", years.getListView().getAdapter().getItem(3));
        // Picking 2024 leaves 2 of the 4 attempts.
        years.performItemClick(3);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Launch.texts(activity).contains("2024-04-02  Mina Kim (Sales)"));
    }

    @Test
    public void noAttemptsShowTheEmptyViewAndFailuresTheirMessage() {
        // The failure is queued before open, so the first report load fails and its message is
        // toasted; it is removed after one use, so later calls succeed.
        Backend.failNext("/act/prs/stt/PrsResultMob/defaultResultDetail.mob", "E1", "Reports are closed");
        SurveyReportActivity activity = open(30);
        assertEquals("Reports are closed", ShadowToast.getTextOfLatestToast());
        showAttempts(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_nodata_layout).getVisibility());
        // A failed attempt list hides the list as well as showing the message.
        Backend.failNext("/act/prs/stt/PrsResultMob/selectPrsTrySMTList.mob", "E2", "Attempts are closed");
        showAttempts(activity);
        assertEquals("Attempts are closed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.survey_listview).getVisibility());
    }

    @Test
    public void reportShowsTheRoundThenTheTickedAttemptsWithAPolygonEachAndTheCategoryFiltersTheAreas() {
        SurveyReportActivity activity = open(10);
        RadarChart chart = activity.findViewById(R.id.survey_chart);
        // On open one data set is drawn over 6 axes and the second legend is hidden.
        assertEquals(1, chart.getData().getDataSets().size());
        assertEquals(6, chart.getData().getXVals().size());
        assertTrue(Launch.texts(activity).contains("Mina Kim(Sales)\n2025.09.20\n"));
        assertEquals(View.GONE, activity.findViewById(R.id.second_chart_legend).getVisibility());

        showAttempts(activity);
        RecyclerView list = activity.findViewById(R.id.survey_listview);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Ticking attempts 0 and 3 and pressing show redraws with 2 data sets and shows the second
        // legend.
        activity.findViewById(R.id.survey_report_show).performClick();
        Launch.settle();
        assertEquals(2, chart.getData().getDataSets().size());
        String texts = Launch.texts(activity);
        assertTrue(texts, texts.contains("Mina Kim(Sales)\n2024.04.02 (Round 1)\n"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.second_chart_legend).getVisibility());

        ListView areas = activity.findViewById(R.id.area_listview);
        assertEquals(7, areas.getAdapter().getCount());
        // The area list starts with 7 rows; category row 6 narrows it to one.
        pick(activity, R.id.area_spinner, 6);
        assertEquals(1, areas.getAdapter().getCount());
        assertTrue(Launch.texts(activity).contains("Leadership\n66 / 40\n"));
    }

    @Test
    public void anAreaOpensItsContentAndRecordsTheView() {
        SurveyReportActivity activity = open(10);
        // getChildAt counts rows the list has laid out on screen, not adapter positions; with the
        // list at its top, child 0 is the first area.
        Launch.texts(activity);
        ((ListView) activity.findViewById(R.id.area_listview)).getChildAt(0).performClick();
        Launch.settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(701, started.getIntExtra("extra_cntsNid", 0));
        assertEquals(7, started.getIntExtra("extra_chNid", 0));
        // data returns a deep copy of the live seed entry, so the count read here is what the
        // content-view call left in the server's memory.
        JsonObject content = backend.data("surveyReports").getAsJsonObject().getAsJsonArray("contents").get(0).getAsJsonObject();
        assertEquals(1, content.get("hitCnt").getAsInt());
    }

    @Test
    public void pcOnlyAndUnknownContentAndAFailureShowTheirMessageAndOpenNothing() {
        SurveyReportActivity activity = open(10);
        Launch.texts(activity);
        ListView areas = activity.findViewById(R.id.area_listview);
        areas.getChildAt(3).performClick();
        Launch.settle();
        assertEquals(activity.getString(R.string.play_only_for_pc), ShadowToast.getTextOfLatestToast());
        areas.getChildAt(4).performClick();
        Launch.settle();
        assertEquals(activity.getString(R.string.pre_survey_bas_msg_server_unknown), ShadowToast.getTextOfLatestToast());
        Backend.failNext("/cms/biz/ctm/CntsMob01/selectCmsCntsDtl.mob", "E3", "Content is closed");
        areas.getChildAt(0).performClick();
        Launch.settle();
        assertEquals("Content is closed", ShadowToast.getTextOfLatestToast());
        // None of the three clicks started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
