/*
 * Shows one tab's campaigns. A card's switch starts a status-change task and its sent count starts
 * a sent-messages task, both through the host activity. Campaigns arrive through setCampaigns,
 * which stores them in pendingCampaigns so onCreateView can build the adapter on them later; if an
 * adapter already exists, the list is also forwarded to it and the empty state is updated. A
 * toggle first copies the campaign into selectedCampaign. Turning an active campaign off is
 * confirmed through dialogCallback, which either starts the change or rebinds the rows so the
 * switch flips back.
 */
package app.marketing.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.marketing.campaign.ChangeCampaignStatusFragment;
import app.marketing.campaign.SentMessagesFragment;
import app.reports.callbacks.FavoriteToggleListener;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;

import com.dsi.v2.bll.marketing.MarketingCampaign;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.marketing.commands.ChangeMarketingCampaignStatusCommand;
import com.dsi.v2.ui.marketing.commands.GetMarketingCampaignSentMessageCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class CampaignListFragment extends BaseFragment implements CampaignAdapter.CampaignActionListener,
        ListViewEmptyState.EmptyStateListener {

    private MainActivity2 host;
    private View rootView;
    private DsiRecyclerView recyclerView;
    private CampaignAdapter adapter;
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * This tab's campaigns; the field outlives the view and seeds a new adapter each time
     * onCreateView runs.
     */
    private ArrayList<MarketingCampaign> pendingCampaigns;
    /**
     * Copy of the toggled campaign; it must be set before requestStatusChange or sendStatusChange
     * runs.
     */
    private MarketingCampaign selectedCampaign;

    /**
     * Result of the turn-off confirmation: confirming sends the change, and cancelling calls
     * refresh so the switch, already flipped by the tap, returns to the campaign's unchanged
     * isActive state.
     */
    FavoriteToggleListener dialogCallback = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            sendStatusChange();
        }

        @Override
        public void onFavoriteCancel() {
            adapter.refresh();
        }
    };

    public CampaignListFragment() {
        //required empty constructor
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // The host must be a MainActivity2, or the cast throws; every task and dialog here goes
        // through it.
        this.host = (MainActivity2) mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, parent, false);
        // Order matters: views are bound before the recycler is configured, pendingCampaigns is
        // made non-null before the adapter is built on it, and the adapter exists before the empty
        // state reads its count.
        bindViews();
        setupRecyclerView();
        resetAdapter();
        setupSwipeRefresh();
        updateEmptyState();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            host.onBackPressed();
        }

        // Returns true for every item, reporting it handled whether or not it was home.
        super.onOptionsItemSelected(item);
        return true;
    }

    public void bindViews() {
        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        FloatingActionButton addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        // This screen has no add action, so the shared layout's button is hidden.
        addButton.hide();
    }

    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        // A list set before the view exists is kept; otherwise start empty until setCampaigns fills it.
        if (pendingCampaigns == null) {
            pendingCampaigns = new ArrayList<>();
        }
    }

    public void setupSwipeRefresh() {
        swipeRefresh = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if (swipeRefresh != null) {
            // Pull-to-refresh is turned off for this list.
            swipeRefresh.setEnabled(false);
        }
    }

    public void resetAdapter() {
        recyclerView.setAdapter(new CampaignAdapter(host, this, new ArrayList<MarketingCampaign>()));
        // The adapter holds the same list object as pendingCampaigns.
        adapter = new CampaignAdapter(host, this, pendingCampaigns);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTapAction() {
       //NOOP
    }

    @Override
    public void onShowAllClick() {
        //NOOP
    }

    /**
     * Removes earlier placeholders, makes sure the recycler has an adapter, then adds one
     * placeholder to the empty layout and gives the recycler a separate placeholder instance as
     * its empty view.
     */
    public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyState) {
        if (emptyLayout != null) {
            removeEmptyState();
            if (adapter == null) {
                adapter = new CampaignAdapter(host, this, new ArrayList<MarketingCampaign>());
                recyclerView.setAdapter(adapter);
            } else if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
            emptyLayout.addView(new ListViewEmptyState(host, emptyState));
            recyclerView.setEmptyView(new ListViewEmptyState(host, emptyState));
        }
    }

    /**
     * Only ListViewEmptyState children are removed; other children of the layout stay.
     */
    public void removeEmptyState() {
        if (emptyLayout != null) {
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    public void updateEmptyState() {
        // A null adapter counts as non-empty, so no placeholder appears before the adapter exists.
        if (adapter != null && adapter.getItemCount() == 0) {
            showEmptyState(new ListViewEmptyState.MarketingEmptyState(this));
        } else {
            removeEmptyState();
        }
    }

    public void setCampaigns(ArrayList<MarketingCampaign> campaigns) {
        // Stored even before the view exists, so a later onCreateView builds its adapter on this
        // list.
        pendingCampaigns = campaigns;

        if (adapter != null) {
            adapter.setCampaigns(campaigns);
            updateEmptyState();
        }
    }

    public void requestStatusChange(){
        // Only turning an active campaign off needs confirmation; turning one on goes straight to
        // the task.
        if(selectedCampaign.isActive()) {
            AlertDialogs.showOptionalMessageDialog("Are you sure you want to turn off this campaign?", "Turn Off Campaign", "Turn Off", "Cancel", host, dialogCallback);
        }
        else{
            sendStatusChange();
        }
    }

    @Override
    public void onStatusToggleRequested(MarketingCampaign campaign){
        // The status command gets a copy, leaving the list's own item untouched.
        selectedCampaign = campaign.copy();
        requestStatusChange();
    }

    @Override
    public void onSentMessageRequested(MarketingCampaign campaign){
        // The sent-messages task is built from the campaign's GUID alone.
        GetMarketingCampaignSentMessageCommand command = new GetMarketingCampaignSentMessageCommand(campaign.getCampaignGuid());
        host.startTaskFragment(SentMessagesFragment.newInstance(command));
    }

    public final void sendStatusChange(){
        host.startTaskFragment(ChangeCampaignStatusFragment.newInstance(new ChangeMarketingCampaignStatusCommand(selectedCampaign)));
    }

    /**
     * The empty subclasses give the two tabs distinct types, which MarketingFragment uses to find
     * each one among its child fragments after a restore.
     */
    public static class RecurringCampaignListFragment extends CampaignListFragment {}

    public static class OneTimeCampaignListFragment extends CampaignListFragment {}
}
