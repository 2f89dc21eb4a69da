/*
 * Shows veterinarians in a recycler list inside the host MainActivity2, returns the picked name as
 * the activity result, and offers add, edit and delete. onCreateView binds the views, reads the
 * current vet name from the launching intent and starts a VetListFragment task. setVets takes a
 * loaded list, inserts an entry with an empty name, and rebinds through displayVets, which then
 * chooses the empty state. Add and edit go through text dialogs whose listeners reject names
 * already in the list, ignoring case, before starting a task fragment on the host. selectedVet,
 * selectedPosition and newVet carry the chosen entry from a menu or dialog to the task that
 * follows.
 */
package app.vets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ArrayIds;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.ListDialogs;
import app.ui.dialogs.TextDialogHelper;
import app.reports.callbacks.CancelMessageListener;
import app.reports.callbacks.FavoriteToggleListener;
import app.reports.callbacks.IndexListener;
import app.vets.command.BaseGetCommandFragment;
import app.vets.command.VetCommandFragment;
import app.vets.command.VetDetailFragment;
import app.vets.command.VetListFragment;
import app.vets.command.VetSimpleFragment;
import app.vets.command.VetSummaryFragment;

import com.dsi.v2.bll.vets.VetSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.vets.commands.VetCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists veterinarians and lets the user pick, add, edit or delete one.
 *
 */
public class VetsListFragment extends BaseFragment implements VetsAdapter.VetActionListener, ListViewEmptyState.EmptyStateListener, IndexListener {

    /**
     * Set in onAttach; the cast fails unless the attaching activity is a MainActivity2. Each task
     * start checks it for null and checks isAdded first.
     */
    public MainActivity2 host;
    /**
     * setVets replaces this reference, and each adapter holds the list it was built with, so a
     * replacement is only shown once a new adapter is set.
     */
    public ArrayList<VetSimple> vetList = new ArrayList<>();
    public VetsAdapter adapter;

    public View rootView;
    public DsiRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Selects the connection empty state in updateEmptyState; this class only ever clears it.
     */
    public boolean loadFailed;
    public VetSimple selectedVet;
    public VetSimple newVet;
    /**
     * Index in vetList of selectedVet, which lets the edit listener accept a vet's own name.
     * indexOf returns -1 when the vet is absent, and then no entry is excluded from the duplicate
     * check.
     */
    public int selectedPosition;
    /**
     * Name received through the launching intent; renaming the vet that carries this name also
     * updates the activity result.
     */
    public String currentVetName;

    /**
     * Handles the add dialog: a name that matches any listed business shows the exists alert, and
     * any other name is set on newVet and saved. The keyboard is hidden in every outcome.
     */
    public CancelMessageListener addVetListener = new CancelMessageListener() {
        @Override
        public void onCancel() {
            hideKeyboard();
        }

        @Override
        public void onMessage(String message) {
            // The match ignores case: with "Acme" listed, entering "ACME" counts as a duplicate.
            if (containsVetName(message)) {
                showVetExistsDialog();
            } else {
                // newVet must already have been set by showAddDialog before the dialog returns a
                // name.
                newVet.setBusiness(message);
                saveNewVet();
            }
            hideKeyboard();
        }
    };

