/*
 * Runs one cloud-game stream in an HmcpVideoView and turns the presenter's callbacks into dialogs,
 * overlays and control of the background downloads. Lifecycle events go on to the video view. Most
 * dialogs follow one pattern: DialogManager.dismissAll, a null check on getTopCloudGameActivity,
 * show, then the dialog is added to DialogManager.dialogs. Latency reports from the stream update
 * the on-screen stats, feed the report queues and set the speeds of the download and promote
 * services. Payment requests from the game start a PayTask thread or an H5 page; results go back
 * to the stream through sendPayMessage, while payPollRunnable keeps sending timer refreshes.
 * Dialogs asked for while in picture-in-picture are parked in pendingPipAction and replayed by
 * onPictureInPictureModeChanged.
 */
package com.valtetor.cloud.game.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.display.DensityUtils;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.CloudFile;
import com.haima.hmcp.beans.VideoDelayInfo;
import com.haima.hmcp.enums.MessageType;
import com.haima.hmcp.enums.ScreenOrientation;
import com.haima.hmcp.listeners.OnSendMessageListener;
import com.haima.hmcp.utils.CryptoUtils;
import com.haima.hmcp.widgets.HmcpVideoView;
import com.valtetor.cloud.game.MicroApp;
import com.valtetor.cloud.game.base.BaseActivity;
import com.valtetor.cloud.game.mvp.model.entity.PayResult;
import com.valtetor.cloud.game.mvp.model.entity.UserInfo;
import com.valtetor.cloud.game.service.MCGDownloadService;
import com.valtetor.cloud.game.service.MCGPromoteService;
import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.ContinueGameDialog;
import com.valtetor.cloud.game.widget.CustomHookTimeDialog;
import com.valtetor.cloud.game.widget.ExitDialog;
import com.valtetor.cloud.game.widget.InfoPopUtils;
import com.valtetor.cloud.game.widget.NetUnavailableDialog;
import com.valtetor.cloud.game.widget.ProtocolDialog;
import com.valtetor.cloud.game.widget.TouchMoveLayout;
import com.valtetor.cloud.game.widget.UpdateDialog;
import com.valtetor.cloud.game.widget.VerifyFailDialog;
import com.netease.wdonmyoji.gmc.R;
import com.umeng.message.PushAgent;

import cloud.common.util.base.SharedPrefs;
import cloud.common.util.base.Toast;
import core.common.util.tools.Logger;
import core.common.util.tools.MessageBus;
import core.common.util.tools.ResourceUtils;

import micro.cloud.game.core.base.net.Analytics;
import micro.cloud.game.core.base.net.ApiUrls;
import micro.cloud.game.core.base.net.HttpClient;
import micro.cloud.game.core.download.DownloadStateManager;
import micro.cloud.game.core.download.FloatingTimerHelper;
import micro.cloud.game.core.download.TipRotateTask;
import micro.cloud.game.core.download.ToggleSettings;
import micro.cloud.game.core.downloader.DownloadThreadManager;
import micro.cloud.game.core.downloader.GameSettings;
import micro.cloud.game.core.downloader.PromoteDownloadCallback;
import micro.cloud.game.core.mvp.model.DownloadInfo;
import micro.cloud.game.core.mvp.model.HookCidCallback;
import micro.cloud.game.core.mvp.model.HookModel;
import micro.cloud.game.core.mvp.model.LatencyReportTask;
import micro.cloud.game.core.mvp.model.ReportSender;
import micro.cloud.game.core.mvp.model.SpeedReportTask;
import micro.cloud.game.core.mvp.model.account.AccountState;
import micro.cloud.game.core.mvp.presenter.CloudGamePresenter;
import micro.cloud.game.core.mvp.view.CloudGameView;
import app.cloud.game.ui.listener.CloseGameClickListener;
import app.cloud.game.ui.listener.DialogConfirmListener;
import app.cloud.game.ui.listener.DialogDismissListener;
import app.cloud.game.ui.listener.SelectGameClickListener;
import app.cloud.game.ui.listener.ActionClickListener;
import app.cloud.game.ui.listener.FilePickResultHandler;
import app.cloud.game.ui.listener.HideMenuListener;
import app.cloud.game.ui.listener.InfoPopupListener;
import app.cloud.game.ui.listener.MultiOpenToggleListener;
import app.cloud.game.ui.listener.PromoteClickListener;
import app.cloud.game.ui.listener.ProtocolAgreeDialog;
import app.cloud.game.ui.listener.TouchMoveCallback;
import e.g.a.a.support.AccountManager;
import micro.cloud.game.core.util.ContinueGameConfirmDialog;
import e.g.a.a.support.DelegatingDialogCallback;
import e.g.a.a.support.DialogManager;
import micro.cloud.game.core.util.DownloadController;
import micro.cloud.game.core.util.ExitConfirmDialog;
import e.g.a.a.support.GameSessionManager;
import micro.cloud.game.core.util.InstallCancelListener;
import micro.cloud.game.core.util.InstallConfirmListener;
import micro.cloud.game.core.util.IntentUtils;
import e.g.a.a.support.NoNetworkDialog;
import e.g.a.a.support.NoOpDialogCallback;
import micro.cloud.game.core.util.ReportQueue;
import micro.cloud.game.core.util.RetryExitListener;
import micro.cloud.game.core.util.StatsUtils;
import micro.cloud.game.core.util.VerifyFailRetryDialog;
import app.notch.NotchStrategy;
import app.notch.NotchManager;
import app.launch.DelayedCheckTask;
import app.launch.LaunchHelper;
import app.presenter.LaunchPresenter;
import app.share.ImageShareListener;
import app.share.ShareChannel;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CloudGamePresenter is created in onCreate and stored in the inherited presenter field. It calls
 * back into the show* and on* methods below through the CloudGameView interface, and many of those
 * methods read its flags (isInstallPrompted, isHookMode, retryCode) to choose what to show.
 */
public class CloudGameActivity extends BaseActivity<CloudGamePresenter> implements CloudGameView {

    /**
     * 闪屏页
     */
    public ImageView splashImage;
    /**
     * 延迟 TextView
     */
    public TextView latencyText;
    /**
     * 云游戏实例
     */
    public HmcpVideoView videoView;
    /**
     * 云游戏 CID
     */
    public TextView cidText;
    /**
     * Holds cidText. showCid makes it visible only when MicroApp.INSTANCE.cloudId is non-empty.
     */
    public LinearLayout cidLayout;
    /**
     * 网速TextView
     */
    public TextView downloadSpeedText;
    /**
     * 丢包率TextView
     */
    public TextView packetLostText;
    /**
     * FPS TextView
     */
    public TextView fpsText;
    /**
     * 游戏加载loading
     */
    public ImageView loadingImage;

    /**
     * 网络信息View
     */
    public LinearLayout netInfoLayout;

    /**
     * 推广服务
     */
    public MCGPromoteService promoteService;
    /**
     * 下载服务
     */
    public MCGDownloadService downloadService;

    /**
     * 图片选择回调
     */
    public ActivityResultLauncher<Intent> pickImageLauncher;
    /**
     * 等待上传的云盘文件
     */
    public CloudFile pendingUploadFile;
    /**
     * Holds the screenshot name between the 4372 request in saveScreenCap and the 4372 branch of
     * onRequestPermissionsResult, which downloads the file once write access is granted.
     */
    public String pendingShareFileName;
    /**
     * Activity 是否在前台
     */
    public boolean isForeground;
    /**
     * Written only by receiveCloudGameLatency. It becomes "2" when a report arrives while the
     * activity is not in the foreground, and "1" after a foreground report while the download
     * service is bound. The first foreground report after "2" restores the initial download speed
     * instead of adjusting it. Starting as null, it counts as not "2".
     */
    public String latencyState;

    // 挂机提示: 是否显示顶部通知栏
    public boolean isHookTipShown;
    // 挂机提示: 是否显示浮层提示
    public boolean isHookTipVisible;
    /**
     * Top notice bar. refreshHookTip shows it; resetOverlayViews and entering picture-in-picture
     * hide it. isHookTipShown records whether it should come back when picture-in-picture ends.
     */
    public View hookNoticeLayout;
    /**
     * Floating hook tip. It is also the root view given to floatingTimerHelper, and
     * isHookTipVisible records whether it should come back after picture-in-picture.
     */
    public View hookTipLayout;
    // 多开面板
    public ConstraintLayout multiOpenPanel;
    /**
     * Points to the same view as multiOpenPanel (assigned in onCreate). showMultiOpenPanel edits
     * its ConstraintLayout params to pin the panel to the parent's left or right edge.
     */
    public View multiOpenPanelParams;
    /**
     * Draggable multi-open button. Its selected state decides whether showMultiOpenPanel builds
     * and opens the panel or hides it.
     */
    public View multiOpenFloatButton;
    /**
     * Items the last showMultiOpenPanel call added to the panel. Each rebuild removes them from
     * the panel first, so repeated openings don't stack entries.
     */
    public final Set<View> multiOpenViews = new HashSet<>();
    /**
     * Image of the low-disk-space promotion. showNoDiskSpaceDialog loads it from the
     * not-enough-space image URL.
     */
    public ImageView promoteImage;
    /**
     * Container of that promotion. showNoDiskSpaceDialog makes it visible, and
     * hideSnackbarRunnable hides it 5 s later.
     */
    public View snackbarView;
    /**
     * While true, hideSnackbarRunnable leaves snackbarView as it is. showNoDiskSpaceDialog resets
     * it to false before it schedules the hide.
     */
    public boolean isSnackbarHidden = false;
    /**
     * Drives the floating hook tip: its timer rotates multi-part tips and its animator plays the
     * tip animation. onDestroy clears its views and cancels both.
     */
    public FloatingTimerHelper floatingTimerHelper;

    /**
     * Wall-clock time of the first frame. refreshHookTip subtracts the play time since then from
     * the hook remaining time.
     */
    public long startTime;
    /**
     * Set by showNoDiskSpaceDialog, cleared by requestPermissionGuide, and passed to
     * ExitConfirmDialog each time the exit dialog is built.
     */
    public boolean noDiskSpace;
    /**
     * True from onHookSuccess until the next onHookBus. While it is set, showNetUnavailableDialog
     * shows nothing.
     */
    public boolean isHooking;
    /**
     * Read when picture-in-picture ends to decide whether the network stats panel comes back.
     */
    public boolean isNetInfoVisible;
    // 画中画模式下暂缓执行的操作
    public int pendingPipAction;
    /**
     * Protocol dialog that onCreate shows when the protocol has not been agreed. Without the
     * agreement, requestPermissionGuide is not called from onCreate.
     */
    public ProtocolDialog protocolDialog;
    public Runnable delayedRunnable;

    /**
     * Handler built with the no-argument constructor, so it runs on the looper of the thread that
     * creates the activity. Message 4097 carries the result map that the pay thread in receivePay
     * produces, and any other code is ignored. The pay poll, the download reminder and the
     * snackbar hide runnables are all posted on this same handler, so removeCallbacks on it
     * cancels them.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4097: {
                    // Result map returned by payV2. PayResult wraps it to read the status, and the
                    // whole map is also sent on as resultJson.
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult(resultMap);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    try {
                        // Builds a JSON copy of the full map so the game receives every field, not
                        // only the status.
                        JSONObject resultObject = new JSONObject(resultMap);
                        JSONObject payInfo = new JSONObject();
                        payInfo.put("m", "payAli");

                        // Maps the status string to the result code sent to the game: "9000" to 0,
                        // "6001" to 12, "4000" to 11, and any other value, null included, to 10. A
                        // "6001" reply therefore goes out as
                        // {"payInfo":{"m":"payAli","result":12,"resultJson":"..."}}.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            payInfo.put("result", 0);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            payInfo.put("result", 12);
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            payInfo.put("result", 11);
                        } else {
                            payInfo.put("result", 10);
                        }

                        payInfo.put("resultJson", resultObject.toString());
                        JSONObject payObject = new JSONObject();
                        payObject.put("payInfo", payInfo);
                        // The same payload is tracked and then sent with isPayResponse true, so a
                        // successful send also removes payPollRunnable.
                        Analytics.track(2205, payObject.toString());
                        sendPayMessage(payObject.toString(), true);
                    } catch (JSONException e) {
                        // If building the JSON fails, a fixed result of 13 is tracked and sent
                        // instead, still as the pay response.
                        Analytics.track(2205, "{\"payInfo\":{\"m\":\"payAli\",\"result\":13}}");
                        sendPayMessage("{\"payInfo\":{\"m\":\"payAli\",\"result\":13}}", true);
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Queue dialog style from the last showHookTimeout. Case 5 of the verify-fail retry reopens
     * the queue dialog with it.
     */
    public int hookTimeoutCode = 0;
    /**
     * True while the verify-fail retry dialog waits for its button. showHookConfirm shows nothing
     * meanwhile, so the confirm dialog cannot replace the retry.
     */
    public boolean isVerifyRetrying = false;

