/*
 * Gives an activity a do-nothing body for the callbacks of PosActionListener, so a screen can
 * extend it, override only the events it reacts to, and still be passed wherever a
 * PosActionListener is expected. No method here stores, forwards or returns anything, and none
 * calls another, so there is no shared state and no call order to keep. Because the class is
 * concrete, any abstract method added to PosActionListener must also get a body here or this class
 * stops compiling.
 */
package app.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientHistory;
import com.dsi.v2.bll.clients.ClientWithAppointmentSummary;
import com.dsi.v2.bll.clients.GetVisitHistoryResponse;
import com.dsi.v2.bll.clients.PrepaidService;
import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.bll.creditcard.BralaVanTransactionResponse;
import com.dsi.v2.bll.creditcard.BralaVanTransactionStatusResponse;
import com.dsi.v2.bll.creditcard.CreditCardDevice;
import com.dsi.v2.bll.creditcard.CreditCardSettings;
import com.dsi.v2.bll.creditcard.NewCreditCardSettings;
import com.dsi.v2.bll.creditcard.ProcessTransactionResponse;
import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.employees.EmployeeAvatar;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.expense.Expense;
import com.dsi.v2.bll.expense.ExpenseCategory;
import com.dsi.v2.bll.expense.ExpenseListResponse;
import com.dsi.v2.bll.expense.ExpensePaymentMethod;
import com.dsi.v2.bll.forms.RequiredForm;
import com.dsi.v2.bll.giftcards.GiftCard;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.login.DaySmartAccountRequest;
import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.bll.loyaltypoints.LoyaltyPointSettings;
import com.dsi.v2.bll.marketing.MarketingCampaign;
import com.dsi.v2.bll.marketing.MarketingSentEmailList;
import com.dsi.v2.bll.memberships.MembershipForPurchase;
import com.dsi.v2.bll.messaging.CloudMessagingSettings;
import com.dsi.v2.bll.messaging.InitiateCloudMessagingResponse;
import com.dsi.v2.bll.notifications.PushNotificationSettings;
import com.dsi.v2.bll.packages.DsiPackageContainer;
import com.dsi.v2.bll.packages.PackageCategoryList;
import com.dsi.v2.bll.packages.PackageDisplayList;
import com.dsi.v2.bll.payroll.ExportFileResponse;
import com.dsi.v2.bll.payroll.GetNextPayrollDatesResponse;
import com.dsi.v2.bll.payroll.PayrollDisplayList;
import com.dsi.v2.bll.payroll.PayrollReportResponse;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.products.Product;
import com.dsi.v2.bll.quickbooks.QuickbooksSettings;
import com.dsi.v2.bll.reports.DashboardWidgetList;
import com.dsi.v2.bll.reports.cashdrawer.CashDrawerBalanceReport;
import com.dsi.v2.bll.resources.ResourceAvailability;
import com.dsi.v2.bll.resources.ResourceCategory;
import com.dsi.v2.bll.resources.ResourceContainer;
import com.dsi.v2.bll.services.Service;
import com.dsi.v2.bll.services.ServiceCategory;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.bll.settings.BusinessHours;
import com.dsi.v2.bll.settings.GiftCardSettings;
import com.dsi.v2.bll.settings.Settings;
import com.dsi.v2.bll.suppliers.SupplierSimple;
import com.dsi.v2.bll.texting.AmazonAuthenticationResponse;
import com.dsi.v2.bll.texting.SendTextMessageResponse;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.SuggestedTicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tickets.TicketSimple;
import com.dsi.v2.bll.timeblocks.TimeBlock;
import com.dsi.v2.bll.timeclock.TimeClockEntry;
import com.dsi.v2.bll.tips.Tip;
import com.dsi.v2.bll.vets.VetSimple;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;
import c.g.u.a.clipboard.ShortCodeHolder;
import app.data.results.ApiResponse;
import app.resources2.ResourceListResponse;
import c.g.u.a.schedule.EmployeeScheduleData;
import app.settings.CustomerSetup;
import app.tickets.ui.AppointmentTicket;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity with empty implementations of every {@link PosActionListener} callback.
 */
public class HostActivity extends AppCompatActivity implements PosActionListener {

    /**
     * Receives the text-message send result and drops it, so nothing reports how a sent text went
     * unless a subclass overrides this.
     */
    @Override
    public void onTextSent(SendTextMessageResponse r) {}

