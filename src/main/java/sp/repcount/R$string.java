/*
 * Maps 682 text-entry names to int identifiers, one public static field per name, with no methods
 * and no state beyond the fields themselves. Every value shares the high half 0x7f13. The low half
 * rises strictly with the field names in plain character-code order, so no two fields share a
 * value, and ab_a_feature_1_text (0x7f130000) numbers before ab_a_feature_1_title (0x7f130001)
 * even though the title is listed first. Nothing here turns an id into text; the class only holds
 * the numbers. The fields are not final, so each read fetches the current value at run time
 * instead of a copy fixed into the caller when it compiles.
 */
package sp.repcount;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated, and every field is reached statically, as in R$string.app_name. The dollar sign is
 * an ordinary identifier character in Java, so the name must be written exactly as it stands
 * wherever the class is referenced.
 */
public final class R$string {

  /**
   * Holds 0x7f130001, one above its text sibling, because sorting compares "text" with "title" at
   * the second letter and 'e' (0x65) comes before 'i' (0x69). The same title-after-text pairing
   * holds for all six feature pairs.
   */
  public static int ab_a_feature_1_title = 0x7f130001;

  /**
   * At 0x7f130000 this is the lowest value in the class. In decimal it is 0x7f13 × 65536 = 32531 ×
   * 65536 = 2,131,951,616, below Integer.MAX_VALUE (2,147,483,647), so it stays positive. The high
   * byte 0x7f is under 0x80, which keeps the sign bit clear for every value here.
   */
  public static int ab_a_feature_1_text = 0x7f130000;

  public static int ab_a_feature_2_title = 0x7f130003;

  public static int ab_a_feature_2_text = 0x7f130002;

  public static int ab_a_feature_3_title = 0x7f130005;

  public static int ab_a_feature_3_text = 0x7f130004;

  public static int ab_a_feature_4_title = 0x7f130007;

  public static int ab_a_feature_4_text = 0x7f130006;

  public static int ab_a_feature_5_title = 0x7f130009;

  public static int ab_a_feature_5_text = 0x7f130008;

  /**
   * For feature n the text value is 2(n−1) and the title value is 2(n−1)+1 in the low half. For n
   * = 6 that gives 10 (0x0a) for the text and 11 (0x0b) for this title.
   */
  public static int ab_a_feature_6_title = 0x7f13000b;

  public static int ab_a_feature_6_text = 0x7f13000a;

  /**
   * The twelve feature values fill 0x00 through 0x0b, so this header follows at 12 (0x0c).
   * ab_b_header_title comes next at 0x0d because "ab_a" sorts before "ab_b".
   */
  public static int ab_a_header_title = 0x7f13000c;

  public static int ab_b_header_title = 0x7f13000d;

  /**
   * The seven accessibility_label__ names hold consecutive values 0x7f130029 through 0x7f13002f,
   * in the order add_timer_button, info_button, more_button, timer_toggle_start_stop,
   * toggle_night_mode_button, view_charts, view_exercise_history.
   */
  public static int accessibility_label__add_timer_button = 0x7f130029;

  public static int accessibility_label__info_button = 0x7f13002a;

  public static int accessibility_label__more_button = 0x7f13002b;

  public static int accessibility_label__timer_toggle_start_stop = 0x7f13002c;

  public static int accessibility_label__toggle_night_mode_button = 0x7f13002d;

  public static int accessibility_label__view_charts = 0x7f13002e;

  public static int accessibility_label__view_exercise_history = 0x7f13002f;

  /**
   * Sorting compares this name with the accessibility_label__ names character by character. They
   * agree up to "accessib", then 'i' (0x69) in the others beats 'l' (0x6c) here, so this field
   * follows all seven at 0x7f130030.
   */
  public static int accessiblity_label__view_prs_button = 0x7f130030;

  /**
   * The third underscore puts this name first among the account__ entries. After "account__" the
   * next characters are '_' (0x5f) here and 'c' (0x63) in create_or_sign_in_header, so this gets
   * 0x7f130031 and that one 0x7f130032.
   */
  public static int account___use_other_sign_in_method = 0x7f130031;

  public static int account__create_or_sign_in_header = 0x7f130032;

  public static int account__merge_title = 0x7f130033;

  public static int account__no_account_footer = 0x7f130034;

  public static int account__signed_in_as = 0x7f130035;

  public static int account__subscription_status = 0x7f130036;

  public static int account__title = 0x7f130037;

  /**
   * The account_intro__ names come after every account__ name: at the ninth character '_' (0x5f)
   * meets 'i' (0x69). The run goes from account__title at 0x7f130037 to this field at 0x7f130038.
   */
  public static int account_intro__button_title = 0x7f130038;

  public static int account_intro__description = 0x7f130039;

  public static int account_intro__title = 0x7f13003a;

  public static int action__convert_weights = 0x7f13003b;

  public static int action__copy = 0x7f13003c;

  public static int action__remove_units = 0x7f13003d;

  public static int action__save = 0x7f13003e;

  public static int action__title = 0x7f13003f;

  /**
   * add_routine and add_workout (0x7f130040, 0x7f130041) precede
   * additional_subscription_explanation (0x7f130042) because "add_" has '_' (0x5f) where "addi"
   * has 'i' (0x69).
   */
  public static int add_routine__content_description = 0x7f130040;

  public static int add_workout__content_description = 0x7f130041;

  public static int additional_subscription_explanation = 0x7f130042;

  public static int alarm__notification_missing_message = 0x7f130043;

  public static int alarm__notification_permission_required = 0x7f130044;

  public static int alarm__start = 0x7f130045;

  public static int alarm__stop = 0x7f130046;

  public static int alarm__timer = 0x7f130047;

  public static int alarm__timer_expired = 0x7f130048;

  /**
   * The four android_rating__ values (0x7f130049 to 0x7f13004c) come before android_store__
   * (0x7f13004d), since 'r' sorts before 's' at the first differing character.
   */
  public static int android_rating__enjoying_repcount = 0x7f130049;

  public static int android_rating__rate_alert_message_1 = 0x7f13004a;

  public static int android_rating__rate_now = 0x7f13004b;

  public static int android_rating__thank_you = 0x7f13004c;

  public static int android_store__no_premium_purchase_found = 0x7f13004d;

