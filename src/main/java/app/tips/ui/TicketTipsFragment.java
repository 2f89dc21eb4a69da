/*
 * Shows the tips of one ticket in a recycler list on the ticket detail screen. onCreate restores
 * the ticket from saved state or from the host activity's intent. onCreateView then inflates the
 * layout, finds the views, copies the ticket's tips into the shared tips list, builds a
 * TipListAdapter over that list and picks an empty state. refreshView repeats the copy and adapter
 * steps after the ticket changes. A tapped tip is forwarded to the host activity, which must
 * implement TipActionListener, and the add button starts a command that fetches the ticket by its
 * id.
 */
package app.tips.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.MainActivity2;
import app.ui.base.TicketDetailFragment;
import app.tickets.ui.TicketNotesFragment;
import app.tips.fragments.GetTicketCommandFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tips.Tip;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class TicketTipsFragment extends TicketDetailFragment implements ListViewEmptyState.EmptyStateListener, TipListAdapter.TipSelectionListener {

    /**
     * The host activity implements this. onAttach casts the context to it, and onTipSelected
     * forwards each tapped tip to it.
     */
    public interface TipActionListener {
        void onTipAction(Tip tip);
    }


    public View rootView;

    public SwipeRefreshLayout swipeRefresh;
    public DsiRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public FloatingActionButton addButton;

    public TipListAdapter tipsAdapter;

    public Ticket ticket;
    /**
     * TipListAdapter holds this same list object, so the list is cleared and refilled in place
     * rather than replaced.
     */
    public ArrayList<Tip> tips = new ArrayList<>();
    public TipActionListener tipActionListener;
    public MainActivity2 host;

    public static TicketTipsFragment newInstance ( Ticket ticket) {
        TicketTipsFragment fragment = new TicketTipsFragment();
        Bundle args = new Bundle();
        args.putParcelable("ticket", ticket);
        fragment.setArguments(args);
        return fragment;
    }


    /*
    ========================
    View Init Methods
    ========================
     */

    public final void initViews() {
        //initialize recycler
        recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);

        addButton = (FloatingActionButton) rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fetch of the current ticket by its id through the host, so ticket must
                // already be set by onCreate when the button is tapped.
                host.startTaskFragment(GetTicketCommandFragment.newInstance(new GetTicketCommand( ticket.getTicketId() )));
            }
        });
    }

    /**
     * Pull to refresh stays disabled. The null check lets layouts without a swipe layout still
     * work.
     */
    public void initSwipeRefresh() {
        //init swipe refresh
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(false);
        }
    }

    /**
     * Needs ticket set and initViews run first, since it reads the ticket's tips and uses
     * recyclerView. setupAdapter attaches the adapter afterwards.
     */
    public final void setupRecyclerView() {
        tips.clear();
        tips.addAll(ticket.getTips());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        applyToolbar("Tips", false);

    }


    /*
    ========================
    Listener Implementations
    ========================
     */


    @Override
    public void onShowAllClick() {

    }

    /**
     * Does nothing when there is no empty layout. Otherwise it removes earlier empty-state views,
     * keeps refresh disabled and makes sure an adapter is attached. It then adds one new
     * empty-state view to the layout and another to the recycler.
     */
    public void showEmptyState( ListViewEmptyState.EmptyStateModel emptyStateModel ){

        if( emptyLayout != null ) {
            clearEmptyState();

            if( swipeRefresh != null ) {
                swipeRefresh.setEnabled(false);
            }

            // Reuses an existing adapter, but attaches it again if the recycler has none.
            if( tipsAdapter == null ) { setupAdapter(); }
            else {
                if( recyclerView.getAdapter() == null ){
                    recyclerView.setAdapter(tipsAdapter);
                }
            }

            emptyLayout.addView(new ListViewEmptyState(host, emptyStateModel));
            recyclerView.setEmptyView(new ListViewEmptyState(host, emptyStateModel));
        }

    }

    /**
     * Creates a new adapter over the shared tips list on every call, replacing any earlier adapter
     * on the recycler.
     */
    public void setupAdapter( ) {
        tipsAdapter = new TipListAdapter(host, this, tips, false );
        recyclerView.setAdapter(tipsAdapter);
    }

    /**
     * Passes the tip straight to the host activity that onAttach stored as the listener.
     */
    @Override
    public void onTipSelected(Tip tip) { this.tipActionListener.onTipAction(tip); }


    /*
    ========================
    Abstract override methods
    ========================
     */


    public void onTicketChanged(Ticket newTicketState) {
        onTicketUpdated(newTicketState);
    }

    @Override
    public TicketNotesFragment getDetailsFragment() {
        return null;
    }

    @Override
    public void onTapAction() {

    }

    @Override
    public Ticket getCurrentTicket() {
        return ticket;
    }

    @Override
    public void refreshHeader() {

    }

    /**
     * Rebuilds from the current ticket: the list is refilled in place, a new adapter is created
     * and the empty state is computed again.
     */
    @Override
    public void refreshView() {
        if (tips == null)
            tips = new ArrayList<>();

        tips.clear();
        tips.addAll(ticket.getTips());
        setupAdapter();
        updateEmptyState();
    }

    @Override
    public void bindTicket(Ticket ticket) {
        this.ticket = ticket.copy();
    }







    /*
    ========================
    Activity Lifecycle Methods
    ========================
     */


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = (MainActivity2) context;
        // Both casts require the host activity to be a MainActivity2 that implements
        // TipActionListener. Otherwise attaching throws a ClassCastException.
        this.tipActionListener = (TipActionListener)context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the ticket comes from the activity's intent extras under "ticket".
        // After recreation it comes from the state that onSaveInstanceState saved.
        if (savedInstanceState == null)
            ticket = host.getIntent().getExtras().getParcelable("ticket");
        else
            ticket = savedInstanceState.getParcelable("ticket");

        if (tips == null)
            tips = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState)
    {
        // Order matters here. The views must be found before the recycler is set up, and the tips
        // must be copied before the adapter and the empty state read them.
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        initViews();
        setupRecyclerView();
        initSwipeRefresh();
        setupAdapter();
        updateEmptyState();
        return rootView;
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {

        super.onSaveInstanceState(outState);

        // Saved under the same key that onCreate reads on recreation.
        if (ticket!= null)
            outState.putParcelable("ticket", ticket);

    }

    /*
    ========================
    UI Methods
    ========================
     */

    public void updateEmptyState() {

        // The offline check comes first, so an offline ticket shows the connection empty state
        // even when it has tips.
        if( !isOnline( getActivity(), false ) ){
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState( 3, this ));
        } else if( AppUtils.isEmptyArrayList( tips )) {
            showEmptyState( new ListViewEmptyState.TipsEmptyState( 1, this ));
        } else {
            clearEmptyState();
        }
    }

    /**
     * Removes only ListViewEmptyState children from the empty layout and leaves other children in
     * place.
     */
    public void clearEmptyState(){

        if( emptyLayout != null ) {
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }
}
