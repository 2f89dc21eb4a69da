/*
 * Edits one Employee. The employee comes from the arguments, with a deep copy kept as the unedited
 * baseline, or from saved state after recreation. onCreateView adds the address child fragment,
 * then looks up widgets, binds listeners, configures the views and fills them from the employee,
 * in that order. Edits flow back into the same employee through saveViewsToEmployee, which runs on
 * pause, in hasChanges and on save. Pickers and dialogs write their results into the employee
 * directly. The host activity receives save, invalid-save and test-connection callbacks, while the
 * booth renter and credit card switches fade the credential sections in and out, with the
 * account's appointments book type choosing which section.
 */
package app.employee.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dsi.v2.R;
import app.util.AppState;
import app.util.AppUtils;
import app.data.DataAccess;
import app.ui.base.AddressFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.services.EmployeeLevel;
import com.dsi.v2.bll.settings.NewSettings;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.lists.OptionListActivity;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The host activity must be a MainActivity2 that also implements EditEmployeeListener, because
 * onAttach casts the context to both types and every click and callback path uses those fields.
 */
public class EditEmployeeFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener {

    public View rootView;
    public Employee employee;
    /**
     * Baseline snapshot made by deepCopy in onCreate on first creation. hasChanges compares
     * employee against it, and it is restored from saved state rather than copied again, so after
     * recreation it still holds the values from before editing.
     */
    public Employee employeeCopy;
    public MainActivity2 activity;
    public EditEmployeeListener listener;
    public Button saveButton;
    public TextView titleText;
    public EditText firstNameEditText;
    public EditText lastNameEditText;
    public EditText displayNameEditText;
    public EditText commentEditText;
    public EditText xwebEditText;
    public EditText authKeyEditText;
    public EditText terminalIdEditText;
    public EditText merchantIdEditText;
    public LinearLayout edgeLinkLayout;
    public LinearLayout bralaVanLayout;
    public Button testButton;
    public LinearLayout notificationsLayout;
    public LinearLayout businessLayout;
    public EditText categoryEditText;
    public EditText hireDateEditText;
    public EditText lastWorkDateEditText;

    public EditText priceLevelTextView;
    public TextInputLayout priceLevelLayout;
    public TextInputLayout sizeLayout;
    /**
     * Set from the size popup menu and passed to onSaveEmployee. populateViews sets the size
     * text and this flag from AppState.
     */
    public boolean isJustMe;
    public SwitchCompat boothRenterSwitch;
    public SwitchCompat emailNotificationsSwitch;
    public SwitchCompat smsNotificationsSwitch;
    public SwitchCompat creditCardSwitch;
    public SwitchCompat activeSwitch;
    public SwitchCompat showOnAppointmentSwitch;
    public TextView headerNameText;
    public TextView headerCategoryText;
    public EditText sizeEditText;
    /**
     * Child fragment inside R.id.contact_container that edits the employee's address.
     * saveViewsToEmployee reads the address back from it, but only while it is added.
     */
    public AddressFragment contactFragment;

    public EditEmployeeFragment() {
        // Required empty public constructor
    }

    // Accessors used by the anonymous listeners below
    public static EditText getFirstNameEditText(EditEmployeeFragment fragment) {
        return fragment.firstNameEditText;
    }

    public static Employee getEmployee(EditEmployeeFragment fragment) {
        return fragment.employee;
    }

    public static TextView getHeaderNameText(EditEmployeeFragment fragment) {
        return fragment.headerNameText;
    }

    public static EditText getLastNameEditText(EditEmployeeFragment fragment) {
        return fragment.lastNameEditText;
    }

    public static LinearLayout getEdgeLinkLayout(EditEmployeeFragment fragment) {
        return fragment.edgeLinkLayout;
    }

    public static EditText getXwebEditText(EditEmployeeFragment fragment) {
        return fragment.xwebEditText;
    }

    public static LinearLayout getBralaVanLayout(EditEmployeeFragment fragment) {
        return fragment.bralaVanLayout;
    }

    public static EditText getMerchantIdEditText(EditEmployeeFragment fragment) {
        return fragment.merchantIdEditText;
    }

    public static SwitchCompat getCreditCardSwitch(EditEmployeeFragment fragment) {
        return fragment.creditCardSwitch;
    }

