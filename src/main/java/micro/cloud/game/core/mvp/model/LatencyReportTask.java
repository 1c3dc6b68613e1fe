/*
 * Queue listener that, each time a latency sample is added, asks the shared ReportSender to send
 * latencyQueue once it holds a full batch.
 */
package micro.cloud.game.core.mvp.model;

import micro.cloud.game.core.base.net.ApiUrls;
import micro.cloud.game.core.util.ReportQueue;

public class LatencyReportTask implements ReportQueue.Listener {

    public final ReportSender sender;

    public LatencyReportTask(ReportSender sender) {
        this.sender = sender;
    }

    @Override
    public void onAdded() {
        sender.send(sender.latencyQueue, ApiUrls.REPORT_LATENCY);
    }
}