    /**
     * The transaction response is discarded, so a screen that takes card payments has to override
     * this to learn how the charge ended.
     */
    @Override
    public void onPaymentProcessed(ProcessTransactionResponse pt) {}

    /**
     * The authentication response is ignored, and nothing from it is kept by this class.
     */
    @Override
    public void onAmazonAuthResult(AmazonAuthenticationResponse r) {}

    /**
     * Takes no arguments, so it is an overload of the Activity menu callback that takes a feature
     * id and a Menu, not an override of it; that framework callback keeps its inherited behaviour.
     */
    @Override
    public void onMenuOpened() {}

    @Override
    public void onMenuClosed() {}

    /**
     * Loading the service list, tapping one entry and loading the full Service are three separate
     * callbacks, so overriding one does not route the others to it.
     */
    @Override
    public void onServicesLoaded(ArrayList<ServiceSimple> items) {}

    @Override
    public void onServiceTapped(ServiceSimple model) {}

    @Override
    public void onServiceLoaded(Service service) {}

    /**
     * These three take AppointmentTicket lists but are different events, so a subclass that
     * overrides only the load ignores selections and updates.
     */
    @Override
    public void onOnlineRequestsLoaded(ArrayList<AppointmentTicket> items) {}

    @Override
    public void onItemsSelected(ArrayList<AppointmentTicket> tickets) {}

    @Override
    public void onItemsUpdated(ArrayList<AppointmentTicket> tickets) {}

    /**
     * List-item loads, selections and updates follow the same three-way split as the
     * appointment-ticket callbacks above.
     */
    @Override
    public void onListItemsLoaded(ArrayList<DsiListItem> items) {}

    @Override
    public void onListItemsSelected(ArrayList<DsiListItem> items) {}

    @Override
    public void onListUpdated(ArrayList<DsiListItem> items) {}

    /**
     * Takes a List where most loaders here take an ArrayList, so an override must declare List to
     * match the interface signature.
     */
    @Override
    public void onCampaignsLoaded(List<MarketingCampaign> items) {}

    @Override
    public void onEmailsLoaded(MarketingSentEmailList items) {}

    @Override
    public void onServiceCategoriesLoaded(ArrayList<ServiceCategory> items) {}

    @Override
    public void onClientSaved(Client model) {}

    /**
     * Archiving, removal and deletion of a client are three different callbacks (see
     * onClientRemoved and onClientDeleted), and each is ignored here on its own.
     */
    @Override
    public void onClientArchived(Client model) {}

    /**
     * Both the client and the pet are dropped, and nothing links them here.
     */
    @Override
    public void onPetAssigned(Client client, Pet pet) {}

    /**
     * Receives only the merged Client, not the clients that went into it.
     */
    @Override
    public void onClientMerged(Client mergedClient) {}

    @Override
    public void onClientChosen(Client model) {}

    @Override
    public void onClientLoaded(Client model) {}

    @Override
    public void onClientUpdated(Client client) {}

    /**
     * The boolean state is passed through unused, and any meaning it has is left for an override
     * to apply.
     */
    @Override
    public void onClientStateChanged(Client client, boolean state) {}

    @Override
    public void onFormRequired(RequiredForm form) {}

    /**
     * Vet updates, deletions, saves and loads each arrive separately, so a vet screen must
     * override every one it shows.
     */
    @Override
    public void onVetUpdated(VetSimple t) {}

    @Override
    public void onVetDeleted(VetSimple t) {}

    /**
     * Editing and adding loads use different callbacks, so a form used for both modes must
     * override both to be filled either way.
     */
    @Override
    public void onVetForEditingLoaded(VetSimple t) {}

    @Override
    public void onVetForAddingLoaded(VetSimple vet) {}

    @Override
    public void onVetsLoaded(ArrayList<VetSimple> vets) {}

    @Override
    public void onServiceSelected(ServiceSimple item) {}

    @Override
    public void onServiceRemoved(ServiceSimple item) {}

    /**
     * Gift cards follow the same adding and editing split as vets, plus a separate removal
     * callback.
     */
    @Override
    public void onGiftCardForAddingLoaded(GiftCard item) {}

    @Override
    public void onGiftCardRemoved(GiftCard item) {}

    @Override
    public void onGiftCardForEditingLoaded(GiftCard item) {}

