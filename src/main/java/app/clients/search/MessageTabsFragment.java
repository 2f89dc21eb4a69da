/*
 * Hosts two message lists, inbox and archived, as tabs in a view pager that cannot be swiped. The
 * selected tab is stored in AppState. Search and refresh calls on this fragment are forwarded to
 * both child lists. Both children read the same AppState message search, so one search box filters
 * both tabs. The child fragments are created on a fresh start. After recreation they are found
 * again in the child fragment manager, and the pager adapter is then rebuilt around whichever
 * instances are held.
 */
package app.clients.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.ui.base.MainActivity2;
import app.ui.base.SearchListFragment;
import app.ui.base.TabPagerAdapter;
import app.util.AppState;
import app.util.SearchBox;

import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.google.android.material.tabs.TabLayout;

public class MessageTabsFragment extends SearchListFragment {

    public MessageTabsFragment() {
        // Required empty public constructor
    }

    /**
     * Held directly, so the forwarding methods below can reach each list without going through the
     * pager.
     */
    public MessageListFragment.InboxMessageListFragment inboxFragment;
    public MessageListFragment.ArchivedMessageListFragment archivedFragment;

    public View rootView;
    public TabLayout tabLayout;
    public NonSwipingViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    public final void findViews() {

        viewPager = (NonSwipingViewPager) rootView.findViewById(ViewIds.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(ViewIds.tabs);
    }

    public final void setUpViewPager() {
        // Page order defines tab positions: inbox is 0 and archived is 1, as onPageSelected and
        // the saved-tab check rely on.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.addPage(inboxFragment, "Inbox");
        pagerAdapter.addPage(archivedFragment, "Archived");
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Stores the chosen tab so the next onCreateView can open the same one.
                AppState.setMessageTab(position);
                // Reloads only the tab just shown, so it reflects search changes made while it was
                // hidden.
                if (position == 0) {

                    inboxFragment.reloadAdapter();
                } else if (position == 1) {

                    archivedFragment.reloadAdapter();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean isAddButtonVisible() {
        return false;
    }

    @Override
    public void refreshItems() {
        // Forwards to both children. It assumes onCreateView has already set both fields, because
        // there is no null check here.
        archivedFragment.refreshItems();
        inboxFragment.refreshItems();
    }


    @Override
    public void loadItems() {

    }

    @Override
    public void showEmptyState(ListViewEmptyState.EmptyStateModel state) {

    }

    @Override
    public String getDefaultSearchText() {
        return "Messages";
    }

    @Override
    public void setFilterEnabled(boolean enabled) {

    }

    @Override
    public void setSearchActive(boolean active) {

    }

    @Override
    public void setupSearchBar(MainActivity2 activity) {
        super.setupSearchBar(activity);
        if (isSetupComplete()) {
            inactiveSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void fetchSearchResults() {

        // Both children must exist, because this can run from onResume and from the search bar.
        if (inboxFragment != null && archivedFragment != null) {
            inboxFragment.reloadAdapter();
            archivedFragment.reloadAdapter();
        }
    }

    @Override
    public SearchBox getSearchState() {
        return AppState.getMessageSearch();
    }

    @Override
    public void onAddClicked() {

    }

    @Override
    public void onTapAction() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainActivity2 activity = (MainActivity2)context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search menu is inflated only when the access check passes and setup is not complete.
        if (checkAccess(getDefaultMode(), false) && ! isSetupComplete()) {
            inflater.inflate(MenuIds.search_list_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_tablayout_with_viewpager, container, false);
        findViews();


        // A fresh start creates new children. After recreation the fragment manager has already
        // restored them, so they are looked up rather than duplicated.
        if (savedInstanceState == null) {
            // create default fragments

            if (inboxFragment == null) {
                inboxFragment = new MessageListFragment.InboxMessageListFragment();
            }

            if (archivedFragment == null) {
                archivedFragment = new MessageListFragment.ArchivedMessageListFragment();
            }
        }  else {

            //get fragment references
            for (Fragment fragment : getChildFragmentManager().getFragments()) {

                // Matches by subclass type, because both children share the MessageListFragment
                // base.
                if (fragment instanceof MessageListFragment.InboxMessageListFragment) {
                    inboxFragment = (MessageListFragment.InboxMessageListFragment)fragment;
                } else if (fragment instanceof MessageListFragment.ArchivedMessageListFragment) {
                    archivedFragment = (MessageListFragment.ArchivedMessageListFragment)fragment;
                }
            }
        }
        // Built after the child fields are resolved, so the pager receives the instances that will
        // get the forwarded calls.
        setUpViewPager();

        // Makes the tab strip follow the pager's page titles, "Inbox" and "Archived".
        tabLayout.setupWithViewPager(viewPager);


        setupActionBar();

        // Restores the archived tab when it was the last one selected; position 0 is already the
        // pager's default.
        if (AppState.getMessageTab() == 1) {

            viewPager.setCurrentItem(1);
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The search item starts a search load, and it opens the keyboard only when setup is not
        // complete.
        if (item.getItemId() == ViewIds.search) {

            beginSearchLoad();

            if (! isSetupComplete()) {
                showKeyboard();
            }
        }

        // The super result is discarded and true is always returned, so the menu event counts as
        // handled here.
        super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads both lists each time the fragment resumes, so changes made elsewhere show up.
        fetchSearchResults();
    }
}
