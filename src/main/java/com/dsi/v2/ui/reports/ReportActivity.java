/*
 * Hosts one of three report screens in a single fragment container, chosen by the intent's
 * screen-type extra: the category list, the dashboard, or one report's results. onCreate adds the
 * first fragment only when the container is empty, and after a recreation re-reads the three
 * fragment fields by tag. Reports arrive through onStateChanged or openReport and end in
 * showReport, which adds a results fragment, pushes one over the category list, or hands the
 * report to the results fragment already shown. Showing the sign-up dialog sets needsRefresh, and
 * the next onResume uses it once to start a price-level task fragment.
 */
package com.dsi.v2.ui.reports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dsi.v2.R;
import app.data.results.ApiResponse;
import app.util.AppState;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.OlbPromoDialog;
import app.employee.task.PriceLevelFragment;
import app.report.results.ReportCategoriesFragment;
import app.report.results.ReportDashboardFragment;
import app.report.results.ReportResultsFragment;

import com.dsi.v2.bll.reports.DashboardWidgetList;
import com.dsi.v2.bll.reports.Report;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class ReportActivity extends MainActivity2 implements ReportDashboardFragment.DashboardListener, ReportResultsFragment.ReportResultsListener {
    /**
     * Intent extra key whose value picks the screen; the three values below are compared to it
     * ignoring case and also serve as the fragment tags.
     */
    public static String SCREEN_TYPE_KEY = "report_screen_type";
    public static String REPORT_LIST_TYPE = "report_list";
    public static String DASHBOARD_TYPE = "dashboard";
    public static String RESULTS_TAG = "results";

    public String screenType;
    public ReportCategoriesFragment reportListFragment;
    public ReportDashboardFragment dashboardFragment;
    public ReportResultsFragment resultsFragment;

    /**
     * Set when the sign-up dialog opens; onResume starts the price-level task once and then clears
     * it, so later resumes do nothing.
     */
    public boolean needsRefresh;

    @Override
    public void refresh() {
        // More than one back-stack entry means there is a screen to go back to; with one or none,
        // the activity closes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popBackStackSafely();
        } else {
            finish();
        }
    }

    @Override
    public void onSwipeRefresh() {
        // Looked up by tag instead of using the field, because showReport can leave the field
        // pointing at a new instance that was never added. If a results fragment is found, its
        // favorite state is toggled and the options menu is rebuilt.
        resultsFragment = (ReportResultsFragment) getSupportFragmentManager().findFragmentByTag(RESULTS_TAG);
        if (resultsFragment != null) {
            resultsFragment.toggleFavorite();
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onStateChanged(ApiResponse response) {
        // The response's first result is taken as the report to open; any other type there throws
        // ClassCastException.
        Report report = (Report) response.getResult(0);
        openReport(report);
    }

    @Override
    public void openReport(Report report) {
        showReport(report);
    }

    public void showReport(Report report) {
        // A new results fragment is built up front but only the first two branches use it; the
        // third swaps in the one already shown. If the container holds some other fragment, such
        // as the dashboard, no branch runs and nothing is shown.
        resultsFragment = ReportResultsFragment.newInstance(report);
        BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (currentFragment == null) {
            // Empty container, e.g. when launched with the results screen type: the fragment is
            // committed without a back-stack entry, so back leaves the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, resultsFragment, RESULTS_TAG).commit();
        } else if (currentFragment instanceof ReportCategoriesFragment) {
            replaceFragmentInContainer(resultsFragment, RESULTS_TAG, true);
        } else if (currentFragment instanceof ReportResultsFragment) {
            // A results screen is already showing, so it is reused for the new report instead of
            // stacking a second one.
            resultsFragment = (ReportResultsFragment) getSupportFragmentManager().findFragmentByTag(RESULTS_TAG);
            if (resultsFragment != null) {
                resultsFragment.showReport(report);
            }
        }
    }

    @Override
    public void onWidgetsLoaded(DashboardWidgetList widgetList) {
        // The isAdded check skips the update when the dashboard is not attached, e.g. on the list
        // or results screen, where the field is null.
        if (dashboardFragment != null && dashboardFragment.isAdded()) {
            dashboardFragment.setWidgetList(widgetList);
        }
    }

    @Override
    public void onAppResumed() {
        if (dashboardFragment != null && dashboardFragment.isAdded()) {
            try {
                dashboardFragment.bindOnlineRequestsWidget();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDateRangeSelected(DsiDateTime start, DsiDateTime end) {

    }


    @Override
    public void onSignUpClicked() {
        needsRefresh = true;
        OlbPromoDialog dlg = new OlbPromoDialog();
        dlg.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getDialogStyle());
        dlg.show(getSupportFragmentManager(), "olb");
    }

    @Override
    public void onBackPressed() {
        // The caller always receives RESULT_OK with an empty intent, whatever was done here,
        // before normal back handling runs.
        setResult(Activity.RESULT_OK, new Intent());

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_base);

        // The intent must carry extras with a screen type; if the extras are missing, or the key
        // is missing and the comparisons below run, this throws NullPointerException.
        screenType = getIntent().getExtras().getString(SCREEN_TYPE_KEY);

        // After a recreation the fragment manager has already restored the shown fragment, so
        // adding one again here would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            if (screenType.equalsIgnoreCase(REPORT_LIST_TYPE)) {
                reportListFragment = new ReportCategoriesFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, reportListFragment, REPORT_LIST_TYPE).commit();
            } else if (screenType.equalsIgnoreCase(DASHBOARD_TYPE)) {
                dashboardFragment = ReportDashboardFragment.newInstance((DashboardWidgetList) getIntent().getParcelableExtra("widget_list"));
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, dashboardFragment, DASHBOARD_TYPE).commit();
            } else if (screenType.equalsIgnoreCase(RESULTS_TAG)) {
                // The report comes from the "report" extra; because the container is empty,
                // showReport makes its results fragment the root screen.
                openReport((Report) getIntent().getExtras().getParcelable("report"));
            }
        }

        // A recreated activity starts with null fields, so they are re-bound by tag to the
        // restored fragments; tags that are not present give null.
        if (savedInstanceState != null) {
            reportListFragment = (ReportCategoriesFragment) getSupportFragmentManager().findFragmentByTag(REPORT_LIST_TYPE);
            dashboardFragment = (ReportDashboardFragment) getSupportFragmentManager().findFragmentByTag(DASHBOARD_TYPE);
            resultsFragment = (ReportResultsFragment) getSupportFragmentManager().findFragmentByTag(RESULTS_TAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsRefresh) {
            startTaskFragment(PriceLevelFragment.newInstance());
            needsRefresh = false;
        }
    }
}
