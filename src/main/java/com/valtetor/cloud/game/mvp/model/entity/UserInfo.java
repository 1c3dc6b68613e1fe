/*
 * Holds one account's session and configuration values, such as credentials, play quotas, on-hook
 * and multi-open options, download and speed parameters, and display switches. It also has three
 * nested holders and an entry type for the per-channel list. The public fields are mirrored by
 * one-line getters and setters. Nothing here computes, validates or defaults a value beyond Java's
 * field defaults: 0 for numeric primitives and null for String, Integer, List and nested objects.
 * Direct field access and the accessors reach the same storage, so a write through either path is
 * seen by the other. The class holds no locks, so sharing one instance across threads is left to
 * its callers.
 */
package com.valtetor.cloud.game.mvp.model.entity;

import java.util.List;

/**
 * An instance is only as complete as whatever filled it, because any field never assigned keeps
 * its Java default. For an int field, that default of 0 cannot be told apart from a 0 that was
 * deliberately set. The Integer fields can tell the two apart, since they stay null until
 * assigned.
 */
public class UserInfo {

    /**
     * account is a nullable String, while userId is a primitive long that reads 0 until set.
     */
    public String account;
    public long userId;
    /**
     * Kept exactly as given, so setToken(null) or an empty string is stored without complaint, and
     * getToken returns it unchanged.
     */
    public String token;
    /**
     * Nothing in this class decrements or recalculates the remaining play time or count. They
     * change only through their setters or direct assignment.
     */
    public long playRemainTime;
    public long onHookPerDayPlayTime;

    /**
     * playSuccessCount, playRemainCount and playTotalCount are independent ints. No sum or
     * ordering between them is enforced here. For example, a success count of 5 with a total of 3
     * is stored as is.
     */
    public int playSuccessCount;
    public int playRemainCount;
    /**
     * This on/off value is an int, whereas several other switches in this class are Strings and
     * some are Integers. A comparison must therefore use the matching type: == against a number
     * here, and "1".equals(x) for the String switches, which also avoids a NullPointerException
     * when x is null.
     */
    public int reportLogIsOpen;
    public int reportLogInterval;
    /**
     * Every ChannelGameListBean entry also carries a channelId and a gameId. Nothing shown here
     * copies an entry's values into these top-level fields or keeps the two in step.
     */
    public int channelId;
    public int gameId;
    /**
     * Both identifiers are Strings, even though channelId above is an int. Code that matches one
     * against the other has to convert explicitly.
     */
    public String customerId;
    public String appChannelId;

    //CP侧bid
    public String bid;
    /**
     * Stored and returned as given. Only toString reads it inside this class.
     */
    public String bidKey;
    /**
     * Held as text, and nothing here parses or range-checks it. Code that needs a number must
     * convert it and handle null or non-numeric text itself.
     */
    public String magnification;

    //被封条件下的客户说明介绍
    public String gameDefendDesc;
    /**
     * downloadUrl exists only at this level. ChannelGameListBean entries carry downloadUrl1 and
     * downloadUrl2 but have no downloadUrl field.
     */
    public String downloadUrl;
    public String downloadUrl1;
    public String downloadUrl2;
    public String officialUrl;
    public String waitShowMsg;
    /**
     * No ordering between the minimum and maximum is checked. For example, a minimum of 600 with a
     * maximum of 300 is kept exactly as given. onHookPerDayPlayTime is a separate value with no
     * enforced relation to either.
     */
    public long onHookPerMinPlayTime;
    public long onHookPerMaxPlayTime;

    /**
     *@极速开局可选时间列表
     */
    public List<Long> fastOnHookPlayTimeList;
    /**
     * @是否开启挂机功能开关
     */
    public String onHookSwitch;
    /**
     * @是否开启用户挂机功能
     */
    public String isUserOnHook;
    /**
     * @是否开启用户自动封禁开关
     */
    public String autoDefOnHookSwitch;
    /**
     * @是否开启自动封禁额度展示引导
     */
    public String onHookGuideSwitch;
    /**
     * @封禁额度展示引导信息
     */
    public String onHookGuideMsg;
    /**
     * @封禁挂机用户 可以用 的CID
     */
    public String userOnHookCid;
    /**
     * @封禁挂机用户每天拥有的免费时长
     */
    public long userOnHookPerDayRemainTime;

