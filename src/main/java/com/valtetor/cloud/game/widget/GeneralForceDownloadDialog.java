/*
 * Blocking dialog that offers the full game when cloud play must stop. onCreate picks one offer
 * from MicroApp's state: the installed game, the downloaded APK, or the download's progress. Only
 * in the progress case does it register on MessageBus, so that receiveDownloadProgress can move
 * the bar and swap in the install button at 100. dismiss always unregisters. The buttons launch
 * the game, open the installer for AccountState's APK, or exit the app.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtetor.cloud.game.MicroApp;
import com.netease.wdonmyoji.gmc.R;

import core.common.util.tools.MessageBus;
import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.mvp.model.account.AccountState;

/**
 * Cloud play can't go on: offers the full game (open it, install it, or the progress of its
 * download, which the activity starts at full speed as it shows this dialog) and exit.
 */
public class GeneralForceDownloadDialog extends Dialog implements View.OnClickListener {

    /**
     * String resource for the main text; the one-argument constructor uses the default
     * force-download message.
     */
    public final int messageId;
    public TextView progressText;
    public ProgressBar progressBar;
    public View progressContainer, goInstallButton, goRealButton;
    /**
     * Highest progress shown so far, starting at 0.
     */
    public int lastProgress;

    public GeneralForceDownloadDialog(Context context) {
        this(context, R.string.dialog_msg_force_download);
    }

    public GeneralForceDownloadDialog(Context context, int messageId) {
        super(context, R.style.CommonDialog);
        this.messageId = messageId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general_force_download);
        // The screen behind is dimmed to 60% black.
        getWindow().setDimAmount(0.6F);
        // Back and outside touches don't close it, so the user must pick an action.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView contentText = findViewById(R.id.tv_content);
        contentText.setText(ResourceUtils.getString(messageId));
        progressContainer = findViewById(R.id.fl_progress);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.tv_progress);
        goInstallButton = findViewById(R.id.tv_go_install);
        goRealButton = findViewById(R.id.tv_go_real);

        // One offer: the installed game, else the downloaded APK, else the download's progress.
        if (MicroApp.INSTANCE.isGameInstalled()) {
            goRealButton.setVisibility(View.VISIBLE);
        } else if (MicroApp.INSTANCE.isDownloadComplete()) {
            goInstallButton.setVisibility(View.VISIBLE);
        } else {
            progressContainer.setVisibility(View.VISIBLE);
            // Shows 0% until the first progress message arrives.
            progressText.setText(ResourceUtils.getString(R.string.real_game_progress, "0%"));
            MessageBus.Holder.INSTANCE.register(this);
        }

        // Listeners go on every button even when hidden; hidden views take no clicks, so only the
        // offer shown acts.
        goInstallButton.setOnClickListener(this);
        goRealButton.setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_install:
                ResourceUtils.installApp(ResourceUtils.getFileByPath(AccountState.INSTANCE.getApkPath()));
                break;
            case R.id.tv_go_real:
                ResourceUtils.launchApp(AccountState.INSTANCE.getGamePackageName());
                break;
            case R.id.tv_exit:
                ResourceUtils.exitApp();
                break;
        }
    }

    /**
     * Shown progress only moves forward; at 100 the install button replaces it.
     */
    public void receiveDownloadProgress(int progress) {
        // Example: after 40, a late 38 is ignored while another 40 is redrawn, so the bar never
        // steps back.
        if (progress >= lastProgress) {
            lastProgress = progress;
            progressText.setText(ResourceUtils.getString(R.string.real_game_progress, progress + "%"));
            progressBar.setProgress(progress);
        }
        // MCGDownloadService posts 100 after the MD5 check passes, so here it means a verified APK
        // is ready to install.
        if (progress == 100) {
            progressContainer.setVisibility(View.GONE);
            goInstallButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistered on every dismiss, so no progress message reaches the dialog after it
        // closes.
        MessageBus.Holder.INSTANCE.unregister(this);
    }
}
