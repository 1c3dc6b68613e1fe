/*
 * Switches play to another multi-open account when its row is tapped: it saves the current
 * account's session, starts CloudGameActivity for the target uid, then finishes the current
 * activity.
 */
package app.ui.multiopen;

import android.text.TextUtils;
import android.view.View;

import com.valtetor.cloud.game.ui.CloudGameActivity;

import micro.cloud.game.core.mvp.model.account.AccountState;
import app.gamepanel.MultiOpenContext;
import micro.cloud.game.core.base.net.Analytics;
import e.g.a.a.support.AccountManager;
import e.g.a.a.support.GameSessionManager;

public class GameSwitchClickListener implements View.OnClickListener {

    public final MultiOpenAdapter parent;
    public final String url;
    public final int position;

    public GameSwitchClickListener(MultiOpenAdapter parent, String url, int position) {
        this.parent = parent;
        this.url = url;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Host host = parent.host;
        int index = position;
        MultiOpenContext context = (MultiOpenContext) host;
        // The row index is mapped to a uid through AccountManager, so adapter order must match its
        // account order.
        String targetUid = AccountManager.getInstance().getUid(index);
        String currentUid = AccountState.INSTANCE.getUid();
        // 只有选中其他账号时才切换
        if (!TextUtils.equals(targetUid, currentUid)) {
            Analytics.track(2136, currentUid, targetUid);
            // Saving comes first, before the new activity starts and this one is finished.
            GameSessionManager.getInstance().saveSession(currentUid);
            CloudGameActivity.start(context.activity, targetUid, "");
            context.activity.finish();
        }
    }

}
