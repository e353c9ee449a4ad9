/*
 * Supplies the attempt list's view and a backend client to PresSvyRptComponent. The module holds a
 * Context and the view given at construction, so each screen builds its own instance before
 * injection.
 */
package net.garvotro.mobile.presurvey.report.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import net.garvotro.libedutto.network.ApiClient;
import net.garvotro.mobile.presurvey.report.contract.ResultListContract.ResultListView;

/**
 * Provides the attempt list's view and the backend client.
 */
@Module
public class PresSvyRptModule {
    private final Context context;
    private final ResultListView view;

    public PresSvyRptModule(Context context, ResultListView view) {
        this.context = context;
        this.view = view;
    }

    @Provides
    ResultListView provideResultListView() {
        return view;
    }

    @Provides
    ApiClient provideApiClient() {
        // Each call builds a new client from the stored Context; nothing here caches it.
        return new ApiClient(context);
    }
}
