/*
 * Drawer fragment that lets the user pick whose data is shown and reports each pick to the host
 * activity. onCreateView inflates the layout and sets AppState's selected employee id to the
 * session employee when it is still 0. It then finds views, binds the title click and fills the
 * list, in that order, because the later steps use the views found first. Active employees go into
 * an expanded adapter only when an access check passes; otherwise the section is hidden. A title
 * tap and an adapter selection both end in the host's DrawerListener.onSelectionMade.
 */
package app.appointment.book;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsi.v2.bll.employees.EmployeeSimple;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppState;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import java.util.ArrayList;

public class EmployeeSelectorFragment extends BaseFragment implements View.OnClickListener, EmployeeExpandableAdapter.EmployeeSelectionListener {
    public LinearLayout employeeSection;
    public TextView titleText;
    public View view;

    public DrawerListener listener;
    public ExpandableListView expandableList;

    public EmployeeExpandableAdapter employeeAdapter;

    public boolean drawerOpened;

    public  boolean isDrawerOpened () {
        return drawerOpened;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement DrawerListener and also be a MainActivity2; otherwise
        // these casts throw ClassCastException on attach.
        this.listener = (DrawerListener) context;
        MainActivity2 host = (MainActivity2) context;
    }

    @Override
    public void onClick(View v) {
        // The isAdded check keeps callbacks from reaching the host after this fragment has been
        // detached.
        if (v == titleText && this.listener != null && this.isAdded()) {
            this.listener.onSelectionMade();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LayoutIds.single_employee_selector_drawer, container, false);

        // An id of 0 means no employee has been chosen yet, so the logged-in employee becomes the
        // default before the list is built.
        if (AppState.getSelectedEmployeeId() == 0)  {
            AppState.setSelectedEmployeeId(this.getEmployee().getEmployeeId());
        }

        findViews();
        bindClicks();
        populateList();

        return view;
    }

    @Override
    public void onEmployeeSelected() {
        if (this.listener != null && this.isAdded()) {
            // The drawerOpened flag is set only on an adapter selection, not on a title tap, and
            // nothing here sets it back to false.
            this.drawerOpened = true;
            this.listener.onSelectionMade();
        }
    }

    public final void populateList() {
        // The employee list is shown only when checkAccess passes for code 203; otherwise the
        // whole section is hidden and no adapter is created.
        if (this.checkAccess(203, false)) {
            this.employeeSection.setVisibility(View.VISIBLE);

            ArrayList<EmployeeSimple> activeList = DataAccess.getActiveEmployees(this.getSession());

            this.employeeAdapter = new EmployeeExpandableAdapter(this.getActivity(), this, activeList, this.expandableList);

            //Assign the adapter to the expandable list
            this.expandableList.setAdapter(this.employeeAdapter);

            // Every group is expanded so that all employees are visible without tapping group
            // headers.
            for (int i=0; i < this.employeeAdapter.getGroupCount(); i++) {
                this.expandableList.expandGroup(i);
            }
        } else {
            this.employeeSection.setVisibility(View.GONE);
        }
    }

    public final void bindClicks() {
        titleText.setOnClickListener(this);
    }

    /**
     * Must run after the view has been inflated, since these lookups read from view; populateList
     * and bindClicks use the fields set here.
     */
    public final void findViews() {
        titleText = (TextView) view.findViewById(ViewIds.TicketListDisplayOptionsTitleText);
        expandableList = (ExpandableListView) view.findViewById(ViewIds.expandableListView1);
        employeeSection = (LinearLayout) view.findViewById(ViewIds.TicketListDisplayOptionsEmployeeSection);
    }

    public interface DrawerListener {
        void onSelectionMade();
    }
}
