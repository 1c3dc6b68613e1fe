/*
 * Keeps app-wide dialogs in static state and opens them on the first CloudGameActivity found in
 * ResourceUtils' activity list. Each show method except loading looks up that activity, returns
 * without showing when there is none, builds a CommonDialog or a dedicated dialog class, shows it
 * and records it in dialogs. Six of them call dismissAll first, so only the new dialog remains
 * tracked. The loading dialog lives apart in loadingDialog and is skipped while any tracked dialog
 * is showing, and firstAttempt carries the no-network dialog's state across calls.
 */
package e.g.a.a.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.valtetor.cloud.game.mvp.model.entity.UserInfo;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CloseGameDialog;
import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.CommonLoadingDialog;
import com.valtetor.cloud.game.widget.FunctionGuideDialog;
import com.valtetor.cloud.game.widget.GameDefendDialog;
import com.valtetor.cloud.game.widget.GeneralForceDownloadDialog;
import com.valtetor.cloud.game.widget.InstallDialog;
import com.valtetor.cloud.game.widget.NoGameTimeDialog;
import com.valtetor.cloud.game.widget.QueueDialog;
import com.netease.wdonmyoji.gmc.R;

import micro.cloud.game.core.base.net.Analytics;
import micro.cloud.game.core.mvp.model.account.AccountState;

import core.common.util.tools.Logger;
import core.common.util.tools.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理公共对话框
 */
public class DialogManager {
    /**
     * Every dialog opened by the show methods below is added here, except the loading dialog.
     * dismissAll walks this list.
     * Then it empties the list.
     */
    public static List<Dialog> dialogs = new ArrayList<>();

    /**
     * Starts true and turns false after the first left-button press in the no-network dialog; it
     * picks the left button's label and whether that press opens settings or exits the app.
     * Nothing in this class sets it back to true, so later no-network dialogs keep the second
     * behaviour.
     */
    public static boolean firstAttempt = true;

    /**
     * Not added to dialogs, so dismissAll leaves it open. Close it with dismissLoadingDialog.
     * A new one closes the one before.
     */
    public static CommonLoadingDialog loadingDialog;

