package app.giftcard.ui;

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
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.base.MainActivity2;
import app.ui.base.SearchListFragment;
import ui.giftcards.AddGiftCardFragment;
import ui.giftcards.GetGiftCardFragment;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;

import com.dsi.v2.bll.giftcards.GiftCard;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.giftcards.commands.GetGiftCardCommand;
import com.dsi.v2.ui.giftcards.commands.GetGiftCardListCommand;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;

import java.util.ArrayList;

/**
 * Lists gift cards for the host MainActivity2. The loaded list survives recreation through the
 * "gift_card_list" saved-state key, so a restored screen can redraw without fetching again.
 */
public class GiftCardListFragment extends SearchListFragment implements ListViewEmptyState.EmptyStateListener, GiftCardListAdapter.GiftCardSelectionListener {
    public MainActivity2 host;
    public MenuItem filterMenuItem;

    //Views
    public View rootView;
    public DsiRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ArrayList<GiftCard> giftCards;
    public GiftCardListAdapter adapter;

    @Override
    public int getDefaultMode() {
        return 48;
    }

    /*region Fetch stuff and handling*/

    public boolean isFilterEnabled() {
        return isFiltered();
    }

    /**
     * A search text narrows the gift card list. Show all clears it (and turns the inactive
     * switch on, which lists more cards, not fewer).
     */
    public boolean isFiltered() {
        return getSearchState().hasText();
    }

