/*
 * track posts the event code, its values as a JSON array string and the current uid to
 * REPORT_EVENT; for example, track(3, "a", "b") sends values ["a","b"]. No callback is passed, so
 * the answer and any failure are dropped.
 */
package micro.cloud.game.core.base.net;

import org.json.JSONArray;

import java.util.Arrays;

import micro.cloud.game.core.mvp.model.account.AccountState;

/**
 * Sends usage events to the backend: the event code and its values, with the account's uid.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void track(int event, String... values) {
        HttpClient.getInstance().post(ApiUrls.REPORT_EVENT, String.class, null,
                "uid", AccountState.INSTANCE.getUid(), "event", String.valueOf(event),
                "values", new JSONArray(Arrays.asList(values)).toString());
    }
}
