/*
 * Feeds an Android expandable list that groups employees by category and lets the user check
 * single employees, whole groups, or one employee or group alone. Two sets carry the state:
 * checkedEmployeeIds holds the selected employee ids, and expandedGroupIds holds the positions of
 * groups whose header checkbox is shown checked. Each click handler edits these sets and keeps
 * group marks in step with their employees through updateGroupChecked, updateGroupUnchecked,
 * selectGroup and deselectGroupChildren. It then reports the employee set to the SelectionListener
 * and calls notifyDataSetChanged so rows redraw from the sets.
 */
package app.tickets.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dsi.v2.bll.employees.EmployeeSimple;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import lib.common.text.TextUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class EmployeeFilterAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {

	public Context context;
	public HashSet<Integer> checkedEmployeeIds;
	/**
	 * Holds positions of groups whose header checkbox shows checked, not groups opened in the
	 * list; getGroupView reads it, and the update methods keep it in step with the employees.
	 */
	public HashSet<Integer> expandedGroupIds;
	public ArrayList<EmployeeGroup> groups;
	public SelectionListener listener;
	public ExpandableListView listView;
	


	/**
	 * listener must implement SelectionListener or the cast throws ClassCastException. The
	 * selected ids are copied into a new set, so clicks here never change the caller's set.
	 */
	public EmployeeFilterAdapter(Context context, BaseFragment listener, ArrayList<EmployeeSimple> employees, HashSet<Integer> selectedEmployeeIds, ExpandableListView listview) {
		checkedEmployeeIds = new HashSet<Integer>();
		expandedGroupIds = new HashSet<Integer>();
		this.context = context;
		this.listView = listview;
		HashSet<String> categories = new HashSet<String>();
		this.listener = (SelectionListener)listener;

		groups = new ArrayList<EmployeeFilterAdapter.EmployeeGroup>();

		checkedEmployeeIds.addAll(selectedEmployeeIds);

		for (EmployeeSimple em : employees) {
			// Empty categories are replaced with (blank) on the passed employee objects
			// themselves, so those employees form their own group.
			if (TextUtils2.isEmpty(em.getCategory())) {
				em.setCategory("(blank)");
			}
			categories.add(em.getCategory());
		}
		// One group per distinct category. The set has no order, but sorting after each add leaves
		// groups sorted by name with String.compareTo, e.g. (blank) before Alpha. The group
		// positions stored in expandedGroupIds refer to that sorted order.
		for (String cat : categories) {
			ArrayList<EmployeeSimple> empInGroup = new ArrayList<EmployeeSimple>();
			for (EmployeeSimple em : employees) {
				if (em.getCategory().equals(cat)) {
					empInGroup.add(em);
				}
			}
			groups.add(new EmployeeGroup(cat, empInGroup));
			Collections.sort(groups);
		}
	}

	
	public interface SelectionListener {
		public void onSelectionChanged(HashSet<Integer> employeeIds);
	}
	
	@Override
	public EmployeeSimple getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getEmployees().get(childPosition);
	}

	@Override
	public EmployeeGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getEmployees().size();
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final EmployeeSimple employee = getChild(groupPosition,childPosition);
		if (convertView == null) {
			LayoutInflater libf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = libf.inflate(
					LayoutIds.select_employee_checked_child, parent,
					false);
		}		
		convertView.setEnabled(false);
		final CheckBox checkBox = (CheckBox) convertView.findViewById(ViewIds.ChildEmployeeNameCheckBox);
		// Rows are recycled, so the checked state and the listeners are reset from the sets on
		// every bind.
		checkBox.setChecked(checkedEmployeeIds.contains(employee.getId()));
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled when onClick runs, so isChecked gives the new
				// state.
				if (checkBox.isChecked()) {
					checkedEmployeeIds.add(employee.getId());
					updateGroupChecked(groupPosition);
				}
				else {
					checkedEmployeeIds.remove(employee.getId());
					updateGroupUnchecked(groupPosition);
				}
				listener.onSelectionChanged(checkedEmployeeIds);

			}
		});
		TextView onlyText = (TextView)convertView.findViewById(ViewIds.ChildOnlyText);
		checkBox.setText(employee.getFullName());
		onlyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Makes this employee the sole selection and clears every group mark.
				checkedEmployeeIds.clear();
				expandedGroupIds.clear();
				checkedEmployeeIds.add(employee.getId());

				listener.onSelectionChanged(checkedEmployeeIds);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Does not mark the group itself; callers that want the header checked add groupPosition to
	 * expandedGroupIds.
	 */
	public void selectGroup(int groupPosition) {
		for (int i=0;i<groups.get(groupPosition).getEmployees().size();i++) {
			checkedEmployeeIds.add(groups.get(groupPosition).getEmployees().get(i).getId());
		}
		listener.onSelectionChanged(checkedEmployeeIds);

		notifyDataSetChanged();
	}

	/**
	 * Marks every group header as checked without touching the employee selection; the All
	 * Employees header adds the employees separately.
	 */
	public void selectAllGroups() {
		for (int i=0;i<groups.size();i++) {
			expandedGroupIds.add(i);
		}

		notifyDataSetChanged();
	}
	
	/**
	 * With nothing selected anywhere, all marks are cleared. Otherwise the group keeps its mark
	 * while any of its employees stays checked. For example, in a marked group with A and B
	 * checked, unchecking A keeps the mark because B is still checked.
	 */
	public final void updateGroupUnchecked(int groupPosition) {

		if (checkedEmployeeIds.size() == 0) {
			expandedGroupIds.clear();
		}
		else {
			boolean none = true;
			for (int i=0;i<groups.get(groupPosition).getEmployees().size();i++) {
				if (checkedEmployeeIds.contains(groups.get(groupPosition).getEmployees().get(i).getId()))
				{
					none = false;
				}
			}
			if (none)
				expandedGroupIds.remove(groupPosition);
		}

		notifyDataSetChanged();


	}
	
	/**
	 * A group is marked once every employee in it is checked. For example, with 3 employees and 2
	 * checked it stays unmarked, and the third check makes count 3 equal the size.
	 */
	public final void updateGroupChecked(int groupPosition) {

		if (checkedEmployeeIds.size() == 0) {
			expandedGroupIds.clear();
		}
		else {
			int count = 0;
			for (int i=0;i<groups.get(groupPosition).getEmployees().size();i++) {
				if (checkedEmployeeIds.contains(groups.get(groupPosition).getEmployees().get(i).getId()))
				{
					count++;
				}
			}
			if (count == groups.get(groupPosition).getEmployees().size())
				expandedGroupIds.add(groupPosition);
		}

		notifyDataSetChanged();


	}
	
	/**
	 * Must run after listView has this adapter. Each group with at least one checked employee is
	 * expanded, with the group-count check keeping expandGroup in range, and fully checked groups
	 * are then marked.
	 */
	public void expandCheckedGroups() {
		for (int i=0;i<groups.size();i++) {
			for (int j=0;j<groups.get(i).getEmployees().size();j++) {

				if (checkedEmployeeIds.contains(groups.get(i).getEmployees().get(j).getId())) {
					if (listView.getExpandableListAdapter() != null && 
							listView.getExpandableListAdapter().getGroupCount() > i)
					listView.expandGroup(i);
				}	
			}
			// mark the group as checked when all of its employees are checked
			updateGroupChecked(i);

		}
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final EmployeeGroup group = getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater libf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = libf.inflate(
					LayoutIds.select_employee_checked_parent, parent,
					false);
		}

		final CheckBox checkBox = (CheckBox)convertView.findViewById(ViewIds.ParentEmployeeNameCheckBox);
		// The header checkbox mirrors expandedGroupIds, not the state of its employees.
		checkBox.setChecked(expandedGroupIds.contains(groupPosition));
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					selectGroup(groupPosition);

					expandedGroupIds.add(groupPosition);
				}
				else {
					expandedGroupIds.remove(groupPosition);
					deselectGroupChildren(groupPosition);
				}

			}
		});

		TextView parentText = (TextView)convertView.findViewById(ViewIds.ParentOnlyHeaderText);
		parentText.setText(group.getName());
		// Tapping the group name only opens or closes the group; the selection is unchanged.
		parentText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listView.isGroupExpanded(groupPosition))
					listView.collapseGroup(groupPosition);
				else
					listView.expandGroup(groupPosition);
			}});

		TextView onlyText = (TextView)convertView.findViewById(ViewIds.ParentOnlyText);
		onlyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All marks and employees are cleared before this group's employees are added back
				// as the only selection.
				expandedGroupIds.clear();
				checkedEmployeeIds.clear();
				expandedGroupIds.add(groupPosition);
				selectGroup(groupPosition);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public final void deselectGroupChildren(int groupPosition ) {
		for (int i=0;i<groups.get(groupPosition).getEmployees().size();i++) {
			checkedEmployeeIds.remove(groups.get(groupPosition).getEmployees().get(i).getId());
		}
		listener.onSelectionChanged(checkedEmployeeIds);

		notifyDataSetChanged();	

	}


	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	public static class EmployeeGroup implements Comparable<EmployeeGroup> {
		public String name;
		public ArrayList<EmployeeSimple> employees;
		public EmployeeGroup(String name, ArrayList<EmployeeSimple> employees) {
			this.name = name;
			this.employees = new ArrayList<EmployeeSimple>();
			if (employees != null)
				this.employees.addAll(employees);
		}
		/**
		 * The value of name.
		 * @return the name
		 */
		public String getName() {
			return name;
		}
		/**
		 * The value of employees.
		 * @return the employees
		 */
		public ArrayList<EmployeeSimple> getEmployees() {
			return employees;
		}
		@Override
		public int compareTo(EmployeeGroup another) {
			return name.compareTo(another.name);
		}
	}


}
