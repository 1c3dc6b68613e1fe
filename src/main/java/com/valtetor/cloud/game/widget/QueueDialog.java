package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtetor.cloud.game.MicroApp;
import com.valtetor.cloud.game.data.model.account.AccountState;
import com.netease.wdonmyoji.gmc.R;

import e.c.a.a.a;
import e.c.a.a.e_2;
import e.c.a.a.j;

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
    if (MicroApp.gameState.isSupported()) {
      contentText.setText(a.a(R.string.queue_content, queuePosition));
      if (MicroApp.gameState.isLaunchable()) {
        goRealButton.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
      } else if (MicroApp.gameState.isDownloading()) {
        goInstallButton.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
      } else {
        progressContainer.setVisibility(View.VISIBLE);
        progressText.setText(a.a(R.string.real_game_progress, "0%"));
        e_2.b_2.a.b(this);
        e_2.b_2.a.a("start_download", 5);
      }
    } else {
      contentText.setText(
          a.a(R.string.queue_content_not_download, queuePosition));
      exitButton.setVisibility(View.VISIBLE);
      progressContainer.setVisibility(View.GONE);
    }

    exitButton.setOnClickListener(this);
    goInstallButton.setOnClickListener(this);
    goRealButton.setOnClickListener(this);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_exit:
        a.a();
        break;
      case R.id.tv_go_install:
      case R.id.tv_progress:
        a.d(a.b(AccountState.INSTANCE.getApkName()));
        break;
      case R.id.tv_go_real:
        a.f(AccountState.INSTANCE.getPackageName());
        break;
    }
  }

  public void receiveDownloadProgress(int i) {
    j.a(new Object[]{"--ForceDownloadDialog progress=" + i + ", lastProgress=" + lastProgress});
    if (i >= lastProgress) {
      lastProgress = i;
      progressText.setText(a.a(R.string.real_game_progress, i + "%"));
      progressBar.setProgress(i);
    }
    if (i == 100) {
      goInstallButton.setVisibility(View.VISIBLE);
      progressContainer.setVisibility(View.GONE);
      e_2.b("install_apk");
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    e_2.b_2.a.c(this);
  }
}
