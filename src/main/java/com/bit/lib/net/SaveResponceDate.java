/*
 * One cache entry: the response text plus the times that decide when it is refreshed and when it
 * is discarded; BaseNetUtils and DateCallBack keep it in SPUtils as Gson JSON.
 */
package com.bit.lib.net;

import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;

import java.util.Date;

public class SaveResponceDate{
    private long createTime;//数据创建时间
    private long refreshTime;//刷新时间
    private long failureTime;//失效时间
    private String t;//数据

    /**
     * 判断数据是否需要刷新
     * @return true:需要刷新
     */
    public boolean isNeedRefresh(){
        long now = new Date().getTime();
        // Strictly greater: stored at 1000 with refreshTime 5000, refresh is needed from 6001 on;
        // with 0, any later millisecond needs it.
        return now >(createTime+refreshTime);
    }

    /**
     * 是否过期
     * @return
     */
    public boolean isTimeOut(String cashKey){
        long now = new Date().getTime();
        // An expired check also blanks cashKey in the cache file (StringUtils.getSheet()).
        if(now >(createTime+failureTime)){
            if(!StringUtils.isBlank(cashKey)){
                SPUtils.getInstance(StringUtils.getSheet()).put(cashKey,"");
            }
            return true;
        }else{
            return false;
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFailureTime() {
        return failureTime;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public String getT() {
        return t;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFailureTime(long failureTime) {
        this.failureTime = failureTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setT(String t) {
        this.t = t;
    }
}
