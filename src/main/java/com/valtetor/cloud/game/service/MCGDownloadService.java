/*
 * Bound service that runs one game APK download at a time. setActive decides whether to start. It
 * then builds a DownloadInfo whose speed cap and progress callbacks read the service's active flag
 * and GameSettings, and starts a "game-download" thread. That thread first waits for the previous
 * one, then fetches the file and verifies it. stopDownload marks the transfer stopped and
 * interrupts its thread, and resume calls setActive again with the last active value. A failed MD5
 * check leaves verifyCallback set in GameSettings, which blocks new starts until it is cleared.
 */
package com.valtetor.cloud.game.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.valtetor.cloud.game.MicroApp;
import com.valtetor.cloud.game.mvp.model.entity.UserInfo;

import java.io.File;
import java.io.IOException;

import core.common.util.tools.FileHelper;
import core.common.util.tools.Logger;
import core.common.util.tools.MessageBus;
import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.download.ToggleSettings;
import micro.cloud.game.core.downloader.GameSettings;
import micro.cloud.game.core.mvp.model.DownloadInfo;
import micro.cloud.game.core.mvp.model.account.AccountState;

/**
 * Downloads the game APK to AccountState's APK path on a background thread, posting
 * "download_progress" (0..99, then 100 once the MD5 matches) and "download_speed" on MessageBus.
 * A mismatch posts "verify_fail" with the download mode, a full disk "no_disk_space".
 */
public class MCGDownloadService extends Service {

    /**
     * The transfer now running, or the last one; its state tells setActive whether a download is
     * already going.
     */
    public DownloadInfo downloadInfo;
    public GameSettings downloader;
    public long speed;
    public long lastLatency;
    /**
     * Read by verify and sent with "verify_fail"; volatile because the download thread reads it.
     */
    public volatile int downloadMode;
    /** True while the game isn't playing: the download then runs at full speed. */
    private volatile boolean active;
    /**
     * The latest download thread, kept so the next thread can join it and stopDownload can
     * interrupt it.
     */
    private Thread thread;

    public class DownloadBinder extends Binder {
        public MCGDownloadService getService() {
            return MCGDownloadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered on MessageBus so the bus can call handlers such as installApk; onDestroy
        // unregisters it.
        MessageBus.Holder.INSTANCE.register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    @Override
    public void onDestroy() {
        // Stops the transfer first, so the download thread is told to end before the service goes
        // away.
        stopDownload();
        MessageBus.Holder.INSTANCE.unregister(this);
        super.onDestroy();
    }

    /**
     * Starts the download unless it is running or complete, a failed MD5 check awaits Retry, or
     * the user's stop switch is on while the game plays (not active).
     */
    public void setActive(boolean active) {
        this.active = active;
        GameSettings settings = GameSettings.getInstance();
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        // Example: while the game plays (active false) with isSpeedLocked on, nothing starts; when
        // it isn't playing, the lock is ignored and the start goes ahead.
        if (userInfo == null || (!active && settings.isSpeedLocked) || settings.verifyCallback != null
                || MicroApp.INSTANCE.isDownloadComplete()) {
            return;
        }
        // A running transfer is left alone; a stopped or finished one is replaced by the new
        // DownloadInfo below.
        if (downloadInfo != null && downloadInfo.state == DownloadInfo.STATE_RUNNING) {
            return;
        }
        downloader = settings;
        // The initial cap from ToggleSettings is set on the shared GameSettings before the
        // transfer begins.
        speed = ToggleSettings.getInstance().getInitSpeed();
        downloader.setSpeed(speed);
        DownloadInfo info = new DownloadInfo(userInfo.getDownloadUrl(), new File(AccountState.INSTANCE.getApkPath())) {
            private int lastProgress = -1;

            @Override
            protected long speed() {
                // 0 while active means no cap; otherwise the transfer is held to the settings'
                // current speed, which is read again on each call.
                return MCGDownloadService.this.active ? 0 : settings.speed;
            }

            @Override
            protected void onProgress(long done, long total, long bytesPerSecond) {
                // The user's stop switch ends a throttled download within a second.
                if (!MCGDownloadService.this.active && settings.isSpeedLocked) {
                    state = STATE_STOPPED;
                }
                MessageBus.Holder.INSTANCE.postWithArg("download_speed", bytesPerSecond);
                // Capped at 99 so that 100 comes only from verify after the MD5 check. Example:
                // 990 of 1000 bytes gives 99, and 999 of 1000 also gives 99. An unknown total
                // shows 0.
                int progress = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                // Only changes are posted, so the bus gets at most one message per percent.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    MessageBus.Holder.INSTANCE.postWithArg("download_progress", progress);
                }
            }
        };
        downloadInfo = info;
        // A stopped transfer may still be finishing its chunk: the new one waits for it.
        Thread previous = thread;
        thread = new Thread(() -> {
            try {
                if (previous != null) {
                    previous.join();
                }
                // A true result from fetch leads to the MD5 check against the account's expected
                // value.
                if (info.fetch()) {
                    verify(info.file, userInfo.getAppMd5());
                } else if (info.state == DownloadInfo.STATE_NO_SPACE) {
                    MessageBus.post("no_disk_space");
                }
            } catch (IOException | InterruptedException e) {
                // An interrupt from stopDownload or an I/O error leaves the transfer stopped, so a
                // later setActive can start a new one.
                info.state = DownloadInfo.STATE_STOPPED;
                Logger.log(3, "--MCGDownloadService", new Object[]{"download failed", e});
            }
        }, "game-download");
        thread.start();
    }

    private void verify(File apk, String expectedMd5) {
        // An empty expected MD5 skips the check, and the comparison ignores case, so upper- and
        // lower-case hex both match.
        if (TextUtils.isEmpty(expectedMd5) || expectedMd5.equalsIgnoreCase(FileHelper.getFileMD5String(apk.getPath()))) {
            MessageBus.Holder.INSTANCE.postWithArg("download_progress", 100);
            return;
        }
        // The bad file is removed so a retry downloads from zero, and verifyFailed makes
        // isDownloadComplete false.
        apk.delete();
        MicroApp.INSTANCE.verifyFailed = true;
        int mode = downloadMode;
        Runnable report = () -> MessageBus.Holder.INSTANCE.postWithArg("verify_fail", mode);
        // Keeping the report in verifyCallback lets it be replayed, and while it is set, setActive
        // starts nothing.
        downloader.verifyCallback = report;
        report.run();
    }

    public void stopDownload() {
        DownloadInfo info = downloadInfo;
        if (info != null && info.state == DownloadInfo.STATE_RUNNING) {
            // Only a running transfer is marked stopped, so a no-space or other end state is kept.
            info.state = DownloadInfo.STATE_STOPPED;
        }
        if (thread != null) {
            // The interrupt also ends a new thread's join on the previous thread, and the catch
            // then marks that transfer stopped.
            thread.interrupt();
        }
    }

    /**
     * Goes on with a transfer that stopDownload ended (back from the background), as active or
     * throttled as it was.
     */
    public void resume() {
        setActive(active);
    }

    /** MessageBus "install_apk": opens the installer for the downloaded game APK. */
    public void installApk() {
        ResourceUtils.installApp(ResourceUtils.getFileByPath(AccountState.INSTANCE.getApkPath()));
    }
}
