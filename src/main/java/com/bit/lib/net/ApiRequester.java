/*
 * Sends GET and POST requests through xUtils, logs their headers and bodies, and routes the
 * asynchronous result back through a DateCallBack. Both methods follow the same flow: fill
 * RequestParams from a BaseMap (String parameters for GET, a JSON body for POST), send the
 * request, and on completion dismiss the loading dialog. On success they parse the response; on
 * error they fall back to cached data through errorResGetCash when the map asks for caching.
 * showShort filters toast messages by the map's showToastType. A static block installs a hostname
 * verifier that delegates to the platform default.
 */
package com.bit.lib.net;

import android.text.TextUtils;

import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApiRequester implements BaseState{

	static {
		// 使用系统默认的主机名校验
		final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		// The replacement verifier only forwards to the default captured just above, so hostname
		// checks for every HttpsURLConnection behave as before; it is installed once, when the
		// class is first loaded.
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier(){
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return defaultVerifier.verify(hostname, session);
			}

		});
	}

	private static final String TAG = "ApiRequester";

	/**
	 * get请求
	 * @param url 请求地址
	 * @param map  BaseMap里面存放自己业务请求所需要的参数，支持加载缓存数据
	 * @param params  包含http请求的参数和其他设置。包含header内部参数设置等，可为null，为null时由overallNetCallBackListener生成
	 * @param callBack 回调内部已经处理了缓存的数据显示；请求成功后由parse解析返回的数据
	 *                 onFailure方法里面是错误情况处理，请求失败，加载缓存数据失败、过期数据等。
	 * @param overallNetCallBackListener  请求成功并解析后回调
	 * @param dialogDissmiss 请求结束时关闭加载框
	 */
	public static <T> void get(final String url, final BaseMap map, RequestParams params, final DateCallBack<T> callBack, final OnOverallNetCallBackListener overallNetCallBackListener, final DialogDissmiss dialogDissmiss) {

		// A null or empty url returns silently, without calling callBack or dialogDissmiss.
		if (TextUtils.isEmpty(url)) return;
		if (null == params) {
			// When params is null, overallNetCallBackListener must be non-null, because it builds
			// the common parameters for this url.
			params = overallNetCallBackListener.onCommonRequestParamsCallBack(url);
		}
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < params.getHeaders().size(); i++) {
			str.append(params.getHeaders().get(i).key + "  " + params.getHeaders().get(i).getValueStrOrEmpty() + "  \n");
		}
		BitLogUtil.e(TAG,"（get请求头）request header:" + str);

		// Only String values are sent; entries holding any other type, including null values, are
		// skipped.
		if (map != null){
			for (Object key : map.keySet()) {
				String k_s = key.toString();
				if (map.get(k_s) instanceof String) {
					String s;
					s = null == map.get(k_s) ? "" : (String) map.get(k_s);
					params.addBodyParameter(k_s, s);
				}
			}
		}
		BitLogUtil.e(TAG,"（get请求路径）request:" + params.toString()+params.getBodyContent());//同过此查看url

		final RequestParams finalParams = params;
		org.xutils.http.HttpMethod methodtype = org.xutils.http.HttpMethod.GET;
		org.xutils.x.http().request(methodtype, finalParams, new Callback.CommonCallback<String>() {

			@Override
			public void onFinished() {
				if (null != dialogDissmiss) {
					dialogDissmiss.onDismiss(map);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				BitLogUtil.e(TAG, "response:" + ex + " url=" + url);//同过此查看url
				// When the map asks for caching, errorResGetCash chooses between cached data and a
				// failure; otherwise failure code 1 is reported and the no-network view is shown
				// if the map registered one.
				if (null != map) {  //本地检测加载缓存
					if (map.isNeedCash()) {
						errorResGetCash(map,callBack);
					} else {
						if (map.isNeedShowNonetLayout()) {//如果需要显示
							map.setNoNetLayout();
						}
						callBack.onFailure(1, new ServiceException(""));
					}
				} else {
					callBack.onFailure(1, new ServiceException(""));
					if (null != map) {
						if (map.isNeedShowNonetLayout()) {//如果需要显示
							map.setNoNetLayout();
						}
					}
				}

				// ConnectException is itself a SocketException. Network-level errors add a toast
				// and a further onFailure call carrying the exception message, after the one
				// above. SocketTimeoutException is an IOException, so the else branch covers
				// timeouts and other I/O errors.
				if (ex instanceof ConnectException//连接异常
						|| ex instanceof SocketException
						|| ex instanceof UnknownHostException) {
					showShort(map,"连接异常，请检查网络");
					callBack.onFailure(1, new ServiceException(ex.getMessage()));

				}else if ((ex instanceof SocketTimeoutException || ex instanceof IOException)) {
					showShort(map,"请求超时，请检查网络");
				}

				if (null != dialogDissmiss) {
					dialogDissmiss.onDismiss(map);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
				if (null != dialogDissmiss) {
					dialogDissmiss.onDismiss(map);
				}
				// Cancellation is reported with code 6, which keeps it apart from network failure
				// code 1.
				callBack.onFailure(6,new ServiceException("取消请求"));
			}

			@Override
			public void onSuccess(String content) {
				if (null != dialogDissmiss) {
					dialogDissmiss.onDismiss(map);
				}
				BitLogUtil.e(TAG, "response: url=" + url + "  \\n 请求结果：" + content);//同过此查看url
				// Any exception thrown by parse is printed and swallowed, so
				// overallNetCallBackListener is still notified even when parsing failed.
				try {
					callBack.parse(map,content);//解析content
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
				if (null != overallNetCallBackListener) {
					overallNetCallBackListener.OnOverallNetCallBack(callBack);//回调自己写的类
				}
			}
		});
	}

	/**
	 * Chooses whether to toast by the map's showToastType: 1 shows any non-blank message, 4 shows
	 * only messages without "网络", 3 shows only messages that contain it, and any other value shows
	 * nothing. With a null map every message is shown.
	 */
	public static void showShort(BaseMap map, String str){
		if (map != null) {
			if (map.getShowToastType() == 1 && !StringUtils.isBlank(str)) {
				ToastUtils.showToast(str);
			} else if (map.getShowToastType() == 4) {
				if (!str.contains("网络")) {
					ToastUtils.showToast(str);
				}
			} else if (map.getShowToastType() == 3) {
				if (str.contains("网络")) {
					ToastUtils.showToast(str);
				}
			}
		}else{
			ToastUtils.showToast(str);
		}
	}

	/**
	 * Receives the request's BaseMap. onSuccess, onError and onCancelled each call it, and xUtils
	 * then calls onFinished, which calls it again, so one request can dismiss more than once.
	 */
	public interface DialogDissmiss{
		void onDismiss(BaseMap map);
	}

	/**
	 * Does nothing, and calls neither onSuccess nor onFailure, unless the map asks for caching and
	 * isErrorReponceGetCash is true. Cached data that is still fresh is parsed and delivered as
	 * onSuccess code 2; stale data gives onFailure code 1; a missing entry gives onFailure code 3
	 * with a null exception.
	 */
	private static <T> void errorResGetCash(BaseMap map,DateCallBack<T> callBack){
		if (null != map && map.isNeedCash() && map.isErrorReponceGetCash()) {
			SaveResponceDate saveResponceDate = BaseNetUtils.getCash(map.getCashKey(),callBack);
			if (null != saveResponceDate) {
				// The expiry check uses the map's cashKey or, when that is blank, the runtime
				// class name of whatever callBack.getType() returns.
				if (!saveResponceDate.isTimeOut((StringUtils.isBlank(map.getCashKey()) ? callBack.getType().getClass().getName() : map.getCashKey()))) {
					callBack.onSuccess(2,callBack.parseTData(saveResponceDate.getT()));//加载本地数据
				} else {
					if (map.isNeedShowNonetLayout()) {//如果需要显示
						map.setNoNetLayout();
					}
					callBack.onFailure(1,new ServiceException(""));
				}
			} else {
				if (map.isNeedShowNonetLayout()) {//如果需要显示
					map.setNoNetLayout();
				}
				callBack.onFailure(3,null);
			}
		}
	}

	/**
	 * post请求
	 * @param url 请求地址
	 * @param map  BaseMap里面存放自己业务请求所需要的参数，支持加载缓存数据
	 * @param params  包含http请求的参数和其他设置。包含header内部参数设置等，可为null，为null时由overallNetCallBackListener生成
	 * @param callBack 回调内部已经处理了缓存的数据显示；请求成功后由parse解析返回的数据
	 *                 onFailure方法里面是错误情况处理，请求失败，加载缓存数据失败、过期数据等。
	 * @param overallNetCallBackListener  请求成功并解析后回调
	 * @param dialogDissmiss 请求结束时关闭加载框
	 */
	public static <T> void post(final String url, final BaseMap map, RequestParams params, final DateCallBack<T> callBack, final OnOverallNetCallBackListener overallNetCallBackListener, final DialogDissmiss dialogDissmiss) {

		if (TextUtils.isEmpty(url)) return;
		if (null == params) {
			params = overallNetCallBackListener.onCommonRequestParamsCallBack(url);
		}
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < params.getHeaders().size(); i++) {
			str.append(params.getHeaders().get(i).key + "：" + params.getHeaders().get(i).getValueStrOrEmpty() + "  \n");
		}
		BitLogUtil.e(TAG,"（post请求头）request header:" + str);

		// The body is always sent as JSON: the map's T object when it is set, or else the map
		// itself when it has entries. With a null map, or an empty map without T, this method sets
		// no body content.
		params.setAsJsonContent(true);
		if (map != null) {
			if (map.getT()!= null ){
				params.setBodyContent(new Gson().toJson(map.getT()));
			}else if (map.size()>0){
				params.setBodyContent(new Gson().toJson(map));
			}
		}
		BitLogUtil.e(TAG,"（post请求路径）request:" + params.toString()+params.getBodyContent());//同过此查看url

		final RequestParams finalParams = params;
		x.http().request(HttpMethod.POST, finalParams, new Callback.CommonCallback<String>() {

			@Override
			public void onFinished() {
				if (null != dialogDissmiss) {
					dialogDissmiss.onDismiss(map);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Error handling matches get: cache fallback or code 1 first, then a toast and an
				// extra code-1 onFailure for network-level exceptions.
				BitLogUtil.e(TAG, "response:" + ex.getMessage() + " url=" + url);//同过此查看url
				if (null != map) {  //本地检测加载缓存
					if (map.isNeedCash()) {
						errorResGetCash(map,callBack);
					} else {
						if (map.isNeedShowNonetLayout()) {//如果需要显示
							map.setNoNetLayout();
						}
						callBack.onFailure(1, new ServiceException(""));
					}
				} else {
					callBack.onFailure(1, new ServiceException(""));
					if (null != map && map.isNeedShowNonetLayout()) {//如果需要显示
						map.setNoNetLayout();
					}
				}

				if (ex instanceof ConnectException//连接异常
						|| ex instanceof SocketException
						|| ex instanceof UnknownHostException) {
					showShort(map,"连接异常，请检查网络");
					callBack.onFailure(1, new ServiceException(ex.getMessage()));

				}else if ((ex instanceof SocketTimeoutException || ex instanceof IOException)) {
					showShort(map,"请求超时，请检查网络");
				}

				if (null != dialogDissmiss) {
					dialogDissmiss.onDismiss(map);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
				if (null != dialogDissmiss) {
					dialogDissmiss.onDismiss(map);
				}
				callBack.onFailure(6,new ServiceException("取消请求"));
			}

			@Override
			public void onSuccess(String content) {

				if (null != dialogDissmiss) {
					dialogDissmiss.onDismiss(map);
				}
				BitLogUtil.e(TAG, "response: url=" + url + "  \\n 请求结果：" + content);//同过此查看url
				try {
					callBack.parse(map,content);//解析content
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
				if (null != overallNetCallBackListener) {
					overallNetCallBackListener.OnOverallNetCallBack(callBack);//回调自己写的类
				}
			}

		});
	}

}
