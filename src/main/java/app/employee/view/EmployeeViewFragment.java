/*
 * Displays a read-only profile of one employee, shows their address in a child ContactFragment,
 * and offers an Edit button that hands the employee id to the host. The Employee arrives through
 * the arguments or the saved state in onCreate. onCreateView inflates the layout, attaches or
 * finds the contact child, then runs findViews, setupActionBar and populateViews in that order,
 * because populateViews writes into the views that findViews looks up. setEmployee repeats those
 * three steps for a new employee and also updates the contact address. The employee is saved in
 * the instance state and also copied into the host activity's intent.
 */
package app.employee.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import app.resources.ArrayIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.ContactFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.services.EmployeeLevel;
import com.dsi.v2.bll.settings.NewSettings;

public class EmployeeViewFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Set in onAttach; the host activity has to implement OnEditListener.
     */
    public OnEditListener editListener;


    /**
     * The attaching context cast to MainActivity2; used for its action bar and its intent.
     */
    public MainActivity2 hostActivity;

    /**
     * Holds the inflated layout from onCreateView until onDestroyView clears it; findViews reads
     * every view from it.
     */
    public View rootView;

    /**
     * The child fragment in the contact container that shows the employee's address.
     */
    public ContactFragment contactFragment;

    /**
     * The employee on display; it comes from the arguments, from saved state or from setEmployee.
     */
    public Employee employee;


    public Button saveButton;
    public android.widget.TextView titleText;

    public TextView commentText;

    public TextView hireDateText;
    public TextView lastWorkDateText;
    public TextView inactiveText;
    public TextView boothRenterText;


    public TextView headerNameText;
    public TextView headerCategoryText;


    public TextView smsNotificationsText;
    public TextView emailNotificationsText;

    public TextView creditCardText;
    public TextView sizeText;

    public LinearLayout notificationsLayout;
    public LinearLayout hireDateLayout;
    public LinearLayout lastWorkDateLayout;
    public LinearLayout commentLayout;
    public LinearLayout creditCardLayout;

    public LinearLayout businessLayout;
    public LinearLayout sizeLayout;

    public LinearLayout priceLevelLayout;
    public TextView priceLevelText;

    public TextView displayNameText;
    public TextView appointmentBookText;

    /**
     * The employee is stored as a Parcelable under "employee", the same key onCreate and
     * onSaveInstanceState use.
     */
    public static EmployeeViewFragment newInstance(Employee employee) {
        EmployeeViewFragment fragment = new EmployeeViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("employee", employee);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Reuses the save action bar layout but relabels its button "Edit", so tapping it starts
     * editing through onClick rather than saving.
     */
    public void setupActionBar() {
        ActionBar actionBar = hostActivity.getSupportActionBar();
        if (actionBar != null) {

            actionBar.setCustomView(LayoutIds.save_actionbar_layout);

            // Shows the custom view together with the home element; any other display flags are
            // cleared by this call.
            int options =
                    ActionBar.DISPLAY_SHOW_CUSTOM
                            | ActionBar.DISPLAY_SHOW_HOME;

            actionBar.setDisplayOptions(options);

            saveButton = (Button) actionBar.getCustomView().findViewById(ViewIds.save_button);

            saveButton.setOnClickListener(this);

            saveButton.setText("Edit");

            titleText = (TextView) actionBar.getCustomView().findViewById(ViewIds.activity_title);

            // The title depends only on the app-wide own-profile flag, not on the employee being
            // shown.
            if (AppState.isViewingOwnProfile()) {
                titleText.setText("My Profile");
            } else {
                titleText.setText("View Employee");
            }
        }
    }

    /**
     * Requires findViews to have run on the current rootView, since every field written here is a
     * view it looked up.
     */
    public void populateViews() {

        inactiveText.setText(AppUtils.booleanToYesNo(employee.isActive()));

        boothRenterText.setText(AppUtils.booleanToYesNo(employee.isIndependent()));

        // The card processing type decides which flag is shown: type 1 reports online credentials,
        // and any other type reports whether a merchant id is set.
        if (getAccount().getCardProcessingType() == 1) {
            creditCardText.setText(AppUtils.booleanToYesNo(employee.hasOnlineCredentials()));
        } else {
            creditCardText.setText(AppUtils.booleanToYesNo(employee.hasMerchantId()));
        }

        commentText.setText(employee.getComment());

        headerCategoryText.setText(employee.getCategory());

        headerNameText.setText(employee.getFullName());


        emailNotificationsText.setText(AppUtils.booleanToYesNo(employee.isSendEmailNotifications()));

        smsNotificationsText.setText(AppUtils.booleanToYesNo(employee.isSendSmsNotifications()));

        // Date texts are written only when a date exists; otherwise the previous text is left in
        // place, and the row visibility is handled further down.
        if (employee.getLastWorkDate() != null) {
            lastWorkDateText.setText(employee.getLastWorkDate().formatShortMonthDayYear());
        }

        if (employee.getHireDate() != null) {
            hireDateText.setText(employee.getHireDate().formatShortMonthDayYear());
        }

        // A blank category is replaced by an italic placeholder, and a real category is set back
        // to normal style, so a reused view does not stay italic.
        if (AppUtils.isBlank(employee.getCategory())) {
            headerCategoryText.setText("No category selected");
            AppUtils.setItalicStyle(headerCategoryText);
        } else {
            headerCategoryText.setText(employee.getCategory());
            AppUtils.setNormalStyle(headerCategoryText);
        }

        setVisibleIfPresent(employee.getHireDate(), hireDateLayout);
        setVisibleIfPresent(employee.getLastWorkDate(), lastWorkDateLayout);
        setVisibleIfNotEmpty(employee.getComment(), commentLayout);

        if (getAccount().isNotificationsEnabled()) {
            notificationsLayout.setVisibility(View.VISIBLE);
        } else {
            notificationsLayout.setVisibility(View.GONE);
        }

        // The individual credit card row is shown only for independent employees, matching the
        // booth-renter answer above.
        if (employee.isIndependent()) {

            creditCardLayout.setVisibility(View.VISIBLE);

        } else {
            creditCardLayout.setVisibility(View.GONE);
        }


        // On one's own profile the business row is hidden and the business size row is shown
        // instead; when viewing another employee it is the other way round.
        if (AppState.isViewingOwnProfile()) {

            businessLayout.setVisibility(View.GONE);


            sizeLayout.setVisibility(View.VISIBLE);

            String[] businessSizeOptions = getResources().getStringArray(ArrayIds.employee_business_size_options);

            // The size options array must hold at least two entries: index 0 is shown for a small
            // business and index 1 for any other.
            if (AppState.isSmallBusiness()) {
                sizeText.setText(businessSizeOptions[0]);
            } else {
                sizeText.setText(businessSizeOptions[1]);
            }

        } else {
            businessLayout.setVisibility(View.VISIBLE);
            sizeLayout.setVisibility(View.GONE);
        }


        // The price level row is shown only when the feature is on, pricing levels are enabled
        // in the settings and the employee has a level assigned.
        priceLevelLayout.setVisibility(View.GONE);

        if (getAccount() != null && getAccount().isEmployeePricingEnabled()) {

            // The feature tag number is read from a string resource and parsed with parseIntSafe.
            int priceLevelTag = AppUtils.parseIntSafe(getResources().getString(StringResources.EmployeePriceLevelsFeatureTag));

            if (DataAccess.isFeatureVisible(priceLevelTag, getSession())) {

                NewSettings settings = DataAccess.getNewSettings(getSession());

                // The setting is compared to "true" ignoring case, so "TRUE" also enables it,
                // while a null setting leaves the row hidden. A level id of 0 also keeps it
                // hidden, for example an employee with levelId 0 never shows a price level.
                if (settings != null && settings.getPricingLevelsEnabled() != null && settings.getPricingLevelsEnabled().equalsIgnoreCase("true") && employee.getLevelId() != 0) {

                    EmployeeLevel level = DataAccess.getEmployeeLevelById(employee.getLevelId(), getSession());

                    // If no level is found for the id, the row stays hidden from the reset above.
                    if (level != null) {
                        priceLevelLayout.setVisibility(View.VISIBLE);
                        priceLevelText.setText(level.getName());
                    }
                }
            }
        }


        // Runs after all visibility choices above, so its handling of these two layouts is not
        // undone by them.
        hideUnauthorizedViews(notificationsLayout, priceLevelLayout);


        displayNameText.setText(employee.getAbName());
        appointmentBookText.setText(AppUtils.booleanToYesNo(employee.isShowOnApp()));
    }


    /**
     * rootView must be non-null here, so this is only usable between onCreateView and
     * onDestroyView.
     */
    public void findViews() {


        hireDateText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeHireDateTextView);
        lastWorkDateText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeLastWorkDateTextView);
        inactiveText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeInactiveTextView);
        boothRenterText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeBoothRenterText);


        headerNameText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeHeaderNameText);
        headerCategoryText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeHeaderCategoryText);


        smsNotificationsText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeSMSNotificationsText);
        emailNotificationsText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeEmailNotificationsText);

        commentText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeCommentTextView);

        creditCardText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeIndividualCreditCardText);
        sizeText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeSizeTextView);

        notificationsLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewEmployeeNotificationsLayout);
        hireDateLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewEmployeeHireDateView);
        lastWorkDateLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewEmployeeLastWorkDateView);
        commentLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewEmployeeCommentView);
        creditCardLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewEmployeeIndividualCreditCardLayout);

        businessLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewEmployeeBusinessView);
        sizeLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewEmployeeSizeView);

        priceLevelLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewEmployeePriceLevelView);
        priceLevelText = (TextView) rootView.findViewById(ViewIds.ViewEmployeePriceLevelTextView);


        displayNameText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeDisplayNameTextView);
        appointmentBookText = (TextView) rootView.findViewById(ViewIds.ViewEmployeeShowOnAppointmentBookTextView);
    }

    /**
     * Rebinds the screen to a different employee without recreating the fragment; it needs a live
     * rootView because findViews reads from it.
     */
    public void setEmployee(Employee employee) {
        this.employee = employee;
        findViews();
        setupActionBar();
        populateViews();

        // The address is sent on only when the contact child exists and this fragment is added.
        if (contactFragment != null && isAdded()) {
            contactFragment.setAddress(this.employee.getAddress());
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host has to be a MainActivity2 that also implements OnEditListener; otherwise either
        // cast throws ClassCastException.
        hostActivity = (MainActivity2) context;
        editListener = (OnEditListener) context;
    }

    @Override
    public void onClick(View view) {

        // Only the relabelled action bar button is handled; other clicks are ignored.
        if (view == saveButton) {
            if (editListener != null && isAdded()) {
                editListener.onEditRequested(employee.getEmployeeId());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a fresh start the employee comes from the arguments, and on re-creation from the
        // saved state written by onSaveInstanceState.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                employee = getArguments().getParcelable("employee");
            }
        } else {
            employee = (Employee) savedInstanceState.getParcelable("employee");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(LayoutIds.view_employee, container, false);

        // On first creation the contact child is looked up first and added only if it is missing,
        // using the employee's address, so there is at most one in the container.
        if (savedInstanceState == null) {

            contactFragment = (ContactFragment) getChildFragmentManager().findFragmentById(ViewIds.contact_container);
            if (contactFragment == null) {
                contactFragment = ContactFragment.newInstance(employee.getAddress());
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(ViewIds.contact_container, contactFragment);
                ft.commit();
            }
        } else {
            // On re-creation the employee is read again from saved state, its address is copied
            // into the host intent as "address", and the contact child that the child fragment
            // manager restored is looked up instead of a new one being added.
            employee = (Employee) savedInstanceState.getParcelable("employee");
            hostActivity.getIntent().putExtra("address", employee.getAddress());
            contactFragment = (ContactFragment) getChildFragmentManager().findFragmentById(ViewIds.contact_container);

        }

        findViews();
        setupActionBar();
        populateViews();

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference; findViews and setEmployee need onCreateView to set it again.
        rootView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved while no employee is set; otherwise it is written both to the bundle
        // and to the host intent under "employee".
        if (employee != null) {

            outState.putParcelable("employee", employee);
            hostActivity.getIntent().putExtra("employee", employee);
        }

    }

    /**
     * Implemented by the host activity to receive the id of the employee the user chose to edit.
     */
    public interface OnEditListener {
        void onEditRequested(int employeeId);

    }

}
