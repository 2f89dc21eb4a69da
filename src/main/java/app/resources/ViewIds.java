package app.resources;

// View identifier constants used by the app's screens.
public final class ViewIds {
    /**
     * Names are in character-code order, so capital letters sort before lowercase ones. Every
     * explicit value is larger than the one above it, so the numbers also rise down the list. A
     * new field belongs at its sorted place, with a number that keeps that rising order. Callers
     * compare these as plain ints, so two fields sharing a value could not be told apart.
     */
    public static final int AboutAppMode;
    public static final int AboutAppVersion;
    public static final int AboutContactSupportIcon;
    public static final int AboutContactSupportLayout;
    /**
     * A static final int with a constant initializer is a compile-time constant. Classes that read
     * it get the number copied in when they are compiled, so changing it here also means
     * rebuilding those readers. Fields without an initializer are not constants in this sense and
     * cannot be used as switch case labels.
     */
    public static final int AboutCustomerBusinessName = 0x7f0b0005;
    public static final int AboutCustomerId;
    public static final int AboutEmployeeAccountType;
    /**
     * Neighbouring explicit values step by one per field. This one is 0x7f0b0008, and the next two
     * fields hold 0x7f0b0009 and 0x7f0b000a.
     */
    public static final int AboutEmployeeEmail = 0x7f0b0008;
    public static final int AboutEmployeeName = 0x7f0b0009;
    public static final int AboutEmployeeProgramName = 0x7f0b000a;
    public static final int AboutForgotPasswordLayout;
    public static final int AboutOpenSourceLicensesLayout;
    public static final int AboutPrivacyPolicyLayout;
    public static final int AboutResetAppLayout;
    public static final int AboutUserLayout;
    public static final int AccountingLayout;
    public static final int ActionBarText;
    public static final int ActionDialogAddCardLayout;
    public static final int ActionDialogChoiceListItemText = 0x7f0b0013;
    public static final int ActionDialogGiftCardBalanceTextView;
    public static final int ActionDialogGiftCardRedempetionEditText;
    public static final int ActionDialogMembershipBillingTypeSpinner;
    public static final int ActionDialogMembershipEndDate;
    public static final int ActionDialogMembershipEndDateLayout = 0x7f0b0018;
    public static final int ActionDialogMembershipPurchasedBillingCycleText;
    public static final int ActionDialogMembershipPurchasedLoadingAccountsLayout;
    public static final int ActionDialogMembershipPurchasedMinusImageView;
    public static final int ActionDialogMembershipPurchasedPlusImageView;
    public static final int ActionDialogMembershipPurchasedPrice;
    public static final int ActionDialogMembershipPurchasedProcessingOptionsList;
    public static final int ActionDialogMembershipStartDate;
    public static final int ActionDialogMembershipStartDateLayout;
    public static final int ActionDialogNumberOfPaymentsLayout;
    public static final int ActionDialogPrepayQuantityPurchasedLabel = 0x7f0b0022;
    public static final int ActionDialogPrepayQuantityPurchasedMinusImageView;
    public static final int ActionDialogPrepayQuantityPurchasedPlusImageView;
    public static final int ActionDialogPrepayQuantityRedeemedText;
    public static final int ActionDialogPrepayRedeemButton;
    public static final int ActionDialogPrepayTotalNumberAvailableLabel;
    public static final int ActionDialogPurchaseMembershipPaymentNumberText;
    public static final int AddCardOnFileCancelButton;
    public static final int AddCardOnFileCreditCardNumber;
    public static final int AddCardOnFileCvv;
    public static final int AddCardOnFileExpiration;
    public static final int AddCardOnFilePostalCode;
    public static final int AddCardOnFileSaveButton;
    public static final int AddClientBirthDateEditText;
    /**
     * This field holds 0x7f0b0030 and AddClientBirthYearLayout, two fields down, holds 0x7f0b0032.
     * The gap of two matches the one field between them.
     */
    public static final int AddClientBirthDateLayout = 0x7f0b0030;
    public static final int AddClientBirthYearEditText;
    public static final int AddClientBirthYearLayout = 0x7f0b0032;
    public static final int AddClientCategoryTextView;
    public static final int AddClientCommentEditText;
    public static final int AddClientEmailEditText;
    public static final int AddClientEmailRemindersSwitch;
    public static final int AddClientFirstNameEditText;
    public static final int AddClientHeaderView;
    public static final int AddClientLastNameEditText;
    public static final int AddClientMobilePhoneEditText;
    public static final int AddClientPhotosEditText;
    public static final int AddClientPhotosLayout;
    public static final int AddClientReferredByTextView;
    public static final int AddClientRemindersLayout;
    /**
     * This sorts before AddClientSaveButton because capital 'M' has a lower character code than
     * lowercase 'a'.
     */
    public static final int AddClientSMSRemindersSwitch;
    public static final int AddClientSaveButton;
    public static final int AddEditTimeBlockFridayCheckBox;
    public static final int AddEditTimeBlockMondayCheckBox;
    public static final int AddEditTimeBlockSaturdayCheckBox;
    public static final int AddEditTimeBlockSundayCheckBox;
    public static final int AddEditTimeBlockThursdayCheckBox;
    public static final int AddEditTimeBlockTuesdayCheckBox;
    public static final int AddEditTimeBlockWednesdayCheckBox;
    public static final int AddGiftCardBalanceEditText;
    public static final int AddGiftCardCancelButton;
    public static final int AddGiftCardExpirationEditText;
    public static final int AddGiftCardIdEditText;
    public static final int AddGiftCardSaveButton;
    public static final int AddPetButton;
    public static final int AddPetVaccinationButton;
    public static final int AddPetViewClientButton;
    public static final int AddSplitLayout;
    public static final int AddSplitText;
    public static final int AddTicketBookButtonLayout;
    public static final int AddTicketBookButtonText;
    public static final int AddTimeBlockRecurringLayout;
    /**
     * This run of fourteen initialized fields, from 0x7f0b0055 to 0x7f0b0062, steps by exactly one
     * per line. Reordering any field inside the run would put its value out of the rising
     * sequence.
     */
    public static final int AppointmentAddAnotherProductLayout = 0x7f0b0055;
    public static final int AppointmentAddAnotherServiceLabel = 0x7f0b0056;
    public static final int AppointmentAddGiftCardLabel = 0x7f0b0057;
    public static final int AppointmentAddGiftCardLayout = 0x7f0b0058;
    public static final int AppointmentAddItemsLayout = 0x7f0b0059;
    public static final int AppointmentAddMembershipLabel = 0x7f0b005a;
    public static final int AppointmentAddMembershipLayout = 0x7f0b005b;
    public static final int AppointmentAddPackageLabel = 0x7f0b005c;
    public static final int AppointmentAddPackageLayout = 0x7f0b005d;
    public static final int AppointmentAddProductLabel = 0x7f0b005e;
    public static final int AppointmentAddServiceLabel = 0x7f0b005f;
    public static final int AppointmentAddServiceLayout = 0x7f0b0060;
    public static final int AppointmentAddTipLabel = 0x7f0b0061;
    public static final int AppointmentAddTipLayout = 0x7f0b0062;
    public static final int AppointmentBookBottomSheetEditButton;
    public static final int AppointmentBookColumnWidthEditText = 0x7f0b0064;
    public static final int AppointmentBookDisplayOptionsEmployeeHeader;
    public static final int AppointmentBookEndTime;
    public static final int AppointmentBookFloatingAddButton;
    public static final int AppointmentBookSearchAllEmployeesRadioButton = 0x7f0b0068;
    public static final int AppointmentBookSearchCategoryRadioButton = 0x7f0b0069;
    public static final int AppointmentBookSearchChangeOrderLabel = 0x7f0b006a;
    public static final int AppointmentBookSearchChangeOrderLayout = 0x7f0b006b;
    public static final int AppointmentBookSearchEmployeeCategorySpinner = 0x7f0b006c;
    public static final int AppointmentBookSearchEmployeeSection = 0x7f0b006d;
    public static final int AppointmentBookSearchIncludeResourcesSwitch = 0x7f0b006e;
    public static final int AppointmentBookSearchJustMeRadioButton = 0x7f0b006f;
    public static final int AppointmentBookSearchMultiEmployeeOptionsLayout = 0x7f0b0070;
    public static final int AppointmentBookSearchNumberOfDaysLabel = 0x7f0b0071;
    public static final int AppointmentBookSearchNumberOfDaysLayout = 0x7f0b0072;
    public static final int AppointmentBookSearchNumberOfDaysMinusImageView = 0x7f0b0073;
    public static final int AppointmentBookSearchNumberOfDaysPlusImageView = 0x7f0b0074;
    public static final int AppointmentBookSearchNumberOfDaysText = 0x7f0b0075;
    public static final int AppointmentBookSearchOneEmployeeRadioButton = 0x7f0b0076;
    public static final int AppointmentBookSearchOneEmployeeSpinner = 0x7f0b0077;
    public static final int AppointmentBookSearchOnlyWorkingEmployeesSwitch = 0x7f0b0078;
    public static final int AppointmentBookSearchPermissionText = 0x7f0b0079;
    public static final int AppointmentBookSearchRadioGroup = 0x7f0b007a;
    public static final int AppointmentBookShowOnlyWorkingSwitch;
    public static final int AppointmentBookStartDate;
    public static final int AppointmentBookStartTime;
    public static final int AppointmentBookTabbedDateSelector = 0x7f0b007e;
    public static final int AppointmentBookTabbedDayContainer = 0x7f0b007f;
    public static final int AppointmentBookTabbedListContainer = 0x7f0b0080;
    public static final int AppointmentBookTabbedMonth = 0x7f0b0081;
    public static final int AppointmentBookTabbedMonthContainer = 0x7f0b0082;
    public static final int AppointmentBookTabbedViewDayButton = 0x7f0b0083;
    public static final int AppointmentBookTabbedViewFlipper = 0x7f0b0084;
    public static final int AppointmentBookTabbedViewFrameLayout = 0x7f0b0085;
    public static final int AppointmentBookTabbedViewListButton = 0x7f0b0086;
    public static final int AppointmentBookTabbedViewMonthButton = 0x7f0b0087;
    public static final int AppointmentBookTabbedViewSelectorLayout = 0x7f0b0088;
    public static final int AppointmentBookTabbedViewThreeDayButton = 0x7f0b0089;
    public static final int AppointmentBookTabbedViewWeekButton = 0x7f0b008a;
    public static final int AppointmentBottomSheetAccept;
    public static final int AppointmentBottomSheetCancel;
    public static final int AppointmentBottomSheetCheckIn;
    public static final int AppointmentBottomSheetCheckout;
    public static final int AppointmentBottomSheetContact;
    public static final int AppointmentBottomSheetDirections;
    public static final int AppointmentBottomSheetDoubleBook;
    public static final int AppointmentBottomSheetGroomingNotes;
    public static final int AppointmentBottomSheetMove;
    public static final int AppointmentBottomSheetNotes;
    public static final int AppointmentBottomSheetPetPickup;
    public static final int AppointmentBottomSheetRebook;
    public static final int AppointmentBottomSheetReject;
    public static final int AppointmentBottomSheetSendReceipt;
    public static final int AppointmentBottomSheetTopLayout;
    public static final int AppointmentCheckedInLayout;
    public static final int AppointmentCheckedInTextView;
    public static final int AppointmentClientEditText = 0x7f0b009c;
    public static final int AppointmentClientNotesLayout = 0x7f0b009d;
    public static final int AppointmentClientNotesTextView;
    public static final int AppointmentCommentsEditTextView;
    public static final int AppointmentConfirmedByEditText;
    public static final int AppointmentConfirmedByLayout;
    public static final int AppointmentDateCreatedEditText;
    public static final int AppointmentDateCreatedLayout;
    public static final int AppointmentDateEditText = 0x7f0b00a4;
    public static final int AppointmentDescriptionText = 0x7f0b00a5;
    public static final int AppointmentDynamicOtherItemsLayout = 0x7f0b00a6;
    public static final int AppointmentDynamicRedeemedGiftCardsLayout = 0x7f0b00a7;
    public static final int AppointmentEmployeeText = 0x7f0b00a8;
    public static final int AppointmentOtherItemsLayout = 0x7f0b00a9;
    public static final int AppointmentOtherItemsLayoutTopLine = 0x7f0b00aa;
    public static final int AppointmentParentServicesLayout = 0x7f0b00ab;
    public static final int AppointmentPendingText = 0x7f0b00ac;
    public static final int AppointmentReadyForPickupTextView;
    public static final int AppointmentRedeemGiftCardLabel = 0x7f0b00ae;
    public static final int AppointmentRedeemGiftCardLayout = 0x7f0b00af;
    public static final int AppointmentRedeemRewardLabel = 0x7f0b00b0;
    public static final int AppointmentRedeemRewardLayout = 0x7f0b00b1;
    public static final int AppointmentRedeemedGiftCardsLayout = 0x7f0b00b2;
    public static final int AppointmentReferredByEditText;
    public static final int AppointmentServicesLayout = 0x7f0b00b4;
    public static final int AppointmentStartDateText = 0x7f0b00b5;
    public static final int AppointmentStartTimeText = 0x7f0b00b6;
    public static final int AppointmentTicketHistoryLayout = 0x7f0b00b7;
    public static final int AppointmentTicketHistoryTextView;
    public static final int AppointmentViewPhotosLayout = 0x7f0b00b9;
    public static final int AppointmentViewPhotosTextView;
    public static final int AutoLoginBackground;
    public static final int AutomatedMessageText;
    public static final int AvatarCircleLayout = 0x7f0b00bd;
    public static final int AvatarGalleryEmptySearchText;
    public static final int AvatarGalleryParentLayout;
    public static final int AvatarGallerySearchEditText;
    public static final int AvatarGalleryViewPager;
    public static final int AvatarParentViewLayout;
    public static final int AvatarViewAvatar;
    public static final int AvatarViewEditButton;
    public static final int AvatarViewInnerLayout = 0x7f0b00c5;
    public static final int AvatarViewLayout;
    public static final int AvatarViewNameTextView;
    public static final int AverageRetailPerRetailTicketAverageText;
    public static final int AverageRetailPerRetailTicketTargetText;
    public static final int AverageRetailPerServiceTicketActualText;
    public static final int AverageRetailPerServiceTicketTargetText;
    public static final int AverageRetailPerTicketActualTextView;
    public static final int AverageRetailPerTicketTargetTextView;
    public static final int AverageServiceSalesActualTextView;
    public static final int AverageServiceSalesTargetTextView;
    /**
     * These all-capital names sort before BackgroundLayout because 'O' has a lower character code
     * than 'a'. Their values, 0x7f0b00d0 to 0x7f0b00d2, run straight on into BackgroundLayout's
     * 0x7f0b00d3.
     */
    public static final int BOTTOM_END = 0x7f0b00d0;
    public static final int BOTTOM_ONLY = 0x7f0b00d1;
    public static final int BOTTOM_START = 0x7f0b00d2;
    public static final int BackgroundLayout = 0x7f0b00d3;
    public static final int BaseListBorder = 0x7f0b00d4;
    public static final int BaseRecyclerAddButton;
    public static final int BaseRecyclerView;
    public static final int BaseRecyclerViewTitle;
    public static final int BottomGridViewGrid = 0x7f0b00d8;
    public static final int BottomLayout = 0x7f0b00d9;
    public static final int BottomPicture = 0x7f0b00da;
    public static final int BottomSheetClientName;
    public static final int BottomSheetDateTime;
    public static final int BottomSheetFormTextLayout;
    public static final int BottomSheetOnlineFormsSendText;
    public static final int BottomSheetOnlineFormsText;
    public static final int BottomSheetPetBreed;
    public static final int BottomSheetPetName;
    public static final int BottomSheetPetNameLayout;
    public static final int BottomSheetServices;
    public static final int BottomText = 0x7f0b00e4;
    public static final int BusinessHoursButton;
    public static final int BusinessHoursFridayEndEditText;
    public static final int BusinessHoursFridaySelection;
    public static final int BusinessHoursFridayStartEditText;
    public static final int BusinessHoursFridayToggle;
    public static final int BusinessHoursHeaderText;
    public static final int BusinessHoursMondayEndEditText;
    public static final int BusinessHoursMondaySelection;
    public static final int BusinessHoursMondayStartEditText;
    public static final int BusinessHoursMondayToggle;
    public static final int BusinessHoursSaturdayEndEditText;
    public static final int BusinessHoursSaturdaySelection;
    public static final int BusinessHoursSaturdayStartEditText;
    public static final int BusinessHoursSaturdayToggle;
    public static final int BusinessHoursSundayEndEditText;
    public static final int BusinessHoursSundaySelection;
    public static final int BusinessHoursSundayStartEditText;
    public static final int BusinessHoursSundayToggle;
    public static final int BusinessHoursThursdayEndEditText;
    public static final int BusinessHoursThursdaySelection;
    public static final int BusinessHoursThursdayStartEditText;
    public static final int BusinessHoursThursdayToggle;
    public static final int BusinessHoursTuesdayEndEditText;
    public static final int BusinessHoursTuesdaySelection;
    public static final int BusinessHoursTuesdayStartEditText;
    public static final int BusinessHoursTuesdayToggle;
    public static final int BusinessHoursWednesdayCloseEditText;
    public static final int BusinessHoursWednesdaySelection;
    public static final int BusinessHoursWednesdayStartEditText;
    public static final int BusinessHoursWednesdayToggle;
    public static final int BusinessInformationAddress1EditText;
    public static final int BusinessInformationAddress2EditText;
    public static final int BusinessInformationAddressView = 0x7f0b0105;
    public static final int BusinessInformationBusinessNameEditText;
    public static final int BusinessInformationCityEditText;
    public static final int BusinessInformationCountryLayout = 0x7f0b0108;
    public static final int BusinessInformationCountryTextView;
    public static final int BusinessInformationEmailEditText;
    public static final int BusinessInformationHeaderText;
    public static final int BusinessInformationPhoneEditText;
    public static final int BusinessInformationPostalCodeEditText;
    public static final int BusinessInformationStateEditText;
    public static final int BusinessInformationTermsAgreementCheckBox;
    public static final int BusinessInformationTermsAgreementLayout;
    public static final int BusinessInformationTermsTextView;
    public static final int BusinessInformationTimeZoneEditText;
    public static final int BusinessInformationTimeZoneLayout;
    public static final int ButtonLayout = 0x7f0b0114;
    public static final int CancelAppointmentEditText;
    public static final int CancelAppointmentSaveButton;
    public static final int CancelAppointmentTypeEditText;
    public static final int BralaVanDeviceListLayout;
    public static final int BralaVanDeviceName;
    public static final int BralaVanDeviceNameText;
    public static final int BralaVanDeviceRemoveText;
    public static final int BralaVanDeviceSaveButton;
    public static final int BralaVanDeviceSerial;
    public static final int BralaVanDeviceTestText;
    public static final int BralaVanDeviceTypeText;
    public static final int BralaVanDeviceTypesSpinner;
    public static final int BralaVanLayout;
    public static final int BralaVanManualEntryAuthorizeButton;
    public static final int BralaVanManualEntryCreditCardNumber;
    public static final int BralaVanManualEntryCvv;
    public static final int BralaVanManualEntryExpiration;
    public static final int BralaVanManualEntryPostalCode;
    public static final int BralaVanProcessingOptionName = 0x7f0b0128;
    public static final int BralaVanProcessingOptionTitle = 0x7f0b0129;
    public static final int BralaVanProgressCancelButton;
    public static final int BralaVanProgressText;
    public static final int BralaVanPromoEnableButton;
    public static final int BralaVanPromoImage = 0x7f0b012d;
    public static final int BralaVanPromoSignUpBottomButton;
    public static final int BralaVanPromoSignUpTopButton;
    public static final int BralaVanPromoTitle = 0x7f0b0130;
    public static final int BralaVanRateLayout = 0x7f0b0131;
    public static final int BralaVanSettingsLayout = 0x7f0b0132;
    public static final int BralaVanSettingsMerchantIdEditText;
    public static final int BralaVanSettingsTestButton;
    public static final int BralaVanSettingsTitle = 0x7f0b0135;
    public static final int CardRecyclerView;
    public static final int CashDrawerBalanceBalanceEditText;
    public static final int CashDrawerBalanceBalanceTextInputLayout = 0x7f0b0138;
    public static final int CashDrawerBalanceReportCashReceivedTextView;
    public static final int CashDrawerBalanceReportChangeTextView;
    public static final int CashDrawerBalanceReportLayout;
    public static final int CashDrawerBalanceReportOpeningBalanceLayout;
    public static final int CashDrawerBalanceReportOpeningBalanceTextView;
    public static final int CashDrawerBalanceReportOtherPaymentRowAmountTextView;
    public static final int CashDrawerBalanceReportOtherPaymentRowTypeTextView;
    public static final int CashDrawerBalanceReportOtherPaymentTypesLayout;
    public static final int CashDrawerBalanceReportOtherPaymentTypesParentLayout;
    public static final int CashDrawerBalanceReportText = 0x7f0b0142;
    public static final int CashDrawerBalanceReportTipsSettledTextView;
    public static final int CashDrawerBalanceReportTotalTextView;
    public static final int CashDrawerBalanceSaveButton;
    public static final int CashDrawerDashBoardText = 0x7f0b0146;
    public static final int CashDrawerLayout;
    public static final int CashDrawerSettingsLayout;
    public static final int ChangeEmployeeOrderText;
    public static final int CheckoutAddItemGridLayout;
    public static final int CheckoutAddItemIcon;
    public static final int CheckoutAddItemLayout = 0x7f0b014c;
    public static final int CheckoutAddItemText;
    public static final int CheckoutAmountDueAmount = 0x7f0b014e;
    public static final int CheckoutAmountDueLabel = 0x7f0b014f;
    public static final int CheckoutAppointmentAmountDueTextField = 0x7f0b0150;
    public static final int CheckoutAppointmentAppointmentSubtotalAmountTextView = 0x7f0b0151;
    public static final int CheckoutAppointmentAppointmentTaxesAmountTextView = 0x7f0b0152;
    public static final int CheckoutAppointmentAppointmentTipsAmountTextView = 0x7f0b0153;
    public static final int CheckoutAppointmentChangeAmountText = 0x7f0b0154;
    public static final int CheckoutAppointmentChangeText = 0x7f0b0155;
    public static final int CheckoutAppointmentCheckoutButton = 0x7f0b0156;
    public static final int CheckoutAppointmentClientLayout = 0x7f0b0157;
    public static final int CheckoutAppointmentTicketChangeInfoLayout = 0x7f0b0158;
    public static final int CheckoutAppointmentTicketChangeLayout = 0x7f0b0159;
    public static final int CheckoutAppointmentTicketRedeemGiftCardLayout = 0x7f0b015a;
    public static final int CheckoutAppointmentTicketRedeemGiftCardTextView = 0x7f0b015b;
    /**
     * The two tenders use parallel names, and "Tender1" sorts before "Tender2". So all three
     * Tender1 fields (0x7f0b015c to 0x7f0b015e) come before the three Tender2 fields (0x7f0b015f
     * to 0x7f0b0161), each set ordered AmountText, Layout, Text.
     */
    public static final int CheckoutAppointmentTicketTender1AmountText = 0x7f0b015c;
    public static final int CheckoutAppointmentTicketTender1Layout = 0x7f0b015d;
    public static final int CheckoutAppointmentTicketTender1Text = 0x7f0b015e;
    public static final int CheckoutAppointmentTicketTender2AmountText = 0x7f0b015f;
    public static final int CheckoutAppointmentTicketTender2Layout = 0x7f0b0160;
    public static final int CheckoutAppointmentTicketTender2Text = 0x7f0b0161;
    /**
     * TenderLayout comes after the Tender2 fields because the digit '2' sorts before 'L'. That is
     * why it holds the next value in the run, 0x7f0b0162.
     */
    public static final int CheckoutAppointmentTicketTenderLayout = 0x7f0b0162;
    public static final int CheckoutAppointmentTotalDueTextView = 0x7f0b0163;
    public static final int CheckoutAppointmentTotalLayout = 0x7f0b0164;
    public static final int CheckoutAppointmentTotalTextView = 0x7f0b0165;
    public static final int CheckoutAppointmentVoidButton = 0x7f0b0166;
    public static final int CheckoutChangeClientText = 0x7f0b0167;
    public static final int CheckoutClientHeaderNameText = 0x7f0b0168;
    public static final int CheckoutClientHeaderPhoto = 0x7f0b0169;
    public static final int CheckoutClientHeaderPhotoLayout = 0x7f0b016a;
    public static final int CheckoutClientInfoText = 0x7f0b016b;
    public static final int CheckoutClientNotesText = 0x7f0b016c;
    public static final int CheckoutCloseTicketButton = 0x7f0b016d;
    public static final int CheckoutFavoritesLayout;
    public static final int CheckoutFragmentLoadingItemsLayout;
    public static final int CheckoutHeaderLayout = 0x7f0b0170;
    public static final int CheckoutItemsEmptyText = 0x7f0b0171;
    public static final int CheckoutItemsLayout = 0x7f0b0172;
    public static final int CheckoutPaymentAmount = 0x7f0b0173;
    public static final int CheckoutPaymentLabel = 0x7f0b0174;
    /**
     * This is the largest value in the list. To keep the rising order, a field sorting after
     * CheckoutPetInfoText would need a value above 0x7f0b0175.
     */
    public static final int CheckoutPetInfoText = 0x7f0b0175;
}
