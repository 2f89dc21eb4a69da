/*
 * Three-page month pager that fakes endless swiping by always sitting on the middle page. A swipe
 * to the first or last page moves AppState's selected date back or forward one month and snaps the
 * pager back to the middle. It then reloads the middle MonthViewFragment and tells the host
 * through PagerListener. Pages are rebuilt on each resume through refresh. The pageSwitching flag
 * blocks further month changes until getCurrentPage or onCreateView clears it.
 */
package app.appointment.book;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dsi.v2.bll.tickets.DsiDateTime;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.ui.base.BaseFragment;

import java.util.ArrayList;

public class MonthPagerFragment extends BaseFragment {

    /**
     * Pager positions 0, 1 and 2 map to these three fragments; only currentView at position 1 is
     * reloaded after a swipe.
     */
    public MonthViewFragment previousView, currentView, nextView;
    public ViewPager pager;
    public View rootView;
    public PagerListener listener;
    /**
     * Set when a swipe changes the month, and cleared only by getCurrentPage and onCreateView, so
     * callers must call getCurrentPage before another swipe can take effect.
     */
    public boolean pageSwitching;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Requires pager to be set by refresh; before that, pager is null and this throws. Any
     * position outside 0 to 2 is ignored.
     */
    public void setDate(DsiDateTime newDate) {

        if (pager.getCurrentItem() == 0) {
            previousView.setDate(newDate);
        } else if (pager.getCurrentItem() == 1) {
            currentView.setDate(newDate);
        } else if (pager.getCurrentItem() == 2) {
            nextView.setDate(newDate);
        }
    }

    public MonthViewFragment getCurrentPage() {
        // Reading the current page also re-arms swipe handling by clearing pageSwitching.
        pageSwitching = false;
        if (pager != null) {
            if (pager.getCurrentItem() == 0) {
                return previousView;
            } else if (pager.getCurrentItem() == 1) {
                return currentView;
            } else {
                return nextView;
            }
        }

        return null;
    }

    /**
     * Does nothing until onCreateView has set rootView; each call builds fresh fragments and a
     * fresh adapter.
     */
    public void refresh() {
        if (rootView != null) {
            findPager();
            setupPager();

        }
    }

    public void findPager() {
        pager = rootView.findViewById(ViewIds.viewpager);
    }


    /**
     * New fragments are created on every call, so references held to earlier pages become stale
     * after each refresh.
     */
    public void setupPager() {

        //We should only add three views
        previousView = new MonthViewFragment();
        currentView = new MonthViewFragment();
        nextView = new MonthViewFragment();


        MonthPagerAdapter aPagerAdapter = new MonthPagerAdapter(getChildFragmentManager());
        aPagerAdapter.addPage(previousView);
        aPagerAdapter.addPage(currentView);
        aPagerAdapter.addPage(nextView);

        pager.setAdapter(aPagerAdapter);

        // Starting on the middle page leaves a page on each side to swipe to.
        pager.setCurrentItem(1,false);

        // The old listener is removed first so that repeated refreshes do not stack listeners and
        // change the month more than once per swipe.
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {



                // The pager snaps back to the middle before the month changes. The snap fires
                // onPageSelected again with position 1, which matches neither branch below.
                pager.setCurrentItem(1,false);

                // For example, a swipe from March to page 0 sets the selected date to February,
                // reloads the middle view and notifies the host.
                if (position == 0 && !isPageSwitching()) {
                	pageSwitching = true;
                    AppState.getSelectedDate().addMonths(-1);
                    getCurrentView().reload();

                    if(getPageListener() != null) {
                        getPageListener().onPagerChanged();
                    }
                }

                // Position 2 mirrors position 0 and moves the selected date forward by one month.
                if (position == 2 && !isPageSwitching()) {
                	pageSwitching = true;
                    AppState.getSelectedDate().addMonths(1);
                    getCurrentView().reload();

                    if(getPageListener() != null) {
                        getPageListener().onPagerChanged();
                    }
                }



                return;
            }

        };
        pager.addOnPageChangeListener(pageChangeListener);

    }

    private PagerListener getPageListener() {
        return listener;
    }
    private MonthViewFragment getCurrentView() {
        return currentView;
    }

	private boolean isPageSwitching() {
		return pageSwitching;
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement PagerListener or this cast throws.
        listener = (PagerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         rootView = inflater.inflate(LayoutIds.base_viewpager, container, false);

        // Each new view starts with swipe handling armed.
        pageSwitching = false;

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Failures during the rebuild are printed rather than thrown, so resume still completes.
        try {
            this.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public class MonthPagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<Fragment> pages = new ArrayList<Fragment>();

        public MonthPagerAdapter(FragmentManager fm) {
            // With this behaviour, only the page being shown is moved to the resumed state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void addPage(Fragment page)
        {
            pages.add(page);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int index) {
            return pages.get(index);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // A failed restore of saved page state is printed and skipped, and the pages keep what
            // the new adapter holds.
            try {
                super.restoreState(state, loader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

    }
    public interface PagerListener{
        void onPagerChanged();
    }
}
