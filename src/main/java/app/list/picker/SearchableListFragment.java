/*
 * The item list arrives through newInstance arguments or loadItems, survives recreation through
 * the saved state, and is wrapped in an ItemListAdapter whose constructor sorts it. Typing in the
 * filter box re-filters the adapter and switches between the rows and an empty-state panel, which
 * showEmptyState adds to emptyLayout and also gives to the recycler view. Selections flow from the
 * adapter to onItemSelected and on to the activity, which onAttach casts to both MainActivity2 and
 * SearchListener. The menu's edit entry clears the filter before requesting the edit.
 */
package app.list.picker;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;

import java.util.ArrayList;

// Filterable list of items; the chosen item and the edit action are passed on to the host activity.

public class SearchableListFragment extends BaseFragment implements ItemListAdapter.ItemSelectListener {

    public View rootView;
    public MainActivity2 activity;
    public DsiRecyclerView recyclerView;
    public ItemListAdapter adapter;
    public ArrayList<DsiListItem> items;
    public SearchListener listener;
    public EditText filterText;
    public LinearLayout emptyLayout;
    public int itemType;

    /**
     * Create a new instance of this fragment
     */
    public static SearchableListFragment newInstance(ArrayList<DsiListItem> existingItems, int itemType, String typeGuid) {

        SearchableListFragment fragment = new SearchableListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list_items_list", existingItems);
        args.putInt("item_type", itemType);
        args.putString("pet_type", typeGuid);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity2 that also implements SearchListener, or attaching
        // throws ClassCastException.
        activity = (MainActivity2) context;
        this.listener = (SearchableListFragment.SearchListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state takes precedence over the arguments, so the list restored is the one last
        // saved rather than the one first passed in.
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("employee_list");
        } else if (getArguments() != null) {
            items = getArguments().getParcelableArrayList("list_items_list");
            itemType = getArguments().getInt("item_type");
            getArguments().getString("pet_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under a key different from the argument key, and onCreate reads this same key
        // back.
        outState.putParcelableArrayList("employee_list", items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.option_list_search, container, false);

        // Views are found first because the recycler and adapter setup both use recyclerView and
        // the filter box.
        findViews();
        setupRecyclerView();
        setupAdapter();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(MenuIds.searchable_list_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ViewIds.searchable_list_menu_edit) {

            if (listener != null && isAdded()) {

                // A restricted item type goes ahead only if access check 72 passes; any other type
                // goes straight to the edit request.
                if (!DsiListItem.isRestrictedType(itemType) || checkAccess(72, true)) {

                    // Clearing the filter fires the text watcher, which refilters with the empty
                    // string and so shows every named item again before the edit starts.
                    filterText.setText("");
                    listener.onEditRequested2();
                }
            }
        }

        // Returns true for every menu item, whatever the superclass reports.
        super.onOptionsItemSelected(item);
        return true;
    }

    public void findViews() {
        recyclerView = rootView.findViewById(ViewIds.OptionListRecyclerView);
        filterText = rootView.findViewById(ViewIds.OptionListFilterText);
        emptyLayout = rootView.findViewById(ViewIds.OptionListEmptyLayout);
    }

    public void setupRecyclerView() {

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        if (filterText != null) {

            filterText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (adapter != null) {
                        adapter.filter(editable.toString());
                    }

                    // The empty panel follows the filtered count: a filter with no matches shows
                    // it, and any match removes it.
                    if (adapter.getItemCount() == 0) {
                        showEmptyState();
                    } else {
                        removeEmptyView();
                    }
                }
            });
        }
    }

    /**
     * Replaces the list with a sorted copy and rebuilds views and adapter, so rootView must
     * already be inflated when this is called.
     */
    public void loadItems(ArrayList<DsiListItem> items) {

        this.items = new ArrayList<>();
        this.items = DsiListItem.copySorted(items);

        findViews();
        setupRecyclerView();
        setupAdapter();
    }

    public void setupAdapter() {

        // An empty or missing list leaves the adapter null, and showEmptyState then creates one.
        if (!AppUtils.isEmptyArrayList(items)) {

            adapter = new ItemListAdapter(activity, this, items);
            recyclerView.setAdapter(adapter);
            removeEmptyView();

        } else {

            adapter = null;
            showEmptyState();
        }
    }

    public void showEmptyState() {

        // The panel is labelled with the label for this fragment's item type.
        ListViewEmptyState.ItemsEmptyState emptyState = new ListViewEmptyState.ItemsEmptyState(0, DsiListItem.getTypeLabel(this.itemType));

        if (emptyLayout != null) {

            removeEmptyView();

            // An adapter is attached even for an empty list so that clear below and the recycler's
            // empty view have one to act on.
            if (adapter == null) {
                adapter = new ItemListAdapter(activity, this, items);
                recyclerView.setAdapter(adapter);
            } else {
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(adapter);
                }
            }

            // Clearing hides the rows while the panel shows; allItems survives, so typing again
            // can bring rows back.
            adapter.clear();

            // One panel is added to the layout and a second instance is given to the recycler view
            // as its empty view.
            emptyLayout.addView(new ListViewEmptyState(activity, emptyState));
            recyclerView.setEmptyView(new ListViewEmptyState(activity, emptyState));
        }
    }

    public void removeEmptyView() {

        if (emptyLayout != null) {

            // Only ListViewEmptyState children are removed; any other child of emptyLayout stays.
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {

                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    @Override
    public void onItemSelected(DsiListItem item) {

        // Selections arriving after the fragment is detached are ignored.
        if (this.listener != null && isAdded()) {
            this.listener.onItemClicked(item);
        }
    }

    public interface SearchListener {
        void onItemClicked(DsiListItem item);

        void onEditRequested2();
    }
}
