/*
 * Adds no view fields; the constructor only hands the binding component and root view to
 * PlainLayoutBinding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_hik.
 */
public class ActivityHikBindingImpl extends PlainLayoutBinding {

    public ActivityHikBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
