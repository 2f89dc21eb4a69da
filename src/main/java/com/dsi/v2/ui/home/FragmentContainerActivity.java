/*
 * Hosts one screen in a single container, chosen on a fresh start by the "fragment_tag" intent
 * extra and built from the "parcel" extra. The activity is also the callback target for the
 * fragments, dialogs and background task fragments it shows. On recreation, onCreate re-finds
 * those fragments by tag and stores them back in its public fields. Callbacks then reach fragments
 * through those fields or by tag, and either forward results, replace the container's fragment,
 * start a task fragment, or finish with a result. Whether setupChecklistFragment is set decides if
 * completion callbacks pop back to the checklist or close the activity. For conversation screens
 * TextingManager's listener is this activity, so message events reach conversationFragment.
 */
package com.dsi.v2.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.appointment.status.AppointmentStatus;
import app.appointment.book.BookingClipboard;
import app.bralavan.CardReaderStatus;
import app.cashdrawer.CashDrawerBalanceDialogFragment;
import app.cashdrawer.tasks.CashDrawerBalanceTaskFragment;
import app.client.history.ClientHistorySearchFragment;
import app.client.history.ClientHistoryTabsFragment;
import app.client.history.UpcomingAppointmentsFragment;
import c.g.u.b.d.contacts.ContactImportFragment;
import app.clients.search.ConversationFragment;
import app.clients.search.NewMessageSearchFragment;
import app.clients.ui.AddClientFromTextDialog;
import app.clients.ui.MergeClientFragment;
import app.clients.ui.PrepaidServiceListFragment;
import app.creditcard.fragments.NewCreditCardSettingsFragment;
import app.creditcard.fragments.SyncDateTimeFragment;
import app.creditcard.ui.BralaVanPromoFragment;
import app.creditcard.ui.DeviceListFragment;
import app.creditcard.ui.EditBralaVanDeviceDialog;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.employee.view.EditPriceLevelDialogFragment;
import app.employee.view.EditTimeClockEntryFragment;
import app.employee.view.EmployeePickerListFragment;
import app.employee.view.EmployeePriceLevelFragment;
import app.expense.ui.EditExpenseFragment;
import app.expense.ui.PayeeTabFragment;
import app.giftcard.ui.GiftCardEditFragment;
import app.loyalty.rewards.LoyaltyPointsSetupFragment;
import app.marketing.campaign.CampaignSummaryFragment;
import app.marketing.ui.MarketingFragment;
import app.marketing.ui.SentEmailListFragment;
import app.messaging.tasks.SaveCloudMessagingAccountFragment;
import app.messaging.ui.BusinessInfoFragment;
import app.messaging.ui.MessagingSettingsFragment;
import app.notifications.settings.SyncSettingsFragment;
import app.notifications.settings.TaxSettingsFragment;
import app.packages.ui.EditPackageFragment;
import app.packages.ui.PackageItemQuantityDialog;
import app.payroll.screens.LastPayrollFragment;
import app.payroll.ui.PayrollCommissionFragment;
import app.payroll.ui.PayrollDetailsFragment;
import app.payroll.ui.PayrollListFragment;
import app.payroll.ui.PayrollOverviewFragment;
import app.payroll.ui.RunPayrollDialogFragment;
import app.payroll.ui.ViewPayrollReportFragment;
import app.quickbooks.ui.QuickbooksPromoFragment;
import app.quickbooks.ui.QuickbooksSettingsFragment;
import app.quickbooks.ui2.QuickbooksConnectFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.list.EditResourceFragment;
import app.service.exception.ServiceListFragment;
import app.service.fragments.ServiceFetchFragment;
import app.setup.sales.SalesContactFragment;
import app.settings.CustomerSetup;
import app.settings.FeatureCode;
import app.settings.fragment.UpdateBusinessHoursFragment;
import app.settings.ui.BusinessHoursFragment;
import app.settings.ui.ReputationPromoFragment;
import app.settings.ui.ReputationPromoListener;
import app.settings.ui.SetupChecklistFragment;
import app.settings.ui.TextMarketingFragment;
import app.settings.ui.TextMessagingFragment;
import app.settings3.AboutFragment;
import app.supplier.list.SupplierListFragment;
import app.texting.TextingManager;
import app.ticket.command.TicketCancelFragment;
import app.tickets.ui.AppointmentTicket;
import app.tickets.ui.OnlineRequestsFragment;
import app.tickets.ui.TicketListFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.CancelAppointmentDialog;
import app.ui.dialogs.CreditCardSettingsDialog;
import app.ui.dialogs.ItemPickerDialog;
import app.ui.dialogs.OlbPromoDialog;
import app.ui.dialogs.OptionSelectDialog;
import app.ui.dialogs.YesNoDialog;
import app.ui.reports.cashdrawer.CashDrawerBalanceFragment;
import app.ui.suppliers.ListFragment;
import app.util.AppApplication;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.clients.MergedClient;
import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.bll.creditcard.CreditCardDevice;
import com.dsi.v2.bll.creditcard.NewCreditCardSettings;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.expense.Expense;
import com.dsi.v2.bll.giftcards.GiftCard;
import com.dsi.v2.bll.loyaltypoints.LoyaltyPointSettings;
import com.dsi.v2.bll.marketing.MarketingCampaign;
import com.dsi.v2.bll.marketing.MarketingSentEmailList;
import com.dsi.v2.bll.messaging.CloudMessagingSettings;
import com.dsi.v2.bll.messaging.InitiateCloudMessagingResponse;
import com.dsi.v2.bll.packages.DsiPackageContainer;
import com.dsi.v2.bll.packages.PackageItem;
import com.dsi.v2.bll.payroll.CommissionDetails;
import com.dsi.v2.bll.payroll.ExportFileResponse;
import com.dsi.v2.bll.payroll.GetNextPayrollDatesResponse;
import com.dsi.v2.bll.payroll.PayrollDisplayList;
import com.dsi.v2.bll.payroll.PayrollReportResponse;
import com.dsi.v2.bll.payroll.PayrollReportRowList;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.quickbooks.QuickbooksSettings;
import com.dsi.v2.bll.reports.cashdrawer.CashDrawerBalanceReport;
import com.dsi.v2.bll.resources.ResourceContainer;
import com.dsi.v2.bll.services.EmployeeLevel;
import com.dsi.v2.bll.services.Service;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.bll.settings.BusinessHours;
import com.dsi.v2.bll.settings.Settings;
import com.dsi.v2.bll.suppliers.SupplierSimple;
import com.dsi.v2.bll.texting.Conversation;
import com.dsi.v2.bll.texting.SendTextMessageResponse;
import com.dsi.v2.bll.texting.TextConversationBundle;
import com.dsi.v2.bll.texting.TextMessage;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.timeclock.TimeClockEntry;
import com.dsi.v2.ui.application.DsiDrawerLayout;
import com.dsi.v2.ui.application.commands.BaseIdCommand;
import com.dsi.v2.ui.clients.ClientActivity;
import com.dsi.v2.ui.clients.importing.ContactImportActivity;
import com.dsi.v2.ui.clients.importing.ContactUploadService;
import com.dsi.v2.ui.messaging.MessagingSetupActivity;
import com.dsi.v2.ui.messaging.commands.SaveCloudMessagingAccountCommand;
import com.dsi.v2.ui.options.commands.UpdateBusinessHoursCommand;
import com.dsi.v2.ui.services.ServiceActivity;
import com.dsi.v2.ui.services.commands.GetServiceCommand;
import com.dsi.v2.ui.setup.commands.RequestSalesContactCommand;
import com.dsi.v2.ui.tickets.EditTicketActivity;
import com.dsi.v2.ui.tickets.commands.TicketCancelCommand;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Each listener method works on whatever fragment is hosted at the time. It finds that fragment
 * through a field or a tag lookup and does nothing when the lookup yields null, so a callback that
 * arrives after its screen is gone is dropped.
 */
