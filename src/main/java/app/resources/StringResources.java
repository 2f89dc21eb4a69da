/*
 * Maps string names to int identifiers in one holder class whose fields are read statically and
 * never change after class initialization. Most fields carry their value in the declaration, so
 * they are compile-time constants that javac copies into any class that reads them. The first 122
 * fields are declared blank and get their values only in the static initializer at the end, so
 * code that reads them reads this class at run time and triggers its initialization on first
 * access. Across both groups the values largely rise by one as the names rise in character order,
 * and the block-assigned values fill the gaps left in that run.
 */
package app.resources;

/**
 * Holds only static final int fields, with no methods and no declared constructor, so the compiler
 * supplies a public no-argument constructor. An instance would carry no state, and every value is
 * read as StringResources.name. Because the class is final, no subclass can redeclare a field
 * under the same name and hide it from code that reads through the subclass.
 */
public final class StringResources {
    /**
     * Blank final: it has no initializer here, so the static block must assign it exactly once,
     * and javac rejects the class if that block misses it or assigns it twice. The value is not a
     * constant expression, so a reference to it compiles to a field read rather than an inlined
     * number, and it cannot serve as a switch case label. The block gives it 2131886220, between
     * the no_employee_message value 2131886219 and add_edit_time_block_recurring_button_text at
     * 2131886221.
     */
    public static final int add_edit_time_block_no_employee_title;
    /**
     * Declared after its title but assigned the lower number, 2131886219, because its name sorts
     * first. In this group the declaration order says nothing about which value a field gets; only
     * the static block decides that.
     */
    public static final int add_edit_time_block_no_employee_message;
    /**
     * The invalid_date and invalid_time pairs take the four numbers between
     * add_edit_time_block_friday_checkbox at 2131886213 and add_edit_time_block_monday_checkbox at
     * 2131886218. Each message comes before its title: invalid_date_message 2131886214,
     * invalid_date_title 2131886215, invalid_time_message 2131886216, invalid_time_title
     * 2131886217.
     */
    public static final int add_edit_time_block_invalid_date_title;
    public static final int add_edit_time_block_invalid_date_message;
    public static final int add_edit_time_block_invalid_time_title;
    public static final int add_edit_time_block_invalid_time_message;
    /**
     * The two tip toasts get 2131886238 and 2131886239. These are the gap between
     * add_edit_tip_deletetip_dialog_title at 2131886237 and add_edit_tip_settletip_dialog_message
     * at 2131886240, and "no_amount" sorts before "no_employee".
     */
    public static final int add_edit_tip_no_amount_entered_toast;
    public static final int add_edit_tip_no_employee_entered_toast;
    /**
     * Assigned 2131886258, the single slot between addclient_emailaddress_text at 2131886257 and
     * addclient_first_visit_header at 2131886259. The "emailc" prefix sorts after "emaila" and
     * before "f".
     */
    public static final int addclient_emailclient_chooser_title;
    /**
     * Assigned 2131886302, just below addeditpet_deletedialog_title at 2131886303. So the message
     * and the title of the same dialog sit in different groups. A class that reads both gets the
     * title as an inlined literal and the message through a field read that initializes this
     * class.
     */
    public static final int addeditpet_deletedialog_message;
    /**
     * Assigned 2131886406. That places it between addticket_clientoptions_changeclient at
     * 2131886405 and addticket_clientoptions_vieweditclient at 2131886407, since "title" sorts
     * between "changeclient" and "vieweditclient".
     */
    public static final int addticket_clientoptions_title;
    /**
     * The deleteitem message and title take 2131886422 and 2131886423. These sit between
     * addticket_datetime_hint at 2131886421 and addticket_email_receipt_message at 2131886424,
     * with the message first by name although the title is declared first here.
     */
    public static final int addticket_deleteitem_message;
    public static final int addticket_deleteitem_title;
    /**
     * Assigned 2131886430. It sits between addticket_fieldrequired_message at 2131886429 and
     * addticket_leave_cancel_comment_title at 2131886431, because "invalid" sorts after
     * "fieldrequired" and before "leave".
     */
    public static final int addticket_invalid_email_toast;
    /**
     * Both noclient fields are blank finals. The block gives the message 2131886437 and the title
     * 2131886438, between addticket_no_ticket_items_text at 2131886436 and
     * addticket_noshow_ticket_dialog at 2131886439. The character "c" sorts before "s", which puts
     * "noclient" ahead of "noshow".
     */
    public static final int addticket_noclient_message;
    public static final int addticket_noclient_title;
    /**
     * Assigned 2131886447, between addticket_schedule_button at 2131886446 and
     * addticket_starttime_label at 2131886448. "servicewith" sorts after "schedule" because "e"
     * follows "c".
     */
    public static final int addticket_servicewithemployeerequired_message;
    /**
     * The zeroticketitems pair gets 2131886463 for the message and 2131886464 for the title,
     * between addticket_voidticket_button at 2131886462 and addticket_zerototal_message at
     * 2131886465. "zeroti" sorts before "zeroto".
     */
    public static final int addticket_zeroticketitems_title;
    public static final int addticket_zeroticketitems_message;
    /**
     * The four alertdialog fields take 2131886471 through 2131886474 in name order. The next two
     * fields in the block take 2131886475 and 2131886476. All six sit between agent_is_typing at
     * 2131886470 and appbar_scrolling_view_behavior at 2131886477.
     */
    public static final int alertdialog_fieldrequired_title;
    public static final int alertdialog_invalidemail_message;
    public static final int alertdialog_invalidemail_title;
    public static final int alertdialog_positive_button;
    /**
     * Assigned 2131886191, which fills the one-number gap between action_dialog_gift_card_redeem
     * at 2131886190 and action_dialog_okcancel_cancel_button at 2131886192.
     */
    public static final int action_dialog_message_ok_button;
    /**
     * Assigned 2131886197, just below action_dialog_prompt_ok_button at 2131886198. If the prompt
     * dialog's cancel value here changes, callers pick it up without recompiling, while a change
     * to the ok value reaches only classes compiled again against this one.
     */
    public static final int action_dialog_prompt_cancel_button;
    public static final int amazon_store_url;
    /**
     * Assigned 2131886476 in the static block. Because it is not a constant variable, it cannot
     * appear as an annotation element value or a case label, so a switch over these ids has to
     * test it with an if comparison instead.
     */
    public static final int app_name;
    /**
     * The seven call_dialog fields take 2131886512 through 2131886518, between button_scan at
     * 2131886511 and card_details_text at 2131886519. firstpart and secondpart are not adjacent:
     * negative_button 2131886513, no_calling_app_message 2131886514, no_calling_app_title
     * 2131886515, nonumber_toast_message 2131886516 and positive_button 2131886517 sort between
     * them.
     */
    public static final int call_dialog_firstpart;
    public static final int call_dialog_secondpart;
    public static final int call_dialog_no_calling_app_message;
    public static final int call_dialog_no_calling_app_title;
    public static final int call_dialog_nonumber_toast_message;
    public static final int call_dialog_positive_button;
    public static final int call_dialog_negative_button;
    /**
     * Assigned 2131886621, between client_list_id_label at 2131886620 and
     * client_noteslist_datecreated_prefix at 2131886622. "notes_" sorts before "noteslist" because
     * "_" is below "l" in character order.
     */
    public static final int client_notes_term;
    /**
     * Assigned 2131886729, between credit_card_info_termsandconditions_title at 2131886728 and
     * date_range_alldates_button_text at 2131886730.
     */
    public static final int customize_messages_instructions;
    /**
     * Assigned 2131886795, one above edit_tip_settlebutton_settle_text at 2131886794 and one below
     * edit_tip_settlement_header at 2131886796. So the settle label is an inlined constant while
     * the unsettle label of the same button is read at run time.
     */
    public static final int edit_tip_settlebutton_unsettle_text;
    /**
     * The four taxnamemissing fields take 2131886857 through 2131886860: message_firstpart,
     * message_secondpart, title_firstpart, title_secondpart. That run sits between
     * editsettings_tax_percentage_hint at 2131886856 and editsettings_taxtype_header at
     * 2131886861, since "taxn" falls between "tax_" and "taxt".
     */
    public static final int editsettings_taxnamemissing_dialog_message_firstpart;
    public static final int editsettings_taxnamemissing_dialog_message_secondpart;
    public static final int editsettings_taxnamemissing_dialog_title_firstpart;
    public static final int editsettings_taxnamemissing_dialog_title_secondpart;
    /**
     * Assigned 2131886879, between employee_search_menu_online_accounts at 2131886878 and
     * employeelist_id_prefix at 2131886880.
     */
    public static final int employeedialog_prompt;
    /**
     * Assigned 2131887217, between reputation_management_promo_text at 2131887216 and
     * runreport_enddatetime_hint at 2131887218. It is declared in the middle of the group but
     * assigned first in the static block, which is harmless because no assignment there reads
     * another field.
     */
    public static final int retry_asynctask_errorparsing_dialog;
    /**
     * send_email_no_email_app_message, send_email_no_email_app_title and
     * send_email_no_email_toast_message take 2131887238 to 2131887240. The two send_text fields
     * take 2131887241 and 2131887242. The run sits between selectticketitems_total_label at
     * 2131887237 and the constant send_text_nonumber_toast_message at 2131887243.
     */
    public static final int send_text_no_text_app_title;
    public static final int send_text_no_text_app_message;
    public static final int send_email_no_email_toast_message;
    public static final int send_email_no_email_app_title;
    public static final int send_email_no_email_app_message;
    /**
     * Not the same field as the constant service_list_serviceduration_min_label at 2131887245.
     * This one, with "minutes", is assigned 2131887246 and is read at run time, so mixing the two
     * up changes both the text looked up and whether the value is inlined.
     */
    public static final int service_list_serviceduration_minutes_label;
    /**
     * Sixteen handlingmsg fields are declared here, fourteen err and two warn. The static block
     * gives them every number from 2131886923 to 2131886938 in name order. These values end just
     * below hide_bottom_view_on_scroll_behavior at 2131886939.
     */
    public static final int handlingmsg_err_wrong_paper;
    public static final int handlingmsg_err_paper_feed;
    public static final int handlingmsg_err_autocutter;
    public static final int handlingmsg_err_cover_open;
    public static final int handlingmsg_err_battery;
    public static final int handlingmsg_err_head;
    public static final int handlingmsg_err_overheat;
    public static final int handlingmsg_err_motor;
    public static final int handlingmsg_err_no_response;
    public static final int handlingmsg_err_receipt_end;
    public static final int handlingmsg_err_battery_real_end;
    public static final int handlingmsg_err_unrecover;
    public static final int handlingmsg_err_offline;
    public static final int handlingmsg_err_need_recover;
    public static final int handlingmsg_warn_receipt_near_end;
    public static final int handlingmsg_warn_battery_near_end;
    /**
     * Assigned 2131886977, between login_failed at 2131886976 and login_forgotpassword_text at
     * 2131886978. "fa" < "fi" < "fo" decides the order.
     */
    public static final int login_fieldrequired_message;
    /**
     * The two no_map_app fields take 2131886986 for the message and 2131886987 for the title. They
     * sit between map_address_no_address_toast_message at 2131886985 and map_content_description
     * at 2131886988.
     */
    public static final int map_address_no_map_app_message;
    public static final int map_address_no_map_app_title;
    /**
     * Assigned 2131887254, the lowest of the six settle_tips values. It comes just after
     * servicesearch_searchbox_hint at 2131887253.
     */
    public static final int settle_tips_amount_label;
    public static final int settle_tips_settle_dialog_message_part1;
    public static final int settle_tips_settle_dialog_message_part2;
    public static final int settle_tips_settle_dialog_message_part3;
    public static final int settle_tips_settle_dialog_message_part4;
    public static final int settle_tips_settle_dialog_title;
    /**
     * Assigned 2131886912, one above forgotpassword_reset_button at 2131886911 and one below
     * ga_logLevel at 2131886913.
     */
    public static final int forgotpassword_reset_title;
    public static final int nps_skip_button_text;
    public static final int nps_ok_button_text;
    public static final int nps_dialog_title;
    public static final int nps_dialog_feedback_title;
    public static final int olb_promo_dialog_title;
    public static final int olb_promo_dialog_signup_button;
    public static final int online_forms_needed;
    /**
     * The open_source pair is assigned 2131887065 for the text and 2131887066 for the title. The
     * shorter name "text" sorts before "text_title", so the body text gets the lower number even
     * though the title is declared first.
     */
    public static final int open_source_license_agreement_text_title;
    public static final int open_source_license_agreement_text;
    /**
     * Assigned 2131887078, between path_password_strike_through at 2131887077 and
     * pettypedialog_prompt at 2131887079. "petd" sorts before "pett".
     */
    public static final int petdialog_prompt;
    /**
     * The enter_text_dialog save and cancel fields take 2131886891 and 2131886890. The cancel
     * field gets the lower number by name, and both fall just below the constant
     * enter_text_dialog_search at 2131886892.
     */
    public static final int enter_text_dialog_save;
    public static final int enter_text_dialog_cancel;
    /**
     * The input dialog titles take 2131886960 for add and 2131886961 for edit. They sit between
     * item_list_duplicate_item_dialog_title at 2131886959 and item_list_menu_add at 2131886962.
     */
    public static final int item_list_inputdialog_edit_title;
    public static final int item_list_inputdialog_add_title;
    public static final int premiumfeaturedialog_title;
    public static final int premiumfeaturedialog_positive_button;
    public static final int premiumfeaturedialog_negative_button;
    public static final int premiumfeaturedialog_message;
    /**
     * Assigned 2131887298, between stopped at 2131887297 and success at 2131887299.
     */
    public static final int subscription_expired_first_line;
    /**
     * Assigned 2131887311, between ticket_list_alldates_secondline at 2131887310 and
     * ticket_list_button_ticket_type_prefix at 2131887312. "button_e" sorts before "button_t".
     */
    public static final int ticket_list_button_employee_prefix;
    /**
     * Assigned 2131887321, the last ticket_list value. It sits after ticket_list_pet_prefix at
     * 2131887320 and before ticket_tip_list_no_results at 2131887322.
     */
    public static final int ticket_list_ticket_type_menu_title;
    /**
     * Assigned 2131887325, between tip_list_tip_type_direct_prefix at 2131887324 and
     * tip_list_tip_type_settled_prefix at 2131887326. "m" sorts between "d" and "s".
     */
    public static final int tip_list_tip_type_menu_title;
    public static final int tip_list_type_direct;
    public static final int tip_list_type_settled;
    public static final int tip_list_type_unsettled;
    public static final int tip_list_type_withheld;
    public static final int tip_list_type_all;
    public static final int tip_list_type_suffix;
    public static final int tour_slide_1_title;
    public static final int tour_slide_1_message;
    public static final int tour_slide_2_title;
    public static final int tour_slide_2_message;
    public static final int tour_slide_3_title;
    public static final int tour_slide_3_message;
    public static final int tour_slide_4_title;
    public static final int tour_slide_4_message;
    public static final int tour_slide_5_title;
    public static final int tour_slide_5_message;
    /**
     * Assigned 2131887344, between title_paired_devices at 2131887343 and
     * totalsreport_datestimes_description at 2131887345. "totals_" sorts before "totalsr".
     */
    public static final int totals_report_options_all_dates_text;
    public static final int veterinarian_list_input_dialog_title_add;
    public static final int veterinarian_list_input_dialog_title_edit;
    public static final int veterinarian_list_veterinarian_exists_dialog_title;
    public static final int veterinarian_list_veterinarian_exists_dialog_message;
    public static final int walkme_app_key;
    public static final int walkme_app_secret;
    public static final int yes_no_dialog_yes;
    public static final int yes_no_dialog_no;
    /**
     * Constant variable: it is final with a constant initializer, so javac substitutes 2131886080
     * directly wherever another class uses it. A caller compiled against an older value keeps that
     * number until it is recompiled. Such values may be case labels and annotation element values.
     * Names that start with capitals come first here because uppercase letters sort before
     * lowercase ones: WaitlistFeatureTag at 2131886108 is followed by
     * abc_action_bar_home_description at 2131886109.
     */
    public static final int AdvancedColorCodesFeatureTag = 2131886080;
    public static final int AutomatedMarketingFeatureTag = 2131886081;
    public static final int CashDrawerFeatureTag = 2131886082;
    public static final int CloseTicketsFeatureTag = 2131886083;
    public static final int EmployeePriceLevelsFeatureTag = 2131886084;
    public static final int EmployeeRemindersFeatureTag = 2131886085;
    public static final int EmployeeServiceExceptionsFeatureTag = 2131886086;
    public static final int ExpensesFeatureTag = 2131886087;
    public static final int GiftCardsFeatureTag = 2131886088;
    public static final int LoyaltyPointsFeatureTag = 2131886089;
    public static final int MAPS_API_KEY = 2131886090;
    public static final int MembershipsFeatureTag = 2131886091;
    public static final int OlbClientAccountManagementFeatureTag = 2131886092;
    public static final int OlbCreditCardDepositsFeatureTag = 2131886093;
    public static final int OneOffMarketingCampaignFeatureTag = 2131886094;
    /**
     * OnlineForms, OnlineGiftCards, PetDayCare and PetGrooming lack the FeatureTag suffix yet fall
     * in the same run, because the whole name decides the place. OneOffMarketingCampaignFeatureTag
     * at 2131886094 precedes OnlineForms at 2131886095 because "e" sorts before "l".
     */
    public static final int OnlineForms = 2131886095;
    public static final int OnlineGiftCards = 2131886096;
    public static final int PackagesAndPrePaidsFeatureTag = 2131886097;
    public static final int PayrollFeatureTag = 2131886098;
    public static final int PetDayCare = 2131886099;
    public static final int PetGrooming = 2131886100;
    public static final int ProductsFeatureTag = 2131886101;
    public static final int QuickbooksFeatureTag = 2131886102;
    public static final int ResourceManagementFeatureTag = 2131886103;
    public static final int ServiceLimitationsFeatureTag = 2131886104;
    public static final int SwitchEmployeesFeatureTag = 2131886105;
    public static final int TimeClockFeatureTag = 2131886106;
    public static final int TwoWayTextFeatureTag = 2131886107;
    public static final int WaitlistFeatureTag = 2131886108;
    /**
     * The abc fields form 27 consecutive values, 2131886109 through 2131886135. None of them is
     * block-assigned, so every use elsewhere is inlined.
     */
    public static final int abc_action_bar_home_description = 2131886109;
    public static final int abc_action_bar_up_description = 2131886110;
    public static final int abc_action_menu_overflow_description = 2131886111;
    public static final int abc_action_mode_done = 2131886112;
    public static final int abc_activity_chooser_view_see_all = 2131886113;
    public static final int abc_activitychooserview_choose_application = 2131886114;
    public static final int abc_capital_off = 2131886115;
    public static final int abc_capital_on = 2131886116;
    public static final int abc_menu_alt_shortcut_label = 2131886117;
    public static final int abc_menu_ctrl_shortcut_label = 2131886118;
    public static final int abc_menu_delete_shortcut_label = 2131886119;
    public static final int abc_menu_enter_shortcut_label = 2131886120;
    public static final int abc_menu_function_shortcut_label = 2131886121;
    public static final int abc_menu_meta_shortcut_label = 2131886122;
    public static final int abc_menu_shift_shortcut_label = 2131886123;
    public static final int abc_menu_space_shortcut_label = 2131886124;
    public static final int abc_menu_sym_shortcut_label = 2131886125;
    public static final int abc_prepend_shortcut_label = 2131886126;
    public static final int abc_search_hint = 2131886127;
    public static final int abc_searchview_description_clear = 2131886128;
    public static final int abc_searchview_description_query = 2131886129;
    public static final int abc_searchview_description_search = 2131886130;
    public static final int abc_searchview_description_submit = 2131886131;
    public static final int abc_searchview_description_voice = 2131886132;
    public static final int abc_shareactionprovider_share_with = 2131886133;
    public static final int abc_shareactionprovider_share_with_application = 2131886134;
    public static final int abc_toolbar_collapse_description = 2131886135;
    /**
     * The thirteen about_app_info_fragment fields run from 2131886136 to 2131886148.
     * yes_button_text takes the last number because "y" sorts after "view".
     */
    public static final int about_app_info_fragment_no_button_text = 2131886136;
    public static final int about_app_info_fragment_onsuccess_message = 2131886137;
    public static final int about_app_info_fragment_statuslogclear_dialog_message = 2131886138;
    public static final int about_app_info_fragment_statuslogclear_dialog_title = 2131886139;
    public static final int about_app_info_fragment_statuslogcleared_toast = 2131886140;
    public static final int about_app_info_fragment_statuslogsend_dialog = 2131886141;
    public static final int about_app_info_fragment_statuslogsend_dialog_title = 2131886142;
    public static final int about_app_info_fragment_statuslogsendfailed_message = 2131886143;
    public static final int about_app_info_fragment_statuslogsendfailed_title = 2131886144;
    public static final int about_app_info_fragment_version_title = 2131886145;
    public static final int about_app_info_fragment_view_statuslog_header = 2131886146;
    public static final int about_app_info_fragment_view_statuslog_subheader = 2131886147;
    public static final int about_app_info_fragment_yes_button_text = 2131886148;
    /**
     * The aboutscreen fields run without a gap from aboutscreen_address_title at 2131886149 to
     * aboutscreen_support_phone_title at 2131886164. None of them is block-assigned, so all are
     * inlined where used.
     */
    public static final int aboutscreen_address_title = 2131886149;
    public static final int aboutscreen_calldaysmart_sales_message = 2131886150;
    public static final int aboutscreen_contact_title = 2131886151;
    public static final int aboutscreen_daysmart_address = 2131886152;
    public static final int aboutscreen_daysmart_sales_email = 2131886153;
    public static final int aboutscreen_daysmart_uk_sales_email = 2131886154;
    public static final int aboutscreen_daysmart_uk_sales_number = 2131886155;
    public static final int aboutscreen_daysmart_uk_support_email = 2131886156;
    public static final int aboutscreen_daysmart_uk_support_number = 2131886157;
    public static final int aboutscreen_daysmart_us_sales_number = 2131886158;
    public static final int aboutscreen_daysmart_us_support_email = 2131886159;
    public static final int aboutscreen_daysmart_us_support_number = 2131886160;
    public static final int aboutscreen_sales_email_title = 2131886161;
    public static final int aboutscreen_sales_phone_title = 2131886162;
    public static final int aboutscreen_support_email_title = 2131886163;
    public static final int aboutscreen_support_phone_title = 2131886164;
    /**
     * account_type at 2131886170 comes before accounts_add_new_card_text at 2131886171 because "_"
     * sorts below "s". The account run ends with accounts_text at 2131886182.
     */
    public static final int account_created_dialog_message_1 = 2131886165;
    public static final int account_created_dialog_message_2 = 2131886166;
    public static final int account_created_dialog_title = 2131886167;
    public static final int account_deactivated_dialog_message = 2131886168;
    public static final int account_deactivated_dialog_title = 2131886169;
    public static final int account_type = 2131886170;
    public static final int accounts_add_new_card_text = 2131886171;
    public static final int accounts_confirm_delete_text = 2131886172;
    public static final int accounts_default_text = 2131886173;
    public static final int accounts_default_with_format_text = 2131886174;
    public static final int accounts_delete_account_text = 2131886175;
    public static final int accounts_edit_text = 2131886176;
    public static final int accounts_not_found_text = 2131886177;
    public static final int accounts_pay_setup_text = 2131886178;
    public static final int accounts_pay_with_android_text = 2131886179;
    public static final int accounts_payment_methods_text = 2131886180;
    public static final int accounts_read_terms_text = 2131886181;
    public static final int accounts_text = 2131886182;
    /**
     * This run covers 2131886183 through 2131886201 but declares seventeen fields. The two numbers
     * it skips, 2131886191 and 2131886197, are given in the static block to
     * action_dialog_message_ok_button and action_dialog_prompt_cancel_button.
     */
    public static final int action_dialog_cancel_option = 2131886183;
    public static final int action_dialog_daterangeemployee_date_header = 2131886184;
    public static final int action_dialog_daterangeemployee_daterange_label = 2131886185;
    public static final int action_dialog_daterangeemployee_employee_header = 2131886186;
    public static final int action_dialog_daterangeemployee_employee_hint = 2131886187;
    public static final int action_dialog_daterangeemployee_employee_label = 2131886188;
    public static final int action_dialog_error_ok_button = 2131886189;
    public static final int action_dialog_gift_card_redeem = 2131886190;
    public static final int action_dialog_okcancel_cancel_button = 2131886192;
    public static final int action_dialog_okcancel_ok_button = 2131886193;
    public static final int action_dialog_prepaid_message_part1 = 2131886194;
    public static final int action_dialog_prepaid_message_part2 = 2131886195;
    public static final int action_dialog_prepaid_title = 2131886196;
    public static final int action_dialog_prompt_ok_button = 2131886198;
    public static final int action_dialog_yesnocancel_cancel_button = 2131886199;
    public static final int action_dialog_yesnocancel_no_button = 2131886200;
    public static final int action_dialog_yesnocancel_yes_button = 2131886201;
    public static final int activate_account_dialog_activate_button = 2131886202;
    public static final int activate_account_dialog_cancel_button = 2131886203;
    public static final int activate_account_dialog_message = 2131886204;
    public static final int activate_account_dialog_title = 2131886205;
    /**
     * The weekday checkboxes follow name order, not weekday order: friday 2131886213, monday
     * 2131886218, saturday 2131886222, sunday 2131886231, thursday 2131886232, tuesday 2131886234,
     * wednesday 2131886235. So no day's value can be derived from another's by adding an offset.
     */
    public static final int add_edit_time_block_description_header = 2131886206;
    public static final int add_edit_time_block_description_hint = 2131886207;
    public static final int add_edit_time_block_edit_title = 2131886208;
    public static final int add_edit_time_block_employee_header = 2131886209;
    public static final int add_edit_time_block_employee_hint = 2131886210;
    public static final int add_edit_time_block_enddate_header = 2131886211;
    public static final int add_edit_time_block_endtime_text = 2131886212;
    public static final int add_edit_time_block_friday_checkbox = 2131886213;
    public static final int add_edit_time_block_monday_checkbox = 2131886218;
    public static final int add_edit_time_block_recurring_button_text = 2131886221;
    public static final int add_edit_time_block_saturday_checkbox = 2131886222;
    /**
     * The four set_duration values with numbers rise in step, 2131886223 to 2131886226.
     * add_edit_time_block_set_duration_text follows at 2131886227 because digits sort below "_".
     */
    public static final int add_edit_time_block_set_duration15_text = 2131886223;
    public static final int add_edit_time_block_set_duration30_text = 2131886224;
    public static final int add_edit_time_block_set_duration45_text = 2131886225;
    public static final int add_edit_time_block_set_duration60_text = 2131886226;
    public static final int add_edit_time_block_set_duration_text = 2131886227;
    public static final int add_edit_time_block_single_date_button_text = 2131886228;
    public static final int add_edit_time_block_startdate_header = 2131886229;
    public static final int add_edit_time_block_starttime_text = 2131886230;
    public static final int add_edit_time_block_sunday_checkbox = 2131886231;
    public static final int add_edit_time_block_thursday_checkbox = 2131886232;
    public static final int add_edit_time_block_title_id_label = 2131886233;
    public static final int add_edit_time_block_tuesday_checkbox = 2131886234;
    public static final int add_edit_time_block_wednesday_checkbox = 2131886235;
    /**
     * The tip dialog constants take 2131886236, 2131886237 and then 2131886240 through 2131886243.
     * The skipped 2131886238 and 2131886239 belong to the two block-assigned tip toasts.
     */
    public static final int add_edit_tip_deletetip_dialog_message = 2131886236;
    public static final int add_edit_tip_deletetip_dialog_title = 2131886237;
    public static final int add_edit_tip_settletip_dialog_message = 2131886240;
    public static final int add_edit_tip_settletip_dialog_title = 2131886241;
    public static final int add_edit_tip_unsettletip_dialog_message = 2131886242;
    public static final int add_edit_tip_unsettletip_dialog_title = 2131886243;
    /**
     * The addclient run starts at 2131886244 and ends with addclient_totals_header at 2131886284,
     * forty fields over forty-one numbers. The one number it skips, 2131886258, goes to
     * addclient_emailclient_chooser_title in the static block.
     */
    public static final int addclient_address_text = 2131886244;
    public static final int addclient_addressline1_hint = 2131886245;
    public static final int addclient_addressline2_hint = 2131886246;
    public static final int addclient_category_hint = 2131886247;
    public static final int addclient_city_hint = 2131886248;
    public static final int addclient_comment_header = 2131886249;
    public static final int addclient_comment_hint = 2131886250;
    public static final int addclient_dates_header = 2131886251;
    public static final int addclient_delete_dialog_message = 2131886252;
    public static final int addclient_delete_dialog_title = 2131886253;
    public static final int addclient_edit_title_prefix = 2131886254;
    public static final int addclient_email_hint = 2131886255;
    public static final int addclient_email_image = 2131886256;
    public static final int addclient_emailaddress_text = 2131886257;
    public static final int addclient_first_visit_header = 2131886259;
    public static final int addclient_first_visit_hint = 2131886260;
    public static final int addclient_firstname_hint = 2131886261;
    public static final int addclient_id_header = 2131886262;
    public static final int addclient_inactive_text = 2131886263;
    public static final int addclient_last_visit_header = 2131886264;
    public static final int addclient_last_visit_hint = 2131886265;
    public static final int addclient_lastname_hint = 2131886266;
    public static final int addclient_map_image = 2131886267;
    public static final int addclient_menu_delete = 2131886268;
    public static final int addclient_menu_history = 2131886269;
    public static final int addclient_menu_notes = 2131886270;
    public static final int addclient_name_header = 2131886271;
    public static final int addclient_noshow_report_header = 2131886272;
    public static final int addclient_phone_hint = 2131886273;
    public static final int addclient_phone_image = 2131886274;
    public static final int addclient_phonehome_text = 2131886275;
    public static final int addclient_phonemobile_text = 2131886276;
    public static final int addclient_phonework_text = 2131886277;
    public static final int addclient_postalcode_hint = 2131886278;
    public static final int addclient_purchase_history_button = 2131886279;
    public static final int addclient_sms_image = 2131886280;
    public static final int addclient_state_hint = 2131886281;
    public static final int addclient_total_spent_header = 2131886282;
    public static final int addclient_total_visits_header = 2131886283;
    public static final int addclient_totals_header = 2131886284;
    /**
     * Assigned 2131886285. "addeditclient" sorts after every "addclient" name ("c" < "e" at the
     * fourth letter) and before "addeditpet", so it sits between addclient_totals_header and
     * addeditpet_activity_title.
     */
    public static final int addeditclient_category_spinner_text = 2131886285;
    /**
     * The addeditpet run covers 2131886286 through 2131886341 with fifty-five fields. It skips
     * 2131886302, which the static block gives to addeditpet_deletedialog_message.
     */
    public static final int addeditpet_activity_title = 2131886286;
    public static final int addeditpet_aggressiveanimals_checkbox = 2131886287;
    public static final int addeditpet_aggressivepeople_checkbox = 2131886288;
    public static final int addeditpet_barker_checkbox = 2131886289;
    public static final int addeditpet_biter_checkbox = 2131886290;
    public static final int addeditpet_blind_checkbox = 2131886291;
    public static final int addeditpet_breed_hint = 2131886292;
    public static final int addeditpet_breed_text = 2131886293;
    public static final int addeditpet_breeding_spinner_prompt = 2131886294;
    public static final int addeditpet_breeding_spinner_text = 2131886295;
    public static final int addeditpet_burnseasily_checkbox = 2131886296;
    public static final int addeditpet_chewer_checkbox = 2131886297;
    public static final int addeditpet_color_hint = 2131886298;
    public static final int addeditpet_color_text = 2131886299;
    public static final int addeditpet_deaf_checkbox = 2131886300;
    public static final int addeditpet_deceased_checkbox = 2131886301;
    public static final int addeditpet_deletedialog_title = 2131886303;
    public static final int addeditpet_diabetic_checkbox = 2131886304;
    public static final int addeditpet_difficulty_spinner_prompt = 2131886305;
    public static final int addeditpet_difficulty_text = 2131886306;
    public static final int addeditpet_dob_hint = 2131886307;
    public static final int addeditpet_dob_text = 2131886308;
    public static final int addeditpet_epileptic_checkbox = 2131886309;
    public static final int addeditpet_gender_spinner_prompt = 2131886310;
    public static final int addeditpet_gender_spinner_text = 2131886311;
    public static final int addeditpet_generalcomments_hint = 2131886312;
    public static final int addeditpet_generalcomments_text = 2131886313;
    public static final int addeditpet_groomingcomments_hint = 2131886314;
    public static final int addeditpet_groomingcomments_text = 2131886315;
    public static final int addeditpet_heartcondition_checkbox = 2131886316;
    public static final int addeditpet_hyper_checkbox = 2131886317;
    public static final int addeditpet_inactive_checkbox = 2131886318;
    public static final int addeditpet_lastvisit_hint = 2131886319;
    public static final int addeditpet_lastvisit_text = 2131886320;
    public static final int addeditpet_length_hint = 2131886321;
    public static final int addeditpet_length_text = 2131886322;
    public static final int addeditpet_medicalcomments_hint = 2131886323;
    public static final int addeditpet_medicalcomments_text = 2131886324;
    public static final int addeditpet_menu_delete = 2131886325;
    public static final int addeditpet_menu_save = 2131886326;
    public static final int addeditpet_needsleash_checkbox = 2131886327;
    public static final int addeditpet_petname_hint = 2131886328;
    public static final int addeditpet_petname_text = 2131886329;
    public static final int addeditpet_pettype_hint = 2131886330;
    public static final int addeditpet_pettype_text = 2131886331;
    public static final int addeditpet_rabiesshot_checkbox = 2131886332;
    public static final int addeditpet_scaredofhairdryers_checkbox = 2131886333;
    public static final int addeditpet_sensitiveskin_checkbox = 2131886334;
    public static final int addeditpet_shy_checkbox = 2131886335;
    public static final int addeditpet_texture_hint = 2131886336;
    public static final int addeditpet_texture_text = 2131886337;
    public static final int addeditpet_vetname_hint = 2131886338;
    public static final int addeditpet_vetname_text = 2131886339;
    public static final int addeditpet_weight_hint = 2131886340;
    public static final int addeditpet_weight_text = 2131886341;
    /**
     * The addproduct fields fill 2131886342 through 2131886368 without gaps, twenty-seven in all.
     */
    public static final int addproduct_backbar_text = 2131886342;
    public static final int addproduct_category_header = 2131886343;
    public static final int addproduct_category_hint = 2131886344;
    public static final int addproduct_deleteproduct_dialog_message = 2131886345;
    public static final int addproduct_deleteproduct_dialog_title = 2131886346;
    public static final int addproduct_description_header = 2131886347;
    public static final int addproduct_description_hint = 2131886348;
    public static final int addproduct_general_header = 2131886349;
    public static final int addproduct_id_header = 2131886350;
    public static final int addproduct_id_hint = 2131886351;
    public static final int addproduct_make_header = 2131886352;
    public static final int addproduct_make_hint = 2131886353;
    public static final int addproduct_misc_header = 2131886354;
    public static final int addproduct_pricing_header = 2131886355;
    public static final int addproduct_retail_header = 2131886356;
    public static final int addproduct_retail_hint = 2131886357;
    public static final int addproduct_size_header = 2131886358;
    public static final int addproduct_size_hint = 2131886359;
    public static final int addproduct_stockcount_header = 2131886360;
    public static final int addproduct_stockcount_hint = 2131886361;
    public static final int addproduct_supplier_header = 2131886362;
    public static final int addproduct_supplier_hint = 2131886363;
    /**
     * The three product tax fields are consecutive, 2131886364 to 2131886366. The matching
     * addservice_tax fields sit exactly 30 higher, at 2131886394 to 2131886396, but that distance
     * only counts the names that sort between them and changes whenever such a name is added or
     * removed.
     */
    public static final int addproduct_tax1_text = 2131886364;
    public static final int addproduct_tax2_text = 2131886365;
    public static final int addproduct_tax3_text = 2131886366;
    public static final int addproduct_wholesale_header = 2131886367;
    public static final int addproduct_wholesale_hint = 2131886368;
    /**
     * The twenty-eight addservice fields cover 2131886369 through 2131886396 without gaps.
     */
    public static final int addservice_category_header = 2131886369;
    public static final int addservice_category_hint = 2131886370;
    public static final int addservice_deletedialog_message = 2131886371;
    public static final int addservice_deletedialog_title = 2131886372;
    public static final int addservice_description_header = 2131886373;
    public static final int addservice_description_hint = 2131886374;
    public static final int addservice_edit_id_dialog_title = 2131886375;
    public static final int addservice_editservice_title = 2131886376;
    public static final int addservice_favorite_text = 2131886377;
    public static final int addservice_finishtime_hint = 2131886378;
    public static final int addservice_finishtime_text = 2131886379;
    public static final int addservice_general_header = 2131886380;
    public static final int addservice_id_header = 2131886381;
    public static final int addservice_id_hint = 2131886382;
    public static final int addservice_inactive_text = 2131886383;
    public static final int addservice_invalid_duration_message = 2131886384;
    public static final int addservice_invalid_duration_title = 2131886385;
    public static final int addservice_lengthoftime_header = 2131886386;
    public static final int addservice_other_header = 2131886387;
    public static final int addservice_price_header = 2131886388;
    public static final int addservice_price_hint = 2131886389;
    public static final int addservice_processtime_hint = 2131886390;
    public static final int addservice_processtime_text = 2131886391;
    public static final int addservice_requiresprocess_checkbox = 2131886392;
    public static final int addservice_setuptime_hint = 2131886393;
    public static final int addservice_tax1_text = 2131886394;
    public static final int addservice_tax2_text = 2131886395;
    public static final int addservice_tax3_text = 2131886396;
    /**
     * The addticket constants span 2131886397 to 2131886466 but declare only sixty-one fields. The
     * nine numbers they skip (2131886406, 2131886422, 2131886423, 2131886430, 2131886437,
     * 2131886438, 2131886447, 2131886463, 2131886464) all belong to addticket fields set in the
     * static block.
     */
    public static final int addticket_action_header = 2131886397;
    public static final int addticket_cancel_button = 2131886398;
    public static final int addticket_cancel_comment_dialog_title = 2131886399;
    public static final int addticket_cancel_ticket_dialog = 2131886400;
    public static final int addticket_cancelticket_button = 2131886401;
    public static final int addticket_checkedin_checkbox = 2131886402;
    public static final int addticket_client_hint = 2131886403;
    public static final int addticket_client_text = 2131886404;
    public static final int addticket_clientoptions_changeclient = 2131886405;
    public static final int addticket_clientoptions_vieweditclient = 2131886407;
    public static final int addticket_close_button = 2131886408;
    public static final int addticket_comment_hint = 2131886409;
    public static final int addticket_comment_text = 2131886410;
    public static final int addticket_confirmation_hint = 2131886411;
    public static final int addticket_confirmation_text = 2131886412;
    /**
     * The two card headers take 2131886413 and 2131886414. They are followed by the four
     * creditcard labels, amount 2131886415, expiration 2131886416, number 2131886417 and type
     * 2131886418, in name order rather than display order.
     */
    public static final int addticket_creditcard1_header = 2131886413;
    public static final int addticket_creditcard2_header = 2131886414;
    public static final int addticket_creditcard_amount_label = 2131886415;
    public static final int addticket_creditcard_expiration_label = 2131886416;
    public static final int addticket_creditcard_number_label = 2131886417;
    public static final int addticket_creditcard_type_label = 2131886418;
    public static final int addticket_date_text = 2131886419;
    public static final int addticket_dateclosed_label = 2131886420;
    public static final int addticket_datetime_hint = 2131886421;
    public static final int addticket_email_receipt_message = 2131886424;
    public static final int addticket_email_receipt_notnow_button = 2131886425;
    public static final int addticket_email_receipt_send_button = 2131886426;
    public static final int addticket_email_receipt_title = 2131886427;
    public static final int addticket_emailreceipt_button = 2131886428;
    public static final int addticket_fieldrequired_message = 2131886429;
    public static final int addticket_leave_cancel_comment_title = 2131886431;
    public static final int addticket_leave_warning_dialog_message = 2131886432;
    public static final int addticket_leave_warning_dialog_title = 2131886433;
    public static final int addticket_menu_cancelticket = 2131886434;
    public static final int addticket_misc_header = 2131886435;
    public static final int addticket_no_ticket_items_text = 2131886436;
    public static final int addticket_noshow_ticket_dialog = 2131886439;
    public static final int addticket_noshowdialog_title = 2131886440;
    public static final int addticket_noshowticket_button = 2131886441;
    public static final int addticket_processcreditcard_button = 2131886442;
    public static final int addticket_referraltype_hint = 2131886443;
    public static final int addticket_referraltype_text = 2131886444;
    public static final int addticket_remove_checkin_text = 2131886445;
    public static final int addticket_schedule_button = 2131886446;
    public static final int addticket_starttime_label = 2131886448;
    public static final int addticket_subtotal_text = 2131886449;
    public static final int addticket_tax_text = 2131886450;
    public static final int addticket_tender_header = 2131886451;
    public static final int addticket_tendercomment_text = 2131886452;
    public static final int addticket_tendertype_text = 2131886453;
    public static final int addticket_ticket_history_dialog_title = 2131886454;
    public static final int addticket_ticketitems_text = 2131886455;
    public static final int addticket_timeclosed_label = 2131886456;
    public static final int addticket_tip_text = 2131886457;
    public static final int addticket_total_text = 2131886458;
    public static final int addticket_totals_header = 2131886459;
    public static final int addticket_void_ticket_dialog = 2131886460;
    public static final int addticket_voiddialog_title = 2131886461;
    public static final int addticket_voidticket_button = 2131886462;
    public static final int addticket_zerototal_message = 2131886465;
    public static final int addticket_zerototal_title = 2131886466;
    /**
     * The four agent fields take 2131886467 through 2131886470. The next constant,
     * appbar_scrolling_view_behavior at 2131886477, comes six numbers later because the
     * alertdialog fields and two others from the static block sit in between.
     */
    public static final int agent_has_joined_conference_avatar_description = 2131886467;
    public static final int agent_has_joined_conference_message = 2131886468;
    public static final int agent_has_left_conference_message = 2131886469;
    public static final int agent_is_typing = 2131886470;
    public static final int appbar_scrolling_view_behavior = 2131886477;
    public static final int appointment_notes_term = 2131886478;
    /**
     * The twenty appointmentbook fields run from 2131886479 to 2131886498, just after
     * appointment_notes_term at 2131886478. "appointment_" sorts before "appointmentb" because "_"
     * is lower than "b".
     */
    public static final int appointmentbook_change_date_hint_message = 2131886479;
    public static final int appointmentbook_change_date_hint_title = 2131886480;
    public static final int appointmentbook_menu_addappointment = 2131886481;
    public static final int appointmentbook_menu_addtimeblock = 2131886482;
    public static final int appointmentbook_menu_changeemployee = 2131886483;
    public static final int appointmentbook_menu_checkout = 2131886484;
    public static final int appointmentbook_menu_jump = 2131886485;
    public static final int appointmentbook_menu_refresh = 2131886486;
    public static final int appointmentbook_menu_settings = 2131886487;
    public static final int appointmentbook_menu_today = 2131886488;
    public static final int appointmentbook_search_all = 2131886489;
    public static final int appointmentbook_search_choose_employee = 2131886490;
    public static final int appointmentbook_search_choose_employee_category = 2131886491;
    public static final int appointmentbook_search_choose_one_employee = 2131886492;
    public static final int appointmentbook_search_column_width = 2131886493;
    public static final int appointmentbook_search_employee_category = 2131886494;
    public static final int appointmentbook_search_employees_to_show = 2131886495;
    public static final int appointmentbook_search_num_days = 2131886496;
    public static final int appointmentbook_search_only_me = 2131886497;
    public static final int appointmentbook_search_permission_text = 2131886498;
    public static final int back_text = 2131886499;
    public static final int basesearch_add_button = 2131886500;
    public static final int basesearch_favorites_checkbox = 2131886501;
    public static final int basesearch_filter_button = 2131886502;
    public static final int basesearch_inactive_checkbox = 2131886503;
    public static final int basesearch_maxresults_toast = 2131886504;
    public static final int basesearch_search_button = 2131886505;
    public static final int basesearch_showall_button = 2131886506;
    /**
     * bottom_sheet_behavior at 2131886509 precedes bottomsheet_action_expand_halfway at 2131886510
     * for the same reason "_" sorts below letters.
     */
    public static final int battery_low_error = 2131886507;
    public static final int booth_renter_switch_name = 2131886508;
    public static final int bottom_sheet_behavior = 2131886509;
    public static final int bottomsheet_action_expand_halfway = 2131886510;
    public static final int button_scan = 2131886511;
    public static final int card_details_text = 2131886519;
    public static final int bralavan_contractor_message = 2131886520;
    public static final int character_counter_content_description = 2131886521;
    public static final int character_counter_overflowed_content_description = 2131886522;
    public static final int character_counter_pattern = 2131886523;
    /**
     * The chat fields form an unbroken run of fifty-six values, 2131886524 to 2131886579.
     */
    public static final int chat_connection_banner_connected_text = 2131886524;
    public static final int chat_connection_banner_disconnected_text = 2131886525;
    public static final int chat_connection_lost_banner_text = 2131886526;
    public static final int chat_dialog_end_session_message = 2131886527;
    public static final int chat_dialog_end_session_positive = 2131886528;
    public static final int chat_dialog_end_session_title = 2131886529;
    public static final int chat_dialog_negative = 2131886530;
    public static final int chat_dialog_select_image_source_camera = 2131886531;
    public static final int chat_dialog_select_image_source_choose = 2131886532;
    public static final int chat_dialog_select_image_source_last_photo = 2131886533;
    public static final int chat_end_session_content_description = 2131886534;
    public static final int chat_feed_content_description = 2131886535;
    public static final int chat_feed_title = 2131886536;
    public static final int chat_file_transfer_canceled = 2131886537;
    public static final int chat_file_transfer_failed = 2131886538;
    public static final int chat_file_transfer_requested = 2131886539;
    public static final int chat_footer_menu_button_content_description = 2131886540;
    public static final int chat_footer_menu_collapse_content_description = 2131886541;
    public static final int chat_footer_menu_header_label = 2131886542;
    public static final int chat_fullscreen_connecting_description = 2131886543;
    public static final int chat_fullscreen_connecting_disconnected_description = 2131886544;
    public static final int chat_fullscreen_connecting_disconnected_title = 2131886545;
    public static final int chat_fullscreen_connecting_error_description = 2131886546;
    public static final int chat_fullscreen_connecting_error_title = 2131886547;
    public static final int chat_fullscreen_connecting_minimize_content_description = 2131886548;
    public static final int chat_fullscreen_connecting_title = 2131886549;
    public static final int chat_fullscreen_queued_ewt_long = 2131886550;
    public static final int chat_fullscreen_queued_ewt_short = 2131886551;
    public static final int chat_fullscreen_queued_ewt_text_alternative_title = 2131886552;
    public static final int chat_fullscreen_queued_ewt_text_description = 2131886553;
    public static final int chat_fullscreen_queued_ewt_text_title = 2131886554;
    public static final int chat_fullscreen_queued_text_description = 2131886555;
    public static final int chat_fullscreen_queued_text_title = 2131886556;
    public static final int chat_image_selection_failed = 2131886557;
    public static final int chat_message_delivery_failed = 2131886558;
    public static final int chat_message_modified = 2131886559;
    public static final int chat_message_not_sent_privacy = 2131886560;
    public static final int chat_message_notification_channel_id = 2131886561;
    public static final int chat_message_notification_channel_name = 2131886562;
    public static final int chat_minimize_content_description = 2131886563;
    public static final int chat_minimized_connecting = 2131886564;
    public static final int chat_minimized_post_session = 2131886565;
    public static final int chat_minimized_queued = 2131886566;
    public static final int chat_minimized_queued_ewt_long = 2131886567;
    public static final int chat_minimized_queued_ewt_short = 2131886568;
    public static final int chat_minimized_queued_ewt_title = 2131886569;
    public static final int chat_permission_not_granted = 2131886570;
    public static final int chat_resume_error_string = 2131886571;
    public static final int chat_resume_error_string_subtext = 2131886572;
    public static final int chat_service_description = 2131886573;
    public static final int chat_service_notification_channel_id = 2131886574;
    public static final int chat_service_notification_channel_name = 2131886575;
    public static final int chat_service_title = 2131886576;
    public static final int chat_session_button_transfer_initiated = 2131886577;
    public static final int chat_session_ended_by_agent = 2131886578;
    public static final int chat_session_transferred_to_agent = 2131886579;
    /**
     * The chatbot fields follow at 2131886580 through 2131886583. "chat_" names all come first
     * because "_" sorts below "b".
     */
    public static final int chatbot_transfer_no_agents_available_message = 2131886580;
    public static final int chatbot_transferring_cancel_button_text = 2131886581;
    public static final int chatbot_transferring_connecting_message = 2131886582;
    public static final int chatbot_transferring_toolbar_title = 2131886583;
    public static final int checkout_add_gift_card_text = 2131886584;
    public static final int checkout_add_package_text = 2131886585;
    public static final int checkout_add_product_text = 2131886586;
    public static final int checkout_add_reward_text = 2131886587;
    public static final int checkout_add_service_text = 2131886588;
    public static final int checkout_declare_tip_text = 2131886589;
    public static final int checkout_items_add_memberships_text = 2131886590;
    public static final int checkout_items_suggested_text = 2131886591;
    public static final int checkout_items_to_purchase_text = 2131886592;
    public static final int checkout_redeem_gift_card_text = 2131886593;
    public static final int chip_text = 2131886594;
    public static final int clear_text_end_icon_content_description = 2131886595;
    /**
     * Within client_history_count, client_history_count_title_prefix at 2131886602 sits between
     * servicetitle_suffix at 2131886601 and upcomingtitle_suffix at 2131886603. "t" sorts between
     * "s" and "u", so prefix and suffix fields are not grouped by role.
     */
    public static final int client_history_canceled_title = 2131886596;
    public static final int client_history_count_canceledtitle_suffix = 2131886597;
    public static final int client_history_count_noshowtitle_suffix = 2131886598;
    public static final int client_history_count_othertitle_suffix = 2131886599;
    public static final int client_history_count_producttitle_suffix = 2131886600;
    public static final int client_history_count_servicetitle_suffix = 2131886601;
    public static final int client_history_count_title_prefix = 2131886602;
    public static final int client_history_count_upcomingtitle_suffix = 2131886603;
    public static final int client_history_count_voidedtitle_suffix = 2131886604;
    public static final int client_history_menu_canceled = 2131886605;
    public static final int client_history_menu_noshow = 2131886606;
    public static final int client_history_menu_other = 2131886607;
    public static final int client_history_menu_products = 2131886608;
    public static final int client_history_menu_services = 2131886609;
    public static final int client_history_menu_upcoming = 2131886610;
    public static final int client_history_menu_voided = 2131886611;
    public static final int client_history_noshow_title = 2131886612;
    public static final int client_history_other_title = 2131886613;
    public static final int client_history_products_title = 2131886614;
    public static final int client_history_services_title = 2131886615;
    public static final int client_history_upcoming_title = 2131886616;
    public static final int client_history_voided_title = 2131886617;
    /**
     * client_list_category_blank_label 2131886618, category_label 2131886619 and id_label
     * 2131886620 come first. Then the block-assigned client_notes_term at 2131886621. Then the ten
     * client_noteslist fields at 2131886622 to 2131886631.
     */
    public static final int client_list_category_blank_label = 2131886618;
    public static final int client_list_category_label = 2131886619;
    public static final int client_list_id_label = 2131886620;
    public static final int client_noteslist_datecreated_prefix = 2131886622;
    public static final int client_noteslist_dateedited_na_prefix = 2131886623;
    public static final int client_noteslist_dateedited_prefix = 2131886624;
    public static final int client_noteslist_deletenotedialog_message = 2131886625;
    public static final int client_noteslist_deletenotedialog_title = 2131886626;
    public static final int client_noteslist_empty_text = 2131886627;
    public static final int client_noteslist_viewdialog_delete_button = 2131886628;
    public static final int client_noteslist_viewdialog_done_button = 2131886629;
    public static final int client_noteslist_viewdialog_edit_button = 2131886630;
    public static final int client_noteslist_viewdialog_title = 2131886631;
    /**
     * clientsearch fields take 2131886632 to 2131886637, and clientspetslist fields continue at
     * 2131886638 to 2131886642 with no gap.
     */
    public static final int clientsearch_advice = 2131886632;
    public static final int clientsearch_menu_addclient = 2131886633;
    public static final int clientsearch_menu_allclients = 2131886634;
    public static final int clientsearch_menu_walk_in = 2131886635;
    public static final int clientsearch_noresult = 2131886636;
    public static final int clientsearch_searchbox_hint = 2131886637;
    public static final int clientspetslist_addpet_button = 2131886638;
    public static final int clientspetslist_breed_label = 2131886639;
    public static final int clientspetslist_breednotspecified_label = 2131886640;
    public static final int clientspetslist_close_button = 2131886641;
    public static final int clientspetslist_empty_text = 2131886642;
    /**
     * The four com fields take 2131886643 to 2131886646, followed by the eighteen common fields at
     * 2131886647 through 2131886664.
     */
    public static final int com_crashlytics_android_build_id = 2131886643;
    public static final int com_mixpanel_android_close = 2131886644;
    public static final int com_mixpanel_android_done = 2131886645;
    public static final int com_mixpanel_android_notification_image = 2131886646;
    public static final int common_google_play_services_enable_button = 2131886647;
    public static final int common_google_play_services_enable_text = 2131886648;
    public static final int common_google_play_services_enable_title = 2131886649;
    public static final int common_google_play_services_install_button = 2131886650;
    public static final int common_google_play_services_install_text = 2131886651;
    public static final int common_google_play_services_install_title = 2131886652;
    public static final int common_google_play_services_notification_channel_name = 2131886653;
    public static final int common_google_play_services_notification_ticker = 2131886654;
    public static final int common_google_play_services_unknown_issue = 2131886655;
    public static final int common_google_play_services_unsupported_text = 2131886656;
    public static final int common_google_play_services_update_button = 2131886657;
    public static final int common_google_play_services_update_text = 2131886658;
    public static final int common_google_play_services_update_title = 2131886659;
    public static final int common_google_play_services_updating_text = 2131886660;
    public static final int common_google_play_services_wear_update_text = 2131886661;
    public static final int common_open_on_phone = 2131886662;
    public static final int common_signin_button_text = 2131886663;
    public static final int common_signin_button_text_long = 2131886664;
    /**
     * context_menu_add, delete and save at 2131886669 to 2131886671 precede
     * contextmenu_list_delete_item and edit_item at 2131886672 and 2131886673. The underscore in
     * "context_menu" sorts below "m" of "contextmenu".
     */
    public static final int confirmation_activity_android_pay_comm_error = 2131886665;
    public static final int confirmation_activity_order_text = 2131886666;
    public static final int confirmation_activity_title = 2131886667;
    public static final int content_provider = 2131886668;
    public static final int context_menu_add = 2131886669;
    public static final int context_menu_delete = 2131886670;
    public static final int context_menu_save = 2131886671;
    public static final int contextmenu_list_delete_item = 2131886672;
    public static final int contextmenu_list_edit_item = 2131886673;
    /**
     * The fifty-one create_account fields cover 2131886674 to 2131886724 without gaps.
     */
    public static final int create_account_billing_info_text = 2131886674;
    public static final int create_account_business_info_title = 2131886675;
    public static final int create_account_businessname_header = 2131886676;
    public static final int create_account_card_invalid_text = 2131886677;
    public static final int create_account_card_number_text = 2131886678;
    public static final int create_account_city_text = 2131886679;
    public static final int create_account_contact_info_text = 2131886680;
    public static final int create_account_credentials_title = 2131886681;
    public static final int create_account_cvv_hint_text = 2131886682;
    public static final int create_account_cvv_text = 2131886683;
    public static final int create_account_email_header = 2131886684;
    public static final int create_account_email_text = 2131886685;
    public static final int create_account_existing_login_text = 2131886686;
    public static final int create_account_expiration_date_text = 2131886687;
    public static final int create_account_fieldrequired_hint = 2131886688;
    public static final int create_account_first_question = 2131886689;
    public static final int create_account_firstname_header = 2131886690;
    public static final int create_account_invalidemail_dialog_message = 2131886691;
    public static final int create_account_invalidemail_dialog_title = 2131886692;
    public static final int create_account_invalidpassword_dialog_message = 2131886693;
    public static final int create_account_invalidpassword_dialog_title = 2131886694;
    public static final int create_account_invalidphonenumber_dialog_message = 2131886695;
    public static final int create_account_invalidphonenumber_dialog_title = 2131886696;
    public static final int create_account_lastname_header = 2131886697;
    public static final int create_account_missinginfo_dialog_message = 2131886698;
    public static final int create_account_missinginfo_dialog_title = 2131886699;
    public static final int create_account_name_text = 2131886700;
    public static final int create_account_name_title = 2131886701;
    public static final int create_account_needemployeenumber_dialog_message = 2131886702;
    public static final int create_account_needemployeenumber_dialog_title = 2131886703;
    public static final int create_account_not_saloniris_ic_terminology = 2131886704;
    public static final int create_account_numberemployees_header = 2131886705;
    public static final int create_account_optional_hint_text = 2131886706;
    public static final int create_account_password_header = 2131886707;
    public static final int create_account_password_requirements_text = 2131886708;
    public static final int create_account_passwordagain_header = 2131886709;
    public static final int create_account_passwordmatch_dialog_message = 2131886710;
    public static final int create_account_passwordmatch_dialog_title = 2131886711;
    public static final int create_account_phone_text = 2131886712;
    public static final int create_account_phonenumber_header = 2131886713;
    public static final int create_account_required_hint_text = 2131886714;
    public static final int create_account_saloniris_ic_terminology = 2131886715;
    public static final int create_account_signup_button_text = 2131886716;
    public static final int create_account_single_dot_text = 2131886717;
    public static final int create_account_state_text = 2131886718;
    public static final int create_account_step1_button_text = 2131886719;
    public static final int create_account_street_text = 2131886720;
    public static final int create_account_swipe_to_add_card = 2131886721;
    public static final int create_account_text = 2131886722;
    public static final int create_account_usage_prompt = 2131886723;
    public static final int create_account_zip_text = 2131886724;
    public static final int credit_card_info_button_text = 2131886725;
    public static final int credit_card_info_description = 2131886726;
    public static final int credit_card_info_termsandconditions_message = 2131886727;
    public static final int credit_card_info_termsandconditions_title = 2131886728;
    /**
     * The twenty date_range fields take 2131886730 to 2131886749. end_date_header 2131886732 and
     * end_date_hint 2131886733 come before end_today_button_text 2131886734 because "d" sorts
     * before "t".
     */
    public static final int date_range_alldates_button_text = 2131886730;
    public static final int date_range_daterange_header = 2131886731;
    public static final int date_range_end_date_header = 2131886732;
    public static final int date_range_end_date_hint = 2131886733;
    public static final int date_range_end_today_button_text = 2131886734;
    public static final int date_range_end_tomorrow_button_text = 2131886735;
    public static final int date_range_end_yesterday_button_text = 2131886736;
    public static final int date_range_lastmonth_button_text = 2131886737;
    public static final int date_range_lastweek_button_text = 2131886738;
    public static final int date_range_quickrange_header = 2131886739;
    public static final int date_range_save_button_text = 2131886740;
    public static final int date_range_start_date_header = 2131886741;
    public static final int date_range_start_date_hint = 2131886742;
    public static final int date_range_start_today_button_text = 2131886743;
    public static final int date_range_start_tomorrow_button_text = 2131886744;
    public static final int date_range_start_yesterday_button_text = 2131886745;
    public static final int date_range_thismonth_button_text = 2131886746;
    public static final int date_range_thisweek_button_text = 2131886747;
    public static final int date_range_today_button_text = 2131886748;
    public static final int date_range_yesterday_button_text = 2131886749;
    /**
     * deactivate_account_dialog_message and title are 2131886750 and 2131886751, and
     * default_account_type follows at 2131886752.
     */
    public static final int deactivate_account_dialog_message = 2131886750;
    public static final int deactivate_account_dialog_title = 2131886751;
    public static final int default_account_type = 2131886752;
    public static final int desktop_user_signin_button = 2131886754;
    public static final int desktop_user_text = 2131886755;
    public static final int desktop_user_text_note = 2131886756;
    public static final int device_comm_error = 2131886757;
    public static final int edit_account_card_invalid_expiration_date_text = 2131886758;
    public static final int edit_account_default_account_explanation_text = 2131886759;
    public static final int edit_account_save_text = 2131886760;
    public static final int edit_account_set_default_text = 2131886761;
    public static final int edit_account_text = 2131886762;
    public static final int edit_content_description = 2131886763;
    /**
     * The twenty-three edit_ticketitem fields cover 2131886764 to 2131886786 without gaps.
     */
    public static final int edit_ticketitem_currencydialog_title = 2131886764;
    public static final int edit_ticketitem_description_header = 2131886765;
    public static final int edit_ticketitem_discount_header = 2131886766;
    public static final int edit_ticketitem_discountsection_header = 2131886767;
    public static final int edit_ticketitem_discounttype_header = 2131886768;
    public static final int edit_ticketitem_employee_header = 2131886769;
    public static final int edit_ticketitem_employee_hint = 2131886770;
    public static final int edit_ticketitem_generalsection_header = 2131886771;
    public static final int edit_ticketitem_id_header = 2131886772;
    public static final int edit_ticketitem_minutes_header = 2131886773;
    public static final int edit_ticketitem_nopets_toast = 2131886774;
    public static final int edit_ticketitem_percentdialog_title = 2131886775;
    public static final int edit_ticketitem_pet_header = 2131886776;
    public static final int edit_ticketitem_price_header = 2131886777;
    public static final int edit_ticketitem_product_title = 2131886778;
    public static final int edit_ticketitem_qtypurchased_header = 2131886779;
    public static final int edit_ticketitem_qtyused_header = 2131886780;
    public static final int edit_ticketitem_service_title = 2131886781;
    public static final int edit_ticketitem_starttime_header = 2131886782;
    public static final int edit_ticketitem_total_header = 2131886783;
    public static final int edit_ticketitem_transaction_spinner_prompt = 2131886784;
    public static final int edit_ticketitem_transactionsection_header = 2131886785;
    public static final int edit_ticketitem_transactiontype_header = 2131886786;
    /**
     * The edit_tip run covers 2131886787 to 2131886802 but declares fifteen fields. It leaves out
     * 2131886795 for the block-assigned edit_tip_settlebutton_unsettle_text.
     */
    public static final int edit_tip_action_header = 2131886787;
    public static final int edit_tip_amount_title = 2131886788;
    public static final int edit_tip_claim_header = 2131886789;
    public static final int edit_tip_date_claimed_title = 2131886790;
    public static final int edit_tip_details_header = 2131886791;
    public static final int edit_tip_employee_header = 2131886792;
    public static final int edit_tip_employee_hint = 2131886793;
    public static final int edit_tip_settlebutton_settle_text = 2131886794;
    public static final int edit_tip_settlement_header = 2131886796;
    public static final int edit_tip_settlement_time_title = 2131886797;
    public static final int edit_tip_settlement_type_title = 2131886798;
    public static final int edit_tip_ticket_id_title = 2131886799;
    public static final int edit_tip_tip_id_title = 2131886800;
    public static final int edit_tip_withholding_type_hint = 2131886801;
    public static final int edit_tip_withholding_type_title = 2131886802;
    /**
     * The thirty-two editemployee fields cover 2131886803 to 2131886834 without gaps.
     */
    public static final int editemployee_abname_header = 2131886803;
    public static final int editemployee_active_checkbox_text = 2131886804;
    public static final int editemployee_address_text = 2131886805;
    public static final int editemployee_addressline1_hint = 2131886806;
    public static final int editemployee_addressline2_hint = 2131886807;
    public static final int editemployee_booth_renter_description = 2131886808;
    public static final int editemployee_category_header = 2131886809;
    public static final int editemployee_city_hint = 2131886810;
    public static final int editemployee_comment_header = 2131886811;
    public static final int editemployee_comment_hint = 2131886812;
    public static final int editemployee_dates_header = 2131886813;
    public static final int editemployee_dob_header = 2131886814;
    public static final int editemployee_dob_hint = 2131886815;
    public static final int editemployee_edit_title = 2131886816;
    public static final int editemployee_email_hint = 2131886817;
    public static final int editemployee_email_notvalid_toast = 2131886818;
    public static final int editemployee_emailaddress_text = 2131886819;
    public static final int editemployee_firstname_hint = 2131886820;
    public static final int editemployee_hiredate_header = 2131886821;
    public static final int editemployee_hiredate_hint = 2131886822;
    public static final int editemployee_lastname_hint = 2131886823;
    public static final int editemployee_lastworkdate_header = 2131886824;
    public static final int editemployee_lastworkdate_hint = 2131886825;
    public static final int editemployee_name_header = 2131886826;
    public static final int editemployee_phone_hint = 2131886827;
    public static final int editemployee_phonehome_text = 2131886828;
    public static final int editemployee_phonemobile_text = 2131886829;
    public static final int editemployee_postalcode_hint = 2131886830;
    public static final int editemployee_state_hint = 2131886831;
    public static final int editemployee_terminalid_header = 2131886832;
    public static final int editemployee_xweb_auth_key = 2131886833;
    public static final int editemployee_xwebid_header = 2131886834;
    /**
     * The editsettings constants span 2131886835 to 2131886873 with thirty-five fields. The four
     * skipped numbers, 2131886857 to 2131886860, belong to the taxnamemissing fields from the
     * static block.
     */
    public static final int editsettings_apptbook_end_time = 2131886835;
    public static final int editsettings_apptbook_start_time = 2131886836;
    public static final int editsettings_authkey_hint = 2131886837;
    public static final int editsettings_authkey_title = 2131886838;
    public static final int editsettings_cc_processing_xweb_help = 2131886839;
    public static final int editsettings_compound1_cb_header = 2131886840;
    public static final int editsettings_compound2_cb_header = 2131886841;
    public static final int editsettings_enablecc_checkbox = 2131886842;
    public static final int editsettings_exclusive_tax_button = 2131886843;
    public static final int editsettings_inclusive_tax_button = 2131886844;
    public static final int editsettings_producttax_header = 2131886845;
    public static final int editsettings_push_notifications_prompt = 2131886846;
    public static final int editsettings_push_notifications_title = 2131886847;
    public static final int editsettings_servicetax_header = 2131886848;
    public static final int editsettings_tax1_cb_title = 2131886849;
    public static final int editsettings_tax1_header = 2131886850;
    public static final int editsettings_tax2_cb_title = 2131886851;
    public static final int editsettings_tax2_header = 2131886852;
    public static final int editsettings_tax3_cb_title = 2131886853;
    public static final int editsettings_tax3_header = 2131886854;
    public static final int editsettings_tax_name_title = 2131886855;
    public static final int editsettings_tax_percentage_hint = 2131886856;
    public static final int editsettings_taxtype_header = 2131886861;
    public static final int editsettings_terminalid_hint = 2131886862;
    public static final int editsettings_terminalid_title = 2131886863;
    public static final int editsettings_testxweb_button = 2131886864;
    public static final int editsettings_testxweb_faileddialog_message = 2131886865;
    public static final int editsettings_testxweb_faileddialog_title = 2131886866;
    public static final int editsettings_testxweb_succcessdialog_message = 2131886867;
    public static final int editsettings_testxweb_succcessdialog_title = 2131886868;
    public static final int editsettings_theme_dialog_header = 2131886869;
    public static final int editsettings_theme_edittext_header = 2131886870;
    public static final int editsettings_xweb_description = 2131886871;
    public static final int editsettings_xweb_hint = 2131886872;
    public static final int editsettings_xweb_title = 2131886873;
    public static final int ellipsis_text = 2131886874;
    public static final int email_address_text = 2131886875;
    public static final int email_content_description = 2131886876;
    public static final int employee_search_menu_add_employee = 2131886877;
    public static final int employee_search_menu_online_accounts = 2131886878;
    public static final int employeelist_id_prefix = 2131886880;
    public static final int enter_credit_card_info_cardnumber_hint = 2131886881;
    public static final int enter_credit_card_info_checkbox_text = 2131886882;
    public static final int enter_credit_card_info_cloud_price = 2131886883;
    public static final int enter_credit_card_info_cloudsub_title = 2131886884;
    public static final int enter_credit_card_info_cvv_hint = 2131886885;
    public static final int enter_credit_card_info_expiration_hint = 2131886886;
    public static final int enter_credit_card_info_name_hint = 2131886887;
    public static final int enter_credit_card_info_postalcode_hint = 2131886888;
    public static final int enter_credit_card_info_terms_text = 2131886889;
    public static final int enter_text_dialog_search = 2131886892;
    /**
     * error at 2131886893 precedes error_icon_content_description at 2131886894 because a name
     * that is a prefix of another sorts first.
     */
    public static final int error = 2131886893;
    public static final int error_icon_content_description = 2131886894;
    public static final int exposed_dropdown_menu_content_description = 2131886895;
    public static final int fab_transformation_scrim_behavior = 2131886896;
    public static final int fab_transformation_sheet_behavior = 2131886897;
    public static final int failed = 2131886898;
    public static final int fcm_fallback_notification_channel_label = 2131886899;
    /**
     * force_change_password fields take 2131886901 to 2131886903. forgot_password fields take
     * 2131886904 to 2131886907, ahead of forgotpassword fields at 2131886908 onward, because "_"
     * sorts below "p".
     */
    public static final int force_change_password_body = 2131886901;
    public static final int force_change_password_button_hint = 2131886902;
    public static final int force_change_password_header = 2131886903;
    public static final int forgot_password_body = 2131886904;
    public static final int forgot_password_button_hint = 2131886905;
    public static final int forgot_password_header = 2131886906;
    public static final int forgot_password_input_code_hint = 2131886907;
    public static final int forgotpassword_cancel_button = 2131886908;
    public static final int forgotpassword_email_hint = 2131886909;
    public static final int forgotpassword_paragraph = 2131886910;
    public static final int forgotpassword_reset_button = 2131886911;
    public static final int ga_logLevel = 2131886913;
    public static final int ga_trackingId = 2131886914;
    public static final int gcm_fallback_notification_channel_label = 2131886916;
    public static final int getting_started_message = 2131886917;
    public static final int given_name_text = 2131886918;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886939;
    /**
     * The eleven home fields take 2131886940 to 2131886950 without gaps.
     */
    public static final int home_appointmentbook_button = 2131886940;
    public static final int home_clientlist_button = 2131886941;
    public static final int home_employees_button = 2131886942;
    public static final int home_olb_button = 2131886943;
    public static final int home_options_button = 2131886944;
    public static final int home_productlist_button = 2131886945;
    public static final int home_reports_button = 2131886946;
    public static final int home_servicelist_button = 2131886947;
    public static final int home_support_button = 2131886948;
    public static final int home_tickets_button = 2131886949;
    public static final int home_tips_button = 2131886950;
    public static final int host_unresolved_error_message = 2131886951;
    public static final int host_unresolved_error_title = 2131886952;
    public static final int hosted_payment_form = 2131886953;
    public static final int hyperlink_preview_knowledge_article_url_title = 2131886954;
    public static final int icon_content_description = 2131886955;
    public static final int incorrect_username_or_password = 2131886956;
    /**
     * The duplicate_item dialog pieces take part1 2131886957, part2 2131886958 and title
     * 2131886959. The two block-assigned inputdialog titles follow at 2131886960 and 2131886961
     * before item_list_menu_add at 2131886962.
     */
    public static final int item_list_duplicate_item_dialog_message_part1 = 2131886957;
    public static final int item_list_duplicate_item_dialog_message_part2 = 2131886958;
    public static final int item_list_duplicate_item_dialog_title = 2131886959;
    public static final int item_list_menu_add = 2131886962;
    public static final int item_list_menu_alpha = 2131886963;
    public static final int item_list_menu_save = 2131886964;
    public static final int item_list_savedialog_message = 2131886965;
    public static final int item_list_savedialog_title = 2131886966;
    public static final int item_view_role_description = 2131886967;
    public static final int joda_time_android_date_time = 2131886968;
    public static final int joda_time_android_preposition_for_date = 2131886969;
    public static final int joda_time_android_preposition_for_time = 2131886970;
    public static final int joda_time_android_relative_time = 2131886971;
    /**
     * The login constants take 2131886973 to 2131886984 and skip only 2131886977, which the static
     * block gives to login_fieldrequired_message.
     */
    public static final int launch_screen_register_text = 2131886972;
    public static final int login_devmode_checkbox_text = 2131886973;
    public static final int login_email_header = 2131886974;
    public static final int login_email_hint = 2131886975;
    public static final int login_failed = 2131886976;
    public static final int login_forgotpassword_text = 2131886978;
    public static final int login_housemode_checkbox_text = 2131886979;
    public static final int login_loading_screen_message = 2131886980;
    public static final int login_login_button = 2131886981;
    public static final int login_newaccount_text = 2131886982;
    public static final int login_password_header = 2131886983;
    public static final int login_password_hint = 2131886984;
    public static final int map_address_no_address_toast_message = 2131886985;
    public static final int map_content_description = 2131886988;
    /**
     * The fifteen material fields run from 2131886989 to 2131887003, followed directly by the four
     * mfa fields at 2131887004 to 2131887007.
     */
    public static final int material_clock_display_divider = 2131886989;
    public static final int material_clock_toggle_content_description = 2131886990;
    public static final int material_hour_selection = 2131886991;
    public static final int material_hour_suffix = 2131886992;
    public static final int material_minute_selection = 2131886993;
    public static final int material_minute_suffix = 2131886994;
    public static final int material_slider_range_end = 2131886995;
    public static final int material_slider_range_start = 2131886996;
    public static final int material_timepicker_am = 2131886997;
    public static final int material_timepicker_clock_mode_description = 2131886998;
    public static final int material_timepicker_hour = 2131886999;
    public static final int material_timepicker_minute = 2131887000;
    public static final int material_timepicker_pm = 2131887001;
    public static final int material_timepicker_select_time = 2131887002;
    public static final int material_timepicker_text_input_mode_description = 2131887003;
    public static final int mfa_code_empty = 2131887004;
    public static final int mfa_code_sent_message = 2131887005;
    public static final int mfa_failed = 2131887006;
    public static final int mfa_header = 2131887007;
    /**
     * The mtrl fields continue the run from 2131887008 through 2131887042 with no block-assigned
     * numbers among them.
     */
    public static final int mtrl_badge_numberless_content_description = 2131887008;
    public static final int mtrl_chip_close_icon_content_description = 2131887009;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131887010;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131887011;
    public static final int mtrl_picker_a11y_next_month = 2131887012;
    public static final int mtrl_picker_a11y_prev_month = 2131887013;
    public static final int mtrl_picker_announce_current_selection = 2131887014;
    public static final int mtrl_picker_cancel = 2131887015;
    public static final int mtrl_picker_confirm = 2131887016;
    public static final int mtrl_picker_date_header_selected = 2131887017;
    public static final int mtrl_picker_date_header_title = 2131887018;
    public static final int mtrl_picker_date_header_unselected = 2131887019;
    public static final int mtrl_picker_day_of_week_column_header = 2131887020;
    public static final int mtrl_picker_invalid_format = 2131887021;
    public static final int mtrl_picker_invalid_format_example = 2131887022;
    public static final int mtrl_picker_invalid_format_use = 2131887023;
    public static final int mtrl_picker_invalid_range = 2131887024;
    public static final int mtrl_picker_navigate_to_year_description = 2131887025;
    public static final int mtrl_picker_out_of_range = 2131887026;
    public static final int mtrl_picker_range_header_only_end_selected = 2131887027;
    public static final int mtrl_picker_range_header_only_start_selected = 2131887028;
    public static final int mtrl_picker_range_header_selected = 2131887029;
    public static final int mtrl_picker_range_header_title = 2131887030;
    public static final int mtrl_picker_range_header_unselected = 2131887031;
    public static final int mtrl_picker_save = 2131887032;
    public static final int mtrl_picker_text_input_date_hint = 2131887033;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131887034;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131887035;
    public static final int mtrl_picker_text_input_day_abbr = 2131887036;
    public static final int mtrl_picker_text_input_month_abbr = 2131887037;
    public static final int mtrl_picker_text_input_year_abbr = 2131887038;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887039;
    public static final int mtrl_picker_toggle_to_day_selection = 2131887040;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131887041;
    public static final int mtrl_picker_toggle_to_year_selection = 2131887042;
    /**
     * new_account_request_dialog fields take 2131887043 to 2131887046 and new_account_welcome_text
     * 2131887047. They precede newaccount_welcome_no_button at 2131887048 because "_" sorts below
     * "a".
     */
    public static final int new_account_request_dialog_cancel_button = 2131887043;
    public static final int new_account_request_dialog_create_button = 2131887044;
    public static final int new_account_request_dialog_message = 2131887045;
    public static final int new_account_request_dialog_title = 2131887046;
    public static final int new_account_welcome_text = 2131887047;
    public static final int newaccount_welcome_no_button = 2131887048;
    public static final int newaccount_welcome_yes_button = 2131887049;
    public static final int no_connection_error = 2131887050;
    public static final int no_update_required = 2131887051;
    public static final int none_paired = 2131887052;
    /**
     * The constant nps fields have odd offsets here, 2131887053, 2131887055, 2131887057 and
     * 2131887059. The even numbers between them are given in the static block to the other nps
     * fields.
     */
    public static final int nps_dialog_feedback_message = 2131887053;
    public static final int nps_dialog_message = 2131887055;
    public static final int nps_nofeedback_button_text = 2131887057;
    public static final int nps_send_button_text = 2131887059;
    public static final int olb_promo_dialog_message = 2131887061;
    public static final int openedge_contractor_message = 2131887067;
    /**
     * package_name at 2131887068 starts a run through the password fields (2131887069 to
     * 2131887073) and the path_password fields (2131887074 to 2131887077).
     */
    public static final int package_name = 2131887068;
    public static final int password_change_failed = 2131887069;
    public static final int password_change_no_verification_failed = 2131887070;
    public static final int password_change_success = 2131887071;
    public static final int password_length_validation_failed = 2131887072;
    public static final int password_toggle_content_description = 2131887073;
    public static final int path_password_eye = 2131887074;
    public static final int path_password_eye_mask_strike_through = 2131887075;
    public static final int path_password_eye_mask_visible = 2131887076;
    public static final int path_password_strike_through = 2131887077;
    public static final int pettypedialog_prompt = 2131887079;
    public static final int phone_content_description = 2131887080;
    public static final int phone_number_text = 2131887081;
    public static final int please_wait = 2131887082;
    /**
     * The four poppins fields take 2131887083 to 2131887086 in name order: bold, light, medium,
     * regular.
     */
    public static final int poppins_bold = 2131887083;
    public static final int poppins_light = 2131887084;
    public static final int poppins_medium = 2131887085;
    public static final int poppins_regular = 2131887086;
    public static final int pre_chat_banner_text = 2131887087;
    public static final int pre_chat_button_start = 2131887088;
    public static final int pre_chat_field_list_description = 2131887089;
    public static final int pre_chat_picklist_select_hint = 2131887090;
    public static final int pre_chat_toolbar_title = 2131887091;
    /**
     * The twenty-four process_creditcard fields cover 2131887096 to 2131887119 without gaps.
     */
    public static final int process_creditcard_activity_title = 2131887096;
    public static final int process_creditcard_autoconnect_button = 2131887097;
    public static final int process_creditcard_bluetooth_autoconnect_cleared = 2131887098;
    public static final int process_creditcard_bluetooth_connectedto_prefix = 2131887099;
    public static final int process_creditcard_bluetooth_connecting_message = 2131887100;
    public static final int process_creditcard_bluetooth_notavailable_message = 2131887101;
    public static final int process_creditcard_bluetooth_notconnected_message = 2131887102;
    public static final int process_creditcard_cancel_button = 2131887103;
    public static final int process_creditcard_cardholdername_label = 2131887104;
    public static final int process_creditcard_cardnumber_label = 2131887105;
    public static final int process_creditcard_cardread_error_message = 2131887106;
    public static final int process_creditcard_cardtype_label = 2131887107;
    public static final int process_creditcard_choosedevice_button = 2131887108;
    public static final int process_creditcard_error_message = 2131887109;
    public static final int process_creditcard_expiration_label = 2131887110;
    public static final int process_creditcard_hostedpayment_dialog_checkingfortransaction = 2131887111;
    public static final int process_creditcard_hostedpayment_dialog_loading = 2131887112;
    public static final int process_creditcard_hostedpaymentload_dialog_gettingsession = 2131887113;
    public static final int process_creditcard_housemode_label = 2131887114;
    public static final int process_creditcard_manual_button = 2131887115;
    public static final int process_creditcard_process_button = 2131887116;
    public static final int process_creditcard_results_dialog_okbutton = 2131887117;
    public static final int process_creditcard_results_dialog_title = 2131887118;
    public static final int process_creditcard_total_label = 2131887119;
    public static final int product_list_price_label = 2131887120;
    public static final int product_list_productid_label = 2131887121;
    public static final int product_list_stockcount_label = 2131887122;
    public static final int productsearch_advice = 2131887123;
    public static final int productsearch_noresult = 2131887124;
    public static final int productsearch_searchbox_hint = 2131887125;
    /**
     * The seventy-four progressdialog fields cover 2131887126 to 2131887199 without gaps.
     * progressdialog_title lands at 2131887194 between testxweb at 2131887193 and unsettletip at
     * 2131887195, because "te" < "ti" < "u".
     */
    public static final int progressdialog_activateemployee_message = 2131887126;
    public static final int progressdialog_cancelticket_message = 2131887127;
    public static final int progressdialog_closeticket_message = 2131887128;
    public static final int progressdialog_complete_creditcard_transaction_message = 2131887129;
    public static final int progressdialog_creatingaccount_message = 2131887130;
    public static final int progressdialog_deactivateemployee_message = 2131887131;
    public static final int progressdialog_deleteclient_message = 2131887132;
    public static final int progressdialog_deleteemployee_message = 2131887133;
    public static final int progressdialog_deletenote_message = 2131887134;
    public static final int progressdialog_deletepet_message = 2131887135;
    public static final int progressdialog_deleteproduct_message = 2131887136;
    public static final int progressdialog_deleteservice_message = 2131887137;
    public static final int progressdialog_deletesupplier_message = 2131887138;
    public static final int progressdialog_deletetimeblock_message = 2131887139;
    public static final int progressdialog_deletetip_message = 2131887140;
    public static final int progressdialog_deleteveterinarian_message = 2131887141;
    public static final int progressdialog_dismissnpssurvey_message = 2131887142;
    public static final int progressdialog_emailreceipt_message = 2131887143;
    public static final int progressdialog_forgotpassword_message = 2131887144;
    public static final int progressdialog_gettingccinfo_message = 2131887145;
    public static final int progressdialog_load_employeelist = 2131887146;
    public static final int progressdialog_loadappointmentlist_message = 2131887147;
    public static final int progressdialog_loadclient_message = 2131887148;
    public static final int progressdialog_loadcustomer_message = 2131887149;
    public static final int progressdialog_loademployee_message = 2131887150;
    public static final int progressdialog_loadingclienthistory_message = 2131887151;
    public static final int progressdialog_loadingpet_message = 2131887152;
    public static final int progressdialog_loadingpetbreeds_message = 2131887153;
    public static final int progressdialog_loadingpets_message = 2131887154;
    public static final int progressdialog_loadingpettypes_message = 2131887155;
    public static final int progressdialog_loadproduct_message = 2131887156;
    public static final int progressdialog_loadreportlist_message = 2131887157;
    public static final int progressdialog_loadservice_message = 2131887158;
    public static final int progressdialog_loadsettings_message = 2131887159;
    public static final int progressdialog_loadsupplier_message = 2131887160;
    public static final int progressdialog_loadsupplierslist_message = 2131887161;
    public static final int progressdialog_loadticket_message = 2131887162;
    public static final int progressdialog_loadtimeblock_message = 2131887163;
    public static final int progressdialog_loadtip_message = 2131887164;
    public static final int progressdialog_loadveterinarian_message = 2131887165;
    public static final int progressdialog_loadveterinarianlist_message = 2131887166;
    public static final int progressdialog_login_message = 2131887167;
    public static final int progressdialog_logout_message = 2131887168;
    public static final int progressdialog_noshowticket_message = 2131887169;
    public static final int progressdialog_requestnewemployeeaccount_message = 2131887170;
    public static final int progressdialog_runreport_message = 2131887171;
    public static final int progressdialog_savebreeds_message = 2131887172;
    public static final int progressdialog_saveclient_message = 2131887173;
    public static final int progressdialog_saveemployee_message = 2131887174;
    public static final int progressdialog_savelist_message = 2131887175;
    public static final int progressdialog_savenote_message = 2131887176;
    public static final int progressdialog_savenpssurvey_message = 2131887177;
    public static final int progressdialog_savepet_message = 2131887178;
    public static final int progressdialog_savepettypes_message = 2131887179;
    public static final int progressdialog_saveproduct_message = 2131887180;
    public static final int progressdialog_saveservice_message = 2131887181;
    public static final int progressdialog_savesettings_message = 2131887182;
    public static final int progressdialog_savesupplier_message = 2131887183;
    public static final int progressdialog_saveticket_message = 2131887184;
    public static final int progressdialog_savetimeblock_message = 2131887185;
    public static final int progressdialog_savetip_message = 2131887186;
    public static final int progressdialog_saveveterinarian_message = 2131887187;
    public static final int progressdialog_search_message = 2131887188;
    public static final int progressdialog_sendingpremiumfeatures_message = 2131887189;
    public static final int progressdialog_sendstatuslog_message = 2131887190;
    public static final int progressdialog_settletip_message = 2131887191;
    public static final int progressdialog_settlingtips_message = 2131887192;
    public static final int progressdialog_testxweb_message = 2131887193;
    public static final int progressdialog_title = 2131887194;
    public static final int progressdialog_unsettletip_message = 2131887195;
    public static final int progressdialog_updatebilling_message = 2131887196;
    public static final int progressdialog_updateticket_message = 2131887197;
    public static final int progressdialog_updateticketdate_message = 2131887198;
    public static final int progressdialog_voidticket_message = 2131887199;
    /**
     * The rateus fields take 2131887201 to 2131887208. rateusdialog_rate_button follows at
     * 2131887209 because the "_" after "rateus" sorts below "d".
     */
    public static final int rateus_message = 2131887201;
    public static final int rateus_nevermind_button = 2131887202;
    public static final int rateus_nothanks_text = 2131887203;
    public static final int rateus_sendfeedback_button = 2131887204;
    public static final int rateus_sendfeedback_title = 2131887205;
    public static final int rateus_signature = 2131887206;
    public static final int rateus_tellus_button = 2131887207;
    public static final int rateus_title = 2131887208;
    public static final int rateusdialog_rate_button = 2131887209;
    /**
     * release_notes at 2131887211 precedes release_notes_title at 2131887212, again because the
     * shorter name sorts first.
     */
    public static final int refresh = 2131887210;
    public static final int release_notes = 2131887211;
    public static final int release_notes_title = 2131887212;
    public static final int remote_config_update_result = 2131887213;
    public static final int remote_firmware_update_result = 2131887214;
    public static final int remote_key_injection_result = 2131887215;
    public static final int reputation_management_promo_text = 2131887216;
    /**
     * The runreport fields take 2131887218 to 2131887223. They start right after the
     * block-assigned retry_asynctask_errorparsing_dialog at 2131887217.
     */
    public static final int runreport_enddatetime_hint = 2131887218;
    public static final int runreport_instructions = 2131887219;
    public static final int runreport_no_results_text = 2131887220;
    public static final int runreport_run_button = 2131887221;
    public static final int runreport_startdatetime_hint = 2131887222;
    public static final int runreport_title = 2131887223;
    public static final int salesforce_close_minimize_view_content_description = 2131887224;
    public static final int salesforce_message_input_hint = 2131887225;
    public static final int salesforce_received_message_footer_separator = 2131887226;
    public static final int salesforce_select_photo_content_description = 2131887227;
    public static final int salesforce_send_message_content_description = 2131887228;
    public static final int salesforce_sent_photo_content_description = 2131887229;
    public static final int scanning = 2131887230;
    public static final int search_menu_title = 2131887231;
    public static final int searchablelist_empty_text = 2131887232;
    public static final int select_device = 2131887233;
    public static final int selectticketitems_advice = 2131887234;
    public static final int selectticketitems_employee_label = 2131887235;
    public static final int selectticketitems_starttime_label = 2131887236;
    public static final int selectticketitems_total_label = 2131887237;
    /**
     * This constant at 2131887243 sits right after the two block-assigned send_text fields at
     * 2131887241 and 2131887242. So one text-sending message is inlined and its neighbours are
     * read at run time.
     */
    public static final int send_text_nonumber_toast_message = 2131887243;
    public static final int server_comm_error = 2131887244;
    /**
     * The service_list constants are 2131887245 and 2131887247 to 2131887250. They skip 2131887246
     * for the block-assigned service_list_serviceduration_minutes_label.
     */
    public static final int service_list_serviceduration_min_label = 2131887245;
    public static final int service_list_servicedurationtime_label = 2131887247;
    public static final int service_list_serviceid_label = 2131887248;
    public static final int service_list_serviceprice_label = 2131887249;
    public static final int service_list_servicesetuptime_label = 2131887250;
    public static final int servicesearch_advice = 2131887251;
    public static final int servicesearch_noresult = 2131887252;
    public static final int servicesearch_searchbox_hint = 2131887253;
    public static final int setup_error = 2131887260;
    /**
     * sign_in fields take 2131887261 to 2131887268. sign_up fields follow from 2131887269 to
     * 2131887281, where the eight sign_up_confirm names precede sign_up_failed at 2131887277
     * because "c" sorts before "f".
     */
    public static final int sign_in_button_text = 2131887261;
    public static final int sign_in_failure_message_format = 2131887262;
    public static final int sign_in_forgot_password = 2131887263;
    public static final int sign_in_hide_password = 2131887264;
    public static final int sign_in_new_account = 2131887265;
    public static final int sign_in_password = 2131887266;
    public static final int sign_in_show_password = 2131887267;
    public static final int sign_in_username = 2131887268;
    public static final int sign_up_confirm_code = 2131887269;
    public static final int sign_up_confirm_code_missing = 2131887270;
    public static final int sign_up_confirm_code_sent = 2131887271;
    public static final int sign_up_confirm_enter_code = 2131887272;
    public static final int sign_up_confirm_failed = 2131887273;
    public static final int sign_up_confirm_success = 2131887274;
    public static final int sign_up_confirm_text = 2131887275;
    public static final int sign_up_confirm_title = 2131887276;
    public static final int sign_up_failed = 2131887277;
    public static final int sign_up_header = 2131887278;
    public static final int sign_up_in_progress = 2131887279;
    public static final int sign_up_success = 2131887280;
    public static final int sign_up_username_missing = 2131887281;
    public static final int sms_content_description = 2131887282;
    /**
     * The ten software_editions fields take 2131887283 to 2131887292 without gaps.
     */
    public static final int software_editions_callus_button_text = 2131887283;
    public static final int software_editions_callus_button_title = 2131887284;
    public static final int software_editions_connectpc_button_text = 2131887285;
    public static final int software_editions_createaccount_button_text = 2131887286;
    public static final int software_editions_editiondescription_text_choice = 2131887287;
    public static final int software_editions_editiondescription_text_cloud_description = 2131887288;
    public static final int software_editions_editiondescription_text_cloud_title = 2131887289;
    public static final int software_editions_editiondescription_text_remote_description = 2131887290;
    public static final int software_editions_editiondescription_text_remote_title = 2131887291;
    public static final int software_editions_emailus_button_text = 2131887292;
    public static final int start_wizard_text = 2131887293;
    public static final int start_wizard_title = 2131887294;
    public static final int startup_page_intro = 2131887295;
    public static final int status_bar_notification_info_overflow = 2131887296;
    public static final int stopped = 2131887297;
    public static final int success = 2131887299;
    /**
     * The six supplier_list fields take 2131887300 to 2131887305, just after success at
     * 2131887299.
     */
    public static final int supplier_list_done_button_text = 2131887300;
    public static final int supplier_list_input_dialog_title_add = 2131887301;
    public static final int supplier_list_input_dialog_title_edit = 2131887302;
    public static final int supplier_list_no_suppliers_text = 2131887303;
    public static final int supplier_list_supplier_exists_dialog_message = 2131887304;
    public static final int supplier_list_supplier_exists_dialog_title = 2131887305;
    public static final int swiper_not_connected = 2131887306;
    public static final int taxes_list_empty_text = 2131887307;
    /**
     * ticket_id_search_dialog_title takes 2131887308. The ticket_list constants that follow skip
     * 2131887311 and 2131887321, both block-assigned.
     */
    public static final int ticket_id_search_dialog_title = 2131887308;
    public static final int ticket_list_alldates_firstline = 2131887309;
    public static final int ticket_list_alldates_secondline = 2131887310;
    public static final int ticket_list_button_ticket_type_prefix = 2131887312;
    public static final int ticket_list_menu_add_timeblock = 2131887313;
    public static final int ticket_list_menu_button_add_ticket = 2131887314;
    public static final int ticket_list_menu_button_refresh = 2131887315;
    public static final int ticket_list_menu_button_today_closed = 2131887316;
    public static final int ticket_list_menu_button_today_open = 2131887317;
    public static final int ticket_list_menu_search = 2131887318;
    public static final int ticket_list_nothing_found_message = 2131887319;
    public static final int ticket_list_pet_prefix = 2131887320;
    public static final int ticket_tip_list_no_results = 2131887322;
    /**
     * Only three tip_list constants sit here before the tip_type prefixes: ticketid_label
     * 2131887323, direct_prefix 2131887324, then settled_prefix 2131887326 after the
     * block-assigned 2131887325. The range 2131887329 to 2131887334 all belongs to block-assigned
     * tip_list_type fields.
     */
    public static final int tip_list_ticketid_label = 2131887323;
    public static final int tip_list_tip_type_direct_prefix = 2131887324;
    public static final int tip_list_tip_type_settled_prefix = 2131887326;
    public static final int tip_list_tip_type_unsettled_prefix = 2131887327;
    public static final int tip_list_tipamount_label = 2131887328;
    /**
     * The title fields take 2131887335 to 2131887343, starting with
     * title_activity_force_change_password and ending with title_paired_devices.
     */
    public static final int title_activity_force_change_password = 2131887335;
    public static final int title_activity_forgot_password = 2131887336;
    public static final int title_activity_mfa = 2131887337;
    public static final int title_activity_sign_in = 2131887338;
    public static final int title_activity_sign_up = 2131887339;
    public static final int title_activity_sign_up_confirm = 2131887340;
    public static final int title_dialog_sign_up_failed = 2131887341;
    public static final int title_other_devices = 2131887342;
    public static final int title_paired_devices = 2131887343;
    /**
     * The fourteen totalsreport fields cover 2131887345 to 2131887358 without gaps.
     */
    public static final int totalsreport_datestimes_description = 2131887345;
    public static final int totalsreport_datestimes_endtime_hint = 2131887346;
    public static final int totalsreport_datestimes_endtime_label = 2131887347;
    public static final int totalsreport_datestimes_entiredaycheckbox = 2131887348;
    public static final int totalsreport_datestimes_header = 2131887349;
    public static final int totalsreport_datestimes_starttime_hint = 2131887350;
    public static final int totalsreport_datestimes_starttime_label = 2131887351;
    public static final int totalsreport_datetimes_daterange_header = 2131887352;
    public static final int totalsreport_employees_allemployees_checkbox = 2131887353;
    public static final int totalsreport_employees_description = 2131887354;
    public static final int totalsreport_employees_header = 2131887355;
    public static final int totalsreport_include_ic_checkbox = 2131887356;
    public static final int totalsreport_singleemployee_hint = 2131887357;
    public static final int totalsreport_singleemployee_label = 2131887358;
    /**
     * trial_expired_first_line and second_line take 2131887371 and 2131887372, right after the
     * block-assigned tour slides end at 2131887370.
     */
    public static final int trial_expired_first_line = 2131887371;
    public static final int trial_expired_second_line = 2131887372;
    public static final int unable_to_connect_bt_device = 2131887373;
    public static final int user_does_not_exist = 2131887374;
    public static final int username_text = 2131887375;
    public static final int verify_button_text = 2131887376;
    public static final int veterinarian_list_empty_message = 2131887377;
    /**
     * Assigned 2131887384, the highest value among the initialized constants. Only the two
     * block-assigned yes_no_dialog fields, at 2131887385 and 2131887386, rise above it.
     */
    public static final int wizard_complete_text = 2131887384;

