/*
 * Edits gift card settings in a dialog: card reuse, automatic expiry, whether an expiration is
 * required, and the number of expiration days. newInstance stores a GiftCardSettings in the
 * arguments, and onCreateDialog reads it back, finds the views, wires the listeners and the days
 * watcher, and only then fills the fields. Because of that order, the initial setChecked and
 * setText calls already run the handlers, which set the "day"/"days" label and can animate the
 * days row. The dialog's own save button copies every field back into the same settings object and
 * passes it to the host activity through SettingsListener. A link view opens a purchase page
 * outside the app.
 */
package app.giftcard.ui;

import android.content.Intent;
import android.net.Uri;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.resources.AnimIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.settings.GiftCardSettings;

public class GiftCardSettingsDialog extends BaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Read from the arguments in onCreateDialog; saveSettings mutates this same instance before
     * handing it to the listener.
     */
    public GiftCardSettings settings;
    public SwitchCompat reuseSwitch, autoExpireSwitch, expirationRequiredSwitch;
    public LinearLayout expirationTimeLayout;
    public EditText expirationTimeEdit;
    public TextView purchaseLinkView, expirationDaysLabel;
    public Button saveButton;
    /**
     * Assigned in onAttach by casting the host context.
     */
    public SettingsListener listener;
    public View dialogView;

    //Static access stuff
    public static EditText getExpirationTimeEditText(GiftCardSettingsDialog settingsDialog) {
        return settingsDialog.expirationTimeEdit;
    }

    public static TextView getExpirationDaysLabel(GiftCardSettingsDialog settingsDialog) {
        return settingsDialog.expirationDaysLabel;
    }

    public static LinearLayout getExpirationTimeLayout(GiftCardSettingsDialog settingsDialog) {
        return settingsDialog.expirationTimeLayout;
    }

    /*region Settings data stuff*/

    public void populateFields() {
        // This runs after setListeners and addExpirationTextWatcher, so these calls also fire
        // onCheckedChanged and the days watcher.
        reuseSwitch.setChecked(settings.isGiftCardReuse());
        autoExpireSwitch.setChecked(settings.isExpirationOption());
        // The days row starts shown or hidden to match the stored auto-expire option, without
        // animation.
        setVisibleIf(settings.isExpirationOption(), expirationTimeLayout);
        expirationRequiredSwitch.setChecked(settings.isExpirationRequired());

        AppUtils.applyPrimaryAccent(purchaseLinkView, getActivity());

        //Now, the expiration days
        expirationTimeEdit.setText(String.valueOf(settings.getExpirationDays()));
    }

    public void saveSettings() {
        // The watcher turns an empty field into "0", so clearing it saves 0 days, and "30" saves
        // 30.
        settings.setExpirationDays(Integer.parseInt(expirationTimeEdit.getText().toString()));
        settings.setExpirationRequired(expirationRequiredSwitch.isChecked());
        settings.setExpirationOption(autoExpireSwitch.isChecked());
        settings.setGiftCardReuse(reuseSwitch.isChecked());
        //Put these settings into the listener
        if (listener != null && isAdded()) {
            // The listener is only told while the fragment is still added to its activity.
            listener.onSettingsSaved(settings);
        }
    }

    /*endregion*/

    /* region Owner Interface */
    public interface SettingsListener {
        void onSettingsSaved(GiftCardSettings outputSettings);
    }
    /*endregion */

    /*region View stuff*/

    public void findViews() {
        reuseSwitch = dialogView.findViewById(ViewIds.GiftCardSettingsReuseSwitch);
        autoExpireSwitch = dialogView.findViewById(ViewIds.GiftCardSettingsAutoExpireSwitch);
        expirationRequiredSwitch = dialogView.findViewById(ViewIds.GiftCardSettingsExpirationRequiredSwitch);
        expirationTimeLayout = dialogView.findViewById(ViewIds.GiftCardSettingsExpirationTimeLayout);
        expirationTimeEdit = dialogView.findViewById(ViewIds.GiftCardSettingsExpirationTimeEditText);
        purchaseLinkView = dialogView.findViewById(ViewIds.GiftCardSettingsPurchaseLink);
        expirationDaysLabel = dialogView.findViewById(ViewIds.GiftCardSettingsExpirationTimeDaysLabel);
        saveButton = dialogView.findViewById(ViewIds.GiftCardSettingsSaveButton);
    }

    public void setListeners() {
        // All three switches share this handler, but only autoExpireSwitch changes anything before
        // saving; the other two are read in saveSettings.
        reuseSwitch.setOnCheckedChangeListener(this);
        autoExpireSwitch.setOnCheckedChangeListener(this);
        expirationRequiredSwitch.setOnCheckedChangeListener(this);
        // The save button and the purchase link share onClick, which tells them apart by identity.
        saveButton.setOnClickListener(this);
        purchaseLinkView.setOnClickListener(this);
    }

    public void toggleExpirationVisibility(boolean showExpiration) {
        // The animations are loaded fresh on each toggle and reset, so repeated toggles restart
        // them from the beginning.
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), AnimIds.fade_in);
        Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), AnimIds.fade_out);

        fadeIn.reset();
        fadeOut.reset();

        if (showExpiration) {
            // Showing makes the row visible first so the fade-in can be seen.
            expirationTimeLayout.setVisibility(View.VISIBLE);
            expirationTimeLayout.startAnimation(fadeIn);
        } else {
            // INVISIBLE keeps the row's space while it fades out, and the listener below switches
            // it to GONE when the fade ends, so the row collapses only after the animation.
            expirationTimeLayout.setVisibility(View.INVISIBLE);
            expirationTimeLayout.startAnimation(fadeOut);

            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    //Do nothing
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                    //Do nothing
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    getExpirationTimeLayout(GiftCardSettingsDialog.this).setVisibility(View.GONE);
                }
            });
        }
    }

    public void addExpirationTextWatcher() {
        expirationTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do nothing
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Do nothing
            }
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is immediately set back to "0", which runs this watcher again
                // with that text.
                if (s == null || s.toString().equalsIgnoreCase("")) {
                    getExpirationTimeEditText(GiftCardSettingsDialog.this).setText("0");
                }

                if (!AppUtils.isBlank(s.toString())) {
                    // "1" gives "day", while "0", "7" or any other number gives "days".
                    if (Integer.parseInt(s.toString()) == 1) {
                        getExpirationDaysLabel(GiftCardSettingsDialog.this).setText("day");
                    } else {
                        getExpirationDaysLabel(GiftCardSettingsDialog.this).setText("days");
                    }
                }
            }
        });
    }

    /*endregion*/

    /*region Creation stuff*/

    //This generates a new instance with the given gift card settings
    public static GiftCardSettingsDialog newInstance(GiftCardSettings s) {
        GiftCardSettingsDialog theFragment = new GiftCardSettingsDialog();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateDialog.
        args.putParcelable("gift_card_settings", s);
        theFragment.setArguments(args);
        return theFragment;
    }

    /*endregion*/

    /*region Lifecycle stuff*/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SettingsListener, or this cast throws
        // ClassCastException.
        listener = (SettingsListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(LayoutIds.gift_card_settings, null);
        // A separate title layout is inflated so the dialog uses a custom title view instead of a
        // plain builder title.
        View titleView = inflater.inflate(LayoutIds.dialog_title, null);

        TextView titleTV = titleView.findViewById(ViewIds.DialogTitleText);
        titleTV.setText("Gift Card Settings");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Without these arguments settings stays null and populateFields would fail, so instances
        // should come from newInstance.
        if (getArguments() != null) {
            settings = getArguments().getParcelable("gift_card_settings");
        }

        //We must initialize our view components
        findViews();
        // setListeners needs the views found just above, and both the listeners and the watcher
        // must be in place before populateFields for the initial values to update the label.
        setListeners();

        addExpirationTextWatcher();
        populateFields();

        builder.setCustomTitle(titleView);
        builder.setView(dialogView);
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onClick(View view) {
        if (view == purchaseLinkView) {
            //Open the clicked link
            String purchaseLinkPath = "http://www.program.example/software/add-ons/gift-cards";
            // AppUtils.parseUrl processes the link before an ACTION_VIEW intent hands it to
            // whatever app on the device handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.parseUrl(purchaseLinkPath))));
        }

        if (view == saveButton) {
            saveSettings();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Only the auto-expire switch shows or hides the days row, fading it in or out.
        if (compoundButton == autoExpireSwitch) {
            toggleExpirationVisibility(checked);
        }
    }

    /*endregion*/
}
