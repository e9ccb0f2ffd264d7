/*
 * Maps string names to fixed int constants, so other code refers to each label or description by
 * number. The class holds only these constants and cannot be instantiated, so there is no state
 * and no call order.
 */
package androidx.appcompat;

public final class R$string {
    /**
     * These constants run consecutively from 2131820676 to 2131820702, one step per name. Each is
     * a compile-time constant, so Java inlines its value into callers, and changing a number here
     * does not reach code that is not recompiled.
     */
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
     * This value stands apart from the consecutive run above, at 2131821658, so it follows no
     * offset from its neighbours.
     */
    public static final int search_menu_title = 2131821658;

    /**
     * A private constructor blocks instances, leaving only static access to these constants.
     */
    private R$string() {
    }
}