  /**
   * The two anonymous__ names (0x7f13004f, 0x7f130050) precede anonymous_account_button_text
   * (0x7f130051). The double underscore sorts first because '_' (0x5f) is lower than 'a' (0x61).
   */
  public static int anonymous__continue_accept_label = 0x7f13004f;

  public static int anonymous__continue_accept_message = 0x7f130050;

  public static int anonymous_account_button_text = 0x7f130051;

  /**
   * Like every field here, this is an int identifier; the text it names is not held in this class.
   * Code that needs the words has to look them up through this number.
   */
  public static int app_name = 0x7f130052;

  public static int apple_health__check_settings = 0x7f130054;

  public static int apple_health__clear = 0x7f130055;

  public static int apple_health__clear_failed = 0x7f130056;

  public static int apple_health__name = 0x7f130057;

  public static int apple_health__no_thanks = 0x7f130058;

  public static int apple_health__not_available = 0x7f130059;

  public static int apple_health__permission_message = 0x7f13005a;

  public static int apple_health__select_unit = 0x7f13005b;

  public static int apple_health__sync_action = 0x7f13005c;

  public static int apple_health__unit_kg = 0x7f13005d;

  public static int apple_health__unit_lbs = 0x7f13005e;

  public static int apple_health__which_unit = 0x7f13005f;

  public static int apple_health__yes_enable = 0x7f130060;

  /**
   * apple_sign_in__ (0x7f130061) follows the thirteen apple_health__ values (0x7f130054 to
   * 0x7f130060) because "apple_h" sorts before "apple_s".
   */
  public static int apple_sign_in__iOS13_required_message = 0x7f130061;

  /**
   * backup__backup_now and backup__latest (0x7f130062, 0x7f130063) sort before backup_email_footer
   * (0x7f130064): after "backup_", '_' (0x5f) comes before 'e' (0x65).
   */
  public static int backup__backup_now = 0x7f130062;

  public static int backup__latest = 0x7f130063;

  public static int backup_email_footer = 0x7f130064;

  public static int benefit__increase_motivation_text = 0x7f130065;

  public static int benefit__increase_motivation_title = 0x7f130066;

  public static int benefit__increase_your_strength_text = 0x7f130067;

  public static int benefit__increase_your_strength_title = 0x7f130068;

  public static int benefit__save_text = 0x7f130069;

  public static int benefit__save_title = 0x7f13006a;

  public static int benefit__support_text = 0x7f13006b;

  public static int benefit__support_title = 0x7f13006c;

  public static int bw_factor__explanation = 0x7f130073;

  public static int category__add_title = 0x7f13007b;

  public static int category__connected_exercises_warning = 0x7f13007c;

  public static int category__edit_categories = 0x7f13007d;

  public static int category__edit_title = 0x7f13007e;

  public static int category__empty_message = 0x7f13007f;

  public static int category__name_needed = 0x7f130080;

  /**
   * Digits sort before letters: '1' is 0x31 and 'a' is 0x61. So chart__1rm (0x7f130084) and
   * chart__1rm_short (0x7f130085) lead the chart__ block ahead of chart__average_weight
   * (0x7f130086). A name that is a prefix of another, like chart__1rm, always comes first.
   */
  public static int chart__1rm = 0x7f130084;

  public static int chart__1rm_short = 0x7f130085;

  public static int chart__average_weight = 0x7f130086;

  /**
   * The four date_filter values run day, month, week, year as 0x7f130087 through 0x7f13008a. That
   * is alphabetical order, not order of span length.
   */
  public static int chart__date_filter_day = 0x7f130087;

  public static int chart__date_filter_month = 0x7f130088;

  public static int chart__date_filter_week = 0x7f130089;

  public static int chart__date_filter_year = 0x7f13008a;

  public static int chart__duration_in_minutes = 0x7f13008b;

  public static int chart__est_1rm_short = 0x7f13008c;

  public static int chart__max_power = 0x7f13008d;

  public static int chart__max_reps = 0x7f13008e;

  public static int chart__max_time = 0x7f13008f;

  public static int chart__min_weight = 0x7f130090;

  public static int chart__pace = 0x7f130091;

  public static int chart__power = 0x7f130092;

  public static int chart__relative_strength = 0x7f130093;

  public static int chart__reps_per_set = 0x7f130094;

  public static int chart__speed = 0x7f130095;

  public static int chart__top_weight = 0x7f130096;

  public static int chart__total_reps = 0x7f130097;

  public static int chart__total_sets = 0x7f130098;

  public static int chart__total_time = 0x7f130099;

  public static int chart__volume = 0x7f13009a;

  public static int chart__workout_duration = 0x7f13009b;

  public static int chart__workouts_frequency = 0x7f13009c;

  /**
   * chart_setting__ (0x7f13009d, 0x7f13009e) sorts before chart_settings__ (0x7f13009f onward)
   * because, after "chart_setting", '_' (0x5f) is lower than 's' (0x73). charts__empty_message
   * then follows at 0x7f1300a6.
   */
  public static int chart_setting__chart = 0x7f13009d;

  public static int chart_setting__group_by = 0x7f13009e;

  public static int chart_settings__bar = 0x7f13009f;

  public static int chart_settings__chart_data = 0x7f1300a0;

  public static int chart_settings__chart_type = 0x7f1300a1;

  public static int chart_settings__include_warmup = 0x7f1300a2;

  public static int chart_settings__line = 0x7f1300a3;

  public static int chart_settings__show_actual = 0x7f1300a4;

  public static int chart_settings__show_trendline = 0x7f1300a5;

  public static int charts__empty_message = 0x7f1300a6;

  /**
   * This sits just before the common__ block: "com_" and "comm" differ at the fourth character,
   * where '_' (0x5f) precedes 'm' (0x6d). That gives 0x7f1300aa here and 0x7f1300ab for
   * common__about.
   */
  public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f1300aa;

  public static int common__about = 0x7f1300ab;

  public static int common__add = 0x7f1300ac;

  public static int common__add_exercise = 0x7f1300ad;

  public static int common__add_set = 0x7f1300ae;

  public static int common__all = 0x7f1300af;

  public static int common__back = 0x7f1300b0;

  public static int common__bodyweight = 0x7f1300b1;

  public static int common__bodyweight_short = 0x7f1300b2;

  /**
   * Because the field is not a compile-time constant, a Java switch cannot use it as a case label.
   * A caller that branches on these ids has to compare them with if and equals tests instead.
   */
  public static int common__cancel = 0x7f1300b3;