    /**
     * Keeps the pay timer alive while a payment is open. receivePay starts it with a 25 s delay,
     * and each reply (success or failure) reschedules it 25 s later. It ends when the cloud id
     * becomes empty or when a pay result is delivered through sendPayMessage with isPayResponse
     * true.
     * onDestroy also removes it.
     */
    public final Runnable payPollRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a cloud id there is no session to refresh, so the poll removes itself and
            // sends nothing.
            String cloudId = HmcpManager.getInstance().getCloudId();
            if (TextUtils.isEmpty(cloudId)) {
                uiHandler.removeCallbacks(this);
            } else {
                OnSendMessageListener resultCallback = new OnSendMessageListener() {
                    @Override
                    public void result(boolean success, String response) {
                        // Every reply, success or failure, re-arms the poll 25 s later. Removing
                        // it first keeps a single pending copy even if receivePay has posted it
                        // again in the meantime.
                        Analytics.track(2210, String.valueOf(success));
                        uiHandler.removeCallbacks(payPollRunnable);
                        uiHandler.postDelayed(payPollRunnable, 25000L);
                    }
                };

                // 发送刷新信息
                videoView.sendMessage("refreshTimer", MessageType.PAY_TYPE, resultCallback);
            }
        }
    };

    /**
     * Repeating download reminder. Each run, unless the activity is finishing or in
     * picture-in-picture, shows a 5 s full-width Snackbar with a custom view and then re-posts
     * itself after getPromoteDelay(). In either excluded state it neither shows nor re-posts,
     * which ends the chain until checkDownloadTip schedules it again.
     */
    public final Runnable downloadTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (!CloudGameActivity.this.isFinishing() && !CloudGameActivity.this.isInPipMode()) {
                // Anchored to the content view. The zero padding and transparent background let
                // the inflated custom layout supply the whole look.
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "", 5000);
                snackbar.getView().setPadding(0, 0, 0, 0);
                snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

                // Widens the Snackbar's own layout to the full screen width before the custom view
                // is added to it.
                FrameLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                ViewGroup.LayoutParams params = snackbarLayout.getLayoutParams();
                params.width = DensityUtils.getScreenWidth();
                snackbarLayout.setLayoutParams(params);

                View root = LayoutInflater.from(snackbar.getView().getContext())
                    .inflate(R.layout.custom_snackbar_view, null);

                TextView tvDesc = root.findViewById(R.id.tv_custom_snack_desc);

                AccountState accountState = AccountState.INSTANCE;
                // Without a download-install guide the default reminder text is used; otherwise
                // the guide's own download message.
                if (!accountState.hasDownloadInstallGuide()) {
                    tvDesc.setText(ResourceUtils.getString(R.string.download_remind_title));
                } else {
                    tvDesc.setText(accountState.userInfo.getDownloadInstallGuide().getDownloadMsg());
                }

                TextView tvDownload = root.findViewById(R.id.tv_custom_snack_download);
                tvDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap unlocks the speed and saves that, after which checkDownloadTip
                        // schedules no further reminders, because it returns unless the speed is
                        // locked. It then cancels the pending reminder and calls
                        // startDownloadTask(0), which sets the download service inactive with mode
                        // 0.
                        Toast.show(ResourceUtils.getString(R.string.toast_download_remind_click));
                        GameSettings.getInstance().isSpeedLocked = false;
                        GameSettings.getInstance().save();

                        cancelDownloadTip();
                        Analytics.track(1107, "0");
                        CloudGameActivity.this.startDownloadTask(0);
                    }
                });

                snackbarLayout.addView(root);
                snackbar.show();

                // Removes any other queued copy before re-posting, so only one reminder is pending
                // on uiHandler.
                cancelDownloadTip();
                uiHandler.postDelayed(this, AccountState.INSTANCE.getPromoteDelay());
            }
        }
    };

    /**
     * Posted 5 s after showNoDiskSpaceDialog shows the low-disk promotion. It hides the promotion
     * unless isSnackbarHidden has been set since.
     */
    public final Runnable hideSnackbarRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSnackbarHidden) {
                return;
            }
            snackbarView.setVisibility(View.GONE);
        }
    };

    /**
     * Stores the bound MCGDownloadService in downloadService. setDownloadState, the latency
     * handling and the exit path all skip the service while this field is null. A disconnect
     * leaves the field as it is.
     */
    public ServiceConnection downloadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MCGDownloadService.DownloadBinder downloadBinder = (MCGDownloadService.DownloadBinder) service;
            downloadService = downloadBinder.getService();
            Logger.log(3, "--CloudGameActivity", new Object[]{"--onServiceConnected"});
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * On connect, stores the promote service and gives it getInitSpeed(). That speed and a
     * PromoteDownloadCallback for the service go to the shared DownloadThreadManager, so later
     * latency reports can scale the promote download.
     */
    public ServiceConnection promoteServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MCGPromoteService.PromoteBinder promoteBinder = (MCGPromoteService.PromoteBinder) service;
            MCGPromoteService promote = promoteBinder.getService();
            promoteService = promote;

            promote.speed = ToggleSettings.getInstance().getInitSpeed();
            DownloadThreadManager threadManager = DownloadThreadManager.getInstance();
            threadManager.setSpeed(promote.speed);
            threadManager.setCallback(new PromoteDownloadCallback(promote));
            Logger.log(3, "--CloudGameActivity", new Object[]{"--onServiceConnected"});
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Opens WebViewActivity with the page address in the "url" extra.
     */
    public static void openWebView(CloudGameActivity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 按多开账号数量在悬浮按钮周围排布多开入口
     */
    public static void showMultiOpenPanel(CloudGameActivity activity) {
        // uidList is the account list that the exit path clears and refreshMultiOpenButton counts.
        List<String> uidList = AccountManager.getInstance().uidList;
        if (uidList != null) {
            Logger.log(3, "--UID",
                    new Object[]{"--multi open CloudGameActivity multiOpenUidList== " + uidList.toString()});
        }
        // With a single account the float switch is saved as off and the button is deselected and
        // hidden, so the panel cannot be opened for one session.
        if (uidList.size() == 1) {
            SharedPrefs.getInstance().putBoolean("sp_multi_open_game_float_switch", false);
            activity.multiOpenFloatButton.setSelected(false);
            activity.multiOpenFloatButton.setVisibility(View.INVISIBLE);
        } else if (activity.multiOpenFloatButton.isSelected()) {
            activity.multiOpenPanel.setVisibility(View.VISIBLE);
            // The tag holds the button's side: TRUE pins the panel to the parent's left edge at
            // the button's x, and FALSE pins it to the right edge, shifted by the centring offset.
            boolean alignLeft = (Boolean) activity.multiOpenPanel.getTag();
            ConstraintLayout.LayoutParams panelParams =
                    (ConstraintLayout.LayoutParams) activity.multiOpenPanelParams.getLayoutParams();
            float buttonX = activity.multiOpenFloatButton.getX();
            if (alignLeft) {
                activity.multiOpenPanel.setX(buttonX);
                panelParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                panelParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            } else {
                // Shifts the panel left by half the difference between 220dp and the button
                // width, which centres a region of that width on the button. offsetY does the same
                // vertically.
                activity.multiOpenPanel.setX(buttonX
                        - (DensityUtils.dpToPx(220.0F) - activity.multiOpenFloatButton.getMeasuredWidth()) / 2.0F);
                panelParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                panelParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            }
            // Worked example: if 220dp is 660 px and the button is 120 px tall, offsetY is (660 -
            // 120) / 2 = 270, and the panel's top sits 270 px above the button's top.
            int offsetY = (DensityUtils.dpToPx(220.0F) - activity.multiOpenFloatButton.getMeasuredHeight()) / 2;
            activity.multiOpenPanel.setY(activity.multiOpenFloatButton.getY() - offsetY);
            activity.multiOpenPanelParams.setLayoutParams(panelParams);
            // Removes the previous items before inflating fresh ones, so reopening the panel does
            // not duplicate entries.
            for (View view : activity.multiOpenViews) {
                activity.multiOpenPanel.removeView(view);
            }
            for (int index = 0; index < uidList.size(); index++) {
                View item = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_multi_open, activity.multiOpenPanel, false);
                ConstraintLayout.LayoutParams itemParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Each item sits on a 90dp circle around R.id.mirror_view. With ConstraintLayout's
                // circular positioning, circleAngle is in degrees, clockwise from the top: 0 up,
                // 90 right, 180 down, 270 left.
                itemParams.circleConstraint = R.id.mirror_view;
                itemParams.circleRadius = DensityUtils.dpToPx(90.0F);
                float angle;
                // On the left side the angles fan through the right half: 2 accounts give 45 and
                // 135, 3 give 45, 90 and 135, and 5 give 0, 45, 90, 135 and 180 (180 / 4 per
                // step). The right side uses 360 minus the same values, for example 315 and 225
                // for 2 accounts, so the fan opens toward the screen's centre from either edge.
                if (alignLeft) {
                    if (uidList.size() == 1) {
                        angle = 90.0F;
                    } else if (uidList.size() == 2) {
                        angle = index * 90 + 45;
                    } else if (uidList.size() == 3) {
                        angle = index * 45 + 45;
                    } else {
                        angle = 180.0F / (uidList.size() - 1) * index;
                    }
                } else {
                    if (uidList.size() == 1) {
                        angle = 270.0F;
                    } else if (uidList.size() == 2) {
                        angle = 360 - (index * 90 + 45);
                    } else if (uidList.size() == 3) {
                        angle = 360 - (index * 45 + 45);
                    } else {
                        angle = 360.0F - 180.0F / (uidList.size() - 1) * index;
                    }
                }
                itemParams.circleAngle = angle;
                item.setLayoutParams(itemParams);
                TextView nameView = item.findViewById(R.id.tv_name);
                // Marks as selected the item whose uid matches the current session's uid. The
                // labels are 1-based, so index 0 reads "1".
                nameView.setSelected(TextUtils.equals(AccountManager.getInstance().getUid(index),
                        AccountState.INSTANCE.getUid()));
                nameView.setText(String.valueOf(index + 1));
                // The close and select handlers each receive the item's index in the account list.
                item.findViewById(R.id.iv_close).setOnClickListener(new CloseGameClickListener(activity, index));
                nameView.setOnClickListener(new SelectGameClickListener(activity, index));
                activity.multiOpenPanel.addView(item);
                activity.multiOpenViews.add(item);
            }
            return;
        }
        activity.multiOpenPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Launches the activity and adds the "uid" and "createNew" extras only when they are
     * non-empty. onFirstFrame treats a "uid" extra as the signal to remove the current uid's
     * stored session.
     */
    public static void start(Context context, String uid, String createNew) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(uid)) {
            bundle.putString("uid", uid);
        }
        if (!TextUtils.isEmpty(createNew)) {
            bundle.putString("createNew", createNew);
        }
        Intent intent = new Intent(context, CloudGameActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets MicroApp's isCreated flag before any view is inflated.
        MicroApp.INSTANCE.isCreated = true;
        setContentView(R.layout.activity_cloud_game);
        videoView = findViewById(R.id.video_view);
        splashImage = findViewById(R.id.iv_splash);
        loadingImage = findViewById(R.id.iv_loading);
        netInfoLayout = findViewById(R.id.ll_net_info);
        latencyText = findViewById(R.id.tv_latency);
        fpsText = findViewById(R.id.tv_fps);
        downloadSpeedText = findViewById(R.id.tv_download_speed);
        packetLostText = findViewById(R.id.tv_packet_lost);
        cidLayout = findViewById(R.id.ll_cid);
        cidText = findViewById(R.id.tv_game_cid);
        hookNoticeLayout = findViewById(R.id.cl_float);
        hookTipLayout = findViewById(R.id.ll_hook_tip);
        snackbarView = findViewById(R.id.fl_space_ad);
        promoteImage = findViewById(R.id.iv_space_ad);
        multiOpenPanel = findViewById(R.id.cl_multi_open_panel);
        // Both fields name the same panel view; the second is used only for its layout params.
        multiOpenPanelParams = multiOpenPanel;
        multiOpenFloatButton = findViewById(R.id.multi_open);
        // The multi-open button starts on the right edge (layout gravity end); showMultiOpenPanel
        // reads its side from this tag and TouchMoveCallback updates it after each drag.
        multiOpenPanel.setTag(Boolean.FALSE);

        hookNoticeLayout.setOnClickListener(new InfoPopupListener(this));
        findViewById(R.id.tv_space_ad_close).setOnClickListener(new HideMenuListener(this));
        promoteImage.setOnClickListener(new PromoteClickListener(this));
        multiOpenFloatButton.setOnClickListener(new MultiOpenToggleListener(this));
        findViewById(R.id.tv_hook_return).setOnClickListener(new ActionClickListener(this));
        ((TouchMoveLayout) findViewById(R.id.touch_move_layout))
                .setOnDragViewTouchedListener(new TouchMoveCallback(this));
        // registerForActivityResult has to run before the activity reaches STARTED, which is why
        // the picker launcher is created here rather than in uploadPic. uploadPic and the 4373
        // branch of onRequestPermissionsResult both launch it.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new FilePickResultHandler(this));
        floatingTimerHelper = new FloatingTimerHelper(hookTipLayout, findViewById(R.id.tv_hook_tip),
                findViewById(R.id.iv_hook_tip));

        presenter = new CloudGamePresenter(this);
        // This bus registration is undone in onDestroy and, earlier, by the exit dialog's finish
        // path.
        MessageBus.Holder.INSTANCE.register(this);
        // The launch check: without a network two seconds after the start, the no-network dialog shows.
        LaunchHelper launchHelper = new LaunchHelper();
        new Thread(new DelayedCheckTask(launchHelper, new LaunchPresenter(this, launchHelper))).start();

        // With the protocol agreed, the permission guide starts now and leads on to initCloudGame.
        // Otherwise only the protocol dialog is shown, and protocolDialog keeps a reference to it.
        if (AccountState.INSTANCE.isAgreedProtocol()) {
            requestPermissionGuide();
        } else {
            protocolDialog = new ProtocolAgreeDialog(this, this);
            protocolDialog.show();
        }
    }

    /**
     * Confirm on the install prompt shown when the download reaches 100: installs the game APK.
     */
    public void onConfirm() {
        MessageBus.post("install_apk");
    }

    /**
     * The custom hook time dialog's listener: CustomHookTimeDialog hands the chosen time to this
     * activity's presenter through it.
     */
    public static class HookTimeCallback implements CustomHookTimeDialog.HookTimeListener {
        public final CloudGameActivity activity;

        public HookTimeCallback(CloudGameActivity activity) {
            this.activity = activity;
        }
    }

    public final boolean isInPipMode() {
        // Picture-in-picture exists from API 26 (O); below that the method always returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isInPictureInPictureMode();
        } else {
            return false;
        }
    }

    /**
     * Tears the session down: the presenter releases the game, the stream is released, and the
     * force-download dialog follows (parked as action 3 while in picture-in-picture).
     */
    public void receiveNetStatePool() {
        Logger.log(3, "--CloudGameActivity", new Object[]{"--receiveNetStatePool"});
        presenter.releaseGame();
        if (videoView != null) {
            videoView.release();
        }
        Analytics.track(2005);
        showForceDownload();
    }

    public void receiveDownloadSpeed(long speed) {
        String speedString = ResourceUtils.formatSpeed(speed);
        ReportSender reportSender = presenter.reportSender;
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        // Speeds are queued only when reporting is on or no user info is loaded. Each call
        // installs a new SpeedReportTask as the queue's listener, adds the formatted speed and
        // calls onAdded so the task can react to the new item.
        if (userInfo == null || userInfo.getReportLogIsOpen() == 1) {
            reportSender.speedQueue.listener = new SpeedReportTask(reportSender);
            ReportQueue queue = reportSender.speedQueue;
            queue.items.add(speedString);
            ReportQueue.Listener listener = queue.listener;
            if (listener != null) {
                listener.onAdded();
            }
        }
    }

    public void receiveDownloadProgress(int progress) {
        // Only progress of exactly 100 does anything; every earlier value is ignored.
        if (progress != 100) {
            return;
        }

        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        // Game-defend accounts get no install prompt. In picture-in-picture nothing is shown and
        // nothing is parked in pendingPipAction for this event.
        int isGameDefend = userInfo == null ? 0 : userInfo.getIsGameDefend();
        if (isGameDefend == 1) {
            return;
        }

        if (isInPipMode()) {
            return;
        }

        // Accounts that need the install guide have the APK installed straight away; every other
        // account gets a confirm dialog.
        if (AccountState.INSTANCE.needsInstallGuide()) {
            Analytics.track(1045);
            showGameToast();
        } else {
            //下载完成弹出安装框
            Analytics.track(1018);
            // While this flag is true, onFirstFrame keeps the dialogs open and showHookConfirm
            // shows nothing, so the prompt is not replaced. The dismiss listener set below clears
            // it.
            presenter.isInstallPrompted = true;
            DialogConfirmListener confirmListener = new DialogConfirmListener(this);
            DialogDismissListener dismissListener = new DialogDismissListener(this);
            // 弹出安装框
            DialogManager.dismissAll();
            // Every dialog path logs the top activity before the null check; without a top
            // CloudGameActivity no dialog is built.
            Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});
            if (DialogManager.getTopCloudGameActivity() != null) {
                CommonDialog.Builder builder = new CommonDialog.Builder(DialogManager.getTopCloudGameActivity());
                builder.title = ResourceUtils.getString(R.string.dialog_title_install);
                builder.message = ResourceUtils.getString(R.string.dialog_msg_install_big);
                builder.rightBtnText = ResourceUtils.getString(R.string.confirm);
                builder.leftBtnText = ResourceUtils.getString(R.string.cancel);
                builder.cancelable = false;
                builder.onRightClickListener = confirmListener;
                builder.onLeftClickListener = dismissListener;
                Dialog dialog = builder.createDialog();
                // Closed any way (dismissAll too), the prompt takes its flag with it.
                dialog.setOnDismissListener(d -> presenter.isInstallPrompted = false);
                // A second dismissAll runs after the dialog is built and just before it is shown.
                // The new dialog has not been added to DialogManager.dialogs yet, so this call
                // does not fire its dismiss listener.
                DialogManager.dismissAll();
                dialog.show();
                // Adding it to DialogManager.dialogs lets a later dismissAll close it, which runs
                // the listener above.
                DialogManager.dialogs.add(dialog);
            }
        }
    }

    /**
     * The stream learns of the restart before super. After super it is told whether the camera
     * permission is granted now, so a grant made in settings while the activity was stopped
     * reaches it.
     */
    @Override
    public void onRestart() {
        Logger.log(3, "--CloudGameActivity", new Object[]{"--activity onRestart"});
        if (videoView != null) {
            videoView.onRestart(-1);
        }

        super.onRestart();
        if (videoView != null) {
            videoView.handlePermissionResult("android.permission.CAMERA",
                    ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    public void onStart() {
        // isForeground is true between onStart and onStop, and receiveCloudGameLatency uses it to
        // choose between speed control and stopping the downloads.
        Logger.log(3, "--CloudGameActivity", new Object[]{"--activity onStart"});
        if (videoView != null) {
            videoView.onStart();
        }

        super.onStart();
        isForeground = true;
        Analytics.track(3001);
    }

    @Override
    public void onResume() {
        // The stream is resumed before super.onResume, as in the other lifecycle methods.
        if (videoView != null) {
            videoView.onResume();
        }
        super.onResume();

        // On a resume outside picture-in-picture, with install required, the floating tip is
        // hidden and isHookTipVisible cleared. The multi-open panel always closes and the button
        // is deselected on resume.
        if (!isInPipMode() && hookTipLayout.getVisibility() == View.VISIBLE && MicroApp.INSTANCE.isInstallRequired()) {
            isHookTipVisible = false;
            hookTipLayout.setVisibility(View.GONE);
        }

        multiOpenPanel.setVisibility(View.INVISIBLE);
        multiOpenFloatButton.setSelected(false);
    }

    @Override
    public void onPause() {
        Logger.log(3, "--CloudGameActivity", new Object[]{"--activity onPause"});
        if (videoView != null) {
            // After the stream pauses and super runs, the presenter releases the game on every
            // pause.
            videoView.onPause();
        }
        super.onPause();
        presenter.releaseGame();
    }

    @Override
    public void onStop() {
        Logger.log(3, "--CloudGameActivity", new Object[]{"--activity onStop"});
        if (videoView != null) {
            videoView.onStop();
        }
        super.onStop();
        // Clearing isForeground makes the next latency report stop both downloads and set
        // latencyState to "2".
        isForeground = false;
        Analytics.track(3002);
    }

    @Override
    public void onDestroy() {
        Logger.log(3, "--CloudGameActivity", new Object[]{"--activity onDestroy"});

        // Clears the app-wide cloud id before the stream goes, so showCid shows nothing
        // afterwards.
        MicroApp.INSTANCE.cloudId = "";
        // The released stream reports no quality switch still asked of it.
        InfoPopUtils.Holder.INSTANCE.switching = false;

        // The stream is released and then destroyed, both before super.onDestroy.
        if (videoView != null) {
            videoView.release();
            videoView.onDestroy();
        }
        super.onDestroy();
        MessageBus.Holder.INSTANCE.unregister(this);

        // Resets the stats helper and closes every tracked dialog while the activity still exists.
        StatsUtils.INSTANCE.reset();
        DialogManager.dismissAll();

        // Each service is unbound only if its connection has delivered a reference. The promote
        // service is also told to stopSelf, and its reference is dropped.
        if (downloadService != null) {
            unbindService(downloadServiceConnection);
        }
        if (promoteService != null) {
            unbindService(promoteServiceConnection);
            promoteService.stopSelf();
            promoteService = null;
        }

        // Drops the helper's views and stops its animator and timer, so the timer stops running
        // tasks against these views.
        FloatingTimerHelper helper = floatingTimerHelper;
        if (helper != null) {
            helper.rootView = null;
            helper.tipView = null;
            helper.textView = null;
            helper.iconView = null;
            ValueAnimator animator = helper.animator;
            if (animator != null) {
                animator.cancel();
            }
            Timer timer = helper.timer;
            if (timer != null) {
                timer.cancel();
                helper.timer = null;
            }
        }

        // Removes the pending download reminder so it doesn't run against the destroyed activity.
        // The pay poll goes with it.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(downloadTipRunnable);
            uiHandler.removeCallbacks(payPollRunnable);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Entering picture-in-picture clears any parked action and hides the three overlays. Their
        // flags are kept, so leaving can restore what was showing. Actions parked during
        // picture-in-picture run on the way out.
        if (isInPictureInPictureMode) {
            pendingPipAction = 0;
            hookNoticeLayout.setVisibility(View.GONE);
            hookTipLayout.setVisibility(View.GONE);
            netInfoLayout.setVisibility(View.GONE);
        } else {
            // The network stats come back only if isNetInfoVisible is set, and the floating tip
            // only together with the notice.
            if (isNetInfoVisible) {
                netInfoLayout.setVisibility(View.VISIBLE);
            }
            if (isHookTipShown) {
                hookNoticeLayout.setVisibility(View.VISIBLE);
                if (isHookTipVisible) {
                    hookTipLayout.setVisibility(View.VISIBLE);
                }
            }
            // Replays the parked action: 1 shows the no-game-time dialog, 2 the hook confirm, 3
            // the install dialog when install is required or else force-download. The value is not
            // reset here; it stays until the next entry into picture-in-picture sets it to 0.
            switch (pendingPipAction) {
                case 1:
                    showNoGameTime();
                    break;
                case 2:
                    showHookConfirm();
                    break;
                case 3:
                    if (MicroApp.INSTANCE.isInstallRequired()) {
                        showInstallDialog();
                    } else {
                        showForceDownload();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read. For the storage requests that entry is
        // WRITE_EXTERNAL_STORAGE, which decides the screenshot (4372); the upload (4373) decides
        // on read access, as uploadPic does. An interrupted request has none and counts as denied.
        int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;

        switch (requestCode) {
            // 录音权限
            case 4369: {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    Logger.log(3, "--CloudGameActivity",
                            new Object[]{"--onRequestPermissionsResult onGranted--" + permissions[0]});
                    DialogManager.dismissAll();
                    Analytics.track(2116, "0");
                    if (videoView != null) {
                        videoView.startRecord();
                    }
                } else {
                    Logger.log(3, "--CloudGameActivity",
                            new Object[]{"--onRequestPermissionsResult onDenied permissionsDenied--" + Arrays.toString(permissions)});
                    Analytics.track(2116, "1");
                }
                break;
            }
            // 相机权限
            case 4370: {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    Logger.log(3, "--CloudGameActivity",
                            new Object[]{"--onRequestPermissionsResult onGranted--" + permissions[0]});
                    Analytics.track(2126, "0");
                    if (videoView != null) {
                        videoView.handlePermissionResult("android.permission.CAMERA", true);
                    }
                } else {
                    Logger.log(3, "--CloudGameActivity",
                            new Object[]{"--onRequestPermissionsResult onDenied permissionsDenied--" + Arrays.toString(permissions)});
                    Analytics.track(2126, "1");
                    if (videoView != null) {
                        videoView.handlePermissionResult("android.permission.CAMERA", false);
                    }
                }
                break;
            }
            // 权限引导
            case 4371: {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    Logger.log(3, "--CloudGameActivity",
                            new Object[]{"--onRequestPermissionsResult onGranted--" + permissions[0]});
                } else {
                    Logger.log(3, "--CloudGameActivity",
                            new Object[]{"--onRequestPermissionsResult onDenied permissionsDenied--" + Arrays.toString(permissions)});
                }
                DialogManager.dismissAll();
                initCloudGame();
                break;
            }
            // 保存截图的存储权限
            case 4372: {
                // Uses the name saved by saveScreenCap. Only a grant starts the download; a denial
                // is tracked.
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    Analytics.track(2105, "1");
                    CloudFile cloudFile = new CloudFile();
                    cloudFile.setName(pendingShareFileName);
                    Analytics.track(2106);
                    videoView.download(cloudFile);
                } else {
                    Analytics.track(2105, "0");
                }
                break;
            }
            // 上传图片的存储权限
            case 4373: {
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    Analytics.track(2105, "1");
                    DialogManager.showUploadNoticeDialog(() -> {
                        Intent intent = new Intent();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        }
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        Analytics.track(2107);
                        pickImageLauncher.launch(intent, null);
                    });
                } else {
                    Analytics.track(2105, "0");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always goes through the exit confirmation.
        showExitDialog();
    }

    public final void showExitDialog() {
        // Exit confirmation: shuts everything down in order, then finishes. The bus is
        // unregistered first so no event reaches the activity during teardown, and ToggleSettings
        // is disabled.
        CommonDialog.OnRightClickListener finishListener = () -> {
            MessageBus.Holder.INSTANCE.unregister(this);
            ToggleSettings.getInstance().isEnabled = false;

            if (downloadService != null) {
                // Marks the download service's current download as stopped before the shared state
                // is reset.
                DownloadInfo downloadInfo = downloadService.downloadInfo;
                if (downloadInfo != null) {
                    // 设置标志
                    downloadInfo.state = DownloadInfo.STATE_STOPPED;
                }
            }

            // 停止下载
            if (DownloadStateManager.Holder.INSTANCE.isDownloading()) {
                Thread thread = DownloadThreadManager.getInstance().thread;
                if (thread != null) {
                    thread.interrupt();
                }
                if (promoteService != null) {
                    DownloadController.sendCommand(promoteService, 10);
                }
            }

            // The shared download state is then reset to NOT_DOWNLOAD with no tasks, and the
            // thread manager stops, whether or not a download was running.
            DownloadStateManager stateManager = DownloadStateManager.Holder.INSTANCE;
            stateManager.state = DownloadStateManager.State.NOT_DOWNLOAD;
            stateManager.tasks.clear();
            DownloadThreadManager.getInstance().stop();

            // 关闭会话
            GameSessionManager sessionManager = GameSessionManager.getInstance();
            for (String uid : AccountManager.getInstance().uidList) {
                if (!TextUtils.equals(uid, AccountState.INSTANCE.getUid())) {
                    sessionManager.removeSession(uid);
                }
            }

            AccountManager accountManager = AccountManager.getInstance();
            accountManager.uidList.clear();
            accountManager.uidCidMap.clear();
            accountManager.sessionList.clear();

            // 设置开关
            SharedPrefs.getInstance().putBoolean("sp_multi_open_switch", false);
            SharedPrefs.getInstance().putBoolean("sp_multi_open_game_float_switch", false);

            // Both services stop their downloads before finish, and finish tears down the stream.
            if (downloadService != null) {
                downloadService.stopDownload();
            }
            if (promoteService != null) {
                promoteService.stop();
            }
            finish();
        };

        DialogManager.dismissAll();
        Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});

        if (DialogManager.getTopCloudGameActivity() != null) {
            // noDiskSpace chooses the exit dialog's variant, and finishListener is handed to it.
            ExitDialog dialog = new ExitConfirmDialog(DialogManager.getTopCloudGameActivity(), noDiskSpace, finishListener);
            dialog.show();
            DialogManager.dialogs.add(dialog);
        }
    }

    @Override
    public void onFirstFrame() {
        Logger.log(3, "--CloudGameActivity", new Object[]{"--onShowGameFirstFrame"});
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }

        // A pending install prompt survives the first frame; otherwise every dialog, such as the
        // loading one, is closed.
        if (!presenter.isInstallPrompted) {
            DialogManager.dismissAll();
        }

        reportUserOnHookCid();
        // 第一帧，展示挂机提示
        refreshHookTip();

        // Maps this account's uid to the cloud id it is playing, for the multi-open entries.
        AccountManager accountManager = AccountManager.getInstance();
        String sessionUid = AccountState.INSTANCE.getUid();
        String cloudId = HmcpManager.getInstance().getCloudId();
        accountManager.uidCidMap.put(sessionUid, cloudId);

        Intent intent = getIntent();
        // A launch that carried a "uid" extra (see start) drops that account's stored session once
        // streaming has begun.
        if (intent != null && intent.hasExtra("uid")) {
            GameSessionManager.getInstance().removeSession(AccountState.INSTANCE.getUid());
        }

        // The reference point for the remaining hook time that refreshHookTip checks.
        startTime = System.currentTimeMillis();

        refreshMultiOpenButton();

        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        // The first download task waits getDownloadShowInterval() seconds, so 10 gives a 10000 ms
        // delay; without user info it runs at once. Mode 0 sets the download service inactive with
        // mode 0.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startDownloadTask(0);
            }
        }, (userInfo != null ? userInfo.getDownloadShowInterval() : 0) * 1000L);

        // The download reminder is scheduled both here and in onGameReady, and each call replaces
        // the pending one.
        checkDownloadTip();

    }

    /**
     * true starts the stream with a full play bundle; false releases it and falls back to the
     * force-download state.
     */
    @Override
    public void onPlayStateChanged(boolean play) {
        if (play) {
            NotchManager notchManager = NotchManager.INSTANCE;
            UserInfo userInfo = AccountState.INSTANCE.userInfo;
            // With no user info, or getCompatibleScreen() of 0, addNotchFlags is used; any other
            // value uses applyNotchPadding. Only devices the notch strategy supports are changed.
            boolean compatibleScreen = userInfo == null || userInfo.getCompatibleScreen() == 0;
            if (notchManager.strategy.hasNotch(this)) {
                NotchStrategy notchHelper = notchManager.strategy;
                if (compatibleScreen) {
                    notchHelper.addNotchFlags(this);
                } else {
                    notchHelper.applyNotchPadding(this);
                }
            }

            if (videoView != null) {
                // The SDK's own UserInfo type, not the app's, carries the uid and token to the
                // stream. The config comes from the presenter's model.
                com.haima.hmcp.beans.UserInfo info = new com.haima.hmcp.beans.UserInfo();
                info.userId = AccountState.INSTANCE.getUid();
                info.userToken = AccountState.INSTANCE.getUserToken();
                videoView.setUserInfo(info);
                videoView.setConfigInfo(presenter.model.getConfigInfo());

                String uid = AccountState.INSTANCE.getUid();
                String userToken = AccountState.INSTANCE.getUserToken();
                String accessKeyId = AccountState.INSTANCE.getAccessKeyId();
                String channelId = MicroApp.INSTANCE.gameKey;
                UserInfo bidUserInfo = AccountState.INSTANCE.userInfo;
                String appChannel = "";
                // The cToken combines the app name, uid, token, access key, game key and bid key
                // (empty without user info). It is removed from the logged copy of the bundle.
                String cToken = CryptoUtils.generateCToken("com.example.cloudgame", uid, userToken, accessKeyId,
                        channelId, bidUserInfo == null ? "" : bidUserInfo.getBidKey());
                // playTime defaults to Integer.MAX_VALUE. Outside hook mode 1, a remaining time
                // below that limit is used instead, so 1800000 is sent as 1800000 and a larger
                // value keeps the maximum.
                int playTime = Integer.MAX_VALUE;
                if (AccountState.INSTANCE.getHookMode() != 1) {
                    long remainingTime = AccountState.INSTANCE.getHookRemainingTime();
                    if (remainingTime < Integer.MAX_VALUE) {
                        playTime = (int) remainingTime;
                    }
                }
                UserInfo channelUserInfo = AccountState.INSTANCE.userInfo;
                if (channelUserInfo != null) {
                    appChannel = channelUserInfo.getAppChannelId();
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("orientation",
                        ResourceUtils.equals("landscape", "landscape")
                        ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT);
                bundle.putInt("appId", 0);
                // appChannel goes into the bundle only when the user info supplies a non-empty
                // value.
                if (!ResourceUtils.isEmpty(appChannel)) {
                    bundle.putString("appChannel", appChannel);
                }
                bundle.putString("appName", "com.example.cloudgame");
                bundle.putString("cToken", cToken);
                bundle.putBoolean("archived", true);
                if (!TextUtils.isEmpty("gmc")) {
                    bundle.putString("protoData", "gmc");
                }
                bundle.putBoolean("isShowTime", true);
                bundle.putInt("streamType", 1);
                int screenWidth = DensityUtils.getScreenWidth();
                int screenHeight = DensityUtils.getScreenHeight();
                // Screens at most 1.5 times as wide as tall get an explicit view resolution with
                // 120 px taken off the height. 1440x1080 (1.33) sends 1440x960, while 2340x1080
                // (2.17) sends none and leaves the resolution to the stream.
                float maxAspect = (float) screenWidth / screenHeight;
                Logger.log(3, "--CloudGameModel",
                        new Object[]{"--play 参数11  maxAspect==  " + maxAspect + "， screenHeight == " + screenHeight});
                if (maxAspect <= 1.5) {
                    bundle.putInt("viewResolutionWidth", screenWidth);
                    screenHeight -= 120;
                    bundle.putInt("viewResolutionHeight", screenHeight);
                }
                bundle.putInt("playTime", playTime);
                // 日志中不输出 cToken
                Bundle logBundle = new Bundle(bundle);
                logBundle.remove("cToken");
                Logger.log(3, "--CloudGameModel", new Object[]{"--play 参数 " + logBundle.toString()});
                // Starts the stream with the bundle; everything the game needs to authenticate
                // travels in it.
                videoView.play(bundle);
            }
        } else {
            // Stop: release, then hideLoading and resetOverlayViews. The second call shows the
            // loading image again, so it stays visible behind the force-download dialog, and the
            // service is set active with mode 3.
            if (videoView != null) {
                videoView.release();
            }
            hideLoading();
            resetOverlayViews();
            showForceDownload();
            setDownloadState(true, 3);
        }
    }

    public final void requestPermissionGuide() {
        // The guide appears once: either button saves sp_permission_guide, so later launches go
        // straight to initCloudGame. Confirm requests both storage permissions with 4371, and the
        // result handler then calls initCloudGame; cancel calls it directly.
        if (!SharedPrefs.getInstance().getBoolean("sp_permission_guide", false)) {
            CommonDialog.OnRightClickListener listener = () -> {
                SharedPrefs.getInstance().putBoolean("sp_permission_guide", true);
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"}, 4371);
            };

            CommonDialog.OnLeftClickListener cancelListener = () -> {
                SharedPrefs.getInstance().putBoolean("sp_permission_guide", true);
                initCloudGame();
            };

            DialogManager.showAgreementDialog(ResourceUtils.getString(R.string.dialog_title_read_permission), listener, cancelListener);
        } else {
            initCloudGame();
        }

        // The download service is bound and started right away, while the guide dialog may still
        // be open. BIND_AUTO_CREATE creates it, and startService keeps it running after onDestroy
        // unbinds.
        noDiskSpace = false;
        Intent downloadServiceIntent = new Intent(this, MCGDownloadService.class);
        bindService(downloadServiceIntent, downloadServiceConnection, BIND_AUTO_CREATE);
        startService(downloadServiceIntent);

        Context applicationContext = getApplicationContext();
        if (!TextUtils.isEmpty("") && !TextUtils.isEmpty("")) {
            PushAgent.getInstance(applicationContext).onAppStart();
        } else {
            Logger.log(new Object[]{"--UMPushHelper", "友盟推送 onAppStart APP_KEY is null"});
        }
    }

    /**
     * Restarts the account flow: reads the launch extras, clears the cached account, closes
     * dialogs, shows the splash and hands control to presenter.checkAccount.
     */
    public final void initCloudGame() {

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The extras are parsed only when the launch intent carries some.
            if (bundle != null && !bundle.isEmpty()) {
                IntentUtils.parseIntent(getIntent());
            }
        }

        // 重置account
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        // Clears the account on the cached user info so checkAccount starts from none.
        if (userInfo != null) {
            userInfo.setAccount(null);
        }
        // 关闭Loading弹窗
        DialogManager.dismissAll();

        // The splash art depends on orientation and on whether the device is full-screen. It loads
        // only when both the image view and the presenter exist.
        if (splashImage != null && presenter != null) {
            Glide.with(this).load(ResourceUtils.equals("landscape", "landscape")
                    ? ResourceUtils.isFullScreenDevice() ? R.mipmap.img_splash_all : R.mipmap.img_splash
                    : ResourceUtils.isFullScreenDevice() ? R.mipmap.img_splash_all_portrait : R.mipmap.img_splash_portrait)
                    .into(splashImage);
        }

        IntentUtils.parseIntent(getIntent());
        if (presenter != null) {
            presenter.checkAccount(this, videoView);
        }
    }

    /**
     * Tracks the cloud id and the hook cid on every call, but posts the cid to REPORT_HOOK_CID
     * only when both are non-empty. HookCidCallback handles the reply with the presenter's hook
     * model.
     */
    public final void reportUserOnHookCid() {
        String cloudId = HmcpManager.getInstance().getCloudId();
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        String hookCid;
        if (userInfo == null) {
            hookCid = "";
        } else {
            hookCid = userInfo.getUserOnHookCid();
        }
        Analytics.track(2133, cloudId, hookCid);
        if (!TextUtils.isEmpty(hookCid) && !TextUtils.isEmpty(cloudId)) {
            HookModel hookModel = presenter.hookModel;
            if (!TextUtils.isEmpty(cloudId)) {
                HttpClient.getInstance().post(ApiUrls.REPORT_HOOK_CID, String.class, new HookCidCallback(hookModel),
                        "cid", cloudId);
            }
        }
    }

    /**
     * 弹窗类型
     *
     * @param defaultDialogStyle int
     */
    @Override
    public void showHookTimeout(int defaultDialogStyle) {
        // The style is kept in hookTimeoutCode so case 5 of the verify-fail retry can reopen the
        // same queue dialog.
        resetOverlayViews();
        hookTimeoutCode = defaultDialogStyle;
        DialogManager.showQueueDialog(defaultDialogStyle);
    }


    @Override
    public void showNoNetDialog() {
        // Marks the model's network as broken and releases the stream before any dialog. In
        // picture-in-picture no dialog appears, and unlike other dialogs nothing is parked.
        presenter.model.isNetBroken = true;
        if (videoView != null) {
            videoView.release();
        }
        resetOverlayViews();
        if (isInPipMode()) {
            return;
        }
        DialogManager.showNoNetworkDialog();
    }

    @Override
    public void showUpdateDialog(String url) {
        // Loading, overlays and dialogs are cleared first, so the update dialog is the only thing
        // on screen.
        hideLoading();
        resetOverlayViews();
        DialogManager.dismissAll();
        Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});
        if (DialogManager.getTopCloudGameActivity() != null) {
            Dialog dialog = new UpdateDialog(DialogManager.getTopCloudGameActivity(), url);
            dialog.show();
            DialogManager.dialogs.add(dialog);
        }
    }

    @Override
    public void showUpdateError(String type) {
        // Retry asks the presenter to run the update again.
        CommonDialog.OnRightClickListener retryListener = () -> presenter.retryUpdate();

        DialogManager.dismissAll();
        Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});
        if (DialogManager.getTopCloudGameActivity() == null) {
            return;
        }

        String content = "";

        // "error" and "md5_fail" have their own texts; any other type leaves the message empty.
        if ("error".equals(type)) {
            content = ResourceUtils.getString(R.string.update_error);
        } else if ("md5_fail".equals(type)) {
            content = ResourceUtils.getString(R.string.update_md5_fail);
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(DialogManager.getTopCloudGameActivity());
        builder.message = content;
        builder.rightBtnText = ResourceUtils.getString(R.string.retry);
        builder.onRightClickListener = new DelegatingDialogCallback(retryListener);

        Dialog dialog = builder.createDialog();
        dialog.show();
        DialogManager.dialogs.add(dialog);
    }

    @Override
    public void onGameReady() {
        // 上报cid
        reportUserOnHookCid();
        AccountManager accountManager = AccountManager.getInstance();
        String sessionUid = AccountState.INSTANCE.getUid();
        String cloudId = HmcpManager.getInstance().getCloudId();
        accountManager.uidCidMap.put(sessionUid, cloudId);

        checkDownloadTip();
        // A queued image upload starts once: it is checked, sent with a loading dialog and cleared
        // under the activity's monitor, so a writer that locks the same object cannot slip in
        // between the check and the clear.
        synchronized (this) {
            if (pendingUploadFile != null) {
                Logger.log(3, "CloudOperation", new Object[]{"开始上传图片....."});
                Analytics.track(2109);
                videoView.upload(pendingUploadFile);
                DialogManager.showLoadingDialog(ResourceUtils.getString(R.string.dialog_upload_msg));
                pendingUploadFile = null;
            }
        }

        // The tip and the multi-open button are refreshed after readiness, as after the first
        // frame.
        refreshHookTip();
        refreshMultiOpenButton();
    }


    @Override
    public void showHookTip(String hookTip) {
        // Skipped while finishing. resetOverlayViews runs first, which also cancels the download
        // reminder and shows the loading image.
        if (isFinishing()) {
            return;
        }

        // 开启挂机浮窗之前，先关闭其他浮窗
        resetOverlayViews();

        FloatingTimerHelper helper = floatingTimerHelper;
        if (helper != null) {
            // The helper's root view, the floating tip, is shown if it was gone.
            if (helper.rootView.getVisibility() == View.GONE) {
                helper.rootView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(hookTip)) {
                // Tips split on "|" rotate on a daemon Timer every 3000 ms, starting at once, so
                // "A|B|C" cycles through three texts. The timer is created only when none exists,
                // so a later call with different tips leaves the running rotation alone. A single
                // tip is written to the text view directly.
                if (hookTip.contains("|")) {
                    // 多条提示轮流显示
                    String[] tips = hookTip.split("\\|");
                    if (helper.timer == null) {
                        helper.timer = new Timer(true);
                        helper.timer.schedule(new TipRotateTask(helper, tips), 0L, 3000L);
                    }
                } else {
                    TextView textView = helper.textView;
                    if (textView != null) {
                        textView.setText(hookTip);
                    }
                }
            }
            // The animator starts only when it is not already running, so repeated calls don't
            // restart it.
            if (!helper.getAnimator().isRunning()) {
                helper.getAnimator().start();
            }
        }
    }

    /**
     * Shows the hooking notice with the end time inserted into the hooking_notice string, or hides
     * it.
     */
    public final void showHookingNotice(boolean isHooking, String content) {
        View llRoot = findViewById(R.id.hooking_notice);
        if (isHooking) {
            llRoot.setVisibility(View.VISIBLE);
            TextView tvContent = findViewById(R.id.tv_hook_notice);
            tvContent.setText(ResourceUtils.getString(R.string.hooking_notice, new Object[]{content}));

        } else {
            llRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHookSuccess(long millis) {
        // The loading dialog from onHookBus closes, together with overlays and the pending
        // reminder.
        DialogManager.dismissLoadingDialog();
        resetOverlayViews();
        cancelDownloadTip();

        // The end time is now plus the hook length, formatted as HH:mm: at 14:10 with 1800000 ms
        // it reads 14:40.
        String endTimeDisplayText = ResourceUtils.formatTime(System.currentTimeMillis() + millis, "HH:mm");

        DialogManager.dismissAll();

        Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});
        if (DialogManager.getTopCloudGameActivity() != null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(DialogManager.getTopCloudGameActivity());
            builder.message = ResourceUtils.getString(R.string.dialog_content_hook_success);
            builder.rightBtnText = ResourceUtils.getString(R.string.dialog_btn_hook_success);
            builder.title = ResourceUtils.getString(R.string.hook_function);
            Dialog dialog = builder.createDialog();

            dialog.show();
            DialogManager.dialogs.add(dialog);
        }
        if (videoView != null) {
            videoView.release();
        }
        videoView.onPause();
        videoView.onStop();
        videoView.onDestroy();

        // While hooking, the stream is torn down; isHooking keeps the network-lost dialog away and
        // the notice shows the end time.
        isHooking = true;
        showHookingNotice(true, endTimeDisplayText);
    }

    @Override
    public void showHookConfirm() {
        resetOverlayViews();
        // In picture-in-picture the confirm is parked as action 2. Otherwise nothing is shown
        // while the install prompt or the verify-fail retry is open.
        if (!isInPipMode()) {
            if (!presenter.isInstallPrompted && !isVerifyRetrying) {
                // Start shows the hook tip and resumes play. With the float switch on, the
                // multi-open button is also deselected.
                CommonDialog.OnRightClickListener listener = () -> {
                    String hookTip = AccountState.INSTANCE.getHookTipText();
                    showHookTip(hookTip);

                    videoView.startPlay();
                    if (SharedPrefs.getInstance().getBoolean("sp_multi_open_game_float_switch", false)) {
                        multiOpenFloatButton.setSelected(false);
                    }
                };
                DialogManager.dismissAll();
                Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});
                if (DialogManager.getTopCloudGameActivity() == null) {
                    return;
                }
                CommonDialog.Builder builder = new CommonDialog.Builder(DialogManager.getTopCloudGameActivity());
                builder.message = ResourceUtils.getString(R.string.dialog_long_time_no_input);
                builder.rightBtnText = ResourceUtils.getString(R.string.begin_game);
                builder.onRightClickListener = new DelegatingDialogCallback(listener);
                Dialog dialog = builder.createDialog();

                dialog.show();
                DialogManager.dialogs.add(dialog);
            }
        } else {
            pendingPipAction = 2;
        }
    }

    /**
     * server busy 弹窗
     */
    public void serverBusy() {
        // Ends the session: the splash is hidden, overlays reset, the timer helper stopped and the
        // stream released. The busy dialog's button uses NoOpDialogCallback, and the download
        // service is set active with mode 3.
        hideSplashOf(true);
        resetOverlayViews();
        if (floatingTimerHelper != null) {
            floatingTimerHelper.stop();
        }

        if (videoView != null) {
            videoView.release();
        }
        DialogManager.dismissAll();

        Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});
        if (DialogManager.getTopCloudGameActivity() != null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(DialogManager.getTopCloudGameActivity());
            builder.message = ResourceUtils.getString(R.string.server_busy);
            builder.rightBtnText = ResourceUtils.getString(R.string.exit);
            builder.onRightClickListener = new NoOpDialogCallback();
            Dialog dialog = builder.createDialog();
            dialog.show();
            DialogManager.dialogs.add(dialog);
        }

        setDownloadState(true, 3);
    }

    public void receiveCloudGameLatency(final long latency) {
        // In picture-in-picture the stats are hidden and everything else is skipped, including
        // reporting and speed control.
        if (isInPipMode()) {
            netInfoLayout.setVisibility(View.GONE);
            return;
        }

        int textColor;
        // A latency of 80 or more is shown in red: 79 stays white, 80 turns red.
        if (latency >= 80L) {
            textColor = ResourceUtils.getColor(R.color.color_ff2424);
        } else {
            textColor = ResourceUtils.getColor(R.color.white);
        }

        latencyText.setTextColor(textColor);
        latencyText.setText(ResourceUtils.getString(R.string.info_latency, latency));

        // The video stats may be missing; without them the fps, bitrate and loss lines keep their
        // last text and the panel's visibility is not changed.
        VideoDelayInfo videoInfo = StatsUtils.getDelayInfo(videoView);
        if (videoInfo != null) {
            long fps = videoInfo.getVideoFps();
            fpsText.setText(ResourceUtils.getString(R.string.info_fps, fps));

            long bitRate = videoInfo.getBitRate();
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(2);
            String bitRateString;
            // Bitrates from 10240 up are shown in MB/s and lower ones in KB/s, with at most two
            // decimals: 5120 gives "5 KB/s" and 20480 gives "0.02 MB/s".
            if (bitRate >= 10240L) {
                bitRateString = decimalFormat.format(bitRate / 1024.00 / 1024) + " MB/s";
            } else {
                bitRateString = decimalFormat.format(bitRate / 1024.00) + " KB/s";
            }

            // The loss rate string is parsed as a float: 0 shows as "0%", 1.5 as "1.5%", and 2.0
            // or more turns the text red.
            float packetsLossRate = Float.parseFloat(videoInfo.getPacketsLostRate());
            String packetsLossRateString = (packetsLossRate == 0.0f) ? "0%" : packetsLossRate + "%";

            int color;
            if (packetsLossRate >= 2.0F) {
                color = ResourceUtils.getColor(R.color.color_ff2424);
            } else {
                color = ResourceUtils.getColor(R.color.white);
            }
            packetLostText.setTextColor(color);
            packetLostText.setText(ResourceUtils.getString(R.string.info_lost_rate, new Object[]{packetsLossRateString}));
            downloadSpeedText.setText(ResourceUtils.getString(R.string.info_download_speed, new Object[]{bitRateString}));

            // The stats panel shows only when on-hook is enabled and the sp_is_show_net_work
            // preference (default true) is on.
            boolean isOpen = AccountState.INSTANCE.isOnHookEnabled() &&
                SharedPrefs.getInstance().getBoolean("sp_is_show_net_work", true);
            netInfoLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);

        }

        //上报延迟
        if (!MicroApp.INSTANCE.isGameInstalled()) {
            ReportSender reportSender = presenter.reportSender;
            UserInfo userInfo = AccountState.INSTANCE.userInfo;
            if (userInfo == null || userInfo.getReportLogIsOpen() == 1) {
                reportSender.latencyQueue.listener = new LatencyReportTask(reportSender);
                ReportQueue queue = reportSender.latencyQueue;
                Long latencyValue = latency;
                queue.items.add(latencyValue);
                ReportQueue.Listener listener = queue.listener;
                if (listener != null) {
                    listener.onAdded();
                }
            }
        }

        // In the foreground with the download service bound, hook mode stops both downloads;
        // otherwise speeds follow the latency. In the background both downloads stop and
        // latencyState becomes "2".
        if (isForeground) {
            if (downloadService != null) {
                if (presenter.isHookMode) {
                    downloadService.stopDownload();
                    if (promoteService != null) {
                        promoteService.stop();
                    }
                } else {
                    ToggleSettings speedSettings = ToggleSettings.getInstance();
                    // First foreground report after a background one: the download service returns
                    // to getInitSpeed() and resumes, provided its downloader exists.
                    if ("2".equals(latencyState)) {
                        // 从后台回来，恢复初始速度
                        MCGDownloadService service = downloadService;
                        if (service.downloader != null) {
                            Logger.log(3, "--MCGDownloadService", new Object[]{"setInitSpeed=="});
                            // The chained assignment also stores that speed in service.speed, so
                            // later adjustments start from it.
                            long initSpeed = service.speed = speedSettings.getInitSpeed();
                            service.downloader.setSpeed(initSpeed);
                            service.resume();
                        }
                    } else {
                        // 根据延迟调整下载速度
                        MCGDownloadService service = downloadService;
                        // A locked speed stays as it is. Otherwise slowDown is used only when this
                        // and the previous latency both exceed the threshold, and speedUp in every
                        // other case. With a threshold of 100, readings of 120 then 130 slow it
                        // down, and 120 then 90 speed it up. The new speed reaches the downloader
                        // and the shared thread manager.
                        if (!GameSettings.getInstance().isSpeedLocked) {
                            service.speed = latency > speedSettings.getLatencyThreshold()
                                    && service.lastLatency > speedSettings.getLatencyThreshold()
                                    ? speedSettings.slowDown(service.speed)
                                    : speedSettings.speedUp(service.speed);
                            service.lastLatency = latency;
                            if (service.downloader != null) {
                                Logger.log(3, "--MCGDownloadService",
                                        new Object[]{"real speed==" + ResourceUtils.formatSpeed(service.speed)});
                                service.downloader.setSpeed(service.speed);
                                DownloadThreadManager.getInstance().setSpeed(service.speed);
                            }
                        }
                    }
                    // The promote service follows the same two-reading rule on every foreground
                    // call in this branch, the background-resume call included. Its speed is
                    // written to the shared DownloadThreadManager last, so it wins over the
                    // download service's speed written above.
                    MCGPromoteService promote = promoteService;
                    if (promote != null) {
                        promote.speed = latency > speedSettings.getLatencyThreshold()
                                && promote.lastLatency > speedSettings.getLatencyThreshold()
                                ? speedSettings.slowDown(promote.speed)
                                : speedSettings.speedUp(promote.speed);
                        promote.lastLatency = latency;
                        DownloadThreadManager.getInstance().setSpeed(promote.speed);
                    }
                }

                // Only a foreground report with the download service bound sets "1"; without the
                // service latencyState keeps its previous value.
                latencyState = "1";
            }
        } else {
            // "2" makes the next foreground report restore the initial speed. Both downloads stop,
            // whether or not hook mode is on.
            latencyState = "2";
            if (downloadService != null) {
                downloadService.stopDownload();
            }
            if (promoteService != null) {
                promoteService.stop();
            }
        }
    }

    public final void checkDownloadTip() {
        // Schedules the reminder only when all of these hold: the cloud feature is on, no
        // promotion is active, the guide exists with isRemind "1", the speed is locked, and the
        // game is neither installed nor waiting for install.
        if (!MicroApp.INSTANCE.isCloudEnabled()) {
            return; // 功能未开启
        }

        if (AccountState.INSTANCE.isPromoteActive()) {
            return; // 投放在展示
        }

        // The && short-circuits, so the guide is read only when hasDownloadInstallGuide() is true.
        boolean isDownloadTipEnabled = AccountState.INSTANCE.hasDownloadInstallGuide() &&
            "1".equals(AccountState.INSTANCE.userInfo.getDownloadInstallGuide().getIsRemind());
        if (!isDownloadTipEnabled) {
            return; // 特性未开启
        }

        // Once the reminder's button has unlocked the speed, no further reminders are scheduled.
        if (!GameSettings.getInstance().isSpeedLocked) {
            return;
        }

        if (MicroApp.INSTANCE.isGameInstalled() || MicroApp.INSTANCE.isInstallRequired()) {
            return; // 游戏状态不匹配
        }

        cancelDownloadTip();
        // Any pending reminder is replaced; the first one appears after getPromoteDelay().
        uiHandler.postDelayed(downloadTipRunnable, AccountState.INSTANCE.getPromoteDelay());
    }

    @Override
    public void showDownloadSpeed(final int speed) {
        // Same formatting as the bitrate stat: 1048576 gives "1 MB/s" and 2048 gives "2 KB/s".
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);

        String speedString;
        if (speed >= 10240) {
            speedString = df.format(speed / 1024.00 / 1024) + " MB/s";
        } else {
            speedString = df.format(speed / 1024.00) + " KB/s";
        }
        downloadSpeedText.setText(ResourceUtils.getString(R.string.info_download_speed, new Object[]{speedString}));
    }


    @Override
    public void showNoGameTime() {
        // The splash, overlays and timer helper are reset even in picture-in-picture; only the
        // dialog and download mode 2 wait, parked as action 1.
        hideSplashOf(true);
        resetOverlayViews();
        if (floatingTimerHelper != null) {
            floatingTimerHelper.stop();
        }
        if (!isInPipMode()) {
            DialogManager.showNoGameTimeDialog();
            setDownloadState(true, 2);
        } else {
            pendingPipAction = 1;
        }
    }

    @Override
    public void continueGame() {
        hideLoading();
        resetOverlayViews();

        // Confirm shows the hook tip and asks the presenter to continue the game.
        CommonDialog.OnRightClickListener listener = () -> {
            String hookTip = AccountState.INSTANCE.getHookTipText();
            showHookTip(hookTip);

            presenter.continueGame();
        };

        DialogManager.dismissAll();
        Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});
        if (DialogManager.getTopCloudGameActivity() != null) {
            ContinueGameDialog dialog = new ContinueGameConfirmDialog(DialogManager.getTopCloudGameActivity(), listener);
            dialog.show();
            DialogManager.dialogs.add(dialog);
        }
    }

    @Override
    public void hideLoading() {
        // Stops the timer helper and hides the loading image.
        if (floatingTimerHelper != null) {
            floatingTimerHelper.stop();
        }
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the splash from opaque to clear over 300 ms and hides it when the fade ends; a null or
     * already-gone splash is left alone. With the app loaded, the hook tip appears at once, not
     * after the fade.
     */
    public final void hideSplash() {
        if (splashImage == null) {
            return;
        }
        if (splashImage.getVisibility() == View.GONE) {
            return;
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(splashImage, "alpha", 1, 0);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                splashImage.setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
        if (presenter != null && presenter.model.isAppLoaded) {
            showHookTip(AccountState.INSTANCE.getHookTipText());
        }
    }

    @Override
    public void hideSplashOf(boolean b) {
        hideSplash();
    }

    /**
     * Decides whether the top notice shows: it shows when any of seven switches is on.
     * isLessThanMaxMinute is true in hook mode 0 while time remains after subtracting the play
     * time since the first frame; 600000 remaining with 120000 played leaves 480000, so it is
     * true.
     */
    public final void refreshHookTip() {
        AccountState state = AccountState.INSTANCE;

        boolean isOnHookEnabled = state.isOnHookEnabled();
        boolean isDownloadInGuide = state.isDownloadEnabled();
        boolean hasPromoteContent = state.isPromoteEnabled() && ResourceUtils.supportsPictureInPicture(this);
        boolean isLessThanMaxMinute = state.getHookMode() == 0 &&
            state.getHookRemainingTime() - (System.currentTimeMillis() - startTime) > 0L;
        boolean isDebugModeEnabled = state.userInfo == null ? false : "1".equals(state.userInfo.getOnHookSwitch());
        boolean isMultiOpenPanelEnabled = state.userInfo == null ? false : TextUtils.equals(state.userInfo.getMultiOpenSwitch(), "1");
        boolean isOnHookSwitch = MicroApp.INSTANCE.isCloudEnabled();

        boolean noTipEnabled = !isOnHookEnabled && !isDownloadInGuide && !hasPromoteContent && !isLessThanMaxMinute && !isDebugModeEnabled && !isOnHookSwitch && !isMultiOpenPanelEnabled;
        // With nothing enabled, isHookTipShown is cleared but views that are already visible stay
        // as they are.
        if (noTipEnabled) {
            isHookTipShown = false;
        } else {
            isHookTipShown = true;
            hookNoticeLayout.setVisibility(View.VISIBLE);
            // When the notice shows, the floating tip appears if the cloud feature is on and no
            // install is required, and is hidden with the feature off. With the feature on and
            // install required, the tip is left as it was.
            if (MicroApp.INSTANCE.isCloudEnabled()) {
                if (!MicroApp.INSTANCE.isInstallRequired()) {
                    isHookTipVisible = true;
                    hookTipLayout.setVisibility(View.VISIBLE);
                }
            } else {
                isHookTipVisible = false;
                hookTipLayout.setVisibility(View.GONE);
            }

            // The cloud id is shown only when nothing is enabled or the protocol has not been
            // agreed.
            if (AccountState.INSTANCE.isAgreedProtocol()) {
                return;
            }
        }

        showCid();
    }

    public final void showCid() {
        String cloudId = MicroApp.INSTANCE.cloudId;
        if (TextUtils.isEmpty(cloudId)) {
            return;
        }

        // Shows the id through the info_cid string; an empty id leaves the row as it was.
        cidLayout.setVisibility(View.VISIBLE);
        cidText.setText(ResourceUtils.getString(R.string.info_cid, new Object[]{cloudId}));
    }

    @Override
    public void showGameDefend() {
        // Not parked in picture-in-picture. The game-defend dialog is shown and the download
        // service set active with mode 1.
        hideSplashOf(true);
        resetOverlayViews();
        if (floatingTimerHelper != null) {
            floatingTimerHelper.stop();
        }
        DialogManager.showGameDefendDialog();

        setDownloadState(true, 1);
    }

    @Override
    public void showInstallDialog() {
        // In picture-in-picture it is parked as action 3, which on exit rechecks whether install
        // is required.
        if (isInPipMode()) {
            pendingPipAction = 3;
            return;
        }

        // Install required: a confirm dialog whose buttons use InstallConfirmListener and
        // InstallCancelListener. Otherwise accounts needing the install guide have the APK
        // installed at once.
        if (MicroApp.INSTANCE.isInstallRequired()) {
            DialogManager.dismissAll();
            Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});
            if (DialogManager.getTopCloudGameActivity() != null) {
                CommonDialog.Builder builder = new CommonDialog.Builder(DialogManager.getTopCloudGameActivity());
                builder.title = ResourceUtils.getString(R.string.dialog_title_note);
                builder.message = ResourceUtils.getString(R.string.dialog_confirm_in);
                builder.rightBtnText = ResourceUtils.getString(R.string.confirm);
                builder.leftBtnText = ResourceUtils.getString(R.string.cancel);
                builder.onRightClickListener = new InstallConfirmListener();
                builder.onLeftClickListener = new InstallCancelListener();
                Dialog dialog = builder.createDialog();
                DialogManager.dismissAll();
                dialog.show();
                DialogManager.dialogs.add(dialog);
            }
        } else if (AccountState.INSTANCE.needsInstallGuide()) {
            Analytics.track(1045);
            showGameToast();
        }
    }

    @Override
    public void showForceDownload() {
        // The splash and overlays are reset first. In picture-in-picture the dialog and mode 3 are
        // parked as action 3, which on exit shows the install dialog instead if install has become
        // required.
        hideSplashOf(true);
        resetOverlayViews();
        if (isInPipMode()) {
            pendingPipAction = 3;
            return;
        }
        DialogManager.showForceDownloadDialog();
        setDownloadState(true, 3);
    }

    public final void showGameToast() {
        // Passes the file at AccountState's APK path to ResourceUtils.installApp.
        ResourceUtils.installApp(ResourceUtils.getFileByPath(AccountState.INSTANCE.getApkPath()));
    }

    /**
     * Does nothing until the download service is bound. Modes used in this class: 0 after the
     * first frame, 1 game defend, 2 no game time, 3 force download or stop, 5 queue.
     */
    public void setDownloadState(boolean isPlay, int state) {
        if (downloadService != null) {
            downloadService.setActive(isPlay);
            downloadService.downloadMode = state;
        }
    }

    @Override
    public void showRetryDialog() {
        hideLoading();
        this.resetOverlayViews();

        // Retry follows presenter.retryCode: 1001 logs in again with the game key, 1002 repeats
        // the start-game request, and any other code does nothing.
        CommonDialog.OnRightClickListener listener = () -> {
            int code = presenter.retryCode;
            if (code == 1001) {
                MicroApp app = MicroApp.INSTANCE;
                presenter.login(app, app.gameKey);
            } else if (code == 1002) {
                presenter.startGameRequest(MicroApp.INSTANCE);
            }
        };

        DialogManager.dismissAll();
        Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});
        if (DialogManager.getTopCloudGameActivity() == null) {
            return;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(DialogManager.getTopCloudGameActivity());
        builder.message = ResourceUtils.getString(R.string.dialog_retry_title);
        builder.rightBtnText = ResourceUtils.getString(R.string.retry);
        builder.title = "";
        builder.leftBtnText = ResourceUtils.getString(R.string.exit);
        // Exit uses RetryExitListener.
        builder.onLeftClickListener = new RetryExitListener();
        builder.onRightClickListener = listener;
        Dialog dialog = builder.createDialog();

        dialog.show();
        DialogManager.dialogs.add(dialog);
    }

    @Override
    public void finish() {
        // After finishing, the stream is paused, stopped, released and destroyed in that order.
        super.finish();
        if (videoView != null) {
            videoView.onPause();
            videoView.onStop();
            videoView.release();
            videoView.onDestroy();
        }
    }

    /**
     * 网络中断的弹窗
     */
    @Override
    public void showNetUnavailableDialog() {
        // Suppressed in picture-in-picture and while hooking, and nothing is parked for it.
        if (isInPipMode() || isHooking) {
            return;
        }

        // Confirm releases the game and the stream and switches to the force-download dialog.
        CommonDialog.OnRightClickListener finishListener = () -> {
            presenter.releaseGame();
            if (videoView != null) {
                videoView.release();
            }
            DialogManager.showForceDownloadDialog();
        };

        DialogManager.dismissAll();

        Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});
        if (DialogManager.getTopCloudGameActivity() == null) {
            return;
        }

        NetUnavailableDialog dialog = new NoNetworkDialog(DialogManager.getTopCloudGameActivity(), finishListener);
        dialog.show();
        DialogManager.dialogs.add(dialog);
    }

    public void onHookBus(String content) {
        // Any hook choice clears isHooking. Content equal to the custom_hook_time string opens the
        // custom time dialog; any other content is a minute option.
        isHooking = false;
        if (TextUtils.equals(content, ResourceUtils.getString(R.string.custom_hook_time))) {
            Analytics.track(2129, "2");
            //自定义挂机
            CustomHookTimeDialog.HookTimeListener listener = new HookTimeCallback(this);
            DialogManager.dismissAll();
            Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});
            if (DialogManager.getTopCloudGameActivity() == null) {
                return;
            }
            CustomHookTimeDialog dialog = new CustomHookTimeDialog(DialogManager.getTopCloudGameActivity());
            // The custom dialog returns the chosen time through HookTimeCallback.
            dialog.hookTimeListener = listener;
            dialog.show();
            DialogManager.dialogs.add(dialog);
        } else {
            Analytics.track(2129, "1");
            CommonDialog.OnRightClickListener listener = () -> {
                // The minute suffix is removed and the rest parsed: "30" plus the minute string
                // gives 30 * 60 * 1000 = 1800000 ms. A non-numeric rest throws before the loading
                // dialog, so nothing is sent.
                String time = content.replace(ResourceUtils.getString(R.string.minute), "");
                try {
                    long millis = Long.parseLong(time) * 60L * 1000L;

                    DialogManager.showLoadingDialog("");
                    Analytics.track(2130, String.valueOf(millis));
                    presenter.onHookTry(HmcpManager.getInstance().getCloudId(), millis);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            };

            DialogManager.dismissAll();
            Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});

            if (DialogManager.getTopCloudGameActivity() == null) {
                return;
            }
            CommonDialog.Builder builder = new CommonDialog.Builder(DialogManager.getTopCloudGameActivity());
            // The confirm message repeats the chosen option text.
            builder.message = ResourceUtils.getString(R.string.dialog_content_confirm_hook, new Object[]{content});
            builder.rightBtnText = ResourceUtils.getString(R.string.dialog_hook_confirm_btn);
            builder.title = ResourceUtils.getString(R.string.hook_function);
            builder.leftBtnText = ResourceUtils.getString(R.string.cancel);
            builder.onRightClickListener = listener;
            Dialog dialog = builder.createDialog();
            dialog.show();
            DialogManager.dialogs.add(dialog);
        }
    }

    /**
     * Sends a pay message only while a cloud id exists. A failed send is repeated with the same
     * callback until a send succeeds. On success, a pay response (isPayResponse true) also removes
     * payPollRunnable; other messages leave the poll running.
     */
    public final void sendPayMessage(String message, final boolean isPayResponse) {
        String cloudId = HmcpManager.getInstance().getCloudId();
        if (TextUtils.isEmpty(cloudId)) {
            return;
        }

        OnSendMessageListener resultCallback = new OnSendMessageListener() {
            @Override
            public void result(boolean success, String response) {
                if (!success) {
                    videoView.sendMessage(message, MessageType.PAY_TYPE, this);
                } else {
                    if (isPayResponse) {
                        uiHandler.removeCallbacks(payPollRunnable);
                    }
                }
            }
        };

        videoView.sendMessage(message, MessageType.PAY_TYPE, resultCallback);
    }

    public final void refreshMultiOpenButton() {
        // The button shows only with both multi-open switches on and more than one account;
        // otherwise the button and the panel are hidden. The selected state stays as it was.
        boolean multiOpenEnabled = SharedPrefs.getInstance().getBoolean("sp_multi_open_switch", false);
        boolean multiOpenFloatEnabled = SharedPrefs.getInstance().getBoolean("sp_multi_open_game_float_switch", false);
        if (multiOpenEnabled && multiOpenFloatEnabled &&
            AccountManager.getInstance().uidList.size() > 1) {
            multiOpenFloatButton.setVisibility(View.VISIBLE);

            if (multiOpenFloatButton.isSelected()) {
                multiOpenFloatButton.setSelected(true);
            } else {
                multiOpenFloatButton.setSelected(false);
            }
        } else {
            multiOpenFloatButton.setVisibility(View.INVISIBLE);

            multiOpenPanel.setVisibility(View.INVISIBLE);
        }
    }

    public void uploadPic() {
        // With read access, a notice dialog comes before an ACTION_PICK for a single image from
        // external media, and the result goes to pickImageLauncher's handler. Without it, the
        // agreement dialog leads to a 4373 request or to the app settings page.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            Analytics.track(2105, "1");
            DialogManager.showUploadNoticeDialog(() -> {
                Intent imageIntent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    imageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                }
                imageIntent.setAction(Intent.ACTION_PICK);
                imageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Analytics.track(2107);
                pickImageLauncher.launch(imageIntent, null);
            });
        } else {
            String message = ResourceUtils.getString(R.string.dialog_title_read_permission);
            DialogManager.showAgreementDialog(message, new CommonDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    // After the first request, a false rationale means the system won't prompt
                    // again, so the app settings page opens instead of requesting. saveScreenCap and
                    // startPermissionRequest follow the same rule.
                    if (!SharedPrefs.getInstance().getBoolean("KEY_STORAGE_FIRST", true) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(CloudGameActivity.this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        ResourceUtils.openAppSettings();
                    } else {
                        SharedPrefs.getInstance().putBoolean("KEY_STORAGE_FIRST", false);
                        ActivityCompat.requestPermissions(CloudGameActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"}, 4373);
                    }
                }
            }, null);
        }
    }

    /**
     * Expects {"payInfo":{"m":...}}. "payAli" with an "order" starts the 25 s poll and runs
     * PayTask.payV2 on a new thread. "payH5" with a "url" starts the poll and opens PayH5Activity
     * with request code 20480. Either one without its field gets result 13 written back and sent
     * with isPayResponse false; any other "m" is ignored.
     */
    public void receivePay(String activityData) {
        Logger.log(3, "--CloudGameActivity", new Object[]{"--receivePay payload == " + activityData});

        try {
            JSONObject activityDataJson = new JSONObject(activityData);
            if (activityDataJson.has("payInfo")) {
                JSONObject payInfo = activityDataJson.getJSONObject("payInfo");
                if (payInfo.has("m")) {
                    String payInfoM = payInfo.getString("m");

                    if ("payAli".equals(payInfoM)) {
                        // 接收到支付宝支付信息
                        Analytics.track(2202);

                        if (payInfo.has("order")) {
                            // The poll starts before the pay flow, so timer refreshes keep
                            // reaching the stream for as long as it lasts.
                            uiHandler.postDelayed(payPollRunnable, 25000L);
                            String orderInfo = payInfo.getString("order");
                            Analytics.track(2203, orderInfo);

                            // The result map goes back to the main thread as message 4097 on
                            // uiHandler.
                            Runnable payRunnable = () -> {
                                PayTask alipay = new PayTask(CloudGameActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);

                                Message msg = new Message();
                                msg.what = 4097;
                                msg.obj = result;
                                uiHandler.sendMessage(msg);
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            return;
                        } else {
                            Analytics.track(2204);
                            // Result 13 is written into the received payInfo, which is sent back
                            // below with isPayResponse false.
                            payInfo.put("result", 13);
                        }
                    } else if ("payH5".equals(payInfoM)) {
                        // H5 支付
                        Analytics.track(2206);

                        if (payInfo.has("url")) {
                            uiHandler.postDelayed(payPollRunnable, 25000L);
                            String orderInfo = payInfo.getString("url");
                            Analytics.track(2207, orderInfo);

                            Intent intent = new Intent(this, PayH5Activity.class);
                            intent.putExtra("url", orderInfo);
                            // onActivityResult answers request 20480 when the page closes.
                            startActivityForResult(intent, 20480);
                            return;
                        } else {
                            Analytics.track(2208);
                            payInfo.put("result", 13);
                        }
                    } else {
                        return;
                    }

                    activityDataJson.put("payInfo", payInfo);
                    sendPayMessage(activityDataJson.toString(), false);
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing field is tracked and dropped without a reply.
            Analytics.track(2201);
            e.printStackTrace();
        }
    }

    public void startShare(final String path) {
        // Shares the path as plain text through the system chooser.
        Analytics.track(2114, path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, path);
        startActivity(Intent.createChooser(intent, ResourceUtils.getString(R.string.dialog_share_title)));
    }

    /**
     * The game shares a picture the stream saved on the device ({"path", "channel"}): the file is
     * scanned into the media store, then shared to the channel.
     */
    public void shareImage(String payload) {
        try {
            JSONObject image = new JSONObject(payload);
            // Path and channel come from the payload. A JSON error drops the request after
            // printing the stack trace.
            MediaScannerConnection.scanFile(this, new String[]{image.getString("path")}, new String[]{"image/*"},
                    new ImageShareListener(new ShareChannel(image.getString("channel")), this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showNoDiskSpaceDialog() {
        // noDiskSpace is set even in picture-in-picture, where nothing else happens.
        noDiskSpace = true;
        if (isInPipMode()) {
            return;
        }

        // Stops the pending download reminder.
        uiHandler.removeCallbacks(downloadTipRunnable);

        // The promotion needs its material switch set to "1" and a non-empty image URL before
        // getSpaceSwitch decides.
        boolean isNotEnoughSpaceSwitchOn = AccountState.INSTANCE.hasPromotionMaterial() &&
            "1".equals(AccountState.INSTANCE.userInfo.getPromotionMaterial().getNotEnoughSpaceSwitch());
        if (isNotEnoughSpaceSwitchOn && !TextUtils.isEmpty(AccountState.INSTANCE.getNotEnoughSpaceImageUrl())) {
            String spaceSwitch = AccountState.INSTANCE.getSpaceSwitch();
            boolean isShowAdImage;
            // "1" shows the ad only when isAppInstalled on the storage path returns false, "2" always
            // shows it, and any other value never does.
            switch (spaceSwitch) {
                case "1":
                    isShowAdImage = !ResourceUtils.isAppInstalled(AccountState.INSTANCE.getStoragePath());
                    break;
                case "2":
                    isShowAdImage = true;
                    break;
                default:
                    isShowAdImage = false;
            }

            if (isShowAdImage) {
                isSnackbarHidden = false;
                Glide.with(this)
                    .load(AccountState.INSTANCE.getNotEnoughSpaceImageUrl())
                    .into(promoteImage);
                snackbarView.setVisibility(View.VISIBLE);

                // Any earlier hide is replaced, so the promotion stays up for 5 s from this call.
                uiHandler.removeCallbacks(hideSnackbarRunnable);
                uiHandler.postDelayed(hideSnackbarRunnable, 5000L);
            }
        }

        // The floating tip goes, the download service is sent command 1, and a toast shows; a null
        // string shows as "null".
        isHookTipVisible = false;
        hookTipLayout.setVisibility(View.GONE);

        DownloadController.sendCommand(downloadService, 1);

        String message = ResourceUtils.getString(R.string.toast_msg_no_disk_space);
        String toastText = message == null ? "null" : message;
        Toast.show(toastText);
    }

    public void showVerifyFailDialog(int type) {
        // Nothing happens in picture-in-picture. While the stored retry count is at most the
        // allowed count (1 without user info), a retry dialog appears: with 1 allowed, a stored 0
        // or 1 shows it and 2 takes the final path.
        if (isInPipMode()) {
            return;
        }
        UserInfo userInfo = AccountState.INSTANCE.userInfo;
        int retryCount = userInfo == null ? 1 : userInfo.getDownloadUrlCheckFailRetryCount();
        if (SharedPrefs.getInstance().getInt("sp_downloaded_verify_fail_retry_count", 0) <= retryCount) {
            isVerifyRetrying = true;
            Analytics.track(1052);
            hideLoading();
            // type 0 keeps the overlays; every other type resets them.
            if (type != 0) {
                resetOverlayViews();
            }
            // Retry clears isVerifyRetrying, the downloader's verify callback and
            // MicroApp.verifyFailed, then follows type: 1, 2, 3 and 5 reopen the matching dialog
            // and set that download mode, 4 opens the exit dialog, 6 shows the tip and restarts
            // the game, and any other type starts a download task of that type, adding the hook
            // confirm in hook mode.
            CommonDialog.OnRightClickListener retryListener = () -> {
                isVerifyRetrying = false;
                MCGDownloadService service = downloadService;
                if (service != null) {
                    GameSettings downloader = service.downloader;
                    if (downloader != null && downloader.verifyCallback != null) {
                        downloader.verifyCallback = null;
                    }
                }
                MicroApp.INSTANCE.verifyFailed = false;
                switch (type) {
                    case 1:
                        DialogManager.showGameDefendDialog();
                        setDownloadState(true, 1);
                        break;
                    case 2:
                        DialogManager.showNoGameTimeDialog();
                        setDownloadState(true, 2);
                        break;
                    case 3:
                        DialogManager.showForceDownloadDialog();
                        setDownloadState(true, 3);
                        break;
                    case 4:
                        showExitDialog();
                        break;
                    case 5:
                        // Reopens the queue dialog with the style saved by showHookTimeout.
                        DialogManager.showQueueDialog(hookTimeoutCode);
                        setDownloadState(true, 5);
                        break;
                    case 6:
                        showHookTip(AccountState.INSTANCE.getHookTipText());
                        presenter.restartGame();
                        break;
                    default:
                        startDownloadTask(type);
                        if (presenter.isHookMode) {
                            showHookConfirm();
                        }
                        break;
                }
            };
            DialogManager.dismissAll();
            Logger.log(new Object[]{"--activity=" + DialogManager.getTopCloudGameActivity()});
            if (DialogManager.getTopCloudGameActivity() != null) {
                VerifyFailDialog dialog = new VerifyFailRetryDialog(DialogManager.getTopCloudGameActivity(), retryListener);
                dialog.show();
                DialogManager.dialogs.add(dialog);
            }
        } else {
            // sp_apk_is_final_verify makes event 1053 fire only once; the final path then hides
            // the tip, sends command 1 and goes on to hook confirm or play.
            if (!SharedPrefs.getInstance().getBoolean("sp_apk_is_final_verify", false)) {
                Analytics.track(1053);
                SharedPrefs.getInstance().putBoolean("sp_apk_is_final_verify", true);
            }
            isHookTipVisible = false;
            hookTipLayout.setVisibility(View.GONE);
            DownloadController.sendCommand(downloadService, 1);
            if (presenter.isHookMode) {
                showHookConfirm();
            } else {
                presenter.startPlay();
            }
        }
    }

    public void startPermissionRequest(String permission) {
        String title;
        CommonDialog.OnRightClickListener confirmListener;
        CommonDialog.OnLeftClickListener cancelListener;
        // Only RECORD_AUDIO and CAMERA are handled; any other permission returns without effect.
        // If already granted, the action runs at once; otherwise the agreement dialog asks first.
        if (permission.equals("android.permission.RECORD_AUDIO")) {
            Analytics.track(2115);
            if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                Logger.log(3, "--CloudGameActivity",
                        new Object[]{"--onRequestPermissionsResult onGranted--android.permission.RECORD_AUDIO"});
                DialogManager.dismissAll();
                Analytics.track(2116, "0");
                if (videoView != null) {
                    videoView.startRecord();
                }
                return;
            }
            title = ResourceUtils.getString(R.string.dialog_title_recode_audio_permission);
            // The same first-request rule as uploadPic, using KEY_AUDIO_FIRST and request code
            // 4369.
            confirmListener = () -> {
                if (!SharedPrefs.getInstance().getBoolean("KEY_AUDIO_FIRST", true)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")) {
                    ResourceUtils.openAppSettings();
                } else {
                    SharedPrefs.getInstance().putBoolean("KEY_AUDIO_FIRST", false);
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 4369);
                }
            };
            // Declining audio does nothing, while declining the camera tells the stream it was
            // denied.
            cancelListener = null;
        } else {
            if (!permission.equals("android.permission.CAMERA")) {
                return;
            }
            Analytics.track(2125);
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                Analytics.track(2126, "0");
                if (videoView != null) {
                    videoView.handlePermissionResult("android.permission.CAMERA", true);
                }
                return;
            }
            title = ResourceUtils.getString(R.string.dialog_title_camera_permission);
            // The same rule for the camera, using KEY_CAMERA_FIRST and request code 4370.
            confirmListener = () -> {
                if (!SharedPrefs.getInstance().getBoolean("KEY_CAMERA_FIRST", true)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                    ResourceUtils.openAppSettings();
                } else {
                    SharedPrefs.getInstance().putBoolean("KEY_CAMERA_FIRST", false);
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 4370);
                }
            };
            cancelListener = () -> {
                if (videoView != null) {
                    videoView.handlePermissionResult("android.permission.CAMERA", false);
                }
            };
        }
        DialogManager.showAgreementDialog(title, confirmListener, cancelListener);
    }

    public final void resetOverlayViews() {
        // Clears transient overlays before a dialog or a state change: the reminder is cancelled,
        // and unless finishing, the info popup is dismissed and the top notice hidden (clearing
        // isHookTipShown). The multi-open panel and button are hidden, and the loading image is
        // shown, using the art for full-screen devices or the standard one.
        cancelDownloadTip();
        if (!isFinishing()) {
            InfoPopUtils infoPopUtils = InfoPopUtils.Holder.INSTANCE;
            PopupWindow popupWindow = infoPopUtils.popupWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                infoPopUtils.popupWindow.dismiss();
            }
            if (hookNoticeLayout.getVisibility() == View.VISIBLE) {
                hookNoticeLayout.setVisibility(View.GONE);
                isHookTipShown = false;
            }
        }

        multiOpenPanel.setVisibility(View.INVISIBLE);
        multiOpenFloatButton.setVisibility(View.INVISIBLE);

        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(ResourceUtils.isFullScreenDevice() ? R.mipmap.img_loading_bg_all : R.mipmap.img_loading_bg)
                    .into(loadingImage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(3, "--CloudGameActivity",
                new Object[]{"onActivityResult-requestCode=" + requestCode + ", resultCode=" + resultCode});

        // H5 支付回调
        if (requestCode == 20480) {
            // A reply goes back only while there is a session.
            if (TextUtils.isEmpty(HmcpManager.getInstance().getCloudId())) {
                return;
            }

            // HMCP没有内容返回，自己定义参数
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    Analytics.track(2209, "{\"payInfo\":{\"m\":\"payH5\",\"result\":10}}");
                    sendPayMessage("{\"payInfo\":{\"m\":\"payH5\",\"result\":10}}", true);
                }
            });
        }
    }

    public void startDownloadTask(int mode) {
        // Only mode 5 marks the service active: startDownloadTask(5) calls setDownloadState(true,
        // 5), and startDownloadTask(0) calls setDownloadState(false, 0).
        setDownloadState(mode == 5, mode);
    }

    public void saveScreenCap(final String downloadName) {
        // 权限检查与申请
        boolean havePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        // With write access the named file is downloaded from the stream at once; without it, the
        // agreement dialog leads to the request or to the settings page.
        if (havePermission) {
            Analytics.track(2105, "1");
            CloudFile cloudFile = new CloudFile();
            cloudFile.setName(downloadName);
            Analytics.track(2106);
            if (videoView != null) {
                videoView.download(cloudFile);
            }
        } else {
            CommonDialog.OnRightClickListener listener = () -> {
                // On the first request, or while the system will still prompt, ask with 4372 and
                // keep the name for the result handler; otherwise open the app settings.
                if (SharedPrefs.getInstance().getBoolean("KEY_STORAGE_FIRST", true) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(CloudGameActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    SharedPrefs.getInstance().putBoolean("KEY_STORAGE_FIRST", false);
                    pendingShareFileName = downloadName;

                    ActivityCompat.requestPermissions(CloudGameActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"}, 4372);
                } else {
                    ResourceUtils.openAppSettings();
                }
            };

            DialogManager.showAgreementDialog(ResourceUtils.getString(R.string.dialog_title_read_permission), listener, null);
        }
    }

    public final void cancelDownloadTip() {
        // Removes only the queued reminder; a Snackbar already on screen stays until its 5 s run
        // ends.
        uiHandler.removeCallbacks(downloadTipRunnable);
    }

}
