/*
 * Presents product search as a tabbed screen: an action-bar search box over up to three tabs for
 * purchased products, all products and favorites. The search text is trimmed and stored in the
 * AppState SearchBox. When the account is online, a GetProductsListCommand task is started with
 * it; otherwise both product tabs filter their adapters locally. The purchased tab exists only for
 * a ticket with a client and with access granted. Later code checks for a tab count of 3 to know
 * that tab is there. Offline with live search on, typing reruns the search after a 500 ms pause.
 */
package app.products.search;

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

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.TabPagerAdapter;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.SearchBox;
import app.product.fragments.ProductListFragment;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.dsi.v2.ui.products.commands.GetProductsListCommand;
import com.google.android.material.tabs.TabLayout;

public class ProductSearchFragment extends BaseFragment {

    public TabLayout tabLayout;
    public NonSwipingViewPager pager;

    public View rootView;
    public EditText searchEdit;

    /**
     * Read from the arguments in onCreate; createFragments needs it to be non-null.
     */
    public Ticket ticket;

    public PurchasedProductsFragment purchasedFragment;
    public ProductListTabFragment.AllProductListFragment allProductsFragment;
    public ProductListTabFragment.FavoriteProductListFragment favoritesFragment;

    /**
     * Debounces live search. Its pending posts are dropped in onDestroyView, so no search runs
     * after the view is gone.
     */
    public Handler handler = new Handler();

    public MainActivity2 activityHost;
    public TabPagerAdapter pagerAdapter;

    public ProductSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Clears the search text from the view
     */
    public void clearSearchText() {
        // Setting empty text also fires the text watchers, which hide the clear icon and, with
        // live search, schedule another refresh.
        searchEdit.setText("");
        hideKeyboard();
        refreshProducts();
    }

    public SearchBox getSearchSession() {
        return AppState.getClientsSearchPhoneAlt();
    }

    /**
     * Rebuilds both product lists and shows their empty state where needed
     */
    public void refreshLists() {
        // checkEmpty rebuilds each tab's adapter and shows the empty state when there are no rows.
        // Tabs that were never created are skipped.
        if (allProductsFragment != null) {
            allProductsFragment.checkEmpty();
        }

        if (favoritesFragment != null) {
            favoritesFragment.checkEmpty();
        }
    }

    /**
     * Stores the search text, then either starts a task that loads the product list or
     * filters the adapters of both lists locally.
     */
    public void refreshProducts() {

        if (searchEdit != null) {
            // Trimmed, so "  shampoo " is stored and searched as "shampoo".
            getSearchSession().setText(searchEdit.getText().toString().trim());
        }

        if (getAccount().isOnline(activityHost)) {
            // When online, results come from a task fragment running the command with the shared
            // SearchBox, not from these tabs' filters.
            activityHost.startTaskFragment(ProductListFragment.newInstance(new GetProductsListCommand(getSearchSession())));
        } else {

            if (allProductsFragment != null) {
                allProductsFragment.filterAdapter(getSearchSession().getText());
            }

            if (favoritesFragment != null) {
                favoritesFragment.filterAdapter(getSearchSession().getText());
            }
        }
    }

    /**
     * Create instances of our fragments for future use
     */
    public void createFragments() {
        // Calls getOrderType on ticket, so the fragment must have been created with a ticket
        // argument.
        purchasedFragment  = PurchasedProductsFragment.newInstance(ticket.getOrderType());
        allProductsFragment = new ProductListTabFragment.AllProductListFragment();
        favoritesFragment = new ProductListTabFragment.FavoriteProductListFragment();
    }

    /**
     * Instantiate a new instance of this fragment and set the needed arguments
     */
    public static ProductSearchFragment newInstance(Ticket ticket) {
        ProductSearchFragment fragment = new ProductSearchFragment();
        Bundle args = new Bundle();
        // The ticket travels as a Parcelable argument, so it is restored along with the fragment.
        args.putParcelable("ticket", ticket);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activityHost = (MainActivity2) context;
    }

    /**
     * Clear the search text from the view and refresh the product lists.
     */
    public void clearSearch() {
        // Unlike clearSearchText, this tolerates a missing search box and leaves the keyboard as
        // it is.
        if (searchEdit != null) {
            searchEdit.setText("");
        }
        refreshProducts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            ticket = getArguments().getParcelable("ticket");
        }

        // The tab fragments are created once here, before setupTabs in onCreateView adds them to
        // the pager.
        createFragments();
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // A null token removes every pending callback, including a queued live-search refresh.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.base_tabbed_view, container, false);

        // findViews must run first to supply the pager and tabs, and setupActionBarSearch must
        // create the search box before setupTextWatcher attaches to it.
        findViews();

        setupActionBarSearch();

        setupTabs();

        setupTextWatcher();

        // The tab titles are taken from the pager adapter, so it must already be set.
        tabLayout.setupWithViewPager(pager);

