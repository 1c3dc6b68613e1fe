/*
 * Runs the real PingTask against the loopback address and an unresolvable name and checks the text
 * its callback reports.
 */
package app.net.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PingTest {

    /**
     * The callback adds each result to a queue; the helper waits up to 30 s for the first and
     * returns null if none arrives.
     */
    private static String ping(String host) throws InterruptedException {
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        new PingTask(results::add, 2, 56, host).execute();
        return results.poll(30, TimeUnit.SECONDS);
    }

    /** The system ping: replies from the loopback host; an unknown host. */
    @Test
    public void loopbackRepliesAndUnknownHostFails() throws Exception {
        String result = ping("127.0.0.1");
        assertTrue(result, result.startsWith("\t") && result.contains("from 127.0.0.1: icmp_seq=1 ttl="));
        // A .invalid name never resolves, so the task reports its fixed failure text.
        assertEquals("unknown host or network error", ping("no-such-host.invalid"));
    }
}
