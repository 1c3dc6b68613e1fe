/*
 * If the app's picture-in-picture app-op is allowed, the game activity enters picture-in-picture.
 * Otherwise a permission dialog appears whose confirm action is a PipSettingsOpener. Both paths
 * first close the shared info popup and record analytics: 2127 when granted, 2128 when not.
 * Without a callback nothing happens.
 */
package app.gamepanel;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.view.View;

import com.valtetor.cloud.game.MicroApp;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.InfoPopUtils;
import com.netease.wdonmyoji.gmc.R;

import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.base.net.Analytics;
import app.cloud.game.ui.listener.CloudGameCallback;
import app.cloud.game.ui.listener.PipSettingsOpener;
import e.g.a.a.support.DialogManager;

public class PictureInPictureClickListener implements View.OnClickListener {

    public final   InfoPopUtils.Callback callback;

    @Override
    public void onClick(View view) {
        InfoPopUtils.Callback callback = this.callback;
        if (callback != null) {
            CloudGameActivity activity = ((CloudGameCallback) callback).activity;
            // The popup is dismissed first so that neither picture-in-picture nor the dialog opens
            // over it.
            dismiss(activity);

            boolean isGranted;
            AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            // The op is checked for this app's own uid and package, taken from MicroApp.
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, MicroApp.INSTANCE.getApplicationInfo().uid, MicroApp.INSTANCE.getPackageName());
            // Only MODE_ALLOWED counts; ignored, errored and default modes all lead to the dialog.
            isGranted = mode == AppOpsManager.MODE_ALLOWED;
            if (isGranted){
                Analytics.track(2127);
                activity.enterPictureInPictureMode();
            } else {
                Analytics.track(2128);
                DialogManager.showAgreementDialog(
                        ResourceUtils.getString(R.string.dialog_title_picture_in_picture_permission),
                        new PipSettingsOpener(((CloudGameCallback)callback)),null
                );
            }

        }
    }

    /**
     * Acts on the shared InfoPopUtils.Holder.INSTANCE popup, not the one passed to the
     * constructor. Does nothing while the activity is finishing or the popup is not showing.
     */
    private void dismiss(Activity activity) {
        if (activity.isFinishing()){
            return;
        }
        InfoPopUtils instance = InfoPopUtils.Holder.INSTANCE;
        if (instance.popupWindow != null && instance.popupWindow.isShowing()) {
            instance.popupWindow.dismiss();
        }
    }

    public PictureInPictureClickListener(
            InfoPopUtils utils,
            InfoPopUtils.Callback callback
    ) {
        this.callback = callback;
    }
}