  public static int common__categories = 0x7f1300b4;

  public static int common__clear = 0x7f1300b5;

  public static int common__close = 0x7f1300b6;

  public static int common__continue = 0x7f1300b7;

  public static int common__dark_theme = 0x7f1300b8;

  public static int common__date = 0x7f1300b9;

  public static int common__delete = 0x7f1300ba;

  public static int common__distance = 0x7f1300bb;

  public static int common__done = 0x7f1300bc;

  public static int common__duration = 0x7f1300bd;

  public static int common__edit = 0x7f1300be;

  public static int common__error = 0x7f1300bf;

  public static int common__exercise = 0x7f1300c0;

  public static int common__exercises = 0x7f1300c1;

  public static int common__help_and_support = 0x7f1300c2;

  public static int common__information = 0x7f1300c3;

  public static int common__kcal = 0x7f1300c4;

  public static int common__later = 0x7f1300c5;

  public static int common__loading = 0x7f1300c6;

  public static int common__minutes = 0x7f1300c7;

  public static int common__minutes_short = 0x7f1300c8;

  public static int common__more_info = 0x7f1300c9;

  public static int common__name = 0x7f1300ca;

  public static int common__no_data = 0x7f1300cb;

  public static int common__notes = 0x7f1300cc;

  public static int common__ok = 0x7f1300cd;

  public static int common__please_wait = 0x7f1300ce;

  public static int common__repeat_workout = 0x7f1300cf;

  /**
   * common__repeat_workout (0x7f1300cf), common__reps (0x7f1300d0), common__reset (0x7f1300d1) and
   * common__rest (0x7f1300d2) show the rule at work. "repe" sorts before "reps", and "rep" before
   * "res", because 'e' < 's' and 'p' < 's'.
   */
  public static int common__reps = 0x7f1300d0;

  public static int common__reset = 0x7f1300d1;

  public static int common__rest = 0x7f1300d2;

  public static int common__retry = 0x7f1300d3;

  public static int common__routines = 0x7f1300d4;

  public static int common__seconds = 0x7f1300d5;

  public static int common__seconds_short = 0x7f1300d6;

  public static int common__set = 0x7f1300d7;

  public static int common__settings = 0x7f1300d8;

  public static int common__start_workout = 0x7f1300d9;

  public static int common__time = 0x7f1300da;

  public static int common__undo = 0x7f1300db;

  public static int common__warning = 0x7f1300dc;

  public static int common__weight = 0x7f1300dd;

  public static int common__workouts = 0x7f1300de;

  public static int configure_sounds = 0x7f1300f1;

  public static int copy_many_action_title_sets = 0x7f1300f3;

  public static int copy_multiple_button_label = 0x7f1300f4;

  public static int copy_once_button_label = 0x7f1300f5;

  /**
   * copy_set_action_title (0x7f1300f6) precedes copy_sets_many_dialog_title (0x7f1300f7) since '_'
   * is lower than 's' at the ninth character.
   */
  public static int copy_set_action_title = 0x7f1300f6;

  public static int copy_sets_many_dialog_title = 0x7f1300f7;

  public static int create_account_banner_text = 0x7f1300f9;

  public static int csv__workout_end = 0x7f1300fa;

  public static int csv__workout_start = 0x7f1300fb;

  public static int dark_mode__off = 0x7f1300fc;

  public static int dark_mode__on = 0x7f1300fd;

  public static int daterange_months = 0x7f1300fe;

  public static int daterange_year = 0x7f1300ff;

  public static int default_toolbar_title = 0x7f130102;

  /**
   * The field holds only an int naming an entry, not the entry's content. The same holds for the
   * other id- and key-style names such as facebook_app_id, google_api_key and project_id.
   */
  public static int default_web_client_id = 0x7f130103;

  public static int delete__confirm_dialog_text = 0x7f130104;

  public static int delete_account_progress = 0x7f130105;

  public static int delete_my_account = 0x7f130106;

  public static int delete_my_account__confirmation = 0x7f130107;

  public static int delete_success_message = 0x7f130108;

  public static int edit_set = 0x7f13010b;

  public static int equipment__band = 0x7f13010c;

  public static int equipment__barbell = 0x7f13010d;

  public static int equipment__bench = 0x7f13010e;

  public static int equipment__cable = 0x7f13010f;

  public static int equipment__dumbbell = 0x7f130110;

  public static int equipment__kettlebell = 0x7f130111;

  public static int equipment__none = 0x7f130112;

  public static int equipment__title = 0x7f130113;

  public static int error__backup_not_found = 0x7f130114;

  public static int error__check_your_internet_connection = 0x7f130115;

  public static int error__contact_support = 0x7f130116;

  public static int error__email_not_available_description = 0x7f130117;

  public static int error__email_not_available_title = 0x7f130118;

  public static int error__failed_to_delete_account = 0x7f130119;

  public static int error__failed_to_export_database = 0x7f13011a;

  public static int error__failed_to_sign_out = 0x7f13011b;

  public static int error__icloud_not_signed_in = 0x7f13011c;

  public static int error__no_network = 0x7f13011d;

  public static int error__unknown = 0x7f13011e;

  /**
   * The uppercase 'I' (0x49) sorts before '_' (0x5f). So this camel-case name lands just ahead of
   * the exercise__ block: 0x7f130121 here, 0x7f130122 for exercise__add.
   */
  public static int exerciseInstructionAdId = 0x7f130121;

  public static int exercise__add = 0x7f130122;

  public static int exercise__bodyweight_multiplier = 0x7f130123;

  public static int exercise__category = 0x7f130124;

  public static int exercise__category_missing = 0x7f130125;

  public static int exercise__connected_exercises_warning = 0x7f130126;

  public static int exercise__details = 0x7f130127;

  public static int exercise__edit_exercises = 0x7f130128;

  public static int exercise__edit_title = 0x7f130129;

  public static int exercise__empty_message = 0x7f13012a;

  public static int exercise__merge = 0x7f13012b;

  public static int exercise__merge_warning_message = 0x7f13012c;

  public static int exercise__name_needed = 0x7f13012d;

  public static int exercise__search = 0x7f13012e;

  public static int exercise__type = 0x7f13012f;

  public static int exercise__type_assisted = 0x7f130130;

  public static int exercise__type_bodyweight = 0x7f130131;

  public static int exercise__type_cardio = 0x7f130132;

