package app.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import app.accounts.AccountResult;
import app.content.ContentResult;
import app.events.EventResult;
import app.messages.MessageResult;
import app.requests.RequestResult;
import app.ui.lists.ListEntry;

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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity with empty implementations of every {@link PosActionListener} callback.
 */
public class HostActivity extends AppCompatActivity implements PosActionListener {

    /**
     * Every callback here does nothing, so a subclass can override only the events it handles.
     * Calling super adds no behaviour, and any callback left alone drops its event without notice.
     */
    @Override
    public void onClientSaveFailed() {}

    @Override
    public void onExpenseSaved(Expense expense) {}

    @Override
    public void onClientCreated(Client client) {}

    @Override
    public void onClientDeleted() {}

    @Override
    public void onRequiredFormLoaded(RequiredForm form) {}

    @Override
    public void onClientListFailed() {}

    @Override
    public void onSupplierCreated(SupplierSimple simple) {}

    @Override
    public void onClientUpdated(Client client) {}

    /**
     * Error text sent here is discarded unless a subclass overrides this. A screen that relies on
     * it for user feedback must override it itself.
     */
    @Override
    public void onErrorMessage(String text) {}

    @Override
    public void onTimeBlockCreated(TimeBlock block) {}

    @Override
    public void onTimeBlockDeleted() {}

    @Override
    public void onClientLoaded(Client client) {}

    @Override
    public void onTimeBlockFailed() {}

    @Override
    public void onBralaVanDevicesLoaded(ArrayList<BralaVanDevice> list) {}

    @Override
    public void onClockedIn(TimeClockEntry entry) {}

    @Override
    public void onTicketCreated(Ticket ticket) {}

    @Override
    public void onTicketUpdated(Ticket ticket) {}

    /**
     * Failure callbacks carry no argument. An override cannot tell from this call alone which
     * ticket request failed, so it has to track that itself.
     */
    @Override
    public void onTicketFailed() {}

    @Override
    public void onAmazonAuthenticated(AmazonAuthenticationResponse response) {}

    @Override
    public void onTipsLoaded(ArrayList<Tip> list, boolean flag) {}

    /**
     * Success and failure of a login come through separate methods, onLoginSucceeded and
     * onLoginFailed. Overriding only this one leaves a failed login with no reaction, because the
     * other default is empty.
     */
    @Override
    public void onLoginSucceeded(LoginCommand command) {}

    @Override
    public void onPackageCreated(DsiPackageContainer container) {}

    @Override
    public void onPackageDeleted() {}

    @Override
    public void onPackageUpdated(DsiPackageContainer container) {}

    @Override
    public void onCardProfileSaved(BralaVanProfile profile, String text) {}

    @Override
    public void onTicketClosed(Ticket ticket) {}

    @Override
    public void onTicketDeleted() {}

    @Override
    public void onTicketVoided() {}

    @Override
    public void onTipSaved(Tip tip) {}

    /**
     * Loaded, updated and filtered entries come through three separate methods of the same shape.
     * A list screen that overrides only one of them ignores the other two.
     */
    @Override
    public void onEntriesLoaded(ArrayList<ListEntry> list) {}

    @Override
    public void onTimeBlockUpdated(TimeBlock block) {}

    @Override
    public void onPhotoUploaded(Photo photo) {}

    @Override
    public void onPhotoDeleted() {}

    @Override
    public void onPhotoFailed() {}

    @Override
    public void onTicketReopened(Ticket ticket) {}

    @Override
    public void onEmployeeDeleted() {}

    @Override
    public void onEmployeeFailed() {}

    @Override
    public void onExpenseDeleted() {}

    @Override
    public void onExpenseFailed() {}

    @Override
    public void onGiftCardDeleted() {}

    @Override
    public void onVetCreated(VetSimple simple) {}

    @Override
    public void onClientMerged(Client client) {}

