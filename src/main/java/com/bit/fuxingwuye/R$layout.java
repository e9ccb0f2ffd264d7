/*
 * Maps each layout name in package com.bit.fuxingwuye to a fixed int identifier, one public static
 * final field per layout, so other code can refer to a layout through a checked Java name instead
 * of a bare number. The class holds no mutable state and needs no call order; the private
 * constructor keeps it from being instantiated, so the fields are its only use. Each field is a
 * compile-time constant, which lets it serve as a switch case label and means the language copies
 * its value into any class that reads it when that class is compiled. The values form one unbroken
 * run from 2131492864 to 2131493432, rising by one in the same character order as the field names.
 */
package com.bit.fuxingwuye;

/** A class used to access compiled resource entries within your package. */
public final class R$layout {
  /**
   * Declaring the only constructor private means no object of this class can be created from
   * outside it, so callers always read the fields statically, as in R$layout.activity_main.
   * Because reading a constant variable does not trigger class initialization under Java's rules,
   * referring to these fields runs no code in this class at all.
   */
  private R$layout() {}

  /**
   * Lowest value in the class, and the base for every other: each later field equals 2131492864
   * plus its position counted from zero. Example: wait_dialog is the 569th field, so it holds
   * 2131492864 + 568 = 2131493432. Since the value is a compile-time constant, a class that reads
   * it keeps its own copy of 2131492864 until that class is recompiled, so renumbering here
   * without rebuilding every reader leaves them on stale numbers.
   */
  public static final int _flyco_layout_tab = 2131492864;

  public static final int _flyco_layout_tab_bottom = 2131492865;

  public static final int _flyco_layout_tab_left = 2131492866;

  public static final int _flyco_layout_tab_right = 2131492867;

  public static final int _flyco_layout_tab_segment = 2131492868;

  public static final int _flyco_layout_tab_top = 2131492869;

  /**
   * Offset 6 from the base, after the six tab names at offsets 0 to 5. Names beginning with an
   * underscore sort ahead of every name that begins with a lowercase letter, because the
   * underscore character comes before the letters a to z in character order, so this whole
   * underscore group occupies the lowest values.
   */
  public static final int _xpopup_adapter_text = 2131492870;

  public static final int _xpopup_adapter_text_match = 2131492871;

  public static final int _xpopup_attach_impl_list = 2131492872;

  public static final int _xpopup_attach_popup_view = 2131492873;

  public static final int _xpopup_bottom_impl_list = 2131492874;

  public static final int _xpopup_bottom_popup_view = 2131492875;

  public static final int _xpopup_bubble_attach_popup_view = 2131492876;

  public static final int _xpopup_center_impl_confirm = 2131492877;

  public static final int _xpopup_center_impl_list = 2131492878;

  public static final int _xpopup_center_impl_loading = 2131492879;

  public static final int _xpopup_center_popup_view = 2131492880;

  public static final int _xpopup_divider = 2131492881;

  public static final int _xpopup_drawer_popup_view = 2131492882;

  public static final int _xpopup_fullscreen_popup_view = 2131492883;

  public static final int _xpopup_image_viewer_popup_view = 2131492884;

  public static final int _xpopup_partshadow_popup_view = 2131492885;

  public static final int _xpopup_position_popup_view = 2131492886;

  /**
   * First name that begins with a letter. Its value 2131492887 is the base plus 23, matching the
   * 23 underscore-prefixed fields declared above it, which shows the one-per-field step holds
   * across the change of prefix.
   */
  public static final int abc_action_bar_title_item = 2131492887;

  public static final int abc_action_bar_up_container = 2131492888;

  public static final int abc_action_menu_item_layout = 2131492889;

  public static final int abc_action_menu_layout = 2131492890;

  public static final int abc_action_mode_bar = 2131492891;

  public static final int abc_action_mode_close_item_material = 2131492892;

  public static final int abc_activity_chooser_view = 2131492893;

  public static final int abc_activity_chooser_view_list_item = 2131492894;

  public static final int abc_alert_dialog_button_bar_material = 2131492895;

  public static final int abc_alert_dialog_material = 2131492896;

  public static final int abc_alert_dialog_title_material = 2131492897;

  public static final int abc_cascading_menu_item_layout = 2131492898;

  public static final int abc_dialog_title_material = 2131492899;

  public static final int abc_expanded_menu_layout = 2131492900;

  public static final int abc_list_menu_item_checkbox = 2131492901;

  public static final int abc_list_menu_item_icon = 2131492902;

  public static final int abc_list_menu_item_layout = 2131492903;

  public static final int abc_list_menu_item_radio = 2131492904;

  public static final int abc_popup_menu_header_item_layout = 2131492905;

  public static final int abc_popup_menu_item_layout = 2131492906;

  public static final int abc_screen_content_include = 2131492907;

  public static final int abc_screen_simple = 2131492908;

  public static final int abc_screen_simple_overlay_action_mode = 2131492909;

