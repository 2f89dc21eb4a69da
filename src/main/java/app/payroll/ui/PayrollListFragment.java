/*
 * Runs the payroll list screen: past payroll periods in a swipe-to-refresh RecyclerView, with an
 * add button, an options menu, and empty states for a failed login, a missing permission or no
 * data. Loading is handed off: loadPayrollList starts a task fragment with a
 * GetPayrollListCommand. Results come back through onPayrollListLoaded or onReportAdded, and both
 * update items and call refreshAdapter. refreshAdapter builds a new PayrollListAdapter each time,
 * sets it and then runs refreshState, which picks the empty state. The fragment is also the
 * adapter's ListEventListener and the empty state's tap listener, and onAttach must store the
 * activity before onCreateView uses it.
 */
package app.payroll.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.payroll.screens.LastPayrollFragment;
import app.payroll.screens.NextPayrollDatesFragment;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.util.AppApplication;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.payroll.PayrollDisplayList;
import com.dsi.v2.bll.payroll.PayrollListItem;
import com.dsi.v2.bll.payroll.PayrollReport;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.application.commands.BaseIdCommand;
import com.dsi.v2.ui.payroll.commands.GetPayrollListCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class PayrollListFragment extends BaseFragment
        implements
        PayrollListAdapter.ListEventListener,
        ListViewEmptyState.EmptyStateListener {

    /**
     * One permission code controls the menu, the list load, the state chosen in refreshState and
     * the default mode reported to the base class.
     */
    private static final int REQUIRED_PERMISSION = 20;

    public boolean isBackEnabled() { return false; }

    @Override
    public int getDefaultMode() { return REQUIRED_PERMISSION; }

    public View rootView;
    public DsiRecyclerView recyclerView;
    public PayrollListAdapter adapter;
    public FloatingActionButton addButton;
    public LinearLayout emptyStateLayout;
    public ArrayList<PayrollListItem> items;
    public MainActivity2 callbacks;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (MainActivity2) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The configure item is added only when the permission is held; otherwise the fragment
        // adds no menu items.
        if (hasPermission(REQUIRED_PERMISSION, false)) {
            menuInflater.inflate(MenuIds.configure_menu, menu);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before the RecyclerView and swipe layout are set up. An adapter is then
        // set, possibly an empty one, before any load, so refreshState has something to check.
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        bindViews();
        setupRecyclerView();
        setupSwipeRefresh();
        refreshAdapter();

        // Only an empty or missing items list triggers a load, so a fragment that still holds data
        // skips the request.
        if (AppUtils.isEmptyArrayList(items)) {
            loadPayrollList();
        }

        if (AppState.services() == 0) {
            setupActionBar();
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        if (item.getItemId() == ViewIds.configure_menu_configure) {
            MessageAlerts.showAlert("To configure payroll, visit https://online." + AppApplication.getInstance().settings.getDomainName() + ".com", "Configure Payroll", callbacks);
        }

        // Always reports the item as handled, whatever the super call returns.
        super.onOptionsItemSelected(item);
        return true;
    }

    public final void setupRecyclerView() {
        // Tells the RecyclerView that adapter content changes do not resize the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(callbacks));
    }

    public final void setupSwipeRefresh() {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        // The swipe layout is optional. When it is missing, pull-to-refresh is not wired, and
        // refreshState skips its setEnabled calls.
        if (swipeRefresh != null ) {
            swipeRefresh.setColorSchemeResources(ColorResources.primary_accent_color);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadPayrollList();
                }
            });
        }
    }

    @Override
    public void onShowAllClick() {
        loadPayrollList();
    }

    public final void bindViews() {
        recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyStateLayout = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        addButton = (FloatingActionButton) rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClicked();
            }
        });
    }

    public void onAddClicked() {
        // isAdded keeps the next screen from starting after this fragment has been detached.
        if (callbacks != null && isAdded()) callbacks.startTaskFragment(NextPayrollDatesFragment.newInstance());
    }





    @Override
    public void setupActionBar() {
        super.setupActionBar();
        applyToolbar("Payroll", isBackEnabled());
    }

    /// PayrollListFragment data methods

    public void loadPayrollList() {
        // The spinner stops right away, because the actual work runs in a separate task fragment
        // and not here.
        if (swipeRefresh != null && isAdded()) swipeRefresh.setRefreshing(false);

        if (hasPermission(REQUIRED_PERMISSION, false)) {
            // The range runs from a date in 1900 to 100 years after now, so the request covers
            // every period dated inside that span.
            DsiDateTime startDate = new DsiDateTime(new GregorianCalendar(1900, 1, 1));
            DsiDateTime endDate = new DsiDateTime();
            endDate.addYears(100);
            // This is the screens package's PayrollListFragment, a different class with the same
            // simple name, which is why it is written out in full.
            callbacks.startTaskFragment(app.payroll.screens.PayrollListFragment.newInstance(new GetPayrollListCommand(startDate, endDate)));
        }
    }

    public void onPayrollListLoaded(PayrollDisplayList payrollList) {
        // Copying into a new ArrayList keeps later changes to payrollList from reaching items.
        items = new ArrayList<PayrollListItem>(payrollList.getItems());
        refreshAdapter();
    }

    /**
     * Any old empty view is removed first, so repeated calls leave only one in the layout. Two
     * separate instances are built from the same model, one for the layout and one for the
     * RecyclerView.
     */
    public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {
        if (emptyStateLayout != null) {
            removeEmptyView();
            emptyStateLayout.addView(new ListViewEmptyState(callbacks, model));
            recyclerView.setEmptyView(new ListViewEmptyState(callbacks, model));
        }
    }

    public void removeEmptyView() {
        if (emptyStateLayout != null) {
            for (int ix = 0; ix < emptyStateLayout.getChildCount(); ix++) {
                // Only ListViewEmptyState children are removed; other children of the layout stay
                // in place.
                if (emptyStateLayout.getChildAt(ix) instanceof ListViewEmptyState) emptyStateLayout.removeViewAt(ix);
            }
        }
    }

    public void refreshState() {
        // This flag only records whether the swipe layout was found. It guards
        // the setEnabled calls and is separate from the permission check below.
        boolean swipeLayoutFound = true;

        if (swipeRefresh == null) swipeLayoutFound = false;

        if (swipeLayoutFound) swipeRefresh.setEnabled(true);

        // Branches are checked in order and only the first match applies. The no-data state is
        // reached only when the login has not failed and the permission is held.
        if (AppState.hasLoginFailed()) {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(2, this));
        }
        else if (!hasPermission(getDefaultMode(), false)) {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(3, this));
            // Without the permission, the add button is hidden and swipe refresh is disabled;
            // loadPayrollList would not start anything in that case anyway.
            addButton.hide();
            if (swipeLayoutFound) swipeRefresh.setEnabled(false);
        }

        else if (adapter != null && adapter.getItemCount() == 0) {
            showEmptyState(new ListViewEmptyState.PayrollEmptyState(0, this));
        }

        else {
            // With items present, any empty view left over from an earlier state is cleared.
            removeEmptyView();
        }
    }



    public void onReportAdded(PayrollReport report) {
        if (items == null) items = new ArrayList<PayrollListItem>();
        // The report is inserted at index 0, but the adapter sorts its own copy, so the row's
        // shown position follows the items' natural ordering.
        items.add(0, new PayrollListItem(report));
        refreshAdapter();
    }

    public void refreshAdapter() {
        // The adapter is rebuilt rather than notified of changes. The value of isSetupComplete()
        // is passed as the adapter's tablet flag, so it decides which row layout is used.
        adapter = new PayrollListAdapter(
                callbacks,
                this,
                items,
                isSetupComplete());

        // Covers calls that arrive before the views have been bound; rootView must already be
        // inflated at that point.
        if (recyclerView == null) {
            bindViews();
            setupRecyclerView();
        }

        recyclerView.setAdapter(adapter);
        refreshState();
    }



    /// Callbacks

    @Override
    public void onEmpty() {
        // The adapter constructor calls this when it has no items, before refreshState runs and
        // picks its own state.
        showEmptyState(new ListViewEmptyState.PayrollEmptyState(0, this));
    }

    @Override
    public void onItemClicked(PayrollListItem item) {
        if (adapter != null && callbacks != null) {
            // Compares against the adapter's first item, which is the first after sorting and not
            // necessarily the first of items.
            boolean isLatest = (item.getId() == adapter.getItem(0).getId());
            callbacks.startTaskFragment(LastPayrollFragment.newInstance(new BaseIdCommand(String.valueOf(item.getId())), isLatest));
        }
    }

    @Override
    public void onTapAction() {
        // A tap on the empty state starts the load again.
        loadPayrollList();
    }
}
