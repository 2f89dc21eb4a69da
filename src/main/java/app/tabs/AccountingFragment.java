/*
 * Shows the Accounting screen with two tappable rows, payroll and expenses, and hands each tap to
 * the host activity. onCreateView inflates the layout, binds the rows, wires their clicks and sets
 * the toolbar, in that order, because each step reads fields the previous one fills. onAttach must
 * run first so the listener is set.
 */
package app.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

public class AccountingFragment extends BaseFragment implements View.OnClickListener {

    public AccountingListener listener;
    public View rootView;
    public LinearLayout payrollLayout;
    public LinearLayout expensesLayout;

    public void setupAccountingView() {
        applyToolbar("Accounting", false);
        hideUnauthorizedViews(expensesLayout, payrollLayout);
    }

    public final void setupClickListeners() {
        payrollLayout.setOnClickListener(this);
        expensesLayout.setOnClickListener(this);
    }

    public final void bindViews() {
        payrollLayout = rootView.findViewById(ViewIds.PayrollLayout);
        expensesLayout = rootView.findViewById(ViewIds.ExpensesLayout);
    }

    public interface AccountingListener {
        void onPayrollClicked();

        void onExpensesClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainActivity2 hostActivity = (MainActivity2) context;
        // The host must implement AccountingListener; any other activity makes attach fail with a
        // ClassCastException.
        listener = (AccountingListener) context;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while no listener is set or once the fragment is detached, so a late
        // click cannot reach a host that is gone.
        if (view == payrollLayout && listener != null && isAdded()) {
            listener.onPayrollClicked();
        }

        if (view == expensesLayout && listener != null && isAdded()) {
            listener.onExpensesClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflater from adding the view to container; the fragment manager
        // attaches the returned view itself.
        rootView = inflater.inflate(LayoutIds.more_accounting, container, false);

        bindViews();

        setupClickListeners();

        setupAccountingView();

        return rootView;
    }
}
