/*
 * Left-button handler for a CommonDialog that clears the presenter's install-prompted flag and
 * records event 1019. Only when the presenter is in hook mode does it also show the activity's
 * hook confirmation.
 */
package app.cloud.game.ui.listener;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CommonDialog;

import micro.cloud.game.core.base.net.Analytics;

public class DialogDismissListener implements CommonDialog.OnLeftClickListener {

    public final CloudGameActivity activity;

    public DialogDismissListener(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        this.activity.presenter.isInstallPrompted = false;
        Analytics.track(1019);
        if (activity.presenter.isHookMode) {
            activity.showHookConfirm();
        }
    }
}