  public static int exercise__type_examples = 0x7f130133;

  public static int exercise__type_other = 0x7f130134;

  public static int exercise__type_strength = 0x7f130135;

  public static int exercise__unknown = 0x7f130136;

  public static int exercise__weight_multiplier = 0x7f130137;

  public static int exercise_category__abs = 0x7f130138;

  public static int exercise_category__back = 0x7f130139;

  public static int exercise_category__biceps = 0x7f13013a;

  public static int exercise_category__cardio = 0x7f13013b;

  public static int exercise_category__chest = 0x7f13013c;

  public static int exercise_category__indoor = 0x7f13013d;

  public static int exercise_category__legs = 0x7f13013e;

  public static int exercise_category__outdoor = 0x7f13013f;

  public static int exercise_category__shoulders = 0x7f130140;

  public static int exercise_category__triceps = 0x7f130141;

  /**
   * exercise_category__unknown (0x7f130142) closes the category group.
   * exercise_select_category__title follows at 0x7f130143, then the exercise_type__ and
   * exercise_type_example__ names, in that order, because "__" sorts before "_e".
   */
  public static int exercise_category__unknown = 0x7f130142;

  public static int exercise_select_category__title = 0x7f130143;

  public static int exercise_type__bodyweight_category__footer = 0x7f130144;

  public static int exercise_type__time = 0x7f130145;

  public static int exercise_type_example__weighed_static_holds = 0x7f130146;

  /**
   * A name that is a strict prefix of another sorts first. facebook gets 0x7f13014b and
   * facebook_app_id gets 0x7f13014c.
   */
  public static int facebook = 0x7f13014b;

  public static int facebook_app_id = 0x7f13014c;

  public static int finish__footer_title = 0x7f130153;

  public static int finish__header_title = 0x7f130154;

  public static int finish__option_never = 0x7f130155;

  public static int finish_reminder__message = 0x7f130156;

  public static int finish_reminder__title = 0x7f130157;

  public static int firebase_database_url = 0x7f130158;

  public static int firebase_login_status_downloading = 0x7f130159;

  public static int firebase_login_status_preparing = 0x7f13015a;

  public static int firebase_sync_status_detect_changes = 0x7f13015b;

  public static int firebase_sync_status_downloading = 0x7f13015c;

  public static int firebase_sync_status_no_remote_file_found = 0x7f13015d;

  public static int firebase_sync_status_started = 0x7f13015e;

  public static int firebase_sync_status_uploading = 0x7f13015f;

  public static int fit_sync__workouts = 0x7f130161;

  /**
   * fit_sync__workouts (0x7f130161) precedes this field (0x7f130162): after "fit_sync_", the
   * second '_' (0x5f) beats 'b' (0x62).
   */
  public static int fit_sync_bodyweight = 0x7f130162;

  public static int free_trial_period__1_month = 0x7f130163;

  public static int free_trial_period__1_year = 0x7f130164;

  public static int free_trial_period__x_days = 0x7f130165;

  public static int free_trial_period__x_months = 0x7f130166;

  public static int free_version__title = 0x7f130167;

  public static int free_vs_paid__exercise_history = 0x7f130168;

  public static int free_vs_paid__personal_record_tracking = 0x7f130169;

  public static int free_vs_paid__rounds = 0x7f13016a;

  public static int free_vs_paid__routines_unlimited = 0x7f13016b;

  public static int free_vs_paid__supersets_and_dropsets = 0x7f13016c;

  public static int free_vs_paid__table_header = 0x7f13016d;

  public static int free_vs_paid__track_unlimited = 0x7f13016e;

  public static int fui_default_toolbar_title = 0x7f130176;

  public static int gcm_defaultSenderId = 0x7f1301cc;

  public static int go_premium = 0x7f1301cd;

  public static int google_api_key = 0x7f1301ce;

  public static int google_app_id = 0x7f1301cf;

  public static int google_crash_reporting_api_key = 0x7f1301d0;

  public static int google_fit = 0x7f1301d1;

  public static int google_maps_key = 0x7f1301d2;

  public static int google_storage_bucket = 0x7f1301d3;

  /**
   * Holds 0x7f1301d4. The triple-underscore health_connect___current_permissions_headline follows
   * at 0x7f1301d5, ahead of the double-underscore names, since '_' sorts before any letter.
   */
  public static int health_connect = 0x7f1301d4;

  public static int health_connect___current_permissions_headline = 0x7f1301d5;

  public static int health_connect__denied_alert_message = 0x7f1301d6;

  public static int health_connect__description = 0x7f1301d7;

  public static int health_connect__repcount_usage = 0x7f1301d8;

  public static int health_connect__weight_unit_missing_description = 0x7f1301d9;

  /**
   * health_connect_install (0x7f1301da) comes after the last health_connect__ name (0x7f1301d9)
   * because, following "health_connect_", '_' (0x5f) is lower than 'i' (0x69).
   */
  public static int health_connect_install = 0x7f1301da;

  public static int health_connect_not_supported = 0x7f1301db;

  public static int health_connect_package = 0x7f1301dc;

  public static int health_sync__read = 0x7f1301dd;

  public static int health_sync__write = 0x7f1301de;

  /**
   * healthconnect_ comes after every health_ name: "health_" and "healthc" differ at '_' (0x5f)
   * versus 'c' (0x63). That places it at 0x7f1301df, behind health_sync__write at 0x7f1301de.
   */
  public static int healthconnect_not_installed_description = 0x7f1301df;

  public static int healthconnect_not_installed_link_text = 0x7f1301e0;

  public static int history__sets = 0x7f1301e2;

  public static int history__show_notes = 0x7f1301e3;

  public static int history__show_workout = 0x7f1301e4;

  public static int history__title = 0x7f1301e5;

  public static int history__today = 0x7f1301e6;

  public static int icloud__are_you_sure = 0x7f130293;

  public static int icloud__delete_all_backups = 0x7f130294;

  public static int icloud__delete_confirm_text = 0x7f130295;

  public static int icloud_restore__backups = 0x7f130296;

  public static int icloud_restore__latest = 0x7f130297;

  public static int icloud_restore__no_backups_message = 0x7f130298;

  public static int icloud_restore__not_signed_in = 0x7f130299;

  public static int icloud_restore__older = 0x7f13029a;

  public static int icloud_terms = 0x7f13029b;

  public static int init__data_replace_warning = 0x7f13029f;

