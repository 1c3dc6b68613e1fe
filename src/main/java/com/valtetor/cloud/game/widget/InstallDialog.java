/*
 * Shows the install prompt with a left and a right button and starts InstallCountDownTimer once
 * the view is built. Either button dismisses the dialog, and the right one also runs
 * InstallConfirmListener.onRightClick. dismiss is overridden so that every close, whoever calls
 * it, also cancels the timer.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.wdonmyoji.gmc.R;

import app.gamepanel.InstallCountDownTimer;
import micro.cloud.game.core.util.InstallConfirmListener;

/**
 * Install prompt for the downloaded game. The install button counts down (InstallCountDownTimer),
 * which opens the account's home page when it ends.
 */
public class InstallDialog extends Dialog implements View.OnClickListener {
    public TextView button;
    public InstallCountDownTimer timer;

    public InstallDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_install);
        getWindow().setDimAmount(0.6F);
        // Not cancelable, so the back key can't close it and it ends only through dismiss.
        setCancelable(false);
        button = findViewById(R.id.tv_right);
        button.setOnClickListener(this);
        findViewById(R.id.tv_left).setOnClickListener(this);
        // The timer is made here rather than in the constructor, so it exists only after the
        // dialog has been created, and it is handed this dialog.
        timer = new InstallCountDownTimer(this, 5000, 1000);
        timer.start();
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog, which stops the countdown.
        dismiss();
        if (v.getId() == R.id.tv_right) {
            new InstallConfirmListener().onRightClick();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // timer is still null if dismiss runs before onCreate has built the dialog.
        if (timer != null) {
            timer.cancel();
        }
    }
}