    /**
     * The employee travels in the arguments under the "employee" key. onCreate reads it only when
     * there is no saved state, because otherwise the saved, possibly edited copy wins.
     */
    public static EditEmployeeFragment newInstance(Employee employee) {
        EditEmployeeFragment fragment = new EditEmployeeFragment();
        Bundle args = new Bundle();
        args.putParcelable("employee", employee);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the current widget values into employee first, so typed but unsaved text counts as a
     * change. As a side effect the employee is updated even when the caller only asks. The
     * comparison itself is Employee.isSameAs against the snapshot.
     */
    public boolean hasChanges() {
        saveViewsToEmployee();
        return !employee.isSameAs(employeeCopy);
    }

    public Employee getEmployee() {
        return employee;
    }

    /**
     * Book type 1 hides the EdgeLink section and any other value hides the BralaVan section.
     * The section is INVISIBLE while it fades, so it keeps its space, and it is collapsed to GONE
     * only when the animation ends.
     */
    public void hideSection() {
        final Animation Animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        Animation.reset();
        if (getAccount().getAppointmentsBookType() == 1) {
            edgeLinkLayout.setVisibility(View.INVISIBLE);
            edgeLinkLayout.startAnimation(Animation);
        } else {
            bralaVanLayout.setVisibility(View.INVISIBLE);
            bralaVanLayout.startAnimation(Animation);
        }

        // The end listener reads the book type again instead of reusing the branch taken above.
        // Both checks must stay in step so the faded layout is the one collapsed to GONE.
        Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {

                if (getAccount().getAppointmentsBookType() == 1) {
                    getEdgeLinkLayout(EditEmployeeFragment.this).setVisibility(View.GONE);
                } else {
                    getBralaVanLayout(EditEmployeeFragment.this).setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Unchecking first means the save handler will blank the four credential fields, since it does
     * that whenever the switch is off. This setChecked also reaches onCheckedChanged, which
     * ignores it because the switch is not pressed. Visibility goes straight to GONE and the fade
     * is only attached, with no end listener.
     */
    public void hideCreditCardSwitch(){
        creditCardSwitch.setChecked(false);
        final Animation Animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        Animation.reset();
        creditCardSwitch.setVisibility(View.GONE);
        creditCardSwitch.setAnimation(Animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First creation reads the employee from the arguments and snapshots it. After recreation
        // both objects come back from the saved bundle under "employee" and "employee_copy", so
        // the snapshot is not replaced by the edited values.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                employee = getArguments().getParcelable("employee");
                employeeCopy = employee.deepCopy();
            }
        } else {
            employee = savedInstanceState.getParcelable("employee");
            employeeCopy = savedInstanceState.getParcelable("employee_copy");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edit_employee, container, false);

        // A new AddressFragment is added only on first creation. After recreation the child
        // fragment manager has already restored it, so it is found by its container id, which
        // keeps a second copy from being added on top.
        if (savedInstanceState == null) {
            contactFragment = AddressFragment.newInstance(employee.getAddress(), true);
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.contact_container, contactFragment);
            ft.commit();
        } else {
            contactFragment = (AddressFragment) getChildFragmentManager().findFragmentById(R.id.contact_container);
        }

        // Order matters. findViews fills the fields the next three calls use. Listeners are bound
        // before setupViews changes switch states, which is safe because onCheckedChanged ignores
        // unpressed changes. populateViews runs last: it reads the price level row visibility
        // chosen in setupViews, and its setText calls fire the name watchers added there, which is
        // what fills headerNameText.
        findViews();
        bindListeners();
        setupViews();
        populateViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the inflated tree. The next onCreateView inflates again and findViews looks up
        // every widget afresh.
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flushes widget values into employee whenever the fragment pauses, so a later
        // onSaveInstanceState stores the latest edits.
        saveViewsToEmployee();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both objects are stored twice: in the bundle for this fragment's recreation, and as
        // extras on the host activity's intent under the same keys.
        super.onSaveInstanceState(outState);
        if (employee != null) {
            outState.putParcelable("employee", employee);
            activity.getIntent().putExtra("employee", employee);
        }

        if (employeeCopy != null) {
            outState.putParcelable("employee_copy", employeeCopy);
            activity.getIntent().putExtra("employee_copy", employeeCopy);
        }
    }

    /**
     * Puts the unedited snapshot into the activity intent under "employee", replacing any edited
     * employee that onSaveInstanceState placed there. It does nothing when the fragment is
     * detached or no snapshot exists.
     */
    public void updateIntentEmployee(){
        if (activity != null && isAdded()){
            if (employeeCopy != null){
                activity.getIntent().putExtra("employee", employeeCopy);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity2) context;
        listener = (EditEmployeeListener) context;
    }

    public void setupViews() {
        // The save button and title exist only when the activity has a support action bar. Without
        // one saveButton stays null and the save branch of onClick can never match.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.save_actionbar_layout);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            saveButton = (Button) actionBar.getCustomView().findViewById(R.id.save_button);
            saveButton.setOnClickListener(this);

            titleText = (TextView) actionBar.getCustomView().findViewById(R.id.activity_title);
            titleText.setText("Edit Employee");
        }

        // Only booth renters (isIndependent) see the credit card switch. It starts checked only
        // when the section for the account's book type applies. For example, book type 2 with a
        // merchant id or online booking allowed shows the BralaVan section and checks the switch,
        // while book type 1 with neither credentials nor online booking falls to the last branch.
        // Any other book type also lands there, and everything is hidden.
        if (employee.isIndependent()) {
            creditCardSwitch.setVisibility(View.VISIBLE);

            // 1 shows the EdgeLink section, 2 the BralaVan section
            if (getAccount().getAppointmentsBookType() == 1 && (employee.hasOnlineCredentials() || employee.isAllowOnlineBooking())) {
                edgeLinkLayout.setVisibility(View.VISIBLE);
                creditCardSwitch.setChecked(true);
            } else if (getAccount().getAppointmentsBookType() == 2 && (employee.hasMerchantId() || employee.isAllowOnlineBooking())) {
                bralaVanLayout.setVisibility(View.VISIBLE);
                creditCardSwitch.setChecked(true);
            } else {
                edgeLinkLayout.setVisibility(View.GONE);
                bralaVanLayout.setVisibility(View.GONE);
                creditCardSwitch.setChecked(false);
            }

        } else {
            creditCardSwitch.setVisibility(View.GONE);
            edgeLinkLayout.setVisibility(View.GONE);
            bralaVanLayout.setVisibility(View.GONE);
            creditCardSwitch.setChecked(false);
        }

        // Keeps the employee's first name and the header in sync on every change, so the header
        // shows getFullName built from live values. It also fires when populateViews sets the
        // text, which is how the header first gets the name.
        firstNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getEmployee(EditEmployeeFragment.this).setFirstName(getFirstNameEditText(EditEmployeeFragment.this).getText().toString());
                getHeaderNameText(EditEmployeeFragment.this).setText(getEmployee(EditEmployeeFragment.this).getFullName());
            }
        });

