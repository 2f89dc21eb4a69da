package app.resources;

// View resource ids for the appointment, client, employee, expense, gift card, import and
// intro screens.
public final class ViewIds {

    /* Edit Appointment */
    public static final int EditAppointmentClientNameTextView = R.id.EditAppointmentClientNameTextView;
    /**
     * The fields run in case-sensitive ASCII order by name, so capitals sort before lowercase.
     * That is why EditEmployeeSMSNotificationsSwitch comes before EditEmployeeSchedule…, and why
     * some ids sit under a neighbouring screen's heading. Put new entries in their sorted place
     * rather than under the heading that matches their screen.
     */
    public static final int EditAppointmentDateDayTextView = R.id.EditAppointmentDateDayTextView;
    public static final int EditAppointmentDateMonthTextView = R.id.EditAppointmentDateMonthTextView;
    public static final int EditAppointmentDateScheduledLayout = R.id.EditAppointmentDateScheduledLayout;
    public static final int EditAppointmentDateTimeHeader = R.id.EditAppointmentDateTimeHeader;
    public static final int EditAppointmentPhotoHeader = R.id.EditAppointmentPhotoHeader;
    public static final int EditAppointmentPhotoHeaderClientLayout = R.id.EditAppointmentPhotoHeaderClientLayout;
    public static final int EditAppointmentPhotoHeaderClientNameTextView = R.id.EditAppointmentPhotoHeaderClientNameTextView;
    public static final int EditAppointmentPhotoHeaderDateLayout = R.id.EditAppointmentPhotoHeaderDateLayout;
    public static final int EditAppointmentPhotoHeaderDateTextView = R.id.EditAppointmentPhotoHeaderDateTextView;
    public static final int EditAppointmentPhotoHeaderStartTimeLayout = R.id.EditAppointmentPhotoHeaderStartTimeLayout;
    public static final int EditAppointmentPhotoHeaderTimeRangeTextView = R.id.EditAppointmentPhotoHeaderTimeRangeTextView;
    public static final int EditAppointmentPhotoImage = R.id.EditAppointmentPhotoImage;
    public static final int EditAppointmentPhotoLayout = R.id.EditAppointmentPhotoLayout;
    public static final int EditAppointmentPickupIcon = R.id.EditAppointmentPickupIcon;
    public static final int EditAppointmentPickupLayout = R.id.EditAppointmentPickupLayout;
    public static final int EditAppointmentPickupText = R.id.EditAppointmentPickupText;
    public static final int EditAppointmentPickupView = R.id.EditAppointmentPickupView;
    public static final int EditAppointmentRecurringButton = R.id.EditAppointmentRecurringButton;
    public static final int EditAppointmentRecurringSelectionTextView = R.id.EditAppointmentRecurringSelectionTextView;
    public static final int EditAppointmentStartTimeLayout = R.id.EditAppointmentStartTimeLayout;

    /* Edit Client */
    public static final int EditClientBirthDateEditText = R.id.EditClientBirthDateEditText;
    public static final int EditClientBirthDateLayout = R.id.EditClientBirthDateLayout;
    public static final int EditClientBirthYearEditText = R.id.EditClientBirthYearEditText;
    public static final int EditClientBirthYearLayout = R.id.EditClientBirthYearLayout;
    public static final int EditClientCategoryTextView = R.id.EditClientCategoryTextView;
    public static final int EditClientCommentEditText = R.id.EditClientCommentEditText;
    public static final int EditClientDeleteImageView = R.id.EditClientDeleteImageView;
    public static final int EditClientEmailRemindersSwitch = R.id.EditClientEmailRemindersSwitch;
    public static final int EditClientFirstNameEditText = R.id.EditClientFirstNameEditText;
    public static final int EditClientFirstVisitEditText = R.id.EditClientFirstVisitEditText;
    public static final int EditClientFirstVisitView = R.id.EditClientFirstVisitView;
    public static final int EditClientFormulaNotesButton = R.id.EditClientFormulaNotesButton;
    public static final int EditClientHeaderEmailText = R.id.EditClientHeaderEmailText;
    public static final int EditClientHeaderNameText = R.id.EditClientHeaderNameText;
    public static final int EditClientHeaderPhotoImage = R.id.EditClientHeaderPhotoImage;
    public static final int EditClientHeaderPhotoLayout = R.id.EditClientHeaderPhotoLayout;
    public static final int EditClientInactiveSwitch = R.id.EditClientInactiveSwitch;
    public static final int EditClientLastNameEditText = R.id.EditClientLastNameEditText;
    public static final int EditClientLastVisitEditText = R.id.EditClientLastVisitEditText;
    public static final int EditClientLastVisitView = R.id.EditClientLastVisitView;
    public static final int EditClientPhotosTextView = R.id.EditClientPhotosTextView;
    public static final int EditClientReferredByTextView = R.id.EditClientReferredByTextView;
    public static final int EditClientRemindersLayout = R.id.EditClientRemindersLayout;
    public static final int EditClientSMSRemindersSwitch = R.id.EditClientSMSRemindersSwitch;
    public static final int EditClientTotalVisitsView = R.id.EditClientTotalVisitsView;
    public static final int EditClientViewPhotosLayout = R.id.EditClientViewPhotosLayout;