  public static int init__sign_in_fail = 0x7f1302a0;

  public static int init__unable_to_restore = 0x7f1302a1;

  public static int instagram = 0x7f1302a2;

  public static int instagram__add_to_story = 0x7f1302a3;

  public static int ios_store__failed_to_contact_appstore = 0x7f1302a4;

  public static int ios_store__no_premium_purchase_found = 0x7f1302a5;

  public static int ios_store__refresh_failed_message = 0x7f1302a6;

  public static int ios_store__sign_in_to_check_for_purchases = 0x7f1302a7;

  public static int keep_screen_on = 0x7f1302a9;

  public static int keep_screen_on_warning_message = 0x7f1302aa;

  public static int load_database__error_empty_backup = 0x7f1302ab;

  public static int load_database__error_failed_to_restore = 0x7f1302ac;

  public static int load_database__error_use_old_db = 0x7f1302ad;

  public static int load_database__loading = 0x7f1302ae;

  public static int load_database__please_update_your_app = 0x7f1302af;

  public static int load_database__upgrading = 0x7f1302b0;

  public static int load_database__upgrading_message = 0x7f1302b1;

  public static int load_database__validating = 0x7f1302b2;

  public static int mail__backup_instruction_message = 0x7f1302fb;

  public static int mail__excel_message = 0x7f1302fc;

  public static int mail__excel_title = 0x7f1302fd;

  public static int mail__file_backup_title = 0x7f1302fe;

  public static int mail__mail = 0x7f1302ff;

  public static int main__language_change_detected = 0x7f130300;

  public static int main__resume_workout = 0x7f130301;

  public static int main__update_to_new_language = 0x7f130302;

  public static int market_url = 0x7f130303;

  public static int merge__backing_up_account_data = 0x7f13031a;

  public static int merge__backing_up_local_data = 0x7f13031b;

  public static int merge__user_other_account = 0x7f13031c;

  public static int merge_option__combine_description = 0x7f13031d;

  public static int merge_option__combine_title = 0x7f13031e;

  public static int merge_option__information_message = 0x7f13031f;

  public static int merge_option__local_description = 0x7f130320;

  public static int merge_option__local_title = 0x7f130321;

  public static int merge_option__option_tableview_header = 0x7f130322;

  public static int merge_option__server_description = 0x7f130323;

  public static int merge_option__server_title = 0x7f130324;

  public static int merge_sign_in_or_choose_another_account_description = 0x7f130325;

  public static int more__backup = 0x7f130326;

  public static int more__backup_to_email = 0x7f130327;

  public static int more__backup_to_icloud = 0x7f130328;

  public static int more__error_no_workouts = 0x7f130329;

  public static int more__excel_moved_info = 0x7f13032a;

  public static int more__export_to_excel = 0x7f13032b;

  public static int more__export_to_excel_footer = 0x7f13032c;

  public static int more__feedback = 0x7f13032d;

  public static int more__follow = 0x7f13032e;

  public static int more__manual_backup_restore = 0x7f13032f;

  public static int more__more_settings = 0x7f130330;

  public static int more__other = 0x7f130331;

  public static int more__repcount_cloud = 0x7f130332;

  public static int more__restore_from_icloud = 0x7f130333;

  public static int more__review_on_appstore = 0x7f130334;

  public static int more__send_feedback = 0x7f130335;

  public static int more__setup_account = 0x7f130336;

  public static int more__show_your_support = 0x7f130337;

  public static int more__sign_out = 0x7f130338;

  public static int more__social = 0x7f130339;

  public static int more__title = 0x7f13033a;

  public static int more__unable_to_create_csv = 0x7f13033b;

  public static int more_backup_option_footer = 0x7f13033c;

  public static int move_down = 0x7f13033d;

  public static int move_up = 0x7f13033e;

  public static int muscle__abductors = 0x7f13037d;

  public static int muscle__abs = 0x7f13037e;

  public static int muscle__adductors = 0x7f13037f;

  public static int muscle__back_lower = 0x7f130380;

  public static int muscle__back_upper = 0x7f130381;

  public static int muscle__calves = 0x7f130382;

  public static int muscle__chest = 0x7f130383;

  public static int muscle__delt_front = 0x7f130384;

  public static int muscle__delt_mid = 0x7f130385;

  public static int muscle__delt_rear = 0x7f130386;

  public static int muscle__forearms = 0x7f130387;

  public static int muscle__glutes = 0x7f130388;

  public static int muscle__hamstrings = 0x7f130389;

  public static int muscle__hip_flexor = 0x7f13038a;

  public static int muscle__lats = 0x7f13038b;

  public static int muscle__obliques = 0x7f13038c;

  public static int muscle__quads = 0x7f13038d;

  public static int muscle__trapezius = 0x7f13038e;

  /**
   * muscles__primary (0x7f13038f) follows the last muscle__ entry, trapezius (0x7f13038e), because
   * after "muscle" the '_' in muscle__ sorts before the 's' in muscles.
   */
  public static int muscles__primary = 0x7f13038f;

  public static int muscles__secondary = 0x7f130390;

  public static int new_device_dialog__message_ios = 0x7f130394;

  public static int new_device_dialog__title = 0x7f130395;

  public static int not_installed_tag = 0x7f130396;

  public static int note__add = 0x7f130399;

  public static int note__edit_note = 0x7f13039a;

  /**
   * The ten number fields hold consecutive values, so number0 + n equals numberN for n from 0 to
   * 9. For example, 0x7f13039b + 7 = 0x7f1303a2, the value of number7, and 0x7f13039b + 9 =
   * 0x7f1303a4 for number9.
   */
  public static int number0 = 0x7f13039b;

  public static int number1 = 0x7f13039c;

  public static int number2 = 0x7f13039d;

  public static int number3 = 0x7f13039e;

  public static int number4 = 0x7f13039f;

  public static int number5 = 0x7f1303a0;

  public static int number6 = 0x7f1303a1;

  public static int number7 = 0x7f1303a2;

  public static int number8 = 0x7f1303a3;

  public static int number9 = 0x7f1303a4;

  public static int offer_badge__special_offer = 0x7f1303a6;

  public static int onboarding__analyze_subtitle = 0x7f1303a8;

  public static int onboarding__analyze_title = 0x7f1303a9;

  public static int onboarding__get_motivated_subtitle = 0x7f1303aa;

  public static int onboarding__get_motivated_title = 0x7f1303ab;