    /**
     * Confirming the delete dialog starts deletion of selectedVet; cancelling does nothing.
     */
    public FavoriteToggleListener deleteConfirmListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            deleteSelectedVet();
        }

        @Override
        public void onFavoriteCancel() {

        }
    };

    public CancelMessageListener editVetListener = new CancelMessageListener() {
        @Override
        public void onCancel() {
            hideKeyboard();
        }

        @Override
        public void onMessage(String message) {
            // Passing selectedPosition lets the edited vet keep its own name: renaming the entry
            // at index 2 to its current name passes, while matching the name at index 4 shows the
            // alert.
            if (containsOtherVetName(message, selectedPosition)) {
                showVetExistsDialog();
            } else {
                // Compared before setBusiness overwrites the old name, ignoring case, so renaming
                // the vet the caller passed in also makes the new name the activity result.
                if (selectedVet.getBusiness().equalsIgnoreCase(currentVetName)) {
                    returnVetName(message);
                }
                selectedVet.setBusiness(message);
                saveEditedVet();
            }
            hideKeyboard();
        }
    };


    @Override
    public void onVetSelected(VetSimple vet) {
        // Picking a row sets the business name as a RESULT_OK result and ends the host activity.
        returnVetName(vet.getBusiness());
        host.finish();
    }

    @Override
    public void onVetContextMenu(VetSimple vet) {
        selectedVet = vet;
        selectedPosition = vetList.indexOf(vet);
        // This fragment is passed as the listener, and onIndexSelected maps index 0 to edit and
        // index 1 to delete.
        ListDialogs.showListDialog("Select", ArrayIds.context_menu, this, host);
    }

    @Override
    public void onResume() {
        // Hides the keyboard that the text dialogs may have left open.
        hideKeyboard();

        // A lifecycle resume must always reach the base class.
        super.onResume();
    }

    public void startAddVet() {
        if (host != null && isAdded()) {
            host.startTaskFragment(VetSimpleFragment.newInstance());
        }
    }

    /**
     * Checks, in order, load failure, being offline and an empty adapter; only when none applies
     * is the empty state removed. Swipe-refresh is turned back on first, and showEmptyState turns
     * it off again whenever a state is shown.
     */
    public void updateEmptyState() {
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(true);
        }

        if (loadFailed) {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(2, this));
        } else if (!isOnline(getActivity(), false)) {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(3, this));
        } else {
            if (adapter != null && adapter.getItemCount() == 0) {
                showEmptyState(new ListViewEmptyState.GenericEmptyState("vets", "To add a veterinarian, click the + button at the bottom of the screen"));
            } else {
                removeEmptyStateViews();
            }
        }
    }

    @Override
    public void onTapAction() {
        refreshVets();
    }

    @Override
    public void onIndexSelected(int index) {
        // Any index other than 0 and 1 is ignored.
        if (index == 0) {
            startEditVet();
        } else if (index == 1) {
            AlertDialogs.showTwoButtonDialog("Delete Vet?", "Delete", "Cancel", getActivity(), deleteConfirmListener);
        }
    }

    @Override
    public void onShowAllClick() {
        refreshVets();
    }

    public void removeEmptyStateViews() {
        // Removes only ListViewEmptyState children and leaves any other views in emptyLayout.
        if (emptyLayout != null) {
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    public void deleteSelectedVet() {
        if (host != null && isAdded()) {
            // Deletion runs as a task fragment with a VetCommand built from selectedVet; nothing
            // starts once the fragment is detached.
            host.startTaskFragment(VetDetailFragment.newInstance(new VetCommand(selectedVet)));
        }
    }

    public void startEditVet() {
        if (host != null && isAdded()) {
            // Editing starts by requesting the vet by id through a task fragment rather than
            // opening the text dialog directly.
            host.startTaskFragment(BaseGetCommandFragment.newInstance(new BaseGetCommand(selectedVet.getVetId())));
        }
    }

    public void showAddDialog(VetSimple vet) {
        newVet = new VetSimple();
        newVet = vet;

        // Opens an empty text dialog; its result goes to addVetListener, which names and saves
        // newVet.
        TextDialogHelper.showEditTextDialog(
                getString(StringResources.veterinarian_list_input_dialog_title_add),
                "",
                host,
                40,
                addVetListener);
    }

    public void showEditDialog(VetSimple vet) {

        loadFailed = false;
        selectedVet = new VetSimple();
        selectedVet = vet;

        // The dialog is prefilled with the current business name, and editVetListener renames the
        // selectedVet instance set just above.
        TextDialogHelper.showEditTextDialog(
                getString(StringResources.veterinarian_list_input_dialog_title_edit),
                selectedVet.getBusiness(),
                host,
                40,
                editVetListener);
    }

    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
    }

    /**
     * Linear scan that ignores case and skips entries without a business name.
     */
    public boolean containsVetName(String vetName) {
        for (int i = 0; i < vetList.size(); i++) {
            if (vetList.get(i).getBusiness() != null) {
                if (vetList.get(i).getBusiness().equalsIgnoreCase(vetName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as containsVetName, except that a match at position does not count.
     */
    public boolean containsOtherVetName(String vetName, int position) {
        for (int i = 0; i < vetList.size(); i++) {
            if (vetList.get(i).getBusiness() != null) {
                if (vetList.get(i).getBusiness().equalsIgnoreCase(vetName)) {
                    if (i != position) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void saveEditedVet() {
        if (host != null && isAdded()) {
            host.startTaskFragment(VetSummaryFragment.newInstance(new VetCommand(selectedVet)));
        }
    }

    public void saveNewVet() {
        if (host != null && isAdded()) {
            host.startTaskFragment(VetCommandFragment.newInstance(new VetCommand(newVet)));
        }
    }

    public void refreshVets() {
        if (swipeRefresh != null) {
            // Stops the spinner at once, before the load finishes; the load itself runs as a task
            // fragment only while attached.
            swipeRefresh.setRefreshing(false);
        }
        if (host != null && isAdded()) {
            host.startTaskFragment(VetListFragment.newInstance());
        }
    }

    /**
     * Makes sure the recycler has an adapter before setting its empty view. It then adds one view
     * to emptyLayout and gives the recycler a second, separate view built from the same model.
     */
    public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {
        if (emptyLayout != null) {
            removeEmptyStateViews();

            // Disable swipe-refresh while the empty state is shown
            if (swipeRefresh != null) {
                swipeRefresh.setEnabled(false);
            }

            if (adapter == null) {
                // Built over vetList as it is now; displayVets later replaces it with a fresh
                // adapter.
                adapter = new VetsAdapter(host, this, this.vetList);
                recyclerView.setAdapter(adapter);
            } else if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }

            emptyLayout.addView(new ListViewEmptyState(host, model));

            recyclerView.setEmptyView(new ListViewEmptyState(host, model));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info must be an AdapterContextMenuInfo whose position indexes vetList.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == ViewIds.edit) {
            selectedVet = vetList.get(info.position);
            selectedPosition = info.position;
            startEditVet();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = new MenuInflater(getActivity());
        inflater.inflate(MenuIds.context_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        // Views are bound before the setup steps use them, and refreshVets runs last so that
        // swipeRefresh already exists when it is stopped.
        bindViews();
        setupRecyclerView();
        setupSwipeRefresh();
        // If the extra is missing, currentVetName stays null; equalsIgnoreCase(null) then returns
        // false, so no edit updates the result.
        currentVetName = getActivity().getIntent().getStringExtra("current_vet");
        refreshVets();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is dropped; the other view fields keep pointing at the old views until the
        // next onCreateView binds new ones.
        rootView = null;
    }

    /**
     * Sets RESULT_OK with the name under "vet_name" without finishing, so a later call replaces
     * the result.
     */
    public void returnVetName(String name) {
        Intent resultDetails = new Intent();
        resultDetails.putExtra("vet_name", name);
        getActivity().setResult(Activity.RESULT_OK, resultDetails);
    }

    public void bindViews() {
        recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        FloatingActionButton addButton = (FloatingActionButton) rootView.findViewById(ViewIds.BaseRecyclerAddButton);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is offered only when isOnline reports connectivity.
                if (isOnline(getActivity(), true)) {
                    startAddVet();
                }
            }
        });
    }

    public void setupSwipeRefresh() {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);

        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(ColorResources.primary_accent_color);

            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshVets();
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Stops any running spinner before the fragment stops.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        super.onStop();
    }

    public void showVetExistsDialog() {
        MessageAlerts.showAlert(getString(StringResources.veterinarian_list_veterinarian_exists_dialog_message), getString(StringResources.veterinarian_list_veterinarian_exists_dialog_title), getActivity());
    }

    public void displayVets() {
        if (!AppUtils.isEmptyArrayList(vetList)) {
            // Sorts by VetSimple's natural order, so the entry inserted by setVets ends up
            // wherever that order places it; an empty list is left unsorted.
            Collections.sort(vetList);
        }
        // A fresh adapter is set on every display instead of notifying the old one.
        adapter = new VetsAdapter(host, VetsListFragment.this, vetList);
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    public void setVets(ArrayList<VetSimple> vetList) {
        // Keeps the caller's list rather than a copy, so the entry added next also appears in that
        // list.
        this.vetList = vetList;
        // Empty placeholder entry at the top of the list
        VetSimple firstChar = new VetSimple("");
        this.vetList.add(0, firstChar);
        loadFailed = false;
        displayVets();
    }
}
