/*
 * Reply channel through which a handler returns its result string to the page.
 */
package com.github.lzyzsd.jsbridge;

/**
 * 把结果交回页面的回调
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