    /* Edit Employee */
    public static final int EditEmployeeActiveSwitch = R.id.EditEmployeeActiveSwitch;
    public static final int EditEmployeeBoothRenterSwitch = R.id.EditEmployeeBoothRenterSwitch;
    public static final int EditEmployeeBusinessView = R.id.EditEmployeeBusinessView;
    public static final int EditEmployeeCategoryTextView = R.id.EditEmployeeCategoryTextView;
    public static final int EditEmployeeCommentEditText = R.id.EditEmployeeCommentEditText;
    public static final int EditEmployeeCreditCardSwitch = R.id.EditEmployeeCreditCardSwitch;
    /**
     * The name is spelled exactly like its R.id field, dropped "e" included. Correcting only this
     * side fails to compile, so both names have to change together.
     */
    public static final int EditEmployeeDisplayNamEditText = R.id.EditEmployeeDisplayNamEditText;
    public static final int EditEmployeeDisplayNameView = R.id.EditEmployeeDisplayNameView;
    public static final int EditEmployeeEmailNotificationsSwitch = R.id.EditEmployeeEmailNotificationsSwitch;
    public static final int EditEmployeeFirstNameEditText = R.id.EditEmployeeFirstNameEditText;
    public static final int EditEmployeeHeaderCategoryText = R.id.EditEmployeeHeaderCategoryText;
    public static final int EditEmployeeHeaderNameText = R.id.EditEmployeeHeaderNameText;
    public static final int EditEmployeeHireDateTextView = R.id.EditEmployeeHireDateTextView;
    public static final int EditEmployeeLastNameEditText = R.id.EditEmployeeLastNameEditText;
    public static final int EditEmployeeLastWorkDateTextView = R.id.EditEmployeeLastWorkDateTextView;
    public static final int EditEmployeeNotificationsLayout = R.id.EditEmployeeNotificationsLayout;
    public static final int EditEmployeePriceLevelCancelButton = R.id.EditEmployeePriceLevelCancelButton;
    public static final int EditEmployeePriceLevelDeleteTextView = R.id.EditEmployeePriceLevelDeleteTextView;
    public static final int EditEmployeePriceLevelEditText = R.id.EditEmployeePriceLevelEditText;
    public static final int EditEmployeePriceLevelSaveButton = R.id.EditEmployeePriceLevelSaveButton;
    public static final int EditEmployeePriceLevelTextView = R.id.EditEmployeePriceLevelTextView;
    public static final int EditEmployeePriceLevelView = R.id.EditEmployeePriceLevelView;
    public static final int EditEmployeeSMSNotificationsSwitch = R.id.EditEmployeeSMSNotificationsSwitch;
    public static final int EditEmployeeScheduleAddFirstWorkingHoursLayout = R.id.EditEmployeeScheduleAddFirstWorkingHoursLayout;
    public static final int EditEmployeeScheduleAddWorkingHoursLayout = R.id.EditEmployeeScheduleAddWorkingHoursLayout;
    public static final int EditEmployeeScheduleBusinessHoursTextView = R.id.EditEmployeeScheduleBusinessHoursTextView;
    public static final int EditEmployeeScheduleCommentEditText = R.id.EditEmployeeScheduleCommentEditText;
    public static final int EditEmployeeScheduleDeleteButton = R.id.EditEmployeeScheduleDeleteButton;
    public static final int EditEmployeeScheduleEndTimeText = R.id.EditEmployeeScheduleEndTimeText;
    public static final int EditEmployeeScheduleHeaderDate = R.id.EditEmployeeScheduleHeaderDate;
    public static final int EditEmployeeScheduleHeaderEmployeeName = R.id.EditEmployeeScheduleHeaderEmployeeName;
    public static final int EditEmployeeScheduleOffReasonLayout = R.id.EditEmployeeScheduleOffReasonLayout;
    public static final int EditEmployeeScheduleOffReasonText = R.id.EditEmployeeScheduleOffReasonText;
    public static final int EditEmployeeScheduleRecurringSelectionTextView = R.id.EditEmployeeScheduleRecurringSelectionTextView;
    public static final int EditEmployeeScheduleRecurringSwitch = R.id.EditEmployeeScheduleRecurringSwitch;
    public static final int EditEmployeeScheduleStartTimeText = R.id.EditEmployeeScheduleStartTimeText;
    public static final int EditEmployeeScheduleWorkingHours = R.id.EditEmployeeScheduleWorkingHours;
    public static final int EditEmployeeScheduleWorkingHoursLayout = R.id.EditEmployeeScheduleWorkingHoursLayout;
    public static final int EditEmployeeScheduleWorkingSwitch = R.id.EditEmployeeScheduleWorkingSwitch;
    /**
     * The lowercase "v" matches the R.id name. ExpenseScrollView further down uses a capital "V",
     * so do not make the two consistent here alone.
     */
    public static final int EditEmployeeScrollview = R.id.EditEmployeeScrollview;
    public static final int EditEmployeeShowOnAppointmentBookSwitch = R.id.EditEmployeeShowOnAppointmentBookSwitch;
    public static final int EditEmployeeSizeEditText = R.id.EditEmployeeSizeEditText;
    public static final int EditEmployeeSizeView = R.id.EditEmployeeSizeView;

