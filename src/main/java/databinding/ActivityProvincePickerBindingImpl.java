/*
 * Exposes no views of its own; the constructor passes the binding component and root view straight
 * to PlainLayoutBinding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_province_picker.
 */
public class ActivityProvincePickerBindingImpl extends PlainLayoutBinding {

    public ActivityProvincePickerBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
