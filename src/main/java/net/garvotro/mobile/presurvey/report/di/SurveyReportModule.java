/*
 * Supplies the report screen's detail view and a backend client to SurveyReportComponent, which
 * reads both through its providers. The view given at construction is returned unchanged on every
 * call.
 */
package net.garvotro.mobile.presurvey.report.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import net.garvotro.libedutto.network.ApiClient;
import net.garvotro.mobile.presurvey.report.contract.SurveyReportContract.ResultDetailView;

/**
 * Provides the report's view and the backend client.
 */
@Module
public class SurveyReportModule {
    private final Context context;
    private final ResultDetailView view;

    public SurveyReportModule(Context context, ResultDetailView view) {
        this.context = context;
        this.view = view;
    }

    @Provides
    ResultDetailView provideResultDetailView() {
        return view;
    }

    @Provides
    ApiClient provideApiClient() {
        // Builds a fresh client on each call from the stored Context.
        return new ApiClient(context);
    }
}
