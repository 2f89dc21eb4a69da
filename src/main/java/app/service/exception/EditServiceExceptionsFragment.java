/*
 * Shows a service's name and notes, a switch for employee exceptions, and a row for each active
 * employee marked by whether the service has an exception for them. The service comes from the
 * arguments on first creation or from saved state after recreation, and it is written back in
 * onSaveInstanceState. onCreateView finds the views, wires the switch, sets its state, builds the
 * action bar and binds the data. Tapping a row only reports to the host activity, which can push
 * an updated service back through setService to redraw. Pressing Done hands the service to the
 * host, after clearing its exceptions if the switch is off.
 */
package app.service.exception;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.services.Service;
import com.dsi.v2.ui.employees.EmployeeListView;

import java.util.ArrayList;

public class EditServiceExceptionsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
    /**
     * host and listener are both cast from the same context in onAttach, so the activity must be a
     * MainActivity2 that also implements ExceptionsListener.
     */
    public MainActivity2 host;
    public ExceptionsListener listener;
    /**
     * This is the service the views are bound to; setService replaces it with the result of
     * copy().
     */
    public Service service;
    public TextView headerName, headerCategory;
    public LinearLayout employeeListLayout;
    public SwitchCompat exceptionSwitch;
    /**
     * The container whose visibility follows the switch; employeeListLayout is the one the rows
     * are added to.
     */
    public LinearLayout employeeListView;
    public View rootView;
    public Button saveButton;

    public interface ExceptionsListener
    {
        void onEmployeeToggled(EmployeeSimple employee, Service service);
        void onSaveService(Service service);
    }

    /**
     * The "service" key is shared with onCreate and onSaveInstanceState, so all three must use the
     * same string.
     */
    public static EditServiceExceptionsFragment newInstance(Service service)
    {
        EditServiceExceptionsFragment fragment = new EditServiceExceptionsFragment();
        Bundle args = new Bundle();
        args.putParcelable("service", service);
        fragment.setArguments(args);

        return fragment;
    }

    public final void populateEmployees()
    {
        // The list is cleared first, so it stays empty when there are no active employees.
        final ArrayList<EmployeeSimple> employees = DataAccess.getAccountActiveEmployees(getSession());
        employeeListLayout.removeAllViews();
        if (!AppUtils.isEmptyArrayList(employees))
        {
            for (final EmployeeSimple employee : employees)
            {
                // Each row's marked state is read once, at bind time, so it only changes when
                // bindServiceData runs again.
                EmployeeListView view = new EmployeeListView(host, employee, service.hasExceptionFor(employee.getId()));

                view.getView().setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        // isAdded drops clicks that arrive after the fragment is detached from its
                        // activity.
                        if (listener != null && isAdded())
                        {
                            listener.onEmployeeToggled(employee, service);
                        }
                    }
                });

                employeeListLayout.addView(view.getView());
            }
        }
    }

    public void setService(Service service)
    {
        this.service = service.copy();
        // Rebinding touches the views, so this needs onCreateView to have run first.
        bindServiceData();
    }

    public final void updateSwitchState()
    {
        // Both the switch and the list visibility come from hasExceptions, so a service with no
        // exceptions starts with the list hidden.
        exceptionSwitch.setChecked(service.hasExceptions());
        employeeListView.setVisibility(service.hasExceptions() ? View.VISIBLE : View.GONE);
    }

    public final void bindServiceData()
    {
        headerName.setText(service.getName());
        headerCategory.setText(service.getNotes());

        // The view is hidden for blank notes and shown again for non-blank notes.
        if (AppUtils.isBlank(service.getNotes()))
        {
            headerCategory.setVisibility(View.GONE);
        }
        else
        {
            headerCategory.setVisibility(View.VISIBLE);
        }
        populateEmployees();
    }

    public final void bindSwitchListener()
    {
        exceptionSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Must run before any other binding step, since they all use these fields.
     */
    public final void findViews()
    {
        headerName        = rootView.findViewById(ViewIds.EditServiceEmployeeExceptionsHeaderName);
        headerCategory    = rootView.findViewById(ViewIds.EditServiceEmployeeExceptionsHeaderCategory);
        employeeListLayout = rootView.findViewById(ViewIds.EditServiceEmployeeExceptionsEmployeeListLayout);
        exceptionSwitch    = rootView.findViewById(ViewIds.EditServiceEmployeeExceptionsSwitch);
        employeeListView   = rootView.findViewById(ViewIds.EditServiceEmployeeExceptionsEmployeeListView);
    }

    public void setupActionBar()
    {
        ActionBar actionBar = host.getSupportActionBar();
        if (actionBar != null)
        {
            // The custom bar layout supplies both the save button and the title view looked up
            // below.
            int resId = LayoutIds.save_actionbar_layout;
            actionBar.setCustomView(resId);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

            saveButton = actionBar.getCustomView().findViewById(ViewIds.save_button);
            saveButton.setText("Done");
            saveButton.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View view)
                {
                    // Exceptions are dropped when the switch is turned off
                    if (!exceptionSwitch.isChecked())
                    {
                        service.clearExceptions();
                    }
                    // The fragment's own service object is passed, not a new copy.
                    listener.onSaveService(service);
                }
            });

            TextView title = actionBar.getCustomView().findViewById(ViewIds.activity_title);
            title.setText("Employee Exceptions");
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A ClassCastException is thrown here if the activity does not implement
        // ExceptionsListener.
        listener = (ExceptionsListener) context;
        host     = (MainActivity2) context;
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked)
    {
        if (view == exceptionSwitch)
        {
            // Only the visibility changes; the service itself is left alone until Done is pressed.
            employeeListView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null)
        {
            // On first creation the service comes from newInstance's arguments; after recreation
            // the saved copy wins, so edits made before recreation are kept.
            if (getArguments() != null) { service = getArguments().getParcelable("service"); }
        }
        else
        {
            service = savedInstanceState.getParcelable("service");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutIds.service_exceptions, container, false);

        findViews();
        bindSwitchListener();
        // The switch listener is already bound, so a change of checked state here also runs
        // onCheckedChanged.
        updateSwitchState();
        setupActionBar();
        bindServiceData();

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Dropping the inflated view; the other view fields still point at the old views until the
        // next onCreateView.
        rootView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        // service is null when the fragment was created without arguments, so nothing is saved
        // then.
        if (service != null)
        {
            savedInstanceState.putParcelable("service", service);
        }
    }
}
