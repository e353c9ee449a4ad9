/*
 * Lists survey report areas. Each row shows the area's category name and that category's scores
 * from every attempt, joined with " / ". The full area list never changes: setCategoryFilter
 * rebuilds a separate shown list, which the adapter methods read. Tapping a row passes the area's
 * channel and content nids to the listener.
 */
package net.garvotro.mobile.presurvey.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotro.act.prs.cmm.mvo.PrsResultDetailMvo;
import com.garvotro.act.prs.cmm.mvo.PrsResultMvo;
import com.scic3.ciw.wrkm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The report's areas, one row each with every attempt's result; tapping a row asks for the area's content.
 */
public class ReportAreaAdapter extends BaseAdapter {

    public interface OnAreaSelectedListener {
        void onAreaSelected(int chNid, int cntsNid);
    }

    private final Context context;
    private final List<PrsResultDetailMvo> areas;
    private final PrsResultMvo[] results;
    private final OnAreaSelectedListener listener;
    /**
     * Starts as the same list as areas, so every area shows until a filter is set.
     */
    private List<PrsResultDetailMvo> shownAreas;

    public ReportAreaAdapter(Context context, List<PrsResultDetailMvo> areas, PrsResultMvo[] results, OnAreaSelectedListener listener) {
        this.context = context;
        this.areas = areas;
        this.results = results;
        this.listener = listener;
        this.shownAreas = areas;
    }

    /** Lists only the area with that category id; -1 lists them all. */
    public void setCategoryFilter(int ctgrNid) {
        // Builds a fresh list each time and leaves areas untouched, so a later call with -1 brings
        // back every area.
        shownAreas = new ArrayList<>();
        for (PrsResultDetailMvo area : areas) {
            // With areas in categories 3, 7 and 7, a filter of 7 keeps both rows of category 7,
            // and -1 keeps all three.
            if (ctgrNid == -1 || area.getCtgrNid() == ctgrNid) {
                shownAreas.add(area);
            }
        }
    }

    @Override
    public int getCount() {
        return shownAreas.size();
    }

    @Override
    public Object getItem(int position) {
        return shownAreas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_presurvey_report_area, parent, false);
        final PrsResultDetailMvo area = shownAreas.get(position);
        StringBuilder scores = new StringBuilder();
        // Each detail of an attempt in this area's category adds one score, in attempt order:
        // attempts scoring 80 and 65 give "80 / 65". An attempt with no such detail adds nothing,
        // so scores are not aligned by attempt position.
        for (PrsResultMvo result : results) {
            for (PrsResultDetailMvo detail : result.getDetails()) {
                if (detail.getCtgrNid().equals(area.getCtgrNid())) {
                    scores.append(scores.length() > 0 ? " / " : "").append(detail.getResSumVal());
                }
            }
        }
        ((TextView) view.findViewById(R.id.area_name)).setText(area.getCtgrNm());
        ((TextView) view.findViewById(R.id.area_score)).setText(scores);
        // A new listener is set on every bind, so a recycled row reports the area it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAreaSelected(area.getChNid(), area.getCntsNid());
            }
        });
        return view;
    }
}
