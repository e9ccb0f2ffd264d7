/*
 * Shows a list of cameras from the Ezviz open SDK and opens the one tapped in HikVideoActivity. On
 * start it initialises the SDK, then either reuses the access token cached in ACache, if its
 * expireTime is still in the future, or fetches a new token over HTTP and caches it through
 * setHikToken. Both paths end by running GetCamersInfoListTask, which loads the devices off the
 * main thread, keeps the first device in mEZDeviceInfo and gives up to ten of its cameras to the
 * adapter. The item click handler reads mEZDeviceInfo and the adapter's cameras, so it depends on
 * that task having finished.
 */
package com.bit.communityOwner.hikvision;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseActivity;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.lib.util.ACache;
import com.bit.lib.util.ToastUtils;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import progress.ProgressDialogHandler;
import progress.ProgressDialogListener;
import okhttp3.Request;
import http.HttpClient;
import callback.HttpCallback;
import adapter.CameraAdapter;

/**
 * @Description: 监控列表
 * @Package com.bit.communityOwner.hikvision
 */
public class HikActivity extends BaseActivity implements ProgressDialogListener {

    private TextView action_bar_title;
    private RelativeLayout rl_title_back;
    private RecyclerView hikDevices;
    /**
     * Holds the camera rows, which only addCameraList fills.
     */
    private CameraAdapter mAdapter;
    /**
     * Passed to startActivityForResult; onActivityResult does nothing with it beyond calling
     * super.
     */
    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE = 101;
    //设备
    private EZDeviceInfo mEZDeviceInfo;
    /**
     * Created in onPreExecute and set back to null by dismissProgressDialog, so a non-null value
     * means a dialog message may still be pending.
     */
    private ProgressDialogHandler mProgressDialogHandler = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hik;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }

    private void initView(){
        // The SDK must be initialised before EZOpenSDK.getInstance() is used below for the token
        // and later in the task.
        BaseApplication.getInstance().initEzvizSdk();
        action_bar_title = (TextView)findViewById(R.id.action_bar_title);
        rl_title_back = (RelativeLayout)findViewById(R.id.rl_title_back);
        hikDevices = (RecyclerView)findViewById(R.id.hik_devices);
        rl_title_back.setOnClickListener(this);
        action_bar_title.setText("监控列表");
        rl_title_back.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        hikDevices.setLayoutManager(layoutManager);
        hikDevices.setNestedScrollingEnabled(false);
        hikDevices.setFocusable(false);
        mAdapter = new CameraAdapter();
        hikDevices.setAdapter(mAdapter);
        //设置item点击事件
        mAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(HikActivity.this,HikVideoActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO",(Parcelable) mAdapter.getCameras().get(position));
            intent.putExtra("com.videogo.EXTRA_DEVICE_INFO",mEZDeviceInfo);
            HikActivity.this.startActivityForResult(intent,REQUEST_CODE);
        });

        // The cached token is reused only if expireTime exists, is not empty and is greater than
        // the current epoch milliseconds. For example, a stored 5000 with a current time of 4000
        // reuses the token, and a current time of 6000 fetches a new one.
        if(ACache.get(this).getAsString("expireTime") != null && !TextUtils.isEmpty(ACache.get(this).getAsString("expireTime"))
                && Calendar.getInstance().getTimeInMillis() < Long.parseLong(ACache.get(this).getAsString("expireTime"))) {

            //缓存有值且未过期
            EZOpenSDK.getInstance().setAccessToken(ACache.get(this).getAsString("accessToken"));
            // The token is set on the SDK before the task runs because the task's device list
            // request goes through the SDK.
            new GetCamersInfoListTask().execute();
        } else {

            //否则重新获取
            getAccessToken("YOUR_APP_KEY","YOUR_APP_SECRET");
        }
    }

    /**
     * 获取ACCESSTOKEN
     * @param appId
     * @param appSecret
     */
    public void getAccessToken(String appId, String appSecret) {
        // Asks HkUtils.ezvizServer() for a token; the data object in the reply supplies both
        // accessToken and expireTime.
        HttpClient.getInstance().url(HkUtils.ezvizServer() + "/api/lapp/token/get")
                .addParam("appKey", "YOUR_APP_KEY")
                .addParam("appSecret", "YOUR_APP_SECRET")
                .build()
                .execute(new HttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //存储ACCESSTOKEN
                            setHikToken(jsonObject.getJSONObject("data").getString("accessToken"),jsonObject.getJSONObject("data").getString("expireTime"));
                            new GetCamersInfoListTask().execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Request call, Exception e, int id) {
                        // On an HTTP error the user only sees a toast and the list stays empty.
                        ToastUtils.showToast("获取视频列表失败");
                    }
                });
    }

    @Override
    public void onCancelProgress() {

    }


    /**
     * 获取摄像头信息
     */
    private class GetCamersInfoListTask extends AsyncTask<Void, Void, List<EZDeviceInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new handler is made on each run and replaces any earlier reference.
            mProgressDialogHandler = new ProgressDialogHandler(HikActivity.this, HikActivity.this, false,true);
            if (mProgressDialogHandler != null) {
                mProgressDialogHandler.obtainMessage(1).sendToTarget();
            }
        }

        @Override
        protected List<EZDeviceInfo> doInBackground(Void... p) {
            List<EZDeviceInfo> datas = null;
            try {
                // A BaseException is printed and null is returned, and onPostExecute handles that
                // the same way as an empty list.
                datas = EZOpenSDK.getInstance().getDeviceList(0, 1);
            } catch (BaseException e) {
                e.printStackTrace();
            }
            return datas;
        }

        @Override
        protected void onPostExecute(List<EZDeviceInfo> ezDeviceInfos) {
            super.onPostExecute(ezDeviceInfos);
            // The dialog is dismissed for every outcome, including a null or empty result.
            HikActivity.this.dismissProgressDialog();
            if (ezDeviceInfos != null && !ezDeviceInfos.isEmpty()) {
                //取第一个设备
                mEZDeviceInfo = ezDeviceInfos.get(0);
                addCameraList(ezDeviceInfos.get(0).getCameraInfoList());
                // The adapter is notified once, after all cameras have been added.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加摄像头列表
     * @param cameras
     */
    private void addCameraList(List<EZCameraInfo> cameras) {
        // The loop adds at most 10 cameras. With 14 cameras the first 10 are added; with 3, all 3
        // are added.
        int length = cameras.size();
        for (int j = 0; j < 10 && j < length; j++) {
            EZCameraInfo camerainfo = cameras.get(j);
            this.mAdapter.addCamera(camerainfo);
        }
    }

    /**
     * 关闭对话框
     */
    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(2).sendToTarget();
            // Clearing the reference means a second call sends no further message.
            mProgressDialogHandler = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.rl_title_back :
                finish();
                break;
        }
    }

    /**
     * 存储ACCESSTOKEN
     * @param hikToken
     * @param expireTime
     */
    public void setHikToken(String hikToken,String expireTime){
        // Both values are stored as strings, and expireTime must parse as a long for the freshness
        // check in initView.
        ACache.get(this).put("accessToken",hikToken);
        ACache.get(this).put("expireTime",expireTime);
        EZOpenSDK.getInstance().setAccessToken(hikToken);
    }
}
