/*
 * Custom layout that shows a department's survey results as a list with a year filter.
 * requestResults shows the host activity's progress indicator and asks the presenter for the list.
 * The presenter answers through onSuccess or onFailure, which hide the indicator and switch
 * between the list and the empty view. A non-empty reply rebuilds the year spinner and filters the
 * list, and each filter pass replaces the adapter, so getSelectedReportList always reads
 * selections from the latest filter.
 */
package net.garvotro.mobile.presurvey.report.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.garvotro.act.prs.cmm.mvo.PrsResultDetailReqMvo;
import com.garvotro.act.prs.cmm.mvo.PrsResultListMvo;
import com.garvotro.act.prs.cmm.mvo.PrsResultListResMvo;
import com.scic3.ciw.wrkm.R;
import com.lansabex.opus.util.ComponentUtil;
import com.lansabex.opus.widget.CustomSpinnerAdapter;
import com.lansabex.opus.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.garvotro.libedutto.util.LogUtil;
import net.garvotro.libedutto.widget.CommonEmptyView;
import net.garvotro.mobile.presurvey.report.activity.SurveyReportActivity;
import net.garvotro.mobile.presurvey.report.adapter.SurveyReportSelectAdapter;
import net.garvotro.mobile.presurvey.report.contract.ResultListContract;
import net.garvotro.mobile.presurvey.report.di.DaggerPresSvyRptComponent;
import net.garvotro.mobile.presurvey.report.di.PresSvyRptComponent;
import net.garvotro.mobile.presurvey.report.di.PresSvyRptModule;

public class SurveyReportSelectView extends LinearLayout implements ResultListContract.ResultListView {
    private final static String TAG = SurveyReportSelectView.class.getSimpleName();

    /**
     * Null until something assigns it, such as setPresenter. Calling requestResults while it is
     * still null throws a NullPointerException.
     */
    ResultListContract.ResultListPresenter presenter = null;
    /**
     * Null until the first non-empty reply has been filtered. getSelectedReportList falls back to
     * an empty list while it is null.
     */
    private SurveyReportSelectAdapter adapter;
    private CommonEmptyView emptyView;

    private final Context context;
    private final SurveyReportActivity host;

    private Spinner yearSpinner;
    private String[] yearItems;
    private RecyclerView resultList;

    /**
     * Replaced by a new list on every filter pass rather than cleared in place, so an adapter
     * built earlier keeps its own list.
     */
    private List<PrsResultListMvo> filteredResults = new ArrayList<>();

    public SurveyReportSelectView(Context context) {
        super(context);
        this.context = context;
        // The context must be a SurveyReportActivity. Any other context fails this cast with a
        // ClassCastException during construction.
        this.host = (SurveyReportActivity) this.context;
        init();
    }

