/*
 * Joins a Bluetooth lock manager, a local key database and an HTTP helper behind one shared
 * instance. init must run first. setAccessTokenAndUrlAndTenantCode stores each tenant's endpoint
 * and token. getKeyPackage then fetches that tenant's key list, and the HTTP callback parses it,
 * stamps each key with tenant and person, replaces the stored keys and hands the list to every
 * registered FVListener. DoorUnLock passes a key to the Bluetooth manager, whose result returns
 * through buleListener to the same listeners, while decrypt separately checks a Base64
 * DES-encrypted JSON code against today's date.
 */
package com.example.administrator.bluetest.fvblue;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.example.administrator.bluetest.fvblue.Listener.FVListener;
import com.example.administrator.bluetest.fvblue.bluemanager.FVBuleManager;
import com.example.administrator.bluetest.fvblue.bluemanager.Listener.BuleListener;
import com.example.administrator.bluetest.fvblue.database.DataBase;
import com.example.administrator.bluetest.fvblue.fson.Fson;
import com.example.administrator.bluetest.fvblue.fson.reflect.TypeToken;
import com.example.administrator.bluetest.fvblue.http.HttpException;
import com.example.administrator.bluetest.fvblue.http.HttpRequestCallback;
import com.example.administrator.bluetest.fvblue.http.HttpRequestUtil;
import com.example.administrator.bluetest.fvblue.http.bean.Key;
import com.example.administrator.bluetest.fvblue.http.okhttp3.Call;