    @Override
    public void onExpenseCategoriesLoaded(ArrayList<ExpenseCategory> list) {}

    /**
     * Status, finish, failure and cancel of a card payment are all separate callbacks, and each
     * does nothing by default. A payment screen should override every one its flow can raise.
     */
    @Override
    public void onCardTransactionStatus(BralaVanTransactionStatusResponse response) {}

    @Override
    public void onGiftCardFailed() {}

    @Override
    public void onTicketCheckedIn(Ticket ticket) {}

    @Override
    public void onBralaVanDeviceSaved(BralaVanDevice device) {}

    @Override
    public void onCreditCardDeviceSaved(CreditCardDevice device) {}

    @Override
    public void onLoginFailed() {}

    @Override
    public void onListItemsLoaded(ArrayList<DsiListItem> list) {}

    @Override
    public void onLogoutFinished() {}

    @Override
    public void onServiceCategoriesLoaded(ArrayList<ServiceCategory> list) {}

    @Override
    public void onMembershipFailed() {}

    @Override
    public void onMembershipPurchased() {}

    @Override
    public void onResourceCreated(ResourceContainer container) {}

    @Override
    public void onClientArchived(Client client) {}

    @Override
    public void onPackageFailed() {}

    @Override
    public void onVetUpdated(VetSimple simple) {}

    @Override
    public void onTimeBlockLoaded(TimeBlock block) {}

    @Override
    public void onPayrollFailed() {}

    /**
     * Saving a client has its own callback, apart from onClientCreated and onClientUpdated. Only
     * the one that is overridden reacts, and a failed save comes through onClientSaveFailed
     * instead.
     */
    @Override
    public void onClientSaved(Client client, boolean flag) {}

    @Override
    public void onLoyaltySettingsLoaded(LoyaltyPointSettings settings) {}

    @Override
    public void onAccountRequestSent(DaySmartAccountRequest request) {}

    @Override
    public void onTicketCheckedOut(Ticket ticket) {}

    @Override
    public void onVetsLoaded(ArrayList<VetSimple> list) {}

    @Override
    public void onPayrollReportLoaded(PayrollReportResponse response) {}

    @Override
    public void onPrepaidServicesLoaded(ArrayList<PrepaidService> list) {}

    @Override
    public void onPetDeleted() {}

    @Override
    public void onPetFailed() {}

    @Override
    public void onPhotoLoaded(Photo photo) {}

    @Override
    public void onProductDeleted() {}

    @Override
    public void onClientRestored(Client client) {}

    @Override
    public void onPhotoUpdated(Photo photo) {}

    @Override
    public void onCreditCardSettingsSaved(NewCreditCardSettings settings) {}

    @Override
    public void onTicketEmailed(Ticket ticket, String text) {}

    @Override
    public void onProductFailed() {}

    @Override
    public void onTicketItemAdded(Ticket ticket, TicketItem item) {}

    @Override
    public void onResourceDeleted() {}

    @Override
    public void onVaccinationSaved(Vaccination vaccination) {}

    @Override
    public void onTicketPaid(Ticket ticket) {}

    @Override
    public void onResourceFailed() {}

    @Override
    public void onExpensesLoaded(ExpenseListResponse response) {}

    @Override
    public void onServiceDeleted() {}

    @Override
    public void onTicketRefunded(Ticket ticket) {}

    @Override
    public void onServiceFailed() {}

    @Override
    public void onMembershipsLoaded(ArrayList<MembershipForPurchase> list) {}

    @Override
    public void onEmployeeCreated(Employee employee) {}

    @Override
    public void onSettingsFailed() {}

    @Override
    public void onTicketSplit(Ticket ticket) {}

    /**
     * The avatar arrives together with the employee it belongs to. One override can therefore
     * route it to the matching row without knowing the request order.
     */
    @Override
    public void onEmployeeAvatarLoaded(EmployeeAvatar avatar, EmployeeSimple simple) {}

    @Override
    public void onSettingsSaved() {}