    public SurveyReportSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.host = (SurveyReportActivity) this.context;
        init();
    }

    /**
     * Keeps every item when yearStr equals the all-years label. Otherwise it keeps only items
     * whose date string starts with that four-character year: with yearStr "2021", a date
     * beginning "2021" is kept and one beginning "2019" is dropped. Every date must have at least
     * four characters, or substring throws. A new adapter is attached on each call, which discards
     * any selection held in the previous one.
     */
    private void filterResults(final PrsResultListResMvo result, final String yearStr) {
        filteredResults = new ArrayList<>();

        for(PrsResultListMvo item : result.getPrsTryList()) {
            if(yearStr.equals(context.getString(R.string.todo_filter_all))) {
                filteredResults.add(item);
            } else {
                if(yearStr.equals(item.getPrstDate().substring(0, 4))) {
                    filteredResults.add(item);
                }
            }
        }

        adapter = new SurveyReportSelectAdapter(context, filteredResults);
        resultList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void init() {
        injectDependencies();
        setupViews();
    }

    private void loadResults(int deptNid, String tenantId) {
        host.showProgress();
        presenter.loadTrySmtList(deptNid, tenantId);
    }

    private void injectDependencies() {
        PresSvyRptComponent component = DaggerPresSvyRptComponent.builder()
                .presSvyRptModule(new PresSvyRptModule(context, this))
                .build();
        component.inject(this);
    }

    private void setupViews() {
        // Inflates into this layout itself, so the findViewById lookups below search the inflated
        // children.
        inflate(getContext(), R.layout.fragment_presurvey_report_select_view, this);

        yearSpinner = (Spinner) findViewById(R.id.year_spinner);

        resultList = (RecyclerView) findViewById(R.id.survey_listview);
        emptyView = (CommonEmptyView) findViewById(R.id.common_nodata_layout);

        resultList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        resultList.setLayoutManager(layoutManager);

        // 스크롤했으면 소프트 키보드 내리기
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // peekDecorView returns null when the window has no decor yet. In that case there
                // is no window token to hide the keyboard from.
                View view = host.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputMgr
                            = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMgr.isActive()) {
                        inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    /**
     * Collects each distinct year from the first four characters of each date, sorts the years
     * newest first and puts the all-years label in front. For example, dates starting 2019, 2021
     * and 2019 give the items: all-years label, "2021", "2019". Integer.parseInt throws if those
     * four characters are not digits.
     */
    private void setReportSpinner(final PrsResultListResMvo result) {
        List<Integer> yearList = new ArrayList<>();
        boolean yearListed = false;

        for(PrsResultListMvo item : result.getPrsTryList()) {
            yearListed = false;
            for(Integer year : yearList) {
                // The Integer year is unboxed for this comparison, so the values are compared
                // numerically, not by reference.
                if(year == Integer.parseInt(item.getPrstDate().substring(0, 4))) {
                    yearListed = true;
                    break;
                }
            }

            if(!yearListed) {
                yearList.add(Integer.parseInt(item.getPrstDate().substring(0, 4)));
            }
        }

        Collections.sort(yearList, Collections.reverseOrder());

        yearItems = new String[yearList.size()+1];
        yearItems[0] = context.getString(R.string.todo_filter_all);

        for(int i = 0; i < yearList.size(); i++) {
            yearItems[i+1] = String.valueOf(yearList.get(i));
        }

        CustomSpinnerAdapter yearAdapter =
                new CustomSpinnerAdapter(context, ComponentUtil.setSpinnerItemsFromStringArray(yearItems, ""));
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setSelection(0);

        // The listener captures this reply's result. Later selections filter the list from the
        // reply that built the spinner, until the next successful load replaces the listener.
        yearSpinner.setOnItemClickListener(new Spinner.OnItemClickListener() {
            @Override
            public boolean onItemClick(Spinner parent, View view, int position, long id) {
                String yearStr = yearItems[position-1];
                LogUtil.debug(TAG, "Year spinner item = " + yearStr);

                filterResults(result, yearStr);

                return true;
            }
        });

        // 기본값으로 1번째 년도 선택하기
        yearSpinner.setSelection(1);
    }

    /**
     * Public entry point for the host. The result arrives later through onSuccess or onFailure.
     */
    public void requestResults(int deptNid, String tenantId) {
        loadResults(deptNid, tenantId);
    }

    @Override
    public void onSuccess(Object resObject, String resultCode) {
        LogUtil.debug(TAG, "onSuccess / resultCode = " + resultCode);

        PrsResultListResMvo result = (PrsResultListResMvo) resObject;

        // A null reply skips both branches and leaves the list and empty view as they were, but
        // the progress indicator is still hidden below. On a non-empty reply the spinner is built
        // first, then the list is filtered with the all-years label.
        if (result != null) {
            if(result.getPrsTryList().size() > 0) {
                resultList.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                setReportSpinner(result);
                filterResults(result, context.getString(R.string.todo_filter_all));
            } else {
                resultList.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
            }
        }

        host.hideProgress();
    }

    @Override
    public void onFailure(String errorMsg, String errorCode) {
        LogUtil.debug(TAG, "onFailure / errorMsg = " + errorMsg);
        LogUtil.debug(TAG, "onFailure / errorCode = " + errorCode);
        host.hideProgress();
        resultList.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        host.showErrorMessage(errorMsg);
    }

    public ResultListContract.ResultListPresenter getPresenter() {
        return presenter;
    }

    /**
     * Returns the current adapter's selections, or a new empty list if no non-empty reply has been
     * shown yet.
     */
    public List<PrsResultDetailReqMvo> getSelectedReportList() {
        List<PrsResultDetailReqMvo> selectedResult = new ArrayList<>();

        return adapter != null ? adapter.getSelectedItems() : selectedResult;
    }

    @Override
    public void setPresenter(ResultListContract.ResultListPresenter presenter) {
        this.presenter = presenter;
    }
}
