/*
 * Hosts a bridged web view that loads the index page, adding the saved user ID as a query
 * parameter when one exists, and connects native buttons and JavaScript handlers to third-party
 * login, sharing, saving the user ID and logout. The plat field holds whichever platform a button,
 * startAuth or logout chose last, and the auth and outLogin handlers read it later. The server
 * receives login results through the static getUserId, which saves the returned user ID and
 * reloads the personal centre page. Preferences under USER_ID and LOGIN_TYPE keep login state
 * across launches.
 */
package com.mia.whqp.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mia.whqp.app.context.APIConstant;
import com.mia.whqp.app.context.ContextConstant;
import com.mia.whqp.app.listener.QQPlatformListener;
import com.mia.whqp.app.listener.WBPlatformListener;
import com.mia.whqp.app.listener.WXPlatformListener;
import com.mia.whqp.app.tool.ToolPreferences;
import com.mia.whqp.app.tool.ToolShow;
import com.mia.whqp.app.view.EaseTitleBar;
import com.mia.whqp.base.BaseActivity;
import com.whqpy.R;

import java.util.Map;

public class LoginActivity extends BaseActivity {
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static so the static getUserId can reload the page from its network callback; onCreate
     * assigns it, so getUserId depends on onCreate having run.
     */
    private static BridgeWebView webView;
    private static EaseTitleBar etb_back;
    private Button btn_wb, btn_qq, btn_wx;
    /**
     * Null until a login button, startAuth or the outLogin fallback assigns a platform; each later
     * choice replaces it.
     */
    private Platform plat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etb_back = findViewById(R.id.etb_back);
        btn_wb = findViewById(R.id.btn_wb);
        btn_qq = findViewById(R.id.btn_qq);
        btn_wx = findViewById(R.id.btn_wx);
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network rather than from the web view cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setDefaultHandler(new DefaultHandler());
        webView.getBridgeWebViewClient().setButton(etb_back);
        // Handlers and click listeners are set up before the loadUrl calls below, so the first
        // page loaded can already use them.
        registerHandler();
        this.bindListen();
        // For example, a saved ID "42" loads the index with "?userID=42"; a null or empty value
        // loads the plain index.
        if (!TextUtils.isEmpty(ToolPreferences.getString(ContextConstant.USER_ID))) {
            webView.loadUrl(APIConstant.API_URL_INDEX + "?userID=" + ToolPreferences.getString(ContextConstant.USER_ID));
        } else {
            webView.loadUrl(APIConstant.API_URL_INDEX);
        }
    }

    public void bindListen() {
        etb_back.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back area steps back in the page's own history instead of
                // finishing the activity; the null callback discards the script result.
                webView.evaluateJavascript("javascript:window.history.go(-1);", null);
            }
        });
        btn_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button replaces plat and attaches a new listener of the matching type
                // before showUser, so that listener receives this platform's result.
                plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                plat.setPlatformActionListener(new WBPlatformListener());
                plat.showUser(null);
            }
        });
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plat = ShareSDK.getPlatform(QQ.NAME);
                plat.setPlatformActionListener(new QQPlatformListener());
                plat.showUser(null);
            }
        });
        btn_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plat = ShareSDK.getPlatform(Wechat.NAME);
                plat.setPlatformActionListener(new WXPlatformListener());
                plat.showUser(null);
            }
        });
    }

    /**
     * 注册事件
     */
    public void registerHandler() {
        /**
         * 开始第三方登陆
         */
        webView.registerHandler("auth", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "handler = submitFromWeb, data from web = " + data);
                // Replies to the page with the handler name before authorisation begins.
                function.onCallBack("auth");
                startAuth(data);
                // Reads plat right after startAuth and records that platform's name, which
                // outLogin uses to find the account after a restart.
                ToolPreferences.putString(ContextConstant.LOGIN_TYPE, plat.getName());
            }
        });
        /**
         * 开始分享
         */
        webView.registerHandler("doshare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "handler = submitFromWeb, data from web = " + data);
                function.onCallBack("doshare");
                // The data is a JSON object string that share parses.
                share(data);
            }
        });
        /**
         * 保存userID
         */
        webView.registerHandler("saveUserId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("saveUserId");
                // For phone login the page passes the user ID itself; the phone marker stops
                // outLogin from removing a third-party account.
                ToolPreferences.putString(ContextConstant.USER_ID, data);
                ToolPreferences.putString(ContextConstant.LOGIN_TYPE, ContextConstant.LOGIN_TYPE_PHONE);
            }
        });
        /**
         * 退出登录
         */
        webView.registerHandler("outLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "handler = submitFromWeb, data from web = " + data);
                function.onCallBack("outLogin");
                // Clearing the ID makes the next onCreate load the index without a userID
                // parameter.
                ToolPreferences.putString(ContextConstant.USER_ID, "");
                // An in-memory plat is used first; after a relaunch plat is null, so the saved
                // login type selects the platform, and phone logins are skipped because no
                // platform account exists.
                if (plat != null) {
                    plat.removeAccount(true);
                } else {
                    //判断本地保存的登录类型
                    String login_type = ToolPreferences.getString(ContextConstant.LOGIN_TYPE);
                    if (!TextUtils.isEmpty(login_type) && !ContextConstant.LOGIN_TYPE_PHONE.equals(login_type)) {//不为空且不为手机号登陆
                        plat = ShareSDK.getPlatform(login_type);
                        plat.removeAccount(true);
                    }
                }
                webView.loadUrl(APIConstant.API_URL_MYSELF);
            }
        });
    }

    /**
     * 按登录类型开始第三方授权
     */
    public void startAuth(String data) {
        // Only "wx", "qq" and "wb" are handled; any other value leaves plat as it was.
        switch (data) {
            case "wx":
                plat = ShareSDK.getPlatform(Wechat.NAME);
                plat.setPlatformActionListener(new WXPlatformListener());
                // Only WeChat discards an existing valid authorisation first, so the user
                // authorises again.
                if (plat.isAuthValid())
                    plat.removeAccount(true);
                plat.showUser(null);
                break;
            case "qq":
                plat = ShareSDK.getPlatform(QQ.NAME);
                plat.setPlatformActionListener(new QQPlatformListener());
                plat.showUser(null);
                break;
            case "wb":
                plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                plat.setPlatformActionListener(new WBPlatformListener());
                plat.showUser(null);
                break;
        }
    }

    /**
     * 提交第三方登录的用户数据，保存返回的userID
     * openid：唯一标识
     * nickname：用户名
     * headimgurl：头像地址
     * sex：性别1：男，2：女
     */
    public static void getUserId(String openid, String nickname, String headimgurl, String sex) {
        // Sends the four values as POST body parameters; the callback runs once the request
        // completes.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("openid", openid);
        requestParams.addBodyParameter("nickname", nickname);
        requestParams.addBodyParameter("headimgurl", headimgurl);
        requestParams.addBodyParameter("sex", sex);
        httpUtils.send(HttpRequest.HttpMethod.POST, APIConstant.API_URL_DATA, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure a toast is the only effect; the stored user ID stays unchanged.
                ToolShow.showShort("网络错误，请稍后再试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // Expects a JSON object whose "userid" is a string; for example {"userid":"42"}
                // stores "42" and loads the personal centre with "?userID=42".
                Map data = new Gson().fromJson(info.result, Map.class);
                String userId = (String) data.get("userid");
                ToolPreferences.putString(ContextConstant.USER_ID, userId);
                webView.loadUrl(APIConstant.API_URL_MYSELF + "?userID=" + userId);
            }
        });
    }

    /**
     * 分享
     */
    public void share(String data) {
        // Reads the keys title, desc, picurl and weburl; a missing key passes null to its setter.
        Map map = new Gson().fromJson(data, Map.class);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle((String) map.get("title"));
        oks.setText((String) map.get("desc"));
        oks.setImageUrl((String) map.get("picurl"));
        oks.setUrl((String) map.get("weburl"));
        oks.show(LoginActivity.this);
    }

    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always shows
     * the hint.
     */
    private long prevPressedTime;

    /**
     * 两次按返回键退出程序
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Example: a press at 10000 ms is stored; a second press at 11500 ms (gap 1500,
                // not over 2000) exits, while one at 12500 ms (gap 2500) shows the hint again.
                if (System.currentTimeMillis() - prevPressedTime > 2000) {
                    ToolShow.showShort("再按一次返回键退出程序");
                    prevPressedTime = System.currentTimeMillis();
                    return true;
                } else {
                    finish();
                    // After finishing, the whole process is ended; returning true consumes the key
                    // press.
                    System.exit(0);
                    return true;
                }
            }
        }
        // Key-up events and all keys other than back go through normal dispatch.
        return super.dispatchKeyEvent(event);
    }
}
