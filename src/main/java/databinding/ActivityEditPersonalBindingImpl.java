/*
 * Adds no view fields of its own; the constructor only hands the binding component and root view
 * to PlainLayoutBinding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_edit_personal.
 */
public class ActivityEditPersonalBindingImpl extends PlainLayoutBinding {

    public ActivityEditPersonalBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
