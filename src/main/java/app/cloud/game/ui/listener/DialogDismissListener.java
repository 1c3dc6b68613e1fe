package app.cloud.game.ui.listener;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CommonDialog;

import micro.cloud.game.core.base.net.Analytics;
import micro.cloud.game.core.mvp.presenter.CloudGamePresenter;

public class DialogDismissListener implements CommonDialog.OnLeftClickListener {

    public final CloudGameActivity activity;

    public DialogDismissListener(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ((CloudGamePresenter) this.activity.presenter).isInstallPrompted = false;
        Analytics.track(1019);
        CloudGameActivity cloudGameActivity = activity;
        // Dismissing does not drop a pending hook; its confirmation is shown again.
        if (((CloudGamePresenter) cloudGameActivity.presenter).isHookMode) {
            cloudGameActivity.showHookConfirm();
        }
    }
}
