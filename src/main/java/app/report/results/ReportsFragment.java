/*
 * Builds the main reports screen: a list of favorite reports plus fixed entries for a performance
 * dashboard, a cash drawer balance report and a link to the full report list. onCreateView
 * inflates the layout, looks up the section views, binds their clicks and fills the favorites.
 * onResume and every return from the report list rebuild the favorites. A tap on a favorite opens
 * its detail through the host activity. A long press opens a confirm dialog and keeps the report's
 * type id in currentReport, so that onActivityResult can unfavorite it when the dialog returns OK;
 * that id is kept across recreation under "current_report".
 */
package app.report.results;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.data.DataAccess;
import app.help.HelpDialog;
import app.reports.FavoriteReportItem;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.ConfirmDialogFragment;
import app.cashdrawer2.CashDrawerBalanceFragment;
import app.ui.reports.fetch.DashboardWidgetFragment;
import app.ui.reports.fetch.ReportDetailFragment;
import app.ui.reports.fetch.ReportFavoriteFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.reports.ReportActivity;
import com.dsi.v2.ui.reports.commands.GetReportWidgetListCommand;
import com.dsi.v2.ui.reports.commands.SetReportFavoriteCommand;

import java.util.ArrayList;

/**
 * Summary:
 * Class for main reports screen.
 */
