/*
 * Receives the ShareSDK authorization result for QQ and passes the user id, nickname, avatar URL
 * and a sex constant to LoginActivity.getUserId, while the error and cancel callbacks do nothing.
 */
package com.mia.whqp.app.listener;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mia.whqp.app.activity.LoginActivity;
import com.mia.whqp.app.context.ContextConstant;

import java.util.HashMap;

public class QQPlatformListener implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        String id = platform.getDb().getUserId();
        Log.e("QQ", "授权成功：ID=" + id + ",name=" + platform.getName());
        // A gender of exactly "男" gives SEX_1, and any other value, including a missing key, gives
        // SEX_2.
        LoginActivity.getUserId(id, (String) hashMap.get("nickname"), (String) hashMap.get("figureurl_qq_2"),
                "男".equals(hashMap.get("gender")) ? ContextConstant.SEX_1 : ContextConstant.SEX_2);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
