/*
 * Receives push messages, passing each to the superclass before doing its own work. Custom
 * messages are only logged, with no analytics event; notification messages are logged and
 * reported. getNotification returns the superclass notification unchanged, leaving its
 * construction to the library.
 */
package e.g.a.a.support;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import micro.cloud.game.core.base.net.Analytics;

import core.common.util.tools.Logger;
import core.common.util.tools.ResourceUtils;

public final class PushMessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        super.dealWithCustomMessage(context, msg);
        Logger.log(new Object[]{"--UMPushHelper", "友盟推送 custom receiver: " + ResourceUtils.getPushText(msg)});
    }

    @Override
    public void dealWithNotificationMessage(Context context, final UMessage msg) {
        super.dealWithNotificationMessage(context, msg);
        String content = ResourceUtils.getPushText(msg);
        Logger.log(new Object[]{"--UMPushHelper", "友盟推送 消息送达 notification receiver: " + content});
        // Every delivered notification is reported as event 2302 with the same string passed to
        // Logger.log.
        Analytics.track(2302, content);
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        return super.getNotification(context, msg);
    }
}
