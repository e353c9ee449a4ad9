/*
 * Gives a SurveyReportView its ResultDetailPresenter. The provider is stored by the constructor or
 * by create, and each injectMembers call writes a freshly obtained presenter into the view's
 * package-visible field. A null view throws NullPointerException before the provider is used.
 */
package net.garvotro.mobile.presurvey.report.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import net.garvotro.mobile.presurvey.report.contract.SurveyReportContract.ResultDetailPresenter;

public final class SurveyReportView_MembersInjector
        implements MembersInjector<SurveyReportView> {
  private final Provider<ResultDetailPresenter> presenterProvider;

  public SurveyReportView_MembersInjector(
          Provider<ResultDetailPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SurveyReportView> create(
          Provider<ResultDetailPresenter> presenterProvider) {
    return new SurveyReportView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SurveyReportView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs once per call, so injecting the same view twice replaces its presenter with
    // whatever the provider returns next.
    instance.presenter = presenterProvider.get();
  }
}
