/*
 * Holds a two-tab pager for choosing a payee, with an employee picker on tab 0 and the supplier
 * list on tab 1, and keeps the selected tab across recreation. On first creation both child
 * fragments are new. After a restore, the existing instances are recovered from the child fragment
 * manager before the pager is rebuilt, and the saved "index" brings back the supplier tab.
 * Supplier selection calls are forwarded to the supplier list fragment when it exists.
 */
package app.expense.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.TabPagerAdapter;

import app.employee.view.EmployeePickerListFragment;
import app.supplier.list.SupplierListFragment;

import com.dsi.v2.bll.suppliers.SupplierSimple;
import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class PayeeTabFragment extends BaseFragment {

    public TabPagerAdapter pagerAdapter;
    public NonSwipingViewPager viewPager;
    public TabLayout tabLayout;
    public EmployeePickerListFragment employeesFragment;
    public SupplierListFragment suppliersFragment;
    public View rootView;
    public int selectedTab;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity2; any other activity makes this cast throw
        // ClassCastException.
        MainActivity2 host = (MainActivity2) context;
    }

    @Override
    public void setupActionBar() {

        super.setupActionBar();

        applyToolbar("Select Payee", false);

    }

    public void refreshSuppliers() {

        // Does nothing until onCreateView has created or restored the supplier fragment.
        if(suppliersFragment != null) {
            suppliersFragment.loadSuppliers();
        }
    }

    public final void findViews() {
        viewPager = rootView.findViewById(ViewIds.viewpager);
        tabLayout = rootView.findViewById(ViewIds.tabs);
    }

    public final void setupViewPager() {

        // Uses the child fragment manager, so the two pages belong to this fragment and can be
        // found there again after recreation.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        // Page order fixes the tab indexes: employees are 0 and suppliers are 1, the value
        // onCreateView checks when restoring.
        pagerAdapter.addPage(employeesFragment, "Employees");
        pagerAdapter.addPage(suppliersFragment, "Suppliers");

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Tracks the current tab so that onSaveInstanceState can store it under "index".
                selectedTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.base_tablayout_with_viewpager, container, false);

        findViews();

        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("index");
            if(selectedTab == 1) {
                viewPager.setCurrentItem(1);
            }
            // Reuses the fragments the manager already restored instead of creating new ones,
            // matching them by type.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof EmployeePickerListFragment) {
                    employeesFragment = (EmployeePickerListFragment) fragment;
                } else if(fragment instanceof SupplierListFragment) {
                    suppliersFragment = (SupplierListFragment) fragment;
                }
            }

        } else {
            employeesFragment = new EmployeePickerListFragment();
            suppliersFragment = new SupplierListFragment();

        }

        setupViewPager();

        setupActionBar();

        return rootView;
    }

    public void onSupplierSelected(SupplierSimple supplier) {

        // Both supplier callbacks hand the supplier to the same editSupplier call.
        if(suppliersFragment != null) {
            suppliersFragment.editSupplier(supplier);
        }
    }

    public void onPayeeSelected(SupplierSimple supplier) {

        if(suppliersFragment != null) {
            suppliersFragment.editSupplier(supplier);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by onCreateView as the tab to show, so a saved 1 restores the supplier tab.
        outState.putInt("index", this.selectedTab);
    }


}
