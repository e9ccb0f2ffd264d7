/*
 * A demo screen whose buttons each fire one call through BaseNetUtils. Four of them send a GET of
 * the current community's detail or a POST of fee bills, each in a plain form and a cached form,
 * and the fifth reads a stored value by cache key. The activity itself is the click listener, and
 * onClick maps each button id to one action. Every callback first calls its super implementation
 * and only goes further when the tag equals 5.
 */
package com.bit.communityOwner.net;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.PropertyFeeListBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;

public class UseDemoActivity extends BaseTextSizeActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }

    /**
     * All five ids must exist in activity_demo, since each result of findViewById is dereferenced
     * right away.
     */
    private void initView() {
        Button post_default=findViewById(R.id.post_default);
        Button post_cash=findViewById(R.id.post_cash);
        Button cash_from_key=findViewById(R.id.cash_from_key);
        Button get_default=findViewById(R.id.get_default);
        Button get_cash=findViewById(R.id.get_cash);

        post_default.setOnClickListener(this);
        post_cash.setOnClickListener(this);
        cash_from_key.setOnClickListener(this);
        get_default.setOnClickListener(this);
        get_cash.setOnClickListener(this);


    }

    private void loadCommunityDetail() {
        // The path is formatted with the current community's id, so BaseApplication.getCommunity()
        // must return a community before this runs. GET calls prefix the base URL here, while the
        // POST calls pass only the path.
        String url= BaseApplication.getBaseUrl()+String.format("/v1/community/%s/detail",BaseApplication.getCommunity().getId());
        // Passes no parameter map, while loadCommunityDetailCached sends the same URL with a
        // BaseMap built from a cache key and two long values.
        BaseNetUtils.getInstance().get(url, null, new DateCallBack<Community.RecordsBean>(){
            @Override
            public void onSuccess(int tag, Community.RecordsBean recordsBean) {
                super.onSuccess(tag, recordsBean);
                if(tag == 5) {
                    getCode();
                }
            }
            @Override
            public void onFailure(int tag, ServiceException e) {
                super.onFailure(tag, e);
                if(tag == 5) {
                     e.getMsg();
                }
            }
        });
    }


    private void loadPropertyFeeBills() {
        BaseMap baseMap=new BaseMap();
        baseMap.put("billStatusSet",new String[]{"1"});      //账单的状态
        baseMap.put("communityId",BaseApplication.getCommunityId());//小区id
        baseMap.put("proprietorId",BaseApplication.getUid());    //业主id
        BaseNetUtils.getInstance().post("/v1/fees/bills",baseMap,new DateCallBack<PropertyFeeListBean>(){
            @Override
            public void onSuccess(int tag, PropertyFeeListBean payDetailOutBean) {
                super.onSuccess(tag, payDetailOutBean);
                if(tag == 5) {
                    getCode();
                }
            }
            @Override
            public void onFailure(int tag, ServiceException e) {
                super.onFailure(tag, e);
                if(tag == 5) {
                     e.getMsg();
                }
            }
        });
    }

    /**
     * 带缓存参数的请求
     */
    private void loadCommunityDetailCached() {
        String url=BaseApplication.getBaseUrl()+String.format("/v1/community/%s/detail",BaseApplication.getCommunity().getId());
        // The three-argument BaseMap constructor takes the key string "community" and two long
        // values; the POST variant uses the key "login" with a different first value and the same
        // second one.
        BaseMap param=new BaseMap("community", 3000L, 2592000000L);
        BaseNetUtils.getInstance().get(url,param,new DateCallBack<Community.RecordsBean>(){
            @Override
            public void onSuccess(int tag, Community.RecordsBean recordsBean) {
                super.onSuccess(tag, recordsBean);
                if(tag == 5) {
                    getCode();
                }
            }
            @Override
            public void onFailure(int tag, ServiceException e) {
                super.onFailure(tag, e);
                if(tag == 5) {
                     e.getMsg();
                }
            }
        });
    }

    private void loadPropertyFeeBillsCached() {
        // The key "login" here is the same string the cash_from_key button reads, while
        // loadCommunityDetailCached uses "community".
        BaseMap baseMap=new BaseMap("login", 1000L, 2592000000L);
        baseMap.put("billStatusSet",new String[]{"1"});      //账单的状态
        baseMap.put("communityId",BaseApplication.getCommunityId());//小区id
        baseMap.put("proprietorId",BaseApplication.getUid());    //业主id
        BaseNetUtils.getInstance().post("/v1/fees/bills",baseMap,new DateCallBack<PropertyFeeListBean>(){
            @Override
            public void onSuccess(int tag, PropertyFeeListBean payDetailOutBean) {
                super.onSuccess(tag, payDetailOutBean);
                if(tag == 5) {
                    getCode();
                }
            }
            @Override
            public void onFailure(int tag, ServiceException e) {
                super.onFailure(tag, e);
                if(tag == 5) {
                     e.getMsg();
                }
            }
        });
    }


    /**
     * Each case runs exactly one action. An id not listed, such as a click from another view,
     * falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.post_default:
                    loadPropertyFeeBills();
                break;
            case R.id.post_cash:
                    loadPropertyFeeBillsCached();
                break;
            case R.id.get_default:
                    loadCommunityDetail();
                break;
            case R.id.get_cash:
                    loadCommunityDetailCached();
                break;
            case R.id.cash_from_key:
                    // 从本地缓存中获取值
                    BaseNetUtils.getCashFromCashKey("login", new DateCallBack<Community.RecordsBean>() {
                        @Override
                        public void onCashBack(int tag, Community.RecordsBean recordsBean) {
                            super.onCashBack(tag, recordsBean);
                        }
                    });
                break;
        }
    }
}
