/*
 * Handles the user's choice in the close-game dialog. It removes the account and session for the
 * stored uid, launches CloudGameActivity for the chosen openUid and finishes the current activity.
 * closeList is not read.
 */
package app.gamepanel;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CloseGameDialog;

import java.util.List;

import e.g.a.a.support.AccountManager;
import e.g.a.a.support.GameSessionManager;

public class GameCloseListener implements CloseGameDialog.OnGameSelectedListener {

    public final   MultiOpenContext panel;
    public final   String uid;

    public GameCloseListener(MultiOpenContext panel, String uid) {
        this.panel = panel;
        this.uid = uid;
    }

    @Override
    public void onSelected(String openUid, List<String> closeList) {
        // Both removals finish before the new activity starts.
        AccountManager.getInstance().removeAccount(uid);
        GameSessionManager.getInstance().removeSession(uid);

        CloudGameActivity.start(panel.activity, openUid, "");
        panel. activity.finish();
    }
}
