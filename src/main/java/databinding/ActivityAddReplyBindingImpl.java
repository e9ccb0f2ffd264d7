/*
 * Adds no view fields; the constructor only hands the binding component and root view to
 * PlainLayoutBinding unchanged.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_add_reply.
 */
public class ActivityAddReplyBindingImpl extends PlainLayoutBinding {

    public ActivityAddReplyBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
