/*
 * Shows a dialog that lists each employee's summed tips, built from the parcelable list passed in
 * as arguments, and lets the user settle one employee's tips. onCreateDialog builds the list view
 * and calls populateEmployees, which groups the tips by employee id into EmployeeTips rows shown
 * through TipSettlementAdapter. Tapping a row stores employeeId and opens a yes/no confirmation,
 * whose callback runs settleTips. settleTips starts the settle command through the host activity
 * and sets resultOk. When the dialog is dismissed, resultOk decides whether the target fragment is
 * told RESULT_OK.
 */
package app.tips.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.reports.callbacks.FavoriteToggleListener;
import app.tips.fragments.SettleEmployeeTipsFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.tips.Tip;
import com.dsi.v2.bll.tips.TipSimple;
import com.dsi.v2.ui.tips.commands.SettleEmployeeTipsCommand;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class SettleTipsDialog extends BaseDialogFragment {
    public ListView listView;
    public TextView emptyText;
    public ArrayList<EmployeeTips> employees=new ArrayList<EmployeeTips>();
    public TipSettlementAdapter adapter;
    public EmployeeTips selectedEmployee;
    public MainActivity2 host;
    /**
     * Only settleTips sets this, and onDismiss reports RESULT_OK to the target fragment only when
     * it is true.
     */
    public boolean resultOk=false;
    /**
     * Holds the id of the row tapped last. settleTips reads it, so the click handler must set it
     * before the confirmation callback runs.
     */
    public int employeeId;
    /**
     * Handed to the confirmation dialog. onFavoriteToggle runs settleTips, while onFavoriteCancel
     * does nothing and leaves resultOk unchanged.
     */
    public FavoriteToggleListener settleCallback = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            settleTips();
        }

        @Override
        public void onFavoriteCancel() {

        }
    };

    /**
     * Stores the tips under the key "tips", which onCreateDialog reads back as its argument list.
     */
    public static SettleTipsDialog newInstance(ArrayList<Tip> tips) {
        SettleTipsDialog frag = new SettleTipsDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("tips", tips);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Must run after onCreateDialog has found emptyText and listView, since both are used here.
     * The loading message is replaced by the no-tips message, so an empty result shows that text
     * instead.
     */
    public void populateEmployees(ArrayList<TipSimple> tips) {
        emptyText.setText("No tips found");
        this.employees = new ArrayList<EmployeeTips>();

        // The set keeps each employee id once, so three tips from two employees give two rows. The
        // set's iteration order decides the row order.
        HashSet<Integer> keys = new HashSet<Integer>();

        for(int i=0;i<tips.size();  i++) {
            keys.add(Integer.valueOf(tips.get(i).getEmployeeId()));
        }

        this.employees.clear();
        Iterator<Integer> i = keys.iterator();
        while (i.hasNext()) {
            int j =  i.next();
            this.selectedEmployee = new EmployeeTips();
            this.selectedEmployee.setEmployeeId(j);
            collectTipsFor(this.selectedEmployee, tips);
            this.employees.add(this.selectedEmployee);
        }
        // A fresh adapter is built on every call, so the list shows the rebuilt employees list.
        adapter = new TipSettlementAdapter(getActivity(), this.employees);
        listView.setAdapter(adapter);


    }

    /**
     * Scans every tip and adds the amount of each tip whose id matches. Each match overwrites the
     * name, so the name from the last matching tip wins. For tips (7, 5.00), (9, 2.00) and (7,
     * 1.50), employee 7 gets amounts 5.00 and 1.50.
     */
    public void collectTipsFor(EmployeeTips employeeTips, ArrayList<TipSimple> tips){
        for (TipSimple tipSimple : tips){
            if(tipSimple.getEmployeeId()==employeeTips.getEmployeeId()){
                employeeTips.setEmployeeName(tipSimple.getEmployeeName());
                employeeTips.addAmount(tipSimple.getAmount());

            }
        }
    }

    public void settleTips(){


        // Settles for the employeeId stored by the last row tap, and the task runs through the
        // host activity's task fragment.
        SettleEmployeeTipsCommand cmd = new SettleEmployeeTipsCommand( employeeId, 1 );
        host.startTaskFragment(SettleEmployeeTipsFragment.newInstance(cmd));
        // Records that a settlement was started, so dismissing the dialog later reports success to
        // the target.
        resultOk=true;

    }

    public void confirmSettle(int id, EmployeeTips employeeTips){

        // Builds the message from string resources with the formatted total and the employee name
        // inserted between them. settleCallback receives the answer.
        AlertDialogs.showYesNoDialog(
                getString(StringResources.settle_tips_settle_dialog_message_part1) + " " + AppUtils.formatCurrencyDecimal(employeeTips.getTotal()) + " " +
                        getString(StringResources.settle_tips_settle_dialog_message_part2) + " " + employeeTips.getEmployeeName() +
                        getString(StringResources.settle_tips_settle_dialog_message_part3) + " " + employeeTips.getEmployeeName() + " " +
                        getString(StringResources.settle_tips_settle_dialog_message_part4),
                getString(StringResources.settle_tips_settle_dialog_title),
                getActivity(),
                settleCallback
        );
    }
    /*
    ========================
    Override Methods
    ========================
     */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the dialog to be attached to a MainActivity2, because settleTips needs
        // host to start its task.
        this.host = (MainActivity2) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialog = inflater.inflate(LayoutIds.list_base, null);
        listView = (ListView) dialog.findViewById(android.R.id.list);

        View title = inflater.inflate(LayoutIds.dialog_title, null);
        ((TextView) title.findViewById(ViewIds.DialogTitleText)).setText("Settle Tips");

        emptyText = (TextView) dialog.findViewById(android.R.id.empty);
        // Shown while there are no rows. populateEmployees later replaces it with the no-tips
        // message.
        emptyText.setText("Loading tips...");
        listView.setEmptyView(emptyText);

        // Without arguments the list stays empty and the loading text remains.
        if (getArguments() != null)
            populateEmployees(getArguments().<TipSimple>getParcelableArrayList("tips"));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Kept in the field so that settleTips, called later from the confirmation
                // callback, knows which employee to settle.
                employeeId = adapter.getItem(position).getEmployeeId();
                EmployeeTips tips = adapter.getItem(position);
                confirmSettle(employeeId, tips);

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(title).setView(dialog);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A result goes back only when a target with a positive request code was set and a
        // settlement started. The activity's own intent is passed as the result data.
        if (getTargetFragment() != null && getTargetRequestCode() > 0) {
            if (getActivity() != null && resultOk)
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Drop the target fragment reference before the state is saved
        setTargetFragment(null, -1);
        super.onSaveInstanceState(outState);
    }

}
