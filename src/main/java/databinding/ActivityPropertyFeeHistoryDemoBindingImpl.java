/*
 * Exposes no views of its own; the constructor passes the binding component and root view straight
 * to PlainLayoutBinding, unchanged.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_property_fee_history_demo.
 */
public class ActivityPropertyFeeHistoryDemoBindingImpl extends PlainLayoutBinding {

    public ActivityPropertyFeeHistoryDemoBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
