/*
 * Builds a settings-style menu screen as a fragment that inflates a data-bound layout, looks up
 * its rows and shows, hides and wires them according to account flags, feature-visibility checks
 * and whether isSetupComplete() is true. The lifecycle sets the order: onAttach casts the host
 * context to the listener and MainActivity2, onCreateView inflates the layout and sets up the
 * action bar, and onActivityCreated binds views, then click listeners, then visibility. Every
 * click lands in one onClick, which matches the view by identity and forwards to the listener,
 * starts a task fragment or dialog on the host, navigates by tag, or launches an intent. Contact
 * and location permissions are requested with codes 1 and 7 and answered in
 * onRequestPermissionsResult.
 */
package app.tabs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dsi.v2.R;
import app.data.results.ApiConfig;
import app.data.DataAccess;
import app.util.AppApplication;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.cashdrawer2.CashDrawerBalanceFragment;
import app.settings3.LiveChatSession;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.CheckoutSettingsDialog;
import app.ui.dialogs.SupportDialogFragment;
import app.employee.task.GetEmployeeDetailFragment;
import app.employee.task.TimeClockStatusFragment;
import ui.giftcards.GiftCardSettingsFragment;
import app.loyaltypoints.ui.LoyaltyPointSettingsFragment;
import app.messaging.tasks.InitiateCloudMessagingFragment;
import app.quickbooks.ui2.QuickbooksSettingsFragment;
import app.login.tasks.ApiRequestFragment;
import app.ui.settings.AbstractSettingsBinding;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.clients.importing.ContactImportActivity;
import com.dsi.v2.ui.employees.commands.GetEmployeeCommand;
import com.dsi.v2.ui.employees.commands.GetTimeClockStatusCommand;
import com.dsi.v2.ui.home.FragmentContainerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own View.OnClickListener, so every row and button it wires calls back into
 * onClick. Most fields below are views filled in by bindViews or setupActionBar and stay null
 * until those run.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {

    public LinearLayout cashDrawerLayout;

    public LinearLayout checkoutSettingsLayout;

    public LinearLayout cashDrawerSettingsLayout;

    public LinearLayout moreCashDrawerBalanceReportLayout;

    public LinearLayout creditCardLayout;

    public LinearLayout employeesLayout;

    public LinearLayout enableMessagingLayout;

    public LinearLayout giftCardsLayout;

    public LinearLayout giftCardOptionsLayout;

    /**
     * Set in onAttach by casting the host context. Several onClick paths check it together with
     * isAdded() before forwarding; navigateTo and the reputation path call it directly.
     */
    public MoreListener listener;

    public LinearLayout loyaltyPointsLayout;

    public LinearLayout manageDevicesLayout;

    public LinearLayout marketingCampaignsLayout;

    public LinearLayout moreFeaturesView;

    public LinearLayout packagesLayout;

    public LinearLayout petsLayout;

    public LinearLayout priceLevelsLayout;

    public LinearLayout productsLayout;

    public LinearLayout reputationManagementLayout;

    public LinearLayout receiptLayout;

    public LinearLayout resourcesLayout;

    public LinearLayout schedulingLayout;

    public LinearLayout servicesLayout;

    public LinearLayout syncSettingsLayout;

    public LinearLayout taxSettingsLayout;

    public LinearLayout textMarketingPromoLayout;

    public TextView textMarketingText;

    public LinearLayout tipsLayout;

    public LinearLayout notificationsLayout;

    public LinearLayout onlineRequestsLayout;

    public LinearLayout notificationSettingsLayout;

    public LinearLayout quickbooksLayout;

    public LinearLayout updateBusinessInfoLayout;

    public LinearLayout importClientsLayout;

    public LinearLayout moreReportsLayout;

    public LinearLayout hardwareView;

    public LinearLayout moreSupportLayout;

    public LinearLayout moreSettingsLayout;

    public TextView moreVersionTextView, moreBuildTextView, moreAccountTypeTextView, moreServerTextView, moreCustomerIdTextView;

    /**
     * Comes from the action-bar layout in setupActionBar when setup is complete, or from the
     * fragment layout in bindViews otherwise. Each of those paths attaches this fragment as its
     * click listener.
     */
    public Button logoutButton;

    public TextView employeesLabel;

    public View root;

    public Button helpButton;

    public Button aboutButton;

    public Button chatButton;

    /**
     * Only looked up in setupActionBar's not-complete branch, so it stays null when setup is
     * complete and then never matches a clicked view.
     */
    public Button clockInButton;

    /**
     * Same object as listener, cast to MainActivity2 in onAttach; used to start task fragments and
     * dialogs, for device and feature checks, and as the activity for permission rationale.
     */
    public MainActivity2 host;

    /**
     * Data binding for more_fragment; onCreateView hands it the current account through
     * setSettings.
     */
    public AbstractSettingsBinding binding;

    /**
     * Its checked state mirrors AppPreferences.isUseMapView(); the listener set in
     * updateFeatureVisibility and the code 7 permission result keep switch and preference in step.
     */
    public SwitchCompat routingOptionSwitch;

    /**
     * Shown only when the excess-card-processing count is positive, search is allowed and the
     * employee isHiddenFromCustomers(); see the end of updateFeatureVisibility.
     */
    public LinearLayout setupView;

    public RelativeLayout setupLayout;

    public TextView finishSetupText;

    public LinearLayout accountingLayout;

    /**
     * Static accessor through which the anonymous switch listener reaches this fragment's switch
     * via MoreFragment.this.
     */
    public static SwitchCompat getRoutingOptionSwitch(MoreFragment moreFragment) {
        return moreFragment.routingOptionSwitch;
    }

    /**
     * Shows the promo row only when host.canAddBralaVan() returns true, and inside it hides the
     * text once AppPreferences records the promo as viewed. It runs on every onResume, so a viewed
     * flag stored elsewhere takes effect the next time the fragment resumes.
     */
    public void updateTextMarketingPromo()
    {
        try
        {
            if(host.canAddBralaVan())
            {
                textMarketingPromoLayout.setVisibility(View.VISIBLE);
                if(AppPreferences.isTextMarketingPromoViewed())
                textMarketingText.setVisibility(View.GONE);
                else
                    textMarketingText.setVisibility(View.VISIBLE);
            }
            else
                textMarketingPromoLayout.setVisibility(View.GONE);
        }
        catch(Exception e)
        {
            // Any exception is printed and swallowed, leaving both views as they were.
            e.printStackTrace();
        }
    }

    /**
     * Called only once READ_CONTACTS is granted, from onClick or from the code 1 permission
     * result. If contacts were imported before, ContactImportActivity opens directly; otherwise
     * the listener opens the import-clients screen, provided the fragment is still added.
     */
    public void importContacts()
    {
        if(AppPreferences.hasImportedContacts(getActivity()))
        {
            Intent contactIntent = new Intent(getActivity(), ContactImportActivity.class);
            startActivity(contactIntent);
        }
        else
        {
            if (listener != null && isAdded()) {
                listener.openImportClients();
            }
        }
    }

    @Override
    public void setupActionBar() {
        if (host != null) {
            ActionBar actionBar = host.getSupportActionBar();
            if (actionBar != null) {
                setCustomActionBarView(host, R.layout.more_actionbar_layout);
                if (isSetupComplete()) {
                    logoutButton = actionBar.getCustomView().findViewById(R.id.logout_button);
                    helpButton = actionBar.getCustomView().findViewById(R.id.help_button);
                    aboutButton = actionBar.getCustomView().findViewById(R.id.about_button);
                    chatButton = actionBar.getCustomView().findViewById(R.id.chat_button);

                    helpButton.setOnClickListener(this);
                    aboutButton.setOnClickListener(this);
                    chatButton.setOnClickListener(this);

                    // Limited-support accounts lose the chat button; the same flag also hides the
                    // reputation row and sends support clicks to the help website.
                    chatButton.setVisibility((getAccount().isLimitedSupport() ? View.GONE : View.VISIBLE));

                    // Logout is hidden when switching employees is possible: more than one active
                    // employee and the switch-employees feature visible. For example, three active
                    // employees with the feature visible hide it, while a single active employee
                    // keeps it visible whatever the feature says.
                    boolean isSwitchEmployeeAllowed = DataAccess.getAccountActiveEmployees(getSession()).size() > 1
                            && DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.SwitchEmployeesFeatureTag)), getSession());
                    logoutButton.setVisibility((isSwitchEmployeeAllowed ? View.GONE : View.VISIBLE));
                    logoutButton.setOnClickListener(this);
                } else {
                    clockInButton = actionBar.getCustomView().findViewById(R.id.more_action_bar_clock_in);
                    // The listener is still attached when the button is hidden, but a GONE view
                    // receives no clicks.
                    if (!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.TimeClockFeatureTag)), getSession())) {
                        clockInButton.setVisibility(View.GONE);
                    }
                    clockInButton.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Called once from onActivityCreated after bindViews, since every view field it touches must
     * already be bound. It derives flags from the account and current employee, then adjusts rows
     * in one of two branches that follow the same isSetupComplete() split as bindViews and
     * bindClickListeners; the hardware row and the setup badge are then set for both states.
     */
    public void updateFeatureVisibility() {
        boolean onlineBookingEnabled = getAccount().isOnlineBookingEnabled();
        // True only when there is a current employee whose isHiddenFromCustomers() is true; no
        // other test feeds this flag.
        boolean isOwner = getEmployee() != null && getEmployee().isHiddenFromCustomers();
        boolean allowsPayments = getAccount().allowsPayments();
        // For example, online booking on, payments allowed and isOwner true give true, showing the
        // business-info and notification-settings rows; with payments off it becomes false and the
        // messaging row can show instead.
        boolean marketingEnabled = (onlineBookingEnabled && allowsPayments && isOwner);
        // Requires payments plus at least one of the two marketing features visible. Only the
        // not-complete branch uses it; the complete branch hides marketing campaigns outright.
        boolean marketingCampaignsAvailable = allowsPayments
                && (DataAccess.isFeatureVisible(Integer.parseInt(getResources().getString(R.string.AutomatedMarketingFeatureTag)), getSession())
                || DataAccess.isFeatureVisible(Integer.parseInt(getResources().getString(R.string.OneOffMarketingCampaignFeatureTag)), getSession()));

        if (getAccount() != null && getAccount().isLimitedSupport()) {
            reputationManagementLayout.setVisibility(View.GONE);
        }

        if (isSetupComplete()) {
            // The saved preference is applied before the listener is attached, so restoring the
            // state neither writes the preference back nor flags a map change.
            routingOptionSwitch.setChecked(AppPreferences.isUseMapView());
            routingOptionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isPressed() separates a user tap from programmatic setChecked calls. Those
                    // calls, such as setChecked(false) below or setChecked(true) after permissions
                    // are granted, fall to the else branch and just store the new state.
                    if (isChecked && buttonView.isPressed()) {
                        // When checkAccess(87, true) refuses, the switch is unchecked again, which
                        // runs this listener's else branch and stores false.
                        if (checkAccess(87, true)) {
                            if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                AppPreferences.setUseMapView(true);
                                AppState.setMapViewChanged(true);
                            } else {
                                // Both location permissions are requested together under code 7
                                // even if only one is missing; onRequestPermissionsResult then
                                // sets the switch to match the outcome.
                                List<String> missingPermissions = new ArrayList<>();
                                missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                missingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

                                requestPermissions(missingPermissions.toArray(new String[]{}), 7);
                            }
                        } else {
                            getRoutingOptionSwitch(MoreFragment.this).setChecked(false);
                        }
                    } else {
                        AppPreferences.setUseMapView(isChecked);
                        AppState.setMapViewChanged(true);
                    }
                }
            });

            moreFeaturesView.setVisibility(View.GONE);
            // Example: an owner with online booking and payments on a service-based account keeps
            // this hidden; the same owner with payments disallowed sees it.
            if(isOwner && onlineBookingEnabled && (!allowsPayments || !getAccount().isServiceBased()))
                moreFeaturesView.setVisibility(View.VISIBLE);
        marketingCampaignsLayout.setVisibility(View.GONE);
            // In this state the credit-card row depends only on the US locale; the other branch
            // also requires that the account does not hide credit cards.
            creditCardLayout.setVisibility((AppUtils.isUsLocale()) ? View.VISIBLE : View.GONE);
            updateBusinessInfoLayout.setVisibility((marketingEnabled ? View.VISIBLE : View.GONE));
            notificationSettingsLayout.setVisibility((marketingEnabled ? View.VISIBLE : View.GONE));
            onlineRequestsLayout.setVisibility((getAccount().isServiceBased() ? View.GONE : View.VISIBLE));
            importClientsLayout.setVisibility(onlineBookingEnabled ? View.VISIBLE : View.GONE);
            // Online booking first shows the loyalty row, and the feature check below can hide it
            // again, so that check has to stay after this line.
            loyaltyPointsLayout.setVisibility((onlineBookingEnabled ? View.VISIBLE : View.GONE));
            enableMessagingLayout.setVisibility(onlineBookingEnabled && !allowsPayments ? View.VISIBLE : View.GONE);
            manageDevicesLayout.setVisibility(getAccount().canManageDevices() ? View.VISIBLE : View.GONE);
            hardwareView.setVisibility((host.isEloDevice() ? View.VISIBLE : View.GONE));

            // These feature checks only ever hide rows; none makes a row visible, so visibility
            // otherwise comes from the layout or the lines above.
            if(!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.EmployeePriceLevelsFeatureTag)), getSession()))
                priceLevelsLayout.setVisibility(View.GONE);
            if(!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.GiftCardsFeatureTag)), getSession()))
                giftCardOptionsLayout.setVisibility(View.GONE);
            if(!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.QuickbooksFeatureTag)), getSession()))
                quickbooksLayout.setVisibility(View.GONE);
            if (!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.LoyaltyPointsFeatureTag)), getSession()))
                loyaltyPointsLayout.setVisibility(View.GONE);
            if(!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.CashDrawerFeatureTag)), getSession())) {
                cashDrawerSettingsLayout.setVisibility(View.GONE);
                moreCashDrawerBalanceReportLayout.setVisibility(View.GONE);
            }

        } else {
            if(!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.PackagesAndPrePaidsFeatureTag)), getSession()))
                packagesLayout.setVisibility(View.GONE);
            petsLayout.setVisibility(AppUtils.isPetApp() ? View.VISIBLE : View.GONE);
            servicesLayout.setVisibility(getAccount().isServiceBased() ? View.VISIBLE : View.GONE);
            // For an employee login the employees row is relabelled, and onClick opens that
            // employee's own detail instead of the list.
            if(AppState.isEmployeeLogin())
                employeesLabel.setText("My Profile");
            marketingCampaignsLayout.setVisibility(marketingCampaignsAvailable ? View.VISIBLE : View.GONE);

            if(!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.ResourceManagementFeatureTag)), getSession()))
                resourcesLayout.setVisibility(View.GONE);
            if(!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.GiftCardsFeatureTag)), getSession()))
                giftCardsLayout.setVisibility(View.GONE);
            if(!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.PackagesAndPrePaidsFeatureTag)), getSession()))
                packagesLayout.setVisibility(View.GONE);
            if(!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.ResourceManagementFeatureTag)), getSession()))
                resourcesLayout.setVisibility(View.GONE);
            if(!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(R.string.ProductsFeatureTag)), getSession()))
                productsLayout.setVisibility(View.GONE);
            // The accounting row is hidden when isAnyFeatureEnabled returns false for both the
            // payroll and the expenses tags.
            if(!DataAccess.isAnyFeatureEnabled(getSession(),
                    Integer.valueOf(getResources().getString(R.string.PayrollFeatureTag)),Integer.valueOf(getResources().getString(R.string.ExpensesFeatureTag))))
                accountingLayout.setVisibility(View.GONE);
            String versionName;
            int buildNumber = 0;

            // Version data comes from the package manager for this app's own package. If that
            // lookup fails, the labels read "Version N/A" and "Build 0", because buildNumber keeps
            // its initial value.
            try {
                PackageManager manager = getActivity().getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        getActivity().getPackageName(), 0);
                versionName = info.versionName;
                buildNumber = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "N/A";
            }

            moreVersionTextView.setText("Version " + versionName);
            moreBuildTextView.setText("Build " + buildNumber);
            if (getAccount() != null) {
                try {
                    // For example, an account type name "Premium Gold" becomes "Gold" and shows
                    // "Gold Account". If the name lookup throws, for instance because the name is
                    // null, the value of getAccountType() is shown with " Account" instead.
                    String accountTypeName = getAccount().getAccountTypeName().replace("Premium", "").trim();
                    moreAccountTypeTextView.setText(accountTypeName + " Account");
                } catch (Exception e) {
                    moreAccountTypeTextView.setText(getAccount().getAccountType() + " Account");
                }
            } else {
                moreAccountTypeTextView.setText("N/A");
            }

            // Label of the backend environment the app talks to; the public one is not shown.
            String serverTextView = "";
            // Any environment code not matched in this chain, including ENVIRONMENT_PUBLIC, falls
            // to the final else. For example, ENVIRONMENT_STAGE shows "Connected to: Stage".
            if (ApiConfig.getEnvironment() == 5) {
                serverTextView = "Alex";
            }
            else if (ApiConfig.getEnvironment() == 6) {
                serverTextView = "Sam";
            }
            else if (ApiConfig.getEnvironment() == 7) {
                serverTextView = "Robin";
            }
            else if (ApiConfig.getEnvironment() == ApiConfig.ENVIRONMENT_DEV) {
                serverTextView = "Dev";
            }
            else if (ApiConfig.getEnvironment() == ApiConfig.ENVIRONMENT_STAGE) {
                serverTextView = "Stage";
            }
            else if (ApiConfig.getEnvironment() == ApiConfig.ENVIRONMENT_ACCEPT) {
                serverTextView = "Accept";
            }
            else if (ApiConfig.getEnvironment() == ApiConfig.ENVIRONMENT_CUSTOM) {
                serverTextView = "Custom";
            }
            else
                serverTextView = "Public";

            // The comparison ignores case, so the "Public" set above matches and the server line
            // is hidden.
            if (serverTextView.equalsIgnoreCase("public")) {
                moreServerTextView.setVisibility(View.GONE);
            } else {
                moreServerTextView.setText("Connected to: " + serverTextView);
            }

            // A customer ID of 0 counts as missing and shows "Customer ID: N/A", the same as a
            // null account.
            if (getAccount() != null && getAccount().getCustomerId() != 0) {
                moreCustomerIdTextView.setText("Customer ID: " + getAccount().getCustomerId());
            } else {
                moreCustomerIdTextView.setText("Customer ID: N/A");
            }
            creditCardLayout.setVisibility(!(getAccount().hidesCreditCards()) && AppUtils.isUsLocale() ? View.VISIBLE : View.GONE);
            // Reports visibility here follows host.isTwoWayTextFeatureOn() rather than a feature
            // tag.
            if (host.isTwoWayTextFeatureOn()) {
                moreReportsLayout.setVisibility(View.VISIBLE);
            } else {
                moreReportsLayout.setVisibility(View.GONE);
            }
        }

        // Repeats the setup-complete branch's check so that, in both states, the hardware row is
        // shown only when host.isEloDevice() is true.
        hardwareView.setVisibility((host.isEloDevice() ? View.VISIBLE : View.GONE));

        // Example: a count of 3 puts "3" on the badge, and the setup row appears if search is
        // allowed and the employee isHiddenFromCustomers(). A count of 0 makes the badge
        // INVISIBLE, which keeps its space, while the setup row goes GONE.
        int excessCardProcessing = DataAccess.countExcessCardProcessing(getSession());
        if (excessCardProcessing > 0) {
            finishSetupText.setText(String.valueOf(excessCardProcessing));
        } else {
            finishSetupText.setVisibility(View.INVISIBLE);
        }
        if (excessCardProcessing > 0 && AppState.isSearchAllowed() && getEmployee().isHiddenFromCustomers()) {
            setupView.setVisibility(View.VISIBLE);
        } else {
            setupView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a help page through whichever app handles ACTION_VIEW. Accounts with online booking
     * get the online-booking help URL; others, and a null account, get the general help URL.
     */
    public final void openWebsite() {
        String url = AppApplication.getInstance().settings.getHelpUrl();

        Uri formattedUrl = null;
        if (getAccount() != null && getAccount().isOnlineBookingEnabled()) {
            url = AppApplication.getInstance().settings.getOnlineBookingHelpUrl();
            formattedUrl = Uri.parse(url);
        } else {
            formattedUrl = Uri.parse(url);
        }

        Intent myIntent = new Intent(Intent.ACTION_VIEW, formattedUrl);
        startActivity(myIntent);
    }

    /**
     * Forwards a screen tag such as "product_list" to the listener, which resolves it; the
     * listener must already be set by onAttach.
     */
    public void navigateTo(String tag)  {
            this.listener.navigateTo(tag);
    }

    /**
     * Listeners go only to the rows of the current setup state, plus the rows shared by both.
     * Because onClick matches views by identity, a row without a listener never reaches it. Must
     * run after bindViews has filled the fields.
     */
    public void bindClickListeners() {
        if (!isSetupComplete()) {
            servicesLayout.setOnClickListener(this);
            productsLayout.setOnClickListener(this);
            employeesLayout.setOnClickListener(this);
            tipsLayout.setOnClickListener(this);
            schedulingLayout.setOnClickListener(this);
            petsLayout.setOnClickListener(this);
            packagesLayout.setOnClickListener(this);
            resourcesLayout.setOnClickListener(this);
            giftCardsLayout.setOnClickListener(this);
            moreSettingsLayout.setOnClickListener(this);
            moreSupportLayout.setOnClickListener(this);
            // This is the logout button bindViews took from the fragment layout; in the complete
            // state setupActionBar wires the action-bar one.
            logoutButton.setOnClickListener(this);
            accountingLayout.setOnClickListener(this);
            moreReportsLayout.setOnClickListener(this);
        } else {
            onlineRequestsLayout.setOnClickListener(this);
            importClientsLayout.setOnClickListener(this);
            taxSettingsLayout.setOnClickListener(this);
            notificationsLayout.setOnClickListener(this);
            giftCardOptionsLayout.setOnClickListener(this);
            syncSettingsLayout.setOnClickListener(this);
            checkoutSettingsLayout.setOnClickListener(this);
            enableMessagingLayout.setOnClickListener(this);
            updateBusinessInfoLayout.setOnClickListener(this);
            notificationSettingsLayout.setOnClickListener(this);
            loyaltyPointsLayout.setOnClickListener(this);
            manageDevicesLayout.setOnClickListener(this);
            quickbooksLayout.setOnClickListener(this);
            priceLevelsLayout.setOnClickListener(this);
            cashDrawerSettingsLayout.setOnClickListener(this);
            moreCashDrawerBalanceReportLayout.setOnClickListener(this);
        }
        setupLayout.setOnClickListener(this);
        creditCardLayout.setOnClickListener(this);

        cashDrawerLayout.setOnClickListener(this);
        receiptLayout.setOnClickListener(this);
        marketingCampaignsLayout.setOnClickListener(this);
        reputationManagementLayout.setOnClickListener(this);
        textMarketingPromoLayout.setOnClickListener(this);
    }

    /**
     * Looks every view up in root, so it must run after onCreateView has set root.
     */
    public void bindViews(){

        onlineRequestsLayout = root.findViewById(R.id.OnlineRequestsLayout);
        servicesLayout = root.findViewById(R.id.ServicesLayout);
        productsLayout = root.findViewById(R.id.ProductsLayout);
        employeesLayout = root.findViewById(R.id.EmployeesLayout);
        tipsLayout = root.findViewById(R.id.TipsLayout);
        importClientsLayout = root.findViewById(R.id.ImportClientsLayout);
        cashDrawerSettingsLayout = root.findViewById(R.id.CashDrawerSettingsLayout);
        moreCashDrawerBalanceReportLayout = root.findViewById(R.id.MoreCashDrawerBalanceReportLayout);

        schedulingLayout = root.findViewById(R.id.MoreSchedulingLayout);
        creditCardLayout = root.findViewById(R.id.CreditCardLayout);
        taxSettingsLayout = root.findViewById(R.id.TaxSettingsLayout);
        notificationsLayout = root.findViewById(R.id.NotificationsLayout);
        loyaltyPointsLayout = root.findViewById(R.id.LoyaltyPointsLayout);
        moreReportsLayout = root.findViewById(R.id.MoreReportsLayout);
        petsLayout = root.findViewById(R.id.PetsLayout);
        moreFeaturesView = root.findViewById(R.id.MoreFeaturesView);
updateBusinessInfoLayout = root.findViewById(R.id.UpdateBusinessInfoLayout);
        notificationSettingsLayout = root.findViewById(R.id.NotificationSettingsLayout);
        enableMessagingLayout = root.findViewById(R.id.EnableMessagingLayout);
        giftCardsLayout = root.findViewById(R.id.GiftCardsLayout);
        giftCardOptionsLayout = root.findViewById(R.id.GiftCardsOptionsLayout);
        syncSettingsLayout = root.findViewById(R.id.SyncSettingsLayout);
        checkoutSettingsLayout = root.findViewById(R.id.CheckoutSettingsLayout);
        employeesLabel =root.findViewById(R.id.EmployeesLabel);
        packagesLayout = root.findViewById(R.id.PackagesLayout);
        resourcesLayout = root.findViewById(R.id.ResourcesLayout);
        hardwareView = root.findViewById(R.id.HardwareView);
        cashDrawerLayout = root.findViewById(R.id.CashDrawerLayout);
        receiptLayout = root.findViewById(R.id.ReceiptLayout);
        marketingCampaignsLayout = root.findViewById(R.id.MarketingCampaignsLayout);
        priceLevelsLayout = root.findViewById(R.id.PriceLevelsLayout);
         manageDevicesLayout = root.findViewById(R.id.ManageDevicesLayout);
        quickbooksLayout = root.findViewById(R.id.QuickbooksLayout);
        moreSettingsLayout = root.findViewById(R.id.MoreSettingsLayout);
        moreSupportLayout = root.findViewById(R.id.MoreSupportLayout);
        moreVersionTextView = root.findViewById(R.id.MoreVersionTextView);
        moreBuildTextView = root.findViewById(R.id.MoreBuildTextView);
        moreAccountTypeTextView = root.findViewById(R.id.MoreAccountTypeTextView);
        moreServerTextView = root.findViewById(R.id.MoreServerTextView);
        moreCustomerIdTextView = root.findViewById(R.id.MoreCustomerIdtextView);
        accountingLayout = root.findViewById(R.id.AccountingLayout);
        reputationManagementLayout = root.findViewById(R.id.ReputationManagementLayout);
        setupLayout = root.findViewById(R.id.SetupLayout);
        setupView = root.findViewById(R.id.SetupView);
        finishSetupText = root.findViewById(R.id.FinishSetupText);
        textMarketingPromoLayout = root.findViewById(R.id.TextMarketingPromoLayout);
        textMarketingText = root.findViewById(R.id.TextMarketingText);
        LinearLayout routingOptionLayout = root.findViewById(R.id.RoutingOptionLayout);
        routingOptionSwitch = root.findViewById(R.id.RoutingOptionSwitch);

        // Only the not-complete state takes the logout button from the fragment layout; otherwise
        // the action-bar button found by setupActionBar is kept.
        if (!isSetupComplete()) {
            logoutButton = root.findViewById(R.id.MoreLogOutButton);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: bindViews fills the fields that bindClickListeners and
        // updateFeatureVisibility then use, so either one run earlier would reach null views.
        super.onActivityCreated(savedInstanceState);
        bindViews();
        bindClickListeners();
        updateFeatureVisibility();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts need the host activity to implement MoreListener and be a MainActivity2;
        // otherwise a ClassCastException is thrown here.
        this.listener = (MoreListener) context;
        this.host = (MainActivity2) context;
    }

    @Override
    public void onClick(View v) {

        if (v == notificationsLayout && listener != null && isAdded()) {
            listener.openNotifications();
        }
        if (v == onlineRequestsLayout && listener != null && isAdded()) {
            listener.onOnlineRequestsClicked();
        }

        // With &&, the permission check runs only when this row was clicked; code 18 also gates
        // the credit-card row below.
        if (v == taxSettingsLayout && ApiConfig.checkPermission(18, getSession(), host, true)) {
            if (listener != null && isAdded()) {
                listener.openTaxSettings();
            }
        }

        // Denial or grant of the code 1 request is handled in onRequestPermissionsResult, which
        // calls importContacts on success.
        if(v==importClientsLayout) {

             // Any result other than PERMISSION_GRANTED asks for the permission first.
             if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)!=PackageManager.PERMISSION_GRANTED)
             {
                 requestPermissions(new String[]{ Manifest.permission.READ_CONTACTS }, 1);
             }
             else
             {
                 importContacts();
             }
        }

        if (v == giftCardOptionsLayout && host != null && isAdded()) {
            host.startTaskFragment(GiftCardSettingsFragment.newInstance());
        }

        if (v == syncSettingsLayout && listener != null && isAdded()) {
            listener.openSyncSettings();
        }

        // Checkout settings open as a dialog through host.showGiftCardDialog under the tag
        // "checkout_settings".
        if (v == checkoutSettingsLayout) {
            if(host!=null)
                host.showGiftCardDialog(new CheckoutSettingsDialog(),"checkout_settings");
        }
        if (v == enableMessagingLayout) {
            // Accounts that need an upgrade get the info dialog instead of messaging setup; the
            // business-info row below follows the same rule.
            if(getAccount().needsUpgrade()){
                showInfoDialog();
            }
            else {
                if (listener != null && isAdded()) {
                    listener.openMessagingSetup();
                }
            }
        }

        if (v == updateBusinessInfoLayout) {
            if(getAccount().needsUpgrade()){
                showInfoDialog();
            }
            else {
                if(host != null && isAdded()) {
                    host.startTaskFragment(InitiateCloudMessagingFragment.newInstance());
                }
            }
        }
        if (v == notificationSettingsLayout && listener != null && isAdded()) {
            listener.onNotificationSettingsClicked();
        }

        if (v == loyaltyPointsLayout) {
            host.startTaskFragment(LoyaltyPointSettingsFragment.newInstance());
        }

        if (v == cashDrawerSettingsLayout && listener != null && isAdded()) {
            listener.openCashDrawerSettings();
        }

        if(v == moreCashDrawerBalanceReportLayout) {
            host.startTaskFragment(new CashDrawerBalanceFragment());
        }

        if (v == manageDevicesLayout && listener != null && isAdded()) {
             listener.onManageDevicesClicked();
        }
        if(v==priceLevelsLayout)
        {
            // Opens FragmentContainerActivity with the extra fragment_tag set to "employee_levels"
            // and request code 676.
            Intent intent = new Intent(host,FragmentContainerActivity.class);
            intent.putExtra("fragment_tag","employee_levels");
            startActivityForResult(intent, 676);
        }

        if (v == clockInButton) {
            // Requests the time-clock status for the current employee, passing a newly created
            // DsiDateTime.
            host.startTaskFragment(TimeClockStatusFragment.newInstance(new GetTimeClockStatusCommand(getEmployee().getEmployeeId(), new DsiDateTime())));
        }

        if (v == aboutButton && listener != null && isAdded()) {
            listener.onAboutClicked();
        }

        if (v == creditCardLayout && ApiConfig.checkPermission(18, getSession(), host, true)) {
            // After the permission check, an account that needs an upgrade gets the info dialog
            // when an employee is present; otherwise the listener's onDismiss is called.
            if (getEmployee() != null && getAccount().needsUpgrade()) {
                showInfoDialog();
            } else {
                if (listener != null && isAdded()) {
                    listener.onDismiss();
                }
            }
        }

        if (v == employeesLayout) {
            // An employee login opens that employee's own detail through GetEmployeeCommand; other
            // logins navigate to the employee list.
            if(AppState.isEmployeeLogin()){
                host.startTaskFragment(GetEmployeeDetailFragment.newInstance(new GetEmployeeCommand(getEmployee().getEmployeeId())));
            }else {
                navigateTo("employee_list");
            }
        }


        if (v == helpButton) {
            openWebsite();
        }

        if (v == productsLayout) {
            navigateTo("product_list");
        }

        if (v == petsLayout) {
            navigateTo("pet_list");
        }

        if(v==servicesLayout) {
            navigateTo("service_list");
        }

        if (v == schedulingLayout) {
            // Example: a service-based account with online booking off goes to
            // "employee_schedule"; any account that is not service-based goes to
            // "more_scheduling_fragment".
            if ((getAccount().isOnlineBookingEnabled() && getEmployee() != null && getEmployee().isHiddenFromCustomers()) || !getAccount().isServiceBased()) {
                navigateTo("more_scheduling_fragment");
            } else {
                navigateTo("employee_schedule");
            }
        }


        if(v==tipsLayout) {
            navigateTo("tip_list");
        }

        if (v == logoutButton && listener != null && isAdded()) {
            listener.onLogoutClicked();
        }

        if (v == giftCardsLayout) {
            navigateTo("gift_card_list");
        }

        if (v == packagesLayout) {
            navigateTo("packages_list");
        }

        if (v == resourcesLayout) {
            navigateTo("resources_list");
        }

        if (v == cashDrawerLayout && host != null && isAdded()) {
            host.openCashDrawer();
        }

        if (v == receiptLayout && host != null && isAdded()) {
            host.printLastReceipt();
        }

        if (v == marketingCampaignsLayout) {
            navigateTo("marketing_campaigns");
        }

        if (v == moreSettingsLayout) {
                navigateTo("more_settings_fragment");
        }

        if (v == moreSupportLayout) {
            // Limited-support accounts open the help website, just as the help button does; other
            // accounts get SupportDialogFragment shown through the host.
            if(getAccount().isLimitedSupport()){
                openWebsite();
            }
            else {
                SupportDialogFragment supportDialog = new SupportDialogFragment();
                host.showGiftCardDialog(supportDialog,"support_dialog");
            }
        }

        if (v == chatButton && host != null) {
            // The chat session is built from the current employee and account and started on the
            // host activity.
            LiveChatSession session = new LiveChatSession(getEmployee(), getAccount());
            session.startChat(host);
        }

        if (v == accountingLayout) {
            navigateTo("more_accounting_fragment");
        }

        if (v == reputationManagementLayout) {
            // Accounts without reputation management are sent to listener.onReputationUnavailable;
            // accounts with it must also pass permission code 240 before the login link is built.
            if (getAccount().hasReputationManagement()) {
                if (ApiConfig.checkPermission(240, getSession(), host, true)) {
                    String env = "";

                    // Environment code to the name the reputation site expects.
                    switch (ApiConfig.getEnvironment()) {
                        case 1:
                        case 4:
                            env = "prod";
                            break;
                        case 2:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            env = "dev";
                            break;
                        case 3:
                            env = "stage";
                            break;

                    }

                    // The base URL from settings is kept only for the public and accept
                    // environments; every other environment uses the fixed test base below. Codes
                    // not listed in the switch leave env empty, so the link ends with "&env=".
                    String salonId = AppApplication.getInstance().settings.getReputationBaseUrl();
                    String baseUrl = salonId;
                    if (ApiConfig.getEnvironment() != ApiConfig.ENVIRONMENT_PUBLIC && ApiConfig.getEnvironment() != ApiConfig.ENVIRONMENT_ACCEPT) {
                        baseUrl = "https://test-portal.example";

                    }

                    // The link carries the customer ID, the current session key and the env
                    // string; for example, environment code 3 and customer 42 give
                    // "customer_id=42&session_key=…&env=stage".
                    Uri iris = Uri.parse(baseUrl + "/admin/login?" +
                            "customer_id=" + getAccount().getCustomerId() +
                            "&session_key=" + ApiConfig.getCurrentSessionKey() +
                            "&env=" + env);

                    Intent intent = new Intent(Intent.ACTION_VIEW, iris);
                    startActivity(intent);
                }

            }
            else {
                listener.onReputationUnavailable();
            }
        }

        if (v == quickbooksLayout) {
            QuickbooksSettingsFragment quickbooksSettingsFragment = new QuickbooksSettingsFragment();
            host.startTaskFragment(quickbooksSettingsFragment);
        }

        if (v == moreReportsLayout) {
            navigateTo("reports_list");
        }

        if (v == setupLayout && listener != null && isAdded()) {
            listener.onSetupClicked();
        }

        if(v==textMarketingPromoLayout && listener != null && isAdded())
        {
            listener.onTextMarketingClicked();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflated with attachToParent false, since the fragment returns root itself; bindViews
       // later looks up every view in this root.
       binding =  DataBindingUtil.inflate(inflater, R.layout.more_fragment, container, false);
       root = binding.getRoot();
       // Gives the layout's binding expressions the current account before the view is returned.
       binding.setSettings(getAccount());
        setupActionBar();
        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 counts as granted only when exactly one result is PERMISSION_GRANTED; an empty
        // result from a cancelled request gets the denial toast.
        if (requestCode == 1) {
            if((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                importContacts();
            } else {
                showToast("Read Contacts permission denied");
            }

        }
        else if (requestCode == 7) {
            // If either location permission is denied, the alert appears only when the system
            // reports a rationale for either one. After a "don't ask again" choice it reports
            // none, so only the switch is reset, and that reset stores false through the switch
            // listener.
            if (grantResults.length > 0 &&
                    (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(host, permissions[0]) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(host, permissions[1])) {
                    MessageAlerts.showAlertFragment("Using the map view requires the location permissions. To use the map view, enable these permissions in your device settings.",
                                "Permissions Required",
                                host.getSupportFragmentManager());

                }
                routingOptionSwitch.setChecked(false);
            }

            // When both are granted, setChecked(true) already stores true through the listener's
            // else branch, since the switch is not pressed; the explicit writes then repeat it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                routingOptionSwitch.setChecked(true);
                AppPreferences.setUseMapView(true);
                AppState.setMapViewChanged(true);
            }
        } else {
            // Any other request code goes to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // On each resume, when the host exists, search is allowed and the employee
        // isHiddenFromCustomers(), a new ApiRequestFragment replaces the one tagged "getsetup";
        // then the promo row is refreshed.
        if(host!=null && AppState.isSearchAllowed() && (getEmployee().isHiddenFromCustomers()))
            host.replaceTagFragment(ApiRequestFragment.newInstance(),"getsetup");
        updateTextMarketingPromo();
        super.onResume();
    }

    /**
     * Implemented by the host activity and cast in onAttach(). Through app.tabs.MoreListener it also
     * supplies navigateTo() and the settings screens shared with the other More sub-screens.
     */
    public interface MoreListener extends app.tabs.MoreListener {
        /**
         * Each method is called from onClick for one control: the reputation row when the account
         * lacks reputation management, then the manage-devices row, about button, setup row,
         * text-marketing promo row, online-requests row and logout button.
         */
        void onReputationUnavailable();
        void onManageDevicesClicked();
        void onAboutClicked();
        void onSetupClicked();
        void onTextMarketingClicked();
        void onOnlineRequestsClicked();
        void onLogoutClicked();
    }
}