    /* Edit Expense */
    public static final int EditExpenseAmountEditText = R.id.EditExpenseAmountEditText;
    public static final int EditExpenseCategoryEditText = R.id.EditExpenseCategoryEditText;
    public static final int EditExpenseCommentEditText = R.id.EditExpenseCommentEditText;
    public static final int EditExpenseDateEditText = R.id.EditExpenseDateEditText;
    public static final int EditExpenseDateVoidedText = R.id.EditExpenseDateVoidedText;
    public static final int EditExpensePayeeEditText = R.id.EditExpensePayeeEditText;
    public static final int EditExpensePaymentMethodEditText = R.id.EditExpensePaymentMethodEditText;
    public static final int EditExpenseReferenceEditText = R.id.EditExpenseReferenceEditText;
    public static final int EditExpenseTransactionTypeEditText = R.id.EditExpenseTransactionTypeEditText;

    /* Edit Item */
    public static final int EditItemHeader = R.id.EditItemHeader;
    public static final int EditItemHeaderDeleteImageView = R.id.EditItemHeaderDeleteImageView;
    public static final int EditItemHeaderSubTitleText = R.id.EditItemHeaderSubTitleText;
    public static final int EditItemHeaderTitleText = R.id.EditItemHeaderTitleText;
    /**
     * The EditListItem ids sort between EditItem… and EditNotifications…, so they fall under the
     * Edit Item heading without being part of that header.
     */
    public static final int EditListItemCancelButton = R.id.EditListItemCancelButton;
    public static final int EditListItemEditText = R.id.EditListItemEditText;
    public static final int EditListItemSaveButton = R.id.EditListItemSaveButton;

    /* Edit Notifications */
    public static final int EditNotificationsAllRequestsSwitch = R.id.EditNotificationsAllRequestsSwitch;
    public static final int EditNotificationsClientCheckedInSwitch = R.id.EditNotificationsClientCheckedInSwitch;
    public static final int EditNotificationsHeader = R.id.EditNotificationsHeader;
    public static final int EditNotificationsOnlyMyRequestsSwitch = R.id.EditNotificationsOnlyMyRequestsSwitch;
    public static final int EditNotificationsSaveButton = R.id.EditNotificationsSaveButton;
    public static final int EditNotificationsTwoWayTextSwitch = R.id.EditNotificationsTwoWayTextSwitch;

    /* Edit Package */
    public static final int EditPackageAddPriceLayout = R.id.EditPackageAddPriceLayout;
    public static final int EditPackageAddPriceText = R.id.EditPackageAddPriceText;
    public static final int EditPackageAddProductLayout = R.id.EditPackageAddProductLayout;
    public static final int EditPackageAddRetailPriceText = R.id.EditPackageAddRetailPriceText;
    public static final int EditPackageAddServiceLayout = R.id.EditPackageAddServiceLayout;
    public static final int EditPackageCategoryLayout = R.id.EditPackageCategoryLayout;
    public static final int EditPackageCategoryText = R.id.EditPackageCategoryText;
    public static final int EditPackageDeleteImageView = R.id.EditPackageDeleteImageView;
    public static final int EditPackageDescription = R.id.EditPackageDescription;
    public static final int EditPackageEditPriceLayout = R.id.EditPackageEditPriceLayout;
    public static final int EditPackageEditPriceText = R.id.EditPackageEditPriceText;
    public static final int EditPackageEditRetailPriceText = R.id.EditPackageEditRetailPriceText;
    public static final int EditPackageHeader = R.id.EditPackageHeader;
    public static final int EditPackageHeaderDescriptionText = R.id.EditPackageHeaderDescriptionText;
    public static final int EditPackageHeaderQuantityText = R.id.EditPackageHeaderQuantityText;
    public static final int EditPackageInactiveSwitch = R.id.EditPackageInactiveSwitch;
    public static final int EditPackageItemsLayout = R.id.EditPackageItemsLayout;

    /* Edit Payment */
    public static final int EditPaymentAmountEditText = R.id.EditPaymentAmountEditText;
    public static final int EditPaymentAmountTextInputLayout = R.id.EditPaymentAmountTextInputLayout;
    /**
     * The names of these two ids start with EditPaymentCard and fall into sort order beside the
     * other EditPayment ids.
     */
    public static final int EditPaymentBralaVanCardsOnFileLayout = R.id.EditPaymentBralaVanCardsOnFileLayout;
    public static final int EditPaymentBralaVanView = R.id.EditPaymentBralaVanView;
    public static final int EditPaymentCreditCardDevicesStatusTextView = R.id.EditPaymentCreditCardDevicesStatusTextView;
    public static final int EditPaymentCreditCardStatusImageView = R.id.EditPaymentCreditCardStatusImageView;
    public static final int EditPaymentProcessManuallyLayout = R.id.EditPaymentProcessManuallyLayout;
    public static final int EditPaymentProgressWheel = R.id.EditPaymentProgressWheel;
    public static final int EditPaymentSaveCardSwitch = R.id.EditPaymentSaveCardSwitch;

    /* Edit Pet Vaccinations */
    public static final int EditPetVaccinationsHeaderDivider = R.id.EditPetVaccinationsHeaderDivider;
    public static final int EditPetVaccinationsLayout = R.id.EditPetVaccinationsLayout;

    /* Edit Photo */
    public static final int EditPhotoClientProfileSwitch = R.id.EditPhotoClientProfileSwitch;
    public static final int EditPhotoDateText = R.id.EditPhotoDateText;
    public static final int EditPhotoEmployeeText = R.id.EditPhotoEmployeeText;
    public static final int EditPhotoImageView = R.id.EditPhotoImageView;
    public static final int EditPhotoPetProfileSwitch = R.id.EditPhotoPetProfileSwitch;
    public static final int EditPhotoTicketLayout = R.id.EditPhotoTicketLayout;
    public static final int EditPhotoTicketText = R.id.EditPhotoTicketText;
    public static final int EditPhotoTypeText = R.id.EditPhotoTypeText;

