/*
 * Contract for handlers the page calls by name: take the page's data, reply through the callback.
 */
package com.github.lzyzsd.jsbridge;

/**
 * 页面按名字调用的处理器
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
