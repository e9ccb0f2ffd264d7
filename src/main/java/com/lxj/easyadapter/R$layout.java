/*
 * Maps layout names to fixed int ids as public static final constants that callers pass wherever a
 * layout id is needed; the class holds no state or behavior beyond these values.
 */
package com.lxj.easyadapter;

/**
 * Final and holding only static fields, so it works as a namespace; because each field is a
 * compile-time constant, javac copies its value into every class that reads it, and a changed
 * value here reaches callers only after they are recompiled.
 */
public final class R$layout {
  /**
   * Values rise in declaration order but with gaps, for example 0x7f0c0032 jumps to 0x7f0c00d0 at
   * custom_dialog, so no id should be derived from another by adding an offset.
   */
  public static final int abc_action_bar_title_item = 0x7f0c0017;
  public static final int abc_action_bar_up_container = 0x7f0c0018;
  public static final int abc_action_menu_item_layout = 0x7f0c0019;
  public static final int abc_action_menu_layout = 0x7f0c001a;
  public static final int abc_action_mode_bar = 0x7f0c001b;
  public static final int abc_action_mode_close_item_material = 0x7f0c001c;
  public static final int abc_activity_chooser_view = 0x7f0c001d;
  public static final int abc_activity_chooser_view_list_item = 0x7f0c001e;
  public static final int abc_alert_dialog_button_bar_material = 0x7f0c001f;
  public static final int abc_alert_dialog_material = 0x7f0c0020;
  public static final int abc_alert_dialog_title_material = 0x7f0c0021;
  public static final int abc_cascading_menu_item_layout = 0x7f0c0022;
  public static final int abc_dialog_title_material = 0x7f0c0023;
  public static final int abc_expanded_menu_layout = 0x7f0c0024;
  public static final int abc_list_menu_item_checkbox = 0x7f0c0025;
  public static final int abc_list_menu_item_icon = 0x7f0c0026;
  public static final int abc_list_menu_item_layout = 0x7f0c0027;
  public static final int abc_list_menu_item_radio = 0x7f0c0028;
  public static final int abc_popup_menu_header_item_layout = 0x7f0c0029;
  public static final int abc_popup_menu_item_layout = 0x7f0c002a;
  public static final int abc_screen_content_include = 0x7f0c002b;
  public static final int abc_screen_simple = 0x7f0c002c;
  public static final int abc_screen_simple_overlay_action_mode = 0x7f0c002d;
  public static final int abc_screen_toolbar = 0x7f0c002e;
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0c002f;
  public static final int abc_search_view = 0x7f0c0030;
  public static final int abc_select_dialog_material = 0x7f0c0031;
  public static final int abc_tooltip = 0x7f0c0032;
  public static final int custom_dialog = 0x7f0c00d0;
  public static final int notification_action = 0x7f0c01dc;
  public static final int notification_action_tombstone = 0x7f0c01dd;
  public static final int notification_template_custom_big = 0x7f0c01e4;
  public static final int notification_template_icon_group = 0x7f0c01e5;
  public static final int notification_template_part_chronometer = 0x7f0c01e9;
  public static final int notification_template_part_time = 0x7f0c01ea;
  public static final int select_dialog_item_material = 0x7f0c0216;
  public static final int select_dialog_multichoice_material = 0x7f0c0217;
  public static final int select_dialog_singlechoice_material = 0x7f0c0218;
  public static final int support_simple_spinner_dropdown_item = 0x7f0c0221;

  /**
   * The private constructor blocks instantiation, so only the static constants are used.
   */
  private R$layout() {}
}
