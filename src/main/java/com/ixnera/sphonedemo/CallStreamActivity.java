/*
 * Shows an incoming SIP call found through SipCoreManager and lets the user answer it, hang up,
 * and then open a door through WebKeyCaseApi, using the X-DeviceNumber header the caller sent.
 * onResume attaches callListener and picks the first call in IncomingReceived state, and onPause
 * detaches the listener, so call-state events only close the screen while it is in the foreground.
 * If the screen was not interactive at creation, clicks only open slide panels and touch swipes do
 * the answering and hanging up. Answering goes through a RECORD_AUDIO permission request, and
 * handleAudioPermission then accepts the call or unlocks the door, depending on the call's current
 * state.
 */
package com.ixnera.sphonedemo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.communityOwner.R;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.syronor.sdk.SipCoreManager;
import com.syronor.sdk.SipCorePreferences;
import com.syronor.sdk.SipCoreUtils;
import com.syronor.sdk.access.KeyInfo;
import com.syronor.sdk.access.WebKeyCaseApi;
import com.syronor.sdk.access.WebReponse;

import permission.PermissionRequest;

import java.util.List;

import video.VideoFragment;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCall.State;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

public class CallStreamActivity extends Activity {
    private TextView contactNameView;
    private TextView contactNumberView;
    private ImageView contactPictureView;
    private TextView acceptButton;
    private TextView declineButton;
    private LinearLayout acceptUnlockLayout;
    private LinearLayout declineUnlockLayout;
    /**
     * Captured once in onCreate; it decides whether the buttons act on plain clicks or need the
     * swipe gestures.
     */
    private boolean screenInteractive;
    private LinphoneCall call;
    private LinphoneCoreListenerBase callListener;
    /**
     * Last x seen during an accept swipe; each move event replaces it, so scrolling follows the
     * delta between consecutive events rather than the distance from touch-down.
     */
    private float acceptTouchStartX;
    /**
     * Cleared on each ACTION_DOWN so one swipe requests the audio permission at most once, even
     * though many move events pass the threshold.
     */
    private boolean acceptSwipeHandled;
    private float declineTouchStartX;
    /**
     * Value of the caller's X-DeviceNumber header, read in onResume and passed to openDoor as the
     * door to unlock.
     */
    private String deviceNumber;
    /**
     * Latest instance; set in onCreate and onResume and cleared in onDestroy.
     */
    private static CallStreamActivity current;
    
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		BitLogUtil.e("","SIPTJ_CallStreamActivityCallcomingActivity onCreate called.");
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
    	setContentView(R.layout.call_resume);
    	// The named flags let the call screen appear over the lock screen and switch the display
    	// on.
    	getWindow().addFlags(4194304
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    	
    	contactNameView = (TextView) findViewById(R.id.contact_name);
        contactNumberView = (TextView) findViewById(R.id.contact_number);
        contactPictureView = (ImageView) findViewById(R.id.contact_picture);
    	        
        // Read once; if the device was asleep when the activity was created, the swipe handlers
        // below are installed and clicks only reveal the slide panels.
        screenInteractive = ((PowerManager)getSystemService(Context.POWER_SERVICE)).isInteractive();
        DisplayMetrics dm = getResources().getDisplayMetrics();
    	// Passed to both touch handlers as the basis for their swipe thresholds.
    	final int screenWidth = dm.widthPixels;
    	
    	acceptUnlockLayout = (LinearLayout) findViewById(R.id.acceptUnlock);
    	declineUnlockLayout = (LinearLayout) findViewById(R.id.declineUnlock);
    	acceptButton = (TextView) findViewById(R.id.accept);
    	declineButton = (TextView) findViewById(R.id.decline);
    	acceptButton.setOnClickListener(view -> onAcceptClick(view));
    	if(!screenInteractive) {
	    	acceptButton.setOnTouchListener((view, event) -> onAcceptTouch(screenWidth, view, event));
    	}

    	if(!screenInteractive) {
	    	declineButton.setOnTouchListener((view, event) -> onDeclineTouch(screenWidth, view, event));
    	}
    	declineButton.setOnClickListener(view -> onDeclineClick(view));
    	
    	
    	callListener = new LinphoneCoreListenerBase() {
    		@Override
    		public void callState(LinphoneCore lc, LinphoneCall call, State cstate,String message) {
    			BitLogUtil.e("","CallIncomingActivity state " + cstate);
    			// A call count of zero means every call has ended, so the screen closes whichever
    			// call the event is about.
    			if (SipCoreManager.getLc().getCallsNb() == 0) {
    				CallStreamActivity.this.finish();
    				return;
    			}
    			// Other calls ending leave this screen open; only the end of the call shown here
    			// closes it.
    			if (call == CallStreamActivity.this.call && State.CallEnd == cstate) {
    				CallStreamActivity.this.finish();
    			}

    			if (cstate == State.StreamsRunning) {
    				// Passes the current speaker setting back in once media is flowing,
    				// re-applying it to the new streams.
    				SipCoreManager.getLc().enableSpeaker(SipCoreManager.getLc().isSpeakerEnabled());
    			}
    		}
    	};
    	
        current = this;

    }
    
