/*
 * Static dispatcher that turns a numeric command into a call on one of two download services; the
 * private constructor means it is only used through sendCommand.
 */
package micro.cloud.game.core.util;

import android.app.Service;

import com.valtetor.cloud.game.service.MCGDownloadService;
import com.valtetor.cloud.game.service.MCGPromoteService;

/**
 * Commands to the download services: 1 stops the game download, 10 stops the promote download.
 * A null service is ignored.
 */
public final class DownloadController {

    private DownloadController() {
    }

    public static void sendCommand(Service service, int command) {
        // instanceof is false both for null and for the wrong service type, so a mismatched pair
        // such as command 1 with an MCGPromoteService does nothing instead of throwing.
        if (command == 1 && service instanceof MCGDownloadService) {
            ((MCGDownloadService) service).stopDownload();
        } else if (command == 10 && service instanceof MCGPromoteService) {
            ((MCGPromoteService) service).stop();
        }
    }
}
