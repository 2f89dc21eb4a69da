/*
 * Lets the user pick the pet for the active ticket from a list that includes inactive pets. The
 * ticket comes from saved state or the activity's intent extras, and onSaveInstanceState writes it
 * back to both so it survives recreation. Tapping a pet starts UpdateTicketClientFragment with the
 * ticket, the pet's client id and the pet id. Searches run online as a task fragment built from
 * the ticket pet SearchBox text, and offline through the adapter's local search. Online,
 * onCreateView shows the cached AppState ticket pet list if it has entries and searches otherwise;
 * offline, it always searches.
 */
package app.pet.edit;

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
import androidx.recyclerview.widget.RecyclerView;

import app.resources.BoolIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.data.results.ApiConfig;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;
import app.ui.base.MainActivity2;
import app.ui.base.SearchListFragment;
import app.ticket.command.UpdateTicketClientFragment;

import com.dsi.v2.bll.pets.PetSimple;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.pets.commands.GetPetListCommand;
import com.dsi.v2.ui.tickets.commands.UpdateTicketClientCommand;

/**
 * @description a list of pets from which the user picks the pet for the
 * active ticket
 **/

public class TicketPetsFragment extends SearchListFragment implements
    ListViewEmptyState.EmptyStateListener, PetListAdapter.PetListAdapterListener {

  /**
   * This fragment's adapter
   **/
  public PetListAdapter adapter;

  /**
   * The active ticket
   **/
  public Ticket ticket;

  /**
   * Set in onAttach from the host activity, which must implement RetryListener.
   */
  public RetryListener retryListener;
  /**
   * The host activity; used as the Context and to start task fragments.
   */
  public MainActivity2 host3;
  public View rootView;
  public DsiRecyclerView recyclerView;
  public LinearLayout emptyLayout;


  /**
   * Uses fixed-size, vertical linear layout for the pet rows.
   */
  public void setupRecycler(){
    recyclerView.setHasFixedSize(true);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(host3);
    recyclerView.setLayoutManager(layoutManager);
  }
  /**
   * Initialize the adapter and call for a pets load
   */
  public void reloadPets() {

    // A new adapter re-copies the cached ticket list when online, then the base class loads or
    // shows the empty state.
    createAdapter();
    loadOrShowEmptyState();
  }


  public void refreshList() {
    // An empty cached ticket list triggers a search; otherwise the cached pets are shown.
    if (AppUtils.isEmptyArrayList(AppState.getTicketPetList())) {
      performSearch();
    } else {
      showPets();
    }
  }

  public void createAdapter() {
    // true includes inactive pets. false keeps the phone row layout on every device.
    adapter = new PetListAdapter(host3, this, true, getAccount(), getSession(), false);
    recyclerView.setAdapter(adapter);
  }

  public void findViews() {
    recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
    emptyLayout = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
  }

  @Override
  public boolean isInactiveFilterVisible() {
    return false;
  }

  @Override
  public boolean isLiveSearchEnabled() {
    return false;
  }

  /**
   * notifyDataSetChanged only redraws the adapter's own copy of the pets. A new copy of the cached
   * list is made only by createAdapter.
   */
  public void showPets() {
    if (adapter == null) {
      createAdapter();
    } else {
      adapter.notifyDataSetChanged();
    }
    loadItems();
  }

  /**
   * Same as reloadPets.
   */
  public void reload() {
    reloadPets();
  }

  @Override
  public boolean shouldRestoreSearch() {
    // The ticket search is not restored when the fragment is recreated.
    return false;
  }

  @Override
  public void onAddClicked() {
    // The retry callback runs only if permission 200 is granted and this fragment is still
    // attached.
    if (ApiConfig.checkPermission(200, getSession(), host3, true)) {
      if (retryListener != null && isAdded()) {
        retryListener.onRetryRequested();
      }
    }
  }

  @Override
  public void refreshItems() {
    if (adapter != null) {
      // An empty adapter with blank search text is rebuilt so it re-reads its source. Otherwise
      // the rows are only redrawn.
      if (adapter.getItemCount() == 0 && AppUtils.isBlank(getSearchState().getText())) {
        createAdapter();
      } else {
        adapter.notifyDataSetChanged();
      }
      if(recyclerView.getAdapter() == null){
        recyclerView.setAdapter(adapter);
      }
    }

  }


  @Override
  public void setFilterEnabled(boolean enabled) {
  }

  @Override
  public void setSearchActive(boolean active) {
  }

  /**
   * Taps do nothing when no ticket is loaded.
   */
  @Override
  public void onPetSelected(PetSimple pet) {
    if (ticket != null) {
      if (AppUtils.isEmptyArrayList(ticket.getItems())) {
        // the id is read here but not used
        pet.getId();
      }
      // Assigning the pet runs as a task fragment, which gets the ticket along with the pet's
      // client id and pet id.
      host3.startTaskFragment(UpdateTicketClientFragment.newInstance(new UpdateTicketClientCommand(ticket,pet.getClientId(),pet.getId())));
    }

  }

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

  /**
   * Called by the adapter when a local search returns no pets.
   */
  @Override
  public void onEmptyList() {
      ListViewEmptyState.EmptyStateModel model = new ListViewEmptyState.PetsEmptyState(0, this);
      showEmptyState(model);
  }

  @Override
  public void onTapAction() {
    performSearch();
  }


  /**
   * Online, only the search text goes into GetPetListCommand, along with two true flags. Offline,
   * the adapter searches locally.
   */
  @Override
  public void fetchSearchResults() {
    if(getAccount().isOnline(host3)){
      host3.startTaskFragment(app.pet.command.PetListFragment.newInstance(new GetPetListCommand(getSearchState().getText(), true,true)));
    }else{
      adapter.reloadPets(getSearchState(), getSession());
    }
  }

  @Override
  public SearchBox getSearchState() {
    return AppState.getTicketPetSearchBox();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    host3 = (MainActivity2) context;
    retryListener = (RetryListener) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // After recreation the ticket comes from saved state. On first creation it comes from the
    // activity's intent extras, which onSaveInstanceState also updates.
    if(savedInstanceState != null){
      ticket = savedInstanceState.getParcelable("ticket");
    }else{
      ticket = getActivity().getIntent().getExtras().getParcelable("ticket");
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    // The menu appears only with permission 59 and on non-tablet devices. The search item is
    // hidden while a load is pending.
    if (ApiConfig.checkPermission(59, getSession(), host3, false) && !getResources().getBoolean(BoolIds.is_tablet)) {
      inflater.inflate(MenuIds.client_list_menu, menu);
      menu.findItem(ViewIds.search).setVisible(!loadPending);
      super.onCreateOptionsMenu(menu, inflater);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
    findViews();
    setupRecycler();
    setupSwipeAndFab(rootView);
    createAdapter();
    setupActionBar();

    if (getAccount().isOnline(host3)) {
      refreshList();
    } else {
      performSearch();
    }

    return rootView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Menu taps are ignored while refreshing. The method returns true in every case.
    if (isListRefreshing() == false) {
      if (item.getItemId() == ViewIds.search) {
        beginSearchLoad();
        getActivity().supportInvalidateOptionsMenu();
      }  else if (item.getItemId() == android.R.id.home) {
        host3.onBackPressed();
      }
      super.onOptionsItemSelected(item);

    }
    return true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Writes the ticket to both the bundle and the activity intent, so either path in onCreate can
    // find it.
    if (ticket != null) {
      outState.putParcelable("ticket", ticket);
      getActivity().getIntent().putExtra("ticket", ticket);
    }
  }

  @Override
  public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {
    // Clears any earlier empty-state view and turns off pull-to-refresh. The recycler gets its own
    // ListViewEmptyState instance, separate from the one added to emptyLayout.
    if (emptyLayout != null) {
      loadItems();
      setRefreshEnabled(false);
      ListViewEmptyState emptyView = new ListViewEmptyState(host3, model);
      emptyLayout.addView(emptyView);
      recyclerView.setEmptyView(new ListViewEmptyState(host3,model));
    }
  }

  /**
   * Implemented by the host activity; onAddClicked calls it after the permission check.
   */
  public interface RetryListener {
    void onRetryRequested();
  }
}
