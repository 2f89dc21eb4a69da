/*
 * Shows a client's purchased products in a list and forwards a tapped purchase to the hosting
 * activity. onCreate reads the client id from the arguments. When the view is built, the id and
 * the session go to PreviousProductAdapter. onCreateView binds the views, configures the recycler
 * with swipe refresh turned off, and then attaches the adapter, so bindViews must run before the
 * setup steps that use its fields. When the list is empty, any earlier empty-state view is
 * replaced with a new one and the adapter is cleared.
 */
package app.products.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.products.ClientPurchasedProduct;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;

public class PurchasedProductsFragment extends BaseFragment implements PreviousProductAdapter.PreviousProductListener, ListViewEmptyState.EmptyStateListener {

    private MainActivity2 activity;
    private View rootView;
    /**
     * Stays 0 when the fragment is created without arguments.
     */
    private int clientId;

    //region Views
    private DsiRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;
    //endregion

    private PreviousProductAdapter adapter;
    private PurchasedProductListener listener;

    public static PurchasedProductsFragment newInstance(int clientId) {
        PurchasedProductsFragment fragment = new PurchasedProductsFragment();
        Bundle args = new Bundle();
        args.putInt("clientId", clientId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a MainActivity2 that also implements PurchasedProductListener, or one
        // of these casts throws ClassCastException.
        activity = (MainActivity2) context;
        listener = (PurchasedProductListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            clientId = getArguments().getInt("clientId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        bindViews();
        setupRecyclerView();
        setupAdapter();

        setupActionBar();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void bindViews(){
        // Bind views
        recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);

        // Hide the add button
        rootView.findViewById(ViewIds.BaseRecyclerAddButton).setVisibility(View.GONE);
    }

    private void setupRecyclerView(){
        // Setup recycler view
        recyclerView.setHasFixedSize(true);
        // LinearLayoutManager lays the rows out in a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        setupSwipeRefresh();
    }

    private void setupSwipeRefresh(){
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        // Pull-to-refresh is turned off here; the null check covers a layout that has no swipe
        // view.
        if(swipeRefresh != null)
            swipeRefresh.setEnabled(false);
    }

    private void setupAdapter() {
        // The fragment passes itself as the PreviousProductListener, together with the client id
        // and the session.
        adapter = new PreviousProductAdapter(activity, clientId, this, getSession());
        // Set the adapter to the recycler view
        recyclerView.setAdapter(adapter);
    }

    private void showEmptyState(ListViewEmptyState.EmptyStateModel emptyModel){
        if (emptyLayout != null) {
            removeEmptyViews();
            // Two views are built from the same model, one for emptyLayout and one for the
            // recycler's empty view, because a view can have only one parent.
            ListViewEmptyState emptyView = new ListViewEmptyState(activity, emptyModel);
            emptyLayout.addView(emptyView);
            recyclerView.setEmptyView(new ListViewEmptyState(activity, emptyModel));

            // adapter is null only if this runs before setupAdapter has attached it.
            if(adapter != null)
                adapter.clear();
        }
    }

    private void removeEmptyViews() {
        // Remove current view
        if (emptyLayout != null) {
            // Only ListViewEmptyState children are removed; any other child of emptyLayout stays.
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    //region Empty state callbacks
    @Override
    public void onEmptyList() {
        // Show the empty state with this custom message and icon
        showEmptyState(new ListViewEmptyState.GenericEmptyState("Purchased Products", "", DrawableRes.ic_empty_products));
    }

    /**
     * Tapping the empty-state action does nothing in this fragment.
     */
    @Override
    public void onTapAction() {

    }

    @Override
    public void onShowAllClick() {

    }
    //endregion

    //region List item selected
    @Override
    public void onPurchaseSelected(ClientPurchasedProduct product) {
        // listener is set by a cast in onAttach, so the check only matters for a call that comes
        // before attachment.
        if (listener != null) {
            listener.onPurchaseSelected(product);
        }
    }
    //endregion

    public interface PurchasedProductListener {
        void onPurchaseSelected(ClientPurchasedProduct product);
    }
}
