/*
 * Drives a client picker for a new text message. Each edit of the search box schedules a search
 * 500 ms later, and the results shown through ClientSearchAdapter call back into this fragment.
 * When syncing is disabled, the search opens ClientListFragment2 with a GetClientListCommand
 * instead of filtering the adapter. A picked client with a cell phone, or the typed digits via the
 * message row, goes to the host activity's ClientSelectListener. onAttach must run before the view
 * is built, because setup uses host as the adapter's context and getSession as its Realm.
 */
package app.clients.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.client.fragments.ClientListFragment2;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;


import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.clients.commands.GetClientListCommand;

import org.jsoup.internal.StringUtil;

public class NewMessageSearchFragment extends BaseFragment implements ClientSearchAdapter.SearchListener, View.OnClickListener {
    public ClientSearchAdapter adapter;
    public EditText searchEdit;
    public TextView suggestionText;
    public LinearLayout messageLayout;
    public LinearLayout suggestionLayout;
    public ClientSelectListener listener;
    public DsiRecyclerView recyclerView;
    public MainActivity2 host;
    /**
     * Shared by the debounce in afterTextChanged and by onDestroyView, which drops any search
     * still waiting.
     */
    public Handler handler = new Handler();
    public View rootView;

    public interface ClientSelectListener {
        void onClientChosen(ClientSimple clientSimple);
    }

    /**
     * Reads the text when the delayed run fires rather than at the keystroke, so a debounced
     * search uses the latest text.
     */
    public void searchClients() {
        if (!AppPreferences.isSyncingDisabled(this.host)) {
            if (this.adapter != null) {
                this.adapter.filter(this.searchEdit.getText().toString(), getSession());
            }
        } else {
            // With syncing disabled the adapter is left untouched, and the host opens a
            // ClientListFragment2 running GetClientListCommand with the typed text.
            this.host.startTaskFragment(ClientListFragment2.newInstance(new GetClientListCommand(this.searchEdit.getText().toString(), true)));
        }
    }

    public final void setupSearch() {
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.host));
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (NewMessageSearchFragment.this.handler == null) {
                    NewMessageSearchFragment.this.handler = new Handler();
                }
                // Debounce: search only after typing pauses
                NewMessageSearchFragment.this.handler.removeCallbacksAndMessages(null);
                // Each edit cancels the earlier pending run, so typing abc quickly posts three
                // runs, but only the last one searches, 500 ms after c.
                NewMessageSearchFragment.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NewMessageSearchFragment.this.searchClients();
                    }
                }, 500);
            }
        });
        if (this.host != null) {
            this.host.setPageTitle("New Message");
        }
    }

    /**
     * Empty hook, called during onCreateView and again at the end of setupAdapter.
     */
    public final void onPostSetup() {
    }

    @Override
    public void onResultCount(int count) {
        String searchText = this.searchEdit.getText().toString();
        String digits = AppUtils.digitsOnly(searchText);
        // suggestionLayout stays visible for any non-zero count. messageLayout, which offers the
        // typed text as a number, appears only when the count is not 1, the text is not blank and
        // AppUtils.digitsOnly gives a non-blank value; for example, 0 results for 555-1234 show it
        // with suggestionText 555-1234, while 0 results for smith hide it.
        this.suggestionLayout.setVisibility(View.VISIBLE);
        if (count == 0) {
            this.suggestionLayout.setVisibility(View.GONE);
            if (StringUtil.isBlank(searchText)) {
                this.messageLayout.setVisibility(View.GONE);
                // Only the zero-result, blank-text case clears the suggestion text; the other
                // hidden cases leave the old text in place.
                this.suggestionText.setText("");
            } else if (AppUtils.isBlank(digits)) {
                this.messageLayout.setVisibility(View.GONE);
            } else {
                this.messageLayout.setVisibility(View.VISIBLE);
                this.suggestionText.setText(searchText);
            }
        } else if (count == 1) {
            this.messageLayout.setVisibility(View.GONE);
        } else if (StringUtil.isBlank(searchText)) {
            this.messageLayout.setVisibility(View.GONE);
        } else if (AppUtils.isBlank(digits)) {
            this.messageLayout.setVisibility(View.GONE);
        } else {
            this.messageLayout.setVisibility(View.VISIBLE);
            this.suggestionText.setText(searchText);
        }
    }

    @Override
    public void onClientSelected(ClientSimple client) {
        // A client without a cell phone cannot be messaged, so a toast is shown and the listener
        // is not called.
        if (StringUtil.isBlank(client.getCellPhone())) {
            showToast("This client has no mobile number entered");
        } else if (this.listener != null) {
            this.listener.onClientChosen(client);
        }
    }

    public final void findViews() {
        this.recyclerView = (DsiRecyclerView) this.rootView.findViewById(ViewIds.RecyclerView);
        this.searchEdit = (EditText) this.rootView.findViewById(ViewIds.NewMessageSearchEditText);
        this.suggestionText = (TextView) this.rootView.findViewById(ViewIds.NewMessageSuggestionText);
        this.messageLayout = (LinearLayout) this.rootView.findViewById(ViewIds.NewMessageLayout);
        this.suggestionLayout = (LinearLayout) this.rootView.findViewById(ViewIds.NewMessageSuggestionLayout);
        // The fragment itself handles taps on the message row; see onClick.
        this.messageLayout.setOnClickListener(this);
    }

    public final void setupAdapter() {
        // Each call builds a new adapter on the current session Realm; findViews and setupSearch
        // run here only while recyclerView is still null.
        this.adapter = new ClientSearchAdapter(this.host, this, getSession());
        if (this.recyclerView == null) {
            findViews();
            setupSearch();
        }
        this.recyclerView.setAdapter(this.adapter);
        onPostSetup();
    }

    public void refreshClients() {
        // Requires setupAdapter to have run, since the adapter is null until then.
        this.adapter.setClients(AppState.productsSearchNoAdd());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the activity is a MainActivity2 that also
        // implements ClientSelectListener.
        this.host = (MainActivity2) context;
        this.listener = (ClientSelectListener) context;
    }

    @Override
    public void onClick(View v) {
        if (v == this.messageLayout && this.listener != null) {
            // Sends a bare ClientSimple whose only value is the AppUtils.digitsOnly form of the
            // typed text as its cell phone; nothing is sent when that value is blank.
            String digits = AppUtils.digitsOnly(this.searchEdit.getText().toString());
            if (!AppUtils.isBlank(digits)) {
                ClientSimple client = new ClientSimple();
                client.setCellPhone(digits);
                this.listener.onClientChosen(client);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutIds.new_message_search, container, false);
        // The views are found and the search is wired before setupAdapter, so setupAdapter sees
        // recyclerView already set and skips its own findViews and setupSearch.
        findViews();
        setupSearch();
        onPostSetup();
        setupAdapter();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Removing pending runs stops a debounced search from touching the adapter or views after
        // the view is gone.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }
}
