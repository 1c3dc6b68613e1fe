/*
 * Drives the game's "pay" messages through the stream's player listener and reads the replies the
 * activity sends back to the game, checking result codes and the "refreshTimer" polls that follow
 * a payment. pay launches the activity once and reuses its sent-message list. result reads the
 * newest reply, and pollsAfter advances the main looper's clock and counts polls. resetBilling
 * puts the PayTask answer back to its default after each test.
 */
package com.valtetor.cloud.game.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.valtetor.cloud.game.GameTestBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayRelayTest extends GameTestBase {
    private CloudGameActivity activity;
    private List<String> sent;

    /**
     * The first call launches and waits for playback, so every later call in a test shares one
     * activity and one growing sent list. A payH5 message opens a page instead of replying at
     * once, so only the other kinds wait for the list to grow past its earlier size.
     */
    private void pay(String payInfo) throws Exception {
        if (activity == null) {
            activity = launch(true);
            waitFor(() -> activity.videoView.isPlaying());
            sent = activity.videoView.getSentMessages();
        }
        int before = sent.size();
        activity.videoView.getPlayerListener().onMessage("pay", "{\"payInfo\":" + payInfo + "}");
        waitFor(() -> payInfo.contains("payH5") || sent.size() > before);
    }

    /**
     * Parses the newest sent message, so call it only after a reply was added; the code sits under
     * payInfo.result.
     */
    private int result() throws Exception {
        return new JSONObject(sent.get(sent.size() - 1)).getJSONObject("payInfo").getInt("result");
    }

    /**
     * idleFor runs the main looper's tasks that fall due within the given seconds. The count
     * covers the whole sent list, so it is cumulative: 1 after the first 25 s, then 2 after
     * another 25 s.
     */
    private long pollsAfter(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return sent.stream().filter("refreshTimer"::equals).count();
    }

    @After
    public void resetBilling() {
        PayTask.setResultStatusForTest(null);
    }

    /** payAli gets 12 (unpaid) and stops the poll; no order 13; payH5 polls until 10 on return or destroy. */
    @Test
    public void payMessagesAreAnsweredInTheGame() throws Exception {
        pay("{\"m\":\"payAli\",\"order\":\"o-1\"}");
        assertEquals(12, result());
        // An unpaid answer leaves no poll running, even a full minute later.
        assertEquals(0, pollsAfter(60));
        pay("{\"m\":\"payAli\"}");
        assertEquals(13, result());

        pay("{\"m\":\"payH5\",\"url\":\"" + backend.baseUrl() + "/pay\"}");
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, pollsAfter(25));
        assertEquals(2, pollsAfter(25));
        // Returning from the page with result code 0 ends polling: the count stays at 2 through
        // the next minute, and the last reply carries 10.
        shadowOf(activity).receiveResult(page, 0, null);
        assertEquals(2, pollsAfter(60));
        assertEquals(10, result());

        // The screen goes while a poll waits, and another account's game plays: the poll is gone.
        pay("{\"m\":\"payH5\",\"url\":\"" + backend.baseUrl() + "/pay\"}");
        // Destroyed while a payH5 page is open and its poll is pending.
        controller.destroy();
        CloudGameActivity next = launch(true);
        waitFor(() -> next.videoView.isPlaying());
        assertEquals(2, pollsAfter(60));
    }

    /** SDK status to game result: 9000 -> 0, 4000 -> 11, any other -> 10. */
    @Test
    public void payStatusMapsToTheGamesResult() throws Exception {
        // "8000" stands for any status other than 9000 and 4000.
        String[][] table = {{"9000", "0"}, {"4000", "11"}, {"8000", "10"}};
        for (String[] row : table) {
            PayTask.setResultStatusForTest(row[0]);
            pay("{\"m\":\"payAli\",\"order\":\"o\"}");
            // row[0] as the assertion message names the status that failed.
            assertEquals(row[0], Integer.parseInt(row[1]), result());
        }
    }
}