    /**
     * Carries ClientWithAppointmentSummary rather than Client, so a handler written for Client
     * cannot be reused here without converting.
     */
    @Override
    public void onClientsLoaded(ArrayList<ClientWithAppointmentSummary> clients) {}

    @Override
    public void onClientRemoved(Client client) {}

    @Override
    public void onVetSaved(VetSimple vet) {}

    @Override
    public void onPackageTapped(DsiPackageContainer container) {}

    @Override
    public void onPackageSelected(DsiPackageContainer container) {}

    @Override
    public void onVaccinationAdded(Vaccination vaccination) {}

    /**
     * Client history and visit history are distinct types and callbacks, and overriding one does
     * not cover the other.
     */
    @Override
    public void onClientHistoryLoaded(ClientHistory history) {}

    @Override
    public void onVisitHistoryLoaded(GetVisitHistoryResponse history) {}

    @Override
    public void onPrepaidServicesLoaded(ArrayList<PrepaidService> items) {}

    @Override
    public void onMembershipsLoaded(ArrayList<MembershipForPurchase> items) {}

    /**
     * Packages arrive as one PackageDisplayList, while categories arrive as an ArrayList of
     * PackageCategoryList.
     */
    @Override
    public void onPackagesLoaded(PackageDisplayList items) {}

    @Override
    public void onPackageCategoriesLoaded(ArrayList<PackageCategoryList> items) {}

    /**
     * Photo list, single load, add, update and remove are five separate events, all ignored until
     * overridden.
     */
    @Override
    public void onPhotosLoaded(ArrayList<Photo> photos) {}

    @Override
    public void onPhotoLoaded(Photo photo) {}

    @Override
    public void onPhotoRemoved(Photo photo) {}

    @Override
    public void onPhotoAdded(Photo photo) {}

    @Override
    public void onPhotoUpdated(Photo photo) {}

    @Override
    public void onAppointmentsLoaded(ArrayList<Appointment> items) {}

    /**
     * Takes no argument, so no error detail reaches the listener. onAppointmentsLoadFailed further
     * down is a separate failure callback.
     */
    @Override
    public void onScheduleLoadFailed() {}

    @Override
    public void onScrollTop() {}

    @Override
    public void onLoadMore() {}

    @Override
    public void onSelectionCleared() {}

    @Override
    public void onSearchCleared() {}

    /**
     * onSearchChanged and onTextChanged both take a String but are different methods, so input
     * wired to one does not trigger an override of the other.
     */
    @Override
    public void onSearchChanged(String text) {}

    @Override
    public void onTextChanged(String text) {}

    /**
     * The message string is dropped, so this hook shows nothing to the user unless a subclass
     * displays it.
     */
    @Override
    public void onStatusMessage(String message) {}

    @Override
    public void onClientSynced(Client client) {}

    /**
     * Note and tag text arrive with the ticket and are discarded along with it.
     */
    @Override
    public void onTicketNoted(Ticket ticket, String note) {}

    @Override
    public void onTicketTagged(Ticket ticket, String tag) {}

    /**
     * This body acts on none of its inputs: the ticket, the card settings and the BigDecimal tip
     * are all ignored, so any work on submit has to come from an override.
     */
    @Override
    public void onTicketPaymentSubmitted(Ticket ticket, CreditCardSettings settings, BigDecimal tip) {}

    @Override
    public void onTicketItemChanged(Ticket ticket, TicketItem item) {}

    @Override
    public void onExpenseAdded(Expense model) {}

    /**
     * Expense loads come as one ExpenseListResponse, while categories and payment methods come as
     * ArrayLists.
     */
    @Override
    public void onExpensesLoaded(ExpenseListResponse model) {}

    @Override
    public void onExpenseCategoriesLoaded(ArrayList<ExpenseCategory> model) {}

    @Override
    public void onPaymentMethodsLoaded(ArrayList<ExpensePaymentMethod> model) {}

    @Override
    public void onCloudSettingsSaved(CloudMessagingSettings settings) {}

    @Override
    public void onNotificationSettingsSaved(PushNotificationSettings settings) {}

    @Override
    public void onQuickbooksSaved(QuickbooksSettings settings) {}

    @Override
    public void onDrawerBalanceLoaded(CashDrawerBalanceReport model) {}

