/*
 * Builds and shows the in-game info popup when clicked. One shared InfoPopUtils instance and its
 * PopupWindow are reused across clicks, and a fresh layout is inflated only when the popup is not
 * already showing. Sections for remaining play time, download state, picture-in-picture, quality,
 * multi-open and on-hook are filled from AccountState, MicroApp, SharedPrefs and the activity.
 * Later visibility checks can hide what earlier ones showed, so the order of the blocks matters.
 * The window is then sized by screen orientation and shown over the decor view.
 */
package app.cloud.game.ui.listener;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.display.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.ResolutionInfo;
import com.valtetor.cloud.game.MicroApp;
import com.valtetor.cloud.game.mvp.model.entity.UserInfo;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.InfoPopUtils;
import com.netease.wdonmyoji.gmc.R;

import micro.cloud.game.core.download.ToggleSettings;
import micro.cloud.game.core.mvp.model.account.AccountState;
import e.g.a.a.support.AccountManager;
import app.gamepanel.PopupCloseListener;
import app.gamepanel.NewAccountClickListener;
import app.gamepanel.ExitClickListener;
import app.gamepanel.PopupDismissListener;
import app.gamepanel.MultiOpenGuideListener;
import app.gamepanel.GameFloatSwitchListener;
import app.gamepanel.MultiOpenContext;
import app.gamepanel.MultiOpenSwitchListener;
import app.gamepanel.NetworkOffClickListener;
import app.gamepanel.NetworkOnClickListener;
import app.gamepanel.OnHookGuideListener;
import app.gamepanel.HookTimeClickListener;
import app.gamepanel.PictureInPictureClickListener;
import app.gamepanel.ActionClickListener;
import app.gamepanel.ResolutionClickListener;
import app.gamepanel.GameToggleListener;
import app.gamepanel.AutoToggleListener;
import app.ui.multiopen.MultiOpenAdapter;
import micro.cloud.game.core.downloader.GameSettings;

import cloud.common.util.base.SharedPrefs;
import core.common.util.tools.FileHelper;
import core.common.util.tools.Logger;
import core.common.util.tools.MessageBus;
import core.common.util.tools.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息弹窗事件
 */
public class InfoPopupListener implements View.OnClickListener {

    /**
     * Activity whose views and state the popup reads, fixed at construction.
     */
    public final CloudGameActivity activity;

