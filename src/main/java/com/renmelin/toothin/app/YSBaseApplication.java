/*
 * Keeps the running application as a static instance, installs the parse strategy the subclass
 * supplies into the shared ParserToolFactory at startup, and offers a quit that ends the process.
 */
package com.renmelin.toothin.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.renmelin.toothin.parser.ParserToolFactory;
import com.renmelin.toothin.util.YSDeviceInfo;

import org.litepal.LitePalApplication;

/**
 * 应用层基类
 */

public abstract class YSBaseApplication extends LitePalApplication implements Thread.UncaughtExceptionHandler {
    private static YSBaseApplication appInstance;

    /**
     * Returns null until onCreate has run.
     */
    public static YSBaseApplication getInstance(){
        return appInstance;
    }

    public YSBaseApplication(){
        // Runs in the constructor, so device info is set up before onCreate.
        YSDeviceInfo.init(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        ParserToolFactory.getInstance().setPaserToolStrategy(initPaserToolStrategy());
        // Startup fails here if the factory holds no strategy after the subclass's one was set.
        if (null == ParserToolFactory.getInstance().getPaserToolStrategy()) {
            throw new NullPointerException("You are not initPaserToolStrategy!");
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void quit() {
        // Level 7 and below use restartPackage, newer levels use killBackgroundProcesses; both
        // then kill the own process.
        if (Build.VERSION.SDK_INT <= 7) {
            System.out.println("   version  < 7");
            ActivityManager mActivityManager = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            mActivityManager.restartPackage(getPackageName());
        } else {
            ActivityManager am = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(getPackageName());
        }
        int pid = android.os.Process.myPid();
        // Killing the own pid ends the process, so quit does not return normally.
        android.os.Process.killProcess(pid);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only prints the stack trace; it neither rethrows nor ends the process.
        ex.printStackTrace();
    }

    /**
     * 初始化解析策略
     */
    protected abstract ParserToolFactory.PaserToolStrategy initPaserToolStrategy();

}
