/*
 * Edits a NewCreditCardSettings object: it shows the disclaimer and merchant id, and lets the user
 * save, disable processing or pass the typed merchant id to the host. The settings come from the
 * arguments on first creation and from the saved state after that, and onSaveInstanceState writes
 * them back so they survive recreation. Saving goes through validateAndSave, which requires a
 * merchant id only while processing is enabled, then hands a SaveCreditCardSettingsCommand to the
 * host's task fragment. The host must be both a MainActivity2 and a CreditCardListener, since
 * onAttach casts it to each.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.creditcard.fragments.SaveCreditCardSettingsFragment;
import app.reports.callbacks.FavoriteToggleListener;

import com.dsi.v2.bll.creditcard.NewCreditCardSettings;
import com.dsi.v2.ui.creditcard.commands.SaveCreditCardSettingsCommand;

public class CreditCardSettingsDialog extends BaseDialogFragment implements View.OnClickListener, FavoriteToggleListener {

    private Button testButton;
    private Button disableButton;
    private EditText merchantIdEditText;
    private TextView helpText;
    private SwitchCompat testModeSwitch;

    private NewCreditCardSettings settings;
    private View dialogView;

    private MainActivity2 host;

    /**
     * The settings are passed as a Parcelable so the Bundle can carry them and onCreateDialog can
     * read them back under the same key.
     */
    public static CreditCardSettingsDialog newInstance(NewCreditCardSettings ccSettings) {

        CreditCardSettingsDialog fragment = new CreditCardSettingsDialog();

        Bundle args = new Bundle();
        args.putParcelable("settings", ccSettings);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Runs the save as a task fragment on the host, so host must already be set by onAttach.
     */
    public void saveSettings() {
        host.startTaskFragment(SaveCreditCardSettingsFragment.newInstance(new SaveCreditCardSettingsCommand(settings)));
    }

    /**
     * Called as the confirm callback of the disable dialog that onClick shows with this as its
     * listener.
     */
    @Override
    public void onFavoriteToggle() {
        // Confirmed from the disable dialog: turn processing off and save.
        settings.setProcessingEnabled(false);
        settings.setBralaVanEnabled(false);
        settings.setXwebEnabled(false);
        // Processing is now off, so validateAndSave skips the merchant id check and always saves.
        validateAndSave();
    }

    @Override
    public void onFavoriteCancel() {
        // Do nothing.
    }

    public interface CreditCardListener {

        void onMerchantIdConfirmed(String merchantId);

    }

    private CreditCardListener callback;

    /**
     * Needs settings loaded and the views found before it runs.
     */
    public void populateForm() {

        helpText.setText(settings.getDisclaimer());
        // The test mode switch is always hidden.
        testModeSwitch.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        host = (MainActivity2) context;
        // Each cast throws ClassCastException if the host does not implement that type.
        callback = (CreditCardListener) context;
    }

    @Override
    public void onClick(View v) {
        // The typed merchant id goes to the host as is, without the blank check that
        // validateAndSave makes.
        if (v == testButton) {
            if (callback != null && isAdded()) {
                callback.onMerchantIdConfirmed(merchantIdEditText.getText().toString());
            }
        }
        // isAdded keeps the confirmation from opening once this fragment is no longer attached to
        // its activity.
        if (v == disableButton) {
            if (host != null && isAdded()) {
                AlertDialogs.showOptionalMessageDialog("You will no longer be able to process credit card transactions.", "Disable Credit Card Processing?", "Disable", "Cancel", host, this);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(LayoutIds.credit_card_settings_dialog, null);

        // With no saved state the arguments are the source; once there is saved state, the
        // arguments are ignored.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                settings = getArguments().getParcelable("settings");

            }
        } else {
            // Restore the settings saved in onSaveInstanceState.
            settings = savedInstanceState.getParcelable("settings");

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Settings");

        findViews();

        registerListeners();

        populateForm();
        setupViews();

        // The positive button's click handling is replaced in onStart() so the dialog
        // is not dismissed before validation.
        builder.setView(dialogView)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                });

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null settings is not written, so a later recreation would restore none.
        if (settings != null) {
            outState.putParcelable("settings", settings);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // super.onStart() shows the dialog, so the positive button exists by the time it is looked
        // up here.
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Defaults are filled into settings each time save is pressed, before
                    // validation runs.
                    settings.applyDefaults();

                    validateAndSave();

                }
            });
        }
    }

    /**
     * The disable button appears only while processing is enabled. The test mode switch is set
     * from debug mode after registerListeners has run, but its listener ignores this because the
     * switch is not pressed.
     */
    public void setupViews() {

        if (settings.isProcessingEnabled()) {
            disableButton.setVisibility(View.VISIBLE);
        } else {
            disableButton.setVisibility(View.GONE);
        }

        String[] spinnerValues = {"BralaVan", "OpenEdge"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(host, android.R.layout.simple_spinner_item, spinnerValues);
        adapter.setDropDownViewResource(LayoutIds.right_aligned_simple_spinner);

        merchantIdEditText.setText(settings.getBralaVanMerchantId());

        testModeSwitch.setChecked(AppState.isDebugMode());
    }

    /**
     * The merchant id is copied from the field into settings before it is checked. With processing
     * enabled and an empty field, the stored id is replaced, a toast is shown and nothing is
     * saved.
     */
    public void validateAndSave() {

        boolean success = true;

        if (settings.isProcessingEnabled()) {

            settings.setBralaVanMerchantId(merchantIdEditText.getText().toString());
            if (AppUtils.isBlank(settings.getBralaVanMerchantId())) {
                showToast("Please enter a Merchant ID.");
                success = false;
            }
        }

        if (success) {
            saveSettings();
        }
    }

    /**
     * Handles the answer to the test mode confirmation: yes calls AppState.disableFlag(true), and
     * no unchecks the switch and calls disableFlag(false). Unchecking in code does not ask again,
     * because the switch listener reacts only to a pressed switch becoming checked.
     */
    private FavoriteToggleListener testModeListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            AppState.disableFlag(true);
        }

        @Override
        public void onFavoriteCancel() {
            testModeSwitch.setChecked(false);
            AppState.disableFlag(false);
        }
    };

    public void registerListeners() {

        testButton.setOnClickListener(this);
        disableButton.setOnClickListener(this);

        testModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isPressed check limits the prompt to the user's own toggle, so the
                // setChecked calls from setupViews and testModeListener never open it.
                if (isChecked && buttonView.isPressed()) {
                    AlertDialogs.showYesNoDialog("Are you sure you want to enable test mode? If you are not an Acme employee, say NO.", "Are you sure?", host, testModeListener);
                }
            }
        });
    }

    public void findViews() {

        testButton = (Button) dialogView.findViewById(ViewIds.CreditCardSettingsTestButton);
        disableButton = (Button) dialogView.findViewById(ViewIds.CreditCardSettingsDialogDisableButton);
        merchantIdEditText = (EditText) dialogView.findViewById(ViewIds.CreditCardSettingsMerchantIdEditText);
        helpText = (TextView) dialogView.findViewById(ViewIds.CreditCardSettingsHelpText);
        testModeSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.CreditCardSettingsTestModeSwitch);
    }

}
