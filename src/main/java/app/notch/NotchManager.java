/*
 * Picks one NotchStrategy when the singleton INSTANCE is created. The strategy stays fixed unless
 * something reassigns the public field.
 */
package app.notch;

import android.os.Build;

import cloud.common.util.base.RomInfo;

public class NotchManager {

    public static final NotchManager INSTANCE = new NotchManager();

    public NotchStrategy strategy;

    public NotchManager() {
        NotchStrategy strategy = new DefaultNotchStrategy();
        // Checks run in order, first matching entry only: HUAWEI_BRANDS at any API level; API 28
        // and up gets CutoutNotchStrategy; only API 26–27 reaches the other brand lists.
        if (RomInfo.HUAWEI_BRANDS[0].equals(RomInfo.get().brand)) {
            strategy = new HuaweiNotchStrategy();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            strategy = new CutoutNotchStrategy();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomInfo.OPPO_BRANDS[0].equals(RomInfo.get().brand)) {
                strategy = new OppoNotchStrategy();
            } else if (RomInfo.VIVO_BRANDS[0].equals(RomInfo.get().brand)) {
                strategy = new VivoNotchStrategy();
            } else if (RomInfo.XIAOMI_BRANDS[0].equals(RomInfo.get().brand)) {
                strategy = new XiaomiNotchStrategy();
            }
        }
        this.strategy = strategy;
    }



}
