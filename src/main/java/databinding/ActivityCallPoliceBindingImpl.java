/*
 * Concrete binding that looks up each call-police view by id on the root and passes them to the
 * base in the order its constructor declares.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.bit.communityOwner.R;

/**
 * Binding of layout activity_call_police: finds the views CallPoliceActivity reads by their ids.
 */
public class ActivityCallPoliceBindingImpl extends ActivityCallPoliceBinding {

    public ActivityCallPoliceBindingImpl(DataBindingComponent bindingComponent, View root) {
        // findViewById gives null for an id absent from the layout, and that null is stored as it
        // is; its generic result is cast to each parameter type here, so a widget of the wrong
        // type fails with ClassCastException.
        super(bindingComponent, root,
                root.findViewById(R.id.btn_cancel),
                root.findViewById(R.id.iv_clock),
                root.findViewById(R.id.layout_alarm),
                root.findViewById(R.id.layout_countdown),
                root.findViewById(R.id.rv_rooms),
                root.findViewById(R.id.tv_countdown),
                root.findViewById(R.id.tv_select_hint),
                root.findViewById(R.id.tv_tip));
    }
}
