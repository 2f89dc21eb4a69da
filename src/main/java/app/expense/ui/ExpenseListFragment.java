/*
 * Shows the expense list for the selected category, with pull-to-refresh, an add button, an empty
 * state and a category filter popup. Loading goes through an ExpenseListLoadFragment started on
 * the host activity. The loaded ExpenseListResponse comes back through onResponse, which rebuilds
 * the adapter and the empty state. The selected category lives in the AppState search box: picking
 * a filter writes its text there, and reloadExpenses reads it back for the next request.
 * isSetupComplete() chooses where the filter appears, either a custom action bar text view (when
 * true) or an options-menu item.
 */
package app.expense.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import app.data.DataAccess;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;

import app.expense.picker.ExpenseFetchFragment;
import app.expense.picker.ExpenseListLoadFragment;

import com.dsi.v2.bll.expense.ExpenseListResponse;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.application.commands.BaseIdCommand;
import com.dsi.v2.ui.expenses.commands.GetExpenseListCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class ExpenseListFragment extends BaseFragment implements ListViewEmptyState.EmptyStateListener, ExpenseListAdapter.AdapterListener, PopupMenu.OnMenuItemClickListener, View.OnClickListener {
    public View rootView;
    public DsiRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout emptyContainer;
    public FloatingActionButton addButton;
    public MainActivity2 host;
    public ExpenseListAdapter adapter;
    /**
     * Holds the last list delivered through onResponse; it is null until the first load, which is
     * what makes onCreateView request one.
     */
    public ExpenseListResponse response;
    public Callback callback;
    /**
     * Built by loadFilterItems with the "All" entry first, and iterated by both popup builders.
     */
    public ArrayList<DsiListItem> filterItems;
    public TextView categoryText;
    /**
     * Compared with AppState.getFilterId() in isFilterChanged.
     */
    public int filterId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be both a MainActivity2 and a Callback; either cast throws
        // ClassCastException otherwise.
        host = (MainActivity2) context;
        callback = (Callback) context;
    }

    public static interface Callback {
        void onAddRequested();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        if(isSetupComplete()) {
            if(host != null) {
                ActionBar actionBar = host.getSupportActionBar();
                if (actionBar != null) {
                    setCustomActionBarView(host, LayoutIds.expense_list_actionbar_layout);
                    // categoryText is assigned only here, so it stays null on phone layouts.
                    // onMenuItemClick touches it only when isSetupComplete() is true.
                    categoryText = actionBar.getCustomView().findViewById(ViewIds.ExpenseCategoryText);
                    categoryText.setOnClickListener(this);
                    categoryText.setText(getSelectedFilter().getText());
                }
            }
        } else {
            applyToolbar("Expenses",false);
        }
    }

    public SearchBox getSelectedFilter() {

        return AppState.getCategorySearch();

    }

    public final void setupSwipeRefresh() {
        swipeRefresh = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);

        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(ColorResources.primary_accent_color);
            swipeRefresh.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            reloadExpenses();
                        }
                    }
            );
        }
    }

        public void reloadExpenses() {

            // Ends the spinner right away rather than when loading finishes, then starts a load
            // for the selected category text; for example, after picking "Travel" the request is
            // GetExpenseListCommand("Travel").
            if (swipeRefresh != null && isAdded()) {
                swipeRefresh.setRefreshing(false);
            }
            host.startTaskFragment(ExpenseListLoadFragment.newInstance(new GetExpenseListCommand(getSelectedFilter().getText())));
        }

    public final void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(host);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onItemSelected(int position) {
        // The adapter position itself becomes the id string, so the row at position 3 requests the
        // expense with id "3".
        host.startTaskFragment(ExpenseFetchFragment.newInstance(new BaseIdCommand(String.valueOf(position))));
    }

    public void setFilterId(int filterId) {

        this.filterId = filterId;

    }

    public boolean isFilterChanged() {

        // Without setup completion this returns true, so onCreateView sets up the action bar. With
        // it, the result is true only when the stored filterId equals AppState.getFilterId(), for
        // example 0 and 0.
        boolean isTabArg = isSetupComplete();

        if(!isTabArg) {
            return true;
        }
        return AppState.getFilterId() == filterId;
    }

    public void onResponse(ExpenseListResponse response) {

        this.response = response;

        setupAdapter();
    }

    @Override
    public void onEmptyList() {
        showEmptyState(new ListViewEmptyState.ExpensesEmptyState(0, this));
    }

    public void showEmptyState(ListViewEmptyState.EmptyStateModel state) {
        // Nothing is shown without the container. One new empty-state view goes into the
        // container, and a second instance is handed to the recycler view.
        if (emptyContainer != null) {
            removeEmptyView();
            emptyContainer.addView(new ListViewEmptyState(host, state));

            recyclerView.setEmptyView(new ListViewEmptyState(host, state));
        }
    }

    @Override
    public void onShowAllClick() {
        reloadExpenses();
    }

    @Override
    public void onTapAction() {
        reloadExpenses();
    }

    public void updateEmptyState() {

        boolean isOpen = swipeRefresh == null;

        if(!isOpen) {
            swipeRefresh.setEnabled(true);
        }

        // Login failure takes priority over an empty list, so a failed login shows the connection
        // empty state even when no expenses loaded. Otherwise an adapter with zero items shows the
        // expenses state, and anything else clears it.
        if(AppState.hasLoginFailed()) {

            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(2, this));

        } else if (adapter != null && adapter.getItemCount() == 0) {
            showEmptyState(new ListViewEmptyState.ExpensesEmptyState(0, this));
        } else {

            removeEmptyView();
        }
    }

    public void removeEmptyView() {
        if(emptyContainer != null) {
            // Scans the container's children by index and removes the ListViewEmptyState views it
            // meets, leaving other children in place.
            for (int i=0; i<emptyContainer.getChildCount(); i++) {
                View child = emptyContainer.getChildAt(i);
                if(child instanceof ListViewEmptyState) {
                    emptyContainer.removeViewAt(i);
                }
            }
        }
    }

    public void setupAdapter() {

        // A new adapter is built on each call from the current response, which is still null on
        // the first pass from onCreateView.
        adapter = new ExpenseListAdapter(host, this, response, isSetupComplete());

        // Covers a call that arrives before the views were looked up; this path needs rootView to
        // be inflated already.
        if(recyclerView == null) {
            findViews();
            setupRecyclerView();
        }

        recyclerView.setAdapter(adapter);

        updateEmptyState();
    }

    public final void findViews() {

        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyContainer = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        // The add button only forwards to onAddClick, which checks attachment and the Callback
        // before calling back.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClick();
            }
        });

    }

    public void onAddClick() {

        if(callback == null || ! isAdded()) {
            return;
        }

        callback.onAddRequested();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        // Filter items are built before any popup can open, since both popup builders iterate
        // filterItems.
        loadFilterItems();

        findViews();

        setupRecyclerView();

        setupSwipeRefresh();

        setupAdapter();

        // Only a creation with no stored list triggers a load; a view recreated on the same
        // fragment instance reuses the last response.
        if (response == null) {

            reloadExpenses();

        }

        if(isFilterChanged()) {
            setupActionBar();
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the action bar category label opens this popup. Each entry's menu id is its guid
        // parsed as an integer, so guids must be numeric; for example, "All" becomes id 0.
        if(view == categoryText) {

            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(host, StyleIds.popup_menu), categoryText);
            popupMenu.setOnMenuItemClickListener(this);

            for(DsiListItem item : filterItems) {

                popupMenu.getMenu().add(Menu.NONE, Integer.valueOf(item.getGuid()), item.getOrder(), item.getName());

            }
            popupMenu.show();
        }
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        boolean isTabArg = isSetupComplete();

        // Layouts without setup completion get the filter as a menu item, because the action bar
        // label is set up only in the other branch of setupActionBar.
        if(!isTabArg) {

            menuInflater.inflate(MenuIds.expense_filter_menu, menu);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == ViewIds.expense_list_menu_filter) {
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(host, StyleIds.popup_menu), host.findViewById(ViewIds.expense_list_menu_filter));
            popupMenu.setOnMenuItemClickListener(this);

            for(DsiListItem categoryItem : filterItems) {

                // The entry matching the current category, compared ignoring case, is shown in the
                // accent colour through an HTML font tag; the others are plain.
                if(getSelectedFilter().getText().equalsIgnoreCase(categoryItem.getName())) {

                    popupMenu.getMenu()
                    .add(Menu.NONE, Integer.valueOf(categoryItem.getGuid()), categoryItem.getOrder(),
                    AppUtils.fromHtmlCompat("<font color=" + ContextCompat.getColor(host, ColorResources.primary_accent_color) + ">" + categoryItem.getName() + "</font>"));
                } else {

                    popupMenu.getMenu().add(Menu.NONE, Integer.valueOf(categoryItem.getGuid()), categoryItem.getOrder(), categoryItem.getName());
                }

            }
            popupMenu.show();
        }

        super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

            // The chosen title becomes the new category text, so picking "All" makes the next
            // request ask for "All".
            getSelectedFilter().setText(item.getTitle().toString());

        boolean isTabletArg = isSetupComplete();

        if(isTabletArg) {
            categoryText.setText(getSelectedFilter().getText());
        }

        reloadExpenses();

        return true;
    }



    public final void loadFilterItems() {

        // The list starts with an "All" entry (guid "0", order 0), followed by the session's
        // categories when there are any.
        ArrayList<DsiListItem> categoryItems = DataAccess.getExpenseCategoryItems(getSession());

        filterItems = new ArrayList<>();
        filterItems.add(new DsiListItem("0", 0, "All"));
        if(!AppUtils.isEmptyArrayList(categoryItems)) {
            filterItems.addAll(categoryItems);
        }
    }

}
