/*
 * Maps string names to fixed int ids as public static final constants, in the same pattern as the
 * layout constants in this package.
 */
package com.lxj.easyadapter;

/**
 * Each value is a compile-time constant that is inlined into readers when they compile, so edits
 * here reach callers only after they are rebuilt.
 */
public final class R$string {
  /**
   * Every value is distinct and values ascend through the class, from 0x7f110084 up to 0x7f110484,
   * but they skip ranges between entries, so treat each id as an opaque key rather than an index.
   */
  public static final int abc_action_bar_home_description = 0x7f110084;
  public static final int abc_action_bar_up_description = 0x7f110085;
  public static final int abc_action_menu_overflow_description = 0x7f110086;
  public static final int abc_action_mode_done = 0x7f110087;
  public static final int abc_activity_chooser_view_see_all = 0x7f110088;
  public static final int abc_activitychooserview_choose_application = 0x7f110089;
  public static final int abc_capital_off = 0x7f11008a;
  public static final int abc_capital_on = 0x7f11008b;
  public static final int abc_menu_alt_shortcut_label = 0x7f11008c;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f11008d;
  public static final int abc_menu_delete_shortcut_label = 0x7f11008e;
  public static final int abc_menu_enter_shortcut_label = 0x7f11008f;
  public static final int abc_menu_function_shortcut_label = 0x7f110090;
  public static final int abc_menu_meta_shortcut_label = 0x7f110091;
  public static final int abc_menu_shift_shortcut_label = 0x7f110092;
  public static final int abc_menu_space_shortcut_label = 0x7f110093;
  public static final int abc_menu_sym_shortcut_label = 0x7f110094;
  public static final int abc_prepend_shortcut_label = 0x7f110095;
  public static final int abc_search_hint = 0x7f110096;
  public static final int abc_searchview_description_clear = 0x7f110097;
  public static final int abc_searchview_description_query = 0x7f110098;
  public static final int abc_searchview_description_search = 0x7f110099;
  public static final int abc_searchview_description_submit = 0x7f11009a;
  public static final int abc_searchview_description_voice = 0x7f11009b;
  public static final int abc_shareactionprovider_share_with = 0x7f11009c;
  public static final int abc_shareactionprovider_share_with_application = 0x7f11009d;
  public static final int abc_toolbar_collapse_description = 0x7f11009e;
  /**
   * The contiguous run of ids ends at 0x7f11009e on the line above, and this value jumps to
   * 0x7f1100b9.
   */
  public static final int app_name = 0x7f1100b9;
  public static final int search_menu_title = 0x7f11045a;
  public static final int status_bar_notification_info_overflow = 0x7f110484;

  /**
   * The private constructor keeps the class uninstantiable, leaving the static fields as its only
   * use.
   */
  private R$string() {}
}
