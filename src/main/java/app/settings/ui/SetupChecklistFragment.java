/*
 * Shows the setup checklist: one row per product feature, each marked done or pending from the
 * stored setup list, plus a progress bar and a title. A row reads its state from setupTasks at
 * position feature value minus one, so loadSetupTasks must run before updateTaskIcon,
 * isCreditCardTaskDone or updateProgress. onCreateView binds views, wires clicks, then draws the
 * checklist and progress. onResume shows an indefinite "Updating..." snackbar and adds an
 * ApiRequestFragment tagged "getsetup"; refresh or onProgressUpdateFailed later dismiss that
 * snackbar. Row clicks open other screens through the host activity, which onAttach requires to be
 * a MainActivity2 that implements SetupChecklistListener.
 */
package app.settings.ui;

import io.realm.RealmResults;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.util.AppApplication;
import app.util.AppPreferences;
import app.util.AppUtils;

import app.data.DataAccess;

import app.settings.CustomerSetupFeature;
import app.settings.ProductFeature;

import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import app.ui.dialogs.MessageAlerts;

import app.settings.fragment.BusinessHoursFragment;
import app.settings.fragment.SettingsFragment;

import app.messaging.tasks.CloudMessagingSettingsFragment;
import app.messaging.tasks.InitiateCloudMessagingFragment;

import app.login.tasks.ApiRequestFragment;

import app.quickbooks.ui2.QuickbooksSettingsFragment;

import com.google.android.material.snackbar.Snackbar;


/**
 * Acts as the click listener for every row that setClickListeners wires. onClick tells rows apart
 * by comparing the clicked view with the bound layout fields.
 */
