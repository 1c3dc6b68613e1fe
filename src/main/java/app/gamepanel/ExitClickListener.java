/*
 * On tap, records an analytics event and then starts an activity for the intent built from the
 * current account's home URL.
 */
package app.gamepanel;

import android.view.View;

import com.valtetor.cloud.game.widget.InfoPopUtils;

import micro.cloud.game.core.mvp.model.account.AccountState;
import micro.cloud.game.core.base.net.Analytics;
import core.common.util.tools.ResourceUtils;

public class ExitClickListener implements View.OnClickListener {

    public ExitClickListener(InfoPopUtils utils) {}

    @Override
    public void onClick(View v) {
        Analytics.track(1010);
        ResourceUtils.startActivity(ResourceUtils.createIntent(AccountState.INSTANCE.getHomeUrl()));
    }
}
