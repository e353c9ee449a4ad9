package net.garvotro.mobile.renewalcommunity.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseFragment;

/**
 * The course's community tab: shows the comment count its host hands on.
 */
public class CommunityFragment extends BaseFragment {
    private TextView textView;
    private Integer commentCount = 0;

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = (TextView) inflater.inflate(R.layout.fragment_course_tab, container, false);
        updateCommentCount(commentCount);
        return textView;
    }

    /** Keeps the count and shows it once the tab has its view. */
    public void updateCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
        if (textView != null) {
            textView.setText(getString(R.string.community_comment_count, commentCount));
        }
    }
}
