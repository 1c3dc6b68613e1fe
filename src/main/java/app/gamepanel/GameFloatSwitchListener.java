/*
 * Flips the clicked view's selected state and stores the new state under the float-switch
 * preference key. When a callback is set, it also asks the callback's activity to refresh the
 * multi-open button.
 */
package app.gamepanel;

import android.view.View;

import com.valtetor.cloud.game.widget.InfoPopUtils;

import cloud.common.util.base.SharedPrefs;
import app.cloud.game.ui.listener.CloudGameCallback;

public class GameFloatSwitchListener implements View.OnClickListener {

    public final   InfoPopUtils.Callback callback;

    @Override
    public void onClick(View view) {
        final boolean isEnabled = !view.isSelected();
        view.setSelected(isEnabled);
        SharedPrefs.getInstance().putBoolean("sp_multi_open_game_float_switch", isEnabled);
        // The callback is cast to CloudGameCallback, so any other Callback type throws
        // ClassCastException.
        InfoPopUtils.Callback callback = this.callback;
        if (callback != null) {
            ((CloudGameCallback) callback).activity.refreshMultiOpenButton();
        }
    }

    public GameFloatSwitchListener(InfoPopUtils utils, InfoPopUtils.Callback callback) {
        this.callback = callback;
    }
}
