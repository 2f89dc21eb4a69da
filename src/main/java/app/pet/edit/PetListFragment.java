/*
 * Shows a searchable list of active pets and opens a pet's details when the user taps one.
 * Searches go through fetchSearchResults. Online, it starts a task fragment with a
 * GetPetListCommand built from the shared pet SearchBox in AppState. Offline, the adapter searches
 * locally through the session. onCreateView sets up views, the recycler and the adapter, then
 * either searches or just refreshes from the cached AppState pet list. An empty result makes the
 * adapter call onEmptyList, which adds an empty-state view that loadItems removes later. The host
 * activity must be a MainActivity2 that implements RetryListener, or onAttach throws.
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

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;
import app.ui.base.MainActivity2;
import app.ui.base.SearchListFragment;
import app.pet.command.GetPetFragment;

import com.dsi.v2.bll.pets.PetSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.pets.commands.GetPetCommand;
import com.dsi.v2.ui.pets.commands.GetPetListCommand;

/**
 * @description a ListFragment that allows a user to see a list of all his/her
 * pets
 **/

public class PetListFragment extends SearchListFragment implements ListViewEmptyState.EmptyStateListener,
    PetListAdapter.PetListAdapterListener {

  /**
   * This fragment's adapter
   **/
  public PetListAdapter adapter;

  public View rootView;
  public DsiRecyclerView recyclerView;
  public LinearLayout emptyLayout;

  public RetryListener retryListener;

  /**
   * Set in onAttach; used as the Context for views and the adapter, for online checks and to start
   * task fragments.
   */
  public MainActivity2 host2;
  public MenuItem filterItem;

  @Override
  public int getDefaultMode() {
    // The same value is the access check used before inflating the options menu.
    return 59;
  }

  public interface RetryListener {
    void onRetryRequested();
  }

  @Override
  public String getDefaultSearchText() {
    return "Pet List";
  }

  @Override
  public boolean allowsEmptySearch() {
    // Empty searches are allowed only while isSetupComplete returns false.
    return !isSetupComplete();
  }

  @Override
  public void setFilterEnabled(boolean enabled) {
  }

  /**
   * Start a task that loads the details of the selected pet
   *
   * @param petSimple the pet whose details we wish to view
   */
  public void openPet(PetSimple petSimple) {
    // Detail loading runs as a task fragment, keyed by the pet's client id and pet id.
    host2.startTaskFragment(GetPetFragment.newInstance(new GetPetCommand(petSimple.getClientId(), petSimple.getId())));
  }


  public void setupRecycler(){
    recyclerView.setHasFixedSize(true);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(host2);
    recyclerView.setLayoutManager(layoutManager);
  }


  /**
   * If the views have not been looked up yet, finds them from rootView first, so rootView must
   * already be inflated. A new adapter reloads the cached list when online; offline, it then
   * reruns the local search with the current search state.
   */
  public void refreshList() {
    if(recyclerView == null){
      findViews();
      setupRecycler();
    }
    createAdapter();
    loadOrShowEmptyState();
    if (!getAccount().isOnline(host2)) {
      adapter.reloadPets(getSearchState(), getSession());
    }
  }

  public void createAdapter() {
    // Passing false leaves out inactive pets. isSetupComplete is passed as the adapter's tablet
    // flag.
    adapter = new PetListAdapter(host2, this, false, getAccount(), getSession(), isSetupComplete());
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void setSearchActive(boolean active) {
    if (filterItem != null)
      filterItem.setChecked(active);
  }

  @Override
  public boolean isLiveSearchEnabled() {
    return false;
  }

  public void findViews() {
    recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
    emptyLayout = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
  }

  @Override
  public void onAddClicked() {
    // The retry callback runs only if checkAccess(200, true) passes.
    if (checkAccess(200, true)) {
      retryListener.onRetryRequested();
    }

  }

  @Override
  public void refreshItems() {
    if (adapter != null) {
      // An empty adapter with blank search text is rebuilt so it re-reads its source. Otherwise
      // the existing rows are only redrawn.
      if (adapter.getItemCount() == 0 && AppUtils.isBlank(getSearchState().getText())) {
        createAdapter();
      } else {
        adapter.notifyDataSetChanged();
      }
      // Reattaches the adapter if the recycler has none.
      if (recyclerView.getAdapter() == null) {
        recyclerView.setAdapter(adapter);
      }
    }
  }

  @Override
  public void onPetSelected(PetSimple petSimple) {
    // Taps are ignored while the list is refreshing.
    if (!isListRefreshing()) {
      openPet(petSimple);
    }
  }

  @Override
  public void loadItems() {
    // Removes ListViewEmptyState children from emptyLayout, so showEmptyState can add a fresh one.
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
      ListViewEmptyState.EmptyStateModel model = new ListViewEmptyState.PetsEmptyState(0, this);
      showEmptyState(model);
  }

  @Override
  public void onTapAction() {
    performSearch();
  }


  @Override
  public void fetchSearchResults() {
    // Online searches run as a task fragment; offline searches query the local store right away.
    if(getAccount().isOnline(host2)) {
      host2.startTaskFragment(app.pet.command.PetListFragment.newInstance(new GetPetListCommand(getSearchState(),false)));
    }else{
      adapter.reloadPets(getSearchState(), getSession());
    }
  }

  @Override
  public SearchBox getSearchState() {
    return AppState.getPetSearchBox();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    host2 = (MainActivity2) context;
    retryListener = (RetryListener) context;
  }


  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu is built only when the 59 access check passes and no scanner is available.
    // filterItem is assigned only on the filter-menu branch, which is why setSearchActive checks
    // it for null.
    if (checkAccess(59, false) && !isScannerAvailable()) {
      if (loadPending || isSetupComplete())
        inflater.inflate(MenuIds.search_filter_menu_inactive, menu);
      else
        inflater.inflate(MenuIds.client_list_menu, menu);
      if (loadPending || isSetupComplete()) {
        filterItem = menu.findItem(ViewIds.search_list_menu_item_inactive);
        filterItem.setChecked(getSearchState().isEnabled());
      }
      super.onCreateOptionsMenu(menu, inflater);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
    this.findViews();
    setupRecycler();
    setupSwipeAndFab(rootView);
    createAdapter();

    // The action bar is set up only while setup is not complete.
    if (!isSetupComplete()) {
      setupActionBar();
    }

    // Online with no cached pets, it searches. Online with a cached list, it only refreshes.
    // Offline, it always searches.
    if (getAccount().isOnline(host2)) {
      if (AppUtils.isEmptyArrayList(AppState.getPetList())) {
        performSearch();
      } else {
        refreshItems();
      }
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
        getActivity().invalidateOptionsMenu();
      } else if (item.getItemId() == ViewIds.search_list_menu_item_inactive) {
        // Toggles the inactive filter, stores it in the shared search state and reruns the search.
        filterItem.setChecked(!filterItem.isChecked());
        getSearchState().setEnabled(filterItem.isChecked());
        performSearch();
      } else if (item.getItemId() == android.R.id.home) {
        host2.onBackPressed();
      }
      super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {
    // Clears any earlier empty-state view and turns off pull-to-refresh. The recycler gets a
    // separate ListViewEmptyState instance, because the first one now belongs to emptyLayout.
    if (emptyLayout != null) {
      loadItems();
      setRefreshEnabled(false);
      ListViewEmptyState emptyView = new ListViewEmptyState(host2, model);
      emptyLayout.addView(emptyView);
      recyclerView.setEmptyView(new ListViewEmptyState(host2,model));
    }
  }
}
