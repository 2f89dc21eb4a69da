/*
 * Shows a searchable list of clients inside MainActivity2 and routes taps to the client viewer, or
 * the add action to the host's ClientListListener. onAttach must run first, because it casts the
 * host to both types that later calls rely on. onCreateView then inflates the layout, finds the
 * views, builds the adapter and starts either a search or a refresh. Searches go to a
 * ClientListFragment2 task when the account's isOnline check is true, and otherwise refill the
 * adapter locally through updateClients. An empty result calls onEmptyList, which puts a
 * ListViewEmptyState view in place and clears the adapter.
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

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;
import app.ui.base.MainActivity2;
import app.ui.base.SearchListFragment;
import app.client.fragments.ClientForViewingFragment;
import app.client.fragments.ClientListFragment2;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.dsi.v2.ui.clients.commands.GetClientListCommand;

/**
 * Show a list of clients
 */
public class ClientListFragment extends SearchListFragment
        implements ClientListAdapter.ClientItemListener {

  public interface ClientListListener {
    void onClientChosen2(Client client);

    void onTicketChosen(Ticket ticket);
  }

  /**
   * Cast from the attaching context in onAttach; dispatchClientSelected skips the call while it is
   * null.
   */
  public ClientListListener receiver;
  public MainActivity2 host4;
  public ClientListAdapter adapter;
  public MenuItem searchMenuItem;
  public View rootView;
  public DsiRecyclerView recyclerView;
  public LinearLayout emptyLayout;

  /**
   * Check to see if this fragment is still attached to its host {@link Activity} before dispatching
   * the {@code Client} that has been selected or created
   *
   * @param client The {@code client} to be dispatched
   */

  public void dispatchClientSelected(Client client) {
    if (receiver != null && isAdded()) {
      receiver.onClientChosen2(client);
    }
  }

  public void setupRecyclerView() {
    this.recyclerView.setHasFixedSize(true);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this.host4));
  }

  /**
   * With no root view yet, only the empty-count check runs, against whatever adapter already
   * exists.
   */
  public void refreshContent() {
    if (rootView != null) {
      rebuildAdapter();
      loadOrShowEmptyState();
    }
    if (adapter != null &&
            adapter.getItemCount() == 0) {
      onEmptyList();
    }
  }

  /**
   * The isSearchEnabled result is passed as the adapter's tablet flag, so it decides both the row
   * layout and whether the phone and e-mail columns appear. Views are looked up lazily when
   * missing, which requires rootView to be set.
   */
  public void rebuildAdapter() {
    this.adapter = new ClientListAdapter(this.host4, this, getAccount(),
            getSession(), isSearchEnabled());
    if (this.recyclerView == null) {
      findViews();
      setupRecyclerView();
    }

    this.recyclerView.setAdapter(this.adapter);

    // When offline, the new adapter is refilled at once from the shared search state instead of
    // waiting for a search.
    if (!this.getAccount().isOnline(host4)) {
      this.adapter.updateClients(this.getSearchState(),
              getSession());
    }
    loadOrShowEmptyState();
  }

  public void findViews() {
    this.recyclerView = (DsiRecyclerView) this.rootView.findViewById(ViewIds.SwipeRecyclerView);
    this.emptyLayout = (LinearLayout) this.rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
  }

  /**
   * True only after setup completes and checkAccess(87, false) passes.
   */
  public boolean isSearchEnabled() {
    return this.isSetupComplete()
            && this.checkAccess(87,
            false);
  }

  /**
   * onCreateOptionsMenu uses this as the access mode that must pass before any menu is added.
   */
  @Override
  public int getDefaultMode() {
    return 2;
  }

  @Override
  public String getDefaultSearchText() {
    return "Clients List";
  }

  @Override
  public boolean allowsEmptySearch() {
    return false;
  }

  @Override
  public void onClientClick(ClientSimple client) {
    // Taps are ignored during a list refresh or before a host is attached.
    if (!this.isListRefreshing() &&
            this.host4 != null) {
      this.host4.startTaskFragment(ClientForViewingFragment
              .newInstance(new GetClientForViewingCommand(client.getId())));
    }
  }

  @Override
  public void onAddClicked() {
    // The add action is signalled by passing null, not a client, to the receiver.
    if (this.checkAccess(102,
            true)) {
      dispatchClientSelected(null);
    }
  }

  @Override
  public void refreshItems() {

    if (this.adapter != null) {
      // An empty adapter with a blank search is rebuilt so that it reloads from the data source;
      // otherwise the existing rows are just redrawn.
      if (this.adapter.getItemCount() == 0 && AppUtils.isBlank(getSearchState().getText()))
      {
        rebuildAdapter();
      } else {
        this.adapter.notifyDataSetChanged();
      }
      if (this.recyclerView.getAdapter() == null) {
        this.recyclerView.setAdapter(this.adapter);
      }
    }
  }

  @Override
  public void loadItems() {
    // Removes old empty-state views so that showEmptyState can add a fresh one.
    if (this.emptyLayout != null) {
      for (int e = 0; e < this.emptyLayout.getChildCount(); ++e) {
        if (this.emptyLayout.getChildAt(e) instanceof ListViewEmptyState) {
          this.emptyLayout.removeViewAt(e);
        }
      }
    }
  }

  @Override
  public void onEmptyList() {
    this.showEmptyState(new ListViewEmptyState.ClientsEmptyState(0, this));
  }

  @Override
  public void onTapAction() {
    this.performSearch();
  }

  @Override
  public void fetchSearchResults() {
    // Online searches run as a ClientListFragment2 task carrying the search text and enabled flag.
    // Offline searches query local data and reattach the adapter.
    if (this.getAccount().isOnline(this.host4)) {
      this.host4.startTaskFragment(ClientListFragment2
              .newInstance(new GetClientListCommand(this.getSearchState().getText(),
                      this.getSearchState().isEnabled())));
    } else {
      this.adapter.updateClients(this.getSearchState(), getSession());
      if (this.recyclerView != null) {
        this.recyclerView.setAdapter(this.adapter);
      }
    }

  }

  @Override
  public SearchBox getSearchState() {
    return AppState.getClientListSearch();
  }

  @Override
  public void setSearchActive(boolean isActive) {
    if (this.searchMenuItem != null) {
      this.searchMenuItem.setChecked(isActive);
    }
  }

  @Override
  public void setFilterEnabled(boolean isEnabled) {
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.host4 = (MainActivity2) context;
    this.receiver = (ClientListListener) context;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // With access granted and menus allowed, the plain client menu is used when no load is pending
    // and setup is not complete. Otherwise the inactive search/filter menu is used, with its check
    // mark mirroring whether the search is enabled. The merge menu is added in both cases.
    if (checkAccess(getDefaultMode(), false) && !AppState.isMenuDisabled()) {
      if (!super.loadPending && !isSetupComplete()) {
        inflater.inflate(MenuIds.client_list_menu, menu);
      } else {
        inflater.inflate(MenuIds.search_filter_menu_inactive, menu);
        this.searchMenuItem =
                menu.findItem(ViewIds.search_list_menu_item_inactive);
        this.searchMenuItem.setChecked(getSearchState().isEnabled());
      }
      // Merging duplicates is done on the client search screen (ClientSearchFragment).
      inflater.inflate(MenuIds.client_list_merge_menu, menu);
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Order matters: the views must be found before the recycler is configured and the adapter
    // attached. Online with an empty client cache starts a search, online with cached clients only
    // refreshes, and offline always searches.
    this.rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
    this.findViews();
    this.setupRecyclerView();
    this.setupSwipeAndFab(this.rootView);
    this.rebuildAdapter();
    this.setupActionBar();
    if (this.getAccount().isOnline(this.host4)) {
      if (AppUtils.isEmptyArrayList(AppState.getCachedClients())) {
        this.performSearch();
      } else {
        this.refreshItems();
      }
    } else {
      this.performSearch();
    }
    return this.rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Menu taps are ignored while the list refreshes. True is returned in every case, so the event
    // is always reported as consumed.
    if (!isListRefreshing()) {
      if (item.getItemId() == ViewIds.search) {
        this.beginSearchLoad();
        if (!this.isSetupComplete()) {
          this.showKeyboard();
        }
      } else if (item.getItemId() == ViewIds.search_list_menu_item_inactive) {
        // The check mark is flipped and copied into the search state's enabled flag before
        // searching again.
        this.searchMenuItem.setChecked(!this.searchMenuItem.isChecked());
        this.getSearchState().setEnabled(this.searchMenuItem.isChecked());
        this.performSearch();
      } else if (item.getItemId() == ViewIds.merge) {
        this.host4.replaceFragmentInContainer(new ClientSearchFragment(), "client_search", true);
      }
      super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyState) {
    // Two separate ListViewEmptyState views are built from one model: one goes into emptyLayout,
    // and the other becomes the recycler's empty view. The adapter is then cleared so no stale
    // rows remain.
    if (this.emptyLayout != null) {
      this.loadItems();
      this.emptyLayout.addView(new ListViewEmptyState(this.host4, emptyState));
      this.recyclerView.setEmptyView(new ListViewEmptyState(this.host4, emptyState));
      if (this.adapter != null) {
        this.adapter.clear();
      }
    }
  }
}
