/*
 * Shows a long or short toast using the application context, so callers need no Activity, but
 * MyApplication must already be created.
 */
package com.mia.whqp.app.tool;

import android.widget.Toast;

import com.mia.whqp.application.MyApplication;

public abstract class ToolShow {

    public static void showLong(String msg){
        Toast.makeText(MyApplication.getContext(),msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(String msg){
        Toast.makeText(MyApplication.getContext(),msg, Toast.LENGTH_SHORT).show();
    }

}