        return rootView;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupClearIcon() {
        searchEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Acts only when the finger lifts. It compares the touch x with the right-hand
                // compound drawable, which is the clear icon.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    int x = (int) event.getX();

                    if (searchEdit.getCompoundDrawables()[2] != null) {

                        int clearIconWidth = searchEdit.getCompoundDrawables()[2].getBounds().width();

                        // If the event falls into the range of the "clear" icon
                        if (x >= (searchEdit.getWidth() - clearIconWidth - (searchEdit.getPaddingEnd() * 2))) {
                            clearSearchText();

                            // Remove the clear icon.
                            searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            // Consumes the touch so the text field does not also handle it.
                            return true;
                        }
                    }
                }

                // Other touches fall through to normal EditText handling.
                return false;
            }
        });
    }

    public final void setupTextWatcher() {
        // Remove the clear icon until text is entered.
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Shows the clear icon only while there is text. Each call adds another watcher to the
        // current search box.
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_clear, 0);
                } else {
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

        });
    }

    /**
     * Setup the fragments into the tabs and make the needed title adjustments.
     */
    public final void setupTabs() {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // The purchased tab needs a ticket whose client has a nonzero id, plus a passing access
        // check. Otherwise only two tabs exist.
        if (ticket != null &&
                ticket.getClient() != null &&
                ticket.getClient().getClientId() != 0 &&
                checkAccess(103, false)) {

            pagerAdapter.addPage(purchasedFragment, "Purchased");
        }

        pagerAdapter.addPage(allProductsFragment, "All Products");
        pagerAdapter.addPage(favoritesFragment, "Favorites");
        pager.setAdapter(pagerAdapter);

        // Three pages means the purchased tab is first, so the toolbar starts as the plain
        // "Products" title instead of the search box.
        if (pagerAdapter.getCount() == 3) {
            applyToolbar("Products", false);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter.getCount() == 3) {
                    // On the purchased tab the search box gives way to a title. Moving to another
                    // tab rebuilds the search view and its watchers. With two tabs, nothing
                    // changes on page switches.
                    if (position == 0) {
                        applyToolbar("Products", false);
                    } else {
                        setupActionBarSearch();
                        setupTextWatcher();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Purchases are looked up by the ticket's order type. With none, the pager moves from the
        // purchased tab to All Products.
        if (ticket != null && pagerAdapter.getCount() == 3 && DataAccess.getPurchasedProducts(ticket.getOrderType(), getSession()).size() == 0) {
            // If there are not purchased products move to all products fragment
            if (pager.getCurrentItem() == 0) {
                pager.setCurrentItem(1);
            }
        }
    }

    public void findViews() {
        pager = (NonSwipingViewPager) rootView.findViewById(ViewIds.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(ViewIds.result_tabs);
        // searchEdit is assigned only in setupActionBarSearch, which runs after this in
        // onCreateView. On a first creation this branch is therefore skipped.
        if (searchEdit != null) {
            searchEdit.setEnabled(false);
        }
    }

    /**
     * Whether the lists should be refreshed while the search text is typed
     */
    public boolean hasLiveSearch() {
        // Live search applies only offline, where refreshProducts filters locally, and only when
        // the preference is on.
        return !getAccount().isOnline(activityHost) && AppPreferences.isLiveSearchEnabled();
    }

    public void setupActionBarSearch() {
        if (activityHost != null) {
            ActionBar actionBar = activityHost.getSupportActionBar();
            if (actionBar != null) {
                // Replaces the action bar content with the search layout on each call, so
                // searchEdit then points at a new EditText.
                actionBar.setCustomView(LayoutIds.new_search_actionbar);
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

                searchEdit = (EditText) actionBar.getCustomView().findViewById(ViewIds.SearchEditText);
                searchEdit.setHint("Search products");

                //set the clear icon to clear on touch
                setupClearIcon();

                // Restores the stored search text and puts the cursor at its end.
                searchEdit.setText(getSearchSession().getText());
                searchEdit.setSelection(searchEdit.getText().length());
                searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the keyboard's search action runs a search; other actions are left
                        // to default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            refreshProducts();

                            hideKeyboard();
                            return true;
                        }
                        return false;

                    }
                });

                // Remove the clear icon.
                searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                View custom = actionBar.getCustomView();
                ViewGroup.LayoutParams layoutParams = custom.getLayoutParams();
                // Stretches the custom view to fill the action bar in both directions.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                custom.setLayoutParams(layoutParams);

                searchEdit.requestFocus();

                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }

            // actionBar is checked again because the block above is skipped when there is none,
            // which leaves searchEdit without a fresh view.
            if (actionBar != null && hasLiveSearch()) {
                searchEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (handler == null) {
                            handler = new Handler();
                        }
                        // Each edit cancels the pending refresh and schedules a new one. Typing
                        // "soap" quickly therefore runs a single search, 500 ms after the last
                        // letter.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                refreshProducts();

                            }
                        }, 500);

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                });
            }

        }
    }
}