  public static final int abc_screen_toolbar = 2131492910;

  public static final int abc_search_dropdown_item_icons_2line = 2131492911;

  public static final int abc_search_view = 2131492912;

  public static final int abc_select_dialog_material = 2131492913;

  public static final int abc_tooltip = 2131492914;

  /**
   * Offset 51, just ahead of the acitivity_ and action_ names, because "ab" sorts before "ac". A
   * search by the word about finds only this one field; it shares no value with any other entry.
   */
  public static final int about = 2131492915;

  /**
   * Spelled acitivity_housing, so it sits apart from the activity_ block and sorts before
   * action_bar, since "aci" comes before "act" ('i' before 't'). Code that looks up a housing
   * screen by the activity_ prefix will not reach 2131492916.
   */
  public static final int acitivity_housing = 2131492916;

  public static final int action_bar = 2131492917;

  /**
   * Start of the activity_ block, value 2131492918 (offset 54). The block runs through
   * activity_visit_record at 2131493047, so it covers 2131493047 - 2131492918 + 1 = 130
   * consecutive values, one per activity_ field.
   */
  public static final int activity_about_bit = 2131492918;

  public static final int activity_access = 2131492919;

  public static final int activity_access_history_list = 2131492920;

  public static final int activity_access_list = 2131492921;

  public static final int activity_active_detail = 2131492922;

  public static final int activity_add_car = 2131492923;

  public static final int activity_add_card = 2131492924;

  public static final int activity_add_community = 2131492925;

  public static final int activity_add_cynamic = 2131492926;

  public static final int activity_add_faulure_report = 2131492927;

  public static final int activity_add_reply = 2131492928;

  public static final int activity_all_device = 2131492929;

  public static final int activity_application_details = 2131492930;

  public static final int activity_application_record = 2131492931;

  public static final int activity_ble_device_seting = 2131492932;

  public static final int activity_ble_scan = 2131492933;

  public static final int activity_ble_seting = 2131492934;

  public static final int activity_ble_version = 2131492935;

  public static final int activity_ble_version_manager = 2131492936;

  public static final int activity_blue = 2131492937;

  public static final int activity_business_circle = 2131492938;

  public static final int activity_call_elevator = 2131492939;

  public static final int activity_call_police = 2131492940;

  public static final int activity_car_manage = 2131492941;

  public static final int activity_card_manage = 2131492942;

  public static final int activity_change_access = 2131492943;

  public static final int activity_change_elevator = 2131492944;

  public static final int activity_change_password = 2131492945;

  public static final int activity_change_phone = 2131492946;

  public static final int activity_community_relation = 2131492947;

  public static final int activity_comunity_cynamic = 2131492948;

  public static final int activity_coupon = 2131492949;

  public static final int activity_cynamic_detial = 2131492950;

  public static final int activity_cynamic_detial_head = 2131492951;

  public static final int activity_cynamic_message = 2131492952;

  public static final int activity_demo = 2131492953;

  public static final int activity_detail_coupon = 2131492954;

  public static final int activity_edit_personal = 2131492955;

  public static final int activity_engineering_detial_setting = 2131492956;

  public static final int activity_engineering_setting = 2131492957;

  public static final int activity_evaluate = 2131492958;

  public static final int activity_failure_reporting = 2131492959;

  public static final int activity_fault_details = 2131492960;

  public static final int activity_fault_history = 2131492961;

  public static final int activity_fault_report = 2131492962;

  public static final int activity_faulure_elevate_type = 2131492963;

  public static final int activity_faulure_type = 2131492964;

  public static final int activity_feedback = 2131492965;

  public static final int activity_font_size = 2131492966;

  public static final int activity_forget_password = 2131492967;

  public static final int activity_ganimation = 2131492968;

  public static final int activity_get_coupon = 2131492969;

  public static final int activity_goods_detail = 2131492970;

  public static final int activity_guide = 2131492971;

  public static final int activity_h5_pay = 2131492972;

  public static final int activity_hex_input = 2131492973;

  public static final int activity_hose_certification = 2131492974;

  public static final int activity_hot_shop = 2131492975;

  public static final int activity_house_manager = 2131492976;

  public static final int activity_ijk_player = 2131492977;

  public static final int activity_ju_bao = 2131492978;

  public static final int activity_login = 2131492979;

  /**
   * activity_main, activity_main_tab and activity_mains are three separate layouts with values
   * 2131492980, 2131492981 and 2131492982. They line up that way because the underscore in
   * main_tab sorts before the letter s in mains; passing the wrong one of these near-identical
   * names selects a different layout without any compile error.
   */
  public static final int activity_main = 2131492980;

  public static final int activity_main_tab = 2131492981;

  public static final int activity_mains = 2131492982;

  public static final int activity_monitor_list = 2131492983;

  public static final int activity_morefuntion = 2131492984;

  public static final int activity_my_cynamic = 2131492985;

