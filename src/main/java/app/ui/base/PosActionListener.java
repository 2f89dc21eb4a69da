/*
 * Declares one callback contract through which screens and task code report events to a host. The
 * events cover loaded data, saved or removed records, ticket lifecycle steps, payment and
 * card-device results, login steps and bare UI signals. Every method is abstract with no default
 * body, so a concrete implementer must define each one, even those it ignores, and a method added
 * here forces every implementer to change. The interface holds no state and fixes no call order:
 * the sender picks which callback to fire, and the argument carries the payload.
 */
package app.ui.base;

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
 * Every callback returns void, so a sender cannot learn whether or how the host handled an event;
 * any reply has to come back through another call.
 */
public interface PosActionListener {
    /**
     * Each of these passes a whole response object rather than unpacked fields, leaving its
     * interpretation to the host.
     */
    void onTextSent(SendTextMessageResponse r);
    void onPaymentProcessed(ProcessTransactionResponse pt);
    void onAmazonAuthResult(AmazonAuthenticationResponse r);
    /**
     * These two come as a pair, so a host that tracks whether the menu is open must handle both or
     * its flag goes stale.
     */
    void onMenuOpened();
    void onMenuClosed();
    /**
     * Parameter types are part of each signature, so an implementer must declare exactly ArrayList
     * here, and a sender holding only a List must convert it before calling.
     */
    void onServicesLoaded(ArrayList<ServiceSimple> items);
    /**
     * Tapping and selecting pass the lighter ServiceSimple, while onServiceLoaded passes Service,
     * so a host that wants a Service must wait for the load callback.
     */
    void onServiceTapped(ServiceSimple model);
    void onServiceLoaded(Service service);
    void onOnlineRequestsLoaded(ArrayList<AppointmentTicket> items);
    void onItemsSelected(ArrayList<AppointmentTicket> tickets);
    void onItemsUpdated(ArrayList<AppointmentTicket> tickets);
    void onListItemsLoaded(ArrayList<DsiListItem> items);
    void onListItemsSelected(ArrayList<DsiListItem> items);
    void onListUpdated(ArrayList<DsiListItem> items);
    /**
     * Unlike its neighbours this takes a List, and onEmailsLoaded takes a single container object
     * rather than a collection.
     */
    void onCampaignsLoaded(List<MarketingCampaign> items);
    void onEmailsLoaded(MarketingSentEmailList items);
    void onServiceCategoriesLoaded(ArrayList<ServiceCategory> items);
    void onClientSaved(Client model);
    void onClientArchived(Client model);
    /**
     * The client comes together with the pet, so the handler has both without a separate lookup.
     */
    void onPetAssigned(Client client, Pet pet);
    void onClientMerged(Client mergedClient);
    void onClientChosen(Client model);
    void onClientLoaded(Client model);
    void onClientUpdated(Client client);
    /**
     * The boolean travels beside the client rather than inside it, and this signature does not fix
     * its meaning; each caller does.
     */
    void onClientStateChanged(Client client, boolean state);
    void onFormRequired(RequiredForm form);
    void onVetUpdated(VetSimple t);
    void onVetDeleted(VetSimple t);
    /**
     * The same VetSimple type arrives through separate callbacks for editing and for adding, so
     * the host learns the purpose from which method fires, not from the object; gift cards, tips,
     * time blocks and products follow the same pattern below.
     */
    void onVetForEditingLoaded(VetSimple t);
    void onVetForAddingLoaded(VetSimple vet);
    void onVetsLoaded(ArrayList<VetSimple> vets);
    void onServiceSelected(ServiceSimple item);
    void onServiceRemoved(ServiceSimple item);
    void onGiftCardForAddingLoaded(GiftCard item);
    void onGiftCardRemoved(GiftCard item);
    void onGiftCardForEditingLoaded(GiftCard item);
    void onClientsLoaded(ArrayList<ClientWithAppointmentSummary> clients);
    void onClientRemoved(Client client);
    void onVetSaved(VetSimple vet);
    void onPackageTapped(DsiPackageContainer container);
    void onPackageSelected(DsiPackageContainer container);
    void onVaccinationAdded(Vaccination vaccination);
    void onClientHistoryLoaded(ClientHistory history);
    void onVisitHistoryLoaded(GetVisitHistoryResponse history);
    void onPrepaidServicesLoaded(ArrayList<PrepaidService> items);
    void onMembershipsLoaded(ArrayList<MembershipForPurchase> items);
    void onPackagesLoaded(PackageDisplayList items);
    void onPackageCategoriesLoaded(ArrayList<PackageCategoryList> items);
    void onPhotosLoaded(ArrayList<Photo> photos);
    void onPhotoLoaded(Photo photo);
    void onPhotoRemoved(Photo photo);
    void onPhotoAdded(Photo photo);
    void onPhotoUpdated(Photo photo);
    void onAppointmentsLoaded(ArrayList<Appointment> items);
    /**
     * Carries no error detail, so a host can react to the failure but cannot report its cause.
     */
    void onScheduleLoadFailed();
    void onScrollTop();
    void onLoadMore();
    void onSelectionCleared();
    void onSearchCleared();
    void onSearchChanged(String text);
    void onTextChanged(String text);
    void onStatusMessage(String message);
    void onClientSynced(Client client);
    void onTicketNoted(Ticket ticket, String note);
    void onTicketTagged(Ticket ticket, String tag);
    /**
     * The tip is a BigDecimal, which keeps a decimal amount such as 2.15 exact where a double
     * would round it, and the card settings arrive in the same call as the ticket.
     */
    void onTicketPaymentSubmitted(Ticket ticket, CreditCardSettings settings, BigDecimal tip);
    /**
     * The changed item comes together with its ticket.
     */
    void onTicketItemChanged(Ticket ticket, TicketItem item);
    void onExpenseAdded(Expense model);
    void onExpensesLoaded(ExpenseListResponse model);
    void onExpenseCategoriesLoaded(ArrayList<ExpenseCategory> model);
    void onPaymentMethodsLoaded(ArrayList<ExpensePaymentMethod> model);
    void onCloudSettingsSaved(CloudMessagingSettings settings);
    void onNotificationSettingsSaved(PushNotificationSettings settings);
    void onQuickbooksSaved(QuickbooksSettings settings);
    void onDrawerBalanceLoaded(CashDrawerBalanceReport model);
    void onLoyaltySettingsSaved(LoyaltyPointSettings settings);
    void onLoyaltySettingsUpdated(LoyaltyPointSettings settings);
    void onGiftCardSettingsSaved(GiftCardSettings settings);
    void onCardSettingsSaved(NewCreditCardSettings settings);
    void onCardSettingsUpdated(NewCreditCardSettings settings);
    void onProfilesLoaded(ArrayList<BralaVanProfile> profiles);
    void onCloudMessagingReady(InitiateCloudMessagingResponse r);
    void onTransactionStatus(BralaVanTransactionStatusResponse r);
    /**
     * Two device types appear: the one passed here for discovery and selection, and
     * CreditCardDevice for removal and selection further down, so a host handling both kinds of
     * selection must implement onDeviceSelected and onCardDeviceSelected.
     */
    void onDevicesFound(ArrayList<BralaVanDevice> devices);
    void onDeviceSelected(BralaVanDevice device);
    void onCardDeviceRemoved(CreditCardDevice device);
    void onTicketCommand(GetTicketCommand command);
    void onCardDeviceSelected(CreditCardDevice device);
    void onGiftCardsLoaded(ArrayList<GiftCard> giftCards);
    void onSuggestionsLoaded(ArrayList<SuggestedTicketItem> items);
    void onPackageAdded(DsiPackageContainer container);
    void onPackageRemoved(DsiPackageContainer container);
    void onPackageUpdated(DsiPackageContainer container);
    void onWidgetsLoaded(DashboardWidgetList widgets);
    /**
     * Typed as Object, so an implementer must check and cast the payload; onScheduleDataLoaded
     * just below carries EmployeeScheduleData with its type kept.
     */
    void onScheduleLoaded(Object o);
    void onScheduleDataLoaded(EmployeeScheduleData data);
    void onTimeBlockAdded(TimeBlock model);
    void onTimeBlockUpdated(TimeBlock model);
    void onTimeBlockForEditingLoaded(TimeBlock model);
    /**
     * The flag comes beside the tip list, so a host must take it from this argument rather than
     * from the tips.
     */
    void onTipsLoaded(ArrayList<Tip> items, boolean autoCalculated);
    void onTipForAddingLoaded(Tip tip);
    void onTipForEditingLoaded(Tip tip);
    void onClockEntryUpdated(TimeClockEntry entry);
    void onClockEntryRemoved(TimeClockEntry entry);
    void onPayrollDatesLoaded(GetNextPayrollDatesResponse r);
    void onPayrollReportLoaded(PayrollReportResponse r);
    void onPayrollReportUpdated(PayrollReportResponse r);
    void onPayrollListLoaded(PayrollDisplayList items);
    void onExportFileReady(ExportFileResponse r);
    void onProductAdded(Product product);
    void onProductRemoved(Product product);
    void onProductForEditingLoaded(Product product);
    void onProductSaved(Product product);
    void onProductSelected(Product product);
    void onEmployeeForEditingLoaded(Employee employee);
    void onEmployeeLoaded(Employee employee);
    /**
     * The avatar and the employee come as separate arguments, and the employee is the
     * EmployeeSimple form, not the Employee passed to the editing and load callbacks above.
     */
    void onEmployeeAvatarSet(EmployeeAvatar avatar, EmployeeSimple employee);
    /**
     * Loaded, changed and updated all pass Settings, while onSettingsSaved passes nothing, so a
     * host that needs the saved values must keep them from an earlier callback.
     */
    void onSettingsLoaded(Settings settings);
    void onSettingsChanged(Settings settings);
    void onSettingsUpdated(Settings settings);
    void onBusinessHoursLoaded(BusinessHours hours);
    void onSettingsSaved();
    /**
     * Each ticket step has its own callback taking the Ticket, so the host tells the steps apart
     * by which method is called; a host that treats several steps alike must still implement each
     * one.
     */
    void onTicketOpened(Ticket ticket);
    /**
     * The list holds TicketSimple items, not the full Ticket used by the single-ticket callbacks
     * around it.
     */
    void onTicketsLoaded(ArrayList<TicketSimple> tickets);
    void onTicketMerged(Ticket ticket);
    void onTicketVoided(Ticket ticket);
    void onTipSettled(Ticket ticket);
    void onTicketRefunded(Ticket ticket);
    void onTicketClosed(Ticket ticket);
    void onTipDeleted(Ticket ticket);
    void onTipUnsettled(Ticket ticket);
    void onTicketPrinted(Ticket ticket);
    void onTicketPrintRequested(Ticket ticket);
    void onTicketLoaded(Ticket ticket);
    void onTicketSaved(Ticket ticket);
    void onTicketCreated(Ticket ticket);
    void onTicketDeleted(Ticket ticket);
    void onTipAdded(Ticket ticket);
    void onTicketSplit(Ticket ticket);
    void onTicketEmailed(Ticket ticket);
    void onTicketCheckedIn(Ticket ticket);
    void onTicketCheckedOut(Ticket ticket);
    void onTicketSelected(Ticket ticket);
    void onTicketRescheduled(Ticket ticket);
    void onTicketConfirmed(Ticket ticket);
    void onClientSelected(Client client);
    void onClientPrinted(Client client);
    void onSupplierSaved(SupplierSimple supplier);
    void onSupplierRemoved(SupplierSimple supplier);
    void onSupplierArchived(SupplierSimple supplier);
    void onSupplierPicked(SupplierSimple supplier);
    void onSupplierUpdated(SupplierSimple supplier);
    void onResourceCategoriesLoaded(ArrayList<ResourceCategory> items);
    void onResourceRemoved(ResourceContainer resource);
    /**
     * The parameter type ResourceListResponse is what ties this callback to resource lists.
     */
    void onResultReceived(ResourceListResponse lr);
    void onResourceLoaded(ResourceContainer container);
    /**
     * The availability list comes together with the TicketItem it was checked for, so a host can
     * match results to their item even when several checks are pending.
     */
    void onAvailabilityChecked(ArrayList<ResourceAvailability> ras, TicketItem ti);
    void onGestureRestorePos();
    void onTransactionCompleted(BralaVanTransactionResponse ctr);
    void onDrawerClosed();
    /**
     * The profile id comes as its own String argument, next to the profile object.
     */
    void onProfileLinked(BralaVanProfile bralaVanProfile, String profileId);
    void onNetworkRestored();
    void onOfflineModeChanged(boolean isOffline);
    void onToggleChanged(boolean enabled);

