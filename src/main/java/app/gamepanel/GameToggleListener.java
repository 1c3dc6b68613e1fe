/*
 * Handles the speed-lock switch: a selected view means unlocked, so GameSettings.isSpeedLocked is
 * set to the opposite of the new selection. Locking dims and disables targetView and clears
 * ToggleSettings.isEnabled, which AutoToggleListener then refuses to change. Unlocking re-enables
 * targetView but does not restore its selection. With a callback, settings are saved and the
 * activity's download tip and task are updated.
 */
package app.gamepanel;

import android.view.View;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.InfoPopUtils;

import micro.cloud.game.core.base.net.Analytics;
import app.cloud.game.ui.listener.CloudGameCallback;
import micro.cloud.game.core.downloader.GameSettings;
import micro.cloud.game.core.download.ToggleSettings;

public class GameToggleListener implements View.OnClickListener {

    public final   View targetView;
    public final   InfoPopUtils.Callback callback ;

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        // Example: the view was selected (unlocked); the click deselects it, so isSpeedLocked
        // becomes true and the first branch runs.
        GameSettings.getInstance().isSpeedLocked = !v.isSelected();

        if (GameSettings.getInstance().isSpeedLocked) {
            // Event 1107 records "1" on lock and "0" on unlock.
            Analytics.track(1107, "1");
            targetView.setSelected(false);
            targetView.setEnabled(false);
            targetView.setAlpha(0.5f);
            ToggleSettings.getInstance().isEnabled = false;
        } else {
            Analytics.track(1107, "0");
            targetView.setEnabled(true);
            targetView.setAlpha(1f);
        }
        InfoPopUtils.Callback callback = this.callback;
        if (callback != null) {
            // disabled equals isSpeedLocked set above. When locked, the activity must have a
            // download service, otherwise NullPointerException is thrown before anything is saved.
            boolean disabled = !v.isSelected();
            CloudGameActivity activity = ((CloudGameCallback) callback).activity;
            if (disabled) {
                if (activity.downloadService == null) {
                    throw new NullPointerException();
                }
                GameSettings.getInstance().save();
                activity.checkDownloadTip();
            } else {
                GameSettings.getInstance().save();
                activity.cancelDownloadTip();
                activity.startDownloadTask(0);
            }
        }

    }

    public GameToggleListener(
             InfoPopUtils utils, View targetView, InfoPopUtils.Callback callback) {
        this.targetView = targetView;
        this.callback = callback;
    }
}
