/*
 * Right-button handler for a CommonDialog that clears the presenter's install-prompted flag, runs
 * the activity's confirm step, then records analytics event 1020.
 */
package app.cloud.game.ui.listener;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CommonDialog;

import micro.cloud.game.core.base.net.Analytics;

public class DialogConfirmListener implements CommonDialog.OnRightClickListener {
    public final CloudGameActivity activity;

    public DialogConfirmListener(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {
        this.activity.presenter.isInstallPrompted = false;
        activity.onConfirm();
        Analytics.track(1020);
    }
}
