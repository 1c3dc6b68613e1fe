/*
 * On tap, refreshes the network info view, stores false under the show-network preference key, and
 * asks the callback to hide the controls.
 */
package app.gamepanel;

import android.view.View;
import android.widget.TextView;

import com.valtetor.cloud.game.widget.InfoPopUtils;

import app.cloud.game.ui.listener.CloudGameCallback;
import cloud.common.util.base.SharedPrefs;

public class NetworkOffClickListener implements View.OnClickListener {

    public final InfoPopUtils utils;
    public final TextView textView;
    public final InfoPopUtils.Callback callback;

    public NetworkOffClickListener(InfoPopUtils utils, TextView textView, InfoPopUtils.Callback callback) {
        this.utils = utils;
        this.textView = textView;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        InfoPopUtils.updateNetworkView(utils, v, textView);
        // NetworkOnClickListener writes true under this same key.
        SharedPrefs.getInstance().putBoolean("sp_is_show_net_work", false);
        // Any non-null callback must be a CloudGameCallback, or the cast throws.
        if (callback != null) {
            ((CloudGameCallback) callback).setControlsVisible(false);
        }
    }
}
