/*
 * Prompts the user to go on (left button) or to launch the installed game or install its
 * downloaded package (right button). onCreate checks MicroApp.isGameInstalled once and stores it
 * in isInstalled, which picks both the texts and what the right button does. The left button
 * counts, per install state, how often it was chosen in SharedPrefs, notifies the subclass
 * listener and dismisses. The right button launches or installs without dismissing. onCreate's
 * MessageBus registration is undone in dismiss.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtetor.cloud.game.MicroApp;
import com.netease.wdonmyoji.gmc.R;

import core.common.util.tools.MessageBus;
import core.common.util.tools.ResourceUtils;
import cloud.common.util.base.SharedPrefs;
import micro.cloud.game.core.mvp.model.account.AccountState;
import micro.cloud.game.core.base.net.Analytics;
import micro.cloud.game.core.util.ContinueGameConfirmDialog;

/**
 * Abstract. onClick casts this to ContinueGameConfirmDialog, so only that subclass can handle the
 * left button.
 */
public abstract class ContinueGameDialog extends Dialog implements View.OnClickListener {
    public TextView tvTitle;
    public TextView tvMessage;
    public TextView tvLeft;
    public TextView tvRight;
    /**
     * Snapshot taken in onCreate. onClick uses this value rather than checking again.
     */
    public boolean isInstalled;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                SharedPrefs sharedPrefs = SharedPrefs.getInstance();
                // Both counters are read, but only the one matching isInstalled is incremented and
                // stored. A missing key starts at 0, so the first tap stores 1.
                int installedCount = sharedPrefs.getInt("sp_installed_show_guide_count", 0);
                int downloadedCount = sharedPrefs.getInt("sp_downloaded_show_guide_count", 0);
                if (isInstalled) {
                    installedCount++;
                    sharedPrefs.put("sp_installed_show_guide_count", installedCount);
                } else {
                    downloadedCount++;
                    sharedPrefs.put("sp_downloaded_show_guide_count", downloadedCount);
                }
                ((ContinueGameConfirmDialog) this).listener.onRightClick();
                dismiss();
                break;

            case R.id.tv_right:
                // The right button leaves the dialog open, so it can be tapped again after the
                // user returns.
                if (isInstalled) {
                    ResourceUtils.launchApp(AccountState.INSTANCE.getGamePackageName());
                } else {
                    // Event 1001 is tracked only on the install path, just before the installer is
                    // opened.
                    Analytics.track(1001);
                    ResourceUtils.installApp(ResourceUtils.getFileByPath(AccountState.INSTANCE.getApkPath()));
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        MessageBus.Holder.INSTANCE.register(this);
        getWindow().setDimAmount(0.6F);
        setCancelable(false);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_msg);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        // Decides the texts here and fixes which branch both buttons take later.
        isInstalled = MicroApp.INSTANCE.isGameInstalled();
        if (isInstalled) {
            tvTitle.setVisibility(View.GONE);
            tvMessage.setText(ResourceUtils.getString(R.string.dialog_title_continue_game_installed));
            tvLeft.setText(ResourceUtils.getString(R.string.dialog_btn_continue_play));
            tvRight.setText(ResourceUtils.getString(R.string.confirm));
        } else {
            tvTitle.setText(ResourceUtils.getString(R.string.dialog_title_install));
            tvMessage.setText(ResourceUtils.getString(R.string.dialog_exit_desc));
            tvLeft.setText(ResourceUtils.getString(R.string.dialog_btn_continue_game));
            tvRight.setText(ResourceUtils.getString(R.string.dialog_btn_install_apk));
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        MessageBus.Holder.INSTANCE.unregister(this);
    }

    /**
     * Uses the CommonDialog style; all setup happens in onCreate.
     */
    public ContinueGameDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

}
