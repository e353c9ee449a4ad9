/*
 * A LinearLayout that shows survey result details for one or two result records: a header naming
 * who ran each survey and when, a radar chart of scores per level-2 category, a category spinner
 * and a list of areas. Construction injects a presenter through a Dagger component and inflates
 * the layout. The Context must implement ReportNavigator, which handles loading indicators,
 * messages and content launches. showRoundInfo or loadResults asks the presenter for data, and
 * onSuccess rebuilds the header, chart, spinner and list in a fixed order. Tapping an area fetches
 * content through the presenter, and onContentSuccess opens it according to its type code.
 */
package net.garvotro.mobile.presurvey.report.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotro.act.prs.cmm.mvo.PrsResultDetailMvo;
import com.garvotro.act.prs.cmm.mvo.PrsResultDetailReqMvo;
import com.garvotro.act.prs.cmm.mvo.PrsResultMvo;
import com.garvotro.cms.biz.ctm.mvo.CmsCntsDtlMvo;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.scic3.ciw.wrkm.R;
import com.lansabex.opus.util.ComponentUtil;
import com.lansabex.opus.widget.CustomSpinnerAdapter;
import com.lansabex.opus.widget.ListView;
import com.lansabex.opus.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import net.garvotro.libedutto.launcher.ContentLauncher;
import net.garvotro.libedutto.util.DateUtil;
import net.garvotro.libedutto.util.Logger;
import net.garvotro.libedutto.util.StringUtil;
import net.garvotro.mobile.presurvey.report.activity.ReportNavigator;
import net.garvotro.mobile.presurvey.report.adapter.ReportAreaAdapter;
import net.garvotro.mobile.presurvey.report.adapter.ReportAreaAdapter.OnAreaSelectedListener;
import net.garvotro.mobile.presurvey.report.contract.SurveyReportContract.ResultDetailPresenter;
import net.garvotro.mobile.presurvey.report.contract.SurveyReportContract.ResultDetailView;
import net.garvotro.mobile.presurvey.report.di.SurveyReportModule;
import net.garvotro.mobile.presurvey.report.di.SurveyReportComponent;
import net.garvotro.mobile.presurvey.survey.session.SurveySession;

public class SurveyReportView extends LinearLayout implements ResultDetailView {

    private static final String TAG = SurveyReportView.class.getSimpleName();

    // Dependency injection
    ResultDetailPresenter presenter = null;

    /**
     * The hosting Context seen as a ReportNavigator. It shows and hides loading, shows messages
     * and opens site info, and it is also passed to ContentLauncher as the launch host.
     */
    private final ReportNavigator reportNavigator;
    private final Context context;

    private TextView siteInfo;
    private TextView firstSurveyInfo;
    private TextView firstSurveyInfoDate;
    private ImageView firstSurveyInfoIcon;
    private LinearLayout firstSurveyInfoLayout;
    private TextView secondSurveyInfo;
    private TextView secondSurveyInfoDate;
    private LinearLayout secondSurveyInfoLayout;
    private ScrollView areaScrollView;
    private LinearLayout areaChart;
    private RadarChart radarChart;
    private LinearLayout firstChartLegend;
    private ImageView firstLegendIcon;
    private TextView firstLegendInfo;
    private TextView firstLegendDate;
    private LinearLayout secondChartLegend;
    private ImageView secondLegendIcon;
    private TextView secondLegendInfo;
    private TextView secondLegendDate;
    private Spinner areaSpinner;
    private ListView areaListView;

    /**
     * Set by showRoundInfo and read by loadResults, where -1 means no default request is sent. It
     * stays 0 until showRoundInfo runs.
     */
    private int deptNid;
    /**
     * Recreated by setAreaListAdapter on every successful load. setAreaVisible and the chart tap
     * listener both read it, so they act on the most recently loaded results.
     */
    private ReportAreaAdapter areaAdapter;
    /**
     * Each of these lists is replaced by initLists on every load. They hold the level-2 detail
     * rows per result, their chart entries, the distinct categories in first-seen order, and the
     * axis names (at most six).
     */
    private List<Entry> firstEntries;
    private List<Entry> secondEntries;
    private List<PrsResultDetailMvo> firstDetails;
    private List<PrsResultDetailMvo> secondDetails;
    private List<PrsResultDetailMvo> categories;
    private List<String> categoryNames;
    /**
     * The name currently picked in the spinner. setAreaVisible does nothing while this is empty or
     * equal to the new pick, and setupAreaSpinner resets it to the all-filter text.
     */
    private String selectedCategory = "";

