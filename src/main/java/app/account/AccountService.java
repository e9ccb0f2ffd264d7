/*
 * Sends three account changes as POST requests and reports each outcome to a ResultCallback as an
 * int flag plus an optional string: password change, password reset by SMS code, and phone number
 * change. Every method checks connectivity first. When offline, it shows a toast and reports 2
 * without sending anything. Request failures report 2. In onSuccess, the network flag 2 becomes 1
 * with the response body, and 3 and 5 become 2. A null callback is accepted everywhere, and the
 * request is still sent.
 */
package app.account;

import android.content.Context;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.ToastUtils;

public class AccountService {

    /**
     * The context argument is not kept; the methods reach the application through
     * BaseApplication.getInstance() instead.
     */
    public AccountService(Context context) {

    }

    /**
     * Unlike the other two methods, network flag 5 here passes the response body along with result
     * 2, so a caller can read a server message on that failure path.
     */
    public void changePassword(String oldPassword, String newPassword, final ResultCallback<String> callback) {
        // Connectivity is judged on the application context, so this works the same whatever
        // screen calls it.
        if (!NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils.showToast("连接网络异常，请检查网络");
            if (callback != null) {
                callback.onResult(2, null);
            }
            return;
        }
        BaseMap params = new BaseMap();
        params.put("oldPass", oldPassword);
        params.put("newPass", newPassword);
        BaseNetUtils.getInstance().post("/v1/user/changePassword", params, new DateCallBack<String>() {
            @Override
            public void onFailure(int flag, ServiceException se) {
                super.onFailure(flag, se);
                if (callback != null) {
                    callback.onResult(2, null);
                }
            }

            @Override
            public void onSuccess(int flag, String results) {
                super.onSuccess(flag, results);
                // Flags other than 2, 3 and 5 match no case, so the callback is not called at all
                // for them.
                switch (flag) {
                    case 2:
                    {
                        if (callback != null) {
                            callback.onResult(1, results);
                        }
                    }
                    break;
                    case 3:
                    {
                        if (callback != null) {
                            callback.onResult(2, null);
                        }
                    }
                    break;
                    case 5:
                    {
                        if (callback != null) {
                            callback.onResult(2, results);
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Sends phone, code and newPass in one request. The success toast sits inside the null check,
     * so it appears only when a callback was given.
     */
    public void resetPassword(String phone, String code, String newPass, final ResultCallback<String> callback) {
        if (!NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils.showToast("连接网络异常，请检查网络");
            if (callback != null) {
                callback.onResult(2, null);
            }
            return;
        }
        BaseMap params = new BaseMap();
        params.put("phone", phone);
        params.put("code", code);
        params.put("newPass", newPass);
        BaseNetUtils.getInstance().post("/v1/user/resetPassword", params, new DateCallBack<String>() {
            @Override
            public void onFailure(int flag, ServiceException se) {
                super.onFailure(flag, se);
                if (callback != null) {
                    callback.onResult(2, null);
                }
            }

            @Override
            public void onSuccess(int flag, String results) {
                super.onSuccess(flag, results);
                // Here flag 5 reports 2 with null, not with the response body as in
                // changePassword.
                switch (flag) {
                    case 2:
                    {
                        if (callback != null) {
                            callback.onResult(1, results);
                            ToastUtils.showToast("重置密码成功！");
                        }
                    }
                    break;
                    case 3:
                    {
                        if (callback != null) {
                            callback.onResult(2, null);
                        }
                    }
                    break;
                    case 5:
                    {
                        if (callback != null) {
                            callback.onResult(2, null);
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * The SMS code goes under the key "code", the same key resetPassword uses. On flag 2 the
     * success toast is shown whether or not a callback exists.
     */
    public void changePhone(String newPhone, String sms, String password, final ResultCallback<String> callback) {
        if (!NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils.showToast("连接网络异常，请检查网络");
            if (callback != null) {
                callback.onResult(2, null);
            }
            return;
        }
        BaseMap params = new BaseMap();
        params.put("newPhone", newPhone);
        params.put("code", sms);
        params.put("password", password);
        BaseNetUtils.getInstance().post("/v1/user/changePhone", params, new DateCallBack<String>() {
            @Override
            public void onFailure(int flag, ServiceException se) {
                super.onFailure(flag, se);
                if (callback != null) {
                    callback.onResult(2, null);
                }
            }

            @Override
            public void onSuccess(int flag, String results) {
                super.onSuccess(flag, results);
                // Only flags 2, 3 and 5 are handled. Any other flag delivers no callback.
                switch (flag) {
                    case 2:
                    {
                        if (callback != null) {
                            callback.onResult(1, results);
                        }
                        ToastUtils.showToast("修改手机号码成功!");
                    }
                    break;
                    case 3:
                    {
                        if (callback != null) {
                            callback.onResult(2, null);
                        }
                    }
                    break;
                    case 5:
                    {
                        if (callback != null) {
                            callback.onResult(2, null);
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Receives 1 for success and 2 for every failure path: offline, request failure, and server
     * flags 3 and 5. result is the response body on success; on failure it is null except for
     * changePassword's flag 5.
     */
    public interface ResultCallback<T> {
        void onResult(int flag, T result);
    }
}
