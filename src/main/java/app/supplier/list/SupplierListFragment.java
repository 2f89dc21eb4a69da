/*
 * Shows the locally stored suppliers in a swipe-refreshable RecyclerView and turns user actions
 * into task fragments started on the hosting MainActivity2. onCreateView wires the views, reads
 * suppliers from DataAccess, sorts them and installs a new adapter, then sets the empty state. A
 * tap forwards the supplier to the activity as SupplierSelectionListener. A long press stores
 * selectedSupplier and opens a context-menu list dialog whose choice returns through
 * onIndexSelected. Reload triggers start ListFragment, and loadSuppliers re-reads and redisplays
 * the stored list.
 */
package app.supplier.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.DataAccess;
import app.expense.ui.SupplierDialogFragment;
import app.reports.callbacks.IndexListener;
import app.resources.ArrayIds;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.ListDialogs;
import app.ui.suppliers.NoArgFragment;
import app.ui.suppliers.ResultCommandFragment;
import app.ui.suppliers.StringCommandFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.suppliers.SupplierSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.suppliers.commands.SupplierCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;

public class SupplierListFragment extends BaseFragment implements SupplierListAdapter.ItemListener, IndexListener, ListViewEmptyState.EmptyStateListener {

    public View rootView;
    public LinearLayout emptyLayout;
    public SwipeRefreshLayout swipeRefresh;

    public DsiRecyclerView recyclerView;
    public SupplierListAdapter adapter;
    /**
     * Starts as an empty list so an adapter created by showEmptyState before any load still has a
     * non-null list.
     */
    public ArrayList<SupplierSimple> suppliers = new ArrayList<>();
    public SupplierSimple selectedSupplier;

    public MainActivity2 activity;
    public SupplierSelectionListener callback;
    public SupplierSimple supplier;

    /**
     * When true, updateEmptyState shows the connection empty state ahead of the no-suppliers
     * message.
     */
    public boolean loadFailed;

