/*
 * Shows one tab of the product catalog in a swipe-to-refresh RecyclerView and hands picked
 * products to the hosting activity. On attach, the activity is cast to both MainActivity2 and
 * ProductListHost, and reload, search-cleared and text-changed events go back to it through that
 * interface. onCreateView wires the views, swipe handling, the add button and a ProductListAdapter
 * in that order. It then either asks the host to reload or rebuilds the adapter. An empty result
 * replaces the rows with an empty-state view. The two nested subclasses differ only in whether
 * lists are limited to favorites.
 */
package app.products.search;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.util.AppState;
import app.util.AppUtils;
import app.product.fragments.ProductDetailFragment;

import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ProductListTabFragment extends BaseFragment implements ProductListAdapter.ProductListListener, ListViewEmptyState.EmptyStateListener {
    public MainActivity2 host;
    public View rootView;
    /**
     * Same object as host, seen through the callback interface; it is null before attach.
     */
    public ProductListHost listener;
    public DsiRecyclerView recyclerView;
    public FloatingActionButton addButton;
    public SwipeRefreshLayout swipeLayout;
    public LinearLayout emptyContainer;
    public ProductListAdapter productAdapter;


    /**
     * A scanned barcode becomes a product carrying only that barcode, so resolving it is left to
     * whoever receives the pick.
     */
    @Override
    public void onBarcodeRead(String barcode) {
        ProductSimple scannedProduct = new ProductSimple();
        scannedProduct.setBarcode(barcode);
        onProductSelected(scannedProduct);
    }

    @Override
    public void onShowAllClick() {
        if (listener != null) {
            listener.onSearchCleared2();
        }
    }


    /**
     * Does nothing when the layout has no swipe view.
     */
    public void setSwipeEnabled(boolean isEnabled) {
        if (swipeLayout != null) {
            swipeLayout.setEnabled(isEnabled);
        }
    }

    @Override
    public void onTapAction() {
        if (listener != null) {
            listener.onSearchTextChanged();
        }
    }

    /**
     * Overridden to return true by FavoriteProductListFragment. It is read each time an adapter is
     * built or filtered.
     */
    public boolean isFavoritesOnly() {
        return false;
    }

    /**
     * Each call builds a new adapter and replaces the one shown. Nothing happens until findViews
     * has set recyclerView.
     */
    public void createAdapter() {
        if (recyclerView != null) {
            productAdapter = new ProductListAdapter(host, this, isFavoritesOnly(), getSession());
            recyclerView.setAdapter(productAdapter);
        }
    }

    @Override
    public void onProductSelected(ProductSimple selectedPurchase) {
        // Picks are ignored while a swipe refresh is showing, when there is no host, or once the
        // fragment is detached.
        if (!isRefreshing() && listener != null && isAdded()) {
            listener.onProductPicked(selectedPurchase);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must be a MainActivity2 that also implements ProductListHost; otherwise
        // attaching throws ClassCastException.
        this.host = (MainActivity2) context;
        this.listener = (ProductListHost) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        // Order matters: the views must be found before the recycler and swipe setup use them, and
        // the adapter is created last so it attaches to an already configured list.
        findViews();

        setupRecyclerView();

        initSwipeAndAddButton(rootView);

        createAdapter();

        setHasOptionsMenu(true);

        // When online with a non-empty AppState.getPackagesSearch() list, the adapter is rebuilt
        // from what is there. When that list is empty, or when offline, the host is asked to
        // reload.
        if (getAccount().isOnline(host)) {
            if (AppUtils.isEmptyArrayList(AppState.getPackagesSearch())) {
                reloadProducts();
            } else {
                refreshAdapter();
            }

        } else {
            reloadProducts();
        }

        return rootView;
    }

    public void refreshAdapter() {

        if (productAdapter != null) {
            // createAdapter replaces productAdapter and sets it on the list.
            createAdapter();

            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(productAdapter);
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.menu_product_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Asks the host to reload the products and resets the swipe state.
     */
    public void reloadProducts() {
        if (this.listener != null && isAdded()) {
            // The host does the actual loading. The spinner is cleared and swipe is re-enabled
            // immediately, not when loading finishes.
            this.listener.onRefreshStarted();
        }

        setRefreshing(false);
        setSwipeEnabled(true);
    }

    /**
     * Sets up the layout of the Recycler View
     */
    public void setupRecyclerView() {
        // If findViews did not find the recycler view, the NullPointerException is caught and the
        // screen is backed out of instead of crashing.
        try {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(host));
        } catch (NullPointerException e) {
            if (host != null) {
                host.onBackPressed();
            }
        }

    }

    public void initSwipeAndAddButton(View v) {
        swipeLayout = v.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeResources(ColorResources.primary_accent_color);
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reloadProducts();
                }
            });
        }

        addButton = v.findViewById(ViewIds.BaseRecyclerAddButton);

        // With no host listener, the add button keeps whatever state the layout gives it.
        if (listener != null) {
            if (listener.isReadOnly()) {
                hideAddButton();
            } else {
                this.addButton.bringToFront();
                this.addButton.show();
                this.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAddProductScreen();
                    }
                });
            }
        }
    }

    /**
     * Hide the add button
     */
    public void hideAddButton() {
        if (addButton != null) {
            this.addButton.hide();
        }
    }

    public void openAddProductScreen() {
        // The access check runs first, and a failed check returns before the account's read-only
        // state is consulted.
        if (!checkAccess(25, true)) {
            return;
        }

        if (!getAccount().isReadOnly()) {
            this.host.startTaskFragment(ProductDetailFragment.newInstance());
        }
    }


    @Override
    public void onEmptyList() {
        // Passes this fragment as the empty state's listener, so its show-all and tap callbacks
        // arrive back here.
        showEmptyState(new ListViewEmptyState.ProductsEmptyState(0, this));
    }

    /**
     * Finds any necessary views in the rootView
     */
    public void findViews() {
        if (rootView != null) {
            recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
            emptyContainer = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        } else {
            if (host != null) {
                host.onBackPressed();
            }
        }
    }

    /**
     * Relies on initSwipeAndAddButton having found the swipe layout.
     */
    public boolean isRefreshing() {
        return swipeLayout.isRefreshing();
    }

    /**
     * Filters the current adapter with the text, this tab's favorites flag and the session,
     * without building a new adapter.
     */
    public void filterAdapter(String searchText) {
        if (productAdapter != null) {
            productAdapter.search(searchText, isFavoritesOnly(), getSession());
        }
    }

    public void setRefreshing(boolean refreshing) {

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(refreshing);
        }

    }

    /**
     * Rebuilds the adapter first, so the count checked comes from a fresh adapter.
     */
    public void checkEmpty() {
        createAdapter();

        if (productAdapter != null) {
            if (productAdapter.getItemCount() == 0) {
                onEmptyList();
            }
        }
    }

    /**
     * Clears earlier empty views and disables swipe. It then adds one empty-state view to the
     * container and gives the list a second instance built from the same model, since a view can
     * have only one parent. The adapter is cleared last so no stale rows remain under the empty
     * state.
     */
    public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyStateModel) {
        if (emptyContainer != null) {

            removeEmptyView();

            setSwipeEnabled(false);

            emptyContainer.addView(new ListViewEmptyState(host, emptyStateModel));
            recyclerView.setEmptyView(new ListViewEmptyState(host, emptyStateModel));

            if (productAdapter != null) {
                productAdapter.clear();
            }
        }
    }

    public void removeEmptyView() {
        if (emptyContainer != null) {
            for (int i = 0; i < emptyContainer.getChildCount(); i++) {
                View v = emptyContainer.getChildAt(i);
                if (v instanceof ListViewEmptyState) {
                    emptyContainer.removeViewAt(i);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While refreshing, home and scan are ignored, but the item is still reported as handled.
        if (!isRefreshing()) {
            if (item.getItemId() == android.R.id.home) {
                getActivity().onBackPressed();
            } else if (item.getItemId() == ViewIds.scan) {
                startScanCapture();
            }
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Implemented by the host activity; isReadOnly decides whether the add button is shown.
     */
    public interface ProductListHost {
        void onProductPicked(ProductSimple product);

        void onRefreshStarted();

        void onSearchCleared2();

        void onSearchTextChanged();

        boolean isReadOnly();
    }

    /**
     * Keeps the base behaviour, with the favorites flag false.
     */
    public static class AllProductListFragment extends ProductListTabFragment {
    }

    public static class FavoriteProductListFragment extends ProductListTabFragment {
        @Override
        public boolean isFavoritesOnly() {
            return true;
        }
    }


}
