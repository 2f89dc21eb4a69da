/*
 * Shows the ticket list's search options: a field that picks the ticket status type through a
 * dialog and, when checkAccess(203, false) passes and there is more than one active employee, an
 * expandable employee filter. Both controls write into the TicketSearch returned by getSearch and
 * set changed, which isChanged exposes. The host activity must be a MainActivity2 implementing
 * TitleClickListener, and title clicks are forwarded to it.
 */
package app.tickets.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dsi.v2.bll.tickets.TicketSearch;

import app.resources.ArrayIds;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.appointment.status.AppointmentStatus;
import app.data.DataAccess;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import java.util.HashSet;

public class TicketListSearchFragment extends BaseFragment implements View.OnClickListener, EmployeeFilterAdapter.SelectionListener {


	public MainActivity2 host;
	public TitleClickListener titleListener;
	public View rootView;
	public TextView titleText;
	public ExpandableListView listView;
	public EmployeeFilterAdapter adapter;
	public EditText appointmentTypeText;
	public LinearLayout employeeSection;
	public boolean changed;





	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		titleListener = (TitleClickListener)activity;
		host = (MainActivity2)activity;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findViews must run first, because binding listeners and setting up the employee list use
		// the fields it fills.
		rootView = inflater.inflate(LayoutIds.ticket_list_search, container, false);
		findViews();
		bindClickListeners();
		setupEmployeeList();

		return rootView;
	}




	public final void findViews() {
		appointmentTypeText = (EditText)rootView.findViewById(ViewIds.TicketListDisplayOptionsAppointmentTypeText);
		titleText = (TextView)rootView.findViewById(ViewIds.TicketListDisplayOptionsTitleText);
		listView = (ExpandableListView)rootView.findViewById(ViewIds.expandableListView1);
		employeeSection = (LinearLayout)rootView.findViewById(ViewIds.TicketListDisplayOptionsEmployeeSection);
	}


	public final void bindClickListeners() {
		titleText.setOnClickListener(this);
		appointmentTypeText.setOnClickListener(this);
	}

	/**
	 * Builds a clickable All Employees row that uses the theme's selectableItemBackground for
	 * touch feedback. A click checks every group header and every employee by calling
	 * selectAllGroups and selectGroup for each group index.
	 */
	public final TextView createAllEmployeesHeader() {
		final TextView text = new TextView(host);
		text.setText("All Employees");
		TypedValue typedValue = new TypedValue();
		getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
		text.setBackgroundResource(typedValue.resourceId);
		text.setClickable(true);
		text.setTextColor(ContextCompat.getColor(host,ColorResources.text_color));
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		text.setPadding((int)AppUtils.dpToPx(22), (int)AppUtils.dpToPx(8), 0, (int)AppUtils.dpToPx(8));
		text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i=0;i<adapter.getGroupCount();i++) {
					adapter.selectAllGroups();
					adapter.selectGroup(i);
				}
			}
		});
		return text;
	}

	public final void setupEmployeeList() {
		updateTypeLabel();
		if (checkAccess(203, false)) { // module 203
			
			// The adapter starts from the employee ids already stored in the search, so earlier
			// choices show as checked.
			if (DataAccess.getActiveEmployees(getSession()).size() > 1) {
				employeeSection.setVisibility(View.VISIBLE);
				adapter = new EmployeeFilterAdapter(getActivity(),this,DataAccess.getActiveEmployees(getSession()),getSearch().getEmployeeIds(),listView);
				listView.setAdapter(adapter);
				// The header-count check keeps the All Employees row from being added twice to the
				// same list. expandCheckedGroups runs after setAdapter because it reads the list's
				// adapter.
				if (listView.getHeaderViewsCount() == 0) {
					
					listView.addHeaderView(createAllEmployeesHeader());
					adapter.expandCheckedGroups();
				}
			}
			else {
				employeeSection.setVisibility(View.GONE);
			}
		}
		else {
			employeeSection.setVisibility(View.GONE);
		}

	}




	@Override
	public void onClick(View view) {
		if (view == titleText && titleListener != null && isAdded()) {
			titleListener.onTitleClicked();
		}
		else if (view == appointmentTypeText) {
			showTypeMenu();
			// changed is set as soon as the menu opens, whether or not a type is then picked.
			changed = true;
		}


	}


	public final void showTypeMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(host);
		builder.setTitle(getString(StringResources.ticket_list_ticket_type_menu_title));
		builder.setItems(getTypeMenuResId(), new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen row index is used directly as the status id, so row i applies status
				// i; indexes with no matching status are ignored.
				if (AppointmentStatus.findById(which)!=null)
					applyType(which);
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public int getTypeMenuResId() {
		return ArrayIds.ticket_type_context_menu;
	}

	public final void updateTypeLabel() {
		appointmentTypeText.setText(AppointmentStatus.findById(getSearch().getType()).getMenuDisplayName());
	}

	public final void applyType(int typeId) {
		getSearch().setType(typeId);
		updateTypeLabel();
	}


	public interface TitleClickListener {
		public void onTitleClicked();
	}


	public boolean isChanged() {
		return changed;
	}

	public final TicketSearch getSearch() {
		return AppState.weekCount();
	}


	@Override
	public void onSelectionChanged(HashSet<Integer> employeeIds) {
		// Replaces the search's ids with the adapter's set. That set is the adapter's own copy, so
		// clearing the search's set first cannot empty employeeIds before addAll.
		getSearch().getEmployeeIds().clear();
		getSearch().getEmployeeIds().addAll(employeeIds);
		changed = true;
	}





}
