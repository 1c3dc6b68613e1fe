/*
 * Base dialog for a verification failure. show closes every dialog DialogManager tracks, shows
 * this one and increases a retry counter stored in SharedPrefs. The retry button clears MicroApp's
 * verifyFailed flag, calls the listener's onRightClick and dismisses. The dialog is on the
 * MessageBus from onCreate until dismiss.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtetor.cloud.game.MicroApp;
import micro.cloud.game.core.util.VerifyFailRetryDialog;
import e.g.a.a.support.DialogManager;
import com.netease.wdonmyoji.gmc.R;

import cloud.common.util.base.SharedPrefs;
import core.common.util.tools.MessageBus;

public abstract class VerifyFailDialog extends Dialog implements View.OnClickListener {

  public VerifyFailDialog(Context context) {
    super(context, R.style.CommonDialog);
  }

  @Override
  public void show() {
    // Other dialogs are closed before this one shows, so it ends up alone on screen.
    DialogManager.dismissAll();
    super.show();
    SharedPrefs sp = SharedPrefs.getInstance();
    // The count starts at 0 when the key is absent, so the first show stores 1.
    int count = sp.getInt("sp_downloaded_verify_fail_retry_count", 0);
    count++;
    sp.put("sp_downloaded_verify_fail_retry_count", count);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_verify_fail);
    MessageBus.Holder.INSTANCE.register(this);
    getWindow().setDimAmount(0.6f);
    // Back cannot close the dialog, so retry is the only way out.
    setCancelable(false);
    TextView retry = findViewById(R.id.tv_retry);
    retry.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    MicroApp.INSTANCE.verifyFailed = false;
    ((VerifyFailRetryDialog) this).listener.onRightClick();
    dismiss();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    MessageBus.Holder.INSTANCE.unregister(this);
  }
}
