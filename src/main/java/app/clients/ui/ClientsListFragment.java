/*
 * Lists clients with their appointment summaries in a recycler view, lets the user search it, and
 * opens a dialog of a client's appointments when one is tapped. The search text lives in
 * AppState's shared clients SearchBox rather than in the fragment, so it outlives the view.
 * onCreateView inflates the layout, wires the recycler and an empty-state view, builds the
 * adapter, reapplies any restored filter and calls refreshList. Searches pass the current text to
 * the adapter's filter and reattach the adapter. The client list comes from the arguments on first
 * creation and from the saved state later.
 */
package app.clients.ui;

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

import com.dsi.v2.bll.clients.ClientWithAppointmentSummary;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;

import app.resources.BoolIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.help.HelpDialog;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;
import app.ui.base.MainActivity2;
import app.ui.base.SearchListFragment;

import java.util.ArrayList;

public class ClientsListFragment extends SearchListFragment
        implements FixedClientListAdapter.ClientListListener, ListViewEmptyState.EmptyStateListener {

    public MainActivity2 host6;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout emptyLayout;

    public ArrayList<ClientWithAppointmentSummary> clients;
    public DsiRecyclerView recyclerView;
    public FixedClientListAdapter adapter;

    public boolean filterVisible;
    public View rootView;

    /**
     * A new adapter is built on every call. If the views have not been found yet, they are looked
     * up first, which requires rootView to be inflated already.
     */
    public void setupAdapter(){
        adapter = new FixedClientListAdapter(host6, this, clients);
        if (recyclerView == null){
            findViews();
            setupRecyclerView();
        }
        recyclerView.setAdapter(adapter);
    }

    public static ClientsListFragment newInstance(ArrayList<ClientWithAppointmentSummary> clientList) {
        ClientsListFragment fragment = new ClientsListFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("client_list", clientList);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setupRecyclerView(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host6));
    }

    public void findViews(){
        recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
    }
    /**
     * Reruns an active search or resets the search UI, then refreshes the adapter, then asks the
     * host to refresh if the access check passes.
     */
    public void refreshList(){
        super.setupActionBar();

        // if there is a search active, run it again
        if (getSearchState().hasText()){
            beginSearchLoad();
        } else {
            resetSearchState();
        }

        if (adapter != null){
            // An empty adapter with no search text is rebuilt from clients. In any other case the
            // existing items are re-bound with notifyDataSetChanged.
            if ( adapter.getItemCount() == 0 && !getSearchState().hasText()){
                setupAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }
            // Reattaches the adapter if the recycler has lost it.
            if (recyclerView.getAdapter() == null){
                recyclerView.setAdapter(adapter);
            }
        }

        if (host6 != null) {
            // Mode 2 is the same value getDefaultMode returns.
            if (checkAccess(2, false)) {
                host6.onRefreshRequested(HelpDialog.CLIENT_LIST);
            }
        }
    }

    @Override
    public void refreshItems() {
        if (adapter != null){
            // Same rebuild rule as in refreshList, but blank text is tested with AppUtils.isBlank
            // instead of hasText.
            if ( adapter.getItemCount() == 0 && AppUtils.isBlank(getSearchState().getText())){
                setupAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }
            if (recyclerView.getAdapter() == null){
                recyclerView.setAdapter(adapter);
            }
        }

    }

    @Override
    public void loadItems() {
        // Removes ListViewEmptyState children from emptyLayout so that showEmptyState can install
        // a fresh one.
        if (emptyLayout != null){
            for(int i = 0; i < emptyLayout.getChildCount(); i ++){
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState){
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    @Override
    public void onFilterEmpty() {
        // The fragment passes itself as the empty state's listener, so the state's callbacks
        // arrive in this class.
        ListViewEmptyState.ClientsAppointmentEmptyState state = new ListViewEmptyState.ClientsAppointmentEmptyState(0,this);
        showEmptyState(state);
    }

    @Override
    public void resetSearchState() {
        // Clears the shared text. Phones put the default title back on the toolbar, while tablets
        // (the is_tablet resource) rebuild the search bar.
        getSearchState().setText("");
        if (!getResources().getBoolean(BoolIds.is_tablet)){
            applyToolbar(getDefaultSearchText(), false);
        } else {
            setupSearchBar(host6);
        }
        // With filterVisible false, onCreateOptionsMenu inflates no search menu.
        filterVisible = false;
    }

    @Override
    public int getDefaultMode() {
        return 2;
    }

    @Override
    public String getDefaultSearchText() {
        return "Clients List";
    }

    @Override
    public void onAddClicked() {

    }

    @Override
    public boolean isAddButtonVisible() {
        return false;
    }

    @Override
    public void fetchSearchResults() {
        // Assumes the adapter already exists. The adapter is set on the recycler again after
        // filtering so the filtered items are shown.
        adapter.filter(getSearchState().getText());
        if (recyclerView != null){
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean isInactiveFilterVisible() {
        return false;
    }

    @Override
    public void setSearchActive(boolean active){

    }

    @Override
    public void setFilterEnabled(boolean enabled) {
    }


    @Override
    public SearchBox getSearchState(){
        // Because the state is app-wide, the search text survives the fragment being recreated.
        return AppState.getClientsSearch();
    }



    @Override
    public void onAttach(Context act) {
        super.onAttach(act);
        host6 = (MainActivity2) act;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            clients = getArguments().getParcelableArrayList("client_list");
        } else {
            // The saved-state key differs from the arguments key and matches the one written in
            // onSaveInstanceState.
            clients = savedInstanceState.getParcelableArrayList("todays_clients");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is added only when the access check for the default mode passes and the filter
        // is visible.
        if (checkAccess(getDefaultMode(), false) && filterVisible) {
            // Show the search action without the filter item
            inflater.inflate(MenuIds.search_filter_menu, menu);
            menu.removeItem(ViewIds.search_list_menu_filter);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        findViews();
        setupRecyclerView();
        setupSwipeAndFab(rootView);

        // findViews has already set emptyLayout, so the empty state is installed before the
        // adapter is created.
        onFilterEmpty();

        // The adapter is a fragment field, so it is created only on the first view creation and
        // kept when the view is recreated.
        if (adapter == null) {
            setupAdapter();
        }

        // After recreation, the filter is applied again using the text kept in the shared search
        // state.
        if (savedInstanceState != null) {
            adapter.filter(getSearchState().getText());
        }
        refreshList();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are ignored while a swipe refresh is in progress. true is returned either
        // way, so the event is always consumed.
        if (swipeRefresh == null || !swipeRefresh.isRefreshing()) {
            switch (item.getItemId()) {

            case ViewIds.search: {
                beginSearchLoad();
                showKeyboard();
            } break;

            }
            super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (searchField != null) {
            // Copies the live field text into the shared search state before saving, so a restored
            // view can filter with it.
            getSearchState().setText(searchField.getText().toString());
        }

        outState.putParcelableArrayList("todays_clients", clients);
    }

    @Override
    public void onClientSelected(ClientWithAppointmentSummary client) {
        ClientAppointmentsDialog dialog = ClientAppointmentsDialog
                .newInstance(client.getAppointments(), client.getClientId());
        host6.showGiftCardDialog(dialog, "clients_appointments");
    }

    @Override
    public void onShowAllClick() {
        // Clears the search field before searching, so the full list is shown.
        if (searchField != null){
            searchField.setText("");
        }

        performSearch();
    }


    @Override
    public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {
        // Old empty-state views are removed before the new one is added, and the new one is
        // registered as the recycler's empty view.
        if (emptyLayout != null) {
            // Old empty-state views are removed first. The list toggles the same instance that is
            // placed in the layout.
            loadItems();

            ListViewEmptyState emptyView = new ListViewEmptyState(host6, model);
            emptyLayout.addView(emptyView);
            recyclerView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onTapAction(){
        performSearch();
    }

}
