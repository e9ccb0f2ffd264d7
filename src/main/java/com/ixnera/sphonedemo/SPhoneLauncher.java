/*
 * Starts the SIP service if needed and waits on a background thread until it is ready. It then
 * registers SPhoneHome as the activity to open on incoming calls and, one second later, opens
 * SPhoneHome and closes this launcher. All UI work is posted to the handler created in onCreate.
 */
package com.ixnera.sphonedemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bit.communityOwner.R;
import com.syronor.sdk.SipService;

public class SPhoneLauncher extends Activity {
	private SipReadyWaiter readyWaiter;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_screen);
		handler = new Handler();

		if (SipService.isReady()) {
			waitForSipThenLaunch();
		} else {
			startService(new Intent(Intent.ACTION_MAIN).setClass(this, SipService.class));
			readyWaiter = new SipReadyWaiter();
			readyWaiter.start();
		}
	}

	// Polls until the SIP service is ready, then continues on the main thread
	private class SipReadyWaiter extends Thread {
		@Override
		public void run() {
			// Checks readiness every 30 ms.
			while (!SipService.isReady()) {
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					throw new RuntimeException("waiting thread sleep() has been interrupted");
				}
			}
			// Hands control back to the main thread, where the service setup and the delayed
			// launch run.
			handler.post(new Runnable() {
				@Override
				public void run() {
					waitForSipThenLaunch();
				}
			});
			readyWaiter = null;
		}
	}

	private void waitForSipThenLaunch() {
		SipService.instance().setActivityToLaunchOnIncomingReceived(SPhoneHome.class);
		handler.postDelayed(() -> launchHome(), 1000);
	}

	private void launchHome() {
		Intent intent = new Intent(this, SPhoneHome.class);
		startActivity(intent);
		finish();
	}

}
