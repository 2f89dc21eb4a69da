/*
 * Runs the client list screen: it inflates a swipe-refresh recycler layout, wires an add button,
 * builds a ClientListTabAdapter and shows an empty-state view when no clients match. Adapter
 * callbacks are passed on to the hosting activity, which onAttach casts to both MainActivity2 and
 * ClientListListener, and a tapped client is opened as a task fragment. Merge mode is chosen by
 * subclass: MergeClientListFragment returns true from isMergeMode, and that value goes to every
 * adapter it builds and to every search. onCreateView runs its setup in a fixed order because
 * later steps use views found by earlier ones.
 */
package app.clients.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sync.ClientMergeState;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.client.fragments.ClientForViewingFragment;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ClientListTabFragment extends BaseFragment implements ClientListTabAdapter.ClientSelectionListener, ListViewEmptyState.EmptyStateListener {

    /**
     * Layout inflated in onCreateView; findViews reads the list and the empty-state container from
     * it.
     */
    private View rootView;

    // UI Views
    private DsiRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;
    private FloatingActionButton addButton;

    // Members
    private MainActivity2 host;
    /**
     * Replaced by each setupAdapter call; several methods build it when it is null.
     */
    private ClientListTabAdapter adapter;
    /**
     * The attached activity, cast in onAttach; calls to it are skipped when it is null or the
     * fragment is not added.
     */
    private ClientListListener listener;


    public ClientListTabFragment() {

    }

    /**
     * Plain list that inherits isMergeMode returning false.
     */
    public static class DefaultClientListFragment extends ClientListTabFragment {

    }

    /**
     * Variant whose adapter is built in merge mode and whose searches pass true as the adapter's
     * canAdd argument.
     */
    public static class MergeClientListFragment extends ClientListTabFragment {

        @Override
        public boolean isMergeMode() {

            return true;
        }
    }

    /**
     * Implemented by the hosting activity, which receives client opens, list refresh requests and
     * merge selection changes.
     */
    public static interface ClientListListener {

        public void showClient(Client cl);

        public void onListHidden();

        public void onListRefresh();

        public void onListReloaded();

        public void onClientSelected();

        public void onClientDeselected();
    }

    /**
     * Called by the adapter on an empty search; shows the clients empty state with this fragment
     * as its listener.
     */
    @Override
    public void onEmptyList() {
        showEmptyState(new ListViewEmptyState.ClientsEmptyState(0, this));
    }

    @Override
    public void onClientSelected() {
        if(this.listener != null && isAdded()) {
            this.listener.onClientSelected();
        }
    }

    @Override
    public void onClientDeselected() {
        if(this.listener != null && isAdded()) {
            this.listener.onClientDeselected();
        }
    }

    @Override
    public void onClientClicked(ClientSimple cl) {
        if(!isRefreshing()) {
            if(this.host != null) {
                this.host.startTaskFragment(ClientForViewingFragment.newInstance(new GetClientForViewingCommand(cl.getId())));
            }
        }
    }

    /**
     * Only when checkAccess passes for code 102 does this call openClient, passing null as the
     * client.
     */
    public void onAddClientClicked() {
        if(this.checkAccess(102, true)) {
            this.openClient(null);
        }
    }


    public boolean isMergeMode() {
        return false;
    }

    /**
     * Reads swipeRefresh without a null check, so it must only be called after setupSwipeAndFab
     * has run.
     */
    public boolean isRefreshing() {
        return this.swipeRefresh.isRefreshing();
    }

    /**
     * Reads the shared ClientMergeState.CLIPBOARD to decide which view state to apply.
     */
    public void onMergeModeChanged() {
        if(ClientMergeState.CLIPBOARD.isMerging()) {
            updateMergeView();
        }
        else {
            resetMergeView();
        }
    }

    /**
     * Removes ListViewEmptyState children from the empty container so a new empty state is not
     * stacked on an old one.
     */
    public void removeEmptyViews() {
        if(this.emptyLayout != null) {
            for (int i = 0; i < this.emptyLayout.getChildCount(); ++i) {
                View nextChild = this.emptyLayout.getChildAt(i);
                if (nextChild instanceof ListViewEmptyState) {
                    this.emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    public void refreshAdapter() {
        if(this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the add button and rebinds every row so the checkboxes and the disabled id 0 rows
     * appear; builds the adapter if none exists.
     */
    public void updateMergeView() {
        if(this.addButton != null) {
            this.addButton.hide();
        }
        if(this.adapter != null) {
            this.adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
        else {
            this.setupAdapter();
        }
    }

    /**
     * Reverse of updateMergeView: shows the add button again and rebinds all rows so the
     * checkboxes go away.
     */
    public void resetMergeView() {
        if(this.addButton != null) {
            this.addButton.show();
        }
        if(this.adapter != null) {
            this.adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
        else {
            this.setupAdapter();
        }
    }

    /**
     * Rebuilds the adapter from its constructor sources, which do not report emptiness themselves,
     * then shows the empty state if the new list has no rows.
     */
    public void refreshAdapterState() {
        this.setupAdapter();
        if(this.adapter != null) {
            if (this.adapter.getItemCount() == 0) {
                this.onEmptyList();
            }
        }
    }

    /**
     * Passes isMergeMode as the adapter's canAdd argument, together with the fragment's Realm
     * session.
     */
    public void filterClients(String text) {
        if(this.adapter != null) {
            this.adapter.filterClients(text, this.isMergeMode(), this.getSession());
        }
    }

    public void openClient(Client cl) {
        if(this.listener != null && isAdded()) {
            this.listener.showClient(cl);
        }
    }

    @Override
    public void onTapAction() {
        if(this.listener != null) {
            this.listener.onListHidden();
        }
    }

    @Override
    public void onShowAllClick() {
        if(this.listener != null) {
            this.listener.onListRefresh();
        }
    }

    /**
     * Asks the activity to reload, then always stops the spinner and re-enables swipe, undoing the
     * disable done by showEmptyState.
     */
    public void loadClients() {
        if(this.listener != null && isAdded()) {
            this.listener.onListReloaded();
        }
    
        this.setRefreshing(false);
        this.setRefreshEnabled(true);
    }

    public void setRefreshEnabled(boolean val) {
        if(this.swipeRefresh != null) {
            this.swipeRefresh.setEnabled(val);
        }
    }

    public void setRefreshing(boolean val) {
        if(this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(val);
        }
    }

    /**
     * Builds a new adapter on each call, and that adapter reads its rows when it is constructed;
     * does nothing until findViews has set recyclerView.
     */
    public void setupAdapter() {
        if(this.recyclerView != null) {
            this.adapter = new ClientListTabAdapter(this.host, this, this.isMergeMode(), getSession());
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    /**
     * A NullPointerException here means findViews found no list, and the fragment then backs out
     * through the host.
     */
    public void setupRecyclerView() {
        try {
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.host));
        } catch(NullPointerException npe) {
            if(this.host != null) {
                this.host.onBackPressed();
            }
        }
    }

    /**
     * The add button is used without a null check, so the layout must contain it. A swipe gesture
     * calls loadClients.
     */
    public void setupSwipeAndFab(View rootView) {
        this.swipeRefresh = rootView.findViewById(com.dsi.v2.R.id.SwipeRecyclerSwipeLayout);
        if(this.swipeRefresh != null) {
            this.swipeRefresh.setColorSchemeResources(com.dsi.v2.R.color.primary_accent_color);
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadClients();
                }
            });
        }

        this.addButton = rootView.findViewById(com.dsi.v2.R.id.BaseRecyclerAddButton);
        this.addButton.bringToFront();
        this.addButton.show();
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClientClicked();
            }
        });
    }

    /**
     * Without a root view nothing can be found, so the host is told to go back.
     */
    public void findViews() {
        if(this.rootView != null) {
            this.recyclerView = rootView.findViewById(com.dsi.v2.R.id.SwipeRecyclerView);
            this.emptyLayout = rootView.findViewById(com.dsi.v2.R.id.SwipeRecyclerEmptyLayout);
        }
        else {
            if(this.host != null) {
                this.host.onBackPressed();
            }
        }
    }

    /**
     * Acts only when an adapter already exists: it rebuilds the adapter through setupAdapter, then
     * attaches it if the list still has none.
     */
    public void showAdapter() {
        if(this.adapter != null) {
            this.setupAdapter();
            if (this.recyclerView.getAdapter() == null) {
                this.recyclerView.setAdapter(this.adapter);
            }
        }
    }

    /**
     * Builds two separate ListViewEmptyState views from the same model, one placed in the empty
     * container and one registered as the list's empty view. Swipe refresh stays disabled until
     * loadClients turns it back on, and the adapter is cleared so no old rows remain.
     */
    public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {
        if(this.emptyLayout != null) {
            this.removeEmptyViews();
            this.setRefreshEnabled(false);
    
            this.emptyLayout.addView(new ListViewEmptyState(this.host, model));
            this.recyclerView.setEmptyView(new ListViewEmptyState(this.host, model));
    
            if(this.adapter != null) {
                adapter.clear();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the activity is a MainActivity2 that also
        // implements ClientListListener.
        this.host = (MainActivity2)context;
        this.listener = (ClientListListener)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: findViews sets recyclerView and emptyLayout, which setupRecyclerView and
        // setupAdapter then use. setupSwipeAndFab sets swipeRefresh before isRefreshing can be
        // called or the spinner reset.
        this.rootView = inflater.inflate(com.dsi.v2.R.layout.base_recycler_view, container, false);
        this.findViews();
        this.setupRecyclerView();
        this.setupSwipeAndFab(this.rootView);
        this.setupAdapter();

        this.setupActionBar();

        // For an enabled account with cached search results the adapter is shown. In every other
        // case, including a disabled account, the activity is asked to reload the list.
        if(this.getAccount().isEnabled(this.host)) {
            if(!AppUtils.isEmptyArrayList(AppState.productsSearchNoAdd())) {
                this.showAdapter();
            }
            else {
                this.loadClients();
            }
        }
        else {
            this.loadClients();
        }

        return this.rootView;
    }
}
