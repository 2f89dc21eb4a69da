/*
 * Tabbed service picker for a ticket: it puts a search field in the action bar and pages between
 * purchased services, all services and favorites in a non-swiping ViewPager. A search stores the
 * trimmed text in the AppState.allSearch() search box. When online it then starts a
 * GetServiceListCommand task fragment; when offline it filters the two list tabs in place. The
 * purchased tab appears only for a ticket with a client that passes checkAccess, and with it the
 * toolbar shows a plain title on that tab and the search bar on the others. onCreate builds the
 * tab fragments that onCreateView later pages.
 */
package app.service.exception;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import app.data.DataAccess;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.TabPagerAdapter;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.SearchBox;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.dsi.v2.ui.services.commands.GetServiceListCommand;
import com.google.android.material.tabs.TabLayout;

public class ServiceSearchFragment extends BaseFragment
{
    public ServiceExceptionsListFragment purchasedFragment;
    public ServiceListTabFragment.AllServiceListFragment allFragment;
    public ServiceListTabFragment.FavoritesServiceListFragment favoritesFragment;
    public EditText searchText;
    public NonSwipingViewPager viewPager;
    public View rootView;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public MainActivity2 activity;
    /**
     * Read from the "ticket" argument in onCreate; createFragments reads its order type, so it
     * must be non-null by then.
     */
    public Ticket ticket;
    /**
     * Debounces live search; pending searches are dropped in onDestroyView.
     */
    public Handler searchHandler = new Handler();

