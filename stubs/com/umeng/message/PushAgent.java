package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in of the push SDK: the app's push entry point. It keeps the handlers the app sets and
 * hands each message the push service delivers (deliverMessage) and each click on or dismissal
 * of its notification (clickNotification, dismissNotification) to them, on the caller's thread.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent per application (a new application, as in a new test, gets a new agent). */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A message arrives: custom messages go to dealWithCustomMessage, others are shown. */
    public void deliverMessage(UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            messageHandler.dealWithCustomMessage(context, msg);
        } else {
            messageHandler.dealWithNotificationMessage(context, msg);
        }
    }

    /** The user clicks the message's notification: the click handler acts on after_open. */
    public void clickNotification(UMessage msg) {
        switch (msg.after_open) {
            case "go_url":
                clickHandler.openUrl(context, msg);
                break;
            case "go_activity":
                clickHandler.openActivity(context, msg);
                break;
            case "go_custom":
                clickHandler.dealWithCustomAction(context, msg);
                break;
            default:
                clickHandler.launchApp(context, msg);
                break;
        }
    }

    /** The user swipes the message's notification away. */
    public void dismissNotification(UMessage msg) {
        clickHandler.dismissNotification(context, msg);
    }
}
