/*
 * Logs the user in to a VoIP web service, then starts the SIP service and attaches a Linphone core
 * listener. The listener opens incoming or outgoing call screens and shows toasts for call and
 * registration errors. The usual path is ensureLoggedIn, login, the token response,
 * onLoginCallback, startServiceInBackground, ensureServiceStarted, then registerCallListener. That
 * last step runs either directly or after ServiceWaiter sees the service ready and posts to the
 * main thread. loggedIn is set by login, cleared by unregisterCallListener and checked by
 * ensureLoggedIn and resumeCallScreen.
 */
package voip;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.service.BitSipService;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.ixnera.sphonedemo.CallOutgoingActivity;
import com.ixnera.sphonedemo.CallcomingActivity;
import com.syronor.sdk.SipCoreManager;
import com.syronor.sdk.SipService;
import com.syronor.sdk.access.WebApiConstants;
import com.syronor.sdk.access.WebReponse;
import com.syronor.sdk.access.WebUserApi;

import permission.PermissionHelper;

import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.Reason;

public class SipCallManager {
    private final Context context;
    /**
     * Filled in by login from BaseApplication and system properties, and written to preferences
     * only after a 200 response.
     */
    private String userName, uuid, tenantCode, httpServer;
    private SharedPreferences prefs;
    private boolean loggedIn = false;  //是否登录成功，SipService是否已经启动

    private ServiceWaiter serviceWaiter;
    /**
     * Static, so a later registerCallListener from this or any other instance can remove the
     * listener added before it rather than stacking a second one.
     */
    private static LinphoneCoreListenerBase callListener;
    /**
     * Read and cleared only in registrationState; the bad-credential, unauthorized and IO-error
     * toasts appear only while it is true.
     */
    private boolean loginPending;//是否登录挂起

    public SipCallManager(Context context) {
        this.context = context;
    }

    /**
     * login passes 1 for a 200 response and 2 for any other status or a null response.
     */
    public interface LoginCallback {
        void onResult(int res);
    }

    /**
     * Only result 1 goes on to start the SIP service; any other result is just logged, with no
     * retry.
     */
    private void onLoginCallback(int result) {
        if (result == 1) {
            startServiceInBackground();
        } else {
            BitLogUtil.e("QstUtils", "login failed, result = " + result);
        }
    }

    /**
     * When the service is ready, the listener is attached at once. Otherwise the service is
     * started and a ServiceWaiter polls until SipService.isReady() is true before attaching it.
     */
    private void ensureServiceStarted() {
        if (SipService.isReady()) {
            registerCallListener();
        } else {
            Log.e("QstUtils", "service start");
            context.startService(new Intent(Intent.ACTION_MAIN)
                    .setClass(context, BitSipService.class));
            serviceWaiter = new ServiceWaiter();
            serviceWaiter.start();
        }
    }

    private class ServiceWaiter extends Thread {
        @Override
        public void run() {
            // Polls every 30 ms with no timeout, so the thread runs until the service reports
            // ready. An interrupt ends it with a RuntimeException and no listener is registered.
            while (!SipService.isReady()) {
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }
            // Hands registration back to the main looper instead of running it on this polling
            // thread, then clears the field that pointed at this waiter.
            newMainHandler().post(() -> postRegisterListener(SipCallManager.this));
            serviceWaiter = null;
        }

        private static void postRegisterListener(SipCallManager service) {
            service.registerCallListener();
        }
    }