    /**
     * Loyalty settings and card settings each have both a Saved and an Updated callback, so
     * overriding only one leaves the other event ignored.
     */
    @Override
    public void onLoyaltySettingsSaved(LoyaltyPointSettings settings) {}

    @Override
    public void onLoyaltySettingsUpdated(LoyaltyPointSettings settings) {}

    @Override
    public void onGiftCardSettingsSaved(GiftCardSettings settings) {}

    @Override
    public void onCardSettingsSaved(NewCreditCardSettings settings) {}

    @Override
    public void onCardSettingsUpdated(NewCreditCardSettings settings) {}

    /**
     * Profiles, devices found, device chosen and transaction status are separate callbacks. None
     * is tracked here, so no state carries from one to the next.
     */
    @Override
    public void onProfilesLoaded(ArrayList<BralaVanProfile> profiles) {}

    @Override
    public void onCloudMessagingReady(InitiateCloudMessagingResponse r) {}

    @Override
    public void onTransactionStatus(BralaVanTransactionStatusResponse r) {}

    @Override
    public void onDevicesFound(ArrayList<BralaVanDevice> devices) {}

    /**
     * Takes a BralaVanDevice, while onCardDeviceSelected below takes a CreditCardDevice. They are
     * separate methods with different parameter types.
     */
    @Override
    public void onDeviceSelected(BralaVanDevice device) {}

    @Override
    public void onCardDeviceRemoved(CreditCardDevice device) {}

    @Override
    public void onTicketCommand(GetTicketCommand command) {}

    @Override
    public void onCardDeviceSelected(CreditCardDevice device) {}

    @Override
    public void onGiftCardsLoaded(ArrayList<GiftCard> giftCards) {}

    @Override
    public void onSuggestionsLoaded(ArrayList<SuggestedTicketItem> items) {}

    @Override
    public void onPackageAdded(DsiPackageContainer container) {}

    @Override
    public void onPackageRemoved(DsiPackageContainer container) {}

    @Override
    public void onPackageUpdated(DsiPackageContainer container) {}

    @Override
    public void onWidgetsLoaded(DashboardWidgetList widgets) {}

    /**
     * Takes a plain Object, so an override must check and cast it. onScheduleDataLoaded receives
     * EmployeeScheduleData directly.
     */
    @Override
    public void onScheduleLoaded(Object o) {}

    @Override
    public void onScheduleDataLoaded(EmployeeScheduleData data) {}

    @Override
    public void onTimeBlockAdded(TimeBlock model) {}

    @Override
    public void onTimeBlockUpdated(TimeBlock model) {}

    @Override
    public void onTimeBlockForEditingLoaded(TimeBlock model) {}

    /**
     * The autoCalculated flag comes with the tip list and is ignored along with it.
     */
    @Override
    public void onTipsLoaded(ArrayList<Tip> items, boolean autoCalculated) {}

    @Override
    public void onTipForAddingLoaded(Tip tip) {}

    @Override
    public void onTipForEditingLoaded(Tip tip) {}

    @Override
    public void onClockEntryUpdated(TimeClockEntry entry) {}

    @Override
    public void onClockEntryRemoved(TimeClockEntry entry) {}

    /**
     * Payroll dates, report load, report update, list and export file are separate callbacks, each
     * with its own response type.
     */
    @Override
    public void onPayrollDatesLoaded(GetNextPayrollDatesResponse r) {}

    @Override
    public void onPayrollReportLoaded(PayrollReportResponse r) {}

    @Override
    public void onPayrollReportUpdated(PayrollReportResponse r) {}

    @Override
    public void onPayrollListLoaded(PayrollDisplayList items) {}

    @Override
    public void onExportFileReady(ExportFileResponse r) {}

    @Override
    public void onProductAdded(Product product) {}

    @Override
    public void onProductRemoved(Product product) {}

    @Override
    public void onProductForEditingLoaded(Product product) {}

    @Override
    public void onProductSaved(Product product) {}

    @Override
    public void onProductSelected(Product product) {}

    @Override
    public void onEmployeeForEditingLoaded(Employee employee) {}

    @Override
    public void onEmployeeLoaded(Employee employee) {}

    /**
     * Receives an avatar together with an EmployeeSimple, and both are unused here.
     */
    @Override
    public void onEmployeeAvatarSet(EmployeeAvatar avatar, EmployeeSimple employee) {}

