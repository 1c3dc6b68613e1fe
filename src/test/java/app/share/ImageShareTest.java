/*
 * Robolectric test of the game's share_image message: with the media scanner replaced by Scanner,
 * a "moment" share starts the timeline share activity with the saved picture and reports an event,
 * while any other channel only shows a toast.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.GameTestBase;
import com.valtetor.cloud.game.ui.CloudGameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The shadow replaces MediaScannerConnection.scanFile for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageShareTest.Scanner.class)
public class ImageShareTest extends GameTestBase {

    /** The host's media scanner: scans at once and reports the file's uri. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener done) {
            // Calls the listener at once, on the caller's thread, with a file uri for the first
            // path, so the share goes on without a real scan.
            done.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    /** The game shares a saved picture to "moment"; another channel toasts. */
    @Test
    public void momentShareOpensTimelineAndOtherChannelToasts() throws Exception {
        CloudGameActivity activity = launch(true);
        // Messages are sent only once the stream plays.
        waitFor(() -> activity.videoView.isPlaying());
        File shot = new File(activity.getExternalFilesDir(null), "shot.png");
        JSONObject image = new JSONObject().put("path", shot.getPath()).put("channel", "moment");
        activity.videoView.getPlayerListener().onMessage("share_image", image.toString());

        Intent share = shadowOf(activity).getNextStartedActivity();
        // The moment channel targets an explicit share activity class, with the scanned file uri
        // as EXTRA_STREAM.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        assertEquals(Uri.fromFile(shot), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Waits until the backend receives an event report whose event parameter is 2119.
        waitFor(() -> backend.requests("/api/report/event").stream().anyMatch(r -> "2119".equals(r.params.get("event"))));

        activity.videoView.getPlayerListener().onMessage("share_image", image.put("channel", "qq").toString());
        assertEquals(activity.getString(R.string.toast_share_no_support), ShadowToast.getTextOfLatestToast());
        // The share intent was already taken by getNextStartedActivity above, so null here means
        // the qq message started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
