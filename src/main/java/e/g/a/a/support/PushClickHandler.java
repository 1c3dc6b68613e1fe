/*
 * Hooks into the push library's notification click handling. Each overridden action first runs the
 * superclass behaviour, then extracts the message text, logs it and reports an analytics event
 * carrying that text. The five actions report distinct events: custom action 2306, dismiss 2307,
 * launch app 2303, open activity 2304 and open URL 2305.
 */
package e.g.a.a.support;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import micro.cloud.game.core.base.net.Analytics;

import core.common.util.tools.Logger;
import core.common.util.tools.ResourceUtils;

public final class PushClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // super runs first, so the library's default action has already happened before the text
        // is extracted and reported.
        super.dealWithCustomAction(context, msg);
        // Uses the same getPushText helper as the message handler, so delivery and click events
        // carry matching strings for one message.
        String content = ResourceUtils.getPushText(msg);
        Logger.log(new Object[]{"--UMPushHelper", "友盟推送 click dealWithCustomAction: " + content});
        Analytics.track(2306, content);
    }

    @Override
    public void dismissNotification(Context context, UMessage msg) {
        super.dismissNotification(context, msg);
        String content = ResourceUtils.getPushText(msg);
        Logger.log(new Object[]{"--UMPushHelper", "友盟推送 click dismissNotification: " + content});
        Analytics.track(2307, content);
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
        super.launchApp(context, msg);
        String content = ResourceUtils.getPushText(msg);
        Logger.log(new Object[]{"--UMPushHelper", "友盟推送 click launchApp: " + content});
        Analytics.track(2303, content);
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
        String content = ResourceUtils.getPushText(msg);
        Logger.log(new Object[]{"--UMPushHelper", "友盟推送 click openActivity: " + content});
        Analytics.track(2304, content);
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
        String content = ResourceUtils.getPushText(msg);
        Logger.log(new Object[]{"--UMPushHelper", "友盟推送 click openUrl: " + content});
        Analytics.track(2305, content);
    }
}
