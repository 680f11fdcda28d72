/*
 * Drives third-party sign-in and related page calls against a local PortalServer. The class starts
 * the server once and routes the app's HTTPS through its proxy port. Each test clears the stored
 * user id before starting LoginActivity. Tests give a ShareSDK platform a device account, trigger
 * sign-in by button or page call, and wait until a user id is stored. They then check the form the
 * portal received, the URL the WebView loaded, or the logout state.
 */
package com.mia.whqp;

import static com.mia.whqp.AppRun.await;
import static com.mia.whqp.AppRun.page;
import static com.mia.whqp.AppRun.start;
import static com.mia.whqp.AppRun.web;
import static com.mia.whqp.app.context.ContextConstant.USER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mia.whqp.app.activity.LoginActivity;
import com.mia.whqp.app.context.APIConstant;
import com.mia.whqp.app.tool.ToolPreferences;
import com.whqpy.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static PortalServer portal;
    private LoginActivity activity;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = new PortalServer();
        // Makes HttpsURLConnection trust the portal's own certificate; the proxy properties then
        // send every HTTPS host through the portal's tunnel port.
        HttpsURLConnection.setDefaultSSLSocketFactory(portal.tls.getSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(portal.getPort()));
    }

    @AfterClass
    public static void stopPortal() throws Exception {
        portal.stop();
        System.clearProperty("https.proxyHost");
    }

    @Before
    public void startApp() {
        // Clears any id left by an earlier test, so signedIn() returns only after this test's
        // sign-in stores one.
        ToolPreferences.putString(USER_ID, "");
        activity = start();
    }

    private static Platform onDevice(String name, String id, String... profile) {
        HashMap<String, Object> map = new HashMap<>();
        // The profile alternates keys and values: "a","1","b","2" gives {a=1, b=2}. An odd count
        // throws on the last key.
        for (int i = 0; i < profile.length; i += 2) map.put(profile[i], profile[i + 1]);
        Platform platform = ShareSDK.getPlatform(name);
        // Platforms are shared across tests, so this drops any authorization an earlier test left
        // before the new device account is set.
        platform.removeAccount(true);
        platform.setDeviceAccount(id, map);
        return platform;
    }

    private static String signedIn() throws InterruptedException {
        // Returns once main-thread sign-in code has stored a user id, or fails after
        // AppRun.await's 10 s limit.
        await(() -> !ToolPreferences.getString(USER_ID).isEmpty());
        return ToolPreferences.getString(USER_ID);
    }

    @Test
    public void qqButtonSignsInAtPortal() throws Exception {
        onDevice(QQ.NAME, "qq1", "nickname", "小明", "figureurl_qq_2", "http://q.png", "gender", "男");
        activity.findViewById(R.id.btn_qq).performClick();
        String userId = signedIn();
        // The portal must get the profile under its own field names: figureurl_qq_2 as headimgurl,
        // and gender 男 as sex 1.
        assertEquals(Map.of("openid", "qq1", "nickname", "小明", "headimgurl", "http://q.png", "sex", "1"), portal.lastPost);
        assertEquals(APIConstant.API_URL_MYSELF + "?userID=" + userId, web(activity).getLastLoadedUrl());
    }

    @Test
    public void unreachablePortalShowsToast() throws Exception {
        onDevice(QQ.NAME, "qq2");
        // Binds a free port, then closes it, so the proxy port points where nothing listens and
        // the request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        activity.findViewById(R.id.btn_qq).performClick();
        await(() -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Restores the portal's port so that later tests reach it again.
        System.setProperty("https.proxyPort", String.valueOf(portal.getPort()));
        assertEquals("", ToolPreferences.getString(USER_ID));
    }

    @Test
    public void pageAuthWechatDropsOldAuthorization() throws Exception {
        Platform wechat = onDevice(Wechat.NAME, "wx-a");
        activity.findViewById(R.id.btn_wx).performClick();
        signedIn();
        // The wx-a authorization from the first sign-in is still held, so getting wx-b below
        // depends on the auth call discarding it.
        wechat.setDeviceAccount("wx-b", new HashMap<>());
        ToolPreferences.putString(USER_ID, "");
        assertEquals("WebViewJavascriptBridge._callback(\"cb1\",\"auth\");", page(activity, "auth", "wx"));
        signedIn();
        assertEquals("wx-b", portal.lastPost.get("openid"));
    }

    @Test
    public void pageSharesThroughShareSheet() {
        assertEquals("WebViewJavascriptBridge._callback(\"cb1\",\"doshare\");",
                page(activity, "doshare", "{\"title\":\"T\",\"desc\":\"D\",\"picurl\":\"P\",\"weburl\":\"W\"}"));
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; its text joins desc, picurl
        // and weburl with line breaks, giving D\nP\nW.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("D\nP\nW", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pageLogsOutNowAndAfterRestart() throws Exception {
        Platform qq = onDevice(QQ.NAME, "qq3");
        // The second round signs in on the first activity but logs out from a newly started one,
        // so logout has to work from state that outlives the activity.
        for (boolean restart : new boolean[]{false, true}) {
            page(activity, "auth", "qq");
            signedIn();
            LoginActivity current = restart ? start() : activity;
            page(current, "outLogin", null);
            assertEquals("", ToolPreferences.getString(USER_ID));
            // Logout must also clear the QQ platform's authorization, not only the stored id.
            assertFalse(qq.isAuthValid());
            assertEquals(APIConstant.API_URL_MYSELF, web(current).getLastLoadedUrl());
        }
    }
}
