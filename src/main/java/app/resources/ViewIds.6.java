package app.resources;

/**
 * Fields are declared in case-sensitive code-point order of their names, so uppercase sorts before
 * lowercase: TicketItemTripleRowTopRightText comes before TicketItemsAppointmentLogLayout because
 * 'T' sorts before 's'. Every value that is given runs one above the field declared just before
 * it, so each value is fixed by the field's position in the list.
 */
public final class ViewIds {

  /**
   * Names are the only link between this list and its users. Renaming a field breaks every
   * reference to it, even though its number would not change.
   */
  public static final int TicketItemProcessLayout;

  public static final int TicketItemProcessText;

  public static final int TicketItemQtyUsedText;

  public static final int TicketItemQuantityHeader;

  public static final int TicketItemQuantityPurchasedLayout;

  public static final int TicketItemQuantityPurchasedText;

  public static final int TicketItemQuantityUsedLayout;

  public static final int TicketItemResourceLayout;

  public static final int TicketItemResourceText;

  public static final int TicketItemRestockSwitch;

  public static final int TicketItemReturnSwitch;

  public static final int TicketItemSchedulingHeaderView;

  public static final int TicketItemSetupEmployeeName;

  public static final int TicketItemSetupLayout;

  public static final int TicketItemSetupText;

  public static final int TicketItemSingleRowLeftText;

  public static final int TicketItemSingleRowRightText;

  public static final int TicketItemStartTimeLayout;

  public static final int TicketItemStartTimeText;

  public static final int TicketItemTotalText;

  public static final int TicketItemTransactionAndTotalsGroup = 2131363827;

  public static final int TicketItemTripleRowBottomText;

  public static final int TicketItemTripleRowMiddleText;

  public static final int TicketItemTripleRowTopLeftText;

  public static final int TicketItemTripleRowTopRightText;

  public static final int TicketItemsAppointmentLogLayout;

  public static final int TicketItemsCommentEditText;

  public static final int TicketItemsConfirmedByEditText;

  public static final int TicketItemsConfirmedByLayout;

  public static final int TicketItemsNotesLayout;

  public static final int TicketItemsReferredByEditText;

  public static final int TicketLayout;

  public static final int TicketListButton1;

  public static final int TicketListButton2;

  public static final int TicketListButton3;

  /**
   * Four neighbours in a row hold 2131363842 to 2131363845. There is no free integer between
   * neighbours, so a field added in the middle cannot take a new value without matching the one
   * after it.
   */
  public static final int TicketListButtonLayout = 2131363842;

  public static final int TicketListButtonTop = 2131363843;

  public static final int TicketListDateTimeText = 2131363844;

  public static final int TicketListDescriptionText = 2131363845;

  public static final int TicketListDisplayOptionsAppointmentTypeText;

  public static final int TicketListDisplayOptionsEmployeeSection;

  public static final int TicketListDisplayOptionsTitleText;

  /**
   * Three fields sit between TicketListDescriptionText (2131363845) and this one. That puts this
   * one at 2131363845 + 4 = 2131363849.
   */
  public static final int TicketListEmployeeText = 2131363849;

  public static final int TicketListHeaderText = 2131363850;

  public static final int TicketListPetNameText = 2131363851;

  public static final int TicketListPriceText = 2131363852;

  public static final int TicketPaymentDeleteButton;

  public static final int TicketPaymentSectionAddEditTipsRow;

  public static final int TicketPaymentSectionAddEditTipsRowText;

  public static final int TicketPaymentSectionAddPaymentTextView;

  public static final int TicketPaymentSectionAmountDueText;

  public static final int TicketPaymentSectionAmountDueView;

  public static final int TicketPaymentSectionBaseContentLayout;

  public static final int TicketPaymentSectionBufferButton;

  public static final int TicketPaymentSectionCashButton;

  public static final int TicketPaymentSectionChangeAmountRowText;

  public static final int TicketPaymentSectionChangeRow;

  /**
   * The numbering carries on through the payment section. This field is 2131363864, and
   * TicketPaymentSectionHeaderNumberLayout, nine declarations later, is 2131363873.
   */
  public static final int TicketPaymentSectionChangeRowLabelText = 2131363864;

  public static final int TicketPaymentSectionChangeText;

  public static final int TicketPaymentSectionCheckButton;

