/*
 * Non-cancelable dialog with a single right button. A tap dismisses it and then runs the callback
 * held by NoNetworkDialog.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.netease.wdonmyoji.gmc.R;

import e.g.a.a.support.NoNetworkDialog;

/**
 * Abstract. The stream lost its network. The confirm button casts this to NoNetworkDialog and runs
 * its callback, so only that subclass works.
 */
public abstract class NetUnavailableDialog extends Dialog implements View.OnClickListener {

    public NetUnavailableDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_net_unavailable);
        getWindow().setDimAmount(0.6F);
        // Neither the back key nor a touch outside closes it, so the right button is the only way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so the callback always sees it closed.
        dismiss();
        ((NoNetworkDialog) this).callback.onRightClick();
    }
}