    public SupplierListFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The context must be a MainActivity2 that also implements SupplierSelectionListener, or
        // one of these casts throws.
        activity = (MainActivity2) context;
        callback = (SupplierSelectionListener) context;
    }

    @Override
    public void onSupplierLongClick(SupplierSimple supplier) {

        selectedSupplier = supplier;

        // This fragment is passed as the IndexListener, so the chosen row comes back to
        // onIndexSelected while selectedSupplier still holds the pressed entry.
        ListDialogs.showListDialog(null, ArrayIds.context_menu, this, activity);

    }

    public void showAddSupplier()
    {
        if(activity != null && isAdded())
        {
            activity.startTaskFragment(NoArgFragment.newInstance());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        // Order matters: initViews finds recyclerView and emptyLayout for setupRecyclerView.
        // setupSwipeRefresh runs after it, so the updateEmptyState call inside setupRecyclerView
        // still sees a null swipeRefresh.
        initViews();
        setupRecyclerView();
        setupSwipeRefresh();

        // Suppliers are read directly from DataAccess for the current session, with no background
        // task.
        suppliers = DataAccess.getSuppliers(getSession(),true);
        displaySuppliers();

        return rootView;
    }

    @Override
    public void dismissProgress()
    {
        // Stops the pull-to-refresh spinner as well, so the progress indicator from either source
        // is cleared.
        if(swipeRefresh != null)
        {
            swipeRefresh.setRefreshing(false);
        }

        super.dismissProgress();
    }

    @Override
    public void showLoading()
    {
        // The empty state is removed first so it does not show beside the loading indicator.
        removeEmptyState();
        // The base loading indicator is skipped while the swipe refresh spinner is showing
        if(swipeRefresh != null && !swipeRefresh.isRefreshing() && isAdded())
        {
            super.showLoading();
        }
    }

    public void updateEmptyState()
    {
        if(swipeRefresh != null)
        {
            // Swipe is re-enabled here, but showEmptyState disables it again. With no suppliers
            // and loadFailed false, swipe ends up disabled, so it stays enabled only when rows are
            // shown.
            swipeRefresh.setEnabled(true);
        }

        if(loadFailed)
        {
            // Passing this makes the empty state call back onTapAction or onShowAllClick, and both
            // reload.
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(2, this));
        }
        else if(adapter != null && adapter.getItemCount() == 0)
        {
            showEmptyState(new ListViewEmptyState.GenericEmptyState("Suppliers", "To add a supplier, click the + button at the bottom of the screen"));
        }
        else
        {
            removeEmptyState();
        }
    }

    public void removeEmptyState()
    {
        if(emptyLayout != null)
        {
            // Only ListViewEmptyState children are removed; any other views inside emptyLayout are
            // kept.
            for(int i = 0; i <emptyLayout.getChildCount(); i++)
            {
                if(emptyLayout.getChildAt(i) instanceof ListViewEmptyState)
                {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    /**
     * Receives the chosen context-menu position. Both branches act on selectedSupplier, which must
     * have been set by onSupplierLongClick first.
     */
    @Override
    public void onIndexSelected(int index)
    {

        // Index follows the order of the context_menu entries: 0 reads the supplier for editing,
        // 1 deletes it.
        if(index == 0)
        {
            int pos = suppliers.indexOf(selectedSupplier);
            deleteSupplier();
        }
        else if (index == 1)
        {
            if(activity != null && isAdded())
            {
                activity.startTaskFragment(ResultCommandFragment.newInstance(new SupplierCommand(selectedSupplier)));
                int pos = suppliers.indexOf(selectedSupplier);
            }
        }
    }


    public void deleteSupplier() {

        if (activity != null && isAdded())
        {
            // selectedSupplier must be non-null here; only its id is sent, wrapped in a
            // BaseStringCommand.
            activity.startTaskFragment(StringCommandFragment.newInstance(new BaseStringCommand(selectedSupplier.getId())));
        }
    }

    public void editSupplier(SupplierSimple supplier)
    {
        SupplierSimple supplier1 = new SupplierSimple();

        supplier1 = supplier;
        this.supplier = supplier;

        if(activity != null)
        {
            // Stores the supplier in the supplier field, then opens SupplierDialogFragment under
            // the tag "EditSupplierDialogFragment"; no dialog opens before onAttach sets activity.
            activity.showGiftCardDialog(SupplierDialogFragment.newInstance(supplier1),"EditSupplierDialogFragment");
        }
    }

    @Override
    public void onSupplierClick(SupplierSimple entry)
    {
        if (callback != null && isAdded())
        {
            callback.onSupplierSelected(entry);
        }
    }

    public void editSelectedSupplier(SupplierSimple supplier)
    {
        this.selectedSupplier = new SupplierSimple();

        this.selectedSupplier = supplier;

        if(activity != null)
        {
            // Same dialog as editSupplier, but the supplier is kept in selectedSupplier, the field
            // the context-menu actions read.
            activity.showGiftCardDialog(SupplierDialogFragment.newInstance(supplier),"EditSupplierDialogFragment");
        }
    }

    public void setupRecyclerView()
    {
        updateEmptyState();
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    public void initViews()
    {
        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        FloatingActionButton addButton = (FloatingActionButton) rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAddSupplier();
            }
        });
    }

    public void reloadSuppliers()
    {
        if(swipeRefresh != null && isAdded())
        {
            // The swipe spinner is stopped at once, and the ListFragment task is started. This
            // method leaves suppliers and the adapter unchanged; loadSuppliers redisplays them.
            swipeRefresh.setRefreshing(false);
        }

        if(activity != null && isAdded())
        {
            activity.startTaskFragment(app.ui.suppliers.ListFragment.newInstance());
        }
    }

    @Override
    public void onTapAction()
    {
        reloadSuppliers();
    }

    public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyStateModel)
    {
        if(emptyLayout != null)
        {
            removeEmptyState();

            if(swipeRefresh != null)
            {
                swipeRefresh.setEnabled(false);
            }

            // An adapter is created or reattached before setEmptyView, so the recycler view has
            // one even if no suppliers were displayed yet.
            if(adapter == null)
            {
                adapter = new SupplierListAdapter(activity, this, suppliers);
                recyclerView.setAdapter(adapter);
            }
            else if(recyclerView.getAdapter() == null)
            {
                recyclerView.setAdapter(adapter);
            }

            ListViewEmptyState emptyState = new ListViewEmptyState(activity, emptyStateModel);

            // Two separate ListViewEmptyState views are built from the same model: one goes into
            // emptyLayout and the other is given to the recycler view.
            emptyLayout.addView(emptyState);
            recyclerView.setEmptyView(new ListViewEmptyState(activity, emptyStateModel));
        }
    }

    public void setupSwipeRefresh()
    {
        swipeRefresh = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if(swipeRefresh != null)
        {
            swipeRefresh.setColorSchemeResources(ColorResources.primary_accent_color);
            // Pull-to-refresh uses the same reload path as the empty state's tap actions.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    reloadSuppliers();
                }
            });
        }
    }

    @Override
    public void onShowAllClick()
    {
        reloadSuppliers();
    }

    public void displaySuppliers()
    {
        if(!AppUtils.isEmptyArrayList(suppliers))
        {
            // Sorting uses SupplierSimple's natural ordering and sorts the list in place.
            Collections.sort(suppliers);
        }

        // A new adapter is made on each display so it holds the current suppliers reference, which
        // loadSuppliers may have replaced.
        adapter = new SupplierListAdapter(activity, this, suppliers); //recycler view
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    public void loadSuppliers()
    {
        // Replaces the list with a fresh read from DataAccess, then sorts and rebinds it through
        // displaySuppliers.
        suppliers = DataAccess.getSuppliers(getSession(),true);
        displaySuppliers();
    }

    /**
     * Implemented by the hosting activity, cast in onAttach; receives the supplier tapped in the
     * list.
     */
    public interface SupplierSelectionListener
    {
        void onSupplierSelected(SupplierSimple selectedSupplier);
    }

}
