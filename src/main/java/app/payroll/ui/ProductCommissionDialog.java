/*
 * Shows one product commission line for a ticket in a dialog: product id, quantity, base, rate,
 * amount, bonus and total. newInstance parcels the ProductCommission into the arguments, and
 * onCreate reads it back into commission. onCreateDialog builds an AlertDialog with a custom title
 * view and a body view. It runs findViews after the body is inflated and before populateFields,
 * which writes into the views that findViews stored. commission must be non-null by the time
 * onCreateDialog reads the ticket number for the title.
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

import com.dsi.v2.bll.payroll.ProductCommission;

public class ProductCommissionDialog extends BaseDialogFragment {
    public View dialogView;
    public ProductCommission commission;

    public TextView productIdText;
    public TextView quantityText;
    public TextView commBasedOnText;
    public TextView rateText;
    public TextView commAmountText;
    public TextView bonusText;
    public TextView totalText;

    /**
     * newInstance and onCreate both use this key, so they always read and write the same entry.
     */
    public static String argCommissionKey = "product_commission_tag";

    public static ProductCommissionDialog newInstance(ProductCommission commission) {

        ProductCommissionDialog d = new ProductCommissionDialog();

        Bundle args = new Bundle();
        args.putParcelable(argCommissionKey, commission);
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

        // Arguments survive fragment recreation, so reading them on every onCreate restores
        // commission without any saved-state handling.
        if (getArguments() != null) {
            commission = getArguments().getParcelable(argCommissionKey);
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
        dialogView = inflater.inflate(LayoutIds.payroll_product_commission_ticket_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(dialogTitleView);
        findViews();
        populateFields();
        builder.setView(dialogView);

        return builder.create();
    }

    public final void populateFields() {

        productIdText.setText(commission.getProductId());
        quantityText.setText(String.valueOf(commission.getQuantity()));
        commBasedOnText.setText(AppUtils.formatCurrency(commission.getCommissionBasedOn()));
        // The rate is a fraction turned into a percent with plain double math, with no formatting:
        // 0.25 becomes "25.0%".
        rateText.setText(commission.getRate() * 100.0 + "%");
        commAmountText.setText(AppUtils.formatCurrency(commission.getCommissionAmount()));
        bonusText.setText(AppUtils.formatCurrency(commission.getBonus()));
        totalText.setText(AppUtils.formatCurrency(commission.getTotal()));
    }

    /**
     * Must run after dialogView is inflated; each lookup is cast to TextView and stored for
     * populateFields.
     */
    public final void findViews() {
        productIdText           = (TextView) dialogView.findViewById(ViewIds.PayrollProductCommissionTicketDialogProductIdTextView);
        quantityText            = (TextView) dialogView.findViewById(ViewIds.PayrollProductCommissionTicketDialogQuantityTextView);
        commBasedOnText         = (TextView) dialogView.findViewById(ViewIds.PayrollProductCommissionTicketDialogCommBasedOnTextView);
        rateText                = (TextView) dialogView.findViewById(ViewIds.PayrollProductCommissionTicketDialogRateTextView);
        commAmountText          = (TextView) dialogView.findViewById(ViewIds.PayrollProductCommissionTicketDialogCommAmountTextView);
        bonusText               = (TextView) dialogView.findViewById(ViewIds.PayrollProductCommissionTicketDialogBonusTextView);
        totalText               = (TextView) dialogView.findViewById(ViewIds.PayrollProductCommissionTicketDialogTotalTextView);
    }

}
