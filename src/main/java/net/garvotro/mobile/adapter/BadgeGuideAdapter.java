/*
 * Feeds an expandable list from group objects whose getBdgList holds their badges. Each group
 * shows its group name in a platform one-line row. Each child shows the badge name over its
 * condition in a platform two-line row. Ids are positions, so they are not stable across changes,
 * and badge rows cannot be selected.
 */
package net.garvotro.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garvotro.ptl.mbd.bdg.mvo.BadgeGuideMvo;

import java.util.List;

/**
 * Badge groups, each with its badges and the condition that earns each.
 */
public class BadgeGuideAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<BadgeGuideMvo> groups;

    public BadgeGuideAdapter(Context context, List<BadgeGuideMvo> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null badge list counts as having no children.
        List<BadgeGuideMvo> badges = groups.get(groupPosition).getBdgList();
        return badges == null ? 0 : badges.size();
    }

    @Override
    public BadgeGuideMvo getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public BadgeGuideMvo getChild(int groupPosition, int childPosition) {
        // The list asks for children only below getChildrenCount, so a null badge list is never
        // reached here.
        return groups.get(groupPosition).getBdgList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; its text is overwritten below, so no old group name
        // remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getBdgGrpNm());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        BadgeGuideMvo badge = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(badge.getBdgNm());
        ((TextView) view.findViewById(android.R.id.text2)).setText(badge.getBdgCond());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes badge rows ignore taps.
        return false;
    }
}
