/*
 * Observable request holding the single id sent to look up a park.
 */
package com.bit.communityOwner.model.bean.request;

import androidx.databinding.BaseObservable;

public class GetParkInfoReq extends BaseObservable {
    private String id;

    public GetParkInfoReq(String id) {
        this.id = id;
    }
}
