/*
 * Lists tips that match a TipSearch held in AppState and lets the user change its type, date range
 * and employee filters. Each filter change writes into that shared search and calls reload. When
 * online, reload starts GetTipListFragment through the host activity. setTips replaces the list
 * and rebuilds the adapter and empty state. Tapping a tip starts BaseGetCommandFragment with the
 * tip's id. The list is kept across recreation under the key "tip", and a fetch happens only when
 * the list is empty.
 */
package app.tips.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.reports.callbacks.EmployeeSelectListener;
import app.resources.ArrayIds;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.tips.fragments.BaseGetCommandFragment;
import app.tips.fragments.GetTipListFragment;
import app.ui.base.BaseDialogFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.EmployeeDialogs;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tips.Tip;
import com.dsi.v2.bll.tips.TipSearch;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.tips.TipActivity;
import com.dsi.v2.ui.tips.commands.GetTipListCommand;

import java.util.ArrayList;

public class TipListFragment extends BaseFragment implements EmployeeSelectListener, View.OnClickListener, ListViewEmptyState.EmptyStateListener, TipListAdapter.TipSelectionListener {

    private View rootView;
    private DsiRecyclerView recyclerView;
    private Button dateButton;
    private Button employeeButton;
    private Button typeButton;
    private LinearLayout emptyLayout;
    private TipListAdapter adapter;
    /**
     * Starts as an empty list. onCreate may replace it from saved state and setTips replaces it
     * with new results. The adapter is built around the current list.
     */
    private ArrayList<Tip> tips = new ArrayList<>();
    /**
     * Set by updateScreenWidth before updateButtonLabels, which gives each filter button 30% of
     * it.
     */
    private int screenWidth;
    private MainActivity2 mainActivity;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Taps are ignored while a refresh is showing.
     */
    @Override
    public void onTipSelected(Tip tip) {
        if (!swipeRefresh.isRefreshing()){
        openTip(tip);
        }
    }

    /**
     * Stops the refresh spinner first. It fetches only when online, but always updates the button
     * labels, even offline.
     */
    public void reload(){
        if(swipeRefresh != null){
            swipeRefresh.setRefreshing(false);
        }
        if(!isOfflineMode()) {
            mainActivity.startTaskFragment(GetTipListFragment.newInstance(new GetTipListCommand(getTipSearch(), false)));
        }
        updateButtonLabels();
    }