    /**
     * Settings have loaded, changed, updated and saved callbacks. The first three carry the
     * Settings object, and onSettingsSaved carries nothing.
     */
    @Override
    public void onSettingsLoaded(Settings settings) {}

    @Override
    public void onSettingsChanged(Settings settings) {}

    @Override
    public void onSettingsUpdated(Settings settings) {}

    @Override
    public void onBusinessHoursLoaded(BusinessHours hours) {}

    @Override
    public void onSettingsSaved() {}

    /**
     * Each ticket event below is its own method, so a screen that refreshes on onTicketClosed will
     * not refresh on onTicketVoided or onTicketRefunded unless it overrides those too.
     */
    @Override
    public void onTicketOpened(Ticket ticket) {}

    @Override
    public void onTicketsLoaded(ArrayList<TicketSimple> tickets) {}

    @Override
    public void onTicketMerged(Ticket ticket) {}

    @Override
    public void onTicketVoided(Ticket ticket) {}

    /**
     * Takes a Ticket, unlike onTipsSettled further down, which takes no argument; they are
     * separate callbacks.
     */
    @Override
    public void onTipSettled(Ticket ticket) {}

    @Override
    public void onTicketRefunded(Ticket ticket) {}

    @Override
    public void onTicketClosed(Ticket ticket) {}

    @Override
    public void onTipDeleted(Ticket ticket) {}

    @Override
    public void onTipUnsettled(Ticket ticket) {}

    @Override
    public void onTicketPrinted(Ticket ticket) {}

    @Override
    public void onTicketPrintRequested(Ticket ticket) {}

    @Override
    public void onTicketLoaded(Ticket ticket) {}

    @Override
    public void onTicketSaved(Ticket ticket) {}

    @Override
    public void onTicketCreated(Ticket ticket) {}

    @Override
    public void onTicketDeleted(Ticket ticket) {}

    @Override
    public void onTipAdded(Ticket ticket) {}

    @Override
    public void onTicketSplit(Ticket ticket) {}

    @Override
    public void onTicketEmailed(Ticket ticket) {}

    @Override
    public void onTicketCheckedIn(Ticket ticket) {}

    @Override
    public void onTicketCheckedOut(Ticket ticket) {}

    @Override
    public void onTicketSelected(Ticket ticket) {}

    @Override
    public void onTicketRescheduled(Ticket ticket) {}

    @Override
    public void onTicketConfirmed(Ticket ticket) {}

    @Override
    public void onClientSelected(Client client) {}

    @Override
    public void onClientPrinted(Client client) {}

    @Override
    public void onSupplierSaved(SupplierSimple supplier) {}

    @Override
    public void onSupplierRemoved(SupplierSimple supplier) {}

    @Override
    public void onSupplierArchived(SupplierSimple supplier) {}

    @Override
    public void onSupplierPicked(SupplierSimple supplier) {}

    @Override
    public void onSupplierUpdated(SupplierSimple supplier) {}

    @Override
    public void onResourceCategoriesLoaded(ArrayList<ResourceCategory> items) {}

    @Override
    public void onResourceRemoved(ResourceContainer resource) {}

    @Override
    public void onResultReceived(ResourceListResponse lr) {}

    @Override
    public void onResourceLoaded(ResourceContainer container) {}

    /**
     * Gets the availability list together with a TicketItem, and both are unused here.
     */
    @Override
    public void onAvailabilityChecked(ArrayList<ResourceAvailability> ras, TicketItem ti) {}

    @Override
    public void onGestureRestorePos() {}

    @Override
    public void onTransactionCompleted(BralaVanTransactionResponse ctr) {}

    @Override
    public void onDrawerClosed() {}

    @Override
    public void onProfileLinked(BralaVanProfile bralaVanProfile, String profileId) {}

    @Override
    public void onNetworkRestored() {}

    /**
     * The offline flag is not stored, so this class cannot report the current mode afterwards.
     */
    @Override
    public void onOfflineModeChanged(boolean isOffline) {}

    @Override
    public void onToggleChanged(boolean enabled) {}

    @Override
    public void onList() {}

    @Override
    public void onKeyboardHidden() {}

    @Override
    public void onReset() {}

    @Override
    public void onTimeBlockMoved() {}

    @Override
    public void onDataChanged() {}

    @Override
    public void onSyncStarted() {}

    @Override
    public void onSyncComplete() {}

    @Override
    public void onSessionStarted() {}

