/*
 * Shows the favorite reports as a grid split into category sections. A tap opens a report's detail
 * screen, and the favorite flag can be flipped after a confirmation dialog. onCreateView builds
 * the grid and the ReportCardAdapter, then either wraps that adapter in a ReportCategoryAdapter
 * or, when offline, shows a connection empty state over a cleared list. Favorite changes pass
 * through shared state: onFavoriteToggled stores the tapped report in selectedReport, and the
 * dialog's confirm callback reads it back in toggleFavorite.
 */
package app.report.results;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.reports.FavoriteReportItem;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.reports.callbacks.FavoriteToggleListener;
import app.ui.base.BaseActionDialogFragment;
import app.ui.reports.fetch.ReportDetailFragment;
import app.ui.reports.fetch.ReportFavoriteFragment;
import app.photos.ui.ReportCategoryAdapter;
import app.util.AppState;

import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.reports.commands.SetReportFavoriteCommand;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AllReportsFragment extends BaseFragment implements ReportCardAdapter.ReportFavoriteListener, ListViewEmptyState.EmptyStateListener
{
    //Variables

    public ReportCardAdapter categoryAdapter;
    public LinearLayout emptyLayout;
    public View rootView;
    public DsiRecyclerView recyclerView;
    public MainActivity2 activity;
    /**
     * The report last passed to onFavoriteToggled; it must be set before the dialog is shown
     * because toggleFavorite reads it on confirm.
     */
    public FavoriteReportItem selectedReport;
    public SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Only confirm acts; cancel leaves selectedReport and the report's flag unchanged.
     */
    public FavoriteToggleListener favoriteListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            toggleFavorite();
        }

        @Override
        public void onFavoriteCancel() {

        }
    };

    /**
     * Requests the opposite of the current flag, so a report with isFavoriteValue() true is sent
     * as false; nothing happens if no report has been selected yet.
     */
    public void toggleFavorite() {
        if(selectedReport != null) {
            int reportId = selectedReport.getTypeId();
            boolean favorite = !selectedReport.isFavoriteValue();
            activity.startTaskFragment(ReportFavoriteFragment.newInstance(new SetReportFavoriteCommand(reportId, favorite)));
        }
    }

    //Override Methods

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Builds a new layout manager so the span count from getColumnCount is applied again after
        // the configuration change.
        updateLayoutManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        // Order matters: bindViews sets recyclerView before setupRecyclerView uses it, and the
        // adapter must exist before loadContent clears or wraps it. activity is already set
        // because onAttach runs before onCreateView.
        bindViews();
        setupRecyclerView();
        createCategoryAdapter();
        loadContent();
        if(!isSetupComplete() || AppState.getDeviceMode() == 2) {
            setupActionBar();
        }
        return rootView;
    }

    @Override
    public void onTapAction()
    {

    }

    @Override
    public void onShowAllClick() {

    }

    @Override
    public void onReportSelected(FavoriteReportItem report) {
        BaseActionDialogFragment taskFragment = ReportDetailFragment.newInstance(report.getTypeId());
        activity.startTaskFragment(taskFragment);
    }

    @Override
    public void onFavoriteToggled(FavoriteReportItem report) {
        selectedReport = report;
        // The prompt follows the current flag, so the question matches what toggleFavorite will
        // request on confirm.
        if(report.isFavoriteValue()) {
            AlertDialogs.showOptionalMessageDialog("", "Remove from Favorites?", "Remove", "Cancel", activity, favoriteListener);
        } else {
            AlertDialogs.showOptionalMessageDialog("", "Add to Favorites?", "Add", "Cancel", activity, favoriteListener);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast is unconditional, so the host must be a MainActivity2 or attaching throws
        // ClassCastException.
        activity = ((MainActivity2)context);
    }

    @Override
    public void setupActionBar(){
        applyToolbar("All Reports", false);
        if(activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    //Custom Methods

    public void bindViews() {
        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        rootView.findViewById(ViewIds.BaseRecyclerAddButton).setVisibility(View.GONE);
    }

    public void setupSwipeLayout() {
        swipeRefreshLayout = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setAnimate(true);
        recyclerView.setBackgroundColor(ContextCompat.getColor(activity, ColorResources.light_theme_background));
        setupSwipeLayout();
        updateLayoutManager();
    }

    public void updateLayoutManager(){
        recyclerView.setLayoutManager(new GridLayoutManager(activity, getColumnCount()));
    }

    public int getColumnCount(){
        // Gives 4 columns once setup is complete and 3 before; the value does not depend on
        // orientation, so a rotation alone keeps the same count.
        return isSetupComplete() ? 4 : 3;
    }

    public void createCategoryAdapter() {
        categoryAdapter = new ReportCardAdapter(activity, false, this);
    }

    public void loadCategories() {
        List<ReportCategoryAdapter.ReportCategory> items = new ArrayList<>();
        // Each section starts at the sum of the item counts before it, in map order: counts {A:3,
        // B:2, C:4} give sections (0,A), (3,B) and (5,C).
        LinkedHashMap<String, Integer> counts = categoryAdapter.getCategoryCounts();
        // Add first.
        Map.Entry<String, Integer> first = counts.entrySet().iterator().next();
        items.add(new ReportCategoryAdapter.ReportCategory(0,first.getKey()));
        int count = first.getValue();

        // The first entry is removed so the loop does not add it twice; count already holds its
        // size as the next section's start.
        if (counts.size() > 1) {
            // Remove first.
            counts.remove(first.getKey());
            // Add others.
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                items.add(new ReportCategoryAdapter.ReportCategory(count, entry.getKey()));
                count = count + entry.getValue();
            }
        }
        ReportCategoryAdapter.ReportCategory[] itemsArray = new ReportCategoryAdapter.ReportCategory[items.size()];
        ReportCategoryAdapter catAdp = new ReportCategoryAdapter(activity,
                LayoutIds.report_category, ViewIds.ReportCategoryText, recyclerView, categoryAdapter);
        catAdp.setSections(items.toArray(itemsArray));
        recyclerView.setAdapter(catAdp);
    }

    public void loadContent() {
        if(AppState.isOffline()){
            // Offline, the section wrapper is not built; the plain adapter is emptied and set so
            // no stale rows stay under the empty state.
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(4, this));
            categoryAdapter.clear();
            recyclerView.setAdapter(categoryAdapter);
        }
        else {
            loadCategories();;
        }
    }

    /**
     * Re-runs the setup from onCreateView without inflating or binding, so rootView and its views
     * must already be bound.
     */
    public void initialize() {
        setupRecyclerView();
        createCategoryAdapter();
        loadContent();
    }

    /**
     * Does nothing when the layout has no empty-state container; otherwise the previous empty
     * state is removed first, so each call replaces it.
     */
    public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyStateModel) {
        if (emptyLayout != null) {
            removeEmptyState();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(false);
            }
            emptyLayout.addView(new ListViewEmptyState(activity, emptyStateModel));
            recyclerView.setEmptyView(new ListViewEmptyState(activity, emptyStateModel));
        }
    }

    public void removeEmptyState() {
        if (emptyLayout != null) {
            // Only ListViewEmptyState children are removed; other children of the container stay
            // in place.
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                View view = emptyLayout.getChildAt(i);
                if (view instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

}
