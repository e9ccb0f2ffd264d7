/*
 * Loads images from an object storage service and uploads local files to it, using one temporary
 * access token shared by both paths. Image loading turns an object key into a signed, time-limited
 * URL with an image-processing suffix and hands it to Glide. Uploading checks file sizes, then
 * puts each pending file asynchronously and reports once every item has finished. A token is
 * reused while the host callback says it has not timed out; otherwise the callback fetches a new
 * one, which is stored in memory and, on two of the three fetch paths, saved as JSON. The host
 * must call setOssManagerCallBack before the other methods, since most of them call it without a
 * null check.
 */
package com.bit.lib.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.HmacSHA1Signature;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bit.lib.bean.OssToken;
import com.bit.lib.bean.OssUploadListBean;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.BitTimeUtil;
import com.bit.lib.util.CacheGlideUrl;
import com.bit.lib.widge.LoadingView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import org.xutils.common.util.LogUtil;

import imageload.LoadOptions;

/**
 * Eager singleton whose fields (token, client, loading dialog, semaphore) are shared by every
 * caller of getInstance.
 */
public class OssManager {

    /**
     * Size codes accepted by the load methods; getExtendString turns each into a processing style,
     * and any unlisted code, including SIZE_BIG, gets the largest style.
     */
    public final static int SIZE_SMALL = 1;//小图
    public final static int SIZE_MIDDLE = 2;
    public final static int SIZE_BIG = 3;
    public final static int SIZE_SMALL_64 = 11;
    public final static int SIZE_SMALL_128 = 12;
    public final static int SIZE_SMALL_256 = 13;

    /**
     * oss 自定义图片样式
     */
    //小图
    private final static String SIZE_DESCRIBE_SMALL_64 = "quality,Q_35/resize,w_64";
    /**
     * Each style is appended after "x-oss-process=image/" in a signed URL and is also part of the
     * signed string, so changing one changes the signature.
     */
    private final static String SIZE_DESCRIBE_SMALL_128 = "quality,Q_35/resize,w_128";
    private final static String SIZE_DESCRIBE_SMALL_256 = "quality,Q_35/resize,w_256";
    private final static String SIZE_DESCRIBE_SMALL = "quality,Q_35/resize,w_512";
    private final static String SIZE_DESCRIBE_MIDDLE = "quality,Q_65/resize,w_1024";
    //最高质量 最大宽度 2048
    private final static String SIZE_DESCRIBE_BIG = "quality,Q_99/resize,w_2048";


    /**
     * Storage key for the token JSON written through saveString2Location and read back in
     * initTokenWithResume.
     */
    private final static String ossSaveKey = "OssManager_ossSaveKey";

    //oss token 超时后从新获取的间隔 时间 ms
    private final static int resumeTime = 15000;

    /**
     * 5 * 60 * 1000 = 300000; callers add this to the current time in seconds (getTime() / 1000)
     * to form the Expires value signed into image URLs.
     */
    private final static long pictureFailureTime = 5 * 60 * 1000;

    /**
     * Key passed with resumeTime to BitTimeUtil.isTimeOutNow so initTokenWithResume checks the
     * stored token at most once per interval.
     */
    private static final String ossTimeOutKey = "OssManager_ossTimeOutKey";

    private static final OssManager instance = new OssManager();

    /**
     * Upload client, built lazily by getOss; ossClientToken records which token object it was
     * built from.
     */
    private OSS oss;

    private OssToken ossClientToken;

    /**
     * One permit, fair ordering, guarding the check-or-fetch token decision in loadImageWithOss.
     */
    private  final Semaphore semaphore = new Semaphore(1,true);

    /**
     * Replaced by each upPicListReal call; doCheckSize dismisses whichever dialog this field holds
     * when a batch finishes.
     */
    private LoadingView loadingDialog;

    public static OssManager getInstance(){
        return instance;
    }

    /**
     * Supplies token fetching, storage, bucket, naming and size limits.
     */
    private OSSManagerCallBack ossManagerCallBack;