    /**
     * The area list calls this with an item's ids. It shows loading and asks the presenter for
     * that content; the reply comes back through onContentSuccess or onContentFailure.
     */
    private final OnAreaSelectedListener adapterListener = new OnAreaSelectedListener() {
        @Override
        public void onAreaSelected(int chNid, int cntsNid) {
            reportNavigator.showLoading();
            presenter.loadCmsContent(chNid, cntsNid);
        }
    };

    public SurveyReportView(Context context) {
        super(context);
        this.context = context;
        // Both constructors throw ClassCastException when the Context does not implement
        // ReportNavigator.
        this.reportNavigator = (ReportNavigator) context;
        initialize();
    }

    public SurveyReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
       this.context = context;
        this.reportNavigator = (ReportNavigator) context;
        initialize();
    }

    /**
     * Adds up the measured heights of the first count adapter rows. Each row is built fresh with
     * no convertView and measured with unspecified specs, and divider heights are not included.
     * For example, count 2 with rows of 120 and 80 px returns 200. This is used to scroll to the
     * row that matches a tapped chart point.
     */
    private int measureItemsHeight(int count, ReportAreaAdapter adapter, ListView listView) {
        int itemsHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            itemsHeight += listItem.getMeasuredHeight();
        }
        return itemsHeight;
    }

    /**
     * Returns an empty string only when round is 1 and totCnt is 1. Otherwise it returns " (" plus
     * the round string resource filled with the round number, plus ")". For example, round 2 of 3
     * gets the suffix and round 1 of 1 gets none.
     */
    private String roundLabel(int round, int totCnt) {
        if ((1 == round) && (1 == totCnt)) {
            return "";
        }else {
            return " (" + StringUtil.format(context, R.string.pre_survey_report_lbl_select_round, String.valueOf(round)) + ")";
        }
    }

    /**
     * When the try code equals "HQ", the code itself goes in parentheses; otherwise the department
     * name does. So a record with code HQ yields "(HQ)" whatever its department name.
     */
    private String deptLabel(PrsResultMvo prsResultMvo) {
        String dept = ("HQ".equals(prsResultMvo.getTrySeCd())) ? prsResultMvo.getTrySeCd() : prsResultMvo.getDeptNm();
        return ("(" +  dept + ")");
    }

    /**
     * Launches fetched content through the ContentLauncher singleton, choosing the call by type
     * code. A null channel or content id returns without any message. Player code "01" only shows
     * a message, with no hit count and no launch.
     */
    private void openContent(CmsCntsDtlMvo cntsDtlMvo) {
        if ((cntsDtlMvo.getChNid() == null) || (cntsDtlMvo.getCntsNid() == null)) {
            return;
        }

        // Unboxing cannot throw here, because both values were checked for null above.
        int chNid = cntsDtlMvo.getChNid();
        int cntsNid = cntsDtlMvo.getCntsNid();
        if ("01".equals(cntsDtlMvo.getPlyrSeCd())) {
            reportNavigator.showMessage(context.getString(R.string.play_only_for_pc));
        }
        else {
            // The hit count is raised only for positive ids, but the launch below still runs when
            // an id is zero or negative.
            if ((chNid > 0) && (cntsNid > 0)) {
                presenter.increaseHitCount(chNid, cntsNid);
            }

            // A null type code neither launches anything nor shows a message. A non-null code that
            // matches none of the branches shows the server-unknown message.
            if (cntsDtlMvo.getCntsTypCd() != null) {
                String cntsType = cntsDtlMvo.getCntsTypCd();
                if ("CNT03".equals(cntsType)) {
                    ContentLauncher.getInstance().openContent(reportNavigator, cntsNid, chNid, cntsDtlMvo.getCntsTitle(), false);

                } else if ("CNT05".equals(cntsType)) {
                    ContentLauncher.getInstance().openContent(reportNavigator, cntsNid, chNid, cntsDtlMvo.getCntsTitle(),false, null);
                } else if ("CNT06".equals(cntsType)) {
                    ContentLauncher.getInstance().openContent(reportNavigator, cntsNid, chNid, cntsDtlMvo.getCntsTitle(),false);
                } else if ("CNT01".equals(cntsType)) {
                    // Only the CNT01 branch passes the navigator cast to Context and passes true
                    // as the last argument.
                    ContentLauncher.getInstance().openContent((Context) reportNavigator, cntsNid, chNid, cntsDtlMvo.getCntsTitle(),true);
                } else if ("CNT07".equals(cntsType)) {
                    // CNT07 passes the view code from getViewSeCd and no title; CNT08 passes both
                    // the title and the view code.
                    ContentLauncher.getInstance().openContent(reportNavigator, cntsNid, chNid, cntsDtlMvo.getViewSeCd());
                } else if ("CNT08".equals(cntsType)) {
                    ContentLauncher.getInstance().openContent(reportNavigator, cntsNid, chNid, cntsDtlMvo.getCntsTitle(), cntsDtlMvo.getViewSeCd(),false);
                } else {
                    reportNavigator.showMessage(context.getString(R.string.pre_survey_bas_msg_server_unknown));
                }
            }
        }
    }

    /**
     * Sets the list's layout height to the sum of all row heights plus one divider between each
     * pair of rows, so the list is as tall as its content and the outer ScrollView does the
     * scrolling. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. With
     * zero rows the result is minus one divider height.
     */
    private void fitListHeight(ReportAreaAdapter adapter, ListView list) {
        int totalHeight = 0;

        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View listItem = adapter.getView(i, null, list);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // The list must already have layout params, which it gets from the inflated layout.
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = totalHeight + (list.getDividerHeight() * (adapter.getCount() - 1));

        list.setLayoutParams(params);
        list.requestLayout();
    }

    /**
     * The presenter is injected before the views are inflated, so no listener set up later can run
     * without it.
     */
    private void initialize() {
        injectDependencies();
        initViews();
    }

    /**
     * Builds a component from a module that is given the Context and this view, then injects this
     * view's fields, which sets presenter.
     */
    private void injectDependencies() {
        SurveyReportComponent.builder()
                .surveyReportModule(new SurveyReportModule(context, this))
                .build()
                .inject(this);
    }

    private void initViews() {
        // Inflates with this view as parent, so the findViewById calls below find the inflated
        // children.
        inflate(getContext(), R.layout.fragment_presurvey_report_view, this);

        siteInfo = (TextView) findViewById(R.id.site_info);

        LinearLayout surveyInfoLayout = (LinearLayout) findViewById(R.id.survey_info_layout);
        firstSurveyInfo = (TextView) findViewById(R.id.first_survey_info);
        firstSurveyInfoDate = (TextView) findViewById(R.id.first_survey_info_date);
        firstSurveyInfoIcon = (ImageView) findViewById(R.id.first_survey_info_icon);
        firstSurveyInfoLayout = (LinearLayout) findViewById(R.id.first_survey_info_layout);
        secondSurveyInfo = (TextView) findViewById(R.id.second_survey_info);
        secondSurveyInfoDate = (TextView) findViewById(R.id.second_survey_info_date);
        secondSurveyInfoLayout = (LinearLayout) findViewById(R.id.second_survey_info_layout);
        areaScrollView = (ScrollView) findViewById(R.id.area_scrollview);
        areaChart = (LinearLayout) findViewById(R.id.area_chart);
        radarChart = (RadarChart) findViewById(R.id.survey_chart);
        firstChartLegend = (LinearLayout) findViewById(R.id.first_chart_legend);
        firstLegendIcon = (ImageView) findViewById(R.id.first_legend_icon);
        firstLegendInfo = (TextView) findViewById(R.id.first_legend_info);
        firstLegendDate = (TextView) findViewById(R.id.first_legend_date);
        secondChartLegend = (LinearLayout) findViewById(R.id.second_chart_legend);
        secondLegendIcon = (ImageView) findViewById(R.id.second_legend_icon);
        secondLegendInfo = (TextView) findViewById(R.id.second_legend_info);
        secondLegendDate = (TextView) findViewById(R.id.second_legend_date);
        areaSpinner = (Spinner) findViewById(R.id.area_spinner);
        areaListView = (ListView) findViewById(R.id.area_listview);

        // 단위사업출 경우에만 사용자 정보 라인 표시
        if ("HQ".equals(SurveySession.getTrySeCd())) {
            // The session's try code is read only here, at construction, so later loads never
            // change this visibility.
            siteInfo.setVisibility(VISIBLE);
        }
        else {
            siteInfo.setVisibility(GONE);
        }

        // Tapping the header block asks the navigator to open site information.
        surveyInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reportNavigator.openSiteInfo();
            }
        });

        // 최초에만 사용, 초기화
        firstSurveyInfoIcon.setVisibility(VISIBLE);
        secondSurveyInfoLayout.setVisibility(GONE);
    }


    /**
     * Gives every list a fresh empty instance so a new load does not append to the previous
     * result's categories and entries. It must run before setChartData.
     */
    private void initLists() {
        categories = new ArrayList<>();
        categoryNames = new ArrayList<>();
        firstDetails = new ArrayList<>();
        secondDetails = new ArrayList<>();
        firstEntries = new ArrayList<>();
        secondEntries = new ArrayList<>();
    }

    /**
     * Sets the radar chart's tap handling, styling, axes and animation. It runs on every
     * successful load, before data is set, so the listener and the axis formatter are replaced
     * each time.
     */
    private void setupChart() {
        radarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
                // The entry's x index is its axis position. The scroll target is the chart block's
                // height plus the heights of the first categoryIndex list rows.
                final int categoryIndex = entry.getXIndex();
                areaScrollView.smoothScrollTo(0, getChartAreaHeight() + measureItemsHeight(categoryIndex, areaAdapter, areaListView));
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // apply styling
        radarChart.setCameraDistance(10);
        radarChart.setBackgroundColor(Color.WHITE);
        radarChart.setWebLineWidth(0f);
        radarChart.setWebColor(context.getResources().getColor(R.color.opus_black));
        radarChart.setWebAlpha(35);
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(context.getResources().getColor(R.color.opus_black));
        radarChart.setDescription("");
        radarChart.animateXY(1400, 1400, Easing.EasingOption.EaseInOutQuad,
                Easing.EasingOption.EaseInOutQuad);
        radarChart.setRotationEnabled(false);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setTextColor(context.getResources().getColor(com.lansabex.opus.R.color.opus_black_90)); // 90% black

        // value formatter
        xAxis.setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                // categoryNames.get(index) relies on the chart having exactly as many x values as
                // there are names, which setChartData guarantees. The blank fallback matches the
                // placeholder width.
                return ((categoryNames != null) && (categoryNames.size() > 0)) ? categoryNames.get(index) : "                 ";
            }
        });

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setTextColor(Color.parseColor("#999999")); // grey
        // Fixes the value axis to 0 to 100 with five labels, so both datasets are drawn on one
        // shared scale whatever their own maximums are.
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinValue(0f);
        yAxis.setAxisMaxValue(100f);
        yAxis.setStartAtZero(true);

        // The chart's built-in legend is turned off because setChartLegendInfo fills separate
        // legend views instead.
        radarChart.getLegend().setEnabled(false);
    }

    /**
     * Builds the spinner texts as the all-filter string followed by each category name in the
     * order of categories. It runs them through ComponentUtil and installs a listener that passes
     * the picked text to setAreaVisible. It must follow setChartData, which fills categories.
     */
    private void setupAreaSpinner() {
        // data init
        String[] spinnerItems = new String[categories.size() + 1];
        spinnerItems[0] = context.getString(R.string.todo_filter_all);
        for (int i = 0; i < categories.size(); i++) {
            spinnerItems[i + 1] = categories.get(i).getCtgrNm();
        }

        // select all categories
        selectedCategory = context.getString(R.string.todo_filter_all);

        // The listener reads dispItems, so a spinner position refers to this returned array, not
        // to spinnerItems.
        final String[] dispItems = ComponentUtil.setSpinnerItemsFromStringArray(spinnerItems, context.getString(R.string.todo_filter_all));
        final CustomSpinnerAdapter spinnerAdapter = new CustomSpinnerAdapter(context, dispItems);
        spinnerAdapter.notifyDataSetChanged();
        areaSpinner.setAdapter(spinnerAdapter);
        areaSpinner.setOnItemSelectedListener(new Spinner.AbstractOnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner spinner, View itemView, int position, long itemId) {
                super.onItemSelected(spinner, itemView, position, itemId);
                String itemText = dispItems[position];

                Logger.debug(TAG, "Area spinner item = " + itemText);

                // Visible change
                setAreaVisible(itemText);
            }
        });

        // init
        areaSpinner.setSelection(1);

        // select item color change
        TextView selectedView = (TextView) areaSpinner.getChildAt(1);
        // Colors the spinner child at index 1 to match the selection above. This expects that
        // child to exist and be a TextView.
        selectedView.setTextColor(context.getResources().getColor(R.color.opus_black));
    }

    /**
     * Measures the chart block with unspecified specs and returns its height, which is used as the
     * scroll offset where the area list starts.
     */
    private int getChartAreaHeight() {
        areaChart.measure(0, 0);
        return areaChart.getMeasuredHeight();
    }

    /**
     * Builds a new adapter from the current categories and results, attaches it, and sizes the
     * list to show every row. It relies on setChartData having filled categories.
     */
    private void setAreaListAdapter(PrsResultMvo[] prsResults) {
        areaAdapter = new ReportAreaAdapter(context, categories, prsResults, adapterListener);
        areaListView.setAdapter(areaAdapter);
        fitListHeight(areaAdapter, areaListView);
        areaAdapter.notifyDataSetChanged();
    }

    /**
     * Filters the area list to the picked category, resizes the list, and scrolls to just above
     * the end of the chart block. Nothing happens when selectedCategory is empty or the same name
     * is picked again (case is ignored).
     */
    private void setAreaVisible(String name) {
        if (StringUtil.isEmpty(selectedCategory) || selectedCategory.equalsIgnoreCase(name)) {
            return;
        }
        selectedCategory = name;

        // Matching ignores case and stops at the first match. If no category matches,
        // selectedCategory still changes but the adapter keeps its previous filter.
        if (!name.equals(context.getString(R.string.todo_filter_all))) {
            for (PrsResultDetailMvo categoryMvo : categories) {
                if (name.equalsIgnoreCase(categoryMvo.getCtgrNm())) {
                    areaAdapter.setCategoryFilter(categoryMvo.getCtgrNid());
                    break;
                }
            }
        } else {
            // The all-filter text sets the category filter to -1.
            areaAdapter.setCategoryFilter(-1);
        }

        // The number of visible rows may have changed, so the list height is recomputed before the
        // redraw.
        fitListHeight(areaAdapter, areaListView);
        areaAdapter.notifyDataSetChanged();

        // scroll down with area chart
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, context.getResources().getDisplayMetrics());
        areaScrollView.smoothScrollTo(0, getChartAreaHeight() - height);
    }

    /**
     * Sorts level-2 details of the first two results into firstDetails and secondDetails, gathers
     * distinct categories by id, and chooses the axis names. It then builds one or two radar
     * datasets and gives them to the chart. Results after index 1 still add categories but
     * contribute no details or dataset.
     */
    private void setChartData(PrsResultMvo[] datas) {

        for (int i = 0; i < datas.length; i++) {
            for (PrsResultDetailMvo detailMvo : datas[i].getDetails()) {
                // 중분류만 처리, 중분류는 2 depth
                if (2 == detailMvo.getCtgrLvFgr()) {
                    switch (i) {
                        case 0:
                            firstDetails.add(detailMvo);
                            break;
                        case 1:
                            secondDetails.add(detailMvo);
                            break;
                    }

                    // category 추가
                    boolean isExist = false;
                    for (PrsResultDetailMvo categoryMvo : categories) {
                        // Ids are compared as int values because Integer objects compared with ==
                        // would compare identity.
                        if (categoryMvo.getCtgrNid().intValue() == detailMvo.getCtgrNid().intValue()) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        categories.add(detailMvo);
                    }
                }
            }

        }

        // Graph label set
        if (datas.length > 1) {
            // With two results, axis names come from the result with the larger try id; on a tie,
            // the second result is used.
            if (datas[0].getTryNid() > datas[1].getTryNid()) {
                for (PrsResultDetailMvo detailMvo : datas[0].getDetails()) {
                    if (2 == detailMvo.getCtgrLvFgr()) {
                        categoryNames.add(detailMvo.getCtgrNm());
                    }
                }
            } else {
                for (PrsResultDetailMvo detailMvo : datas[1].getDetails()) {
                    if (2 == detailMvo.getCtgrLvFgr()) {
                        categoryNames.add(detailMvo.getCtgrNm());
                    }
                }
            }
        }else {
            for (PrsResultDetailMvo detailMvo : datas[0].getDetails()) {
                if (2 == detailMvo.getCtgrLvFgr()) {
                    categoryNames.add(detailMvo.getCtgrNm());
                }
            }
        }

        // the chart shows at most six categories
        if (6 < categoryNames.size()) {
            categoryNames = categoryNames.subList(0, 6);
        }

        // first data
        firstEntries.clear();
        // Adds one entry per axis name at x index i, with the score parsed from getResSumVal of
        // each first-result detail whose name matches, or 0 when none matches. If several details
        // share a name, each adds an entry at that index. A non-numeric score makes parseFloat
        // throw here, outside the try below.
        for (int i = 0; i < categoryNames.size(); i++) {
            boolean isExist = false;
            for (PrsResultDetailMvo detailMvo : firstDetails) {

                if (detailMvo.getCtgrNm().equals(categoryNames.get(i))) {
                    firstEntries.add(new Entry(Float.parseFloat(detailMvo.getResSumVal()), i));
                    isExist = true;
                }
            }

            if (!isExist) {
                firstEntries.add(new Entry(0f, i));
            }
        }

        // second data
        secondEntries.clear();
        // Same matching for the second result. With only one result, every entry here is 0, and
        // this set is used only when secondDetails is non-empty.
        for (int i = 0; i < categoryNames.size(); i++) {
            boolean isExist = false;
            for (PrsResultDetailMvo detailMvo : secondDetails) {

                if (detailMvo.getCtgrNm().equals(categoryNames.get(i))) {
                    secondEntries.add(new Entry(Float.parseFloat(detailMvo.getResSumVal()), i));
                    isExist = true;
                }
            }

            if (!isExist) {
                secondEntries.add(new Entry(0f, i));
            }
        }

        // The first dataset's label joins name, department label, formatted date and round suffix
        // on one line, the same parts the header and legend show.
        String label = datas[0].getRegUserNm() + deptLabel(datas[0]) + " " +  DateUtil.formatDate(datas[0].getPrstDtm()) + roundLabel(datas[0].getDateRowSeq(),datas[0].getDateTotCnt());
        setChartLegendInfo(datas);

        // The first set uses the same turquoise color resource as the first header block in
        // setSurveyTitleUI, and the second set below uses the same dodger blue as the second
        // block.
        RadarDataSet firstSet = new RadarDataSet(firstEntries, label);
        firstSet.setColor(context.getResources().getColor(R.color.pre_survey_turquoise_blue));
        firstSet.setFillColor(context.getResources().getColor(R.color.pre_survey_turquoise_blue));
        firstSet.setHighLightColor(context.getResources().getColor(R.color.pre_survey_turquoise_blue));
        firstSet.setDrawFilled(true);
        firstSet.setFillAlpha(50);
        firstSet.setLineWidth(1.0f);
        firstSet.setDrawHighlightIndicators(true);
        firstSet.setDrawValues(false);
        ArrayList<IRadarDataSet> dataSetList = new ArrayList<IRadarDataSet>();
        dataSetList.add(firstSet);

        // second 값이 있을 경우에만
        if (!secondDetails.isEmpty()) {
            // secondDetails is filled only from index 1, so reaching this line means datas[1]
            // exists.
            label = datas[1].getRegUserNm() + deptLabel(datas[1]) + " " + DateUtil.formatDate(datas[1].getPrstDtm()) +  roundLabel(datas[1].getDateRowSeq(),datas[1].getDateTotCnt());
            RadarDataSet secondSet = new RadarDataSet(secondEntries, label);
            secondSet.setColor(context.getResources().getColor(R.color.pre_survey_dodger_blue));
            secondSet.setFillColor(context.getResources().getColor(R.color.pre_survey_dodger_blue));
            secondSet.setHighLightColor(context.getResources().getColor(R.color.pre_survey_dodger_blue));
            secondSet.setDrawFilled(true);
            secondSet.setFillAlpha(50);
            secondSet.setLineWidth(1.0f);
            secondSet.setDrawHighlightIndicators(true);
            secondSet.setDrawValues(false);
            dataSetList.add(secondSet);
        }

        // The chart's own x values are fixed-width blank strings, and the visible names come from
        // the axis formatter. When no level-2 category exists, nothing is set on the chart, and
        // any exception here is only logged.
        try {
            if (categoryNames.size() > 0) {
                ArrayList<String> tmpCategoryNames = new ArrayList<>();
                for (int i = 0; i < categoryNames.size(); i++) {
                    tmpCategoryNames.add("                 ");
                }
                RadarData data = new RadarData(tmpCategoryNames, dataSetList);
                data.setValueTextSize(8f);
                data.setDrawValues(false);
                data.setHighlightEnabled(true);
                radarChart.setData(data);

                radarChart.invalidate();
            }
        } catch (Exception ex) {
            Logger.debug(TAG, ex.toString());
        }
    }

    /**
     * Fills the separate legend views under the chart. The first entry is always shown. With two
     * results, the first is aligned to the end and the second to the start so they meet in the
     * middle; otherwise the first is centered and the second hidden.
     */
    private void setChartLegendInfo(PrsResultMvo[] datas) {
        firstChartLegend.setVisibility(VISIBLE);
        firstLegendIcon.setBackground(context.getResources().getDrawable(R.drawable.circle_1));
        String firstLegend = datas[0].getRegUserNm() + deptLabel(datas[0]);
        String firstDate = DateUtil.formatDate(datas[0].getPrstDtm()) +  roundLabel(datas[0].getDateRowSeq(),datas[0].getDateTotCnt());
        firstLegendInfo.setText(firstLegend);
        firstLegendDate.setText(firstDate);

        if (datas.length > 1) {
            firstChartLegend.setGravity(Gravity.END);
            secondChartLegend.setGravity(Gravity.START);
            secondChartLegend.setVisibility(VISIBLE);
            secondLegendIcon.setBackground(context.getResources().getDrawable(R.drawable.circle_2));
            String secondLegend = datas[1].getRegUserNm() + deptLabel(datas[1]);
            String secondDate = DateUtil.formatDate(datas[1].getPrstDtm()) +  roundLabel(datas[1].getDateRowSeq(),datas[1].getDateTotCnt());
            secondLegendInfo.setText(secondLegend);
            secondLegendDate.setText(secondDate);
        } else {
            firstChartLegend.setGravity(Gravity.CENTER_HORIZONTAL);
            secondChartLegend.setVisibility(GONE);
        }
    }

    /**
     * The order matters: the lists must be fresh before setChartData fills them, and both the
     * spinner and the adapter read the categories that setChartData builds. The array must be
     * non-empty, which onSuccess checks.
     */
    private void setSurveyResultDetail(PrsResultMvo[] prsResults) {
        setSurveyTitleUI(prsResults);
        setupChart();
        initLists();
        setChartData(prsResults);
        setupAreaSpinner();
        setAreaListAdapter(prsResults);
    }

    /**
     * The first result always fills the first header block. A second result hides the first icon
     * and shows a second, colored block with its own name and date.
     */
    private void setSurveyTitleUI(PrsResultMvo[] prsResults) {
        if (1 < prsResults.length) {
            firstSurveyInfoIcon.setVisibility(GONE);
            secondSurveyInfoLayout.setVisibility(VISIBLE);
            secondSurveyInfoLayout.setBackgroundColor(context.getResources().getColor(R.color.pre_survey_dodger_blue));
            secondSurveyInfo.setText(prsResults[1].getRegUserNm() + deptLabel(prsResults[1]));
            secondSurveyInfoDate.setText( DateUtil.formatDate(prsResults[1].getPrstDtm()) +  roundLabel(prsResults[1].getDateRowSeq(),prsResults[1].getDateTotCnt()));
        } else {
            firstSurveyInfoIcon.setVisibility(VISIBLE);
            secondSurveyInfoLayout.setVisibility(GONE);
        }
        firstSurveyInfoLayout.setBackgroundColor(context.getResources().getColor(R.color.pre_survey_turquoise_blue));
        firstSurveyInfo.setText(prsResults[0].getRegUserNm() + deptLabel(prsResults[0]));
        firstSurveyInfoDate.setText(DateUtil.formatDate(prsResults[0].getPrstDtm()) + roundLabel(prsResults[0].getDateRowSeq(),prsResults[0].getDateTotCnt()));
    }

    /**
     * Stores the department id and site text, then requests that department's default result
     * detail through loadResults.
     */
    public void showRoundInfo(int deptNid, String site) {
        this.deptNid = deptNid;
        siteInfo.setText(site);
        // isThisYear is true, so the empty request list is ignored and only deptNid is used.
        loadResults(true, new ArrayList<PrsResultDetailReqMvo>());
    }


    @Override
    public void onSuccess(Object prsResult, String resultCode) {
        Logger.debug(TAG, "onSuccess / resultCode = " + resultCode);
        if (prsResult != null) {
            PrsResultMvo[] prsResults = (PrsResultMvo[]) prsResult;

            if (prsResults.length > 0) {
                setSurveyResultDetail(prsResults);
            }
        }

        reportNavigator.hideLoading();
        areaScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onFailure(String errorMsg, String errorCode) {
        Logger.debug(TAG, "onFailure / errorMsg = " + errorMsg);
        Logger.debug(TAG, "onFailure / errorCode = " + errorCode);
        // Hides loading first, then shows the presenter's error text through the navigator.
        reportNavigator.hideLoading();
        reportNavigator.showMessage(errorMsg);
    }

    /**
     * With isThisYear, deptNid -1 sends no request and shows no loading. Otherwise
     * detailReqParam is sent as given.
     */
    public void loadResults(boolean isThisYear, List<PrsResultDetailReqMvo> detailReqParam) {
        if (isThisYear) {
            if (deptNid != -1) {
                reportNavigator.showLoading();
                presenter.loadDefaultResultDetail(deptNid);
            }
        }
        else {
            // This path has no deptNid check and always shows loading; the results arrive in
            // onSuccess or onFailure.
            reportNavigator.showLoading();
            presenter.loadResultDetail(detailReqParam);
        }
    }

    @Override
    public void onContentSuccess(Object result, String resultCode) {
        // Loading is hidden before anything opens. A null result opens nothing; otherwise the
        // result is cast to CmsCntsDtlMvo.
        reportNavigator.hideLoading();
        if (result != null) {
            CmsCntsDtlMvo cntsDtlMvo = (CmsCntsDtlMvo) result;
            openContent(cntsDtlMvo);
        }
    }

    @Override
    public void onContentFailure(String errorMsg, String errorCode) {
        Logger.debug(TAG, "onFailure / errorMsg = " + errorMsg);
        Logger.debug(TAG, "onFailure / errorCode = " + errorCode);
        reportNavigator.hideLoading();
        reportNavigator.showMessage(errorMsg);
    }

    public ResultDetailPresenter getPresenter() {
        return presenter;
    }

    /**
     * Replaces the injected presenter, so later loads and content requests go to the new one.
     */
    public void setPresenter(ResultDetailPresenter presenter) {
        this.presenter = presenter;
    }
}