  public static final int activity_near_shop = 2131492986;

  public static final int activity_news_detail = 2131492987;

  public static final int activity_nfc = 2131492988;

  public static final int activity_no_touch = 2131492989;

  public static final int activity_online = 2131492990;

  public static final int activity_open_tips = 2131492991;

  public static final int activity_pay_result = 2131492992;

  public static final int activity_pay_way = 2131492993;

  public static final int activity_personal_edit = 2131492994;

  public static final int activity_play = 2131492995;

  public static final int activity_praise_list = 2131492996;

  public static final int activity_product_image = 2131492997;

  public static final int activity_property_fee_detail = 2131492998;

  public static final int activity_property_fee_history = 2131492999;

  /**
   * Where the count crosses from 2131492999 to 2131493000 (offset 136).
   * activity_property_fee_history just above holds 2131492999; the longer name sharing its prefix
   * sorts after it, so the _demo variant gets the next value rather than replacing it.
   */
  public static final int activity_property_fee_history_demo = 2131493000;

  public static final int activity_property_fee_list = 2131493001;

  public static final int activity_property_fee_pay_result = 2131493002;

  public static final int activity_province_picker = 2131493003;

  public static final int activity_publish_shenghe = 2131493004;

  public static final int activity_real_name = 2131493005;

  public static final int activity_register = 2131493006;

  public static final int activity_register_success = 2131493007;

  public static final int activity_remote = 2131493008;

  public static final int activity_repair_history = 2131493009;

  public static final int activity_replenish_data = 2131493010;

  public static final int activity_room_list = 2131493011;

  public static final int activity_room_picker = 2131493012;

  public static final int activity_scorll = 2131493013;

  public static final int activity_search_community = 2131493014;

  public static final int activity_select_ble_device = 2131493015;

  public static final int activity_select_community = 2131493016;

  public static final int activity_selete_fault_address = 2131493017;

  /**
   * activity_selete_fault_type and the two neighbouring activity_selete_ fields are distinct from
   * activity_select_ble_device and activity_select_community above, at 2131493015 and 2131493016;
   * "sele" followed by 't' sorts after "selec", which is why the selete_ group starts at
   * 2131493017.
   */
  public static final int activity_selete_fault_type = 2131493018;

  public static final int activity_selete_house_address = 2131493019;

  public static final int activity_setting = 2131493020;

  public static final int activity_shop = 2131493021;

  public static final int activity_shop_detail = 2131493022;

  public static final int activity_shop_info = 2131493023;

  public static final int activity_shop_map = 2131493024;

  public static final int activity_shop_service_web = 2131493025;

  public static final int activity_splash = 2131493026;

  public static final int activity_submit_success = 2131493027;

  public static final int activity_temporary_pass = 2131493028;

  public static final int activity_temporary_pass_detail = 2131493029;

  public static final int activity_temporary_pass_list = 2131493030;

  public static final int activity_ti_hao_set = 2131493031;

  public static final int activity_tijin_switch = 2131493032;

  public static final int activity_tips = 2131493033;

  public static final int activity_tou_su_detail = 2131493034;

  public static final int activity_tousu = 2131493035;

  public static final int activity_tousu_evaluate = 2131493036;

  public static final int activity_tousu_history = 2131493037;

  public static final int activity_trade_more_service = 2131493038;

  public static final int activity_unregister_finish = 2131493039;

  public static final int activity_via_record_detail = 2131493040;

  public static final int activity_video_menu = 2131493041;

  public static final int activity_video_unactive_open = 2131493042;

  public static final int activity_visit_card_detail = 2131493043;

  public static final int activity_visit_create = 2131493044;

  public static final int activity_visit_first = 2131493045;

  public static final int activity_visit_list = 2131493046;

  /**
   * Last activity_ field, value 2131493047. The names that follow, starting with assistant at
   * 2131493048, continue the count without a gap, so the activity_ block ends exactly here.
   */
  public static final int activity_visit_record = 2131493047;

  public static final int assistant = 2131493048;

  public static final int assistant_ec_calibration = 2131493049;

  public static final int assistant_login = 2131493050;

  public static final int assistant_topbar = 2131493051;

  public static final int assistant_welcome = 2131493052;

  /**
   * Spelled ativity_, not activity_, so it lands after the assistant_ names at 2131493053 instead
   * of inside the 130-field activity_ block. Code or searches that filter on the activity_ prefix
   * will skip this layout.
   */
  public static final int ativity_proprietor_management = 2131493053;

  public static final int audio = 2131493054;

  public static final int banner = 2131493055;

  public static final int banner_layout = 2131493056;

  public static final int bluetooth_item = 2131493057;

  public static final int brvah_leading_load_more = 2131493058;

  public static final int brvah_trailing_load_more = 2131493059;

  public static final int call = 2131493060;

  public static final int call_coming = 2131493061;

  public static final int call_inactive_row = 2131493062;

