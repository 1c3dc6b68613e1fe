/*
 * Holds the game APK download's stop switch, persisted in SharedPrefs under one key and read back
 * when the singleton is built, along with the current throttle speed and a pending MD5-failure
 * report.
 */
package micro.cloud.game.core.downloader;

import cloud.common.util.base.SharedPrefs;

/**
 * The game APK download's settings: the user's stop switch (kept across launches by save()) and
 * the throttle speed that MCGDownloadService's transfer follows.
 */
public class GameSettings {

    private static final String KEY_STOPPED = "sp_download_stopped";
    private static final GameSettings INSTANCE = new GameSettings();

    /** The user's stop-download switch: while on, the download runs only when it is active. */
    public volatile boolean isSpeedLocked = SharedPrefs.getInstance().getBoolean(KEY_STOPPED, false);
    /** Bytes a second; 0 or less means no limit. */
    public volatile long speed;
    /**
     * Set when the downloaded APK failed its MD5 check, to the report of that failure. No new
     * download starts until Retry clears it.
     */
    public volatile Runnable verifyCallback;

    public static GameSettings getInstance() {
        return INSTANCE;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /**
     * Persists only isSpeedLocked; speed and verifyCallback live only in memory and start from 0
     * and null on each launch.
     */
    public void save() {
        SharedPrefs.getInstance().putBoolean(KEY_STOPPED, isSpeedLocked);
    }
}
