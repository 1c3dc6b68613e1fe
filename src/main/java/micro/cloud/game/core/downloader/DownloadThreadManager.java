/*
 * Downloads the promote APK on a background thread under a throttle that can change mid-transfer,
 * and reports the end on the main thread. start() records the DownloadInfo in info and the target
 * in apkPath, marks the shared DownloadStateManager DOWNLOADING and adds the download to its
 * tasks. The thread then fetches into the ".part" file and renames it. stop() flags the current
 * download and interrupts the thread, which leaves it in tasks. A later setSpeed() takes it back
 * out and calls start() again, which resumes from the partial file's length through a Range
 * request. setCallback() must be called before the thread ends for onFinished to be delivered.
 */
package micro.cloud.game.core.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import core.common.util.tools.Logger;
import micro.cloud.game.core.download.DownloadStateManager;
import micro.cloud.game.core.mvp.model.DownloadInfo;

/**
 * Runs the promote APK download on its own thread at the speed set here. The bytes go to
 * "<path>.part", renamed to path when complete, so a file at path is always whole. A download
 * that stop() ended goes on at the next setSpeed.
 */
public class DownloadThreadManager {

    private static final DownloadThreadManager INSTANCE = new DownloadThreadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile Thread thread;
    /**
     * Read by each download's speed() override on every chunk, so a new value applies to the
     * running transfer without restarting it.
     */
    private volatile long speed;
    private volatile PromoteDownloadCallback callback;
    /**
     * The most recent download start() made; the thread compares itself with it so that an older
     * thread ending does not reset the shared state of a newer download.
     */
    private volatile DownloadInfo info;
    private volatile String apkPath;

    public static DownloadThreadManager getInstance() {
        return INSTANCE;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
        DownloadInfo download = info;
        DownloadStateManager stateManager = DownloadStateManager.Holder.INSTANCE;
        // A download that ended on its own was already removed from tasks by its thread, so only
        // one that stop() ended restarts here. remove() both tests and claims it, so a second
        // setSpeed finds it gone and does not start it twice.
        if (download != null && !stateManager.isDownloading() && stateManager.tasks.remove(download)) {
            start(download.url, apkPath);
        }
    }

    public void setCallback(PromoteDownloadCallback callback) {
        this.callback = callback;
    }

    /** Starts downloading url to path unless a promote download is already running. */
    public synchronized void start(String url, String path) {
        DownloadStateManager stateManager = DownloadStateManager.Holder.INSTANCE;
        // synchronized keeps this check and the DOWNLOADING assignment below together for
        // concurrent start() callers, so two of them cannot both pass.
        if (stateManager.isDownloading()) {
            return;
        }
        File apk = new File(path);
        // The anonymous subclass reads the manager's speed field on each call, so setSpeed
        // throttles this transfer while it runs.
        DownloadInfo download = new DownloadInfo(url, new File(path + ".part")) {
            @Override
            protected long speed() {
                return speed;
            }
        };
        info = download;
        apkPath = path;
        stateManager.state = DownloadStateManager.State.DOWNLOADING;
        stateManager.tasks.add(download);
        thread = new Thread(() -> {
            boolean complete = false;
            try {
                // renameTo runs only after fetch returns true, so path appears only with every
                // byte; a failed rename counts as incomplete.
                complete = download.fetch() && download.file.renameTo(apk);
            } catch (IOException e) {
                Logger.log(3, "--DownloadThreadManager", new Object[]{"download failed", e});
            }
            // A download that stop() ended stays in tasks, unreported, for setSpeed to go on with.
            boolean stopped = !complete && download.state == DownloadInfo.STATE_STOPPED;
            if (!stopped) {
                stateManager.tasks.remove(download);
            }
            // Only the latest download resets the state; an older thread finishing after a restart
            // leaves the newer one marked DOWNLOADING.
            if (info == download) {
                stateManager.state = DownloadStateManager.State.NOT_DOWNLOAD;
            }
            // The callback is read once, and complete is copied into result because it is assigned
            // twice and a lambda needs an effectively final value.
            PromoteDownloadCallback listener = callback;
            if (listener != null && !stopped) {
                boolean result = complete;
                mainHandler.post(() -> listener.onFinished(result));
            }
        }, "promote-download");
        thread.start();
    }

    public void stop() {
        DownloadInfo download = info;
        if (download != null) {
            // fetch() checks state before each read, so the transfer ends after the chunk in
            // progress; the interrupt wakes a throttle sleep, which fetch also turns into
            // STATE_STOPPED.
            download.state = DownloadInfo.STATE_STOPPED;
        }
        Thread running = thread;
        if (running != null) {
            running.interrupt();
        }
    }
}
