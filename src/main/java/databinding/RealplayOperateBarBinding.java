/*
 * Wraps an operate bar view that is already inflated and finds its record button once; bind
 * inflates nothing, so MonitorPlayerBinding passes in the included view from its own layout.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;

import com.bit.communityOwner.R;

/**
 * View binding of layout realplay_operate_bar.
 */
public final class RealplayOperateBarBinding implements ViewBinding {
    private final View rootView;
    public final ImageButton recordBtn;

    private RealplayOperateBarBinding(View rootView) {
        this.rootView = rootView;
        this.recordBtn = rootView.findViewById(R.id.record_btn);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static RealplayOperateBarBinding bind(View rootView) {
        return new RealplayOperateBarBinding(rootView);
    }
}
