/*
 * A fragment employee picker. The list and a selected id come in through the arguments, the host's
 * current employee is moved near the top, and the tapped employee is sent to the host as an
 * EmployeeDialogListener. onAttach runs before onCreateDialog in the fragment lifecycle, which
 * this relies on, because onCreateDialog uses host for inflating, building and reordering. The row
 * whose id equals the selected id from the arguments is highlighted.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.employees.EmployeeSimple;

import java.util.ArrayList;

public class EmployeeSelectDialog extends BaseDialogFragment {

    private MainActivity2 host;
    private EmployeeDialogListener listener;

    private ArrayList<EmployeeSimple> employees;
    private int selectedId;

    /**
     * EmployeeSimple is Parcelable, so the list can travel in the Bundle and be restored with the
     * dialog.
     */
    public static EmployeeSelectDialog newInstance(ArrayList<EmployeeSimple> employeeList, int selected) {

        EmployeeSelectDialog fragment = new EmployeeSelectDialog();

        Bundle args = new Bundle();
        args.putParcelableArrayList("employee_list", employeeList);
        args.putInt("selected_id", selected);

        fragment.setArguments(args);
        return fragment;

    }

    // Moves the host's current employee to the top of the list.
    public ArrayList<EmployeeSimple> buildEmployeeList(ArrayList<EmployeeSimple> originalEmployees) {

        // Each entry is compared against host.getEmployee(), so host must be attached. For
        // example, ids [0, 4, 9] with current 9 become [0, 9, 4], and ids [3, 9] become [9, 3].
        // Matching entries are replaced by a copy of the last match, and a list with no match
        // keeps its order.
        ArrayList<EmployeeSimple> mEmployees = new ArrayList<>();
        EmployeeSimple currentEmployee = null;

        for (EmployeeSimple e : originalEmployees) {

            if (e.getId() != host.getEmployee().getEmployeeId()) {
                mEmployees.add(e);
            } else {
                currentEmployee = e.copy();
            }
        }

        if (currentEmployee != null) {
            if (mEmployees.size() > 0 && mEmployees.get(0).getId() == 0) {
                // If the first entry has id 0, keep it first and add the current employee second.
                mEmployees.add(1, currentEmployee);
            } else {
                // Otherwise, add the Current Employee as the first item in the list.
                mEmployees.add(0, currentEmployee);
            }
        }

        return mEmployees;
    }

    public interface EmployeeDialogListener {

        void onDialogEmployeeSelected(EmployeeSimple employee);

    }

    public static class EmployeeAdapter extends ArrayAdapter<EmployeeSimple> {

        private ArrayList<EmployeeSimple> employees;
        private Context context;
        private int selectedId;

        /**
         * Always uses the built-in select dialog item layout; a selectedId of -1 turns
         * highlighting off.
         */
        public EmployeeAdapter(Context context, ArrayList<EmployeeSimple> employees, int selectedId) {
            super(context, android.R.layout.select_dialog_item, employees);
            this.employees = employees;
            this.context = context;
            this.selectedId = selectedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(android.R.layout.select_dialog_item, null);
            }

            // employees is the list given to the constructor and held by the ArrayAdapter, so
            // position indexes the same entry that getItem returns.
            EmployeeSimple e = employees.get(position);
            if (e != null) {

                TextView employeeNameText = (TextView) v.findViewById(android.R.id.text1);
                employeeNameText.setText(e.getFullName());

                // Both colors are set so a recycled row does not keep a highlight from another
                // position.
                if (selectedId != -1 && e.getId() == selectedId) {
                    employeeNameText.setTextColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
                } else {
                    employeeNameText.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
                }
            }
            return v;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
        // Each cast throws ClassCastException if the host does not implement that type.
        listener = (EmployeeDialogListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = host.getLayoutInflater();

        // The arguments come from newInstance; both values must be present for the list to be
        // built.
        if (getArguments() != null) {
            employees = getArguments().getParcelableArrayList("employee_list");
            selectedId = getArguments().getInt("selected_id");
        }

        View view = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleText = (TextView) view.findViewById(ViewIds.DialogTitleText);
        titleText.setText("Select Employee");

        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setCustomTitle(view);

        // The adapter holds the reordered list, so the clicked index maps back to the right
        // employee through getItem.
        final EmployeeAdapter adapter = new EmployeeAdapter(host, buildEmployeeList(employees), selectedId);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                listener.onDialogEmployeeSelected(adapter.getItem(item));
            }

        });

        return builder.create();
    }
}
