/*
 * Shows the function-guide dialog for multi-open, titled from string resources, with the guide
 * message from the current account's user info.
 */
package app.gamepanel;

import android.view.View;

import com.valtetor.cloud.game.mvp.model.entity.UserInfo;
import com.valtetor.cloud.game.widget.InfoPopUtils;
import com.netease.wdonmyoji.gmc.R;

import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.mvp.model.account.AccountState;
import e.g.a.a.support.DialogManager;

public class MultiOpenGuideListener implements View.OnClickListener {

    @Override
    public void onClick(View view)  {
        String title = ResourceUtils.getString( R.string.multi_open_function);
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        // Without user info, the dialog gets an empty message rather than null.
        DialogManager.showFunctionGuideDialog(
                title,
                userInfo == null ? "" : userInfo.getMultiOpenGuideMsg()

        );
    }

    public MultiOpenGuideListener(InfoPopUtils utils) {
    }

}
