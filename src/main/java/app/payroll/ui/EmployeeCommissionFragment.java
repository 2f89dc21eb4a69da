/*
 * Shows an employee's service commission breakdown: four summary amounts, a total, and one
 * tappable row per ticket that opens a per-ticket dialog. The CommissionDetails travels as a
 * Parcelable under detailsArgKey. newInstance puts it in the arguments, and onSaveInstanceState
 * writes it back, so a recreated fragment reads the saved copy instead. onAttach has to run before
 * onCreateView, because the rows and their click handlers use the activity held in callbacks.
 * onCreateView inflates the layout, restores details, then calls bindViews before bindDetails,
 * since bindDetails writes into the views that bindViews looks up.
 */
package app.payroll.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.g.u.a.payroll.CommissionTicketRow;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.bll.payroll.CommissionDetails;
import com.dsi.v2.bll.payroll.ServiceCommission;

public class EmployeeCommissionFragment extends BaseFragment {
    public MainActivity2 callbacks;
    public View rootView;
    public CommissionDetails details;
    /**
     * Both the arguments bundle and the saved-instance bundle use this key, so the creation path
     * and the restore path read the same entry.
     */
    public static String detailsArgKey = "commission_details_tag";

    public LinearLayout ticketListLayout;
    public LinearLayout ticketListParentLayout;
    public TextView basedOnText;
    public TextView backbarExceptionsText;
    public TextView regularCommissionText;
    public TextView bonusExceptionsText;
    public TextView totalText;


    /**
     * The details are parcelled into the arguments, so the framework can rebuild the fragment with
     * them through its no-arg constructor.
     */
    public static EmployeeCommissionFragment newInstance(CommissionDetails details) {
        EmployeeCommissionFragment f = new EmployeeCommissionFragment();

        Bundle args = new Bundle();
        args.putParcelable(detailsArgKey, details);
        f.setArguments(args);

        return f;
    }

    /**
     * Needs rootView to be inflated already, so it is only called from onCreateView after the
     * inflate step.
     */
    public final void bindViews() {
        ticketListLayout = (LinearLayout) rootView.findViewById(ViewIds.PayrollEmployeeServiceCommissionTicketListLayout);
        ticketListParentLayout = (LinearLayout) rootView.findViewById(ViewIds.PayrollEmployeeServiceCommissionTicketListParentLayout);
        basedOnText = (TextView) rootView.findViewById(ViewIds.PayrollEmployeeServiceCommissionBasedOnTextView);
        backbarExceptionsText  = (TextView) rootView.findViewById(ViewIds.PayrollEmployeeServiceCommissionBackbarExceptionsTextView);
        regularCommissionText = (TextView) rootView.findViewById(ViewIds.PayrollEmployeeServiceCommissionRegularCommissionTextView);
        bonusExceptionsText = (TextView) rootView.findViewById(ViewIds.PayrollEmployeeServiceCommissionBonusExceptionsTextView);
        totalText = (TextView) rootView.findViewById(ViewIds.PayrollEmployeeServiceCommissionTotalTextView);
    }

    /**
     * Needs details to be non-null and the views bound; it fills the summary amounts first and
     * then rebuilds the ticket list.
     */
    public final void bindDetails() {
        basedOnText.setText(AppUtils.formatCurrency(details.getTotalServiceCommissionBasedOn()));
        backbarExceptionsText.setText(AppUtils.formatCurrency(details.getTotalServiceBackbar()));
        regularCommissionText.setText(AppUtils.formatCurrency(details.getTotalRegularServiceCommission()));
        bonusExceptionsText.setText(AppUtils.formatCurrency(details.getTotalServiceCommissionBonus()));

        // Clears rows from any earlier bind, so binding twice does not duplicate tickets.
        ticketListLayout.removeAllViews();

        if (details.getServiceCommissions().size() > 0) {
            for (final ServiceCommission commission : details.getServiceCommissions()) {
                // Each row uses the activity as its context and shows the ticket number and that
                // ticket's total.
                CommissionTicketRow row = new CommissionTicketRow(callbacks, commission.getTicketNumber(), commission.getTotal());
                ticketListLayout.addView(row.getView());
                // Because commission is final and captured per loop pass, each row's click opens
                // the dialog for its own ticket.
                row.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        callbacks.showGiftCardDialog(ServiceCommissionDialog.newInstance(commission), "service_commission_ticket_dialog");

                    }
                });


            }
        }
        else {
            // With no tickets, the whole list section, parent included, is hidden instead of being
            // left as an empty box.
            ticketListParentLayout.setVisibility(View.GONE);
        }

        totalText.setText(AppUtils.formatCurrency(details.getTotalServiceCommission()));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a MainActivity2.
        callbacks = (MainActivity2) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.payroll_employee_service_commission, container, false);

        // A fresh creation reads the factory arguments, while a recreation takes the copy stored
        // by onSaveInstanceState.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                details = getArguments().getParcelable(detailsArgKey);
            }
        }
        else {
            details = savedInstanceState.getParcelable(detailsArgKey);
        }

        bindViews();
        bindDetails();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores details so the restore branch in onCreateView finds it after recreation.
        outState.putParcelable(detailsArgKey, details);
    }
}
