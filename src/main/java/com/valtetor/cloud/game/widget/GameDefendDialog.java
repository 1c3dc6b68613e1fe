/*
 * Maintenance dialog that can't be cancelled. onCreate inflates its layout, dims the screen behind
 * it to 60%, fills the message from the account's game-defend text and wires the exit label. Back
 * and outside touches do nothing, so the exit label, which dismisses the dialog and exits the app,
 * is the only action.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.mvp.model.entity.UserInfo;

import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.mvp.model.account.AccountState;

/**
 * The game is under maintenance: shows the account's maintenance text; the only way out is exit.
 */
public class GameDefendDialog extends Dialog implements View.OnClickListener {

    public GameDefendDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_defend);
        getWindow().setDimAmount(0.6F);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tvMessage = findViewById(R.id.tv_msg);
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        // With no user info loaded, the message is left empty rather than failing.
        tvMessage.setText(userInfo == null ? "" : userInfo.getGameDefendDesc());
        findViewById(R.id.tv_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Dismissed first, so the dialog window is closed before the app exits.
        ResourceUtils.exitApp();
    }
}
