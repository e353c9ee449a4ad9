package net.garvotro.mobile.presurvey.report.view;

import net.garvotro.mobile.presurvey.report.contract.SurveyReportContract.ResultDetailPresenter;

/**
 * Assigns the view's package-private presenter from the provider each time members are injected.
 */
public final class SurveyReportView_MembersInjector
        implements b.a_2<SurveyReportView> {
  private final d.a.a_2<ResultDetailPresenter> presenterProvider;

  public SurveyReportView_MembersInjector(
          d.a.a_2<ResultDetailPresenter> presenterProvider) {
    // This check runs only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static b.a_2<SurveyReportView> create(
          d.a.a_2<ResultDetailPresenter> presenterProvider) {
    return new SurveyReportView_MembersInjector(presenterProvider);
  }

  @Override
  public void a(SurveyReportView instance) {
    // A null instance fails with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.a();
  }
}
