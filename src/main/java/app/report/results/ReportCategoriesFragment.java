/*
 * Shows the favorite reports as a single-column list grouped under category headers, and opens a
 * report's detail screen when a row is tapped. onCreateView binds the shared recycler layout, sets
 * a linear layout manager and creates the ReportsAdapter. loadCategories then either shows a
 * connection empty state over a cleared adapter when offline, or wraps the adapter in a
 * SectionedListAdapter whose headers start at running item offsets. Taps come back from
 * ReportsAdapter through onReportSelected, which starts the detail screen as a task fragment on
 * the hosting activity.
 */
package app.report.results;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.reports.FavoriteReportItem;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.util.AppState;
import app.employee.view.SectionedListAdapter;
import app.ui.base.BaseActionDialogFragment;
import app.ui.reports.fetch.ReportDetailFragment;

import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportCategoriesFragment extends BaseFragment implements ReportsAdapter.ReportSelectionListener, ListViewEmptyState.EmptyStateListener
{
    //Variables

    public DsiRecyclerView recyclerView;
    public View rootView;
    public ReportsAdapter reportsAdapter;
    public MainActivity2 activity;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout emptyLayout;

    //Override Methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        bindViews();
        setupLayoutManager();
        // The adapter must exist before loadCategories, which reads its category counts or clears
        // it; it loads its list from DataAccess when constructed.
        reportsAdapter = new ReportsAdapter(activity, this);
        loadCategories();
        setupActionBar();
        return rootView;
    }

    @Override
    public void onShowAllClick() {

    }

    @Override
    public void onTapAction()
    {

    }

    @Override
    public void onReportSelected(FavoriteReportItem report) {
        BaseActionDialogFragment taskFragment = ReportDetailFragment.newInstance(report.getTypeId());
        // activity is set in onAttach, which runs before any view exists, so it is present by the
        // time a row can be tapped.
        activity.startTaskFragment(taskFragment);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast is unconditional: the host must be a MainActivity2 or attaching throws
        // ClassCastException.
        activity = ((MainActivity2)context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setupActionBar(){
        applyToolbar("Reports", false);
        // activity is used without a null check; it is called from onCreateView, after onAttach
        // has set it.
        activity.supportInvalidateOptionsMenu();
    }

    public void setupLayoutManager() {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        // Pull-to-refresh is looked up and turned off here, so this screen never offers a refresh
        // gesture.
        setupSwipeLayout();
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

    public void loadCategories() {
        if(AppState.isOffline()) {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(4, this));
            reportsAdapter.clear();
            recyclerView.setAdapter(reportsAdapter);
        }
        else {
            List<SectionedListAdapter.Section> employeesCatItems = new ArrayList<SectionedListAdapter.Section>();
            // getCategoryCounts builds a new map on each call, so the one fetched below can be
            // trimmed without touching the adapter. With no reports, no section adapter is set and
            // the recycler keeps whatever adapter it had, none on first load.
            if(!reportsAdapter.getCategoryCounts().isEmpty()) {
                LinkedHashMap<String, Integer> counts = reportsAdapter.getCategoryCounts();
                // Add first.
                Map.Entry<String, Integer> first = counts.entrySet().iterator().next();
                employeesCatItems.add(new SectionedListAdapter.Section(0, first.getKey()));
                // Section starts are running totals: counts {Sales:2, HR:3, Ops:1} give headers at
                // 0, 2 and 5.
                int count = first.getValue();

                // The first entry is removed so the loop does not add a second header for it.
                if (counts.size() > 1) {
                    // Remove first.
                    counts.remove(first.getKey());
                    // Add others.
                    for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                        employeesCatItems.add(new SectionedListAdapter.Section(count, entry.getKey()));
                        count = count + entry.getValue();
                    }
                }
                SectionedListAdapter.Section[] catItemsArray = new SectionedListAdapter.Section[employeesCatItems.size()];

                SectionedListAdapter catAdp = new SectionedListAdapter(activity,
                        LayoutIds.report_category, ViewIds.ReportCategoryText, reportsAdapter);
                // toArray fills the exactly sized array in place instead of allocating a new one.
                catAdp.setSections(employeesCatItems.toArray(catItemsArray));

                recyclerView.setAdapter(catAdp);
            }
        }
    }

    /**
     * Does nothing when the layout has no empty container; otherwise the previous empty state is
     * replaced and pull-to-refresh is disabled.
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
            // Only ListViewEmptyState children are removed; other children of the container
            // remain.
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                View view = emptyLayout.getChildAt(i);
                if (view instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

}
