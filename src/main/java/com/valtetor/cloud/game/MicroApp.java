/*
 * Application that sets the static INSTANCE that other classes use as their context. It tracks
 * open activities in activityList, installs ThemeViewFactory as each new activity's inflater
 * Factory2, and registers the push message and click handlers. The download checks combine
 * AccountState's package name, APK path and expected size with the verifyFailed flag, and
 * isInstallRequired builds on isDownloadComplete and isGameInstalled.
 */
package com.valtetor.cloud.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.core.view.LayoutInflaterCompat;

import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import core.common.util.tools.ResourceUtils;
import e.g.a.a.support.PushClickHandler;
import e.g.a.a.support.PushMessageHandler;
import e.g.a.a.support.ThemeViewFactory;
import micro.cloud.game.core.mvp.model.account.AccountState;

/**
 * The application: keeps the open activities (newest first), installs the theme factory on each
 * activity's inflater and holds the state of the current cloud game and of the full game's APK.
 */
public class MicroApp extends Application {

    /**
     * Set at the start of onCreate; anything that reads it earlier sees null.
     */
    public static MicroApp INSTANCE;

    /**
     * Index 0 is the most recently created activity, and entries are removed on destroy, so the
     * list holds activities not yet destroyed.
     */
    public final List<Activity> activityList = new ArrayList<>();
    /** The game screen has been created in this process. */
    public boolean isCreated;
    /** The cloud id of the stream now playing, "" when none. */
    public String cloudId = "";
    /** The game's key (channel) sent at login, from the launch intent's "gameKey". */
    public String gameKey = "";
    /** The downloaded APK failed its MD5 check; cleared when the user retries. */
    public boolean verifyFailed;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the callbacks and push setup, so code run from them can use INSTANCE.
        INSTANCE = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(0, activity);
                // Called from the activity's super.onCreate, so before it inflates its layout.
                LayoutInflater inflater = LayoutInflater.from(activity);
                // An inflater accepts a Factory2 only once, so an activity that already installed
                // one keeps it and does not get the theme factory.
                if (inflater.getFactory2() == null) {
                    LayoutInflaterCompat.setFactory2(inflater, new ThemeViewFactory());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new PushMessageHandler());
        pushAgent.setNotificationClickHandler(new PushClickHandler());
    }

    /** The account offers the full game's download. */
    public boolean isCloudEnabled() {
        return AccountState.INSTANCE.isDownloadEnabled();
    }

    /** The full game is installed on the device. */
    public boolean isGameInstalled() {
        return ResourceUtils.isAppInstalled(AccountState.INSTANCE.getGamePackageName());
    }

    /** The full game's APK is on disk at its full size and has not failed its check. */
    public boolean isDownloadComplete() {
        long size = AccountState.INSTANCE.getApkTotalSize();
        // Example: an expected size of 1,048,576 with a 1,048,576-byte file counts as complete; a
        // partial 500,000-byte file, an unknown size of 0, or a failed check does not. A missing
        // file has length 0.
        return !verifyFailed && size > 0 && new File(AccountState.INSTANCE.getApkPath()).length() == size;
    }

    /** The APK is downloaded but the game is not installed yet. */
    public boolean isInstallRequired() {
        return isDownloadComplete() && !isGameInstalled();
    }
}
