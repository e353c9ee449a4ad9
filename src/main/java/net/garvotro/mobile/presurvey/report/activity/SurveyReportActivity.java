package net.garvotro.mobile.presurvey.report.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.mobile.presurvey.report.view.SurveyReportSelectView;
import net.garvotro.mobile.presurvey.report.view.SurveyReportView;
import net.garvotro.mobile.presurvey.survey.session.SurveySession;

/**
 * Hosts the survey report. It opens on the report of the round in its extras (extra_deptNid, extra_siteNm),
 * shows the attempts of extra_deptNid and extra_tenantId when the report's title strip is tapped, and the report
 * of the ticked attempts from its button. extra_trySeCd is the user's kind for the survey session.
 */
public class SurveyReportActivity extends BaseActivity implements ReportNavigator {
    private SurveyReportSelectView selectView;
    private SurveyReportView reportView;
    private View showReportButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presurvey_report);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.pre_survey_report_title);
        SurveySession.setTrySeCd(getIntent().getStringExtra("extra_trySeCd"));

        FrameLayout container = findViewById(R.id.survey_report_container);
        reportView = new SurveyReportView(this);
        selectView = new SurveyReportSelectView(this);
        container.addView(reportView);
        container.addView(selectView);
        selectView.setVisibility(View.GONE);

        showReportButton = findViewById(R.id.survey_report_show);
        showReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectView.setVisibility(View.GONE);
                showReportButton.setVisibility(View.GONE);
                reportView.setVisibility(View.VISIBLE);
                reportView.loadResults(false, selectView.getSelectedReportList());
            }
        });

        reportView.showRoundInfo(getIntent().getIntExtra("extra_deptNid", -1), getIntent().getStringExtra("extra_siteNm"));
    }

    @Override
    public void openSiteInfo() {
        reportView.setVisibility(View.GONE);
        selectView.setVisibility(View.VISIBLE);
        showReportButton.setVisibility(View.VISIBLE);
        selectView.requestResults(getIntent().getIntExtra("extra_deptNid", -1), getIntent().getStringExtra("extra_tenantId"));
    }

    public void showErrorMessage(String message) {
        showError(message);
    }
}
