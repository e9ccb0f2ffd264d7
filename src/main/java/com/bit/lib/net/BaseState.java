package com.bit.lib.net;

/**
 * 网络层公共标记接口：页面基类、请求工具和回调都实现它
 */
public interface BaseState {
}
