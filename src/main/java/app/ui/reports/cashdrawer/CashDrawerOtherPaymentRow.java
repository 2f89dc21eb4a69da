/*
 * Builds one row for an other-payment-type entry of the cash drawer report, showing the type name
 * and its formatted total. All the work happens in the constructor, and getView hands the inflated
 * root to the caller, which adds it to a parent layout.
 */
package app.ui.reports.cashdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.reports.cashdrawer.CashDrawerBalanceReportOtherPaymentType;

public class CashDrawerOtherPaymentRow
{
    public View rootView;
    public TextView typeText;
    public TextView amountText;

    public CashDrawerOtherPaymentRow(Context c, CashDrawerBalanceReportOtherPaymentType otherPaymentType)
    {
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller must attach the returned view itself.
        this.rootView = inflater.inflate(LayoutIds.cash_drawer_balance_report_other_payment_row, null);
        this.typeText = this.rootView.findViewById(ViewIds.CashDrawerBalanceReportOtherPaymentRowTypeTextView);
        this.amountText = this.rootView.findViewById(ViewIds.CashDrawerBalanceReportOtherPaymentRowAmountTextView);

        this.typeText.setText(otherPaymentType.getPaymentType());
        this.amountText.setText(AppUtils.formatCurrency(otherPaymentType.getTotal()));
        // Same color rule as the report total: zero or more shows green, anything below zero shows
        // dark red.
        if (otherPaymentType.getTotal() >= 0)
        {
            this.amountText.setTextColor(ContextCompat.getColor(c, ColorResources.Green));
        }
        else
        {
            this.amountText.setTextColor(ContextCompat.getColor(c, ColorResources.DarkRed));
        }
    }

    public View getView()
    {
        return this.rootView;
    }
}