  public static final int TicketPaymentSectionClosedInfoLayout;

  public static final int TicketPaymentSectionContentLayout;

  public static final int TicketPaymentSectionCreditCardButton;

  public static final int TicketPaymentSectionCustomButton;

  public static final int TicketPaymentSectionGiftCardButton;

  public static final int TicketPaymentSectionHeaderLayout;

  /**
   * This value and the earlier ones in the block are Java compile-time constants. Callers copy the
   * number into their own class files when they are compiled, so changing a value here only
   * reaches callers that are compiled again.
   */
  public static final int TicketPaymentSectionHeaderNumberLayout = 2131363873;

  public static final int TicketPaymentSectionHeaderTitleSubTextTextView;

  public static final int TicketPaymentSectionHeaderTitleTextView;

  public static final int TicketPaymentSectionNumberTextView;

  public static final int TicketPaymentSectionPaymentsLayout = 2131363877;

  public static final int TicketPaymentSectionPaymentsRecyclerView;

  public static final int TicketPaymentSectionRecyclerView;

  public static final int TicketPaymentSectionTaxesAmountText;

  public static final int TicketPaymentSectionTaxesRow = 2131363881;

  public static final int TicketPaymentSectionTicketDateClosedEditText;

  public static final int TicketPaymentSectionTicketDateClosedLayout;

  public static final int TicketPaymentSectionTipsAmountText;

  public static final int TicketPaymentSectionTotalAmountRowText;

  public static final int TicketPaymentSectionTotalRow = 2131363886;

  public static final int TicketPaymentSectionTotalRowLabelText = 2131363887;

  public static final int TicketPaymentSectionTotalsRow = 2131363888;

  public static final int TicketPaymentSectionTotalsRowItemsCountText;

  public static final int TicketPaymentSectionTotalsRowSubTotalText;

  public static final int TicketPaymentSectionTotalsRowTaxesLabelText = 2131363891;

  public static final int TicketPaymentTenderAmountEditText;

  public static final int TicketPaymentTenderCommentEditText;

  public static final int TicketPaymentTenderCommentView;

  public static final int TicketPaymentTenderSaveButton;

  public static final int TicketPaymentTenderSuggestedButton1;

  public static final int TicketPaymentTenderSuggestedButton2;

  public static final int TicketPaymentTenderSuggestedButton3;

  public static final int TicketPaymentTenderSuggestedButtonRow;

  public static final int TicketStatus;

  public static final int TicketSwipeListFrameLayout = 2131363901;

  public static final int TicketTicketItemsSectionAddOtherLayout;

  public static final int TicketTicketItemsSectionAddOtherText = 2131363903;

  public static final int TicketTicketItemsSectionAddProductLayout;

  public static final int TicketTicketItemsSectionAddProductText = 2131363905;

  public static final int TicketTicketItemsSectionAddServiceLayout;

  public static final int TicketTicketItemsSectionAddServiceText = 2131363907;

  public static final int TicketTicketItemsSectionBaseContentLayout;

  public static final int TicketTicketItemsSectionContentLayout;

  public static final int TicketTicketItemsSectionHeaderLayout;

  public static final int TicketTicketItemsSectionHeaderNumberLayout = 2131363911;

  public static final int TicketTicketItemsSectionHeaderTitleSubTextTextView;

  public static final int TicketTicketItemsSectionHeaderTitleTextView;

  public static final int TicketTicketItemsSectionPhoneAddLayout;

  public static final int TicketTicketItemsSectionRecyclerView;

  public static final int TicketTicketItemsSectionSectionNumberTextView;

  public static final int TicketTicketItemsSectionTabletAddLayout;

  /**
   * The two fields named TicketsListText and TicketListHeaderText differ only by the plural. The
   * values are 2131363918 and 2131363850, so they name two different entries.
   */
  public static final int TicketsListText = 2131363918;

  public static final int TimeBlockDescriptionLayout = 2131363919;

  public static final int TimeBlockDescriptionTextView;

  public static final int TimeBlockEmployeeLayout;

  public static final int TimeBlockEmployeeTextView;

  public static final int TimeBlockEndDateLayout = 2131363923;

  public static final int TimeBlockEndDateTextView;

  public static final int TimeBlockEndTimeLayout = 2131363925;