    /**
     * @免登录引导弹框开关
     */
    public String multiOpenGuideSwitch;
    /**
     * @免登录开关
     */
    public String multiOpenSwitch;
    /**
     * @免登录引导弹框信息
     */
    public String multiOpenGuideMsg;
    /**
     * Both are primitives, so an unset count reads 0 and an unset time reads 0L.
     */
    public int multiOpenCount;
    public long multiOpenTime;



    /**
     * This interval is an int, while notEnterCloudPlayInterval and delayPushDownloadDoneInterval
     * are longs. Combining them in arithmetic widens the int to long automatically.
     */
    public int downloadShowInterval;
    /**
     * appSize and appMd5 describe the same package. Nothing here checks that they agree with each
     * other or with any downloaded file.
     */
    public long appSize;
    public String appMd5;
    /**
     * The five speed values are independent longs. No min ≤ init ≤ max ordering and no sign check
     * is applied. For example, init 9000 with max 5000 is stored unchanged.
     */
    public long downloadMinSpeed;
    public long downloadMaxSpeed;
    public long downloadInitSpeed;
    public long downloadAddSpeed;
    public long downloadSubSpeed;
    /**
     * Kept as an int with no bounds, so a negative value is stored as is.
     */
    public int downloadDelay;
    public int playTotalCount;
    public long notEnterCloudPlayInterval;
    public long delayPushDownloadDoneInterval;
    /**
     * Stays null until assigned, so a call such as getDownloadInstallGuide().getIsRemind() throws
     * a NullPointerException on an instance where it was never filled.
     */
    public DownloadInstallGuide downloadInstallGuide;
    /**
     * Stays null until set. toString prints it through VersionUpdate, which declares no toString
     * of its own, so the output is Object's default of the class name, '@' and a hex hash code
     * rather than url and md5.
     */
    public VersionUpdate versionUpdate;
    /**
     * An int flag paired with the gameDefendDesc text above. The two are stored independently, so
     * the description can be present while the flag reads 0.
     */
    public int isGameDefend;
    /**
     * The check retry count, the ping retry count and the ping retry interval are plain ints with
     * no lower bound. A zero or negative value is stored as is.
     */
    public int downloadUrlCheckFailRetryCount;
    public int downloadUrlPingFailRetryCount;
    public int downloadUrlPingFailRetryInterval;
    /**
     * Another int flag, so the defaults apply: never setting it and explicitly setting 0 look the
     * same.
     */
    public int isUnLimitedPlayTime  ;
    /**
     * These int flags share that default behaviour. Each reads 0 until written, whatever 0 stands
     * for to the code that consumes it.
     */
    public int isNewUser;//是否是新增用户
    public int localLoginSwitch;//本地登录开关

    public int inGamePaymentSwitch;//游戏中支付开关
    public int automaticInstall;//自动安装游戏
    public int downloadAction;
    public int compatibleScreen;//屏幕显示类型

    /**
     * A boxed Integer is used here, unlike the int flags above. null therefore means "never set",
     * but assigning it to an int, as in int q = getPictureQualitySwitch(), throws a
     * NullPointerException when it is null.
     */
    public Integer  pictureQualitySwitch ;//画面效果开关

    public Integer  networkStatusSwitch ;//网络状态提醒开关

    /**
     * Also a nullable Integer, so the same unboxing rule applies before it is used as an index or
     * an int.
     */
    public Integer  cidPosition;

    /**
     * Null until set, and may also be empty. Nothing here enforces how many entries have
     * isDefault set. When printed, each entry appears through ChannelGameListBean.toString.
     */
    public List<ChannelGameListBean> channelGameList;
    //应用解析插件包名
    public String parserPkgName;
    /**
     * Nullable like the other Integer switches. It is one of the fields toString does not print.
     */
    public Integer pictureInPictureSwitch;
    //投放素材
    public PromotionMaterial promotionMaterial;
    //主题风格
    public String themeStyle;



    /**
     * Each getter returns its field directly, with no copy, conversion or null substitution. A
     * getter yields exactly what the setter or a direct assignment last stored.
     */
    public String getAccount() {
        return account;
    }

