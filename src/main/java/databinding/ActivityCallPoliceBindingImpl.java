package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.bit.communityOwner.R;

/**
 * Binding of layout activity_call_police: finds the views CallPoliceActivity reads by their ids.
 */
public class ActivityCallPoliceBindingImpl extends ActivityCallPoliceBinding {
    private boolean dirty;

    public ActivityCallPoliceBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.btn_cancel),
                root.findViewById(R.id.iv_clock),
                root.findViewById(R.id.layout_alarm),
                root.findViewById(R.id.layout_countdown),
                root.findViewById(R.id.rv_rooms),
                root.findViewById(R.id.tv_countdown),
                root.findViewById(R.id.tv_select_hint),
                root.findViewById(R.id.tv_tip));
        // The "layout/activity_call_police_0" tag has served its purpose; the binding now hangs
        // on the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // The layout declares no variables.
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
