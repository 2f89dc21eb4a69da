/*
 * Edits the loyalty point rules for services and products: each category has an on/off switch, a
 * points field, a dollars field and a live sentence that summarises the rule. onCreateView loads
 * the settings from the arguments or from saved state, finds and fills the views, and then
 * attaches listeners so that typing writes parsed values back into settings and refreshes the
 * summary. The save menu item runs saveSettings, which zeroes disabled categories, sets the type,
 * requires both values for each enabled category and passes a command wrapping settings to a task
 * fragment on the host.
 */
package app.loyalty.rewards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.ui.base.CurrencyTextWatcher;
import app.ui.base.MainActivity2;
import app.ui.base.BaseFragment;
import app.ui.dialogs.MessageAlerts;
import app.loyaltypoints.ui.SaveLoyaltyPointSettingsFragment;
import app.util.AppUtils;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointSettings;
import com.dsi.v2.ui.loyaltypoints.LoyaltyPointsActivity;
import com.dsi.v2.ui.loyaltypoints.commands.LoyaltyPointSettingsCommand;

public class LoyaltyPointsSetupFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Working settings, edited in place by the text watchers and saveSettings; it must be non-null
     * before populateFields runs.
     */
    public LoyaltyPointSettings settings;
    /**
     * Copy taken when the fragment is first built from its arguments and carried through
     * onSaveInstanceState.
     */
    public LoyaltyPointSettings originalSettings;
    public LinearLayout servicesLayout;
    public LinearLayout productsLayout;
    public SwitchCompat servicesSwitch;
    public SwitchCompat productsSwitch;
    public EditText servicePointsEdit;
    public EditText serviceDollarsEdit;
    public EditText productPointsEdit;
    public EditText productDollarsEdit;
    public TextView servicesText;
    public TextView productsText;
    public Button rewardsButton;
    public View rootView;
    /**
     * Set in onAttach; used to show alerts, start the save task and handle back navigation.
     */
    public MainActivity2 host;

    public LoyaltyPointsSetupFragment() {}

    /**
     * The key used here is the same one that onCreateView reads and onSaveInstanceState writes.
     */
    public static LoyaltyPointsSetupFragment newInstance(LoyaltyPointSettings settings) {
        LoyaltyPointsSetupFragment fragment = new LoyaltyPointsSetupFragment();
        Bundle args = new Bundle();
        args.putParcelable("loyalty_point_settings", settings);
        fragment.setArguments(args);
        return fragment;
    }

    public void addTextWatchers() {
        // The currency formatters are registered before the summary watchers below, so they are
        // attached first to the dollar fields.
        serviceDollarsEdit.addTextChangedListener(new CurrencyTextWatcher(serviceDollarsEdit));
        productDollarsEdit.addTextChangedListener(new CurrencyTextWatcher(productDollarsEdit));
        TextWatcher serviceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Settings are updated before the summary because updateServicesSummary reads
                // settings to decide whether to show the "will not receive" text.
                updateServiceSettings();
                updateServicesSummary();
            }
        };
        // One watcher serves both service fields, so editing either points or dollars reparses
        // both into settings.
        serviceDollarsEdit.addTextChangedListener(serviceWatcher);
        servicePointsEdit.addTextChangedListener(serviceWatcher);
        final TextWatcher productsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateProductSettings();
                updateProductsSummary();
            }
        };
        productDollarsEdit.addTextChangedListener(productsWatcher);
        productPointsEdit.addTextChangedListener(productsWatcher);
    }

    /**
     * Runs before the listeners and watchers are attached, so setChecked and setText here do not
     * write back into settings or fire onCheckedChanged.
     */
    public void populateFields() {
        // A category switch starts on only when the type is 2 and at least one of its values is
        // non-zero. For example, points 5 with amount 0.0 and type 2 turns the switch on, while
        // the same values with type 0 leave it off.
        servicesSwitch.setChecked((settings.getServiceAmount() > 0.0 || settings.getServicePoints() > 0) && settings.getType() == 2);
        productsSwitch.setChecked((settings.getProductAmount() > 0.0 || settings.getProductPoints() > 0) && settings.getType() == 2);
        servicesLayout.setVisibility(servicesSwitch.isChecked() ? View.VISIBLE : View.GONE);
        productsLayout.setVisibility(productsSwitch.isChecked() ? View.VISIBLE : View.GONE);
        serviceDollarsEdit.setText(AppUtils.formatCurrency(settings.getServiceAmount().doubleValue()));
        productDollarsEdit.setText(AppUtils.formatCurrency(settings.getProductAmount().doubleValue()));
        servicePointsEdit.setText(String.valueOf(settings.getServicePoints()));
        productPointsEdit.setText(String.valueOf(settings.getProductPoints()));
        updateServicesSummary();
        updateProductsSummary();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setHasOptionsMenu(true);
        applyToolbar("Loyalty Points", !isSetupComplete());
    }

    /**
     * Builds the final settings from the switches and fields, validates them, and only then starts
     * the save task.
     */
    public void saveSettings() {
        Double zero = 0.0;
        if (!servicesSwitch.isChecked()) {
            settings.setServicePoints(0);
            settings.setServiceAmount(zero);
        } else {
            // An enabled category is reparsed from its fields, so the saved values match what is
            // shown even if no watcher fired.
            updateServiceSettings();
        }
        if (!productsSwitch.isChecked()) {
            settings.setProductPoints(0);
            settings.setProductAmount(zero);
        } else {
            updateProductSettings();
        }
        // Type 0 is stored when both categories are off, and type 2 when either one is on.
        if (!servicesSwitch.isChecked() && !productsSwitch.isChecked()) {
            settings.setType(0);
        } else {
            settings.setType(2);
        }
        // An enabled category needs both its points and its amount to be set
        if ((servicesSwitch.isChecked() && (settings.getServicePoints() == 0 || settings.getServiceAmount().doubleValue() == 0.0)) || (productsSwitch.isChecked() && (settings.getProductPoints() == 0 || settings.getProductAmount().doubleValue() == 0.0))) {
            // On this path settings already holds the zeroed categories and the new type, but no
            // save task is started.
            String message = "\"Points Rewarded\" and \"Per Dollars Spent\" must be set to save these settings.";
            MessageAlerts.showAlertFragment(message, "Missing Required Field", this.host.getSupportFragmentManager());
            return;
        }
        // The command wraps the same settings object that this fragment keeps editing.
        SaveLoyaltyPointSettingsFragment fragment = SaveLoyaltyPointSettingsFragment.newInstance(new LoyaltyPointSettingsCommand(settings));
        this.host.startTaskFragment(fragment);
    }

    public void bindListeners() {
        rewardsButton.setOnClickListener(this);
        servicesSwitch.setOnCheckedChangeListener(this);
        productsSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Writes the product sentence from the raw field text. For example, points "1" and dollars
     * "$10.00" read as "1 loyalty point for every $10.00", and any points value other than "1"
     * takes a plural "s".
     */
    public void updateProductsSummary() {
        String s1 = productPointsEdit.getText().toString();
        // Points per purchase are capped at 1000
        if (AppUtils.parseIntOrDefault(s1) > 1000) {
            // Setting the text fires the product watcher again, which parses "1000" and stops
            // because it is no longer above the cap.
            productPointsEdit.setText("1000");
            s1 = "1000";
        }
        String s = AppUtils.equalStrings(s1, "1", true) ? "" : "s";
        String productSummary = "Your clients will receive " + s1 + " loyalty point" + s + " for every " + productDollarsEdit.getText().toString() + " spent on products.";
        productsText.setText(productSummary);
        // The sentence is replaced when either stored value is zero or the switch is off, so blank
        // or zero input shows the "will not receive" text.
        if (settings.getProductPoints() == 0 || settings.getProductAmount().doubleValue() == 0.0 || !productsSwitch.isChecked()) {
            String rewardsProductText = "Your clients will not receive loyalty points for purchasing products.";
            productsText.setText(rewardsProductText);
        }
    }

    /**
     * Mirrors updateProductsSummary for the service fields and the service switch.
     */
    public void updateServicesSummary() {
        String s = servicePointsEdit.getText().toString();
        // Points per purchase are capped at 1000
        if (AppUtils.parseIntOrDefault(s) > 1000) {
            servicePointsEdit.setText("1000");
            s = "1000";
        }
        String s1 = AppUtils.equalStrings(s, "1", true) ? "" : "s";
        String serviceSummary = "Your clients will receive " + s + " loyalty point" + s1 + " for every " + serviceDollarsEdit.getText().toString() + " spent on services.";
        servicesText.setText(serviceSummary);
        if (settings.getServicePoints() == 0 || settings.getServiceAmount().doubleValue() == 0.0 || !servicesSwitch.isChecked()) {
            String rewardsServiceText = "Your clients will not receive loyalty points for purchasing services.";
            servicesText.setText(rewardsServiceText);
        }
    }

    /**
     * Requires rootView to be inflated first, and every later setup step relies on these fields
     * being set.
     */
    public void findViews() {
        servicesLayout = rootView.findViewById(ViewIds.LoyaltyPointsServicesLayout);
        productsLayout = rootView.findViewById(ViewIds.LoyaltyPointsProductsLayout);
        servicesSwitch = rootView.findViewById(ViewIds.LoyaltyPointsEnableServicesCheckbox);
        productsSwitch = rootView.findViewById(ViewIds.LoyaltyPointsEnableProductsCheckbox);
        servicePointsEdit = rootView.findViewById(ViewIds.LoyaltyPointsServicePointsEditText);
        serviceDollarsEdit = rootView.findViewById(ViewIds.LoyaltyPointsServiceDollarsEditText);
        productPointsEdit = rootView.findViewById(ViewIds.LoyaltyPointsProductPointsEditText);
        productDollarsEdit = rootView.findViewById(ViewIds.LoyaltyPointsProductDollarsEditText);
        servicesText = rootView.findViewById(ViewIds.LoyaltyPointsSetupServiceText);
        productsText = rootView.findViewById(ViewIds.LoyaltyPointsSetupProductText);
        rewardsButton = rootView.findViewById(ViewIds.LoyaltyPointsSetupRewardsButton);
    }

    /**
     * Blank dollar text is stored as 0.0 without parsing; all other text goes through
     * parseDoubleOrZero.
     */
    public void updateProductSettings() {
        settings.setProductPoints(AppUtils.parseIntOrDefault(productPointsEdit.getText().toString()));
        settings.setProductAmount(AppUtils.isBlank(productDollarsEdit.getText().toString()) ? 0.0 : AppUtils.parseDoubleOrZero(productDollarsEdit.getText().toString()).doubleValue());
    }

    public void updateServiceSettings() {
        settings.setServicePoints(AppUtils.parseIntOrDefault(servicePointsEdit.getText().toString()));
        settings.setServiceAmount(AppUtils.isBlank(serviceDollarsEdit.getText().toString()) ? 0.0 : AppUtils.parseDoubleOrZero(serviceDollarsEdit.getText().toString()).doubleValue());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must be a MainActivity2, or this cast throws ClassCastException.
        this.host = (MainActivity2)context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton == servicesSwitch) {
            if (compoundButton.isChecked()) {
                servicesLayout.setVisibility(View.VISIBLE);
            } else {
                servicesLayout.setVisibility(View.GONE);
            }
            updateServicesSummary();
        }

        if (compoundButton == productsSwitch) {
            if (compoundButton.isChecked()) {
                productsLayout.setVisibility(View.VISIBLE);
            } else {
                productsLayout.setVisibility(View.GONE);
            }
            updateProductsSummary();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rewardsButton) {
            // Opens the loyalty points screen as a separate activity.
            Intent loyaltyButtonIntent = new Intent(this.host, LoyaltyPointsActivity.class);
            startActivity(loyaltyButtonIntent);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.save_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.loyalty_points_setup, container, false);
        // A fresh start reads the settings from the arguments and snapshots a copy, while a
        // restore reads both the working and the original settings from saved state.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                settings = getArguments().getParcelable("loyalty_point_settings");
                originalSettings = settings.copy();
            }
        } else {
            settings = savedInstanceState.getParcelable("loyalty_point_settings");
            originalSettings = savedInstanceState.getParcelable("original_loyalty_point_settings");
        }
        // Order matters: views must be found before they are filled, and listeners are attached
        // only after filling so that the initial values do not trigger them.
        findViews();
        populateFields();
        bindListeners();
        addTextWatchers();
        setupActionBar();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button is handed to the host's back handling.
        if (item.getItemId() == android.R.id.home) {
            this.host.onBackPressed();
        }

        if (item.getItemId() == ViewIds.menu_save) {
            saveSettings();
        }

        super.onOptionsItemSelected(item);
        // Returns true for every item, including ones not handled above.
        return true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each value is saved only when present, so a fragment that never received settings does
        // not write null entries.
        if (settings != null) {
            outState.putParcelable("loyalty_point_settings", settings);
        }
        if (originalSettings != null) {
            outState.putParcelable("original_loyalty_point_settings", originalSettings);
        }
    }
}