  public static final int TimeBlockEndTimeTextView;

  public static final int TimeBlockFrameLayout;

  public static final int TimeBlockRecurringSelectionTextView;

  public static final int TimeBlockRecurringSwitch;

  public static final int TimeBlockStartDateLayout;

  public static final int TimeBlockStartDateTextView;

  public static final int TimeBlockStartTimeLayout = 2131363932;

  public static final int TimeBlockStartTimeTextView;

  public static final int TimeBlockTitleLayout;

  public static final int TimeBlockTitleText;

  public static final int TimeClockEntryClockOutButton;

  public static final int TimeClockEntryClockedInTimeTextView;

  public static final int TimeClockEntryCommentEditText;

  public static final int TimeClockEntryStatusTextView;

  public static final int TimeClockEntryTimeWorkedTextView;

  public static final int TipActionsHeader;

  public static final int TipActionsSection;

  public static final int TipAmountEditText;

  public static final int TipAmountLayout = 2131363944;

  public static final int TipDeleteLabel = 2131363945;

  public static final int TipDeleteLayout;

  public static final int TipEmployeeEditText;

  public static final int TipEmployeeLayout = 2131363948;

  public static final int TipListAmountText = 2131363949;

  public static final int TipListEmployeeText = 2131363950;

  public static final int TipListRow = 2131363951;

  public static final int TipListTicketText = 2131363952;

  public static final int TipSettleNowLabel;

  public static final int TipSettleNowLayout;

  public static final int TipSettlementDateEditText;

  public static final int TipSettlementDateLayout = 2131363956;

  public static final int TipSettlementDetailsView;

  public static final int TipSettlementEditText;

  public static final int TipSettlementLayout = 2131363959;

  public static final int TipSettlementListAmountText;

  public static final int TipSettlementListEmployeeNameText;

  public static final int TipWithholdingLayout = 2131363962;

  public static final int TipWithholdingTypeEditText;

  public static final int TipsLayout;

  /**
   * Title falls between TipsLayout and TopButtonLayout because the order is by name alone, not by
   * screen or feature.
   */
  public static final int Title = 2131363965;

  public static final int TopButtonLayout;

  public static final int TopGridViewGrid = 2131363967;

  public static final int TopLayout = 2131363968;

  public static final int TopPicture = 2131363969;

  public static final int TotalsAllDaySwitch;

  public static final int TotalsBoothRenterSwitch;

  public static final int TotalsDateRangeText;

  public static final int TotalsEmployeeLayout = 2131363973;

  public static final int TotalsEmployeeText;

  public static final int TotalsEndTimeText;

  public static final int TotalsEndTimeView;

  public static final int TotalsReportAllEmployeesCheckBox = 2131363977;

  public static final int TotalsReportContractorsCheckBox = 2131363978;

  public static final int TotalsReportDateRangeEditText = 2131363979;

  public static final int TotalsReportEmployeeEditText = 2131363980;

  public static final int TotalsReportEndTimeEditText = 2131363981;

  public static final int TotalsReportEntireDayCheckBox = 2131363982;

  public static final int TotalsReportSingleEmployeeLayout = 2131363983;

  public static final int TotalsReportStartTimeEditText = 2131363984;

  public static final int TotalsReportSubTitle = 2131363985;

  public static final int TotalsReportTimesLayout = 2131363986;

  public static final int TotalsRunButton;

  public static final int TotalsStartTimeText;

  public static final int TotalsStartTimeView;

  public static final int TrialStatusLabel;

  public static final int TrialStatusView;

  public static final int TrialStatusViewCancelButton;

  public static final int TwoWayTabletConversationFrameLayout;

  public static final int TwoWayTabletListFrameLayout;

  public static final int TwoWayTabletNewConversationFrameLayout;

  public static final int UpdateBusinessInfoLayout;

  public static final int UserOptionsDialogInactivitySwitch;

  public static final int UserOptionsDialogTicketCheckoutSwitch;

  public static final int VaccinationList;

  /**
   * VaccinationRow is 2131364000. ViewBreedingStatusText, three declarations later, is 2131364003.
   */
  public static final int VaccinationRow = 2131364000;

  public static final int VetName;

  public static final int VetRow;

