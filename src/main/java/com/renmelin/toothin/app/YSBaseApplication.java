/*
 * Application base class that prepares device info when constructed. In onCreate it initializes
 * LitePal, publishes itself as a static instance, and installs the parser strategy supplied by the
 * subclass into the ParserToolFactory singleton. Startup fails if no strategy is supplied. The
 * class also offers quit, which kills this package's background processes and then its own
 * process. As an uncaught-exception handler it only prints the stack trace.
 */
package com.renmelin.toothin.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.renmelin.toothin.parser.ParserToolFactory;
import com.renmelin.toothin.util.YSDeviceInfo;

import org.litepal.LitePalApplication;

/**
 * 程序描述：YSBaseApplication是所有继承LitePal组件的应用的入口，其中内容为应用级别请求
 */
public abstract class YSBaseApplication extends LitePalApplication implements Thread.UncaughtExceptionHandler {

    /**
     * Assigned only in onCreate, so getInstance returns null until the framework has called
     * onCreate.
     */
    private static YSBaseApplication appInstance;

    public static YSBaseApplication getInstance() {
        return appInstance;
    }

    public YSBaseApplication() {
        // Runs in the constructor, before onCreate and before appInstance is assigned.
        YSDeviceInfo.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LitePalApplication.initialize(this);

        appInstance = this;

        ParserToolFactory.getInstance().setPaserToolStrategy(initPaserToolStrategy());
        // Reads the strategy back right after setting it, so a subclass returning null from
        // initPaserToolStrategy aborts startup with a NullPointerException.
        if (ParserToolFactory.getInstance().getPaserToolStrategy() == null) {
            throw new NullPointerException("You are not initPaserToolStrategy!");
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void quit() {
        // ECLAIR_MR1 is API level 7; those releases and older use the deprecated restartPackage,
        // while newer ones use killBackgroundProcesses.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            System.out.println("   version  < 7");
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            mActivityManager.restartPackage(getPackageName());
        } else {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            mActivityManager.killBackgroundProcesses(this.getPackageName());
        }
        // Ends the current process whichever branch ran above.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
    }

    /**
     * Called once from onCreate and must not return null.
     */
    protected abstract ParserToolFactory.PaserToolStrategy initPaserToolStrategy();
}
