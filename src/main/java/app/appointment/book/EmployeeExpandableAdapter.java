/*
 * Shows employees grouped by category in an ExpandableListView so that one employee can be picked.
 * The constructor builds one EmployeeGroup per distinct category and keeps the groups sorted by
 * name. getChildView and getGroupView then draw rows from those groups, reusing recycled views.
 * Tapping an employee stores its id through AppState.setSelectedEmployeeId and notifies the
 * EmployeeSelectionListener. Tapping a category title toggles that group in the list passed to the
 * constructor.
 */
package app.appointment.book;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class EmployeeExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {

	public interface EmployeeSelectionListener {
		void onEmployeeSelected();
	}

    public static class EmployeeGroup implements Comparable<EmployeeGroup> {

        public String name;
        public ArrayList<EmployeeSimple> employees;

        public String getLabel() {
            return "  " + name;
        }

        public EmployeeGroup(String category, ArrayList<EmployeeSimple> employees) {
            this.name = category;
            // The list is copied, and a null list gives an empty group.
            this.employees = new ArrayList<>();

            if(employees != null) {
                this.employees.addAll(employees);
            }
        }

        public ArrayList<EmployeeSimple> getEmployees() {
            return employees;
        }

        @Override
        public int compareTo(EmployeeGroup another) {
            // Ordering uses String.compareTo, so it is case-sensitive and "Zed" sorts before
            // "ann".
            return this.name.compareTo(another.name);
        }
    }
	
	public ArrayList<EmployeeGroup> groups;
    public Context context;

    public EmployeeSelectionListener selectionListener;
    public ExpandableListView employeeList;
	
	public EmployeeExpandableAdapter(Context context, BaseFragment listener, ArrayList<EmployeeSimple> employees, ExpandableListView employeeList) {

        this.context = context;
		this.employeeList = employeeList;
		HashSet<String> categories = new HashSet<>();
        // Throws ClassCastException unless the fragment implements EmployeeSelectionListener.
        selectionListener = (EmployeeSelectionListener) listener;

		groups = new ArrayList<>();

		for(EmployeeSimple employee : employees) {
			// Employees whose category StringUtil.isBlank accepts are moved to "(blank)". This changes
			// the passed objects themselves.
			if(org.jsoup.internal.StringUtil.isBlank(employee.getCategory())) {
				employee.setCategory("(blank)");
			}
			categories.add(employee.getCategory());
		}

		// Each category scans the full employee list, so the work grows with categories times
		// employees. The HashSet's iteration order does not matter because the groups are sorted.
		for(String category : categories) {
			ArrayList<EmployeeSimple> employeesForCategory = new ArrayList<>();

            for(EmployeeSimple employee : employees) {
                if(employee.getCategory().equals(category)) {
                    employeesForCategory.add(employee);
                }
            }

            groups.add(new EmployeeGroup(category, employeesForCategory));
            // Sorting after each add leaves the list fully sorted once the loop ends.
            Collections.sort(groups);
		}
	}

	
	@Override
	public EmployeeSimple getChild(int groupPos, int childPos) {
        return groups.get(groupPos).getEmployees().get(childPos);
	}

	@Override
	public long getChildId(int groupPos, int childPos) {
		// Child and group ids are plain positions within their group or within the group list.
		return childPos;
	}

	@Override
	public boolean isChildSelectable(int groupPos, int childPos) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	
	@Override
	public int getChildrenCount(int groupPos) {
		return groups.get(groupPos).getEmployees().size();
	}
	
	@Override
	public View getChildView(int groupPos, int childPos, boolean isLastChild,
			View convertView, ViewGroup parent) {


		final EmployeeSimple employee = getChild(groupPos, childPos);
        // Only a null convertView is inflated, and a recycled row is rebound with this employee's
        // data below.
        if(convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(LayoutIds.single_employee_selector_row, parent, false);
        }

        TextView nameText = (TextView) convertView.findViewById(ViewIds.SingleEmployeeRowNameText);
        nameText.setText(employee.getFullName());

        // The employee whose id equals AppState.offsetCount() gets the accent color at alpha 50
        // out of 255. Every other row must reset to the theme's selectable background, or a
        // recycled highlighted row would keep the tint.
        if(employee.getId() == AppState.offsetCount()) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
            convertView.getBackground().setAlpha(50);
        } else {
			TypedValue tv = new TypedValue();
			context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
			int backgroundResource = tv.resourceId;

			convertView.setBackgroundResource(backgroundResource);
        }

		ImageView iconImage = (ImageView) convertView.findViewById(ViewIds.SingleEmployeeRowInitialsImageView);
		iconImage.setImageDrawable(AppUtils.createSizedInitialsDrawable(context, employee.getInitials(), 14.0F));


		// A new listener is set on each bind so that a recycled row selects the employee it now
		// shows, not the one it first held.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppState.setSelectedEmployeeId(employee.getId());
				selectionListener.onEmployeeSelected();
			}
		});
		
		return convertView;
	}

	@Override
	public EmployeeGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		final EmployeeGroup group = getGroup(groupPosition);
        if(convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(LayoutIds.single_employee_selection_category_row, parent, false);
        }

        TextView categoryText = (TextView) convertView.findViewById(ViewIds.SingleEmployeeSelectionCategoryText);
        categoryText.setText(group.getLabel());
		// Rebinding the listener each time keeps a recycled category row tied to its current group
		// position.
		categoryText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggling goes through the ExpandableListView given to the constructor, using
				// this group's position.
				if(employeeList.isGroupExpanded(groupPosition)) {
					employeeList.collapseGroup(groupPosition);
				} else {
					employeeList.expandGroup(groupPosition);
				}
			}
		});
        return convertView;
	}
}