  public static final int call_incoming = 2131493063;

  public static final int call_outgoing = 2131493064;

  public static final int call_resume = 2131493065;

  public static final int call_status = 2131493066;

  public static final int call_video = 2131493067;

  public static final int communtiy_item = 2131493068;

  public static final int conf_call_control_row = 2131493069;

  public static final int conference_header = 2131493070;

  public static final int conference_paused_row = 2131493071;

  /**
   * custom_dialog (2131493072) and dialog_custom (2131493091 below) are separate layouts even
   * though they use the same two words; the word order alone decides both the sort position and
   * the value, so swapping them in code picks a different layout.
   */
  public static final int custom_dialog = 2131493072;

  public static final int design_bottom_navigation_item = 2131493073;

  public static final int design_bottom_sheet_dialog = 2131493074;

  public static final int design_layout_snackbar = 2131493075;

  public static final int design_layout_snackbar_include = 2131493076;

  public static final int design_layout_tab_icon = 2131493077;

  public static final int design_layout_tab_text = 2131493078;

  public static final int design_menu_item_action_area = 2131493079;

  public static final int design_navigation_item = 2131493080;

  public static final int design_navigation_item_header = 2131493081;

  public static final int design_navigation_item_separator = 2131493082;

  public static final int design_navigation_item_subheader = 2131493083;

  public static final int design_navigation_menu = 2131493084;

  public static final int design_navigation_menu_item = 2131493085;

  public static final int design_text_input_end_icon = 2131493086;

  public static final int design_text_input_start_icon = 2131493087;

  /**
   * dialer, dialog and dialog_add_cynamic take 2131493088, 2131493089 and 2131493090. The bare
   * dialog name sorts before every dialog_ name because a shorter string that is a prefix of a
   * longer one comes first.
   */
  public static final int dialer = 2131493088;

  public static final int dialog = 2131493089;

  public static final int dialog_add_cynamic = 2131493090;

  public static final int dialog_custom = 2131493091;

  public static final int dialog_frame_anim = 2131493092;

  public static final int dialog_input_text = 2131493093;

  public static final int dialog_ok_cancel = 2131493094;

  public static final int dialog_service_agreement_anim = 2131493095;

  public static final int dialog_unregister_hint = 2131493096;

  public static final int dialog_visit_pass = 2131493097;

  public static final int dialog_visit_refuse = 2131493098;

  public static final int drag_list_item = 2131493099;

  public static final int edit_changeaddress_pop_layout = 2131493100;

  public static final int edit_list = 2131493101;

  public static final int ez_play_control = 2131493102;

  public static final int ez_realplay_prompt_layout = 2131493103;

  public static final int f_header = 2131493104;

  public static final int f_header_hx = 2131493105;

  public static final int f_header_qt = 2131493106;

  /**
   * Value 2131493107. fault_history_item is a separate field from activity_fault_history at
   * 2131492961; both share the words fault and history but differ in value by 146.
   */
  public static final int fault_history_item = 2131493107;

  public static final int fg_comment = 2131493108;

  public static final int fg_publish = 2131493109;

  public static final int fg_shop_active = 2131493110;

  public static final int fg_shop_introduce = 2131493111;

  /**
   * frag_ names (from 2131493112) sort ahead of all fragment_ names (from 2131493117), because the
   * underscore after "frag" comes before the letter m of "fragment". Any code grouping layouts by
   * prefix has to treat frag_ and fragment_ as two distinct groups.
   */
  public static final int frag_community_cynamic = 2131493112;

  public static final int frag_door = 2131493113;

  public static final int frag_dynamic = 2131493114;

  public static final int frag_elevator = 2131493115;

  public static final int frag_open = 2131493116;

  public static final int fragment_around = 2131493117;

  public static final int fragment_ble_elevator = 2131493118;

  public static final int fragment_bledevicebean_list = 2131493119;

  public static final int fragment_bledevicelist = 2131493120;

  public static final int fragment_bottom_menu = 2131493121;

  public static final int fragment_chat = 2131493122;

  public static final int fragment_fault_report = 2131493123;

  /**
   * fragment_fragment_main repeats the word fragment in its name; its value 2131493124 is
   * unrelated to activity_main at 2131492980.
   */
  public static final int fragment_fragment_main = 2131493124;

  public static final int fragment_hotshop = 2131493125;

  public static final int fragment_hotshop1 = 2131493126;

  public static final int fragment_no_touch_choose_floor = 2131493127;

  public static final int fragment_out_call = 2131493128;

  public static final int fragment_scan = 2131493129;

  public static final int fragment_user = 2131493130;

  public static final int fragment_youhui = 2131493131;

  public static final int frg_praise = 2131493132;

  /**
   * guid_view1 through guid_view4 hold 2131493133 to 2131493136, one per field in digit order,
   * since the trailing digits 1 to 4 sort in numeric order when all are a single character.
   */
  public static final int guid_view1 = 2131493133;

