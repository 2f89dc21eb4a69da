/*
 * Lists products for the shared product search kept in AppState, and turns picks and barcode reads
 * into a search task. onCreateView builds the recycler and adapter, then either searches or
 * refreshes cached results. fetchSearchResults picks one of three paths: a connection empty state
 * when AppState is offline, a task fragment running GetProductsListCommand when the account is
 * online, or a local adapter reload otherwise. Choosing a product or reading a barcode goes
 * through applySearch, which opens ProductStringFragment with the text. The menu's favorites and
 * inactive items change flags on the SearchBox and search again.
 */
package app.products.search;

import android.content.Context;
import android.hardware.Camera;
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
import app.product.fragments.ProductDetailFragment;
import app.product.fragments.ProductStringFragment;

import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.products.commands.GetProductsListCommand;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;

public class ProductListFragment extends SearchListFragment
        implements ListViewEmptyState.EmptyStateListener, ProductListAdapter.ProductListListener {

    public View rootView;
    public LinearLayout emptyLayout;
    public ProductListAdapter adapter;
    public MainActivity2 hostActivity;
    public DsiRecyclerView recyclerView;
    public MenuItem inactiveMenuItem, favoritesMenuItem;

    /**
     * Empty searches are accepted only until setup is complete.
     */
    @Override  public boolean allowsEmptySearch() {
        return !isSetupComplete();
    }

    @Override public boolean isBarcodeEnabled() {
        boolean hasCamera = Camera.getNumberOfCameras() > 0;
        return hasCamera || AppState.isScannerConnected();
    }

    /**
     * Every selection path funnels through here: the string goes into a BaseStringCommand and
     * opens a new task fragment instead of filtering this list.
     */
    public void applySearch(String searchText) {
        hostActivity.startTaskFragment(ProductStringFragment.newInstance(new BaseStringCommand(searchText)));
    }

    @Override
    public int getDefaultMode() {
        // This mode value is also the access check used in onCreateOptionsMenu.
        return 22;
    }

    @Override
    public String getDefaultSearchText() {
        return "Products List";
    }

    @Override
    public boolean shouldRestoreSearch() {
        return true;
    }

    @Override
    public boolean isFavoritesFilterVisible() {
        return true;
    }

    public void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
    }

    /**
     * Creates a new adapter each time, then shows the products empty state if it holds no items.
     */
    public void refreshList() {
        createAdapter();
        if (adapter != null && adapter.getItemCount() == 0) {
            onEmptyList();
        }
    }

    public void createAdapter() {
        // The adapter is rebuilt from the current search state and session; when the account is
        // not online it reloads at once from local data.
        adapter = new ProductListAdapter(hostActivity, this, getSearchState(), getSession());
        recyclerView.setAdapter(adapter);
        if (!getAccount().isOnline(hostActivity)) {
            adapter.reload(getSearchState(), getSession());
        }
        loadOrShowEmptyState();
    }

    public void findViews() {
        recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
    }

    @Override
    public void onBarcodeRead(String productId) {
        applySearch(productId);
    }

    @Override
    public void onAddClicked() {
        if (checkAccess(25, true) && !AppState.isOffline()) {
            hostActivity.startTaskFragment(ProductDetailFragment.newInstance());
        }
    }

    @Override
    public void refreshItems() {
        // An empty list with blank search text gets a new adapter; otherwise the current one only
        // redraws. The adapter is reattached if the recycler has none.
        if (adapter != null) {
            // Rebuild an empty adapter when there is no search text
            if (adapter.getItemCount() == 0 && AppUtils.isBlank(getSearchState().getSearchText())) {
                createAdapter();
            }
            else {
                adapter.notifyDataSetChanged();
            }
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Removes the empty-state views from emptyLayout so showEmptyState can add a single new one.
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
    public void onEmptyList() {
        showEmptyState(new ListViewEmptyState.ProductsEmptyState(0, this));
    }

    @Override
    public void onTapAction() {
        performSearch();
    }

    @Override
    public void fetchSearchResults() {
        // Show the connection error empty state when offline
        if (AppState.isOffline()) {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(4, this));
        }
        else if (getAccount().isOnline(hostActivity)) {
            // Fully qualified because another class named ProductListFragment exists in a
            // different package.
            hostActivity.startTaskFragment(app.product.fragments.ProductListFragment
                    .newInstance(new GetProductsListCommand(getSearchState())));
        }
        // Otherwise reload the list locally
        else {
            // This path relies on createAdapter having already run in onCreateView, since adapter
            // is used without a null check.
            adapter.reload(getSearchState(), getSession());
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public SearchBox getSearchState() {
        // The search state is global in AppState, not owned by this fragment, so it survives the
        // fragment being recreated.
        return AppState.getProductSearch();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (MainActivity2) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menus are added only when the default mode passes checkAccess and no scanner is
        // available. The plain product menu is used while the load is not pending and setup is
        // incomplete; otherwise the filter menu is used, with its checks taken from the search
        // state.
        if (checkAccess(getDefaultMode(), false)) {
            if (!isScannerAvailable()) {
                if (!loadPending && !isSetupComplete()) {
                    inflater.inflate(MenuIds.product_search_list_menu, menu);
                }
                else {
                    // Inflate the search list menu
                    inflater.inflate(MenuIds.search_filter_menu, menu);
                    // Get the references to the menu items
                    inactiveMenuItem = menu.findItem(ViewIds.search_list_menu_inactive);
                    inactiveMenuItem.setChecked(getSearchState().isEnabled());
                    favoritesMenuItem = menu.findItem(ViewIds.search_list_menu_favorites);
                    favoritesMenuItem.setChecked(getSearchState().isClearing());

                    // If the search isn't restored, hide the inactive filter and the show all item
                    if (!shouldRestoreSearch()) {
                        inactiveMenuItem.setVisible(false);
                        getSearchState().setEnabled(false);
                        menu.findItem(ViewIds.search_list_menu_show_all).setVisible(false);
                    }
                }
                // When access is blocked, add, search and pull-to-refresh are all turned off.
                if (isAccessBlocked()) {
                    hideAddButton();
                    menu.removeItem(ViewIds.search);
                    setRefreshEnabled(false);
                }

            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        findViews();
        setupRecycler();
        setupSwipeAndFab(rootView);
        createAdapter();
        // The search load starts at once inside TicketItemSearchActivity, in launch mode 1, or
        // before setup is complete.
        if (hostActivity instanceof TicketItemSearchActivity ||
                AppState.getLaunchMode() == 1 ||
                !isSetupComplete()) {
            beginSearchLoad();
        }
        // Online with cached results, the list only refreshes; with no cached results, or when
        // offline, a new search runs.
        if (getAccount().isOnline(hostActivity)) {
            if (AppUtils.isEmptyArrayList(AppState.getProductResults())) {
                performSearch();
            }
            else {
                refreshItems();
            }
        }
        else {
            performSearch();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu actions are ignored while the list is refreshing
        if (!isListRefreshing()) {
            if (item.getItemId() == ViewIds.search) {
                beginSearchLoad();
                if (!isSetupComplete()) {
                    showKeyboard();
                }
            }
            else if (item.getItemId() == ViewIds.search_list_menu_favorites) {
                // Favorites is stored in the SearchBox clearing flag and inactive in its enabled
                // flag; each toggle flips the item's check and searches again.
                favoritesMenuItem.setChecked(!favoritesMenuItem.isChecked());
                getSearchState().setClearing(favoritesMenuItem.isChecked());
                performSearch();
            }
            else if (item.getItemId() == ViewIds.search_list_menu_inactive) {
                inactiveMenuItem.setChecked(!inactiveMenuItem.isChecked());
                getSearchState().setEnabled(inactiveMenuItem.isChecked());
                performSearch();
            }
            else if (item.getItemId() == ViewIds.search_list_menu_show_all) {
                onShowAllClick();
            }
            else if (item.getItemId() == android.R.id.home) {
                getActivity().onBackPressed();
            }
            else if (item.getItemId() == ViewIds.scan) {
                startScanCapture();
            }
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onSearchCleared() {
        // Clearing the search starts scanning at once, using the connected scanner when there is
        // one and the camera otherwise.
        if (AppState.isScannerConnected())  {
            hostActivity.configurePrinterMode();
        }
        else {
            startScanCapture();
        }
    }

    @Override
    public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyState) {
        // Does nothing before onCreateView has found emptyLayout. It then clears older empty
        // states, turns off refresh, shows the new state in the layout and as the recycler's empty
        // view, and clears the adapter.
        if (emptyLayout != null) {
            loadItems();
            setRefreshEnabled(false);
            emptyLayout.addView(new ListViewEmptyState(hostActivity, emptyState));
            recyclerView.setEmptyView(new ListViewEmptyState(hostActivity, emptyState));
            if (adapter != null) {
                adapter.clear();
            }

        }
    }

    @Override
    public void setFilterEnabled(boolean filterEnabled) {
        // Null checks cover the cases where the filter menu was never inflated, so these menu
        // items were never looked up.
        if (favoritesMenuItem != null) {
            favoritesMenuItem.setChecked(filterEnabled);
        }
    }

    @Override
    public void setSearchActive(boolean searchActive) {
        if (inactiveMenuItem != null) {
            inactiveMenuItem.setChecked(searchActive);
        }
    }

    @Override   public void onProductSelected(ProductSimple product) {
        // Taps made during a refresh are ignored; otherwise the product's barcode becomes the
        // search text.
        if (!isListRefreshing()) {
            applySearch(product.getBarcode());
        }
    }


}
