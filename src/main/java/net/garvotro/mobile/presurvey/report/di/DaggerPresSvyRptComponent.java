/*
 * Wires one injection: inject hands a SurveyReportSelectView to a members injector, which fills it
 * with a presenter from ResultListPresenterFactory. That factory draws its view and ApiClient from
 * the module given to the builder. The graph is built once in the constructor, and each lambda
 * provider calls the module method again every time it is asked.
 */
package net.garvotro.mobile.presurvey.report.di;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.garvotro.libedutto.network.ApiClient;
import net.garvotro.mobile.presurvey.report.contract.ResultListContract.ResultListPresenter;
import net.garvotro.mobile.presurvey.report.contract.ResultListContract.ResultListView;
import net.garvotro.mobile.presurvey.report.presenter.ResultListPresenterFactory;
import net.garvotro.mobile.presurvey.report.view.SurveyReportSelectView;
import net.garvotro.mobile.presurvey.report.view.SurveyReportSelectView_MembersInjector;

/**
 * PresSvyRptComponent as Dagger would generate it, written by hand (this build runs no annotation processor):
 * the module's providers feed the presenter factory, which feeds the view's members injector.
 */
public final class DaggerPresSvyRptComponent implements PresSvyRptComponent {
    private final MembersInjector<SurveyReportSelectView> surveyReportSelectViewMembersInjector;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private DaggerPresSvyRptComponent(Builder builder) {
        // presSvyRptModule must be set before build; a null module is not checked here and fails
        // only when a provider is first asked.
        final PresSvyRptModule module = builder.presSvyRptModule;
        Provider<ResultListView> viewProvider = () -> module.provideResultListView();
        Provider<ApiClient> apiClientProvider = () -> module.provideApiClient();
        // The raw cast, allowed by the SuppressWarnings above, passes the factory on as a Provider
        // of the presenter interface.
        Provider<ResultListPresenter> presenterProvider =
                (Provider) ResultListPresenterFactory.create(viewProvider, apiClientProvider);
        this.surveyReportSelectViewMembersInjector = SurveyReportSelectView_MembersInjector.create(presenterProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(SurveyReportSelectView view) {
        surveyReportSelectViewMembersInjector.injectMembers(view);
    }

    public static final class Builder {
        private PresSvyRptModule presSvyRptModule;

        private Builder() {
        }

        public Builder presSvyRptModule(PresSvyRptModule presSvyRptModule) {
            this.presSvyRptModule = presSvyRptModule;
            return this;
        }

        public PresSvyRptComponent build() {
            return new DaggerPresSvyRptComponent(this);
        }
    }
}
