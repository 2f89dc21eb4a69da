/*
 * Edits three checkout preferences through switches and offers a link to the payment options list.
 * onCreateDialog inflates the layout, finds the views, wires the clicks, sets whether the
 * auto-scan switch is shown and loads the stored values into the switches, in that order, since
 * every later step uses the views found first. The preferences are written back to AppPreferences
 * only when save is pressed, so closing the dialog any other way leaves them as they were.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppPreferences;
import app.util.AppState;
import app.ui.base.BaseDialogFragment;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.lists.OptionListActivity;

public class CheckoutSettingsDialog extends BaseDialogFragment implements View.OnClickListener {

    private SwitchCompat receiptPromptSwitch;
    private SwitchCompat rebookingPromptSwitch;
    private SwitchCompat autoScanSwitch;
    private LinearLayout paymentOptionsLayout;
    private Button saveButton;

    private View dialogView;

    /**
     * The auto-scan switch is shown only when AppState.isElo() is true. When hidden it is still
     * loaded from and saved to the preference, so its stored value comes back unchanged.
     */
    public void updateAutoScanVisibility() {
        autoScanSwitch.setVisibility(AppState.isElo() ? View.VISIBLE : View.GONE);
    }

    private void loadSettings() {
        receiptPromptSwitch.setChecked(AppPreferences.shouldShowReceiptPrompt());
        rebookingPromptSwitch.setChecked(AppPreferences.shouldShowRebookingPrompt());
        autoScanSwitch.setChecked(AppPreferences.isAutomaticallyStartScanner());
    }

    private void registerClickListeners() {
        saveButton.setOnClickListener(this);
        paymentOptionsLayout.setOnClickListener(this);
    }

    private void findViews() {
        receiptPromptSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.CheckoutSettingsReceiptPromptSwitch);
        rebookingPromptSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.CheckoutSettingsRebookingPromptSwitch);
        autoScanSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.CheckoutSettingsAutoScanSwitch);
        paymentOptionsLayout = (LinearLayout) dialogView.findViewById(ViewIds.CheckoutSettingsPaymentOptionsLayout);
        saveButton = (Button) dialogView.findViewById(ViewIds.CheckoutSettingsSaveButton);
    }

    @Override
    public void onClick(View v) {

        // All three switches are written together, then the dialog closes.
        if (v == saveButton) {
            AppPreferences.setShowReceiptPrompt(receiptPromptSwitch.isChecked());
            AppPreferences.setShowRebookingPrompt(rebookingPromptSwitch.isChecked());
            AppPreferences.setAutomaticallyStartScanner(autoScanSwitch.isChecked());
            dismiss();
        } else if (v == paymentOptionsLayout && checkAccess(72, true)) {

            // Opens OptionListActivity with the list items of type 4, and uses 4 again as the
            // request code.
            Intent intent = DsiListItem.createIntent(getActivity(), OptionListActivity.class, DataAccess.getListItemsByType(4), 4);
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customTitle = inflater.inflate(LayoutIds.dialog_title, null);
        TextView title = (TextView) customTitle.findViewById(ViewIds.DialogTitleText);
        title.setText("Checkout Settings");

        dialogView = inflater.inflate(LayoutIds.checkout_settings_fragment, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(customTitle);

        findViews();

        registerClickListeners();
        updateAutoScanVisibility();
        loadSettings();

        builder.setView(dialogView);
        return builder.create();
    }

}
