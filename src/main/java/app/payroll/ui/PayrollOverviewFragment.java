/*
 * Shows the paid wage, paid commission, unsettled tips and total income for one employee's report
 * row, with the employee's full name as the toolbar title. Two tappable rows hand either the whole
 * row or its commission details to the host activity through PayrollOverviewListener. The row is
 * loaded from the arguments on first creation and from saved state on recreation, and it is saved
 * back under the same key.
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
import app.util.AppUtils;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.payroll.CommissionDetails;
import com.dsi.v2.bll.payroll.PayrollReportRowList;

public class PayrollOverviewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Callbacks the host activity must implement; onAttach casts the context to this interface.
     */
    public interface PayrollOverviewListener {
        void onViewDetails(PayrollReportRowList reportRow);
        void onViewCommission(CommissionDetails details);
    }

    /**
     * Key shared by the argument bundle and the saved state bundle.
     */
    public static String reportRowTag = "report_row_tag";
    public PayrollReportRowList reportRow;

    public TextView wageView;
    public TextView commissionView;
    public TextView withheldTipsView;
    public TextView totalView;

    public LinearLayout viewDetailsLayout;
    public LinearLayout viewCommissionLayout;

    public View rootView;
    public PayrollOverviewListener listener;

    public static PayrollOverviewFragment newInstance(PayrollReportRowList reportRow) {
        PayrollOverviewFragment fragment = new PayrollOverviewFragment();

        Bundle args = new Bundle();
        args.putParcelable(reportRowTag, reportRow);
        fragment.setArguments(args);

        return fragment;
    }

    public final void bindValues() {
        // The overview shows paid totals, not the calculated totals shown on the details screen.
        wageView.setText(AppUtils.formatCurrency(reportRow.getPaidWagesTotal()));
        commissionView.setText(AppUtils.formatCurrency(reportRow.getPaidCommissionTotal()));
        withheldTipsView.setText(AppUtils.formatCurrency(reportRow.getUnsettledTips()));
        totalView.setText(AppUtils.formatCurrency(reportRow.getTotalIncome()));
    }

    /**
     * Requires findViews to have run, since it sets listeners on the two layouts found there.
     */
    public final void setClickListeners() {
        viewDetailsLayout.setOnClickListener(this);
        viewCommissionLayout.setOnClickListener(this);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        // Reads the employee name from reportRow, so it must run after onCreateView has restored
        // the row.
        applyToolbar(reportRow.getEmployee().getFullName(), false);
    }

    public final void findViews() {
        wageView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeOverviewWageText);
        commissionView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeOverviewCommissionText);
        withheldTipsView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeOverviewWithheldTipsText);
        totalView = (TextView)rootView.findViewById(ViewIds.PayrollEmployeeOverviewTotalText);
        viewDetailsLayout = (LinearLayout)rootView.findViewById(ViewIds.PayrollEmployeeOverviewViewDetailsLayout);
        viewCommissionLayout = (LinearLayout)rootView.findViewById(ViewIds.PayrollEmployeeOverviewViewCommissionLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host does not implement PayrollOverviewListener.
        listener = (PayrollOverviewListener)context;
    }

    @Override
    public void onClick(View view) {
        // The click is forwarded only while a row is loaded, a listener is present and the
        // fragment is still added.
        if (view == viewDetailsLayout && reportRow != null && listener != null && isAdded()) {
            listener.onViewDetails(reportRow);
        }

        if (view == viewCommissionLayout && reportRow != null && listener != null && isAdded()) {
            // Only the commission details of the row are passed on, not the whole row.
            listener.onViewCommission(reportRow.getCommissionDetails());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.payroll_employee_overview, container, false);

        // Fresh start: read the row from the arguments. A missing arguments bundle leaves
        // reportRow unset.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                reportRow = getArguments().getParcelable(reportRowTag);
            }

        } else {
            // Recreation: read the row saved by onSaveInstanceState.
            reportRow = savedInstanceState.getParcelable(reportRowTag);
        }

        findViews();
        setClickListeners();
        bindValues();

        // Called last, after the row is available, because the toolbar title comes from the row.
        setupActionBar();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(reportRowTag, reportRow);
    }
}
