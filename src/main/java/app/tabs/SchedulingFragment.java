/*
 * Shows the Scheduling screen with rows for the employee schedule, business hours and online
 * booking, showing or hiding them by user type and account settings. onCreateView inflates the
 * layout, binds the views and wires their clicks, then sets the toolbar, label and visibility, in
 * that order, because each step reads fields the previous one fills. Taps go to the host listener,
 * or open the business hours task through the host activity; onAttach must run first to set both.
 */
package app.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.settings.fragment.BusinessHoursFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

public class SchedulingFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout employeeScheduleLayout;
    public LinearLayout businessHoursLayout;
    public LinearLayout onlineBookingLayout;
    public TextView employeeScheduleLabel;
    public View rootView;
    public SchedulingListener listener;
    public MainActivity2 hostActivity;

    public interface SchedulingListener extends MoreListener {
        void onOnlineBookingClicked();
    }

    public final void setupSchedulingView() {
        applyToolbar("Scheduling", false);
        // Employee users see the row labelled as their own schedule; other users keep the layout's
        // text.
        if (AppState.isEmployeeUser()){
            employeeScheduleLabel.setText("My Schedule");
        }
        // Business hours appear only when an account exists with both scheduling and business
        // hours enabled. Online booking appears whenever an account exists and is not flagged
        // hidden. A null account hides both rows.
        businessHoursLayout.setVisibility(getAccount() != null && getAccount().isSchedulingEnabled() && getAccount().isBusinessHoursEnabled() ? View.VISIBLE : View.GONE);
        onlineBookingLayout.setVisibility(getAccount() == null || getAccount().isOnlineBookingHidden() ? View.GONE : View.VISIBLE);
    }

    public final void setupClickListeners() {
        employeeScheduleLayout.setOnClickListener(this);
        businessHoursLayout.setOnClickListener(this);
        onlineBookingLayout.setOnClickListener(this);
    }

    public final void bindViews() {
        employeeScheduleLayout = rootView.findViewById(ViewIds.MoreSchedulingEmployeeSchedulingLayout);
        businessHoursLayout = rootView.findViewById(ViewIds.MoreSchedulingBusinessHoursLayout);
        onlineBookingLayout = rootView.findViewById(ViewIds.MoreSchedulingOnlineBookingSetupLayout);
        employeeScheduleLabel = rootView.findViewById(ViewIds.MoreSchedulingEmployeeScheduleLabel);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts need the host to be a MainActivity2 that implements SchedulingListener;
        // otherwise attach fails with a ClassCastException.
        listener = (SchedulingListener) context;
        hostActivity = (MainActivity2) context;
    }

    @Override
    public void onClick(View view) {
        // Only the first matching branch runs, and only the online booking branch checks for a
        // listener and attachment.
        if (view == employeeScheduleLayout) {
            // The employee schedule is reached through the host's navigation with the
            // "employee_schedule" tag.
            listener.navigateTo("employee_schedule");
        } else if (view == businessHoursLayout) {
            hostActivity.startTaskFragment(BusinessHoursFragment.newInstance());
        } else if (view == onlineBookingLayout && listener != null && isAdded()) {
            listener.onOnlineBookingClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.more_scheduling_fragment, container, false);

        bindViews();

        setupClickListeners();

        setupSchedulingView();

        return rootView;
    }
}
