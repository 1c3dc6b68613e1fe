/*
 * Handles a click on the close control of the game at position gameIndex. It reports the click,
 * then compares that entry's uid with the current uid in AccountState. On a match it opens the
 * close-current dialog, whose selection removes the current account and session, starts
 * CloudGameActivity on the chosen game and finishes this one. Otherwise it asks to confirm closing
 * a background game, then drops that entry's session and account and reopens the multi-open panel.
 */
package app.cloud.game.ui.listener;

import android.text.TextUtils;
import android.view.View;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CloseGameDialog;
import com.valtetor.cloud.game.widget.CommonDialog;

import micro.cloud.game.core.base.net.Analytics;
import micro.cloud.game.core.mvp.model.account.AccountState;
import e.g.a.a.support.AccountManager;
import e.g.a.a.support.DialogManager;
import e.g.a.a.support.GameSessionManager;

import java.util.List;

public class CloseGameClickListener implements View.OnClickListener {
    public final CloudGameActivity activity;
    public final int gameIndex;

    public CloseGameClickListener(CloudGameActivity activity, int gameIndex) {
        this.activity = activity;
        this.gameIndex = gameIndex;
    }

    @Override
    public void onClick(View v) {
        // The uid is looked up here, again just below, and once more when the background dialog is
        // confirmed, so each lookup sees the account list as it is at that moment.
        Analytics.track(2137, AccountManager.getInstance().getUid(gameIndex));

        String gameId = AccountManager.getInstance().getUid(gameIndex);
        if (TextUtils.equals(AccountState.INSTANCE.getUid(), gameId)) {
            // 关闭当前游戏
            DialogManager.showCloseGameDialog(CloseGameDialog.MODE_CLOSE_CURRENT, new CloseGameDialog.OnGameSelectedListener() {
                @Override
                public void onSelected(String selectedGameId, List<String> closeGames) {
                    // Read when the choice is made rather than captured at click time, so it names
                    // whatever game is current when the dialog returns.
                    String currentGameId = AccountState.INSTANCE.getUid();
                    // 删除并关闭当前游戏
                    AccountManager.getInstance().removeAccount(currentGameId);
                    GameSessionManager.getInstance().removeSession(currentGameId);
                    CloudGameActivity.start(activity, selectedGameId, "");
                    activity.finish();
                }
            });
        } else {
            // 关闭后台游戏
            DialogManager.showCloseBackgroundGameDialog(new CommonDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    String gameId = AccountManager.getInstance().getUid(gameIndex);
                    GameSessionManager.getInstance().removeSession(gameId);
                    // The uid was read while the account at gameIndex still existed, so the
                    // session removed above belongs to this entry before the account itself goes.
                    AccountManager.getInstance().removeAccount(gameIndex);
                    CloudGameActivity.showMultiOpenPanel(activity);
                }
            });
        }
    }
}
