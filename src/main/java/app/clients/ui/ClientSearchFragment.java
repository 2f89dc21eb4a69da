/*
 * Runs the client search screen: a search field placed in the host activity's action bar, a
 * two-tab pager of client lists (active only and all), and a bar for merge mode. Search text is
 * trimmed into the shared state from AppState.clients(). It then either filters both tab fragments
 * in place or, when the account restricts live search for the host, opens a separate list fragment
 * built from a GetClientListCommand. With live search on, a Handler delays each search until
 * typing stops. Merge mode lives in ClientMergeState.CLIPBOARD, and the menu, the merging bar and
 * both tabs are refreshed when it changes. onCreate prepares the tab fragments before onCreateView
 * binds views, builds the action bar and attaches the pager.
 */
package app.clients.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.sync.ClientMergeState;
import app.util.AppPreferences;
import app.util.SearchBox;
import app.util.AppState;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.TabPagerAdapter;
import app.client.fragments.ClientIdFragment;

import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.dsi.v2.ui.clients.commands.ClientIdCommand;
import com.dsi.v2.ui.clients.commands.GetClientListCommand;
import com.google.android.material.tabs.TabLayout;

public class ClientSearchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach by casting the context, so the screen must be hosted by MainActivity2 or
     * attaching throws ClassCastException.
     */
    public MainActivity2 host;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public View rootView;
    public NonSwipingViewPager viewPager;
    public EditText searchEditText;

    public ImageView mergingCancelButton;
    public TextView mergingLabel;
    public TextView mergingMergeButton;
    public RelativeLayout mergingView;

    /**
     * Debounce queue for live search; every pending runSearch is removed on each edit and again in
     * onDestroyView.
     */
    public Handler handler = new Handler();

    /**
     * Page 0 and page 1 of the pager. createTabFragments fills them in onCreate, so they are null
     * before then, which is why most callers check for null.
     */
    public ClientListTabFragment.DefaultClientListFragment activeClients;
    public ClientListTabFragment.MergeClientListFragment allClients;

    /**
     * Clearing the text and then searching makes both tabs filter on an empty term.
     */
    public void clearSearch() {
        this.searchEditText.setText("");
        hideKeyboard();
        this.runSearch();
    }

    public void refreshTabs() {
        if (this.allClients != null) this.allClients.refreshAdapterState();
        if (this.activeClients != null) this.activeClients.refreshAdapterState();
    }

    /**
     * Search text and hint are stored in the object returned by AppState.clients() rather than in
     * this fragment; setupSearchActionBar reads both back each time the view is built.
     */
    public SearchBox getSearchState() {
        return AppState.clients();
    }

    public void updateMergingView() {
        // Outside merge mode the merging bar and its merge button are hidden.
        if ( !ClientMergeState.CLIPBOARD.isMerging() ) {
            this.mergingView.setVisibility(View.GONE);
            this.mergingMergeButton.setVisibility(View.GONE);
            this.mergingView.setVisibility(View.GONE);
        }
        else {
            this.mergingLabel.setText(ClientMergeState.CLIPBOARD.getMergingClientsText());
            // Merging needs at least two clients, so one selected client keeps the merge button
            // hidden and a second one shows it.
            if ( ClientMergeState.CLIPBOARD.getMergingClients().size() > 1 ) this.mergingMergeButton.setVisibility(View.VISIBLE);
            else this.mergingMergeButton.setVisibility(View.GONE);
            this.mergingView.setVisibility(View.VISIBLE);
        }
        // Both tab adapters are refreshed whether or not merge mode is on, so rows can redraw for
        // the current mode.
        if ( this.allClients != null ) this.allClients.refreshAdapter();
        if ( this.activeClients != null ) this.activeClients.refreshAdapter();
    }

    public void runSearch() {
        // Surrounding spaces are dropped before storing, so "  Smith " is saved and searched as
        // "Smith".
        if (this.searchEditText != null) this.getSearchState().setText(this.searchEditText.getText().toString().trim());
        // On restricted accounts no local filtering happens; the stored text is sent with
        // GetClientListCommand and the result opens as a new task fragment.
        if (this.host != null && getAccount().isLiveSearchRestricted(this.host)) this.host.startTaskFragment(app.client.fragments.ClientListFragment2.newInstance(new GetClientListCommand(this.getSearchState().getText(), true)));
        else {
            // Both tabs receive the same term, so switching tabs shows results for one search.
            if (this.allClients != null) this.allClients.filterClients(this.getSearchState().getText());
            if (this.activeClients != null) this.activeClients.filterClients(this.getSearchState().getText());
        }
    }

    /**
     * After the fragment is recreated, the child fragment manager already holds restored tab
     * fragments; reusing them keeps the pager from holding two copies of a tab.
     */
    public void createTabFragments() {
        for (Fragment f : this.getChildFragmentManager().getFragments()) {
            // The exact class is compared, so a subclass of either list fragment is not picked up
            // here.
            if (f.getClass() == ClientListTabFragment.DefaultClientListFragment.class) this.activeClients = (ClientListTabFragment.DefaultClientListFragment) f;
            else if (f.getClass() == ClientListTabFragment.MergeClientListFragment.class) this.allClients = (ClientListTabFragment.MergeClientListFragment) f;
        }
        // New fragments are created only for the tabs that were not found among the restored
        // children.
        if (this.activeClients == null) this.activeClients = new ClientListTabFragment.DefaultClientListFragment();
        if (this.allClients == null) this.allClients = new ClientListTabFragment.MergeClientListFragment();
    }

    /**
     * Must run after rootView is inflated; the merging views found here are used by
     * updateMergingView and onClick.
     */
    public void bindViews() {
        this.viewPager = this.rootView.findViewById(ViewIds.viewpager);
        this.tabLayout = this.rootView.findViewById(ViewIds.result_tabs);
        // On the first view creation the field is still null. When the view is created again it
        // still holds the field found earlier, and it is disabled before setupSearchActionBar
        // looks it up again.
        if (this.searchEditText != null) {
            this.searchEditText.setEnabled(false);
        }
        this.mergingCancelButton = this.rootView.findViewById(ViewIds.MergingViewCancelButton);
        this.mergingLabel = this.rootView.findViewById(ViewIds.MergingViewLabel);
        this.mergingMergeButton = this.rootView.findViewById(ViewIds.MergingViewMerge);
        this.mergingView = this.rootView.findViewById(ViewIds.MergingView);
        this.mergingCancelButton.setOnClickListener(this);
        this.mergingMergeButton.setOnClickListener(this);
    }

    public void resetSearch() {
        if (this.searchEditText != null) this.searchEditText.setText("");
        this.runSearch();
    }

    /**
     * Lets a tap on the trailing icon of the search field act as a clear button.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupClearTouchListener() {
        this.searchEditText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int x = (int) event.getX();
                    // Index 2 of getCompoundDrawables is the right-hand drawable; it is null while
                    // the field is empty because setupClearIconWatcher removes it then.
                    if (searchEditText.getCompoundDrawables()[2] != null) {
                        // Example: a 600 px field with a 48 px icon and 16 px end padding gives a
                        // threshold of 600 - 48 - 32 = 520, so an ACTION_UP at x 520 or more
                        // clears the search.
                        int totalIconWidth = searchEditText.getCompoundDrawables()[2].getBounds().width();

                        // A tap on the clear icon at the end of the field clears the search
                        if (x >= (searchEditText.getWidth() - totalIconWidth - searchEditText.getPaddingEnd() * 2)) {
                            clearSearch();
                            searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }
                    }
                }
                // Other touches are not consumed, so the field still handles cursor placement and
                // focus itself.
                return false;
            }
        });
    }

    /**
     * Requires searchEditText to be set, so onCreateView calls it after setupSearchActionBar.
     */
    public final void setupClearIconWatcher() {
        this.searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable editable) {
                    // The clear icon is shown as soon as the text has one character and removed
                    // when it becomes empty.
                    if (editable.toString().length() > 0) {
                        searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_clear, 0);
                    } else {
                        searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            });
        }

    /**
     * Needs activeClients and allClients from onCreate and viewPager from bindViews; the order of
     * addPage sets the tab order.
     */
    public final void setupTabs() {
        this.pagerAdapter = new TabPagerAdapter(this.getChildFragmentManager());
        this.pagerAdapter.addPage(this.activeClients, "Active Only");
        this.pagerAdapter.addPage(this.allClients, "All Clients");
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    /**
     * Both conditions must hold: the account may not restrict live search for the host, and the
     * app preference must have it turned on.
     */
    public boolean isLiveSearchEnabled() {
        return !getAccount().isLiveSearchRestricted(this.host) && AppPreferences.isLiveSearchEnabled();
    }

    /**
     * Replaces the action bar content with a search layout and wires the field for submit and, if
     * enabled, for live search.
     */
    public void setupSearchActionBar() {
        if (this.host != null) {
            ActionBar actionBar = this.host.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setCustomView(LayoutIds.new_search_actionbar);
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);

                this.searchEditText = actionBar.getCustomView().findViewById(ViewIds.SearchEditText);
                this.searchEditText.setHint(this.getSearchState().getHint());
                this.setupClearTouchListener();
                // Restores the stored search text, and the next line puts the cursor after it.
                this.searchEditText.setText(this.getSearchState().getText());
                this.searchEditText.setSelection(this.searchEditText.getText().length());
                // Pressing the keyboard's search action runs the search and hides the keyboard;
                // other editor actions are left unhandled.
                this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            runSearch();
                            hideKeyboard();
                            handled = true;
                        }
                        return handled;
                    }
                });
                this.searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                View view = actionBar.getCustomView();
                ViewGroup.LayoutParams layout = view.getLayoutParams();
                // Makes the custom view fill the action bar, so the search field is not limited to
                // its own wrapped size.
                layout.width = ViewGroup.LayoutParams.FILL_PARENT;
                layout.height = ViewGroup.LayoutParams.FILL_PARENT;
                view.setLayoutParams(layout);
                this.searchEditText.requestFocus();
                // Rebuilds the options menu so onCreateOptionsMenu runs again for the new action
                // bar.
                if (this.getActivity() != null) this.getActivity().invalidateOptionsMenu();
            }
            if (actionBar != null && this.isLiveSearchEnabled()) {
                this.searchEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Search only once typing has paused for 500 ms
                        if (handler == null) handler = new Handler();
                        // Removing every pending callback means only the last edit's search
                        // survives: typing "abc" within 300 ms runs one search, 500 ms after the
                        // "c".
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runSearch();
                            }
                        }, 500);
                    }
                });
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = (MainActivity2) context;
    }

    @Override
    public void onClick(View v) {
        // Cancel leaves merge mode, refreshes the bar, rebuilds the menu so the merge item
        // returns, and tells both tabs the mode changed.
        if (v == this.mergingCancelButton) {
            ClientMergeState.CLIPBOARD.setMerging(false);
            this.updateMergingView();
            this.host.supportInvalidateOptionsMenu();
            if ( this.allClients != null ) this.allClients.onMergeModeChanged();
            if ( this.activeClients != null ) this.activeClients.onMergeModeChanged();
        }
        else if (v == this.mergingMergeButton) {
            if(this.host != null) {
                // Opens the first client in the merge set by its id; updateMergingView shows this
                // button only when more than one client is selected.
                this.host.startTaskFragment(ClientIdFragment.newInstance(new ClientIdCommand(ClientMergeState.CLIPBOARD.getMergingClients().iterator().next().getId())));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.createTabFragments();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The merge menu is inflated only outside merge mode, so the item disappears while merging
        // and returns after supportInvalidateOptionsMenu.
        if ( !ClientMergeState.CLIPBOARD.isMerging() ) {
            inflater.inflate(MenuIds.client_list_merge_menu, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below depend on one another: views are bound before tabs are attached, the
        // pager has its adapter before the tab layout links to it, and the merging bar is updated
        // last.
        this.rootView = inflater.inflate(LayoutIds.client_list, container, false);
        this.bindViews();
        this.setupSearchActionBar();
        this.setupTabs();
        this.setupClearIconWatcher();
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.updateMergingView();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // A search still queued by the live-search handler would otherwise run after the view and
        // its field are gone.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.merge) {
             // Merge mode starts only when checkAccess passes; otherwise the selection changes
             // nothing here.
             if ( this.checkAccess(73, true) ) {
                 ClientMergeState.CLIPBOARD.setMerging(true);
                 mergingView.setVisibility(View.VISIBLE);
                 mergingLabel.setText(ClientMergeState.CLIPBOARD.getMergingClientsText());
                 host.supportInvalidateOptionsMenu();
                 this.activeClients.onMergeModeChanged();
                 this.allClients.onMergeModeChanged();
             }
        }
        super.onOptionsItemSelected(item);

        // True is returned for every item, including ones this fragment does not handle.
        return true;
    }
}