  public static int onboarding__get_started = 0x7f1303ac;

  public static int onboarding__save_subtitle = 0x7f1303ad;

  public static int onboarding__save_title = 0x7f1303ae;

  public static int onboarding__track_your_workouts_subtitle = 0x7f1303af;

  public static int onboarding__track_your_workouts_title = 0x7f1303b0;

  /**
   * onboarding__welcome_to (0x7f1303b1) is the last onboarding__ value. onboarding_url follows at
   * 0x7f1303b2 because a second '_' sorts before 'u'.
   */
  public static int onboarding__welcome_to = 0x7f1303b1;

  public static int onboarding_url = 0x7f1303b2;

  public static int option_default = 0x7f1303b3;

  /**
   * The triple underscore puts this first among the paywall names at 0x7f1303b9, ahead of
   * paywall__annual_monthly_breakdown at 0x7f1303ba.
   */
  public static int paywall___usp_support_a_small_team = 0x7f1303b9;

  public static int paywall__annual_monthly_breakdown = 0x7f1303ba;

  /**
   * This follows paywall__annual_monthly_breakdown (0x7f1303ba) at 0x7f1303bb. The two names agree
   * on "paywall__an", then 'n' (0x6e) in that name precedes 'u' (0x75) in this one.
   */
  public static int paywall__anually_price_string = 0x7f1303bb;

  public static int paywall__features_link = 0x7f1303bc;

  public static int paywall__monthly_price_string = 0x7f1303bd;

  public static int paywall__pricing_faq = 0x7f1303be;

  public static int paywall__reach_your_goals = 0x7f1303bf;

  public static int paywall__terms = 0x7f1303c0;

  public static int paywall__usp_history = 0x7f1303c1;

  /**
   * paywall_usp_stats_and_charts (0x7f1303c2) sorts after paywall__usp_history (0x7f1303c1),
   * because "paywall__" has '_' where "paywall_u" has 'u'.
   */
  public static int paywall_usp_stats_and_charts = 0x7f1303c2;

  public static int paywall_usp_supersets_and_dropsets = 0x7f1303c3;

  public static int permission_denied = 0x7f1303c4;

  public static int personal_records__rep_max_android = 0x7f1303c5;

  public static int personal_records__rep_records_section_title = 0x7f1303c6;

  public static int personal_records__title = 0x7f1303c7;

  public static int personal_records__unweighted_max_reps = 0x7f1303c8;

  public static int personal_records__x_rep_max = 0x7f1303c9;

  public static int premium_banner__discover_premium_button_text = 0x7f1303cb;

  public static int premium_banner__discover_premium_description = 0x7f1303cc;

  /**
   * pricing_title_1_week (0x7f1303cd) precedes the pricing_title__ names (from 0x7f1303ce) because
   * '1' (0x31) is lower than '_' (0x5f) at the fourteenth character.
   */
  public static int pricing_title_1_week = 0x7f1303cd;

  public static int pricing_title__1_month = 0x7f1303ce;

  public static int pricing_title__1_year = 0x7f1303cf;

  public static int pricing_title__lifetime = 0x7f1303d0;

  public static int pricing_title__x_months = 0x7f1303d1;

  public static int privacy__analytics_explanation = 0x7f1303d2;

  public static int privacy__enable_crash_reports = 0x7f1303d3;

  public static int privacy__send_anonymous_analytics = 0x7f1303d4;

  public static int privacy__title = 0x7f1303d5;

  public static int privacy_accept = 0x7f1303d6;

  public static int privacy_create_account_title = 0x7f1303d7;

  public static int privacy_create_text = 0x7f1303d8;

  public static int privacy_update_terms_title = 0x7f1303d9;

  public static int privacy_update_text = 0x7f1303da;

  public static int profile__title = 0x7f1303db;

  public static int project_id = 0x7f1303dc;

  public static int purchase__free_trial = 0x7f1303dd;

  public static int purchase_option_title__all_premium_features = 0x7f1303de;

  public static int purchase_term__lifetime = 0x7f1303df;

  public static int rate__on_google_play = 0x7f1303e2;

  public static int reconnect__description = 0x7f1303e3;

  public static int reconnect__new_device_detected = 0x7f1303e4;

  public static int reconnect__sign_in_later = 0x7f1303e5;

  public static int reconnect__welcome_back = 0x7f1303e6;

  public static int restore__confirm_message = 0x7f1303e7;

  public static int restore__confirm_message_signed_in = 0x7f1303e8;

  public static int routine__missing_title = 0x7f1303e9;

  public static int routine__name_copy = 0x7f1303ea;

  public static int routine__num_sets = 0x7f1303eb;

  public static int routine__num_warmup_sets = 0x7f1303ec;

  public static int routine__unnamed = 0x7f1303ed;

  public static int routine_start_short = 0x7f1303ee;

  /**
   * save (0x7f1303ef) is a prefix of both save_or_discard_dialog names, so it comes first. Of
   * those two, ok_action_title (0x7f1303f0) sorts before title (0x7f1303f1) since 'o' < 't'.
   */
  public static int save = 0x7f1303ef;

  public static int save_or_discard_dialog_ok_action_title = 0x7f1303f0;

  public static int save_or_discard_dialog_title = 0x7f1303f1;

  public static int select_category__title = 0x7f1303f6;

  public static int set_x_of_y = 0x7f1303f8;

  public static int setting__show_exercise_notes = 0x7f1303f9;

  public static int settings__always_night = 0x7f1303fa;

  public static int settings__app_icon = 0x7f1303fb;

  public static int settings__auto_fill = 0x7f1303fc;

  public static int settings__auto_fill_description = 0x7f1303fd;

  public static int settings__auto_night = 0x7f1303fe;

  public static int settings__finish_title = 0x7f1303ff;

  public static int settings__header_chart_settings = 0x7f130400;

  public static int settings__header_log_settings = 0x7f130401;

  public static int settings__help_shortcut = 0x7f130402;

  public static int settings__icloud_warning = 0x7f130403;

  public static int settings__integrations = 0x7f130404;

  public static int settings__language_description = 0x7f130405;

  public static int settings__language_title = 0x7f130406;

  public static int settings__show_set_notes = 0x7f130407;

  public static int settings__sync_title = 0x7f130408;

  public static int settings__theme = 0x7f130409;

  public static int settings_activity__last_synced = 0x7f13040a;

