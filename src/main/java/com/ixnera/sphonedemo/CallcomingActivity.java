/*
 * Handles a ringing or already connected SIP call: it finds the call, answers it after a
 * record-audio permission check, opens a door through WebKeyCaseApi, or ends the call. onCreate
 * wakes the screen, registers with EventBus and ActivityUtils and finds the call; onResume
 * attaches callListener, resets callHandled and searches again, and onPause detaches the listener.
 * The callHandled flag ties the buttons together: the first accept press answers, later presses
 * unlock, and once set it also stops declineCall. onDestroy undoes the registrations and
 * re-enables the keyguard lock that wakeUpScreen disabled.
 */
package com.ixnera.sphonedemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.syronor.sdk.SipCoreManager;
import com.syronor.sdk.SipCorePreferences;
import com.syronor.sdk.SipCoreUtils;
import com.syronor.sdk.access.KeyInfo;
import com.syronor.sdk.access.WebKeyCaseApi;
import com.syronor.sdk.access.WebReponse;

import java.util.List;

import app.common.CustomDialog;
import app.common.DialogManager;

import video.VideoFragment;

import permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCall.State;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

public class CallcomingActivity extends Activity {
    private TextView contactNameView;
	private TextView acceptButton;
	private TextView declineButton;
	private boolean screenInteractive;
    private LinphoneCall call;
	private LinphoneCoreListenerBase callListener;
	/**
	 * False until the first accept or decline; reset in onResume, so a resumed screen starts again
	 * with the answer step.
	 */
	private boolean callHandled = false;


	private String deviceNumber;

