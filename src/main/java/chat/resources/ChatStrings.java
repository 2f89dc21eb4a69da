/*
 * Declares integer identifiers for text entries as named public static final int constants, one
 * for each name. The constants are listed alphabetically by name, and their values rise in the
 * same order, with no value repeated. Because each one is a compile-time constant, Java copies its
 * value into every class that uses it. After a value changes, those classes must be recompiled to
 * pick up the new value. The names use shared prefixes such as abc_, chat_, chatbot_, pre_chat_,
 * path_ and salesforce_, which keep related entries next to each other.
 */
package chat.resources;

public final class ChatStrings {

    /**
     * The abc_ entries use 27 consecutive values, from the first one here up to
     * abc_toolbar_collapse_description. They have no gaps between them.
     */
    public static final int abc_action_bar_home_description = 0x7f12001d;
    public static final int abc_action_bar_up_description = 0x7f12001e;
    public static final int abc_action_menu_overflow_description = 0x7f12001f;
    public static final int abc_action_mode_done = 0x7f120020;
    public static final int abc_activity_chooser_view_see_all = 0x7f120021;
    public static final int abc_activitychooserview_choose_application = 0x7f120022;
    public static final int abc_capital_off = 0x7f120023;
    public static final int abc_capital_on = 0x7f120024;
    public static final int abc_menu_alt_shortcut_label = 0x7f120025;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f120026;
    public static final int abc_menu_delete_shortcut_label = 0x7f120027;
    public static final int abc_menu_enter_shortcut_label = 0x7f120028;
    public static final int abc_menu_function_shortcut_label = 0x7f120029;
    public static final int abc_menu_meta_shortcut_label = 0x7f12002a;
    public static final int abc_menu_shift_shortcut_label = 0x7f12002b;
    public static final int abc_menu_space_shortcut_label = 0x7f12002c;
    public static final int abc_menu_sym_shortcut_label = 0x7f12002d;
    public static final int abc_prepend_shortcut_label = 0x7f12002e;
    public static final int abc_search_hint = 0x7f12002f;
    public static final int abc_searchview_description_clear = 0x7f120030;
    public static final int abc_searchview_description_query = 0x7f120031;
    public static final int abc_searchview_description_search = 0x7f120032;
    public static final int abc_searchview_description_submit = 0x7f120033;
    public static final int abc_searchview_description_voice = 0x7f120034;
    public static final int abc_shareactionprovider_share_with = 0x7f120035;
    public static final int abc_shareactionprovider_share_with_application = 0x7f120036;
    public static final int abc_toolbar_collapse_description = 0x7f120037;
    /**
     * The values skip ahead here, so account_type does not follow directly on the abc_ run.
     */
    public static final int account_type = 0x7f12005a;
    /**
     * The four agent_ entries take consecutive values.
     */
    public static final int agent_has_joined_conference_avatar_description = 0x7f120183;
    public static final int agent_has_joined_conference_message = 0x7f120184;
    public static final int agent_has_left_conference_message = 0x7f120185;
    public static final int agent_is_typing = 0x7f120186;
    public static final int appbar_scrolling_view_behavior = 0x7f12018d;
    public static final int bottom_sheet_behavior = 0x7f1201ad;
    /**
     * Both character_counter_ entries start with the same prefix, but their values are not
     * consecutive: one value between them is not used by any constant here.
     */
    public static final int character_counter_content_description = 0x7f1201b9;
    public static final int character_counter_pattern = 0x7f1201bb;
    /**
     * The 56 chat_ entries from here through chat_session_transferred_to_agent take one
     * consecutive block of values. The four chatbot_ entries continue that block without a gap.
     */
    public static final int chat_connection_banner_connected_text = 0x7f1201bc;
    public static final int chat_connection_banner_disconnected_text = 0x7f1201bd;
    public static final int chat_connection_lost_banner_text = 0x7f1201be;
    public static final int chat_dialog_end_session_message = 0x7f1201bf;
    public static final int chat_dialog_end_session_positive = 0x7f1201c0;
    public static final int chat_dialog_end_session_title = 0x7f1201c1;
    public static final int chat_dialog_negative = 0x7f1201c2;
    public static final int chat_dialog_select_image_source_camera = 0x7f1201c3;
    public static final int chat_dialog_select_image_source_choose = 0x7f1201c4;
    public static final int chat_dialog_select_image_source_last_photo = 0x7f1201c5;
    public static final int chat_end_session_content_description = 0x7f1201c6;
    public static final int chat_feed_content_description = 0x7f1201c7;
    public static final int chat_feed_title = 0x7f1201c8;
    public static final int chat_file_transfer_canceled = 0x7f1201c9;
    public static final int chat_file_transfer_failed = 0x7f1201ca;
    public static final int chat_file_transfer_requested = 0x7f1201cb;
    public static final int chat_footer_menu_button_content_description = 0x7f1201cc;
    public static final int chat_footer_menu_collapse_content_description = 0x7f1201cd;
    public static final int chat_footer_menu_header_label = 0x7f1201ce;
    public static final int chat_fullscreen_connecting_description = 0x7f1201cf;
    public static final int chat_fullscreen_connecting_disconnected_description = 0x7f1201d0;
    public static final int chat_fullscreen_connecting_disconnected_title = 0x7f1201d1;
    public static final int chat_fullscreen_connecting_error_description = 0x7f1201d2;
    public static final int chat_fullscreen_connecting_error_title = 0x7f1201d3;
    public static final int chat_fullscreen_connecting_minimize_content_description = 0x7f1201d4;
    public static final int chat_fullscreen_connecting_title = 0x7f1201d5;
    /**
     * The queued estimated-wait entries come in _long and _short pairs, and the same pairing
     * appears again in the chat_minimized_queued_ewt entries below.
     */
    public static final int chat_fullscreen_queued_ewt_long = 0x7f1201d6;
    public static final int chat_fullscreen_queued_ewt_short = 0x7f1201d7;
    public static final int chat_fullscreen_queued_ewt_text_alternative_title = 0x7f1201d8;
    public static final int chat_fullscreen_queued_ewt_text_description = 0x7f1201d9;
    public static final int chat_fullscreen_queued_ewt_text_title = 0x7f1201da;
    public static final int chat_fullscreen_queued_text_description = 0x7f1201db;
    public static final int chat_fullscreen_queued_text_title = 0x7f1201dc;
    public static final int chat_image_selection_failed = 0x7f1201dd;
    public static final int chat_message_delivery_failed = 0x7f1201de;
    public static final int chat_message_modified = 0x7f1201df;
    public static final int chat_message_not_sent_privacy = 0x7f1201e0;
    /**
     * These channel id and channel name pairs are separate constants. Each half can be looked up
     * on its own.
     */
    public static final int chat_message_notification_channel_id = 0x7f1201e1;
    public static final int chat_message_notification_channel_name = 0x7f1201e2;
    public static final int chat_minimize_content_description = 0x7f1201e3;
    public static final int chat_minimized_connecting = 0x7f1201e4;
    public static final int chat_minimized_post_session = 0x7f1201e5;
    public static final int chat_minimized_queued = 0x7f1201e6;
    public static final int chat_minimized_queued_ewt_long = 0x7f1201e7;
    public static final int chat_minimized_queued_ewt_short = 0x7f1201e8;
    public static final int chat_minimized_queued_ewt_title = 0x7f1201e9;
    public static final int chat_permission_not_granted = 0x7f1201ea;
    public static final int chat_resume_error_string = 0x7f1201eb;
    public static final int chat_resume_error_string_subtext = 0x7f1201ec;
    public static final int chat_service_description = 0x7f1201ed;
    public static final int chat_service_notification_channel_id = 0x7f1201ee;
    public static final int chat_service_notification_channel_name = 0x7f1201ef;
    public static final int chat_service_title = 0x7f1201f0;
    public static final int chat_session_button_transfer_initiated = 0x7f1201f1;
    public static final int chat_session_ended_by_agent = 0x7f1201f2;
    public static final int chat_session_transferred_to_agent = 0x7f1201f3;
    public static final int chatbot_transfer_no_agents_available_message = 0x7f1201f4;
    public static final int chatbot_transferring_cancel_button_text = 0x7f1201f5;
    public static final int chatbot_transferring_connecting_message = 0x7f1201f6;
    public static final int chatbot_transferring_toolbar_title = 0x7f1201f7;
    /**
     * default_account_type is a separate constant from account_type above, with its own value.
     */
    public static final int default_account_type = 0x7f1202a0;
    /**
     * The two fab_transformation_ entries take consecutive values.
     */
    public static final int fab_transformation_scrim_behavior = 0x7f120330;
    public static final int fab_transformation_sheet_behavior = 0x7f120331;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f12035b;
    public static final int hyperlink_preview_knowledge_article_url_title = 0x7f12036a;
    public static final int mtrl_chip_close_icon_content_description = 0x7f1203a1;
    /**
     * password_toggle_content_description is followed directly by the four path_ entries, so these
     * five take consecutive values.
     */
    public static final int password_toggle_content_description = 0x7f1203e1;
    public static final int path_password_eye = 0x7f1203e2;
    public static final int path_password_eye_mask_strike_through = 0x7f1203e3;
    public static final int path_password_eye_mask_visible = 0x7f1203e4;
    public static final int path_password_strike_through = 0x7f1203e5;
    /**
     * The five pre_chat_ entries take consecutive values.
     */
    public static final int pre_chat_banner_text = 0x7f1203ef;
    public static final int pre_chat_button_start = 0x7f1203f0;
    public static final int pre_chat_field_list_description = 0x7f1203f1;
    public static final int pre_chat_picklist_select_hint = 0x7f1203f2;
    public static final int pre_chat_toolbar_title = 0x7f1203f3;
    /**
     * The six salesforce_ entries take consecutive values. search_menu_title then skips one value.
     */
    public static final int salesforce_close_minimize_view_content_description = 0x7f120478;
    public static final int salesforce_message_input_hint = 0x7f120479;
    public static final int salesforce_received_message_footer_separator = 0x7f12047a;
    public static final int salesforce_select_photo_content_description = 0x7f12047b;
    public static final int salesforce_send_message_content_description = 0x7f12047c;
    public static final int salesforce_sent_photo_content_description = 0x7f12047d;
    public static final int search_menu_title = 0x7f12047f;
    /**
     * Has the highest value in the class.
     */
    public static final int status_bar_notification_info_overflow = 0x7f1204c0;
}