    /**
     * Current token read by image loading, uploading and getOss, and replaced by every successful
     * fetch.
     */
    private OssToken ossToken;

    private OssManager() {

    }

    public void setOssManagerCallBack(OSSManagerCallBack ossManagerCallBack) {
        this.ossManagerCallBack = ossManagerCallBack;
    }

    /**
     * Example: size 12 (SIZE_SMALL_128) yields the w_128 style; 0 or 99 falls through to the big
     * style.
     */
    private String getExtendString(int size) {
        if (size == SIZE_SMALL_64) {
            return SIZE_DESCRIBE_SMALL_64;

        } else if (size == SIZE_SMALL_128) {
            return SIZE_DESCRIBE_SMALL_128;

        } else if (size == SIZE_SMALL_256) {
            return SIZE_DESCRIBE_SMALL_256;

        } else if (size == SIZE_SMALL) {
            return SIZE_DESCRIBE_SMALL;

        } else if (size == SIZE_MIDDLE) {
            return SIZE_DESCRIBE_MIDDLE;

        } else {
            return SIZE_DESCRIBE_BIG;

        }
    }

    /**
     * 获取 oss 图片 url
     * @param path
     * @param size
     * @return
     */
    public String getOSSUrlWithPath(String path, int size) {
        // Full URLs are returned unchanged, without a token.
        if (path.startsWith("http")) {
            return path;
        } else {
            try {
                String extendString = getExtendString(size);
                String bucket = null;
                // A key that splits on "_" into three or more parts names its bucket in the second
                // part, e.g. "a_b_c.jpg" gives bucket "b"; shorter keys use the callback bucket.
                String[] ss = path.split("_");
                if (ss.length >= 3) {
                    bucket = ss[1];
                }
                if (bucket == null)
                    bucket = ossManagerCallBack.getBuckName();
                // Signs only with an already cached token and does not check its expiry or fetch
                // one; with no token, or if signing throws, the result is "".
                if (ossToken != null) {
                    return generatePresignedUrl(pictureFailureTime + new Date().getTime() / 1000, bucket,ossToken.getEndPoint(), path,
                            ossToken.getAccessKeyId(), ossToken.getAccessKeySecret(),
                            ossToken.getSecurityToken(), extendString);
                }
            } catch (ClientException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     *  使用m 默认中图
     * @param url
     * @param context
     * @param option
     * @param mImageView
     */
    public void loadOSSUrl_MIDDLE(String url, Context context, LoadOptions option, ImageView mImageView) {
        // The fixed-size wrappers below take the placeholder from the callback.
        loadOSSUrl(url, SIZE_MIDDLE, context, option, mImageView);
    }

    /**
     *  使用m 默认小图
     * @param url
     * @param context
     * @param option
     * @param mImageView
     */
    public void loadOSSUrl_SMALL(String url, Context context, LoadOptions option, ImageView mImageView) {

        loadOSSUrl(url, SIZE_SMALL, context, option, mImageView);

    }

    /**
     *  使用m 默认大图
     * @param url
     * @param context
     * @param option
     * @param mImageView
     */
    public void loadOSSUrl_BIG(String url, Context context, LoadOptions option, ImageView mImageView) {
        loadOSSUrl(url, SIZE_BIG, context, option, mImageView);
    }

    /**
     * 自定义大小
     * 头像 可使用 SIZE_SMALL_64 SIZE_SMALL_128 SIZE_SMALL_256
     * @param url
     * @param size 头像 可使用以上
     * @param context
     * @param option
     * @param mImageView
     */
    public void loadOSSUrlCustom(String url, int size, Context context, LoadOptions option, ImageView mImageView, int defaultImageId) {
        // A negative defaultImageId selects the callback's default drawable; zero and positive ids
        // are used as given.
        long failureTime = pictureFailureTime + new Date().getTime() / 1000;
        loadImageWithOss(url, size, failureTime, context, option, mImageView, defaultImageId < 0 ? ossManagerCallBack.getDefaultDrawableId():defaultImageId);
    }

    private void loadOSSUrl(String url, int size, Context context, LoadOptions option, ImageView mImageView) {
        long failureTime = pictureFailureTime + new Date().getTime() / 1000;
        loadImageWithOss(url, size, failureTime, context, option, mImageView, ossManagerCallBack.getDefaultDrawableId());
    }

    /**
     * Full URLs go straight to Glide; object keys need a token, which comes from the cache or a
     * network fetch, and are then signed and loaded by loadOSSUrlWithToken.
     */
    private void loadImageWithOss(String url, int size, long time, Context context, LoadOptions option, ImageView mImageView, int defaultImageId) {
        // A null url leaves the view untouched, with no placeholder set.
        if(url == null){
            return;
        }
        if (url.startsWith("http")) {
            Glide.with(context).load(new CacheGlideUrl(url)).apply(option).into(mImageView);
        } else {
            try {
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                // The fair semaphore lets only one caller at a time decide between the cached
                // token and a network fetch. Later callers wait instead of each starting its
                // own token request. Other threads block here; the main thread retries later
                // through its looper so a token callback delivered there can still run.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (!semaphore.tryAcquire()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The retry passes the original time, so the expiry is the one
                                // computed on the first attempt.
                                loadImageWithOss(url, size, time, context, option, mImageView, defaultImageId);
                            }
                        });
                        return;
                    }
                } else {
                    semaphore.acquire();
                }
                //使用旧token
                if (ossToken != null&&!ossManagerCallBack.isTimeOut(ossToken)) {
                    // The permit is released before loading, because the token decision is already
                    // made and loading needs no further locking.
                    semaphore.release();
                    loadOSSUrlWithToken(url, size, time, ossToken, context, option, mImageView, mainHandler, defaultImageId);
                }
                else {
                    //获取新token
                    ossManagerCallBack.getOssTokenWithNetWork(new GetOssTokenCallBack() {
                        @Override
                        public void getOssTokenResult(OssToken ossToken) {
                            if(ossToken != null){
                                // The new token replaces the shared one and is persisted under
                                // ossSaveKey, so initTokenWithResume can reuse it later.
                                OssManager.this.ossToken = ossToken;
                                // The bucket from the callback overrides whatever bucket the
                                // fetched token carried.
                                OssManager.this.ossToken.setBucket(ossManagerCallBack.getBuckName());
                                ossManagerCallBack.saveString2Location(ossSaveKey, new Gson().toJson(OssManager.this.ossToken));
                                loadOSSUrlWithToken(url, size, time, OssManager.this.ossToken, context, option, mImageView, mainHandler, defaultImageId);

                            }else{
                                // Without a token the view gets the placeholder, posted to the
                                // main thread because this callback may run elsewhere.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageView.setImageDrawable(context.getResources().getDrawable(defaultImageId));
                                    }
                                });
                            }
                            semaphore.release();
                        }
                    },true);
                }
            }catch (InterruptedException e){
                e.printStackTrace();
                semaphore.release();
                final  Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mImageView.setImageDrawable(context.getResources().getDrawable(defaultImageId));
                    }
                });
            }
        }
    }

    /**
     * Signs the key with the given token and posts the Glide load to the main handler, since this
     * may run on the thread that delivered the token.
     */
    private void loadOSSUrlWithToken(String path, int size, long time, OssToken ossToken, Context context, LoadOptions option, ImageView mImageView, final Handler mainHandler, int defaultImageId) {
        final String finalPath = path;
        try {
            String extendString = getExtendString(size);
            String bucket = null;
            // Null paths skip the bucket parse and fall back to the callback bucket.
            if(path != null){
                String[] ss = path.split("_");
                if (ss.length >= 3) {
                    bucket = ss[1];
                }
            }
            if (bucket == null)
                bucket = ossManagerCallBack.getBuckName();
            //图片地址
            final String url = generatePresignedUrl(time,
                    bucket,ossToken.getEndPoint(), finalPath,
                    ossToken.getAccessKeyId(), ossToken.getAccessKeySecret(), ossToken.getSecurityToken(), extendString);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(context).load(new CacheGlideUrl(url)).apply(option).into(mImageView);
                }
            });
        } catch (ClientException e) {
            e.printStackTrace();
            // Signing failure shows the placeholder on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mImageView.setImageDrawable(context.getResources().getDrawable(defaultImageId));
                }
            });
        }
    }

    /**
     * Null beans, null lists and positions outside 0..size-1 are ignored.
     */
    public void removeUploadBeanWithPosition(OssUploadListBean bean, int position) {
        if (bean != null && bean.getUploadList() != null && position >= 0 && position <= bean.getUploadList().size() - 1) {
            bean.getUploadList().remove(position);
        }
    }

    /**
     * 根据本地路径列表生成上传 bean，每个文件名追加随机后缀
     * @param ossUploadListBean 为空时新建
     * @param paths
     * @return 路径列表为空时返回 null
     */
    public OssUploadListBean getUploadBeanWithList(OssUploadListBean ossUploadListBean, List<String> paths) {
        if (paths == null || paths.size() <= 0) {
            return null;
        }
        // A null bean is created with its success flag false; an existing bean keeps its list, and
        // new items are appended to it.
        if (ossUploadListBean == null) {
            ossUploadListBean = new OssUploadListBean();
            ossUploadListBean.setUploadSuccess(false);
        }
        if (ossUploadListBean.getUploadList() == null) {
            ossUploadListBean.setUploadList(new ArrayList<>());
        }
        for (String path : paths) {
            // The callback gives a base name per file; a dashless UUID goes before the last dot,
            // e.g. "dir/a.jpg" becomes "dir/a-<32 hex chars>.jpg", and a name without a dot gets
            // "-<uuid>" appended.
            String uploadName = ossManagerCallBack.getUploadName(ossManagerCallBack.getBuckName());
            String name;
            if (uploadName.contains(".")) {
                name = uploadName.substring(0, uploadName.lastIndexOf(".")) + "-"
                        + UUID.randomUUID().toString().replaceAll("-", "")
                        + uploadName.substring(uploadName.lastIndexOf("."));
            } else {
                name = uploadName + "-" + UUID.randomUUID().toString().replaceAll("-", "");
            }
            // The generated name is the object key; upload callbacks later match results back to
            // items by this key.
            OssUploadListBean.OssUploadBean ossUploadBean = new OssUploadListBean.OssUploadBean(path, name);
            ossUploadListBean.getUploadList().add(ossUploadBean);
        }
        return ossUploadListBean;
    }

    /**
     * Wraps one path in a list, so a null bean gets the same handling as in getUploadBeanWithList.
     */
    public OssUploadListBean getUploadBeanWithPath(OssUploadListBean ossUploadListBean, String path) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        return getUploadBeanWithList(ossUploadListBean, paths);
    }

    /**
     * Shows the loading dialog by default.
     */
    public void upPicList(Context context,OssUploadListBean ossUploadListBean,UpImageBackCallBack upImageBackListener){
        upPicList(context,ossUploadListBean,upImageBackListener,true);
    }

    public void upPicList(Context context,OssUploadListBean ossUploadListBean,UpImageBackCallBack upImageBackListener,boolean isShowDialog){
        // A limit of 0 means unset and is filled from the callback; a negative limit skips the
        // size check entirely.
        if(ossUploadListBean.getMaxImageSize()  == 0){
            ossUploadListBean.setMaxImageSize(ossManagerCallBack.getMaxImageSize());
        }
        if(ossUploadListBean.getMaxImageSize() > 0){
            for (OssUploadListBean.OssUploadBean bean:ossUploadListBean.getUploadList()
            ) {
                // Any one oversized or missing file fails the whole batch before any upload
                // starts.
                if(!checkImageSizeWithPath(bean)){
                    ossUploadListBean.setUploadSuccess(false);
                    ossUploadListBean.setUploadResultMessage("上传失败：选择的部分图片过大");
                    upImageBackListener.OnUploadImageBack(ossUploadListBean);
                    return;
                }
            }
        }
        //使用旧的token
        if(ossToken != null && !ossManagerCallBack.isTimeOut(ossToken)){
            upPicListReal(ossToken,  context,  ossUploadListBean, upImageBackListener, isShowDialog);
        }
        else {
            //获取新的 token  如果获取失败 直接返回
            ossManagerCallBack.getOssTokenWithNetWork(new GetOssTokenCallBack() {
                @Override
                public void getOssTokenResult(OssToken ossToken) {
                    // If no token arrives, the bean is reported as it is, with no items marked.
                    if(ossToken == null){
                        upImageBackListener.OnUploadImageBack(ossUploadListBean);
                    }else{
                        OssManager.this.ossToken = ossToken;
                        ossToken.setBucket(ossManagerCallBack.getBuckName());
                        upPicListReal(OssManager.this.ossToken,  context,  ossUploadListBean, upImageBackListener, isShowDialog);
                    }
                }
            }, true);
        }
    }

    /**
     * Puts every item not yet uploaded and counts each one, uploaded or skipped, so doCheckSize
     * can report once all are done.
     */
    private void upPicListReal(OssToken ossToken, Context context, OssUploadListBean ossUploadListBean, UpImageBackCallBack upImageBackListener, boolean isShowDialog){
        // An empty or missing list reports at once, with no dialog.
        if(ossUploadListBean == null || ossUploadListBean.getUploadList() == null || ossUploadListBean.getUploadList().isEmpty()){
            upImageBackListener.OnUploadImageBack(ossUploadListBean);
            return;
        }

        loadingDialog = new LoadingView(context);
        if (isShowDialog) {
            loadingDialog.show();
        }
        // A one-element array lets the anonymous callbacks share and increment the same counter.
        final int[] upSize = {0};
        for (int i = 0; i < ossUploadListBean.getUploadList().size(); i++) {
            if(ossUploadListBean.getUploadList().get(i) != null){
                // Items that already succeeded are counted without a request, so resubmitting a
                // bean uploads only the ones that failed.
                if(ossUploadListBean.getUploadList().get(i).isUploadSuccess()){
                    LogUtil.e(ossUploadListBean.getUploadList().get(i).getName()+"不需要重新上传，跳过");
                    doCheckSize(ossUploadListBean,upImageBackListener,isShowDialog,upSize);
                }else {
                    // The shared token's name is set per item and read at once for the request's
                    // object key.
                    ossToken.setName(ossUploadListBean.getUploadList().get(i).getName());
                    PutObjectRequest put = new PutObjectRequest(ossToken.getBucket(), ossToken.getName(), ossUploadListBean.getUploadList().get(i).getPath());
                    OSSCompletedCallback callback ;
                    // The SDK runs the put asynchronously and calls back on its own thread.
                    getOss(context).asyncPutObject(put, callback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            for (OssUploadListBean.OssUploadBean bean:ossUploadListBean.getUploadList()
                                 ) {
                                // The result carries no index, so the item is found by its object
                                // key.
                                if(bean.getName().equals(request.getObjectKey())){
                                    bean.setUploadSuccess(true);
                                }
                            }
                            doCheckSize(ossUploadListBean,upImageBackListener,isShowDialog,upSize);
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            for (OssUploadListBean.OssUploadBean bean:ossUploadListBean.getUploadList()
                            ) {
                                if(bean.getName().equals(request.getObjectKey())){
                                    bean.setUploadSuccess(false);
                                }
                            }
                            // The failure is counted before logging, so the batch still completes
                            // when some puts fail.
                            doCheckSize(ossUploadListBean,upImageBackListener,isShowDialog,upSize);
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                BitLogUtil.e("ErrorCode", serviceException.getErrorCode());
                                BitLogUtil.e("RequestId", serviceException.getRequestId());
                                BitLogUtil.e("HostId", serviceException.getHostId());
                                BitLogUtil.e("RawMessage", serviceException.getRawMessage());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     *  每处理完一张图片计数一次，全部处理完后回调上传结果
     * @param ossUploadListBean
     * @param upImageBackListener
     * @param isShowDialog
     * @param upSize
     */
    private synchronized void  doCheckSize(OssUploadListBean ossUploadListBean, UpImageBackCallBack upImageBackListener, boolean isShowDialog, int[] upSize){
        upSize[0]++;
        if (ossUploadListBean.getUploadList().size() == upSize[0]) {
            if(isShowDialog){
                loadingDialog.dismiss();
            }
            boolean isUploadSuccess = true;
            //检查是否有上传失败的 图片
            String uploadResultMessage = "图片上传成功";
            for (OssUploadListBean.OssUploadBean bean:ossUploadListBean.getUploadList()
            ) {
                if(!bean.isUploadSuccess()){
                    isUploadSuccess = false;
                    uploadResultMessage = "图片上传失败";
                    break;
                }
            }
            ossUploadListBean.setUploadSuccess(isUploadSuccess);
            ossUploadListBean.setUploadResultMessage(uploadResultMessage);
            upImageBackListener.OnUploadImageBack(ossUploadListBean);
        }
    }

    public interface UpImageBackCallBack {
        void OnUploadImageBack(OssUploadListBean ossUploadListBean);
    }

    /**
     * The client is built from the token held at upload time, and rebuilt whenever ossToken
     * has been replaced since the client was built.
     */
    private OSS getOss(Context context) {
        // Tokens are compared by reference, so any replacement of ossToken rebuilds the client on
        // the next upload.
        if(oss == null || ossClientToken != ossToken){
            init(context,ossToken);
            ossClientToken = ossToken;
        }
        return oss;
    }

    private OssManager init(Context context, OssToken ossToken) {
        // Temporary credentials built from the token's key id, secret and security token.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossToken.getAccessKeyId(), ossToken.getAccessKeySecret(), ossToken.getSecurityToken());
        String endPoint = ossToken.getEndPoint();
        if (endPoint != null && !endPoint.startsWith("http")) {
            endPoint = "https://" + endPoint;
        }
        // An endpoint given by IP address (a server on this machine) is sent path-style, and the
        // SDK takes that request's Host header from its configuration.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(endPoint == null ? null : java.net.URI.create(endPoint).getAuthority());
        oss = new OSSClient(context, endPoint, credentialProvider, conf); //oss 请求地址
        // Also sets the shared token to the one the client was built with.
        this.ossToken = ossToken;
        return getInstance();
    }

    /**
     * Builds the string to sign: method, empty MD5 and content-type lines, the expiry, then the
     * bucket/key resource with the security token and processing style. It signs that string with
     * HMAC-SHA1 and the secret, then puts the URL-encoded signature into a virtual-hosted URL.
     */
    private String generatePresignedUrl(long overTime, String bucket,String endPoint,String objectKey, String accessKeyId, String accessKeySecret, String securityToken, String extendString) throws ClientException {
        StringBuilder url = new StringBuilder();
        String caseString = "GET\n" + "\n" + "\n" + overTime + "\n" + "/" + bucket + "/" + objectKey + "?security-token=" + securityToken+"&x-oss-process=image/"+extendString;
        HmacSHA1Signature signature = new HmacSHA1Signature();
        String str_signature = signature.computeSignature(accessKeySecret, caseString);
        try {
            // The host is bucket + "." + endPoint, so the endpoint here is expected as a bare
            // host, unlike the scheme handling in init.
            url.append("https://")
                    .append(bucket)
                    .append(".")
                    .append(endPoint)
                    .append("/")
                    .append(objectKey)
                    .append("?OSSAccessKeyId=")
                    .append(accessKeyId)
                    .append("&Expires=")
                    .append(overTime)
                    .append("&Signature=")
                    .append(URLEncoder.encode(str_signature, "utf-8"))
                    .append("&security-token=")
                    .append(URLEncoder.encode(securityToken, "utf-8"))
                    .append("&x-oss-process=image/")
                    .append(extendString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    /**
     * Host-supplied services; getOssTokenWithNetWork delivers null on failure, and the
     * isShowDialog flag lets background refreshes stay silent.
     */
    public interface OSSManagerCallBack {

        /**
         * 通过网络请求 获取操作 oss 的 token
         *
         * @param getOssTokenCallBack
         */
        void getOssTokenWithNetWork(GetOssTokenCallBack getOssTokenCallBack,boolean isShowDialog);

        /**
         * 获取默认 图
         */
        int getDefaultDrawableId();

        /**
         * oss token 是否过时
         *
         * @param ossToken
         * @return
         */
        boolean isTimeOut(OssToken ossToken);

        /**
         * 根据 key 读取本地保存的字符串（如本地化的 oss token）
         *
         * @return
         */
        String getStringFromLocation(String s);

        /**
         * clearOssManage passes null as the value to clear the stored token.
         */
        void saveString2Location(String key, String value);

        /**
         * 保存在oss上目录
         *
         * @param path
         * @return
         */
        String getUploadName(String path);

        /**
         * 获取 对应 oss bucket
         *
         * @return
         */
        String getBuckName();

        /**
         * Limit in kilobytes, compared with file length / 1024.
         */
        long getMaxImageSize();

        /**
         * Gates initTokenWithResume.
         */
        boolean isResumeRequestToken();
    }

    public interface GetOssTokenCallBack {
        void getOssTokenResult(OssToken ossToken);
    }

    /**
     * Integer division truncates, e.g. 1500 bytes counts as 1 KB.
     */
    public boolean checkImageSizeWithPath(String file_path) {
        File file = new File(file_path);
        return (file.length() / 1024) <= ossManagerCallBack.getMaxImageSize();
    }

    public boolean checkImageSizeWithPath(OssUploadListBean.OssUploadBean ossUploadBean) {
        File file = new File(ossUploadBean.getPath());
        boolean hasSize = false;
        // A path that is not a regular file fails the check; otherwise the size in KB is recorded
        // on the bean.
        if (file.isFile()) {
            ossUploadBean.setSize(file.length() / 1024);
            hasSize = ossUploadBean.getSize() <= ossManagerCallBack.getMaxImageSize();
        }
        return hasSize;

    }

    /**
     * 清除oss 管理类
     * @param context
     */
    public void clearOssManage(Context context){
        // With oss null, getOss rebuilds the client next time; the stored token is cleared by
        // saving null under its key.
        oss = null;
        ossToken = null;
        ossManagerCallBack.saveString2Location(ossSaveKey, null);
    }

    /**
     * 按间隔检查本地保存的 oss token，无效时从网络重新获取
     */
    public void initTokenWithResume() {
        // Runs on a new thread because it reads storage and may start a network request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Proceeds only when the host allows it and at least resumeTime (15000 ms) has
                // passed by BitTimeUtil's check for this key.
                if (ossManagerCallBack != null && ossManagerCallBack.isResumeRequestToken()&&
                        BitTimeUtil.isTimeOutNow(resumeTime,ossTimeOutKey)) {

                    String s = ossManagerCallBack.getStringFromLocation(ossSaveKey);
                    OssToken ossTokenTemp = null;
                    // The stored JSON becomes a token; missing data leaves it null.
                    if (s != null) {
                        ossTokenTemp = new Gson().fromJson(s, OssToken.class);
                    }
                    // A missing or expired stored token triggers a fetch with the dialog off.
                    if (ossTokenTemp == null || ossManagerCallBack.isTimeOut(ossTokenTemp)) {
                        //从网络获取新的 ossToken
                        ossManagerCallBack.getOssTokenWithNetWork(new GetOssTokenCallBack() {
                            @Override
                            public void getOssTokenResult(OssToken ossToken) {
                                if (ossToken == null) {
                                    return;
                                }
                                OssManager.this.ossToken = ossToken;
                                OssManager.this.ossToken.setBucket(ossManagerCallBack.getBuckName());
                                ossManagerCallBack.saveString2Location(ossSaveKey, new Gson().toJson(ossToken));
                            }
                        },false);
                    }else {
                        // A valid stored token is adopted with the current bucket, without being
                        // saved again.
                        OssManager.this.ossToken = ossTokenTemp;
                        OssManager.this.ossToken.setBucket(ossManagerCallBack.getBuckName());
                    }
                }
            }
        }).start();
    }
}
