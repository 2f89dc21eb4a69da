/*
 * Hosts a tabbed business screen with up to three optional child pages (payroll, marketing,
 * expenses) in a pager, and remembers the selected tab in AppState. A feature check decides
 * whether each page is shown. The child fragments are created once in onCreate. Each onCreateView
 * inflates a fresh layout, finds the pager and tab strip, builds a new adapter over those same
 * fragments, and then links the tab strip to the pager. findViews must run before setupPages,
 * because setupPages uses viewPager.
 */
package app.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dsi.v2.R;
import app.data.DataAccess;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.TabPagerAdapter;
import app.expense.ui.ExpenseListFragment;
import app.marketing.campaign.CampaignSummaryFragment;
import app.marketing.ui.MarketingFragment;
import app.payroll.ui.PayrollListFragment;

import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.google.android.material.tabs.TabLayout;

public class BusinessTabsFragment extends BaseFragment {

    public View rootView;
    public NonSwipingViewPager viewPager;
    public TabLayout tabLayout;

    public PayrollListFragment payrollFragment;
    public MarketingFragment marketingFragment;
    public ExpenseListFragment expensesFragment;

    public TabPagerAdapter pagerAdapter;

    public ExpenseListFragment getExpensesFragment() {
        return expensesFragment;
    }

    public MarketingFragment getMarketingFragment() {
        return marketingFragment;
    }

    public PayrollListFragment getPayrollFragment() {
        return payrollFragment;
    }

    /**
     * Runs from onCreate, so the page fragments are made once per instance of this fragment and
     * are reused whenever the view is rebuilt.
     */
    public void initFragments()
	{
        payrollFragment = new PayrollListFragment();
        marketingFragment = new MarketingFragment();
        expensesFragment = new ExpenseListFragment();
	}

	public void findViews() {
		viewPager = (NonSwipingViewPager)rootView.findViewById(R.id.viewpager);
		tabLayout = (TabLayout)rootView.findViewById(R.id.result_tabs);
	}
	
	/**
	 * Pages are appended in a fixed order and each one is optional, so their indices shift. With
	 * payroll hidden, marketing sits at 0 and expenses at 1; with all three shown they are 0, 1
	 * and 2.
	 */
	public final void setupPages() {
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

		if (DataAccess.isFeatureVisible(
                AppUtils.parseIntOrDefault(getResources().getString(R.string.PayrollFeatureTag)), getSession())) {
			pagerAdapter.addPage(payrollFragment, "Payroll");
		}
        // Marketing needs a non-null account with marketing enabled, plus at least one of the
        // automated or one-off campaign features visible. Integer.valueOf throws
        // NumberFormatException if either tag string is not numeric.
        final boolean showMarketing = getAccount() != null && getAccount().isMarketingEnabled() &&
                (DataAccess.isFeatureVisible(Integer.valueOf(getResources().getString(R.string.AutomatedMarketingFeatureTag)), getSession()) ||
                        DataAccess.isFeatureVisible(Integer.valueOf(getResources().getString(R.string.OneOffMarketingCampaignFeatureTag)), getSession()));
        if(showMarketing) {
            pagerAdapter.addPage(marketingFragment, "Marketing");
            // getCount() minus one, taken right after the add, is the position this page occupies
            // when pages are appended in order. For example, it is 1 when payroll is also shown.
            marketingFragment.setPosition(pagerAdapter.getCount()-1);
            // The campaigns load as for the phone's Marketing screen (MainActivity.onCampaignsLoaded
            // finds this page), under their own tag so that the other pages' loads do not replace it.
            host.replaceTagFragment(CampaignSummaryFragment.newInstance(), CampaignSummaryFragment.class.getSimpleName());
        }
        if (DataAccess.isFeatureVisible(
                AppUtils.parseIntOrDefault(getResources().getString(R.string.ExpensesFeatureTag)), getSession())) {
            pagerAdapter.addPage(expensesFragment, "Expenses");
            // The same appended-position rule gives the expenses page its index, which is passed
            // to it as the filter id: 2 with all pages shown, 0 when it is the only page.
            expensesFragment.setFilterId(pagerAdapter.getCount() - 1);
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppState.setBusinessTabPosition(position);
                BaseFragment frag = pagerAdapter.getItem(position);
                frag.onVisibleRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Restores the stored tab. If a page has since been hidden, the stored index can point
        // past the last page, and ViewPager clamps it to the last valid one.
        viewPager.setCurrentItem(AppState.getBusinessTabPosition());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the hosting activity is a MainActivity2.
        MainActivity2 activity = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.base_tabbed_view, container, false);

        findViews();
        setupPages();
        // Runs after the adapter is set, so the tab strip builds its tabs and titles from the
        // adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

		return rootView;
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