    @Override
    public void onSessionUpdated(ShortCodeHolder sessionHolder) {}

    /**
     * Receives an ApiResponse and ignores it, and no status is kept.
     */
    @Override
    public void onStateChanged(ApiResponse apiResponse) {}

    @Override
    public void onViewPrepared() {}

    @Override
    public void onScreenResumed() {}

    /**
     * Login has several callbacks: requested, password entry, submitted, completed and failed.
     * Each is a no-op here, so a login screen must override every step it handles.
     */
    @Override
    public void onLoginRequested(LoginCommand command) {}

    @Override
    public void onPasswordEntryRequested(DaySmartAccountRequest request) {}

    @Override
    public void onLoginSubmitted(DaySmartAccountRequest request) {}

    @Override
    public void onLoginCompleted(LoginCommand loginCommand) {}

    /**
     * Gets the LoginCommand, as completion does, and drops it.
     */
    @Override
    public void onLoginFailed(LoginCommand loginCommand) {}

    @Override
    public void onSuspendedUpdate() {}

    @Override
    public void onEditRequested() {}

    @Override
    public void onAddRequested() {}

    @Override
    public void onGuestRequested() {}

    @Override
    public void onSnackbarDismissed() {}

    @Override
    public void onSwipe() {}

    @Override
    public void onResumeRequested() {}

    @Override
    public void onOptions() {}

    @Override
    public void onMobileResumed() {}

    @Override
    public void onScrollEnd() {}

    /**
     * The int state is passed in unchecked and unused, and the caller defines what its values
     * mean.
     */
    @Override
    public void onPageScrollState(int state) {}

    @Override
    public void onTabChanged() {}

    @Override
    public void onScreenPaused() {}

    @Override
    public void onDownloadComplete() {}

    /**
     * Unlike the ticket callbacks above, this takes no Ticket, so an override cannot tell from the
     * call alone which ticket is meant.
     */
    @Override
    public void onTicketCancelled() {}

    @Override
    public void onAppResumed() {}

    @Override
    public void onEmptyState() {}

    @Override
    public void onLayoutReady() {}

    @Override
    public void onFocusGained() {}

    @Override
    public void onFocusLost() {}

    @Override
    public void onHandleResult() {}

    @Override
    public void onPickAdded() {}

    @Override
    public void onHandleCustomerResult() {}

    @Override
    public void onCreateUserAccountRequested() {}

    @Override
    public void onMessageShown(String message) {}

    @Override
    public void onDhSettingsUpdated() {}

    @Override
    public void onReportsToggled() {}

    @Override
    public void onClockInPressed() {}

    @Override
    public void onRefreshRequested() {}

    @Override
    public void onNavigateBack() {}

    @Override
    public void onRequestHandled(CustomerSetup request) {}

    @Override
    public void onNewEventAdded() {}

    @Override
    public void onDhConfig() {}

    @Override
    public void onEventSaved() {}

    @Override
    public void onIdle() {}

    @Override
    public void onSwipeRefresh() {}

    @Override
    public void onTipsSettled() {}

    @Override
    public void onPurgeDone() {}

    @Override
    public void onFragmentReady() {}

    @Override
    public void onAppointmentTapped() {}

    @Override
    public void onStartup() {}

    @Override
    public void onAttached() {}

    @Override
    public void onClockOut() {}

    @Override
    public void onPickClicked() {}

    @Override
    public void onAddFile() {}

    @Override
    public void onNewsfeed() {}

    @Override
    public void onEditCancelled() {}

    @Override
    public void onClose() {}

    @Override
    public void onReturned() {}

    @Override
    public void onSaveCancelled() {}

    @Override
    public void onFinished() {}

    @Override
    public void onAppointmentsStored() {}

    @Override
    public void onApptFollowup() {}

    @Override
    public void onDialogDismissed() {}

    @Override
    public void onPrintRequested() {}

    @Override
    public void onHelpRequested() {}

    /**
     * Logout has three separate no-op callbacks: onLogoutRequested, onLogout and
     * onLogoutConfirmed. Overriding one does not cover the others.
     */
    @Override
    public void onLogoutRequested() {}

    @Override
    public void onPermissionDenied() {}

    @Override
    public void onUploadComplete() {}

    /**
     * Checkout has started, complete and done callbacks as three separate methods.
     */
    @Override
    public void onCheckoutStarted() {}

