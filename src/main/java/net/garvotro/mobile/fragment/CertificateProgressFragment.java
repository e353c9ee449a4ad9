/*
 * Shows one text view, inflated from the shared course tab layout, that holds the fixed
 * certificate_course_progress string; newInstance sets no arguments.
 */
package net.garvotro.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseFragment;

/**
 * The course's certificate progress tab: shows its title.
 */
public class CertificateProgressFragment extends BaseFragment {

    public static CertificateProgressFragment newInstance() {
        return new CertificateProgressFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of fragment_course_tab to be a TextView, and CourseFragment
        // inflates the same layout the same way.
        TextView textView = (TextView) inflater.inflate(R.layout.fragment_course_tab, container, false);
        textView.setText(R.string.certificate_course_progress);
        return textView;
    }
}
