/*
 * Protocol dialog tied to a CloudGameActivity. On agreement it saves the agreement flag in shared
 * preferences and dismisses and clears the activity's protocol dialog if one is showing. It then
 * asks the activity to start its permission guide.
 */
package app.cloud.game.ui.listener;

import android.app.Dialog;
import android.content.Context;

import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.ProtocolDialog;

import cloud.common.util.base.SharedPrefs;

public class ProtocolAgreeDialog extends ProtocolDialog {
    public final CloudGameActivity activity;

    public ProtocolAgreeDialog(CloudGameActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        SharedPrefs.getInstance().putBoolean("sp_user_agree_protocol", true);
        Dialog protocolDialog = activity.protocolDialog;
        if (protocolDialog != null && protocolDialog.isShowing()) {
            activity.protocolDialog.dismiss();
            activity.protocolDialog = null;
        }
        activity.requestPermissionGuide();
    }
}