  public static final int guid_view2 = 2131493134;

  public static final int guid_view3 = 2131493135;

  public static final int guid_view4 = 2131493136;

  public static final int gv_filter_image = 2131493137;

  public static final int header = 2131493138;

  public static final int hidden = 2131493139;

  public static final int history = 2131493140;

  public static final int history_cell = 2131493141;

  public static final int history_detail = 2131493142;

  public static final int housing_error = 2131493143;

  public static final int housing_item = 2131493144;

  public static final int incall_stats = 2131493145;

  public static final int include_pickerview_topbar = 2131493146;

  public static final int ios_dialog_loading = 2131493147;

  /**
   * Start of the item_ block at 2131493148. It runs through item_zhoubian at 2131493223, so it
   * holds 2131493223 - 2131493148 + 1 = 76 consecutive values.
   */
  public static final int item_access_child = 2131493148;

  public static final int item_adapter_commutiy = 2131493149;

  public static final int item_adapter_fault_type = 2131493150;

  public static final int item_add_community = 2131493151;

  public static final int item_base_string = 2131493152;

  public static final int item_business_fuwu = 2131493153;

  public static final int item_call_elevator = 2131493154;

  public static final int item_callpolice = 2131493155;

  public static final int item_car_manage = 2131493156;

  public static final int item_card_manage = 2131493157;

  public static final int item_card_status = 2131493158;

  public static final int item_comment = 2131493159;

  public static final int item_commity_image = 2131493160;

  public static final int item_common_select_line = 2131493161;

  /**
   * item_community_cynamic, then the 1, 2 and 3 variants, take 2131493162 to 2131493165. The
   * unsuffixed name sorts first because it is a prefix of the others; each of the four is its own
   * layout, not an index into a shared one.
   */
  public static final int item_community_cynamic = 2131493162;

  public static final int item_community_cynamic1 = 2131493163;

  public static final int item_community_cynamic2 = 2131493164;

  public static final int item_community_cynamic3 = 2131493165;

  public static final int item_community_relation = 2131493166;

  public static final int item_cou = 2131493167;

  public static final int item_current_elevator = 2131493168;

  public static final int item_current_floor = 2131493169;

  public static final int item_cynamic_message = 2131493170;

  public static final int item_device_drag = 2131493171;

  public static final int item_device_list = 2131493172;

  public static final int item_dialog = 2131493173;

  public static final int item_draggable_view = 2131493174;

  public static final int item_expand_child = 2131493175;

  public static final int item_expand_group_normal = 2131493176;

  public static final int item_fault_image = 2131493177;

  public static final int item_fault_manage = 2131493178;

  public static final int item_font_size = 2131493179;

  public static final int item_function = 2131493180;

  public static final int item_house_manage = 2131493181;

  public static final int item_house_sec = 2131493182;

  public static final int item_information = 2131493183;

  public static final int item_jubao = 2131493184;

  public static final int item_list_app = 2131493185;

  public static final int item_list_empty = 2131493186;

  public static final int item_main_more_work = 2131493187;

  public static final int item_main_work = 2131493188;

  public static final int item_monitor_list = 2131493189;

  public static final int item_mycomment = 2131493190;

  public static final int item_mypraise = 2131493191;

  public static final int item_online = 2131493192;

  public static final int item_open_device = 2131493193;

  public static final int item_photo = 2131493194;

  public static final int item_praise = 2131493195;

  public static final int item_property_fee = 2131493196;

  public static final int item_property_fee_child = 2131493197;

  public static final int item_property_fee_history = 2131493198;

  public static final int item_property_pay = 2131493199;

  public static final int item_province_city = 2131493200;

  public static final int item_repaies = 2131493201;

  public static final int item_repair = 2131493202;

  public static final int item_room_manage = 2131493203;

  public static final int item_service = 2131493204;

  public static final int item_shaixuan_text = 2131493205;

  public static final int item_shop_active = 2131493206;

  public static final int item_shop_goods = 2131493207;

  public static final int item_shop_image = 2131493208;

  public static final int item_temporaypass = 2131493209;

  public static final int item_tousu = 2131493210;

  public static final int item_tv_fee = 2131493211;

  public static final int item_type_text = 2131493212;

  public static final int item_user_certification_et = 2131493213;

  public static final int item_user_certification_tv_change = 2131493214;

  public static final int item_via = 2131493215;

  public static final int item_video = 2131493216;

  public static final int item_visit_apply = 2131493217;

  public static final int item_visit_create = 2131493218;

  public static final int item_youhui = 2131493219;

  public static final int item_youhuiqian = 2131493220;

  public static final int item_youhuiqian2 = 2131493221;

  public static final int item_youji_image = 2131493222;

  /**
   * Last item_ field, value 2131493223. The next name, jpush_banner at 2131493224, follows with no
   * gap, so the item_ block ends here.
   */
  public static final int item_zhoubian = 2131493223;

