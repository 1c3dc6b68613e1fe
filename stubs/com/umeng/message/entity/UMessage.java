package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * Stand-in of the push SDK: one push message, read from its raw JSON. display_type is
 * "notification" (shown to the user) or "custom" (handed to the app only); after_open says what
 * a click does: "go_app", "go_url" (url), "go_activity" (activity, a class name) or "go_custom".
 */
public class UMessage {
    public final String display_type;
    public final String title;
    public final String text;
    public final String after_open;
    public final String url;
    public final String activity;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        display_type = raw.optString("display_type", "notification");
        title = raw.optString("title");
        text = raw.optString("text");
        after_open = raw.optString("after_open", "go_app");
        url = raw.optString("url");
        activity = raw.optString("activity");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
