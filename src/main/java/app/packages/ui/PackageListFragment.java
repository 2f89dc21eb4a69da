/*
 * Shows a searchable list of packages in a recycler view by supplying the hooks SearchListFragment
 * asks for: the shared package search box from AppState, default mode 50, a default search text
 * and a visible add button. A search starts a GetPackageListFragment task with that search state.
 * Lists passed to setPackages rebuild the adapter, and an empty one shows an empty-state view.
 * Tapping a row starts a task that fetches that package, and the add button starts
 * PackageDefaultFragment. The last package list is parceled across recreation, and the typed
 * search text is copied into the shared search box when state is saved.
 */
package app.packages.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;
import app.ui.base.MainActivity2;
import app.ui.base.SearchListFragment;
import app.ui.packages.fragments.GetPackageFragment;
import app.ui.packages.fragments.GetPackageListFragment;
import app.ui.packages.fragments.PackageDefaultFragment;

import com.dsi.v2.bll.packages.PackageDisplayList;
import com.dsi.v2.bll.packages.PackageSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.packages.commands.GetPackageCommand;
import com.dsi.v2.ui.packages.commands.GetPackageListCommand;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;

public class PackageListFragment extends SearchListFragment implements ListViewEmptyState.EmptyStateListener, PackageListAdapter.PackageSelectListener {

    public PackageListAdapter adapter;
    public View rootView;
    public DsiRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public MainActivity2 host22;
    public MenuItem inactiveMenuItem;
    public PackageDisplayList packages;

    @Override
    public SearchBox getSearchState() {
        return AppState.getPackageSearchBox();
    }

    @Override
    public int getDefaultMode() {
        // checkAccess in onCreateOptionsMenu also receives this value, so the menu depends on it.
        return 50;
    }

    @Override
    public String getDefaultSearchText() {
        return "Packages";
    }

    @Override
    public boolean isAddButtonVisible() {
        return true;
    }

    @Override
    public void fetchSearchResults() {
        // The task receives the shared search box itself, so it works from whatever text and
        // inactive flag that box currently holds.
        host22.startTaskFragment(GetPackageListFragment.newInstance(new GetPackageListCommand(getSearchState())));
    }

    @Override
    public void onTapAction() {
        performSearch();
    }

    @Override
    public void setSearchActive(boolean selected) {
        // inactiveMenuItem is only set once the search filter menu has been inflated, so calls
        // made before then are skipped.
        if (inactiveMenuItem != null) {
            inactiveMenuItem.setChecked(selected);
        }
    }

    @Override
    public void setFilterEnabled(boolean selected) {

    }

    @Override
    public void onEmptyPackages() {
        showEmptyState(new ListViewEmptyState.PackagesEmptyState(0, this));
    }

    public boolean isSelectionMode() {
        return isLiveSearchEnabled();
    }

