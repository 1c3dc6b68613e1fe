/*
 * Holds the promote service so that DownloadThreadManager's onFinished can end it. The APK is
 * looked up again through PackageManager's promote path rather than passed in, so that path must
 * match the one given to start().
 */
package micro.cloud.game.core.downloader;

import com.valtetor.cloud.game.service.MCGPromoteService;

import app.cloud.game.ui.download.promote.PackageManager;
import core.common.util.tools.ResourceUtils;

/**
 * End of a promote download (on the main thread): a complete APK is offered for install, and
 * the promote service stops either way.
 */
public class PromoteDownloadCallback {

    public final MCGPromoteService service;

    public PromoteDownloadCallback(MCGPromoteService service) {
        this.service = service;
    }

    public void onFinished(boolean complete) {
        if (complete) {
            ResourceUtils.installApp(ResourceUtils.getFileByPath(PackageManager.instance.getPromoteApkPath()));
        }
        service.stopSelf();
    }
}
