package app.resources;

/*
 * View resource ID constants, from the intro tour and launch screen through the messaging,
 * payroll and pet screens. Constants declared here without a value are assigned elsewhere
 * in the class.
 */
public final class ViewIds {
	/**
	 * Fields run in character-code order of their names, so uppercase sorts before lowercase
	 * (NO_DEBUG comes before NewMessageImageView); new IDs go in at their sorted place. This one
	 * and every other field without an initializer is a blank final. Java requires each to be
	 * assigned exactly once in a static initializer of this class. The build fails if one is left
	 * unassigned or assigned twice.
	 */
	public static final int IntroTourJoinText;
	public static final int IntroTourLoginButton;
	public static final int IntroTourSignUpButton;
	public static final int IntroTourViewFlipper;
	/**
	 * Fields with an initializer take their value from the generated R.id class at declaration.
	 * Assigning one of them again in a static initializer does not compile. If the layout ID is
	 * renamed or removed, the matching R.id field disappears and this line stops compiling.
	 */
	public static final int LaunchScreenBackground = R.id.launch_screen_background;
	public static final int LaunchScreenGetStartedButton = R.id.launch_screen_get_started_button;
	public static final int LaunchScreenLogInButton = R.id.launch_screen_log_in_button;
	public static final int ListBaseFrameLayout = R.id.list_base_frame_layout;
	public static final int ListBottomLeftText;
	public static final int ListBottomRightText;
	public static final int ListLayout;
	public static final int ListLeftText;
	public static final int ListOverlayText;
	public static final int ListPaymentAmountText;
	public static final int ListPaymentCommentRow;
	public static final int ListPaymentCommentText;
	public static final int ListPaymentDescriptionText;
	public static final int ListPaymentRow;
	public static final int ListRightText;
	public static final int ListSingleRowLeftText;
	public static final int ListSingleRowRightText;
	public static final int ListSingleRowRow;
	public static final int ListSingleRowText;
	public static final int ListTopLeftText;
	public static final int ListTopRightText;
	public static final int ListWithCheckBoxCheckBox;
	public static final int ListWithPictureBottomLeft;
	public static final int ListWithPictureBottomRight;
	public static final int ListWithPictureCheckBox;
	public static final int ListWithPictureImage;
	public static final int ListWithPictureMiddleBottomLeft;
	/**
	 * This is the only ListWithPicture field bound at declaration; its siblings are blank. To move
	 * a sibling to this style, also delete its static-initializer assignment, or the class stops
	 * compiling.
	 */
	public static final int ListWithPictureMiddleBottomRight = R.id.list_with_picture_middle_bottom_right;
	public static final int ListWithPictureMiddleTopLeft;
	public static final int ListWithPictureMiddleTopRight;
	public static final int ListWithPictureRow;
	public static final int ListWithPictureTopLeft;
	public static final int ListWithPictureTopRight;
	public static final int LoginCreateAccountButton;
	/**
	 * In the Login group, only the create-account text, the two text-input layouts and the logo
	 * are bound here. The buttons and the email and password text fields are assigned elsewhere.
	 */
	public static final int LoginCreateAccountText = R.id.login_create_account_text;
	public static final int LoginEmailText;
	public static final int LoginEmailTextInputLayout = R.id.login_email_text_input_layout;
	public static final int LoginForgotPasswordText;
	public static final int LoginJoinBusinessText;
	public static final int LoginPasswordText;
	public static final int LoginPasswordTextInputLayout = R.id.login_password_text_input_layout;
	public static final int LoginSoftwareLogo = R.id.login_software_logo;
	public static final int LoginSubmitButton;
	public static final int LoyaltyPointRewardAmountView;
	public static final int LoyaltyPointRewardDollarDiscountEditText;
	public static final int LoyaltyPointRewardFreeItemEditText;
	public static final int LoyaltyPointRewardItemView;
	public static final int LoyaltyPointRewardPointsNeededEditText;
	public static final int LoyaltyPointRewardTypeSpinner;
	public static final int LoyaltyPointsEnableProductsCheckbox;
	public static final int LoyaltyPointsEnableServicesCheckbox;
	public static final int LoyaltyPointsLayout;
	public static final int LoyaltyPointsProductDollarsEditText;
	public static final int LoyaltyPointsProductPointsEditText;
	public static final int LoyaltyPointsProductsLayout;
	public static final int LoyaltyPointsServiceDollarsEditText;
	public static final int LoyaltyPointsServicePointsEditText;
	public static final int LoyaltyPointsServicesLayout;
	public static final int LoyaltyPointsSetupProductText;
	public static final int LoyaltyPointsSetupRewardsButton;
	public static final int LoyaltyPointsSetupServiceText;
	/**
	 * Main and MainLayout point at two separate IDs, main and mainLayout. The second resource name
	 * is camelCase rather than the snake_case used by the rest, so a search for a snake_case form
	 * will not find it.
	 */
	public static final int Main = R.id.main;
	public static final int MainLayout = R.id.mainLayout;
	public static final int MakeMoneyText;
	public static final int ManageDevicesLayout;
	public static final int MapCardContact;
	public static final int MapCardEdit;
	public static final int MapCardNavigate;
	public static final int MapCardNotes;
	public static final int MapPinNumberText;
	public static final int MapPinPinImage;
	public static final int MarketingCampaignActiveText;
	public static final int MarketingCampaignCheck;
	public static final int MarketingCampaignEmailsSentDisabledText;
	public static final int MarketingCampaignEmailsSentEnabledText;
	/**
	 * Of the MarketingCampaign fields, only the emails-sent layout and the title layout are bound
	 * here. The text, switch and check fields in the same rows stay blank.
	 */
	public static final int MarketingCampaignEmailsSentLayout = R.id.marketing_campaign_emails_sent_layout;
	public static final int MarketingCampaignOpenRateText;
	public static final int MarketingCampaignSwitch;
	public static final int MarketingCampaignTitle;
	public static final int MarketingCampaignTitleLayout = R.id.marketing_campaign_title_layout;
	public static final int MarketingCampaignsLayout;
	public static final int MeetOrBeatText;
	public static final int MembershipListItemBillingPriceText;
	public static final int MembershipListItemDescriptionText;
	public static final int MembershipListRow;
	public static final int MembershipsLayout;
	public static final int MergeClientAddress1EditText;
	public static final int MergeClientAddress2EditText;
	public static final int MergeClientAlternateNumberEditText;
	public static final int MergeClientBirthdayEditText;
	public static final int MergeClientCategoryEditText;
	public static final int MergeClientCityEditText;
	public static final int MergeClientEmailEditText;
	public static final int MergeClientFirstNameEditText;
	public static final int MergeClientLastNameEditText;
	public static final int MergeClientMobileNumberEditText;
	public static final int MergeClientPostCodeEditText;
	public static final int MergeClientReferredByEditText;
	public static final int MergeClientStateEditText;
	public static final int MergingView;
	public static final int MergingViewCancelButton;
	public static final int MergingViewLabel;
	public static final int MergingViewMerge;
	public static final int MessageContainer;
	public static final int MessageError;
	public static final int MessageImage;
	public static final int MessageImagesLayout;
	public static final int MessageText;
	public static final int MessagingPromoButton;
	public static final int MessagingPromoFreeMessageTextView;
	public static final int MessagingPromoImage;
	public static final int MessagingPromoSubtitleText;
	public static final int MessagingSettingsAppointmentCanceledClientEmailSwitch;
	public static final int MessagingSettingsAppointmentCanceledClientTextSwitch;
	public static final int MessagingSettingsAppointmentCanceledEmployeeEmailSwitch;
	public static final int MessagingSettingsAppointmentCanceledEmployeeTextSwitch;
	public static final int MessagingSettingsAppointmentCanceledHelpIcon;
	/**
	 * In each MessagingSettings appointment section, only the label is bound at declaration. The
	 * switches, help icons and sub-option layouts for the same section are assigned elsewhere.
	 */
	public static final int MessagingSettingsAppointmentCanceledLabel = R.id.messaging_settings_appointment_canceled_label;
	public static final int MessagingSettingsAppointmentChangedClientEmailSwitch;
	public static final int MessagingSettingsAppointmentChangedClientTextSwitch;
	public static final int MessagingSettingsAppointmentChangedEmployeeEmailSwitch;
	public static final int MessagingSettingsAppointmentChangedEmployeeTextSwitch;
	public static final int MessagingSettingsAppointmentChangedHelpIcon;
	public static final int MessagingSettingsAppointmentChangedLabel = R.id.messaging_settings_appointment_changed_label;
	public static final int MessagingSettingsAppointmentEmailRemindersSwitch;
	public static final int MessagingSettingsAppointmentRemindersConfirmationSubOptionsLayout;
	public static final int MessagingSettingsAppointmentRemindersHelpIcon;
	public static final int MessagingSettingsAppointmentRemindersHowFarSubOptionsLayout;
	public static final int MessagingSettingsAppointmentRemindersLabel = R.id.messaging_settings_appointment_reminders_label;
	public static final int MessagingSettingsAppointmentScheduledClientEmailSwitch;
	public static final int MessagingSettingsAppointmentScheduledClientTextSwitch;
	public static final int MessagingSettingsAppointmentScheduledEmployeeEmailSwitch;
	public static final int MessagingSettingsAppointmentScheduledEmployeeTextSwitch;
	public static final int MessagingSettingsAppointmentScheduledHelpIcon;
	public static final int MessagingSettingsAppointmentTextRemindersSwitch;
	public static final int MessagingSettingsConfirmSwitch;
	public static final int MessagingSettingsHowFarLabel = R.id.messaging_settings_how_far_label;
	public static final int MessagingSettingsHowFarSpinner;
	public static final int MiscDescriptionText;
	public static final int MonthViewDaysOfWeekLayout;
	public static final int MonthViewElevatedDividerView;
	public static final int MonthViewEmployeeNameTextView;
	public static final int MonthViewLayout;
	/**
	 * Two picker prefixes exist here. MonthYearMonthPicker maps to month_year_month_picker_*,
	 * while MonthYearPicker maps to month_year_picker_*. Pick the prefix that matches the
	 * resource, as in MonthYearPickerYearTitle below.
	 */
	public static final int MonthYearMonthPickerLayout = R.id.month_year_month_picker_layout;
	public static final int MonthYearMonthPickerTitle = R.id.month_year_month_picker_title;
	public static final int MonthYearPickerAddMonth;
	public static final int MonthYearPickerAddYear;
	public static final int MonthYearPickerMonthText;
	public static final int MonthYearPickerSelectButton;
	public static final int MonthYearPickerSubtractMonth;
	public static final int MonthYearPickerSubtractYear;
	public static final int MonthYearPickerYearText;
	public static final int MonthYearPickerYearTitle = R.id.month_year_picker_year_title;
	public static final int MoreAccountTypeTextView;
	public static final int MoreBuildTextView;
	public static final int MoreCashDrawerBalanceReportLayout;
	/**
	 * Field names are case-sensitive. Callers must spell this one exactly as declared, with a
	 * lowercase "t" before "extView".
	 */
	public static final int MoreCustomerIdtextView;
	public static final int MoreFeaturesView;
	public static final int MoreListScrollView;
	public static final int MoreLogOutButton;
	public static final int MoreMessagingCustomizeMessagesLayout;
	public static final int MoreMessagingNotificationSettingsLayout;
	public static final int MoreMessagingUpdateBusinessInfoLayout;
	public static final int MoreOptionsLayout;
	public static final int MoreOptionsText;
	public static final int MoreReportsLayout;
	public static final int MoreSchedulingBusinessHoursLayout;
	public static final int MoreSchedulingEmployeeScheduleLabel;
	public static final int MoreSchedulingEmployeeSchedulingLayout;
	public static final int MoreSchedulingLabel;
	public static final int MoreSchedulingLayout;
	public static final int MoreSchedulingOnlineBookingSetupLayout;
	public static final int MoreServerTextView;
	public static final int MoreSettingsCashDrawerSettingsLayout;
	public static final int MoreSettingsCheckoutSettingsLayout;
	public static final int MoreSettingsCreditCardLayout;
	public static final int MoreSettingsEmployeePriceLevelsLayout;
	public static final int MoreSettingsGiftCardsOptionsLayout;
	public static final int MoreSettingsImportClientsLayout;
	public static final int MoreSettingsLayout;
	public static final int MoreSettingsLoyaltyPointsLayout;
	public static final int MoreSettingsLoyaltyPointsText;
	public static final int MoreSettingsManageDevicesLayout;
	public static final int MoreSettingsMessagingLayout;
	public static final int MoreSettingsMessagingTextView;
	public static final int MoreSettingsNotificationsLayout;
	public static final int MoreSettingsQuickBooksLayout;
	public static final int MoreSettingsSyncSettingsLayout;
	public static final int MoreSettingsTaxSettingsLayout;
	public static final int MoreSettingsTaxSettingsText;
	public static final int MoreSettingsText;
	public static final int MoreSupportLayout;
	public static final int MoreVersionTextView;
	public static final int MyTotalsReportBackbarAmount;
	public static final int MyTotalsReportNumberOfTicketsAmount;
	public static final int MyTotalsReportProductsAmount;
	public static final int MyTotalsReportReturnsAmount;
	public static final int MyTotalsReportServicesAmount;
	public static final int MyTotalsReportTipsAmount;
	public static final int MyTotalsReportTotalAmount;
	/**
	 * The constant name and the resource name are identical here. This is the only field in the
	 * class written in capitals with an underscore, and the sort order places it ahead of every
	 * name that starts with "Ne".
	 */
	public static final int NO_DEBUG = R.id.NO_DEBUG;
	/**
	 * The field name leaves out "dialog", but the resource is new_message_dialog_image_view.
	 * Searching the layouts by the field name will not find it.
	 */
	public static final int NewMessageImageView = R.id.new_message_dialog_image_view;
	public static final int NewMessageLayout;
	public static final int NewMessageSearchEditText;
	public static final int NewMessageSuggestionLayout;
	public static final int NewMessageSuggestionText;
	/**
	 * This maps to new_message_text_view, not new_message_text; the resource name carries a "view"
	 * suffix that the field name lacks.
	 */
	public static final int NewMessageText = R.id.new_message_text_view;
	public static final int NewTextMessageListNameText;
	public static final int NewTextMessageListPhoneText;
	public static final int NewTextMessageListRow;
	public static final int NewTextMessageListWithPictureImage;
	public static final int NoButton;
	public static final int NoPermissionFrameLayout = R.id.no_permission_frame_layout;
	public static final int NotificationSettingsLayout;
	public static final int NotificationsLayout;
	public static final int NpsRatingBar;
	public static final int NpsSurveyFeedback;
	public static final int NpsSurveyFeedbackMessage;
	public static final int NpsSurveyMessage;
	public static final int OlbPromoImage;
	public static final int OlbPromoMessage;
	public static final int OnlineFormDialogCancelButton;
	public static final int OnlineFormDialogEmailButton;
	public static final int OnlineFormDialogEmailEditText;
	public static final int OnlineFormDialogSendBothButton;
	public static final int OnlineFormDialogTextButton;
	public static final int OnlineFormMobileEditText;
	public static final int OnlineFormsDialogTitle;
	public static final int OnlineFormsFormsLayout;
	public static final int OnlineRequestAppointmentDateText;
	public static final int OnlineRequestClientCommentText;
	public static final int OnlineRequestClientLayout;
	public static final int OnlineRequestClientText;
	public static final int OnlineRequestClientTypeText;
	public static final int OnlineRequestClientTypeView;
	public static final int OnlineRequestRequestTypeText;
	public static final int OnlineRequestRequestTypeView;
	public static final int OnlineRequestRequestedDateText;
	public static final int OnlineRequestsLayout;
	/**
	 * All five fields of this promo group are bound at declaration, so none of them needs a
	 * static-initializer assignment.
	 */
	public static final int OpenEdgeCreditCardPromoCallButton = R.id.open_edge_credit_card_promo_call_button;
	public static final int OpenEdgeCreditCardPromoEnableButton = R.id.open_edge_credit_card_promo_enable_button;
	public static final int OpenEdgeCreditCardPromoImage = R.id.open_edge_credit_card_promo_image;
	public static final int OpenEdgeCreditCardPromoText = R.id.open_edge_credit_card_promo_text;
	public static final int OpenEdgeCreditCardPromoTitle = R.id.open_edge_credit_card_promo_title;
	public static final int OpenSourceIcon;
	public static final int OptionListEmptyLayout;
	public static final int OptionListFilterText;
	public static final int OptionListRecyclerView;
	public static final int OtherDescriptionText = R.id.other_description_text;
	public static final int OtherText;
	/**
	 * In the Package group, the category, count, name, price and label fields are bound here. Each
	 * label's matching Layout, Text or TextView field is blank and assigned elsewhere, so a label
	 * and its value view are set up in two different places.
	 */
	public static final int PackageCategoryText = R.id.package_category_text;
	public static final int PackageItemCountText = R.id.package_item_count_text;
	public static final int PackageItemDurationLabel = R.id.package_item_duration_label;
	public static final int PackageItemDurationLayout;
	public static final int PackageItemDurationText;
	public static final int PackageItemEmployeeLabel = R.id.package_item_employee_label;
	public static final int PackageItemEmployeeLayout;
	public static final int PackageItemEmployeeTextView;
	public static final int PackageItemPetLabel = R.id.package_item_pet_label;
	public static final int PackageItemPetLayout;
	public static final int PackageItemPetTextView;
	public static final int PackageItemQtyText;
	public static final int PackageItemQuantityLayout;
	public static final int PackageItemQuantityMinusImageView;
	public static final int PackageItemQuantityPlusImageView;
	public static final int PackageItemQuantityText;
	public static final int PackageItemResourceLabel = R.id.package_item_resource_label;
	public static final int PackageItemResourceLayout;
	public static final int PackageItemResourceText;
	public static final int PackageItemStartTimeLabel = R.id.package_item_start_time_label;
	public static final int PackageItemStartTimeLayout;
	public static final int PackageItemStartTimeText;
	public static final int PackageItemUpdatePackageButton;
	public static final int PackageListLayout = R.id.package_list_layout;
	public static final int PackageNameText = R.id.package_name_text;
	public static final int PackagePriceText = R.id.package_price_text;
	/**
	 * The purchased-quantity label is bound here, while its minus, plus and number views are
	 * blank. The same split applies to the quantity-to-use label and the used-quantity views that
	 * follow.
	 */
	public static final int PackageQuantityPurchasedLabel = R.id.package_quantity_purchased_label;
	public static final int PackageQuantityPurchasedMinusImageView;
	public static final int PackageQuantityPurchasedNumberText;
	public static final int PackageQuantityPurchasedPlusImageView;
	public static final int PackageQuantityToUseLabel = R.id.package_quantity_to_use_label;
	public static final int PackageQuantityUsedLayout;
	public static final int PackageQuantityUsedMinusImageView;
	public static final int PackageQuantityUsedNumberText;
	public static final int PackageQuantityUsedPlusImageView;
	public static final int PackageQuantityUsedText;
	public static final int PackageRemoveText;
	public static final int PackageUpdateButton;
	public static final int PackagesLayout;
	public static final int ParentCheckBox;
	public static final int ParentEmployeeNameCheckBox;
	public static final int ParentOnlyHeaderText;
	public static final int ParentOnlyText;
	public static final int ParentText;
	/**
	 * This is the only payment-option field in the class.
	 */
	public static final int PaymentOptionTotalText = R.id.payment_option_total_text;
	public static final int PayrollCommissionTicketRowCommissionAmountTextView;
	public static final int PayrollCommissionTicketRowTicketIdTextView;
	/**
	 * Of the PayrollEmployeeCommission fields, only the frame layout and the header are bound at
	 * declaration. The buttons, containers and view flipper are assigned elsewhere.
	 */
	public static final int PayrollEmployeeCommissionFrameLayout = R.id.payroll_employee_commission_frame_layout;
	public static final int PayrollEmployeeCommissionHeader = R.id.payroll_employee_commission_header;
	public static final int PayrollEmployeeCommissionProductButton;
	public static final int PayrollEmployeeCommissionProductContainer;
	public static final int PayrollEmployeeCommissionServiceButton;
	public static final int PayrollEmployeeCommissionServiceContainer;
	public static final int PayrollEmployeeCommissionViewFlipper;
	public static final int PayrollEmployeeDetailsCommissionCalculatedLayout;
	public static final int PayrollEmployeeDetailsCommissionCalculatedTotalTextView;
	public static final int PayrollEmployeeDetailsCommissionDifferenceTextView;
	public static final int PayrollEmployeeDetailsCommissionPaidTotalTextView;
	public static final int PayrollEmployeeDetailsOvertimeWagesLayout;
	public static final int PayrollEmployeeDetailsProductCommissionProfitTextView;
	public static final int PayrollEmployeeDetailsProductCommissionRateTextView;
	public static final int PayrollEmployeeDetailsProductCommissionSalesTextView;
	public static final int PayrollEmployeeDetailsProductCommissionTotalTextView;
	public static final int PayrollEmployeeDetailsRegularHoursTextView;
	public static final int PayrollEmployeeDetailsRegularRateTextView;
	public static final int PayrollEmployeeDetailsRegularTotalTextView;
	public static final int PayrollEmployeeDetailsServiceCommissionProfitTextView;
	public static final int PayrollEmployeeDetailsServiceCommissionRateTextView;
	public static final int PayrollEmployeeDetailsServiceCommissionSalesTextView;
	public static final int PayrollEmployeeDetailsServiceCommissionTotalTextView;
	public static final int PayrollEmployeeDetailsTipsTotalTextView;
	public static final int PayrollEmployeeDetailsTotalIncomeTextView;
	public static final int PayrollEmployeeDetailsWageDifferenceTextView;
	public static final int PayrollEmployeeDetailsWagesCalculatedLayout;
	public static final int PayrollEmployeeDetailsWagesCalculatedTotalTextView;
	public static final int PayrollEmployeeDetailsWagesPaidTotalTextView;
	public static final int PayrollEmployeeOverviewCommissionText;
	public static final int PayrollEmployeeOverviewTotalText;
	public static final int PayrollEmployeeOverviewViewCommissionLayout;
	public static final int PayrollEmployeeOverviewViewDetailsLayout;
	public static final int PayrollEmployeeOverviewWageText;
	public static final int PayrollEmployeeOverviewWithheldTipsText;
	public static final int PayrollEmployeeProductCommissionBasedOnTextView;
	public static final int PayrollEmployeeProductCommissionBonusExceptionsTextView;
	public static final int PayrollEmployeeProductCommissionRegularCommissionTextView;
	public static final int PayrollEmployeeProductCommissionTicketListLayout;
	public static final int PayrollEmployeeProductCommissionTicketListParentLayout;
	public static final int PayrollEmployeeProductCommissionTotalTextView;
	public static final int PayrollEmployeeServiceCommissionBackbarExceptionsTextView;
	public static final int PayrollEmployeeServiceCommissionBasedOnTextView;
	public static final int PayrollEmployeeServiceCommissionBonusExceptionsTextView;
	public static final int PayrollEmployeeServiceCommissionRegularCommissionTextView;
	public static final int PayrollEmployeeServiceCommissionTicketListLayout;
	public static final int PayrollEmployeeServiceCommissionTicketListParentLayout;
	public static final int PayrollEmployeeServiceCommissionTotalTextView;
	public static final int PayrollLayout;
	public static final int PayrollOvertimePayHoursTextView;
	public static final int PayrollOvertimePayRateMultiplierTextView;
	public static final int PayrollOvertimePayRateTextView;
	public static final int PayrollOvertimePayTotalTextView;
	public static final int PayrollProductCommissionTicketDialogBonusTextView;
	public static final int PayrollProductCommissionTicketDialogCommAmountTextView;
	public static final int PayrollProductCommissionTicketDialogCommBasedOnTextView;
	public static final int PayrollProductCommissionTicketDialogProductIdTextView;
	public static final int PayrollProductCommissionTicketDialogQuantityTextView;
	public static final int PayrollProductCommissionTicketDialogRateTextView;
	public static final int PayrollProductCommissionTicketDialogTotalTextView;
	public static final int PayrollServiceCommissionTicketDialogBackbarTextView;
	public static final int PayrollServiceCommissionTicketDialogBonusTextView;
	public static final int PayrollServiceCommissionTicketDialogCommAmountTextView;
	public static final int PayrollServiceCommissionTicketDialogCommBasedOnTextView;
	public static final int PayrollServiceCommissionTicketDialogQuantityTextView;
	public static final int PayrollServiceCommissionTicketDialogRateTextView;
	public static final int PayrollServiceCommissionTicketDialogServiceIdTextView;
	public static final int PayrollServiceCommissionTicketDialogTotalTextView;
	public static final int PerformanceDashBoardLayout;
	public static final int PetAddAppointmentButton;
	public static final int PetButtonsLayout;
	public static final int PetGroomingBurnsSwitch;
	public static final int PetGroomingButtonIcon;
	public static final int PetGroomingButtonLayout;
	public static final int PetGroomingButtonText;
	public static final int PetGroomingColorEditText;
	public static final int PetGroomingCommentsEditText;
	public static final int PetGroomingDifficultyEditText;
	public static final int PetGroomingHairDryerSwitch;
	public static final int PetGroomingLayout;
	public static final int PetGroomingLengthEditText;
	public static final int PetGroomingSensitiveSkinSwitch;
	public static final int PetGroomingTextureEditText;
	public static final int PetHeader;
	public static final int PetInfoBirthDayEditText;
	/**
	 * In the PetInfo group, only the birthday layout and the photos text view are bound here. The
	 * birthday edit text and the other PetInfo views are blank.
	 */
	public static final int PetInfoBirthDayLayout = R.id.pet_info_birth_day_layout;
	public static final int PetInfoBreedTextView;
	public static final int PetInfoButtonIcon;
	public static final int PetInfoButtonLayout;
	public static final int PetInfoButtonText;
	public static final int PetInfoCommentsEditText;
	public static final int PetInfoInactiveSwitch;
	public static final int PetInfoLastVisitEditText;
	public static final int PetInfoLastVisitView;
	public static final int PetInfoLayout;
	public static final int PetInfoNameEditText;
	public static final int PetInfoPhotosTextView = R.id.pet_info_photos_text_view;
	public static final int PetInfoSexText;
	public static final int PetInfoSexView;
}