    /**
     * From here many callbacks take no argument and act as bare signals, so a host that needs
     * context must hold it itself.
     */
    void onList();
    void onKeyboardHidden();
    void onReset();
    void onTimeBlockMoved();
    void onDataChanged();

    void onSyncStarted();
    void onSyncComplete();
    void onSessionStarted();
    void onSessionUpdated(ShortCodeHolder sessionHolder);
    void onStateChanged(ApiResponse apiResponse);

    void onViewPrepared();

    void onScreenResumed();

    /**
     * Login is spread over several callbacks: the request, completed and failed steps carry a
     * LoginCommand, while password entry and submission carry an account request object, so a host
     * following one login to its end must handle both types.
     */
    void onLoginRequested(LoginCommand command);

    void onPasswordEntryRequested(DaySmartAccountRequest request);

    void onLoginSubmitted(DaySmartAccountRequest request);

    void onLoginCompleted(LoginCommand loginCommand);

    void onLoginFailed(LoginCommand loginCommand);

    void onSuspendedUpdate();

    void onEditRequested();

    void onAddRequested();

    void onGuestRequested();

    void onSnackbarDismissed();

    void onSwipe();

    void onResumeRequested();

    void onOptions();
    void onMobileResumed();
    void onScrollEnd();

    /**
     * The scroll state arrives as a raw int, and no constants are declared here, so its values are
     * whatever the sender forwards.
     */
    void onPageScrollState(int state);

