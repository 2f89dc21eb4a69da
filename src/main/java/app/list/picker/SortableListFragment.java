/*
 * Edits an ordered list of DsiListItem rows: a DragSortAdapter over the fragment's own items list
 * takes drag and swipe gestures routed through SwipeCallback, the add button and row taps ask the
 * host to open an editor, and saveItem writes the editor's result back into the same list. Every
 * change sets dirty, and positions reach each item's order only when updatePositions runs, which
 * the save menu and saveItem both call. The host activity, cast in onAttach to MainActivity2 and
 * SortableListListener, receives each item to edit and the finished list on save. The view must
 * exist before saveItem or the menu actions touch the adapter.
 */
package app.list.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.drag.SwipeCallback;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class SortableListFragment extends BaseFragment implements DragSortAdapter.DragSortListener {

    public View rootView;
    public MainActivity2 activity;
    public DsiRecyclerView recyclerView;
    public DragSortAdapter adapter;
    public ArrayList<DsiListItem> items;
    public String petType;
    public ItemTouchHelper touchHelper;
    public SortableListListener listener;
    public boolean dirty; // Has the list been edited?
    public LinearLayout emptyLayout;
    public int itemType;
    public DsiListItem editedItem; // The row last opened for editing

    /**
     * Create a new instance of this fragment
     */
    public static SortableListFragment newInstance(ArrayList<DsiListItem> existingItems, int itemType, String typeGuid) {

        SortableListFragment fragment = new SortableListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list_items_list", existingItems);
        args.putInt("item_type", itemType);
        args.putString("pet_type", typeGuid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An item with a guid renames every item whose guid matches, ignoring case, and an item with
     * the empty guid renames only the row last opened for editing (the editor returns a copy);
     * if nothing matches, nothing is added. An item without a
     * guid is appended as a new entry. Either way the
     * positions are renumbered.
     */
    public void saveItem(DsiListItem itemToSave) {

        // dirty is set even when no item matches and nothing changes.
        this.dirty = true;

        if (itemToSave.getGuid() != null) {

            for (DsiListItem item : items) {

                // Only the very object held in editedItem matches the empty-guid case; other rows
                // with an empty guid or the same name do not.
                if (itemToSave.getGuid().isEmpty() ? item == editedItem : itemToSave.getGuid().equalsIgnoreCase(item.getGuid())) {
                    item.setName(itemToSave.getName());
                }
            }

        } else {

            // A new item gets the empty guid, so when it is later opened and saved, the empty-guid
            // branch matches it through editedItem.
            itemToSave.setGuid("");

            if (this.petType != null) {
                // The type guid given to newInstance is stamped on new items as their type name.
                itemToSave.setTypeName(this.petType);
            }

            items.add(itemToSave);
        }

        updatePositions();
        // The adapter holds this same list, so a refresh shows the change, and a list with items
        // drops the empty panel. The view must already have been created so that adapter is set.
        adapter.notifyDataSetChanged();
        if (!items.isEmpty()) {
            removeEmptyView();
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        this.activity = (MainActivity2) context;
        // The host must be a MainActivity2 that also implements SortableListListener, or attaching
        // throws ClassCastException.
        this.listener = (SortableListFragment.SortableListListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // No saved state is read here, so the list always comes from the arguments.
        if (getArguments() != null) {
            items = getArguments().getParcelableArrayList("list_items_list");
            itemType = getArguments().getInt("item_type");
            petType = getArguments().getString("pet_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        findViews();
        setupRecyclerView();
        setupDragSort();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(MenuIds.sortable_list_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ViewIds.list_menu_save) {

            // Orders are renumbered right before the list is handed over, so they match what the
            // user sees after any drags.
            updatePositions();

            if (listener != null && isAdded()) {
                // The host receives the fragment's own list, the one the adapter also shows.
                listener.onSaveRequested(items);
            }

        } else if (item.getItemId() == ViewIds.list_menu_alpha) {

            // Sorting the shared list reorders the adapter's rows too; the new order reaches each
            // item's order field only at the next updatePositions.
            DsiListItem.sortByName(items);
            dirty = true;
            adapter.notifyDataSetChanged();
        }

        super.onOptionsItemSelected(item);
        // Returns true for every menu item, whatever the superclass reports.
        return true;
    }

    public void findViews() {

        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);

        // If the layout has a SwipeRefreshLayout it is disabled; a missing one is ignored.
        disableSwipeRefresh();

        FloatingActionButton addButton = (FloatingActionButton) rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null && isAdded()) {
                    // The add button hands the host a fresh item and leaves editedItem unchanged.
                    listener.onItemAdded(new DsiListItem());
                }
            }
        });
    }

    public void disableSwipeRefresh() {

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onItemSelected(DsiListItem item) {

        if (this.listener != null && isAdded()) {
            // Remembered so that saveItem can match the editor's copy when that copy's guid is
            // empty.
            editedItem = item;
            this.listener.onItemAdded(item);
        }
    }

    public void setupRecyclerView() {

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Any panel left in emptyLayout is cleared before the adapter is attached.
        removeEmptyView();
    }

    public void removeEmptyView() {

        if (emptyLayout != null) {

            for (int i = 0; i < emptyLayout.getChildCount(); i++) {

                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {

        if (emptyLayout != null) {

            removeEmptyView();

            // An adapter is created here if none exists yet, so the panel and the recycler's empty
            // view always have one attached.
            if (adapter == null) {
                adapter = new DragSortAdapter(activity, this, items);
                recyclerView.setAdapter(adapter);
            } else {
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(adapter);
                }
            }

            // One panel goes into the layout and a second instance becomes the recycler view's
            // empty view.
            emptyLayout.addView(new ListViewEmptyState(activity, model));
            recyclerView.setEmptyView(new ListViewEmptyState(activity, model));
        }
    }

    @Override
    public void onItemMoved() {
        // Drags, swipe removals, alphabetic sorting and saveItem all set dirty, and nothing in
        // this class clears it.
        this.dirty = true;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    @Override
    public void onItemRemoved() {
        this.dirty = true;
    }

    @Override
    public void onListEmpty() {

        // The panel is labelled with the label for this fragment's item type.
        ListViewEmptyState.ItemsEmptyState emptyState = new ListViewEmptyState.ItemsEmptyState(0, DsiListItem.getTypeLabel(this.itemType));
        showEmptyState(emptyState);
    }

    public void setupDragSort() {

        // The adapter wraps the fragment's items list itself, so changes made through either one
        // are seen by both.
        adapter = new DragSortAdapter(activity, this, items);
        recyclerView.setAdapter(adapter);

        SwipeCallback callback = new SwipeCallback(adapter, true);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // An empty or missing list shows the panel at once; later, the adapter's onListEmpty shows
        // it again when the last row is swiped away.
        if (AppUtils.isEmptyArrayList(items)) {

            onListEmpty();
        }
    }

    // Stores each item's current list position as its sort order.
    public void updatePositions() {

        // Example: rows A, B, C, after C is dragged to the top, get orders C=0, A=1, B=2.
        int position = 0;

        for (DsiListItem item : items) {

            item.setOrder(position);
            position++;
        }
    }

    public interface SortableListListener {

        void onSaveRequested(ArrayList<DsiListItem> items);

        void onItemAdded(DsiListItem item);
    }
}
