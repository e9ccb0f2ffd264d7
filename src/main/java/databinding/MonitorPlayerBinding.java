/*
 * Inflates the monitor_player layout and wraps its included operate bar in a
 * RealplayOperateBarBinding, so callers reach the record button as operateBar.recordBtn.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.bit.communityOwner.R;

/**
 * View binding of layout monitor_player.
 */
public final class MonitorPlayerBinding implements ViewBinding {
    private final View rootView;
    public final RealplayOperateBarBinding operateBar;

    private MonitorPlayerBinding(View rootView) {
        this.rootView = rootView;
        this.operateBar = RealplayOperateBarBinding.bind(rootView.findViewById(R.id.operate_bar));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MonitorPlayerBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes are not applied until a caller
        // adds the root to a parent.
        return new MonitorPlayerBinding(inflater.inflate(R.layout.monitor_player, null, false));
    }
}
