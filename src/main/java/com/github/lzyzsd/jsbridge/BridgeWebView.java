/*
 * Receives page calls on the object exposed to scripts as BridgeJava. It runs the handler
 * registered under the called name, or the default handler, on the UI thread. It answers by
 * evaluating WebViewJavascriptBridge._callback with the page's callback id and the result.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的 WebView：页面的 callHandler 经 addJavascriptInterface 到这里，在主线程交给按名字注册的处理器
 */
public class BridgeWebView extends WebView {
    static final String JAVA_NAME = "BridgeJava";
    private final BridgeWebViewClient bridgeWebViewClient = new BridgeWebViewClient();
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(bridgeWebViewClient);
        addJavascriptInterface(this, JAVA_NAME);
    }

    public BridgeWebViewClient getBridgeWebViewClient() {
        return bridgeWebViewClient;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        // A later registration under the same name replaces the earlier one.
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * 页面调用，callbackId 指明页面等结果的回调
     */
    @JavascriptInterface
    public void callHandler(final String name, final String data, final String callbackId) {
        // JavascriptInterface methods run on a WebView background thread, so the handler lookup
        // and the reply are posted to the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                handlers.getOrDefault(name, defaultHandler).handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String result) {
                        // JSONObject.quote makes both values JS string literals, so cb1 and
                        // saveUserId become "cb1","saveUserId"; a null result becomes an empty
                        // string literal.
                        evaluateJavascript("WebViewJavascriptBridge._callback(" + JSONObject.quote(callbackId)
                                + "," + JSONObject.quote(result) + ");", null);
                    }
                });
            }
        });
    }
}
