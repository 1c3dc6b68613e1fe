/*
 * Switches to the game at gameIndex. A tap on the game already current does nothing; otherwise it
 * reports the old and new uids, saves the session of the game being left, starts CloudGameActivity
 * on the chosen uid and finishes this activity.
 */
package app.cloud.game.ui.listener;

import android.text.TextUtils;
import android.view.View;

import com.valtetor.cloud.game.ui.CloudGameActivity;

import micro.cloud.game.core.base.net.Analytics;
import micro.cloud.game.core.mvp.model.account.AccountState;
import e.g.a.a.support.AccountManager;
import e.g.a.a.support.GameSessionManager;

public class SelectGameClickListener implements View.OnClickListener {
    public final CloudGameActivity activity;
    public final int gameIndex;

    public SelectGameClickListener(CloudGameActivity activity, int gameIndex) {
        this.activity = activity;
        this.gameIndex = gameIndex;
    }

    @Override
    public void onClick(View v) {
        String nextGameId = AccountManager.getInstance().getUid(gameIndex);
        if (TextUtils.equals(nextGameId, AccountState.INSTANCE.getUid())) {
            return;
        }
        Analytics.track(
                2136, AccountState.INSTANCE.getUid(), nextGameId);
        // Saved under the uid AccountState holds before the new activity starts, which is the game
        // being left.
        GameSessionManager.getInstance().saveSession(AccountState.INSTANCE.getUid());
        // 跳转并切换游戏
        CloudGameActivity.start(activity, nextGameId, "");
        activity.finish();
    }
}
