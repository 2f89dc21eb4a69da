/*
 * Shows the connected QuickBooks settings: the default payment account, the state of the previous
 * transaction import, and buttons to import or disconnect. The QuickbooksSettings object arrives
 * through the arguments or saved state and is the state every method reads and changes. Picking an
 * account in the popup only changes that object and refreshes the views; the Save menu item then
 * sends its default account id to the API through a task fragment. Import opens
 * QuickbooksImportDialogFragment, and disconnect asks for confirmation before starting
 * QuickbooksDisconnectFragment.
 */
package app.quickbooks.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.reports.callbacks.FavoriteToggleListener;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.quickbooks.ui2.QuickbooksDisconnectFragment;
import app.quickbooks.ui2.SaveDefaultAccountFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.quickbooks.QuickbooksPaymentAccount;
import com.dsi.v2.bll.quickbooks.QuickbooksSettings;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.quickbooks.command.SaveDefaultQuickbooksAccountCommand;

/**
 * Fragment that allows the user to view their connected company along with other QuickBooks settings
 */
public class QuickbooksSettingsFragment extends BaseFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Key for the settings in both the arguments and the saved state.
     */
    public static String SETTINGS_KEY = "quickbooks_settings";
    public EditText accountEditText;
    public EditText previousTransactionsEditText;
    public TextView importDateText;
    public Button importButton;
    public Button disconnectButton;
    public View rootView;
    public QuickbooksSettings settings;
    public MainActivity2 host;

    /**
     * Listener for the disconnect confirmation dialog
     */
    public FavoriteToggleListener favoriteToggleListener = new FavoriteToggleListener() {
        // Starts the disconnect task; the cancel callback below does nothing.
        @Override
        public void onFavoriteToggle() {
            host.startTaskFragment(new QuickbooksDisconnectFragment());
        }

        @Override
        public void onFavoriteCancel() {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the activity is MainActivity2.
        host = (MainActivity2) context;
    }

    public static QuickbooksSettingsFragment newInstance(QuickbooksSettings settings) {
        QuickbooksSettingsFragment frag = new QuickbooksSettingsFragment();
        Bundle args = new Bundle();

        args.putParcelable(SETTINGS_KEY, settings);

        frag.setArguments(args);

        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.quickbooks_settings, container, false);

        if (getArguments() != null) {
            settings = getArguments().getParcelable(SETTINGS_KEY);
        }

        // Saved state is read second, so an account picked but not yet saved survives recreation
        // instead of being replaced by the original arguments.
        if (savedInstanceState != null) {
            settings = savedInstanceState.getParcelable(SETTINGS_KEY);
        }

        // findViews must precede every step that touches the views; updateVisibility and
        // updateViews also require settings to be non-null by this point.
        findViews();
        setListeners();
        updateVisibility();
        updateViews();
        setupActionBar();
        return rootView;
    }

    /**
     * Method to show or hide the import accordingly
     */
    public final void updateVisibility() {
        // A blank imported date means no import is recorded: the import button stays, and the
        // previous-import field and text are hidden. Otherwise only the import button is hidden.
        if (AppUtils.isBlank(settings.getImportedDate())) {
            previousTransactionsEditText.setVisibility(View.GONE);
            importDateText.setVisibility(View.GONE);
        } else {
            importButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // Required for onCreateOptionsMenu to be called and add the save menu.
        setHasOptionsMenu(true);
        applyToolbar("QuickBooks Online", false);
    }

    /**
     * Helper method to update views accordingly
     */
    public final void updateViews() {
        // Update the account field
        if (!AppUtils.isBlank(settings.getDefaultPaymentAccountId())) {
            // Matches ids ignoring case and shows the first matching account's name; with no
            // match, the field keeps its current text.
            for (QuickbooksPaymentAccount account : settings.getPaymentAccounts()) {
                if (settings.getDefaultPaymentAccountId().equalsIgnoreCase(account.getId())) {
                    accountEditText.setText(account.getName());
                    break;
                }
            }
        }

        // Update the previous import information
        if (!AppUtils.isBlank(settings.getImportedDate())) {
            // Produces, for example, "Your transactions between A and B were imported on C.",
            // where A, B and C are the start, end and import dates, each formatted with
            // formatLocalDate.
            StringBuilder builder = new StringBuilder();
            builder.append("Your transactions between ")
                    .append(new DsiDateTime(settings.getImportedStartDate()).formatLocalDate())
                    .append(" and ")
                    .append(new DsiDateTime(settings.getImportedEndDate()).formatLocalDate())
                    .append(" were imported on ")
                    .append(new DsiDateTime(settings.getImportedDate()).formatLocalDate())
                    .append(".");
            importDateText.setText(builder.toString());
        }
    }

    /**
     * Helper method to kick off the fragment to save the default account to the API
     */
    public final void saveDefaultAccount() {
        // Sends whatever id settings holds now, including a popup pick that has not been saved
        // yet.
        host.startTaskFragment(SaveDefaultAccountFragment.newInstance(new SaveDefaultQuickbooksAccountCommand(settings.getDefaultPaymentAccountId())));
    }

    /**
     * Helper method to set all click listeners
     */
    public final void setListeners() {
        accountEditText.setOnClickListener(this);
        importButton.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
    }

    /**
     * Helper method to find all views
     */
    public final void findViews() {
        accountEditText = rootView.findViewById(ViewIds.QuickbooksSettingsAccountEditText);
        previousTransactionsEditText = rootView.findViewById(ViewIds.QuickbooksSettingsPreviousTransactionsEditText);
        importButton = rootView.findViewById(ViewIds.QuickbooksSettingsImportTransactionsButton);
        disconnectButton = rootView.findViewById(ViewIds.QuickbooksSettingsDisconnectButton);
        importDateText = rootView.findViewById(ViewIds.QuickbooksSettingsImportDateTextView);
    }

    /**
     * Helper method to show import is in progress
     */
    public void showImportInProgress() {
        importButton.setVisibility(View.GONE);
        previousTransactionsEditText.setVisibility(View.VISIBLE);
        importDateText.setVisibility(View.GONE);
        previousTransactionsEditText.setText("In Progress");
    }

    @Override
    public void onClick(View view) {
        if (view == accountEditText) {
            // The popup is built from the account list; without settings or accounts, a toast is
            // shown instead.
            if (settings != null && settings.getPaymentAccounts() != null) {
                PopupMenu quickbooksAccountsPopup = new PopupMenu(new ContextThemeWrapper(host, StyleIds.popup_menu), accountEditText);
                quickbooksAccountsPopup.setOnMenuItemClickListener(this);

                for (QuickbooksPaymentAccount account : settings.getPaymentAccounts()) {
                    // The account id becomes the menu item id, so each id must parse as an integer
                    // or Integer.valueOf throws NumberFormatException. onMenuItemClick turns it
                    // back into a string: id "42" becomes item 42 and then "42" again.
                    quickbooksAccountsPopup.getMenu().add(Menu.NONE, Integer.valueOf(account.getId()), Menu.NONE, account.getName());
                }
                quickbooksAccountsPopup.show();
            } else {
                showToast("There are no accounts to display");
            }
        }

        if (view == importButton) {
            // Opens the import dialog under the quickbooks_import_tag tag.
            host.showGiftCardDialog(new QuickbooksImportDialogFragment(), "quickbooks_import_tag");
        }

        if (view == disconnectButton) {
            // The dialog reports the choice to favoriteToggleListener, whose toggle callback
            // starts the disconnect.
            AlertDialogs.showOptionalMessageDialog("Are you sure you want to disconnect from QuickBooks?", "Disconnect?", "Disconnect", "Cancel", host, favoriteToggleListener);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.save_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Stores the picked id only in the local settings; it reaches the API when Save is chosen
        // from the options menu.
        settings.setDefaultPaymentAccountId(String.valueOf(menuItem.getItemId()));
        updateViews();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the save item triggers work, yet every item is reported as consumed by returning
        // true.
        if (itemId == ViewIds.menu_save) {
            saveDefaultAccount();
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps any unsaved account pick so onCreateView can restore it.
        outState.putParcelable(SETTINGS_KEY, settings);
    }
}
