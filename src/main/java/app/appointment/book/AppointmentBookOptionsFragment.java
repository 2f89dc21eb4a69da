/*
 * Builds the appointment book's display-options panel and keeps an EmployeeFilter in step with it.
 * onCreateView loads the saved filter for the session, or a default for the current employee. It
 * then runs findViews, bindListeners and setupEmployeeList in that order, because each later step
 * dereferences views the earlier one looked up. The employee checklist, the "All Employees" header
 * row and a footer holding the time fields, the switch and the order link all live in one
 * ExpandableListView. Selection changes, the switch and both time pickers write straight back into
 * appointmentData, which other code reads through getData.
 */
package app.appointment.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.appointment.EmployeeFilter;
import app.data.DataAccess;
import app.data.RealmStore;
import app.reports.callbacks.IndexListener;
import app.resources.ArrayIds;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.tickets.ui.EmployeeFilterAdapter;
import app.tickets.ui.TicketListSearchFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.ListDialogs;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.ui.appointments.EmployeeOrderListActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class AppointmentBookOptionsFragment extends BaseFragment implements View.OnClickListener, EmployeeFilterAdapter.SelectionListener, CompoundButton.OnCheckedChangeListener {

	public View rootView;
	public TextView titleText;
	public TicketListSearchFragment.TitleClickListener listener;
	public TextView employeeHeader;
	public SwitchCompat onlyWorkingSwitch;
	public TextView changeOrderText;
	public EditText startTimeField;
	public EditText endTimeField;

	public ExpandableListView employeeList;
	public View footerView;
	public EmployeeFilterAdapter employeeAdapter;
	public EmployeeFilter appointmentData;
	public MainActivity2 activity;
	
	/**
	 * Stores the picked index unchanged as the day count, so setupEmployeeList can index
	 * startTimeList with getDayCount to restore the same label.
	 */
	public IndexListener startTimeListener = new IndexListener() {

		@Override
		public void onIndexSelected(int position) {
			startTimeField.setText(getResources().getStringArray(ArrayIds.startTimeList)[position]);
			appointmentData.setDayCount(position);
		}
	};
	
	public IndexListener endTimeListener = new IndexListener() {

		@Override
		public void onIndexSelected(int position) {
			endTimeField.setText(getResources().getStringArray(ArrayIds.endTimeList)[position]);
			// End times are stored offset by 13: picking index 0 saves an hour count of 13 and
			// index 2 saves 15, and setupEmployeeList subtracts 13 again to find the label.
			appointmentData.setHourCount(position + 13);
		}
	};

	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException unless the host activity is a MainActivity2 that
		// also implements TitleClickListener.
		listener = (TicketListSearchFragment.TitleClickListener) activity;
		this.activity = (MainActivity2) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(LayoutIds.appointment_book_search, container, false);

		// A filter saved for the session wins, and a fresh one is built from the current employee
		// only when none is stored.
		appointmentData = RealmStore.loadEmployeeFilter(getSession());
		if (appointmentData == null) {
			appointmentData = new EmployeeFilter(getEmployee());
		}

		findViews();
		bindListeners();

		setupEmployeeList();
		
		return rootView;
	}

	public final TextView createAllEmployeesRow() {
		TextView row = new TextView(activity);
		row.setText("All Employees");

		TypedValue tv = new TypedValue();
		// Resolving selectableItemBackground from the theme gives the row the platform's
		// pressed-state feedback.
		getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
		int backgroundResource = tv.resourceId;

		row.setBackgroundResource(backgroundResource);
		row.setClickable(true);
		row.setTextColor(ContextCompat.getColor(activity, ColorResources.text_color));
		row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		row.setPadding((int) AppUtils.dpToPx(22), (int) AppUtils.dpToPx(8), 0, (int) AppUtils.dpToPx(8));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// For each group index this calls selectAllGroups and then selectGroup with that
				// index.
				for(int i = 0; i < employeeAdapter.getGroupCount(); i++) {
					employeeAdapter.selectAllGroups();
					employeeAdapter.selectGroup(i);
				}
			}
		});

		return row;
	}
	
	public EmployeeFilter getData() {
		return appointmentData;
	}
	
	@Override
	public void onSelectionChanged(HashSet<Integer> set) {
		// EmployeeFilterAdapter calls this with its current set of selected employee ids, which is
		// passed on to the filter.
		appointmentData.setEmployeeIds(set);
	}
	
	public final void findViews() {
		// The footer is inflated with no parent because it is attached later through
		// addFooterView, so the time fields, switch and order link are looked up in footerView,
		// not rootView.
		footerView = activity.getLayoutInflater().inflate(LayoutIds.appointment_book_options_footer, null);
		titleText = (TextView) rootView.findViewById(ViewIds.TicketListDisplayOptionsTitleText);
		employeeList = (ExpandableListView) rootView.findViewById(ViewIds.expandableListView1);
		employeeHeader = (TextView) rootView.findViewById(ViewIds.AppointmentBookDisplayOptionsEmployeeHeader);
		changeOrderText = (TextView) footerView.findViewById(ViewIds.ChangeEmployeeOrderText);
		startTimeField = (EditText) footerView.findViewById(ViewIds.AppointmentBookStartTime);
		endTimeField = (EditText) footerView.findViewById(ViewIds.AppointmentBookEndTime);
		onlyWorkingSwitch = (SwitchCompat) footerView.findViewById(ViewIds.AppointmentBookShowOnlyWorkingSwitch);
		
	}
	
	public final void setupEmployeeList() {

		// The employee filter only shows when checkAccess(203, false) is true and more than one employee is
		// available.
		boolean showEmployees = checkAccess(203, false) && DataAccess.getEmployeesForAppointmentBook(getSession(), true).size() > 1;

		if(showEmployees) {
			// The adapter gets its own HashSet copy of the saved ids, so edits it makes to that
			// set reach the filter only through onSelectionChanged.
			employeeAdapter = new EmployeeFilterAdapter(activity,
					this,
					DataAccess.getEmployeesForAppointmentBook(getSession(), true),
					new HashSet<>(appointmentData.getEmployeeIds()),
					employeeList);

			// Checking the header count keeps the "All Employees" row from being added twice if
			// setupEmployeeList runs again on the same list.
			if(employeeList.getHeaderViewsCount() == 0) {
				employeeList.addHeaderView(createAllEmployeesRow());
			}
		} else {
			// With the filter hidden, an empty adapter is still set so the list can show the
			// footer controls, and the employee section header is removed.
			employeeAdapter = new EmployeeFilterAdapter(activity,
					this,
					new ArrayList<EmployeeSimple>(),
					new HashSet<Integer>(new HashSet<Integer>()),
					employeeList);
			employeeHeader.setVisibility(View.GONE);
		}


		// Like the header, the footer is added only when the list has none yet.
		if(employeeList.getFooterViewsCount() == 0) {
			employeeList.addFooterView(footerView);
		}


		// Header and footer views are added before setAdapter, which older ListView versions
		// require.
		employeeList.setAdapter(employeeAdapter);

		if(showEmployees) {
			// Called only for the populated adapter, since the empty one has no groups.
			employeeAdapter.expandCheckedGroups();
		}

		// A stored day count past the end of startTimeList, or an hour count below 13 on the next
		// line, makes these lookups throw ArrayIndexOutOfBoundsException.
		startTimeField.setText(getResources().getStringArray(ArrayIds.startTimeList)[appointmentData.getDayCount()]);
		endTimeField.setText(getResources().getStringArray(ArrayIds.endTimeList)[appointmentData.getHourCount() - 13]);
		// bindListeners has already run, so this setChecked can fire onCheckedChanged, which
		// writes the same value back into the filter.
		onlyWorkingSwitch.setChecked(appointmentData.isShowAll());

	}
	
	public final void bindListeners() {
		titleText.setOnClickListener(this);
		changeOrderText.setOnClickListener(this);
		startTimeField.setOnClickListener(this);
		endTimeField.setOnClickListener(this);
		onlyWorkingSwitch.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView == onlyWorkingSwitch) {
			appointmentData.setShowAll(isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == titleText) {
			// The title and order link act only while a listener is attached and the fragment is
			// added, which keeps them from running after the fragment is detached.
			if(listener != null && isAdded()) {
				listener.onTitleClicked();
			}
		} else if(v == changeOrderText) {
			if(listener != null && isAdded()) {
                ArrayList<EmployeeSimple> list = DataAccess.getEmployeesForAppointmentBook(getSession(), false);
				// An empty list from getEmployeesForAppointmentBook with false shows a hint
				// instead of opening EmployeeOrderListActivity with nothing to order.
				if(list.size() == 0) {
					Toast.makeText(getActivity(), "There are no employees to order. " +
							"Make sure the setting \"Show on Appointment Book" +
							"\" is on for any employee you want to show on the appointment book.", Toast.LENGTH_LONG).show();
				} else {
					Intent changeOrderIntent = new Intent(activity, EmployeeOrderListActivity.class);
					startActivity(changeOrderIntent);
				}
			}
		} else if(v == startTimeField) {
			// Each time field opens a list dialog over its string array, and the matching
			// IndexListener above applies the pick.
			ListDialogs.showListDialog("Start Time", ArrayIds.startTimeList, startTimeListener, activity);
		}
		if(v == endTimeField) {
			ListDialogs.showListDialog("End Time", ArrayIds.endTimeList, endTimeListener, activity);
		}
	}
}
