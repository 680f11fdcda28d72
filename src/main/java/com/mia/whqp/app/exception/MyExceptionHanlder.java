/*
 * Writes each uncaught throwable's full stack trace through ToolLog, then passes the throwable on
 * to the handler that was the default when this object was built.
 */
package com.mia.whqp.app.exception;

import android.content.Context;

import com.mia.whqp.app.tool.ToolLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常：写入本地日志，再交给原来的处理器
 */
public class MyExceptionHanlder implements Thread.UncaughtExceptionHandler {
    /**
     * This is read at construction, before this object can be installed, so it holds the previous
     * handler rather than itself.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public MyExceptionHanlder(Context context) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        ToolLog.uploadExceptionInfoToNative(trace.toString());
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
