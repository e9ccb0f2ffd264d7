/*
 * Gives layouts that have no variables the minimum a ViewDataBinding needs: a dirty flag that
 * invalidateAll raises and executeBindings clears, with no fields observed and no values written
 * to views.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a mapped layout that declares no variables and whose views no code reads through
 * the binding, so it holds the root only. Written by hand in place of generated code.
 */
public abstract class PlainLayoutBinding extends ViewDataBinding {
    private boolean dirty;

    protected PlainLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Passes zero as the count of observed local fields, so no observable can trigger
        // onFieldChange.
        super(bindingComponent, root, 0);
        // The "layout/<name>_0" tag has served its purpose; the binding now hangs on the root.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at once, so the first scheduled pass runs executeBindings and
        // hasPendingBindings turns false after it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written under the binding's own lock, so hasPendingBindings sees a
        // write made on another thread.
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
    }
}
