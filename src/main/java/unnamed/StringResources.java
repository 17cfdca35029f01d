/*
 * Defines a flat table of named int identifiers as static final fields of one class, with no
 * methods and no instance state. Most values are written inline as constant expressions, which the
 * compiler copies into every class that reads them. The other 24 are blank finals that get their
 * values once, in the static block at the end, so callers read those at run time. Names are laid
 * out in character-code order, and the blank fields fill the numeric slots between their inline
 * neighbours. The only ordering the code relies on is that class initialization runs the static
 * block before another class can see a blank field.
 */
package unnamed;

/**
 * Being final, the class cannot be extended. No constructor is declared, so Java supplies a public
 * no-argument one, but an instance would hold nothing: every field is static and is reached
 * through the class name.
 */
public final class StringResources {
    /**
     * Blank final with no initializer, so it is not a constant variable; its value, 2131820567, is
     * set in the static block. A read from another class compiles to a field access that first
     * initializes this class. The name cannot serve as a switch case label or annotation element,
     * since both require a constant expression. Its number is below Processing's 2131820720,
     * matching its place ahead of it by name.
     */
    public static final int CertPinning_Error_MaaS360;
    /**
     * A constant variable: javac copies 2131820720 into the bytecode of each class that reads it.
     * If the number changes here and those classes are not recompiled, they keep using the old
     * one. Capital letters sort before lowercase by character code, which is why this name and the
     * one above come ahead of every lowercase name.
     */
    public static final int Processing = 2131820720;
    /**
     * From here through abc_toolbar_collapse_description the 27 values step by exactly one,
     * 2131820864 up to 2131820890. That pattern is local; elsewhere numbers are skipped, so no
     * identifier should be computed by adding an offset to another.
     */
    public static final int abc_action_bar_home_description = 2131820864;
    public static final int abc_action_bar_up_description = 2131820865;
    public static final int abc_action_menu_overflow_description = 2131820866;
    public static final int abc_action_mode_done = 2131820867;
    public static final int abc_activity_chooser_view_see_all = 2131820868;
    public static final int abc_activitychooserview_choose_application = 2131820869;
    public static final int abc_capital_off = 2131820870;
    public static final int abc_capital_on = 2131820871;
    public static final int abc_menu_alt_shortcut_label = 2131820872;
    public static final int abc_menu_ctrl_shortcut_label = 2131820873;
    public static final int abc_menu_delete_shortcut_label = 2131820874;
    public static final int abc_menu_enter_shortcut_label = 2131820875;
    public static final int abc_menu_function_shortcut_label = 2131820876;
    public static final int abc_menu_meta_shortcut_label = 2131820877;
    public static final int abc_menu_shift_shortcut_label = 2131820878;
    public static final int abc_menu_space_shortcut_label = 2131820879;
    public static final int abc_menu_sym_shortcut_label = 2131820880;
    public static final int abc_prepend_shortcut_label = 2131820881;
    public static final int abc_search_hint = 2131820882;
    public static final int abc_searchview_description_clear = 2131820883;
    public static final int abc_searchview_description_query = 2131820884;
    public static final int abc_searchview_description_search = 2131820885;
    public static final int abc_searchview_description_submit = 2131820886;
    public static final int abc_searchview_description_voice = 2131820887;
    public static final int abc_shareactionprovider_share_with = 2131820888;
    public static final int abc_shareactionprovider_share_with_application = 2131820889;
    public static final int abc_toolbar_collapse_description = 2131820890;
    public static final int about_maas360 = 2131820891;
    public static final int accept_device_admin = 2131820892;
    public static final int accept_eula_terms = 2131820893;
    public static final int accept_eula_terms_to_proceed = 2131820894;
    public static final int accept_terms = 2131820895;
    public static final int account_already_configured = 2131820896;
    /**
     * The value 2131820897, one above account_already_configured, is held by no field in this
     * class. This name jumps straight to 2131820898, which shows why neighbouring names cannot be
     * assumed to hold adjacent numbers.
     */
    public static final int account_settings_action = 2131820898;
    public static final int account_settings_summary = 2131820899;
    public static final int account_settings_title_fmt = 2131820900;
    public static final int activation_failed = 2131820903;
    public static final int activation_time = 2131820904;
    public static final int activity_title = 2131820905;
    public static final int add_new_account = 2131820906;
    public static final int add_tab_icon_desc = 2131820907;
    public static final int add_to_bookmark_button_desc = 2131820908;
    public static final int agent_upgrade_notif_title = 2131820910;
    public static final int agent_version = 2131820911;
    public static final int another_account = 2131820915;
    public static final int app_catalog_success = 2131820916;
    public static final int app_loading = 2131820917;
    /**
     * Blank final assigned 2131820918 in the static block, landing between app_loading at
     * 2131820917 and app_not_relevant at 2131820919. Using the blank form changes only when and
     * how callers obtain the number, not the number itself.
     */
    public static final int app_name;
    public static final int app_not_relevant = 2131820919;
    /**
     * Also blank, assigned 2131820920. The run from 2131820917 to 2131820921 therefore stays
     * unbroken even though two of its five names get their values later, in the static block.
     */
    public static final int app_not_supported;
    public static final int appbar_scrolling_view_behavior = 2131820921;
    public static final int application_catalog = 2131820922;
    public static final int application_download_error = 2131820923;
    /**
     * Assigned 2131820924 in the static block. Code in another class that reads it triggers
     * initialization of this class on first use, and from then on it sees the same number on every
     * read.
     */
    public static final int applying_policies_message;
    public static final int auth_failed_with_token_error_string = 2131820925;
    public static final int authenticate = 2131820926;
    public static final int authenticating = 2131820927;
    public static final int authentication_failed = 2131820928;
    public static final int back = 2131820929;
    public static final int back_button_desc = 2131820930;
    public static final int block_app_to_upgrade = 2131820932;
    public static final int bottom_sheet_behavior = 2131820937;
    public static final int bottomsheet_action_collapse = 2131820938;
    public static final int bottomsheet_action_expand = 2131820939;
    public static final int bottomsheet_action_expand_halfway = 2131820940;
    public static final int bottomsheet_drag_handle_clicked = 2131820941;
    public static final int bottomsheet_drag_handle_content_description = 2131820942;
    public static final int broker_processing = 2131820943;
    public static final int btn_text_close = 2131820945;
    public static final int btn_text_configure_email = 2131820946;
    public static final int btn_text_continue = 2131820947;
    public static final int btn_text_finish = 2131820948;
    public static final int btn_text_reapply_policy = 2131820949;
    public static final int btn_text_start = 2131820950;
    public static final int c2dm_registered = 2131820951;
    public static final int call_notification_answer_action = 2131820952;
    public static final int call_notification_answer_video_action = 2131820953;
    public static final int call_notification_decline_action = 2131820954;
    public static final int call_notification_hang_up_action = 2131820955;
    public static final int call_notification_incoming_text = 2131820956;
    public static final int call_notification_ongoing_text = 2131820957;
    public static final int call_notification_screening_text = 2131820958;
    /**
     * 2131820961 follows call_notification_screening_text at 2131820958. The numbers 2131820959
     * and 2131820960 belong to no field here, another gap in the sequence.
     */
    public static final int cancel = 2131820961;
    public static final int cancel_download_desc = 2131820962;
    public static final int cert_enqueue_failed = 2131820963;
    public static final int cert_enqueue_successful = 2131820964;
    public static final int cert_post_to_rover_successful = 2131820965;
    public static final int change_passcode = 2131820966;
    public static final int character_counter_content_description = 2131820967;
    public static final int character_counter_overflowed_content_description = 2131820968;
    public static final int character_counter_pattern = 2131820969;
    public static final int clear_text_button_desc = 2131820973;
    public static final int clear_text_end_icon_content_description = 2131820974;
    public static final int click_update_account_text = 2131820975;
    public static final int close = 2131820976;
    public static final int collecting_logs = 2131820977;
    /**
     * Between collecting_logs at 2131820977 and this value, 2131820996, eighteen numbers
     * (2131820978 through 2131820995) are used by no field in this table.
     */
    public static final int communication_error_string = 2131820996;
    public static final int compliance_status = 2131820997;
    public static final int config_in_progress = 2131820998;
    public static final int configure_email = 2131820999;
    public static final int configure_email_failure = 2131821000;
    public static final int configure_email_text = 2131821001;
    public static final int configure_maas360_account_warning = 2131821002;
    public static final int configure_vpn = 2131821003;
    public static final int configure_vpn_success = 2131821004;
    /**
     * Blank final assigned 2131821005 in the static block; its inline neighbours hold 2131821004
     * and 2131821006.
     */
    public static final int configuring_secure_browser;
    public static final int connection_error = 2131821006;
    public static final int connection_not_available = 2131821007;
    public static final int container_blocked = 2131821008;
    /**
     * Blank final with value 2131821009, one above container_blocked at 2131821008. The two
     * related names use different forms. A caller that refers to both has the first compiled in as
     * a literal, while the second is read from this class at run time. If both numbers change
     * here, callers see only the second change until they are rebuilt.
     */
    public static final int container_blocked_clickableLink;
    public static final int continue_text = 2131821010;
    public static final int corporate_settings = 2131821014;
    public static final int current_usage = 2131821015;
    public static final int data_usage = 2131821016;
    public static final int data_usage_retrieval_error = 2131821017;
    public static final int def_agent_upgrade_message = 2131821018;
    public static final int def_notification_title = 2131821019;
    public static final int delete_history_item = 2131821021;
    public static final int desribe_the_issue = 2131821022;
    public static final int device_cert_generation_failed = 2131821023;
    public static final int device_details = 2131821024;
    public static final int device_error_string = 2131821025;
    /**
     * The nine names from here share one prefix and hold consecutive values, 2131821026 through
     * 2131821034, in the same order as the names.
     */
    public static final int device_out_of_compliance = 2131821026;
    public static final int device_out_of_compliance_msg = 2131821027;
    public static final int device_out_of_compliance_notif_msg = 2131821028;
    public static final int device_out_of_compliance_timer_dn_msg = 2131821029;
    public static final int device_out_of_compliance_timer_lock_msg = 2131821030;
    public static final int device_out_of_compliance_timer_off_dn_msg = 2131821031;
    public static final int device_out_of_compliance_timer_off_res_msg = 2131821032;
    public static final int device_out_of_compliance_timer_res_msg = 2131821033;
    public static final int device_out_of_compliance_timer_wipe_msg = 2131821034;
    public static final int device_registering_message = 2131821035;
    public static final int disabled = 2131821036;
    public static final int document = 2131821038;
    public static final int domain = 2131821039;
    public static final int download = 2131821040;
    public static final int download_error = 2131821043;
    public static final int downloading = 2131821049;
    /**
     * Assigned 2131821050 in the static block, between downloading at 2131821049 and
     * downloading_exchange at 2131821051.
     */
    public static final int downloading_and_applying_policies_message;
    public static final int downloading_exchange = 2131821051;
    public static final int email_config_failed = 2131821054;
    public static final int email_config_success = 2131821055;
    public static final int email_configured_successfully = 2131821056;
    public static final int email_logs = 2131821057;
    public static final int email_logs_text = 2131821058;
    public static final int empty_field = 2131821059;
    public static final int enabled = 2131821060;
    public static final int encrypt_device = 2131821061;
    public static final int end_bill_cycle = 2131821062;
    /**
     * Blank final with value 2131821063, directly below the inline constant on the next line at
     * 2131821064. The two similar names hold distinct numbers, so each must be referenced by its
     * own name.
     */
    public static final int english_app_name;
    public static final int english_maas360_app_name = 2131821064;
    public static final int enrollment_finish_instructions = 2131821065;
    public static final int enter_corporate_credentials = 2131821066;
    public static final int enter_corporate_email_address = 2131821067;
    public static final int enter_corporate_id = 2131821068;
    public static final int enter_corporate_password = 2131821069;
    public static final int enter_credentials = 2131821070;
    public static final int enter_on_prem_activation_url = 2131821071;
    public static final int enter_on_prem_url = 2131821072;
    public static final int enter_passcode = 2131821073;
    public static final int enter_username_password = 2131821074;
    public static final int enter_valid_corp_id = 2131821075;
    public static final int enter_valid_domain = 2131821076;
    public static final int enter_valid_email_address = 2131821077;
    public static final int enter_valid_password = 2131821078;
    public static final int enter_valid_reg_code = 2131821079;
    public static final int enter_valid_username = 2131821080;
    public static final int enterprise_application = 2131821081;
    public static final int enterprise_appstore = 2131821082;
    public static final int enterprise_gateway_settings = 2131821083;
    public static final int error = 2131821084;
    public static final int error_a11y_label = 2131821085;
    public static final int error_accessing_enrollment_server = 2131821086;
    public static final int error_icon_content_description = 2131821087;
    public static final int error_opening_file = 2131821088;
    public static final int exchange_account_configured = 2131821089;
    public static final int exchange_name = 2131821090;
    public static final int exposed_dropdown_menu_content_description = 2131821093;
    /**
     * This and the next field hold 2131821094 and 2131821095, one apart, with names that differ
     * only in the word after transformation_.
     */
    public static final int fab_transformation_scrim_behavior = 2131821094;
    public static final int fab_transformation_sheet_behavior = 2131821095;
    public static final int failed_to_download_usage_policy = 2131821096;
    public static final int filter_all = 2131821097;
    public static final int filter_apps = 2131821098;
    public static final int filter_docuements = 2131821099;
    public static final int filter_updates = 2131821100;
    public static final int fix_now = 2131821103;
    public static final int folder_bookmarks_image_desc = 2131821104;
    public static final int force_upgrade_heading = 2131821105;
    public static final int forward_button_desc = 2131821106;
    /**
     * 2131821112 comes after forward_button_desc at 2131821106, skipping 2131821107 through
     * 2131821111, which no field here holds.
     */
    public static final int general_error_string = 2131821112;
    public static final int generating_device_cert_message = 2131821113;
    public static final int go_to_setting = 2131821114;
    public static final int google_account_not_configured = 2131821115;
    public static final int google_c2dm = 2131821116;
    public static final int grant_permission_to_continue = 2131821119;
    public static final int header_text_accept_device = 2131821121;
    public static final int header_text_configure_email_credentials = 2131821122;
    public static final int header_text_enrollment = 2131821123;
    public static final int header_text_eula = 2131821124;
    public static final int header_text_eula_accept = 2131821125;
    public static final int header_text_update_corporate_credentials = 2131821126;
    public static final int header_text_usage_policies = 2131821127;
    public static final int header_text_usage_policies_accept = 2131821128;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821129;
    public static final int hint_corporate_id = 2131821130;
    public static final int hint_domain = 2131821131;
    public static final int hint_email = 2131821132;
    public static final int hint_password = 2131821133;
    public static final int hint_user_name = 2131821134;
    public static final int home = 2131821135;
    public static final int http_auth_dialog_cancel = 2131821137;
    public static final int http_auth_dialog_login = 2131821138;
    public static final int http_auth_dialog_password = 2131821139;
    public static final int http_auth_dialog_title = 2131821140;
    public static final int http_auth_dialog_username = 2131821141;
    public static final int icon_content_description = 2131821142;
    public static final int in_compliance = 2131821143;
    public static final int in_network = 2131821144;
    public static final int in_network_usage = 2131821145;
    /**
     * Blank final with value 2131821146, between in_network_usage at 2131821145 and
     * incorrect_password at 2131821147.
     */
    public static final int incorrect_agent_version;
    public static final int incorrect_password = 2131821147;
    public static final int information = 2131821148;
    public static final int initializing = 2131821151;
    public static final int install = 2131821152;
    public static final int install_touchdown = 2131821153;
    public static final int install_touchdown_title = 2131821154;
    public static final int installed = 2131821155;
    public static final int installed_date = 2131821156;
    public static final int instruction_accept_device_administrator = 2131821157;
    public static final int instruction_accept_terms = 2131821158;
    public static final int instruction_authenticate = 2131821159;
    public static final int invalid_certificate_error_string = 2131821161;
    public static final int invalid_credentials = 2131821162;
    public static final int invalid_dns_lookup_error_string = 2131821163;
    public static final int invalid_email = 2131821164;
    public static final int invalid_parameter_error_string = 2131821165;
    public static final int invalid_passcode = 2131821166;
    public static final int invalid_password = 2131821167;
    public static final int invalid_pl_error_string = 2131821168;
    public static final int invalid_server_response = 2131821169;
    public static final int invalid_server_url = 2131821170;
    public static final int issue_description = 2131821171;
    public static final int item_view_role_description = 2131821172;
    public static final int kiosk_mode_home_button_desc = 2131821174;
    public static final int last_heartbeat = 2131821175;
    public static final int last_reported = 2131821176;
    public static final int last_update_date = 2131821177;
    public static final int last_upload_date = 2131821178;
    public static final int launcher_button_desc = 2131821179;
    public static final int limit = 2131821180;
    public static final int log_detail_help_text = 2131821184;
    public static final int log_issue_category_heading = 2131821185;
    public static final int logger_tenant_token_id = 2131821186;
    /**
     * The 15 names from here to m3_sys_motion_easing_standard_decelerate run without a break from
     * 2131821187 to 2131821201, and the field after them continues at 2131821202.
     */
    public static final int m3_ref_typeface_brand_medium = 2131821187;
    public static final int m3_ref_typeface_brand_regular = 2131821188;
    public static final int m3_ref_typeface_plain_medium = 2131821189;
    public static final int m3_ref_typeface_plain_regular = 2131821190;
    public static final int m3_sys_motion_easing_emphasized = 2131821191;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131821192;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131821193;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131821194;
    public static final int m3_sys_motion_easing_legacy = 2131821195;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131821196;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131821197;
    public static final int m3_sys_motion_easing_linear = 2131821198;
    public static final int m3_sys_motion_easing_standard = 2131821199;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131821200;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131821201;
    public static final int maas360_app_name = 2131821202;
    public static final int maas360_deregistration = 2131821203;
    public static final int maas360_device_admin_description = 2131821204;
    public static final int maas360_device_admin_label = 2131821205;
    public static final int maas360_device_id = 2131821206;
    public static final int maas360_policy_updates = 2131821207;
    public static final int maas360_settings = 2131821208;
    public static final int maas360_settings_text = 2131821209;
    public static final int maas360_watchdog_device_admin_description = 2131821210;
    public static final int maas360_watchdog_device_admin_label = 2131821211;
    public static final int maas_activation_blocked = 2131821212;
    /**
     * This and the next field are both blank finals, assigned 2131821213 and 2131821214 in the
     * static block, sitting between the inline values 2131821212 and 2131821215.
     */
    public static final int maas_not_enrolled;
    public static final int maas_not_installed;
    public static final int maas_not_operational = 2131821215;
    public static final int maas_selective_wipe = 2131821216;
    public static final int maasroot_menu_title = 2131821217;
    public static final int mail_subject = 2131821218;
    public static final int mail_subject_browser = 2131821219;
    public static final int manage_space_message = 2131821220;
    /**
     * Blank final with value 2131821221, one below the inline market_application at 2131821222. As
     * with every blank field, its number can be changed in the static block without recompiling
     * the classes that read it.
     */
    public static final int market_app_not_found;
    public static final int market_application = 2131821222;
    /**
     * The 22 material_ names from here run from 2131821223 to 2131821244 with no gap, and the mdm_
     * names pick up at 2131821245.
     */
    public static final int material_clock_display_divider = 2131821223;
    public static final int material_clock_toggle_content_description = 2131821224;
    public static final int material_hour_24h_suffix = 2131821225;
    public static final int material_hour_selection = 2131821226;
    public static final int material_hour_suffix = 2131821227;
    public static final int material_minute_selection = 2131821228;
    public static final int material_minute_suffix = 2131821229;
    public static final int material_motion_easing_accelerated = 2131821230;
    public static final int material_motion_easing_decelerated = 2131821231;
    public static final int material_motion_easing_emphasized = 2131821232;
    public static final int material_motion_easing_linear = 2131821233;
    public static final int material_motion_easing_standard = 2131821234;
    public static final int material_slider_range_end = 2131821235;
    public static final int material_slider_range_start = 2131821236;
    public static final int material_slider_value = 2131821237;
    public static final int material_timepicker_am = 2131821238;
    public static final int material_timepicker_clock_mode_description = 2131821239;
    public static final int material_timepicker_hour = 2131821240;
    public static final int material_timepicker_minute = 2131821241;
    public static final int material_timepicker_pm = 2131821242;
    public static final int material_timepicker_select_time = 2131821243;
    public static final int material_timepicker_text_input_mode_description = 2131821244;
    public static final int mdm_enrollments_unsupported = 2131821245;
    public static final int mdm_management = 2131821246;
    public static final int mdm_required = 2131821247;
    public static final int menu_button_desc = 2131821248;
    /**
     * 2131821252 follows menu_button_desc at 2131821248, leaving 2131821249 through 2131821251
     * unassigned in this table.
     */
    public static final int mobile_device_management = 2131821252;
    /**
     * 62 consecutive values begin here, 2131821254 through 2131821315, in the same order as the
     * mtrl_ names that carry them.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821254;
    public static final int mtrl_checkbox_button_icon_path_checked = 2131821255;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131821256;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131821257;
    public static final int mtrl_checkbox_button_icon_path_name = 2131821258;
    public static final int mtrl_checkbox_button_path_checked = 2131821259;
    public static final int mtrl_checkbox_button_path_group_name = 2131821260;
    public static final int mtrl_checkbox_button_path_name = 2131821261;
    public static final int mtrl_checkbox_button_path_unchecked = 2131821262;
    public static final int mtrl_checkbox_state_description_checked = 2131821263;
    public static final int mtrl_checkbox_state_description_indeterminate = 2131821264;
    public static final int mtrl_checkbox_state_description_unchecked = 2131821265;
    public static final int mtrl_chip_close_icon_content_description = 2131821266;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131821267;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821268;
    public static final int mtrl_picker_a11y_next_month = 2131821269;
    public static final int mtrl_picker_a11y_prev_month = 2131821270;
    public static final int mtrl_picker_announce_current_range_selection = 2131821271;
    public static final int mtrl_picker_announce_current_selection = 2131821272;
    public static final int mtrl_picker_announce_current_selection_none = 2131821273;
    public static final int mtrl_picker_cancel = 2131821274;
    public static final int mtrl_picker_confirm = 2131821275;
    public static final int mtrl_picker_date_header_selected = 2131821276;
    public static final int mtrl_picker_date_header_title = 2131821277;
    public static final int mtrl_picker_date_header_unselected = 2131821278;
    public static final int mtrl_picker_day_of_week_column_header = 2131821279;
    public static final int mtrl_picker_end_date_description = 2131821280;
    public static final int mtrl_picker_invalid_format = 2131821281;
    public static final int mtrl_picker_invalid_format_example = 2131821282;
    public static final int mtrl_picker_invalid_format_use = 2131821283;
    public static final int mtrl_picker_invalid_range = 2131821284;
    public static final int mtrl_picker_navigate_to_current_year_description = 2131821285;
    public static final int mtrl_picker_navigate_to_year_description = 2131821286;
    public static final int mtrl_picker_out_of_range = 2131821287;
    public static final int mtrl_picker_range_header_only_end_selected = 2131821288;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821289;
    public static final int mtrl_picker_range_header_selected = 2131821290;
    public static final int mtrl_picker_range_header_title = 2131821291;
    public static final int mtrl_picker_range_header_unselected = 2131821292;
    public static final int mtrl_picker_save = 2131821293;
    public static final int mtrl_picker_start_date_description = 2131821294;
    public static final int mtrl_picker_text_input_date_hint = 2131821295;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821296;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821297;
    public static final int mtrl_picker_text_input_day_abbr = 2131821298;
    public static final int mtrl_picker_text_input_month_abbr = 2131821299;
    public static final int mtrl_picker_text_input_year_abbr = 2131821300;
    public static final int mtrl_picker_today_description = 2131821301;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821302;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821303;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821304;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821305;
    public static final int mtrl_switch_thumb_group_name = 2131821306;
    public static final int mtrl_switch_thumb_path_checked = 2131821307;
    public static final int mtrl_switch_thumb_path_morphing = 2131821308;
    public static final int mtrl_switch_thumb_path_name = 2131821309;
    public static final int mtrl_switch_thumb_path_pressed = 2131821310;
    public static final int mtrl_switch_thumb_path_unchecked = 2131821311;
    public static final int mtrl_switch_track_decoration_path = 2131821312;
    public static final int mtrl_switch_track_path = 2131821313;
    public static final int mtrl_timepicker_cancel = 2131821314;
    public static final int mtrl_timepicker_confirm = 2131821315;
    /**
     * 2131821316 continues directly after mtrl_timepicker_confirm at 2131821315, so the numbers
     * run unbroken across the change of prefix.
     */
    public static final int new_policy_updates = 2131821316;
    public static final int no = 2131821317;
    public static final int no_application = 2131821318;
    public static final int no_connectivity_for_enrollment = 2131821319;
    public static final int no_consumption_rights_contact_email_error_string = 2131821320;
    public static final int no_consumption_rights_contact_url_error_string = 2131821321;
    public static final int no_consumption_rights_content_revoked_error_string = 2131821322;
    public static final int no_description = 2131821323;
    public static final int no_publishing_rights_error_string = 2131821324;
    public static final int no_updates_available = 2131821326;
    public static final int not_now = 2131821327;
    public static final int notif_chnl_important = 2131821328;
    /**
     * Blank final assigned 2131821331. notif_chnl_important above holds 2131821328, so 2131821329
     * and 2131821330 are used by no field here.
     */
    public static final int notification_message_on_certpinning_error;
    public static final int notification_title_for_permission = 2131821337;
    /**
     * Blank final with value 2131821338, one above the inline notification_title_for_permission at
     * 2131821337. The two titles differ only in the word after title_, so mixing them up passes a
     * different number without any compiler error.
     */
    public static final int notification_title_on_certpinning_error;
    public static final int of = 2131821339;
    /**
     * Blank final assigned 2131821340, between of at 2131821339 and
     * on_prem_servers_not_supported_error_string at 2131821341.
     */
    public static final int ok;
    public static final int on_prem_servers_not_supported_error_string = 2131821341;
    /**
     * Assigned 2131821342 in the static block, while its companion on the next line is the inline
     * constant 2131821343. This is the reverse of the container_blocked pair, so the form of one
     * member of a pair says nothing about the other.
     */
    public static final int ooc_no_selective_wipe;
    public static final int ooc_no_selective_wipe_clickableLink = 2131821343;
    public static final int open = 2131821344;
    public static final int other_device_admins_active = 2131821347;
    public static final int out_of_compliance = 2131821348;
    public static final int pass_code = 2131821350;
    public static final int passcode_confirmation = 2131821351;
    public static final int password = 2131821352;
    public static final int password_toggle_content_description = 2131821353;
    public static final int path_password_eye = 2131821354;
    public static final int path_password_eye_mask_strike_through = 2131821355;
    public static final int path_password_eye_mask_visible = 2131821356;
    public static final int path_password_strike_through = 2131821357;
    public static final int pause_download_desc = 2131821358;
    public static final int permission_denied_by_admin_header = 2131821359;
    public static final int permission_denied_by_admin_msg = 2131821360;
    public static final int permission_denied_header = 2131821361;
    public static final int permission_denied_text = 2131821362;
    public static final int phone_number = 2131821363;
    /**
     * This and playstore_not_available below are separate constants, 2131821364 and 2131821365.
     * Using one name where the other was meant compiles without error but passes the other number.
     */
    public static final int play_store_not_available = 2131821364;
    public static final int playstore_not_available = 2131821365;
    public static final int policy = 2131821369;
    public static final int policy_update_information = 2131821371;
    /**
     * 2131821418 is 47 above policy_update_information at 2131821371, so the 46 numbers between
     * them appear in no field of this class.
     */
    public static final int primary_gmail_account = 2131821418;
    public static final int processing_file = 2131821420;
    public static final int proxy_config_failed = 2131821421;
    public static final int proxy_config_success = 2131821422;
    public static final int rationale_dialog_continue = 2131821424;
    public static final int reapply_policy = 2131821425;
    public static final int reapply_policy_confirmation = 2131821426;
    public static final int reapply_policy_confirmation_no_wifi = 2131821427;
    public static final int reapply_policy_ooc_confirmation = 2131821428;
    public static final int refresh = 2131821430;
    public static final int refresh_page_desc = 2131821431;
    public static final int reg_code_required_message = 2131821432;
    public static final int requires_internet_but_offline_only_error_string = 2131821434;
    public static final int reset_corporate_wifi_settings = 2131821435;
    public static final int rest_service_not_enabled_error_string = 2131821436;
    public static final int resume_download_desc = 2131821439;
    public static final int retry_now = 2131821441;
    public static final int revocation_not_supported_error_string = 2131821442;
    public static final int roaming = 2131821443;
    public static final int roaming_usage = 2131821444;
    public static final int save = 2131821445;
    /**
     * This field and sdk_activation_failed are blank finals set to 2131821446 and 2131821447, and
     * sdk_error continues inline at 2131821448.
     */
    public static final int sb_service_disabled;
    public static final int sdk_activation_failed;
    public static final int sdk_error = 2131821448;
    public static final int search_button_desc = 2131821449;
    public static final int search_menu_title = 2131821450;
    public static final int searchbar_scrolling_view_behavior = 2131821452;
    public static final int searchview_clear_text_content_description = 2131821453;
    public static final int searchview_navigation_content_description = 2131821454;
    public static final int select_account = 2131821458;
    /**
     * The selective_wipe names mix both forms. msg at 2131821460, admin_action_updated at
     * 2131821462, ooc_clickableLink at 2131821464, timebomb_new at 2131821465 and wrong_pin at
     * 2131821466 are blank, while admin_action at 2131821461 and ooc at 2131821463 are inline.
     * Check each declaration before relying on a name being a constant expression, for example as
     * a switch label.
     */
    public static final int selective_wipe_msg;
    public static final int selective_wipe_reason_admin_action = 2131821461;
    public static final int selective_wipe_reason_admin_action_updated;
    public static final int selective_wipe_reason_ooc = 2131821463;
    public static final int selective_wipe_reason_ooc_clickableLink;
    public static final int selective_wipe_reason_timebomb_new;
    public static final int selective_wipe_reason_wrong_pin;
    public static final int send_email_logs_body = 2131821467;
    public static final int send_email_title = 2131821468;
    public static final int send_logs = 2131821469;
    public static final int service_not_available_error_string = 2131821470;
    public static final int set_device_admin = 2131821471;
    public static final int settings = 2131821472;
    public static final int shared_user_not_signed_in_message = 2131821473;
    /**
     * Blank final with value 2131821474, the last one assigned in the static block.
     */
    public static final int shared_user_signout_block;
    public static final int show_password = 2131821476;
    public static final int side_sheet_accessibility_pane_title = 2131821477;
    public static final int side_sheet_behavior = 2131821478;
    public static final int status_bar_notification_info_overflow = 2131821479;
    /**
     * step_1 to step_3 hold 2131821480 to 2131821482, and steps_to_follow holds 2131821483. The
     * fields that follow keep rising but with gaps, such as 2131821485 and 2131821486 before
     * submit at 2131821487.
     */
    public static final int step_1 = 2131821480;
    public static final int step_2 = 2131821481;
    public static final int step_3 = 2131821482;
    public static final int steps_to_follow = 2131821483;
    public static final int stop_refreshing_page = 2131821484;
    public static final int submit = 2131821487;
    public static final int support = 2131821488;
    public static final int swipe_down_to_refresh = 2131821489;
    public static final int tab_close_button_desc = 2131821491;
    public static final int tab_count_desc = 2131821492;
    public static final int thank_you = 2131821493;
    public static final int thank_you_message = 2131821494;
    public static final int title_activity_permission_rationale = 2131821495;
    public static final int touchdown_configure_message = 2131821497;
    public static final int touchdown_redirection = 2131821498;
    public static final int unchanged = 2131821499;
    public static final int unknow_sources_disabled_title = 2131821500;
    public static final int unknown_error = 2131821501;
    public static final int unknown_sources_disabled_message = 2131821503;
    public static final int unsupported_sdk_version_error_string = 2131821505;
    public static final int update = 2131821506;
    public static final int update_corp_credentials_summary = 2131821508;
    public static final int update_corp_credentials_ui_summary = 2131821509;
    public static final int update_email_credentials_ui_summary = 2131821510;
    public static final int update_maas360_account = 2131821511;
    public static final int updates_are_available = 2131821512;
    public static final int updating_data = 2131821513;
    public static final int upgrade = 2131821514;
    public static final int upgrade_app_text = 2131821515;
    public static final int url_debug_logs_subject = 2131821517;
    public static final int use_another_account = 2131821518;
    public static final int user_cancelled_error_string = 2131821519;
    public static final int user_name = 2131821520;
    public static final int user_rights_expired_contact_email_error_string = 2131821521;
    public static final int user_rights_expired_contact_url_error_string = 2131821522;
    public static final int version = 2131821524;
    public static final int vpn_config_state = 2131821525;
    public static final int warning = 2131821526;
    public static final int warning_cancel_download = 2131821527;
    public static final int wifi_config_failed = 2131821531;
    public static final int wifi_config_success = 2131821532;
    /**
     * 2131821534 still fits in a Java int, whose maximum is 2147483647. The value 2131821533,
     * between this and wifi_config_success at 2131821532, belongs to no field here.
     */
    public static final int yes = 2131821534;

