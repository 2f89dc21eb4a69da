/*
 * Shows report screens as three tabs in a non-swiping view pager: a dashboard, favorite reports
 * and all reports. onCreate creates the child fragments, and onCreateView then inflates the tabbed
 * layout, finds the pager and tabs, fills the adapter and links the tabs to the pager; setupPager
 * needs both the fragments and the views, so this order must hold. When checkAccess(211, false)
 * fails, the dashboard tab shows an empty-state fragment in place of the report dashboard. The
 * selected tab index goes into AppState on every page change and is restored when the pager is
 * built, and each newly selected page gets onVisibleRefresh.
 */
package app.report.results;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.EmptyStateFragment;
import app.ui.base.MainActivity2;
import app.ui.base.TabPagerAdapter;
import app.util.AppState;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Summary:
 * Tabbed view that holds all the reports fragments.
 */
public class ReportsTabsFragment extends BaseFragment {

    public View rootView;
    public TabLayout tabLayout;
    public NonSwipingViewPager viewPager;
    public FavoriteReportsFragment favoriteReportsFragment;
    public AllReportsFragment allReportsFragment;
    public ReportDashboardFragment dashboardFragment;
    /**
     * Created only when the access check in createFragments fails; null otherwise.
     */
    public EmptyStateFragment performanceDashboardFragment;
    public TabPagerAdapter pagerAdapter;

    /**
     * Empty constructor.
     */
    public ReportsTabsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.base_tabbed_view, container, false);
        findViews();
        setupPager();
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainActivity2 host = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The child fragments are created here, before onCreateView, so setupPager finds them
        // non-null.
        createFragments();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public final void setupPager() {

        // Built on the child fragment manager, so the pages are nested under this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        // Repeats the check from createFragments; the null test means the dashboard fragment is
        // used whenever no empty-state fragment was created.
        if (!checkAccess(211, false) &&
            performanceDashboardFragment != null) {
            pagerAdapter.addPage(performanceDashboardFragment, "My Dashboard");
        }
        else {
            pagerAdapter.addPage(dashboardFragment, "My Dashboard");
        }
        // Page order is fixed: dashboard at 0, favorites at 1, all reports at 2, and the index
        // kept in AppState refers to these positions.
        pagerAdapter.addPage(favoriteReportsFragment, "Favorite Reports");
        pagerAdapter.addPage(allReportsFragment, "All Reports");

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pageIndex, float v, int i1) {
            }

            @Override
            public void onPageSelected(int pageSelected) {
                // Storing the index lets the screen reopen on the same tab.
                AppState.setSelectedReportsTab(pageSelected);
                BaseFragment active = pagerAdapter.getItem(pageSelected);
                // The newly selected page refreshes its toolbar and content through
                // onVisibleRefresh.
                active.onVisibleRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Runs after the listener is added, so moving to a stored tab other than the current page
        // also records and refreshes it.
        viewPager.setCurrentItem(AppState.getSelectedReportsTab());
    }

    public void findViews() {
        viewPager = (NonSwipingViewPager) rootView.findViewById(ViewIds.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(ViewIds.result_tabs);
    }

    public void createFragments() {

        allReportsFragment = new AllReportsFragment();
        favoriteReportsFragment = new FavoriteReportsFragment();
        dashboardFragment = new ReportDashboardFragment();
        // Uses the same access check as setupPager, so the empty-state page exists exactly when
        // that method will look for it.
        if (!checkAccess(211, false)) {
            performanceDashboardFragment = EmptyStateFragment.newInstance(3);
        }
    }
    public ReportDashboardFragment getDashboardFragment() {
        return dashboardFragment;
    }

    /**
     * Method that will request an update on favoriteFragment and AllFragment.
     */
    public void refreshFragments() {

        // Each fragment is asked to initialize again, but only if it exists.
        if (favoriteReportsFragment != null) { favoriteReportsFragment.initialize(); }
        if (allReportsFragment != null) { allReportsFragment.initialize(); }
    }

    @Override
    public void onDateRangeSelected(DsiDateTime startDate, DsiDateTime endDate) {
        if (dashboardFragment != null) {
            // A chosen date range goes only to the dashboard fragment; the other tabs don't
            // receive it.
            dashboardFragment.onDateRangeSelected(startDate, endDate);
        }
    }
}
