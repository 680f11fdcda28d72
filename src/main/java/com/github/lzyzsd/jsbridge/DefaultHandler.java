/*
 * Answers every call with a fixed string, so the page's callback still fires.
 */
package com.github.lzyzsd.jsbridge;

/**
 * 没有注册的名字由它应答，页面的调用照样完成
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("DefaultHandler response data");
    }
}
