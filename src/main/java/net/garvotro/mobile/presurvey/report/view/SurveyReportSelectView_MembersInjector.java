/*
 * Gives a SurveyReportSelectView its presenter. The provider is stored by the constructor or by
 * create, and each injectMembers call takes a presenter from it and writes it into the view's
 * package-visible field. A null target throws NullPointerException.
 */
package net.garvotro.mobile.presurvey.report.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import net.garvotro.mobile.presurvey.report.contract.ResultListContract.ResultListPresenter;

public final class SurveyReportSelectView_MembersInjector
        implements MembersInjector<SurveyReportSelectView> {
  private final Provider<ResultListPresenter> presenterProvider;

  public SurveyReportSelectView_MembersInjector(
      Provider<ResultListPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SurveyReportSelectView> create(
      Provider<ResultListPresenter> presenterProvider) {
    return new SurveyReportSelectView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SurveyReportSelectView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This calls get() again on each injection, so whether views share one presenter depends on
    // how the provider is scoped.
    instance.presenter = presenterProvider.get();
  }
}
