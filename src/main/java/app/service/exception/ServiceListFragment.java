/*
 * Lists services for search and selection and reports a chosen service to the host through
 * ServiceSelectListener. onCreateView inflates a recycler layout, finds the list views, sets the
 * layout manager, builds a ServiceListAdapter and then either searches or refreshes. When online,
 * a search runs as a task fragment holding a GetServiceListCommand; when offline, the adapter
 * reloads the list itself. The search text and the favorites and inactive filters live in the
 * shared AppState.getItemsSearch() box, so they outlast this fragment. An empty result replaces
 * the list with a ListViewEmptyState view.
 */
package app.service.exception;

import android.content.Context;
import android.content.Intent;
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

import app.help.HelpDialog;
import app.data.results.ApiConfig;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;
import app.util.SearchBox;
import app.ui.base.MainActivity2;
import app.ui.base.SearchListFragment;
import app.service.fragments.ServiceListFragment2;

import com.dsi.v2.bll.services.Service;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.services.ServiceActivity;
import com.dsi.v2.ui.services.commands.GetServiceListCommand;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;

public class ServiceListFragment extends SearchListFragment implements ListViewEmptyState.EmptyStateListener, ServiceListAdapter.ServiceListCallbacks {
    public DsiRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ServiceListAdapter adapter;
    public MainActivity2 host;

    public MenuItem favoritesMenuItem, inactiveMenuItem;
    public View rootView;

    public ServiceSelectListener selectListener;

    public interface ServiceSelectListener {
        void onServiceSelected2(ServiceSimple selectedService);
    }

    @Override
    public String getDefaultSearchText() {
        return "Services List";
    }

