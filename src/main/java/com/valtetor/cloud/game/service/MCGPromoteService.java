/*
 * Bound and started service for the promote APK. Each start command hands the promote URL and
 * PackageManager's path to the shared DownloadThreadManager, and stop asks that manager to stop.
 * The service keeps no download state itself; speed and lastLatency are only stored here.
 */
package com.valtetor.cloud.game.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.cloud.game.ui.download.promote.PackageManager;
import micro.cloud.game.core.downloader.DownloadThreadManager;
import micro.cloud.game.core.mvp.model.account.AccountState;

/**
 * Downloads the promote APK (the promote URL of an app promotion) through DownloadThreadManager.
 * speed and lastLatency are the activity's throttle state for this download.
 */
public class MCGPromoteService extends Service {

    public long speed;
    public long lastLatency;

    public class PromoteBinder extends Binder {
        public MCGPromoteService getService() {
            return MCGPromoteService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PromoteBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadThreadManager.getInstance().start(AccountState.INSTANCE.getPromoteUrl(),
                PackageManager.instance.getPromoteApkPath());
        // Not sticky: if the process is killed, the system does not restart the service to resume
        // the download.
        return START_NOT_STICKY;
    }

    public void stop() {
        DownloadThreadManager.getInstance().stop();
    }
}
