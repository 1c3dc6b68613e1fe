/*
 * Right-button handler that records an analytics event and then passes the file at the account's
 * APK path to ResourceUtils.installApp.
 */
package micro.cloud.game.core.util;

import com.valtetor.cloud.game.widget.CommonDialog;

import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.base.net.Analytics;
import micro.cloud.game.core.mvp.model.account.AccountState;

/**
 * Confirm button of the install prompt: installs the downloaded game APK.
 */
public class InstallConfirmListener implements CommonDialog.OnRightClickListener {

    @Override
    public void onRightClick() {
        Analytics.track(1001);
        // The path is read from AccountState at click time, not when the listener was made, so it
        // follows whatever APK path is current when the button is pressed.
        ResourceUtils.installApp(ResourceUtils.getFileByPath(AccountState.INSTANCE.getApkPath()));
    }
}
