/*
 * Starts a resolution switch when a resolution option is tapped, refusing a tap on the current
 * option and any tap while a switch is already underway.
 */
package app.gamepanel;

import android.view.View;

import com.haima.hmcp.beans.ResolutionInfo;
import com.valtetor.cloud.game.widget.InfoPopUtils;

import app.cloud.game.ui.listener.CloudGameCallback;
import micro.cloud.game.core.base.net.Analytics;

public class ResolutionClickListener implements View.OnClickListener {

    public final InfoPopUtils utils;
    public final InfoPopUtils.Callback callback;
    public final ResolutionInfo resolution;

    public ResolutionClickListener(InfoPopUtils utils,
                                   InfoPopUtils.Callback callback, ResolutionInfo resolution) {
        this.utils = utils;
        this.callback = callback;
        this.resolution = resolution;
    }

    @Override
    public void onClick(View v) {
        if (utils.currentView.get() == v) {
            return; // 重复设置忽略
        }
        // The flag is checked and set under the utils lock so two quick taps cannot both start a
        // switch; this listener sets the flag but never clears it.
        synchronized (utils) {
            if (utils.switching) {
                return; // 未切换完成不允许再次点击切换
            }
            utils.switching = true;
        }
        if (callback != null) {
            CloudGameCallback panelCallback = (CloudGameCallback) callback;
            // A null resolution is logged with an empty name.
            Analytics.track(2023, resolution == null ? "" : resolution.name);
            panelCallback.activity.videoView.onSwitchResolution(1, resolution, 0);
        }
    }
}
