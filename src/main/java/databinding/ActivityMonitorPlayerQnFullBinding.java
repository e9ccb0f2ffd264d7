/*
 * View binding for the full-screen monitor player. inflate builds the layout with no parent, and
 * the private constructor then looks up every view field by id on that root. Because there is no
 * parent, the caller must attach getRoot itself, for example through setContentView. The lookups
 * are not checked, so an id missing from the layout leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.bit.communityOwner.R;

/**
 * View binding of layout activity_monitor_player_qn_full.
 */
public final class ActivityMonitorPlayerQnFullBinding implements ViewBinding {
    private final View rootView;
    public final SurfaceView videoView;
    public final View loadingView;
    public final View controlOverlay;
    public final View controlLayout;
    public final ImageView ivBack;
    public final ImageView ivMute;
    public final ImageView ivSnapshot;
    public final ImageView ivRecord;

    private ActivityMonitorPlayerQnFullBinding(View root) {
        rootView = root;
        videoView = root.findViewById(R.id.videoView);
        loadingView = root.findViewById(R.id.loadingView);
        controlOverlay = root.findViewById(R.id.controlOverlay);
        controlLayout = root.findViewById(R.id.controlLayout);
        ivBack = root.findViewById(R.id.ivBack);
        ivMute = root.findViewById(R.id.ivMute);
        ivSnapshot = root.findViewById(R.id.ivSnapshot);
        ivRecord = root.findViewById(R.id.ivRecord);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityMonitorPlayerQnFullBinding inflate(LayoutInflater inflater) {
        // A null parent with attach set to false means the root is not added to any view group and
        // gets no layout parameters from a parent.
        return new ActivityMonitorPlayerQnFullBinding(inflater.inflate(R.layout.activity_monitor_player_qn_full, null, false));
    }
}
