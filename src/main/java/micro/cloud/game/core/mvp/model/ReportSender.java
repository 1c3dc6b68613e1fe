/*
 * Batches report samples: each listener calls send() after an add, and send() posts nothing until
 * the queue reaches the batch size, then serializes every queued item as one JSON array and
 * empties the queue before posting.
 */
package micro.cloud.game.core.mvp.model;

import com.valtetor.cloud.game.MicroApp;
import com.valtetor.cloud.game.mvp.model.entity.UserInfo;

import org.json.JSONArray;

import micro.cloud.game.core.base.net.HttpClient;
import micro.cloud.game.core.mvp.model.account.AccountState;
import micro.cloud.game.core.util.ReportQueue;

/**
 * Sends latency and download speed samples to the backend in batches of the account's
 * reportLogInterval samples (1 when it is unset).
 */
public class ReportSender {

    public final ReportQueue latencyQueue = new ReportQueue();
    public final ReportQueue speedQueue = new ReportQueue();

    /** Sends and empties the queue once it holds a full batch. */
    public void send(ReportQueue queue, String url) {
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        // A non-positive reportLogInterval is raised to 1, so every add sends; with interval 5 the
        // fifth add sends five samples.
        int batch = userInfo == null ? 1 : Math.max(1, userInfo.getReportLogInterval());
        if (queue.items.size() < batch) {
            return;
        }
        String values = new JSONArray(queue.items).toString();
        queue.items.clear();
        HttpClient.getInstance().post(url, String.class, null, "uid", AccountState.INSTANCE.getUid(),
                "cid", MicroApp.INSTANCE.cloudId, "values", values);
    }
}
