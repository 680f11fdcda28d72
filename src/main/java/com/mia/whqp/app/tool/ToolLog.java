/*
 * Writes exception text into a log directory that is chosen once, when the class loads. It uses
 * external storage if it is mounted and the app cache directory otherwise, each under /whqp/log.
 * Each message gets its own file named by the current millisecond time.
 */
package com.mia.whqp.app.tool;

import android.os.Environment;

import com.mia.whqp.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ToolLog {

    private static String path="";
    static {
        // The cache fallback needs MyApplication.onCreate to have set the context before this
        // class is first used.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            path += Environment.getExternalStorageDirectory()+"/whqp/log";
        }else {
            path += MyApplication.getContext().getCacheDir()+"/whqp/log";
        }
        File dir=new File(path);
        if(!dir.exists())dir.mkdirs();
    }

    /**
     * 自定义异常 写入 文件
     * @param msg 异常
     */
    public static void uploadExceptionInfoToNative(String msg){
        FileOutputStream fos=null;
        // Two calls in the same millisecond get the same name, and the second call replaces the
        // file because the stream truncates it.
        File log=new File(path+"/"+System.currentTimeMillis()+".txt");
        try {
            fos=new FileOutputStream(log);
            fos.write(msg.getBytes("UTF-8"));
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(fos!=null) {
                try {
                    fos.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 自定义异常 写入 后台（尚未实现）
     * @param msg 异常
     */
    public static void uploadExceptionInfoToService(String msg){

    }

}
