/*
 * Adds no view fields of its own; the constructor only hands the binding component and root view
 * to PlainLayoutBinding, unchanged.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_property_fee_history.
 */
public class ActivityPropertyFeeHistoryBindingImpl extends PlainLayoutBinding {

    public ActivityPropertyFeeHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
