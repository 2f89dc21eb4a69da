/*
 * Edits the ordered list of employee price levels and whether price levels are switched on. Levels
 * come from DataAccess and the settings, or from saved state after recreation, and are held in
 * this.levels; the adapter shows its own copies. Swipes and drags change the adapter's list, which
 * comes back through the LevelActions callbacks and replaces this.levels, while the add and edit
 * dialogs feed saveLevel. A custom toolbar holds the enabled switch and a save button that sends
 * the list and the flag in a SaveEmployeePriceLevelCommand through a task fragment.
 * somethingChanged records any edit, and refreshEmptyState picks the empty view to show.
 */
package app.employee.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.DataAccess;
import app.employee.task.SaveEmployeePriceLevelFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.drag.SwipeCallback;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.services.EmployeeLevel;
import com.dsi.v2.bll.services.EmployeeLevelListContainer;
import com.dsi.v2.bll.settings.NewSettings;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.employees.commands.SaveEmployeePriceLevelCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class EmployeePriceLevelFragment extends BaseFragment implements  ListViewEmptyState.EmptyStateListener, EmployeeLevelAdapter.LevelActions {

    public View rootView;
    /**
     * Working copy of the levels that the save button sends; replaceLevels, saveLevel and
     * removeLevel change it, while the adapter shows its own copies.
     */
    public ArrayList<EmployeeLevel> levels;
    public EmployeeLevelAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public DsiRecyclerView recyclerView;
    public SwitchCompat enabledSwitch;
    /**
     * Sent with the save command; it starts from settings or saved state and then follows the
     * toolbar switch.
     */
    public boolean levelsEnabled;
    public FloatingActionButton addButton;
    /**
     * Set by every edit and switch change, read through isSomethingChanged, and kept across
     * recreation.
     */
    public boolean somethingChanged;
    public MainActivity2 host;

    public LinearLayout container;

    /**
     * Price levels belong to the employees module (11, as in EmployeeListFragment).
     */
    @Override
    public int getDefaultMode() {
        return 11;
    }

    @Override
    public void onLevelsReordered(List<EmployeeLevel> levels) {
        this.replaceLevels(levels);
    }

    @Override
    public void onLevelsRemoved(List<EmployeeLevel> levels) {
        this.replaceLevels(levels);
    }

    public void showAddDialog(){
        if (host != null) {
            // A new level is created with its enabled flag true, which is what saveLevel uses to
            // tell an added level from a rename.
            EditPriceLevelDialogFragment dialog = EditPriceLevelDialogFragment.newInstance(new EmployeeLevel(true));

            host.showGiftCardDialog(dialog, "EditEmployeePriceLevelDialogFragment");
        }
    }

    public void refreshEmptyState(){
        // Checks run in priority order: switch off, then failed login, then missing permission,
        // then no rows. Reads enabledSwitch, which setupActionBar assigns.
        if (!enabledSwitch.isChecked()) {
            // 6: price levels switched off
            showEmptyState(new ListViewEmptyState.PricingLevelsEmptyState(6, this));
        }else if (AppState.hasLoginFailed()){
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(2, this));
        }else if (!this.hasPermission(getDefaultMode(), false)) {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(3, this));
        }else {
            // Counts the adapter's rows, not this.levels; a null adapter falls through to clearing
            // the empty views.
            if (adapter != null && adapter.getItemCount() == 0) {
                // 1: no levels yet
                showEmptyState(new ListViewEmptyState.PricingLevelsEmptyState(1, this));
            } else {
                clearEmptyViews();
            }
        }
    }

    public void clearEmptyViews(){
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof ListViewEmptyState) {
                    container.removeViewAt(i);
                }
            }
        }
    }

    @Override
    public void onShowAllClick() {
        this.refreshList();
    }

    public void refreshList(){

    }

    public void setupRecycler(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        clearEmptyViews();
    }

    @Override
    public void onTapAction() {
        this.refreshList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = (MainActivity2) context;
    }

    public void removeLevel(EmployeeLevel level){
        for (int i = 0; i < levels.size(); i++) {
            // A level matches on id and on name ignoring case. Only the first match is removed,
            // and the adapter is then rebuilt from fresh copies.
            if (levels.get(i).getLevelId() == level.getLevelId() && levels.get(i).getName().equalsIgnoreCase(level.getName())) {
                levels.remove(i);
                adapter.setLevels(levels);
                break;
            }
        }

        this.somethingChanged = true;
        refreshEmptyState();
    }

    @Override
    public void onEmptied(){
        refreshEmptyState();
    }

    public void saveLevel(EmployeeLevel level){
        boolean exists = false;
        for (EmployeeLevel nlevel : levels){
            // Names are compared case-sensitively against every current level. Any equal name
            // refuses the save with a toast and leaves the list unchanged.
            if (nlevel.getName().equals(level.getName())){
                exists = true;
            }
        }
        if (exists){
            this.showToast("A level with this name already exists");
        }else {
            // An enabled flag marks a level from showAddDialog. Otherwise the level is an edit,
            // and its name is copied onto each level with the same id and order.
            if (!level.isEnabled()) {
                for (EmployeeLevel nlevel : levels) {
                    if (nlevel.getLevelId() == level.getLevelId() && (nlevel.getOrder() == level.getOrder())) {
                        nlevel.setName(level.getName());
                    }
                }
            } else {
                // New levels go after the others: with three levels the new one gets order 4. Its
                // enabled flag is cleared, so a later save of it takes the rename path.
                level.setOrder(levels.size() + 1);
                level.setEnabled(false);
                levels.add(level);
            }

            somethingChanged = true;

            // The adapter gets fresh copies of the updated list, which also re-sorts them.
            adapter.setLevels(levels);
            refreshEmptyState();
        }
    }

    public final void loadLevels(){
        // levelsEnabled is only set to true here. When the settings are missing or not "true" it
        // keeps its previous value, which is false on a new fragment.
        this.levels = DataAccess.getEmployeeLevels(getSession());
        NewSettings settings = DataAccess.getNewSettings(getSession());
        if (settings != null && settings.getPricingLevelsEnabled() != null &&
                settings.getPricingLevelsEnabled().equalsIgnoreCase("true")){
            this.levelsEnabled = true;
        }
    }

    public void showEmptyState(ListViewEmptyState.EmptyStateModel model){
        if (container != null) {
            clearEmptyViews();
            container.addView(new ListViewEmptyState(host, model));
            // As in the employee list, each container gets its own instance because a view can
            // have only one parent.
            recyclerView.setEmptyView(new ListViewEmptyState(host, model));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        bindViews();
        setupRecycler();

        setupSwipeRefresh();
        // A saved state restores the working list, the switch value and the change flag instead of
        // reloading, so unsaved edits survive recreation.
        if (savedInstanceState == null) {
            this.loadLevels();
        }else{
            this.levels = savedInstanceState.getParcelableArrayList("list");
            this.levelsEnabled = savedInstanceState.getBoolean("levelsEnabled");
            this.somethingChanged = savedInstanceState.getBoolean("something_changed");
        }

        // setupActionBar has to run before setupAdapter. It creates enabledSwitch, which
        // refreshEmptyState inside setupAdapter reads.
        this.setupActionBar();
        this.setupAdapter();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("list", this.levels);
        outState.putBoolean("levelsEnabled", this.levelsEnabled);
        outState.putBoolean("something_changed", this.somethingChanged);
    }

    public void setupAdapter(){
        // The adapter receives this.levels and makes its own sorted copies.
        adapter = new EmployeeLevelAdapter(host, this, this.levels);
        // If the recycler isn't bound yet, the views are bound and set up here first; this reads
        // rootView.
        if (recyclerView == null) {
            bindViews();
            setupRecycler();
        }
        recyclerView.setAdapter(adapter);

        // The adapter implements SwipeMoveListener and is handed to SwipeCallback, which the
        // ItemTouchHelper attaches to the recycler.
        SwipeCallback swipeCallback = new SwipeCallback(adapter, false);
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // With levels disabled, the rows are hidden and adding is blocked, but this.levels keeps
        // its data, so turning the switch on shows the rows again.
        if (!levelsEnabled) {
            addButton.hide();
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        this.refreshEmptyState();
    }

    @Override
    public void onLevelEdit(EmployeeLevel level){
        // The dialog gets a copy, so nothing in this list changes while the dialog is open.
        host.showGiftCardDialog(EditPriceLevelDialogFragment.newInstance(level.copy() ),
                "EditEmployeePriceLevelDialogFragment");
    }

    public void bindViews(){
        recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
        container = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        addButton = (FloatingActionButton) rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog();
            }
        });
    }

    public void setupSwipeRefresh(){
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if (swipeRefresh != null) {
            // Pull-to-refresh is always off on this screen.
            swipeRefresh.setEnabled(false);
        }
    }

    @Override
    public void setupActionBar(){
        super.setupActionBar();
        ActionBar myToolbar = host.getSupportActionBar();
        if (myToolbar != null) {
            // Replaces the toolbar content with a custom view holding the enabled switch and the
            // save button; both are looked up from that view below.
            myToolbar.setCustomView(LayoutIds.price_list_actionbar);
            myToolbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            enabledSwitch = (SwitchCompat) myToolbar.getCustomView().findViewById(ViewIds.PriceLevelsEnabledSwitch);
            Button saveButton = (Button) myToolbar.getCustomView().findViewById(ViewIds.PriceLevelsSaveButton);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty list is always saved as disabled, whatever the switch shows, and
                    // levelsEnabled stays false afterwards.
                    if (AppUtils.isEmptyArrayList(levels)) {
                        levelsEnabled = false;
                    }
                    SaveEmployeePriceLevelCommand command = new SaveEmployeePriceLevelCommand(
                        new EmployeeLevelListContainer(levels, levelsEnabled));
                    // The command carries the live levels list and flag, and the host starts a
                    // task fragment to run it.
                    host.startTaskFragment(SaveEmployeePriceLevelFragment.newInstance(command));
                }
            });

            // The switch is set before its listener is attached, so restoring the value doesn't
            // mark a change.
            enabledSwitch.setChecked(levelsEnabled);
            enabledSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    levelsEnabled = b;
                    somethingChanged = true;
                    if (levelsEnabled) {
                        addButton.show();
                        // Turning the switch on rebuilds the adapter from this.levels, which kept
                        // its entries while the switch was off.
                        adapter.setLevels(levels);
                    }else{
                        addButton.hide();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }





                    refreshEmptyState();
                }
            });
        }
    }

    public boolean isSomethingChanged(){
        // True after any add, rename, removal, reorder or switch change, including one restored
        // from saved state.
        return this.somethingChanged;
    }

    public final void replaceLevels(List<EmployeeLevel> levels){
        // The argument is the adapter's own list and never this.levels itself, so clearing first
        // doesn't empty the source; afterwards both lists hold the same level objects.
        this.levels.clear();
        this.levels.addAll(levels);
        somethingChanged = true;
    }
}