    @Override
    public void onCheckoutComplete() {}

    @Override
    public void onFilterCleared() {}

    @Override
    public void onDateChanged() {}

    @Override
    public void onSortChanged() {}

    @Override
    public void onNoResults() {}

    @Override
    public void onEmployeeUpdated() {}

    @Override
    public void onBackgrounded() {}

    @Override
    public void onCheckoutDone() {}

    @Override
    public void onCleared() {}

    /**
     * Deletion, flag change and viewing each take the Client, and the boolean in
     * onClientFlagChanged is unused here.
     */
    @Override
    public void onClientDeleted(Client client) {}

    @Override
    public void onClientFlagChanged(Client client, boolean flag) {}

    @Override
    public void onClientViewed(Client client) {}

    @Override
    public void onClosed() {}

    @Override
    public void onCreated() {}

    @Override
    public void onDismiss() {}

    @Override
    public void onDone() {}

    @Override
    public void onOnlineRequestRejected() {}

    @Override
    public void onDrawerOpened2() {}

    @Override
    public void onFinish2() {}

    @Override
    public void onFinishDialog() {}

    @Override
    public void onInit() {}

    @Override
    public void onAppointmentsLoadFailed() {}

    @Override
    public void onLayoutChanged() {}

    @Override
    public void onListEmpty() {}

    @Override
    public void onListEnd() {}

    @Override
    public void onListRefreshed() {}

    @Override
    public void onLoadingChanged(boolean isDone) {}

    @Override
    public void onLogout() {}

    @Override
    public void onLogoutConfirmed() {}

    @Override
    public void onNavigateHome() {}

    @Override
    public void onNpsSurveyClosed() {}

    /**
     * Takes a plain Object, so an override must check its type before using it.
     */
    @Override
    public void onObjectSelected(Object item) {}

    @Override
    public void onPackageSynced(DsiPackageContainer container) {}

    /**
     * Receives only an int id, not an appointment object.
     */
    @Override
    public void onAppointmentMoved(int id) {}

    /**
     * A separate interface method, not Activity.onPause. The lifecycle pause inherited from
     * AppCompatActivity still runs as usual and does not call this.
     */
    @Override
    public void onPause2() {}

    @Override
    public void onPermissionGranted() {}

    @Override
    public void onPostDone() {}

    @Override
    public void onPullRefresh() {}

    @Override
    public void onRefreshAll() {}

    @Override
    public void onRefreshComplete() {}

    @Override
    public void onRefreshFailed() {}

    @Override
    public void onReloadRequested() {}

    @Override
    public void onRestoreState() {}

    @Override
    public void onRetry() {}

    @Override
    public void onSaveComplete() {}

    @Override
    public void onOnlineRequestAccepted() {}

    @Override
    public void onSearchOpened() {}

    @Override
    public void onSearchSubmitted() {}

    @Override
    public void onNotificationSettingsUpdated() {}

    @Override
    public void onServiceSaved(Service service) {}

    @Override
    public void onServiceUpdated(ServiceSimple service) {}

    @Override
    public void onStopped() {}

    @Override
    public void onSyncFailed() {}

    @Override
    public void onTicketAttached(Ticket ticket) {}

    @Override
    public void onTicketCopied(Ticket ticket) {}

    @Override
    public void onTicketDiscounted(Ticket ticket) {}

    @Override
    public void onTicketRebooked(Ticket ticket) {}

    @Override
    public void onTicketReceived(Ticket ticket) {}

    @Override
    public void onTicketSent(Ticket ticket) {}

    @Override
    public void onTicketUnlinked(Ticket ticket) {}

    /**
     * The entered code string is dropped, and nothing here checks or stores it.
     */
    @Override
    public void onPasswordEntered(String code) {}

    @Override
    public void onTipUpdated(Ticket ticket) {}

    /**
     * Takes one String, so it is an overload of Activity's onTitleChanged(CharSequence, int), not
     * an override; the framework method keeps its inherited behaviour.
     */
    @Override
    public void onTitleChanged(String title) {}

    @Override
    public void onUndo() {}

    @Override
    public void onViewCreated2() {}

    /**
     * Account creation and sign-up code sending are both ignored unless a subclass overrides them.
     */
    @Override
    public void onAccountCreated() {}

    @Override
    public void onSignUpCodeSent() {}
}
