/*
 * Handles the close button on a multi-open account row. It logs the row's uid, then shows the
 * close-current dialog if that row is the account held in AccountState, and otherwise the
 * background close dialog for that index.
 */
package app.ui.multiopen;

import android.view.View;

import com.valtetor.cloud.game.widget.CloseGameDialog;

import micro.cloud.game.core.mvp.model.account.AccountState;
import app.gamepanel.GameCloseListener;
import app.gamepanel.MultiOpenContext;
import app.gamepanel.RemoveGameAction;
import micro.cloud.game.core.base.net.Analytics;
import e.g.a.a.support.AccountManager;
import e.g.a.a.support.DialogManager;

public class GameCloseClickListener implements View.OnClickListener {

    public final MultiOpenAdapter parent;
    public final String url;
    public final int position;

    public GameCloseClickListener(MultiOpenAdapter parent, String url, int position) {
        this.parent = parent;
        this.url = url;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Host host = parent.host;
        int index = position;
        // The adapter's host must be a MultiOpenContext, or the cast throws.
        MultiOpenContext context = (MultiOpenContext) host;
        Analytics.track(2137, AccountManager.getInstance().getUid(index));
        String currentUid = AccountState.INSTANCE.getUid();
        // 关闭当前正在玩的账号与关闭其他账号走不同的弹窗
        if (currentUid.equals(AccountManager.getInstance().getUid(index))) {
            // The current game is closed by uid and a background one by its row index, which must
            // match AccountManager's ordering.
            DialogManager.showCloseGameDialog(CloseGameDialog.MODE_CLOSE_CURRENT, new GameCloseListener(context, currentUid));
        } else {
            DialogManager.showCloseBackgroundGameDialog(new RemoveGameAction(context, index));
        }
    }

}