  public static final int jpush_banner = 2131493224;

  public static final int jpush_full = 2131493225;

  public static final int jpush_interstitial = 2131493226;

  public static final int jpush_popwin_layout = 2131493227;

  public static final int jpush_webview_layout = 2131493228;

  /**
   * key_case and key_case_cell hold 2131493229 and 2131493230, the shorter name first because it
   * is a prefix of the longer.
   */
  public static final int key_case = 2131493229;

  public static final int key_case_cell = 2131493230;

  /**
   * Spelled laout_, so it falls outside the layout_ block: "lao" sorts before "lau" of
   * launcher_screen and before "lay", giving it 2131493231. A search by the layout_ prefix does
   * not return it.
   */
  public static final int laout_animation_open = 2131493231;

  public static final int launcher_screen = 2131493232;

  /**
   * Start of the layout_ block at 2131493233. It runs to layout_video_load at 2131493280, that is
   * 2131493280 - 2131493233 + 1 = 48 fields.
   */
  public static final int layout_basepickerview = 2131493233;

  public static final int layout_blue_door = 2131493234;

  public static final int layout_business_header = 2131493235;

  public static final int layout_comment_jubao = 2131493236;

  public static final int layout_comunity_pop = 2131493237;

  public static final int layout_dialog_list = 2131493238;

  public static final int layout_dialog_open_broad = 2131493239;

  public static final int layout_dialog_payresult = 2131493240;

  /**
   * layout_dilog_jubao, layout_dilog_nomal and layout_dilog_one (2131493241 to 2131493243) use the
   * spelling dilog and are separate from layout_dialog_list, layout_dialog_open_broad and
   * layout_dialog_payresult at 2131493238 to 2131493240; the differing fourth letter places the
   * two groups side by side.
   */
  public static final int layout_dilog_jubao = 2131493241;

  public static final int layout_dilog_nomal = 2131493242;

  public static final int layout_dilog_one = 2131493243;

  public static final int layout_empty = 2131493244;

  public static final int layout_foot = 2131493245;

  public static final int layout_frag_earlycall = 2131493246;

  public static final int layout_frag_elevator = 2131493247;

  public static final int layout_fresh_bottm = 2131493248;

  public static final int layout_head_community = 2131493249;

  public static final int layout_header_pay = 2131493250;

  /**
   * The layout_horizontal_recyclerview_ footer and header names (2131493251 to 2131493255) are
   * distinct from the plain layout_recyclerview_ ones further down (2131493263 to 2131493267); the
   * word horizontal is the only difference in each pair, and each holds its own value.
   */
  public static final int layout_horizontal_recyclerview_footer = 2131493251;

  public static final int layout_horizontal_recyclerview_footer_end = 2131493252;

  public static final int layout_horizontal_recyclerview_footer_loading = 2131493253;

  public static final int layout_horizontal_recyclerview_footer_network_error = 2131493254;

  public static final int layout_horizontal_recyclerview_refresh_header = 2131493255;

  public static final int layout_indicator_view = 2131493256;

  public static final int layout_loading = 2131493257;

  /**
   * layout_no_data (2131493258) and layout_nodate (2131493260) are two different layouts with
   * layout_no_net between them at 2131493259; the underscore after "no" sorts before the letter d,
   * which is why no_data and no_net precede nodate.
   */
  public static final int layout_no_data = 2131493258;

  public static final int layout_no_net = 2131493259;

  public static final int layout_nodate = 2131493260;

  public static final int layout_open_device = 2131493261;

  public static final int layout_popup_hint = 2131493262;

  public static final int layout_recyclerview_footer = 2131493263;

  public static final int layout_recyclerview_footer_end = 2131493264;

  public static final int layout_recyclerview_footer_loading = 2131493265;

  public static final int layout_recyclerview_footer_network_error = 2131493266;

  public static final int layout_recyclerview_refresh_header = 2131493267;

  public static final int layout_recyclerview_swipe_item_default = 2131493268;

  public static final int layout_remote_door = 2131493269;

  public static final int layout_scroll_goods_viewpager = 2131493270;

  public static final int layout_scroll_small_viewpager = 2131493271;

  public static final int layout_scroll_viewpager = 2131493272;

  public static final int layout_shop_heard = 2131493273;

  public static final int layout_tab = 2131493274;

  public static final int layout_title_heard = 2131493275;

  public static final int layout_tousu_image = 2131493276;

  public static final int layout_type_list = 2131493277;

  public static final int layout_type_saixuanlist = 2131493278;

  public static final int layout_video_functions = 2131493279;

  public static final int layout_video_load = 2131493280;

  public static final int line_certification_gray = 2131493281;

  public static final int lines_gray = 2131493282;

  public static final int listview_footer = 2131493283;

  public static final int listview_header = 2131493284;

  public static final int loading_dialog = 2131493285;

  public static final int login = 2131493286;