  public static int settings_activity__sync = 0x7f13040b;

  public static int settings_activity__sync_title = 0x7f13040c;

  public static int settings_auto_complete_description = 0x7f13040d;

  public static int settings_autocorrect_set_notes = 0x7f13040e;

  public static int share__copy_to_clipboard = 0x7f13040f;

  public static int share__image_saved = 0x7f130410;

  public static int share__more_exercises = 0x7f130411;

  public static int share__num_reps_singular = 0x7f130412;

  public static int share__num_sets_plural = 0x7f130413;

  public static int share__num_sets_singular = 0x7f130414;

  public static int share__reps_plural = 0x7f130415;

  public static int share__save_image = 0x7f130416;

  public static int share__title = 0x7f130417;

  public static int share__workout_caption = 0x7f130418;

  public static int share__workout_plain_footer = 0x7f130419;

  /**
   * share_option__story (0x7f13041a) closes the share group, after the eleven share__ values that
   * run from 0x7f13040f to 0x7f130419.
   */
  public static int share_option__story = 0x7f13041a;

  public static int sign_in__connect_to_your_account = 0x7f13041d;

  public static int sign_in__continue_with_x = 0x7f13041e;

  public static int sign_in__or = 0x7f13041f;

  public static int sign_in__sign_up_with_email = 0x7f130420;

  public static int sign_in__skip = 0x7f130421;

  /**
   * sign_in__title (0x7f130422) is the last double-underscore sign_in name. sign_in_complete
   * follows at 0x7f130423 because '_' (0x5f) sorts before 'c' (0x63).
   */
  public static int sign_in__title = 0x7f130422;

  public static int sign_in_complete = 0x7f130423;

  public static int sign_in_connecting = 0x7f130424;

  public static int sign_in_options__other = 0x7f130425;

  public static int sign_in_signing_in = 0x7f130426;

  public static int sign_in_welcome__subtitle = 0x7f130427;

  public static int sign_in_welcome__title = 0x7f130428;

  public static int sign_in_welcome_button_title = 0x7f130429;

  public static int sign_in_welcome_login = 0x7f13042a;

  /**
   * The sing_in_ names (0x7f13042b, 0x7f13042c) come after every sign_in name because "sig" sorts
   * before "sin", with 'g' (0x67) lower than 'n' (0x6e).
   */
  public static int sing_in_preparing_account = 0x7f13042b;

  public static int sing_in_welcome__description = 0x7f13042c;

  public static int statistics__all_exercises = 0x7f13042d;

  public static int statistics__title = 0x7f13042e;

  public static int statistics_root__category = 0x7f13042f;

  public static int statistics_root__title = 0x7f130430;

  public static int store__add_to_my_programs = 0x7f130432;

  public static int store__beta_discount = 0x7f130433;

  public static int store__buy_for = 0x7f130434;

  public static int store__manage_subscription = 0x7f130435;

  public static int store__nothing_to_restore = 0x7f130436;

  public static int store__purchase_not_allowed = 0x7f130437;

  public static int store__receipt_not_found = 0x7f130438;

  public static int store__receipt_refresh_failed = 0x7f130439;

  public static int store__refreshing_receipt = 0x7f13043a;

  public static int store__restore_purchase = 0x7f13043b;

  public static int store__save = 0x7f13043c;

  public static int store__subscription_expired = 0x7f13043d;

  public static int store__subscription_terms_and_conditions = 0x7f13043e;

  public static int store__title = 0x7f13043f;

  public static int store__unlock_all_workouts = 0x7f130440;

  public static int store__unlock_success_message = 0x7f130441;

  public static int store__unlock_success_message_dynamic = 0x7f130442;

  public static int store__unlock_success_title = 0x7f130443;

  public static int store_fragment_purchase_button_monthly_label = 0x7f130444;

  public static int store_fragment_purchase_button_yearly_label = 0x7f130445;

  public static int store_problem__button_text = 0x7f130446;

  public static int store_problem__error_message = 0x7f130447;

  public static int store_problem__title = 0x7f130448;

  public static int subscribe_button__subscribe = 0x7f130449;

  public static int subscribe_button__try_free_and_subscribe = 0x7f13044a;

  public static int subscription__one_time_description = 0x7f13044b;

  public static int subscription__status_expires = 0x7f13044c;

  public static int subscription__status_free = 0x7f13044d;

  public static int subscription_button__pay_once = 0x7f13044e;

  /**
   * The price fields run 1m, 1w, 1y, then xm_ios (0x7f13044f to 0x7f130452). Digits sort before
   * letters, and among the 1-prefixed names the trailing letter decides.
   */
  public static int subscription_price_1m = 0x7f13044f;

  public static int subscription_price_1w = 0x7f130450;

  public static int subscription_price_1y = 0x7f130451;

  public static int subscription_price_xm_ios = 0x7f130452;

  public static int super_set_toolbar__add_multiple = 0x7f130454;

  public static int super_set_toolbar__add_single = 0x7f130455;

  public static int super_set_toolbar__unlock_supersets = 0x7f130456;

  public static int switch__default_off = 0x7f130457;

  public static int switch__default_on = 0x7f130458;

  public static int switch__off = 0x7f130459;

  public static int switch__on = 0x7f13045a;

  public static int sync__explanation = 0x7f13045c;

  public static int sync__not_needed = 0x7f13045d;

  public static int sync__update_needed = 0x7f13045e;

  public static int sync_error__failed_to_merge = 0x7f13045f;

  public static int target__default = 0x7f130461;

  public static int target__default_targets = 0x7f130462;

  public static int target__exercise_description = 0x7f130463;

  public static int target__exercise_targets = 0x7f130464;

  public static int target__exercise_title = 0x7f130465;

  public static int target__routine_description = 0x7f130466;

  public static int target__routine_title = 0x7f130467;

  public static int target__title = 0x7f130468;

  public static int target__workout_description = 0x7f130469;

  public static int target__workout_title = 0x7f13046a;

  /**
   * testimonial_average (0x7f13046c) comes before the testimonials__ names, which come before
   * testimonials_hundreds_of_ratings (0x7f13046f). Each split is '_' against a higher character.
   */
  public static int testimonial_average = 0x7f13046c;

  public static int testimonials__thousands_of_ratings = 0x7f13046d;

  public static int testimonials__what_our_users_say = 0x7f13046e;

