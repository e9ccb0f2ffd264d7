/*
 * Holds a tenant code and a list of nested SecretCodeInfos entries, set through the constructor or
 * setters; the fields are package-private with capitalized names and have no getters.
 */
package com.bit.communityOwner.model;

import java.util.List;

public class WebKeyPassBean {
    String TenantCode;
    /**
     * The field shares its name with the nested type; in setSecretCodeInfos the bare name refers
     * to this field.
     */
    List<SecretCodeInfos> SecretCodeInfos;

    public void setSecretCodeInfos(List<SecretCodeInfos> secretCodeInfos) {
        SecretCodeInfos = secretCodeInfos;
    }

    public void setTenantCode(String tenantCode) {
        TenantCode = tenantCode;
    }

    public WebKeyPassBean(String tenantCode, List<SecretCodeInfos> secretCodeInfos) {
        this.TenantCode = tenantCode;
        this.SecretCodeInfos = secretCodeInfos;
    }

    public static class SecretCodeInfos{
        String DeviceLocalDirectory;
        String ValidStartTime;
        String ValidEndTime;
        int MaxAvailableTimes;

        public SecretCodeInfos(String deviceLocalDirectory, String validStartTime, String validEndTime, int maxAvailableTimes) {
            this.DeviceLocalDirectory = deviceLocalDirectory;
            this.ValidStartTime = validStartTime;
            this.ValidEndTime = validEndTime;
            this.MaxAvailableTimes = maxAvailableTimes;
        }
    }
}