    @Override
    protected void onDestroy() {
    	// Clears the keep-screen-on flag added in onCreate.
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	BitLogUtil.e("","SIPTJ_CallStreamActivity onDestroy called.");
        super.onDestroy();

        current = null;
    }
	
	@Override
	protected void onPause() {
		BitLogUtil.e("","SIPTJ_CallStreamActivity CallStreamActivity onPause called.");
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			// Paired with addListener in onResume, so the listener is attached only while the
			// activity is in the foreground.
			lc.removeListener(callListener);
		}
		super.onPause();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		BitLogUtil.e("","SIPTJ_CallStreamActivityCallcomingActivity onResume called.");

        current = this;

		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.addListener(callListener);
		}
		if (SipCoreManager.getLcIfManagerNotDestroyedOrNull() != null) {
			// Takes the first ringing call and skips calls in any other state; if none is ringing,
			// the field keeps its previous value.
			for (LinphoneCall incomingCall : SipCoreUtils.getLinphoneCalls(SipCoreManager.getLc())) {
				if (State.IncomingReceived == incomingCall.getState()) {
					call = incomingCall;
					break;
				}
			}
		}

		// With no ringing call there is nothing to answer, so the screen closes and the header
		// reads below are skipped.
		if (call == null) {
			BitLogUtil.e("","Couldn't find incoming call");
			finish();
			return;
		}

		LinphoneAddress address = call.getRemoteAddress();

		contactNameView.setText(SipCoreUtils.getAddressDisplayName(address));

		BitLogUtil.d("SIPTJ_CallStreamActivity", "getUserName: " + address.getUserName());


		BitLogUtil.d("SIPTJ_CallStreamActivity", "CallPicture: " + call.getRemoteParams().getCustomHeader("X-CallPicture"));
		BitLogUtil.d("SIPTJ_CallStreamActivity", "DeviceNumber: " + call.getRemoteParams().getCustomHeader("X-DeviceNumber"));

		// Saved for unlockDoor; the header is set by the calling device, and openDoor receives
		// whatever getCustomHeader returns for it.
		deviceNumber = call.getRemoteParams().getCustomHeader("X-DeviceNumber");
	}
    
    /**
     * Returns false for a null call, otherwise the video flag from a copy of the call's current
     * parameters.
     */
    private boolean isVideoCall(LinphoneCall call) {
        if (call != null) {
            return call.getCurrentParamsCopy().getVideoEnabled();
        }
        return false;
    }
    
    private void requestRecordAudioPermission() {
    	// Asks for microphone access each time an answer or unlock is triggered; the result
    	// arrives in handleAudioPermission.
    	new PermissionRequest(CallStreamActivity.this)
		.addPermission(Manifest.permission.RECORD_AUDIO)
		.callback(granted -> handleAudioPermission(granted));
	}
    
    private void hangUp() {
		// Ends the shown call and closes the screen at once, without waiting for the CallEnd
		// event.
		SipCoreManager.getLc().terminateCall(call);
		finish();
    }
    
    /**
     * The same accept action means two things: while the call rings it is accepted, and once
     * streams are running it opens the door. Other states are ignored.
     */
    private void handleAudioPermission(Boolean granted) {
    	if (granted) {
			LinphoneCallParams params = SipCoreManager.getLc().createCallParams(call);

			if (call.getState() == State.IncomingReceived) {
				// If acceptance fails, a toast is shown and the screen stays open.
				if (!SipCoreManager.getInstance().acceptCallWithParams(call, params)) {
					Toast.makeText(CallStreamActivity.this, R.string.couldnt_accept_call, Toast.LENGTH_LONG).show();
				} else {
					LinphoneCallParams remoteParams = call.getRemoteParams();

					// Video is shown only when the caller offers video and the preferences allow
					// automatic acceptance; the buttons are then relabelled for the unlock and
					// hang-up actions.
					if (remoteParams != null && remoteParams.getVideoEnabled() && SipCorePreferences.instance().shouldAutomaticallyAcceptVideoRequests()) {
						showVideoScreen();
						acceptButton.setText("开门");
						declineButton.setText("挂断");
					}
				}
			}else if (call.getState() == State.StreamsRunning) {
				BitLogUtil.d("tijun", "answer: ");
				unlockDoor();
			}
		} else {
			BitLogUtil.d("tijun", "showOpenFragment: Denied permission without ask never again拒绝至少一个");
		}
    }
    
    // Swiping the accept button left past a quarter of the screen answers or unlocks
    private boolean onAcceptTouch(int screenWidth, View view, MotionEvent motionEvent) {
    	switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// Touch-down opens the accept slide panel and hides the decline button until the
        	// finger lifts.
        	acceptUnlockLayout.setVisibility(View.VISIBLE);
        	declineButton.setVisibility(View.GONE);
        	acceptTouchStartX = motionEvent.getX();
        	acceptSwipeHandled = false;
        	
            break;
        case MotionEvent.ACTION_MOVE:
        	final float x = motionEvent.getX();
        	// Only leftward movement scrolls the button; moving right leaves it in place.
        	if(acceptTouchStartX - x >= 0) {
        		view.scrollBy((int)(acceptTouchStartX - x), view.getScrollY());
        	}
        	acceptTouchStartX = x;
        	// Example: on a 1080 px wide screen the threshold is 1080/4 = 270, so the first move
        	// event with x below 270 asks for the permission, and the flag makes later moves in
        	// the same gesture skip it.
        	if(x < (screenWidth/4) && !acceptSwipeHandled) {
        		acceptSwipeHandled = true;
        		requestRecordAudioPermission();
        		return true;
        	}
        	break;
        case MotionEvent.ACTION_UP:
        	// Lifting the finger scrolls the button back, restores the decline button and hides
        	// the panel.
        	view.scrollTo(0, view.getScrollY());
        	declineButton.setVisibility(View.VISIBLE);
        	acceptUnlockLayout.setVisibility(View.GONE);
        	break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

	// Swiping the decline button right past half the screen hangs up
	private boolean onDeclineTouch(int screenWidth, View view, MotionEvent motionEvent) {
    	switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	declineUnlockLayout.setVisibility(View.VISIBLE);
        	acceptButton.setVisibility(View.GONE);
        	declineTouchStartX = motionEvent.getX();
        	
            break;
        case MotionEvent.ACTION_MOVE:
    		final float x = motionEvent.getX();
    		// Scrolls by the delta in either direction, unlike the accept handler.
    		view.scrollBy((int)(declineTouchStartX - x), view.getScrollY());
        	declineTouchStartX = x;
			BitLogUtil.w("",x+"");
        	// Example: on a 1080 px wide screen, any move event with x above 540 hangs up and
        	// closes the screen.
        	if(x > (screenWidth/2)) {
              	
            	hangUp();
            	return true;
        	}
        	break;
        case MotionEvent.ACTION_UP:
        	view.scrollTo(0, view.getScrollY());
        	acceptButton.setVisibility(View.VISIBLE);
        	declineUnlockLayout.setVisibility(View.GONE);
        	break;
        }
        return true;
    }

	private void onDeclineClick(View view) {
		// On an interactive screen a click hangs up at once; otherwise the click only hides the
		// accept button and shows the accept slide panel.
		if(screenInteractive) {
        	hangUp();
		} else {
        	acceptButton.setVisibility(View.GONE);
        	acceptUnlockLayout.setVisibility(View.VISIBLE);
		}
	}

	private void onAcceptClick(View view) {
		// A click answers only when the screen was interactive at creation; otherwise it opens the
		// accept slide panel for the swipe.
		if (screenInteractive) {
			BitLogUtil.d("tijun", "onClick: " + call.getState());
			requestRecordAudioPermission();
		} else {
			declineButton.setVisibility(View.GONE);
			acceptUnlockLayout.setVisibility(View.VISIBLE);
		}
	}
    
    /**
     * Sends an unlock request for deviceNumber and reacts to the result through the listener; only
     * onPostUnlock does anything.
     */
    private void unlockDoor() {
    	WebKeyCaseApi mAccessApi = new WebKeyCaseApi(CallStreamActivity.this);
        mAccessApi.setOnKeyCaseListener(new WebKeyCaseApi.onKeyCaseListener() {

			@Override
			public void onPreKeyCase() {
				
			}

			@Override
			public void onPostKeyCase(WebReponse webReponse) {
			}

			@Override
			public void onKeyCaseFinish(List<KeyInfo> keyInfos) {
				
			}

			@Override
			public void onPreUnlock() {

			}

			@Override
			public void onPostUnlock(WebReponse webReponse) {
				// A 200 status confirms the door opened with a toast; any other response, or none,
				// sends a '#' DTMF tone over the call.
				if (webReponse != null && webReponse.getStatusCode() == 200) {
					ToastUtils.showToast("开锁成功");
				} else {
					SipCoreManager.getLc().sendDtmf('#');
				}
			}
		});
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(CallStreamActivity.this);
		// Account values come from the default shared preferences and default to empty strings if
		// never stored.
		String mUserName = mPreferences.getString("UserName", "");
		String uuid = mPreferences.getString("UUID", "");
		String mCode = mPreferences.getString("TenantCode", "");
		// Fetches the keys and then requests the unlock with the same account values plus the door
		// device number; both requests are issued back to back.
		mAccessApi.getKeyCase(mCode, uuid, mUserName);
		mAccessApi.openDoor(mCode, uuid, mUserName, deviceNumber);
	}
    
    private void addVideoFragment() {
    	// Adds the fragment only when the core's current call has video; the fragment receives
    	// this activity's intent extras.
    	if (isVideoCall(SipCoreManager.getLc().getCurrentCall())) {
    		Fragment videoFragment = new VideoFragment();
			videoFragment.setArguments(getIntent().getExtras());
			// commitAllowingStateLoss lets the transaction go through even after the activity
			// state has been saved, where commit would throw.
			getFragmentManager().beginTransaction().add(R.id.fragmentContainer, videoFragment).commitAllowingStateLoss();
    	}
	}
    
    private void showVideoScreen() {
		addVideoFragment();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
