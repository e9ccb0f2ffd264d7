/*
 * Global hook that BaseNetUtils passes to ApiRequester with every request.
 */
package com.bit.lib.net;

import org.xutils.http.RequestParams;

public interface OnOverallNetCallBackListener {
    void OnOverallNetCallBack(DateCallBack call);
    RequestParams onCommonRequestParamsCallBack(String Url);
}
