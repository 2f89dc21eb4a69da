/*
 * Edits the company information held in an InitiateCloudMessagingResponse and hands the edited
 * response to the host activity for saving. onCreateView takes the response from the arguments, or
 * from saved state, and keeps a separate baseline copy. It then binds views, wires clicks, fills
 * the time zone and country lists and the text fields, and sets up the action bar. The time zone
 * and country pickers run in the host, which reports the chosen position back through
 * onTimeZoneSelected and onCountrySelected. Save comes from the menu when the host is a
 * FragmentContainerActivity and from a custom action-bar button otherwise. It flushes the text
 * fields, validates, and calls BusinessInfoListener.onSave.
 */
package app.messaging.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.util.AppUtils;
import app.data.DataAccess;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;

import com.dsi.v2.bll.customer.Country;
import com.dsi.v2.bll.customer.DsiTimeZone;
import com.dsi.v2.bll.messaging.InitiateCloudMessagingResponse;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.login.TermsAndConditionsActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BusinessInfoFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Implemented by the host activity. onAttach casts the context to this type, so any activity
     * that hosts this fragment must provide both pickers and the save handler.
     */
    public interface BusinessInfoListener
    {
        void showTimeZonePicker(List<String> names);

        void showCountryPicker(List<String> names);

        void onSave(InitiateCloudMessagingResponse response);
    }

    /**
     * Edited in place: the text fields are written in by saveFieldsToResponse, and country and
     * time zone by the selection handlers.
     */
    public InitiateCloudMessagingResponse response;
    /**
     * Baseline that hasChanges compares against. Defaults chosen in populateLocations are written
     * into both objects, so picking a default alone does not count as a change.
     */
    public InitiateCloudMessagingResponse responseCopy;
    /**
     * Built in the same order as response.getTimeZones(), so a position picked from this list
     * indexes the same zone in onTimeZoneSelected. The list is only built when cloud messaging is
     * not yet set up.
     */
    public List<String> timeZoneNames;
    /**
     * Built in the same order as response.getCountries(), so picker positions map straight back in
     * onCountrySelected.
     */
    public List<String> countryNames;

    public EditText businessNameEdit;
    public EditText emailEdit;
    public EditText phoneEdit;
    public EditText address1Edit;
    public EditText address2Edit;
    public EditText cityEdit;
    public EditText stateEdit;
    public EditText postalCodeEdit;
    public EditText countryEdit;
    public EditText timeZoneEdit;
    public TextInputLayout timeZoneLayout;
    public CheckBox termsCheckBox;
    public TextView termsText;
    public LinearLayout termsLayout;
    public View rootView;
    public Button saveButton;
    public TextView actionBarTitle;
    public TextView headerText;

    public MainActivity2 host;
    public BusinessInfoListener listener;

    public static BusinessInfoFragment newInstance(InitiateCloudMessagingResponse response)
    {
        BusinessInfoFragment fragment = new BusinessInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("initiate_cloud_messaging", response);
        fragment.setArguments(args);
        return fragment;
    }

    public void populateLocations()
    {
        // Once cloud messaging is set up, the time zone row and the terms agreement are hidden and
        // not offered again. The country list below is still built.
        if (getAccount().isCloudMessagingSetUp())
        {
            timeZoneLayout.setVisibility(View.GONE);
            termsLayout.setVisibility(View.GONE);
        }
        else
        {
            timeZoneNames = new ArrayList<>();

            TimeZone defaultZone = TimeZone.getDefault();

            // The field shows the zone id, but company information stores the zone's display name.
            // Matching below is always done on display names.
            for (DsiTimeZone zone : response.getTimeZones())
            {
                timeZoneNames.add(zone.getZoneId());

                // With no stored time zone, the code selects the zone whose display name matches
                // the device default, ignoring case.
                if (AppUtils.isBlank(response.getCompanyInformation().getTimeZone()))
                {
                    if (zone.getDisplayName().equalsIgnoreCase(defaultZone.getDisplayName()))
                    {
                        timeZoneEdit.setText(zone.getZoneId());
                        response.getCompanyInformation().setTimeZone(zone.getDisplayName());
                        responseCopy.getCompanyInformation().setTimeZone(zone.getDisplayName());
                    }
                }
                else if (zone.getDisplayName().equalsIgnoreCase(response.getCompanyInformation().getTimeZone()))
                {
                    timeZoneEdit.setText(zone.getZoneId());
                }
            }
        }

        // Country defaulting follows the same pattern as time zone. A blank stored county means
        // the device locale is used, and a stored value means the field shows that value when the
        // codes match.
        countryNames = new ArrayList<>();

        // Locale.getCountry returns the region code of the device locale. For example, en_US gives
        // "US", which matches a Country with code "us" because the comparison ignores case.
        String countryCode = Locale.getDefault().getCountry();

        for (Country country : response.getCountries())
        {
            countryNames.add(country.getName());

            if (AppUtils.isBlank(response.getCompanyInformation().getAddress().getCounty()))
            {
                if (country.getCode().equalsIgnoreCase(countryCode))
                {
                    countryEdit.setText(country.getName());
                    // The country name goes into the address's county field, and the code is
                    // stored separately. The same values go into responseCopy so the default is
                    // not reported as an unsaved edit.
                    response.getCompanyInformation().getAddress().setCounty(country.getName());
                    response.getCompanyInformation().setCountryCode(country.getCode());
                    responseCopy.getCompanyInformation().getAddress().setCounty(country.getName());
                    responseCopy.getCompanyInformation().setCountryCode(country.getCode());
                }
            }
            else if (country.getCode().equalsIgnoreCase(response.getCompanyInformation().getCountryCode()))
            {
                // Shows the stored county text, not the list entry's name, once the stored country
                // code is found in the list.
                countryEdit.setText(response.getCompanyInformation().getAddress().getCounty());
            }
        }

        AppUtils.applyPrimaryAccent(termsText, host);
    }

    public void fillFields()
    {
        businessNameEdit.setText(response.getCompanyInformation().getCompanyName());
        emailEdit.setText(response.getCompanyInformation().getAddress().getEmail());
        phoneEdit.setText(response.getCompanyInformation().getAddress().getWorkPhone());
        address1Edit.setText(response.getCompanyInformation().getAddress().getLine1());
        address2Edit.setText(response.getCompanyInformation().getAddress().getLine2());
        cityEdit.setText(response.getCompanyInformation().getAddress().getCity());
        stateEdit.setText(response.getCompanyInformation().getAddress().getState());
        postalCodeEdit.setText(response.getCompanyInformation().getAddress().getPostalCode());

        // Inside a FragmentContainerActivity the header gets this text when the feature is hidden.
        // setupActionBar sets the same text when the feature is visible, so in that host the
        // header ends with this text either way.
        if (host instanceof FragmentContainerActivity)
        {
            boolean employeeRemindersVisible = DataAccess.isFeatureVisible(AppUtils.parseInt(getResources().getString(com.dsi.v2.R.string.EmployeeRemindersFeatureTag)), getSession());

            if (!employeeRemindersVisible)
            {
                headerText.setText("Set up your business information. These details will be automatically included on e-mails sent to your clients.");
            }
        }
    }

    @Override
    public void setupActionBar()
    {
        super.setupActionBar();

        if (host instanceof FragmentContainerActivity)
        {
            // In a FragmentContainerActivity, saving goes through the options menu inflated in
            // onCreateOptionsMenu. The save button below is only wired for other hosts.
            setHasOptionsMenu(true);
            applyToolbar("Business Info", !isSetupComplete());
            // Lets the window resize when the soft keyboard opens, so the lower form fields can
            // still be reached.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            boolean employeeRemindersVisible = DataAccess.isFeatureVisible(AppUtils.parseInt(getResources().getString(com.dsi.v2.R.string.EmployeeRemindersFeatureTag)), getSession());

            if (employeeRemindersVisible)
            {
                headerText.setText("Set up your business information. These details will be automatically included on e-mails sent to your clients.");
            }
        }
        else
        {
            setHasOptionsMenu(false);

            ActionBar actionBar = host.getSupportActionBar();

            // Without a support action bar, saveButton stays null and no on-screen save control is
            // created for this host.
            if (actionBar != null)
            {
                setCustomActionBarView(host, com.dsi.v2.R.layout.save_actionbar_layout);
                saveButton = actionBar.getCustomView().findViewById(com.dsi.v2.R.id.save_button);
                saveButton.setOnClickListener(this);
                actionBarTitle = actionBar.getCustomView().findViewById(com.dsi.v2.R.id.activity_title);
                actionBarTitle.setText("Notifications Setup");
                saveButton.setVisibility(View.VISIBLE);
                saveButton.setText("Save");
            }
        }
    }

    public void setClickListeners()
    {
        timeZoneEdit.setOnClickListener(this);
        countryEdit.setOnClickListener(this);
        termsText.setOnClickListener(this);
    }

    /**
     * Copies only the free-text fields. Country and time zone reach the response through the
     * selection handlers, not from the text of their fields.
     */
    public void saveFieldsToResponse()
    {
        response.getCompanyInformation().setCompanyName(businessNameEdit.getText().toString());
        response.getCompanyInformation().getAddress().setEmail(emailEdit.getText().toString());
        response.getCompanyInformation().getAddress().setWorkPhone(phoneEdit.getText().toString());
        response.getCompanyInformation().getAddress().setLine1(address1Edit.getText().toString());
        response.getCompanyInformation().getAddress().setLine2(address2Edit.getText().toString());
        response.getCompanyInformation().getAddress().setCity(cityEdit.getText().toString());
        response.getCompanyInformation().getAddress().setState(stateEdit.getText().toString());
        response.getCompanyInformation().getAddress().setPostalCode(postalCodeEdit.getText().toString());
    }

    public void bindViews()
    {
        termsCheckBox = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationTermsAgreementCheckBox);
        countryEdit = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationCountryTextView);
        timeZoneEdit = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationTimeZoneEditText);
        timeZoneLayout = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationTimeZoneLayout);
        termsLayout = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationTermsAgreementLayout);
        businessNameEdit = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationBusinessNameEditText);
        emailEdit = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationEmailEditText);
        phoneEdit = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationPhoneEditText);
        address1Edit = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationAddress1EditText);
        address2Edit = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationAddress2EditText);
        cityEdit = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationCityEditText);
        stateEdit = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationStateEditText);
        postalCodeEdit = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationPostalCodeEditText);
        termsText = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationTermsTextView);
        headerText = rootView.findViewById(com.dsi.v2.R.id.BusinessInformationHeaderText);
    }

    public boolean hasChanges()
    {
        // This comparison has a side effect: it writes the current field text into response, so
        // typed edits are counted even before any save.
        saveFieldsToResponse();

        return !response.sameCompanyInformation(responseCopy);
    }

    public void validateAndSave()
    {
        // The fields are flushed first so completeness and the e-mail check see what is on screen.
        // The checks then run in order: completeness, terms (only before cloud messaging is set
        // up), e-mail format. The first failure shows an alert and stops.
        hideKeyboard();
        saveFieldsToResponse();

        if (response.getCompanyInformation().isComplete(getAccount().isCloudMessagingSetUp()))
        {
            if (!getAccount().isCloudMessagingSetUp() && !termsCheckBox.isChecked())
            {
                MessageAlerts.showAlert("Terms and conditions must be agreed to before finishing the setup process.", "Missing Required Field", host);
                return;
            }

            if (!AppUtils.isValidEmail(response.getCompanyInformation().getAddress().getEmail()))
            {
                MessageAlerts.showAlertFragment("Please enter a valid e-mail address", "Invalid E-Mail", host.getSupportFragmentManager());
                return;
            }

            // The isAdded check skips the callback when the fragment has already been detached
            // from its activity.
            if (listener != null && isAdded())
            {
                listener.onSave(response);
            }
        }
        else
        {
            MessageAlerts.showAlertFragment(response.getCompanyInformation().describeMissingFields(), "Missing Required Information", host.getSupportFragmentManager());
        }
    }

    /**
     * pos indexes response.getCountries() directly. This relies on countryNames having been built
     * in that same order, and a position outside the list throws IndexOutOfBoundsException.
     */
    public void onCountrySelected(int pos)
    {
        countryEdit.setText(response.getCountries().get(pos).getName());
        response.getCompanyInformation().getAddress().setCounty(response.getCountries().get(pos).getName());
        response.getCompanyInformation().setCountryCode(response.getCountries().get(pos).getCode());
    }

    public void onTimeZoneSelected(int pos)
    {
        timeZoneEdit.setText(response.getTimeZones().get(pos).getZoneId());
        // As in populateLocations, the field shows the zone id while the display name is stored.
        response.getCompanyInformation().setTimeZone(response.getTimeZones().get(pos).getDisplayName());
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Both casts use the same context, so the activity must extend MainActivity2 and implement
        // BusinessInfoListener; otherwise attach throws ClassCastException.
        host = (MainActivity2) context;
        listener = (BusinessInfoListener) context;
    }

    @Override
    public void onClick(View view)
    {
        // Views are matched by identity. saveButton is only set in non-container hosts, so in
        // container hosts that branch never matches.
        if (view == timeZoneEdit)
        {
            if (listener != null && isAdded())
            {
                listener.showTimeZonePicker(timeZoneNames);
            }
        }
        else if (view == countryEdit)
        {
            if (listener != null && isAdded())
            {
                listener.showCountryPicker(countryNames);
            }
        }
        else if (view == saveButton)
        {
            validateAndSave();
        }
        else if (view == termsText)
        {
            Intent intent = new Intent(host, TermsAndConditionsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Only a FragmentContainerActivity host gets the save menu, matching the
        // setHasOptionsMenu(true) call in setupActionBar.
        if (host instanceof FragmentContainerActivity)
        {
            inflater.inflate(com.dsi.v2.R.menu.save_menu, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(com.dsi.v2.R.layout.business_information, container, false);

        // On first creation the baseline is copied from the argument. After recreation, both the
        // edited response and the original baseline come back from saved state, so change
        // detection continues across configuration changes.
        if (savedInstanceState == null)
        {
            if (getArguments() != null)
            {
                response = getArguments().getParcelable("initiate_cloud_messaging");
                responseCopy = response.copy();
            }
        }
        else
        {
            response = savedInstanceState.getParcelable("initiate_cloud_messaging");
            responseCopy = savedInstanceState.getParcelable("initiate_cloud_messaging_COPY");
        }

        // Order matters: views must be bound before anything touches them. populateLocations runs
        // before fillFields, and setupActionBar comes last because it may replace the header text
        // that fillFields set.
        bindViews();
        setClickListeners();
        populateLocations();
        fillFields();
        setupActionBar();

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The home and save checks are independent. The method returns true for every item, so it
        // reports every menu item as handled.
        if (id == android.R.id.home)
        {
            host.onBackPressed();
        }

        if (id == com.dsi.v2.R.id.menu_save)
        {
            validateAndSave();
        }

        super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (response != null)
        {
            // The "_COPY" key keeps the baseline apart from the edited response; onCreateView
            // reads both back.
            outState.putParcelable("initiate_cloud_messaging", response);
        }

        if (responseCopy != null)
        {
            outState.putParcelable("initiate_cloud_messaging_COPY", responseCopy);
        }
    }
}
