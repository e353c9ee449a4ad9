/*
 * Dagger factory that builds ResultListPresenterImpl objects from a list-view provider and an
 * ApiClient provider. Both providers are called again on every get(), so each call returns a
 * separate presenter.
 */
package net.garvotro.mobile.presurvey.report.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.garvotro.libedutto.network.ApiClient;
import net.garvotro.mobile.presurvey.report.contract.ResultListContract.ResultListView;

public final class ResultListPresenterFactory implements Factory<ResultListPresenterImpl> {
    private final Provider<ResultListView> viewProvider;
    private final Provider<ApiClient> apiProvider;

    public ResultListPresenterFactory(Provider<ResultListView> viewProvider, Provider<ApiClient> apiProvider) {
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public ResultListPresenterImpl get() {
        return new ResultListPresenterImpl(viewProvider.get(), apiProvider.get());
    }

    /**
     * Static entry point for getting the factory. It only wraps the two providers, and their null
     * checks exist only as the constructor's asserts.
     */
    public static Factory<ResultListPresenterImpl> create(Provider<ResultListView> viewProvider, Provider<ApiClient> apiProvider) {
        return new ResultListPresenterFactory(viewProvider, apiProvider);
    }
}
