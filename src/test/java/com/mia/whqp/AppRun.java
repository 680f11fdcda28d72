/*
 * Test helpers that start a set-up LoginActivity under Robolectric, reach its bridge view's
 * shadow, simulate a page call, and poll until background work lands.
 */
package com.mia.whqp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.mia.whqp.app.activity.LoginActivity;
import com.whqpy.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

final class AppRun {
    static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static ShadowWebView web(Activity activity) {
        return shadowOf((BridgeWebView) activity.findViewById(R.id.webView));
    }

    /** A call from the page, as it reaches the bridge's Java object. */
    static String page(Activity activity, String handler, String data) {
        ((BridgeWebView) web(activity).getJavascriptInterface("BridgeJava")).callHandler(handler, data, "cb1");
        // Runs the posted handler and its reply on the paused main looper; the returned script is
        // that reply, quoting callback id cb1.
        shadowOf(Looper.getMainLooper()).idle();
        return web(activity).getLastEvaluatedJavascript();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling the main looper each round so results posted by
        // worker threads get to run.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