    /* Edit Price Level */
    public static final int EditPriceLevelCancelButton = R.id.EditPriceLevelCancelButton;
    public static final int EditPriceLevelDeleteTextView = R.id.EditPriceLevelDeleteTextView;
    public static final int EditPriceLevelHeaderCategory = R.id.EditPriceLevelHeaderCategory;
    public static final int EditPriceLevelHeaderName = R.id.EditPriceLevelHeaderName;
    public static final int EditPriceLevelSaveButton = R.id.EditPriceLevelSaveButton;

    /* Edit Product */
    public static final int EditProductBackbarSwitch = R.id.EditProductBackbarSwitch;
    public static final int EditProductBrandTextView = R.id.EditProductBrandTextView;
    public static final int EditProductDeleteImageView = R.id.EditProductDeleteImageView;
    public static final int EditProductDescriptionEditText = R.id.EditProductDescriptionEditText;
    public static final int EditProductFavoritesSwitch = R.id.EditProductFavoritesSwitch;
    public static final int EditProductHeader = R.id.EditProductHeader;
    public static final int EditProductHeaderNameText = R.id.EditProductHeaderNameText;
    public static final int EditProductHeaderTypeBrandText = R.id.EditProductHeaderTypeBrandText;
    public static final int EditProductIdLayout = R.id.EditProductIdLayout;
    public static final int EditProductIdText = R.id.EditProductIdText;
    public static final int EditProductInactiveSwitch = R.id.EditProductInactiveSwitch;
    public static final int EditProductOtherSizeEditText = R.id.EditProductOtherSizeEditText;
    public static final int EditProductOtherSizeLayout = R.id.EditProductOtherSizeLayout;
    public static final int EditProductRetailPriceLayout = R.id.EditProductRetailPriceLayout;
    public static final int EditProductRetailPriceText = R.id.EditProductRetailPriceText;
    public static final int EditProductSizeEditText = R.id.EditProductSizeEditText;
    public static final int EditProductSizeLayout = R.id.EditProductSizeLayout;
    public static final int EditProductStockCountText = R.id.EditProductStockCountText;
    public static final int EditProductSupplierEditText = R.id.EditProductSupplierEditText;
    /**
     * The product has three numbered tax switches, Tax1 to Tax3, as does the service block and the
     * settings block. Only Tax2 and Tax3 have a CompoundCB entry in the settings block.
     */
    public static final int EditProductTax1Switch = R.id.EditProductTax1Switch;
    public static final int EditProductTax2Switch = R.id.EditProductTax2Switch;
    public static final int EditProductTax3Switch = R.id.EditProductTax3Switch;
    public static final int EditProductTaxesLayout = R.id.EditProductTaxesLayout;
    public static final int EditProductTypeTextView = R.id.EditProductTypeTextView;
    public static final int EditProductWholesalePriceLayout = R.id.EditProductWholesalePriceLayout;
    public static final int EditProductWholesalePriceText = R.id.EditProductWholesalePriceText;

    /* Edit Resource */
    public static final int EditResourceAddServiceLayout = R.id.EditResourceAddServiceLayout;
    public static final int EditResourceCategoryText = R.id.EditResourceCategoryText;
    public static final int EditResourceDeleteImageView = R.id.EditResourceDeleteImageView;
    public static final int EditResourceDescription = R.id.EditResourceDescription;
    public static final int EditResourceHeader = R.id.EditResourceHeader;
    public static final int EditResourceHeaderCategoryText = R.id.EditResourceHeaderCategoryText;
    public static final int EditResourceHeaderDescriptionText = R.id.EditResourceHeaderDescriptionText;
    public static final int EditResourceItemsLayout = R.id.EditResourceItemsLayout;

