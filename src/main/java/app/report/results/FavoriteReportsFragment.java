/*
 * Shows the user's favorite reports as a grid of cards under one section heading and lets the user
 * open a report or change its favorite state. onCreateView binds views, sets up the recycler and
 * builds a ReportCardAdapter in favorites-only mode. It then shows either the cards or an empty
 * state, depending on connectivity and on whether any favorites exist. Tapping a card opens
 * ReportDetailFragment; tapping its star asks for confirmation, and on confirm toggleFavorite
 * starts ReportFavoriteFragment with the opposite favorite value. selectedReport carries the
 * tapped report from onFavoriteToggled to the confirmation callback.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.reports.FavoriteReportItem;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.photos.ui.ReportCategoryAdapter;
import app.ui.dialogs.AlertDialogs;
import app.reports.callbacks.FavoriteToggleListener;
import app.ui.reports.fetch.ReportDetailFragment;
import app.ui.reports.fetch.ReportFavoriteFragment;
import app.util.AppState;

import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.reports.commands.SetReportFavoriteCommand;

import java.util.ArrayList;
import java.util.List;

public class FavoriteReportsFragment extends BaseFragment implements ReportCardAdapter.ReportFavoriteListener, ListViewEmptyState.EmptyStateListener {
    public MainActivity2 host;
    public View rootView;

    public DsiRecyclerView recyclerView;
    public ReportCardAdapter reportAdapter;
    public LinearLayout emptyLayout;
    public SwipeRefreshLayout swipeRefresh;

    public FavoriteReportItem selectedReport;
    /**
     * Only the confirm path acts; on cancel selectedReport stays set but no command is sent.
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

	public void createAdapter() {
        // Passing true asks the adapter for favorites only, and this fragment is cast to the
        // adapter's ReportFavoriteListener.
        reportAdapter = new ReportCardAdapter(host, true, FavoriteReportsFragment.this);
    }

    /**
     * Requires bindViews to have run, since recyclerView is used here and rootView is searched for
     * the swipe layout.
     */
    public void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setAnimate(true);
        recyclerView.setBackgroundColor(ContextCompat.getColor(host, ColorResources.light_theme_background));

        setupSwipeRefresh();
        updateLayoutManager();
    }

    public void setupSwipeRefresh() {
        swipeRefresh = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if (swipeRefresh != null) {
            // The swipe layout is found but disabled, so pulling the list does nothing.
            swipeRefresh.setEnabled(false);
        }
    }

    @Override
    public void setupActionBar() {
        // Invalidating the options menu makes the host rebuild its menu for this screen.
        applyToolbar("Favorite Reports", false);
        if (host != null) {
            host.supportInvalidateOptionsMenu();
        }
    }

    public void bindViews() {
        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);

        View addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        // The shared recycler layout carries an add button, which this screen hides.
        addButton.setVisibility(View.GONE);
    }

    public void loadFavorites() {
        // While offline, the connection empty state replaces the list and the adapter is
        // emptied.
        if (AppState.isOffline()) {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(4, this));
            reportAdapter.clear();
            recyclerView.setAdapter(reportAdapter);
        }
        else {
            showReports();
        }
    }

    public void showReports() {
        // Cards are wrapped in a ReportCategoryAdapter with a single section titled My Favorite
        // Reports at position 0; with no favorites the favorites empty state is shown instead.
        if(reportAdapter.getItemCount() > 0) {
            List<ReportCategoryAdapter.ReportCategory> reportCategories = new ArrayList<>();
            reportCategories.add(new ReportCategoryAdapter.ReportCategory(0, "My Favorite Reports"));

            // The array is sized to the list, here one entry, so toArray fills it in place.
            ReportCategoryAdapter.ReportCategory[] categories = new ReportCategoryAdapter.ReportCategory[reportCategories.size()];

            ReportCategoryAdapter catAdapter = new ReportCategoryAdapter(host, LayoutIds.report_category, ViewIds.ReportCategoryText, recyclerView, reportAdapter);
            catAdapter.setSections(reportCategories.toArray(categories));

            recyclerView.setAdapter(catAdapter);
            removeEmptyState();
        }
        else {
            showEmptyState(new ListViewEmptyState.FavoriteReportsEmptyState(this));
        }
    }

    /**
     * Repeats the setup steps of onCreateView without bindViews, building a new adapter, so it
     * must only run after the views are bound.
     */
    public void initialize() {
        setupRecycler();
        createAdapter();
        loadFavorites();
    }

    /**
     * Earlier empty views are removed before the new one is added to emptyLayout; a second
     * instance becomes the recycler's empty view, and the plain card adapter replaces any section
     * adapter before it is cleared.
     */
    public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {
        if (emptyLayout != null) {
            removeEmptyState();
            emptyLayout.addView(new ListViewEmptyState(host, model));
            recyclerView.setEmptyView(new ListViewEmptyState(host, model));
            recyclerView.setAdapter(reportAdapter);

            if (reportAdapter != null) {
                reportAdapter.clear();
            }
        }
    }

    public void removeEmptyState() {
        if (emptyLayout != null) {
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                View childView = emptyLayout.getChildAt(i);
                if (childView instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    @Override
    public void onShowAllClick() {
        // Nothing to do on this screen.
    }

    @Override
    public void onTapAction() {
        // Nothing to do on this screen.
    }

    @Override
    public void onReportSelected(FavoriteReportItem selected) {
        // Opens the report's detail screen by its type id.
        host.startTaskFragment(ReportDetailFragment.newInstance(selected.getTypeId()));
    }

    @Override
    public void onFavoriteToggled(FavoriteReportItem selected) {
        selectedReport = selected;

        // The prompt wording follows the current state: a favorite is offered for removal, and any
        // other report is offered for adding.
        if (selected.isFavoriteValue()) {
            AlertDialogs.showOptionalMessageDialog("", "Remove from Favorites?", "Remove",
                    "Cancel", host, favoriteListener);
        }
        else {
            AlertDialogs.showOptionalMessageDialog("", "Add to Favorites?", "Add",
                    "Cancel", host, favoriteListener);
        }
    }

    /**
     * Sends the opposite of the stored state; for example, a report that is a favorite gets a
     * command setting it to false.
     */
    public void toggleFavorite() {
        if (selectedReport != null) {
            host.startTaskFragment(ReportFavoriteFragment.newInstance(new SetReportFavoriteCommand(
                    selectedReport.getTypeId(), !selectedReport.isFavoriteValue())));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        host = (MainActivity2) context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The grid is rebuilt on every configuration change so that the column count is applied
        // again.
        updateLayoutManager();
    }

    public int columnCount() {
        // Four columns once setup is complete, three before.
        return isSetupComplete() ? 4 : 3;
    }

    public void updateLayoutManager() {
        recyclerView.setLayoutManager(new GridLayoutManager(host, columnCount()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        // Order matters: bindViews finds recyclerView before setupRecycler uses it, and the
        // adapter must exist before loadFavorites reads or clears it.
        bindViews();
        setupRecycler();
        createAdapter();
        loadFavorites();

        // The toolbar is only set when setup is incomplete or the stored reports tab is 1.
        if (!isSetupComplete() || AppState.getSelectedReportsTab() == 1) {
            setupActionBar();
        }

        return rootView;
    }
}