    public InfoPopupListener(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // INVISIBLE hides the hook notice view while keeping its layout space, unlike GONE.
        activity.hookNoticeLayout.setVisibility(View.INVISIBLE);

        // The helper is a single shared instance, so its popupWindow, sizePercent and resolutionId
        // carry over from one opening to the next.
        final InfoPopUtils infoPop = InfoPopUtils.Holder.INSTANCE;
        boolean noDiskSpace = activity.noDiskSpace;
        List<ResolutionInfo> resolutionList = activity.videoView.getResolutionList();
        long startTime = activity.startTime;
        // One callback object is created per click and handed to most of the listeners built
        // below.
        CloudGameCallback multiOpenContext = new CloudGameCallback(activity);

        // Logs the quality list, or a fixed placeholder text when the video view returns null.
        Logger.log(3, "InfoPopUtils",
                new Object[]{resolutionList == null ? "画质为空" : resolutionList.toString()});

        // Runs only the first time: it registers the helper on the message bus and creates the
        // window. Later clicks reuse both, so the registration happens once per helper.
        if (infoPop.popupWindow == null) {
            MessageBus.Holder.INSTANCE.register(infoPop);

            infoPop.popupWindow = new PopupWindow(activity);
        }

        // A click while the popup is showing does nothing. Otherwise a newly inflated layout
        // replaces the content, so views and listeners from an earlier opening are not kept.
        if (!infoPop.popupWindow.isShowing()) {
            View popView = View.inflate(activity, R.layout.pop_info, null);
            infoPop.popupWindow.setContentView(popView);

            TextView tvOpen;
            TextView tvClose;
            View llGameTime;
            View llShowNetwork;
            View llPipMode;
            TextView tvPipModeOpen;
            View llQuality;
            View llOnHook;
            View tvUpSpeed;
            View llDownload;
            View clDownloading;
            View flDownloadComplete;
            View tvHasInstall;
            TextView tvCid;
            View llDownloadConfig;
            TextView tvGuideNotice;
            View tvBack;
            ImageView ivPromote;
            TextView tvGameTime;

            llGameTime = popView.findViewById(R.id.ll_game_time);
            tvOpen = popView.findViewById(R.id.tv_open);
            tvClose = popView.findViewById(R.id.tv_close);
            llShowNetwork = popView.findViewById(R.id.ll_show_network);
            llPipMode = popView.findViewById(R.id.ll_pip_mode);
            llQuality = popView.findViewById(R.id.ll_quality);
            llOnHook = popView.findViewById(R.id.ll_on_hook);
            View llMultiOpen = popView.findViewById(R.id.ll_on_multi_open);
            llDownload = popView.findViewById(R.id.ll_download);
            clDownloading = popView.findViewById(R.id.cl_downloading);
            flDownloadComplete = popView.findViewById(R.id.fl_download_complete);
            tvHasInstall = popView.findViewById(R.id.tv_has_install);
            tvCid = popView.findViewById(R.id.tv_cid);
            llDownloadConfig = popView.findViewById(R.id.ll_download_config);
            tvGuideNotice = popView.findViewById(R.id.tv_guide_notice);
            tvBack = popView.findViewById(R.id.tv_back);
            ivPromote = popView.findViewById(R.id.iv_promote);
            tvGameTime = popView.findViewById(R.id.tv_game_time);
            tvPipModeOpen = popView.findViewById(R.id.tv_pip_mode_open);
            View tvStopDownloading = popView.findViewById(R.id.tv_stop_downloading);
            tvUpSpeed = popView.findViewById(R.id.tv_up_speed);

            View tvMultiOpenSwitch = popView.findViewById(R.id.tv_multi_open_switch);
            View tvCreateGame = popView.findViewById(R.id.tv_create_game);
            View multiOpenFloatSwitch = popView.findViewById(R.id.multi_open_float_switch);
            View tvMultiOpenFloatSwitch = popView.findViewById(R.id.tv_multi_open_float_switch);

            // 默认隐藏停止下载和加速按钮
            tvStopDownloading.setVisibility(View.GONE);
            tvUpSpeed.setVisibility(View.GONE);

            // 剩余游戏时长
            if (AccountState.INSTANCE.getHookMode() == 0) {
                // Remaining play time is shown only in hook mode 0. It is the account's remaining
                // time minus the time elapsed since the activity's startTime.
                long freeFormGameDuration = AccountState.INSTANCE.getHookRemainingTime();
                long passedTime = System.currentTimeMillis() - startTime;
                // When the difference is negative this block is skipped and llGameTime keeps
                // whatever visibility the layout gave it.
                if (freeFormGameDuration - passedTime >= 0) {
                    long remainPlayTime = freeFormGameDuration - passedTime;
                    Map<String, Long> timeMap;
                    if (remainPlayTime < 0) {
                        timeMap = null;
                    } else {
                        // Splits the milliseconds into 365-day years, days, hours, minutes and
                        // seconds by repeated division and subtraction. Example: 90,061,000 ms
                        // gives 0 years, 1 day (86,400,000), 1 hour (3,600,000), 1 minute (60,000)
                        // and 1 second (1,000).
                        long yearCount = remainPlayTime / 31536000000L;
                        long rest = remainPlayTime - 31536000000L * yearCount;
                        long dayCount = rest / 86400000L;
                        rest = rest - 86400000L * dayCount;
                        long hourCount = rest / 3600000L;
                        rest = rest - 3600000L * hourCount;
                        long minuteCount = rest / 60000L;
                        long secondCount = (rest - minuteCount * 60000L) / 1000L;
                        timeMap = new HashMap<>();
                        timeMap.put("years", yearCount);
                        timeMap.put("days", dayCount);
                        timeMap.put("hours", hourCount);
                        timeMap.put("minutes", minuteCount);
                        timeMap.put("seconds", secondCount);
                    }
                    String time = null;
                    if (timeMap != null && !timeMap.isEmpty()) {
                        long years = timeMap.get("years");
                        long days = timeMap.get("days");
                        long hours = timeMap.get("hours");
                        long minutes = timeMap.get("minutes");

                        // The largest nonzero unit picks the format, and seconds are never
                        // printed, so anything under a minute reads 0分钟. Example: 1 day, 1 hour
                        // and 1 minute prints as 01天01小时01分钟 because of %02d.
                        if (years > 0) {
                            time = String.format("%02d年%02d天%02d小时%02d分钟", years, days, hours, minutes);
                        } else if (days > 0) {
                            time = String.format("%02d天%02d小时%02d分钟", days, hours, minutes);
                        } else if (hours > 0) {
                            time = String.format("%02d小时%02d分钟", hours, minutes);
                        } else if (minutes > 0) {
                            time = String.format("%02d分钟", minutes);
                        } else {
                            time = "0分钟";
                        }
                    }

                    tvGameTime.setText(time);
                    llGameTime.setVisibility(View.VISIBLE);
                }
            }

            // The speed-up and stop-download buttons get their listeners even while hidden. They
            // become visible only in the download-config step further down.
            tvUpSpeed.setOnClickListener(new AutoToggleListener(infoPop));

            // The stop-download listener is also given tvUpSpeed. Further down, speed-up's enabled
            // state and alpha follow the same isSpeedLocked value that drives stop-download's
            // selection.
            tvStopDownloading.setOnClickListener(new GameToggleListener(infoPop, tvUpSpeed, multiOpenContext));

            // Shows the cloud id from HmcpManager at 40% opacity. The show-CID flag below may hide
            // it.
            tvCid.setText(String.format("CID: %s", HmcpManager.getInstance().getCloudId()));
            tvCid.setAlpha(0.4f);

            // 返回
            tvBack.setOnClickListener(new PopupCloseListener(infoPop));

            // 计算文件大小占比
            if (infoPop.sizePercent == 0) {
                // The percentage is computed only while the cached value is 0, and a total size of
                // 0 or less skips the division. Example: a 30,000,000-byte file against a
                // 120,000,000-byte total gives 3,000,000,000 / 120,000,000 = 25. Integer division
                // truncates any fraction.
                long availableSize = AccountState.INSTANCE.getApkTotalSize();
                if (availableSize > 0) {
                    long l = FileHelper.getLength(ResourceUtils.getFileByPath(AccountState.INSTANCE.getApkPath())) * 100;
                    infoPop.sizePercent = (int) (l / availableSize);
                }
            }
            // Shown on every opening, whether the value was cached or just computed.
            infoPop.showSizePercent(infoPop.sizePercent);

            // 网络显示开关
            if (!AccountState.INSTANCE.isOnHookEnabled()) {
                // The network row is hidden based on AccountState's on-hook flag.
                llShowNetwork.setVisibility(View.GONE);
            }

            // 悬浮窗模式
            if (AccountState.INSTANCE.isPipModeEnabled() && ResourceUtils.supportsPictureInPicture(activity)) {
                // The open button is wired only when the account flag is set and ResourceUtils
                // reports picture-in-picture support on the device.
                llPipMode.setVisibility(View.VISIBLE);
                tvPipModeOpen.setOnClickListener(new PictureInPictureClickListener(infoPop, multiOpenContext));
            } else {
                llPipMode.setVisibility(View.GONE);
            }

            // All four download views are reset to GONE before the branches below turn at most one
            // of them back on.
            llDownload.setVisibility(View.GONE);
            clDownloading.setVisibility(View.GONE);
            tvHasInstall.setVisibility(View.GONE);
            flDownloadComplete.setVisibility(View.GONE);

            // The download area appears only when cloud is enabled and there is disk space. The
            // installed, downloading and download-complete cases are then checked in that order,
            // and only the first match is shown.
            if (MicroApp.INSTANCE.isCloudEnabled()) {
                if (noDiskSpace) {
                    llDownload.setVisibility(View.GONE);
                    tvGuideNotice.setVisibility(View.GONE);
                } else {
                    llDownload.setVisibility(View.VISIBLE);
                    tvGuideNotice.setVisibility(View.GONE);

                    llDownloadConfig.setVisibility(View.GONE);
                    if (MicroApp.INSTANCE.isGameInstalled()) {
                        tvHasInstall.setVisibility(View.VISIBLE);
                    } else if (!MicroApp.INSTANCE.isDownloadComplete()) {
                        // Still downloading: shows the progress view and the config row. The guide
                        // text appears only when the guide exists, its download switch is "1" and
                        // the text is non-empty.
                        clDownloading.setVisibility(View.VISIBLE);
                        // 下载提示文案开关
                        if (AccountState.INSTANCE.hasDownloadInstallGuide() && "1".equals(AccountState.INSTANCE.userInfo.getDownloadInstallGuide().getDownloadGuideSwitch()) && !TextUtils.isEmpty(AccountState.INSTANCE.getDownloadGuideText())) {
                            tvGuideNotice.setText(AccountState.INSTANCE.getDownloadGuideText());
                            tvGuideNotice.setVisibility(View.VISIBLE);
                        }
                        llDownloadConfig.setVisibility(View.VISIBLE);
                    } else {
                        // Download complete: the install guide uses the same three checks with the
                        // install switch and the install text.
                        flDownloadComplete.setVisibility(View.VISIBLE);
                        if (AccountState.INSTANCE.hasDownloadInstallGuide() && "1".equals(AccountState.INSTANCE.userInfo.getDownloadInstallGuide().getInstallGuideSwitch()) && !TextUtils.isEmpty(AccountState.INSTANCE.getInstallGuideText())) {
                            tvGuideNotice.setText(AccountState.INSTANCE.getInstallGuideText());
                            tvGuideNotice.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                llDownload.setVisibility(View.GONE);
                tvGuideNotice.setVisibility(View.GONE);
            }
            // If neither speed-up nor stop-download is enabled, the config row is hidden.
            // Otherwise the buttons are revealed only when an earlier branch already made the row
            // visible, which happens only in the still-downloading case.
            if (!AccountState.INSTANCE.isUpSpeedEnabled() && !AccountState.INSTANCE.isStopDownloadEnabled()) {
                llDownloadConfig.setVisibility(View.GONE);
            } else if (llDownloadConfig.getVisibility() == View.VISIBLE) {
                // 配置项可用标记
                if (AccountState.INSTANCE.isStopDownloadEnabled()) {
                    tvStopDownloading.setVisibility(View.VISIBLE);
                    // Selected is the inverse of GameSettings' isSpeedLocked.
                    tvStopDownloading.setSelected(!GameSettings.getInstance().isSpeedLocked);
                }
                if (AccountState.INSTANCE.isUpSpeedEnabled()) {
                    tvUpSpeed.setVisibility(View.VISIBLE);
                    // Speed-up's selection comes from ToggleSettings. While the speed is locked it
                    // is disabled and drawn at half opacity.
                    tvUpSpeed.setSelected(ToggleSettings.getInstance().isEnabled);
                    tvUpSpeed.setEnabled(!GameSettings.getInstance().isSpeedLocked);
                    tvUpSpeed.setAlpha(GameSettings.getInstance().isSpeedLocked ? .5f : 1.0f);
                }
            }

            // 显示cid
            if (!AccountState.INSTANCE.isShowCidEnabled()) {
                tvCid.setVisibility(View.GONE);
            }

            // The promo image starts hidden. It is shown only when promotion is enabled, the URL
            // is non-empty and the type rule below allows it.
            ivPromote.setVisibility(View.GONE);
            String picUrl = AccountState.INSTANCE.getPromotePicUrl();
            if (AccountState.INSTANCE.isPromoteEnabled() && !TextUtils.isEmpty(picUrl)) {
                String picType = AccountState.INSTANCE.getPromoteType();
                String target = AccountState.INSTANCE.getPromoteTarget();
                boolean picCanShow;
                // Type "1" shows the image only when isAppInstalled(target) is false. Type "2" always shows
                // it, and any other type never does.
                if (picType.equals("1")) {
                    picCanShow = !ResourceUtils.isAppInstalled(target);
                } else {
                    picCanShow = picType.equals("2");
                }
                if (picCanShow) {
                    ivPromote.setVisibility(View.VISIBLE);

                    // A 6dp value is used as the corner radius. CenterCrop runs before the
                    // rounding, so the corners are cut on the cropped image.
                    int margin = DensityUtils.dpToPx(6);
                    RoundedCorners roundedCorners = new RoundedCorners(margin);
                    Glide.with(activity).load(picUrl).transform(new CenterCrop(), roundedCorners).into(ivPromote);

                    // The click passes the promo type and the account's download hint to the
                    // action listener.
                    ivPromote.setOnClickListener(new ActionClickListener(infoPop, picType, AccountState.INSTANCE.getDownloadHint(), multiOpenContext));
                }
            }

            // With no promo image, the game time row's top margin is set to 0 by editing its
            // existing layout params in place.
            if (ivPromote.getVisibility() == View.GONE) {
                ((LinearLayout.LayoutParams) llGameTime.getLayoutParams()).topMargin = 0;
            }

            // The network row loses its top margin only when both the promo image and the game
            // time row are gone.
            if (ivPromote.getVisibility() == View.GONE && llGameTime.getVisibility() == View.GONE) {
                ((LinearLayout.LayoutParams) llShowNetwork.getLayoutParams()).topMargin = 0;
            }

            GridLayout layout;

            // 初始化网络状态
            boolean isShowNetWork = SharedPrefs.getInstance().getBoolean("sp_is_show_net_work", true);
            // The preference defaults to true when it was never saved. Exactly one of the open and
            // close buttons is marked selected and styled.
            if (isShowNetWork) {
                tvOpen.setSelected(true);
                infoPop.updateSwitchStyle(tvOpen);
            } else {
                tvClose.setSelected(true);
                infoPop.updateSwitchStyle(tvClose);
            }

            // Each network button's listener is handed the opposite button along with the shared
            // callback.
            tvOpen.setOnClickListener(new NetworkOnClickListener(infoPop, tvClose, multiOpenContext));

            tvClose.setOnClickListener(new NetworkOffClickListener(infoPop, tvOpen, multiOpenContext));

            // Tapping the download-complete area is handled by ExitClickListener.
            flDownloadComplete.setOnClickListener(new ExitClickListener(infoPop));

            // 多开开关状态
            boolean multiOpenSwitch = SharedPrefs.getInstance().getBoolean("sp_multi_open_switch", false);
            // The account manager's UID list gives the slot count that the multi-open section
            // below relies on.
            List<String> multiOpenUidList = AccountManager.getInstance().uidList;
            if (multiOpenUidList != null) {
                Logger.log(3, "--UID",
                        new Object[]{"--multi open InfoPop multiOpenUidList== " + multiOpenUidList.toString()});
            }

            // 分辨率
            if (!AccountState.INSTANCE.isQualityEnabled() || resolutionList == null || resolutionList.isEmpty()) {
                // The quality grid is skipped when the feature flag is off or the list is null or
                // empty.
                llQuality.setVisibility(View.GONE);
            } else {
                layout = popView.findViewById(R.id.gl_quality);

                // 多开时不沿用上一次分辨率
                if (multiOpenSwitch && multiOpenUidList.size() > 1) {
                    // Clearing the saved id makes the loop below fall back to each entry's
                    // defaultChoice. This happens only when multi-open is on with more than one
                    // UID.
                    infoPop.resolutionId = "";
                }

                // An option is selected when no id is saved and its defaultChoice is "1", or when
                // its id equals the saved id. Example: with an empty saved id and defaults "0",
                // "1", "0", only the second option is selected.
                for (int i = 0; i < resolutionList.size(); i++) {
                    ResolutionInfo resolutionInfo = resolutionList.get(i);
                    boolean isSelect = ((TextUtils.isEmpty(infoPop.resolutionId) && "1".equals(resolutionInfo.defaultChoice))
                            || (!TextUtils.isEmpty(infoPop.resolutionId) && infoPop.resolutionId.equals(resolutionInfo.id)));
                    TextView tvTemp = infoPop.createOptionView(activity, resolutionInfo.name, isSelect);
                    // The resolution id is stored as the option view's tag.
                    tvTemp.setTag(resolutionInfo.id);
                    tvTemp.setOnClickListener(new ResolutionClickListener(infoPop, multiOpenContext, resolutionInfo));

                    // Options past the first row, meaning index at or above the column count, get
                    // a 10dp top margin. With 3 columns that is index 3 onward.
                    if (i >= layout.getColumnCount()) {
                        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) tvTemp.getLayoutParams();
                        layoutParams.topMargin = DensityUtils.dpToPx(10);
                        tvTemp.setLayoutParams(layoutParams);
                    }

                    layout.addView(tvTemp);
                    if (isSelect) {
                        // selectResolution is called once for each option that matched.
                        infoPop.selectResolution(resolutionInfo.id);
                    }
                }

                View tvQuality = popView.findViewById(R.id.tv_quality);
                int count = resolutionList.size();
                // In landscape with more than 3 options, the quality title is re-anchored to the
                // parent's top-left with a 16dp top margin. New params replace any constraints it
                // had. This also requires the title to exist inside a ConstraintLayout.
                if (tvQuality != null && tvQuality.getParent() instanceof ConstraintLayout && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && count > 3) {
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.topMargin = DensityUtils.dpToPx(16);
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    tvQuality.setLayoutParams(layoutParams);
                }
            }

            // 多开功能
            UserInfo multiOpenUserInfo = AccountState.INSTANCE.userInfo;
            // The multi-open section appears only when the user info's multi-open switch is "1".
            if (multiOpenUserInfo != null && TextUtils.equals(multiOpenUserInfo.getMultiOpenSwitch(), "1")) {
                llMultiOpen.setVisibility(View.VISIBLE);

                int count = multiOpenUidList.size();

                // With a single UID, the float-switch preference is forced to false before it is
                // read further down.
                if (count == 1)
                    SharedPrefs.getInstance().putBoolean("sp_multi_open_game_float_switch", false);

                RecyclerView multiOpenGameList = popView.findViewById(R.id.gl_multi_open_game);
                // A three-column vertical grid.
                multiOpenGameList.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
                final MultiOpenAdapter multiOpenAdapter = new MultiOpenAdapter(activity);

                // Groups the helper, activity, adapter, multi-open views and callback. The group
                // is assigned to the adapter's host field before the adapter is attached to the
                // list.
                MultiOpenContext multiOpenHost = new MultiOpenContext(
                        infoPop,
                        activity,
                        multiOpenAdapter,
                        multiOpenFloatSwitch,
                        multiOpenGameList,
                        tvCreateGame,
                        multiOpenContext);
                multiOpenAdapter.host = multiOpenHost;
                multiOpenGameList.setAdapter(multiOpenAdapter);

                tvMultiOpenSwitch.setSelected(multiOpenSwitch);
                // With multi-open on, the on-hook row is hidden.
                if (multiOpenSwitch) {
                    llOnHook.setVisibility(View.GONE);

                    // The create button shows while there is at least one UID and fewer than the
                    // account maximum. Example: a maximum of 3 with 2 UIDs shows it, and 3 UIDs
                    // hides it.
                    if (count >= 1 && count < AccountState.INSTANCE.getMaxMultiOpenCount()) {
                        tvCreateGame.setVisibility(View.VISIBLE);
                    } else {
                        tvCreateGame.setVisibility(View.GONE);
                    }

                    // Adds items labelled 1 to count. The float switch and grid end up visible
                    // only when count is at least 2, because the last iteration's branch wins.
                    for (int i = 0; i < count; i++) {
                        multiOpenAdapter.addItem(String.valueOf(i + 1));

                        if (i == 0) {
                            multiOpenFloatSwitch.setVisibility(View.GONE);
                            multiOpenGameList.setVisibility(View.GONE);
                        } else {
                            multiOpenFloatSwitch.setVisibility(View.VISIBLE);
                            multiOpenGameList.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    tvCreateGame.setVisibility(View.GONE);
                    multiOpenFloatSwitch.setVisibility(View.GONE);
                    multiOpenGameList.setVisibility(View.GONE);
                }

                // 设置多开按钮点击事件
                tvMultiOpenSwitch.setOnClickListener(new MultiOpenSwitchListener(infoPop, multiOpenAdapter, tvCreateGame, llOnHook, multiOpenGameList, activity, multiOpenFloatSwitch, multiOpenContext));

                tvCreateGame.setOnClickListener(new NewAccountClickListener(infoPop, multiOpenAdapter, activity));

                // The float switch state is read after the single-UID reset above, so it shows
                // false in that case.
                tvMultiOpenFloatSwitch.setSelected(SharedPrefs.getInstance().getBoolean("sp_multi_open_game_float_switch", false));
                tvMultiOpenFloatSwitch.setOnClickListener(new GameFloatSwitchListener(infoPop, multiOpenContext));

                View ivMultiOpenDesc = popView.findViewById(R.id.iv_multi_open_desc);
                UserInfo guideUserInfo = AccountState.INSTANCE.userInfo;
                // The help icon for multi-open shows and gets a listener only when the guide
                // switch is "1".
                if (guideUserInfo != null && TextUtils.equals(guideUserInfo.getMultiOpenGuideSwitch(), "1")) {
                    ivMultiOpenDesc.setVisibility(View.VISIBLE);
                    ivMultiOpenDesc.setOnClickListener(new MultiOpenGuideListener(infoPop));
                } else {
                    ivMultiOpenDesc.setVisibility(View.GONE);
                }
            } else {
                llMultiOpen.setVisibility(View.GONE);
            }

            UserInfo onHookUserInfo = AccountState.INSTANCE.userInfo;
            // The on-hook section requires the user info's switch to be "1". A null user info
            // hides it.
            boolean onHookSwitch = onHookUserInfo != null && "1".equals(onHookUserInfo.getOnHookSwitch());
            if (!onHookSwitch) {
                llOnHook.setVisibility(View.GONE);
            } else {
                // Builds the option labels: one minute label per preset, then the custom option if
                // its switch is "1". A null user info gives only the custom option.
                List<String> onHookList = new ArrayList<>();

                String customText = ResourceUtils.getString(R.string.custom_hook_time);
                UserInfo userInfo = AccountState.INSTANCE.userInfo;
                if (userInfo != null) {
                    List<Long> hookList = userInfo.getFastOnHookPlayTimeList();

                    if (hookList != null)
                        for (int i = 0; i < hookList.size(); i++) {
                            Long hookTime = hookList.get(i);
                            // Presets are in milliseconds. Example: 1,800,000 / 60,000 gives 30
                            // for the minute format.
                            onHookList.add(ResourceUtils.getString(R.string.minute_format, hookTime / 60000L));
                        }

                    if ("1".equals(userInfo.getAutoDefOnHookSwitch())) {
                        onHookList.add(customText);
                    }
                } else {
                    onHookList.add(customText);
                }

                // An empty list, from no presets and no custom switch, still gets the custom
                // option, so the grid is never empty.
                if (onHookList.size() == 0) {
                    onHookList.add(customText);
                }

                layout = popView.findViewById(R.id.gl_on_hook);
                for (int i = 0; i < onHookList.size(); i++) {
                    String temp = onHookList.get(i);
                    // Every on-hook option is created in the selected style.
                    TextView tvTemp = infoPop.createOptionView(activity, temp, true);

                    // Same row rule as the quality grid: options past the first row get a 10dp top
                    // margin.
                    if (i >= layout.getColumnCount()) {
                        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) tvTemp.getLayoutParams();
                        layoutParams.topMargin = DensityUtils.dpToPx(10);
                        tvTemp.setLayoutParams(layoutParams);
                    }

                    layout.addView(tvTemp);

                    // The listener receives the option's label text.
                    tvTemp.setOnClickListener(new HookTimeClickListener(infoPop, temp));
                }

                View ivDesc = popView.findViewById(R.id.iv_title_desc);

                // 游戏挂机提示开关
                UserInfo hookGuideUserInfo = AccountState.INSTANCE.userInfo;
                if (hookGuideUserInfo != null && TextUtils.equals(hookGuideUserInfo.getOnHookGuideSwitch(), "1")) {
                    ivDesc.setVisibility(View.VISIBLE);
                    ivDesc.setOnClickListener(new OnHookGuideListener(infoPop));
                } else {
                    ivDesc.setVisibility(View.GONE);
                }

                TextView tvHookRemainTime = popView.findViewById(R.id.tv_hook_remain_time);

                // The remaining on-hook time is shown in whole minutes. Integer division drops any
                // partial minute.
                long remainTime = AccountState.INSTANCE.getOnHookRemainTime();
                // 剩余挂机时长文案
                String remainMinuteString = ResourceUtils.getString(R.string.hook_remindTime, remainTime / 60000);
                int remainMinuteLength = remainMinuteString.length();
                // 设置你需要变色字体的起始内容位置
                int highlightStart = 9;
                SpannableString spannableString = new SpannableString(remainMinuteString);
                // The formatted text must be at least 9 characters long, since the color span runs
                // from index 9 to its end.
                spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_E83C23)), highlightStart, remainMinuteLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvHookRemainTime.setText(spannableString);
            }

            // Touches outside the popup can close it, and the activity window's alpha is set to
            // 0.3 while it is open.
            infoPop.popupWindow.setOutsideTouchable(true);
            infoPop.setWindowAlpha(activity, 0.3f);
            //添加pop窗口关闭事件
            infoPop.popupWindow.setOnDismissListener(
                    new PopupDismissListener(infoPop, activity, multiOpenContext));
            // 默认设置非黑色背景
            infoPop.popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));

            // 横屏固定宽
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // Landscape uses a fixed width of 474dp and full height, pinned to the left edge
                // and centered vertically.
                infoPop.popupWindow.setWidth(DensityUtils.dpToPx(474));
                infoPop.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                infoPop.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.START | Gravity.CENTER_VERTICAL, 0, 0);
            } else {
                // 竖屏自适应高
                View emptyView = popView.findViewById(R.id.test);

                emptyView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                infoPop.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // Portrait uses full width at the bottom. Height follows the measured content plus
                // 100dp, capped at 500dp.
                infoPop.popupWindow.setHeight(Math.min(DensityUtils.dpToPx(500), emptyView.getMeasuredHeight() + DensityUtils.dpToPx(100)));
                infoPop.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }
}
