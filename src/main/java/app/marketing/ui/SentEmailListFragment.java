/*
 * Shows a campaign's sent emails from a MarketingSentEmailList passed in the arguments, with a
 * local text search over names and, when the access check allows, phone numbers. The full list
 * stays in emailList. Searching builds a filtered copy and gives it to the adapter, while
 * mergeEmails appends further pages to emailList and reruns the search. On first creation, if the
 * total count exceeds the emails delivered, a paging task is started through the host.
 * Placeholders for the empty state are added or removed after each change to the rows.
 */
package app.marketing.ui;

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

import app.marketing.campaign.PagedSentMessagesFragment;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.ui.base.MainActivity2;
import app.ui.base.SearchListFragment;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;

import com.dsi.v2.bll.marketing.MarketingSentEmail;
import com.dsi.v2.bll.marketing.MarketingSentEmailList;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.marketing.commands.GetMarketingCampaignSentMessageCommand;

import java.util.ArrayList;

public class SentEmailListFragment extends SearchListFragment implements
        ListViewEmptyState.EmptyStateListener{

    private MainActivity2 host;
    private View rootView;
    private DsiRecyclerView recyclerView;
    private SentEmailAdapter adapter;
    private MarketingSentEmailList emailList;
    private LinearLayout emptyLayout;

    public SentEmailListFragment() {
        //empty constructor required
    }

    /**
     * The list travels as a Parcelable under the key "list", which onCreateView reads back.
     */
    public static SentEmailListFragment newInstance(MarketingSentEmailList emails) {
        SentEmailListFragment fragment = new SentEmailListFragment();
        Bundle args = new Bundle();
        args.putParcelable("list", emails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        host = (MainActivity2) mContext;
    }

    /**
     * These overrides turn off the base search screen's live search, add button and inactive and
     * favorites filters.
     */
    @Override
    public boolean isLiveSearchEnabled() {
        return false;
    }

    @Override
    public boolean isAddButtonVisible() {
        return false;
    }

    @Override
    public boolean isInactiveFilterVisible() {
        return false;
    }

    @Override
    public boolean isFavoritesFilterVisible() {
        return false;
    }

    @Override
    public void setSearchActive(boolean input) {
        //NOOP
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        //NOOP
    }

    //Filters the full list locally by the typed search text
    @Override
    public void fetchSearchResults() {
        // Without a search field, all emails are shown by rebuilding the adapter from emailList.
        if(searchField != null) {
            //This is the user typed text
            String text = searchField.getText().toString().trim().toLowerCase();
            // Text, names and phones are all lower-cased, so matching ignores case; an empty text
            // matches every email whose name is non-null.
            ArrayList<MarketingSentEmail> emails = new ArrayList<>();
            // Phone matching uses the same access check that sets the phone line's visibility, so
            // phones that aren't shown never match.
            boolean showBottomLeft = checkAccess(87, false);
            //Populate a new list with results
            for (MarketingSentEmail email : emailList.getMessageSentList()) {
                //Compare the user typed text to the corner texts
                if (email.getName() != null && email.getName().toLowerCase().contains(text)
                || (showBottomLeft && email.getPhone() != null && (email.getPhone().toLowerCase().contains(text))))
                {
                    emails.add(email);
                }
            }
            //Change the adapter to the new list with results
            adapter.setEmails(emails);
        } else {
            createAdapter();
        }
        loadOrShowEmptyState();
    }

    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
    }

    public void createAdapter() {
        // A new adapter over the full list, which drops any search filter applied before.
        adapter = new SentEmailAdapter(host, emailList.getMessageSentList(),
                checkAccess(87, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public SearchBox getSearchState() {
        return AppState.pageSize();
    }

    public void bindViews() {
        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout  = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
    }

    @Override
    public String getDefaultSearchText() {
        return "Sent Emails";
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        if (getArguments() != null) {
            // emailList must be present after this, since the paging check and the search below
            // use it.
            emailList = getArguments().getParcelable("list");
        }

        // The recycler needs its layout manager and adapter before the empty state reads the
        // adapter's count.
        bindViews();
        setupRecyclerView();
        createAdapter();
        setupSwipeAndFab(rootView);
        loadOrShowEmptyState();
        setupActionBar();

        if (savedInstanceState == null) {
            // Runs only on a fresh creation, not on restore, and only when fewer emails arrived
            // than the total. For example, 50 of 120 starts a paged task with the list's paging
            // token.
            if(emailList.getTotalCount() > emailList.getMessageSentList().size()) {
                host.replaceTagFragment(PagedSentMessagesFragment.newInstance(new
                        GetMarketingCampaignSentMessageCommand(emailList.getPagingToken())),
                        PagedSentMessagesFragment.class.getSimpleName());
            }
        }
        //Show everything in the list as well as what the user is searching for via typed text
        fetchSearchResults();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A menu appears only when access is granted and setup is incomplete; while a search load
        // is pending, the filter menu is used with its inactive and favorites items hidden.
        boolean isMenuAvailable = checkAccess(getDefaultMode(), false);
        if(isMenuAvailable && !isSetupComplete()) {
            if(loadPending) {
                inflater.inflate(MenuIds.search_filter_menu, menu);
                menu.findItem(ViewIds.search_list_menu_inactive).setVisible(false);
                menu.findItem(ViewIds.search_list_menu_favorites).setVisible(false);
            } else {
                inflater.inflate(MenuIds.search_list_menu, menu);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == ViewIds.search) {
            // Invalidating the menu makes onCreateOptionsMenu run again and pick a menu for the
            // current loadPending state.
            beginSearchLoad();
            getActivity().invalidateOptionsMenu();
        } else if (id == ViewIds.search_list_menu_show_all) {
            onShowAllClick();
        } else if (id == android.R.id.home) {
            getActivity().onBackPressed();
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyState) {
        if (emptyLayout != null) {
            // Here loadItems only removes earlier placeholders before a new one is added.
            loadItems();
            if (adapter == null) {
                adapter = new SentEmailAdapter(host, new ArrayList<MarketingSentEmail>(), checkAccess(87, false));
                recyclerView.setAdapter(adapter);
            } else if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
            emptyLayout.addView(new ListViewEmptyState(host, emptyState));
            recyclerView.setEmptyView(new ListViewEmptyState(host, emptyState));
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

    @Override
    public void refreshItems() {
        if (adapter != null) {
            // An empty adapter with blank search text is rebuilt from the full list; otherwise the
            // current rows are redrawn as they are.
            if (adapter.getItemCount() == 0 && AppUtils.isBlank(getSearchState().getText())) {
                createAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }

            // Reattaches the adapter if the recycler lost it.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onAddClicked() {
        //NOOP
    }

    @Override
    public void loadOrShowEmptyState() {
        // A null adapter is treated as non-empty, so only the placeholder removal runs.
        if (adapter != null && adapter.getItemCount() == 0) {
            showEmptyState(new ListViewEmptyState.SentEmailsEmptyState(this));
        } else {
            loadItems();
        }
    }

    public void mergeEmails(MarketingSentEmailList emails) {
        if(emails != null) {
            if (emailList != null) {
                // New emails are appended to the full list before the search reruns, so the
                // filtered rows include matching new ones; a null argument or missing emailList
                // only reruns the search.
                emailList.getMessageSentList().addAll(emails.getMessageSentList());
            }
        }
        fetchSearchResults();
    }

    @Override
    public void onTapAction() {
        //NOOP
    }
}
