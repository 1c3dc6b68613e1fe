package app.cloud.game.ui.listener;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CommonDialog;

import app.cloud.game.ui.data.report.Analytics;
import app.cloud.game.ui.mvp.presenter.CloudGamePresenter;

public class DialogConfirmListener implements CommonDialog.OnRightClickListener {
    public final CloudGameActivity activity;

    public DialogConfirmListener(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {
        ((CloudGamePresenter) CloudGameActivity.getPresenter(this.activity)).dialogShowing = false;
        // The showing flag is cleared first, so during onConfirm the presenter already sees no
        // dialog.
        activity.onConfirm();
        Analytics.report(1020);
    }
}
