/*
 * On tap, refreshes the network info view, stores true under the show-network preference key, and
 * asks the callback to show the controls.
 */
package app.gamepanel;

import android.view.View;
import android.widget.TextView;

import com.valtetor.cloud.game.widget.InfoPopUtils;

import app.cloud.game.ui.listener.CloudGameCallback;
import cloud.common.util.base.SharedPrefs;

public class NetworkOnClickListener implements View.OnClickListener {

    public final InfoPopUtils utils;
    public final TextView textView;
    public final InfoPopUtils.Callback callback;

    public NetworkOnClickListener(InfoPopUtils utils, TextView textView, InfoPopUtils.Callback callback) {
        this.utils = utils;
        this.textView = textView;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        InfoPopUtils.updateNetworkView(utils, v, textView);
        // NetworkOffClickListener clears this same key to false, and the two listeners differ only
        // in this value and the visibility passed below.
        SharedPrefs.getInstance().putBoolean("sp_is_show_net_work", true);
        // A null callback just skips the visibility change.
        if (callback != null) {
            ((CloudGameCallback) callback).setControlsVisible(true);
        }
    }
}