    private void registerCallListener() {
        // MainActivity is what the service launches on an incoming call; the listener below also
        // starts CallcomingActivity for that state.
        SipService.instance().setActivityToLaunchOnIncomingReceived(MainActivity.class);
        final LinphoneCore linphoneCore = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        // If the core manager is gone the core is null and nothing is attached, so no call screens
        // open until this runs again.
        if (linphoneCore != null) {
            if (callListener != null) {
                linphoneCore.removeListener(callListener);
            }
            // Stores the new listener in the static field as it is added, so the field always
            // refers to the listener attached last through this method.
            linphoneCore.addListener(callListener = new LinphoneCoreListenerBase() {
                @Override
                public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state,
                                      String message) {
                    BitLogUtil.e("QstUtils", " callState = " + state);
                    // IncomingReceived wakes the screen and opens the incoming screen.
                    // OutgoingInit and OutgoingProgress each wake and unlock the device and start
                    // the outgoing screen, once for every one of those states reached.
                    if (state == LinphoneCall.State.IncomingReceived) {
                        CallcomingActivity.wakeUpScreen();
                        BitLogUtil.d("QstUtils", "callState: IncomingReceived initSipCall(1)");
                        context.startActivity(new Intent(context, CallcomingActivity.class));
                    } else if (state == LinphoneCall.State.OutgoingInit || state == LinphoneCall.State.OutgoingProgress) {
                        wakeScreenAndUnlock();
                        context.startActivity(new Intent(context, CallOutgoingActivity.class));
                    } else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error || state == LinphoneCall.State.CallReleased) {
                        // Only the first matching branch runs, and each needs a non-null message,
                        // so an ended call with a null message shows nothing. Example: state Error
                        // with message "timeout" and no matching reason shows the unknown-error
                        // text followed by " - timeout".
                        if (message != null && call.getErrorInfo().getReason() == Reason.Declined) {
                            BitLogUtil.d("QstUtils", "callState: declied");
                        } else if (message != null && call.getReason() == Reason.NotFound) {
                            ToastUtils.showToast(context.getString(R.string.error_user_not_found));
                        } else if (message != null && call.getReason() == Reason.Media) {
                            ToastUtils.showToast(context.getString(R.string.error_incompatible_media));
                        } else if (message != null && state == LinphoneCall.State.Error) {
                            ToastUtils.showToast(context.getString(R.string.error_unknown) + " - " + message);
                        }
                    } else {
                        BitLogUtil.d("QstUtils", "callState: other  initSipCall(2)");
                    }
                }

                @Override
                public void registrationState(LinphoneCore lc, LinphoneProxyConfig proxy,
                                              LinphoneCore.RegistrationState state, String smessage) {
                    BitLogUtil.e("QstUtils", "registrationState state = " + state.toString() + " message = " + smessage);

                    // On RegistrationCleared, the auth info matching the proxy's identity, realm
                    // and domain is removed from the core, so those credentials do not outlive the
                    // registration.
                    if (state.equals(LinphoneCore.RegistrationState.RegistrationCleared)) {
                        if (lc != null) {
                            LinphoneAuthInfo authInfo = lc.findAuthInfo(proxy.getIdentity(), proxy.getRealm(), proxy.getDomain());
                            if (authInfo != null) {
                                lc.removeAuthInfo(authInfo);
                            }
                        }
                    }

                    // The flag is cleared before the reason checks, so a later RegistrationFailed
                    // shows no toast until loginPending is true again.
                    if (state.equals(LinphoneCore.RegistrationState.RegistrationFailed) && loginPending) {
                        loginPending = false;
                        if (proxy.getError() == Reason.BadCredentials) {
                            ToastUtils.showToast(context.getString(R.string.error_bad_credentials));
                        }
                        if (proxy.getError() == Reason.Unauthorized) {
                            ToastUtils.showToast(context.getString(R.string.error_unauthorized));
                        }
                        if (proxy.getError() == Reason.IOError) {
                            ToastUtils.showToast(context.getString(R.string.error_io_error));
                        }
                    }
                }
            });
        }
    }

    /**
     * Static, using the application context from BaseApplication, so no instance is needed. If the
     * screen is off, a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns it on, and the lock is
     * released right after acquire(10000). Each call then creates a new KeyguardLock and ends with
     * disableKeyguard.
     */
    public static void wakeScreenAndUnlock() {
        //screenOff
        PowerManager powerManager = (PowerManager) BaseApplication.getInstance().getAppContext().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isInteractive();//如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
        if (!isScreenOn) {
            BitLogUtil.d("QstUtils", "screenOff");
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire(10000); //点亮屏幕
            wl.release(); //任务结束后释放
        }
        //unLock
        KeyguardManager km = (KeyguardManager) BaseApplication.getInstance().getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.reenableKeyguard();
        //解锁
        kl.disableKeyguard();
    }

    /**
     * Skips the web login once loggedIn is set. After a fresh login, the service starts only
     * through onLoginCallback on a 200 response.
     */
    public void ensureLoggedIn() {
        if (loggedIn) {
            startServiceInBackground();
        } else {
            login(this::onLoginCallback);
        }
    }

    public void login(LoginCallback callback) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        //初始化呼叫服务器的租户码、接听码、分机号码等信息
        uuid = BaseApplication.uuid;
        tenantCode = BaseApplication.tenantCode;
        httpServer = System.getProperty("voip.server", System.getProperty("community.server", context.getString(R.string.server_url)).replaceFirst("^https?://", "") + "/voip");         //http地址
        userName = BaseApplication.getUserName();

        WebApiConstants.setHttpServer(httpServer);
        WebUserApi webUserApi = new WebUserApi(context);
        if (httpServer != null && !httpServer.isEmpty()) {
            WebApiConstants.setHttpServer("http://" + httpServer);
        }
        BitLogUtil.e("QstUtils", "username = " + userName + " tenantCode = " + tenantCode + " Http server = " + httpServer);
        // The listener is set before accessToken is called, because the response reaches only this
        // listener. On 200 the values go under the UserName, UUID, TenantCode and HttpServer keys,
        // and loggedIn becomes true before the callback receives 1.
        webUserApi.setOnAccessTokenListener(new WebUserApi.onAccessTokenListener() {
            @Override
            public void onPreAccessToken() {
            }

            @Override
            public void onPostAccessToken(WebReponse webReponse) {
                if (webReponse != null) {
                    Log.e("QstUtils", "login info=" + webReponse.getReasonPhrase());
                    if (webReponse.getStatusCode() == 200) {
                        //登陆状态
                        loggedIn = true;
                        prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("UserName", userName);
                        editor.putString("UUID", uuid);
                        editor.putString("TenantCode", tenantCode);
                        editor.putString("HttpServer", httpServer);
                        editor.apply();
                        if (callback != null) {
                            callback.onResult(1);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(2);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(2);
                    }
                }
            }
        });
        // The outcome of the request arrives only through onPostAccessToken; login itself returns
        // nothing.
        webUserApi.accessToken(uuid, userName);
    }

    /**
     * Meant for an activity's resume. If the SIP service is down it is only started and nothing
     * else happens, and without a login the method also returns early.
     */
    public void resumeCallScreen(Activity activity) {
        if (!SipService.isReady()) {
            context.startService(new Intent(Intent.ACTION_MAIN)
                    .setClass(context, BitSipService.class));
            return;
        }
        if (!loggedIn)
            return;
        // 19: the call screen was the previous activity
        if (activity.getIntent().getIntExtra("PreviousActivity", 0) != 19) {
            BitLogUtil.d("QstUtils", "onResume ---->PreviousActivity CALL_ACTIVITY");
            // Only the first call in the core's list decides the screen. Incoming ringing opens
            // CallcomingActivity, any outgoing stage opens CallOutgoingActivity, and every other
            // state also opens CallcomingActivity.
            if (SipCoreManager.getLc().getCalls().length > 0) {
                LinphoneCall.State callState =
                        SipCoreManager.getLc().getCalls()[0].getState();
                if (callState == LinphoneCall.State.IncomingReceived) {
                    BitLogUtil.d("QstUtils", "onResume ---->start CallcomingActivity");
                    activity.startActivity(
                            new Intent(activity, CallcomingActivity.class));
                } else if (callState == LinphoneCall.State.OutgoingInit || callState == LinphoneCall.State.OutgoingProgress
                        || callState == LinphoneCall.State.OutgoingRinging || callState == LinphoneCall.State.OutgoingEarlyMedia) {
                    activity.startActivity(
                            new Intent(activity, CallOutgoingActivity.class));
                } else {
                    BitLogUtil.d("QstUtils", "onResume ---->start 正在通话界面");
                    activity.startActivity(
                            new Intent(activity, CallcomingActivity.class));
                }
            }
        }
    }

    /**
     * Detaches the shared listener when a core exists and always clears loggedIn, so the next
     * ensureLoggedIn performs a full login again.
     */
    public void unregisterCallListener() {
        LinphoneCore linphoneCore = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (linphoneCore != null)
            linphoneCore.removeListener(callListener);

        loggedIn = false;
    }

    /**
     * Builds a new Handler on the main looper for each use; tasks posted to it run on the main
     * thread.
     */
    private Handler newMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * ensureServiceStarted runs only when PermissionHelper invokes the callback passed to
     * requestExactAlarm.
     */
    public void startServiceInBackground() {
        PermissionHelper.getInstance().requestExactAlarm(context, () -> ensureServiceStarted());
    }
}
