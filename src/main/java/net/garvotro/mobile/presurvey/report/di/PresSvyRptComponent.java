/*
 * Declares the Dagger component that fills the injected fields of a SurveyReportSelectView from
 * the providers of PresSvyRptModule.
 */
package net.garvotro.mobile.presurvey.report.di;

import dagger.Component;

import net.garvotro.mobile.presurvey.report.view.SurveyReportSelectView;

@Component(modules = PresSvyRptModule.class)
public interface PresSvyRptComponent {
    void inject(SurveyReportSelectView view);
}