    @Override
    public void onDashboardWidgetsLoaded(DashboardWidgetList list) {}

    /**
     * A finished sync and a failed sync are reported by different methods, this one and
     * onSyncFailed. Override both if the screen waits on a sync.
     */
    @Override
    public void onSyncFinished(boolean flag) {}

    @Override
    public void onCreditCardDeviceLoaded(CreditCardDevice device) {}

    @Override
    public void onServiceCreated(ServiceSimple simple) {}

    @Override
    public void onSupplierDeleted() {}

    @Override
    public void onSupplierFailed() {}

    @Override
    public void onClientCheckedIn(Client client) {}

    @Override
    public void onLoginRefreshed(LoginCommand command) {}

    @Override
    public void onTextMessageFailed() {}

    @Override
    public void onTimeClockFailed() {}

    @Override
    public void onClockedOut() {}

    @Override
    public void onTicketSaved(Ticket ticket) {}

    @Override
    public void onTipDeleted() {}

    @Override
    public void onTipFailed() {}

    @Override
    public void onGiftCardCreated(GiftCard card) {}

    @Override
    public void onVaccinationDeleted() {}

    @Override
    public void onClientBlocked(Client client) {}

    @Override
    public void onVetLoaded(VetSimple simple) {}

    /**
     * Zero is a value like any other here and is dropped just the same. An override cannot use 0
     * to mean "not loaded".
     */
    @Override
    public void onCountLoaded(int value) {}

    @Override
    public void onRequestResult(RequestResult result) {}

    @Override
    public void onPhotoSelected(Photo photo) {}

    @Override
    public void onSupplierUpdated(SupplierSimple simple) {}

    @Override
    public void onTextMessageSent(SendTextMessageResponse response) {}

    @Override
    public void onTransactionProcessed(ProcessTransactionResponse response) {}

    @Override
    public void onVaccinationFailed() {}

    @Override
    public void onSupplierLoaded(SupplierSimple simple) {}

    @Override
    public void onTicketTexted(Ticket ticket, String text) {}

    @Override
    public void onTicketsLoaded(ArrayList<TicketSimple> list) {}

    @Override
    public void onVetDeleted() {}

    @Override
    public void onCloudMessagingInitiated(InitiateCloudMessagingResponse response) {}

    @Override
    public void onVetFailed() {}

    @Override
    public void onAppointmentDeleted() {}

    @Override
    public void onGiftCardSettingsLoaded(GiftCardSettings settings) {}

    @Override
    public void onPermissionChecked(boolean flag) {}

    @Override
    public void onExpensePaymentMethodsLoaded(ArrayList<ExpensePaymentMethod> list) {}

    @Override
    public void onAppointmentFailed() {}

    @Override
    public void onTicketLoaded(Ticket ticket) {}

    @Override
    public void onPayrollLoaded(PayrollDisplayList list) {}

    @Override
    public void onAppointmentsLoaded(ArrayList<Appointment> list) {}

    @Override
    public void onBusinessHoursSaved() {}

    @Override
    public void onEmployeeUpdated(Employee employee) {}

    @Override
    public void onCardTransactionFinished(BralaVanTransactionResponse response) {}

    @Override
    public void onBusinessHoursFailed() {}

    /**
     * The result is typed as Object. An override must check its runtime type before casting, or a
     * result of another type throws ClassCastException.
     */
    @Override
    public void onResultReceived(Object result) {}

    @Override
    public void onVisitHistoryLoaded(GetVisitHistoryResponse response) {}

    @Override
    public void onCashDrawerFailed() {}

    @Override
    public void onSettingsLoaded(Settings settings) {}

    @Override
    public void onMessageResult(MessageResult result) {}

    @Override
    public void onTicketDiscounted(Ticket ticket) {}

    @Override
    public void onSupplierArchived(SupplierSimple simple) {}

    @Override
    public void onCategoryDeleted() {}

