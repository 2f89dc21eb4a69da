/*
 * Backs an expandable list where services are grouped under their categories, and each group and
 * each service has a checkbox. The constructor builds one CategoryGroup per category found among
 * the services, then sorts the groups by category sort order. Selection is kept in two shared
 * sets: selectedChildIds holds service ids, and selectedGroupIds holds category sort-order values
 * rather than list positions. Checkbox clicks in getChildView and getGroupView change those sets
 * through selectGroup, deselectGroup, onChildChecked and onChildUnchecked. Each of these ends with
 * notifyDataSetChanged, so the rows redraw from the sets, and restoreSelection replaces both sets
 * at once.
 */
package app.settings.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.util.AppUtils;

import app.ui.base.BaseFragment;
import app.ui.dialogs.MessageAlerts;

import com.dsi.v2.bll.enumerations.DefaultServiceCategory;
import com.dsi.v2.bll.services.DefaultService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Positions passed in by the list are indexes into groups and then into that group's own service
 * list. They must be in range, because every lookup calls get without a bounds check.
 */
public class ServiceSelectionAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {

    /**
     * Sorted ascending by category sort order once, in the constructor. Every group position used
     * elsewhere indexes into this order.
     */
    public ArrayList<CategoryGroup> groups;
    /**
     * The adapter's own list, filled from the one passed in, so later adds or removes on the
     * caller's list do not change the groups built from it.
     */
    public ArrayList<DefaultService> services;
    public Context context;
    /**
     * Both sets are read each time rows are bound, so a checkbox shows what these held at the last
     * redraw. Group entries are sort-order values, so two categories with equal sort order would
     * share one entry.
     */
    public HashSet<Integer> selectedChildIds = new HashSet<>(), selectedGroupIds = new HashSet<>();
    /**
     * Taken from the fragment in the constructor. It is told only when a group box is checked, not
     * on unchecks or on child clicks.
     */
    public GroupCheckListener listener;

    /**
     * Constructor for the service selection adapter
     * @param context the current context
     * @param fragment the fragment displaying the list
     * @param serviceList the list of services to choose from
     */
    public ServiceSelectionAdapter(Context context, BaseFragment fragment, ArrayList<DefaultService> serviceList) {
        this.context = context;
        services = new ArrayList<>();
        services.addAll(serviceList);
        HashSet<String> categoryNames = new HashSet<>();
        HashSet<DefaultServiceCategory> categorys = new HashSet<>();
        // The cast throws ClassCastException if the fragment does not implement
        // GroupCheckListener. A null fragment leaves listener null, which getGroupView checks
        // before calling it.
        listener = (GroupCheckListener) fragment;

        groups = new ArrayList<>();

        //Loop through services and add each category to a set
        for (DefaultService service : services) {
            // The HashSet decides which categories count as distinct, using
            // DefaultServiceCategory's equals and hashCode.
            categorys.add(service.getCategory());
        }

        List<String> categories = new ArrayList<>();

        for (String category : categoryNames) {
            categories.add(category);
        }

        // HashSet iteration order is unspecified, so groups are appended in no set order; only the
        // sort below fixes their positions.
        for (DefaultServiceCategory category : categorys) {
            //Create a group for each category, add services to each group
            ArrayList<DefaultService> groupServices = new ArrayList<>();

            for (DefaultService service : services) {
                // A service joins a group when its category code equals that group's category
                // code, not by object identity.
                if (service.getCategory().getCode().equals(category.getCode())) {
                    groupServices.add(service);
                }
            }

            groups.add(new CategoryGroup(category, groupServices));
        }

        // Relies on CategoryGroup.compareTo for ascending sort order.
        Collections.sort(groups);
    }

    /**
     * Adds the id of every service in the group at this position to the child selection. It leaves
     * selectedGroupIds alone, so the group-box handler adds the sort order itself.
     */
    public void selectGroup(int groupId) {
        for (int i = 0; i < groups.get(groupId).getServices().size(); i++) {
            selectedChildIds.add(groups.get(groupId).getServices().get(i).getServiceId());
        }

        notifyDataSetChanged();
    }

    /**
     * Called after a service id has been removed. If no service is selected anywhere, every group
     * box is cleared; otherwise only this group's box is cleared, and only when none of its
     * services is still selected. Example: with selection {10, 20}, where 10 is in this group and
     * 20 in another, unchecking 10 leaves {20}. No id of this group remains, so its sort order
     * leaves selectedGroupIds and the other group stays checked.
     */
    public void onChildUnchecked(int groupId) {
        if (selectedChildIds.size() == 0) {
            selectedGroupIds.clear();
        } else {
            boolean uncheckGroup = true;

            for (int i = 0; i < groups.get(groupId).getServices().size(); i++) {
                if (selectedChildIds.contains(groups.get(groupId).getServices().get(i).getServiceId())) {
                    uncheckGroup = false;
                }
            }

            if (uncheckGroup) {
                selectedGroupIds.remove(groups.get(groupId).getCategory().getSortOrder());
            }
        }

        notifyDataSetChanged();
    }

    /**
     * One checked service is enough to check its group's box, even while other services in that
     * group stay unchecked.
     */
    public void onChildChecked(int groupId) {
        selectedGroupIds.add(groups.get(groupId).getCategory().getSortOrder());
        notifyDataSetChanged();
    }

