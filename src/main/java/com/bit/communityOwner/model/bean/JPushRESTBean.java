/*
 * Has no fields of its own and only groups two nested types for the alias API: GetAliasBean reads
 * the device ids bound to an alias, and RemoveBean sends the ids to unbind.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * 极光推送 REST 接口（device.jpush.cn/v3/aliases）的数据
 */
public class JPushRESTBean {

    /**
     * 查询别名的返回
     */
    public static class GetAliasBean {

        /**
         * The underscore name matches the registration_ids key in the response, so it is left as
         * is.
         */
        private List<String> registration_ids;

        public List<String> getRegistration_ids() {
            return registration_ids;
        }
    }

    /**
     * 解绑别名的请求体
     */
    public static class RemoveBean {

        private List<String> remove;

        public void setRemove(List<String> remove) {
            this.remove = remove;
        }
    }
}
