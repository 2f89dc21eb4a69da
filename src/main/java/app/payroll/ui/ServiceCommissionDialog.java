/*
 * Shows one service commission line for a ticket in a dialog: service id, quantity, base, backbar,
 * rate, amount, bonus and total. newInstance parcels the ServiceCommission into the arguments, and
 * onCreate reads it back into commission. onCreateDialog then inflates a custom title and a body,
 * looks up the body's views with findViews, and fills them with populateFields before handing the
 * body to the AlertDialog builder. That order matters because populateFields writes into the
 * fields that findViews sets. commission must be non-null when onCreateDialog builds the title.
 */
package app.payroll.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.bll.payroll.ServiceCommission;

public class ServiceCommissionDialog extends BaseDialogFragment {
    public View dialogView;
    public ServiceCommission commission;

    public TextView serviceIdText;
    public TextView quantityText;
    public TextView commBasedOnText;
    public TextView backbarText;
    public TextView rateText;
    public TextView commAmountText;
    public TextView bonusText;
    public TextView totalText;

    /**
     * newInstance writes under this key and onCreate reads under it, so the two stay in step.
     */
    public static String argServiceKey = "service_commission_tag";

    public static ServiceCommissionDialog newInstance(ServiceCommission service) {

        ServiceCommissionDialog d = new ServiceCommissionDialog();

        Bundle args = new Bundle();
        args.putParcelable(argServiceKey, service);

        d.setArguments(args);

        return d;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainActivity2 callbacks = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments survive recreation, so commission is restored here each time without a
        // saved-state bundle.
        if (getArguments() != null) {
            commission = getArguments().getParcelable(argServiceKey);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Add custom title bar
        View dialogTitleView = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleTextView = (TextView) dialogTitleView.findViewById(ViewIds.DialogTitleText);
        // For example, ticket number 1042 gives the title "Ticket 1042".
        titleTextView.setText("Ticket " + commission.getTicketNumber());

        // Add custom dialog view
        dialogView = inflater.inflate(LayoutIds.payroll_service_commission_ticket_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(dialogTitleView);
        findViews();
        populateFields();
        builder.setView(dialogView);

        return builder.create();
    }

    /**
     * Expects findViews to have run; every field comes from commission, and the money values go
     * through AppUtils.formatCurrency.
     */
    public final void populateFields() {
        serviceIdText.setText(commission.getServiceId());
        quantityText.setText(String.valueOf(commission.getQuantity()));
        commBasedOnText.setText(AppUtils.formatCurrency(commission.getCommissionBasedOn()));
        backbarText.setText(AppUtils.formatCurrency(commission.getBackbar()));
        // The fraction is multiplied by 100 and joined as a raw double with no rounding, so 0.25
        // shows as "25.0%".
        rateText.setText(commission.getRate() * 100.0 + "%");
        commAmountText.setText(AppUtils.formatCurrency(commission.getCommissionAmount()));
        bonusText.setText(AppUtils.formatCurrency(commission.getBonus()));
        totalText.setText(AppUtils.formatCurrency(commission.getTotal()));
    }

    /**
     * Depends on dialogView being inflated first. It casts each lookup to TextView and keeps it
     * for populateFields.
     */
    public final void findViews() {
        serviceIdText           = (TextView) dialogView.findViewById(ViewIds.PayrollServiceCommissionTicketDialogServiceIdTextView);
        quantityText            = (TextView) dialogView.findViewById(ViewIds.PayrollServiceCommissionTicketDialogQuantityTextView);
        commBasedOnText         = (TextView) dialogView.findViewById(ViewIds.PayrollServiceCommissionTicketDialogCommBasedOnTextView);
        backbarText             = (TextView) dialogView.findViewById(ViewIds.PayrollServiceCommissionTicketDialogBackbarTextView);
        rateText                = (TextView) dialogView.findViewById(ViewIds.PayrollServiceCommissionTicketDialogRateTextView);
        commAmountText          = (TextView) dialogView.findViewById(ViewIds.PayrollServiceCommissionTicketDialogCommAmountTextView);
        bonusText               = (TextView) dialogView.findViewById(ViewIds.PayrollServiceCommissionTicketDialogBonusTextView);
        totalText               = (TextView) dialogView.findViewById(ViewIds.PayrollServiceCommissionTicketDialogTotalTextView);
    }

}
