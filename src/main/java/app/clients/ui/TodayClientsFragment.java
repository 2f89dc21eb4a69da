/*
 * Shows two tabs: today's clients, built from a list passed in the fragment's arguments, and an
 * all-clients list. newInstance stores the list, onCreate reads it back before building the tab
 * fragments, and onCreateView binds the pager and attaches them through a small adapter of its
 * own.
 */
package app.clients.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.clients.ClientWithAppointmentSummary;
import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TodayClientsFragment extends BaseFragment {
    public TabLayout tabLayout;
    public ClientTabsAdapter pagerAdapter;
    public View rootView;
    public NonSwipingViewPager viewPager;
    public ArrayList<ClientWithAppointmentSummary> clients;

    public ClientsListFragment todayClientsFragment;
    public TicketClientListFragment allClientsFragment;

    /**
     * The list is stored under "client_list", which is the key onCreate reads, so the fragment
     * must be created here for its arguments to exist.
     */
    public static TodayClientsFragment newInstance(ArrayList<ClientWithAppointmentSummary> clients) {
        TodayClientsFragment todayClientsListFragment = new TodayClientsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("client_list", clients);
        todayClientsListFragment.setArguments(args);
        return todayClientsListFragment;
    }

    public TicketClientListFragment getAllClientsFragment() {
        return this.allClientsFragment;
    }

    public void createTabFragments() {
        this.allClientsFragment = new TicketClientListFragment();
        // Uses the list read in onCreate, so this must run after it has been loaded.
        this.todayClientsFragment = ClientsListFragment.newInstance(this.clients);
    }

    public void bindViews() {
        this.viewPager = this.rootView.findViewById(ViewIds.viewpager);
        this.tabLayout = this.rootView.findViewById(ViewIds.result_tabs);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be the main activity
        MainActivity2 host = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Getting the list before createTabFragments lets the today's-clients tab receive it.
        this.clients = this.getArguments().getParcelableArrayList("client_list");
        this.createTabFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutIds.base_tabbed_view, container, false);
        this.bindViews();
        this.setupTabs();
        this.tabLayout.setupWithViewPager(this.viewPager);
        return this.rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public final void setupTabs() {
        this.pagerAdapter = new ClientTabsAdapter(this.getChildFragmentManager());
        // The order of addFragment sets the tab order: today's clients first, all clients second.
        this.pagerAdapter.addFragment(this.todayClientsFragment, "Today's Clients");
        this.pagerAdapter.addFragment(this.allClientsFragment, "All Clients");
        this.viewPager.setAdapter(this.pagerAdapter);
        // With only two pages, a limit of 2 keeps both tab fragments alive while switching tabs.
        this.viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Holds page fragments and their titles in two lists kept at the same indexes, so position n
     * has the fragment and title added in the nth addFragment call.
     */
    public static class ClientTabsAdapter extends FragmentPagerAdapter {
        public final List<BaseFragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public ClientTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(BaseFragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public BaseFragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
