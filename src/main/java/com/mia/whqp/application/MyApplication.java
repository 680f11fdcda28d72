/*
 * Keeps the Application instance in a static field for the tool classes, initializes MobSDK, and
 * installs a handler for uncaught exceptions across the whole process.
 */
package com.mia.whqp.application;

import android.app.Application;
import android.content.Context;

import com.mia.whqp.app.exception.MyExceptionHanlder;
import com.mob.MobSDK;

public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first, so getContext returns this instance for all code that runs later.
        context=this;
        //MobSDK初始化
        MobSDK.init(this);
        //异常处理
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
    }

    public static Context getContext(){
        return context;
    }
}