    /**
     * Checks in order: login failure (state 2), offline (4), missing permission for getDefaultMode
     * (3), then an empty list. Only when all pass are the empty views removed. Swipe is enabled
     * here, and showEmptyState turns it off again.
     */
    public void updateEmptyState() {
        swipeRefresh.setEnabled(true);
        if(AppState.hasLoginFailed()){//login failure
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(2,this));
        }else if(AppState.isOffline()){ //no DNS
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(4,this));
        }else if(!ApiConfig.checkPermission(getDefaultMode(),getSession(), mainActivity,false)){
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(3,this));
        }else if(AppUtils.isEmptyArrayList(tips)){
            showEmptyState(new ListViewEmptyState.TipsEmptyState(0,this));
        }else{
            removeEmptyViews();
        }
    }

    /**
     * The chosen index becomes the search type. The method always returns true.
     */
    public boolean showTypeMenu(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(StringResources.tip_list_tip_type_menu_title));
        builder.setItems(ArrayIds.tip_type_context_menu, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int selected) {
                  onTypeSelected(selected);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // The second argument is true until setup is complete.
        applyToolbar("Tips List", !isSetupComplete());
    }

    /**
     * Removes only ListViewEmptyState children and leaves other children of emptyLayout in place.
     */
    public void removeEmptyViews(){
        if(emptyLayout != null) {
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState){
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

   /**
    * Keeps the first three characters and everything from the first space on. For example, "Abcdef
    * 12" becomes "Abc 12".
    */
   public String abbreviateName(String name){
       return name.substring(0,3) + name.substring(name.indexOf(" "),name.length());
   }

    /**
     * One shared search from AppState, so the filters persist outside this fragment.
     */
    private TipSearch getTipSearch(){
        return  AppState.tipSearchInstance();
    }

    public void openTip(Tip tip){
        mainActivity.startTaskFragment(BaseGetCommandFragment.newInstance(new BaseGetCommand(tip.getId())));
    }

    public void onTypeSelected(int selected){
        getTipSearch().setType(selected);
        reload();
    }

    /**
     * Sets up the swipe layout and button state before the labels, and builds the adapter last.
     * setupAdapter also evaluates the empty state.
     */
    public void setupRecyclerView(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        setupSwipeRefresh();
        dateButton.setEnabled(!isOfflineMode());
        employeeButton.setEnabled(!isOfflineMode());
        typeButton.setEnabled(!isOfflineMode());
        updateScreenWidth();
        updateButtonLabels();
        // Keeps a restored list; otherwise starts from an empty one, which onCreateView then
        // finds empty and reloads.
        if (tips == null) {
            tips = new ArrayList<>();
        }
        setupAdapter();
    }

    /**
     * Before setup completes, this always returns true. Otherwise a feature tag is parsed from a
     * string resource: when that feature is visible the view mode must be 3, and otherwise it must
     * be 2. onCreateView uses the result to decide whether to set up the action bar.
     */
    public boolean checkFeatureAccess(){
        if (!isSetupComplete()) {
            return true;
        }
        int tag = AppUtils.parseIntOrDefault(getResources().getString(StringResources.ResourceManagementFeatureTag));
        if(DataAccess.isFeatureVisible(tag, getSession())) {
            return AppState.getViewMode() == 3;
        } else {
            return AppState.getViewMode() == 2;
        }
    }

    @Override
    public int getDefaultMode() {
        // Passed as the permission id to checkPermission in updateEmptyState.
        return 44;
    }

    @Override
    public void onShowAllClick() {
        // Resets the employee filter to getEmployee() and fetches again.
        getTipSearch().selectEmployee(getEmployee());
        reload();
    }

    public boolean usesOptionsMenu() {
        return true;
    }

    /**
     * Without a connection the list cannot be fetched: the filter buttons are off and nothing is
     * loaded.
     */
    public boolean isOfflineMode() {
        return !isOnline(getActivity(), false);
    }

    public void updateButtonLabels(){
        // Each button gets 30% of the screen width. For example, 1080 px gives 324.
        int width = (int)(screenWidth * .30);
        typeButton.setWidth(width);
        dateButton.setWidth(width);
        employeeButton.setWidth(width);
        typeButton.setTextSize(12);
        dateButton.setTextSize(12);
        employeeButton.setTextSize(12);
        typeButton.setText(getTipSearch().describeType(getActivity()));
        // An employee-only search has no date range, so the label reads "All Dates" on two lines.
        // Otherwise both dates are abbreviated and split across two lines.
        if(getTipSearch().isEmployeeOnly()){
            dateButton.setText("All\nDates");
        }else{
            dateButton.setText(abbreviateName(getTipSearch().getStartDate().formatMonthDayYear()) + " - \n" +  abbreviateName(getTipSearch().getEndDate().formatMonthDayYear()));
        }
        // When the search has no employee, the NullPointerException is swallowed and the button
        // keeps its earlier text.
        try {
            employeeButton.setText(getString(StringResources.ticket_list_button_employee_prefix) + "\n" + getTipSearch().getEmployee().getDisplayName());
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onTapAction() {
        reload();
    }

    public void updateScreenWidth(){
            screenWidth = AppUtils.getScreenWidth(getActivity());
    }

    /**
     * Does nothing without emptyLayout. It replaces any previous empty view, disables swipe, makes
     * sure an adapter is attached, and then gives emptyLayout and the recycler view separate
     * instances of the state view.
     */
    public void showEmptyState(ListViewEmptyState.EmptyStateModel state){
        if (emptyLayout != null){
            removeEmptyViews();
            swipeRefresh.setEnabled(false);
                if(adapter == null){
                    setupAdapter();
                }else if(recyclerView.getAdapter() == null){
                    recyclerView.setAdapter(adapter);
                }
            emptyLayout.addView(new ListViewEmptyState(mainActivity,state));
            recyclerView.setEmptyView(new ListViewEmptyState(mainActivity,state));
        }
    }

    public void setupButtons(){
        typeButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        employeeButton.setOnClickListener(this);
    }

    /**
     * Builds a new adapter over the current list each time, passing isSetupComplete, and then
     * re-evaluates the empty state.
     */
    public void setupAdapter(){
        adapter = new TipListAdapter(mainActivity,this,tips,isSetupComplete());
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the one used by openTipActivity. On RESULT_OK, any "settlement"
        // dialog fragment is removed and the list is fetched again.
        if (requestCode == EntityKey.TIPS.getValue()) {
            if (resultCode == getActivity().RESULT_OK) {
                FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                BaseDialogFragment currentDialog = (BaseDialogFragment)mainActivity.getSupportFragmentManager().findFragmentByTag("settlement");
                if (currentDialog != null) {
                      ft.remove(currentDialog);
                }
                ft.commit();
                reload();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity2) context;
    }

    @Override
    public void onClick(View view) {
        if(view == typeButton){
            showTypeMenu();
        }else if(view == dateButton){
           showSearchOptions(getTipSearch().getStartDate(),getTipSearch().getEndDate(),false);
        }else if(view == employeeButton){
           openEmployeeDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // getParcelableArrayList returns null when the key is absent.
            tips = savedInstanceState.getParcelableArrayList("tip");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search menu is inflated only when online.
        if (!isOfflineMode()) {
            inflater.inflate(MenuIds.tip_search_menu, menu);
            if (isOfflineMode()) {
                menu.removeItem(ViewIds.tip_search_menu_settlement);
                menu.removeItem(ViewIds.tip_search_menu_refresh);
                swipeRefresh.setEnabled(false);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.list_tips_base,container,false);
        bindViews();
        setupButtons();
        setupRecyclerView();
        // The action bar is set up only when checkFeatureAccess passes.
        if(checkFeatureAccess()) {
            setupActionBar();
        }
        // A restored, non-empty list is shown as is, without fetching.
        if (AppUtils.isEmptyArrayList(tips)){
            reload();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is ignored while refreshing, and the method returns true for all items. The
        // settlement item runs its own unsettled search for all employees (id 0, "All") with the
        // flag set to true, leaving the shared search untouched.
        if (!swipeRefresh.isRefreshing()) {
            if (item.getItemId() == ViewIds.tip_search_menu_settlement) {
                mainActivity.startTaskFragment(GetTipListFragment.newInstance(new GetTipListCommand(new TipSearch(TipSearch.TYPE_UNSETTLED, null, null, new EmployeeSimple(0, "All"), getSession()), true)));
            }
            if (item.getItemId() == ViewIds.tip_search_menu_refresh) {
                reload();
            }
            if (item.getItemId() == android.R.id.home) {
                getActivity().onBackPressed();
            }
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under "tip", which onCreate reads back.
        savedInstanceState.putParcelableArrayList("tip", tips);
    }

    /**
     * Uses the shared list layout's button ids and hides its add button.
     */
    public void bindViews(){
        typeButton = (Button)rootView.findViewById(ViewIds.TicketListButton1);
        dateButton = (Button)rootView.findViewById(ViewIds.TicketListButton2);
        employeeButton = (Button)rootView.findViewById(ViewIds.TicketListButton3);
        recyclerView = (DsiRecyclerView)rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = (LinearLayout)rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        View addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        addButton.setVisibility(View.GONE);
    }

    /**
     * A pull triggers reload, which also clears the spinner.
     */
    public void setupSwipeRefresh(){
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if(swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(ColorResources.primary_accent_color);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reload();
                }
            });
        }
    }

    public void openEmployeeDialog(){
        // Lists employees from getEmployeesWithAll, with getEmployee() as the current choice.
        EmployeeDialogs.showEmployeeDialog(getActivity(), this, DataAccess.getEmployeesWithAll(true, getSession()), getEmployee());
    }

    /**
     * Passes the tip under "tip_list" with ADDING set to false. The request code is the one
     * onActivityResult checks.
     */
    public void openTipActivity(Tip tip){
        Intent editIntent = new Intent(getActivity(), TipActivity.class);
        editIntent.putExtra("tip_list", tip);
        editIntent.putExtra("ADDING",false);
        startActivityForResult(editIntent, EntityKey.TIPS.getValue());
    }

    /**
     * Replaces the list and rebuilds the adapter so it wraps the new list.
     */
    public void setTips(ArrayList<Tip> tips) {
        this.tips = tips;
        setupAdapter();
        updateEmptyState();
    }

    @Override
    public void onDateRangeSelected(DsiDateTime startDate, DsiDateTime endDate) {
        // When both dates are null, the search switches to employee-only and the stored dates are
        // kept. Otherwise both dates are set and employee-only is cleared.
        if(startDate == null && endDate == null){
            getTipSearch().setEmployeeOnly(true);
        }else {
            getTipSearch().setStartDate(startDate);
            getTipSearch().setEndDate(endDate);
            getTipSearch().setEmployeeOnly(false);
        }
        reload();
    }

    @Override
    public void onEmployeeSelected(EmployeeSimple employee) {
        // Stores the chosen employee in the shared search and fetches again.
        getTipSearch().setEmployee(employee);
        reload();
    }
}