import java.lang.reflect.Type;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class OffalSDK {
    /**
     * Created lazily by getInstance and set back to null by destroy.
     */
    private static OffalSDK offalSDK;
    private Context context;
    private FVBuleManager fvBuleManager;
    private DataBase dataBase;
    private Fson fson;
    /**
     * Null entries can be added and every broadcast skips them; duplicates are kept, so a listener
     * added twice is called twice.
     */
    private List<FVListener> fvListeners = new ArrayList<>(); //存放回调接口的集合
    private HttpRequestUtil httpRequestUtil = null;

    //蓝牙开锁回调接口实现方法
    private BuleListener buleListener = new BuleListener() {
        @Override
        public void UnLock(boolean b, Key key, int state) {
            if (b) {
                for (int i = 0; i < fvListeners.size(); i++) {
                    if (fvListeners.get(i) != null)
                        fvListeners.get(i).onDeviceUnLock(true);
                }
            } else {
                for (int i = 0; i < fvListeners.size(); i++) {
                    if (fvListeners.get(i) != null)
                        fvListeners.get(i).onDeviceUnLock(false);

                }
            }

        }
    };

    //请求下载钥匙包接口网络访问回调实现方法
    private HttpRequestCallback<String> httpRequestCallback = new HttpRequestCallback<String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(Call call, final HttpException exception) {
            // Only failures tagged with the key-package action reach listeners, as
            // onGetKeyPackage(null), so a null list means the download failed rather than that no
            // keys exist.
            switch (exception.getAction()) {
                case "KeyPackageAction": //这里是获取钥匙包的
                    for (int i = 0; i < fvListeners.size(); i++) {
                        if (fvListeners.get(i) != null)
                            fvListeners.get(i).onGetKeyPackage(null);
                    }
                    break;
            }


        }

        @Override
        public void onResponse(String response, final Map<String, String> keys) {
            // The map carries the entries getKeyPackage put into its params, so the tenant and
            // person read below belong to the request that produced this response.
            switch (keys.get("action")) {
                case "KeyPackageAction":
                    String personnelName = keys.get("PersonnelName");
                    String TenantCode = keys.get("tenantCode");
                    //解析keys
                    //执行保存keys的操作
                    Type type = new TypeToken<ArrayList<Key>>() {
                    }.getType();
                    List<Key> mKey = fson.fromJson(response, type);
                    // Tenant and person are not part of the downloaded JSON, so they are stamped
                    // onto each key before it is stored.
                    for (int i = 0; i < mKey.size(); i++) {
                        mKey.get(i).TenantCode = TenantCode;
                        mKey.get(i).PersonnelName = personnelName;
                    }
                    // deleteKeys takes no tenant, so every stored key is dropped first and the
                    // database then holds only this response's keys, which getOfflineKeyPackage
                    // returns later.
                    dataBase.deleteKeys();
                    dataBase.intoKeys(mKey);
                    for (int i = 0; i < fvListeners.size(); i++) {
                        if (fvListeners.get(i) != null)
                            fvListeners.get(i).onGetKeyPackage(mKey);
                    }
                    break;
            }

        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * The object returned on first call has null collaborators until init runs.
     */
    public static OffalSDK getInstance() {
        if (offalSDK == null)
            offalSDK = new OffalSDK();
        return offalSDK;
    }


    /**
     * Must run before any other method, because the parser, database, Bluetooth manager and HTTP
     * helper are only created here; the application context is kept, while the activity itself
     * goes to the Bluetooth manager.
     */
    public void init(Activity activity) {
        context = activity.getApplication();
        fson = new Fson();
        dataBase = new DataBase(activity.getApplication());
        fvBuleManager = FVBuleManager.getInstance();
        fvBuleManager.init(activity);
        fvBuleManager.setBuleListener(buleListener);
        httpRequestUtil = HttpRequestUtil.getInstance();
    }

    //按租户保存对应的url,accesstoken,tenantcode
    public void setAccessTokenAndUrlAndTenantCode(String accessToken, String url, String tenantCode) {
        // Must be called for a tenant before getKeyPackage, which looks up the URL and token by
        // the same tenant code.
        dataBase.setDataInfo(tenantCode, url, accessToken);
    }

    //获取最新的keyList并存起
    public void getKeyPackage(String tenantCode, String PersonneName) {
        // The tenant code goes both into the query string and into the params map that the
        // callback reads back.
        String url = dataBase.getUrl(tenantCode) + "/api/userdoors?tenantcode=" + tenantCode;
        Map<String, String> params = new HashMap<>();
        // This action value selects the branch in both onResponse and onFailure.
        params.put("action", "KeyPackageAction");
        params.put("tenantCode", tenantCode);
        params.put("PersonnelName", PersonneName);
        httpRequestUtil.getRequest(context, url, dataBase.getAccessToken(tenantCode), httpRequestCallback, params);
    }


    //提供注册接口
    public void addFvListener(FVListener fvListener) {
        fvListeners.add(fvListener);
    }

    public void removeFvListener(FVListener fvListener) {
        fvListeners.remove(fvListener);
    }

    //按指定的蓝牙地址立即开锁
    public void DoorUnLock(Key key, String macAddress) {
        fvBuleManager.ImmediateUnLock(key, macAddress);
    }

    //有蓝牙模块地址时按地址开锁，否则按钥匙开锁
    public void DoorUnLock(Key key) {
        // A null or empty module address gives an empty string from StringToMac, so the lock falls
        // back to fvBuleManager.UnLock with the key alone.
        if (!TextUtils.isEmpty(StringToMac(key.BluetoothModuleAddress))) {
            DoorUnLock(key, StringToMac(key.BluetoothModuleAddress));
        } else
            fvBuleManager.UnLock(key);
    }

    //每两位插入冒号，转换为mac格式返回回来
    public String StringToMac(String num) {
        // Null maps to an empty string, which DoorUnLock reads as no address.
        if (num == null)
            return "";
        StringBuffer sb = new StringBuffer(num);
        // Inserts length/2-1 colons, and each earlier colon shifts later positions by one, hence
        // i*2+(i-1). For "AABBCCDDEEFF" the colons go at 2, 5, 8, 11 and 14, giving
        // "AA:BB:CC:DD:EE:FF". Strings shorter than four characters get no colon, and an odd last
        // character stays at the end.
        for (int i = 1; i <= (num.length() / 2 - 1); i++) {
            sb.insert(i * 2 + (i - 1), ":");
        }
        return sb.toString();
    }

    //获取离线钥匙的集合
    public List<Key> getOfflineKeyPackage() {
        return dataBase.getKeys();
    }

    /**
     *
     * @param ivParameter Base64编码的密文
     * @param keyStr  密钥
     * @return  如果成功就返回0，验证失败返回-1
     */
    public int decrypt(String ivParameter, String keyStr) {
        // Returns 0 only when the decrypted text is JSON whose Code equals the fixed string and
        // whose Time equals today's date. A failed decryption, an empty Code, any other Code or a
        // missing field (JSONException) all give -1.
        String templal = decryptDES(ivParameter, keyStr);
        if (templal != null && !templal.isEmpty()) {
            JSONObject object = null;
            try {
                object = new JSONObject(templal);
                if (!object.getString("Code").isEmpty())
                    if (object.getString("Code").equals("zhfreeview")) {
                        String codeTime = object.getString("Time");
                        Date date = new Date();
                        // The date is formatted in the device's default time zone, so the same
                        // code can pass or fail depending on where and near which midnight it is
                        // checked.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String time = format.format(date);
                        // The match is exact text, so a Time in another format or with a
                        // time-of-day part never matches.
                        if (time.equals(codeTime)) {
                            return 0;
                        } else
                            return -1;
                    }
            } catch (JSONException e) {
            }
        }
        return -1;
    }

    //解析des加密
    private byte rgbIVConst[] = {0x78, 0x34, (byte) 0x9a, (byte) -21, (byte) -115, (byte) -4, (byte) -51, (byte) -38};

    /**
     * Decodes value from Base64, then decrypts it with DES in CBC mode, using the fixed rgbIVConst
     * as IV and KeyStr's bytes as key; any of the caught cipher exceptions yields null.
     */
    public String decryptDES(String value, String KeyStr) {

        try {
            byte[] ivparmbyte = Base64.decode(value, Base64.DEFAULT);
            IvParameterSpec ivParam = new IvParameterSpec(rgbIVConst);
            // KeyStr is turned into bytes with the platform default charset, and a key too short
            // for DES makes init throw InvalidKeyException, which returns null.
            SecretKeySpec key = new SecretKeySpec(KeyStr.getBytes(), "DES");
            Cipher cp = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cp.init(Cipher.DECRYPT_MODE, key, ivParam);
            byte[] de1 = cp.doFinal(ivparmbyte);

            // The plaintext bytes are also read with the platform default charset.
            return new String(de1);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return null;
    }

    //退出时清除所有数据
    public void destroy() {
        fson = null;
        fvBuleManager.destroy();
        dataBase.destroy();
        fvListeners.clear();
        // Nulls the shared instance, so the next getInstance builds a fresh object that needs init
        // again.
        offalSDK = null;
        fvListeners.clear();
    }


}
