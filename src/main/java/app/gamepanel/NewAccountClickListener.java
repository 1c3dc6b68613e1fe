/*
 * Opens a new account slot once the user confirms the create-game dialog. It appends the next slot
 * number and saves the current account's session. It then restarts CloudGameActivity with an empty
 * uid and "1" as the second argument.
 */
package app.gamepanel;

import android.app.Activity;
import android.view.View;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.InfoPopUtils;

import micro.cloud.game.core.base.net.Analytics;
import micro.cloud.game.core.mvp.model.account.AccountState;
import app.ui.multiopen.MultiOpenAdapter;
import e.g.a.a.support.DialogManager;
import e.g.a.a.support.GameSessionManager;

public class NewAccountClickListener implements View.OnClickListener {
    public final    MultiOpenAdapter viewModel;
    public final   Activity activity;

    @Override
    public void onClick(View view)  {
        DialogManager.showCreateGameDialog(new CommonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                Analytics.track(2135);
                int count = viewModel.getItemCount();
                // Numbers follow the count, e.g. two existing slots add "3".
                viewModel.addItem(String.valueOf(count + 1));

                // The current session is saved before this activity is replaced and finished.
                GameSessionManager.getInstance().saveSession(AccountState.INSTANCE.getUid());
                CloudGameActivity.start(activity, "", "1");
                activity.finish();
            }
        });
    }

    public NewAccountClickListener(
            InfoPopUtils utils,
            MultiOpenAdapter viewModel,
            Activity activity
    ) {
        this.viewModel = viewModel;
        this.activity = activity;
    }
}
