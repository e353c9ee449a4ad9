/*
 * Binds a list of comments to an expandable list. Each comment is a group row, and its
 * getCmsCntsCmmtList entries are its child rows; both kinds show the writer name and text through
 * bind. setCommentList replaces the whole list and redraws it. Taps on groups and replies reach
 * the listener by position, so the host looks the comment up again. When collapsible is false,
 * every group row expands itself as it is drawn.
 */
package net.garvotro.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garvotro.cms.biz.ctm.mvo.CmsCntsCmmtMvo;
import com.scic3.ciw.wrkm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments as groups, each with its replies as children. A group that continues the comment above (the next
 * page of its replies) shows no header again. Groups that are not collapsible stay open.
 */
public class CommentListAdapter extends BaseExpandableListAdapter {

    public interface CommentActionListener {
        void onChildClick(int groupPosition, int childPosition);

        void onChildDelete(int groupPosition, int childPosition);

        void onChildEdit(int groupPosition, int childPosition);

        void onGroupClick(int groupPosition);
    }

    private final Context context;
    /**
     * False keeps every group open, because getGroupView expands any group that is drawn
     * collapsed.
     */
    private final boolean collapsible;
    private final CommentActionListener listener;
    /**
     * Starts empty, so the counts are 0 before the first setCommentList.
     */
    private List<CmsCntsCmmtMvo> commentList = new ArrayList<CmsCntsCmmtMvo>();

    public CommentListAdapter(Context context, boolean collapsible, CommentActionListener listener) {
        this.context = context;
        this.collapsible = collapsible;
        this.listener = listener;
    }

    public void setCommentList(List<CmsCntsCmmtMvo> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return commentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null reply list means the group has no children.
        List<CmsCntsCmmtMvo> replies = commentList.get(groupPosition).getCmsCntsCmmtList();
        return replies == null ? 0 : replies.size();
    }

    @Override
    public CmsCntsCmmtMvo getGroup(int groupPosition) {
        return commentList.get(groupPosition);
    }

    @Override
    public CmsCntsCmmtMvo getChild(int groupPosition, int childPosition) {
        return commentList.get(groupPosition).getCmsCntsCmmtList().get(childPosition);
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Expanding the group here means that on a later draw isExpanded is true and this step is
        // skipped.
        if (!collapsible && !isExpanded) {
            ((ExpandableListView) parent).expandGroup(groupPosition);
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_comment_group, parent, false);
        CmsCntsCmmtMvo comment = getGroup(groupPosition);
        // Equal ids on adjacent groups mean this group continues the comment above. With groups A
        // (id 7) and B (id 7), B is continued and hides its writer and text. The first group never
        // counts as continued.
        boolean continued = groupPosition > 0 && getGroup(groupPosition - 1).getCntsCmmtNid() == comment.getCntsCmmtNid();
        bind(view, comment);
        // Visibility is set both ways every time, because a recycled row may come from a continued
        // group.
        view.findViewById(R.id.comment_writer).setVisibility(continued ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.comment_text).setVisibility(continued ? View.GONE : View.VISIBLE);
        // A new click listener on each bind captures the current position and replaces the one a
        // recycled row held.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGroupClick(groupPosition);
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_comment_reply, parent, false);
        bind(view, getChild(groupPosition, childPosition));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildClick(groupPosition, childPosition);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Used for both groups and replies, so both layouts must contain comment_writer and
     * comment_text views.
     */
    private void bind(View view, CmsCntsCmmtMvo comment) {
        ((TextView) view.findViewById(R.id.comment_writer)).setText(comment.getRegUserNm());
        ((TextView) view.findViewById(R.id.comment_text)).setText(comment.getCntsCmmtCont());
    }
}