    static {
        // Runs once, when the JVM initializes this class. That happens on the first read of any
        // blank final above, while reads of the initialized constants from other classes are
        // inlined and do not trigger it. It assigns all 122 blank finals. No assignment reads
        // another field, so their order here does not matter, and it differs from declaration
        // order.
        retry_asynctask_errorparsing_dialog = 2131887217;
        edit_tip_settlebutton_unsettle_text = 2131886795;
        // The handlingmsg assignments are listed in a different order from their values.
        // err_wrong_paper is assigned first but gets 2131886936, the highest err value, and
        // err_battery_real_end gets 2131886925, one above err_battery at 2131886924, because the
        // shorter name sorts first.
        handlingmsg_err_wrong_paper = 2131886936;
        handlingmsg_err_paper_feed = 2131886933;
        handlingmsg_err_autocutter = 2131886923;
        handlingmsg_err_cover_open = 2131886926;
        handlingmsg_err_battery = 2131886924;
        handlingmsg_err_head = 2131886927;
        handlingmsg_err_overheat = 2131886932;
        handlingmsg_err_motor = 2131886928;
        handlingmsg_err_no_response = 2131886930;
        handlingmsg_err_receipt_end = 2131886934;
        handlingmsg_err_battery_real_end = 2131886925;
        handlingmsg_err_unrecover = 2131886935;
        handlingmsg_err_offline = 2131886931;
        handlingmsg_err_need_recover = 2131886929;
        // The two warn fields take the top of the handlingmsg range. battery_near_end gets
        // 2131886937 and receipt_near_end 2131886938, since "b" sorts before "r", though receipt
        // is assigned first.
        handlingmsg_warn_receipt_near_end = 2131886938;
        handlingmsg_warn_battery_near_end = 2131886937;
        // Here the no_employee message is assigned before the title, the reverse of declaration
        // order. Swapping these two lines has no effect, but swapping their numbers would point
        // each field at the other's entry.
        add_edit_time_block_no_employee_message = 2131886219;
        add_edit_time_block_no_employee_title = 2131886220;
        add_edit_time_block_invalid_date_title = 2131886215;
        add_edit_time_block_invalid_date_message = 2131886214;
        add_edit_time_block_invalid_time_title = 2131886217;
        add_edit_time_block_invalid_time_message = 2131886216;
        add_edit_tip_no_amount_entered_toast = 2131886238;
        add_edit_tip_no_employee_entered_toast = 2131886239;
        addclient_emailclient_chooser_title = 2131886258;
        addeditpet_deletedialog_message = 2131886302;
        addticket_clientoptions_title = 2131886406;
        addticket_noclient_title = 2131886438;
        addticket_noclient_message = 2131886437;
        addticket_deleteitem_title = 2131886423;
        addticket_deleteitem_message = 2131886422;
        addticket_invalid_email_toast = 2131886430;
        addticket_servicewithemployeerequired_message = 2131886447;
        addticket_zeroticketitems_title = 2131886464;
        addticket_zeroticketitems_message = 2131886463;
        alertdialog_fieldrequired_title = 2131886471;
        alertdialog_invalidemail_message = 2131886472;
        alertdialog_invalidemail_title = 2131886473;
        alertdialog_positive_button = 2131886474;
        amazon_store_url = 2131886475;
        app_name = 2131886476;
        call_dialog_firstpart = 2131886512;
        call_dialog_secondpart = 2131886518;
        call_dialog_no_calling_app_message = 2131886514;
        call_dialog_no_calling_app_title = 2131886515;
        call_dialog_nonumber_toast_message = 2131886516;
        call_dialog_positive_button = 2131886517;
        call_dialog_negative_button = 2131886513;
        client_notes_term = 2131886621;
        customize_messages_instructions = 2131886729;
        editsettings_taxnamemissing_dialog_message_firstpart = 2131886857;
        editsettings_taxnamemissing_dialog_message_secondpart = 2131886858;
        editsettings_taxnamemissing_dialog_title_firstpart = 2131886859;
        editsettings_taxnamemissing_dialog_title_secondpart = 2131886860;
        // The two action_dialog buttons are assigned late in the block, after the editsettings
        // fields, although their values 2131886191 and 2131886197 are lower. Only the value
        // matters, not where in the block it is assigned.
        action_dialog_message_ok_button = 2131886191;
        action_dialog_prompt_cancel_button = 2131886197;
        send_text_no_text_app_title = 2131887242;
        send_text_no_text_app_message = 2131887241;
        send_email_no_email_app_title = 2131887239;
        send_email_no_email_app_message = 2131887238;
        send_email_no_email_toast_message = 2131887240;
        employeedialog_prompt = 2131886879;
        login_fieldrequired_message = 2131886977;
        map_address_no_map_app_message = 2131886986;
        map_address_no_map_app_title = 2131886987;
        service_list_serviceduration_minutes_label = 2131887246;
        settle_tips_amount_label = 2131887254;
        // The four message parts are consecutive, 2131887255 to 2131887258, between amount_label
        // 2131887254 and the dialog title 2131887259. Any code that combines them reads each one
        // through this class at run time.
        settle_tips_settle_dialog_message_part1 = 2131887255;
        settle_tips_settle_dialog_message_part2 = 2131887256;
        settle_tips_settle_dialog_message_part3 = 2131887257;
        settle_tips_settle_dialog_message_part4 = 2131887258;
        settle_tips_settle_dialog_title = 2131887259;
        forgotpassword_reset_title = 2131886912;
        // The block-assigned nps fields take the even numbers in their run: feedback_title
        // 2131887054, dialog_title 2131887056, ok_button_text 2131887058 and skip_button_text
        // 2131887060. They interleave with the inlined nps constants at the odd numbers.
        nps_skip_button_text = 2131887060;
        nps_ok_button_text = 2131887058;
        nps_dialog_title = 2131887056;
        nps_dialog_feedback_title = 2131887054;
        // olb_promo_dialog_title gets 2131887063 and signup_button 2131887062. Both sit above the
        // inlined olb_promo_dialog_message at 2131887061, with online_forms_needed following at
        // 2131887064.
        olb_promo_dialog_title = 2131887063;
        olb_promo_dialog_signup_button = 2131887062;
        online_forms_needed = 2131887064;
        open_source_license_agreement_text_title = 2131887066;
        open_source_license_agreement_text = 2131887065;
        petdialog_prompt = 2131887078;
        enter_text_dialog_save = 2131886891;
        enter_text_dialog_cancel = 2131886890;
        item_list_inputdialog_edit_title = 2131886961;
        item_list_inputdialog_add_title = 2131886960;
        // The premiumfeaturedialog fields take 2131887092 to 2131887095 in name order: message,
        // negative_button, positive_button, title. They sit between pre_chat_toolbar_title at
        // 2131887091 and process_creditcard_activity_title at 2131887096.
        premiumfeaturedialog_title = 2131887095;
        premiumfeaturedialog_positive_button = 2131887094;
        premiumfeaturedialog_negative_button = 2131887093;
        premiumfeaturedialog_message = 2131887092;
        subscription_expired_first_line = 2131887298;
        ticket_list_button_employee_prefix = 2131887311;
        ticket_list_ticket_type_menu_title = 2131887321;
        tip_list_tip_type_menu_title = 2131887325;
        // The six tip_list_type fields take a contiguous block in name order: all 2131887329,
        // direct 2131887330, settled 2131887331, suffix 2131887332, unsettled 2131887333, withheld
        // 2131887334. title_activity_force_change_password follows at 2131887335.
        tip_list_type_direct = 2131887330;
        tip_list_type_settled = 2131887331;
        tip_list_type_unsettled = 2131887333;
        tip_list_type_withheld = 2131887334;
        tip_list_type_all = 2131887329;
        tip_list_type_suffix = 2131887332;
        // Each tour slide's message precedes its title. For slide n the title is 2131887360 + 2n
        // and the message one less: slide 1 gets title 2131887362 and message 2131887361, and
        // slide 5 gets title 2131887370 and message 2131887369.
        tour_slide_1_title = 2131887362;
        tour_slide_1_message = 2131887361;
        tour_slide_2_title = 2131887364;
        tour_slide_2_message = 2131887363;
        tour_slide_3_title = 2131887366;
        tour_slide_3_message = 2131887365;
        tour_slide_4_title = 2131887368;
        tour_slide_4_message = 2131887367;
        tour_slide_5_title = 2131887370;
        tour_slide_5_message = 2131887369;
        totals_report_options_all_dates_text = 2131887344;
        // The veterinarian dialog fields take 2131887378 to 2131887381: add title, edit title,
        // then the exists message before the exists title. They follow the inlined
        // veterinarian_list_empty_message at 2131887377.
        veterinarian_list_input_dialog_title_add = 2131887378;
        veterinarian_list_input_dialog_title_edit = 2131887379;
        veterinarian_list_veterinarian_exists_dialog_title = 2131887381;
        veterinarian_list_veterinarian_exists_dialog_message = 2131887380;
        walkme_app_key = 2131887382;
        walkme_app_secret = 2131887383;
        // The yes_no_dialog fields hold the two highest values in the class. no gets 2131887385
        // and yes gets 2131887386, because "n" sorts before "y", even though yes is declared and
        // assigned first.
        yes_no_dialog_yes = 2131887386;
        yes_no_dialog_no = 2131887385;
    }
}