    // Assigned at class initialisation so that these ids are not inlined into callers
    static {
        // The JVM runs this block once, when the class is first initialized. There are 24 blank
        // finals above and 24 assignments here, one for each, in declaration order. Leaving one
        // out or assigning one twice fails compilation. No other static code exists in the class,
        // so nothing in it can see a blank field still holding its default 0. Because no
        // assignment reads another field, the order of these lines does not affect the result.
        CertPinning_Error_MaaS360 = 2131820567;
        app_name = 2131820918;
        app_not_supported = 2131820920;
        applying_policies_message = 2131820924;
        configuring_secure_browser = 2131821005;
        container_blocked_clickableLink = 2131821009;
        downloading_and_applying_policies_message = 2131821050;
        english_app_name = 2131821063;
        incorrect_agent_version = 2131821146;
        maas_not_enrolled = 2131821213;
        maas_not_installed = 2131821214;
        market_app_not_found = 2131821221;
        notification_message_on_certpinning_error = 2131821331;
        notification_title_on_certpinning_error = 2131821338;
        // Unlike the inline constants, a new number written here reaches every reader without
        // recompiling them, because readers fetch the field at run time rather than holding a
        // copied literal.
        ok = 2131821340;
        ooc_no_selective_wipe = 2131821342;
        sb_service_disabled = 2131821446;
        sdk_activation_failed = 2131821447;
        selective_wipe_msg = 2131821460;
        selective_wipe_reason_admin_action_updated = 2131821462;
        selective_wipe_reason_ooc_clickableLink = 2131821464;
        selective_wipe_reason_timebomb_new = 2131821465;
        selective_wipe_reason_wrong_pin = 2131821466;
        // This is the last of the assignments. A new blank field needs its own line in this block,
        // and placing it at the matching position keeps the list in step with the declarations for
        // checking.
        shared_user_signout_block = 2131821474;
    }
}
