/*
 * Confirms leaving the game. Its texts and right-button behaviour depend on MicroApp's cloud flag,
 * on the constructor's isInstalled, and on live checks of whether the game is installed or its
 * download is complete. In the case where the game is neither installed nor downloaded, onCreate
 * posts "start_download" and shows the progress computed from the apk file's length.
 * receiveDownloadProgress then moves that percentage forward and, at 100, dismisses and hands over
 * to installation. The left button always dismisses and notifies the subclass listener; the right
 * button dismisses unless it launches or installs the game.
 */
package com.valtetor.cloud.game.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtetor.cloud.game.MicroApp;
import com.netease.wdonmyoji.gmc.R;

import core.common.util.tools.FileHelper;
import core.common.util.tools.MessageBus;
import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.mvp.model.account.AccountState;
import micro.cloud.game.core.base.net.Analytics;
import e.g.a.a.support.DialogManager;
import micro.cloud.game.core.util.ExitConfirmDialog;

/**
 * Abstract. The left button casts this to ExitConfirmDialog, so only that subclass works.
 */
public abstract class ExitDialog extends Dialog implements View.OnClickListener {
    public TextView tvTitle;
    public TextView tvMessage;
    public TextView tvLeft;
    public TextView tvRight;
    /**
     * Highest progress shown so far, starting at 0.
     */
    public int progress;
    /**
     * Set by the constructor and read by both onCreate and onClick.
     */
    public boolean isInstalled;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // 点击退出-游戏退出中
                Analytics.track(2009);
                // Every branch below dismisses; the nesting only marks which state the tap
                // happened in.
                if (MicroApp.INSTANCE.isCloudEnabled()) {
                    if (!isInstalled) {
                        if (MicroApp.INSTANCE.isGameInstalled()) {
                            //游戏关闭中-二次确认+已安装-点击取消》取消弹窗
                            dismiss();
                        } else {
                            // 游戏关闭中-二次确认+待安装或下载中-点击取消》取消弹窗
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                } else {
                    dismiss();
                }

                ((ExitConfirmDialog) this).listener.onRightClick();
                break;

            case R.id.tv_right:
                if (MicroApp.INSTANCE.isCloudEnabled()) {
                    // With isInstalled true, the tap is tracked and the dialog dismissed without
                    // launching anything.
                    if (isInstalled) {
                        // 游戏关闭中-二次确认+已下载-点击确认》弹出遮罩层，提示游戏关闭中
                        Analytics.track(2008);
                    } else {
                        // These checks run live and in order, so a game that is both installed and
                        // downloaded is launched, not reinstalled.
                        if (MicroApp.INSTANCE.isGameInstalled()) {
                            // 游戏关闭中-二次确认+已安装-点击退出》弹出遮罩层，游戏关闭中
                            Analytics.track(2008);
                            ResourceUtils.launchApp(AccountState.INSTANCE.getGamePackageName());
                            // Returns before dismiss, so the dialog stays open while the game
                            // starts; the install branch does the same.
                            return;
                        } else if (MicroApp.INSTANCE.isDownloadComplete()) {
                            Analytics.track(1001);
                            // 游戏关闭中-二次确认+待安装-点击安装》安装
                            ResourceUtils.installApp(ResourceUtils.getFileByPath(AccountState.INSTANCE.getApkPath()));
                            return;
                        } else {
                            // 游戏关闭中-二次确认+准备下载-点击确定》弹出遮罩层，游戏关闭中
                            Analytics.track(2008);
                        }
                    }
                } else {
                    // 游戏关闭中-二次确认+无空间-点击确定》退出当前游戏房间
                    Analytics.track(2008);
                }
                // Reached by every right-button path except launch and install.
                dismiss();
                break;
        }
    }

