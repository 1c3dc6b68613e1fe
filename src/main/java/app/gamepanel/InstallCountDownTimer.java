/*
 * Drives the install dialog's button label during a countdown, then opens the account's home URL
 * when time runs out.
 */
package app.gamepanel;

import android.os.CountDownTimer;

import com.valtetor.cloud.game.widget.InstallDialog;
import com.netease.wdonmyoji.gmc.R;

import micro.cloud.game.core.mvp.model.account.AccountState;
import micro.cloud.game.core.base.net.Analytics;
import core.common.util.tools.ResourceUtils;

public class InstallCountDownTimer extends CountDownTimer {

    public final InstallDialog dialog;

    public InstallCountDownTimer(InstallDialog dialog, long mills, long countDownInterval) {
        super(mills, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long l) {
        // Remaining milliseconds are truncated to whole seconds, so 4999 ms is shown as 4.
        dialog.button.setText(ResourceUtils.getString(R.string.dialog_btn_install, l / 1000));
    }

    @Override
    public void onFinish() {
        // At the end the event is recorded and the label switches to its final install text before
        // the home URL intent is started.
        Analytics.track(1012);
        dialog.button.setText(ResourceUtils.getString(R.string.dialog_btn_install_apk));
        ResourceUtils.startActivity(ResourceUtils.createIntent(AccountState.INSTANCE.getHomeUrl()));
    }
}