public class FragmentContainerActivity extends MainActivity2
        implements BusinessInfoFragment.BusinessInfoListener,
        OptionSelectDialog.OptionSelectListener,
        ContactImportFragment.ImportListener,
        SyncSettingsFragment.SyncSettingsListener,
        CreditCardSettingsDialog.CreditCardListener,
        BralaVanPromoFragment.BralaVanPromoListener,
        PackageItemQuantityDialog.QuantityDialogListener,
        EditPackageFragment.EditPackageListener,
        BusinessHoursFragment.BusinessHoursCallback, EditPriceLevelDialogFragment.PriceLevelListener, ViewPayrollReportFragment.PayrollReportListener, PayrollOverviewFragment.PayrollOverviewListener,
        EditExpenseFragment.PayeeListener, SupplierListFragment.SupplierSelectionListener, EmployeePickerListFragment.EmployeeChosenListener, SetupChecklistFragment.SetupChecklistListener, TicketListFragment.TicketListActions, ServiceListFragment.ServiceSelectListener,
        YesNoDialog.OnYesNoListener, ReputationPromoListener, ClientHistorySearchFragment.ClientHistorySearchListener, CancelAppointmentDialog.CancelListener,
        ConversationFragment.ConversationListener, NewMessageSearchFragment.ClientSelectListener,TextingManager.ConversationListener, ItemPickerDialog.OnItemPickedListener {

    /**
     * The flag is set before the dialog shows because both pickers use the same OptionSelectDialog
     * tag and the same onItemSelected2 callback. The flag alone tells that callback whether the
     * returned position indexes the time-zone list or the country list.
     */
    @Override
    public void showTimeZonePicker(List<String> list) {
        selectingTimeZone = true;
        OptionSelectDialog dialog = OptionSelectDialog.newInstanceFromList(list, "Select Time Zone");
        FragmentManager manager = getSupportFragmentManager();
        dialog.show(manager,"dialog");
    }

    /**
     * Clears the flag, so a later selection is routed to onCountrySelected. After this picker,
     * choosing position 3 calls onCountrySelected(3).
     */
    @Override
    public void showCountryPicker(List<String> options) {
        selectingTimeZone = false;
        OptionSelectDialog dialog = OptionSelectDialog.newInstanceFromList(options, "Select Country");
        FragmentManager manager = getSupportFragmentManager();
        dialog.show(manager,"dialog");
    }

    /**
     * Looks first under "BusinessInformationFragment", the tag used when onCloudMessagingReady
     * pushes the screen. It then looks under "fragment_tag", used when the screen is the
     * activity's starting fragment. A missing fragment, or another fragment type under either tag,
     * leaves the reference null and the selection is dropped.
     */
    @Override
    public void onItemSelected2(int selectedPosition) {
        Fragment found = getSupportFragmentManager().findFragmentByTag("BusinessInformationFragment");
        if(!(found instanceof BusinessInfoFragment)){
            found = getSupportFragmentManager().findFragmentByTag("fragment_tag");
        }
        BusinessInfoFragment fragment = found instanceof BusinessInfoFragment ? (BusinessInfoFragment) found : null;
        if(fragment!=null){
            if(selectingTimeZone){
                // isAdded skips a fragment that has been detached since the picker opened, so the
                // position is not delivered to a screen without a host.
                if(fragment!= null && fragment.isAdded()){
                    fragment.onTimeZoneSelected(selectedPosition);
                }
            }else{
                if(fragment!= null && fragment.isAdded()){
                    fragment.onCountrySelected(selectedPosition);
                }
            }
        }

    }

    /**
     * If preferences record an earlier import, the import activity opens directly. Otherwise
     * ContactImportFragment is pushed under "import_contacts" so the user goes through that screen
     * first.
     */
    @Override
    public void importContacts() {
        if(AppPreferences.hasImportedContacts(FragmentContainerActivity.this)){
            Intent importIntent = new Intent(FragmentContainerActivity.this, ContactImportActivity.class);
            startActivity(importIntent);
        }else{
            ContactImportFragment fragment = new ContactImportFragment();
            replaceFragmentInContainer(fragment, "import_contacts", true);
        }
    }

    /**
     * The activity closes without setting a result.
     */
    @Override
    public void onInit() {
        finish();
    }

    @Override
    public void performSync(){
        startSyncChecked();
    }

    /**
     * The upload service is started with ACTION_SYNC only when isServiceRunning reports it idle; a
     * second request while it runs just shows a toast. From the setup checklist, the current
     * screen is popped so the checklist stays under the import activity. Standalone, this activity
     * finishes after starting the import activity.
     */
    @Override
    public void startContactImport() {
        if(!isServiceRunning(ContactUploadService.class)) {
            startService(new Intent(Intent.ACTION_SYNC, null, this, ContactUploadService.class));
            Intent importIntent = new Intent(FragmentContainerActivity.this, ContactImportActivity.class);
            if(setupChecklistFragment!=null){
                popBackStackSafely();
                startActivity(importIntent);
            }else{
                startActivity(importIntent);
                finish();
            }

        }else{
            showToast("Import operation already in progress");
        }
    }

    /**
     * Same pop-or-finish rule used by several completion callbacks. When the activity was started
     * on the setup checklist it pops back to the checklist; otherwise it closes without a result.
     */
    @Override
    public void onFinish2() {
        if(setupChecklistFragment!=null){
            popBackStackSafely();
        }else{
            finish();
        }
    }

    /**
     * Runs SyncDateTimeFragment as a background task fragment instead of opening a screen.
     */
    @Override
    public void onSignUpRequested() {
        startTaskFragment(SyncDateTimeFragment.newInstance());
    }

    /**
     * The setup object is not used here; the checklist refreshes its own state, and only while it
     * is attached.
     */
    @Override
    public void onRequestHandled(CustomerSetup setup) {
        if(setupChecklistFragment!=null && setupChecklistFragment.isAdded()){
            setupChecklistFragment.refresh();
        }
    }

    /**
     * The setup progress request failed (ApiRequestFragment).
     */
    @Override
    public void onMenuOpened() {
        onSetupProgressFailed();
    }

    /**
     * The toast is always shown. The checklist is told to roll back its progress display only when
     * it exists and is attached.
     */
    public void onSetupProgressFailed() {
        showToast("Updating setup progress failed");
        if(setupChecklistFragment!=null && setupChecklistFragment.isAdded()){
            setupChecklistFragment.onProgressUpdateFailed();
        }
    }

    /**
     * The feature code's integer value travels in the YesNoDialog as its command. onYes gets it
     * back and passes it to RequestSalesContactCommand, so the contact request names the feature
     * that was promoted.
     */
    @Override
    public void onPromoAction(FeatureCode featureCode) {
        String title = "Great!";
        String message = "Would you like a member of our team to contact you and answer any questions you may have?";
        YesNoDialog dialog = YesNoDialog.newInstance(title, message, "Contact Me", "Cancel", featureCode.getValue());
        showGiftCardDialog(dialog, "yesno");
    }

    /**
     * Starts the sales-contact request task first, then dismisses every dialog on the support
     * fragment manager, including this yes/no dialog.
     */
    @Override
    public void onYes(int command) {
        SalesContactFragment fragment = SalesContactFragment.newInstance(new RequestSalesContactCommand(command));
        startTaskFragment(fragment);
        dismissAllDialogs(getSupportFragmentManager());
    }

    /**
     * Declining only closes the open dialogs; no request is made.
     */
    @Override
    public void onNo(int command) {
        dismissAllDialogs(getSupportFragmentManager());
    }

    /**
     * Only shows a confirmation alert; despite the callback's name, no navigation happens here.
     */
    @Override
    public void onNavigateHome() {
        String message = "A member of our team will contact you as soon as possible.";
        MessageAlerts.showAlertFragment(message, "Talk to you Soon!", getSupportFragmentManager());

    }

    /**
     * The new fragment is kept in marketingFragment so onEmailsLoaded can check it is attached
     * before pushing the sent-email list on top of it.
     */
    @Override
    public void openMarketing() {
        marketingFragment = new MarketingFragment();
        replaceFragmentInContainer(marketingFragment, "marketing_campaigns", true);
    }

    /**
     * URL-encodes the given text as UTF-8 so it can sit in the query string; for example "a b"
     * becomes "a+b". If encoding throws, the exception is swallowed, the redirect parameter stays
     * empty and the page still opens.
     */
    @Override
    public void onTitleChanged(String title) {
        String encodedUrl = "";
        try {
            encodedUrl = URLEncoder.encode(title, "utf-8");
        }catch (Exception ex){

        }
        // The address joins the configured base URL, the current session key and the encoded
        // redirect as query parameters.
        String url = ApiConfig.getBaseUrl() + "/Account/QuickBooksConnect?sessionKey=" + ApiConfig.getCurrentSessionKey() + "&redirectUrl=" + encodedUrl;
        // A RESULT_OK return starts the QuickBooks status check in onActivityResult.
        openWebPageForResult(url, "", REQUEST_CODE);
    }

    /**
     * Static accessors over the activity's fields, taking the activity as a parameter; anonymous
     * listeners in this class reach the live field through them via
     * FragmentContainerActivity.this.
     */
    public static ViewPayrollReportFragment getViewPayrollFragment(FragmentContainerActivity activity) {
        return activity.viewPayrollFragment;
    }

    /**
     * Stores the fragment and returns the value just stored.
     */
    public static ViewPayrollReportFragment setViewPayrollFragment(FragmentContainerActivity activity, ViewPayrollReportFragment viewPayrollFragment) {
        activity.viewPayrollFragment = viewPayrollFragment;
        return activity.viewPayrollFragment;
    }

    public static DsiDrawerLayout getDrawerLayout(FragmentContainerActivity activity) {
        return activity.drawerLayout;
    }

    /**
     * Returns the field through the instance getter, so the value read is the one current at call
     * time.
     */
    public static ConversationFragment getConversationFragment(FragmentContainerActivity activity) {
        return activity.getConversationFragment();
    }

    /**
     * Starts CampaignSummaryFragment as a task fragment instead of returning to the caller.
     */
    @Override
    public void onSaveCancelled() {
        startTaskFragment(CampaignSummaryFragment.newInstance());
    }

    /**
     * Ends with RESULT_OK and an empty intent, the same outcome as finishOk.
     */
    @Override
    public void onSaveComplete() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCheckoutStarted() {
        finishOk();
    }

    public void onUpdateComplete() {
        finishOk();
    }

    /**
     * Only a NewMessageSearchFragment under "fragment_tag" refreshes its clients. instanceof is
     * false for null, so an empty container is skipped.
     */
    @Override
    public void onBackgrounded() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(fragment instanceof NewMessageSearchFragment){
            ((NewMessageSearchFragment)fragment).refreshClients();
        }
    }

    /**
     * Asks TextingManager for the conversation list again with its flag set to true; the loaded
     * list arrives later in onConversationsLoaded.
     */
    @Override
    public void onFragmentUpdated(){
        TextingManager.getInstance().fetchConversations(true);
    }

    @Override
    public void onConversationsError() {

    }

    /**
     * A failed message sync is reported to the user; the conversation screen keeps what it shows.
     */
    @Override
    public void onSyncFailed2() {
        // A snackbar replaces any screen change, so the user stays where they are.
        showSnackbarMessage("Unable to sync messages");
    }

    /**
     * The card processor's application address, fetched by SyncDateTimeFragment after a sign-up
     * request, opens in the registration page.
     */
    @Override
    public void onSearchChanged(String url) {
        // A blank address is ignored, so no registration page opens.
        if (!AppUtils.isBlank(url)) {
            openRegistration(url);
        }
    }

    /**
     * Sets RESULT_OK with an empty intent and closes. Many completion callbacks below end here.
     */
    public void finishOk() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * After the base class handles the finished sync, the sync settings screen refreshes its info
     * and hides its progress, but only while it is the visible fragment under "fragment_tag".
     */
    @Override
    public void showSyncDone() {
        super.showSyncDone();
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(fragment instanceof SyncSettingsFragment){
            SyncSettingsFragment syncSettingsFragment = (SyncSettingsFragment) fragment;

            if(syncSettingsFragment!=null && syncSettingsFragment.isVisible()){
                syncSettingsFragment.updateSyncInfo();
                syncSettingsFragment.hideSyncProgress();
            }

        }
    }

    /**
     * Message events are forwarded to conversationFragment; the field is null when no conversation
     * screen has been created or re-found, so the event is dropped.
     */
    @Override
    public void onTextSent(SendTextMessageResponse response) {
        ConversationFragment fragment = getConversationFragment();
        if (fragment != null) {
            fragment.onMessageSent(response);
        }
    }

    /**
     * The loaded list itself is not passed on; the conversation screen reloads its own
     * conversation.
     */
    @Override
    public void onConversationsLoaded(ArrayList<Conversation> conversations) {
        ConversationFragment fragment = getConversationFragment();
        if(fragment!= null){
            fragment.reloadConversation();
        }
    }

    /**
     * Reads the field directly instead of through the getter; both give the same reference.
     */
    @Override
    public void onNewConversation(Conversation conversation) {
        if(conversationFragment!=null){
            conversationFragment.replaceConversation(conversation);
        }
    }

    @Override
    public void onConversationChanged(Conversation conversation) {
        ConversationFragment fragment = getConversationFragment();
        if(fragment!=null){
            fragment.onConversationChanged(conversation);
        }
    }

    /**
     * A synced conversation is handed to the screen as an archive-state change.
     */
    @Override
    public void onConversationSynced(Conversation conversation) {
        ConversationFragment fragment = getConversationFragment();
        if(fragment!=null){
            fragment.onArchiveStateChanged(conversation);
        }
    }

    @Override
    public void onUpdatedMessages(Conversation conversation) {
        ConversationFragment fragment = getConversationFragment();
        if(fragment!=null){
            fragment.onConversationUpdated(conversation);
        }
    }

    /**
     * Opening is delegated to TextingManager, whose later events come back through the listener
     * methods above.
     */
    @Override
    public void onConversationReady(Conversation conversation) {
        TextingManager.getInstance().openConversation(conversation);
    }

    @Override
    public void onNewMessage(TextMessage textMessage) {
        ConversationFragment fragment = getConversationFragment();
        if(fragment!= null){
            fragment.onMessageReceived(textMessage);
        }
    }

    /**
     * Pop-or-finish rule: back to the setup checklist when present, otherwise the activity closes
     * without a result.
     */
    @Override
    public void onSearchCleared() {
        if(setupChecklistFragment !=null){
            popBackStackSafely();
        }else{
            finish();
        }
    }

    /**
     * If a sent-email list is already attached, the new page is merged into it. Otherwise a new
     * list is pushed under "sent_email", but only while the marketing screen is attached; with
     * neither attached the result is dropped.
     */
    @Override
    public void onEmailsLoaded(MarketingSentEmailList emailList) {
        if(sentEmailListFragment!=null && sentEmailListFragment.isAdded()){
            sentEmailListFragment.mergeEmails(emailList);
        }else if (marketingFragment!=null && marketingFragment.isAdded()){
            sentEmailListFragment = SentEmailListFragment.newInstance(emailList);
            replaceFragmentInContainer(sentEmailListFragment, "sent_email", true);
        }
    }

    /**
     * Looked up by the "marketing_campaigns" tag that openMarketing uses. The cast assumes only a
     * MarketingFragment is stored under that tag.
     */
    @Override
    public void onCampaignsLoaded(List<MarketingCampaign> campaigns) {
        MarketingFragment fragment = (MarketingFragment) getSupportFragmentManager().findFragmentByTag("marketing_campaigns");
        if(fragment!=null){
            fragment.distributeCampaigns(campaigns);
        }
    }

    @Override
    public void openPayroll() {
        payrollListFragment = new PayrollListFragment();
        replaceFragmentInContainer(payrollListFragment, "payroll_list", true);
    }

    /**
     * The period's start and end are wrapped in DsiDateTime. The third argument is the negation of
     * getPayrollReportsExist, so it is true when no payroll reports exist yet.
     */
    @Override
    public void onPayrollDatesLoaded(GetNextPayrollDatesResponse nextPayDates) {
        RunPayrollDialogFragment dialogFragment = RunPayrollDialogFragment.newInstance(new DsiDateTime(nextPayDates.getStartDate()), new DsiDateTime(nextPayDates.getEndDate()), !nextPayDates.getPayrollReportsExist());
        showGiftCardDialog(dialogFragment, "RunPayrollDialogFragment");
    }

    /**
     * Replaces the container's fragment under "fragment_tag" and adds an unnamed back-stack entry,
     * so Back returns to the report that opened the details.
     */
    @Override
    public void onViewDetails(PayrollReportRowList payrollOverviewRowList) {
        PayrollDetailsFragment fragment = PayrollDetailsFragment.newInstance(payrollOverviewRowList);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, fragment, "fragment_tag").addToBackStack(null).commit();
    }

    /**
     * Same replace-and-back-stack pattern as the details screen, for one commission breakdown.
     */
    @Override
    public void onViewCommission(CommissionDetails payrollCommission) {
        PayrollCommissionFragment fragment = PayrollCommissionFragment.newInstance(payrollCommission);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, fragment, "fragment_tag").addToBackStack(null).commit();
    }

    /**
     * A visible report view gets the new report in place. Otherwise a fresh view is pushed under
     * "view_payroll" with the response's success flag.
     */
    @Override
    public void onPayrollReportUpdated(PayrollReportResponse payrollReportResponse) {
        if(viewPayrollFragment!=null && viewPayrollFragment.isVisible()){
            viewPayrollFragment.setReport(payrollReportResponse.getReport());
        }else{
            viewPayrollFragment = ViewPayrollReportFragment.newInstance(payrollReportResponse.getReport(), payrollReportResponse.getSuccess());
            replaceFragmentInContainer(viewPayrollFragment, "view_payroll", true);
        }
    }

    /**
     * The export is shown only if a report view is known; it is not checked for being attached.
     */
    @Override
    public void onExportFileReady(ExportFileResponse response) {
        ViewPayrollReportFragment fragment = viewPayrollFragment;
        if(fragment!=null){
            fragment.showExportFile(response);
        }
    }

    /**
     * Opens one employee's overview on top of the report, with Back returning to the report.
     */
    @Override
    public void onEmployeeSelected(PayrollReportRowList payrolledEmployee) {
        PayrollOverviewFragment fragment = PayrollOverviewFragment.newInstance(payrolledEmployee);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, fragment, "fragment_tag").addToBackStack(null).commit();
    }


    /**
     * Delivered only while the list is attached; a list created earlier but since removed gets
     * nothing.
     */
    @Override
    public void onPayrollListLoaded(PayrollDisplayList payrollList) {
        if(payrollListFragment!=null && payrollListFragment.isAdded()){
            payrollListFragment.onPayrollListLoaded(payrollList);
        }
    }

    /**
     * Closes the run dialog first. With the payroll list visible, the report is marked successful
     * and added to the list, then the report view is pushed after a 150 ms delay. Without a
     * visible list, LastPayrollFragment is started with the report id as a string, for example id
     * 42 becomes BaseIdCommand("42").
     */
    @Override
    public void onPayrollReportLoaded(PayrollReportResponse report) {
        dismissDialogFragment("RunPayrollDialogFragment");
        if(payrollListFragment!=null && payrollListFragment.isVisible()){
            report.setSuccess(true);
            if(payrollListFragment!=null){
                payrollListFragment.onReportAdded(report.getReport());
            }
            // The Handler is bound to the calling thread's looper. The runnable captures a final
            // copy of the response and assigns viewPayrollFragment when it runs, not now.
            Handler handler = new Handler();
            final PayrollReportResponse response = report;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPayrollFragment = ViewPayrollReportFragment.newInstance(response.getReport(), response.getSuccess());
                    replaceFragmentInContainer(viewPayrollFragment, "view_payroll", true);
                }
            },150);
        }else {

            startTaskFragment(LastPayrollFragment.newInstance(new BaseIdCommand(String.valueOf(report.getReport().getId())), report.getSuccess()));
        }
    }


    /**
     * Closes the cancel dialog. The history tabs reload only when attached and visible, so a
     * hidden history screen is not refreshed.
     */
    @Override
    public void onTicketCancelled() {
        dismissDialogFragment("CancelAppointmentDialog");
        if(historyTabsFragment!=null && historyTabsFragment.isAdded() && historyTabsFragment.isVisible()){
            historyTabsFragment.refreshFragments();
        }
    }

    /**
     * When online booking is off, the promo dialog is shown. When it is on, an alert gives the
     * site address built from the settings subdomain.
     */
    @Override
    public void openOnlineBooking() {
        if(!getBralaVanSettings().isOnlineBookingEnabled()) {
            OlbPromoDialog dialog = new OlbPromoDialog();
            showGiftCardDialog(dialog, "OLBPromo");
        }else{
            String title = "Online Booking";
            String message = "You can edit your online booking website at https://online." + AppApplication.getInstance().settings.getSubdomain() + ".com on a laptop or desktop computer.";
            MessageAlerts.showAlertFragment(message, title, getSupportFragmentManager());
        }
    }

    /**
     * If two-way texting is already on, only an alert is shown. Otherwise the texting promo is
     * pushed under "TextMessagingPromoFragment".
     */
    @Override
    public void openMessaging() {
        if(isTwoWayTextFeatureOn()) {
            String title = "Messaging Enabled";
            String message = "Messaging is set up and can be found on the Messages tab";
            MessageAlerts.showAlertFragment(message, title, getSupportFragmentManager());
        } else {
            textMessagingFragment = new TextMessagingFragment();
            replaceFragmentInContainer(textMessagingFragment, "TextMessagingPromoFragment", true);
        }
    }

    /**
     * Nothing happens unless ApiConfig.checkPermission passes for code 18; its final true argument
     * is passed through as given. An existing account shows the info dialog; otherwise
     * NewCreditCardSettingsFragment runs as a task to load settings.
     */
    @Override
    public void openCreditCard() {
        if(ApiConfig.checkPermission(18, getSession(), this, true)) {
            if (getBralaVanSettings() != null && getBralaVanSettings().hasBralaVanAccount()) {
                showInfoDialog();
            } else {
                startTaskFragment(NewCreditCardSettingsFragment.newInstance());
            }
        }

    }

    @Override
    public void onEnableRequested(NewCreditCardSettings ctx) {
        showGiftCardDialog(CreditCardSettingsDialog.newInstance(ctx), "CCSettings");
    }

    /**
     * Settings flagged show-only-xweb, and settings with method 1 and processing enabled, get the
     * unsupported toast; only the non-xweb case still opens the settings dialog. Otherwise enabled
     * processing opens the dialog. Disabled processing shows the in-progress alert when a recent
     * sign-up is recorded, or else pushes BralaVanPromoFragment under "card_connect_promo".
     */
    @Override
    public void onCardSettingsSaved(NewCreditCardSettings ctx) {
        if(ctx.isShowOnlyXweb()||(ctx.getMethod() == 1 && ctx.isProcessingEnabled())) {
            showToast("OpenEdge credit card processing is no longer supported");
            if(!ctx.isShowOnlyXweb()){
                onEnableRequested(ctx);
            }
        }else {
            if (ctx.isProcessingEnabled()) {
                onEnableRequested(ctx);
            } else {
                if(AppPreferences.isBralaVanSignUpRecent(this)){
                    String title = "Application in Progress";
                    String message = "Your BralaVan application is currently in progress";
                    MessageAlerts.showAlertFragment(message, title, getSupportFragmentManager());
                }else {
                    bralaVanPromoFragment = BralaVanPromoFragment.newInstance(ctx, true);
                    replaceFragmentInContainer(bralaVanPromoFragment, "card_connect_promo", true);
                }
            }
        }
    }

    /**
     * Closes the "CCSettings" dialog before deciding how to report the change.
     */
    @Override
    public void onCardSettingsUpdated(NewCreditCardSettings ctx) {
        dismissDialogFragment("CCSettings");

        // False if launched standalone otherwise from setup checklist
        if(setupChecklistFragment==null) {
            // Standalone, the updated settings go back to the caller in the
            // "new_credit_card_settings" extra with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("new_credit_card_settings", ctx);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Pops only when the promo screen was pushed on top, so the checklist is back in the
            // container.
            if(bralaVanPromoFragment!=null) {
                popBackStackSafely();
            }
            // Calls the checklist's onResume directly, so its resume work runs again without a
            // lifecycle change.
            setupChecklistFragment.onResume();
        }
    }

    @Override
    public void onSettingsSynced() {

    }

    /**
     * Reloads the service list only when one is hosted under "service_list"; the cast assumes that
     * tag holds a ServiceListFragment.
     */
    @Override
    public void onSyncComplete() {
        ServiceListFragment fragment = (ServiceListFragment) getSupportFragmentManager().findFragmentByTag("service_list");
        if (fragment != null) {
            fragment.reloadList();
        }

    }

    @Override
    public void onImportComplete() {

    }

    /**
     * Pushes the messaging settings built from the saved settings under "messaging_settings".
     */
    @Override
    public void onCloudSettingsSaved(CloudMessagingSettings settings) {
        replaceFragmentInContainer(MessagingSettingsFragment.newInstance(settings), "messaging_settings", true);
    }

    public final ConversationFragment getConversationFragment() {
       return conversationFragment;
    }

    /**
     * The device is not removed here; the user only gets a toast. CONNECTED_IN_USE gets its own
     * message, CONNECTED the general one, and every other status "not connected".
     */
    @Override
    public void onCardDeviceRemoved(CreditCardDevice creditCardDevice) {
        if(creditCardDevice.getConnectionStatus()== CardReaderStatus.CONNECTED || creditCardDevice.getConnectionStatus() == CardReaderStatus.CONNECTED_IN_USE){
            if (creditCardDevice.getConnectionStatus() == CardReaderStatus.CONNECTED_IN_USE) {

                showToast("Device is connected and currently in use");
            } else
                showToast("Device is connected");
        } else{
            showToast("Device is not connected");
        }

    }

    /**
     * Closes the device edit dialog, then asks the device list under "fragment_tag" to reload.
     */
    @Override
    public void onSnackbarDismissed() {
        dismissDialogFragment("EditBralaVanDeviceDialogFragment");
        DeviceListFragment fragment = (DeviceListFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(fragment!= null){
            fragment.refreshDevices();
        }
    }

    /**
     * Edits the chosen device in a dialog tagged "EditBralaVanDeviceDialogFragment", the tag
     * onSnackbarDismissed closes.
     */
    @Override
    public void onDeviceSelected(BralaVanDevice card) {
        showGiftCardDialog(EditBralaVanDeviceDialog.newInstance(card), "EditBralaVanDeviceDialogFragment");
    }

    /**
     * The found devices replace the list's contents only when the device list is hosted.
     */
    @Override
    public void onDevicesFound(ArrayList<BralaVanDevice> devices) {
        DeviceListFragment fragment = (DeviceListFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if (fragment != null) {
            fragment.setDevices(devices);
        }
    }

    /**
     * With messaging enabled, the business info screen is pushed under
     * "BusinessInformationFragment", the tag onItemSelected2 searches first. Otherwise the setup
     * activity starts with the response as an extra, using EntityKey.MESSAGING_SETUP's code as its
     * request code.
     */
    @Override
    public void onCloudMessagingReady(InitiateCloudMessagingResponse response) {
        if(getBralaVanSettings().isMessagingEnabled()){
            replaceFragmentInContainer(BusinessInfoFragment.newInstance(response), "BusinessInformationFragment", true);
        }else{
            Intent messagingIntent = new Intent(FragmentContainerActivity.this, MessagingSetupActivity.class);
            messagingIntent.putExtra("initiate_cloud_messaging", response);
            startActivityForResult(messagingIntent, EntityKey.MESSAGING_SETUP.getCode().intValue());
        }
    }

    @Override
    public void onSave(InitiateCloudMessagingResponse initiateCloudMessagingResponse) {
        // Only the response's company information goes into the save command, which runs as a task
        // fragment.
        SaveCloudMessagingAccountCommand saveCloudMessagingAccountCommand = new SaveCloudMessagingAccountCommand(initiateCloudMessagingResponse.getCompanyInformation());
        startTaskFragment(SaveCloudMessagingAccountFragment.newInstance(saveCloudMessagingAccountCommand));
    }

    /**
     * Merges the package's items and then hands the whole container to the editor under
     * "fragment_tag". With no editor hosted, nothing is merged and the container is left
     * untouched.
     */
    public final void updatePackageEditor(DsiPackageContainer ctx) {
        EditPackageFragment editPackageFragment = (EditPackageFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(editPackageFragment!=null){

            ctx.getDsiPackage().mergeItems();
            editPackageFragment.replaceContainer(ctx);
        }
    }


    @Override
    public void onPackageAdded(DsiPackageContainer ctx) {
        updatePackageEditor(ctx);

    }

    /**
     * Opens the quantity dialog under "package_quantity", the tag the update callbacks close.
     */
    @Override
    public void onPackageItemSelected(DsiPackageContainer ctx, PackageItem item) {
        PackageItemQuantityDialog dialog = PackageItemQuantityDialog.newInstance(item, ctx);
        showGiftCardDialog(dialog, "package_quantity");
    }

    /**
     * New products reach the history tabs only while they are attached.
     */
    @Override
    public void onItemsUpdated(ArrayList<AppointmentTicket> products) {
        if(historyTabsFragment!=null && historyTabsFragment.isAdded()) {
            historyTabsFragment.setProducts(products);
        }

    }

    /**
     * The ticket opens read-only through the "ticket_type" extra, and only while the history tabs
     * are attached. Its result comes back under EntityKey.TICKET's code.
     */
    @Override
    public void onTicketNoted(Ticket ticket, String clientName) {
        if(historyTabsFragment!=null && historyTabsFragment.isAdded()){
            Intent intent = new Intent(this, EditTicketActivity.class);
            intent.putExtra("ticket_type", "read_only");
            intent.putExtra("ticket", ticket);
            startActivityForResult(intent, EntityKey.TICKET.getCode().intValue());
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing ServiceActivity forward instead of stacking another. Its
     * RESULT_OK, under EntityKey.SERVICE's code, makes onActivityResult reload the service list. A
     * null service only shows an error toast.
     */
    public void openServiceActivity(Service service) {
        if(service!=null) {
            Intent intent = new Intent(this, ServiceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("service", service);
            startActivityForResult(intent, EntityKey.SERVICE.getCode().intValue());
        }else{
            showToast("Error loading service.");
        }
    }

    /**
     * The saved level is added through the price-level screen under "fragment_tag"; nothing is
     * sent from here.
     */
    @Override
    public void onPriceLevelSaved(EmployeeLevel level) {
        EmployeePriceLevelFragment fragment = (EmployeePriceLevelFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(fragment != null) {
            fragment.saveLevel(level);
        }
    }

    /**
     * Removes the deleted level from the hosted price-level screen, if one is there.
     */
    @Override
    public void onPriceLevelDeleted(EmployeeLevel priceLevel) {
        EmployeePriceLevelFragment fragment = (EmployeePriceLevelFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(fragment != null) {
            fragment.removeLevel(priceLevel);
        }
    }

    /**
     * Wraps the hours in UpdateBusinessHoursCommand and runs UpdateBusinessHoursFragment as a
     * task.
     */
    @Override
    public void onBusinessHoursSaved(BusinessHours hours) {
        startTaskFragment(UpdateBusinessHoursFragment.newInstance(new UpdateBusinessHoursCommand(hours)));
    }

    /**
     * Removal of a resource, and of a gift card below, both end with RESULT_OK so the caller
     * learns of it.
     */
    @Override
    public void onResourceRemoved(ResourceContainer resourceContainer) {
        finishOk();
    }

    @Override
    public void onGiftCardRemoved(GiftCard giftCard) {
        finishOk();
    }

    /**
     * Closes without setResult, so the caller receives RESULT_CANCELED unless a result was set
     * earlier.
     */
    @Override
    public void onLoyaltySettingsSaved(LoyaltyPointSettings loyaltyPointSettings) {
        finish();
    }

    /**
     * Adds the fragment under the shared "fragment_tag" without a back-stack entry. Back from this
     * first screen therefore leaves the activity instead of emptying the container.
     */
    public void addFragmentToContainer(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, fragment, "fragment_tag").commit();
    }

    @Override
    public void onClockEntryRemoved(TimeClockEntry timeClockEntry) {
        // The toast names the employee and the clock-out time formatted by formatDateAtTime; the
        // activity then closes without a result.
        showToast(timeClockEntry.getEmployeeName() + " has been clocked out at " + timeClockEntry.getClockOut().formatDateAtTime() + ".");
        finish();
    }


    /**
     * Same refresh as showSyncDone but hides the progress before updating the info, and again only
     * when the sync settings screen is visible.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(fragment instanceof SyncSettingsFragment){
            SyncSettingsFragment syncSettingsFragment = (SyncSettingsFragment) fragment;

            if(syncSettingsFragment!=null && syncSettingsFragment.isVisible()){
                syncSettingsFragment.hideSyncProgress();
                syncSettingsFragment.updateSyncInfo();
            }

        }
    }

    @Override
    public void onAddTimeBlock(DsiDateTime fromTime, int expiration) {}

    /**
     * Closes the quantity dialog, then merges and shows the updated package in the editor.
     */
    @Override
    public void onPackageUpdated(DsiPackageContainer packageContainer) {
        dismissDialogFragment("package_quantity");
        updatePackageEditor(packageContainer);
    }

    /**
     * Same as onPackageUpdated: dismiss the quantity dialog, then refresh the editor.
     */
    @Override
    public void onPackageSynced(DsiPackageContainer packageContainer) {
        dismissDialogFragment("package_quantity");
        updatePackageEditor(packageContainer);
    }

    /**
     * Pushes the hours editor under "business_hours" with the loaded hours.
     */
    @Override
    public void onBusinessHoursLoaded(BusinessHours ctx) {
        replaceFragmentInContainer(BusinessHoursFragment.newInstance(ctx), "business_hours", true);
    }

    /**
     * Rebuilds the employee picker's adapter under "SelectEmployeeList" once a dialog finishes.
     */
    @Override
    public void onFinishDialog() {
        EmployeePickerListFragment employeePickerListFragment = (EmployeePickerListFragment) getSupportFragmentManager().findFragmentByTag("SelectEmployeeList");
        if(employeePickerListFragment!=null){
            employeePickerListFragment.setupAdapter();
        }
    }

    @Override
    public void onAddTicket(DsiDateTime ticketTime, int pendingAppointmentId) {}

    /**
     * The picked value and its position go to the merge screen, which stores them as a field of
     * the merged client.
     */
    @Override
    public void onItemPicked(String value, int position) {
        MergeClientFragment fragment = mergeClientFragment;
        if(fragment!=null){
            fragment.saveFieldValue(value, position);
        }
    }

    @Override
    public void onItemCountChanged(int numSelectedItems, int totalItems) {}

    /**
     * Looks the drawer up from the view each time instead of reading the field, so it works before
     * the search drawer was ever opened.
     */
    @Override
    public void onTitleClicked() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * Closes the activity without a result.
     */
    @Override
    public void onPullRefresh() {
        finish();
    }

    @Override
    public void onSearchSubmitted() {
        // Only a snackbar is shown; the loaded emails arrive later in onEmailsLoaded.
        showSnackbarMessage("Loading more sent emails...");
    }

    /**
     * The request code of the QuickBooks page that onTitleChanged opens.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * Assigned only in onOpenSearchOptions, so it stays null until the search drawer is opened for
     * the first time.
     */
    public DsiDrawerLayout drawerLayout;

    /**
     * References to hosted fragments that callbacks forward to. Each is set when its screen is
     * created or pushed, several are re-found in onCreate after recreation, and otherwise they are
     * null. A field may still point at a fragment that is no longer shown, which is why callbacks
     * check isAdded or isVisible.
     */
    public MergeClientFragment mergeClientFragment;
    public ViewPayrollReportFragment viewPayrollFragment;
    public UpcomingAppointmentsFragment upcomingAppointmentsFragment;
    public ReputationPromoFragment reputationPromoFragment;
    public SentEmailListFragment sentEmailListFragment;
    public MarketingFragment marketingFragment;
    /**
     * Screen key read from the intent on a fresh start; it is not restored after recreation.
     */
    public String fragmentTag;
    /**
     * Set only in onCreate when the activity starts on, or is recreated with, the setup checklist.
     * A non-null value makes completion callbacks pop back to the checklist instead of finishing.
     */
    public SetupChecklistFragment setupChecklistFragment;
    public TextMessagingFragment textMessagingFragment;
    public PrepaidServiceListFragment prepaidServiceListFragment;
    public ClientHistoryTabsFragment historyTabsFragment;
    public BralaVanPromoFragment bralaVanPromoFragment;
    public ConversationFragment conversationFragment;
    public PayrollListFragment payrollListFragment;
    /**
     * Set by showTimeZonePicker, cleared by showCountryPicker, kept across recreation, and read
     * only in onItemSelected2.
     */
    public boolean selectingTimeZone;
    public OnlineRequestsFragment onlineRequestsFragment;

    /**
     * The layout must be set before any fragment is added to ViewIds.fragment_container.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_base);
        // Fresh start: the intent's key picks the first screen. On recreation the fragment manager
        // has already restored the fragments, so only the references are rebuilt.
        if (savedInstanceState == null) {
            // Every key is compared ignoring case, so "Sync_Settings" selects the same screen as
            // "sync_settings".
            fragmentTag = getIntent().getStringExtra("fragment_tag");
            BaseFragment fragment = null;
            if (fragmentTag.equalsIgnoreCase("sales_tax_settings")) {
                // Each screen reads its data from the single "parcel" extra, whose type depends on
                // the key.
                Settings value = getIntent().getParcelableExtra("parcel");
                fragment = TaxSettingsFragment.newInstance(value);

            } else if (fragmentTag.equalsIgnoreCase("business_info")) {
                InitiateCloudMessagingResponse response = (InitiateCloudMessagingResponse) getIntent().getParcelableExtra("parcel");
                fragment = BusinessInfoFragment.newInstance(response);

            } else if (fragmentTag.equalsIgnoreCase("sync_settings")) {
                fragment = new SyncSettingsFragment();

            } else if (fragmentTag.equalsIgnoreCase("loyalty_points")) {
                LoyaltyPointSettings settings = getIntent().getParcelableExtra("parcel");
                fragment = LoyaltyPointsSetupFragment.newInstance(settings);

            } else if (fragmentTag.equalsIgnoreCase("messaging_settings")) {
                CloudMessagingSettings settings = getIntent().getParcelableExtra("parcel");
                fragment = MessagingSettingsFragment.newInstance(settings);

            } else if (fragmentTag.equalsIgnoreCase("card_connect_promo")) {
                NewCreditCardSettings ctx = getIntent().getParcelableExtra("parcel");
                fragment = BralaVanPromoFragment.newInstance(ctx, true);

            } else if (fragmentTag.equalsIgnoreCase("import_contacts")) {
                // The import screen is added directly instead of through addFragmentToContainer,
                // with the same tag and no back-stack entry.
                ContactImportFragment importContactsFragment = new ContactImportFragment();
                getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, importContactsFragment, "fragment_tag").commit();
            } else if (fragmentTag.equalsIgnoreCase("prepaids")) {
                // Screens kept in fields are added right away. The others are collected in
                // fragment and added once after the chain.
                prepaidServiceListFragment = PrepaidServiceListFragment.newInstance(getIntent().getParcelableArrayListExtra("parcel"));
                addFragmentToContainer(prepaidServiceListFragment);
            } else if (fragmentTag.equalsIgnoreCase("upcoming")) {
                // A missing client id falls back to 0.
                int clientId = getIntent().getIntExtra("parcel", 0);
                upcomingAppointmentsFragment = UpcomingAppointmentsFragment.newInstance(clientId);
                addFragmentToContainer(upcomingAppointmentsFragment);
            } else if (fragmentTag.equalsIgnoreCase("purchase_history")) {
                Ticket ticket = (Ticket) getIntent().getParcelableExtra("parcel");
                // History tabs are opened for the ticket's client and scrolled to that ticket
                // through the two ids.
                historyTabsFragment = ClientHistoryTabsFragment.newInstance(ticket.getClient().getClientId(), ticket.getTicketId());
                addFragmentToContainer(historyTabsFragment);
            } else if (fragmentTag.equalsIgnoreCase("add_edit_package")) {
                DsiPackageContainer ctx = (DsiPackageContainer) getIntent().getParcelableExtra("parcel");
                fragment = EditPackageFragment.newInstance(ctx);

            } else if (fragmentTag.equalsIgnoreCase("add_edit_resource")) {
                ResourceContainer ctx = (ResourceContainer) getIntent().getParcelableExtra("parcel");
                fragment = EditResourceFragment.newInstance(ctx);

            } else if (fragmentTag.equalsIgnoreCase("business_hours")) {
                BusinessHours ctx = (BusinessHours) getIntent().getParcelableExtra("parcel");
                fragment = BusinessHoursFragment.newInstance(ctx);

            } else if (fragmentTag.equalsIgnoreCase("time_clock_entry")) {
                TimeClockEntry ctx = (TimeClockEntry) getIntent().getParcelableExtra("parcel");
                DsiDateTime selectedDate = new DsiDateTime();
                fragment = EditTimeClockEntryFragment.newInstance(ctx,selectedDate);

            } else if (fragmentTag.equalsIgnoreCase("manages_devices")) {
                fragment = new DeviceListFragment();

            } else if (fragmentTag.equalsIgnoreCase("about")) {
                fragment = new AboutFragment();

            } else if (fragmentTag.equalsIgnoreCase("employee_levels")) {
                fragment = new EmployeePriceLevelFragment();

            } else if (fragmentTag.equalsIgnoreCase("cash_drawer_balance_report")) {
                CashDrawerBalanceReport report = getIntent().getParcelableExtra("parcel");
                fragment = CashDrawerBalanceFragment.newInstance(report);

            } else if (fragmentTag.equalsIgnoreCase("payroll_list")) {
                PayrollReportResponse response = getIntent().getParcelableExtra("parcel");
                // This key opens a report view from the parcel's response; the payroll list itself
                // is not created here.
                viewPayrollFragment = ViewPayrollReportFragment.newInstance(response.getReport(), response.getSuccess());
                addFragmentToContainer(viewPayrollFragment);

            } else if (fragmentTag.equalsIgnoreCase("edit_expense")) {
                Expense expense = getIntent().getParcelableExtra("parcel");
                fragment = EditExpenseFragment.newInstance(expense);

            } else if (fragmentTag.equalsIgnoreCase("sent_email")) {
                MarketingSentEmailList emailList = getIntent().getParcelableExtra("parcel");
                AppState.getInstance().setAppName("");
                sentEmailListFragment = SentEmailListFragment.newInstance(emailList);
                addFragmentToContainer(sentEmailListFragment);
            } else if (fragmentTag.equalsIgnoreCase("edit_gift_card")) {
                GiftCard giftCard = getIntent().getParcelableExtra("parcel");
                fragment = GiftCardEditFragment.newInstance(giftCard);
            } else if (fragmentTag.equalsIgnoreCase("quickbooks_settings")) {
                QuickbooksSettings settings = getIntent().getParcelableExtra("parcel");
                fragment = QuickbooksSettingsFragment.newInstance(settings);
            } else if (fragmentTag.equalsIgnoreCase("quickbooks_promo")) {
                fragment = new QuickbooksPromoFragment();
            } else if (fragmentTag.equalsIgnoreCase("setup_checklist")) {
                setupChecklistFragment = new SetupChecklistFragment();
                addFragmentToContainer(setupChecklistFragment);
            } else if (fragmentTag.equalsIgnoreCase("text_conversations")) {
                TextConversationBundle conversationBundle = getIntent().getParcelableExtra("parcel");
                // Sets the field and then registers the activity with TextingManager, so message
                // events reach this conversation screen.
                conversationFragment = ConversationFragment.newInstance(conversationBundle);
                TextingManager.getInstance().setListener(this);
                addFragmentToContainer(conversationFragment);
            } else if (fragmentTag.equalsIgnoreCase("new_text_search")) {
                // The search screen needs the texting listener too, so onBackgrounded and
                // conversation events work there.
                TextingManager.getInstance().setListener(this);
                fragment = new NewMessageSearchFragment();
            } else if (fragmentTag.equalsIgnoreCase("reputation_management_promo")) {
                reputationPromoFragment = new ReputationPromoFragment();
                addFragmentToContainer(reputationPromoFragment);
            }else if(fragmentTag.equalsIgnoreCase("text_messaging_promo")){
                textMessagingFragment = new TextMessagingFragment();
                addFragmentToContainer(textMessagingFragment);
            }else if(fragmentTag.equalsIgnoreCase("merging_clients_tag")){
                MergedClient mergedClient = getIntent().getParcelableExtra("parcel");
                mergeClientFragment = MergeClientFragment.newInstance(mergedClient);
                addFragmentToContainer(mergeClientFragment);
            }else if(fragmentTag.equalsIgnoreCase("text_marketing_promo")){
                fragment = new TextMarketingFragment();
            }

            // An unknown key leaves fragment null, so the container stays empty.
            if (fragment != null) {
                addFragmentToContainer(fragment);
            }
        } else {
            // The restored fragment under "fragment_tag" decides which field to rebind; only one
            // matching branch runs.
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
            if(fragment instanceof SetupChecklistFragment){
                setupChecklistFragment = (SetupChecklistFragment) fragment;
            }else if(fragment instanceof UpcomingAppointmentsFragment){
                upcomingAppointmentsFragment = (UpcomingAppointmentsFragment) fragment;
            }else if(fragment instanceof ClientHistoryTabsFragment){
                historyTabsFragment = (ClientHistoryTabsFragment) fragment;
            }else if(fragment instanceof PrepaidServiceListFragment){
                prepaidServiceListFragment = (PrepaidServiceListFragment) fragment;
            }else if (fragment instanceof ReputationPromoFragment){
                reputationPromoFragment = (ReputationPromoFragment) fragment;
            }
            else if(fragment instanceof ConversationFragment){
                conversationFragment = (ConversationFragment) fragment;
                // Re-registers the listener, since the recreated activity is a new instance.
                TextingManager.getInstance().setListener(this);
            }else if(fragment instanceof NewMessageSearchFragment){
                TextingManager.getInstance().setListener(this);
            }else if(fragment instanceof MergeClientFragment){
                mergeClientFragment = (MergeClientFragment) fragment;
            }
            // Fragments that were pushed under their own tags are re-found separately from the
            // starting fragment.
            marketingFragment = (MarketingFragment) getSupportFragmentManager().findFragmentByTag("marketing_campaigns");
            sentEmailListFragment = (SentEmailListFragment) getSupportFragmentManager().findFragmentByTag("sent_email");
            bralaVanPromoFragment = (BralaVanPromoFragment) getSupportFragmentManager().findFragmentByTag("card_connect_promo");
            payrollListFragment = (PayrollListFragment) getSupportFragmentManager().findFragmentByTag("payroll_list");
            viewPayrollFragment = (ViewPayrollReportFragment) getSupportFragmentManager().findFragmentByTag("view_payroll");
            // Falls back to the starting fragment when the report view was opened by the
            // "payroll_list" key under "fragment_tag" instead of "view_payroll".
            if(viewPayrollFragment==null && fragment instanceof ViewPayrollReportFragment){
                viewPayrollFragment = (ViewPayrollReportFragment) fragment;
            }
            // A conversation pushed by onClientChosen lives under
            // "TextMessageConversationFragment", so it is re-found and re-registered with
            // TextingManager.
            if(conversationFragment==null && getSupportFragmentManager().findFragmentByTag("TextMessageConversationFragment") != null){
                conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentByTag("TextMessageConversationFragment");
                TextingManager.getInstance().setListener(this);
            }
            // Restores which picker was open, so a selection after a rotation still goes to the
            // right list.
            selectingTimeZone = savedInstanceState.getBoolean("selecting_time_zone");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back.
        outState.putBoolean("selecting_time_zone", selectingTimeZone);
    }

    @Override
    public void onBackPressed() {
        // Editing screens under "fragment_tag" that hold unsaved changes ask to discard them
        // instead of going back. The expense and gift card editors are checked only when visible.
        BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(baseFragment instanceof EmployeePriceLevelFragment){
            EmployeePriceLevelFragment priceLevelFragment = (EmployeePriceLevelFragment) baseFragment;
            if(priceLevelFragment.isSomethingChanged()){
                confirmDiscardChanges();
            }else{
                super.onBackPressed();
            }
        }else if(baseFragment instanceof EditExpenseFragment && baseFragment.isVisible()){
            EditExpenseFragment editExpenseFragment = (EditExpenseFragment) baseFragment;
            if(editExpenseFragment.isSaveEnabled()){
                confirmDiscardChanges();
            }else{
                super.onBackPressed();
            }
        }else if(baseFragment instanceof GiftCardEditFragment && baseFragment.isVisible()){
            GiftCardEditFragment giftCardEditFragment = (GiftCardEditFragment) baseFragment;
            if(giftCardEditFragment.hasChanges()){
                confirmDiscardChanges();
            }else{
                super.onBackPressed();
            }
        }else if(baseFragment instanceof SetupChecklistFragment){
            // With the checklist as starting screen, the fragment shown in the container decides.
            // If the checklist itself is shown, the activity finishes with RESULT_OK. Otherwise
            // the stack pops, and leaving a payroll report also reloads the payroll list.
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
            if(fragment!=null){
                if(fragment instanceof SetupChecklistFragment){
                    finishOk();
                }else{
                    if(fragment instanceof ViewPayrollReportFragment){
                        super.onBackPressed();
                        payrollListFragment.loadPayrollList();
                    }else{
                        super.onBackPressed();
                    }
                }
            }
        }else if(baseFragment instanceof ConversationFragment){
            // Cancels the new-message subscription before leaving the conversation.
            TextingManager.getInstance().cancelNewMessagesSubscription();
            super.onBackPressed();
        }else{
            super.onBackPressed();
        }
    }



    @Override
    public void onRefreshFailed() {
        // A failed refresh still ends with RESULT_OK.
        finishOk();
    }

    /**
     * The package editor's delete (packages BaseIdFragment) and the expense editor's delete
     * (BaseIdListFragment) went through: the editor closes, as the expense's void does, and the
     * caller reloads its list.
     */
    @Override
    public void onSessionStarted() {
        finishOk();
    }

    @Override
    public void onLayoutChanged() {
        finishOk();
    }

    @Override
    public void onSupplierSelected(SupplierSimple supplier) {
        // The picker is popped first, then the supplier goes to the expense editor found under
        // "fragment_tag" as its payee.
        popBackStackSafely();
        EditExpenseFragment editExpenseFragment = (EditExpenseFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(editExpenseFragment!=null){
            editExpenseFragment.setPayeeSupplier(supplier);
        }
    }

    /**
     * Returns the chosen client and pet with RESULT_OK; pet may be null when the result carried
     * none.
     */
    public void returnClientAndPet(Client client, Pet pet){
        Intent intent = new Intent();
        intent.putExtra("ticket_client", client);
        intent.putExtra("ticket_pet", pet);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check is separate from the chain below, so the request code is also compared
        // against the entity codes.
        if(requestCode==REQUEST_CODE){
            if(resultCode == RESULT_OK){
                // Back from the QuickBooks account page: the status is read again
                // (getQuickBooksStatus), which shows the settings once connected.
                startTaskFragment(new app.quickbooks.ui2.QuickbooksSettingsFragment());
            }
        }
        if (requestCode == EntityKey.SERVICE.getCode().intValue()) {
            if (resultCode == RESULT_OK) {

                ServiceListFragment fragment = (ServiceListFragment) getSupportFragmentManager().findFragmentByTag("service_list");
                if (fragment != null) {
                    fragment.reloadList();
                }
            }
        } else if (requestCode == EntityKey.CLIENT.getCode().intValue()) {
            if(resultCode == RESULT_OK){
                // A client result takes one of three shapes. A ticket id finishes with that
                // ticket. A chosen client (and optional pet) is returned for booking. Anything
                // else is treated as an edited client and forwarded to the conversation screen.
                if(data.hasExtra("ticket_id")){
                    // hasExtra was checked, so the -1 default is not reached through this path.
                    int ticketId = data.getIntExtra("ticket_id", -1);
                    finishWithTicketId(ticketId);
                }else if(data.hasExtra("ticket_client")){
                    Client client = data.getParcelableExtra("ticket_client");
                    Pet pet = null;
                    if(data.hasExtra("ticket_pet")){
                        pet = data.getParcelableExtra("ticket_pet");
                    }
                    // The client and pet are stored on the shared BookingClipboard and also
                    // returned in the result.
                    BookingClipboard.CLIPBOARD.setBookingParameters(client, pet);
                    returnClientAndPet(client, pet);
                }else{
                    Client client = data.getParcelableExtra("client");
                    ConversationFragment fragment = getConversationFragment();
                    if(fragment!= null && fragment.isAdded()){
                        fragment.onClientUpdated(client);
                    }
                }
            }
        }
    }

    public void finishWithTicketId(int ticketId) {
        // The ticket id goes back with RESULT_OK only when the permission check for code 52
        // passes; otherwise the activity stays open.
        if(ApiConfig.checkPermission(52, getSession(), this, true)){
            Intent intent = new Intent();
            intent.putExtra("ticket_id", ticketId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void openServices() {
        // Pushes the service list under "service_list", the tag that onSyncComplete and
        // onActivityResult use to reload it.
        replaceFragmentInContainer(new ServiceListFragment(), "service_list", true);
    }

    @Override
    public void onServiceSaved(Service service) {
        // The saved service opens in ServiceActivity through openServiceActivity.
        openServiceActivity(service);
    }

    @Override
    public void onServiceSelected2(ServiceSimple service) {
        // The list only holds a ServiceSimple, so the full service is fetched by id in a task
        // fragment.
        startTaskFragment(ServiceFetchFragment.newInstance(new GetServiceCommand(service.getId())));
    }

    @Override
    public void onReloadRequested() {
        // Reloading goes through loadDataIfLoggedIn, so nothing loads without a login.
        loadDataIfLoggedIn();
    }

    @Override
    public void onClientDeleted(Client client) {
        // Closes the add-client dialog and the keyboard, then hands the client to the conversation
        // screen if it is attached.
        dismissDialogFragment("AddClientFromTextDialog");
        hideKeyboard();
        ConversationFragment fragment = getConversationFragment();
        if(fragment!= null && fragment.isAdded()){
            fragment.onClientUpdated(client);
        }
    }

    @Override
    public void onClientChosen(ClientSimple client) {
        hideKeyboard();
        // Looks up an existing conversation by the client's cell phone. With none, the bundle is
        // built from the client; otherwise from the found conversation. Either way the bundle's
        // flag is true.
        Conversation conversation = DataAccess.getConversationByPhone(client.getCellPhone(), getSession());
        TextConversationBundle conversationBundle;

        if (conversation == null) {
            conversationBundle = new TextConversationBundle(client, true);
        } else {
            conversationBundle = new TextConversationBundle(conversation, true);
        }
        conversationFragment = ConversationFragment.newInstance(conversationBundle);
        // The new screen is kept in conversationFragment and placed under
        // "TextMessageConversationFragment", the tag onCreate checks on recreation.
        replaceFragmentInContainer(conversationFragment, "TextMessageConversationFragment", false);
    }

    @Override
    public void onClientChosen(Client otherClient) {
        // A full Client opens the add-client dialog under "AddClientFromTextDialog", the tag
        // onClientDeleted dismisses.
        AddClientFromTextDialog dialog = AddClientFromTextDialog.newInstance(otherClient);
        showGiftCardDialog(dialog, "AddClientFromTextDialog");
    }

    @Override
    public void onEmployeeChosen(EmployeeSimple employee) {
        // Mirrors onSupplierSelected: pop the picker, then set the employee as the expense
        // editor's payee.
        popBackStackSafely();
        EditExpenseFragment editExpenseFragment = (EditExpenseFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(editExpenseFragment!=null) {
            editExpenseFragment.setPayeeEmployee(employee);
        }
    }

    /**
     * Pop-or-finish rule with RESULT_OK when standalone.
     */
    @Override
    public void onListRefreshed() {
        if(setupChecklistFragment !=null){
            popBackStackSafely();
        }else{
            finishOk();
        }
    }

    @Override
    public void onScrollEnd() {
        // Pops back and, when a payroll list is known, reloads it so it shows the latest reports;
        // standalone, it finishes with RESULT_OK.
        if(setupChecklistFragment !=null){
            popBackStackSafely();
            if(payrollListFragment!=null){
                payrollListFragment.loadPayrollList();
            }
        }else {
            finishOk();
        }
    }

    @Override
    public void onClientFlagChanged(Client client, boolean makeActive) {
        // Opens the client with "from_message" set. The result arrives under EntityKey.CLIENT's
        // code and, without ticket extras, updates the conversation screen. The task fragment is
        // removed only after the activity is started.
        Intent intent = new Intent(this, ClientActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("client", client);
        intent.putExtra("from_message", true);
        startActivityForResult(intent, EntityKey.CLIENT.getCode().intValue());
        removeTaskFragment();
    }

    @Override
    public void onCancelConfirmed(int ticketId, String appointment, int reason) {
        // The cancel runs as TicketCancelFragment, with the ticket id, appointment text and reason
        // in its command.
        TicketCancelFragment fragment = TicketCancelFragment.create(new TicketCancelCommand(ticketId, appointment, reason));
        startTaskFragment(fragment);
    }

    @Override
    public void onDismiss() {
        // This callback, onTaskFinished and onNetworkRestored all close with RESULT_OK.
        finishOk();
    }

    public void onTaskFinished() {
        finishOk();
    }

    @Override
    public void onNetworkRestored() {
        finishOk();
    }


    @Override
    public void onDrawerBalanceLoaded(CashDrawerBalanceReport report) {
        // Closes the balance dialog if it is still showing under "cash_drawer_balance_dialog".
        CashDrawerBalanceDialogFragment dialog = (CashDrawerBalanceDialogFragment) getSupportFragmentManager().findFragmentByTag("cash_drawer_balance_dialog");
        // The dialog closes itself once its save has started, so by now it is usually gone.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The loaded report is shown in the balance screen under "fragment_tag" when it is hosted.
        CashDrawerBalanceFragment fragment = (CashDrawerBalanceFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(fragment!=null){
            fragment.setReport(report);
        }
    }

    @Override
    public void onAttached() {
        // Starts the balance-loading task; its result arrives in onDrawerBalanceLoaded.
        startTaskFragment(new CashDrawerBalanceTaskFragment());
    }


    public void openSearchBar() {}

    @Override
    public void onOpenSearchOptions() {
        // Stores the drawer in the field so the close listener can reach it through
        // getDrawerLayout. The drawer is unlocked while it is open.
        drawerLayout = ((DsiDrawerLayout) findViewById(ViewIds.drawer_layout));
        drawerLayout.openDrawer(Gravity.END);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        final String tag = "tag";
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The search screen is built with the history tabs' current filter and placed in the
        // detail container under "tag". commitAllowingStateLoss lets the commit go through even
        // after state has been saved.
        ClientHistorySearchFragment searchFragment = ClientHistorySearchFragment.newInstance(historyTabsFragment.getAppointmentFilter());
        transaction.replace(ViewIds.detail_fragment_container, searchFragment, tag);
        transaction.commitAllowingStateLoss();
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {}

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {}

            // On close, the drawer is locked closed again, this listener removes itself so
            // listeners don't pile up across opens, and the search fragment is removed from the
            // detail container.
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                getDrawerLayout(FragmentContainerActivity.this).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                getDrawerLayout(FragmentContainerActivity.this).removeDrawerListener(this);
                FragmentManager manager = getSupportFragmentManager();
                BaseFragment fragment = (BaseFragment) manager.findFragmentByTag(tag);
                if(fragment!=null){
                    manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {}
        });
    }

    @Override
    public void onFilterSelected(AppointmentStatus criteria) {
        // Closing the drawer first also fires the close listener, which removes the search screen;
        // then the attached history tabs apply the filter.
        onTitleClicked();
        if(historyTabsFragment!=null && historyTabsFragment.isAdded()){
            historyTabsFragment.filterAppointments(criteria);
        }

    }

    @Override
    public void onItemsSelected(ArrayList<AppointmentTicket> items) {
        // An attached upcoming-appointments screen takes the tickets first; the history tabs get
        // them only when that screen is not attached.
        if(upcomingAppointmentsFragment!=null && upcomingAppointmentsFragment.isAdded()){
            upcomingAppointmentsFragment.setTickets(items);
        }else if(historyTabsFragment!=null && historyTabsFragment.isAdded()){
            historyTabsFragment.setAppointments(items);
        }
    }

    @Override
    public void onEditRequested() {
        // Reloads the supplier list when it is hosted under "SuppliersList", or otherwise
        // refreshes the suppliers on the payee tabs.
        SupplierListFragment supplierListFragment = (SupplierListFragment) getSupportFragmentManager().findFragmentByTag("SuppliersList");
        if(supplierListFragment!=null){
            supplierListFragment.loadSuppliers();
        }else{
            PayeeTabFragment payeeTabFragment = (PayeeTabFragment) getSupportFragmentManager().findFragmentByTag("ExpensePayeeListFragment");
            if(payeeTabFragment!=null){
                payeeTabFragment.refreshSuppliers();
            }
        }
    }

    @Override
    public void onSettingsUpdated(Settings settings) {
        // Pop-or-finish rule; the settings are not returned.
        if(setupChecklistFragment!=null){
            popBackStackSafely();
        }else{
            finish();
        }
    }

    @Override
    public void onSettingsChanged(Settings settings) {
        // Pushes the tax settings editor under "sales_tax_settings" with the changed settings.
        replaceFragmentInContainer(TaxSettingsFragment.newInstance(settings), "sales_tax_settings", true);
    }

    @Override
    public void onSupplierSaved(SupplierSimple supplier) {
        // Starts the supplier list task before closing the edit dialog; onSupplierPicked does the
        // same.
        startTaskFragment(ListFragment.newInstance());
        dismissDialogFragment("EditSupplierDialogFragment");
    }

    @Override
    public void onOnlineRequestsLoaded(ArrayList<AppointmentTicket> products) {
        // Only a visible online-requests screen receives the tickets.
        if(onlineRequestsFragment!=null && onlineRequestsFragment.isVisible()){
            onlineRequestsFragment.setTickets(products);
        }
    }

    @Override
    public void onPayeeClick() {
        // The payee tabs are pushed under "ExpensePayeeListFragment", the tag the supplier
        // callbacks fall back to.
        PayeeTabFragment payeeTabFragment = new PayeeTabFragment();
        replaceFragmentInContainer(payeeTabFragment, "ExpensePayeeListFragment", true);
    }

    @Override
    public void onSupplierPicked(SupplierSimple supplier) {
        startTaskFragment(ListFragment.newInstance());
        dismissDialogFragment("EditSupplierDialogFragment");
    }

    @Override
    public void onSupplierUpdated(SupplierSimple supplier) {
        // The supplier list, when hosted, edits the supplier; otherwise the payee tabs treat it as
        // the chosen payee.
        SupplierListFragment supplierListFragment = (SupplierListFragment) getSupportFragmentManager().findFragmentByTag("SuppliersList");
        if(supplierListFragment!=null){
            supplierListFragment.editSupplier(supplier);
        }else{
            PayeeTabFragment payeeTabFragment = (PayeeTabFragment) getSupportFragmentManager().findFragmentByTag("ExpensePayeeListFragment");
            if (payeeTabFragment != null) {
                payeeTabFragment.onPayeeSelected(supplier);
            }
        }
    }

    @Override
    public void onSupplierArchived(SupplierSimple supplier) {
        // Archiving only restarts the supplier list task.
        startTaskFragment(ListFragment.newInstance());
    }

    @Override
    public void onSupplierRemoved(SupplierSimple supplier) {
        // Same list-or-payee-tabs routing as onSupplierUpdated, with each target's own method.
        SupplierListFragment supplierListFragment = (SupplierListFragment) getSupportFragmentManager().findFragmentByTag("SuppliersList");
        if(supplierListFragment!=null){
            supplierListFragment.editSelectedSupplier(supplier);

        }else{
            PayeeTabFragment payeeTabFragment = (PayeeTabFragment) getSupportFragmentManager().findFragmentByTag("ExpensePayeeListFragment");
            if (payeeTabFragment != null) {
                payeeTabFragment.onSupplierSelected(supplier);
            }
        }

    }

    @Override
    public void onQuickbooksSaved(QuickbooksSettings settings) {
        // From the setup checklist, a true status pushes the settings screen and a false one the
        // promo, both under "fragment_tag". Elsewhere the settings screen replaces the starting
        // fragment with no back-stack entry.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(fragment instanceof SetupChecklistFragment){
            if(settings.isStatus()){
                QuickbooksSettingsFragment quickbooksSettingsFragment = QuickbooksSettingsFragment.newInstance(settings);
                replaceFragmentInContainer(quickbooksSettingsFragment, "fragment_tag", true);
            } else {
                QuickbooksPromoFragment promoFragment = new QuickbooksPromoFragment();
                replaceFragmentInContainer(promoFragment, "fragment_tag", true);
            }

        }else{
            QuickbooksSettingsFragment quickbooksSettingsFragment = QuickbooksSettingsFragment.newInstance(settings);
            getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container,quickbooksSettingsFragment,"fragment_tag").commit();
        }
    }

    @Override
    public void onCreated() {
        // Shows import progress on the settings screen if it is hosted, then closes the
        // "quickbooks_import_tag" dialog.
        QuickbooksSettingsFragment fragment = (QuickbooksSettingsFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if(fragment != null){
            fragment.showImportInProgress();
        }

        dismissDialogFragment("quickbooks_import_tag");
    }

    @Override
    public void onStopped() {
        // Closes the activity without a result.
        finish();
    }

    @Override
    public void onPackageRemoved(DsiPackageContainer ctx) {
        Intent intent = new Intent();
        // The removed package goes back to the caller in the "package" extra with RESULT_OK.
        intent.putExtra("package", ctx.getDsiPackage());
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onConversationSaved(Conversation conversation) {
        // Fetches the saved conversation's messages with the flag set to false. The listener reads
        // conversationFragment through the static accessor when messages arrive, so it uses the
        // screen current at that time.
        TextingManager.getInstance().fetchMessages(conversation, false, new TextingManager.MessagesListener() {
            @Override
            public void onMessagesLoaded(TextConversationBundle bundle) {
                ConversationFragment fragment = getConversationFragment(FragmentContainerActivity.this);
                if(fragment!=null){
                    // The reloaded bundle replaces the screen's contents; a failed fetch is
                    // ignored.
                    fragment.onConversationBundleUpdated(bundle);
                }
            }

            @Override
            public void onMessagesFailed() {

            }

        });
    }

}