    /**
     * isInstalled true selects the dialog_exit_no_space_desc texts, and in cloud mode a right
     * button that only tracks and dismisses.
     */
    public ExitDialog(Context context, boolean isInstalled) {
        super(context, R.style.CommonDialog);
        this.isInstalled = isInstalled;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Balances the MessageBus registration made in onCreate.
        MessageBus.Holder.INSTANCE.unregister(this);

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        MessageBus.Holder.INSTANCE.register(this);
        getWindow().setDimAmount(0.6F);
        setCancelable(false);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_msg);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        // When cloud is off, or isInstalled is true, the same dialog_exit_no_space_desc texts are
        // used.
        if (MicroApp.INSTANCE.isCloudEnabled()) {

            if (!isInstalled) {
                if (MicroApp.INSTANCE.isGameInstalled()) {
                    tvTitle.setText(ResourceUtils.getString(R.string.dialog_confirm_in));
                    tvMessage.setVisibility(View.GONE);
                    tvLeft.setText(ResourceUtils.getString(R.string.cancel));
                    tvRight.setText(ResourceUtils.getString(R.string.confirm));
                } else if (MicroApp.INSTANCE.isDownloadComplete()) {
                    tvTitle.setText(ResourceUtils.getString(R.string.dialog_title_install));
                    tvMessage.setText(ResourceUtils.getString(R.string.dialog_exit_desc));
                    tvLeft.setText(ResourceUtils.getString(R.string.dialog_btn_exit));
                    tvRight.setText(ResourceUtils.getString(R.string.dialog_btn_install_apk));
                } else {
                    // Asks over MessageBus for the download to start, then shows how far it has
                    // already got.
                    MessageBus.Holder.INSTANCE.postWithArg("start_download", 4);
                    long totalSize = AccountState.INSTANCE.getApkTotalSize();
                    // The partial apk file's length counts as the downloaded amount. When the
                    // total size is 0 or less, both values are 0 and 0% shows, so there is no
                    // division by zero.
                    long cur = totalSize > 0 ? FileHelper.getLength(ResourceUtils.getFileByPath(AccountState.INSTANCE.getApkPath())) : 0;
                    // Multiplied before dividing, in long: 30 MB of 120 MB gives 100 * 30 / 120 =
                    // 25, shown as "25%".
                    int curProgress = totalSize > 0 ? (int) (100 * cur / totalSize) : 0;
                    tvMessage.setText(ResourceUtils.getFormatString(R.string.dialog_msg_downloading, curProgress + "%"));
                    tvTitle.setText(ResourceUtils.getString(R.string.dialog_title_downloading));
                    tvLeft.setText(ResourceUtils.getString(R.string.exit));
                    tvRight.setText(ResourceUtils.getString(R.string.cancel));
                }
            } else {
                tvTitle.setText(ResourceUtils.getString(R.string.dialog_exit_no_space_desc));
                tvMessage.setVisibility(View.GONE);
                tvLeft.setText(ResourceUtils.getString(R.string.dialog_btn_exit));
                tvRight.setText(ResourceUtils.getString(R.string.dialog_exit_btn_continue));
            }
        } else {
            tvTitle.setText(ResourceUtils.getString(R.string.dialog_exit_no_space_desc));
            tvMessage.setVisibility(View.GONE);
            tvLeft.setText(ResourceUtils.getString(R.string.dialog_btn_exit));
            tvRight.setText(ResourceUtils.getString(R.string.dialog_exit_btn_continue));
        }

    }

    public void receiveDownloadProgress(int curProgress) {
        // A lower value does not change the display, so after 45 a report of 40 still shows 45.
        if (curProgress >= this.progress) {
            this.progress = curProgress;
            // tvMessage is null before onCreate, so updates that arrive earlier only record the
            // progress.
            if (tvMessage != null) {
                tvMessage.setText(ResourceUtils.getFormatString(R.string.dialog_msg_downloading, curProgress + "%"));
            }
        }

        // At 100 the dialog closes, then posts "install_apk" when AccountState needs an install
        // guide, or else opens the install dialog through DialogManager.
        if (curProgress == 100) {
            dismiss();
            if (AccountState.INSTANCE.needsInstallGuide()) {
                MessageBus.post("install_apk");
            } else {
                DialogManager.showInstallDialog();
            }
        }
    }


}