  /**
   * This name has no "Pet" in it, so it sorts here, away from the ViewPet block. It is a separate
   * field from ViewPetBreedingStatusLabel and ViewPetBreedingStatusView.
   */
  public static final int ViewBreedingStatusText = 2131364003;

  public static final int ViewClientBirthdayLabel = 2131364004;

  public static final int ViewClientBirthdayText;

  public static final int ViewClientBirthdayView;

  public static final int ViewClientBookNewAppointmentButton;

  public static final int ViewClientBookPrepaidServicesLayout;

  public static final int ViewClientBookPreviousAppointmentsLayout;

  public static final int ViewClientCategoryLabel = 2131364010;

  public static final int ViewClientCategoryTextView;

  public static final int ViewClientCategoryView;

  public static final int ViewClientCommentLabel = 2131364013;

  public static final int ViewClientCommentLayout;

  public static final int ViewClientCommentText;

  public static final int ViewClientEmailRemindersLabel = 2131364016;

  public static final int ViewClientEmailRemindersLayout = 2131364017;

  public static final int ViewClientEmailRemindersText;

  public static final int ViewClientFirstVisitTextView;

  public static final int ViewClientFirstVisitView;

  public static final int ViewClientInactiveLabel = 2131364021;

  public static final int ViewClientInactiveText;

  public static final int ViewClientLastVisitTextView;

  public static final int ViewClientLastVisitView;

  public static final int ViewClientLoyaltyPointsLabel = 2131364025;

  public static final int ViewClientLoyaltyPointsTextView;

  public static final int ViewClientLoyaltyPointsView;

  public static final int ViewClientMapIcon = 2131364028;

  public static final int ViewClientMapLayout;

  public static final int ViewClientNoShowTextView;

  public static final int ViewClientNoShowView = 2131364031;

  public static final int ViewClientNotesIcon = 2131364032;

  public static final int ViewClientNotesLayout;

  public static final int ViewClientPhotosIcon = 2131364034;

  public static final int ViewClientPhotosLayout;

  public static final int ViewClientPhotosText = 2131364036;

  public static final int ViewClientPhotosView;

  public static final int ViewClientReferredByLabel = 2131364038;

  public static final int ViewClientReferredByTextView;

  public static final int ViewClientReferredByView;

  public static final int ViewClientRemindersLayout;

  /**
   * SMS sorts before Scroll and SendText because 'M' sorts before 'c' and 'e'.
   * ViewClientSMSRemindersLabel is 2131364042 and ViewClientScrollView is 2131364045.
   */
  public static final int ViewClientSMSRemindersLabel = 2131364042;

  public static final int ViewClientSMSRemindersLayout = 2131364043;

  public static final int ViewClientSMSRemindersText;

  public static final int ViewClientScrollView = 2131364045;

  public static final int ViewClientSendTextIcon = 2131364046;

  public static final int ViewClientSendTextLayout;

  public static final int ViewClientSendTextText = 2131364048;

  public static final int ViewClientTotalVisitsTextView;

  public static final int ViewClientUpcomingAppointmentLayout;

  public static final int ViewClientUpcomingAppointmentSection = 2131364051;

  public static final int ViewClientUpcomingAppointmentsEmptyText;

  public static final int ViewClientViewAllUpcomingAppointmentsLayout;

  public static final int ViewContactInformationAddress2Label = 2131364054;

  public static final int ViewContactInformationAddress2Layout;

  public static final int ViewContactInformationAddress2Text;

  public static final int ViewContactInformationAddressLayout;

  public static final int ViewContactInformationCityLabel = 2131364058;

  public static final int ViewContactInformationCityLayout;

  public static final int ViewContactInformationCityText;

  public static final int ViewContactInformationContactView;

  public static final int ViewContactInformationEmailLabel = 2131364062;

  public static final int ViewContactInformationEmailLayout;

  public static final int ViewContactInformationEmailText;

  public static final int ViewContactInformationHomePhoneLabel = 2131364065;

  public static final int ViewContactInformationHomePhoneLayout;

  public static final int ViewContactInformationHomePhoneText;

  public static final int ViewContactInformationMobilePhoneLabel = 2131364068;

  public static final int ViewContactInformationMobilePhoneLayout;

  public static final int ViewContactInformationMobilePhoneText;

  public static final int ViewContactInformationPostalLabel = 2131364071;

  public static final int ViewContactInformationPostalText;

