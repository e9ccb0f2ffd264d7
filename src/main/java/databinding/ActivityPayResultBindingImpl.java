/*
 * Adds no view fields; the constructor only hands the binding component and root view to
 * PlainLayoutBinding unchanged.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_pay_result.
 */
public class ActivityPayResultBindingImpl extends PlainLayoutBinding {

    public ActivityPayResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
