/*
 * Adds no view fields of its own; the constructor only hands the binding component and root view
 * to PlainLayoutBinding, unchanged.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_property_fee_pay_result.
 */
public class ActivityPropertyFeePayResultBindingImpl extends PlainLayoutBinding {

    public ActivityPropertyFeePayResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
