/*
 * Checks how LoginActivity starts and how the shell around the page behaves. It covers the
 * application class and views, and the index URL with and without a stored user id. It also covers
 * the back area stepping back in page history, the toast on a first back key, and an uncaught
 * exception reaching the log files.
 */
package com.mia.whqp;

import static com.mia.whqp.AppRun.start;
import static com.mia.whqp.AppRun.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.KeyEvent;

import com.mia.whqp.app.activity.LoginActivity;
import com.mia.whqp.app.context.APIConstant;
import com.mia.whqp.app.context.ContextConstant;
import com.mia.whqp.app.tool.ToolPreferences;
import com.mia.whqp.app.view.EaseTitleBar;
import com.mia.whqp.application.MyApplication;
import com.whqpy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsScreenAndLoadsIndex() {
        // With no stored id the bare index URL loads; with id 7 stored, the URL gets ?userID=7
        // appended.
        ToolPreferences.putString(ContextConstant.USER_ID, "");
        LoginActivity activity = start();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertTrue(activity.findViewById(R.id.etb_back) instanceof EaseTitleBar);
        assertEquals("QQ", activity.<android.widget.Button>findViewById(R.id.btn_qq).getText().toString());
        assertEquals(APIConstant.API_URL_INDEX, web(activity).getLastLoadedUrl());
        assertTrue(APIConstant.API_URL_INDEX.startsWith("https://"));
        ToolPreferences.putString(ContextConstant.USER_ID, "7");
        assertEquals(APIConstant.API_URL_INDEX + "?userID=7", web(start()).getLastLoadedUrl());
    }

    @Test
    public void titleBarBackGoesBackInPage() {
        LoginActivity activity = start();
        // The back area steps back in the page's own history through a javascript: call, not
        // through the activity back stack.
        activity.findViewById(R.id.left_layout).performClick();
        assertEquals("javascript:window.history.go(-1);", web(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void firstBackKeyAsksForAnother() {
        // A true result means the first back press is consumed; the toast then asks for a second
        // press.
        assertTrue(start().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uncaughtExceptionIsLogged() throws Exception {
        // Calls the handler the app installed as default directly, so no thread actually dies.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash-42"));
        // Logs go under whqp/log on external storage when it is mounted, otherwise under the cache
        // directory; any file there holding the exception line passes.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : MyApplication.getContext().getCacheDir();
        boolean logged = false;
        for (File log : new File(root, "whqp/log").listFiles()) {
            logged |= Files.readString(log.toPath()).contains("IllegalStateException: crash-42");
        }
        assertTrue(logged);
    }
}
