/*
 * Receives popup choices and control-visibility changes from InfoPopUtils and applies them to the
 * owning CloudGameActivity, recording an analytics event each time it acts. A promote choice
 * either starts and binds the promote service or opens the promote page in a web view. A
 * visibility change shows or hides the network info layout and stores the new state on the
 * activity.
 */
package app.cloud.game.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valtetor.cloud.game.service.MCGPromoteService;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.InfoPopUtils;

import micro.cloud.game.core.base.net.Analytics;
import micro.cloud.game.core.mvp.model.account.AccountState;
import micro.cloud.game.core.download.DownloadStateManager;

public class CloudGameCallback implements InfoPopUtils.Callback {
    public final CloudGameActivity activity;

    public CloudGameCallback(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPromoteChoice(String action) {
        // "1": start the promote service, "2": open the promote page
        switch (action) {
            // Any action other than "1" or "2" matches no case and is ignored.
            case "1":
                // While a download is running, choice "1" does nothing, not even the analytics
                // event.
                if (!DownloadStateManager.Holder.INSTANCE.isDownloading()) {
                    Analytics.track(1101,"0");
                    Intent intent = new Intent(this.activity, MCGPromoteService.class);
                    // The same intent is both bound with BIND_AUTO_CREATE and started, so the
                    // service stays running after the activity unbinds until it is stopped.
                    activity.bindService(intent, activity.promoteServiceConnection, Context.BIND_AUTO_CREATE);
                    this.activity.startService(intent);
                }
                break;
            case "2":
                Analytics.track(1108,"0");
                String url = AccountState.INSTANCE.getPromoteUrl();
                CloudGameActivity.openWebView(this.activity, url);
                break;
        }
    }

    @Override
    public void setControlsVisible(boolean visible) {
        // The flag is stored before the layout changes; event 2026 carries "1" for shown and "0"
        // for hidden.
        activity.isNetInfoVisible = visible;
        if (visible) {
            Analytics.track(2026,"1");
            activity.netInfoLayout.setVisibility(View.VISIBLE);
        } else {
            Analytics.track(2026,"0");
            activity.netInfoLayout.setVisibility(View.GONE);
        }
    }
}
