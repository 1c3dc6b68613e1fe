/*
 * Lets the user enter a hook duration in minutes, checks it as they type, and on confirm sends it
 * in milliseconds to the presenter of the CloudGameActivity behind the listener. The message shows
 * the remaining hook time and the per-session maximum, both converted from milliseconds to whole
 * minutes. The TextWatcher shows errorText when the value is outside the min/max range or above
 * the remaining time. onClick refuses to confirm while errorText is visible, so that visibility is
 * the only validation state the two share.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.haima.hmcp.HmcpManager;
import com.valtetor.cloud.game.mvp.model.entity.UserInfo;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.netease.wdonmyoji.gmc.R;

import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.mvp.model.account.AccountState;
import micro.cloud.game.core.base.net.Analytics;

public class CustomHookTimeDialog extends Dialog implements View.OnClickListener {
    public HookTimeListener hookTimeListener;
    public EditText input;
    public TextView errorText;

    @Override
    public void onClick(View v) {
        if (v.getId()  == R.id.tv_left) {
            dismiss();

        } else if (v.getId() == R.id.tv_right) {
            // Confirm is ignored while the watcher's error is showing.
            if (errorText.getVisibility() == View.VISIBLE) {
                return;
            }
            String inpString = input.getText().toString();
            try {

                // Empty or non-numeric text throws here and is caught below, so the dialog stays
                // open and nothing is sent.
                long currentUserHookTime = Long.parseLong(inpString);
                if (hookTimeListener != null) {
                    // Minutes to milliseconds: 30 minutes gives 30 * 60 * 1000 = 1800000.
                    long hookTimeMillis = currentUserHookTime * 60 * 1000;
                    // 监听者为 CloudGameActivity 的回调，直接通知其 presenter
                    CloudGameActivity.HookTimeCallback callback = (CloudGameActivity.HookTimeCallback) hookTimeListener;
                    Analytics.track(2130, String.valueOf(hookTimeMillis));
                    // The presenter gets HmcpManager's cloud id along with the duration. With no
                    // listener set, nothing is sent but the dialog still dismisses.
                    callback.activity.presenter
                            .onHookTry(HmcpManager.getInstance().getCloudId(), hookTimeMillis);
                }
            // Inside the try, so it is reached only after a successful parse.
            dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No methods. hookTimeListener must be a CloudGameActivity.HookTimeCallback, because onClick
     * casts to it.
     */
    public interface HookTimeListener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_hook_time);
        View tvLeft = findViewById(R.id.tv_left);
        View tvRight = findViewById(R.id.tv_right);
        input = findViewById(R.id.et_input_time);
        errorText = findViewById(R.id.tv_error);
        TextView tvMsg = findViewById(R.id.tv_msg);

        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        // Both values are milliseconds divided down to whole minutes. Without userInfo the maximum
        // is -1 / 60 / 1000, which integer division makes 0.
        tvMsg.setText(ResourceUtils.getFormatString(R.string.custom_hook_content,
                AccountState.INSTANCE.getHookRemainingTime() / 60 / 1000,
                (userInfo == null ? -1L : userInfo.getOnHookPerMaxPlayTime()) / 60 / 1000));

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    long input = Long.parseLong(s.toString());
                    UserInfo minUserInfo = AccountState.INSTANCE.userInfo;
                    // Without userInfo the minimum falls back to 300000 ms, which is 5 minutes.
                    long minMinute = (minUserInfo == null ? 300000L : minUserInfo.getOnHookPerMinPlayTime()) / 60 / 1000;
                    UserInfo maxUserInfo = AccountState.INSTANCE.userInfo;
                    // Without userInfo the maximum becomes 0 minutes, so with a minimum of 5 every
                    // value fails the range check below.
                    long maxMinute = (maxUserInfo == null ? -1L : maxUserInfo.getOnHookPerMaxPlayTime()) / 60 / 1000;
                    // The range check comes first. For example, with min 5, max 120 and input 3
                    // the range error shows; only in-range values are compared with the remaining
                    // time.
                    if (input > maxMinute || input < minMinute) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(ResourceUtils.getFormatString(R.string.hook_no_in_time_err, minMinute, maxMinute));

                    } else {
                        long lefttime = AccountState.INSTANCE.getHookRemainingTime() / 60 / 1000;
                        // For example, 60 minutes entered with 45 minutes left shows
                        // hook_time_error, while 40 hides the error.
                        if (input > lefttime) {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(R.string.hook_time_error);
                        } else {
                            errorText.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Unparsable text, including an empty field, leaves errorText as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the CommonDialog style; views and the watcher are set up in onCreate.
     */
    public CustomHookTimeDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

}
