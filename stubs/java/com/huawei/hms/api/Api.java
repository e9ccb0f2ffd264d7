// Stand-in for Huawei HMS com.huawei.hms.api.Api: names an HMS API a client is built for.
package com.huawei.hms.api;

public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
