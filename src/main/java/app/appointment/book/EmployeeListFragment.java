/*
 * Lets the user reorder the employees shown in the appointment book by dragging rows, then saves
 * the new order. onCreate builds the working list either from copies of the appointment-book
 * employees sorted by rankComparator or from saved state. That same list is handed to the adapter,
 * which reports a move through onOrderChanged. The Save menu item calls saveOrder, which sends the
 * list in a save command when the order changed and otherwise just finishes the activity.
 */
package app.appointment.book;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.appointments.ui.SaveEmployeeOrderFragment;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.drag.SwipeCallback;

import com.dsi.v2.bll.appointments.SaveAppointmentBookEmployeeOrderCommand;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class EmployeeListFragment extends BaseFragment implements DragSortEmployeeAdapter.DragSortCallback {

    public MainActivity2 host;
    public DragSortEmployeeAdapter adapter;
    public ArrayList<EmployeeSimple> employees;
    public View rootView;
    public DsiRecyclerView recyclerView;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Set by the adapter's callback and carried through saved state, so a reorder made before the
     * fragment is recreated is still saved.
     */
    public boolean orderChanged;

    public void configureRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
    }

    /**
     * When nothing was moved, the activity finishes without starting a save task.
     */
    public void saveOrder() {
        if (orderChanged) {
            SaveAppointmentBookEmployeeOrderCommand command = new SaveAppointmentBookEmployeeOrderCommand(employees);
            host.startTaskFragment(SaveEmployeeOrderFragment.newInstance(command));
        } else {
            host.finish();
        }
    }

    public void findViews() {
        recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.EmployeeRecyclerView);
    }

    public void setupAdapter() {
        adapter = new DragSortEmployeeAdapter(host, this, employees);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Individual moves need no handling here; only the order-changed flag matters for saving.
     */
    @Override
    public void onEmployeeMoved(EmployeeSimple employee) {

    }

    @Override
    public void onOrderChanged() {
        orderChanged = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring from state skips the fresh copy and sort, so the user's unsaved order survives
        // recreation.
        if (savedInstanceState != null) {
            employees = savedInstanceState.getParcelableArrayList("employee_list");
            orderChanged = savedInstanceState.getBoolean("order_changed");
        } else {
            employees = new ArrayList<EmployeeSimple>();
            for (int i = 0; i < DataAccess.getEmployeesForAppointmentBook(getSession(), false).size(); i++) {
                // work on copies of the employees
                employees.add(DataAccess.getEmployeesForAppointmentBook(getSession(), false).get(i).copy());
            }
            // Only the freshly built list is sorted, so the screen opens in rankComparator order.
            Collections.sort(employees, EmployeeSimple.rankComparator);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.save_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.employee_list_fragment, container, false);
        findViews();
        configureRecyclerView();
        setupAdapter();
        // Drag handling reaches the adapter through a SwipeCallback attached to the recycler view
        // by the ItemTouchHelper.
        ItemTouchHelper.Callback callback =
                new SwipeCallback(adapter, false);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menu_save) {
            saveOrder();
        }
        // Returns true for every item, after the superclass has also seen it.
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both the working list and the flag are saved so that onCreate can rebuild the same
        // state.
        outState.putParcelableArrayList("employee_list", employees);
        outState.putBoolean("order_changed", orderChanged);
    }

}
