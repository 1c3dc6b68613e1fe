/*
 * Shows a non-cancelable queue dialog with the caller's queue position and one way forward, picked
 * from MicroApp state: launch the installed game, install a finished download, follow a download
 * in progress, or exit the app. In the download case the dialog registers on the MessageBus and
 * asks for the download to start. receiveDownloadProgress then moves the bar and, at 100, shows
 * the install button and posts install_apk. dismiss always unregisters the dialog from the bus.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtetor.cloud.game.MicroApp;
import micro.cloud.game.core.mvp.model.account.AccountState;
import com.netease.wdonmyoji.gmc.R;

import core.common.util.tools.Logger;
import core.common.util.tools.MessageBus;
import core.common.util.tools.ResourceUtils;

public class QueueDialog extends Dialog implements View.OnClickListener {

  public TextView contentText, progressText;
  public ProgressBar progressBar;
  public View goRealButton, goInstallButton, progressContainer;
  public int queuePosition;
  public int lastProgress;

  public QueueDialog(Context context, int queuePosition) {
    super(context, R.style.CommonDialog);
    this.queuePosition = queuePosition;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_queue);

    progressContainer = findViewById(R.id.fl_progress);
    progressBar = findViewById(R.id.progress_bar);
    progressText = findViewById(R.id.tv_progress);
    View exitButton = findViewById(R.id.tv_exit);
    contentText = findViewById(R.id.tv_content);
    goInstallButton = findViewById(R.id.tv_go_install);
    goRealButton = findViewById(R.id.tv_go_real);
    // Branches are checked in order, so an installed game wins over a finished download, and only
    // the last branch starts a download. The exit button is only made visible when cloud play is
    // off.
    if (MicroApp.INSTANCE.isCloudEnabled()) {
      contentText.setText(ResourceUtils.getString(R.string.queue_content, queuePosition));
      if (MicroApp.INSTANCE.isGameInstalled()) {
        goRealButton.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
      } else if (MicroApp.INSTANCE.isDownloadComplete()) {
        goInstallButton.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
      } else {
        progressContainer.setVisibility(View.VISIBLE);
        progressText.setText(ResourceUtils.getString(R.string.real_game_progress, "0%"));
        // Registration comes before the start_download post, so progress sent in reply already
        // finds this dialog subscribed.
        MessageBus.Holder.INSTANCE.register(this);
        MessageBus.Holder.INSTANCE.postWithArg("start_download", 5);
      }
    } else {
      contentText.setText(
          ResourceUtils.getString(R.string.queue_content_not_download, queuePosition));
      exitButton.setVisibility(View.VISIBLE);
      progressContainer.setVisibility(View.GONE);
    }

    exitButton.setOnClickListener(this);
    goInstallButton.setOnClickListener(this);
    goRealButton.setOnClickListener(this);
    // Back and outside taps are both blocked, so the buttons are the only way to leave the dialog.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_exit:
        ResourceUtils.exitApp();
        break;
      case R.id.tv_go_install:
      case R.id.tv_progress:
        ResourceUtils.installApp(ResourceUtils.getFileByPath(AccountState.INSTANCE.getApkPath()));
        break;
      case R.id.tv_go_real:
        ResourceUtils.launchApp(AccountState.INSTANCE.getGamePackageName());
        break;
    }
  }

  public void receiveDownloadProgress(int i) {
    Logger.log(new Object[]{"--ForceDownloadDialog progress=" + i + ", lastProgress=" + lastProgress});
    // A value lower than the best seen so far is ignored, so the bar and text never move backward.
    // For example, 40 then 30 leaves 40% on screen.
    if (i >= lastProgress) {
      lastProgress = i;
      progressText.setText(ResourceUtils.getString(R.string.real_game_progress, i + "%"));
      progressBar.setProgress(i);
    }
    // This check sits outside the guard above, so a 100 still switches to the install button even
    // if it arrives after a higher value.
    if (i == 100) {
      goInstallButton.setVisibility(View.VISIBLE);
      progressContainer.setVisibility(View.GONE);
      MessageBus.post("install_apk");
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // This runs on every dismiss, even when onCreate never registered the dialog because no
    // download was needed.
    MessageBus.Holder.INSTANCE.unregister(this);
  }
}
