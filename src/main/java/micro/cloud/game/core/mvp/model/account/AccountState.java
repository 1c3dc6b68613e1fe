/*
 * Process-wide account holder read by the presenter, download code and report senders. A
 * successful login in CloudGamePresenter sets userInfo and uid. Every accessor checks userInfo,
 * and the nested promotion, install-guide or update object, on each call rather than caching, so
 * results change as soon as userInfo is replaced. The download-action bits, the switches compared
 * with 1 and the default channel game are all derived from fields of that one object.
 */
package micro.cloud.game.core.mvp.model.account;

import android.text.TextUtils;

import com.valtetor.cloud.game.MicroApp;
import com.valtetor.cloud.game.mvp.model.entity.UserInfo;

import java.io.File;

import cloud.common.util.base.SharedPrefs;

/**
 * The signed-in account: its uid and the user info the backend answered at login. Every getter
 * reads userInfo as it is now and gives a neutral value ("", 0, false) while it is null.
 */
public class AccountState {

    public static final AccountState INSTANCE = new AccountState();

    /**
     * The account's uid: set from the launch intent, "" asks the backend for a new account, and
     * login stores the uid the backend answered.
     */
    public String uid = "";
    /**
     * Null until login succeeds; every getter below tests it first, so they may be called before
     * login.
     */
    public UserInfo userInfo;

    public String getUid() {
        // Returns "" for a null uid, so callers can pass it straight into HttpClient parameters.
        return uid == null ? "" : uid;
    }

    public String getUserToken() {
        return userInfo == null ? "" : userInfo.getToken();
    }

    /** The stream's access key id is the account's bid; its key is bidKey. */
    public String getAccessKeyId() {
        return userInfo == null ? "" : userInfo.getBid();
    }

    /** 1 means unlimited play time; 0 limits play to getHookRemainingTime(). */
    public int getHookMode() {
        return userInfo == null ? 0 : userInfo.getIsUnLimitedPlayTime();
    }

    /** Game time left, in ms. */
    public long getHookRemainingTime() {
        return userInfo == null ? 0L : userInfo.getPlayRemainTime();
    }

    /** The longest idle (hook) session allowed now, in ms: the per-session maximum, within the time left. */
    public long getMaxHookTime() {
        if (userInfo == null) {
            return 0L;
        }
        long max = userInfo.getOnHookPerMaxPlayTime();
        // In unlimited mode the per-session maximum stands alone; otherwise the time left caps it,
        // e.g. max 3600000 with 600000 left gives 600000.
        return getHookMode() == 1 ? max : Math.min(max, getHookRemainingTime());
    }

    /** Idle (hook) time left today, in ms. */
    public long getOnHookRemainTime() {
        return userInfo == null ? 0L : userInfo.getOnHookPerDayPlayTime();
    }

    /** The top tip's text; several tips are separated by '|'. */
    public String getHookTipText() {
        return userInfo == null ? "" : userInfo.getWaitShowMsg();
    }

    public boolean hasDownloadInstallGuide() {
        // Gates the guide getters below, so they give "" or 0 instead of reading through a missing
        // guide.
        return userInfo != null && userInfo.getDownloadInstallGuide() != null;
    }

    public String getDownloadGuideText() {
        return hasDownloadInstallGuide() ? userInfo.getDownloadInstallGuide().getDownloadGuideMsg() : "";
    }

    public String getInstallGuideText() {
        return hasDownloadInstallGuide() ? userInfo.getDownloadInstallGuide().getInstallGuideMsg() : "";
    }

    /** The downloaded game APK is installed at once (automaticInstall 1) instead of asking first. */
    public boolean needsInstallGuide() {
        return userInfo != null && userInfo.getAutomaticInstall() == 1;
    }

    /** Interval of the download reminder, in ms. */
    public long getPromoteDelay() {
        return hasDownloadInstallGuide() ? userInfo.getDownloadInstallGuide().getRemindInterval() : 0L;
    }

    /** The network status switch: latency figures may be shown. */
    public boolean isOnHookEnabled() {
        // Integer.valueOf(1).equals(...) is false for any value other than 1, null included.
        return userInfo != null && Integer.valueOf(1).equals(userInfo.getNetworkStatusSwitch());
    }