  public static int testimonials_hundreds_of_ratings = 0x7f13046f;

  /**
   * As with exerciseInstructionAdId, the capital 'B' (0x42) sorts below '_'. This takes
   * 0x7f130470, one ahead of timer__create_timer_title at 0x7f130471.
   */
  public static int timerBannerAdId = 0x7f130470;

  public static int timer__create_timer_title = 0x7f130471;

  public static int timer__deleted = 0x7f130472;

  public static int timer__edit_timers = 0x7f130473;

  public static int timer__shortcut_header = 0x7f130474;

  public static int timer__tick_notification_text = 0x7f130475;

  public static int timer_dialog__notification_action_title = 0x7f130476;

  public static int timer_schedule_exact_denied_explanation = 0x7f130477;

  /**
   * The eleven timer_sound__ names hold 0x7f130478 to 0x7f130482 in alphabetical order; 0x478 + 10
   * = 0x482.
   */
  public static int timer_sound__air_horn = 0x7f130478;

  public static int timer_sound__big_bell = 0x7f130479;

  public static int timer_sound__bike_bell = 0x7f13047a;

  public static int timer_sound__boxing_bell = 0x7f13047b;

  public static int timer_sound__chimes = 0x7f13047c;

  public static int timer_sound__countdown = 0x7f13047d;

  public static int timer_sound__digital_alarm = 0x7f13047e;

  public static int timer_sound__futuristic = 0x7f13047f;

  public static int timer_sound__notification = 0x7f130480;

  public static int timer_sound__radar = 0x7f130481;

  public static int timer_sound__text_to_speech = 0x7f130482;

  public static int twitter = 0x7f130485;

  public static int unilateral__explanation = 0x7f130486;

  public static int unilateral__settings_choice = 0x7f130487;

  public static int unilateral__title = 0x7f130488;

  public static int unit__change_default = 0x7f130489;

  public static int unit__convert_kg = 0x7f13048a;

  public static int unit__convert_lbs = 0x7f13048b;

  public static int unit__kg = 0x7f13048c;

  public static int unit__lbs = 0x7f13048d;

  public static int unit__motivation = 0x7f13048e;

  public static int unit__select_confirmation_message = 0x7f13048f;

  public static int unit__select_title = 0x7f130490;

  public static int unit__switch_keep_numbers = 0x7f130491;

  public static int unit__weight = 0x7f130492;

  public static int unit_select__question = 0x7f130493;

  public static int unit_select_for_exercise = 0x7f130494;

  /**
   * units_setup_title (0x7f130495) follows unit_select_for_exercise (0x7f130494), since "unit_"
   * has '_' where "units" has 's'.
   */
  public static int units_setup_title = 0x7f130495;

  public static int unlock_all_sounds = 0x7f130496;

  public static int upgrade_failed__alert_message = 0x7f130497;

  public static int upgrade_failed__continue = 0x7f130498;

  public static int upgrade_failed__email_title = 0x7f130499;

  public static int usb_analyze_your_progress = 0x7f13049a;

  public static int usp_support_development = 0x7f13049b;

  public static int usp_unlock_log_features = 0x7f13049c;

  /**
   * warmup_x_of_y (0x7f13049f) precedes watch_an_ad (0x7f1304a0): "war" sorts before "wat" because
   * 'r' < 't'.
   */
  public static int warmup_x_of_y = 0x7f13049f;

  public static int watch_an_ad = 0x7f1304a0;

  public static int weight_unit__missing_title = 0x7f1304a1;

  public static int weight_unit_delete__confirmation = 0x7f1304a2;

  public static int welcome__already_have_an_account = 0x7f1304a3;

  public static int welcome__log_in = 0x7f1304a4;

  public static int whats_new__title = 0x7f1304a5;

  public static int whats_new_android_250 = 0x7f1304a6;

  /**
   * The triple underscore makes this the first workout name at 0x7f1304a7, ahead of
   * workout__bodyweight_weight_label at 0x7f1304a8.
   */
  public static int workout___reorder_exercises = 0x7f1304a7;

  public static int workout__bodyweight_weight_label = 0x7f1304a8;

  public static int workout__copy_set = 0x7f1304a9;

  public static int workout__end_time = 0x7f1304aa;

  public static int workout__finish = 0x7f1304ab;

  public static int workout__move = 0x7f1304ac;

  public static int workout__overwrite = 0x7f1304ad;

  public static int workout__reorder = 0x7f1304ae;

  public static int workout__replace = 0x7f1304af;

  public static int workout__routine_exists = 0x7f1304b0;

  public static int workout__routine_saved = 0x7f1304b1;

  public static int workout__save_as_routine = 0x7f1304b2;

  public static int workout__start_time = 0x7f1304b3;

  public static int workout__tag_dropset = 0x7f1304b4;

  public static int workout__tag_normal = 0x7f1304b5;

  public static int workout__tag_unlock_premium = 0x7f1304b6;

  public static int workout__tag_warmup = 0x7f1304b7;

  /**
   * workout_list__ begins at 0x7f1304b8, directly after workout__tag_warmup at 0x7f1304b7, because
   * all the workout__ names sort before workout_l.
   */
  public static int workout_list__empty_placeholder = 0x7f1304b8;

  public static int workout_list__empty_title = 0x7f1304b9;

  public static int workout_list__title = 0x7f1304ba;

  public static int workout_log__empty_message = 0x7f1304bb;

  public static int workout_name__afternoon = 0x7f1304bc;

  public static int workout_name__evening = 0x7f1304bd;

  public static int workout_name__midday = 0x7f1304be;

  public static int workout_name__morning = 0x7f1304bf;

  public static int workout_name__night = 0x7f1304c0;

  public static int workout_set_type_header = 0x7f1304c1;

  public static int workout_validation__missing_weight_or_reps_autofill_confirm = 0x7f1304c2;

  public static int workout_validation__missing_weight_or_reps_message = 0x7f1304c3;

  public static int workout_validation__missing_weight_or_reps_title = 0x7f1304c4;

  public static int workouts_template__plural = 0x7f1304c5;

  /**
   * The highest value in the class is 0x7f1304c6, so the low halves span 0x0000 to 0x04c6, which
   * is 0 to 1222 in decimal.
   */
  public static int workouts_template__singular = 0x7f1304c6;

  /**
   * Private and empty, so the class can never be instantiated. Only the static fields are meant
   * for use.
   */
  private R$string() {}
}
