package net.garvotro.mobile.presurvey.report.view;

import net.garvotro.mobile.presurvey.report.contract.SurveyReportSelectContract.ResultListPresenter;

/**
 * Assigns the view's package-private presenter from the provider each time members are injected.
 */
public final class SurveyReportSelectView_MembersInjector
        implements b.a_2<SurveyReportSelectView> {
  private final d.a.a_2<ResultListPresenter> presenterProvider;

  public SurveyReportSelectView_MembersInjector(
      d.a.a_2<ResultListPresenter> presenterProvider) {
    // This check runs only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static b.a_2<SurveyReportSelectView> create(
      d.a.a_2<ResultListPresenter> presenterProvider) {
    return new SurveyReportSelectView_MembersInjector(presenterProvider);
  }

  @Override
  public void a(SurveyReportSelectView instance) {
    // A null instance fails with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.a();
  }
}
