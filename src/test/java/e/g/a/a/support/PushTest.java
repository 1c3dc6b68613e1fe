/*
 * Feeds one push message to PushAgent as delivered and then as clicked, and checks that two event
 * reports reach the backend. Each report becomes its event id followed by its values, and the
 * strings are sorted, so arrival order does not matter. The regex then needs 2302 before 2303,
 * each with the message text.
 */
package e.g.a.a.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.valtetor.cloud.game.GameTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends GameTestBase {

    /** A notification is delivered (2302) and tapped (2303). */
    @Test
    public void deliveredAndClickedNotificationAreReported() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage(new JSONObject().put("title", "Gift").put("text", "A gift waits"));
        PushAgent.getInstance(app).deliverMessage(msg);
        PushAgent.getInstance(app).clickNotification(msg);

        waitFor(() -> backend.requests("/api/report/event").size() == 2);
        String reports = backend.requests("/api/report/event").stream()
                .map(r -> r.params.get("event") + r.params.get("values")).sorted().collect(Collectors.joining());
        // The joined reports serve as the failure message, so a mismatch shows what was sent.
        assertTrue(reports, reports.matches("2302.*A gift waits.*2303.*A gift waits.*"));
    }
}
