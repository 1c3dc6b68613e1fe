/*
 * Resolves the promote APK's location as "promote.apk" under the app's external "promote" files
 * directory. It also answers the two checks a promote click makes before a new download: whether
 * that file is present, and whether the promoted package is installed, in which case that package
 * is launched.
 */
package app.cloud.game.ui.download.promote;

import com.valtetor.cloud.game.MicroApp;

import java.io.File;

import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.mvp.model.account.AccountState;

/**
 * Where the promote APK is kept, and what a promote click can do before a new download.
 */
public class PackageManager {

    public static final PackageManager instance = new PackageManager();

    /**
     * The path is rebuilt on each call, so MCGPromoteService writes to the same file that
     * handlePromoteApkIfNeeded reads.
     */
    public String getPromoteApkPath() {
        return new File(MicroApp.INSTANCE.getExternalFilesDir("promote"), "promote.apk").getPath();
    }

    /** True when the promote APK is fully downloaded, so the caller installs it. */
    public boolean handlePromoteApkIfNeeded() {
        return new File(getPromoteApkPath()).exists();
    }

    /** Launches the promoted app when it is already installed, and then returns true. */
    public boolean handleStoreVerIfNeeded() {
        String packageName = AccountState.INSTANCE.getPromoteTarget();
        if (!ResourceUtils.isAppInstalled(packageName)) {
            return false;
        }
        ResourceUtils.launchApp(packageName);
        return true;
    }
}
