/*
 * Shows the memberships available for purchase, lets the user pick one for the ticket stored in
 * the activity intent, and manages the list's empty, refresh and reload states. onCreateView binds
 * the views, then either shows memberships that were restored from saved state or already set, or
 * starts a separate task fragment with a GetMembershipListCommand to load them. setMemberships
 * takes loaded data and rebuilds the adapter and the empty state. A broadcast receiver, registered
 * in onCreate and unregistered in onDestroy, copies a profile id from each broadcast onto that
 * ticket. A tap on a row notifies the host only when a ticket exists, the fragment is attached and
 * ApiConfig.checkPermission passes.
 */
package app.pos.core.ui.memberships;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.results.ApiConfig;
import app.util.AppState;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.memberships.MembershipForPurchase;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.memberships.commands.GetMembershipListCommand;

import java.util.ArrayList;

public class MembershipListFragment extends BaseFragment implements MembershipListAdapter.MembershipClickListener, ListViewEmptyState.EmptyStateListener {
    public MembershipListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public DsiRecyclerView recyclerView;
    public View rootView;
    public MainActivity2 host;
    public LinearLayout emptyLayout;
    public ArrayList<MembershipForPurchase> memberships;
    /**
     * Stays true until the first reload and decides which MembershipsEmptyState argument
     * updateEmptyState uses for an empty list.
     */
    public boolean firstLoad = true;
    public BroadcastReceiver profileIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The ticket is read from the activity's intent, not from this broadcast; with no
            // ticket the id is ignored.
            Bundle extras = MembershipListFragment.this.getActivity().getIntent().getExtras();
            Ticket ticket = extras != null ? (Ticket) extras.getParcelable("ticket") : null;
            if (ticket == null) {
                return;
            }
            ticket.setClientBralaVanProfileAccountId(intent.getStringExtra("client_card_connect_profile_id"));
            // The updated ticket is put back under the same key, so later reads of "ticket", as in
            // onMembershipClicked, see the new id.
            MembershipListFragment.this.getActivity().getIntent().putExtra("ticket", ticket);
        }
    };
    public MembershipSelectListener selectListener;

    public interface MembershipSelectListener {
        void onMembershipSelected(MembershipForPurchase membershipForPurchase, Ticket ticket);
    }

    public void updateEmptyState() {
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
        // Checks run in order: a failed login wins over everything. Next, a missing adapter or one
        // with items clears the empty views. Only an existing empty adapter shows the memberships
        // empty state.
        if (AppState.hasLoginFailed()) {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(2, this));
        } else if (this.adapter == null || this.adapter.getItemCount() != 0) {
            removeEmptyViews();
        } else if (this.firstLoad) {
            showEmptyState(new ListViewEmptyState.MembershipsEmptyState(1, this));
        } else {
            showEmptyState(new ListViewEmptyState.MembershipsEmptyState(0, this));
        }
    }

    public void removeEmptyViews() {
        if (this.emptyLayout != null) {
            for (int i = 0; i < this.emptyLayout.getChildCount(); i++) {
                if (this.emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    this.emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    public String getTitle() {
        return "Membership List";
    }

    @Override
    public void onMembershipClicked(MembershipForPurchase membershipForPurchase) {
        // Read from the intent on every click, so it reflects ids written by profileIdReceiver.
        Ticket ticket = (Ticket) getActivity().getIntent().getExtras().getParcelable("ticket");
        // The conditions short-circuit, so the permission check only runs once a ticket, a select
        // listener and an attached fragment are all present.
        if (ticket != null && this.selectListener != null && isAdded() && ApiConfig.checkPermission(236, getSession(), this.host, true)) {
            this.selectListener.onMembershipSelected(membershipForPurchase, ticket);
        }
    }

    public void setMemberships(ArrayList<MembershipForPurchase> arrayList) {
        this.memberships = arrayList;
        refreshContent();
    }

    /**
     * If the recycler view was not found, the NullPointerException is caught and the host
     * navigates back instead of showing the list.
     */
    public void setupRecyclerView() {
        try {
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.host));
        } catch (NullPointerException unused) {
            MainActivity2 mainActivity2 = this.host;
            if (mainActivity2 != null) {
                mainActivity2.onBackPressed();
            }
        }
    }

    public void refreshContent() {
        // The adapter is rebuilt first because updateEmptyState reads its item count.
        createAdapter();
        updateEmptyState();
    }

    public void reloadMemberships() {
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // After any reload, an empty result shows the non-first-load empty state.
        this.firstLoad = false;
        this.host.startTaskFragment(app.membership.list2.MembershipListFragment.newInstance(new GetMembershipListCommand("", 200)));
    }

    public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyStateModel) {
        if (this.emptyLayout != null) {
            removeEmptyViews();
            SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
            if (swipeRefreshLayout != null) {
                // Pull-to-refresh is disabled while an empty state is shown; updateEmptyState
                // re-enables it on each call.
                swipeRefreshLayout.setEnabled(false);
            }
            if (this.adapter == null) {
                createAdapter();
            } else if (this.recyclerView.getAdapter() == null) {
                this.recyclerView.setAdapter(this.adapter);
            }
            // The adapter shares this.memberships, so clearing it also empties the fragment's list
            // and what onSaveInstanceState will save.
            this.adapter.clear();
            this.emptyLayout.addView(new ListViewEmptyState(this.host, emptyStateModel));
            // Two separate ListViewEmptyState instances are needed because one view can only have
            // a single parent.
            this.recyclerView.setEmptyView(new ListViewEmptyState(this.host, emptyStateModel));
        }
    }

    public void createAdapter() {
        this.adapter = new MembershipListAdapter(this.host, "", this, this.memberships);
        this.recyclerView.setAdapter(this.adapter);
    }

    public void bindRecyclerView() {
        this.recyclerView = (DsiRecyclerView) this.rootView.findViewById(ViewIds.SwipeRecyclerView);
        this.rootView.findViewById(ViewIds.BaseRecyclerAddButton).setVisibility(View.GONE);
    }

    @Override
    public void onShowAllClick() {
        reloadMemberships();
    }

    public void bindSwipeLayout() {
        this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        this.emptyLayout = (LinearLayout) this.rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(ColorResources.primary_accent_color);
            this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    MembershipListFragment.this.reloadMemberships();
                }
            });
        }
    }

    @Override
    public void onTapAction() {
        reloadMemberships();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must be a MainActivity2 that also implements
        // MembershipSelectListener, or these casts throw ClassCastException.
        this.host = (MainActivity2) context;
        this.selectListener = (MembershipSelectListener) context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // Restores the list saved under "membership_list" in onSaveInstanceState, so a
            // recreated fragment with a non-null list skips the load request in onCreateView.
            this.memberships = bundle.getParcelableArrayList("membership_list");
        }
        setHasOptionsMenu(true);
        // Registered with the host context; onDestroy unregisters it with the same context, and
        // the action string must match what the sender broadcasts.
        LocalBroadcastManager.getInstance(this.host).registerReceiver(this.profileIdReceiver, new IntentFilter("client_card_connect_profile_id"));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(LayoutIds.base_recycler_view, viewGroup, false);
        bindRecyclerView();
        setupRecyclerView();
        bindSwipeLayout();
        if (this.memberships != null) {
            refreshContent();
        } else {
            this.host.startTaskFragment(app.membership.list2.MembershipListFragment.newInstance(new GetMembershipListCommand("", 200)));
        }
        applyToolbar(getTitle(), true);
        MembershipListAdapter membershipListAdapter = this.adapter;
        if (membershipListAdapter != null) {
            membershipListAdapter.notifyDataSetChanged();
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this.host).unregisterReceiver(this.profileIdReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the inflated root is released here.
        this.rootView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home button is ignored while a refresh is showing, and true is returned for every
        // item.
        if (!this.refreshLayout.isRefreshing() && menuItem.getItemId() == android.R.id.home) {
            this.host.onBackPressed();
        }
        super.onOptionsItemSelected(menuItem);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelableArrayList("membership_list", this.memberships);
    }
}