public class ReportsFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Full list from the data layer, favorites and non-favorites alike, replaced on every
     * populateFavorites call.
     */
    public ArrayList<FavoriteReportItem> reports;
    public LinearLayout favoriteReportsLayout;
    public LinearLayout performanceDashboardLayout;
    public LinearLayout cashDrawerBalanceLayout;
    public LinearLayout moreReportsLayout;
    public View rootView;
    /**
     * Set in onAttach by casting the context, so this fragment can only attach to a MainActivity2;
     * most methods here go through it to inflate views or start task fragments.
     */
    public MainActivity2 host;
    /**
     * Type id of the report targeted by the most recent long press, read later when the unfavorite
     * confirmation comes back.
     */
    public int currentReport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores only when the key is present; otherwise currentReport keeps its default of 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("current_report")) {
            currentReport = savedInstanceState.getInt("current_report");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.reports, container, false);
        // Order matters: findViews fills the layout fields that bindClickListeners and
        // populateFavorites dereference.
        findViews();
        bindClickListeners();
        populateFavorites();

        // Sets the toolbar and notifies the host right away, since the view is being shown for the
        // first time.
        onVisibleRefresh();

        return rootView;
    }

    /**
     * Populate favorite reports layout from data layer.
     */
    public void populateFavorites() {

        reports = DataAccess.getFavoriteItemList();
        // The dashboard entry is shown only when the current employee's isHiddenFromCustomers flag
        // is true.
        performanceDashboardLayout.setVisibility(getEmployee().isHiddenFromCustomers() ? View.VISIBLE:View.GONE);

        // The feature id is stored as a string resource and parsed into an int with
        // AppUtils.parseIntOrDefault.
        int featureId = AppUtils.parseIntOrDefault(getResources().getString(StringResources.CashDrawerFeatureTag));
        // This branch only hides the entry; when the feature is visible the layout keeps whatever
        // visibility it already has.
        if (!DataAccess.isFeatureVisible(featureId, getSession())) {
            cashDrawerBalanceLayout.setVisibility(View.GONE);
        }

        // The first pass only decides between the empty placeholder and a list of rows; the loop
        // below walks reports again in the same order.
        ArrayList<FavoriteReportItem> favoriteReports = new ArrayList<>();
        for (FavoriteReportItem report : reports) {
            if (report.isFavoriteValue()) { favoriteReports.add(report); }
        }

        // Old rows must be cleared because this method runs again on resume and after the report
        // list returns; without it rows would pile up.
        favoriteReportsLayout.removeAllViews();

        if (AppUtils.isEmptyArrayList(favoriteReports)) {
            // Inflating with favoriteReportsLayout as root attaches the placeholder to it
            // directly.
            LayoutInflater inflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(LayoutIds.empty_report_favorites, favoriteReportsLayout);
        }
        else {
            for (final FavoriteReportItem report : reports) {
                if (report.isFavoriteValue()) {

                    final ReportViewHolder holder = new ReportViewHolder(report, host);

                    //Set click listener
                    holder.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Inactive employees get an info dialog instead of the report detail.
                            if (getEmployee() != null && !getEmployee().isActive()) {
                                showInfoDialog();
                                return;
                            }

                            // The id is read from the holder's presenter when the row is tapped.
                            int reportId = holder.getPresenter().getTypeId();
                            host.startTaskFragment(ReportDetailFragment.newInstance(reportId));
                        }
                    });

                    //Set long click listener
                    holder.getView().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {

                            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance("Unfavorite Report?", "This will remove the report from your list of favorite reports, but you can still run it by clicking View More Reports at the bottom of this screen.", "UnFavorite", "Cancel");
                            // Request code 44 routes the dialog's answer to this fragment's
                            // onActivityResult.
                            dialog.setTargetFragment(ReportsFragment.this, 44);
                            dialog.show(host.getSupportFragmentManager(), "yes_no");

                            // Stored once the dialog is showing; the answer arrives later, and
                            // onActivityResult unfavorites whatever id is held here then.
                            currentReport = report.getTypeId();

                            return true;
                        }
                    });

                    //Remove long click listener for restricted employees
                    if (getEmployee() != null && !getEmployee().isActive()) {
                        // Inactive employees cannot unfavorite, so the listener set just above is
                        // cleared again.
                        holder.getView().setOnLongClickListener(null);
                    }

                    //Add view to favorites layout
                    favoriteReportsLayout.addView(holder.getView());
                }
            }
        }
    }

    @Override
    public void onVisibleRefresh() {
        // Puts "Reports" in the toolbar and asks the host to refresh with the reports list help
        // topic.
        applyToolbar("Reports", false);
        host.onRefreshRequested(HelpDialog.REPORTS_LIST);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
    }

    /**
     * Starts a task that marks a report as a favorite or not.
     * @param typeId The id of the report to be updated.
     * @param isFavorite Whether the report should be favorite true = yes, false = no.
     */
    public void setFavorite(int typeId, boolean isFavorite) {
        // The favorite flag is changed by a task fragment run through the host, using a command
        // that carries the id and the new flag.
        host.startTaskFragment(ReportFavoriteFragment.newInstance(new SetReportFavoriteCommand(typeId, isFavorite)));
    }

    /**
     * Method called to bind click listeners.
     */
    public void bindClickListeners() {
        // All three entries share this fragment's onClick, which tells them apart by view
        // identity.
        moreReportsLayout.setOnClickListener(this);
        performanceDashboardLayout.setOnClickListener(this);
        cashDrawerBalanceLayout.setOnClickListener(this);
    }

    /**
     * Method called to find views for reports fragment.
     */
    public void findViews() {
        favoriteReportsLayout = (LinearLayout) rootView.findViewById(ViewIds.FavoriteReportsLayout);
        moreReportsLayout = (LinearLayout) rootView.findViewById(ViewIds.MoreReportsLayout);
        performanceDashboardLayout = (LinearLayout) rootView.findViewById(ViewIds.PerformanceDashBoardLayout);
        cashDrawerBalanceLayout = (LinearLayout) rootView.findViewById(ViewIds.CashDrawerBalanceReportLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up favorite changes made elsewhere; on first display the
        // list is built both here and in onCreateView.
        populateFavorites();
    }

    /**
     * Method called to start a task that requests the report widgets.
     */
    public void requestReportWidgets() {
        // Both ends of the range are new DsiDateTime objects, and the command is built for the
        // current employee's id.
        DsiDateTime startDate = new DsiDateTime();
        DsiDateTime endDate = new DsiDateTime();
        host.startTaskFragment(
                DashboardWidgetFragment.newInstance(
                        new GetReportWidgetListCommand(startDate, endDate, getEmployee().getEmployeeId())));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 44 is the unfavorite confirmation; only an OK result clears the favorite flag of
        // currentReport.
        if (requestCode == 44 && resultCode == Activity.RESULT_OK) {
            setFavorite(currentReport, false);
        }

        // 222 is the return from the report list activity; any result code rebuilds views,
        // listeners and favorites, since favorites may have changed there.
        if (requestCode == 222) {
            findViews();
            bindClickListeners();
            populateFavorites();
        }
    }

    @Override
    public void onClick(View view) {

        //Performance dashboard selected
        if (view == performanceDashboardLayout) {
            // The access check must pass before the inactive-employee check is reached.
            if (checkAccess(211, true)) {

                if (getEmployee() != null && !getEmployee().isActive()) {
                    showInfoDialog();
                    return;
                }

                requestReportWidgets();
            }
        }

        //Cash drawer balance report selected
        else if (view == cashDrawerBalanceLayout) {
            // Opening the cash drawer balance report needs only the access check, with no
            // inactive-employee test.
            if (checkAccess(242, true)) {
                host.startTaskFragment(new CashDrawerBalanceFragment());
            }
        }

        //More reports selected
        else if (view == moreReportsLayout){
            Intent intent = new Intent(host, ReportActivity.class);
            // Opens ReportActivity on its report list screen; request code 222 makes
            // onActivityResult rebuild the favorites on return.
            intent.putExtra(ReportActivity.SCREEN_TYPE_KEY, ReportActivity.REPORT_LIST_TYPE);
            startActivityForResult(intent, 222);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Keeps the long-pressed report id so a confirmation that arrives after recreation still
        // targets the same report.
        bundle.putInt("current_report", currentReport);
    }
}
