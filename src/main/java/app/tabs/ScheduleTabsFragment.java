/*
 * Hosts the scheduling area as a tabbed pager. Schedule and Employees pages are always present, a
 * Resources page appears only when its feature is visible, and Tips comes last. Page fragments are
 * created once in onCreate. onCreateView inflates the layout, finds the pager and tab strip,
 * builds the adapter and links the tabs. The selected index is stored in AppState so it survives a
 * rebuild. setupViews repeats those last three steps on an already inflated rootView.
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
import app.employee.view.EmployeeListFragment;
import app.resources.list.ResourceListFragment;
import app.schedule.EmployeeScheduleFragment;
import app.tips.ui.TipListFragment;

import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.google.android.material.tabs.TabLayout;

public class ScheduleTabsFragment extends BaseFragment {

	public View rootView;
	public NonSwipingViewPager viewPager;
	public TabLayout tabLayout;

	public EmployeeListFragment employeesFragment;
	public EmployeeScheduleFragment scheduleFragment;
	public ResourceListFragment resourcesFragment;
	public TipListFragment tipsFragment;

    public TabPagerAdapter pagerAdapter;

    public EmployeeListFragment getEmployeesFragment() {
        return employeesFragment;
    }

    public EmployeeScheduleFragment getScheduleFragment() {
        return scheduleFragment;
    }

    public ResourceListFragment getResourcesFragment() {
        return resourcesFragment;
    }

    public TipListFragment getTipsFragment() {
        return tipsFragment;
    }

    /**
     * Called from onCreate, so these instances are kept across view rebuilds and handed to each
     * new adapter.
     */
    public void initFragments()
	{
        employeesFragment = new EmployeeListFragment();
        resourcesFragment = new ResourceListFragment();
		scheduleFragment = new EmployeeScheduleFragment();
        tipsFragment = new TipListFragment();
	}

    public void findViews() {
		viewPager = (NonSwipingViewPager)rootView.findViewById(R.id.viewpager);
		tabLayout = (TabLayout)rootView.findViewById(R.id.result_tabs);
	}
	
	public final void setupPages() {
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // The add order fixes the indices: Schedule 0 and Employees 1, then Resources 2 and Tips
        // 3, or Tips 2 when resources are hidden.
        pagerAdapter.addPage(scheduleFragment, "Schedule");
        pagerAdapter.addPage(employeesFragment, "Employees");

        if (DataAccess.isFeatureVisible(
                AppUtils.parseIntOrDefault(getResources().getString(R.string.ResourceManagementFeatureTag)), getSession())) {
            pagerAdapter.addPage(resourcesFragment, "Resources");
        }

		pagerAdapter.addPage(tipsFragment, "Tips");

		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppState.setScheduleTabPosition(position);
                BaseFragment frag = pagerAdapter.getItem(position);
                frag.onVisibleRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The stored index can refer to a different page if resource visibility changed. For
        // example, 3 meant Tips with resources shown; once resources are hidden only indices 0 to
        // 2 exist, so ViewPager clamps 3 down to 2, which is still Tips.
        viewPager.setCurrentItem(AppState.getScheduleTabPosition());
	}

    /**
     * Needs rootView already inflated, since findViews looks up the pager and tabs inside it. Each
     * call builds a new adapter and adds another page-change listener to the pager.
     */
    public void setupViews() {
        findViews();
        setupPages();
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity is not a MainActivity2.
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
        // The adapter must be set first, because the tab strip takes its tabs from it.
        tabLayout.setupWithViewPager(viewPager);

		return rootView;
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