    /* Edit Service */
    public static final int EditServiceApptBookColorBlock = R.id.EditServiceApptBookColorBlock;
    public static final int EditServiceApptBookColorLabel = R.id.EditServiceApptBookColorLabel;
    public static final int EditServiceApptBookColorLayout = R.id.EditServiceApptBookColorLayout;
    public static final int EditServiceCategoryEditText = R.id.EditServiceCategoryEditText;
    public static final int EditServiceCustomizationView = R.id.EditServiceCustomizationView;
    public static final int EditServiceDeleteImageView = R.id.EditServiceDeleteImageView;
    public static final int EditServiceDescriptionEditText = R.id.EditServiceDescriptionEditText;
    public static final int EditServiceDurationLayout = R.id.EditServiceDurationLayout;
    public static final int EditServiceDurationText = R.id.EditServiceDurationText;
    public static final int EditServiceEmployeeExceptionsCancelButton = R.id.EditServiceEmployeeExceptionsCancelButton;
    public static final int EditServiceEmployeeExceptionsDeleteTextView = R.id.EditServiceEmployeeExceptionsDeleteTextView;
    public static final int EditServiceEmployeeExceptionsDurationText = R.id.EditServiceEmployeeExceptionsDurationText;
    public static final int EditServiceEmployeeExceptionsEmployeeListLayout = R.id.EditServiceEmployeeExceptionsEmployeeListLayout;
    public static final int EditServiceEmployeeExceptionsEmployeeListView = R.id.EditServiceEmployeeExceptionsEmployeeListView;
    public static final int EditServiceEmployeeExceptionsEnabledText = R.id.EditServiceEmployeeExceptionsEnabledText;
    public static final int EditServiceEmployeeExceptionsFinishingText = R.id.EditServiceEmployeeExceptionsFinishingText;
    public static final int EditServiceEmployeeExceptionsHeaderCategory = R.id.EditServiceEmployeeExceptionsHeaderCategory;
    public static final int EditServiceEmployeeExceptionsHeaderName = R.id.EditServiceEmployeeExceptionsHeaderName;
    public static final int EditServiceEmployeeExceptionsListTitle = R.id.EditServiceEmployeeExceptionsListTitle;
    public static final int EditServiceEmployeeExceptionsPriceText = R.id.EditServiceEmployeeExceptionsPriceText;
    public static final int EditServiceEmployeeExceptionsPriceTextInputLayout = R.id.EditServiceEmployeeExceptionsPriceTextInputLayout;
    public static final int EditServiceEmployeeExceptionsProcessFinishLayout = R.id.EditServiceEmployeeExceptionsProcessFinishLayout;
    public static final int EditServiceEmployeeExceptionsProcessingText = R.id.EditServiceEmployeeExceptionsProcessingText;
    public static final int EditServiceEmployeeExceptionsProcessingTextInputLayout = R.id.EditServiceEmployeeExceptionsProcessingTextInputLayout;
    public static final int EditServiceEmployeeExceptionsSaveButton = R.id.EditServiceEmployeeExceptionsSaveButton;
    public static final int EditServiceEmployeeExceptionsSetupTextInputLayout = R.id.EditServiceEmployeeExceptionsSetupTextInputLayout;
    public static final int EditServiceEmployeeExceptionsSwitch = R.id.EditServiceEmployeeExceptionsSwitch;
    public static final int EditServiceExceptionsEnabledLayout = R.id.EditServiceExceptionsEnabledLayout;
    public static final int EditServiceFavoritesSwitch = R.id.EditServiceFavoritesSwitch;
    public static final int EditServiceFinishingText = R.id.EditServiceFinishingText;
    public static final int EditServiceHeader = R.id.EditServiceHeader;
    public static final int EditServiceHeaderCategoryText = R.id.EditServiceHeaderCategoryText;
    public static final int EditServiceHeaderDescriptionText = R.id.EditServiceHeaderDescriptionText;
    public static final int EditServiceIdLayout = R.id.EditServiceIdLayout;
    public static final int EditServiceIdText = R.id.EditServiceIdText;
    public static final int EditServiceInactiveSwitch = R.id.EditServiceInactiveSwitch;
    public static final int EditServiceIncludeProcessingSwitch = R.id.EditServiceIncludeProcessingSwitch;
    public static final int EditServicePriceText = R.id.EditServicePriceText;
    public static final int EditServicePricingLevelsEnabledLayout = R.id.EditServicePricingLevelsEnabledLayout;
    public static final int EditServicePricingLevelsEnabledText = R.id.EditServicePricingLevelsEnabledText;
    public static final int EditServiceProcessFinishLayout = R.id.EditServiceProcessFinishLayout;
    public static final int EditServiceProcessingText = R.id.EditServiceProcessingText;
    public static final int EditServiceSchedulingView = R.id.EditServiceSchedulingView;
    public static final int EditServiceTax1Switch = R.id.EditServiceTax1Switch;
    public static final int EditServiceTax2Switch = R.id.EditServiceTax2Switch;
    public static final int EditServiceTax3Switch = R.id.EditServiceTax3Switch;
    public static final int EditServiceTaxesLayout = R.id.EditServiceTaxesLayout;
    public static final int EditServiceTopDivider = R.id.EditServiceTopDivider;

    /* Edit Settings */
    public static final int EditSettingsExclusiveRadioButton = R.id.EditSettingsExclusiveRadioButton;
    public static final int EditSettingsInclusiveRadioButton = R.id.EditSettingsInclusiveRadioButton;
    public static final int EditSettingsNotificationsLayout = R.id.EditSettingsNotificationsLayout;
    public static final int EditSettingsProductTax1Text = R.id.EditSettingsProductTax1Text;
    public static final int EditSettingsProductTax2Text = R.id.EditSettingsProductTax2Text;
    public static final int EditSettingsProductTax3Text = R.id.EditSettingsProductTax3Text;
    public static final int EditSettingsServiceTax1Text = R.id.EditSettingsServiceTax1Text;
    public static final int EditSettingsServiceTax2Text = R.id.EditSettingsServiceTax2Text;
    public static final int EditSettingsServiceTax3Text = R.id.EditSettingsServiceTax3Text;
    public static final int EditSettingsTax1CheckBox = R.id.EditSettingsTax1CheckBox;
    public static final int EditSettingsTax1Layout = R.id.EditSettingsTax1Layout;
    public static final int EditSettingsTax1NameText = R.id.EditSettingsTax1NameText;
    public static final int EditSettingsTax2CheckBox = R.id.EditSettingsTax2CheckBox;
    /**
     * EditSettings has compound check boxes for tax 2 and tax 3 only. There is no Tax1CompoundCB
     * field, so code that loops over the three tax rows cannot look one up for the first row.
     */
    public static final int EditSettingsTax2CompoundCB = R.id.EditSettingsTax2CompoundCB;
    public static final int EditSettingsTax2Layout = R.id.EditSettingsTax2Layout;
    public static final int EditSettingsTax2NameText = R.id.EditSettingsTax2NameText;
    public static final int EditSettingsTax3CheckBox = R.id.EditSettingsTax3CheckBox;
    public static final int EditSettingsTax3CompoundCB = R.id.EditSettingsTax3CompoundCB;
    public static final int EditSettingsTax3Layout = R.id.EditSettingsTax3Layout;
    public static final int EditSettingsTax3NameText = R.id.EditSettingsTax3NameText;
    public static final int EditSettingsTaxesTab = R.id.EditSettingsTaxesTab;

