/*
 * Singleton that reads the speed limits from AccountState.INSTANCE.userInfo on every call, so new
 * user info takes effect at once. getInitSpeed gives the starting speed, and slowDown and speedUp
 * step it by the user info's sub and add amounts, kept within its min and max.
 */
package micro.cloud.game.core.download;

import com.valtetor.cloud.game.mvp.model.entity.UserInfo;

import micro.cloud.game.core.mvp.model.account.AccountState;

/**
 * The speed-up switch and the download speeds from the user info. While the switch is on, every
 * speed is the maximum. Without user info the speed is left as it is (0: no limit).
 */
public class ToggleSettings {

    private static final ToggleSettings INSTANCE = new ToggleSettings();

    /**
     * Read on each call, so turning it on makes the next slowDown or speedUp return the maximum.
     */
    public boolean isEnabled;

    public static ToggleSettings getInstance() {
        return INSTANCE;
    }

    public long getInitSpeed() {
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        if (userInfo == null) {
            return 0;
        }
        return isEnabled ? userInfo.getDownloadMaxSpeed() : userInfo.getDownloadInitSpeed();
    }

    /** Latency (ms) above which the download slows down. */
    public long getLatencyThreshold() {
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        // Returns 0 when there is no user info.
        return userInfo == null ? 0 : userInfo.getDownloadDelay();
    }

    public long slowDown(long speed) {
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        if (userInfo == null) {
            return speed;
        }
        if (isEnabled) {
            return userInfo.getDownloadMaxSpeed();
        }
        // For example, speed 500, sub 200 and min 400 give max(300, 400) = 400, so the speed never
        // goes below min.
        return Math.max(speed - userInfo.getDownloadSubSpeed(), userInfo.getDownloadMinSpeed());
    }

    public long speedUp(long speed) {
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        if (userInfo == null) {
            return speed;
        }
        if (isEnabled) {
            return userInfo.getDownloadMaxSpeed();
        }
        // For example, speed 900, add 200 and max 1000 give min(1100, 1000) = 1000, so the speed
        // never goes above max.
        return Math.min(speed + userInfo.getDownloadAddSpeed(), userInfo.getDownloadMaxSpeed());
    }
}
