/*
 * Android service whose lifetime bounds the SIP core. onCreate starts SipCoreManager, attaches a
 * call-state listener and registers the accounts; onDestroy undoes each step before destroying the
 * manager. Account changes reach it through a preference listener that posts a reload onto the
 * main looper. Its static instance lets other code reach the service and set the activity an
 * incoming call opens. The call listener posts a high-importance notification when a call comes in
 * and cancels it once the call is released or its media starts.
 */
package com.syronor.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.IBinder;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * Keeps the SIP core alive: it registers the saved accounts when it starts and whenever new ones
 * are saved, and on an incoming
 * call it posts a notification that opens the activity set with
 * setActivityToLaunchOnIncomingReceived.
 */
public class SipService extends Service {
	private static final int INCOMING_NOTIF_ID = 2;
	private static SipService instance;
	private Class<?> incomingReceivedActivity;
	/**
	 * Bound to the main looper, so queued reloads always run on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable reloadAccounts = () -> SipCoreManager.getInstance().loadAccounts();
	/** New accounts from the platform (WebSipAccount saves them) are registered again, once per save. */
	private final SharedPreferences.OnSharedPreferenceChangeListener accountsListener = (prefs, key) -> {
		// The instance check ignores changes that arrive before onCreate sets instance or after
		// onDestroy clears it, when the manager may not exist.
		if (key != null && key.startsWith("pref_account_") && instance != null) {
			// Saving an account changes several pref_account_ keys, and each key notifies the
			// listener; removing the queued runnable before posting leaves one reload pending.
			handler.removeCallbacks(reloadAccounts);
			handler.post(reloadAccounts);
		}
	};

	private final LinphoneCoreListenerBase listener = new LinphoneCoreListenerBase() {
		@Override
		public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// When no activity has been set, an incoming call posts nothing.
			if (state == LinphoneCall.State.IncomingReceived && incomingReceivedActivity != null) {
				// Creating a channel that already exists leaves it unchanged, so doing this for
				// every call only makes sure the channel exists before notify uses its id.
				nm.createNotificationChannel(new NotificationChannel("sip_incoming", "来电", NotificationManager.IMPORTANCE_HIGH));
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent whose intent is
				// replaced each time; FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
				// service context.
				PendingIntent open = PendingIntent.getActivity(SipService.this, 0,
						new Intent(SipService.this, incomingReceivedActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				Notification n = new Notification.Builder(SipService.this, "sip_incoming")
						.setContentTitle("来电")
						.setContentText(SipCoreUtils.getAddressDisplayName(call.getRemoteAddress()))
						.setSmallIcon(android.R.drawable.sym_call_incoming)
						.setContentIntent(open).build();
				// The fixed id makes a new incoming call replace any earlier notification and lets
				// the branch below cancel it.
				nm.notify(INCOMING_NOTIF_ID, n);
			} else if (state == LinphoneCall.State.CallReleased || state == LinphoneCall.State.StreamsRunning) {
				nm.cancel(INCOMING_NOTIF_ID);
			}
		}
	};

	public static boolean isReady() {
		return instance != null;
	}

	public static SipService instance() {
		if (instance == null) {
			throw new RuntimeException("SipService not instantiated yet");
		}
		return instance;
	}

	public void setActivityToLaunchOnIncomingReceived(Class<?> activity) {
		incomingReceivedActivity = activity;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Order matters here: getLc and getInstance throw until the manager exists, and
		// loadAccounts reads the preferences context that creating the manager sets.
		SipCoreManager.createAndStart(this);
		SipCoreManager.getLc().addListener(listener);
		SipCoreManager.getInstance().loadAccounts();
		// The listener is registered after the first loadAccounts, so only later saves trigger
		// reloads.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(accountsListener);
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and registers the accounts again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Clearing the instance and dropping the queued reload before destroy keeps a late reload
		// from calling getInstance on a destroyed manager, which would throw.
		instance = null;
		handler.removeCallbacks(reloadAccounts);
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(accountsListener);
		// The null-tolerant getter is used because the manager may already be gone by the time
		// this runs.
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.removeListener(listener);
		}
		SipCoreManager.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; other code reaches the service through instance().
		return null;
	}
}
