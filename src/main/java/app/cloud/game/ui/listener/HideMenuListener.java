/*
 * Click handler that hides the activity's snackbar view, sets the activity's hidden flag and
 * reports an analytics event first.
 */
package app.cloud.game.ui.listener;

import android.view.View;

import com.valtetor.cloud.game.ui.CloudGameActivity;

import micro.cloud.game.core.base.net.Analytics;

/**
 * 隐藏菜单
 */
public class HideMenuListener implements View.OnClickListener {

    public final CloudGameActivity activity;

    public HideMenuListener(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.track(1106);
        activity.snackbarView.setVisibility(View.GONE);
        // The flag is kept on the activity, so the hidden state stays readable after this click.
        activity.isSnackbarHidden = true;
    }
}
