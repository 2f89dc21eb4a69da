/*
 * Edits up to three sales taxes, each with an on switch, a name, product and service rates, and a
 * compound flag for taxes 2 and 3, plus an inclusive or exclusive pricing mode. The Settings
 * object comes in as a parcelable argument set by newInstance; onCreateView reads it and, only
 * when it is present, binds the views, registers the switch listeners and fills the fields. On
 * save, saveFields writes the widgets back into that same Settings object, validateAll checks that
 * every enabled tax has a name, and only then is an UpdateSettingsCommand handed to the host
 * through startTaskFragment. The save menu exists only when the host is a
 * FragmentContainerActivity.
 */
package app.notifications.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.settings.fragment.UpdateSettingsFragment;

import com.dsi.v2.bll.settings.Settings;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.options.commands.UpdateSettingsCommand;

import java.text.DecimalFormatSymbols;

public class TaxSettingsFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener {

    public MainActivity2 host;
    public View rootView;

    /**
     * Comes from the "settings" argument; saveFields changes this same instance in place.
     */
    public Settings settings;

    // Tax Views
    public SwitchCompat tax1Switch;
    public SwitchCompat tax2Switch;
    public SwitchCompat tax3Switch;

    public LinearLayout taxLayout1;
    public LinearLayout taxLayout2;
    public LinearLayout taxLayout3;

    public EditText tax1NameText;
    public EditText tax1ProductText;
    public EditText tax1ServiceText;

    public EditText tax2NameText;
    public EditText tax2ProductText;
    public EditText tax2ServiceText;
    public CheckBox tax2CompoundCheck;

    public EditText tax3NameText;
    public EditText tax3ProductText;
    public EditText tax3ServiceText;
    public CheckBox tax3CompoundCheck;

    public RadioButton exclusiveRadio;
    public RadioButton inclusiveRadio;

