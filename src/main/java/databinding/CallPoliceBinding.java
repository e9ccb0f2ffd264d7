/*
 * Wraps an existing call-police root under the dialog's field names, reading the same ids as
 * ActivityCallPoliceBindingImpl but checking each one. bind only calls the private constructor,
 * and the constructor resolves every view through need. So a bound instance always has all eight
 * fields non-null and of the declared type. A layout that lacks one of them fails at bind time
 * instead of later, when the field is used.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bit.communityOwner.R;

/**
 * View binding of layout activity_call_police as DialogCallPolice reads it: the views of
 * ActivityCallPoliceBinding under the dialog's names. Written by hand in place of generated code.
 */
public final class CallPoliceBinding implements ViewBinding {
    private final View rootView;
    public final TextView actionButton;
    public final View alarmIcon;
    public final ImageView clockImage;
    public final View countdownLayout;
    public final RecyclerView roomList;
    public final TextView secondsText;
    public final TextView selectRoomTitle;
    public final TextView tipText;

    private CallPoliceBinding(View rootView) {
        this.rootView = rootView;
        // The first id that is missing or of the wrong type throws and stops construction, so no
        // half-filled binding is ever returned.
        actionButton = need(rootView, R.id.btn_cancel, TextView.class);
        alarmIcon = need(rootView, R.id.layout_alarm, View.class);
        clockImage = need(rootView, R.id.iv_clock, ImageView.class);
        countdownLayout = need(rootView, R.id.layout_countdown, View.class);
        roomList = need(rootView, R.id.rv_rooms, RecyclerView.class);
        secondsText = need(rootView, R.id.tv_countdown, TextView.class);
        selectRoomTitle = need(rootView, R.id.tv_select_hint, TextView.class);
        tipText = need(rootView, R.id.tv_tip, TextView.class);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CallPoliceBinding bind(View rootView) {
        return new CallPoliceBinding(rootView);
    }

    /**
     * isInstance is false both for null and for a view of another type, so both cases throw
     * NullPointerException with the id's resource name. For example, a layout without tv_tip fails
     * here, naming that id.
     */
    private static <T extends View> T need(View root, int id, Class<T> type) {
        View v = root.findViewById(id);
        if (!type.isInstance(v)) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // The cast cannot fail here because isInstance has already passed.
        return type.cast(v);
    }
}