  public static final int ViewContactInformationPostalView;

  public static final int ViewContactInformationStateLabel = 2131364074;

  public static final int ViewContactInformationStateText;

  public static final int ViewContactInformationStateView;

  public static final int ViewContactInformationStreetAddressLabel = 2131364077;

  public static final int ViewContactInformationStreetAddressText;

  public static final int ViewContactInformationStreetAddressView;

  public static final int ViewContactInformationWorkPhoneLabel = 2131364080;

  public static final int ViewContactInformationWorkPhoneLayout;

  public static final int ViewContactInformationWorkPhoneText;

  public static final int ViewEmployeeBoothRenterLayout = 2131364083;

  public static final int ViewEmployeeBoothRenterText;

  public static final int ViewEmployeeBusinessView;

  public static final int ViewEmployeeCommentTextView;

  public static final int ViewEmployeeCommentView;

  public static final int ViewEmployeeDisplayNameTextView;

  public static final int ViewEmployeeDisplayNameView = 2131364089;

  public static final int ViewEmployeeEmailNotificationsLayout = 2131364090;

  public static final int ViewEmployeeEmailNotificationsText;

  public static final int ViewEmployeeHeaderCategoryText;

  public static final int ViewEmployeeHeaderNameText;

  public static final int ViewEmployeeHireDateTextView;

  public static final int ViewEmployeeHireDateView;

  public static final int ViewEmployeeInactiveLayout = 2131364096;

  public static final int ViewEmployeeInactiveTextView;

  public static final int ViewEmployeeIndividualCreditCardLayout;

  public static final int ViewEmployeeIndividualCreditCardText;

  public static final int ViewEmployeeLastWorkDateTextView;

  public static final int ViewEmployeeLastWorkDateView;

  public static final int ViewEmployeeNotificationsLayout;

  public static final int ViewEmployeePriceLevelTextView;

  public static final int ViewEmployeePriceLevelView;

  public static final int ViewEmployeeSMSNotificationsLayout = 2131364105;

  public static final int ViewEmployeeSMSNotificationsText;

  public static final int ViewEmployeeShowOnAppointmentBookTextView;

  public static final int ViewEmployeeShowOnAppointmentBookView = 2131364108;

  public static final int ViewEmployeeSizeTextView;

  public static final int ViewEmployeeSizeView;

  public static final int ViewPayrollReportDeleteImageView;

  public static final int ViewPayrollReportEmployeeListLayout;

  public static final int ViewPayrollReportEmployeeListView;

  public static final int ViewPayrollReportEmployeesLayout = 2131364114;

  public static final int ViewPayrollReportHeader = 2131364115;

  public static final int ViewPayrollReportHeaderCategoryText;

  public static final int ViewPayrollReportHeaderDescriptionText;

  public static final int ViewPayrollReportRecalculateButton;

  public static final int ViewPayrollReportTotalText;

  /**
   * Most pet attributes come as a Label, Text and View triple. Each Label value is three above the
   * previous one, for example 2131364120, 2131364123 and 2131364126.
   */
  public static final int ViewPetAggressiveAnimalsLabel = 2131364120;

  public static final int ViewPetAggressiveAnimalsText;

  public static final int ViewPetAggressiveAnimalsView;

  public static final int ViewPetAggressivePeopleLabel = 2131364123;

  public static final int ViewPetAggressivePeopleText;

  public static final int ViewPetAggressivePeopleView;

  public static final int ViewPetBarkerLabel = 2131364126;

  public static final int ViewPetBarkerText;

  public static final int ViewPetBarkerView;

  public static final int ViewPetBirthDateLabel = 2131364129;

  public static final int ViewPetBirthDateText;

  public static final int ViewPetBirthDateView;

  public static final int ViewPetBiterLabel = 2131364132;

  public static final int ViewPetBiterText;

  public static final int ViewPetBiterView;

  public static final int ViewPetBlindLabel = 2131364135;

  public static final int ViewPetBlindText;

  public static final int ViewPetBlindView;

  public static final int ViewPetBreedLabel = 2131364138;

  public static final int ViewPetBreedText;

  public static final int ViewPetBreedView;

