/*
 * Lists the product commission for one set of commission details. The top shows three totals, then
 * one tappable row per product commission ticket, and the overall total at the end. Tapping a row
 * asks the host activity to show a ProductCommissionDialog for that ticket. The details come from
 * the arguments on first creation and from saved state afterwards. PayrollCommissionFragment adds
 * this fragment as a child page, and unlike the other payroll screens it does not set the toolbar.
 */
package app.payroll.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import c.g.u.a.payroll.CommissionTicketRow;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.payroll.CommissionDetails;
import com.dsi.v2.bll.payroll.ProductCommission;

public class PayrollProductCommissionFragment extends BaseFragment {
    /**
     * Key for both the argument and the saved state entry.
     */
    public static String commissionDetailsTag = "commission_details_tag";
    public CommissionDetails details;

    public LinearLayout ticketListParentLayout;
    public LinearLayout ticketListLayout;

    public TextView basedOnView;
    public TextView regularCommissionView;
    public TextView bonusExceptionsView;
    public TextView totalView;

    public View rootView;
    public MainActivity2 listener;

    /**
     * The commission details are passed as a Parcelable argument under commissionDetailsTag.
     */
    public static PayrollProductCommissionFragment newInstance(CommissionDetails details) {
        PayrollProductCommissionFragment fragment = new PayrollProductCommissionFragment();

        Bundle args = new Bundle();
        args.putParcelable(commissionDetailsTag, details);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Writes the three header totals, rebuilds the ticket list, then writes the overall total.
     * details must be set before this runs.
     */
    public final void bindValues() {
        basedOnView.setText(AppUtils.formatCurrency(details.getTotalProductCommissionBasedOn()));
        regularCommissionView.setText(AppUtils.formatCurrency(details.getTotalRegularProductCommission()));
        bonusExceptionsView.setText(AppUtils.formatCurrency(details.getTotalProductCommissionBonus()));

        // Clears previous rows so that binding again does not duplicate tickets.
        ticketListLayout.removeAllViews();

        // With no product commissions, the whole ticket section is hidden instead of showing an
        // empty list.
        if (details.getProductCommissions().size() > 0) {
            // The loop variable is final so that the anonymous click listener below can capture
            // each ticket's own commission.
            for (final ProductCommission productCommission : details.getProductCommissions()) {
                // Each row shows the ticket number and commission amount and uses the attached
                // activity as its context.
                CommissionTicketRow row = new CommissionTicketRow(listener, productCommission.getTicketNumber(), productCommission.getCommissionAmount());

                ticketListLayout.addView(row.getView());

                row.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the dialog for the tapped ticket through the activity, under a
                        // fixed dialog tag.
                        listener.showGiftCardDialog(ProductCommissionDialog.newInstance(productCommission), "product_commission_ticket_dialog");
                    }
                });
            }
        } else {
            ticketListParentLayout.setVisibility(View.GONE);
        }

        totalView.setText(AppUtils.formatCurrency(details.getTotalProductCommission()));
    }

    public final void findViews() {
        ticketListLayout = (LinearLayout)rootView.findViewById(ViewIds.PayrollEmployeeProductCommissionTicketListLayout);
        ticketListParentLayout = (LinearLayout)rootView.findViewById(ViewIds.PayrollEmployeeProductCommissionTicketListParentLayout);

        basedOnView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeProductCommissionBasedOnTextView);
        regularCommissionView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeProductCommissionRegularCommissionTextView);
        bonusExceptionsView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeProductCommissionBonusExceptionsTextView);
        totalView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeProductCommissionTotalTextView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is not a MainActivity2; rows and dialogs depend on
        // this activity.
        listener = (MainActivity2)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.payroll_employee_product_commission, container, false);

        if (savedInstanceState == null) {
            if (getArguments() != null) {
                details = getArguments().getParcelable(commissionDetailsTag);
            }

        } else {
            // After recreation the details come from the bundle written by onSaveInstanceState.
            details = savedInstanceState.getParcelable(commissionDetailsTag);
        }

        findViews();
        bindValues();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the details so that the restore branch of onCreateView can bind the screen again.
        outState.putParcelable(commissionDetailsTag, details);
    }
}