	/**
	 * Static, so one lock object is shared across instances; wakeUpScreen creates it and onDestroy
	 * re-enables it.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wakeUpScreen();
		BitLogUtil.e("","SIPTJ_CallcomingActivityCallcomingActivity onCreate called.");
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
    	setContentView(R.layout.call_coming);
    	getWindow().addFlags(4194304
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    	
    	contactNameView = (TextView) findViewById(R.id.contact_name);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
		tvTitle.setText("通话申请");
    	findViewById(R.id.rl_title_back).setOnClickListener(this::onTitleBackClick);
		// The back area keeps its click handler but is hidden.
		findViewById(R.id.rl_title_back).setVisibility(View.INVISIBLE);
        screenInteractive = ((PowerManager)getSystemService(Context.POWER_SERVICE)).isInteractive();



		// Register event
		EventBus.getDefault().register(this);
		// Registered so update can check whether this activity is on top; removed again in
		// onDestroy.
		ActivityUtils.getInstance().addActivity(this);


    	acceptButton = (TextView) findViewById(R.id.accept);
		declineButton = (TextView) findViewById(R.id.decline);

		// Must follow the button lookups, because finding a running call relabels both buttons and
		// may add the video fragment.
		findIncomingCall();
		declineButton.setOnClickListener(view -> onDeclineClick(view));
		acceptButton.setOnClickListener(view -> onAcceptClick(view));
        
        callListener = new LinphoneCoreListenerBase() {
    		@Override
    		public void callState(LinphoneCore lc, LinphoneCall call, State cstate,String message) {
    			BitLogUtil.e("SIPTJ_CallcomingActivity","CallIncomingActivity state onListener " + cstate);
    			// Closes the screen when no calls remain, or when the call shown here ends; other
    			// calls ending are ignored.
    			if (SipCoreManager.getLc().getCallsNb() == 0) {
    				CallcomingActivity.this.finish();
    				return;
    			}
    			if (call == CallcomingActivity.this.call && State.CallEnd == cstate) {
    				CallcomingActivity.this.finish();
    			}

    			if (cstate == State.StreamsRunning) {
    				// Re-applies the current speaker setting once media starts flowing.
    				SipCoreManager.getLc().enableSpeaker(SipCoreManager.getLc().isSpeakerEnabled());
    			}
    		}
    	};
	}
	
    @Override
	protected void onDestroy() {
		BitLogUtil.e("","SIPTJ_CallcomingActivity onDestroy called.");
		super.onDestroy();

		// 解绑定
		EventBus.getDefault().unregister(this);
		ActivityUtils.getInstance().removeActivity(this);
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
		}

		System.gc();
	}
	
	@Override
	protected void onPause() {
		BitLogUtil.e("","SIPTJ_CallcomingActivity CallcomingActivity onPause called.");
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.removeListener(callListener);
		}
		super.onPause();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		BitLogUtil.e("","SIPTJ_CallcomingActivityCallcomingActivity onResume called.");

		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.addListener(callListener);
		}

		// Clearing both fields makes the search start fresh, so a call that ended while paused is
		// not reused and the next accept press answers again.
		callHandled = false;
		call = null;
		findIncomingCall();

		if (call == null) {
			BitLogUtil.e("SIPTJ_CallcomingActivity","Couldn't find incoming call");
			finish();
			return;
		}

		LinphoneAddress address = call.getRemoteAddress();
		String addressName = SipCoreUtils.getAddressDisplayName(address);
		contactNameView.setText(addressName);

		// Saved for unlockDoor as the door device to open.
		deviceNumber = call.getRemoteParams().getCustomHeader("X-DeviceNumber");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void update(EventUpMainDate event) {
		// Shows the network-failure toast only for the netChangeListener event, and only while
		// ActivityUtils reports this activity as current.
		if (event.getEvent().equals("netChangeListener") && ActivityUtils.getInstance().currentActivity() instanceof CallcomingActivity) {
			ToastUtils.showToast("网络连接失败，请连接网络");
		}
	}

	private boolean isVideoCall(LinphoneCall call) {
        if (call != null) {
            return call.getCurrentParamsCopy().getVideoEnabled();
        }
        return false;
    }

	// Picks the ringing call, or an already running one (then switches to the unlock/hang up controls)
	private void findIncomingCall() {
		if (SipCoreManager.getLcIfManagerNotDestroyedOrNull() != null) {
			// Takes the first call that is ringing or already streaming; a streaming call switches
			// the buttons to unlock and hang-up and shows video if it has any.
			for (LinphoneCall incomingCall : SipCoreUtils.getLinphoneCalls(SipCoreManager.getLc())) {
				if (State.IncomingReceived == incomingCall.getState()) {
					call = incomingCall;
					break;
				} else if (State.StreamsRunning == incomingCall.getState()) {
					acceptButton.setText("开门");
					declineButton.setText("挂断");
					call = incomingCall;
					showVideoFragment();
					break;
				}
			}
		}
	}

	private void acceptOrUnlock() {
		// callHandled is set before the permission result arrives, so every later press goes to
		// unlockDoor whatever that result is.
		if (callHandled) {
			unlockDoor();
		} else {
			callHandled = true;

			PermissionHelper.getInstance().requestRecord(this, () -> acceptCall());
		}
	}

	private void acceptCall() {
		LinphoneCallParams params = SipCoreManager.getLc().createCallParams(call);

		// A ringing call is accepted; a call that is already streaming when this runs opens the
		// door instead.
		if (call.getState() == State.IncomingReceived) {
			if (!SipCoreManager.getInstance().acceptCallWithParams(call, params)) {
				Toast.makeText(CallcomingActivity.this, R.string.couldnt_accept_call, Toast.LENGTH_LONG).show();
			} else {
				LinphoneCallParams remoteParams = call.getRemoteParams();

				// Video is shown and the buttons relabelled only when the caller offers video and
				// the preferences allow automatic acceptance.
				if (remoteParams != null && remoteParams.getVideoEnabled() && SipCorePreferences.instance().shouldAutomaticallyAcceptVideoRequests()) {
					showVideoFragment();
					acceptButton.setText("开门");
					declineButton.setText("挂断");
				}
			}
		}else if (call.getState() == State.StreamsRunning) {
			BitLogUtil.d("CallcomingActivity", "answer: ");
			unlockDoor();
		}
	}

	private void declineCall() {
		// Does nothing once the call was accepted or declined; otherwise ends the call and closes
		// the screen after 500 ms.
		if (callHandled) {
			return;
		} else {
			callHandled = true;
			SipCoreManager.getLc().terminateCall(call);
			new Handler().postDelayed(this::finish, 500);
		}
	}

	private void onTitleBackClick(View view) {
		finish();
	}

	private void onDeclineClick(View view) {
		// A ringing call goes through declineCall; any other state, such as an answered call, ends
		// through terminateCurrentCall.
		if(LinphoneCall.State.IncomingReceived == call.getState())
			declineCall();
		else
			terminateCurrentCall();
	}
	private void terminateCurrentCall() {
		// Ends the core's current call if there is one, otherwise the conference, otherwise every
		// call.
		LinphoneCore mLc = SipCoreManager.getLc();
		LinphoneCall currentCall = mLc.getCurrentCall();
		if (currentCall != null)  {
			mLc.terminateCall(currentCall);
		} else if (mLc.isInConference()) {
			mLc.terminateConference();
		} else {
			mLc.terminateAllCalls();
		}
	}
	private void onAcceptClick(View view) {
		// Both branches lead to acceptOrUnlock.
		if (screenInteractive) {
			BitLogUtil.d("tijun", "onClick: " + call.getState());
			acceptOrUnlock();
		} else {
			acceptOrUnlock();
		}
	}

	private static void dismissDialog(CustomDialog dialog) {
		// Dismisses only a dialog that exists and is still showing, so the delayed dismissal does
		// nothing if it has already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
    
    private void unlockDoor() {
    	WebKeyCaseApi mAccessApi = new WebKeyCaseApi(CallcomingActivity.this);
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
				// A 200 status shows the open-door animation; any other response, or none, sends a
				// '#' DTMF tone over the call.
				if (webReponse != null && webReponse.getStatusCode() == 200) {
					showOpenDoorDialog();
				} else {
					SipCoreManager.getLc().sendDtmf('#');
				}
			}
		});
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(CallcomingActivity.this);
		String mUserName = mPreferences.getString("UserName", "");
		String uuid = mPreferences.getString("UUID", "");
		String mCode = mPreferences.getString("TenantCode", "");
		// Fetches the keys and then requests the unlock with the same account values plus the door
		// device number.
		mAccessApi.getKeyCase(mCode, uuid, mUserName);
		mAccessApi.openDoor(mCode, uuid, mUserName, deviceNumber);
	}

	//	    点亮屏幕
	public static void wakeUpScreen() {
		PowerManager pm = (PowerManager) BaseApplication.getInstance().getAppContext().getSystemService(Context.POWER_SERVICE);
		// Acquiring a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the display on; the 10
		// second timeout is only an upper bound, since the lock is released right away.
		if (!pm.isScreenOn()) {
			@SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
			//点亮屏幕
			wl.acquire(10 * 1000L);
			//释放
			wl.release();
		}

		KeyguardManager km = (KeyguardManager)BaseApplication.getInstance().getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
		// One KeyguardLock is kept and reused; re-enabling and then disabling leaves the
		// keyguard disabled through this lock until onDestroy re-enables it.
		if (keyguardLock == null) {
			keyguardLock = km.newKeyguardLock("unLock");
		}
		keyguardLock.reenableKeyguard();
		keyguardLock.disableKeyguard();
	}

	private void showVideoFragment() {
		// The container check stops a second video fragment from being added when both
		// findIncomingCall and acceptCall reach this point.
		if (isVideoCall(SipCoreManager.getLc().getCurrentCall())
				&& getFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
			Fragment videoFragment = new VideoFragment();
			videoFragment.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().add(R.id.fragmentContainer, videoFragment).commitAllowingStateLoss();
		}
	}

	public void showOpenDoorDialog() {
		// Shows the door-opening animation titled with the caller's displayed name and dismisses
		// it after 1500 ms.
		CustomDialog dialog = DialogManager.getInstance().showLoadingAnim(this,R.drawable.anim_open_doors,contactNameView.getText().toString().trim());
		new Handler().postDelayed(() -> dismissDialog(dialog), 1500);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, a ringing call is declined and any other call is ended,
		// as with the decline button.
		if(LinphoneCall.State.IncomingReceived == call.getState())
			declineCall();
		else
			terminateCurrentCall();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