    /* Edit Supplier */
    public static final int EditSupplierCancelButton = R.id.EditSupplierCancelButton;
    public static final int EditSupplierNameEditText = R.id.EditSupplierNameEditText;
    public static final int EditSupplierSaveButton = R.id.EditSupplierSaveButton;

    /* Edit Tax Settings */
    public static final int EditTaxSettingsHeader = R.id.EditTaxSettingsHeader;

    /* Edit Ticket */
    public static final int EditTicketButtonLayout = R.id.EditTicketButtonLayout;
    public static final int EditTicketCancelTextButton = R.id.EditTicketCancelTextButton;
    public static final int EditTicketCheckInTextSwitcher = R.id.EditTicketCheckInTextSwitcher;
    public static final int EditTicketCheckOutTextButton = R.id.EditTicketCheckOutTextButton;
    public static final int EditTicketClientSectionContentLayout = R.id.EditTicketClientSectionContentLayout;
    public static final int EditTicketClientSectionRecurringSelectionLayout = R.id.EditTicketClientSectionRecurringSelectionLayout;
    public static final int EditTicketClientSectionRecurringSelectionTextView = R.id.EditTicketClientSectionRecurringSelectionTextView;
    public static final int EditTicketClientSectionRecurringSwitch = R.id.EditTicketClientSectionRecurringSwitch;
    public static final int EditTicketClientSectionTicketDateEditText = R.id.EditTicketClientSectionTicketDateEditText;
    public static final int EditTicketClientSectionTicketTimeEditText = R.id.EditTicketClientSectionTicketTimeEditText;
    public static final int EditTicketItemDescriptionText = R.id.EditTicketItemDescriptionText;
    public static final int EditTicketMarkPickupTextSwitcher = R.id.EditTicketMarkPickupTextSwitcher;

    /* Edit Vaccination */
    public static final int EditVaccinationAddView = R.id.EditVaccinationAddView;
    public static final int EditVaccinationExpiration = R.id.EditVaccinationExpiration;
    public static final int EditVaccinationSwitch = R.id.EditVaccinationSwitch;

    /* Elo Tests */
    public static final int EloTestCashDrawer = R.id.EloTestCashDrawer;
    public static final int EloTestDisplay = R.id.EloTestDisplay;
    public static final int EloTestPrinter = R.id.EloTestPrinter;
    public static final int EloTestScannerOutput = R.id.EloTestScannerOutput;
    public static final int EloTestToggleBarcodeScanner = R.id.EloTestToggleBarcodeScanner;
    public static final int EloTestTurnOffBarcodeScanner = R.id.EloTestTurnOffBarcodeScanner;
    public static final int EloTestTurnOnBarcodeScanner = R.id.EloTestTurnOnBarcodeScanner;

    /* Email Receipt */
    public static final int EmailReceiptDoNotEmailButton = R.id.EmailReceiptDoNotEmailButton;
    public static final int EmailReceiptEmailButton = R.id.EmailReceiptEmailButton;
    public static final int EmailReceiptEmailEditText = R.id.EmailReceiptEmailEditText;
    public static final int EmailReceiptPrintButton = R.id.EmailReceiptPrintButton;
    public static final int EmailReceiptSubTitleTextView = R.id.EmailReceiptSubTitleTextView;
    public static final int EmailReceiptTitleTextView = R.id.EmailReceiptTitleTextView;

    /* Employee list item */
    public static final int EmployeeListActiveText = R.id.EmployeeListActiveText;
    public static final int EmployeeListEmployeeAccountText = R.id.EmployeeListEmployeeAccountText;
    public static final int EmployeeListEmployeeNameText = R.id.EmployeeListEmployeeNameText;
    public static final int EmployeeListRow = R.id.EmployeeListRow;

    /* Employee Performance */
    public static final int EmployeePerformanceDateRangeLayout = R.id.EmployeePerformanceDateRangeLayout;
    public static final int EmployeePerformanceDateRangeText = R.id.EmployeePerformanceDateRangeText;
    public static final int EmployeePerformanceEmployeeLayout = R.id.EmployeePerformanceEmployeeLayout;
    public static final int EmployeePerformanceEmployeeText = R.id.EmployeePerformanceEmployeeText;

    /* Employees */
    public static final int EmployeeRecyclerEmptyLayout = R.id.EmployeeRecyclerEmptyLayout;
    public static final int EmployeeRecyclerView = R.id.EmployeeRecyclerView;

    /* Employee Schedule */
    public static final int EmployeeScheduleDateCell = R.id.EmployeeScheduleDateCell;
    public static final int EmployeeScheduleDateText = R.id.EmployeeScheduleDateText;
    public static final int EmployeeScheduleDates = R.id.EmployeeScheduleDates;
    public static final int EmployeeScheduleGoBack = R.id.EmployeeScheduleGoBack;
    public static final int EmployeeScheduleGoForward = R.id.EmployeeScheduleGoForward;
    public static final int EmployeeScheduleRow = R.id.EmployeeScheduleRow;
    public static final int EmployeeScheduleTimeCell = R.id.EmployeeScheduleTimeCell;
    public static final int EmployeeScheduleTimeText = R.id.EmployeeScheduleTimeText;
    public static final int EmployeeScheduleWorkingHoursRowEndTime = R.id.EmployeeScheduleWorkingHoursRowEndTime;
    public static final int EmployeeScheduleWorkingHoursRowStartTime = R.id.EmployeeScheduleWorkingHoursRowStartTime;