    @Override
    public void onStatusMessage(String text) {}

    @Override
    public void onServiceLoaded(Service service) {}

    @Override
    public void onCategoryFailed() {}

    @Override
    public void onEntriesUpdated(ArrayList<ListEntry> list) {}

    @Override
    public void onLoginSwitched(LoginCommand command) {}

    @Override
    public void onGiftCardUpdated(GiftCard card) {}

    @Override
    public void onProductCreated(Product product) {}

    @Override
    public void onTicketSigned(Ticket ticket) {}

    @Override
    public void onCloudMessagingFailed() {}

    @Override
    public void onResourceCategoriesLoaded(ArrayList<ResourceCategory> list) {}

    @Override
    public void onDashboardFailed() {}

    /**
     * The availability list is delivered with the ticket item it was requested for. Overrides can
     * then match it to the right line when several requests are in flight.
     */
    @Override
    public void onResourceAvailabilityLoaded(ArrayList<ResourceAvailability> list, TicketItem item) {}

    @Override
    public void onTicketPrinted(Ticket ticket) {}

    @Override
    public void onContentResult(ContentResult result) {}

    @Override
    public void onExportFailed() {}

    @Override
    public void onVetArchived(VetSimple simple) {}

    @Override
    public void onFormFailed() {}

    @Override
    public void onEntriesFiltered(ArrayList<ListEntry> list) {}

    @Override
    public void onTicketCommandLoaded(GetTicketCommand command) {}

    @Override
    public void onPackageLoaded(DsiPackageContainer container) {}

    @Override
    public void onTicketTransferred(Ticket ticket) {}

    @Override
    public void onTextReceived(String text) {}

    @Override
    public void onFormSaved() {}

    @Override
    public void onGiftCardLoaded(GiftCard card) {}

    @Override
    public void onAccountResult(AccountResult result) {}

    @Override
    public void onLoyaltyFailed() {}

    @Override
    public void onTicketMerged(Ticket ticket) {}

    @Override
    public void onLoyaltySaved() {}

    @Override
    public void onListItemsUpdated(ArrayList<DsiListItem> list) {}

    @Override
    public void onPackageSold(DsiPackageContainer container) {}

    @Override
    public void onMarketingFailed() {}

    @Override
    public void onTimeClockEntryUpdated(TimeClockEntry entry) {}

    @Override
    public void onMarketingSent() {}

    @Override
    public void onPasswordReset() {}

    @Override
    public void onPasswordResetFailed() {}

    @Override
    public void onServiceUpdated(ServiceSimple simple) {}

    @Override
    public void onCashDrawerReportLoaded(CashDrawerBalanceReport report) {}

    @Override
    public void onTicketArchived(Ticket ticket) {}

    @Override
    public void onPackageListLoaded(PackageDisplayList list) {}

    @Override
    public void onPaymentFailed() {}

    @Override
    public void onPaymentCanceled() {}

    @Override
    public void onProductUpdated(Product product) {}

    @Override
    public void onClientSummariesLoaded(ArrayList<ClientWithAppointmentSummary> list) {}

    @Override
    public void onPushNotificationsFailed() {}

    @Override
    public void onQuickbooksFailed() {}

    @Override
    public void onCloudMessagingSettingsLoaded(CloudMessagingSettings settings) {}

    @Override
    public void onQuickbooksSaved() {}

    @Override
    public void onTipUpdated(Tip tip) {}

    @Override
    public void onCreditCardSettingsLoaded(NewCreditCardSettings settings) {}

    @Override
    public void onReportFailed() {}

    @Override
    public void onProductLoaded(Product product) {}

    /**
     * This is the only list callback typed as List rather than ArrayList. Overrides must use List
     * here, or they will not override it.
     */
    @Override
    public void onMarketingCampaignsLoaded(List<MarketingCampaign> list) {}

    @Override
    public void onTicketCompleted(Ticket ticket) {}

