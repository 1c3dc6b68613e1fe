/*
 * Shows download progress for the update APK at filePath and offers install only when the file's
 * MD5 matches AccountState's expected value. The dialog registers on the MessageBus in onCreate
 * and unregisters in dismiss, and receiveDownloadProgress moves the bar between those calls. The
 * install click computes the hash again: a match sends analytics event 5002 and installs. A
 * mismatch deletes the file and shows a failure toast.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;


import micro.cloud.game.core.base.net.Analytics;
import micro.cloud.game.core.mvp.model.account.AccountState;
import com.netease.wdonmyoji.gmc.R;

import cloud.common.util.base.Toast;
import core.common.util.tools.FileHelper;
import core.common.util.tools.Logger;
import core.common.util.tools.MessageBus;
import core.common.util.tools.ResourceUtils;

import java.io.File;

public class UpdateDialog extends Dialog {

  /**
   * Both the 100% check and the install click hash this same path.
   */
  public final String filePath;
  public ProgressBar progressBar;
  public View progressContainer;
  public View installButton;
  public TextView progressText;
  public int lastProgress;

  @Override
  public void dismiss() {
    super.dismiss();
    MessageBus.Holder.INSTANCE.unregister(this);
  }

  public UpdateDialog(Context context, String filePath) {
    super(context);
    this.filePath = filePath;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_update);
    MessageBus.Holder.INSTANCE.register(this);
    progressBar = findViewById(R.id.progress_bar);
    progressText = findViewById(R.id.tv_progress);
    progressContainer = findViewById(R.id.rl_progress);
    installButton = findViewById(R.id.tv_install);

    progressText.setText(ResourceUtils.getString(R.string.dialog_update_progress, "0%"));
    installButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The hash is computed again at click time, not reused from the 100% check. The hex
        // comparison ignores case.
        String fileMd5 = FileHelper.getFileMD5String(filePath);
        if (fileMd5.equalsIgnoreCase(AccountState.INSTANCE.getExpectedMd5())) {
          Analytics.track(5002);
          ResourceUtils.installApp(ResourceUtils.getFileByPath(filePath));
        } else {
          File file = new File(filePath);
          // The event and toast only appear when the file existed and was deleted. Otherwise the
          // click does nothing visible.
          if (file.exists() && file.delete()) {
            Analytics.track(5004);
            Toast.show(ResourceUtils.getString(R.string.toast_update_md5_fail));
          }
        }
      }
    });

    setCancelable(false);
    setCanceledOnTouchOutside(false);
    // The window background is made transparent so only the layout's own shape shows around the
    // dialog.
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  public void receiveDownloadProgress(int i) {
    Logger.log(new Object[]{"--UpdateDialog progress=" + i + ", lastProgress=" + lastProgress});
    // Progress that arrives before onCreate has bound the views is dropped.
    if (progressBar != null) {
      // The bar always takes the new value, but the text only moves forward. For example, 70 then
      // 60 puts the bar at 60 while the text stays at 70%.
      progressBar.setProgress(i);
      if (i >= lastProgress) {
        lastProgress = i;
        progressText.setText(ResourceUtils.getString(R.string.dialog_update_progress, i + "%"));
      }
      if (i == 100) {
        String fileMd5 = FileHelper.getFileMD5String(filePath);
        // On a mismatch at 100, the progress stays visible and the install button stays hidden.
        if (fileMd5.equalsIgnoreCase(AccountState.INSTANCE.getExpectedMd5())) {
          progressContainer.setVisibility(View.GONE);
          installButton.setVisibility(View.VISIBLE);
        }
      }
    }
  }
}
