/*
 * Shows a cash drawer balance report: opening balance, cash received, tips settled, change and
 * total, plus one row per other payment type. The report arrives as a parcelable argument from
 * newInstance. After recreation it is restored from saved state, and onSaveInstanceState writes it
 * back under the same key. onCreateView inflates the layout, sets up the action bar, binds the
 * views, wires the opening-balance tap and then fills the views, so updateViews runs only once the
 * views exist. Taps go through onClick to a permission-gated balance dialog, to opening the
 * drawer, or to printing the current report via the host activity.
 */
package app.ui.reports.cashdrawer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.cashdrawer.CashDrawerBalanceDialogFragment;

import com.dsi.v2.bll.reports.cashdrawer.CashDrawerBalanceReport;
import com.dsi.v2.bll.reports.cashdrawer.CashDrawerBalanceReportOtherPaymentType;

public class CashDrawerBalanceFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Set in onAttach by casting the context, so the host must be a MainActivity2; updateViews
     * also uses it for colors and for inflating rows.
     */
    public MainActivity2 activity;

    /**
     * Shared by the arguments bundle and the saved-state bundle, so onCreate reads either source
     * with the same key.
     */
    public static String REPORT_BUNDLE_KEY = "CASH_DRAWER_BALANCE_REPORT_BUNDLE";

    public View rootView;
    public CashDrawerBalanceReport report;
    public TextView openingBalanceText;
    public TextView cashReceivedText;
    public TextView tipsSettledText;
    public TextView changeText;
    public TextView totalText;
    public RelativeLayout openingBalanceLayout;
    public LinearLayout otherPaymentTypesLayout;
    public LinearLayout otherPaymentTypesParentLayout;
    /**
     * Assigned only in the Elo branch of setupActionBar; on other devices it and openButton stay
     * null.
     */
    public Button printButton;
    public Button openButton;

    public static CashDrawerBalanceFragment newInstance(CashDrawerBalanceReport report)
    {
        CashDrawerBalanceFragment f = new CashDrawerBalanceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(REPORT_BUNDLE_KEY, report);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Replaces the shown report and redraws at once; call it only after onCreateView has bound the
     * views, since updateViews dereferences them.
     */
    public void setReport(CashDrawerBalanceReport report)
    {
        this.report = report;
        updateViews();
    }

    public final void updateViews()
    {
        openingBalanceText.setText(AppUtils.formatCurrency(report.getCashBalance().getOpeningBalance()));
        cashReceivedText.setText(AppUtils.formatCurrency(report.getCashBalance().getMoneyIn()));
        tipsSettledText.setText(AppUtils.formatCurrency(report.getCashBalance().getTipAmount()));
        changeText.setText(AppUtils.formatCurrency(report.getCashBalance().getChange()));
        totalText.setText(AppUtils.formatCurrency(report.getCashBalance().getTotal()));
        // A total of exactly zero counts as non-negative and shows green; a total of -0.01 turns
        // dark red.
        if (report.getCashBalance().getTotal() >= 0)
        {
            totalText.setTextColor(ContextCompat.getColor(activity, ColorResources.Green));
        }
        else
        {
            totalText.setTextColor(ContextCompat.getColor(activity, ColorResources.DarkRed));
        }

        // Clearing first keeps repeated calls from stacking duplicate rows; each call rebuilds the
        // list from the current report.
        otherPaymentTypesLayout.removeAllViews();
        // With no other payment types, the whole section, including its parent container, is
        // hidden rather than left empty.
        if (report.getOtherPaymentTypes().size() > 0)
        {
            otherPaymentTypesParentLayout.setVisibility(View.VISIBLE);
            for (CashDrawerBalanceReportOtherPaymentType t : report.getOtherPaymentTypes())
            {
                CashDrawerOtherPaymentRow row = new CashDrawerOtherPaymentRow(activity, t);
                otherPaymentTypesLayout.addView(row.getView());
            }
        }
        else
        {
            otherPaymentTypesParentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupActionBar()
    {
        super.setupActionBar();

        // Set title bar
        if (activity != null)
        {
            // On Elo devices the action bar gets a custom view carrying print and open-drawer
            // buttons; other devices get a plain titled toolbar with neither button.
            if (AppState.isElo())
            {
                ActionBar supportActionBar = activity.getSupportActionBar();
                if (supportActionBar != null)
                {
                    this.setCustomActionBarView(activity, LayoutIds.cash_drawer_report_actionbar);
                    // The custom view is read back from the support action bar right after
                    // setCustomActionBarView installs it, so these calls must stay in this order.
                    printButton = supportActionBar.getCustomView().findViewById(ViewIds.print_button);
                    openButton = supportActionBar.getCustomView().findViewById(ViewIds.open_button);
                    printButton.setOnClickListener(this);
                    openButton.setOnClickListener(this);
                }
            }
            else
            {
                this.applyToolbar("Cash Drawer Balance", false);
            }
        }
    }

    public final void setupOpeningBalanceClick()
    {
        this.openingBalanceLayout.setOnClickListener(this);
    }

    /**
     * Must run after rootView is inflated and before setupOpeningBalanceClick or updateViews,
     * which both use these fields.
     */
    public final void bindViews()
    {
        this.openingBalanceText = this.rootView.findViewById(ViewIds.CashDrawerBalanceReportOpeningBalanceTextView);
        this.cashReceivedText = this.rootView.findViewById(ViewIds.CashDrawerBalanceReportCashReceivedTextView);
        this.tipsSettledText = this.rootView.findViewById(ViewIds.CashDrawerBalanceReportTipsSettledTextView);
        this.changeText = this.rootView.findViewById(ViewIds.CashDrawerBalanceReportChangeTextView);
        this.totalText = this.rootView.findViewById(ViewIds.CashDrawerBalanceReportTotalTextView);
        this.openingBalanceLayout = this.rootView.findViewById(ViewIds.CashDrawerBalanceReportOpeningBalanceLayout);
        this.otherPaymentTypesLayout = this.rootView.findViewById(ViewIds.CashDrawerBalanceReportOtherPaymentTypesLayout);
        this.otherPaymentTypesParentLayout = this.rootView.findViewById(ViewIds.CashDrawerBalanceReportOtherPaymentTypesParentLayout);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        activity = (MainActivity2) context;
    }

    @Override
    public void onClick(View v)
    {
        // Views are matched by identity; while printButton and openButton are null, those branches
        // never match a real view.
        if (v == this.openingBalanceLayout)
        {
            // Only users who pass this permission check get the dialog for changing the opening
            // balance.
            if (this.hasPermission(243, true))
            {
                CashDrawerBalanceDialogFragment d = CashDrawerBalanceDialogFragment.newInstance(this.activity);
                this.activity.showGiftCardDialog(d, "cash_drawer_balance_dialog");
            }
        }
        else if (v == openButton)
        {
            this.activity.openCashDrawer();
        }
        else if (v == printButton)
        {
            if (activity != null)
            {
                this.activity.printCashDrawerBalance(this.report);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so the report kept by onSaveInstanceState is the one
        // restored; getArguments must be non-null here, which newInstance guarantees.
        if (savedInstanceState != null)
        {
            this.report = savedInstanceState.getParcelable(REPORT_BUNDLE_KEY);
        }
        else
        {
            this.report = getArguments().getParcelable(REPORT_BUNDLE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself.
        this.rootView = inflater.inflate(LayoutIds.cash_drawer_balance_report, container, false);
        this.setupActionBar();
        this.bindViews();
        this.setupOpeningBalanceClick();
        // Runs last because it needs both the bound views and the report loaded in onCreate.
        this.updateViews();
        return this.rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable(REPORT_BUNDLE_KEY, this.report);
    }
}
