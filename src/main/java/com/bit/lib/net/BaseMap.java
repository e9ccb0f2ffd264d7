/*
 * Carries a request's parameters as HashMap entries, together with per-request options that
 * ApiRequester reads: an optional T object sent as the POST body, caching settings, toast
 * filtering and a no-network view hook. The two cache constructors turn caching on; the
 * no-argument constructor leaves it off and calls the init hook.
 */
package com.bit.lib.net;

import com.bit.lib.util.nonet.ClickProxy;

import java.util.HashMap;

public class BaseMap<T> extends HashMap {

	private boolean showProgress = true;

	private T t;//业务数据，post请求时生成json作为请求体

	private String progressDesc;

	private String tag; //用于业务

	private String cashKey = "";

	private boolean isNeedCash;
	private boolean isErrorReponceGetCash = true; // 默认网络错误时都去加载缓存

	private long refreshTime;//缓存数据刷新时间
	private long failureTime;//缓存数据失败时间


	/**
	 * Read by ApiRequester.showShort; the default of 1 toasts every non-blank message.
	 */
	private int showToastType = 1;

	private boolean isNeedShowNonetLayout = false;

	private ClickProxy onNetLayoutShowCallBack;

	/**
	 * Has no effect until setNoNetParames registers a ClickProxy.
	 */
	public void setNoNetLayout() {
		if (onNetLayoutShowCallBack == null) {
			return;
		}
		onNetLayoutShowCallBack.setNoNetView();
	}

	/**
	 * Also turns on isNeedShowNonetLayout, which ApiRequester checks before it calls
	 * setNoNetLayout.
	 */
	public void setNoNetParames(ClickProxy  callBack) {
		isNeedShowNonetLayout = true;
		this.onNetLayoutShowCallBack = callBack;
	}

	public String getCashKey() {
		return cashKey;
	}

	public long getFailureTime() {
		return failureTime;
	}

	public String getProgressDesc() {
		return progressDesc;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public int getShowToastType() {
		return showToastType;
	}

	public boolean isErrorReponceGetCash() {
		return isErrorReponceGetCash;
	}

	public boolean isNeedCash() {
		return isNeedCash;
	}

	public boolean isNeedShowNonetLayout() {
		return isNeedShowNonetLayout;
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public BaseMap setProgressDesc(String progressDesc) {
		this.progressDesc = progressDesc;
		return this;
	}


	public void setTag(String tag) {
		this.tag = tag;
	}


	public void setCashKey(String cashKey) {
		this.cashKey = cashKey;
	}


	public BaseMap setErrorReponceGetCash(boolean isErrorReponceGetCash) {
		this.isErrorReponceGetCash = isErrorReponceGetCash;
		return this;
	}


	public BaseMap setShowToastType(int showToastType) {
		this.showToastType = showToastType;
		return this;
	}

	public BaseMap setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
		return this;
	}


	public BaseMap setT(T t) {
		this.t = t;
		return this;
	}



	public BaseMap() {
		init();
	}

	/**
	 * Returns this so that parameters can be chained, e.g. new BaseMap().put("a", "1").put("b",
	 * "2").
	 */
	@Override
	public BaseMap put(Object key, Object value) {
		super.put(key, value);
		return this;
	}

	/**
	 * Turns caching on; unlike the no-argument constructor, these constructors do not call init.
	 */
	public BaseMap(String cashKey, long refreshTime, long failureTime) {
		this.isNeedCash = true;
		this.cashKey = cashKey;
		this.refreshTime = refreshTime;
		this.failureTime = failureTime;
	}

	public BaseMap(long refreshTime, long failureTime) {
		this.isNeedCash = true;
		this.refreshTime = refreshTime;
		this.failureTime = failureTime;
	}

	/**
	 * Empty hook that only the no-argument constructor runs; a subclass can override it to fill in
	 * default entries.
	 */
	public void init() {

	}

	public T getT() {
		return t;
	}

	public String getTag() {
		return tag;
	}

}
