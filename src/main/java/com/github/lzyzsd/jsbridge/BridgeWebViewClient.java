/*
 * After each page load, injects the script that defines window.WebViewJavascriptBridge. If
 * setButton supplied a title bar, it shows the bar's back area only while the view can go back.
 */
package com.github.lzyzsd.jsbridge;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mia.whqp.app.view.EaseTitleBar;

/**
 * 页面加载完：注入 window.WebViewJavascriptBridge，按能否后退显示标题栏的返回
 */
public class BridgeWebViewClient extends WebViewClient {
    /**
     * The leading guard skips redefining an existing bridge, which keeps pending callbacks. Object
     * data is JSON-stringified because the Java side takes strings.
     */
    static final String SCRIPT = "window.WebViewJavascriptBridge||(function(){var c={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,f){var id='cb'+(n++);c[id]=f;"
            + BridgeWebView.JAVA_NAME + ".callHandler(h,typeof d=='object'?JSON.stringify(d):d,id)},"
            + "_callback:function(id,d){var f=c[id];delete c[id];if(f)f(d)}}})();";
    private EaseTitleBar titleBar;

    public void setButton(EaseTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(SCRIPT, null);
        if (titleBar != null) {
            titleBar.setLeftLayoutVisibility(view.canGoBack() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
