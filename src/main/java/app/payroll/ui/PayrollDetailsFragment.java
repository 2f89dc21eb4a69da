/*
 * Displays the full pay breakdown for one report row. It covers total income, regular hours and
 * wage, one added row per non-regular hours bucket, calculated against paid wages and commission,
 * product and service commission figures, and unsettled tips. The row comes from the arguments on
 * first creation and from saved state afterwards, and onSaveInstanceState writes it back under the
 * same key. onCreateView looks up the views, then shows the difference notes, then binds the
 * values. findViews must come first because both later steps write into the fields it sets.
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
import c.g.u.a.payroll.OvertimePayRow;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.payroll.PayrollHours;
import com.dsi.v2.bll.payroll.PayrollReportRowList;

public class PayrollDetailsFragment extends BaseFragment {
    /**
     * Key used both for the argument and for the saved state entry.
     */
    public static String reportRowTag = "report_row_tag";

    public PayrollReportRowList reportRow;

    public TextView totalIncomeView;

    public TextView regularRateView;
    public TextView regularHoursView;
    public TextView regularTotalView;

    public TextView wagesCalculatedTotalView;
    public TextView wagesPaidTotalView;
    public TextView wageDifferenceView;

    public TextView productRateView;
    public TextView productSalesView;
    public TextView productProfitView;
    public TextView productTotalView;

    public TextView serviceRateView;
    public TextView serviceSalesView;
    public TextView serviceProfitView;
    public TextView serviceTotalView;
    public TextView commissionCalculatedTotalView;
    public TextView commissionPaidTotalView;
    public TextView commissionDifferenceView;

    public TextView tipsTotalView;

    public LinearLayout overtimeWagesLayout;

    public LinearLayout wagesCalculatedLayout;
    public LinearLayout commissionCalculatedLayout;

    public View rootView;
    public MainActivity2 listener;

    /**
     * The report row is passed as a Parcelable argument under reportRowTag.
     */
    public static PayrollDetailsFragment newInstance(PayrollReportRowList reportRow) {
        PayrollDetailsFragment fragment = new PayrollDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable(reportRowTag, reportRow);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Compares paid totals with calculated totals and reveals a note for each pair that differs.
     * For example, calculated wages of 400 with calculated commission of 550 and paid wages of 0
     * reveal the wage note quoting 550 and 400. Both notes appear when both pairs differ. This
     * method only ever makes views visible and never hides them, so their hidden state when totals
     * match comes from the layout.
     */
    public final void showDifferenceMessages() {
        if (reportRow.getPaidWagesTotal() != reportRow.getCalculatedWagesTotal()) {
            wagesCalculatedLayout.setVisibility(View.VISIBLE);
            wageDifferenceView.setVisibility(View.VISIBLE);
            wageDifferenceView.setText("No hourly wages were paid for this pay period because the service and product commission " + AppUtils.formatCurrency(reportRow.getCalculatedCommissionTotal()) + " exceeded the total hourly pay " + AppUtils.formatCurrency(reportRow.getCalculatedWagesTotal()));
        }

        // Same check for commission; the message swaps the order and quotes hourly pay as
        // exceeding commission.
        if (reportRow.getPaidCommissionTotal() != reportRow.getCalculatedCommissionTotal()) {
            commissionCalculatedLayout.setVisibility(View.VISIBLE);
            commissionDifferenceView.setVisibility(View.VISIBLE);
            commissionDifferenceView.setText("No commission was paid for this pay period because the total hourly pay " + AppUtils.formatCurrency(reportRow.getCalculatedWagesTotal()) + " exceeded the service and product commission " + AppUtils.formatCurrency(reportRow.getCalculatedCommissionTotal()));
        }
    }

    public final void bindValues() {
        totalIncomeView.setText(AppUtils.formatCurrency(reportRow.getTotalIncome()));

        // hours and wages
        PayrollHours regularHours = null;
        // Picks the bucket whose rate multiplier is 1. If several match, the last one wins; if
        // none match, the views below show "0" hours and a zero currency amount.
        for (PayrollHours hours : reportRow.getHours()) {
            if (hours.getHourlyRateMultiplier() == 1) {
                regularHours = hours;
            }
        }

        // The rate shown is the row's hourly rate, not a value from the chosen bucket.
        regularRateView.setText(AppUtils.formatCurrency(reportRow.getHourlyRate()));
        regularHoursView.setText(regularHours != null ? String.valueOf(regularHours.getHoursWorked()) : "0");
        regularTotalView.setText(regularHours != null ? AppUtils.formatCurrency(regularHours.getTotalWage()) : AppUtils.formatCurrency(0.0));

        // overtime pays
        overtimeWagesLayout.removeAllViews();

        // An empty hours list hides the whole overtime layout. A non-empty list adds a row only
        // for buckets with hours worked above zero and a multiplier other than 1, such as 3 hours
        // at 1.5. If no bucket qualifies, the layout stays visible with no rows.
        if (reportRow.getHours().size() > 0) {
            for (PayrollHours hours : reportRow.getHours()) {
                if (hours.getHoursWorked() > 0 && hours.getHourlyRateMultiplier() != 1) {
                    // Each OvertimePayRow is built with the attached activity as its context and
                    // the bucket it renders.
                    OvertimePayRow overtimePayRow = new OvertimePayRow(listener, hours);
                    overtimeWagesLayout.addView(overtimePayRow.getView());
                }
            }
        } else {
            overtimeWagesLayout.setVisibility(View.GONE);
        }

        wagesCalculatedTotalView.setText(AppUtils.formatCurrency(reportRow.getCalculatedWagesTotal()));
        wagesPaidTotalView.setText(AppUtils.formatCurrency(reportRow.getPaidWagesTotal()));

        // product commission
        productRateView.setText((reportRow.getProductCommissionPercent() * 100) + "%");
        productSalesView.setText(AppUtils.formatCurrency(reportRow.getProductSales()));
        productProfitView.setText(AppUtils.formatCurrency(reportRow.getProductProfit()));
        productTotalView.setText(AppUtils.formatCurrency(reportRow.getProductCommissionTotal()));

        // service commission
        serviceRateView.setText((reportRow.getServiceCommissionPercent() * 100) + "%");
        serviceSalesView.setText(AppUtils.formatCurrency(reportRow.getServiceSales()));
        serviceProfitView.setText(AppUtils.formatCurrency(reportRow.getServiceProfit()));
        serviceTotalView.setText(AppUtils.formatCurrency(reportRow.getServiceCommissionTotal()));

        commissionCalculatedTotalView.setText(AppUtils.formatCurrency(reportRow.getCalculatedCommissionTotal()));
        commissionPaidTotalView.setText(AppUtils.formatCurrency(reportRow.getPaidCommissionTotal()));

        // The tips line shows the row's unsettled tips.
        tipsTotalView.setText(AppUtils.formatCurrency(reportRow.getUnsettledTips()));
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        applyToolbar("Details", false);
    }

    public final void findViews() {
        totalIncomeView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsTotalIncomeTextView);

        regularRateView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsRegularRateTextView);
        regularHoursView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsRegularHoursTextView);
        regularTotalView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsRegularTotalTextView);

        wagesCalculatedTotalView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsWagesCalculatedTotalTextView);
        wagesPaidTotalView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsWagesPaidTotalTextView);
        wageDifferenceView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsWageDifferenceTextView);

        productRateView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsProductCommissionRateTextView);
        productSalesView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsProductCommissionSalesTextView);
        productProfitView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsProductCommissionProfitTextView);
        productTotalView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsProductCommissionTotalTextView);

        serviceRateView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsServiceCommissionRateTextView);
        serviceSalesView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsServiceCommissionSalesTextView);
        serviceProfitView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsServiceCommissionProfitTextView);
        serviceTotalView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsServiceCommissionTotalTextView);

        commissionCalculatedTotalView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsCommissionCalculatedTotalTextView);
        commissionPaidTotalView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsCommissionPaidTotalTextView);
        commissionDifferenceView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsCommissionDifferenceTextView);

        tipsTotalView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeDetailsTipsTotalTextView);

        overtimeWagesLayout = (LinearLayout)rootView.findViewById(ViewIds.PayrollEmployeeDetailsOvertimeWagesLayout);

        wagesCalculatedLayout = (LinearLayout)rootView.findViewById(ViewIds.PayrollEmployeeDetailsWagesCalculatedLayout);
        commissionCalculatedLayout = (LinearLayout)rootView.findViewById(ViewIds.PayrollEmployeeDetailsCommissionCalculatedLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is not a MainActivity2. OvertimePayRow receives
        // this activity as its context.
        listener = (MainActivity2)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.payroll_employee_details, container, false);

        // Takes the row from the arguments on first creation. The null check leaves reportRow
        // unset when the fragment was built without newInstance.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                reportRow = getArguments().getParcelable(reportRowTag);
            }

        } else {
            // After recreation the row comes from the bundle written by onSaveInstanceState, not
            // from the arguments.
            reportRow = savedInstanceState.getParcelable(reportRowTag);
        }

        findViews();
        showDifferenceMessages();
        bindValues();

        setupActionBar();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the row so that the else branch of onCreateView can rebuild the screen from it.
        outState.putParcelable(reportRowTag, reportRow);
    }
}
