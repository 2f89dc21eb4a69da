/*
 * Lets the user choose whether login is required after ticket checkout and after inactivity,
 * reading and writing both settings through AppPreferences. onCreateDialog inflates the view,
 * finds the two switches and loads their stored values before it builds the alert dialog. Save
 * writes both switches and dismisses; Cancel dismisses without writing, so switch changes are
 * lost.
 */
package app.login.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.util.AppPreferences;

public class UserOptionsDialog extends BaseDialogFragment {

    public View dialogView;
    public SwitchCompat ticketCheckoutSwitch;
    public SwitchCompat inactivitySwitch;

    public UserOptionsDialog(){
    }

    public void loadOptions(){
        // Runs before the dialog is shown, so the switches open with the stored values.
        ticketCheckoutSwitch.setChecked(AppPreferences.isLoginRequiredAfterTicketCheckout());
        inactivitySwitch.setChecked(AppPreferences.isLoginRequiredAfterInactivity());
    }

    public void saveOptions(){
        // Both settings are written together, whether or not either changed.
        AppPreferences.setRequireLoginAfterTicketCheckout(ticketCheckoutSwitch.isChecked());
        AppPreferences.setRequireLoginAfterInactivity(inactivitySwitch.isChecked());
        dismiss();
    }

    public void findViews(){
        ticketCheckoutSwitch = dialogView.findViewById(ViewIds.UserOptionsDialogTicketCheckoutSwitch);
        inactivitySwitch = dialogView.findViewById(ViewIds.UserOptionsDialogInactivitySwitch);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null parent, because AlertDialog places the view itself through setView.
        dialogView = getActivity().getLayoutInflater().inflate(LayoutIds.user_options_dialog,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // findViews must come before loadOptions, which uses the switch fields it sets.
        findViews();
        loadOptions();
        builder.setTitle("User Options")
                .setView(dialogView)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    // The button's click handling is set in onStart, after the dialog has been
                    // shown and getButton can return it.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        UserOptionsDialog.this.dismiss();
                    }
                });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog d = (AlertDialog) getDialog();
        // getDialog is null when the fragment is not showing a dialog, and then no button is
        // rebound.
        if(d != null){
            // The positive button is rebound here so the dialog closes only through saveOptions()
            Button posButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveOptions();
                }
            });
        }
    }
}
