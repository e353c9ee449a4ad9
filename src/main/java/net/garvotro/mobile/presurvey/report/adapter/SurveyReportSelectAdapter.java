/*
 * Shows the survey attempts as check boxes labelled with the date, the user name and the
 * department. It keeps the ticked attempts in its own list, which outlives row recycling.
 * getSelectedItems turns that list into request objects that carry only each attempt's try nid.
 */
package net.garvotro.mobile.presurvey.report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garvotro.act.prs.cmm.mvo.PrsResultDetailReqMvo;
import com.garvotro.act.prs.cmm.mvo.PrsResultListMvo;
import com.scic3.ciw.wrkm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The survey attempts, each with a tick box; the ticked ones make the report.
 */
public class SurveyReportSelectAdapter extends RecyclerView.Adapter<SurveyReportSelectAdapter.ViewHolder> {
    private final Context context;
    private final List<PrsResultListMvo> results;
    /**
     * Kept in tick order: unticking removes the item, and ticking it again appends it at the end.
     */
    private final List<PrsResultListMvo> selected = new ArrayList<>();

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;

        ViewHolder(View view) {
            super(view);
            // The row layout's root must be the CheckBox itself, or this cast fails.
            check = (CheckBox) view;
        }
    }

    public SurveyReportSelectAdapter(Context context, List<PrsResultListMvo> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_presurvey_report_select, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PrsResultListMvo item = results.get(position);
        // Clearing the listener before setChecked keeps the restored state of a recycled row from
        // firing the previous item's listener and changing selected.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setText(item.getPrstDate() + "  " + item.getRegUserNm() + " (" + item.getDeptNm() + ")");
        // selected holds the same objects taken from results, so contains finds each ticked item
        // again on rebind.
        holder.check.setChecked(selected.contains(item));
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    selected.add(item);
                } else {
                    selected.remove(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /** The ticked attempts, in the order they were ticked. */
    public List<PrsResultDetailReqMvo> getSelectedItems() {
        // Returns an empty list when nothing is ticked.
        List<PrsResultDetailReqMvo> items = new ArrayList<>();
        for (PrsResultListMvo item : selected) {
            PrsResultDetailReqMvo reqMvo = new PrsResultDetailReqMvo();
            reqMvo.setTryNid(item.getTryNid());
            items.add(reqMvo);
        }
        return items;
    }
}
