/*
 * Shows point guide items in the platform's two-line list row: the activity name on top, and below
 * it the points formatted through the reward_point_value string.
 */
package net.garvotro.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvotro.ptl.mbd.pnt.mvo.PointGuideMvo;
import com.scic3.ciw.wrkm.R;

import java.util.List;

/**
 * A row a point guide: the activity and the points it earns.
 */
public class PointGuideAdapter extends ArrayAdapter<PointGuideMvo> {

    public PointGuideAdapter(Context context, List<PointGuideMvo> items) {
        super(context, android.R.layout.simple_list_item_2, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, so only rows that do not yet exist are
        // inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        PointGuideMvo item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getPntActNm());
        ((TextView) view.findViewById(android.R.id.text2)).setText(getContext().getString(R.string.reward_point_value, item.getPnt()));
        return view;
    }
}
