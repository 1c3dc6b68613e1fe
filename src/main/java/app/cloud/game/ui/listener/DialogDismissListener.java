package app.cloud.game.ui.listener;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CommonDialog;

import app.cloud.game.ui.data.report.Analytics;
import app.cloud.game.ui.mvp.presenter.CloudGamePresenter;

public class DialogDismissListener implements CommonDialog.OnLeftClickListener {

    public final CloudGameActivity activity;

    public DialogDismissListener(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ((CloudGamePresenter) CloudGameActivity.presenterOf(this.activity)).dialogShowing = false;
        Analytics.report(1019);
        CloudGameActivity cloudGameActivity = activity;
        // Dismissing does not drop a pending hook; its confirmation is shown again.
        if (((CloudGamePresenter) cloudGameActivity.presenter).hookPending) {
            cloudGameActivity.showHookConfirm();
        }
    }
}
