/*
 * Edits a single Service in a form and hands the result to the hosting activity. onCreate takes
 * the service from saved state or from the arguments, and in the arguments case it keeps an
 * untouched baseline copy. onCreateView then finds the views, wires the listeners, sets visibility
 * from the account, settings and features, and fills the fields. Switch changes are written into
 * the service at once. Text fields are copied in only by readFieldsIntoService, which runs before
 * save, before opening a sub-editor, on pause and when checking for unsaved changes. Save, delete,
 * colour, exception and pricing-level actions go out through ServiceEditListener, which the host
 * activity must implement.
 */
package app.service.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import app.resources.AnimIds;
import app.resources.ColorResources;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;

import app.data.DataAccess;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.CurrencyTextWatcher;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.reports.callbacks.FavoriteToggleListener;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.services.Service;
import com.dsi.v2.bll.services.ServiceColorCode;
import com.dsi.v2.bll.settings.NewSettings;
import com.dsi.v2.bll.settings.Settings;
import com.dsi.v2.ui.lists.OptionListActivity;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A single onClick and a single onCheckedChanged serve every view, and each tells its source apart
 * by comparing the view against the stored fields.
 */
public class EditServiceFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * service is the working object the form reads and writes, and serviceCopy is the baseline
     * that hasUnsavedChanges compares it against.
     */
    public Service service, serviceCopy;

    public LinearLayout headerLayout;
    public TextInputLayout idLayout, durationLayout, exceptionsEnabledLayout, pricingLevelsEnabledLayout;
    public LinearLayout processFinishLayout;
    public LinearLayout taxesLayout;
    public RelativeLayout apptBookColorLayout;
    public LinearLayout customizationLayout;

    public EditText categoryEdit, priceEdit, durationEdit, processingEdit, finishingEdit, descriptionEdit, idEdit, employeeExceptionsEdit, pricingLevelsEdit;

    public View apptBookColorBlock;

    public ImageView deleteImage;
    public SwitchCompat includeProcessingSwitch, favoritesSwitch, tax1Switch, tax2Switch, tax3Switch, inactiveSwitch;
    public TextView headerDescriptionText, headerCategoryText, titleText;

    public Button saveButton;

    /**
     * Makes hasUnsavedChanges report true even when the fields match the baseline; setService sets
     * it, and it survives recreation through the saved state.
     */
    public boolean somethingChanged;

    /**
     * Assigned in onAttach by casting the context, so the hosting activity must be a
     * MainActivity2.
     */
    public MainActivity2 host;

    public ServiceEditListener listener;

    public View rootView;

    /**
     * Identifies the category picker result in onActivityResult, and DsiListItem.getTypeKey also
     * uses it to name the extra that carries the choice.
     */
    private static final int CATEGORY_REQUEST_CODE = 11;

    // Callback of the delete confirmation dialog
    public FavoriteToggleListener confirmDeleteListener = new FavoriteToggleListener() {
        @Override public void onFavoriteToggle() {
            confirmDelete();
        }

        // Cancelling leaves the service as it is.
        @Override public void onFavoriteCancel() {

        }
    };

    /**
     * The hosting activity implements this and onAttach casts the context to it; every call made
     * from this fragment checks first that the listener is set and the fragment is added.
     */
    public interface ServiceEditListener {
        void onSaveService2(Service service);
        void onDeleteService(Service service);
        void onApptBookColorClicked(Service service);
        void onEmployeeExceptionsClicked(Service service);
        void onPricingLevelsClicked(Service service);
    }

    /**
     * Stores the service under "service", which is the key onCreate reads back from the arguments.
     */
    public static EditServiceFragment newInstance(Service service) {
        EditServiceFragment fragment = new EditServiceFragment();
        Bundle args = new Bundle();
        args.putParcelable("service", service);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the tax container first, and each enabled tax then shows its own switch along with the
     * container. For example, if only tax 2 is enabled, the container is visible, switches 1 and 3
     * are gone, and switch 2 reads "Apply " plus the tax name. When settings is null the container
     * stays hidden.
     */
    public void updateTaxSwitches() {
        taxesLayout.setVisibility(View.GONE);

        Settings settings = DataAccess.getSettings(getSession());
        if (settings != null) {
            if (settings.isTax1Enabled()) {
                taxesLayout.setVisibility(View.VISIBLE);
                tax1Switch.setVisibility(View.VISIBLE);
                tax1Switch.setText("Apply " + settings.getTax1Name());
            } else {
                tax1Switch.setVisibility(View.GONE);
            }

            if (settings.isTax2Enabled()) {
                taxesLayout.setVisibility(View.VISIBLE);
                tax2Switch.setVisibility(View.VISIBLE);
                tax2Switch.setText("Apply " + settings.getTax2Name());
            } else {
                tax2Switch.setVisibility(View.GONE);
            }

            if (settings.isTax3Enabled()) {
                taxesLayout.setVisibility(View.VISIBLE);
                tax3Switch.setVisibility(View.VISIBLE);
                tax3Switch.setText("Apply " + settings.getTax3Name());
            } else {
                tax3Switch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the header and the ID field, then mirrors the description into the header while the
     * user types. Each call adds one more watcher, and setupViews calls this once.
     */
    public void setEditMode() {
        titleText.setText("Edit Service");
        headerLayout.setVisibility(View.VISIBLE);
        idLayout.setVisibility(View.VISIBLE);

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence CharSequence, int i, int i1, int i2) { }
            @Override public void onTextChanged(CharSequence CharSequence, int i, int i1, int i2) { }
            @Override public void afterTextChanged(Editable editable) {
                headerDescriptionText.setText(descriptionEdit.getText().toString());
            }
        });
    }

    /**
     * In create mode the inactive switch, the header and the ID field are all hidden.
     */
    public void setCreateMode() {
        titleText.setText("Create Service");
        inactiveSwitch.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        idLayout.setVisibility(View.GONE);
    }

    /**
     * Depends on findViews having run. titleText and saveButton are taken only from the action
     * bar's custom view, which is why the create/edit mode choice comes after that block.
     */
    public void setupViews() {
        if (service.isTotalDuration()) {
            processFinishLayout.setVisibility(View.VISIBLE);
        } else {
            processFinishLayout.setVisibility(View.GONE);
        }

        // The appointment-book colour row appears only for accounts with the appointment book
        // enabled.
        apptBookColorLayout.setVisibility(getAccount().isAppointmentBookEnabled() ? View.VISIBLE : View.GONE);

        int allowPriceLevelsId = AppUtils.parseIntOrDefault(getResources().getString(StringResources.EmployeePriceLevelsFeatureTag));
        int allowServiceExceptionId = AppUtils.parseIntOrDefault(getResources().getString(StringResources.EmployeeServiceExceptionsFeatureTag));

        // The customization block needs the appointment book to be on and at least one of the two
        // employee features to be enabled.
        boolean showEmployeeCustomization = DataAccess.isFeatureEnabled(allowPriceLevelsId, getSession()) || DataAccess.isFeatureEnabled(allowServiceExceptionId, getSession());
        boolean showCustomizationOption = getAccount().isAppointmentBookEnabled() && showEmployeeCustomization;

        customizationLayout.setVisibility(showCustomizationOption ? View.VISIBLE : View.GONE);

        deleteImage.setColorFilter(getResources().getColor(ColorResources.primary_accent_color));

        ActionBar actionBar = host.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(LayoutIds.save_actionbar_layout);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            saveButton = (Button)actionBar.getCustomView().findViewById(ViewIds.save_button);
            saveButton.setOnClickListener(this);

            titleText = (TextView)actionBar.getCustomView().findViewById(ViewIds.activity_title);
        }

        updateTaxSwitches();

        // A service for which isActive() is true gets create mode, with no ID field and no
        // inactive switch; any other service gets edit mode.
        if (service.isActive()) {
            setCreateMode();
        } else {
            setEditMode();
        }

        // Limit the duration fields to 4 digits each.
        durationEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4) });
        processingEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4) });
        finishingEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4) });

        pricingLevelsEnabledLayout.setVisibility(View.GONE);
        NewSettings newSettings = DataAccess.getNewSettings(getSession());

        // Compared as a string without regard to case, so "TRUE" shows the pricing-levels field,
        // while null or any other text leaves it hidden.
        if (newSettings != null && newSettings.getPricingLevelsEnabled() != null && newSettings.getPricingLevelsEnabled().equalsIgnoreCase("true")) {
            pricingLevelsEnabledLayout.setVisibility(View.VISIBLE);
        }

        hideUnauthorizedViews(exceptionsEnabledLayout, pricingLevelsEnabledLayout);
    }

    /**
     * Copies the service into the views. Listeners are already attached by now, so any setChecked
     * call that changes a switch's state fires onCheckedChanged. That writes the same value back
     * into the service, and for the processing switch it also runs the fade animation.
     */
    public void populateFields() {
        headerDescriptionText.setText(service.getName());
        headerCategoryText.setText(service.getNotes());

        // Tests the text that is actually shown, so notes that AppUtils.isBlank treats as blank
        // get the italic placeholder instead.
        if (AppUtils.isBlank(headerCategoryText.getText().toString())) {
            headerCategoryText.setText("No service type selected");
            headerCategoryText.setTypeface(headerCategoryText.getTypeface(), Typeface.ITALIC);
        } else {
            // Resets to a normal typeface so the italic set by an earlier call goes away once a
            // category has been picked.
            headerCategoryText.setTypeface(null, Typeface.NORMAL);
        }

        descriptionEdit.setText(service.getName());
        categoryEdit.setText(service.getNotes());
        priceEdit.setText(AppUtils.formatCurrency(service.getPrice()));
        durationEdit.setText(String.valueOf(service.getDuration()));
        processingEdit.setText(String.valueOf(service.getExtraTime()));
        finishingEdit.setText(String.valueOf(service.getBufferTime()));
        inactiveSwitch.setChecked(service.isEnabled());
        includeProcessingSwitch.setChecked(service.isTotalDuration());
        // The switches map onto the service as follows: favorites to chargeable, tax1 to hidden,
        // tax2 to taxable, tax3 to package item, and inactive to enabled.
        favoritesSwitch.setChecked(service.isChargeable());
        tax1Switch.setChecked(service.isHidden());
        tax2Switch.setChecked(service.isTaxable());
        tax3Switch.setChecked(service.isPackageItem());
        // The ID field shows and edits the service description.
        idEdit.setText(service.getDescription());

        updateColorBlock();

        // Shows "Off" when AppUtils.isEmptyList reports the level-price list as empty, and "On"
        // otherwise.
        pricingLevelsEdit.setText(AppUtils.isEmptyList(service.getLevelPrices()) ? "Off" : "On");
        employeeExceptionsEdit.setText(service.hasExceptions() ? "On" : "Off");
    }

    /**
     * Writes the current field values into service before comparing, so calling this changes
     * service. It returns true when service differs from the baseline or when somethingChanged is
     * set.
     */
    public boolean hasUnsavedChanges() {
        readFieldsIntoService();
        boolean isSame = service.isSameAs(serviceCopy);
        return !isSame || somethingChanged;
    }

    /**
     * Keeps service.copy() instead of the argument itself, and flags the form as changed even if
     * the values match. The baseline serviceCopy stays as it was.
     */
    public void setService(Service service) {
        somethingChanged = true;
        this.service = service.copy();
        populateFields();
    }

    /**
     * Must run after findViews. Clicks go to onClick and switch changes go to onCheckedChanged.
     */
    public void setListeners() {
        categoryEdit.setOnClickListener(this);

        apptBookColorLayout.setOnClickListener(this);

        favoritesSwitch.setOnCheckedChangeListener(this);
        includeProcessingSwitch.setOnCheckedChangeListener(this);
        inactiveSwitch.setOnCheckedChangeListener(this);

        // The price field is formatted as the user types, and readFieldsIntoService parses it back
        // into a number.
        priceEdit.addTextChangedListener(new CurrencyTextWatcher(priceEdit));

        deleteImage.setOnClickListener(this);

        tax1Switch.setOnCheckedChangeListener(this);
        tax2Switch.setOnCheckedChangeListener(this);
        tax3Switch.setOnCheckedChangeListener(this);

        employeeExceptionsEdit.setOnClickListener(this);
        pricingLevelsEdit.setOnClickListener(this);
    }

    /**
     * Must run before any other setup step, because every later method reads these fields.
     */
    public void findViews() {
        headerLayout = (LinearLayout)rootView.findViewById(ViewIds.EditServiceHeader);
        processFinishLayout = (LinearLayout)rootView.findViewById(ViewIds.EditServiceProcessFinishLayout);
        taxesLayout = (LinearLayout)rootView.findViewById(ViewIds.EditServiceTaxesLayout);
        idLayout = (TextInputLayout)rootView.findViewById(ViewIds.EditServiceIdLayout);
        apptBookColorLayout = (RelativeLayout)rootView.findViewById(ViewIds.EditServiceApptBookColorLayout);
        customizationLayout = (LinearLayout)rootView.findViewById(ViewIds.EditServiceCustomizationView);
        exceptionsEnabledLayout = (TextInputLayout)rootView.findViewById(ViewIds.EditServiceExceptionsEnabledLayout);
        pricingLevelsEnabledLayout = (TextInputLayout)rootView.findViewById(ViewIds.EditServicePricingLevelsEnabledLayout);

        headerDescriptionText = (TextView)rootView.findViewById(ViewIds.EditServiceHeaderDescriptionText);
        headerCategoryText = (TextView)rootView.findViewById(ViewIds.EditServiceHeaderCategoryText);
        durationLayout = (TextInputLayout)rootView.findViewById(ViewIds.EditServiceDurationLayout);
        categoryEdit = (EditText)rootView.findViewById(ViewIds.EditServiceCategoryEditText);
        priceEdit = (EditText)rootView.findViewById(ViewIds.EditServicePriceText);
        durationEdit = (EditText)rootView.findViewById(ViewIds.EditServiceDurationText);
        processingEdit = (EditText)rootView.findViewById(ViewIds.EditServiceProcessingText);
        finishingEdit = (EditText)rootView.findViewById(ViewIds.EditServiceFinishingText);
        descriptionEdit = (EditText)rootView.findViewById(ViewIds.EditServiceDescriptionEditText);
        idEdit = (EditText)rootView.findViewById(ViewIds.EditServiceIdText);
        apptBookColorBlock = rootView.findViewById(ViewIds.EditServiceApptBookColorBlock);
        deleteImage = (ImageView)rootView.findViewById(ViewIds.EditServiceDeleteImageView);
        includeProcessingSwitch = (SwitchCompat)rootView.findViewById(ViewIds.EditServiceIncludeProcessingSwitch);
        favoritesSwitch = (SwitchCompat)rootView.findViewById(ViewIds.EditServiceFavoritesSwitch);
        tax1Switch = (SwitchCompat)rootView.findViewById(ViewIds.EditServiceTax1Switch);
        tax2Switch = (SwitchCompat)rootView.findViewById(ViewIds.EditServiceTax2Switch);
        tax3Switch = (SwitchCompat)rootView.findViewById(ViewIds.EditServiceTax3Switch);
        inactiveSwitch = (SwitchCompat)rootView.findViewById(ViewIds.EditServiceInactiveSwitch);

        pricingLevelsEdit = (EditText)rootView.findViewById(ViewIds.EditServicePricingLevelsEnabledText);
        employeeExceptionsEdit = (EditText)rootView.findViewById(ViewIds.EditServiceEmployeeExceptionsEnabledText);
    }

    /**
     * Copies only the text fields into the service, since the switches have already been written
     * as they changed. Processing and finishing times are kept only when total duration is on; for
     * example, with it off and 15 typed into processing, the extra time is stored as 0. The ID
     * text is read only for services that are not active, which matches the ID field being shown
     * only in edit mode.
     */
    public void readFieldsIntoService() {
        service.setName(descriptionEdit.getText().toString());
        service.setDuration(AppUtils.parseIntOrDefault(durationEdit.getText().toString()));

        if (service.isTotalDuration()) {
            service.setExtraTime(AppUtils.parseIntOrDefault(processingEdit.getText().toString()));
            service.setBufferTime(AppUtils.parseIntOrDefault(finishingEdit.getText().toString()));
        } else {
            service.setExtraTime(0);
            service.setBufferTime(0);
        }

        try {
            service.setPrice(AppUtils.parseDoubleOrZero(priceEdit.getText().toString()));
        } catch (NumberFormatException e) {
            // An unparseable price is stored as 0.
            service.setPrice(0);
        }

        if (!service.isActive()) {
            service.setDescription(idEdit.getText().toString());
        }
    }

    /**
     * Looks up the colour code for the service's slot size, and when one exists it draws the block
     * with a 1.5 dp border in the border colour and a fill in the background colour. mutate()
     * gives this block its own drawable state, so changing it does not alter other drawables
     * loaded from the same resource.
     */
    public void updateColorBlock() {
        ServiceColorCode serviceColorCode = DataAccess.getServiceColorCode(service.getSlotSize(), getSession());
        if (serviceColorCode != null) {
            GradientDrawable background = (GradientDrawable)ResourcesCompat.getDrawable(host.getResources(), DrawableRes.color_code_block_background, host.getTheme());

            if (background != null) {
                background = (GradientDrawable)background.mutate();
                background.setStroke((int)AppUtils.dpToPx(1.5f), Color.parseColor(serviceColorCode.getBorderColor()));
                background.setColor(Color.parseColor(serviceColorCode.getBackground()));
                apptBookColorBlock.setBackground(background);
            }
        }
    }

    /**
     * Runs when the delete dialog is confirmed. The service is passed to the listener only while
     * the fragment is still added.
     */
    public void confirmDelete() {
        if (listener != null && isAdded()) {
            listener.onDeleteService(service);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts only an OK result from the category picker that carries the expected extra. The
        // choice is stored as the service notes and every field is refilled from the service.
        // Typed text survives the refill because onPause copied it into the service when the
        // picker opened.
        if (requestCode == CATEGORY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data.hasExtra(DsiListItem.getTypeKey(CATEGORY_REQUEST_CODE))) {
            service.setNotes(data.getStringExtra(DsiListItem.getTypeKey(CATEGORY_REQUEST_CODE)));
            populateFields();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the activity does not match, which makes the host
        // type a precondition for this fragment.
        host = (MainActivity2)context;
        listener = (ServiceEditListener)context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        // Each switch writes its value straight into the service. The processing switch also shows
        // or hides the processing and finishing row.
        if (compoundButton == includeProcessingSwitch) {
            setProcessingVisible(value);
            service.setTotalDuration(value);
        }

        if (compoundButton == favoritesSwitch) {
            service.setChargeable(value);
        }

        if (compoundButton == tax1Switch) {
            service.setHidden(value);
        }

        if (compoundButton == tax2Switch) {
            service.setTaxable(value);
        }

        if (compoundButton == tax3Switch) {
            service.setPackageItem(value);
        }

        if (compoundButton == inactiveSwitch) {
            service.setEnabled(value);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == categoryEdit) {
            // Opens the option list with the service categories, and the result comes back through
            // onActivityResult under CATEGORY_REQUEST_CODE.
            Intent intent = DsiListItem.createIntent(
                    host,
                    OptionListActivity.class,
                    DataAccess.getServiceCategoryItems(getSession()),
                    CATEGORY_REQUEST_CODE
            );

            startActivityForResult(intent, CATEGORY_REQUEST_CODE);
        }

        // Reads the fields first so the colour handler sees the current text, then passes it a
        // copy rather than the form's own service.
        if (view == apptBookColorLayout && listener != null && isAdded()) {
            readFieldsIntoService();
            listener.onApptBookColorClicked(service.copy());
        }

        // The delete dialog opens only when checkAccess(65, true) passes.
        if (view == deleteImage && checkAccess(65, true)) {
            AlertDialogs.showOptionalMessageDialog(
                    "Are you sure you want to delete this service?",
                    "Delete Service?",
                    "Delete",
                    "Cancel",
                    host,
                    confirmDeleteListener
            );
        }

        if (view == saveButton) {
            // Clearing focus comes before reading the fields. The checks then run in order: name,
            // then ID (only for services that are not active), then the duration limit. Only the
            // first failing check shows an alert, and the service is sent to the listener only
            // when all of them pass.
            rootView.clearFocus();

            readFieldsIntoService();
            if (AppUtils.isBlank(service.getName())) {
                MessageAlerts.showAlertFragment("Please enter a name for this service.", "Service Name Required", host.getSupportFragmentManager());
            } else if (!service.isActive() && AppUtils.isBlank(service.getDescription())) {
                MessageAlerts.showAlertFragment("Please enter an ID for this service.", "Service ID Required", host.getSupportFragmentManager());
            } else if (service.isOverLimit()) {
                String warning = service.getDurationMessage();
                MessageAlerts.showAlertFragment(warning, "Invalid Duration", host.getSupportFragmentManager());
            } else if (listener != null && isAdded()) {
                listener.onSaveService2(service);
            }
        }

        // Unlike the colour and pricing-level handlers, this one passes the form's own service and
        // not a copy.
        if (view == employeeExceptionsEdit && listener != null && isAdded()) {
            readFieldsIntoService();
            listener.onEmployeeExceptionsClicked(service);
        }

        if (view == pricingLevelsEdit && listener != null && isAdded()) {
            readFieldsIntoService();
            listener.onPricingLevelsClicked(service.copy());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            service = savedInstanceState.getParcelable("service");
            serviceCopy = savedInstanceState.getParcelable("service_copy");
            somethingChanged = savedInstanceState.getBoolean("something_changed");
        } else if (getArguments() != null) {
            service = getArguments().getParcelable("service");
            // Untouched copy used to detect unsaved changes
            serviceCopy = service.copy();
        }
    }

    /**
     * The order matters: views are found, listeners attached, visibility and modes set, and only
     * then are the fields filled from the service.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.add_service, container, false);

        findViews();
        setListeners();
        setupViews();

        populateFields();

        return rootView;
    }

    /**
     * Copying the fields into the service here means onSaveInstanceState stores what the user
     * typed, and a later populateFields does not wipe that text.
     */
    @Override
    public void onPause() {
        readFieldsIntoService();
        super.onPause();
    }

    /**
     * These keys match the ones onCreate reads. The two services are written only when they are
     * non-null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (service != null) {
            outState.putParcelable("service", service);
        }

        if (serviceCopy != null) {
            outState.putParcelable("service_copy", serviceCopy);
        }

        outState.putBoolean("something_changed", somethingChanged);
    }

    /**
     * The two animations are loaded fresh on every call. Showing the row makes it visible, changes
     * the duration hint to "Setup Duration" and fades the row in. Hiding it makes the row
     * invisible, then collapses it to GONE when the fade-out ends. In both cases the duration
     * field fades in with its new hint.
     */
    public void setProcessingVisible(final boolean value) {
        Animation fadeIn = AnimationUtils.loadAnimation(host, AnimIds.fade_in);
        Animation fadeOut = AnimationUtils.loadAnimation(host, AnimIds.fade_out);

        fadeIn.reset();
        fadeOut.reset();

        if (value) {
            processFinishLayout.setVisibility(View.VISIBLE);
            durationLayout.setHint("Setup Duration");

            processFinishLayout.startAnimation(fadeIn);
            durationLayout.startAnimation(fadeIn);
        } else {
            processFinishLayout.setVisibility(View.INVISIBLE);
            durationLayout.setHint("Duration");

            processFinishLayout.startAnimation(fadeOut);
            durationLayout.startAnimation(fadeIn);

            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}
                @Override public void onAnimationEnd(Animation animation) { processFinishLayout.setVisibility(View.GONE); }
                @Override public void onAnimationRepeat(Animation animation) {}
            });
        }
    }
}
