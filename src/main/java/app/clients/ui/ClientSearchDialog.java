/*
 * Offers a dialog for picking a client and passes the choice, or a request to add one, to the host
 * through ClientDialogListener. The host must also be a MainActivity2, since onAttach casts it to
 * both types. onCreateDialog inflates the view, wires the recycler and search box, builds an
 * adapter that reports back to this dialog, then loads clients: online through a
 * ClientListFragment2 task, offline by refilling the adapter from local data. The search text
 * lives in AppState's dialog search, and the keyboard's search action stores it and reloads.
 */
package app.clients.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.SearchBox;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.client.fragments.ClientListFragment2;

import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.clients.commands.GetClientListCommand;

public class ClientSearchDialog extends BaseDialogFragment
        implements TextView.OnEditorActionListener, ClientListAdapter.ClientItemListener {

    public interface ClientDialogListener {

        /**
         * Receive the selected {@code Client}
         *
         * @param client The selected {@code Client}
         */

        void onClientSelected(final ClientSimple client);

        /**
         * Called when the user chooses to add a new {@code Client}
         */

        void onAddNewClient();
    }

    public EditText searchEdit;
    public DsiRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ClientDialogListener listener;
    public View dialogView;
    public MainActivity2 host;
    public ClientListAdapter adapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
        listener = (ClientDialogListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views are found before the adapter is built, because the adapter's constructor can call
        // onEmptyList at once, and that needs emptyLayout and recyclerView. The adapter in turn
        // must exist before loadClients, whose offline path uses it.
        dialogView = getActivity().getLayoutInflater().inflate(LayoutIds.client_list_dialog, null);
        this.findViews();
        setupViews();
        setupAdapter();
        loadClients();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select A Client")
                .setView(dialogView);
        builder.setPositiveButton("Add New Client", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Add New Client" reaches the listener, and dismisses, only while the dialog is
                // attached.
                if (listener != null && isAdded()) {
                    listener.onAddNewClient();
                    dismiss();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onClientClick(ClientSimple item) {
        dismiss();
        if (listener != null && isAdded()) {
            listener.onClientSelected(item);
        }
    }

    @Override
    public void onEmptyList() {
        showEmptyMessage();
    }

    /**
     * Removes EditText children, which is the view type showEmptyMessage uses for its message.
     */
    public void removeSearchViews() {
        if (emptyLayout != null) {
            for (int e = 0; e < emptyLayout.getChildCount(); ++e) {
                if (emptyLayout.getChildAt(e) instanceof EditText) {
                    emptyLayout.removeViewAt(e);
                }
            }
        }
    }

    /**
     * The margins are in pixels. The message view is built on every call, but it is only attached,
     * replacing any earlier one, when emptyLayout exists.
     */
    public void showEmptyMessage() {
        EditText tw = new EditText(host);
        tw.setGravity(Gravity.CENTER);
        tw.setText("No clients found that match your search criteria");
        LinearLayout.LayoutParams dataParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dataParams.setMargins(12, 36, 12, 48);
        tw.setLayoutParams(dataParams);
        if (emptyLayout != null) {
            removeSearchViews();
            emptyLayout.addView(tw);
            recyclerView.setEmptyView(tw);
        }
    }

    public SearchBox getSearchCriteria() {
        return AppState.getClientDialogSearch();
    }

    public void setupViews() {
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.host));
        this.searchEdit.setOnEditorActionListener(this);
        // Restores the last saved search text into the box.
        if (this.getSearchCriteria().hasText()) {
            this.searchEdit.setText(this.getSearchCriteria().getText());
        }
    }

    public void loadClients() {
        // The online path sends false as the command's second flag, while the offline path uses
        // the criteria's own enabled flag.
        if (this.getAccount().isOnline(this.host)) {
            if (this.host != null && this.isAdded()) {
                this.host.startTaskFragment(ClientListFragment2
                        .newInstance(new GetClientListCommand(this.getSearchCriteria().getText(), false)));
            }
        } else {
            this.adapter.updateClients(this.getSearchCriteria(), getSession());
        }
        this.hideKeyboard();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is handled: the text is saved to the shared criteria before
        // reloading. Other actions return false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.getSearchCriteria().setText(this.searchEdit.getText().toString());
            this.loadClients();
            this.hideKeyboard();
            handled = true;
        }
        return handled;
    }

    /**
     * A rebuilt adapter reloads from the cache or from a blank search, not from the saved search
     * text.
     */
    public void refreshAdapter() {
        this.setupAdapter();
    }

    public void setupAdapter() {
        // The four-argument constructor leaves the tablet flag false, so the phone row layout is
        // used.
        adapter = new ClientListAdapter(this.host, this, this.getAccount(), getSession());
        recyclerView.setAdapter(adapter);
    }

    public void findViews() {
        recyclerView = (DsiRecyclerView) dialogView.findViewById(ViewIds.ClientDialogRecyclerView);
        emptyLayout = (LinearLayout) dialogView.findViewById(ViewIds.ClientDialogEmptyLayout);
        searchEdit = (EditText) dialogView.findViewById(ViewIds.ClientListDialogEditText);
    }
}