  /**
   * Breeding status has only a Label and a View here, 2131364141 and 2131364142. The next Label,
   * ViewPetBurnsLabel, is therefore two above at 2131364143, not three, and the step of three
   * starts again from there.
   */
  public static final int ViewPetBreedingStatusLabel = 2131364141;

  public static final int ViewPetBreedingStatusView = 2131364142;

  public static final int ViewPetBurnsLabel = 2131364143;

  public static final int ViewPetBurnsText;

  public static final int ViewPetBurnsView;

  public static final int ViewPetChewsLabel = 2131364146;

  public static final int ViewPetChewsText;

  public static final int ViewPetChewsView;

  public static final int ViewPetColorLabel = 2131364149;

  public static final int ViewPetColorText;

  public static final int ViewPetColorView;

  public static final int ViewPetDeafLabel = 2131364152;

  public static final int ViewPetDeafText;

  public static final int ViewPetDeafView;

  public static final int ViewPetDeceasedLabel = 2131364155;

  public static final int ViewPetDeceasedText;

  public static final int ViewPetDeceasedView;

  public static final int ViewPetDiabeticLabel = 2131364158;

  public static final int ViewPetDiabeticText;

  public static final int ViewPetDiabeticView;

  public static final int ViewPetDifficultyLabel = 2131364161;

  public static final int ViewPetDifficultyText;

  /**
   * ViewPetDifficultyView is 2131364163, two above ViewPetDifficultyLabel at 2131364161. This
   * holds the triple pattern for the Difficulty group.
   */
  public static final int ViewPetDifficultyView = 2131364163;

  public static final int ViewPetEpilepticLabel = 2131364164;

  public static final int ViewPetEpilepticText;

  public static final int ViewPetEpilepticView;

  public static final int ViewPetGeneralCommentsLabel = 2131364167;

  public static final int ViewPetGeneralCommentsText;

  public static final int ViewPetGeneralCommentsView;

  public static final int ViewPetGroomingCommentsLabel = 2131364170;

  public static final int ViewPetGroomingCommentsText;

  public static final int ViewPetGroomingCommentsView;

  public static final int ViewPetHeartConditionLabel = 2131364173;

  public static final int ViewPetHeartConditionText;

  public static final int ViewPetHeartConditionView;

  public static final int ViewPetHyperLabel = 2131364176;

  public static final int ViewPetHyperText;

  public static final int ViewPetHyperView;

  public static final int ViewPetInactiveLabel = 2131364179;

  public static final int ViewPetInactiveText;

  public static final int ViewPetInactiveView;

  /**
   * ViewPetInfoView is a single field with no Label or Text. That is why ViewPetKeepLeashOnLabel
   * is 2131364183 and not 2131364182.
   */
  public static final int ViewPetInfoView;

  public static final int ViewPetKeepLeashOnLabel = 2131364183;

  public static final int ViewPetKeepLeashOnText;

  public static final int ViewPetKeepLeashOnView;

  public static final int ViewPetLastVisitLabel = 2131364186;

  public static final int ViewPetLastVisitText;

  public static final int ViewPetLastVisitView;

  public static final int ViewPetLengthLabel = 2131364189;

  public static final int ViewPetLengthText;

  public static final int ViewPetLengthView;

  public static final int ViewPetMedicalCommentsLabel = 2131364192;

  public static final int ViewPetMedicalCommentsText;

  public static final int ViewPetMedicalCommentsView;

  /**
   * ViewPetMedicalView stands alone, like ViewPetInfoView, and ViewPetPersonalityView and
   * ViewPetPhotosLayout come after it. Together they move ViewPetRabiesShotLabel to 2131364201.
   */
  public static final int ViewPetMedicalView;

  public static final int ViewPetPersonalityCommentsLabel = 2131364196;

  public static final int ViewPetPersonalityCommentsText;

  public static final int ViewPetPersonalityCommentsView;

  public static final int ViewPetPersonalityView;

  public static final int ViewPetPhotosLayout;

  public static final int ViewPetRabiesShotLabel = 2131364201;

  public static final int ViewPetRabiesShotText;

  public static final int ViewPetRabiesShotView;

  /**
   * This is the last triple in the list. Going by position, ViewPetScaredView comes two above the
   * label's 2131364204.
   */
  public static final int ViewPetScaredLabel = 2131364204;

  public static final int ViewPetScaredText;

  public static final int ViewPetScaredView;
}
