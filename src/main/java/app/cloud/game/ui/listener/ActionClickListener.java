/*
 * Click handler that first hides the activity's hooking notice, then asks its presenter to check
 * the account against the activity's video view.
 */
package app.cloud.game.ui.listener;

import android.view.View;

import com.valtetor.cloud.game.ui.CloudGameActivity;

public class ActionClickListener implements View.OnClickListener {
    public final CloudGameActivity activity;

    public ActionClickListener(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showHookingNotice(false, "");
        activity.presenter.checkAccount(activity, activity.videoView);
    }
}
