package net.garvotro.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotro.ptl.lms.act.mvo.CrsResMvo;
import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseFragment;
import net.garvotro.libedutto.d.RequestParams;
import net.garvotro.libedutto.e.ApiClient;
import net.garvotro.libedutto.f.CodeUtil;

/**
 * The course tab: shows the course and whether the user is enrolled, and reports the course's status and
 * comment count to its host.
 */
public class CourseFragment extends BaseFragment {

    /** What the host hears from the course tab. */
    public interface Listener {
        void onStatusChanged(String scheduleYn, String confirmYn);

        void onCommentCountChanged(Integer commentCount);
    }

    private Listener listener;
    private TextView textView;

    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (Listener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = (TextView) inflater.inflate(R.layout.fragment_course_tab, container, false);
        refresh();
        return textView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager keeps this tab's view while a neighbour shows, so it loads again when it shows.
        if (isVisibleToUser && textView != null) {
            refresh();
        }
    }

    /** Loads the course again; confirmYn is "Y" while the user is enrolled (status A or D). */
    public void refresh() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("toDoNid", getArguments().getInt("todo_nid_name"));
        new ApiClient(getContext()).request("/ptl/lms/act/Todo/selectCrs.mob", params, CrsResMvo.class, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response, String msg) {
                hideLoading();
                if (!isAdded()) {
                    return;
                }
                CrsResMvo.CrsInfo info = ((CrsResMvo) response).getCrsInfo();
                String status = CodeUtil.toStatusName(info.getEntStsCd());
                boolean enrolled = "A".equals(status) || "D".equals(status);
                textView.setText(info.getCrsNm() + "\n"
                        + getString(enrolled ? R.string.course_status_enrolled : R.string.course_status_not_enrolled));
                listener.onStatusChanged(info.getStuSchdYn(), enrolled ? "Y" : "N");
                listener.onCommentCountChanged(info.getCmtCnt());
            }

            @Override
            public void onError(String errNo, String msg) {
                hideLoading();
                showError(msg);
            }
        });
    }
}
