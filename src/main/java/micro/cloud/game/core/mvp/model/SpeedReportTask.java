/*
 * Queue listener that, each time a speed sample is added, asks the shared ReportSender to send
 * speedQueue once it holds a full batch.
 */
package micro.cloud.game.core.mvp.model;

import micro.cloud.game.core.base.net.ApiUrls;
import micro.cloud.game.core.util.ReportQueue;

public class SpeedReportTask implements ReportQueue.Listener {

    public final ReportSender sender;

    public SpeedReportTask(ReportSender sender) {
        this.sender = sender;
    }

    @Override
    public void onAdded() {
        sender.send(sender.speedQueue, ApiUrls.REPORT_SPEED);
    }
}
