/*
 * Declares a final class holding only public static final int constants, with no methods, no
 * instance state and no call order to respect. Each field is a compile-time constant, so javac
 * copies its value into every class that reads it. A changed value here therefore reaches those
 * classes only when they are recompiled too. The values are all distinct and positive. They rise
 * in step with the field names, which are sorted by case-sensitive character code: upper-case
 * names come first, and an underscore sorts after capitals but before lower-case letters.
 */
package unnamed;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but an instance would carry no state, and every value is read through the class
 * name. Each field is a constant variable with a value of its own. Any of them can therefore serve
 * as a case label in a switch over an int, and mixing several in one switch never causes a
 * duplicate-label compile error.
 */
public final class ViewIds2
{
	/**
	 * BOTTOM_END holds the lowest value in the class, 2131296257, and x_right at the end holds the
	 * highest, 2131296957. That span covers 701 possible numbers, and the 641 declared fields take
	 * 641 of them, so 60 numbers in the span belong to no field here. Subtracting BOTTOM_END from
	 * any field gives an offset from 0 to 700; for example, BOTTOM_START minus BOTTOM_END gives 1.
	 */
	public static final int BOTTOM_END = 2131296257;
	/**
	 * Adding any two of these constants overflows int. BOTTOM_END plus BOTTOM_START is 4262592515,
	 * which exceeds Integer.MAX_VALUE and wraps to -32374781. Arithmetic that combines two values
	 * therefore has to be done in long.
	 */
	public static final int BOTTOM_START = 2131296258;
	/**
	 * LinearLayout1 is the only name starting with a capital that is not all capitals. It sits
	 * among the capitalised names because 'L' has a lower character code than any lower-case
	 * letter. Its value 2131296261 is three above BOTTOM_START, so 2131296259 and 2131296260
	 * belong to no field.
	 */
	public static final int LinearLayout1 = 2131296261;
	/**
	 * NO_DEBUG (2131296263) and SHOW_ALL (2131296265) each skip one number after the field before
	 * them, so no field holds 2131296262 or 2131296264.
	 */
	public static final int NO_DEBUG = 2131296263;
	public static final int SHOW_ALL = 2131296265;
	public static final int SHOW_PATH = 2131296266;
	public static final int SHOW_PROGRESS = 2131296267;
	/**
	 * TOP_END is 2131296269, skipping 2131296268 after SHOW_PROGRESS. TOP_START follows at
	 * 2131296270, and accelerate at 2131296271 starts the lower-case names, since every upper-case
	 * letter sorts before 'a'.
	 */
	public static final int TOP_END = 2131296269;
	public static final int TOP_START = 2131296270;
	public static final int accelerate = 2131296271;
	/**
	 * accessibility_action_clickable_span comes before the custom action series because, after the
	 * shared prefix, "action_" and "custom_" first differ at 'a' versus 'c'.
	 */
	public static final int accessibility_action_clickable_span = 2131296272;
	/**
	 * The numbered custom actions are ordered by name as text, not by their numeric suffix, so
	 * their values cannot be computed as a base plus the suffix. _0 is 2131296273 and _1 is
	 * 2131296274, but _10 through _19 come next at 2131296275 to 2131296284. That puts _2 at
	 * 2131296285, twelve above _0 rather than two, so code must name the field it wants instead of
	 * adding N to _0.
	 */
	public static final int accessibility_custom_action_0 = 2131296273;
	public static final int accessibility_custom_action_1 = 2131296274;
	public static final int accessibility_custom_action_10 = 2131296275;
	public static final int accessibility_custom_action_11 = 2131296276;
	public static final int accessibility_custom_action_12 = 2131296277;
	public static final int accessibility_custom_action_13 = 2131296278;
	public static final int accessibility_custom_action_14 = 2131296279;
	public static final int accessibility_custom_action_15 = 2131296280;
	public static final int accessibility_custom_action_16 = 2131296281;
	public static final int accessibility_custom_action_17 = 2131296282;
	public static final int accessibility_custom_action_18 = 2131296283;
	public static final int accessibility_custom_action_19 = 2131296284;
	/**
	 * After _2 the pattern repeats: _20 to _29 take 2131296286 to 2131296295, _3 is 2131296296,
	 * _30 and _31 follow at 2131296297 and 2131296298, and _4 resumes at 2131296299.
	 */
	public static final int accessibility_custom_action_2 = 2131296285;
	public static final int accessibility_custom_action_20 = 2131296286;
	public static final int accessibility_custom_action_21 = 2131296287;
	public static final int accessibility_custom_action_22 = 2131296288;
	public static final int accessibility_custom_action_23 = 2131296289;
	public static final int accessibility_custom_action_24 = 2131296290;
	public static final int accessibility_custom_action_25 = 2131296291;
	public static final int accessibility_custom_action_26 = 2131296292;
	public static final int accessibility_custom_action_27 = 2131296293;
	public static final int accessibility_custom_action_28 = 2131296294;
	public static final int accessibility_custom_action_29 = 2131296295;
	public static final int accessibility_custom_action_3 = 2131296296;
	public static final int accessibility_custom_action_30 = 2131296297;
	public static final int accessibility_custom_action_31 = 2131296298;
	public static final int accessibility_custom_action_4 = 2131296299;
	public static final int accessibility_custom_action_5 = 2131296300;
	public static final int accessibility_custom_action_6 = 2131296301;
	public static final int accessibility_custom_action_7 = 2131296302;
	public static final int accessibility_custom_action_8 = 2131296303;
	/**
	 * _9 closes the series at 2131296304. The 32 custom actions, _0 to _31, thus fill the 32
	 * consecutive values from 2131296273 to 2131296304 with no number skipped.
	 */
	public static final int accessibility_custom_action_9 = 2131296304;
	/**
	 * actionButton through actionUp come before action_bar because 'B', 'D' and 'U' all have lower
	 * character codes than '_'. The camel-case and underscore families therefore occupy separate
	 * runs of values: 2131296305 to 2131296308, then 2131296309 onward.
	 */
	public static final int actionButton = 2131296305;
	public static final int actionDown = 2131296306;
	public static final int actionDownUp = 2131296307;
	public static final int actionUp = 2131296308;
	public static final int action_bar = 2131296309;
	public static final int action_bar_activity_content = 2131296310;
	public static final int action_bar_container = 2131296311;
	public static final int action_bar_root = 2131296312;
	public static final int action_bar_spinner = 2131296313;
	public static final int action_bar_subtitle = 2131296314;
	public static final int action_bar_title = 2131296315;
	public static final int action_container = 2131296316;
	public static final int action_context_bar = 2131296317;
	public static final int action_divider = 2131296318;
	public static final int action_image = 2131296319;
	public static final int action_menu_divider = 2131296320;
	public static final int action_menu_presenter = 2131296321;
	public static final int action_mode_bar = 2131296322;
	public static final int action_mode_bar_stub = 2131296323;
	public static final int action_mode_close_button = 2131296324;
	public static final int action_new_folder = 2131296325;
	public static final int action_text = 2131296326;
	/**
	 * actions (2131296327) follows action_text rather than sitting beside the other camel-case
	 * names. After the shared prefix "action", the next character '_' sorts before 's'.
	 */
	public static final int actions = 2131296327;
	public static final int activity_chooser_view_content = 2131296328;
	public static final int add = 2131296329;
	public static final int addIcon = 2131296330;
	public static final int addressBar = 2131296331;
	public static final int addressBarContainer = 2131296332;
	public static final int adjust_height = 2131296333;
	public static final int adjust_width = 2131296334;
	public static final int alert = 2131296335;
	public static final int alertTitle = 2131296336;
	public static final int alert_icon = 2131296337;
	public static final int aligned = 2131296338;
	/**
	 * allStates is 2131296340, two above aligned, so no field holds 2131296339. anim_toolbar
	 * likewise skips 2131296341.
	 */
	public static final int allStates = 2131296340;
	public static final int anim_toolbar = 2131296342;
	public static final int animateToEnd = 2131296343;
	public static final int animateToStart = 2131296344;
	/**
	 * antiClockwise (2131296345), counterclockwise (2131296432) and dragAnticlockwise (2131296472)
	 * are three separate fields with different values, as are clockwise and dragClockwise. A
	 * comparison against one of them never matches the others.
	 */
	public static final int antiClockwise = 2131296345;
	public static final int anticipate = 2131296346;
	public static final int appbar = 2131296347;
	public static final int arc = 2131296348;
	public static final int asConfigured = 2131296349;
	public static final int async = 2131296350;
	public static final int auto = 2131296351;
	public static final int autoComplete = 2131296352;
	public static final int autoCompleteToEnd = 2131296353;
	public static final int autoCompleteToStart = 2131296354;
	public static final int backButton = 2131296355;
	public static final int barrier = 2131296356;
	public static final int baseline = 2131296357;
	/**
	 * bestChoice jumps from baseline's 2131296357 to 2131296360, leaving 2131296358 and 2131296359
	 * without a field.
	 */
	public static final int bestChoice = 2131296360;
	public static final int blocking = 2131296361;
	public static final int blockingStatus = 2131296362;
	public static final int bookmarkAddressLayout = 2131296363;
	public static final int bookmarkImg = 2131296364;
	public static final int bookmarkInLayout = 2131296365;
	public static final int bookmarkNameLayout = 2131296366;
	public static final int bookmarkTitle = 2131296367;
	public static final int bookmarkUrl = 2131296368;
	public static final int bookmark_details = 2131296369;
	public static final int bookmarksButton = 2131296370;
	public static final int bottom = 2131296371;
	public static final int bottom_bar = 2131296372;
	public static final int bounce = 2131296373;
	/**
	 * btn_accept_eula_terms at 2131296377 follows bounce at 2131296373, so 2131296374 through
	 * 2131296376 belong to no field here.
	 */
	public static final int btn_accept_eula_terms = 2131296377;
	public static final int btn_cancel = 2131296378;
	public static final int btn_continue = 2131296379;
	public static final int btn_delete = 2131296380;
	public static final int btn_email_logs = 2131296381;
	public static final int btn_help = 2131296382;
	public static final int btn_holder = 2131296383;
	public static final int btn_holder_horiz = 2131296384;
	public static final int btn_new_folder = 2131296385;
	public static final int btn_ok = 2131296386;
	public static final int btn_reset_authentication = 2131296387;
	public static final int btn_save = 2131296388;
	public static final int buttonPanel = 2131296389;
	public static final int button_retry = 2131296390;
	/**
	 * callMeasure is 2131296392, two above button_retry, so 2131296391 has no field.
	 */
	public static final int callMeasure = 2131296392;
	public static final int cancel_button = 2131296393;
	public static final int carryVelocity = 2131296394;
	public static final int center = 2131296395;
	public static final int centerCrop = 2131296396;
	public static final int centerInside = 2131296397;
	/**
	 * chain (2131296400) follows centerInside (2131296397), leaving 2131296398 and 2131296399
	 * free. chain2 comes straight after at 2131296401, because the extra '2' only lengthens the
	 * name.
	 */
	public static final int chain = 2131296400;
	public static final int chain2 = 2131296401;
	/**
	 * chckbx_accept_eula_terms and btn_accept_eula_terms share a suffix but sort apart by their
	 * first letters. Their values, 2131296403 and 2131296377, are 26 apart, and nothing in one can
	 * be derived from the other.
	 */
	public static final int chckbx_accept_eula_terms = 2131296403;
	public static final int checkbox = 2131296404;
	public static final int checkbox_layout = 2131296405;
	/**
	 * checked (2131296406) and unchecked (2131296922) are independent values 516 apart, because
	 * sorting by name puts them in different parts of the list.
	 */
	public static final int checked = 2131296406;
	public static final int chk_box_show_password = 2131296407;
	public static final int chronometer = 2131296408;
	public static final int circle_center = 2131296409;
	public static final int clearButton = 2131296410;
	public static final int clear_text = 2131296411;
	/**
	 * clockwise is 2131296414, three above clear_text at 2131296411, so 2131296412 and 2131296413
	 * have no field.
	 */
	public static final int clockwise = 2131296414;
	public static final int closest = 2131296415;
	/**
	 * This field and the two after it start at 2131296417, one past closest's 2131296415, so no
	 * field holds 2131296416.
	 */
	public static final int com_microsoft_aad_adal_editDummyText = 2131296417;
	public static final int com_microsoft_aad_adal_progressBar = 2131296418;
	public static final int com_microsoft_aad_adal_webView1 = 2131296419;
	public static final int compress = 2131296420;
	public static final int confirm_button = 2131296421;
	public static final int constraint = 2131296422;
	public static final int container = 2131296423;
	public static final int content = 2131296424;
	public static final int contentPanel = 2131296425;
	public static final int content_frame = 2131296426;
	public static final int contiguous = 2131296427;
	public static final int continuousVelocity = 2131296428;
	public static final int coordinator = 2131296429;
	public static final int copyitem = 2131296430;
	public static final int cos = 2131296431;
	public static final int counterclockwise = 2131296432;
	public static final int cradle = 2131296433;
	public static final int currentState = 2131296434;
	public static final int custom = 2131296435;
	public static final int customPanel = 2131296436;
	public static final int customViewContainer = 2131296437;
	public static final int cut = 2131296438;
	public static final int dark = 2131296439;
	public static final int date_picker_actions = 2131296440;
	public static final int decelerate = 2131296441;
	public static final int decelerateAndComplete = 2131296442;
	public static final int decor_content_parent = 2131296443;
	public static final int default_activity_button = 2131296444;
	public static final int deltaRelative = 2131296445;
	/**
	 * design_bottom_sheet at 2131296447 skips 2131296446 after deltaRelative.
	 */
	public static final int design_bottom_sheet = 2131296447;
	public static final int design_menu_item_action_area = 2131296448;
	public static final int design_menu_item_action_area_stub = 2131296449;
	public static final int design_menu_item_text = 2131296450;
	public static final int design_navigation_view = 2131296451;
	public static final int dialog_button = 2131296452;
	/**
	 * disjoint (2131296459) follows dialog_button (2131296452), the widest jump so far: six
	 * numbers, 2131296453 through 2131296458, belong to no field.
	 */
	public static final int disjoint = 2131296459;
	public static final int dm_list_view = 2131296460;
	public static final int dm_user_info_item_cancel_button = 2131296461;
	public static final int dm_user_info_item_display_name = 2131296462;
	public static final int dm_user_info_item_download_progress_bar = 2131296463;
	public static final int dm_user_info_item_download_size = 2131296464;
	public static final int dm_user_info_item_pause_button = 2131296465;
	public static final int dm_user_info_item_res_icon = 2131296466;
	public static final int dm_user_info_item_root_view = 2131296467;
	public static final int doNotShowFullScreenMsgCheckBox = 2131296468;
	public static final int doNotShowPrintMsgCheckBox = 2131296469;
	public static final int domainText = 2131296470;
	public static final int downloadsInfo = 2131296471;
	public static final int dragAnticlockwise = 2131296472;
	public static final int dragClockwise = 2131296473;
	public static final int dragDown = 2131296474;
	public static final int dragEnd = 2131296475;
	public static final int dragLeft = 2131296476;
	public static final int dragRight = 2131296477;
	public static final int dragStart = 2131296478;
	public static final int dragUp = 2131296479;
	public static final int dropdownTitle = 2131296480;
	public static final int dropdownUrl = 2131296481;
	public static final int dropdown_menu = 2131296482;
	public static final int easeIn = 2131296483;
	public static final int easeInOut = 2131296484;
	public static final int easeOut = 2131296485;
	public static final int east = 2131296486;
	public static final int edge = 2131296487;
	public static final int edit = 2131296488;
	public static final int editPassword = 2131296489;
	public static final int editUserName = 2131296490;
	public static final int edit_query = 2131296491;
	public static final int elastic = 2131296492;
	public static final int email = 2131296493;
	public static final int embed = 2131296494;
	public static final int end = 2131296495;
	public static final int endToStart = 2131296496;
	public static final int enrollment_maas_logo_image = 2131296497;
	public static final int enrollment_steps = 2131296498;
	/**
	 * et_bookmark_address jumps from enrollment_steps at 2131296498 to 2131296501, so 2131296499
	 * and 2131296500 have no field. expand_activities_button then skips 2131296504.
	 */
	public static final int et_bookmark_address = 2131296501;
	public static final int et_bookmark_name = 2131296502;
	public static final int et_folder_selection = 2131296503;
	public static final int expand_activities_button = 2131296505;
	public static final int expanded_menu = 2131296506;
	public static final int fade = 2131296507;
	public static final int favIcon = 2131296508;
	public static final int fill = 2131296509;
	/**
	 * filled is 2131296512 after fill at 2131296509, leaving 2131296510 and 2131296511 without a
	 * field. fitXY later skips 2131296519.
	 */
	public static final int filled = 2131296512;
	public static final int findOnPage = 2131296513;
	public static final int find_next = 2131296514;
	public static final int find_prev = 2131296515;
	public static final int fitCenter = 2131296516;
	public static final int fitEnd = 2131296517;
	public static final int fitStart = 2131296518;
	public static final int fitXY = 2131296520;
	public static final int fixed = 2131296521;
	public static final int flip = 2131296522;
	public static final int floating = 2131296523;
	public static final int folderIcon = 2131296524;
	public static final int folderImg = 2131296525;
	public static final int folder_list = 2131296526;
	public static final int folder_name = 2131296527;
	public static final int forever = 2131296528;
	public static final int forwardButton = 2131296529;
	public static final int fragmentLayoutContainer = 2131296530;
	public static final int fragment_container_view_tag = 2131296531;
	public static final int framelayout = 2131296532;
	public static final int frequently_visited_site = 2131296533;
	public static final int frequently_visited_site_header = 2131296534;
	public static final int frost = 2131296535;
	public static final int fullScreenMessage = 2131296536;
	public static final int fullscreen_header = 2131296537;
	public static final int gallery_item_root = 2131296538;
	public static final int ghost_view = 2131296539;
	public static final int ghost_view_holder = 2131296540;
	public static final int go_to_playstore_link = 2131296541;
	public static final int gone = 2131296542;
	/**
	 * group_divider at 2131296545 follows gone at 2131296542, so 2131296543 and 2131296544 are
	 * free. header_bar_text then skips 2131296546 and 2131296547.
	 */
	public static final int group_divider = 2131296545;
	public static final int header_bar_text = 2131296548;
	public static final int header_title = 2131296549;
	public static final int header_view = 2131296550;
	/**
	 * historyCategoryTitle at 2131296552 skips 2131296551. homeMenuItem later skips 2131296558,
	 * and ignore skips 2131296567.
	 */
	public static final int historyCategoryTitle = 2131296552;
	public static final int historyFavIcon = 2131296553;
	public static final int historyList = 2131296554;
	public static final int historyTitle = 2131296555;
	public static final int historyUrl = 2131296556;
	public static final int home = 2131296557;
	public static final int homeMenuItem = 2131296559;
	public static final int honorRequest = 2131296560;
	public static final int horizontalLine = 2131296561;
	public static final int horizontal_only = 2131296562;
	public static final int horizontal_separator = 2131296563;
	public static final int icon = 2131296564;
	public static final int icon_group = 2131296565;
	public static final int icon_only = 2131296566;
	public static final int ignore = 2131296568;
	public static final int ignoreRequest = 2131296569;
	public static final int image = 2131296570;
	public static final int image_error = 2131296571;
	public static final int image_view = 2131296572;
	public static final int immediateStop = 2131296573;
	public static final int included = 2131296574;
	public static final int indeterminate = 2131296575;
	public static final int info = 2131296576;
	public static final int invisible = 2131296577;
	public static final int inward = 2131296578;
	public static final int issueDesciptionMessage = 2131296579;
	public static final int italic = 2131296580;
	public static final int item_touch_helper_previous_elevation = 2131296581;
	public static final int jumpToEnd = 2131296582;
	public static final int jumpToStart = 2131296583;
	public static final int labeled = 2131296584;
	public static final int launcherButton = 2131296585;
	public static final int layout = 2131296586;
	/**
	 * lblAddress, lblIn and lblfolderName appear in that order because 'A' and 'I' sort before
	 * 'f'. The mixed casing is part of each name and must be matched exactly.
	 */
	public static final int lblAddress = 2131296587;
	public static final int lblIn = 2131296588;
	public static final int lblfolderName = 2131296589;
	public static final int left = 2131296590;
	public static final int leftToRight = 2131296591;
	public static final int legacy = 2131296592;
	public static final int light = 2131296593;
	/**
	 * line1 (2131296594) and line3 (2131296595) hold adjacent values with no line2 field between
	 * them. The digits in a name therefore say nothing about where its value falls.
	 */
	public static final int line1 = 2131296594;
	public static final int line3 = 2131296595;
	public static final int linear = 2131296596;
	public static final int linkCloseButton = 2131296597;
	public static final int listMode = 2131296598;
	public static final int list_item = 2131296599;
	public static final int lockIcon = 2131296600;
	/**
	 * logCategorySpinner (2131296601) and log_category_spinner (2131296603) are different fields
	 * with different values. logDetailMessage (2131296602) falls between them because 'C' and 'D'
	 * sort before '_'. Writing the wrong spelling yields a different number, not a compile error.
	 */
	public static final int logCategorySpinner = 2131296601;
	public static final int logDetailMessage = 2131296602;
	public static final int log_category_spinner = 2131296603;
	public static final int lyt_eula = 2131296604;
	public static final int m3_side_sheet = 2131296605;
	public static final int maas_common_toolbar = 2131296606;
	public static final int marquee = 2131296607;
	public static final int masked = 2131296608;
	/**
	 * match_constraint and match_parent sort before matches because '_' precedes 'e'. The
	 * material_ names follow matches because, after "mat", 'c' precedes 'e'.
	 */
	public static final int match_constraint = 2131296609;
	public static final int match_parent = 2131296610;
	public static final int matches = 2131296611;
	public static final int material_clock_display = 2131296612;
	public static final int material_clock_display_and_toggle = 2131296613;
	public static final int material_clock_face = 2131296614;
	public static final int material_clock_hand = 2131296615;
	public static final int material_clock_level = 2131296616;
	public static final int material_clock_period_am_button = 2131296617;
	public static final int material_clock_period_pm_button = 2131296618;
	public static final int material_clock_period_toggle = 2131296619;
	public static final int material_hour_text_input = 2131296620;
	public static final int material_hour_tv = 2131296621;
	public static final int material_label = 2131296622;
	public static final int material_minute_text_input = 2131296623;
	public static final int material_minute_tv = 2131296624;
	public static final int material_textinput_timepicker = 2131296625;
	public static final int material_timepicker_cancel_button = 2131296626;
	public static final int material_timepicker_container = 2131296627;
	public static final int material_timepicker_mode_button = 2131296628;
	public static final int material_timepicker_ok_button = 2131296629;
	public static final int material_timepicker_view = 2131296630;
	public static final int material_value_index = 2131296631;
	public static final int matrix = 2131296632;
	public static final int menuAddToBookmarks = 2131296633;
	public static final int menuBookmarkDelete = 2131296634;
	public static final int menuBookmarkDeleteAll = 2131296635;
	public static final int menuBookmarkEdit = 2131296636;
	public static final int menuButton = 2131296637;
	public static final int menuCopyLinkAddress = 2131296638;
	public static final int menuDownloadsClear = 2131296639;
	public static final int menuHistory = 2131296640;
	public static final int menuHistoryClear = 2131296641;
	public static final int menuNewTab = 2131296642;
	public static final int menuOpen = 2131296643;
	public static final int menuOpenImage = 2131296644;
	public static final int menuOpenImageInNewTab = 2131296645;
	public static final int menuOpenInNewTab = 2131296646;
	public static final int menuPrint = 2131296647;
	public static final int menuQRCode = 2131296648;
	public static final int menuSaveImage = 2131296649;
	public static final int menuSaveLinkAs = 2131296650;
	public static final int menuSettings = 2131296651;
	public static final int menuSharePageAddress = 2131296652;
	public static final int menuUpdate = 2131296653;
	public static final int message = 2131296654;
	public static final int middle = 2131296655;
	public static final int mini = 2131296656;
	public static final int month_grid = 2131296657;
	public static final int month_navigation_bar = 2131296658;
	public static final int month_navigation_fragment_toggle = 2131296659;
	public static final int month_navigation_next = 2131296660;
	public static final int month_navigation_previous = 2131296661;
	public static final int month_title = 2131296662;
	public static final int motion_base = 2131296663;
	public static final int mtrl_anchor_parent = 2131296664;
	public static final int mtrl_calendar_day_selector_frame = 2131296665;
	public static final int mtrl_calendar_days_of_week = 2131296666;
	public static final int mtrl_calendar_frame = 2131296667;
	public static final int mtrl_calendar_main_pane = 2131296668;
	public static final int mtrl_calendar_months = 2131296669;
	public static final int mtrl_calendar_selection_frame = 2131296670;
	public static final int mtrl_calendar_text_input_frame = 2131296671;
	public static final int mtrl_calendar_year_selector_frame = 2131296672;
	public static final int mtrl_card_checked_layer_id = 2131296673;
	public static final int mtrl_child_content_container = 2131296674;
	public static final int mtrl_internal_children_alpha_tag = 2131296675;
	public static final int mtrl_motion_snapshot_view = 2131296676;
	public static final int mtrl_picker_fullscreen = 2131296677;
	public static final int mtrl_picker_header = 2131296678;
	public static final int mtrl_picker_header_selection_text = 2131296679;
	public static final int mtrl_picker_header_title_and_selection = 2131296680;
	public static final int mtrl_picker_header_toggle = 2131296681;
	public static final int mtrl_picker_text_input_date = 2131296682;
	public static final int mtrl_picker_text_input_range_end = 2131296683;
	public static final int mtrl_picker_text_input_range_start = 2131296684;
	public static final int mtrl_picker_title_text = 2131296685;
	public static final int mtrl_view_tag_bottom_padding = 2131296686;
	public static final int multiply = 2131296687;
	public static final int myselector = 2131296688;
	public static final int navigation_bar_item_active_indicator_view = 2131296689;
	public static final int navigation_bar_item_icon_container = 2131296690;
	public static final int navigation_bar_item_icon_view = 2131296691;
	public static final int navigation_bar_item_labels_group = 2131296692;
	public static final int navigation_bar_item_large_label_view = 2131296693;
	public static final int navigation_bar_item_small_label_view = 2131296694;
	public static final int navigation_header_container = 2131296695;
	/**
	 * neverCompleteToEnd at 2131296697 skips 2131296696 after navigation_header_container. noState
	 * at 2131296701 likewise skips 2131296700.
	 */
	public static final int neverCompleteToEnd = 2131296697;
	public static final int neverCompleteToStart = 2131296698;
	public static final int newTabButton = 2131296699;
	public static final int noState = 2131296701;
	public static final int none = 2131296702;
	public static final int normal = 2131296703;
	public static final int north = 2131296704;
	public static final int not_compliant_text = 2131296705;
	public static final int notification_background = 2131296706;
	public static final int notification_main_column = 2131296707;
	public static final int notification_main_column_container = 2131296708;
	public static final int notification_notice = 2131296709;
	public static final int notifier_linear_layout = 2131296710;
	/**
	 * off (2131296711) and on (2131296712) hold adjacent values only because their names sort next
	 * to each other. outline then skips 2131296713.
	 */
	public static final int off = 2131296711;
	public static final int on = 2131296712;
	public static final int outline = 2131296714;
	public static final int outward = 2131296715;
	public static final int overshoot = 2131296716;
	public static final int packed = 2131296717;
	public static final int pager = 2131296718;
	public static final int parallax = 2131296719;
	public static final int parent = 2131296720;
	public static final int parentPanel = 2131296721;
	public static final int parentRelative = 2131296722;
	public static final int parent_layout = 2131296723;
	public static final int parent_matrix = 2131296724;
	/**
	 * passwordText (2131296725) comes before password_toggle (2131296726) because 'T' sorts before
	 * '_'. percent later skips 2131296729.
	 */
	public static final int passwordText = 2131296725;
	public static final int password_toggle = 2131296726;
	public static final int path = 2131296727;
	public static final int pathRelative = 2131296728;
	public static final int percent = 2131296730;
	public static final int pin = 2131296731;
	public static final int position = 2131296732;
	public static final int postLayout = 2131296733;
	public static final int pressed = 2131296734;
	public static final int preview_view = 2131296735;
	public static final int printMessage = 2131296736;
	/**
	 * progressBar and progress_circular sort directly after progress because a name sorts before
	 * any longer name it starts, and 'B' precedes '_'. This gives them 2131296737 through
	 * 2131296739 in that order.
	 */
	public static final int progress = 2131296737;
	public static final int progressBar = 2131296738;
	public static final int progress_circular = 2131296739;
	public static final int progress_horizontal = 2131296740;
	public static final int progress_initialization = 2131296741;
	public static final int prompt_after_days_spinner = 2131296742;
	public static final int radio = 2131296743;
	/**
	 * recent_tab at 2131296745 skips 2131296744 after radio. scrollIndicatorDown later skips
	 * 2131296765.
	 */
	public static final int recent_tab = 2131296745;
	public static final int recently_closed_site = 2131296746;
	public static final int recently_closed_site_header = 2131296747;
	public static final int rectangles = 2131296748;
	public static final int recyclerView = 2131296749;
	public static final int reg_code_holder_layout = 2131296750;
	public static final int reverseSawtooth = 2131296751;
	public static final int right = 2131296752;
	public static final int rightToLeft = 2131296753;
	public static final int right_icon = 2131296754;
	public static final int right_side = 2131296755;
	public static final int root_layout_id = 2131296756;
	public static final int root_linear_layout = 2131296757;
	public static final int rounded = 2131296758;
	public static final int row_index_key = 2131296759;
	public static final int save_non_transition_alpha = 2131296760;
	public static final int save_overlay_view = 2131296761;
	public static final int sawtooth = 2131296762;
	public static final int scale = 2131296763;
	public static final int screen = 2131296764;
	public static final int scrollIndicatorDown = 2131296766;
	public static final int scrollIndicatorUp = 2131296767;
	public static final int scrollView = 2131296768;
	public static final int scrollable = 2131296769;
	public static final int search_badge = 2131296770;
	public static final int search_bar = 2131296771;
	public static final int search_bar_text_view = 2131296772;
	public static final int search_button = 2131296773;
	public static final int search_close_btn = 2131296774;
	public static final int search_edit_frame = 2131296775;
	public static final int search_go_btn = 2131296776;
	public static final int search_mag_icon = 2131296777;
	public static final int search_plate = 2131296778;
	public static final int search_src_text = 2131296779;
	public static final int search_view_background = 2131296780;
	public static final int search_view_clear_button = 2131296781;
	public static final int search_view_content_container = 2131296782;
	public static final int search_view_divider = 2131296783;
	public static final int search_view_dummy_toolbar = 2131296784;
	public static final int search_view_edit_text = 2131296785;
	public static final int search_view_header_container = 2131296786;
	public static final int search_view_root = 2131296787;
	public static final int search_view_scrim = 2131296788;
	public static final int search_view_search_prefix = 2131296789;
	public static final int search_view_status_bar_spacer = 2131296790;
	public static final int search_view_toolbar = 2131296791;
	public static final int search_view_toolbar_container = 2131296792;
	public static final int search_voice_btn = 2131296793;
	public static final int select_dialog_listview = 2131296794;
	public static final int selectallitem = 2131296795;
	public static final int selected = 2131296796;
	public static final int selection_type = 2131296797;
	public static final int separator = 2131296798;
	public static final int sharedValueSet = 2131296799;
	public static final int sharedValueUnset = 2131296800;
	public static final int shortcut = 2131296801;
	/**
	 * sin at 2131296805 follows shortcut at 2131296801, leaving 2131296802 to 2131296804 free.
	 * skipped at 2131296807 then leaves out 2131296806.
	 */
	public static final int sin = 2131296805;
	public static final int skipped = 2131296807;
	public static final int slide = 2131296808;
	public static final int sliding_tabs = 2131296809;
	public static final int snackbar_action = 2131296810;
	public static final int snackbar_text = 2131296811;
	/**
	 * south (2131296814) skips 2131296812 and 2131296813 after snackbar_text.
	 */
	public static final int south = 2131296814;
	public static final int spaceHolder = 2131296815;
	public static final int spacer = 2131296816;
	public static final int special_effects_controller_view_tag = 2131296817;
	public static final int spline = 2131296818;
	public static final int split_action_bar = 2131296819;
	public static final int spread = 2131296820;
	public static final int spread_inside = 2131296821;
	public static final int spring = 2131296822;
	public static final int square = 2131296823;
	public static final int src_atop = 2131296824;
	public static final int src_in = 2131296825;
	public static final int src_over = 2131296826;
	public static final int standard = 2131296827;
	public static final int start = 2131296828;
	public static final int startHorizontal = 2131296829;
	public static final int startToEnd = 2131296830;
	public static final int startVertical = 2131296831;
	public static final int staticLayout = 2131296832;
	public static final int staticPostLayout = 2131296833;
	public static final int status_view = 2131296834;
	public static final int stop = 2131296835;
	public static final int stopRefreshButton = 2131296836;
	public static final int stretch = 2131296837;
	public static final int submenuarrow = 2131296838;
	public static final int submit_area = 2131296839;
	public static final int summaryIcon = 2131296840;
	/**
	 * tab11 comes before tabCarousel because '1' sorts before 'C'. Its value skips 2131296841
	 * after summaryIcon.
	 */
	public static final int tab11 = 2131296842;
	public static final int tabCarousel = 2131296843;
	public static final int tabCloseButton = 2131296844;
	public static final int tabCount = 2131296845;
	public static final int tabGallery = 2131296846;
	public static final int tabMode = 2131296847;
	public static final int tabScreenshot = 2131296848;
	public static final int tabScrollSpace = 2131296849;
	public static final int tabText = 2131296850;
	public static final int tabTitle = 2131296851;
	public static final int tabUrl = 2131296852;
	/**
	 * tablayout (2131296853) follows tabUrl because 'U' sorts before 'l'. tabletTab follows
	 * tablayout since "tabla" precedes "table".
	 */
	public static final int tablayout = 2131296853;
	public static final int tabletTab = 2131296854;
	public static final int tabletTabCloseButton = 2131296855;
	public static final int tabletTabIcon = 2131296856;
	public static final int tabletTabLinearLayout = 2131296857;
	public static final int tabletTabProgressBar = 2131296858;
	public static final int tabletTabProgressBarContainer = 2131296859;
	public static final int tabletTabTitle = 2131296860;
	public static final int tabsListLayout = 2131296861;
	public static final int tabsListScrollView = 2131296862;
	public static final int tag_accessibility_actions = 2131296863;
	public static final int tag_accessibility_clickable_spans = 2131296864;
	public static final int tag_accessibility_heading = 2131296865;
	public static final int tag_accessibility_pane_title = 2131296866;
	public static final int tag_on_apply_window_listener = 2131296867;
	public static final int tag_on_receive_content_listener = 2131296868;
	public static final int tag_on_receive_content_mime_types = 2131296869;
	public static final int tag_screen_reader_focusable = 2131296870;
	public static final int tag_state_description = 2131296871;
	public static final int tag_transition_group = 2131296872;
	public static final int tag_unhandled_key_event_manager = 2131296873;
	public static final int tag_unhandled_key_listeners = 2131296874;
	public static final int tag_window_insets_animation_callback = 2131296875;
	/**
	 * text (2131296876) and text2 (2131296877) are separate fields. textInputLayout_email then
	 * skips 2131296878.
	 */
	public static final int text = 2131296876;
	public static final int text2 = 2131296877;
	public static final int textInputLayout_email = 2131296879;
	public static final int textSpacerNoButtons = 2131296880;
	public static final int textSpacerNoTitle = 2131296881;
	/**
	 * text_initialization_status is 2131296884, so 2131296882 and 2131296883 have no field after
	 * textSpacerNoTitle at 2131296881. The textinput_ names follow it because '_' precedes 'i'.
	 */
	public static final int text_initialization_status = 2131296884;
	public static final int text_input_end_icon = 2131296885;
	public static final int text_input_error_icon = 2131296886;
	public static final int text_input_start_icon = 2131296887;
	public static final int textinput_counter = 2131296888;
	public static final int textinput_error = 2131296889;
	public static final int textinput_helper_text = 2131296890;
	public static final int textinput_placeholder = 2131296891;
	public static final int textinput_prefix_text = 2131296892;
	public static final int textinput_suffix_text = 2131296893;
	public static final int time = 2131296894;
	public static final int title = 2131296895;
	public static final int titleDividerNoCustom = 2131296896;
	public static final int title_template = 2131296897;
	public static final int titlebarLayout = 2131296898;
	/**
	 * top at 2131296900 skips 2131296899. transition_current_scene at 2131296905 then skips
	 * 2131296903 and 2131296904 after touch_outside.
	 */
	public static final int top = 2131296900;
	public static final int topPanel = 2131296901;
	public static final int touch_outside = 2131296902;
	public static final int transition_current_scene = 2131296905;
	public static final int transition_layout_save = 2131296906;
	public static final int transition_position = 2131296907;
	public static final int transition_scene_layoutid_cache = 2131296908;
	public static final int transition_transform = 2131296909;
	public static final int triangle = 2131296910;
	public static final int txt_configure = 2131296911;
	public static final int txt_corporate_email_address = 2131296912;
	public static final int txt_corporate_id = 2131296913;
	public static final int txt_directions = 2131296914;
	public static final int txt_domain = 2131296915;
	public static final int txt_enter_corp_creds = 2131296916;
	public static final int txt_header = 2131296917;
	public static final int txt_password = 2131296918;
	/**
	 * txt_user_name (2131296919) and txt_username (2131296920) differ only by an underscore, yet
	 * hold different values. usernameText (2131296933) is yet another separate field.
	 */
	public static final int txt_user_name = 2131296919;
	public static final int txt_username = 2131296920;
	public static final int txt_view_show_password = 2131296921;
	public static final int unchecked = 2131296922;
	public static final int uniform = 2131296923;
	public static final int unlabeled = 2131296924;
	public static final int up = 2131296925;
	public static final int upgrade_msg = 2131296926;
	public static final int upgrade_msg_webview = 2131296927;
	public static final int urlBarContainer = 2131296928;
	public static final int url_for_favIcon = 2131296929;
	/**
	 * user_id skips 2131296930 after url_for_favIcon.
	 */
	public static final int user_id = 2131296931;
	public static final int user_list = 2131296932;
	public static final int usernameText = 2131296933;
	public static final int vertical_only = 2131296934;
	public static final int vertical_separator = 2131296935;
	public static final int view_offset_helper = 2131296936;
	public static final int view_transition = 2131296937;
	public static final int view_tree_lifecycle_owner = 2131296938;
	public static final int view_tree_on_back_pressed_dispatcher_owner = 2131296939;
	public static final int view_tree_saved_state_registry_owner = 2131296940;
	public static final int view_tree_view_model_store_owner = 2131296941;
	public static final int viewfinder_view = 2131296942;
	/**
	 * visible (2131296943), invisible (2131296577) and gone (2131296542) hold unrelated values
	 * with no arithmetic link between them.
	 */
	public static final int visible = 2131296943;
	public static final int visible_removing_fragment_view_tag = 2131296944;
	public static final int webView1 = 2131296945;
	public static final int webViewContainer = 2131296946;
	public static final int web_view_eula = 2131296947;
	public static final int west = 2131296948;
	public static final int wide = 2131296949;
	/**
	 * with_icon (2131296951) skips 2131296950 after wide. From here, withinBounds, wrap,
	 * wrap_content, wrap_content_constrained and the two x_ fields run consecutively to the end.
	 */
	public static final int with_icon = 2131296951;
	public static final int withinBounds = 2131296952;
	public static final int wrap = 2131296953;
	public static final int wrap_content = 2131296954;
	public static final int wrap_content_constrained = 2131296955;
	public static final int x_left = 2131296956;
	/**
	 * x_right holds the highest value, 2131296957, which sits 16186690 below Integer.MAX_VALUE.
	 */
	public static final int x_right = 2131296957;
}
