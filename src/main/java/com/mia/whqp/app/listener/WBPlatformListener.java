/*
 * Handles the ShareSDK authorization callback by passing the user id from the platform database,
 * plus screen_name, avatar_large and a sex constant, to LoginActivity.getUserId. A failure prints
 * the throwable's message to standard output, and a cancel is ignored.
 */
package com.mia.whqp.app.listener;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mia.whqp.app.activity.LoginActivity;
import com.mia.whqp.app.context.ContextConstant;

import java.util.HashMap;

public class WBPlatformListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform_wb, int i, HashMap<String, Object> hashMap) {
            //输出授权用户ID和平台名
            String id = platform_wb.getDb().getUserId();
            // Only the exact gender value "m" maps to SEX_1, while "f", any other value or a
            // missing key gives SEX_2, because equals is called on the literal.
            Log.e("微博", "授权成功：ID=" + id + ",name=" + platform_wb.getName());
            //获取指定信息
            LoginActivity.getUserId(id, (String) hashMap.get("screen_name"), (String) hashMap.get("avatar_large"),
                    "m".equals(hashMap.get("gender")) ? ContextConstant.SEX_1 : ContextConstant.SEX_2);
        }

        @Override
        public void onError(Platform platform_wb, int i, Throwable throwable) {
            System.out.println(throwable.getMessage());
            System.out.println("授权失败");
        }

        @Override
        public void onCancel(Platform platform_wb, int i) {
        }
    }
