/*
 * Adds setters for fields inherited from the SDK's Key, so app code can fill a key from door
 * device data. Each setter writes the parent's field directly.
 */
package com.bit.communityOwner.model;

import com.example.administrator.bluetest.fvblue.http.bean.Key;

/**
 * QST 离线开门钥匙：由门禁设备信息填入 SDK 的 Key
 */
public class QSTKey extends Key {

    /**
     * No value is checked here; null or empty strings pass straight into the Key.
     */
    public void setAppDigest(String appDigest) {
        AppDigest = appDigest;
    }

    public void setDevDigest(String devDigest) {
        DevDigest = devDigest;
    }

    public void setLocalDirectory(String localDirectory) {
        LocalDirectory = localDirectory;
    }

    public void setTenantCode(String tenantCode) {
        TenantCode = tenantCode;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public void setPersonnelName(String personnelName) {
        PersonnelName = personnelName;
    }
}