  /**
   * m3_ names sort before main and the material_ and mtrl_ names because the digit 3 comes before
   * every lowercase letter. m3_alert_dialog (2131493287) and mtrl_alert_dialog (2131493308) are
   * separate layouts 21 values apart.
   */
  public static final int m3_alert_dialog = 2131493287;

  public static final int m3_alert_dialog_actions = 2131493288;

  public static final int m3_alert_dialog_title = 2131493289;

  public static final int m3_auto_complete_simple_item = 2131493290;

  public static final int m3_side_sheet_dialog = 2131493291;

  /**
   * main, at 2131493292, sits between m3_side_sheet_dialog and material_chip_input_combo; it is
   * not the same layout as activity_main (2131492980) or activity_mains (2131492982).
   */
  public static final int main = 2131493292;

  public static final int material_chip_input_combo = 2131493293;

  public static final int material_clock_display = 2131493294;

  public static final int material_clock_display_divider = 2131493295;

  public static final int material_clock_period_toggle = 2131493296;

  public static final int material_clock_period_toggle_land = 2131493297;

  public static final int material_clockface_textview = 2131493298;

  public static final int material_clockface_view = 2131493299;

  public static final int material_radial_view_group = 2131493300;

  public static final int material_textinput_timepicker = 2131493301;

  public static final int material_time_chip = 2131493302;

  public static final int material_time_input = 2131493303;

  public static final int material_timepicker = 2131493304;

  public static final int material_timepicker_dialog = 2131493305;

  public static final int material_timepicker_textinput_display = 2131493306;

  public static final int menu_item = 2131493307;

  public static final int mtrl_alert_dialog = 2131493308;

  public static final int mtrl_alert_dialog_actions = 2131493309;

  public static final int mtrl_alert_dialog_title = 2131493310;

  public static final int mtrl_alert_select_dialog_item = 2131493311;

  public static final int mtrl_alert_select_dialog_multichoice = 2131493312;

  public static final int mtrl_alert_select_dialog_singlechoice = 2131493313;

  public static final int mtrl_auto_complete_simple_item = 2131493314;

  /**
   * The mtrl_calendar_ fields take the ten values 2131493315 to 2131493324, ordered by name, so
   * calendar_day precedes calendar_day_of_week and calendar_days_of_week.
   */
  public static final int mtrl_calendar_day = 2131493315;

  public static final int mtrl_calendar_day_of_week = 2131493316;

  public static final int mtrl_calendar_days_of_week = 2131493317;

  public static final int mtrl_calendar_horizontal = 2131493318;

  public static final int mtrl_calendar_month = 2131493319;

  public static final int mtrl_calendar_month_labeled = 2131493320;

  public static final int mtrl_calendar_month_navigation = 2131493321;

  public static final int mtrl_calendar_months = 2131493322;

  public static final int mtrl_calendar_vertical = 2131493323;

  public static final int mtrl_calendar_year = 2131493324;

  public static final int mtrl_layout_snackbar = 2131493325;

  public static final int mtrl_layout_snackbar_include = 2131493326;

  public static final int mtrl_navigation_rail_item = 2131493327;

  public static final int mtrl_picker_actions = 2131493328;

  public static final int mtrl_picker_dialog = 2131493329;

  public static final int mtrl_picker_fullscreen = 2131493330;

  public static final int mtrl_picker_header_dialog = 2131493331;

  public static final int mtrl_picker_header_fullscreen = 2131493332;

  public static final int mtrl_picker_header_selection_text = 2131493333;

  public static final int mtrl_picker_header_title_text = 2131493334;

  public static final int mtrl_picker_header_toggle = 2131493335;

  public static final int mtrl_picker_text_input_date = 2131493336;

  public static final int mtrl_picker_text_input_date_range = 2131493337;

  public static final int mtrl_search_bar = 2131493338;

  public static final int mtrl_search_view = 2131493339;

  /**
   * notification_ names take 2131493340 to 2131493354, fifteen consecutive values, with the bare
   * notification_action first since it prefixes notification_action_tombstone.
   */
  public static final int notification_action = 2131493340;

  public static final int notification_action_tombstone = 2131493341;

  public static final int notification_media_action = 2131493342;

  public static final int notification_media_cancel_action = 2131493343;

  public static final int notification_template_big_media = 2131493344;

  public static final int notification_template_big_media_custom = 2131493345;

  public static final int notification_template_big_media_narrow = 2131493346;

  public static final int notification_template_big_media_narrow_custom = 2131493347;

  public static final int notification_template_custom_big = 2131493348;

  public static final int notification_template_icon_group = 2131493349;

  public static final int notification_template_lines_media = 2131493350;

  public static final int notification_template_media = 2131493351;

  public static final int notification_template_media_custom = 2131493352;

  public static final int notification_template_part_chronometer = 2131493353;

  public static final int notification_template_part_time = 2131493354;

  public static final int numpad = 2131493355;

  public static final int open_dialog_fragment_hint = 2131493356;