    @Override
    public DefaultService getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getServices().get(childPosition);
    }

    /**
     * Ids are positions within a group, so children in different groups share the same ids.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public CategoryGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Returns the live set, not a copy. After restoreSelection swaps in a new set, a reference
     * obtained earlier no longer follows the selection.
     */
    public HashSet<Integer> getSelectedChildIds() {
        return selectedChildIds;
    }

    public HashSet<Integer> getSelectedGroupIds() {
        return selectedGroupIds;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final DefaultService service = getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(LayoutIds.expandable_listview_checkchild, null);
        }

        convertView.setEnabled(false);

        //Child checkbox
        final CheckBox checkBox = (CheckBox) convertView.findViewById(ViewIds.ChildCheckBox);
        // Checked state is recomputed from selectedChildIds on every bind, because convertView may
        // be a recycled row that last showed another service.
        checkBox.setChecked(selectedChildIds.contains(service.getServiceId()));
        // By the time onClick runs the box has already toggled, so isChecked() gives the new
        // state. A new listener is set on each bind, so it always refers to this row's service and
        // group position.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    selectedChildIds.add(service.getServiceId());
                    onChildChecked(groupPosition);
                } else {
                    selectedChildIds.remove(service.getServiceId());
                    onChildUnchecked(groupPosition);
                }
            }
        });

        //Service description
        TextView text = (TextView) convertView.findViewById(ViewIds.ChildText);

        //Price
        final TextView priceText = (TextView) convertView.findViewById(ViewIds.ChildPriceText);

        //Times
        final TextView durationText = (TextView) convertView.findViewById(ViewIds.ChildDurationText);

        text.setText(service.getDescription());

        priceText.setText(AppUtils.formatCurrency(service.getPrice().doubleValue()));

        // Price and duration are read-only here: tapping either one only shows an alert pointing
        // to another screen.
        priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageAlerts.showAlert("The price of this service can't be changed from this screen." +
                        " Once the service is added, you can change the price by editing this service from " +
                        "the \"Services\" screen.", "Changing Prices", context);
            }
        });

        durationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageAlerts.showAlert("The duration of this service can't be changed from this screen." +
                        " Once the service is added, you can change the duration by editing this service from " +
                        "the \"Services\" screen.", "Changing Times", context);
            }
        });

        // A positive process duration switches to the three-part form duration/process/finish; for
        // example 30, 15 and 10 give "30/15/10 minutes". Otherwise only the duration is shown, as
        // in "30 minutes".
        if (service.getProcessDuration() > 0) {
            String duration = String.valueOf(service.getDuration()) + "/" +
                    String.valueOf(service.getProcessDuration()) + "/" +
                    String.valueOf(service.getFinishDuration()) + " minutes";

            durationText.setText(duration);
        } else {
            durationText.setText(String.valueOf(service.getDuration()) + " minutes");
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getServices().size();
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CategoryGroup groupName = getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(LayoutIds.expandable_listview_checkparent, null);
        }

        //Group checkbox
        final CheckBox checkBox = (CheckBox) convertView.findViewById(ViewIds.ParentCheckBox);
        // Box state is keyed by the category's sort order, the same key that onChildChecked,
        // onChildUnchecked and the handler below use.
        checkBox.setChecked(selectedGroupIds.contains(groupName.getCategory().getSortOrder()));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking selects all services first, then records the group, then passes the
                // position to the listener. Unchecking removes the group first, then every service
                // in it.
                if (checkBox.isChecked()) {
                    selectGroup(groupPosition);
                    selectedGroupIds.add(groups.get(groupPosition).getCategory().getSortOrder());

                    if (listener != null) {
                        listener.onGroupChecked(groupPosition);
                    }
                } else {
                    selectedGroupIds.remove(groups.get(groupPosition).getCategory().getSortOrder());
                    deselectGroup(groupPosition);
                }
            }
        });

        //Display category name
        TextView text = (TextView) convertView.findViewById(ViewIds.ParentText);
        text.setText(groupName.getCategory().getName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface GroupCheckListener {
        void onGroupChecked(int groupId);
    }

    /**
     * Holds its own list of the group's services. compareTo orders groups by category sort order,
     * and the constructor's sort depends on it.
     */
    public class CategoryGroup implements Comparable<CategoryGroup> {
        public ArrayList<DefaultService> services;
        public DefaultServiceCategory category;

        public CategoryGroup(DefaultServiceCategory category, ArrayList<DefaultService> services) {
            this.category = category;
            this.services = new ArrayList<>();
            this.services.addAll(services);
        }

        @Override
        public int compareTo(CategoryGroup group) {
            // Negative, zero or positive as this sort order is below, equal to or above the
            // other's; for example 2 against 5 gives -3, so 2 sorts first.
            return category.getSortOrder() - group.getCategory().getSortOrder();
        }

        public DefaultServiceCategory getCategory() {
            return category;
        }

        public ArrayList<DefaultService> getServices() {
            return services;
        }
    }

    /**
     * Builds new sets from the given lists, so duplicates collapse and references obtained earlier
     * from the getters stop following the selection. Group ids must be category sort-order values,
     * as everywhere else in the adapter.
     */
    public void restoreSelection(ArrayList<Integer> childIds, ArrayList<Integer> groupIds) {
        selectedChildIds = new HashSet<>();
        selectedChildIds.addAll(childIds);
        selectedGroupIds = new HashSet<>();
        selectedGroupIds.addAll(groupIds);

        notifyDataSetChanged();
    }

    /**
     * Removes the id of every service in the group from the selection. It leaves selectedGroupIds
     * alone, so the group-box handler removes the sort order itself.
     */
    public void deselectGroup(int groupId) {
        for (int i = 0; i < groups.get(groupId).getServices().size(); i++) {
            selectedChildIds.remove(groups.get(groupId).getServices().get(i).getServiceId());
        }

        notifyDataSetChanged();
    }
}