    /**
     * The "settings" key here must match the key onCreateView reads.
     */
    public static TaxSettingsFragment newInstance(final Settings settings) {
        final TaxSettingsFragment fragment = new TaxSettingsFragment();

        final Bundle args = new Bundle();
        args.putParcelable("settings", settings);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A zero rate prints as "0.0" and is shown as an empty field so the hint shows; any other
     * text, such as "7.5", is returned unchanged.
     */
    public String formatRate(final String rate) {
        if (rate.equalsIgnoreCase("0.0"))
            return "";

        return rate;
    }

    /**
     * Fails only when the tax is on and its name is non-null but blank or whitespace; a null name
     * passes. On failure it shows the missing-name dialog for taxNumber.
     */
    public boolean validateTaxName(final String name, final boolean enabled, final String taxNumber) {
        if (enabled && name != null && name.trim().length() == 0) {
            showTaxNameMissingDialog(taxNumber);
            return false;
        }

        return true;
    }

    /**
     * Keeps only digits and the locale's decimal separator, then turns that separator into '.'.
     * With ',' as separator, "7,5 %" becomes "7,5", then "7.5", giving 7.5. A minus sign is
     * stripped, so "-3" gives 3. Empty text gives 0 directly; whitespace-only or text like "1.2.3"
     * fails to parse and gives 0.
     */
    public Double parseAmount(final EditText amountEditText) {
        final double amount;
        if (amountEditText.getText().toString().length() > 0) {
            final String text = amountEditText.getText().toString().trim();
            final String cleanString = text.replaceAll(String.format("[^%s\\d]",
                    new DecimalFormatSymbols().getDecimalSeparator()), "");
            amount = parseCleanAmount(cleanString.replace(new DecimalFormatSymbols().getDecimalSeparator(), '.'));
        }
        else
            amount = 0;
        return amount;
    }

    /**
     * Any text Double.parseDouble rejects, including an empty string, counts as 0.
     */
    private double parseCleanAmount(final String cleanString) {
        try {
            return Double.parseDouble(cleanString);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        // The options menu, and with it the save item, is offered only inside
        // FragmentContainerActivity.
        if (host instanceof FragmentContainerActivity)
            setHasOptionsMenu(true);
        else
            setHasOptionsMenu(false);

        applyToolbar("Sales Tax Setup", false);
    }

    /**
     * Checks taxes in order 1, 2, 3 and stops at the first failure, so at most one dialog appears.
     */
    public boolean validateAll() {
        if (validateTaxName(settings.getTax1Name(), settings.isTax1Enabled(), "1"))
            if (validateTaxName(settings.getTax2Name(), settings.isTax2Enabled(), "2"))
                if (validateTaxName(settings.getTax3Name(), settings.isTax3Enabled(), "3"))
                    return true;

        return false;
    }

    public void populateFields() {
        // 1 means inclusive; for any other value the radio group keeps its layout default.
        if (settings.getTaxSettings() == 1)
            inclusiveRadio.setChecked(true);

        // registerListeners runs first, so each setChecked that changes state also sets the
        // layout's visibility through onCheckedChanged.
        tax1Switch.setChecked(settings.isTax1Enabled());
        if ( ! tax1Switch.isChecked())
            taxLayout1.setVisibility(View.GONE);

        tax2Switch.setChecked(settings.isTax2Enabled());
        if ( ! tax2Switch.isChecked())
            taxLayout2.setVisibility(View.GONE);

        tax3Switch.setChecked(settings.isTax3Enabled());
        if ( ! tax3Switch.isChecked())
            taxLayout3.setVisibility(View.GONE);

        tax1NameText.setText(settings.getTax1Name());
        tax1ProductText.setText(formatRate(settings.getTax1ProductRate().toString()));
        tax1ServiceText.setText(formatRate(settings.getTax1ServiceRate().toString()));

        tax2NameText.setText(settings.getTax2Name());
        tax2ProductText.setText(formatRate(settings.getTax2ProductRate().toString()));
        tax2ServiceText.setText(formatRate(settings.getTax2ServiceRate().toString()));
        tax2CompoundCheck.setChecked(settings.isTax2Compound());

        tax3NameText.setText(settings.getTax3Name());
        tax3ProductText.setText(formatRate(settings.getTax3ProductRate().toString()));
        tax3ServiceText.setText(formatRate(settings.getTax3ServiceRate().toString()));
        tax3CompoundCheck.setChecked(settings.isTax3Compound());
    }

    /**
     * A switched-off tax only has its enabled flag cleared; its stored name, rates and compound
     * flag are left as they were.
     */
    public void saveFields() {
        if (tax1Switch.isChecked()) {
            settings.setTax1Enabled(true);
            settings.setTax1Name(tax1NameText.getText().toString().trim());
            settings.setTax1ProductRate(parseAmount(tax1ProductText));
            settings.setTax1ServiceRate(parseAmount(tax1ServiceText));
        } else
            settings.setTax1Enabled(false);

        if (tax2Switch.isChecked()) {
            settings.setTax2Enabled(true);
            settings.setTax2Name(tax2NameText.getText().toString().trim());
            settings.setTax2ProductRate(parseAmount(tax2ProductText));
            settings.setTax2ServiceRate(parseAmount(tax2ServiceText));
            settings.setTax2Compound(tax2CompoundCheck.isChecked());
        } else
            settings.setTax2Enabled(false);


        if (tax3Switch.isChecked()) {
            settings.setTax3Enabled(true);
            settings.setTax3Name(tax3NameText.getText().toString().trim());
            settings.setTax3ProductRate(parseAmount(tax3ProductText));
            settings.setTax3ServiceRate(parseAmount(tax3ServiceText));
            settings.setTax3Compound(tax3CompoundCheck.isChecked());
        } else
            settings.setTax3Enabled(false);

        // Exclusive is stored as 0 and anything else as 1, matching the reading in populateFields.
        if (exclusiveRadio.isChecked())
            settings.setTaxSettings(0);
        else
            settings.setTaxSettings(1);

    }

    public void registerListeners() {
        tax1Switch.setOnCheckedChangeListener(this);
        tax2Switch.setOnCheckedChangeListener(this);
        tax3Switch.setOnCheckedChangeListener(this);
    }

    public void bindViews() {
        tax1Switch = (SwitchCompat) rootView.findViewById(ViewIds.EditSettingsTax1CheckBox);
        tax2Switch = (SwitchCompat) rootView.findViewById(ViewIds.EditSettingsTax2CheckBox);
        tax3Switch = (SwitchCompat) rootView.findViewById(ViewIds.EditSettingsTax3CheckBox);

        taxLayout1 = (LinearLayout) rootView.findViewById(ViewIds.EditSettingsTax1Layout);
        taxLayout2 = (LinearLayout) rootView.findViewById(ViewIds.EditSettingsTax2Layout);
        taxLayout3 = (LinearLayout) rootView.findViewById(ViewIds.EditSettingsTax3Layout);

        tax1NameText = (EditText) rootView.findViewById(ViewIds.EditSettingsTax1NameText);
        tax1ProductText = (EditText) rootView.findViewById(ViewIds.EditSettingsProductTax1Text);
        tax1ServiceText = (EditText) rootView.findViewById(ViewIds.EditSettingsServiceTax1Text);


        tax2NameText = (EditText) rootView.findViewById(ViewIds.EditSettingsTax2NameText);
        tax2ProductText = (EditText) rootView.findViewById(ViewIds.EditSettingsProductTax2Text);
        tax2ServiceText = (EditText) rootView.findViewById(ViewIds.EditSettingsServiceTax2Text);
        tax2CompoundCheck = (CheckBox) rootView.findViewById(ViewIds.EditSettingsTax2CompoundCB);

        tax3NameText = (EditText) rootView.findViewById(ViewIds.EditSettingsTax3NameText);
        tax3ProductText = (EditText) rootView.findViewById(ViewIds.EditSettingsProductTax3Text);
        tax3ServiceText = (EditText) rootView.findViewById(ViewIds.EditSettingsServiceTax3Text);
        tax3CompoundCheck = (CheckBox) rootView.findViewById(ViewIds.EditSettingsTax3CompoundCB);

        exclusiveRadio = (RadioButton) rootView.findViewById(ViewIds.EditSettingsExclusiveRadioButton);
        inclusiveRadio = (RadioButton) rootView.findViewById(ViewIds.EditSettingsInclusiveRadioButton);

        TextView taxHeader = (TextView) rootView.findViewById(ViewIds.EditTaxSettingsHeader);
        // The header is hidden inside FragmentContainerActivity and shown in any other host.
        taxHeader
                .setVisibility(host instanceof FragmentContainerActivity ? View.GONE : View.VISIBLE);

    }

    public void showTaxNameMissingDialog(final String taxNumber) {
        // Message and title each put the tax number between two string resources, separated by
        // spaces.
        final String message = getString(StringResources.editsettings_taxnamemissing_dialog_message_firstpart)
                + " "
                + taxNumber
                + " "
                + getString(StringResources.editsettings_taxnamemissing_dialog_message_secondpart);

        final String title = getString(StringResources.editsettings_taxnamemissing_dialog_title_firstpart)
                + " "
                + taxNumber
                + " "
                + getString(StringResources.editsettings_taxnamemissing_dialog_title_secondpart);

        MessageAlerts.showAlert(message, title, getActivity());
    }

    public void saveAndSubmit() {
        // Fields are written into settings before validation, so a failed check leaves settings
        // changed but nothing submitted.
        saveFields();
        settings.copyFrom(settings);
        if (validateAll()) {
            // Submission happens through a task fragment that carries the updated settings in an
            // UpdateSettingsCommand.
            host.startTaskFragment(UpdateSettingsFragment.newInstance(new UpdateSettingsCommand(settings)));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, boolean isChecked) {
        // Each switch shows or collapses its own tax's input layout.
        if (button == tax1Switch) {
            taxLayout1.setVisibility(tax1Switch.isChecked() ? View.VISIBLE : View.GONE);
        } else if (button == tax2Switch) {
            taxLayout2.setVisibility(tax2Switch.isChecked() ? View.VISIBLE : View.GONE);
        } else if (button == tax3Switch) {
            taxLayout3.setVisibility(tax3Switch.isChecked() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (host instanceof FragmentContainerActivity) {
            inflater.inflate(MenuIds.save_menu, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.settings_salestax_fragment, container, false);

        // Assumes arguments exist, as newInstance sets them; if the parcel holds no settings, no
        // views are bound and the view fields stay null.
        settings = getArguments().getParcelable("settings");

        if (settings != null) {
            bindViews();
            registerListeners();
            populateFields();
        }

        // Runs whether or not settings were found.
        setupActionBar();

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only rootView is cleared here; the other view fields still point to the old views until
        // the next onCreateView.
        rootView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            host.onBackPressed();

        // menu_save can only come from save_menu, which is inflated only in
        // FragmentContainerActivity.
        if (item.getItemId() == ViewIds.menu_save)
            saveAndSubmit();

        super.onOptionsItemSelected(item);
        return true;
    }
}