    /**
     * These three ids have no screen heading of their own. They sit here because "Employees" and
     * "Empty" sort after "EmployeeSchedule…" and before "EmptyState…".
     */
    public static final int EmployeesLabel = R.id.EmployeesLabel;
    public static final int EmployeesLayout = R.id.EmployeesLayout;
    public static final int EmptyLinearLayout = R.id.EmptyLinearLayout;

    /* Empty State view */
    public static final int EmptyStateHorizontalScrollView = R.id.EmptyStateHorizontalScrollView;
    public static final int EmptyStateImage = R.id.EmptyStateImage;
    public static final int EmptyStateLayout = R.id.EmptyStateLayout;
    public static final int EmptyStateSubTitle = R.id.EmptyStateSubTitle;
    public static final int EmptyStateText = R.id.EmptyStateText;
    public static final int EmptyStateTitle = R.id.EmptyStateTitle;

    /* Empty View */
    public static final int EmptyViewContainer = R.id.EmptyViewContainer;

    /* Messaging */
    public static final int EnableMessagingLayout = R.id.EnableMessagingLayout;
    public static final int EnableMessagingText = R.id.EnableMessagingText;

    /* Enter Credit Card Info */
    public static final int EnterCreditCardInfoCVVEditText = R.id.EnterCreditCardInfoCVVEditText;
    public static final int EnterCreditCardInfoCardNumberEditText = R.id.EnterCreditCardInfoCardNumberEditText;
    public static final int EnterCreditCardInfoCheckBox = R.id.EnterCreditCardInfoCheckBox;
    public static final int EnterCreditCardInfoDescriptionTextView = R.id.EnterCreditCardInfoDescriptionTextView;
    public static final int EnterCreditCardInfoMonthSpinner = R.id.EnterCreditCardInfoMonthSpinner;
    public static final int EnterCreditCardInfoNameEditText = R.id.EnterCreditCardInfoNameEditText;
    public static final int EnterCreditCardInfoPostalCodeEditText = R.id.EnterCreditCardInfoPostalCodeEditText;
    public static final int EnterCreditCardInfoTermsText = R.id.EnterCreditCardInfoTermsText;
    public static final int EnterCreditCardInfoYearSpinner = R.id.EnterCreditCardInfoYearSpinner;

    /* Expandable list view  */
    public static final int ExpandableListViewHeaderText = R.id.ExpandableListViewHeaderText;
    public static final int ExpandableListViewSubHeaderText = R.id.ExpandableListViewSubHeaderText;

    /* Expenses */
    public static final int ExpenseCategoryText = R.id.ExpenseCategoryText;
    /**
     * The ExpensePayment… ids sort between ExpenseCategoryText and ExpenseScrollView, which is why
     * the split-payment fields appear in the middle of the Expenses block.
     */
    public static final int ExpensePaymentAmountEditText = R.id.ExpensePaymentAmountEditText;
    public static final int ExpensePaymentCategoryEditText = R.id.ExpensePaymentCategoryEditText;
    public static final int ExpensePaymentDelete = R.id.ExpensePaymentDelete;
    public static final int ExpensePaymentSplitTitle = R.id.ExpensePaymentSplitTitle;
    public static final int ExpenseScrollView = R.id.ExpenseScrollView;
    public static final int ExpensesLayout = R.id.ExpensesLayout;

    /* Favorite Reports */
    public static final int FavoriteReportsLayout = R.id.FavoriteReportsLayout;
    public static final int FavoriteReportsTextView = R.id.FavoriteReportsTextView;

    /* Feature Help Dialog */
    public static final int FeatureHelpDialogButton = R.id.FeatureHelpDialogButton;
    public static final int FeatureHelpIcon = R.id.FeatureHelpIcon;
    public static final int FeatureHelpMessage = R.id.FeatureHelpMessage;
    public static final int FeatureHelpTitle = R.id.FeatureHelpTitle;

    /* Finish Setup */
    public static final int FinishSetupLabel = R.id.FinishSetupLabel;
    public static final int FinishSetupText = R.id.FinishSetupText;

    /* Forgot Password */
    public static final int ForgotPasswordEmailText = R.id.ForgotPasswordEmailText;
    public static final int ForgotPasswordEmailTextInputLayout = R.id.ForgotPasswordEmailTextInputLayout;
    public static final int ForgotPasswordResetButton = R.id.ForgotPasswordResetButton;
    public static final int ForgotPasswordText = R.id.ForgotPasswordText;

    /* Fullscreen Image */
    public static final int FullscreenImage = R.id.FullscreenImage;

    /* Get Gift Card Id */
    public static final int GetGiftCardIdEditText = R.id.GetGiftCardIdEditText;
    public static final int GetGiftCardScanText = R.id.GetGiftCardScanText;
    public static final int GetGiftCardUseButton = R.id.GetGiftCardUseButton;

    /* Getting Started */
    public static final int GettingStartedBackground = R.id.GettingStartedBackground;

