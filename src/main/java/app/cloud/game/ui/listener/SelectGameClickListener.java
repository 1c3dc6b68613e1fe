package app.cloud.game.ui.listener;

import android.text.TextUtils;
import android.view.View;

import com.valtetor.cloud.game.ui.CloudGameActivity;

import app.cloud.game.ui.analytics.report.Analytics;
import app.cloud.game.ui.data.model.account.AccountState;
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
        String nextGameId = AccountManager.getInstance().getGameId(gameIndex);
        // Tapping the game already running does nothing: no event, no pause, no restart.
        if (TextUtils.equals(nextGameId, AccountState.current.getCurrentGameId())) {
            return;
        }
        // Event 2136 carries the old and the new game id.
        Analytics.logEvent(
                2136, AccountState.current.getCurrentGameId(), nextGameId);
        GameSessionManager.getInstance().pauseGame(AccountState.current.getCurrentGameId());
        // 跳转并切换游戏
        CloudGameActivity.startCloudGame(activity, nextGameId, "");
        // Finishing after the start leaves the new game's activity in place of this one.
        activity.finish();
    }
}
