/*
 * Adds no view fields of its own; the constructor only hands the binding component and root view
 * to PlainLayoutBinding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_via_record_detail.
 */
public class ActivityViaRecordDetailBindingImpl extends PlainLayoutBinding {

    public ActivityViaRecordDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
