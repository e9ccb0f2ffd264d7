/*
 * Adds no view fields of its own; the constructor only hands the binding component and root view
 * to PlainLayoutBinding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_visit_card_detail.
 */
public class ActivityVisitCardDetailBindingImpl extends PlainLayoutBinding {

    public ActivityVisitCardDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
