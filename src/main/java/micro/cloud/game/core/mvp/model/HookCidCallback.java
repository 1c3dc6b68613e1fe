/*
 * HttpClient callback whose success does nothing and whose failure writes the code and message to
 * the log, so a failed report is neither retried nor shown to the user.
 */
package micro.cloud.game.core.mvp.model;

import core.common.util.tools.Logger;
import micro.cloud.game.core.base.net.HttpClient;

/**
 * Answer to the hook cid report; only a failure is logged.
 */
public class HookCidCallback implements HttpClient.Callback<String> {

    public final HookModel hookModel;

    public HookCidCallback(HookModel hookModel) {
        this.hookModel = hookModel;
    }

    @Override
    public void onSuccess(String cid) {
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.log("--hook cid report failed: " + code + " " + message);
    }
}
