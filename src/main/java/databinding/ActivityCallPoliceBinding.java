/*
 * Abstract base that holds the call-police views as public final fields, so subclasses decide how
 * to find the views and readers simply use the fields. The constructor gives PlainLayoutBinding
 * the component and root, then copies each argument into its field. Nothing checks for null, so a
 * view missing from the layout stays null here.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of layout activity_call_police as CallPoliceActivity reads it: the room picker, the
 * alarm countdown and the cancel button. Written by hand in place of generated code.
 */
public abstract class ActivityCallPoliceBinding extends PlainLayoutBinding {
    public final TextView btnCancel;
    public final ImageView ivClock;
    public final View layoutAlarm;
    public final View layoutCountdown;
    public final RecyclerView rvRooms;
    public final TextView tvCountdown;
    public final TextView tvSelectHint;
    public final TextView tvTip;

    /**
     * Arguments are positional, and several share a type: layoutAlarm and layoutCountdown are both
     * View, and the last three are TextView, so swapping two of them in a subclass call still
     * compiles and binds the wrong views.
     */
    protected ActivityCallPoliceBinding(DataBindingComponent bindingComponent, View root,
                                        TextView btnCancel, ImageView ivClock, View layoutAlarm,
                                        View layoutCountdown, RecyclerView rvRooms, TextView tvCountdown,
                                        TextView tvSelectHint, TextView tvTip) {
        super(bindingComponent, root);
        this.btnCancel = btnCancel;
        this.ivClock = ivClock;
        this.layoutAlarm = layoutAlarm;
        this.layoutCountdown = layoutCountdown;
        this.rvRooms = rvRooms;
        this.tvCountdown = tvCountdown;
        this.tvSelectHint = tvSelectHint;
        this.tvTip = tvTip;
    }
}
