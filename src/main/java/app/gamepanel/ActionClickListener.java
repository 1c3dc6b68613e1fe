/*
 * Handles a tap on a promotion action: type "1" either installs a ready promotional APK or shows a
 * download toast and reports the choice, while type "2" only reports the choice to the callback.
 */
package app.gamepanel;

import android.view.View;

import com.valtetor.cloud.game.widget.InfoPopUtils;
import com.netease.wdonmyoji.gmc.R;

import app.cloud.game.ui.listener.CloudGameCallback;
import micro.cloud.game.core.base.net.Analytics;
import app.cloud.game.ui.download.promote.PackageManager;
import core.common.util.tools.ResourceUtils;
import cloud.common.util.base.Toast;

public class ActionClickListener implements View.OnClickListener {

    public final String actionType;
    public final String appName;
    public final InfoPopUtils.Callback callback;

    public ActionClickListener(InfoPopUtils utils, String actionType, String appName,
                               InfoPopUtils.Callback callback) {
        this.actionType = actionType;
        this.appName = appName;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Any actionType other than "1" or "2" makes the tap do nothing.
        if (actionType.equals("1")) {
            // The APK is installed only when the package manager reports it ready, and the file is
            // taken from its stored path.
            if (PackageManager.instance.handlePromoteApkIfNeeded()) {
                Analytics.track(1105);
                ResourceUtils.installApp(ResourceUtils.getFileByPath(PackageManager.instance.getPromoteApkPath()));
            } else {
                // The toast text is the download string with the app name appended directly, with
                // no separator between them.
                String fmt = ResourceUtils.getString(R.string.download);
                Toast.show(fmt + appName);
                // callback may be null. Any non-null callback is cast to CloudGameCallback.
                if (callback == null) return;
                ((CloudGameCallback) callback).onPromoteChoice(actionType);
            }
        } else if (actionType.equals("2")) {
            if (callback == null) return;
            ((CloudGameCallback) callback).onPromoteChoice(actionType);
        }
    }
}