    public String getAppChannelId() {
        return appChannelId;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public long getAppSize() {
        return appSize;
    }

    public String getAutoDefOnHookSwitch() {
        return autoDefOnHookSwitch;
    }

    public int getAutomaticInstall() {
        return automaticInstall;
    }

    public String getBid() {
        return bid;
    }

    public String getBidKey() {
        return bidKey;
    }

    /**
     * Returns the stored list reference itself, so adding or removing entries through it changes
     * this instance's list. The result is null if nothing was ever set.
     */
    public List<ChannelGameListBean> getChannelGameList() {
        return channelGameList;
    }

    public int getChannelId() {
        return channelId;
    }

    public Integer getCidPosition() {
        return cidPosition;
    }

    public int getCompatibleScreen() {
        return compatibleScreen;
    }

    public String getCustomerId() {
        return customerId;
    }

    public long getDelayPushDownloadDoneInterval() {
        return delayPushDownloadDoneInterval;
    }

    public int getDownloadAction() {
        return downloadAction;
    }

    public long getDownloadAddSpeed() {
        return downloadAddSpeed;
    }

    public int getDownloadDelay() {
        return downloadDelay;
    }

    public long getDownloadInitSpeed() {
        return downloadInitSpeed;
    }

    public DownloadInstallGuide getDownloadInstallGuide() {
        return downloadInstallGuide;
    }

    public long getDownloadMaxSpeed() {
        return downloadMaxSpeed;
    }

    public long getDownloadMinSpeed() {
        return downloadMinSpeed;
    }

    public int getDownloadShowInterval() {
        return downloadShowInterval;
    }

    public long getDownloadSubSpeed() {
        return downloadSubSpeed;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadUrl1() {
        return downloadUrl1;
    }

    public String getDownloadUrl2() {
        return downloadUrl2;
    }

    public int getDownloadUrlCheckFailRetryCount() {
        return downloadUrlCheckFailRetryCount;
    }

    public int getDownloadUrlPingFailRetryCount() {
        return downloadUrlPingFailRetryCount;
    }

    public int getDownloadUrlPingFailRetryInterval() {
        return downloadUrlPingFailRetryInterval;
    }

    /**
     * Like getChannelGameList, this hands out the live list. Elements are boxed Longs, so unboxing
     * a null element while iterating throws a NullPointerException.
     */
    public List<Long> getFastOnHookPlayTimeList() {
        return fastOnHookPlayTimeList;
    }

    public String getGameDefendDesc() {
        return gameDefendDesc;
    }

    public int getGameId() {
        return gameId;
    }

    public int getInGamePaymentSwitch() {
        return inGamePaymentSwitch;
    }

    public int getIsGameDefend() {
        return isGameDefend;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public int getIsUnLimitedPlayTime() {
        return isUnLimitedPlayTime;
    }

    public String getIsUserOnHook() {
        return isUserOnHook;
    }

    public int getLocalLoginSwitch() {
        return localLoginSwitch;
    }

    public String getMagnification() {
        return magnification;
    }

    public int getMultiOpenCount() {
        return multiOpenCount;
    }

    public String getMultiOpenGuideMsg() {
        return multiOpenGuideMsg;
    }

    public String getMultiOpenGuideSwitch() {
        return multiOpenGuideSwitch;
    }

    public String getMultiOpenSwitch() {
        return multiOpenSwitch;
    }

    public long getMultiOpenTime() {
        return multiOpenTime;
    }

    /**
     * Returns the boxed value. A caller that unboxes it must first handle null, which is what it
     * returns when the switch was never set.
     */
    public Integer getNetworkStatusSwitch() {
        return networkStatusSwitch;
    }

    public long getNotEnterCloudPlayInterval() {
        return notEnterCloudPlayInterval;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public String getOnHookGuideMsg() {
        return onHookGuideMsg;
    }

    public String getOnHookGuideSwitch() {
        return onHookGuideSwitch;
    }

    public long getOnHookPerDayPlayTime() {
        return onHookPerDayPlayTime;
    }

    public long getOnHookPerMaxPlayTime() {
        return onHookPerMaxPlayTime;
    }

    public long getOnHookPerMinPlayTime() {
        return onHookPerMinPlayTime;
    }

    public String getOnHookSwitch() {
        return onHookSwitch;
    }

    public String getParserPkgName() {
        return parserPkgName;
    }

    public Integer getPictureInPictureSwitch() {
        return pictureInPictureSwitch;
    }

    public Integer getPictureQualitySwitch() {
        return pictureQualitySwitch;
    }

    public int getPlayRemainCount() {
        return playRemainCount;
    }

    public long getPlayRemainTime() {
        return playRemainTime;
    }

    public int getPlaySuccessCount() {
        return playSuccessCount;
    }

    public int getPlayTotalCount() {
        return playTotalCount;
    }

    public PromotionMaterial getPromotionMaterial() {
        return promotionMaterial;
    }

    public int getReportLogInterval() {
        return reportLogInterval;
    }

    public int getReportLogIsOpen() {
        return reportLogIsOpen;
    }

    public String getThemeStyle() {
        return themeStyle;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserOnHookCid() {
        return userOnHookCid;
    }

    public long getUserOnHookPerDayRemainTime() {
        return userOnHookPerDayRemainTime;
    }

    public VersionUpdate getVersionUpdate() {
        return versionUpdate;
    }

    public String getWaitShowMsg() {
        return waitShowMsg;
    }

    /**
     * Setters assign the argument with no validation or trimming. String and object setters accept
     * null, which then replaces any earlier value.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppChannelId(String appChannelId) {
        this.appChannelId = appChannelId;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public void setAutoDefOnHookSwitch(String autoDefOnHookSwitch) {
        this.autoDefOnHookSwitch = autoDefOnHookSwitch;
    }

    public void setAutomaticInstall(int automaticInstall) {
        this.automaticInstall = automaticInstall;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBidKey(String bidKey) {
        this.bidKey = bidKey;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up through getChannelGameList.
     */
    public void setChannelGameList(List<ChannelGameListBean> channelGameList) {
        this.channelGameList = channelGameList;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Accepts null, returning cidPosition to the same state as a never-set field.
     */
    public void setCidPosition(Integer cidPosition) {
        this.cidPosition = cidPosition;
    }

    public void setCompatibleScreen(int compatibleScreen) {
        this.compatibleScreen = compatibleScreen;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDelayPushDownloadDoneInterval(long delayPushDownloadDoneInterval) {
        this.delayPushDownloadDoneInterval = delayPushDownloadDoneInterval;
    }

    public void setDownloadAction(int downloadAction) {
        this.downloadAction = downloadAction;
    }

    public void setDownloadAddSpeed(long downloadAddSpeed) {
        this.downloadAddSpeed = downloadAddSpeed;
    }

    public void setDownloadDelay(int downloadDelay) {
        this.downloadDelay = downloadDelay;
    }

    public void setDownloadInitSpeed(long downloadInitSpeed) {
        this.downloadInitSpeed = downloadInitSpeed;
    }

    public void setDownloadInstallGuide(DownloadInstallGuide downloadInstallGuide) {
        this.downloadInstallGuide = downloadInstallGuide;
    }

    public void setDownloadMaxSpeed(long downloadMaxSpeed) {
        this.downloadMaxSpeed = downloadMaxSpeed;
    }

    public void setDownloadMinSpeed(long downloadMinSpeed) {
        this.downloadMinSpeed = downloadMinSpeed;
    }

    public void setDownloadShowInterval(int downloadShowInterval) {
        this.downloadShowInterval = downloadShowInterval;
    }

    public void setDownloadSubSpeed(long downloadSubSpeed) {
        this.downloadSubSpeed = downloadSubSpeed;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownloadUrl1(String downloadUrl1) {
        this.downloadUrl1 = downloadUrl1;
    }

    public void setDownloadUrl2(String downloadUrl2) {
        this.downloadUrl2 = downloadUrl2;
    }

    public void setDownloadUrlCheckFailRetryCount(int downloadUrlCheckFailRetryCount) {
        this.downloadUrlCheckFailRetryCount = downloadUrlCheckFailRetryCount;
    }

    public void setDownloadUrlPingFailRetryCount(int downloadUrlPingFailRetryCount) {
        this.downloadUrlPingFailRetryCount = downloadUrlPingFailRetryCount;
    }

    public void setDownloadUrlPingFailRetryInterval(int downloadUrlPingFailRetryInterval) {
        this.downloadUrlPingFailRetryInterval = downloadUrlPingFailRetryInterval;
    }

    public void setFastOnHookPlayTimeList(List<Long> fastOnHookPlayTimeList) {
        this.fastOnHookPlayTimeList = fastOnHookPlayTimeList;
    }

    public void setGameDefendDesc(String gameDefendDesc) {
        this.gameDefendDesc = gameDefendDesc;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setInGamePaymentSwitch(int inGamePaymentSwitch) {
        this.inGamePaymentSwitch = inGamePaymentSwitch;
    }

    public void setIsGameDefend(int isGameDefend) {
        this.isGameDefend = isGameDefend;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setIsUnLimitedPlayTime(int isUnLimitedPlayTime) {
        this.isUnLimitedPlayTime = isUnLimitedPlayTime;
    }

    public void setIsUserOnHook(String isUserOnHook) {
        this.isUserOnHook = isUserOnHook;
    }

    public void setLocalLoginSwitch(int localLoginSwitch) {
        this.localLoginSwitch = localLoginSwitch;
    }

    public void setMagnification(String magnification) {
        this.magnification = magnification;
    }

    public void setMultiOpenCount(int multiOpenCount) {
        this.multiOpenCount = multiOpenCount;
    }

    public void setMultiOpenGuideMsg(String multiOpenGuideMsg) {
        this.multiOpenGuideMsg = multiOpenGuideMsg;
    }

    public void setMultiOpenGuideSwitch(String multiOpenGuideSwitch) {
        this.multiOpenGuideSwitch = multiOpenGuideSwitch;
    }

    public void setMultiOpenSwitch(String multiOpenSwitch) {
        this.multiOpenSwitch = multiOpenSwitch;
    }

    public void setMultiOpenTime(long multiOpenTime) {
        this.multiOpenTime = multiOpenTime;
    }

    public void setNetworkStatusSwitch(Integer networkStatusSwitch) {
        this.networkStatusSwitch = networkStatusSwitch;
    }

    public void setNotEnterCloudPlayInterval(long notEnterCloudPlayInterval) {
        this.notEnterCloudPlayInterval = notEnterCloudPlayInterval;
    }

    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }

    public void setOnHookGuideMsg(String onHookGuideMsg) {
        this.onHookGuideMsg = onHookGuideMsg;
    }

    public void setOnHookGuideSwitch(String onHookGuideSwitch) {
        this.onHookGuideSwitch = onHookGuideSwitch;
    }

    public void setOnHookPerDayPlayTime(long onHookPerDayPlayTime) {
        this.onHookPerDayPlayTime = onHookPerDayPlayTime;
    }

    public void setOnHookPerMaxPlayTime(long onHookPerMaxPlayTime) {
        this.onHookPerMaxPlayTime = onHookPerMaxPlayTime;
    }

    public void setOnHookPerMinPlayTime(long onHookPerMinPlayTime) {
        this.onHookPerMinPlayTime = onHookPerMinPlayTime;
    }

    public void setOnHookSwitch(String onHookSwitch) {
        this.onHookSwitch = onHookSwitch;
    }

    public void setParserPkgName(String parserPkgName) {
        this.parserPkgName = parserPkgName;
    }

    public void setPictureInPictureSwitch(Integer pictureInPictureSwitch) {
        this.pictureInPictureSwitch = pictureInPictureSwitch;
    }

    public void setPictureQualitySwitch(Integer pictureQualitySwitch) {
        this.pictureQualitySwitch = pictureQualitySwitch;
    }

    public void setPlayRemainCount(int playRemainCount) {
        this.playRemainCount = playRemainCount;
    }

    public void setPlayRemainTime(long playRemainTime) {
        this.playRemainTime = playRemainTime;
    }

    public void setPlaySuccessCount(int playSuccessCount) {
        this.playSuccessCount = playSuccessCount;
    }

    public void setPlayTotalCount(int playTotalCount) {
        this.playTotalCount = playTotalCount;
    }

    public void setPromotionMaterial(PromotionMaterial promotionMaterial) {
        this.promotionMaterial = promotionMaterial;
    }

    public void setReportLogInterval(int reportLogInterval) {
        this.reportLogInterval = reportLogInterval;
    }

    public void setReportLogIsOpen(int reportLogIsOpen) {
        this.reportLogIsOpen = reportLogIsOpen;
    }

    public void setThemeStyle(String themeStyle) {
        this.themeStyle = themeStyle;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserOnHookCid(String userOnHookCid) {
        this.userOnHookCid = userOnHookCid;
    }

    public void setUserOnHookPerDayRemainTime(long userOnHookPerDayRemainTime) {
        this.userOnHookPerDayRemainTime = userOnHookPerDayRemainTime;
    }

    public void setVersionUpdate(VersionUpdate versionUpdate) {
        this.versionUpdate = versionUpdate;
    }

    public void setWaitShowMsg(String waitShowMsg) {
        this.waitShowMsg = waitShowMsg;
    }

    @Override
    public String toString() {
        // Builds one line from a fixed subset of fields through string concatenation. String
        // values are wrapped in single quotes, so a null account prints as account='null', which
        // looks the same as the literal text "null". userId, the on-hook and multi-open fields,
        // downloadInstallGuide, parserPkgName, pictureInPictureSwitch, promotionMaterial and
        // themeStyle are not printed.
        return "UserInfo{" +
                "account='" + account + '\'' +
                ", token='" + token + '\'' +
                ", playRemainTime=" + playRemainTime +
                ", playSuccessCount=" + playSuccessCount +
                ", playRemainCount=" + playRemainCount +
                ", reportLogIsOpen=" + reportLogIsOpen +
                ", reportLogInterval=" + reportLogInterval +
                ", channelId=" + channelId +
                ", customerId='" + customerId + '\'' +
                ", appChannelId='" + appChannelId + '\'' +
                ", bid='" + bid + '\'' +
                ", bidKey='" + bidKey + '\'' +
                ", gameId=" + gameId +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downloadUrl1='" + downloadUrl1 + '\'' +
                ", downloadUrl2='" + downloadUrl2 + '\'' +
                ", officialUrl='" + officialUrl + '\'' +
                ", waitShowMsg='" + waitShowMsg + '\'' +
                ", downloadShowInterval=" + downloadShowInterval +
                ", appSize=" + appSize +
                ", appMd5='" + appMd5 + '\'' +
                ", downloadMinSpeed=" + downloadMinSpeed +
                ", downloadMaxSpeed=" + downloadMaxSpeed +
                ", downloadInitSpeed=" + downloadInitSpeed +
                ", downloadAddSpeed=" + downloadAddSpeed +
                ", downloadSubSpeed=" + downloadSubSpeed +
                ", downloadDelay=" + downloadDelay +
                ", playTotalCount=" + playTotalCount +
                ", notEnterCloudPlayInterval=" + notEnterCloudPlayInterval +
                ", delayPushDownloadDoneInterval=" + delayPushDownloadDoneInterval +
                ", versionUpdate=" + versionUpdate +
                ", isGameDefend=" + isGameDefend +
                ", gameDefendDesc='" + gameDefendDesc + '\'' +
                ", magnification='" + magnification + '\'' +
                ", isUnLimitedPlayTime=" + isUnLimitedPlayTime +
                ", downloadUrlCheckFailRetryCount=" + downloadUrlCheckFailRetryCount +
                ", downloadUrlPingFailRetryCount=" + downloadUrlPingFailRetryCount +
                ", downloadUrlPingFailRetryInterval=" + downloadUrlPingFailRetryInterval +
                ", isNewUser=" + isNewUser +
                ", localLoginSwitch=" + localLoginSwitch +
                ", inGamePaymentSwitch=" + inGamePaymentSwitch +
                ", automaticInstall=" + automaticInstall +
                ", downloadAction=" + downloadAction +
                ", compatibleScreen=" + compatibleScreen +
                ", pictureQualitySwitch=" + pictureQualitySwitch +
                ", networkStatusSwitch=" + networkStatusSwitch +
                ", cidPosition=" + cidPosition +
                ", channelGameList=" + channelGameList +
                '}';
    }

    /**
     * One entry of channelGameList. It holds per-channel copies of many top-level fields plus
     * channelCode and pkgName, which exist only here. Its accessors are one-line reads and writes,
     * like the outer class's.
     */
    public static class ChannelGameListBean {

        /**
         * An int flag that reads 0 when absent, so an entry that never had it set looks the same
         * as one set to 0.
         */
        public int isDefault;
        public int channelId;
        /**
         * Only entries carry channelCode. The outer class has channelId and appChannelId but no
         * channelCode.
         */
        public String channelCode;
        public String customerId;
        public String bid;
        public String bidKey;
        public int gameId;
        /**
         * The package name exists per entry only. The outer class has parserPkgName but no
         * pkgName.
         */
        public String pkgName;
        public String downloadUrl1;
        public String downloadUrl2;
        public String officialUrl;
        public String waitShowMsg;
        public int downloadShowInterval;
        public long appSize;
        public String appMd5;
        public long downloadMinSpeed;
        public long downloadMaxSpeed;
        public long downloadInitSpeed;
        public long downloadAddSpeed;
        public long downloadSubSpeed;
        public int downloadDelay;
        public int playTotalCount;
        public long notEnterCloudPlayInterval;
        public long delayPushDownloadDoneInterval;
        /**
         * These three fields are stored and have accessors, but this entry's toString does not
         * print them.
         */
        public int isGameDefend;
        public String gameDefendDesc;
        public String magnification;

        public String getAppMd5() {
            return appMd5;
        }

        public long getAppSize() {
            return appSize;
        }

        public String getBid() {
            return bid;
        }

        public String getBidKey() {
            return bidKey;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public long getDelayPushDownloadDoneInterval() {
            return delayPushDownloadDoneInterval;
        }

        public long getDownloadAddSpeed() {
            return downloadAddSpeed;
        }

        public int getDownloadDelay() {
            return downloadDelay;
        }

        public long getDownloadInitSpeed() {
            return downloadInitSpeed;
        }

        public long getDownloadMaxSpeed() {
            return downloadMaxSpeed;
        }

        public long getDownloadMinSpeed() {
            return downloadMinSpeed;
        }

        public int getDownloadShowInterval() {
            return downloadShowInterval;
        }

        public long getDownloadSubSpeed() {
            return downloadSubSpeed;
        }

        public String getDownloadUrl1() {
            return downloadUrl1;
        }

        public String getDownloadUrl2() {
            return downloadUrl2;
        }

        public String getGameDefendDesc() {
            return gameDefendDesc;
        }

        public int getGameId() {
            return gameId;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public int getIsGameDefend() {
            return isGameDefend;
        }

        public String getMagnification() {
            return magnification;
        }

        public long getNotEnterCloudPlayInterval() {
            return notEnterCloudPlayInterval;
        }

        public String getOfficialUrl() {
            return officialUrl;
        }

        public String getPkgName() {
            return pkgName;
        }

        public int getPlayTotalCount() {
            return playTotalCount;
        }

        public String getWaitShowMsg() {
            return waitShowMsg;
        }

        public void setAppMd5(String appMd5) {
            this.appMd5 = appMd5;
        }

        public void setAppSize(long appSize) {
            this.appSize = appSize;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public void setBidKey(String bidKey) {
            this.bidKey = bidKey;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setDelayPushDownloadDoneInterval(long delayPushDownloadDoneInterval) {
            this.delayPushDownloadDoneInterval = delayPushDownloadDoneInterval;
        }

        public void setDownloadAddSpeed(long downloadAddSpeed) {
            this.downloadAddSpeed = downloadAddSpeed;
        }

        public void setDownloadDelay(int downloadDelay) {
            this.downloadDelay = downloadDelay;
        }

        public void setDownloadInitSpeed(long downloadInitSpeed) {
            this.downloadInitSpeed = downloadInitSpeed;
        }

        public void setDownloadMaxSpeed(long downloadMaxSpeed) {
            this.downloadMaxSpeed = downloadMaxSpeed;
        }

        public void setDownloadMinSpeed(long downloadMinSpeed) {
            this.downloadMinSpeed = downloadMinSpeed;
        }

        public void setDownloadShowInterval(int downloadShowInterval) {
            this.downloadShowInterval = downloadShowInterval;
        }

        public void setDownloadSubSpeed(long downloadSubSpeed) {
            this.downloadSubSpeed = downloadSubSpeed;
        }

        public void setDownloadUrl1(String downloadUrl1) {
            this.downloadUrl1 = downloadUrl1;
        }

        public void setDownloadUrl2(String downloadUrl2) {
            this.downloadUrl2 = downloadUrl2;
        }

        public void setGameDefendDesc(String gameDefendDesc) {
            this.gameDefendDesc = gameDefendDesc;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setIsGameDefend(int isGameDefend) {
            this.isGameDefend = isGameDefend;
        }

        public void setMagnification(String magnification) {
            this.magnification = magnification;
        }

        public void setNotEnterCloudPlayInterval(long notEnterCloudPlayInterval) {
            this.notEnterCloudPlayInterval = notEnterCloudPlayInterval;
        }

        public void setOfficialUrl(String officialUrl) {
            this.officialUrl = officialUrl;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setPlayTotalCount(int playTotalCount) {
            this.playTotalCount = playTotalCount;
        }

        public void setWaitShowMsg(String waitShowMsg) {
            this.waitShowMsg = waitShowMsg;
        }

        @Override
        public String toString() {
            // Prints the entry's fields in declaration order, except isGameDefend, gameDefendDesc
            // and magnification. Strings are quoted as in the outer toString, so a null pkgName
            // shows as pkgName='null'.
            return "ChannelGameListBean{" +
                    "isDefault=" + isDefault +
                    ", channelId=" + channelId +
                    ", channelCode='" + channelCode + '\'' +
                    ", customerId='" + customerId + '\'' +
                    ", bid='" + bid + '\'' +
                    ", bidKey='" + bidKey + '\'' +
                    ", gameId=" + gameId +
                    ", pkgName='" + pkgName + '\'' +
                    ", downloadUrl1='" + downloadUrl1 + '\'' +
                    ", downloadUrl2='" + downloadUrl2 + '\'' +
                    ", officialUrl='" + officialUrl + '\'' +
                    ", waitShowMsg='" + waitShowMsg + '\'' +
                    ", downloadShowInterval=" + downloadShowInterval +
                    ", appSize=" + appSize +
                    ", appMd5='" + appMd5 + '\'' +
                    ", downloadMinSpeed=" + downloadMinSpeed +
                    ", downloadMaxSpeed=" + downloadMaxSpeed +
                    ", downloadInitSpeed=" + downloadInitSpeed +
                    ", downloadAddSpeed=" + downloadAddSpeed +
                    ", downloadSubSpeed=" + downloadSubSpeed +
                    ", downloadDelay=" + downloadDelay +
                    ", playTotalCount=" + playTotalCount +
                    ", notEnterCloudPlayInterval=" + notEnterCloudPlayInterval +
                    ", delayPushDownloadDoneInterval=" + delayPushDownloadDoneInterval +
                    '}';
        }
    }

    /**
     * Download and install guidance: the reminder snackbar and the info popup's guide texts.
     * Switches are "1" when on.
     */
    public static class DownloadInstallGuide {
        /**
         * A String switch, so test it with "1".equals(isRemind). Calling isRemind.equals("1")
         * throws a NullPointerException when the field is unset.
         */
        public String isRemind;
        /** Interval of the download reminder, in ms. */
        public long remindInterval;
        /**
         * The class declares no setters, so these texts can only be filled by assigning the public
         * fields directly. Until then each reads null.
         */
        public String downloadMsg;
        public String downloadGuideSwitch;
        public String downloadGuideMsg;
        public String installGuideSwitch;
        public String installGuideMsg;

        /**
         * Getters only, returning each field as stored. A missing value comes back as null or 0,
         * never as a substituted default.
         */
        public String getIsRemind() {
            return isRemind;
        }

        public long getRemindInterval() {
            return remindInterval;
        }

        public String getDownloadMsg() {
            return downloadMsg;
        }

        public String getDownloadGuideSwitch() {
            return downloadGuideSwitch;
        }

        public String getDownloadGuideMsg() {
            return downloadGuideMsg;
        }

        public String getInstallGuideSwitch() {
            return installGuideSwitch;
        }

        public String getInstallGuideMsg() {
            return installGuideMsg;
        }
    }

    /**
     * A required app update: the APK's address and MD5.
     */
    public static class VersionUpdate {
        /**
         * Two public Strings with getters and no setters or toString. They can only be filled by
         * direct assignment, and the outer toString shows this object by identity rather than by
         * these values.
         */
        public String url;
        public String md5;

        /**
         * Returns the stored address unchanged. Nothing here checks that it is non-null or
         * well-formed before a caller uses it.
         */
        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }
    }

    /**
     * The promote material: the popup's promote image (type "1" an app to download, "2" a web
     * page; url is that APK's or that page's address, target the app's package) and the ad shown
     * when the disk is full. Switches are "1" when on.
     */
    public static class PromotionMaterial {
        /**
         * String switches here, like in DownloadInstallGuide. Compare them with "1".equals(...) so
         * that an unset null value simply reads as off.
         */
        public String promoteSwitch;
        public String picUrl;
        /**
         * The type is kept as text, so "1" and "2" must be compared as Strings. Nothing here
         * rejects another value, such as "3" or null, and callers must decide how to treat it.
         */
        public String type;
        public String target;
        public String appName;
        public String url;
        /**
         * The disk-full fields have their own switch, image address, type and target, set
         * independently of the promote image fields above. Any of them can be null while the
         * others are filled.
         */
        public String notEnoughSpaceSwitch;
        public String notEnoughSpaceImageUrl;
        public String notEnoughSpaceType;
        public String notEnoughSpaceTarget;

        /**
         * Getters only, so these values are written only through direct field assignment. Each
         * getter returns exactly what was assigned, with null for anything never set.
         */
        public String getPromoteSwitch() {
            return promoteSwitch;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getType() {
            return type;
        }

        public String getTarget() {
            return target;
        }

        public String getAppName() {
            return appName;
        }

        public String getUrl() {
            return url;
        }

        public String getNotEnoughSpaceSwitch() {
            return notEnoughSpaceSwitch;
        }

        public String getNotEnoughSpaceImageUrl() {
            return notEnoughSpaceImageUrl;
        }

        public String getNotEnoughSpaceType() {
            return notEnoughSpaceType;
        }

        public String getNotEnoughSpaceTarget() {
            return notEnoughSpaceTarget;
        }
    }
}
