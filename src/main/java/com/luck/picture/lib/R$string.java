/*
 * Holds the integer IDs that Android uses to look up string resources by name. Each field is a
 * public static final int: the abc_ entries and some ps_ entries get their value where they are
 * declared, and the remaining ps_ entries are declared blank and filled in by the static
 * initializer. The class keeps no other state, and its private constructor stops it from being
 * instantiated. Code reads the IDs as plain static fields and passes them to resource lookups.
 */
package com.luck.picture.lib;

/**
 * Every field of this final class is a static final int, so none of the IDs can change once the
 * class is initialized, and no subclass can add or hide entries.
 */
public final class R$string {
	public static final int abc_action_bar_home_description = 2131820676;
	public static final int abc_action_bar_up_description = 2131820677;
	public static final int abc_action_menu_overflow_description = 2131820678;
	public static final int abc_action_mode_done = 2131820679;
	public static final int abc_activity_chooser_view_see_all = 2131820680;
	public static final int abc_activitychooserview_choose_application = 2131820681;
	public static final int abc_capital_off = 2131820682;
	public static final int abc_capital_on = 2131820683;
	public static final int abc_menu_alt_shortcut_label = 2131820684;
	public static final int abc_menu_ctrl_shortcut_label = 2131820685;
	public static final int abc_menu_delete_shortcut_label = 2131820686;
	public static final int abc_menu_enter_shortcut_label = 2131820687;
	public static final int abc_menu_function_shortcut_label = 2131820688;
	public static final int abc_menu_meta_shortcut_label = 2131820689;
	public static final int abc_menu_shift_shortcut_label = 2131820690;
	public static final int abc_menu_space_shortcut_label = 2131820691;
	public static final int abc_menu_sym_shortcut_label = 2131820692;
	public static final int abc_prepend_shortcut_label = 2131820693;
	public static final int abc_search_hint = 2131820694;
	public static final int abc_searchview_description_clear = 2131820695;
	public static final int abc_searchview_description_query = 2131820696;
	public static final int abc_searchview_description_search = 2131820697;
	public static final int abc_searchview_description_submit = 2131820698;
	public static final int abc_searchview_description_voice = 2131820699;
	public static final int abc_shareactionprovider_share_with = 2131820700;
	public static final int abc_shareactionprovider_share_with_application = 2131820701;
	public static final int abc_toolbar_collapse_description = 2131820702;
	/**
	 * Blank finals such as this one are not constant variables. Java does not copy their values
	 * into the code that reads them, so each read goes through the field and first runs this
	 * class's static initializer. The fields that have initializers here are constants, and their
	 * values are fixed in the reading code.
	 */
	public static final int ps_all_audio;
	/**
	 * The ps_ block runs by ones from 2131821438 to 2131821513, blank finals included. For
	 * example, ps_all_audio is 438, this field is 439, ps_audio_empty is 440 and ps_audio_error is
	 * 441. Any new entry has to keep the whole sequence free of duplicates.
	 */
	public static final int ps_audio = 2131821439;
	public static final int ps_audio_empty;
	public static final int ps_audio_error = 2131821441;
	public static final int ps_camera;
	public static final int ps_camera_roll;
	public static final int ps_camera_roll_num;
	public static final int ps_cancel = 2131821445;
	public static final int ps_choose_limit_seconds = 2131821446;
	public static final int ps_choose_max_seconds = 2131821447;
	public static final int ps_choose_min_seconds = 2131821448;
	public static final int ps_completed;
	public static final int ps_confirm = 2131821450;
	public static final int ps_current_month;
	public static final int ps_current_week;
	public static final int ps_data_exception = 2131821453;
	public static final int ps_data_null = 2131821454;
	public static final int ps_default_original_image;
	public static final int ps_done = 2131821456;
	public static final int ps_done_front_num = 2131821457;
	public static final int ps_editor = 2131821458;
	public static final int ps_empty;
	public static final int ps_empty_audio_title = 2131821460;
	public static final int ps_empty_title = 2131821461;
	public static final int ps_error = 2131821462;
	public static final int ps_gif_tag;
	public static final int ps_go_setting = 2131821464;
	public static final int ps_jurisdiction;
	public static final int ps_know = 2131821466;
	public static final int ps_long_chart;
	public static final int ps_message_audio_max_num;
	public static final int ps_message_max_num;
	public static final int ps_message_video_max_num;
	public static final int ps_min_audio_num;
	public static final int ps_min_img_num;
	public static final int ps_min_video_num;
	public static final int ps_not_crop_data = 2131821474;
	public static final int ps_original_image;
	public static final int ps_pause_audio = 2131821476;
	public static final int ps_photograph = 2131821477;
	public static final int ps_play_audio = 2131821478;
	public static final int ps_please = 2131821479;
	public static final int ps_please_select;
	public static final int ps_preview;
	public static final int ps_preview_image_num;
	public static final int ps_preview_num;
	public static final int ps_prompt;
	public static final int ps_prompt_audio_content;
	public static final int ps_prompt_image_content;
	public static final int ps_prompt_video_content;
	public static final int ps_quit_audio = 2131821488;
	public static final int ps_record_video = 2131821489;
	public static final int ps_rule;
	public static final int ps_save_audio_error;
	public static final int ps_save_image_error;
	public static final int ps_save_success;
	public static final int ps_save_video_error;
	public static final int ps_select = 2131821495;
	public static final int ps_select_audio_max_second;
	public static final int ps_select_audio_min_second;
	public static final int ps_select_max_size;
	public static final int ps_select_min_size;
	public static final int ps_select_no_support;
	public static final int ps_select_video_max_second;
	public static final int ps_select_video_min_second;
	public static final int ps_send = 2131821503;
	public static final int ps_send_num = 2131821504;
	public static final int ps_stop_audio = 2131821505;
	public static final int ps_take_picture = 2131821506;
	public static final int ps_tape;
	public static final int ps_use_camera;
	public static final int ps_use_sound;
	public static final int ps_video_error = 2131821510;
	public static final int ps_video_toast = 2131821511;
	public static final int ps_warning = 2131821512;
	public static final int ps_webp_tag;
	/**
	 * These last two IDs break the sequence, jumping to 2131821658 and 2131821700, so they do not
	 * take part in the consecutive ps_ numbering.
	 */
	public static final int search_menu_title = 2131821658;
	public static final int status_bar_notification_info_overflow = 2131821700;

