/*
 * A two-button dialog whose texts, flags and listeners are gathered in Builder and copied into the
 * dialog by the constructor. onCreate hides the title, the message or either button when its text
 * is empty. When the title is absent, it adds 30 dp margins to the message and the button row. A
 * button click first dismisses, if that button's flag allows it, and then calls that button's
 * listener.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.display.DensityUtils;

import com.netease.wdonmyoji.gmc.R;

import core.common.util.tools.ResourceUtils;

public class CommonDialog extends Dialog implements View.OnClickListener {
    public TextView tvMessage;
    public TextView tvTitle;
    public TextView tvLeft;
    public TextView tvRight;

    /**
     * The true default is overwritten in the constructor by Builder.cancelable, which defaults to
     * false. So a built dialog cannot be cancelled unless the builder's flag is set.
     */
    public boolean cancelable = true;
    public boolean dismissOnRight;
    public boolean dismissOnLeft;

    public String title;
    public String message;
    public String leftText;
    public String rightText;

    public OnLeftClickListener leftListener;
    public OnRightClickListener rightListener;


    /**
     * Copies every Builder value. The builder's context becomes the dialog's context, with the
     * CommonDialog style.
     */
    public CommonDialog(Builder builder) {
        super(builder.context, R.style.CommonDialog);
        title = builder.title;
        message = builder.message;
        leftText = builder.leftBtnText;
        rightText = builder.rightBtnText;
        cancelable = builder.cancelable;
        dismissOnRight = builder.dismissOnRight;
        dismissOnLeft = builder.dismissOnLeft;
        leftListener = builder.onLeftClickListener;
        rightListener = builder.onRightClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        getWindow().setDimAmount(0.6F);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        tvMessage = findViewById(R.id.tv_msg);
        tvTitle = findViewById(R.id.tv_title);
        View viewBtnList = findViewById(R.id.cl_btn);

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        // With no title, the button row gets 30 dp above and below and the message 30 dp above.
        // Both are cast to LinearLayout.LayoutParams, so the layout must hold them in a
        // LinearLayout.
        if (ResourceUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewBtnList.getLayoutParams();
            lp.topMargin = DensityUtils.dpToPx(30);
            lp.bottomMargin = DensityUtils.dpToPx(30);
            viewBtnList.setLayoutParams(lp);
            LinearLayout.LayoutParams lpMsg = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
            lpMsg.topMargin = DensityUtils.dpToPx(30);
            tvMessage.setLayoutParams(lpMsg);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        if (ResourceUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }
        // A button with empty text is hidden, so a dialog built with only rightBtnText shows a
        // single button.
        if (ResourceUtils.isEmpty(leftText)) {
            tvLeft.setVisibility(View.GONE);
        }else{
            tvLeft.setText(leftText);
            tvLeft.setVisibility(View.VISIBLE);
        }

        if (ResourceUtils.isEmpty(rightText)) {
            tvRight.setVisibility(View.GONE);
        }else{
            tvRight.setText(rightText);
            tvRight.setVisibility(View.VISIBLE);
        }

        // Applied at the end of onCreate, from the value copied out of the builder.
        setCancelable(cancelable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            // Dismiss runs before the listener, so the listener sees this dialog already
            // dismissed.
            if (dismissOnRight) {
                dismiss();
            }
            if (rightListener != null) {
                rightListener.onRightClick();
            }
        } else if (v.getId() == R.id.tv_left) {
            if (dismissOnLeft) {
                dismiss();
            }
            if (leftListener != null) {
                leftListener.onLeftClick();
            }
        }
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * dismissOnRight and dismissOnLeft start true. cancelable starts false, and the strings and
     * listeners start null until assigned.
     */
    public static final class Builder {
        public String title;
        public String message;
        public String leftBtnText;
        public String rightBtnText;

        public boolean cancelable;
        public boolean dismissOnRight;
        public boolean dismissOnLeft;
        public OnLeftClickListener onLeftClickListener;
        public OnRightClickListener onRightClickListener;

        public Context context;

        public Builder(Context context) {
            this.dismissOnRight = true;
            this.dismissOnLeft = true;
            this.context = context;
        }

        /**
         * Each call builds a new dialog from the builder's current values.
         */
        public CommonDialog createDialog() {
            return new CommonDialog(this);
        }
    }

}
