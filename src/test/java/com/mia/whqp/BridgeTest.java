/*
 * Exercises the bridge inside LoginActivity. A saveUserId call stores the id and the phone login
 * type, unknown names reach the default handler, and a finished page gets the bridge script while
 * the back area follows canGoBack.
 */
package com.mia.whqp;

import static com.mia.whqp.AppRun.page;
import static com.mia.whqp.AppRun.start;
import static com.mia.whqp.AppRun.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.mia.whqp.app.activity.LoginActivity;
import com.mia.whqp.app.context.ContextConstant;
import com.mia.whqp.app.tool.ToolPreferences;
import com.whqpy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own started activity.
     */
    private final LoginActivity activity = start();

    @Test
    public void pageSavesUser() {
        // Handlers reply with their own name here, so the expected script quotes cb1 and
        // saveUserId.
        assertEquals("WebViewJavascriptBridge._callback(\"cb1\",\"saveUserId\");", page(activity, "saveUserId", "u42"));
        assertEquals("u42", ToolPreferences.getString(ContextConstant.USER_ID));
        assertEquals(ContextConstant.LOGIN_TYPE_PHONE, ToolPreferences.getString(ContextConstant.LOGIN_TYPE));
    }

    @Test
    public void unknownHandlerIsAnsweredByDefaultHandler() {
        assertEquals("WebViewJavascriptBridge._callback(\"cb1\",\"DefaultHandler response data\");",
                page(activity, "noSuchHandler", "x"));
    }

    @Test
    public void finishedPageInjectsBridgeAndTitleBarFollowsHistory() {
        ShadowWebView web = web(activity);
        WebView webView = activity.findViewById(R.id.webView);
        View back = activity.findViewById(R.id.left_layout);
        // Set before onPageFinished because the client reads canGoBack there: true gives VISIBLE,
        // false gives INVISIBLE.
        web.setCanGoBack(true);
        web.getWebViewClient().onPageFinished(webView, "http://page");
        assertEquals(View.VISIBLE, back.getVisibility());
        // A fragment of BridgeWebViewClient.SCRIPT shows that the bridge definition was the last
        // script evaluated.
        assertTrue(web.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge={callHandler:"));
        web.setCanGoBack(false);
        web.getWebViewClient().onPageFinished(webView, "http://page");
        assertEquals(View.INVISIBLE, back.getVisibility());
    }
}