        // Same as the first-name watcher, for the last name.
        lastNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getEmployee(EditEmployeeFragment.this).setLastName(getLastNameEditText(EditEmployeeFragment.this).getText().toString());
                getHeaderNameText(EditEmployeeFragment.this).setText(getEmployee(EditEmployeeFragment.this).getFullName());
            }
        });

        // The price level row is hidden unless BralaVan is enabled, the feature tag is visible,
        // and getPricingLevelsEnabled is the string "true" in any letter case.
        priceLevelLayout.setVisibility(View.GONE);
        if (getAccount() != null && getAccount().getBralaVanEnabled()){
            int pricingFeature = AppUtils.parseIntSafe(getResources().getString(R.string.EmployeePriceLevelsFeatureTag));
            if (DataAccess.isFeatureVisible(pricingFeature, getSession())) {
                NewSettings newSettings = DataAccess.getNewSettings(getSession());
                if (newSettings != null){
                    if (newSettings.getPricingLevelsEnabled() != null && newSettings.getPricingLevelsEnabled().equalsIgnoreCase("true")) {
                        priceLevelLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        hideUnauthorizedViews(notificationsLayout);

    }

    @Override
    public void onClick(View v) {
        if (v == categoryEditText) {
            // The same 14 goes to createIntent, is used as the request code, and is passed to
            // DsiListItem.getTypeKey in onActivityResult to read the chosen category back.
            Intent list = DsiListItem.createIntent(activity, OptionListActivity.class, DataAccess.getResourceCategoryItems(getSession()), 14);
            startActivityForResult(list, 14);
        }

        if (v == hireDateEditText) {
            // Request codes 1 and 2 let onActivityResult tell the hire date apart from the last
            // work date. The current value is passed in so the picker can start from it.
            showDatePicker(1, employee.getHireDate(), false);
        }

        if (v == lastWorkDateEditText) {
            showDatePicker(2, employee.getLastWorkDate(), false);
        }

        if (v == testButton) {
            if (listener != null && isAdded()) {
                // Sends the merchant id text exactly as typed, without copying it into the
                // employee first.
                listener.onTestConnection(merchantIdEditText.getText().toString());
            }
        }

        if (v == saveButton) {
            // Widget values are copied first so the checks below see them. When the employee is
            // not a booth renter or the credit card switch is off, all four credential fields are
            // blanked, whatever the user typed. hasName then chooses between onSaveEmployee, which
            // also gets isJustMe, and onSaveInvalid. Neither is sent without a listener or while
            // detached.
            saveViewsToEmployee();

            if (!employee.isIndependent() || !creditCardSwitch.isChecked()) {
                employee.setWebId("");
                employee.setAuthKey("");
                employee.setTerminalId("");
                employee.setMerchantId("");
            }

            if (employee.hasName()) {
                if (listener != null && isAdded()) {
                    listener.onSaveEmployee(employee, isJustMe);
                }
            } else {
                if (listener != null && isAdded()) {
                    listener.onSaveInvalid();
                }
            }
        }

        if (v == priceLevelTextView) {

            // A null or empty level list shows a toast instead of the picker. The picker is opened
            // with the employee's current level id, where 0 means none.
            if (AppUtils.isEmptyArrayList(DataAccess.getEmployeeLevels(getSession()))) {
                showToast("There are no price levels entered");
            } else {
                activity.showGiftCardDialog(PriceLevelDialogFragment.newInstance(employee.getLevelId()), "SelectEmployeePriceLevelDialogFragment");
            }
        }

        if (v == sizeEditText) {
            // The popup is anchored to the size field and styled through the themed wrapper. Its
            // picks arrive in onMenuItemClick.
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(activity, R.style.popup_menu), v);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.inflate(R.menu.single_employee_menu);
            popupMenu.show();
        }
    }

    /**
     * Writes the employee into the widgets. onActivityResult calls it again after a category pick,
     * so every field is rewritten from employee at that point.
     */
    public void populateViews() {
        firstNameEditText.setText(employee.getFirstName());
        lastNameEditText.setText(employee.getLastName());
        commentEditText.setText(employee.getComment());

        boothRenterSwitch.setChecked(employee.isIndependent());
        smsNotificationsSwitch.setChecked(employee.isSendSmsNotifications());
        emailNotificationsSwitch.setChecked(employee.isSendEmailNotifications());
        activeSwitch.setChecked(employee.isActive());
        categoryEditText.setText(employee.getCategory());
        showOnAppointmentSwitch.setChecked(employee.isShowOnApp());
        displayNameEditText.setText(employee.getAbName());
        xwebEditText.setText(employee.getWebId());
        authKeyEditText.setText(employee.getAuthKey());
        terminalIdEditText.setText(employee.getTerminalId());
        merchantIdEditText.setText(employee.getMerchantId());

        // A null date leaves the field's existing text untouched rather than clearing it.
        if (employee.getLastWorkDate() != null) {
            lastWorkDateEditText.setText(employee.getLastWorkDate().formatShortMonthDayYear());
        }

        if (employee.getHireDate() != null) {
            hireDateEditText.setText(employee.getHireDate().formatShortMonthDayYear());
        }

        if (employee.getHireDate() != null) {
            hireDateEditText.setText(employee.getHireDate().formatShortMonthDayYear());
        }

        // The notifications block follows the account setting only. The two notification switches
        // are still read into the employee by saveViewsToEmployee even when the block is hidden.
        if (getAccount().isNotificationsEnabled()) {
            notificationsLayout.setVisibility(View.VISIBLE);
        } else {
            notificationsLayout.setVisibility(View.GONE);
        }

        // A blank category shows an italic placeholder in the header. setNormalStyle undoes the
        // italics once a category exists, which matters because this method runs again after a
        // pick.
        if (AppUtils.isBlank(employee.getCategory())) {
            headerCategoryText.setText("No category selected");
            AppUtils.setItalicStyle(headerCategoryText);
        } else {
            headerCategoryText.setText(employee.getCategory());
            AppUtils.setNormalStyle(headerCategoryText);
        }

        // With isXFlag the size field replaces the business section. isJustMe and its text come
        // from isTicketFlagOn: on gives "Just Me!" and true, off gives "Two or more." and false.
        // Without the flag isJustMe is left as it is.
        if (AppState.isXFlag()) {
            businessLayout.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.VISIBLE);
            isJustMe = AppState.isTicketFlagOn();
            sizeEditText.setText(isJustMe ? "Just Me!" : "Two or more.");
        } else {
            businessLayout.setVisibility(View.VISIBLE);
            sizeLayout.setVisibility(View.GONE);
        }

        // Depends on setupViews having already set the row's visibility. A level id of 0, or an id
        // that getEmployeeLevelById cannot find, leaves the text empty.
        if (priceLevelLayout.getVisibility() == View.VISIBLE) {
            priceLevelTextView.setText("");
            if (employee.getLevelId() != 0) {
                EmployeeLevel level = DataAccess.getEmployeeLevelById(employee.getLevelId(), getSession());
                if (level != null)
                    priceLevelTextView.setText(level.getName());
            }
        }
    }

    /**
     * The save button is wired in setupViews instead, because it lives in the action bar's custom
     * view rather than in rootView.
     */
    public void bindListeners() {
        categoryEditText.setOnClickListener(this);
        hireDateEditText.setOnClickListener(this);
        lastWorkDateEditText.setOnClickListener(this);
        creditCardSwitch.setOnCheckedChangeListener(this);
        boothRenterSwitch.setOnCheckedChangeListener(this);
        testButton.setOnClickListener(this);
        sizeEditText.setOnClickListener(this);
        priceLevelTextView.setOnClickListener(this);
    }

    /**
     * Category, dates, price level and online booking are not read here, because the pickers and
     * the credit card switch write them into the employee directly. Credentials are copied only
     * for booth renters. Otherwise the employee keeps its earlier values until the save click
     * blanks them.
     */
    public void saveViewsToEmployee() {
        // The address is copied only while the child fragment is added. Otherwise the employee
        // keeps its previous address.
        if (contactFragment != null && contactFragment.isAdded()) {
            employee.setAddress(contactFragment.getAddress());
        }
        employee.setFirstName(firstNameEditText.getText().toString());
        employee.setLastName(lastNameEditText.getText().toString());
        employee.setComment(commentEditText.getText().toString());
        employee.setIndependent(boothRenterSwitch.isChecked());
        employee.setSendEmailNotifications(emailNotificationsSwitch.isChecked());
        employee.setSendSmsNotifications(smsNotificationsSwitch.isChecked());
        employee.setActive(activeSwitch.isChecked());
        employee.setAbName(displayNameEditText.getText().toString());
        employee.setShowOnApp(showOnAppointmentSwitch.isChecked());
        if (employee.isIndependent()) {
            employee.setWebId(xwebEditText.getText().toString());
            employee.setAuthKey(authKeyEditText.getText().toString());
            employee.setTerminalId(terminalIdEditText.getText().toString());
            employee.setMerchantId(merchantIdEditText.getText().toString());
        }
    }

    /**
     * Each credential field is searched inside its own section: the xweb, auth key and terminal
     * fields in EdgeLinkLayout, and the merchant field and test button in BralaVanLayout.
     */
    public void findViews() {
        View cardView = rootView.findViewById(R.id.BralaVanLayout);
        testButton = (Button) cardView.findViewById(R.id.BralaVanSettingsTestButton);
        firstNameEditText = (EditText) rootView.findViewById(R.id.EditEmployeeFirstNameEditText);
        lastNameEditText = (EditText) rootView.findViewById(R.id.EditEmployeeLastNameEditText);
        commentEditText = (EditText) rootView.findViewById(R.id.EditEmployeeCommentEditText);
        View xWebView = rootView.findViewById(R.id.EdgeLinkLayout);
        xwebEditText = (EditText) xWebView.findViewById(R.id.CreditCardSettingsXwebEditText);
        authKeyEditText = (EditText) xWebView.findViewById(R.id.CreditCardSettingsAuthKeyEditText);
        terminalIdEditText = (EditText) xWebView.findViewById(R.id.CreditCardSettingsTerminalIdEditText);
        merchantIdEditText = (EditText) cardView.findViewById(R.id.BralaVanSettingsMerchantIdEditText);
        displayNameEditText = (EditText) rootView.findViewById(R.id.EditEmployeeDisplayNamEditText);
        showOnAppointmentSwitch = (SwitchCompat) rootView.findViewById(R.id.EditEmployeeShowOnAppointmentBookSwitch);
        notificationsLayout = (LinearLayout) rootView.findViewById(R.id.EditEmployeeNotificationsLayout);
        // These are the same two section views searched above, stored as typed layouts so the show
        // and hide methods can toggle and animate them.
        edgeLinkLayout = (LinearLayout) rootView.findViewById(R.id.EdgeLinkLayout);
        bralaVanLayout = (LinearLayout) rootView.findViewById(R.id.BralaVanLayout);
        businessLayout = (LinearLayout) rootView.findViewById(R.id.EditEmployeeBusinessView);
        sizeLayout = (TextInputLayout) rootView.findViewById(R.id.EditEmployeeSizeView);
        boothRenterSwitch = (SwitchCompat) rootView.findViewById(R.id.EditEmployeeBoothRenterSwitch);
        emailNotificationsSwitch = (SwitchCompat) rootView.findViewById(R.id.EditEmployeeEmailNotificationsSwitch);
        smsNotificationsSwitch = (SwitchCompat) rootView.findViewById(R.id.EditEmployeeSMSNotificationsSwitch);
        creditCardSwitch = (SwitchCompat) rootView.findViewById(R.id.EditEmployeeCreditCardSwitch);
        activeSwitch = (SwitchCompat) rootView.findViewById(R.id.EditEmployeeActiveSwitch);
        categoryEditText = (EditText) rootView.findViewById(R.id.EditEmployeeCategoryTextView);
        hireDateEditText = (EditText) rootView.findViewById(R.id.EditEmployeeHireDateTextView);
        headerNameText = (TextView) rootView.findViewById(R.id.EditEmployeeHeaderNameText);
        headerCategoryText = (TextView) rootView.findViewById(R.id.EditEmployeeHeaderCategoryText);
        lastWorkDateEditText = (EditText) rootView.findViewById(R.id.EditEmployeeLastWorkDateTextView);

        sizeEditText = (EditText) rootView.findViewById(R.id.EditEmployeeSizeEditText);
        priceLevelLayout = (TextInputLayout) rootView.findViewById(R.id.EditEmployeePriceLevelView);
        priceLevelTextView = (EditText) rootView.findViewById(R.id.EditEmployeePriceLevelTextView);

    }

    /**
     * Mirrors hideSection for the same book type choice. The section is made INVISIBLE so it takes
     * its space while fading in, and the scroll view jumps to the bottom 200 ms later so the
     * section comes into view. When the fade ends the section becomes VISIBLE and its first field
     * takes focus: xweb for type 1, merchant id otherwise.
     */
    public void showSection() {

        final Animation Animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        Animation.reset();
        if (getAccount().getAppointmentsBookType() == 1) {
            edgeLinkLayout.setVisibility(View.INVISIBLE);
        } else {
            bralaVanLayout.setVisibility(View.INVISIBLE);
        }

        final ScrollView scroll = (ScrollView) rootView.findViewById(R.id.EditEmployeeScrollview);
        scroll.postDelayed(new Runnable() {

            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        }, 200L);

        if (getAccount().getAppointmentsBookType() == 1) {
            edgeLinkLayout.startAnimation(Animation);
        } else {
            bralaVanLayout.startAnimation(Animation);
        }

        Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {

                if (getAccount().getAppointmentsBookType() == 1) {
                    getEdgeLinkLayout(EditEmployeeFragment.this).setVisibility(View.VISIBLE);
                    getXwebEditText(EditEmployeeFragment.this).requestFocus();
                } else {
                    getBralaVanLayout(EditEmployeeFragment.this).setVisibility(View.VISIBLE);
                    getMerchantIdEditText(EditEmployeeFragment.this).requestFocus();
                }


            }
        });
    }

    /**
     * The fade is attached with setAnimation rather than started, so it runs when the switch is
     * next drawn. The switch stays INVISIBLE until the end listener makes it VISIBLE, and the
     * scroll view is moved to the bottom 200 ms later.
     */
    public void showCreditCardSwitch() {
        final Animation Animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        Animation.reset();
        creditCardSwitch.setVisibility(View.INVISIBLE);
        creditCardSwitch.setAnimation(Animation);

        final ScrollView scroll = (ScrollView) rootView.findViewById(R.id.EditEmployeeScrollview);
        scroll.postDelayed(new Runnable() {

            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        }, 200L);

        Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {

                getCreditCardSwitch(EditEmployeeFragment.this).setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed filters out programmatic setChecked calls from setupViews, populateViews and
        // hideCreditCardSwitch, so only a user tap changes the employee or animates. The credit
        // card switch also sets allowOnlineBooking, which setupViews reads on the next creation to
        // decide whether the switch starts on.
        if (buttonView == creditCardSwitch && buttonView.isPressed()){
            employee.setAllowOnlineBooking(isChecked);
            if (isChecked) {
                showSection();
            } else {
                hideSection();
            }
        }

        // Turning booth renter off fades out a section only if one is showing, then unchecks and
        // hides the credit card switch. Turning it on only reveals the switch, and the section
        // stays closed until the switch itself is tapped.
        if (buttonView == boothRenterSwitch && buttonView.isPressed()) {
            employee.setIndependent(boothRenterSwitch.isChecked());
            if (isChecked) {
                showCreditCardSwitch();
            } else {
                if (edgeLinkLayout.getVisibility() == View.VISIBLE || bralaVanLayout.getVisibility() == View.VISIBLE) {
                    hideSection();
                }
                hideCreditCardSwitch();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A category pick calls populateViews so the header category text and style are refreshed.
        // This happens even when the result carries no category extra.
        if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra(DsiListItem.getTypeKey(14))) {
                employee.setCategory(data.getStringExtra(DsiListItem.getTypeKey(14)));
            }
            populateViews();
        }

        // The returned "date_selected" string is parsed into a DsiDateTime and shown in short
        // month-day-year form. A cancelled picker leaves the date unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("date_selected")) {
                DsiDateTime removeDate = new DsiDateTime(data.getStringExtra("date_selected"));
                employee.setHireDate(removeDate);
                hireDateEditText.setText(employee.getHireDate().formatShortMonthDayYear());
            }
        }

        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("date_selected")) {
                DsiDateTime removeDate = new DsiDateTime(data.getStringExtra("date_selected"));
                employee.setLastWorkDate(removeDate);
                lastWorkDateEditText.setText(employee.getLastWorkDate().formatShortMonthDayYear());
            }
        }
    }

    /**
     * The level picked in PriceLevelDialogFragment (the host passes it on); "(none)" has id 0 and
     * clears the employee's level.
     */
    public void setPriceLevel(EmployeeLevel level) {
        // A null level maps to id 0. Because the shown text is chosen from the stored id, a null
        // level never reaches level.getName().
        employee.setLevelId(level == null ? 0 : level.getLevelId());
        if (priceLevelTextView != null) {
            priceLevelTextView.setText(employee.getLevelId() == 0 ? "" : level.getName());
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Of the menu items, only these two change isJustMe. Any chosen item's title becomes the size text, and
        // the click is always consumed.
        if (item.getItemId() == R.id.single_employee_just_me) {
            isJustMe = true;
        }

        if (item.getItemId() == R.id.single_employee_two_plus) {
            isJustMe = false;
        }

        sizeEditText.setText(item.getTitle());

        return true;
    }

    /**
     * Implemented by the host activity. onSaveEmployee receives the edited employee with the size
     * choice, onSaveInvalid is sent when the employee has no name, and onTestConnection gets the
     * merchant id as typed.
     */
    public interface EditEmployeeListener {
        void onSaveEmployee(Employee employee, boolean justMe);

        void onSaveInvalid();

        void onTestConnection(String MerchantId);
    }
}
