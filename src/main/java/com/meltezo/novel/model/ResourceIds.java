/*
 * Fixed int ids for string resources, grouped under StringIds. The class holds only constants.
 * ExceptionMapper passes common_net_error, ticket_error, no_net and server_error to
 * ResourceUtil.getString to fill ApiException messages, so those four are the entries the shown
 * code reads.
 */
package com.meltezo.novel.model;

/**
 * Final, with only static nested holders, so the constants are reached as
 * ResourceIds.StringIds.name.
 */
public final class ResourceIds {

    /**
     * Every value in this group shares the 0x7f0c prefix and they rise in declaration order, but
     * not by exactly one at every step.
     */
    public static final class StringIds {
        /**
         * Entries with the abc_ prefix run from 0x7f0c0000 to 0x7f0c0026, one id per name.
         */
        public static final int abc_action_bar_home_description = 0x7f0c0000;
        public static final int abc_action_bar_up_description = 0x7f0c0001;
        public static final int abc_action_menu_overflow_description = 0x7f0c0002;
        public static final int abc_action_mode_done = 0x7f0c0003;
        public static final int abc_activity_chooser_view_see_all = 0x7f0c0004;
        public static final int abc_activitychooserview_choose_application = 0x7f0c0005;
        public static final int abc_capital_off = 0x7f0c0006;
        public static final int abc_capital_on = 0x7f0c0007;
        /**
         * The font family names form an unbroken run from 0x7f0c0008 to 0x7f0c0013.
         */
        public static final int abc_font_family_body_1_material = 0x7f0c0008;
        public static final int abc_font_family_body_2_material = 0x7f0c0009;
        public static final int abc_font_family_button_material = 0x7f0c000a;
        public static final int abc_font_family_caption_material = 0x7f0c000b;
        public static final int abc_font_family_display_1_material = 0x7f0c000c;
        public static final int abc_font_family_display_2_material = 0x7f0c000d;
        public static final int abc_font_family_display_3_material = 0x7f0c000e;
        public static final int abc_font_family_display_4_material = 0x7f0c000f;
        public static final int abc_font_family_headline_material = 0x7f0c0010;
        public static final int abc_font_family_menu_material = 0x7f0c0011;
        public static final int abc_font_family_subhead_material = 0x7f0c0012;
        public static final int abc_font_family_title_material = 0x7f0c0013;
        /**
         * The menu shortcut label names run together from 0x7f0c0014 to 0x7f0c001c.
         */
        public static final int abc_menu_alt_shortcut_label = 0x7f0c0014;
        public static final int abc_menu_ctrl_shortcut_label = 0x7f0c0015;
        public static final int abc_menu_delete_shortcut_label = 0x7f0c0016;
        public static final int abc_menu_enter_shortcut_label = 0x7f0c0017;
        public static final int abc_menu_function_shortcut_label = 0x7f0c0018;
        public static final int abc_menu_meta_shortcut_label = 0x7f0c0019;
        public static final int abc_menu_shift_shortcut_label = 0x7f0c001a;
        public static final int abc_menu_space_shortcut_label = 0x7f0c001b;
        public static final int abc_menu_sym_shortcut_label = 0x7f0c001c;
        public static final int abc_prepend_shortcut_label = 0x7f0c001d;
        public static final int abc_search_hint = 0x7f0c001e;
        public static final int abc_searchview_description_clear = 0x7f0c001f;
        public static final int abc_searchview_description_query = 0x7f0c0020;
        public static final int abc_searchview_description_search = 0x7f0c0021;
        public static final int abc_searchview_description_submit = 0x7f0c0022;
        public static final int abc_searchview_description_voice = 0x7f0c0023;
        public static final int abc_shareactionprovider_share_with = 0x7f0c0024;
        public static final int abc_shareactionprovider_share_with_application = 0x7f0c0025;
        public static final int abc_toolbar_collapse_description = 0x7f0c0026;
        public static final int app_name = 0x7f0c0027;
        public static final int appbar_scrolling_view_behavior = 0x7f0c0028;
        public static final int bottom_sheet_behavior = 0x7f0c0029;
        public static final int character_counter_content_description = 0x7f0c002a;
        public static final int character_counter_pattern = 0x7f0c002b;
        /**
         * ExceptionMapper uses this for HTTP failures other than 401 and for JSON or parse errors.
         */
        public static final int common_net_error = 0x7f0c002c;
        /**
         * The value jumps from 0x7f0c002c to 0x7f0c002e here, so an id cannot be computed as the
         * first id plus the position in this list.
         */
        public static final int data_error = 0x7f0c002e;
        public static final int fab_transformation_scrim_behavior = 0x7f0c002f;
        public static final int fab_transformation_sheet_behavior = 0x7f0c0030;
        public static final int hide_bottom_view_on_scroll_behavior = 0x7f0c0031;
        public static final int load_end = 0x7f0c0032;
        public static final int load_failed = 0x7f0c0033;
        public static final int loading = 0x7f0c0034;
        public static final int mtrl_chip_close_icon_content_description = 0x7f0c0035;
        /**
         * ExceptionMapper uses this for both ConnectException and NoNetworkException, which share
         * code 1002.
         */
        public static final int no_net = 0x7f0c0036;
        public static final int password_toggle_content_description = 0x7f0c0037;
        public static final int path_password_eye = 0x7f0c0038;
        public static final int path_password_eye_mask_strike_through = 0x7f0c0039;
        public static final int path_password_eye_mask_visible = 0x7f0c003a;
        public static final int path_password_strike_through = 0x7f0c003b;
        /**
         * The nine permission_name_ entries are consecutive, from 0x7f0c003c to 0x7f0c0044.
         */
        public static final int permission_name_calendar = 0x7f0c003c;
        public static final int permission_name_camera = 0x7f0c003d;
        public static final int permission_name_contacts = 0x7f0c003e;
        public static final int permission_name_location = 0x7f0c003f;
        public static final int permission_name_microphone = 0x7f0c0040;
        public static final int permission_name_phone = 0x7f0c0041;
        public static final int permission_name_sensors = 0x7f0c0042;
        public static final int permission_name_sms = 0x7f0c0043;
        public static final int permission_name_storage = 0x7f0c0044;
        public static final int reload = 0x7f0c0045;
        /**
         * The value jumps again here, from 0x7f0c0045 to 0x7f0c0047.
         */
        public static final int search_menu_title = 0x7f0c0047;
        /**
         * ExceptionMapper uses this for any throwable that none of its earlier type checks match.
         */
        public static final int server_error = 0x7f0c0048;
        /**
         * The srl_ entries take the consecutive ids 0x7f0c0049 to 0x7f0c0059, with the footer
         * names before the header names.
         */
        public static final int srl_component_falsify = 0x7f0c0049;
        public static final int srl_content_empty = 0x7f0c004a;
        public static final int srl_footer_failed = 0x7f0c004b;
        public static final int srl_footer_finish = 0x7f0c004c;
        public static final int srl_footer_loading = 0x7f0c004d;
        public static final int srl_footer_nothing = 0x7f0c004e;
        public static final int srl_footer_pulling = 0x7f0c004f;
        public static final int srl_footer_refreshing = 0x7f0c0050;
        public static final int srl_footer_release = 0x7f0c0051;
        public static final int srl_header_failed = 0x7f0c0052;
        public static final int srl_header_finish = 0x7f0c0053;
        public static final int srl_header_loading = 0x7f0c0054;
        public static final int srl_header_pulling = 0x7f0c0055;
        public static final int srl_header_refreshing = 0x7f0c0056;
        public static final int srl_header_release = 0x7f0c0057;
        public static final int srl_header_secondary = 0x7f0c0058;
        public static final int srl_header_update = 0x7f0c0059;
        public static final int status_bar_notification_info_overflow = 0x7f0c005a;
        /**
         * Chosen by ExceptionMapper when exception.code() returns 401.
         */
        public static final int ticket_error = 0x7f0c005b;
        /**
         * The last two ids, 0x7f0c005c and 0x7f0c005d, finish the run directly after ticket_error.
         */
        public static final int unknown_error = 0x7f0c005c;
        public static final int user_login_expire = 0x7f0c005d;
    }
}
