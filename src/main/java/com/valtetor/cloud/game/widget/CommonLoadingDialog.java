/*
 * Shows a centered loading dialog with an optional message and no dimming of the screen behind it.
 * The back key cancels it, but a touch outside it does not.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.wdonmyoji.gmc.R;

/**
 * 无遮罩dialog
 */
public class CommonLoadingDialog extends Dialog {
    public String message;
    public TextView tvMessage;

    public CommonLoadingDialog(Context context, String message) {
        super(context, R.style.LoadingDialog);
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_loading);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // A dim of 0 leaves the screen behind undimmed, unlike the 0.6 the other dialogs here use.
        lp.dimAmount = 0.0f;
        lp.alpha = 1.0f;
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        // setAttributes applies the gravity, dim and alpha changes made to lp.
        dialogWindow.setAttributes(lp);
        tvMessage = findViewById(R.id.tv_msg);
        // The message view is made visible only when text is given. Otherwise it keeps the
        // visibility set in the layout.
        if(!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