	/**
	 * The private constructor means the fields can only be reached statically.
	 */
	private R$string() {
	}

	static {
		// Java requires each blank final declared above to be assigned exactly once here, or the
		// class fails to compile. Each value fills the gap between its inline neighbors: ps_camera
		// gets 2131821442 because ps_audio_error holds 441 and ps_cancel holds 445.
		ps_all_audio = 2131821438;
		ps_audio_empty = 2131821440;
		ps_camera = 2131821442;
		ps_camera_roll = 2131821443;
		ps_camera_roll_num = 2131821444;
		ps_completed = 2131821449;
		ps_current_month = 2131821451;
		ps_current_week = 2131821452;
		ps_default_original_image = 2131821455;
		ps_empty = 2131821459;
		ps_gif_tag = 2131821463;
		ps_jurisdiction = 2131821465;
		ps_long_chart = 2131821467;
		ps_message_audio_max_num = 2131821468;
		ps_message_max_num = 2131821469;
		ps_message_video_max_num = 2131821470;
		ps_min_audio_num = 2131821471;
		ps_min_img_num = 2131821472;
		ps_min_video_num = 2131821473;
		ps_original_image = 2131821475;
		ps_please_select = 2131821480;
		ps_preview = 2131821481;
		ps_preview_image_num = 2131821482;
		ps_preview_num = 2131821483;
		ps_prompt = 2131821484;
		ps_prompt_audio_content = 2131821485;
		ps_prompt_image_content = 2131821486;
		ps_prompt_video_content = 2131821487;
		ps_rule = 2131821490;
		ps_save_audio_error = 2131821491;
		ps_save_image_error = 2131821492;
		ps_save_success = 2131821493;
		ps_save_video_error = 2131821494;
		ps_select_audio_max_second = 2131821496;
		ps_select_audio_min_second = 2131821497;
		ps_select_max_size = 2131821498;
		ps_select_min_size = 2131821499;
		ps_select_no_support = 2131821500;
		ps_select_video_max_second = 2131821501;
		ps_select_video_min_second = 2131821502;
		ps_tape = 2131821507;
		ps_use_camera = 2131821508;
		ps_use_sound = 2131821509;
		// ps_webp_tag takes 2131821513, one past ps_warning's 2131821512, which closes the ps_
		// range.
		ps_webp_tag = 2131821513;
	}
}
