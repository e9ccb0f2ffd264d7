/*
 * Inflates the video layout. When the SIP core is alive and a call is in progress, it sets the
 * caller's display name from the call's remote address.
 */
package video;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.syronor.sdk.SipCoreManager;
import com.syronor.sdk.SipCoreUtils;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

/**
 * The door station's video during a call, with the caller's name over it.
 */
public class VideoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video, container, false);
		TextView name = view.findViewById(R.id.video_caller);
		// Read once, when the view is built. A later call does not update the name, and with no
		// core or no call the text stays as the layout sets it.
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		LinphoneCall call = lc == null ? null : lc.getCurrentCall();
		if (call != null) {
			name.setText(SipCoreUtils.getAddressDisplayName(call.getRemoteAddress()));
		}
		return view;
	}
}
