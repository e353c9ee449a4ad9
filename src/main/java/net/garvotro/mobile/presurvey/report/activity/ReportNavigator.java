package net.garvotro.mobile.presurvey.report.activity;

import net.garvotro.libedutto.launcher.ContentLauncher;

/**
 * What the report view asks of the screen that hosts it.
 */
public interface ReportNavigator extends ContentLauncher.Host {
    void showLoading();

    void hideLoading();

    void showMessage(String message);

    /** Shows the attempts to pick for the report. */
    void openSiteInfo();
}
