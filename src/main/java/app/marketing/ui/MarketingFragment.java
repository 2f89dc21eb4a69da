/*
 * Hosts the campaign list in up to two tabs, recurring and one-time, and splits a loaded campaign
 * list between them. The recurring tab is added only when the automated-marketing feature is
 * visible for the session. Otherwise the tab strip is hidden and only the one-time tab remains.
 * The tab fragments are kept in fields across view rebuilds, or recovered from the child fragments
 * after a restore, so distributeCampaigns can reach both; it requires both fields to be set.
 */
package app.marketing.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.data.DataAccess;
import app.marketing.campaign.CampaignSummaryFragment;
import app.marketing.ui.CampaignListFragment.OneTimeCampaignListFragment;
import app.marketing.ui.CampaignListFragment.RecurringCampaignListFragment;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.TabPagerAdapter;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.marketing.MarketingCampaign;
import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MarketingFragment extends BaseFragment {

    private View rootView;
    private NonSwipingViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private RecurringCampaignListFragment recurringFragment;
    private OneTimeCampaignListFragment oneTimeFragment;
    private TabLayout tabLayout;
    /**
     * Compared with AppState.services() to decide whether this screen's tab is selected; it is set
     * through setPosition.
     */
    private int position;

    public MarketingFragment() {
        //required empty constructor
    }

    public void setPosition(int position) {this.position = position;}

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        MainActivity2 host = (MainActivity2) mContext;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_tablayout_with_viewpager, container, false);

        bindViews();

        // On a fresh start, tab fragments are created only if missing. On restore, the fragment
        // manager has already recreated them, so the fields are taken from its children instead of
        // making duplicates.
        if (savedInstanceState == null) {
            if (recurringFragment == null) {
                recurringFragment = new RecurringCampaignListFragment();
            }
            if (oneTimeFragment == null) {
                oneTimeFragment = new OneTimeCampaignListFragment();
            } else {
                // The view is rebuilt on the way back (e.g. from a campaign's sent e-mails) and the
                // tabs' new views start empty, so the campaigns are loaded again.
                ((MainActivity2) getActivity()).startTaskFragment(CampaignSummaryFragment.newInstance());
            }
        } else {
            // Matched by subclass, since both tabs are otherwise the same CampaignListFragment
            // type.
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f instanceof RecurringCampaignListFragment) {
                    recurringFragment = (RecurringCampaignListFragment) f;
                } else if (f instanceof OneTimeCampaignListFragment) {
                    oneTimeFragment = (OneTimeCampaignListFragment) f;
                }
            }
        }

        // The pager is filled before the tab strip is bound to it, so the tabs take their titles
        // from pagerAdapter.
        setupViewPager();
        tabLayout.setupWithViewPager(viewPager);

        if (isCurrentTabSelected()) {
            setupActionBar();
        }

        // When AppState.loggedIn() is 1, the pager opens on index 1, which is the one-time tab
        // when both tabs are present.
        if (AppState.loggedIn() == 1) {
            viewPager.setCurrentItem(1);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isCurrentTabSelected();
    }

    /**
     * Before setup is complete this always counts as selected; afterwards it counts only when
     * AppState.services() equals position.
     */
    public boolean isCurrentTabSelected() {
        if (!isSetupComplete()) {
            return true;
        } else {
            return AppState.services() == position;
        }
    }

    public final void bindViews() {
        viewPager = rootView.findViewById(ViewIds.viewpager);
        tabLayout = rootView.findViewById(ViewIds.tabs);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // The toolbar gets hasParent true only while setup is incomplete.
        boolean hasParent = !isSetupComplete();
        applyToolbar("Campaigns", hasParent);
    }

    public final void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        // The feature id is stored as a string resource and parsed to an Integer; a non-numeric
        // value throws NumberFormatException.
        if(DataAccess.isFeatureVisible(Integer.valueOf(getResources().getString(StringResources.AutomatedMarketingFeatureTag)), getSession())){
            pagerAdapter.addPage(recurringFragment, "Recurring");
        }
        else {
            tabLayout.setVisibility(View.GONE);
        }

        // The one-time tab is always added and comes last, so its index is 1 with the recurring
        // tab and 0 without it.
        pagerAdapter.addPage(oneTimeFragment, "One-Time");
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float offset, int offsetPixels) {
                //NOOP
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change stores the new page index through AppState.setRowCount.
                AppState.setRowCount(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                //NOOP
            }
        });
    }

    public void distributeCampaigns(List<MarketingCampaign> campaigns) {
        ArrayList<MarketingCampaign> recurring = new ArrayList<>();
        ArrayList<MarketingCampaign> oneTime = new ArrayList<>();

        // A null or empty input still reaches both tabs as empty lists, which clears whatever they
        // showed.
        if (!AppUtils.isEmptyList(campaigns)) {
            for (MarketingCampaign campaign : campaigns) {
                if (campaign.isRecurring()) {
                    recurring.add(campaign);
                } else {
                    oneTime.add(campaign);
                }
            }
        }

        // Each tab gets its own new list, so the sort done in the tab's adapter never reorders the
        // caller's list.
        recurringFragment.setCampaigns(recurring);
        oneTimeFragment.setCampaigns(oneTime);
    }
}
