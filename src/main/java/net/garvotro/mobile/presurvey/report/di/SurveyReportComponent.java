/*
 * Wires the report screen's dependencies in three stages. The module's two provide methods become
 * providers, the presenter factory combines them into a presenter provider, and the members
 * injector uses that provider to fill a SurveyReportView. A caller sets a SurveyReportModule on
 * the Builder, calls build, then calls inject with a view that already exists.
 */
package net.garvotro.mobile.presurvey.report.di;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.garvotro.libedutto.network.ApiClient;
import net.garvotro.mobile.presurvey.report.contract.SurveyReportContract.ResultDetailPresenter;
import net.garvotro.mobile.presurvey.report.contract.SurveyReportContract.ResultDetailView;
import net.garvotro.mobile.presurvey.report.presenter.ResultDetailPresenterFactory;
import net.garvotro.mobile.presurvey.report.view.SurveyReportView;
import net.garvotro.mobile.presurvey.report.view.SurveyReportView_MembersInjector;

/**
 * The report's component, written by hand as Dagger would generate it (this build runs no annotation
 * processor): the module's providers feed the presenter factory, which feeds the view's members injector.
 */
public final class SurveyReportComponent {
    private final MembersInjector<SurveyReportView> surveyReportViewMembersInjector;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private SurveyReportComponent(Builder builder) {
        final SurveyReportModule module = builder.surveyReportModule;
        // The lambdas defer each module call until a provider's get runs, so every get reaches the
        // module again instead of reusing one earlier result.
        Provider<ResultDetailView> viewProvider = () -> module.provideResultDetailView();
        Provider<ApiClient> apiClientProvider = () -> module.provideApiClient();
        // The raw cast adapts whatever provider type the factory declares to
        // Provider<ResultDetailPresenter>; the suppressed warnings above exist for this line.
        Provider<ResultDetailPresenter> presenterProvider =
                (Provider) ResultDetailPresenterFactory.create(viewProvider, apiClientProvider);
        this.surveyReportViewMembersInjector = SurveyReportView_MembersInjector.create(presenterProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Delegates to the members injector, which sets the view's injected members from the presenter
     * provider built in the constructor.
     */
    public void inject(SurveyReportView view) {
        surveyReportViewMembersInjector.injectMembers(view);
    }

    public static final class Builder {
        private SurveyReportModule surveyReportModule;

        private Builder() {
        }

        public Builder surveyReportModule(SurveyReportModule surveyReportModule) {
            this.surveyReportModule = surveyReportModule;
            return this;
        }

        /**
         * surveyReportModule must be set first: build itself succeeds with a null module, but the
         * captured lambdas would then throw on their first get, inside inject.
         */
        public SurveyReportComponent build() {
            return new SurveyReportComponent(this);
        }
    }
}
