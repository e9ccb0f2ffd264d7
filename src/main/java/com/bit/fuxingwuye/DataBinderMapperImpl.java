/*
 * Resolves layout resource ids to their binding classes for the data-binding runtime. A static
 * table turns each of 29 layout ids into a local index from 1 to 29. getDataBinder looks the id
 * up, checks that the root view's tag equals "layout/<name>_0" for that index, and builds the
 * matching binding, throwing when the tag is missing or different. getLayoutId goes the other way,
 * from a tag to a layout id, by reflection over R.layout. Layouts not in the table yield null or 0
 * here, and collectDependencies adds the library's base-adapters mapper as a further mapper.
 */
package com.bit.fuxingwuye;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bit.communityOwner.R;

import databinding.AcitivityHousingBindingImpl;
import databinding.ActionBarBindingImpl;
import databinding.ActivityAboutBitBindingImpl;
import databinding.ActivityAddReplyBindingImpl;
import databinding.ActivityBlelistsBindingImpl;
import databinding.ActivityCallElevatorBindingImpl;
import databinding.ActivityCallPoliceBindingImpl;
import databinding.ActivityEanimationBindingImpl;
import databinding.ActivityEditPersonalBindingImpl;
import databinding.ActivityGanimationBindingImpl;
import databinding.ActivityHikBindingImpl;
import databinding.ActivityHikVideoBindingImpl;
import databinding.ActivityMainBindingImpl;
import databinding.ActivityMainTabBindingImpl;
import databinding.ActivityPayResultBindingImpl;
import databinding.ActivityPersonalEditBindingImpl;
import databinding.ActivityPropertyFeeHistoryBindingImpl;
import databinding.ActivityPropertyFeeHistoryDemoBindingImpl;
import databinding.ActivityPropertyFeePayResultBindingImpl;
import databinding.ActivityProvincePickerBindingImpl;
import databinding.ActivityRealNameBindingImpl;
import databinding.ActivityRoomListBindingImpl;
import databinding.ActivityRoomPickerBindingImpl;
import databinding.ActivitySettingBindingImpl;
import databinding.ActivitySplashBindingImpl;
import databinding.ActivityTipsBindingImpl;
import databinding.ActivityViaRecordDetailBindingImpl;
import databinding.ActivityVideoMenuBindingImpl;
import databinding.ActivityVisitCardDetailBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Values start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 marks a
     * layout this mapper does not handle. The capacity of 29 equals the number of entries put
     * below, so the array need not grow while the static block runs.
     */
    private static final SparseIntArray layoutIdIndex = new SparseIntArray(29);

    static {
        // Each index here must equal the case label in getDataBinder that checks this layout's tag
        // and builds its binding. Renumbering one side alone makes the case compare against
        // another layout's tag and throw IllegalArgumentException.
        layoutIdIndex.put(R.layout.acitivity_housing, 1);
        layoutIdIndex.put(R.layout.action_bar, 2);
        layoutIdIndex.put(R.layout.activity_about_bit, 3);
        layoutIdIndex.put(R.layout.activity_add_reply, 4);
        layoutIdIndex.put(R.layout.activity_blelists, 5);
        layoutIdIndex.put(R.layout.activity_call_elevator, 6);
        layoutIdIndex.put(R.layout.activity_call_police, 7);
        layoutIdIndex.put(R.layout.activity_eanimation, 8);
        layoutIdIndex.put(R.layout.activity_edit_personal, 9);
        layoutIdIndex.put(R.layout.activity_ganimation, 10);
        layoutIdIndex.put(R.layout.activity_hik, 11);
        layoutIdIndex.put(R.layout.activity_hik_video, 12);
        layoutIdIndex.put(R.layout.activity_main, 13);
        layoutIdIndex.put(R.layout.activity_main_tab, 14);
        layoutIdIndex.put(R.layout.activity_pay_result, 15);
        layoutIdIndex.put(R.layout.activity_personal_edit, 16);
        layoutIdIndex.put(R.layout.activity_property_fee_history, 17);
        layoutIdIndex.put(R.layout.activity_property_fee_history_demo, 18);
        layoutIdIndex.put(R.layout.activity_property_fee_pay_result, 19);
        layoutIdIndex.put(R.layout.activity_province_picker, 20);
        layoutIdIndex.put(R.layout.activity_real_name, 21);
        layoutIdIndex.put(R.layout.activity_room_list, 22);
        layoutIdIndex.put(R.layout.activity_room_picker, 23);
        layoutIdIndex.put(R.layout.activity_setting, 24);
        layoutIdIndex.put(R.layout.activity_splash, 25);
        layoutIdIndex.put(R.layout.activity_tips, 26);
        layoutIdIndex.put(R.layout.activity_via_record_detail, 27);
        layoutIdIndex.put(R.layout.activity_video_menu, 28);
        layoutIdIndex.put(R.layout.activity_visit_card_detail, 29);
    }

    /**
     * Returns exactly one dependency, the androidx base-adapters mapper, in a list sized for that
     * single entry; a new instance is created on every call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Single-root lookup. An id missing from the table gives 0 and goes straight to returning null
     * without reading the tag; a listed id always either returns a binding or throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIdIndex.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is required only once the id is known to be mapped. A null tag throws
            // RuntimeException, so a mapped layout whose root has no tag fails here rather than
            // getting a null binding.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Example: the id for R.layout.activity_main maps to 13, so case 13 compares the tag
            // with "layout/activity_main_0" and returns a new ActivityMainBindingImpl; any other
            // tag, such as another layout's, throws. Every case ends in return or throw, so none
            // falls through.
            switch(localizedLayoutId) {


                case  1:
                    // Calling equals on the literal means a tag of any non-String type never
                    // matches and reaches the throw below, whose message shows the tag's toString
                    // value.
                    if ("layout/acitivity_housing_0".equals(tag)) {
                        return new AcitivityHousingBindingImpl(bindingComponent, view);
                    }
                    // All 29 cases follow this pattern, and in each the tag literal, the message
                    // and the binding class name the same layout.
                    throw new IllegalArgumentException("The tag for acitivity_housing is invalid. Received: " + tag);
                case  2:
                    if ("layout/action_bar_0".equals(tag)) {
                        return new ActionBarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for action_bar is invalid. Received: " + tag);
                case  3:
                    if ("layout/activity_about_bit_0".equals(tag)) {
                        return new ActivityAboutBitBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_about_bit is invalid. Received: " + tag);
                case  4:
                    if ("layout/activity_add_reply_0".equals(tag)) {
                        return new ActivityAddReplyBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_add_reply is invalid. Received: " + tag);
                case  5:
                    if ("layout/activity_blelists_0".equals(tag)) {
                        return new ActivityBlelistsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_blelists is invalid. Received: " + tag);
                case  6:
                    if ("layout/activity_call_elevator_0".equals(tag)) {
                        return new ActivityCallElevatorBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_call_elevator is invalid. Received: " + tag);
                case  7:
                    if ("layout/activity_call_police_0".equals(tag)) {
                        return new ActivityCallPoliceBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_call_police is invalid. Received: " + tag);
                case  8:
                    if ("layout/activity_eanimation_0".equals(tag)) {
                        return new ActivityEanimationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_eanimation is invalid. Received: " + tag);
                case  9:
                    if ("layout/activity_edit_personal_0".equals(tag)) {
                        return new ActivityEditPersonalBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_personal is invalid. Received: " + tag);
                case  10:
                    if ("layout/activity_ganimation_0".equals(tag)) {
                        return new ActivityGanimationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_ganimation is invalid. Received: " + tag);
                case  11:
                    if ("layout/activity_hik_0".equals(tag)) {
                        return new ActivityHikBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_hik is invalid. Received: " + tag);
                case  12:
                    if ("layout/activity_hik_video_0".equals(tag)) {
                        return new ActivityHikVideoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_hik_video is invalid. Received: " + tag);
                case  13:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case  14:
                    if ("layout/activity_main_tab_0".equals(tag)) {
                        return new ActivityMainTabBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main_tab is invalid. Received: " + tag);
                case  15:
                    if ("layout/activity_pay_result_0".equals(tag)) {
                        return new ActivityPayResultBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pay_result is invalid. Received: " + tag);
                case  16:
                    if ("layout/activity_personal_edit_0".equals(tag)) {
                        return new ActivityPersonalEditBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_personal_edit is invalid. Received: " + tag);
                case  17:
                    if ("layout/activity_property_fee_history_0".equals(tag)) {
                        return new ActivityPropertyFeeHistoryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_property_fee_history is invalid. Received: " + tag);
                case  18:
                    if ("layout/activity_property_fee_history_demo_0".equals(tag)) {
                        return new ActivityPropertyFeeHistoryDemoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_property_fee_history_demo is invalid. Received: " + tag);
                case  19:
                    if ("layout/activity_property_fee_pay_result_0".equals(tag)) {
                        return new ActivityPropertyFeePayResultBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_property_fee_pay_result is invalid. Received: " + tag);
                case  20:
                    if ("layout/activity_province_picker_0".equals(tag)) {
                        return new ActivityProvincePickerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_province_picker is invalid. Received: " + tag);
                case  21:
                    if ("layout/activity_real_name_0".equals(tag)) {
                        return new ActivityRealNameBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_real_name is invalid. Received: " + tag);
                case  22:
                    if ("layout/activity_room_list_0".equals(tag)) {
                        return new ActivityRoomListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_room_list is invalid. Received: " + tag);
                case  23:
                    if ("layout/activity_room_picker_0".equals(tag)) {
                        return new ActivityRoomPickerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_room_picker is invalid. Received: " + tag);
                case  24:
                    if ("layout/activity_setting_0".equals(tag)) {
                        return new ActivitySettingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                case  25:
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new ActivitySplashBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                case  26:
                    if ("layout/activity_tips_0".equals(tag)) {
                        return new ActivityTipsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_tips is invalid. Received: " + tag);
                case  27:
                    if ("layout/activity_via_record_detail_0".equals(tag)) {
                        return new ActivityViaRecordDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_via_record_detail is invalid. Received: " + tag);
                case  28:
                    if ("layout/activity_video_menu_0".equals(tag)) {
                        return new ActivityVideoMenuBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_video_menu is invalid. Received: " + tag);
                case  29:
                    if ("layout/activity_visit_card_detail_0".equals(tag)) {
                        return new ActivityVisitCardDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_visit_card_detail is invalid. Received: " + tag);
            }
        }
        // Reached only for ids outside the table; null tells the caller this mapper has no binding
        // for them.
        return null;
    }

    /**
     * Multi-root lookup. A null or empty array returns null before the table is read. For a mapped
     * id only views[0] is checked, and a null tag there throws. Every path that does not throw
     * returns null, so this overload builds no binding for any layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdIndex.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverses the table, mapping a root-view tag back to a layout resource id, limited to the 29
     * mapped layouts.
     */
    @Override
    public int getLayoutId(String tag) {
        // Tags read "layout/<name>_0"; 0 for a tag of a layout this mapper does not handle.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // substring drops the 7-character "layout/" prefix and the 2-character "_0" suffix, so
            // "layout/activity_main_0" becomes "activity_main", the name of a static int field on
            // R.layout; getInt(null) reads that static value. The prefix and suffix checks above
            // guarantee a length of at least 9, so the bounds never cross.
            int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // A field can exist for a layout this mapper does not handle. Such a layout is absent
            // from the table and yields 0, so only the 29 listed ids are ever returned. Example:
            // "layout/activity_splash_0" returns R.layout.activity_splash, which is listed as 25.
            return layoutIdIndex.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            // Covers a name with no matching field on R.layout, or a field that cannot be
            // accessed; both give 0, the same answer as a tag with the wrong shape.
            return 0;
        }
    }

    /**
     * Every nonzero id returns null, so a caller asking for a variable's name gets no string from
     * this mapper.
     */
    @Override
    public String convertBrIdToString(int id) {
        // The mapped layouts declare no variables; 0 is the "_all" id.
        return id == 0 ? "_all" : null;
    }
}
