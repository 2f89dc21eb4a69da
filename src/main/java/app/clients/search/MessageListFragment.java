/*
 * Shows one list of text conversations, either inbox or archived, in a recycler view, and reports
 * taps to the host activity. The host must implement MessageListListener, because onAttach casts
 * the context to it. onCreateView inflates the layout, finds the views, configures the recycler
 * and builds a ConversationListAdapter. The adapter is then filled from the shared message search
 * state in AppState. Search changes and tab switches come back through fetchSearchResults and
 * reloadAdapter, which refill the same adapter. showEmptyState swaps in a fresh placeholder view
 * and clears the adapter.
 */
package app.clients.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.MainActivity2;
import app.ui.base.SearchListFragment;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;

import com.dsi.v2.bll.texting.Conversation;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;

public class MessageListFragment extends SearchListFragment implements ConversationListAdapter.ConversationListListener {

    /**
     * Inbox variant; it keeps every default of the base class, so only its type tells the tab host
     * which list it is.
     */
    public static class InboxMessageListFragment extends MessageListFragment {

    }

    /**
     * Archived variant: hides the add button and passes true for search to the adapter, where the
     * base class passes false.
     */
    public static class ArchivedMessageListFragment extends MessageListFragment {

        @Override
        public boolean isAddButtonVisible() {
            return false;
        }


        @Override
        public boolean isAllowedToSearch() {
            return true;
        }
    }

    public MessageListFragment() {
        // Required empty public constructor
    }

    /**
     * Set in onAttach from the host context; the null checks guard calls made before attach.
     */
    public MessageListListener listener;

    public DsiRecyclerView recyclerView;
    public LinearLayout emptyStateLayout;
    public ConversationListAdapter conversationAdapter;
    public MainActivity2 activity;
    public View rootView;

    @Override
    public void onConversationClicked(Conversation conversation) {
        if (listener != null) {
            listener.onConversationOpened(conversation);
        }
    }

    /**
     * Needs recyclerView to be set first, so findViews must run before this.
     */
    public void setUpRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Refills the existing adapter from the current message search and session; it does nothing
     * until setUpAdapter has run.
     */
    public void reloadAdapter() {
        if (conversationAdapter != null) {
            conversationAdapter.updateConversations(getSearchState(), getSession());
        }
    }

    /**
     * Builds a new adapter each call, so any adapter from an earlier call is replaced rather than
     * updated.
     */
    public void setUpAdapter() {
        conversationAdapter = new ConversationListAdapter(getActivity(), this, getSession(), isAllowedToSearch());
        // When this is reached before the views exist, it looks them up from rootView, so rootView
        // must already be inflated.
        if (recyclerView == null) {
            findViews();
            setUpRecyclerView();
        }
        recyclerView.setAdapter(conversationAdapter);
        conversationAdapter.updateConversations(getSearchState(), getSession());
    }


    public void findViews() {
        recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyStateLayout = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
    }

    @Override
    public void onTapAction() {

    }

    @Override
    public void onAddClicked() {

        if (listener != null && isAdded()) {
            listener.onListUpdated();
        }
    }

    @Override
    public void refreshItems() {

        if (conversationAdapter != null) {

            // An empty adapter with a blank search text is rebuilt from scratch; any other state
            // only redraws. For example, zero items and search text "" lead to setUpAdapter, while
            // zero items with search text "abc" lead to notifyDataSetChanged.
            if (conversationAdapter.getItemCount() == 0 && AppUtils.isBlank(getSearchState().getText())) {
                setUpAdapter();
            } else {

                conversationAdapter.notifyDataSetChanged();
            }
            // Reattaches the adapter if the recycler has lost it.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(conversationAdapter);
            }
        }
    }

    @Override
    public void loadItems() {
        // Removes ListViewEmptyState children from the empty-state layout, so showEmptyState can
        // add its own view without stacking it on an old one.
        if (emptyStateLayout != null) {
            for (int i = 0; i < emptyStateLayout.getChildCount(); i++) {
                if (emptyStateLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    emptyStateLayout.removeViewAt(i);
                }
            }
        }
    }

    @Override
    public void setFilterEnabled(boolean enabled) {

    }

    @Override
    public void setSearchActive(boolean active) {

    }

    @Override
    public String getDefaultSearchText() {
        return "Messages";
    }

    @Override
    public void onListEmpty() {
        // Used when a search returns nothing, so the text names the search criteria.
        showEmptyState(new ListViewEmptyState.GenericEmptyState("Messages", "that match your search criteria", DrawableRes.ic_empty_messages));
    }

    @Override
    public void setupSearchBar(MainActivity2 activity) {
        super.setupSearchBar(activity);
        // The inactive toggle from the base search bar has no use for messages, so it is hidden
        // once setup is complete.
        if (isSetupComplete()) {
            inactiveSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter receives this flag at construction, so subclasses must override it before
     * setUpAdapter runs.
     */
    public boolean isAllowedToSearch() {
        return false;
    }

    @Override
    public void fetchSearchResults() {

        reloadAdapter();
    }

    @Override
    public SearchBox getSearchState() {
        return AppState.getMessageSearch();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host activity is not a MainActivity2 that
        // also implements MessageListListener.
        activity = (MainActivity2)context;
        listener = (MessageListListener)context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        // The order matters: views first, then the recycler layout, then the empty state, and last
        // the adapter, because setUpAdapter attaches to recyclerView.
        findViews();
        setUpRecyclerView();
        setupSwipeAndFab(rootView);
        loadOrShowEmptyState();
        setUpAdapter();

        return rootView;
    }




    @Override
    public void showEmptyState(ListViewEmptyState.EmptyStateModel state) {

        if (emptyStateLayout != null) {
            loadItems();
            ListViewEmptyState emptyView;
            // Only when setup is complete and the device is not a large tablet does the view get
            // built with the extra 200 argument.
            if (isSetupComplete() && isSetupComplete() && ! AppState.isLargeTablet()) {
                emptyView = new ListViewEmptyState(activity, 200, state);
            } else {
                emptyView = new ListViewEmptyState(activity, state);
            }

            emptyStateLayout.addView(emptyView);
            // The recycler is told which view to use as its empty placeholder, so it shows that
            // view while it has no rows.
            recyclerView.setEmptyView(emptyView);
            if (conversationAdapter != null) {

                // Drops any stale rows so they do not appear behind the empty message.
                conversationAdapter.clear();
            }
        }
    }


    public interface MessageListListener {
        void onConversationOpened(Conversation conversation);
        void onListUpdated();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {

        // The argument is ignored; this fragment always passes false, so pull-to-refresh stays
        // off.
        super.setRefreshEnabled(false);
    }
}
