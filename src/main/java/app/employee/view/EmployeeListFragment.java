/*
 * Shows the employee list in a swipe-to-refresh RecyclerView and swaps in an empty-state view when
 * there is no connection or no permission for getDefaultMode(). onCreateView binds the views and
 * sets up the recycler and refresh layout. Then refreshAdapter builds an EmployeeListAdapter, and
 * reloadEmployees chooses between the list and an empty state; each step uses views bound by the
 * steps before it. The options menu toggles includeInactive, which rebuilds the adapter, and the
 * add button opens either the employee editor or a message. The host activity must be a
 * MainActivity2 that also implements OnEmployeeSelectedListener.
 */
package app.employee.view;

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

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.data.results.ApiConfig;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.util.AppState;

import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.home.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class EmployeeListFragment extends BaseFragment implements EmployeeListAdapter.EmployeeSelectionListener, ListViewEmptyState.EmptyStateListener {

    public View rootView;
    public DsiRecyclerView recyclerView;
    public EmployeeListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout emptyLayout;
    public FloatingActionButton addButton;
    /**
     * Decides whether the adapter is built to include inactive employees. It is kept across
     * recreation under "include_inactive" and switched from the options menu.
     */
    public boolean includeInactive;
    /**
     * Set only from saved state in this class. While it is true, refreshAdapter keeps the current
     * adapter and reloadEmployees shows the connection empty state.
     */
    public boolean noConnection;

    public MainActivity2 host;

    public OnEmployeeSelectedListener listener;

    @Override
    public int getDefaultMode() {
        return 11;
    }

    public interface OnEmployeeSelectedListener {
        void onEmployeeSelected(EmployeeSimple employee);
    }

    public void reloadEmployees() {
        if (swipeRefresh != null){
            // Re-enabled first because showEmptyState turns pull-to-refresh off; the empty-state
            // branches below turn it off again.
            swipeRefresh.setEnabled(true);
        }
        if (this.noConnection){
            // 2: no connection
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(2, this));
        }else if (!ApiConfig.checkPermission(getDefaultMode(), getSession(), host, false)) {
            // Existing rows are cleared so no employees stay visible behind the no-permission
            // view.
            if (adapter != null) {
                adapter.clear();
            }
            // 3: no permission
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(3, this));
        }
        else{
            clearEmptyViews();
        }
    }

    @Override
    public void onEmployeeSelected(EmployeeSimple employee) {
        // Taps are dropped while a refresh is running or once the fragment is detached, and
        // nothing is reported if swipeRefresh was never bound.
        if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            if (listener != null && isAdded()) {
                listener.onEmployeeSelected(employee);
            }
        }
    }

    public void clearEmptyViews() {
        if (emptyLayout != null) {
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                // Only empty-state views are removed; other children of the layout stay.
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    public void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        // Uses host as the context, so this must run after onAttach.
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // Only a MainActivity host gets the "Employees" toolbar; drawerMode stays true until
        // isSetupComplete() returns true.
        if (host instanceof MainActivity) {
            String title = "Employees";
            boolean drawerMode = !isSetupComplete();
            applyToolbar(title, drawerMode);
        }
    }

    /**
     * The spinner is stopped right away instead of waiting for the sync. The employee sync
     * (get_employee_list) itself is left to the host.
     */
    public void refreshData() {
        if (swipeRefresh != null && isAdded()) {
            swipeRefresh.setRefreshing(false);
        }
        if (host != null && isAdded())
            host.openCustomerSearch();
    }

    public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {
        if (emptyLayout != null) {
            clearEmptyViews();
            if (swipeRefresh != null) {
                // Pull-to-refresh stays off while an empty state is shown; reloadEmployees turns
                // it back on.
                swipeRefresh.setEnabled(false);
            }
            // An adapter emptied of rows is attached even here, so the recycler has an adapter
            // while its empty view shows; an adapter that is already attached is left as it is.
            if (adapter == null) {
                adapter = new EmployeeListAdapter(host, this, includeInactive, getSession());
                adapter.clear();
                recyclerView.setAdapter(adapter);
            } else if (recyclerView.getAdapter() == null) {
                adapter.clear();
                recyclerView.setAdapter(adapter);
            }
            // Two separate instances are built because an Android view can have only one parent:
            // one goes into emptyLayout, and the other becomes the recycler's empty view.
            emptyLayout.addView(new ListViewEmptyState(host, model));
            recyclerView.setEmptyView(new ListViewEmptyState(host, model));
        }
    }

    public void bindViews(){
        recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        addButton = (FloatingActionButton) rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAccount().toRecord() picks the path: true opens the editor on a new Employee,
                // and false shows the add-employee message.
                if (getAccount().toRecord())
                    openNewRecord();
                else
                    openNewRecordDialog();
            }
        });
    }

    /**
     * Opens the editor on a new employee (no id yet); saving it sends update_employee.
     */
    public void openNewRecord() {
        if (host != null && isAdded()) {
            host.replaceFragmentInContainer(EditEmployeeFragment.newInstance(new Employee()), "employee_edit", true);
        }
    }

    /**
     * Outside the trial, employees are added on the website: says so.
     */
    public void openNewRecordDialog() {
        if (host != null && isAdded()) {
            showAddEmployeeMessage();
        }
    }

    public void setupSwipeRefresh(){
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(ColorResources.primary_accent_color);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }
            });
        }
    }

    public void refreshAdapter(){
        if (!this.noConnection){
            // A new adapter is built on each call, so a change to includeInactive takes effect
            // only through this method. With no connection, the current adapter is kept and only
            // the empty state is refreshed.
            adapter = new EmployeeListAdapter(host, this, includeInactive, getSession());
            recyclerView.setAdapter(adapter);
            reloadEmployees();
        }else{
            reloadEmployees();
        }
    }

    @Override
    public void onTapAction() {
        this.refreshData();
    }

    @Override
    public void onShowAllClick() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the activity is a MainActivity2 that
        // implements OnEmployeeSelectedListener.
        this.host = (MainActivity2) context;
        this.listener = (OnEmployeeSelectedListener) context;
        this.setupActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Restores the flags written by onSaveInstanceState; the keys must match the ones used
        // there.
        if (savedInstanceState != null){
            this.includeInactive = savedInstanceState.getBoolean("include_inactive");
            this.noConnection = savedInstanceState.getBoolean("no_connection");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (hasPermission(getDefaultMode(), false)){
            // The inactive toggle is inflated only with permission, and it is checked to match
            // includeInactive so a restored fragment shows the right state.
            inflater.inflate(MenuIds.inactive_list_menu, menu);
            menu.findItem(ViewIds.menu_inactive).setChecked(this.includeInactive);
        }
        // Reads addButton, so bindViews must have run before the menu is built. The button is
        // hidden when mode 11 permission is missing or the account can't add records.
        if (!ApiConfig.checkPermission(11, getSession(), host, false)  || !getAccount().canAddRecords()){
            addButton.hide();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        bindViews();
        this.setupRecycler();
        this.setupSwipeRefresh();
        // refreshAdapter comes last because reloadEmployees uses recyclerView, emptyLayout and
        // swipeRefresh, which are bound just above.
        this.refreshAdapter();



        // The toolbar is set again here when setup is incomplete or the display mode is 1, in
        // addition to the call from onAttach.
        if (!this.isSetupComplete() || AppState.getDisplayMode() == 1) {
            this.setupActionBar();
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu taps are ignored while a refresh is running, yet true is still returned, so the
        // event counts as handled.
        if (!swipeRefresh.isRefreshing()){
            if (item.getItemId() == ViewIds.menu_inactive) {
                // Flips the check mark, stores it in includeInactive and rebuilds the adapter with
                // the new flag.
                item.setChecked(!item.isChecked());
                this.includeInactive = item.isChecked();
                this.refreshAdapter();
            }

            if (item.getItemId() == android.R.id.home){
                host.onBackPressed();
            }
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null){
            // Rebinds every row when the fragment resumes, so any change to the adapter's data
            // since it paused shows up.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("include_inactive", this.includeInactive);
        outState.putBoolean("no_connection", this.noConnection);
    }
}
