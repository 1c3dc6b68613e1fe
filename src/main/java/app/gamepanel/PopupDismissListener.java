/*
 * When the popup is dismissed, restores the activity window's alpha to fully opaque. With a
 * callback, it also marks the game activity's hook tip as shown and refreshes it.
 */
package app.gamepanel;

import android.app.Activity;
import android.widget.PopupWindow;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.InfoPopUtils;

import app.cloud.game.ui.listener.CloudGameCallback;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final   Activity activity;
    public final   InfoPopUtils utils;
    public final   InfoPopUtils.Callback callback;

    @Override
    public void onDismiss() {
        utils.setWindowAlpha(activity, 1f);
        InfoPopUtils.Callback callback = this.callback;
        if (callback != null) {
            // This local activity shadows the field; the field is used only for the alpha reset.
            CloudGameActivity activity = ((CloudGameCallback) callback).activity;
            // The flag is set before refreshHookTip runs, so the refresh sees it.
            activity.isHookTipShown = true;
            activity.refreshHookTip();
        }
    }

    public PopupDismissListener(InfoPopUtils utils, Activity activity, InfoPopUtils.Callback callback) {
        this.utils = utils;
        this.activity = activity;
        this.callback = callback;
    }
}
