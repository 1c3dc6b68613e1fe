package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtetor.cloud.game.MicroApp;
import com.valtetor.cloud.game.support.DownloadVerifyFailDialog;
import com.valtetor.cloud.game.support.Notifiers;
import com.netease.wdonmyoji.gmc.R;

import e.c.a.a.e_2;
import e.c.a.a.p;

public abstract class VerifyFailDialog extends Dialog implements View.OnClickListener {

  public VerifyFailDialog(Context context) {
    super(context, R.style.CommonDialog);
  }

  @Override
  public void show() {
    Notifiers.dismissAll();
    super.show();
    p sp = p.a();
    int count = sp.a("sp_downloaded_verify_fail_retry_count", 0);
    count++;
    sp.b("sp_downloaded_verify_fail_retry_count", count);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_verify_fail);
    e_2.b_2.a.b(this);
    getWindow().setDimAmount(0.6f);
    setCancelable(false);
    TextView retry = findViewById(R.id.tv_retry);
    retry.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    MicroApp.gameState.reset();
    ((DownloadVerifyFailDialog) this).listener.onRetry();
    dismiss();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    e_2.b_2.a.c(this);
  }
}