    /**
     * Shows the add button, which starts a new gift card.
     */
    public void showFab() {
        if (addButton != null) {
            addButton.show();
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClicked();
                }
            });
        }
    }

    /**
     * "Show all": the search and its filter are cleared and every gift card is loaded again.
     */
    public void showAllItems() {
        onShowAllClick();
    }

    /**
     * Ignored on purpose: the filter state is always read from isFiltered(), never stored here.
     */
    @Override
    public void setFilterEnabled(boolean filterEnabled) {
    }

    //Fetch the gift cards, or show the connection empty state if the check fails
    @Override
    public void fetchSearchResults() {
        // The gift card fetch only starts when this permission passes; otherwise the connection
        // empty state is shown and no task runs.
        if (ApiConfig.checkPermission(getDefaultMode(), getSession(), host, false)) {
            host.startTaskFragment(ui.giftcards.GiftCardListFragment.newInstance(new GetGiftCardListCommand(getSearchState())));
        } else {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(3, this));
        }
    }

    /**
     * Replaces the list, rebuilds the adapter and turns pull-to-refresh back on, since
     * showEmptyState turns it off.
     */
    public void setGiftCards(ArrayList<GiftCard> giftCards) {
        this.giftCards = giftCards;
        refreshItems();
        setRefreshEnabled(true);
    }

    /*endregion*/

    /*region Empty states and Recyclerview stuff*/

    @Override
    public void showEmptyState(ListViewEmptyState.EmptyStateModel info) {
        // Does nothing until findViews has run in onCreateView. loadItems runs first so earlier
        // empty-state views are cleared before a new one is added.
        if (emptyLayout != null) {
            loadItems();
            setRefreshEnabled(false);
            if (adapter == null) {
                // The adapter is never built on a null list; an empty list is used instead.
                if (giftCards == null) {
                    giftCards = new ArrayList<>();
                }
                setupAdapter();
            } else if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
            emptyLayout.addView(new ListViewEmptyState(host, info));
            recyclerView.setEmptyView(new ListViewEmptyState(host, info));
        }
    }

    /**
     * Builds a new adapter on every call, so the current isFilterEnabled() value applies. A null
     * or empty list ends in the gift card empty state.
     */
    @Override
    public void refreshItems() {
        if (giftCards == null) giftCards = new ArrayList<>();
        setupAdapter();
        loadOrShowEmptyState();
        if (AppUtils.isEmptyArrayList(giftCards)) {
            showEmptyState(new ListViewEmptyState.GiftCardsEmptyState(0, this));
        }
    }

    //Remove any empty states from the empty layout
    @Override
    public void loadItems() {
        if (emptyLayout != null) {
            for (int i = 0; i < emptyLayout.getChildCount(); ++i) {
                View nextChild = emptyLayout.getChildAt(i);
                if (nextChild instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    /**
     * Needs recyclerView, so it must run after findViews.
     */
    public void setupAdapter() {
        adapter = new GiftCardListAdapter(host, this, giftCards, isFilterEnabled());
        recyclerView.setAdapter(adapter);
    }

    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
    }

    /*endregion*/

    /*region View finding*/

    public void findViews() {
        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
    }

    /*endregion*/

    /*region Search stuff*/
    @Override
    public void onTapAction() {
        //Go back to performing searches again
        performSearch();
    }
    @Override
    public void setSearchActive(boolean isActiveSearch) {
        if (this.filterMenuItem != null) {
            this.filterMenuItem.setChecked(isActiveSearch);
        }
    }
    @Override
    public boolean isLiveSearchEnabled() {
        // With live search off, results load only when performSearch is called, such as from
        // onTapAction or the inactive filter toggle.
        return false;
    }
    @Override
    public SearchBox getSearchState() {
        return AppState.getGiftCardSearchBox();
    }
    /*endregion*/

    /*region Creation stuff*/

    /**
     * A new gift card: the server's template (get_gift_card_for_adding) opens in the editor.
     */
    @Override
    public void onAddClicked() {
        if (!isListRefreshing()) {
            host.startTaskFragment(AddGiftCardFragment.newInstance());
        }
    }
    public void onSearchClosed() {
    }
    @Override
    public boolean isAddButtonVisible() {
        return false;
    }
    @Override
    public boolean isSearchEnabled() {
        return true;
    }
    @Override
    public String getDefaultSearchText() {
        return "Gift Cards";
    }
    /*endregion*/

    /*region List click listener stuff*/

    @Override
    public void onGiftCardSelected(GiftCard giftCard) {
        // Taps are ignored while the list refreshes, so no detail task starts mid-refresh.
        if (!isListRefreshing()) {
            //Take to the gift card details page
            host.startTaskFragment(GetGiftCardFragment.newInstance(new GetGiftCardCommand(giftCard.getGiftCardId())));
        }
    }

    /*endregion*/

    /*region Lifecycle stuff*/

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //Put the ArrayList in there
        outState.putParcelableArrayList("gift_card_list", giftCards);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            giftCards = savedInstanceState.getParcelableArrayList("gift_card_list");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //We only need to cast this once, not every time. So, do it here.
        host = (MainActivity2) context;
    }

    //We set up our menu options here
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //BASE MENU OPTIONS
        if (!isSetupComplete() && !AppState.isLargeTablet()) {
            //If we're searching or using the filter, we show the filter menu instead of the search option.
            if (!this.loadPending && !isFiltered()) {
                inflater.inflate(MenuIds.search_list_menu, menu);
            } else {
                // Shown instead of the search menu while a search or filter is active. Only this
                // branch sets filterMenuItem, which is why setSearchActive checks it for null.
                inflater.inflate(MenuIds.gift_card_filter_menu, menu);

                //Now, set up our checkbox state
                filterMenuItem = menu.findItem(ViewIds.gift_card_menu_inactive);
                filterMenuItem.setChecked(getSearchState().isEnabled());
            }

            //Disable refreshing on a child page
            if (isSetupComplete()) {
                setRefreshEnabled(false);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    //When we click on an item from the action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //We only respond if we're not refreshing the list.
        if (!isListRefreshing()) {
            if (item.getItemId() == ViewIds.search) {
                beginSearchLoad();
            } else if (item.getItemId() == ViewIds.gift_card_menu_inactive) {
                //Toggle the inactive filter
                filterMenuItem.setChecked(!filterMenuItem.isChecked());

                //Put it into the search state
                getSearchState().setEnabled(filterMenuItem.isChecked());

                //Get the items
                performSearch();
            } else if (item.getItemId() == ViewIds.gift_card_menu_show_all) {
                showAllItems();
            } else if (item.getItemId() == android.R.id.home) {
                //Just go back to the last screen.
                getActivity().onBackPressed();
            }
        }

        super.onOptionsItemSelected(item);
        // Every item counts as handled, even while the list is refreshing and the tap was ignored.
        return true;
    }

    //This is where the view is actually created
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the view, find the views, initialize the recycler view
        rootView = layoutInflater.inflate(LayoutIds.base_recycler_view, container, false);
        // Views must be found before the recycler view, swipe and fab are set up, since those
        // steps use them.
        findViews();
        setupRecyclerView();
        setupSwipeAndFab(rootView);
        // On a phone the list replaces More, whose bar it would keep. On a tablet's Retail the
        // shown page sets its search bar up, as Services and Products do.
        if (!isSetupComplete()) {
            applyToolbar(getDefaultSearchText(), allowsEmptySearch());
        } else if (AppState.selectedDate() == getSpanCount()) {
            beginSearchLoad();
        }

        //Show the fab on the ticket item search page, on the full-width page, or when not filtering.
        if (host instanceof TicketItemSearchActivity || AppState.selectedDate() == getSpanCount()
                || !isFiltered()) {
            showFab();
        }

        //Set up the adapter if we have items, otherwise, try to fetch the items.
        if (!AppUtils.isEmptyArrayList(giftCards)) {
            // A restored list is shown directly. When filtered and the last condition is false,
            // nothing is fetched.
            refreshItems();
        } else if (!isFiltered()) {
            performSearch();
        } else if (AppState.selectedDate() == getSpanCount()) {
            performSearch();
        }

        return rootView;
    }

    public final int getSpanCount() {
        String feature = getResources().getString(StringResources.PackagesAndPrePaidsFeatureTag);
        // The feature tag string is parsed as a number. The result is 3 when that feature is
        // visible for the session, otherwise 2.
        return DataAccess.isFeatureVisible(AppUtils.parseNumber(feature), getSession()) ? 3 : 2;
    }

    /*endregion*/
}
