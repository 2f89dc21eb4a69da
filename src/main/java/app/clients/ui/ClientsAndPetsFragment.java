/*
 * Shows a two-tab pager with a client list on the first tab and a pet list on the second. onCreate
 * creates both tab fragments, and onCreateView inflates the shared tabbed layout, binds the pager
 * and tab strip, gives the pager an adapter and links the tabs to it.
 */
package app.clients.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.TabPagerAdapter;
import app.pet.edit.PetListFragment;

import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.google.android.material.tabs.TabLayout;

public class ClientsAndPetsFragment extends BaseFragment {

    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public View rootView;
    public NonSwipingViewPager viewPager;

    public ClientListFragment clientsFragment;
    public PetListFragment petsFragment;

    public ClientListFragment getClientsFragment() {
        return this.clientsFragment;
    }

    public PetListFragment getPetsFragment() {
        return this.petsFragment;
    }

    /**
     * Fresh tab fragments are made each time onCreate runs; the getters return null before then.
     */
    public void createTabFragments() {
        this.clientsFragment = new ClientListFragment();
        this.petsFragment = new PetListFragment();
    }

    /**
     * Both views come from the layout inflated in onCreateView, so this must run after rootView is
     * set.
     */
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
        this.createTabFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutIds.base_tabbed_view, container, false);
        this.bindViews();
        this.setupTabs();
        // Runs after setupTabs, so the tab strip takes its titles from an adapter that already
        // holds both pages.
        this.tabLayout.setupWithViewPager(this.viewPager);
        return this.rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public final void setupTabs() {
        this.pagerAdapter = new TabPagerAdapter(this.getChildFragmentManager());
        this.pagerAdapter.addPage(this.clientsFragment, "Clients");
        this.pagerAdapter.addPage(this.petsFragment, "Pets");
        this.viewPager.setAdapter(this.pagerAdapter);
        // With only two pages, a limit of 2 keeps both tab fragments alive while switching tabs.
        this.viewPager.setOffscreenPageLimit(2);
    }
}