    void onTabChanged();

    void onScreenPaused();

    void onDownloadComplete();

    void onTicketCancelled();

    void onAppResumed();

    void onEmptyState();

    void onLayoutReady();

    void onFocusGained();

    void onFocusLost();

    void onHandleResult();

    void onPickAdded();

    void onHandleCustomerResult();

    void onCreateUserAccountRequested();

    void onMessageShown(String message);

    void onDhSettingsUpdated();

    void onReportsToggled();

    void onClockInPressed();

    void onRefreshRequested();

    void onNavigateBack();

    void onRequestHandled(CustomerSetup request);

    void onNewEventAdded();

    void onDhConfig();

    void onEventSaved();

    void onIdle();

    void onSwipeRefresh();

    void onTipsSettled();

    void onPurgeDone();

    void onFragmentReady();

    void onAppointmentTapped();

    void onStartup();

    void onAttached();

    void onClockOut();

    void onPickClicked();

    void onAddFile();

    void onNewsfeed();

    void onEditCancelled();

    void onClose();

    void onReturned();

    void onSaveCancelled();

    void onFinished();

    void onAppointmentsStored();

    void onApptFollowup();

    void onDialogDismissed();

    void onPrintRequested();

    void onHelpRequested();

    void onLogoutRequested();

    void onPermissionDenied();

