/*
 * Shows a given title and message with a single right button that dismisses the dialog. Back press
 * and outside touches are disabled, so only that button or a direct dismiss call closes it.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.wdonmyoji.gmc.R;

public class FunctionGuideDialog extends Dialog {

    public TextView tvRight;
    public TextView tvTitle;
    public TextView tvMessage;
    public String title;
    public String message;

    /**
     * The strings are stored here and put into the views in onCreate.
     */
    public FunctionGuideDialog(Context context, String title, String message) {
        super(context, R.style.CommonDialog);
        this.title = title;
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_function_guide);
        // Both flags are set, so neither the back key nor an outside touch closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        tvRight = findViewById(R.id.tv_right);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_msg);

        // Title and message are set as given, with no empty check, unlike CommonDialog.
        tvTitle.setText(title);
        tvMessage.setText(message);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