public class SetupChecklistFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach; the same host object also serves as listener.
     */
    public MainActivity2 activity;
    public LinearLayout businessHoursLayout, importClientsLayout, servicesLayout, taxesLayout, onlineBookingLayout, creditCardLayout,
    messagingLayout, marketingLayout, payrollLayout, quickbooksLayout, reputationLayout, textMarketingLayout, textMessagingLayout, kioskLayout, supportAppsLayout;
    public TextView businessHoursText, importClientsText, servicesText, taxesText, onlineBookingText, creditCardText, messagingText, marketingText, payrollText, quickbooksText, reputationText, textMarketingText, textMessagingText, checklistTitle, progressText;
    public ProgressBar progressBar;
    /**
     * Built in showUpdatingSnackbar with no timeout, so only dismissSnackbar, refresh,
     * onProgressUpdateFailed or onPause take it down.
     */
    public Snackbar snackbar;

    public View rootView;
    /**
     * Read by position, feature value minus one. It is null until loadSetupTasks first runs.
     */
    public RealmResults<CustomerSetupFeature> setupTasks;
    public SetupChecklistListener listener;

    /**
     * Builds the snackbar but does not show it; removeSnackbar does that. A 32dp spinner is
     * inserted at index 0 of the text's parent layout, so it sits before the text. Any failure,
     * for example when there is no view yet, is printed and swallowed, and snackbar then keeps its
     * earlier value or stays null.
     */
    public final void showUpdatingSnackbar() {
        try {
            snackbar = Snackbar.make(getView(), AppUtils.fromHtmlCompat("<font color=\"#ffffff\">Updating...</font>"), Snackbar.LENGTH_INDEFINITE);
            ViewGroup contentLay = (ViewGroup) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text).getParent();
            ProgressBar item = new ProgressBar(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) AppUtils.dpToPx(32.0F), FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            item.setLayoutParams(params);
            contentLay.addView(item, 0);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Replaces setupTasks with a fresh result on every call, so icons and progress show the data
     * as of the last load.
     */
    public final void loadSetupTasks() {
        setupTasks = DataAccess.getSettingsList(getSession());
    }

    /**
     * The progress could not be fetched: the "Updating..." snackbar goes, and the rows keep the
     * state last stored.
     */
    public void onProgressUpdateFailed() {
        dismissSnackbar();
    }

    public void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * Gates both the credit-card row's visibility and whether updateProgress counts that task. It
     * returns false when the list is null or shorter than feature value minus one, even in the US
     * locale.
     */
    public final boolean isCreditCardTaskDone() {
        if (setupTasks == null || setupTasks.size() < ProductFeature.CreditCardProcessing.getValue() - 1) {
            return false;
        }

        // In the US locale this is true whatever the stored entry says; elsewhere it follows that
        // entry's set-up state, and is false when the list has no such entry.
        return AppUtils.isUsLocale() || setupTasks.size() > ProductFeature.CreditCardProcessing.getValue() - 1
                && setupTasks.get(ProductFeature.CreditCardProcessing.getValue() - 1).isSetUp();
    }

    /**
     * Icons are set only when the list has entries; with an empty list each row keeps its current
     * icon. The visibility steps run in any case. The demo, locale and brand checks only hide rows
     * and never show them again.
     */
    public final void updateChecklist() {
        applyToolbar("Setup Guide", false);
        AppUtils.replaceProgramNameInView(checklistTitle);

        loadSetupTasks();

        if (!AppUtils.isEmptyList(setupTasks)) {
            updateTaskIcon(businessHoursText, ProductFeature.BusinessHours);
            updateTaskIcon(importClientsText, ProductFeature.ImportClients);
            updateTaskIcon(servicesText, ProductFeature.Services);
            updateTaskIcon(taxesText, ProductFeature.SalesTaxes);
            updateTaskIcon(onlineBookingText, ProductFeature.OnlineBooking);
            updateTaskIcon(creditCardText, ProductFeature.CreditCardProcessing);
            updateTaskIcon(messagingText, ProductFeature.AppointmentReminders);
            updateTaskIcon(marketingText, ProductFeature.EmailMarketing);
            updateTaskIcon(payrollText, ProductFeature.Payroll);
            updateTaskIcon(quickbooksText, ProductFeature.QuickBooksConnect);
            updateTaskIcon(reputationText, ProductFeature.ReputationManagement);
            updateTaskIcon(textMarketingText, ProductFeature.TextMarketing);
            updateTaskIcon(textMessagingText, ProductFeature.TextMessaging);

            // Runs after the icon loop, so a recent sign-up stored in preferences overrides a
            // pending credit-card icon.
            if (AppPreferences.isBralaVanSignUpRecent(activity)) {
                markTaskDone(creditCardText);
            }
        }

        if (getAccount() != null && getAccount().isDemoAccount()) {
            reputationLayout.setVisibility(View.GONE);
            textMessagingLayout.setVisibility(View.GONE);
            textMarketingLayout.setVisibility(View.GONE);
        }

        if (!AppUtils.isUsLocale()) {
            textMarketingLayout.setVisibility(View.GONE);
        }

        if (!AppUtils.isMainBrand()) {
            supportAppsLayout.setVisibility(View.GONE);
        }

        // The only row whose visibility this method sets both ways, so it can reappear on a later
        // call.
        if (isCreditCardTaskDone()) {
            creditCardLayout.setVisibility(View.VISIBLE);
        } else {
            creditCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads setupTasks.size() directly, so it must follow loadSetupTasks. When
     * isCreditCardTaskDone is false, the credit-card task is left out of the total; then 4 is
     * taken off, and completed is that total minus DataAccess.countExcessCardProcessing. Example:
     * 14 entries, card task done, count 3 gives a total of 10, shown as "7/10 Completed". With a
     * total of 4 or less, the bar is filled 5 of 5 with "Setup Completed!".
     */
    public final void updateProgress() {
        int totalTasks = setupTasks.size();

        if (!isCreditCardTaskDone()) {
            totalTasks -= 1;
        }

        if (totalTasks > 4) {
            totalTasks -= 4;
            int success = totalTasks - DataAccess.countExcessCardProcessing(getSession());
            progressBar.setMax(totalTasks);
            progressBar.setProgress(success);
            progressText.setText(success + "/" + totalTasks + " Completed");
        } else {
            progressBar.setMax(5);
            progressBar.setProgress(5);
            progressText.setText("Setup Completed!");
        }
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable just set. mutate() keeps the
     * green tint from spreading to other views that share the same drawable resource.
     */
    public final void markTaskDone(TextView task) {
        task.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_check_circle_filled, 0);
        task.getCompoundDrawables()[2].mutate().setColorFilter(getResources().getColor(ColorResources.Green), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Same steps as markTaskDone but with the next-arrow drawable and the neutral tint, so a row
     * can switch states on any redraw.
     */
    public final void markTaskPending(TextView task) {
        task.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_next, 0);
        task.getCompoundDrawables()[2].mutate().setColorFilter(getResources().getColor(ColorResources.icon_tint), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Reads the layout fields, so it must run after bindViews.
     */
    public final void setClickListeners() {
        businessHoursLayout.setOnClickListener(this);
        importClientsLayout.setOnClickListener(this);
        servicesLayout.setOnClickListener(this);
        taxesLayout.setOnClickListener(this);
        onlineBookingLayout.setOnClickListener(this);
        creditCardLayout.setOnClickListener(this);
        messagingLayout.setOnClickListener(this);
        marketingLayout.setOnClickListener(this);
        payrollLayout.setOnClickListener(this);
        quickbooksLayout.setOnClickListener(this);
        reputationLayout.setOnClickListener(this);
        textMarketingLayout.setOnClickListener(this);
        textMessagingLayout.setOnClickListener(this);
        kioskLayout.setOnClickListener(this);
    }

    /**
     * A null list, or a feature whose index lies past the end of the list, leaves the row's icon
     * unchanged. Example: feature value 3 reads entry 2.
     */
    public final void updateTaskIcon(TextView task, ProductFeature product) {
        if (setupTasks != null && setupTasks.size() > product.getValue() - 1) {
            if (setupTasks.get(product.getValue() - 1).isSetUp()) {
                markTaskDone(task);
            } else {
                markTaskPending(task);
            }
        }
    }

    /**
     * Needs rootView. It fills every field that updateChecklist, updateProgress and onClick use,
     * which is why it runs first in onCreateView.
     */
    public final void bindViews() {
        ImageView bg = (ImageView) rootView.findViewById(ViewIds.SetupChecklistBackground);

        businessHoursLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupBusinessHoursLayout);
        importClientsLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupImportClientsLayout);
        servicesLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupServicesLayout);
        taxesLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupTaxesLayout);
        onlineBookingLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupOnlineBookingLayout);
        creditCardLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupCreditCardLayout);
        messagingLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupMessagingLayout);
        marketingLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupMarketingLayout);
        payrollLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupPayrollLayout);
        quickbooksLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupQuickbooksLayout);
        reputationLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupReputationLayout);
        textMarketingLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupTextMarketingLayout);
        kioskLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupKioskLayout);
        supportAppsLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupSupportAppsLayout);

        businessHoursText = (TextView) rootView.findViewById(ViewIds.SetupBusinessHoursText);
        importClientsText = (TextView) rootView.findViewById(ViewIds.SetupImportClientsText);
        servicesText = (TextView) rootView.findViewById(ViewIds.SetupServicesText);
        taxesText = (TextView) rootView.findViewById(ViewIds.SetupTaxesText);
        onlineBookingText = (TextView) rootView.findViewById(ViewIds.SetupOnlineBookingText);
        creditCardText = (TextView) rootView.findViewById(ViewIds.SetupCreditCardText);
        messagingText = (TextView) rootView.findViewById(ViewIds.SetupMessagingText);
        marketingText = (TextView) rootView.findViewById(ViewIds.SetupMarketingText);
        payrollText = (TextView) rootView.findViewById(ViewIds.SetupPayrollText);
        quickbooksText = (TextView) rootView.findViewById(ViewIds.SetupQuickbooksText);
        reputationText = (TextView) rootView.findViewById(ViewIds.SetupReputationText);
        textMarketingText = (TextView) rootView.findViewById(ViewIds.SetupTextMarketingText);
        textMessagingLayout = (LinearLayout) rootView.findViewById(ViewIds.SetupTextMessagingLayout);
        textMessagingText = (TextView) rootView.findViewById(ViewIds.SetupTextMessagingText);
        checklistTitle = (TextView) rootView.findViewById(ViewIds.SetupChecklistTitle);
        progressBar = (ProgressBar) rootView.findViewById(ViewIds.SetupProgressBar);
        progressText = (TextView) rootView.findViewById(ViewIds.SetupProgressText);

    }

    /**
     * Shows the snackbar built by showUpdatingSnackbar unless it is already shown or queued; with
     * no snackbar it does nothing.
     */
    public final void removeSnackbar() {
        if (snackbar != null && !snackbar.isShownOrQueued()) {
            snackbar.show();
        }
    }

    /**
     * Order matters: updateChecklist reloads setupTasks before updateProgress reads its size.
     */
    public void refresh() {
        dismissSnackbar();
        updateChecklist();
        updateProgress();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (MainActivity2) activity;
        listener = (SetupChecklistListener) activity;
    }

    @Override
    public void onClick(View v) {
        if (v == businessHoursLayout) {
            activity.startTaskFragment(BusinessHoursFragment.newInstance());
        } else if (v == importClientsLayout) {
            // Without the contacts permission, the import waits for the permission result. Request
            // code 1 is the one onRequestPermissionsResult handles.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
            } else {
                if (listener != null) {
                    listener.importContacts();
                }
            }
        } else if (v == servicesLayout) {
            if (listener != null) {
                listener.openServices();
            }
        } else if (v == taxesLayout) {
            activity.startTaskFragment(SettingsFragment.newInstance());
        } else if (v == onlineBookingLayout) {
            // isAdded() keeps the host from being called once the fragment is no longer attached.
            if (listener != null && isAdded()) {
                listener.openOnlineBooking();
            }
        } else if (v == creditCardLayout) {
            if (listener != null && isAdded()) {
                listener.openCreditCard();
            }
        } else if (v == messagingLayout) {
            // Opens the messaging settings screen when cloud messaging is set up, otherwise the
            // screen that starts it.
            if (getAccount().isCloudMessagingSetUp()) {
                activity.startTaskFragment(CloudMessagingSettingsFragment.newInstance());
            } else {
                activity.startTaskFragment(InitiateCloudMessagingFragment.newInstance());
            }
        } else if (v == payrollLayout) {
            // Payroll and email marketing open in the app only when their setting flag is true;
            // otherwise an alert sends the user to the web site built from the app's domain name.
            if (DataAccess.getSettingFlag(ProductFeature.Payroll, getSession())) {
                if (listener != null && isAdded()) {
                    listener.openPayroll();
                }
            } else {
                MessageAlerts.showAlert("To configure payroll, visit https://online." + AppApplication.getInstance().settings.getDomainName() + ".com on a laptop or desktop computer.", "Configure Payroll", activity);
            }
        } else if (v == quickbooksLayout) {
            activity.startTaskFragment(new QuickbooksSettingsFragment());
        } else if (v == textMarketingLayout) {
            // The flag works the other way round from payroll: true shows the web-site alert,
            // false opens the in-app promotion screen under its own tag.
            if (DataAccess.getSettingFlag(ProductFeature.TextMarketing, getSession())) {
                MessageAlerts.showAlert("To configure text marketing, visit https://online." + AppApplication.getInstance().settings.getDomainName() + ".com on a laptop or desktop computer.", "Configure Text Marketing", activity);
            } else {
                activity.replaceFragmentInContainer(new TextMarketingFragment(), "text", true);
            }
        } else if (v == reputationLayout) {
            // Same split as text marketing, with the promotion screen added under tag "repman".
            if (DataAccess.getSettingFlag(ProductFeature.ReputationManagement, getSession())) {
                MessageAlerts.showAlert("To configure reputation management, visit https://online." + AppApplication.getInstance().settings.getDomainName() + ".com on a laptop or desktop computer.", "Configure Reputation Management", activity);
            } else {
                activity.replaceFragmentInContainer(new ReputationPromoFragment(), "repman", true);
            }
        } else if (v == marketingLayout) {
            if (DataAccess.getSettingFlag(ProductFeature.EmailMarketing, getSession())) {
                if (listener != null && isAdded()) {
                    listener.openMarketing();
                }
            } else {
                MessageAlerts.showAlert("To set up marketing campaigns, visit https://online." + AppApplication.getInstance().settings.getDomainName() + ".com on a laptop or desktop computer.", "Configure Marketing Campaigns", activity);
            }
        } else if (v == kioskLayout) {
            // Opens the kiosk page in whatever app handles ACTION_VIEW for web links.
            Uri uri = Uri.parse("https://www.vendor.example/walk-in-kiosk/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (v == textMessagingLayout) {
            if (listener != null) {
                listener.openMessaging();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not taken from the
        // container.
        rootView = inflater.inflate(LayoutIds.setup_progress, null);
        // bindViews must come first, because the next three calls use the bound fields.
        bindViews();
        setClickListeners();
        updateChecklist();
        updateProgress();
        return rootView;
    }

    @Override
    public void onPause() {
        // The snackbar never times out, so it is dismissed here to keep it from staying up after
        // the fragment leaves the foreground.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The import goes ahead only when exactly one result comes back and it is granted.
                // An empty result, as from a cancelled request, leads to the toast.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (listener != null) {
                        listener.importContacts();
                    }
                } else {
                    showToast("Read Contacts permission denied");
                }

                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds and then shows the "Updating..." snackbar before the request fragment is added.
        // refresh and onProgressUpdateFailed are the methods here that dismiss it.
        showUpdatingSnackbar();
        removeSnackbar();
        activity.replaceTagFragment(ApiRequestFragment.newInstance(), "getsetup");
    }

    /**
     * Implemented by the host activity, cast in onAttach. Each method opens one screen, or starts
     * the contact import, when a checklist row asks for it.
     */
    public interface SetupChecklistListener {
        void openServices();

        void openOnlineBooking();

        void openCreditCard();

        void openMessaging();

        void openMarketing();

        void openPayroll();

        void importContacts();
    }
}