    /* Gift Card */
    public static final int GiftCardBalanceEditText = R.id.GiftCardBalanceEditText;
    public static final int GiftCardBalanceText = R.id.GiftCardBalanceText;
    public static final int GiftCardCommentEditText = R.id.GiftCardCommentEditText;
    public static final int GiftCardDescriptionText = R.id.GiftCardDescriptionText;
    public static final int GiftCardExpirationEditText = R.id.GiftCardExpirationEditText;
    public static final int GiftCardExpirationLayout = R.id.GiftCardExpirationLayout;
    public static final int GiftCardHeaderIDText = R.id.GiftCardHeaderIDText;
    public static final int GiftCardHistoryActionText = R.id.GiftCardHistoryActionText;
    public static final int GiftCardHistoryClientNameText = R.id.GiftCardHistoryClientNameText;
    public static final int GiftCardHistoryDateText = R.id.GiftCardHistoryDateText;
    public static final int GiftCardHistoryLayout = R.id.GiftCardHistoryLayout;
    public static final int GiftCardHistoryRemainingBalanceText = R.id.GiftCardHistoryRemainingBalanceText;
    public static final int GiftCardHistoryText = R.id.GiftCardHistoryText;
    public static final int GiftCardIDText = R.id.GiftCardIDText;
    public static final int GiftCardItemAmountText = R.id.GiftCardItemAmountText;
    public static final int GiftCardItemCardNumberText = R.id.GiftCardItemCardNumberText;
    public static final int GiftCardItemDeleteButton = R.id.GiftCardItemDeleteButton;
    public static final int GiftCardItemLayout = R.id.GiftCardItemLayout;
    public static final int GiftCardRow = R.id.GiftCardRow;

    /* Gift Card Settings */
    public static final int GiftCardSettingsAutoExpireSwitch = R.id.GiftCardSettingsAutoExpireSwitch;
    public static final int GiftCardSettingsExpirationRequiredSwitch = R.id.GiftCardSettingsExpirationRequiredSwitch;
    public static final int GiftCardSettingsExpirationTimeDaysLabel = R.id.GiftCardSettingsExpirationTimeDaysLabel;
    public static final int GiftCardSettingsExpirationTimeEditText = R.id.GiftCardSettingsExpirationTimeEditText;
    public static final int GiftCardSettingsExpirationTimeLabel = R.id.GiftCardSettingsExpirationTimeLabel;
    public static final int GiftCardSettingsExpirationTimeLayout = R.id.GiftCardSettingsExpirationTimeLayout;
    public static final int GiftCardSettingsPurchaseLink = R.id.GiftCardSettingsPurchaseLink;
    public static final int GiftCardSettingsReuseSwitch = R.id.GiftCardSettingsReuseSwitch;
    public static final int GiftCardSettingsSaveButton = R.id.GiftCardSettingsSaveButton;
    /**
     * GiftCardValueText, GiftCardsLayout and GiftCardsOptionsLayout sort after every
     * GiftCardSettings… name, because "V" and "s" come after "S". They land under the settings
     * heading by sort order only.
     */
    public static final int GiftCardValueText = R.id.GiftCardValueText;
    public static final int GiftCardsLayout = R.id.GiftCardsLayout;
    public static final int GiftCardsOptionsLayout = R.id.GiftCardsOptionsLayout;

    /* Go Back/Forward  */
    public static final int GoBack = R.id.GoBack;
    public static final int GoForward = R.id.GoForward;

    /* Go To Login Button */
    public static final int GoToLoginButton = R.id.GoToLoginButton;

    /* Grooming Notes */
    public static final int GroomingNotesEditText = R.id.GroomingNotesEditText;
    public static final int GroomingNotesSaveButton = R.id.GroomingNotesSaveButton;

    /* Hardware View */
    public static final int HardwareView = R.id.HardwareView;

    /* ID Search Dialog */
    public static final int IdSearchDialogAmountEditText = R.id.IdSearchDialogAmountEditText;
    public static final int IdSearchDialogCancelButton = R.id.IdSearchDialogCancelButton;
    public static final int IdSearchDialogSaveButton = R.id.IdSearchDialogSaveButton;

    /* Import Clients */
    public static final int ImportClientsAllButton = R.id.ImportClientsAllButton;
    public static final int ImportClientsImportButton = R.id.ImportClientsImportButton;
    public static final int ImportClientsLayout = R.id.ImportClientsLayout;
    public static final int ImportClientsNoneButton = R.id.ImportClientsNoneButton;

    /* Import Contacts */
    public static final int ImportContactsBottomButtonLayout = R.id.ImportContactsBottomButtonLayout;
    /**
     * The two ImportHeader… ids sort after ImportContacts…, so they fall under the Import Contacts
     * heading by name order.
     */
    public static final int ImportHeaderSubTitleTextView = R.id.ImportHeaderSubTitleTextView;
    public static final int ImportHeaderTitleTextView = R.id.ImportHeaderTitleTextView;

    /* Integer Dialog */
    public static final int IntegerDialogAmountEditText = R.id.IntegerDialogAmountEditText;
    public static final int IntegerDialogCancelButton = R.id.IntegerDialogCancelButton;
    public static final int IntegerDialogSaveButton = R.id.IntegerDialogSaveButton;

    /* Intro Slide */
    public static final int IntroSlideImage = R.id.IntroSlideImage;
    public static final int IntroSlideMessage = R.id.IntroSlideMessage;
    public static final int IntroSlideTitle = R.id.IntroSlideTitle;
}