    /** The account offers the full game's download. */
    public boolean isDownloadEnabled() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getDownloadUrl());
    }

    /**
     * downloadAction is a bit set: bit 0 (value 1) enables stop and bit 1 (value 2) speed-up, so 3
     * enables both.
     */
    public boolean isStopDownloadEnabled() {
        return userInfo != null && (userInfo.getDownloadAction() & 1) != 0;
    }

    public boolean isUpSpeedEnabled() {
        return userInfo != null && (userInfo.getDownloadAction() & 2) != 0;
    }

    public boolean isPipModeEnabled() {
        return userInfo != null && Integer.valueOf(1).equals(userInfo.getPictureInPictureSwitch());
    }

    public boolean isQualityEnabled() {
        return userInfo != null && Integer.valueOf(1).equals(userInfo.getPictureQualitySwitch());
    }

    public boolean isShowCidEnabled() {
        // Any non-null cidPosition other than 0 shows the cid; the null test comes first so the
        // comparison with 0 never unboxes null.
        return userInfo != null && userInfo.getCidPosition() != null && userInfo.getCidPosition() != 0;
    }

    public boolean hasPromotionMaterial() {
        return userInfo != null && userInfo.getPromotionMaterial() != null;
    }

    public boolean isPromoteEnabled() {
        // The switch is the string "1", not a number; any other value, null included, turns it
        // off.
        return hasPromotionMaterial() && "1".equals(userInfo.getPromotionMaterial().getPromoteSwitch());
    }

    /** The promote image is on show, so the download reminder stays quiet. */
    public boolean isPromoteActive() {
        return isPromoteEnabled() && !TextUtils.isEmpty(getPromotePicUrl());
    }

    public String getPromotePicUrl() {
        return hasPromotionMaterial() ? userInfo.getPromotionMaterial().getPicUrl() : "";
    }

    /** "1" promotes an app to download, "2" a web page. */
    public String getPromoteType() {
        return hasPromotionMaterial() ? userInfo.getPromotionMaterial().getType() : "";
    }

    /** Package name of the promoted app. */
    public String getPromoteTarget() {
        return hasPromotionMaterial() ? userInfo.getPromotionMaterial().getTarget() : "";
    }

    /** The promoted APK's address (type "1") or the promoted page (type "2"). */
    public String getPromoteUrl() {
        return hasPromotionMaterial() ? userInfo.getPromotionMaterial().getUrl() : "";
    }

    /** Name of the promoted app, shown after the "download" text. */
    public String getDownloadHint() {
        return hasPromotionMaterial() ? userInfo.getPromotionMaterial().getAppName() : "";
    }

    public String getNotEnoughSpaceImageUrl() {
        return hasPromotionMaterial() ? userInfo.getPromotionMaterial().getNotEnoughSpaceImageUrl() : "";
    }

    /** Like getPromoteType() for the no-disk-space ad: "1" an app, "2" always shown. */
    public String getSpaceSwitch() {
        return hasPromotionMaterial() ? userInfo.getPromotionMaterial().getNotEnoughSpaceType() : "";
    }

    /** Package name of the app the no-disk-space ad promotes. */
    public String getStoragePath() {
        return hasPromotionMaterial() ? userInfo.getPromotionMaterial().getNotEnoughSpaceTarget() : "";
    }

    /** Reads the user's answer to the protocol dialog. */
    public boolean isAgreedProtocol() {
        // Not from userInfo: read from SharedPrefs on each call, false until an answer is stored
        // under sp_user_agree_protocol.
        return SharedPrefs.getInstance().getBoolean("sp_user_agree_protocol", false);
    }

    /** The full game's package: the one of the default channel game. */
    public String getGamePackageName() {
        if (userInfo != null && userInfo.getChannelGameList() != null) {
            // The first entry with isDefault 1 wins; no list or no default gives "", which makes
            // getApkPath() name the file ".apk".
            for (UserInfo.ChannelGameListBean game : userInfo.getChannelGameList()) {
                if (game.getIsDefault() == 1) {
                    return game.getPkgName();
                }
            }
        }
        return "";
    }

    /** Where the full game's APK is downloaded. */
    public String getApkPath() {
        // The name follows the default game's package, so package pkg gives <apk dir>/pkg.apk.
        return new File(MicroApp.INSTANCE.getExternalFilesDir("apk"), getGamePackageName() + ".apk").getPath();
    }

    public long getApkTotalSize() {
        return userInfo == null ? 0L : userInfo.getAppSize();
    }

    /** MD5 of the app update's APK. */
    public String getExpectedMd5() {
        return userInfo == null || userInfo.getVersionUpdate() == null ? "" : userInfo.getVersionUpdate().getMd5();
    }

    public String getHomeUrl() {
        return userInfo == null ? "" : userInfo.getOfficialUrl();
    }

    public int getMaxMultiOpenCount() {
        return userInfo == null ? 0 : userInfo.getMultiOpenCount();
    }

    /** May be null, which the theme factory treats as no theme. */
    public String getThemeType() {
        return userInfo == null ? null : userInfo.getThemeStyle();
    }
}
