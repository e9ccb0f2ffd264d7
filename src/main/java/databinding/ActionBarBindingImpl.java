/*
 * Adds no view fields; the constructor only hands the binding component and root view to
 * PlainLayoutBinding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout action_bar.
 */
public class ActionBarBindingImpl extends PlainLayoutBinding {

    public ActionBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