    void onUploadComplete();

    void onCheckoutStarted();

    void onCheckoutComplete();

    void onFilterCleared();

    void onDateChanged();

    void onSortChanged();

    void onNoResults();

    /**
     * Callbacks that the task fragments fire and that the interface lacked. Each keeps the name
     * and the arguments of its calls, so the hosts that implement it receive them.
     */
    void onEmployeeUpdated();
    void onBackgrounded();
    void onCheckoutDone();
    void onCleared();
    /**
     * Client deletion, flag change and viewing each pass the Client; like onClientStateChanged,
     * onClientFlagChanged carries its boolean beside the client, and the two are separate
     * callbacks that a host must not merge.
     */
    void onClientDeleted(Client client);
    void onClientFlagChanged(Client client, boolean flag);
    void onClientViewed(Client client);
    void onClosed();
    void onCreated();
    void onDismiss();
    void onDone();
    void onOnlineRequestRejected();
    /**
     * Names ending in 2 are distinct methods in their own right, and the host must implement them
     * under exactly these names.
     */
    void onDrawerOpened2();
    void onFinish2();
    void onFinishDialog();
    void onInit();
    void onAppointmentsLoadFailed();
    void onLayoutChanged();
    void onListEmpty();
    void onListEnd();
    void onListRefreshed();
    void onLoadingChanged(boolean isDone);
    void onLogout();
    void onLogoutConfirmed();
    void onNavigateHome();
    void onNpsSurveyClosed();
    /**
     * The payload is a Client or a Pet, depending on the command that produced it.
     */
    void onObjectSelected(Object item);
    void onPackageSynced(DsiPackageContainer container);
    /**
     * Only the id is passed, so a host that needs the appointment itself must find it from that
     * id.
     */
    void onAppointmentMoved(int id);
    void onPause2();
    void onPermissionGranted();
    void onPostDone();
    void onPullRefresh();
    void onRefreshAll();
    void onRefreshComplete();
    void onRefreshFailed();
    void onReloadRequested();
    void onRestoreState();
    void onRetry();
    void onSaveComplete();
    void onOnlineRequestAccepted();
    void onSearchOpened();
    void onSearchSubmitted();
    void onNotificationSettingsUpdated();
    /**
     * Saving passes a Service while updating passes a ServiceSimple, so one handler cannot share a
     * single parameter type between the two.
     */
    void onServiceSaved(Service service);
    void onServiceUpdated(ServiceSimple service);
    void onStopped();
    void onSyncFailed();
    /**
     * Each of these ticket callbacks passes the whole Ticket, in the same way as the lifecycle
     * group above.
     */
    void onTicketAttached(Ticket ticket);
    void onTicketCopied(Ticket ticket);
    void onTicketDiscounted(Ticket ticket);
    void onTicketRebooked(Ticket ticket);
    void onTicketReceived(Ticket ticket);
    void onTicketSent(Ticket ticket);
    void onTicketUnlinked(Ticket ticket);
    /**
     * A gift card code the server does not know (action dialog 2620 answering a redemption).
     */
    void onPasswordEntered(String code);
    /**
     * Like onTipAdded, onTipSettled and onTipDeleted, this passes the whole Ticket rather than a
     * Tip.
     */
    void onTipUpdated(Ticket ticket);
    void onTitleChanged(String title);
    void onUndo();
    void onViewCreated2();
    void onAccountCreated();
    void onSignUpCodeSent();
}