    @Override
    public void onPackageCategoriesLoaded(ArrayList<PackageCategoryList> list) {}

    @Override
    public void onServiceArchived(ServiceSimple simple) {}

    @Override
    public void onScheduleFailed() {}

    @Override
    public void onScheduleSaved() {}

    @Override
    public void onLoyaltySettingsSaved(LoyaltyPointSettings settings) {}

    @Override
    public void onSignatureFailed() {}

    @Override
    public void onClientSelected(Client client) {}

    @Override
    public void onSignatureSaved() {}

    @Override
    public void onVetSelected(VetSimple simple) {}

    @Override
    public void onTicketSelected(Ticket ticket) {}

    @Override
    public void onSmsFailed() {}

    @Override
    public void onAccountRequestLoaded(DaySmartAccountRequest request) {}

    @Override
    public void onSuggestedItemsLoaded(ArrayList<SuggestedTicketItem> list) {}

    @Override
    public void onSyncFailed() {}

    @Override
    public void onSettingsUpdated(Settings settings) {}

    @Override
    public void onPushNotificationSettingsLoaded(PushNotificationSettings settings) {}

    @Override
    public void onProductArchived(Product product) {}

    @Override
    public void onExportFileLoaded(ExportFileResponse response) {}

    @Override
    public void onTicketConfirmed(Ticket ticket) {}

    @Override
    public void onTicketListFailed() {}

    @Override
    public void onTicketRestored(Ticket ticket) {}

    @Override
    public void onNextPayrollDatesLoaded(GetNextPayrollDatesResponse response) {}

    @Override
    public void onPayrollReportSaved(PayrollReportResponse response) {}

    @Override
    public void onTicketCanceled(Ticket ticket) {}

    @Override
    public void onTimeBlockListFailed() {}

    @Override
    public void onPhotosLoaded(ArrayList<Photo> list) {}

    @Override
    public void onProductSelected(Product product) {}

    /**
     * The pet comes with its owning client, so an override can refresh both without a second
     * lookup.
     */
    @Override
    public void onPetSaved(Client client, Pet pet) {}

    @Override
    public void onClientRefreshed(Client client) {}

    @Override
    public void onServicesLoaded(ArrayList<ServiceSimple> list) {}

    @Override
    public void onTransactionFailed() {}

    @Override
    public void onUploadFailed() {}

    @Override
    public void onSentEmailsLoaded(MarketingSentEmailList list) {}

    @Override
    public void onSupplierSelected(SupplierSimple simple) {}

    @Override
    public void onEventResult(EventResult result) {}

    @Override
    public void onBusinessHoursLoaded(BusinessHours hours) {}

    @Override
    public void onCardProfilesLoaded(ArrayList<BralaVanProfile> list) {}

    @Override
    public void onResourceUpdated(ResourceContainer container) {}

    @Override
    public void onUploadFinished() {}

    @Override
    public void onValidationFailed() {}

    @Override
    public void onVisitHistoryFailed() {}

    @Override
    public void onGiftCardsLoaded(ArrayList<GiftCard> list) {}

    @Override
    public void onLinkReceived(String text) {}

    @Override
    public void onListItemsSelected(ArrayList<DsiListItem> list) {}

    @Override
    public void onSettingsChanged(Settings settings) {}

    @Override
    public void onWidgetsFailed() {}

    @Override
    public void onClientHistoryLoaded(ClientHistory history) {}

    @Override
    public void onQuickbooksSettingsLoaded(QuickbooksSettings settings) {}

    /**
     * If an override compares this BigDecimal, it should use compareTo. equals also compares
     * scale, so 2.0 and 2.00 are not equal under equals.
     */
    @Override
    public void onCardPaymentRequested(Ticket ticket, CreditCardSettings settings, BigDecimal decimal) {}

    @Override
    public void onPackageSelected(DsiPackageContainer container) {}

    @Override
    public void onWorkflowFinished() {}
}
