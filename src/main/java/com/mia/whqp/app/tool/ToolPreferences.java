/*
 * Stores and reads strings in one private SharedPreferences file named "SP", which is opened
 * through the application context when the class loads.
 */
package com.mia.whqp.app.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.mia.whqp.application.MyApplication;

public class ToolPreferences {

    static {
        sp= MyApplication.getContext().getSharedPreferences("SP",Context.MODE_PRIVATE);
    }
    static SharedPreferences sp;

    public static void putString(String key, String str) {
        SharedPreferences.Editor edit=sp.edit();
        edit.putString(key, str);
        edit.commit();
    }

    public static String getString(String key) {
        // An absent key yields an empty string.
        return sp.getString(key, "");
    }
}
