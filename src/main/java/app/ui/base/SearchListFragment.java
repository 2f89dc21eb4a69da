/*
 * Abstract base for list screens with a search bar in the action bar, pull-to-refresh and a
 * floating add button. Subclasses supply loading, fetching, empty states and a SearchBox that
 * holds the search text and switch states; this class keeps that box in step with the on-screen
 * field. Most user actions (refresh swipe, search button, keyboard search key, switch toggles,
 * clear icon, debounced typing) end in performSearch, which loads items and fetches results when
 * online or shows the offline empty state. setupSearchBar must run before the clear-touch,
 * input-limit and icon helpers, since they use the searchField it binds.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;

import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.home.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * For searching classes with recyclerviews and filtering results
 */
public abstract class SearchListFragment extends BaseFragment implements ListViewEmptyState.EmptyStateListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set by the cast in onAttach; null before attach.
     */
    public MainActivity2 host;
    public SwipeRefreshLayout swipeLayout;
    public FloatingActionButton addButton;
    public EditText searchField;
    public Button searchButton;
    public SwitchCompat inactiveSwitch, favoritesSwitch;
    /**
     * Set true by beginSearchLoad; resetSearchState sets it false after calling beginSearchLoad,
     * so it ends false there in both branches.
     */
    public boolean loadPending;
    /**
     * Created with the fragment and bound to that thread's Looper; shared by every live-search
     * watcher so only one search is pending at a time.
     */
    private Handler debounceHandler = new Handler();

    public void setupSwipeAndFab(View view) {

        // swipe layout
        swipeLayout = view.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if (swipeLayout != null) {

            swipeLayout.setColorSchemeResources(ColorResources.primary_accent_color);
            // A pull-to-refresh runs the same path as a typed search.
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    performSearch();
                }
            });
        }


        // add button
        addButton = (FloatingActionButton) view.findViewById(ViewIds.BaseRecyclerAddButton);
        // bringToFront raises the button to the top of its parent's drawing order, above the list.
        addButton.bringToFront();

        // Shown only when the subclass allows it and the device is online; otherwise hidden with
        // no click listener set.
        if (isAddButtonVisible() && isOnline(getActivity(), false)) {


            addButton.show();
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClicked();
                }
            });

        } else {
            addButton.hide();
        }
    }


    /**
     * Events that happen when the clear field button is tapped
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupClearTouch() {
        searchField.setOnTouchListener(new View.OnTouchListener() {

            int drawableIndex = 0;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    int x = (int) event.getX();

                    if (isSearchEnabled()) {
                        // Index 2 is the right-hand drawable, the clear or barcode icon set by
                        // setupClearIconWatcher.
                        if (searchField.getCompoundDrawables()[2] != null) {

                            int imageWidth = searchField.getCompoundDrawables()[2].getBounds().width();
                            // The hit zone is the icon width plus twice the end padding, measured
                            // from the right edge: for a 600 px field, a 48 px icon and 16 px
                            // padding, a tap at x of 520 or more counts.
                            if (x >= (searchField.getWidth() - imageWidth - searchField.getPaddingEnd() * 2)) {


                                // With blank text and barcode enabled the icon is the barcode one,
                                // so the tap goes to onSearchCleared; false is then returned and
                                // the touch is handled normally.
                                if (AppUtils.isBlank(getSearchState().getText()) && isBarcodeEnabled()) {
                                    onSearchCleared();
                                } else {

                                    clearSearch();

                                    if (isBarcodeEnabled())
                                        searchField.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableResources.ic_barcode, 0);
                                    else
                                        searchField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                                    // Returning true consumes the touch so the field does not also
                                    // handle it.
                                    return true;
                                }
                            }
                        }
                    } else {

                        // With search disabled the check uses drawable index 0, the left one: a
                        // tap within its width plus the start padding clears.
                        int leftEdgeOfRightDrawable = searchField.getCompoundDrawables()[drawableIndex].getBounds().width();
                        if (event.getX() <= (leftEdgeOfRightDrawable + searchField.getPaddingStart())) {
                            clearSearch();
                            return true;
                        }
                    }
                }

                return false;
            }
        });


    }

    public void clearSearch() {
        // setText fires any TextWatchers on the field, so the icon watcher and a live-search
        // watcher also react.
        searchField.setText("");
        hideKeyboard();
        resetSearchState();
        performSearch();
    }


    /**
     * Title shown when the search bar is not in use
     */
    public String getDefaultSearchText() {
        return "";
    }

    /**
     * Clears the search text and restores either the title or the search bar
     */
    public void resetSearchState() {

        // Clears only the stored text; the field itself is cleared by callers such as clearSearch.
        getSearchState().setText("");

        // Without search, the toolbar shows the default title instead of the search bar.
        if (!isSearchEnabled())
            applyToolbar(getDefaultSearchText(), allowsEmptySearch());
        else
            beginSearchLoad();

        loadPending = false;
    }

    /**
     * Marks a search as pending and shows the search bar
     */
    public void beginSearchLoad() {
        loadPending = true;

        // host is null before attach, in which case setupSearchBar does nothing.
        setupSearchBar(host);
    }




    public abstract void loadItems();

    public abstract void refreshItems();

    /**
     * Action to begin a search for the requested module
     */
    public abstract void fetchSearchResults();

    public abstract void setSearchActive(boolean searchActive);


    /**
     * Returns contextual search state from fragment
     */
    public abstract SearchBox getSearchState();

    public abstract void setFilterEnabled(boolean active);

    public boolean shouldRestoreSearch() {
        return true;
    }

    /**
     * Clears filters and searches for all loaded recyclerview items
     */
    @Override
    public void onShowAllClick() {

        if (searchField != null) {
            searchField.setText("");
        }

        // Both calls take the same shouldRestoreSearch value, true unless a subclass overrides it.
        getSearchState().reset(shouldRestoreSearch());

        setSearchActive(shouldRestoreSearch());


        setFilterEnabled(false);

        // setChecked fires onCheckedChanged when the state changes and the listener is set, which
        // stores the value and starts its own search.
        if (inactiveSwitch != null && inactiveSwitch.getVisibility() == View.VISIBLE)
            inactiveSwitch.setChecked(true);

        if (favoritesSwitch != null && favoritesSwitch.getVisibility() == View.VISIBLE)
            favoritesSwitch.setChecked(false);


        performSearch();
    }

    /**
     * Installs the search field as the custom view of the action bar
     */
    public void setupSearchBar(MainActivity2 activity) {
        // Replaces the action bar contents with the search layout and rebinds searchField to the
        // new view on every call. A pager's page built beside the shown one leaves the bar alone.
        if (activity != null && getUserVisibleHint()) {


            ActionBar actionBar = activity.getSupportActionBar();

            // don't strain brain with nullpointers while we're on the subject
            if (actionBar != null) {

                // setCustomView inflates a new layout on each call, so searchField and the
                // listeners below attach to the fresh view.
                actionBar.setCustomView(LayoutIds.search_actionbar);
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

                searchField = (EditText) actionBar.getCustomView().findViewById(ViewIds.SearchEditText);
                searchField.setHint(getSearchState().getHint());

                if (isSearchEnabled()) {
                    setupClearIconWatcher();
                    setupSearchActionBar(actionBar);
                }

                setupClearTouch();

                // Restores text kept in the SearchBox by onSaveInstanceState; this fires any
                // watcher added above, such as the clear-icon one, so the right icon appears.
                searchField.setText(getSearchState().getText());

                if (isNumericSearch()) {
                    limitSearchInput();
                }

                // Puts the cursor after the restored text.
                searchField.setSelection(searchField.getText().length());


                searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        // The keyboard's search key runs a search and consumes the action; other
                        // actions return false for default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                            performSearch();
                            hideKeyboard();

                            return true;
                        } else {
                            return false;
                        }
                    }
                });


                View view = actionBar.getCustomView();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Stretches the custom view to fill the action bar in both directions.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(params);


                searchField.requestFocus();

                if (getActivity() != null)
                    getActivity().invalidateOptionsMenu();
            }


            // Each setupSearchBar call adds this watcher to the new field; it is added only when
            // live search is on.
            if (actionBar != null && isLiveSearchEnabled()) {
                searchField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (debounceHandler == null)
                            debounceHandler = new Handler();

                        // search only after typing has paused
                        debounceHandler.removeCallbacksAndMessages(null);
                        debounceHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                performSearch();
                            }
                        }, 500);
                    }
                });

            }
        }
    }

    /**
     * Hides the primary '+' button, if applicable
     */
    public void hideAddButton() {
        addButton.hide();
    }

    /**
     * @return true if live searching is enabled, otherwise false
     */
    public boolean isLiveSearchEnabled() {
        // Needs both: the account not restricted for this host and the live-search preference on.
        return !getAccount().isLiveSearchRestricted(host) && AppPreferences.isLiveSearchEnabled();
    }

    /**
     * @return true on a large tablet when the host is the MainActivity
     */
    public boolean isScannerAvailable() {
        return AppState.isLargeTablet() && host instanceof MainActivity;
    }


    public boolean isNumericSearch() {
        return false;
    }

    /**
     * Requires that the host for this fragment be a MainActivity2
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a MainActivity2 throws ClassCastException here.
        host = (MainActivity2) context;
    }


    public abstract void onAddClicked();

    public boolean isListRefreshing() {
        // Requires swipeLayout to have been set by setupSwipeAndFab.
        return swipeLayout.isRefreshing();
    }

    public boolean isAddButtonVisible() {
        return true;
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        // Non-blank stored text reopens the search bar with it; blank text resets to the title or
        // an empty bar.
        if (!AppUtils.isBlank(getSearchState().getText()))
            beginSearchLoad();
        else
            resetSearchState();

        // refreshItems runs in both cases, after the bar is set.
        refreshItems();
    }


    public void loadOrShowEmptyState() {

        // Pull-to-refresh is enabled before choosing between loading and an empty state.
        setRefreshEnabled(true);

        // After a failed login the list is not loaded here; the type-2 connection empty state is shown
        // instead.
        if (AppState.hasLoginFailed()) {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(2, this));

        } else {
            // Offline shows empty state type 3, the same one performSearch uses offline.
            if (!isOnline(getActivity(), false)) {
                showEmptyState(new ListViewEmptyState.ConnectionEmptyState(3, this));
            } else {
                loadItems();
            }
        }
    }

    /**
     * @return whether to show the inactive client switch on the search bar
     */
    public boolean isInactiveFilterVisible() {
        return true;
    }

    /**
     * @return whether to show the favorites switch on the search bar
     */
    public boolean isFavoritesFilterVisible() {
        return false;
    }

    public boolean isBarcodeEnabled() {
        return false;
    }

    /**
     * Called when the barcode icon is tapped while the search text is blank
     */
    public void onSearchCleared() {
    }

    /**
     * Stores the filter switch states in the SearchBox and searches again
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The inactive switch is kept in the SearchBox enabled flag, the favorites switch in its
        // clearing flag; each change searches again.
        if (buttonView == inactiveSwitch) {
            getSearchState().setEnabled(isChecked);

            performSearch();
        }

        if (buttonView == favoritesSwitch) {
            getSearchState().setClearing(isChecked);
            performSearch();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copies the live field text into the SearchBox untrimmed, so setupSearchBar can restore
        // it.
        if (searchField != null)
            getSearchState().setText(searchField.getText().toString());
    }

    @Override
    public void onDestroyView() {
        // Drops any pending debounced search so it cannot run after the view is gone.
        debounceHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public abstract void showEmptyState(ListViewEmptyState.EmptyStateModel state);

    public boolean allowsEmptySearch() {
        return false;
    }

    public void performSearch() {

        // Order: load items, stop the refresh spinner, store the trimmed field text in the
        // SearchBox, then fetch when online, so the box already holds the current text by then.
        loadItems();
        setRefreshing(false);

        if (searchField != null)
            getSearchState().setText(searchField.getText().toString().trim());

        if (isOnline(getActivity(), false)) {

            fetchSearchResults();
            // Pull-to-refresh is re-enabled only on the online path.
            setRefreshEnabled(true);

        } else {

            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(3, this));
        }


    }

    /**
     * Enables or disables pull-to-refresh
     */
    public void setRefreshEnabled(final boolean enabled) {
        if (swipeLayout != null)
            swipeLayout.setEnabled(enabled);

    }

    public void setRefreshing(boolean isRefreshing) {

        if (swipeLayout != null)
            swipeLayout.setRefreshing(isRefreshing);
    }

    /**
     * Numeric search input is limited to 12 digits
     */
    public final void limitSearchInput() {

        InputFilter[] filters = new InputFilter[1];
        // Replaces any existing filters with a single 12-character limit; with a number input type
        // this caps entry at 12 digits.
        filters[0] = new InputFilter.LengthFilter(12);
        searchField.setFilters(filters);
        searchField.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchField.setSingleLine();
    }

    public final void setupClearIconWatcher() {
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Right-hand icon: clear when there is text, otherwise the barcode icon if
                // enabled, else none; setupClearTouch tests taps against this same slot.
                if (editable.toString().length() > 0) {
                    searchField.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableResources.ic_clear, 0);
                } else {

                    if (isBarcodeEnabled())
                        searchField.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableResources.ic_barcode, 0);
                    else {
                        searchField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                }
            }
        });
    }

    public final void setupSearchActionBar(ActionBar actionBar) {
        searchButton = (Button) actionBar.getCustomView().findViewById(ViewIds.SearchButton);
        // The layout hides the button and both switches; only search-bar mode shows them.
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });


        inactiveSwitch = (SwitchCompat) actionBar.getCustomView().findViewById(ViewIds.SearchInactiveSwitch);
        favoritesSwitch = (SwitchCompat) actionBar.getCustomView().findViewById(ViewIds.SearchFavoritesSwitch);

        // Listeners are set before setChecked, so restoring a stored value that differs from the
        // layout's state fires onCheckedChanged and a search.
        if (isInactiveFilterVisible() && isOnline(getActivity(), false)) {
            inactiveSwitch.setOnCheckedChangeListener(this);
            inactiveSwitch.setVisibility(View.VISIBLE);
            inactiveSwitch.setChecked(getSearchState().isEnabled());
        } else {
            inactiveSwitch.setVisibility(View.GONE);
        }

        if (isFavoritesFilterVisible() && isOnline(getActivity(), false)) {
            favoritesSwitch.setVisibility(View.VISIBLE);
            favoritesSwitch.setOnCheckedChangeListener(this);
            favoritesSwitch.setChecked(getSearchState().isClearing());
        } else {
            favoritesSwitch.setVisibility(View.GONE);
        }


        // Offline, both the field and the button are disabled and the hint replaced.
        if (!isOnline(getActivity(), false)) {
            searchField.setEnabled(false);
            searchButton.setEnabled(false);
            searchField.setHint("Searching disabled");
        }


        // Runs last, so off a large-tablet MainActivity host both switches end hidden whatever was
        // set above.
        if (!isScannerAvailable()) {
            favoritesSwitch.setVisibility(View.GONE);
            inactiveSwitch.setVisibility(View.GONE);
        }

    }
}
