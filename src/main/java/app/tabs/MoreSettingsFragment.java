/*
 * Shows the settings menu as a list of rows, hides the rows that the current account or feature
 * flags do not allow, and routes each row tap to a host callback, a new activity, or a fragment
 * started on the host. onCreateView inflates the data-bound layout, looks up the rows, attaches
 * one shared click handler and then hides rows, in that order, because the later steps read the
 * fields that findViews fills. The map-view switch and the contact import ask for runtime
 * permissions. onRequestPermissionsResult finishes those flows by request code: 1 for contacts and
 * 7 for location.
 */
package app.tabs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.loyaltypoints.ui.LoyaltyPointSettingsFragment;
import app.quickbooks.ui2.QuickbooksSettingsFragment;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.CheckoutSettingsDialog;
import app.ui.settings.AbstractSettingsItemBinding;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import ui.giftcards.GiftCardSettingsFragment;

import com.dsi.v2.ui.clients.importing.ContactImportActivity;
import com.dsi.v2.ui.home.FragmentContainerActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreSettingsFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    public AbstractSettingsItemBinding binding;
    /**
     * Both host and listener are set in onAttach from the same context, and click handling uses
     * them once the fragment is attached.
     */
    public MainActivity2 host;
    /**
     * Receives navigation requests; every call through it is guarded by a null check and
     * isAdded(), so a tap after detach does nothing.
     */
    public MoreSettingsListener listener;

    public LinearLayout checkoutSettingsLayout;
    public LinearLayout creditCardLayout;
    public LinearLayout manageDevicesLayout;
    public LinearLayout cashDrawerLayout;
    public LinearLayout taxSettingsLayout;
    public LinearLayout notificationsLayout;
    public LinearLayout employeePriceLevelsLayout;
    public LinearLayout loyaltyPointsLayout;
    public LinearLayout giftCardsLayout;
    public LinearLayout quickBooksLayout;
    public LinearLayout syncSettingsLayout;
    public LinearLayout messagingLayout;
    public LinearLayout importClientsLayout;
    /**
     * Its checked state mirrors AppPreferences.isUseMapView(), and it is only given a listener
     * when access is not blocked.
     */
    public SwitchCompat routingOptionSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.more_settings_fragment, container, false);
        rootView = binding.getRoot();
        // The layout reads the account through data binding; getAccount() may be null, which the
        // visibility checks below also allow for.
        binding.setSettings(getAccount());
        findViews();
        bindListeners();
        updateMenuVisibility();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the hosting activity is a MainActivity2 that
        // also implements MoreSettingsListener.
        host = (MainActivity2) context;
        listener = (MoreSettingsListener) context;
    }

    /**
     * Only ever hides rows and never shows them again, so it relies on running against a freshly
     * inflated view. Each DataAccess.isFeatureVisible check parses a feature tag string resource
     * into an int and asks whether that feature is visible for the current session.
     */
    public void updateMenuVisibility() {
        applyToolbar("Settings", false);
        // A null account counts as having no client features, so every row gated on this flag is
        // hidden when no account is loaded.
        boolean clientFeaturesEnabled = getAccount() != null && getAccount().hasClientFeatures();
        if (!clientFeaturesEnabled || getAccount() == null || !getAccount().hasMessaging())
            messagingLayout.setVisibility(View.GONE);
        if (!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(StringResources.EmployeePriceLevelsFeatureTag)), getSession()))
            employeePriceLevelsLayout.setVisibility(View.GONE);
        if (getAccount() == null || !getAccount().canManageCreditCards())
            creditCardLayout.setVisibility(View.GONE);
        if (getAccount() == null || !getAccount().canManageDevices())
            manageDevicesLayout.setVisibility(View.GONE);
        // Loyalty points can be hidden from two places: here when client features are off, and
        // again below when its feature tag is not visible. Either condition alone is enough.
        if (!clientFeaturesEnabled) {
            importClientsLayout.setVisibility(View.GONE);
            loyaltyPointsLayout.setVisibility(View.GONE);
        }
        if (!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(StringResources.LoyaltyPointsFeatureTag)), getSession())) {
            loyaltyPointsLayout.setVisibility(View.GONE);
        }
        if (!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(StringResources.GiftCardsFeatureTag)), getSession())) {
            giftCardsLayout.setVisibility(View.GONE);
        }
        if (!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(StringResources.QuickbooksFeatureTag)), getSession())) {
            quickBooksLayout.setVisibility(View.GONE);
        }
        if(!DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(StringResources.CashDrawerFeatureTag)), getSession())) {
            cashDrawerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after findViews, since every row field is dereferenced here.
     */
    public final void bindListeners() {
        checkoutSettingsLayout.setOnClickListener(this);
        creditCardLayout.setOnClickListener(this);
        manageDevicesLayout.setOnClickListener(this);
        cashDrawerLayout.setOnClickListener(this);
        taxSettingsLayout.setOnClickListener(this);
        notificationsLayout.setOnClickListener(this);
        employeePriceLevelsLayout.setOnClickListener(this);
        loyaltyPointsLayout.setOnClickListener(this);
        giftCardsLayout.setOnClickListener(this);
        quickBooksLayout.setOnClickListener(this);
        syncSettingsLayout.setOnClickListener(this);
        messagingLayout.setOnClickListener(this);
        importClientsLayout.setOnClickListener(this);

        // The switch is set from the stored preference before its listener is attached, so this
        // initial sync neither writes the preference back nor flags settings as changed.
        if (!isAccessBlocked()) {
            routingOptionSwitch.setChecked(AppPreferences.isUseMapView());
            routingOptionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning the map view on by hand needs the location permissions first
                    if (isChecked && buttonView.isPressed()) {
                        // When checkAccess fails the switch is turned back off; that setChecked
                        // re-enters this listener with isChecked false, which falls to the else
                        // branch and stores false.
                        if (checkAccess(87, true)) {
                            // Both location permissions must already be granted. Otherwise they
                            // are requested with code 7, and the preference is written only in
                            // onRequestPermissionsResult after the grant.
                            if (!(hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                                List<String> permissions = new ArrayList<>();
                                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                                requestPermissions(permissions.toArray(new String[0]), 7);
                            } else {
                                AppPreferences.setUseMapView(true);
                                AppState.setSettingsChanged(true);
                            }
                        } else {
                            routingOptionSwitch.setChecked(false);
                        }
                    } else {
                        // Reached when the switch is turned off, and also for programmatic changes
                        // such as the reset after a denied permission, because isPressed() is
                        // false then.
                        AppPreferences.setUseMapView(isChecked);
                        AppState.setSettingsChanged(true);
                    }
                }
            });
        }
    }


    /**
     * Looks up every row and the routing switch by id in rootView, which onCreateView must have
     * set beforehand.
     */
    public final void findViews() {
        {
            {
                {
                    {
                        {
                            {
                                {
                                    checkoutSettingsLayout = rootView.findViewById(ViewIds.MoreSettingsCheckoutSettingsLayout);
                                    creditCardLayout = rootView.findViewById(ViewIds.MoreSettingsCreditCardLayout);
                                    manageDevicesLayout = rootView.findViewById(ViewIds.MoreSettingsManageDevicesLayout);
                                    cashDrawerLayout = rootView.findViewById(ViewIds.MoreSettingsCashDrawerSettingsLayout);
                                    taxSettingsLayout = rootView.findViewById(ViewIds.MoreSettingsTaxSettingsLayout);
                                    notificationsLayout = rootView.findViewById(ViewIds.MoreSettingsNotificationsLayout);
                                    employeePriceLevelsLayout = rootView.findViewById(ViewIds.MoreSettingsEmployeePriceLevelsLayout);
                                    loyaltyPointsLayout = rootView.findViewById(ViewIds.MoreSettingsLoyaltyPointsLayout);
                                    giftCardsLayout = rootView.findViewById(ViewIds.MoreSettingsGiftCardsOptionsLayout);
                                    quickBooksLayout = rootView.findViewById(ViewIds.MoreSettingsQuickBooksLayout);
                                    syncSettingsLayout = rootView.findViewById(ViewIds.MoreSettingsSyncSettingsLayout);
                                    messagingLayout = rootView.findViewById(ViewIds.MoreSettingsMessagingLayout);
                                    importClientsLayout = rootView.findViewById(ViewIds.MoreSettingsImportClientsLayout);
                                    LinearLayout routingOptionsLayout = rootView.findViewById(ViewIds.RoutingOptionLayout);
                                    routingOptionSwitch = rootView.findViewById(ViewIds.RoutingOptionSwitch);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == checkoutSettingsLayout) {
            CheckoutSettingsDialog checkoutSettingsDialog = new CheckoutSettingsDialog();
            host.showGiftCardDialog(checkoutSettingsDialog, "checkout_settings");
        }

        if (v == creditCardLayout) {
            // ApiConfig.checkPermission gates this row with code 18 and the host. If it passes, a
            // null or unlocked account dismisses through the listener, while a feature-locked
            // account gets the info dialog instead.
            if (ApiConfig.checkPermission(18, getSession(), host, true)) {
                if (getAccount() == null || !getAccount().isFeatureLocked()) {
                    if (listener != null && isAdded())
                        listener.onDismiss();
                } else
                    showInfoDialog();
            }
        }

        if (v == manageDevicesLayout) {
            Intent intent = new Intent(host, FragmentContainerActivity.class);
            intent.putExtra("fragment_tag", "manages_devices");
            // Manage devices and employee price levels both open FragmentContainerActivity with
            // request code 676 and differ only in the fragment_tag extra, so the request code
            // alone cannot tell their results apart.
            startActivityForResult(intent, 676);
        }

        if (v == taxSettingsLayout) {
            // Uses the same permission code as the credit card row, but passes null in place of
            // the host.
            if (ApiConfig.checkPermission(18, getSession(), null, true)) {
                if (listener != null && isAdded())
                    listener.openTaxSettings();
            }
        }

        if (v == notificationsLayout) {
            if (listener != null && isAdded())
                listener.openNotifications();
        }

        if (v == employeePriceLevelsLayout) {
            Intent intent = new Intent(host, FragmentContainerActivity.class);
            intent.putExtra("fragment_tag", "employee_levels");
            startActivityForResult(intent, 676);
        }

        if (v == loyaltyPointsLayout) {
            host.startTaskFragment(LoyaltyPointSettingsFragment.newInstance());
        }

        if (v == giftCardsLayout) {
            host.startTaskFragment(GiftCardSettingsFragment.newInstance());
        }

        if (v == quickBooksLayout) {
            host.startTaskFragment(new QuickbooksSettingsFragment());
        }

        if (v == syncSettingsLayout) {
            if (listener != null && isAdded())
                listener.openSyncSettings();
        }

        if (v == messagingLayout) {
            // With client features and messaging not yet configured, this opens setup, or the info
            // dialog when the feature is locked. With messaging configured and available it
            // navigates to more_messaging_fragment. Any other combination does nothing.
            if (getAccount().hasClientFeatures() && !getAccount().isMessagingConfigured()) {
                if (getAccount().isFeatureLocked())
                    showInfoDialog();
                else if (listener != null && isAdded())
                    listener.openMessagingSetup();
            } else if (getAccount().hasClientFeatures() && getAccount().isMessagingConfigured() && getAccount() != null && getAccount().hasMessaging()) {
                if (listener != null && isAdded())
                    listener.navigateTo("more_messaging_fragment");
            }
        }

        if (v == importClientsLayout) {
            // The contacts permission is checked on each tap; when it is missing it is requested
            // with code 1, and the import continues from onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        1);
            } else {
                openContactImport();
            }
        }

        if (v == cashDrawerLayout) {
            if(listener != null && isAdded()) {
                listener.openCashDrawerSettings();
            }
        }
    }

    /**
     * Goes straight to ContactImportActivity when contacts were imported before; otherwise asks
     * the listener to open its import clients screen.
     */
    public void openContactImport() {
        if (AppPreferences.hasImportedContacts(getActivity())) {
            Intent intent = new Intent(getActivity(), ContactImportActivity.class);
            startActivity(intent);
        } else if (listener != null && isAdded()) {
            listener.openImportClients();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only READ_CONTACTS is requested with code 1, so exactly one granted result is expected.
        // Anything else shows the denial toast, including the empty array from a cancelled
        // request.
        if (requestCode == 1) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openContactImport();
            } else {
                String errorMessage = "Read Contacts permission denied";
                showToast(errorMessage);
            }
        } else if (requestCode == 7) {
            // Code 7 requests fine location and then coarse location, so indexes 0 and 1 refer to
            // them in that order. On a denial the alert appears only when
            // shouldShowRequestPermissionRationale is true for either permission, which stops once
            // the user chooses not to be asked again. The switch is turned off either way.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(host, permissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(host, permissions[1])) {
                    String msg = "Using the map view requires the location permissions. To use the map view, enable these permissions in your device settings.";
                    MessageAlerts.showAlertFragment(msg, "Permissions Required", host.getSupportFragmentManager());
                }
                routingOptionSwitch.setChecked(false);
            }
            // On both grants the switch is checked. Because isPressed() is false here, the switch
            // listener also stores true, and the next two lines write the same values again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                routingOptionSwitch.setChecked(true);
                AppPreferences.setUseMapView(true);
                AppState.setSettingsChanged(true);
            }
        }
        // Passes the result on to the base implementation after codes 1 and 7 are handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Callbacks the hosting activity must implement, as onAttach requires; each one opens a
     * separate settings screen or flow.
     */
    public interface MoreSettingsListener extends MoreListener {
        void openNotifications();

        void openImportClients();

        void openMessagingSetup();

        void openCashDrawerSettings();

        void openTaxSettings();

        void openSyncSettings();
    }
}