    /**
     * Shows the server-not-found dialog with a web button when an official URL exists and a left
     * button that first opens settings, then exits. Example: the first left press sets
     * firstAttempt false, opens system settings and calls this method again, which dismisses the
     * old dialog and shows one whose left button reads relaunch and now exits the app.
     */
    public static void showNoNetworkDialog() {
        Logger.log(new Object[]{"--showNoNetDialog"});
        // dismissAll runs before the activity check, so with no CloudGameActivity every tracked
        // dialog is closed and nothing new is shown.
        dismissAll();
        Logger.log(new Object[]{"--activity="});
        if (getTopCloudGameActivity() == null) {
            return;
        }
        // 网络不可用弹窗
        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(getTopCloudGameActivity());
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        // A null userInfo gives an empty url, which fails the isEmpty check, so no right-button
        // text is set.
        String url = (userInfo == null) ? "" : userInfo.getOfficialUrl();
        if (!ResourceUtils.isEmpty(url) && ResourceUtils.isUrl(url)) {
            dialogBuilder.rightBtnText = ResourceUtils.getString(R.string.dialog_web);
        }
        dialogBuilder.leftBtnText = ResourceUtils.getString(firstAttempt ? R.string.confirm : R.string.relauncher);
        dialogBuilder.title = ResourceUtils.getString(R.string.dialog_title_find_not_server);
        dialogBuilder.message = ResourceUtils.getString(R.string.dialog_msg_check_net_or_web);
        // With dismissOnRight false the dialog stays open after the web button opens the browser,
        // so the user can still pick the left button.
        dialogBuilder.dismissOnRight = false;
        dialogBuilder.onRightClickListener = new CommonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The listener is attached even when no right text was set; it uses the url
                // captured when the dialog was built.
                Uri uri = Uri.parse(url);
                ResourceUtils.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        };
        dialogBuilder.onLeftClickListener = new CommonDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                if (firstAttempt) {
                    firstAttempt = false;
                    // 第一次跳转到设置项
                    ResourceUtils.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    // 继续弹窗提示无网络
                    showNoNetworkDialog();
                } else {
                    // Reached on every left press once firstAttempt is false.
                    ResourceUtils.exitApp();
                }
            }
        };
        Dialog dialog = dialogBuilder.createDialog();
        dialogs.add(dialog);
        dialog.show();
    }

    /**
     * Replaces all tracked dialogs with a QueueDialog built from userNum.
     */
    public static void showQueueDialog(int userNum) {
        dismissAll();
        Logger.log(new Object[]{"--activity="});
        if (getTopCloudGameActivity() == null) {
            return;
        }
        Dialog dialog = new QueueDialog(getTopCloudGameActivity(), userNum);
        dialogs.add(dialog);
        dialog.show();
    }

    /**
     * Shows a loading dialog only when no tracked dialog is showing. Any earlier loading dialog is
     * dismissed and the field replaced, so at most one is referenced at a time.
     */
    public static void showLoadingDialog(String text) {
        boolean alreadyShow = false;
        // Entries that were dismissed but not yet cleared fail isShowing and do not block the
        // loading dialog.
        if (dialogs != null && !dialogs.isEmpty()) {
            for (Dialog dialog : dialogs) {
                if (dialog != null && dialog.isShowing()) {
                    alreadyShow = true;
                    break;
                }
            }
        }
        if (alreadyShow) {
            return;
        }
        dismissLoadingDialog();
        loadingDialog = new CommonLoadingDialog(getTopCloudGameActivity(), text);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Only dismisses; the field keeps its reference, so a repeated call finds isShowing false and
     * does nothing.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dismisses the tracked dialogs that are showing, then empties the list, dropping hidden
     * entries too; the loading dialog is left alone.
     */
    public static void dismissAll() {
        if (dialogs != null && !dialogs.isEmpty()) {
            for (Dialog dialog : dialogs) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    Logger.log(new Object[]{"--dialog-dismiss"});
                }
            }
            // Cleared after the loop, not inside it, so the list is never changed while it is
            // being iterated.
            dialogs.clear();
        }
    }

    /**
     * Unlike the no-network and queue dialogs this one does not call dismissAll, so it opens on
     * top of any tracked dialog; the close, agreement, guide, background-close and upload dialogs
     * behave the same way.
     */
    public static void showCreateGameDialog(CommonDialog.OnRightClickListener listener) {
        Logger.log(new Object[]{"--activity="});
        if (getTopCloudGameActivity() == null) {
            return;
        }
        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(getTopCloudGameActivity());
        dialogBuilder.title = ResourceUtils.getString(R.string.dialog_create_game_title);
        dialogBuilder.rightBtnText = ResourceUtils.getString(R.string.confirm);
        dialogBuilder.leftBtnText = ResourceUtils.getString(R.string.cancel);
        // The wrapper lets a null listener through: confirm then runs nothing here.
        dialogBuilder.onRightClickListener = new CommonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        };
        Dialog dialog = dialogBuilder.createDialog();
        // Shown before being added, the reverse order of the no-network dialog; either way it is
        // in dialogs once this returns.
        dialog.show();
        dialogs.add(dialog);
    }

    public static void showCloseGameDialog(
            int mode, CloseGameDialog.OnGameSelectedListener listener) {
        Logger.log(new Object[]{"--activity="});
        if (getTopCloudGameActivity() == null) {
            return;
        }
        // mode goes to CloseGameDialog unchanged; the listener later receives the selected game id
        // and the list of games to close.
        Dialog dialog = new CloseGameDialog(getTopCloudGameActivity(), mode, listener);
        dialog.show();
        dialogs.add(dialog);
    }

    public static void showAgreementDialog(
            String content, CommonDialog.OnRightClickListener rightClickListener,
            CommonDialog.OnLeftClickListener leftClickListener) {
        Logger.log(new Object[]{"--activity="});
        if (getTopCloudGameActivity() == null) {
            return;
        }
        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(getTopCloudGameActivity());
        dialogBuilder.message = content;
        dialogBuilder.rightBtnText = ResourceUtils.getString(R.string.agree);
        dialogBuilder.leftBtnText = ResourceUtils.getString(R.string.dialog_btn_refuse);
        // Both listeners are set as given, with no null wrapper, so null handling rests with
        // CommonDialog.
        dialogBuilder.onLeftClickListener = leftClickListener;
        dialogBuilder.onRightClickListener = rightClickListener;
        Dialog dialog = dialogBuilder.createDialog();
        dialog.show();
        dialogs.add(dialog);
    }

    public static void showFunctionGuideDialog(String title, String message) {
        Logger.log(new Object[]{"--activity="});
        if (getTopCloudGameActivity() == null) {
            return;
        }
        Dialog dialog = new FunctionGuideDialog(getTopCloudGameActivity(), title, message);
        dialog.show();
        dialogs.add(dialog);
    }

    public static void showCloseBackgroundGameDialog(CommonDialog.OnRightClickListener listener) {
        Logger.log(new Object[]{"--activity="});
        if (getTopCloudGameActivity() == null) {
            return;
        }
        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(getTopCloudGameActivity());
        dialogBuilder.title = ResourceUtils.getString(R.string.dialog_title_close_one_background_game);
        dialogBuilder.rightBtnText = ResourceUtils.getString(R.string.confirm);
        dialogBuilder.leftBtnText = ResourceUtils.getString(R.string.cancel);
        // Only the confirm button forwards to listener; no left listener is set here.
        dialogBuilder.onRightClickListener = new CommonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        };
        Dialog dialog = dialogBuilder.createDialog();
        dialog.show();
        dialogs.add(dialog);
    }

    /**
     * Closes every tracked dialog and shows a GameDefendDialog in their place.
     */
    public static void showGameDefendDialog() {
        dismissAll();
        Logger.log(new Object[]{"--activity="});
        if (getTopCloudGameActivity() == null) {
            return;
        }
        Dialog dialog = new GameDefendDialog(getTopCloudGameActivity());
        dialog.show();
        dialogs.add(dialog);
    }

    public static void showForceDownloadDialog() {
        dismissAll();
        Logger.log(new Object[]{"--activity="});
        if (getTopCloudGameActivity() == null) {
            return;
        }
        // Reported only once an activity has been found, so a failed lookup sends no event.
        Analytics.track(1007);
        Dialog dialog = new GeneralForceDownloadDialog(getTopCloudGameActivity());
        dialog.show();
        dialogs.add(dialog);
    }

    /**
     * Closes every tracked dialog and shows an InstallDialog in their place.
     */
    public static void showInstallDialog() {
        dismissAll();
        Logger.log(new Object[]{"--activity="});
        if (getTopCloudGameActivity() == null) {
            return;
        }
        Dialog dialog = new InstallDialog(getTopCloudGameActivity());
        dialogs.add(dialog);
        dialog.show();
    }

    public static void showUploadNoticeDialog(CommonDialog.OnRightClickListener listener) {
        Logger.log(new Object[]{"--activity="});
        if (getTopCloudGameActivity() == null) {
            return;
        }
        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(getTopCloudGameActivity());
        dialogBuilder.message = ResourceUtils.getString(R.string.dialog_upload_notice_desc);
        dialogBuilder.rightBtnText = ResourceUtils.getString(R.string.upload_immediate);
        dialogBuilder.leftBtnText = ResourceUtils.getString(R.string.upload_later);
        // Forwards the upload-now press to listener when it is not null; the later button has no
        // listener set here.
        dialogBuilder.onRightClickListener = new CommonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        };
        Dialog dialog = dialogBuilder.createDialog();
        dialog.show();
        dialogs.add(dialog);
    }

    public static void showNoGameTimeDialog() {
        dismissAll();
        Logger.log(new Object[]{"--activity="});
        if (getTopCloudGameActivity() == null) {
            return;
        }
        // Reports the same event 1007 as the force-download dialog.
        Analytics.track(1007);
        Dialog dialog = new NoGameTimeDialog(getTopCloudGameActivity());
        dialog.show();
        dialogs.add(dialog);
    }

    /**
     * Returns the first CloudGameActivity in ResourceUtils.getActivityList(). Null when that list is
     * null, empty or has none, and then every show method except loading returns without showing.
     */
    public static Activity getTopCloudGameActivity() {
        List<Activity> activityList = ResourceUtils.getActivityList();
        if (activityList == null || activityList.isEmpty()) {
            Logger.log(new Object[]{"--activityList is null"});
            return null;
        }

        // The first match in list order wins when several CloudGameActivity instances are present.
        for (Activity activity : activityList) {
            if (activity instanceof CloudGameActivity) {
                return activity;
            }
        }
        return null;
    }
}
