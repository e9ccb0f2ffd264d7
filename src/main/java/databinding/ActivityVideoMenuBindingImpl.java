/*
 * Exposes no views of its own; the constructor passes the binding component and root view straight
 * to PlainLayoutBinding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_video_menu.
 */
public class ActivityVideoMenuBindingImpl extends PlainLayoutBinding {

    public ActivityVideoMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
