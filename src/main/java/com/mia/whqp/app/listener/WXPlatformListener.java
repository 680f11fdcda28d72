/*
 * Handles the ShareSDK authorization callback by passing the user id, nickname, headimgurl and a
 * sex constant to LoginActivity.getUserId. A failure prints the throwable's message to standard
 * output, and a cancel is ignored.
 */
package com.mia.whqp.app.listener;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mia.whqp.app.activity.LoginActivity;
import com.mia.whqp.app.context.ContextConstant;

import java.util.HashMap;

public class WXPlatformListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform_wx, int i, HashMap<String, Object> hashMap) {
            //输出授权用户ID和平台名
            String id = platform_wx.getDb().getUserId();
            // The sex value is prefixed with "" so that an Integer 1 and the string "1" both
            // become "1" and give SEX_1, while 2 or a missing key, which becomes "null", gives
            // SEX_2.
            Log.e("微信", "授权成功：ID=" + id + ",name=" + platform_wx.getName());
            //获取指定信息
            LoginActivity.getUserId(id, (String) hashMap.get("nickname"), (String) hashMap.get("headimgurl"),
                    "1".equals("" + hashMap.get("sex")) ? ContextConstant.SEX_1 : ContextConstant.SEX_2);
        }

        @Override
        public void onError(Platform platform_wx, int i, Throwable throwable) {
            System.out.println(throwable.getMessage());
            System.out.println("授权失败");
        }

        @Override
        public void onCancel(Platform platform_wx, int i) {
        }
    }
