/*
 * Lists one client's notes in a RecyclerView through NoteAdapter, with an add button,
 * swipe-to-refresh turned off, and an empty-state view when there are no notes. The client comes
 * from the arguments on first creation and from saved state after recreation. The host context
 * must be a MainActivity2 that implements NotesFragmentListener. Add, edit and delete requests
 * pass a permission check with code 4 before going to the host, and deletes also need a two-button
 * confirmation dialog. loadClient rebuilds the list from the client the activity's intent carries.
 */
package c.g.u.b.d.noteui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.results.ApiConfig;
import app.reports.callbacks.FavoriteToggleListener;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientNote;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class NotesFragment extends BaseFragment implements ListViewEmptyState.EmptyStateListener, NoteAdapter.NoteListener {
    public MainActivity2 activity;

    public View rootView;
    public Client client;
    public DsiRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public SwipeRefreshLayout swipeRefresh;
    public NoteAdapter adapter;
    public NotesFragmentListener listener;


    /**
     * Holds the note between onDelete and the dialog result, because the dialog callback carries
     * no note of its own.
     */
    public ClientNote selectedNote;


    public interface NotesFragmentListener {
        void onAddNote();

        void onEditRequested(ClientNote note);
        void onDeleteConfirmed(ClientNote note);

    }


    /**
     * Handed to the delete dialog. onFavoriteToggle tells the host to delete selectedNote, while
     * onFavoriteCancel changes nothing.
     */
    public FavoriteToggleListener deleteListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            listener.onDeleteConfirmed(selectedNote);
        }

        @Override
        public void onFavoriteCancel() {

        }
    };

    public static NotesFragment newInstance(Client client) {
        NotesFragment fragment = new NotesFragment();
        Bundle args = new Bundle();
        args.putParcelable("client", client);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the context is a MainActivity2 that also
        // implements NotesFragmentListener.
        listener = (NotesFragmentListener) context;
        activity = (MainActivity2) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, so the client comes from newInstance's arguments;
        // otherwise it comes from the copy that onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                client = getArguments().getParcelable("client");
            }
        } else {
            client = savedInstanceState.getParcelable("client");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        // bindViews must run first, because the following calls use recyclerView and rootView.
        // resetAdapter must run before updateEmptyState, which reads the adapter's item count.
        bindViews();
        setupRecyclerView();
        setupSwipeRefresh();
        resetAdapter();

        updateEmptyState();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (client != null) {
            outState.putParcelable("client", client);
            // Also puts the client into the activity's intent, which is where loadClient reads it
            // back from.
            activity.getIntent().putExtra("client", client);
        }
    }

    /**
     * Sets up the RecyclerView with a fixed size and a linear layout manager.
     */
    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }


    @Override
    public void onTapAction() {

    }

    @Override
    public void onShowAllClick() {

    }

    @Override
    public void onEdit(ClientNote note) {
        // Forwards the edit only when the permission check for code 4 passes, the same code the
        // add button checks.
        if(ApiConfig.checkPermission(4, getSession(), activity, true)){
            listener.onEditRequested(note);
        }
    }

    @Override
    public void onDelete(ClientNote note) {
        if(ApiConfig.checkPermission(4, getSession(), activity, true)){
            // Stored before the dialog opens so deleteListener knows which note to delete when the
            // user confirms.
            selectedNote = note;
            AlertDialogs.showTwoButtonDialog("Delete Note?", "Delete", "Cancel", activity, deleteListener);
        }
    }

    public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {
        if (emptyLayout == null) return;
        removeEmptyState();
        // Makes sure the RecyclerView has an adapter before the empty view is set, building one
        // from the client's notes if none exists yet.
        if(adapter == null){
            adapter = new NoteAdapter(activity, this, client.getClientNotes());
            recyclerView.setAdapter(adapter);
        } else {
            if(recyclerView.getAdapter() == null){
                recyclerView.setAdapter(adapter);
            }
        }
        // One empty-state view goes into emptyLayout, and a separate instance is given to the
        // RecyclerView as its empty view.
        ListViewEmptyState emptyState = new ListViewEmptyState(activity, model);
        emptyLayout.addView(emptyState);

        recyclerView.setEmptyView(new ListViewEmptyState(activity, model));
    }

    public void removeEmptyState() {
        if (emptyLayout != null) {
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                View child = emptyLayout.getChildAt(i);
                if (child instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }


    public void updateEmptyState() {
        // A null adapter, or one that has items, removes the empty state; only an adapter with
        // zero items shows the notes empty state.
        if (adapter!=null && adapter.getItemCount() == 0) {
            ListViewEmptyState.EmptyStateModel model = new ListViewEmptyState.NotesEmptyState(1, this);
            showEmptyState(model);
        } else {
            removeEmptyState();
        }
    }

    /**
     * Sets an empty adapter first, then one holding the client's notes.
     */
    public void resetAdapter() {
        recyclerView.setAdapter(new NoteAdapter(activity, this, new ArrayList<>()));
        // Reads client.getClientNotes(), so client must already have been set in onCreate.
        adapter = new NoteAdapter(activity, this, client.getClientNotes());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds view references and sets up event listeners
     */
    public void bindViews() {
        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        FloatingActionButton addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the access check for code 4, a listener and an attached fragment before it
                // asks the host to add a note.
                if (checkAccess(4, true)) {
                    if (listener != null && isAdded()) {
                        listener.onAddNote();
                    }
                }
            }
        });
    }

    /**
     * Disables swipe-to-refresh on the layout, if present.
     */
    public void setupSwipeRefresh() {
        swipeRefresh = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if (swipeRefresh != null){
            swipeRefresh.setEnabled(false);
        }
    }

    /**
     * Reloads the client from the activity's intent and rebuilds the adapter.
     */
    public void loadClient() {
        MainActivity2 mainActivity2 = activity;
         // Replaces the current client with the one the activity's intent carries, which
         // onSaveInstanceState also writes.
         client = mainActivity2.getIntent().getExtras().getParcelable("client");
        recyclerView.setAdapter(new NoteAdapter(activity, this, new ArrayList<>()));
        adapter = new NoteAdapter(activity, this, client.getClientNotes());
        recyclerView.setAdapter(adapter);

        // The reloaded client may have a different number of notes, so the empty state is worked
        // out again.
        updateEmptyState();
    }


}