    /**
     * If recyclerView was not found, the NullPointerException is caught and the host goes back
     * instead of showing a broken list.
     */
    public void setupRecyclerView() {
        try {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(host));
        } catch (NullPointerException ex) {
            if (host != null) {
                host.onBackPressed();
            }
        }
    }

    /**
     * Rebuilds the adapter, and switches to the empty state when the new adapter has no items.
     */
    public void reloadList() {
        createAdapter();

        if (adapter != null && adapter.getItemCount() == 0) {
            onEmpty();
        }
    }

    /**
     * A selection is ignored while the list is refreshing, when there is no listener, or when the
     * fragment is not added.
     */
    @Override
    public void onServiceSelected(ServiceSimple service) {
        if (!isListRefreshing() && selectListener != null && isAdded()) {
            selectListener.onServiceSelected2(service);
        }
    }

    /**
     * Builds a new adapter each time, using the online status at that moment. loadItems then
     * removes any empty-state view left from before.
     */
    public void createAdapter() {
        adapter = new ServiceListAdapter(
                host,
                getSearchState(),
                this,
                getAccount().isOnline(host),
                getSession()
        );

        recyclerView.setAdapter(adapter);

        loadItems();
    }

    /**
     * With no root view, the screen is left through back navigation instead of looking views up.
     */
    public void findRecyclerViews() {
        if (rootView != null) {
            recyclerView = (DsiRecyclerView)rootView.findViewById(ViewIds.SwipeRecyclerView);
            emptyLayout = (LinearLayout)rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        } else if (host != null) {
            host.onBackPressed();
        }
    }

    @Override public void onAddClicked() {
        // Opens the service editor with a new, blank Service only when ApiConfig.checkPermission
        // passes. The result goes back to the host under EntityKey.RequestCodes2.
        if (ApiConfig.checkPermission(27, getSession(), host, true)) {
            Intent intent = new Intent(host, ServiceActivity.class);

            Service service = new Service();
            intent.putExtra("service", service);

            host.startActivityForResult(intent, EntityKey.RequestCodes2.getValue());
        }
    }

    /**
     * Rebuilds the adapter when it holds no items and the search text is blank. Otherwise it only
     * notifies the adapter of changes. Either way the adapter is reattached if the recycler lost
     * it.
     */
    @Override
    public void refreshItems() {
        if (adapter != null) {
            if (adapter.getItemCount() == 0 && AppUtils.isBlank(getSearchState().getText())) {
                createAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }

            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * In this class loading only removes the ListViewEmptyState children from emptyLayout.
     */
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
    public int getDefaultMode() {
        return 28;
    }

    @Override
    public void onEmpty() {
        // The empty state gets this fragment as its listener, so tapping it calls onTapAction,
        // which runs a new search.
        showEmptyState(new ListViewEmptyState.ServicesEmptyState(0, this));
    }

    @Override
    public void onTapAction() {
        performSearch();
    }

    @Override
    public void fetchSearchResults() {
        // The offline branch uses the adapter, so it relies on createAdapter having run, as it
        // does in onCreateView.
        if (getAccount().isOnline(host)) {
            host.startTaskFragment(ServiceListFragment2.newInstance(new GetServiceListCommand(getSearchState())));
        } else {
            adapter.reloadServices(getSearchState(), getSession());
        }
    }

    @Override
    public SearchBox getSearchState() {
        // The state comes from AppState, not from this fragment, so every instance shares one
        // search box.
        return AppState.getItemsSearch();
    }

    @Override
    public boolean allowsEmptySearch() {
        // Empty searches are allowed before setup is complete, and always when the host is a
        // TicketItemSearchActivity.
        return !isSetupComplete() || host instanceof TicketItemSearchActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be both a MainActivity2 and a ServiceSelectListener, or the cast throws.
        host = (MainActivity2)context;
        selectListener = (ServiceSelectListener)context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds menu items only when the access check for the default mode passes and no scanner is
        // available. The filter menu is used while a load is pending or once setup is complete,
        // and the plain search menu otherwise. Blocked access hides the add button, removes search
        // and disables refresh.
        if (checkAccess(getDefaultMode(), false) && !isScannerAvailable()) {
            if (loadPending || isSetupComplete()) {
                inflater.inflate(MenuIds.search_filter_menu, menu);

                inactiveMenuItem = menu.findItem(ViewIds.search_list_menu_inactive);
                // The inactive item reflects the search box's enabled flag, and the favorites item
                // reflects its clearing flag.
                inactiveMenuItem.setChecked(getSearchState().isEnabled());

                favoritesMenuItem = menu.findItem(ViewIds.search_list_menu_favorites);
                favoritesMenuItem.setChecked(getSearchState().isClearing());

                if (!shouldRestoreSearch()) {
                    inactiveMenuItem.setVisible(false);
                    menu.findItem(ViewIds.search_list_menu_show_all).setVisible(false);
                }
            } else {
                inflater.inflate(MenuIds.search_list_menu, menu);
            }

            if (isAccessBlocked()) {
                hideAddButton();
                menu.removeItem(ViewIds.search);
                setRefreshEnabled(false);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        findRecyclerViews();
        setupRecyclerView();
        setupSwipeAndFab(rootView);

        createAdapter();

        // A search load starts when the host is a ticket item search, or when
        // AppState.selectedDate() is 0.
        if (host instanceof TicketItemSearchActivity) {
            beginSearchLoad();
        } else if (AppState.selectedDate() == 0) {
            beginSearchLoad();
        }

        if (host != null && checkAccess(getDefaultMode(), false)) {
            host.onRefreshRequested(HelpDialog.SERVICE_LIST);
        }

        // Online, a search runs when the resources search list is empty, and otherwise the
        // existing items are only refreshed. Offline, a search always runs.
        if (getAccount().isOnline(host)) {
            if (AppUtils.isEmptyArrayList(AppState.getResourcesSearch())) {
                performSearch();
            } else {
                refreshItems();
            }
        } else {
            performSearch();
        }

        return rootView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.search) {
            beginSearchLoad();

            if (!isSetupComplete()) {
                showKeyboard();
            }
        } else if (item.getItemId() == ViewIds.search_list_menu_favorites) {
            // Each filter toggle flips its check mark, writes the new value into the shared search
            // box and runs the search again.
            favoritesMenuItem.setChecked(!favoritesMenuItem.isChecked());
            getSearchState().setClearing(favoritesMenuItem.isChecked());

            performSearch();
        } else if (item.getItemId() == ViewIds.search_list_menu_inactive) {
            inactiveMenuItem.setChecked(!inactiveMenuItem.isChecked());
            getSearchState().setEnabled(inactiveMenuItem.isChecked());

            performSearch();
        } else if (item.getItemId() == ViewIds.search_list_menu_show_all) {
            onShowAllClick();
        } else if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }

        // The superclass handler runs for every item, and the method always returns true.
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The typed search text is saved into the shared search box so it can be restored after
        // recreation.
        if (searchField != null) {
            getSearchState().setText(searchField.getText().toString());
        }
    }

    @Override
    public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyState) {
        // Does nothing when emptyLayout was not found. Otherwise it removes earlier empty-state
        // views, disables refresh, adds a new empty-state view to the layout, sets another as the
        // recycler's empty view and clears the adapter.
        if (emptyLayout != null) {
            loadItems();

            setRefreshEnabled(false);

            emptyLayout.addView(new ListViewEmptyState(host, emptyState));
            recyclerView.setEmptyView(new ListViewEmptyState(host, emptyState));

            if (adapter != null) {
                adapter.clear();
            }
        }
    }

    @Override
    public boolean isFavoritesFilterVisible() {
        return true;
    }

    @Override
    public void setFilterEnabled(boolean value) {
        // Both setters check for null because the menu items exist only after onCreateOptionsMenu
        // has inflated the filter menu.
        if (favoritesMenuItem != null) {
            favoritesMenuItem.setChecked(value);
        }
    }

    @Override
    public void setSearchActive(boolean value) {
        if (inactiveMenuItem != null) {
            inactiveMenuItem.setChecked(value);
        }
    }
}