  public static final int pickerview_options = 2131493357;

  public static final int pickerview_time = 2131493358;

  public static final int picture_alert_dialog = 2131493359;

  /**
   * Value 2131493360, offset 496 from the base. picture_alert_dialog just above at 2131493359 and
   * picture_comment_item below at 2131493361 keep the one-step rhythm through the p names.
   */
  public static final int picture_and_text_item = 2131493360;

  public static final int picture_comment_item = 2131493361;

  public static final int popup_base = 2131493362;

  public static final int popup_bubble = 2131493363;

  public static final int popup_image_verify = 2131493364;

  public static final int preference_led = 2131493365;

  public static final int preference_list_content = 2131493366;

  public static final int proprietor_item = 2131493367;

  /**
   * ps_ names take 2131493368 to 2131493389, twenty-two fields in all. They sort before
   * pull_to_refresh_head and pwk_input_view because 's' comes before 'u' and 'w'.
   */
  public static final int ps_activity_container = 2131493368;

  public static final int ps_album_folder_item = 2131493369;

  public static final int ps_alert_dialog = 2131493370;

  public static final int ps_bottom_nav_bar = 2131493371;

  public static final int ps_common_dialog = 2131493372;

  public static final int ps_complete_selected_layout = 2131493373;

  public static final int ps_custom_preview_image = 2131493374;

  public static final int ps_dialog_camera_selected = 2131493375;

  public static final int ps_empty = 2131493376;

  public static final int ps_fragment_preview = 2131493377;

  public static final int ps_fragment_selector = 2131493378;

  public static final int ps_item_grid_audio = 2131493379;

  public static final int ps_item_grid_camera = 2131493380;

  public static final int ps_item_grid_image = 2131493381;

  public static final int ps_item_grid_video = 2131493382;

  public static final int ps_preview_audio = 2131493383;

  public static final int ps_preview_gallery_item = 2131493384;

  public static final int ps_preview_image = 2131493385;

  public static final int ps_preview_video = 2131493386;

  public static final int ps_remind_dialog = 2131493387;

  public static final int ps_title_bar = 2131493388;

  public static final int ps_window_folder = 2131493389;

  public static final int pull_to_refresh_head = 2131493390;

  public static final int pwk_input_view = 2131493391;

  public static final int realplay_full_operate_layout = 2131493392;

  public static final int realplay_loading_layout = 2131493393;

  public static final int record_item = 2131493394;

  public static final int recycler_swipe_view_item = 2131493395;

  public static final int recycler_swipe_view_load_more = 2131493396;

  public static final int search_label_tv = 2131493397;

  public static final int select_dialog_item_material = 2131493398;

  public static final int select_dialog_multichoice_material = 2131493399;

  public static final int select_dialog_singlechoice_material = 2131493400;

  public static final int settings = 2131493401;

  public static final int side_menu_account_cell = 2131493402;

  public static final int side_menu_item_cell = 2131493403;

  public static final int side_menu_main_account = 2131493404;

  public static final int srl_classics_footer = 2131493405;

  public static final int srl_classics_header = 2131493406;

  /**
   * stars_item (2131493407) and view_stars (2131493425) are distinct layouts 18 values apart; the
   * word order in the name decides which one code gets.
   */
  public static final int stars_item = 2131493407;

  public static final int status = 2131493408;

  public static final int support_simple_spinner_dropdown_item = 2131493409;

  public static final int tab_indicator = 2131493410;

  public static final int tab_item = 2131493411;

  public static final int tab_item_center = 2131493412;

  public static final int timepicker_layout = 2131493413;

  public static final int timepicker_line = 2131493414;

  public static final int timepicker_toolbar = 2131493415;

  /**
   * Value 2131493416. The t names from tab_indicator to tv_flow_shop_tag run consecutively from
   * 2131493410 to 2131493418, toast among them.
   */
  public static final int toast = 2131493416;

  public static final int tv_flow_layout_time = 2131493417;

  public static final int tv_flow_shop_tag = 2131493418;

  public static final int umeng_socialize_oauth_dialog = 2131493419;

  public static final int umeng_socialize_share = 2131493420;

  public static final int video = 2131493421;

  public static final int view_agreement_policy = 2131493422;

  public static final int view_bezier = 2131493423;

  public static final int view_sinaheader = 2131493424;

  public static final int view_stars = 2131493425;

  public static final int view_tab_indicator = 2131493426;

  public static final int view_title_bar = 2131493427;

  public static final int vw_footer = 2131493428;

  public static final int vw_header = 2131493429;

  public static final int vw_scroll_view_content = 2131493430;

  public static final int vw_xscrollview_layout = 2131493431;

  /**
   * Highest value in the class, the base plus 568, making 569 fields in all. It stays 2147483647 -
   * 2131493432 = 15990215 below the largest Java int, so every value here is positive and no two
   * fields share a value.
   */
  public static final int wait_dialog = 2131493432;
}
