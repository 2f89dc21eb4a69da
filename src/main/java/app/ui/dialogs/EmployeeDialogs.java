/*
 * Shows a one-shot list of employees in an AlertDialog, with the current employee moved near the
 * top, and passes the tapped employee to an EmployeeSelectListener. buildEmployeeList builds the
 * reordered list. EmployeeAdapter draws each row's full name and colors the row whose id matches
 * its selected id. Everything is built and shown from a static method, so no state is kept between
 * calls.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.StringResources;
import app.reports.callbacks.EmployeeSelectListener;

import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.employees.EmployeeSimple;

import java.util.ArrayList;

public class EmployeeDialogs {

    /**
     * The current employee e must not be null, since its id is read for every list entry. The
     * selected id is passed as -1, so the adapter colors no row.
     */
    public static void showEmployeeDialog(Context context, final EmployeeSelectListener listener, ArrayList<EmployeeSimple> employees, Employee e) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(StringResources.employeedialog_prompt));
            ArrayList<EmployeeSimple> adapterEmployees = buildEmployeeList(employees, e);
            final EmployeeAdapter adapter = new EmployeeAdapter(context, android.R.layout.select_dialog_item, adapterEmployees, -1);

            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    EmployeeSimple employee = adapter.getItem(item);
                    listener.onEmployeeSelected(employee);
                }
            });

            AlertDialog employeeSelectDialog = builder.create();
            // show() throws BadTokenException when the context's window is gone; it is caught
            // below, and then no dialog appears and the listener is never called.
            employeeSelectDialog.show();

        } catch (WindowManager.BadTokenException ex) {
            // The window to show the dialog in is no longer valid.
        }
    }

    // Moves the current employee to the top of the list.
    private static ArrayList<EmployeeSimple> buildEmployeeList(ArrayList<EmployeeSimple> employees, Employee currentEmployee) {

        // The input list is left unchanged and a new one is built. Every entry whose id matches is
        // dropped from its place, and a copy of the last match is put back. For example, ids [0,
        // 5, 7] with current 7 become [0, 7, 5], and ids [5, 7, 9] become [7, 5, 9]. If no id
        // matches, the order stays the same.
        ArrayList<EmployeeSimple> mEmployees = new ArrayList<>();
        EmployeeSimple selectedEmployee = null;

        for (EmployeeSimple e : employees) {

            if (e.getId() != currentEmployee.getEmployeeId()) {
                mEmployees.add(e);
            } else {
                selectedEmployee = e.copy();
            }
        }

        if (selectedEmployee != null) {
            if (mEmployees.size() > 0 && mEmployees.get(0).getId() == 0) {
                // If the first entry has id 0, keep it first and add the selected employee second.
                mEmployees.add(1, selectedEmployee);
            } else {
                // Otherwise, add the Selected Employee as the first item in the list.
                mEmployees.add(0, selectedEmployee);
            }
        }

        return mEmployees;
    }

    public static class EmployeeAdapter extends ArrayAdapter<EmployeeSimple> {

        private ArrayList<EmployeeSimple> employees;
        private int selectedId;
        private Context context;

        public EmployeeAdapter(Context context, int textViewResourceId, ArrayList<EmployeeSimple> employees, int selectedId) {
            super(context, textViewResourceId, employees);
            this.employees = employees;
            this.context = context;
            this.selectedId = selectedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;

            // A recycled row is reused when one is given; the dialog item layout is inflated only
            // when convertView is null.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(android.R.layout.select_dialog_item, null);
            }

            EmployeeSimple e = employees.get(position);
            if (e != null) {

                TextView employeeNameText = (TextView) v.findViewById(android.R.id.text1);
                employeeNameText.setText(e.getFullName());

                // Both branches set a color because a recycled row may still carry the accent
                // color from an earlier position.
                if (selectedId != -1 && e.getId() == selectedId) {
                    employeeNameText.setTextColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
                } else {
                    employeeNameText.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
                }

            }
            return v;
        }
    }

}