    public static ServiceSearchFragment newInstance(Ticket ticket)
    {
        ServiceSearchFragment fragment = new ServiceSearchFragment();
        Bundle bundle = new Bundle();
        // The ticket travels in the arguments bundle, so it is still there when the system
        // re-creates the fragment.
        bundle.putParcelable("ticket", ticket);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Empties the field, hides the keyboard and searches again with an empty value.
     */
    public void onClearSearchClicked()
    {
        searchText.setText("");
        hideKeyboard();
        runSearch();
    }

    public SearchBox getSearchState()
    {
        return AppState.allSearch();
    }

    /**
     * For example, "  hair " is stored as "hair" before either branch runs.
     */
    public void runSearch()
    {
        if (searchText != null)
        {
            getSearchState().setSearchValue(searchText.getText().toString().trim());
        }
        if (getAccount().isOnline(activity))
        {
            // Online, the search runs through a ServiceListFragment2 task fragment instead of a
            // local query.
            activity.startTaskFragment(app.service.fragments.ServiceListFragment2.newInstance(new GetServiceListCommand(getSearchState())));
        }
        else
        {
            if (allFragment != null)
            {
                allFragment.applySearch(getSearchState().getSearchValue());
            }
            if (favoritesFragment != null)
            {
                favoritesFragment.applySearch(getSearchState().getSearchValue());
            }
        }
    }

    /**
     * Rebuilds both list tabs from their current sources, and each shows its empty state if
     * nothing is found.
     */
    public void refreshLists()
    {
        if (allFragment != null)
        {
            allFragment.refreshAdapter();
        }
        if (favoritesFragment != null)
        {
            favoritesFragment.refreshAdapter();
        }
    }

    public void createFragments()
    {
        purchasedFragment = ServiceExceptionsListFragment.newInstance(ticket.getOrderType());
        allFragment = new ServiceListTabFragment.AllServiceListFragment();
        favoritesFragment = new ServiceListTabFragment.FavoritesServiceListFragment();
    }

    /**
     * Same as onClearSearchClicked, but the keyboard is left as it is.
     */
    public void clearSearch()
    {
        if (searchText != null)
        {
            searchText.setText("");
        }
        runSearch();
    }

    public void findViews()
    {
        viewPager = (NonSwipingViewPager) rootView.findViewById(ViewIds.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(ViewIds.result_tabs);
        // On first view creation searchText is still null here, because setUpSearchBar assigns it
        // afterwards.
        if (searchText != null)
        {
            searchText.setEnabled(false);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setUpClearButton()
    {
        searchText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                // A touch released within the end drawable's width plus twice the end padding from
                // the right edge counts as tapping the clear icon. E.g. width 600, icon 48,
                // padding 16: x of 520 or more clears.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    int x = (int) event.getX();
                    // Index 2 is the end drawable, used as the clear icon
                    if (searchText.getCompoundDrawables()[2] != null)
                    {
                        int width = searchText.getCompoundDrawables()[2].getBounds().width();
                        if (x >= searchText.getWidth() - width - searchText.getPaddingEnd() * 2)
                        {
                            onClearSearchClicked();
                            searchText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    public final void setUpClearIconToggle()
    {
        // The icon starts hidden; the watcher shows ic_clear as the end drawable only while the
        // field has text, and that drawable is what the touch check in setUpClearButton looks for.
        searchText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        searchText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
                if (editable.toString().length() > 0)
                {
                    searchText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableResources.ic_clear, 0);
                }
                else
                {
                    searchText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
    }

    public final void setUpTabs()
    {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // The purchased tab needs a ticket whose client has a non-zero id and a passing
        // checkAccess; otherwise only two tabs exist.
        if (ticket != null && ticket.getClient() != null && ticket.getClient().getClientId() != 0 && checkAccess(103, false))
        {
            pagerAdapter.addPage(purchasedFragment, "Purchased");
        }
        pagerAdapter.addPage(allFragment, "All Services");
        pagerAdapter.addPage(favoritesFragment, "Favorites");
        viewPager.setAdapter(pagerAdapter);
        // Three pages means the purchased tab is first. The search bar set up in onCreateView is
        // replaced by the plain title there.
        if (pagerAdapter.getCount() == 3)
        {
            applyToolbar("Services", false);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // With only two tabs the toolbar is never switched, so the search bar stays on
                // both pages.
                if (pagerAdapter.getCount() == 3)
                {
                    if (position == 0)
                    {
                        applyToolbar("Services", false);
                    }
                    else
                    {
                        // Leaving the purchased tab rebuilds the search bar, with a new EditText
                        // and fresh listeners.
                        setUpSearchBar();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
        // Start on the all services tab when nothing was purchased
        if (ticket != null && pagerAdapter.getCount() == 3
                && DataAccess.getPurchasedServices(ticket.getOrderType(), getSession()).size() == 0
                && viewPager.getCurrentItem() == 0)
        {
            // Index 1 is All Services, because the purchased tab takes index 0 when there are
            // three pages.
            viewPager.setCurrentItem(1);
        }
    }

    public boolean shouldSearchAsYouType()
    {
        // Live search runs only offline with the preference on; online, a search starts only from
        // the keyboard search action or the clear icon.
        return !getAccount().isOnline(activity) && AppPreferences.isLiveSearchEnabled();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        activity = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments the ticket stays null.
        if (getArguments() != null)
        {
            ticket = (Ticket) getArguments().getParcelable("ticket");
        }
        // The tab fragments exist before any view is built, so setUpTabs can page them.
        createFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // setUpSearchBar must run before setUpClearIconToggle, which uses the searchText it
        // creates. Tabs are linked to the pager only after the pager has its adapter.
        rootView = inflater.inflate(LayoutIds.base_tabbed_view, container, false);
        findViews();
        setUpSearchBar();
        setUpTabs();
        setUpClearIconToggle();
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        if (searchHandler != null)
        {
            // Drops any pending debounced search so runSearch cannot fire after the view is gone.
            searchHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    public void setUpSearchBar()
    {
        if (activity != null)
        {
            ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null)
            {
                // Each call inflates the search layout as the custom view and takes its new
                // EditText. The field is seeded from the stored search value with the cursor
                // placed at the end.
                supportActionBar.setCustomView(LayoutIds.new_search_actionbar);
                supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
                searchText = (EditText) supportActionBar.getCustomView().findViewById(ViewIds.SearchEditText);
                searchText.setHint("Search services");
                setUpClearButton();
                searchText.setText(getSearchState().getSearchValue());
                searchText.setSelection(searchText.getText().length());
                searchText.setOnEditorActionListener(new TextView.OnEditorActionListener()
                {
                    @Override
                    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
                    {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH)
                        {
                            runSearch();
                            hideKeyboard();
                            return true;
                        }
                        return false;
                    }
                });
                searchText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                View customView = supportActionBar.getCustomView();
                ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
                // Stretches the custom view to fill the action bar.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                customView.setLayoutParams(layoutParams);
                searchText.requestFocus();
                if (getActivity() != null)
                {
                    // Asks the activity to rebuild its options menu for the new bar.
                    getActivity().invalidateOptionsMenu();
                }
            }
            if (supportActionBar != null && shouldSearchAsYouType())
            {
                // Each call attaches to a newly inflated EditText, so one field does not collect
                // duplicate watchers.
                searchText.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void afterTextChanged(Editable editable)
                    {
                        // Search 500 ms after the last change
                        if (searchHandler == null)
                        {
                            searchHandler = new Handler();
                        }
                        // Each change cancels the pending search and schedules a new one. Typing
                        // "cut" quickly runs a single search 500 ms after the "t".
                        searchHandler.removeCallbacksAndMessages(null);
                        searchHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                runSearch();
                            }
                        }, 500L);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
                });
            }
        }
    }
}
