/*
 * Checks a chosen hook time in minutes against the account's maximum and posts it on the message
 * bus as "on_hook". The custom-time label skips the check and is posted unchanged.
 */
package app.gamepanel;

import android.text.TextUtils;
import android.view.View;

import com.valtetor.cloud.game.widget.InfoPopUtils;
import com.netease.wdonmyoji.gmc.R;

import core.common.util.tools.ResourceUtils;
import cloud.common.util.base.Toast;
import core.common.util.tools.MessageBus;
import micro.cloud.game.core.mvp.model.account.AccountState;

public class HookTimeClickListener implements View.OnClickListener {

    public final   String hookTime;

    @Override
    public void onClick(View v) {
        if (!TextUtils.equals(hookTime, ResourceUtils.getString( R.string.custom_hook_time))) {
            String string = hookTime.replace(ResourceUtils.getString(R.string.minute), "");
            // If parsing fails, time stays 0; that fails the range check below and shows the error
            // toast.
            long time = 0;
            try {
                time = Long.parseLong(string);
            } catch (Exception e ) {
                e.printStackTrace();
            }

            // The maximum is held in milliseconds; dividing by 60000 gives minutes, e.g. 7200000
            // ms allows 1 to 120.
            final long hookTimeMax = AccountState.INSTANCE.getMaxHookTime() / 60000L;
            if (time < 1 || time > hookTimeMax) {
                Toast.show(ResourceUtils.getString(R.string.hook_time_error));
                return;
            }
        }

        // The original string is posted, with its minute suffix still attached.
        MessageBus.Holder.INSTANCE.postWithArg("on_hook", hookTime);

    }

    public HookTimeClickListener(InfoPopUtils utils, String hookTime) {
        this.hookTime = hookTime;
    }
}