    public void setupRecyclerView() {
        // If findViews left recyclerView null, the NullPointerException is caught and the host
        // navigates back instead.
        try {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(host22));
        } catch (NullPointerException ex) {
            if (host22 != null) {
                host22.onBackPressed();
            }
        }
    }

    public void setPackages(PackageDisplayList packages) {
        this.packages = packages;
        // Each call replaces the adapter, so the empty check below looks at the new list's row
        // count.
        createAdapter();

        if (adapter != null &&
                adapter.getItemCount() == 0) {
            onEmptyPackages();
        }
    }

    public void createAdapter() {
        // A new adapter is built over the current packages field and attached, and then
        // loadOrShowEmptyState runs for it.
        adapter = new PackageListAdapter(host22, this, packages, AppState.isTablet());
        recyclerView.setAdapter(adapter);
        loadOrShowEmptyState();
    }

    public void findViews() {
        // Without an inflated root there is nothing to find, so the host navigates back.
        if (rootView != null) {
            recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
            emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        } else {
            if (host22 != null) {
                host22.onBackPressed();
            }
        }
    }

    @Override
    public void onPackageSelected(PackageSimple pkg) {
        // Taps are ignored while the list is refreshing, so no package is fetched from a row that
        // is about to change.
        if (!isListRefreshing()) {
            host22.startTaskFragment(GetPackageFragment.newInstance(new GetPackageCommand(pkg.getPackageId())));
        }
    }

    @Override
    public void onAddClicked() {
        host22.startTaskFragment(new PackageDefaultFragment());
    }

    @Override
    public void refreshItems() {
        if (adapter != null) {

            // An empty adapter with no search text is rebuilt from the packages field. Otherwise
            // the existing adapter is asked to redraw. The adapter is then reattached if the
            // recycler view has none.
            if(adapter.getItemCount() == 0 && AppUtils.isBlank(getSearchState().getText())) {
                createAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }

            if(recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    // Removes empty-state views left in the empty layout.
    @Override
    public void loadItems() {
        if (emptyLayout != null) {
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    @Override
    public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyState) {
        if (emptyLayout != null) {
            // Old empty-state views are cleared first so only one stays in the layout. A second,
            // separate instance becomes the recycler's empty view, and refresh is turned off while
            // the empty state shows.
            loadItems();
            setRefreshEnabled(false);
            emptyLayout.addView(new ListViewEmptyState(host22, emptyState));
            recyclerView.setEmptyView(new ListViewEmptyState(host22, emptyState));

            if (adapter != null) {
                adapter.clear();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host22 = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is restored here, before onCreateView calls createAdapter, so the rebuilt
        // adapter starts from the saved packages.
        if (savedInstanceState != null) {
            packages = savedInstanceState.getParcelable("packages");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is built only when access for the default mode passes and the device is not a
        // large tablet. While a load is pending or live search is on, the filter menu is used with
        // its favorites item hidden.
        if (checkAccess(getDefaultMode(), false) && !AppState.isLargeTablet()) {
            if ((loadPending || isLiveSearchEnabled())) {
                inflater.inflate(MenuIds.search_filter_menu, menu);

                inactiveMenuItem = menu.findItem(ViewIds.search_list_menu_inactive);
                inactiveMenuItem.setChecked(getSearchState().isEnabled());

                MenuItem favoriteItem = menu.findItem(ViewIds.search_list_menu_favorites);
                favoriteItem.setVisible(false);

                if (!shouldRestoreSearch()) {
                    inactiveMenuItem.setVisible(false);

                    MenuItem showAllItem = menu.findItem(ViewIds.search_list_menu_show_all);
                    showAllItem.setVisible(false);

                    MenuItem filterItem = menu.findItem(ViewIds.search_list_menu_filter);
                    filterItem.setVisible(false);
                }
            } else {
                inflater.inflate(MenuIds.search_list_menu, menu);
            }

            // When access is blocked, the add button, the search item and pull-to-refresh are all
            // removed, leaving the list read-only.
            if (isAccessBlocked()) {
                hideAddButton();
                menu.removeItem(ViewIds.search);
                setRefreshEnabled(false);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        findViews();
        setupRecyclerView();
        setupSwipeAndFab(rootView);

        createAdapter();

        // The list searches at once inside TicketItemSearchActivity, on tablet type 2, or when
        // live search is off. Otherwise the action bar is set up only if setup is not yet
        // complete.
        if (host22 instanceof TicketItemSearchActivity ||
                AppState.getTabletType() == 2 ||
                !isLiveSearchEnabled()) {
            setupActionBar();
            performSearch();
        } else if (!isSetupComplete()) {
            // On a phone the list replaces More, whose bar it would keep.
            setupActionBar();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.search) {
            beginSearchLoad();

            if (!isLiveSearchEnabled()) {
                showKeyboard();
            }
        } else if (item.getItemId() == ViewIds.search_list_menu_inactive) {
            // The checked state is flipped by hand, stored as the search box's enabled flag, and
            // the search is run again with it.
            inactiveMenuItem.setChecked(!inactiveMenuItem.isChecked());
            getSearchState().setEnabled(inactiveMenuItem.isChecked());
            performSearch();
        } else if (item.getItemId() == ViewIds.search_list_menu_show_all) {
            onShowAllClick();
        } else if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }

        super.onOptionsItemSelected(item);
        // True is returned for every item, after super has handled it.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (packages != null) {
            outState.putParcelable("packages", packages);
        }

        // The typed text is written back into the shared search box so the next search, or a
        // recreated list, starts from it.
        if (searchField != null) {
            getSearchState().setText(searchField.getText().toString());
        }
    }

    @Override
    public boolean isFavoritesFilterVisible() {
        return false;
    }

    @Override
    public boolean shouldRestoreSearch() {
        return true;
    }

}
