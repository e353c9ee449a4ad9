/*
 * Builds ResultDetailPresenterImpl objects for dependency injection. Each one pairs a detail view
 * with an ApiClient, both taken from providers. The providers are stored at construction and read
 * only when get() runs, so each call returns a new presenter built from whatever the providers
 * give at that moment.
 */
package net.garvotro.mobile.presurvey.report.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.garvotro.libedutto.network.ApiClient;
import net.garvotro.mobile.presurvey.report.contract.SurveyReportContract.ResultDetailView;

public final class ResultDetailPresenterFactory implements Factory<ResultDetailPresenterImpl> {
    private final Provider<ResultDetailView> viewProvider;
    private final Provider<ApiClient> apiProvider;

    public ResultDetailPresenterFactory(
            Provider<ResultDetailView> viewProvider,
            Provider<ApiClient> apiProvider) {
        // These asserts run only when JVM assertions are enabled. Otherwise a null provider is
        // stored and fails later, inside get().
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public ResultDetailPresenterImpl get() {
        return new ResultDetailPresenterImpl(viewProvider.get(), apiProvider.get());
    }

    public static Factory<ResultDetailPresenterImpl> create(
            Provider<ResultDetailView> viewProvider,
            Provider<ApiClient> apiProvider) {
        return new ResultDetailPresenterFactory(viewProvider, apiProvider);
    }
}
