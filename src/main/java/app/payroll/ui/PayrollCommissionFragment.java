/*
 * Shows a two-segment toggle that switches between a service commission page and a product
 * commission page. Both pages are child fragments built from the same commission details. On first
 * creation the details are read from the arguments and both children are added in one transaction
 * under fixed tags. On recreation the existing children are found again by those tags instead of
 * being added a second time. Each button restyles both buttons and moves the flipper, to child 0
 * for service or child 1 for product. That index is saved and restored, so the chosen segment
 * survives recreation.
 */
package app.payroll.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.resources.ColorResources;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.payroll.CommissionDetails;

public class PayrollCommissionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tags for the two child fragments; the restore branch of onCreateView finds the children
     * through these same strings, so changing one breaks that lookup.
     */
    public static String serviceTag = "service_commission";
    public static String productTag = "product_commission";
    public static String detailsTag = "commission_details_tag";
    /**
     * Key for the flipper's displayed child index in the saved state bundle.
     */
    public static String flipperIndexTag = "view_flipper_index_tag";

    public CommissionDetails details;

    public EmployeeCommissionFragment serviceFragment;
    public PayrollProductCommissionFragment productFragment;

    public Button serviceButton;
    public Button productButton;
    public ViewFlipper viewFlipper;

    public View rootView;
    public MainActivity2 listener;

    /**
     * The details travel as a Parcelable argument under detailsTag, and onCreateView reads them
     * back from getArguments on both paths.
     */
    public static PayrollCommissionFragment newInstance(CommissionDetails details) {
        PayrollCommissionFragment fragment = new PayrollCommissionFragment();

        Bundle args = new Bundle();
        args.putParcelable(detailsTag, details);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Depends on findViews having set both buttons first, which is why onCreateView calls
     * findViews before this.
     */
    public final void bindButtons() {
        serviceButton.setOnClickListener(this);
        productButton.setOnClickListener(this);
    }

    public final void findViews() {
        serviceButton = (Button) rootView.findViewById(ViewIds.PayrollEmployeeCommissionServiceButton);
        productButton = (Button) rootView.findViewById(ViewIds.PayrollEmployeeCommissionProductButton);
        viewFlipper = (ViewFlipper) rootView.findViewById(ViewIds.PayrollEmployeeCommissionViewFlipper);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        applyToolbar("Commission", false);
    }

    /**
     * Uses the attached activity as the Context for drawables and colours, so it may only run
     * after onAttach. Child index 1 is the value that onSaveInstanceState stores and onCreateView
     * maps back to this method.
     */
    public void showProductSelected() {
        serviceButton.setBackground(ContextCompat.getDrawable(listener, DrawableRes.segment_button_left_unselected));
        serviceButton.setTextColor(getResources().getColor(ColorResources.segment_button_unselected_text_color));
        productButton.setBackground(ContextCompat.getDrawable(listener, DrawableRes.segment_button_right_selected));
        productButton.setTextColor(ContextCompat.getColor(listener, ColorResources.segment_button_selected_text_color));

        viewFlipper.setDisplayedChild(1);
    }

    /**
     * Mirror of showProductSelected: the left button takes the selected look and the flipper goes
     * to child 0.
     */
    public void showServiceSelected() {
        serviceButton.setBackground(ContextCompat.getDrawable(listener, DrawableRes.segment_button_left_selected));
        serviceButton.setTextColor(getResources().getColor(ColorResources.segment_button_selected_text_color));
        productButton.setBackground(ContextCompat.getDrawable(listener, DrawableRes.segment_button_right_unselected));
        productButton.setTextColor(ContextCompat.getColor(listener, ColorResources.segment_button_unselected_text_color));

        viewFlipper.setDisplayedChild(0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host activity is not a MainActivity2.
        listener = (MainActivity2)context;
    }

    @Override
    public void onClick(View view) {
        // The clicked view can be only one of the two buttons, so at most one of these branches
        // runs.
        if (view == serviceButton) {
            showServiceSelected();
        }

        if (view == productButton) {
            showProductSelected();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.payroll_employee_commission_container, container, false);

        // On a fresh start nothing calls a show method, so the first look of the buttons comes
        // from the layout and the flipper shows its first child.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                details = getArguments().getParcelable(detailsTag);
                serviceFragment = EmployeeCommissionFragment.newInstance(details);
                productFragment = PayrollProductCommissionFragment.newInstance(details);

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // replace is called with tags so that the restore branch below can look the
                // children up by tag.
                transaction.replace(ViewIds.PayrollEmployeeCommissionServiceContainer, serviceFragment, serviceTag);
                transaction.replace(ViewIds.PayrollEmployeeCommissionProductContainer, productFragment, productTag);
                transaction.commit();
            }

        } else {
            // Details are always taken from the arguments, even after recreation; they are never
            // put into the saved state.
            details = getArguments() != null ? getArguments().<CommissionDetails>getParcelable(detailsTag) : null;
            serviceFragment = (EmployeeCommissionFragment)getChildFragmentManager().findFragmentByTag(serviceTag);
            productFragment = (PayrollProductCommissionFragment)getChildFragmentManager().findFragmentByTag(productTag);
        }

        findViews();
        bindButtons();

        setupActionBar();

        // Only index 0 or 1 changes the selection; any other stored value leaves the layout as
        // inflated.
        if (savedInstanceState != null && savedInstanceState.containsKey(flipperIndexTag)) {
            int index = savedInstanceState.getInt(flipperIndexTag);

            if (index == 0) {
                showServiceSelected();
            } else if (index == 1) {
                showProductSelected();
            }
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the flipper's current child, for example 1 while products are showing, so the
        // product segment is selected again after recreation.
        outState.putInt(flipperIndexTag, viewFlipper.getDisplayedChild());
    }
}
