/*
 * Launches a game with settings that switch on the multi-open float button, speed lock, an extra
 * account, a queue tip and a download reminder. It then feeds status codes straight into the
 * player listener and checks what the activity shows for each. All events go to the same activity
 * in sequence, so each check depends on the state left by the ones before it.
 */
package com.valtetor.cloud.game.ui;

import static com.haima.hmcp.listeners.HmcpPlayerListener.STATUS_NETWORK_UNAVAILABLE;
import static com.haima.hmcp.listeners.HmcpPlayerListener.STATUS_NO_INPUT;
import static com.haima.hmcp.listeners.HmcpPlayerListener.STATUS_QUEUE;
import static com.haima.hmcp.listeners.HmcpPlayerListener.STATUS_SERVER_BUSY;
import static com.haima.hmcp.listeners.HmcpPlayerListener.STATUS_STOPPED;
import static com.haima.hmcp.listeners.HmcpPlayerListener.STATUS_TIME_OVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.os.Looper;
import android.widget.TextView;

import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.GameTestBase;
import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.GeneralForceDownloadDialog;
import com.valtetor.cloud.game.widget.NoGameTimeDialog;
import com.valtetor.cloud.game.widget.QueueDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cloud.common.util.base.SharedPrefs;
import e.g.a.a.support.AccountManager;
import e.g.a.a.support.NoNetworkDialog;
import micro.cloud.game.core.downloader.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class StreamEventsTest extends GameTestBase {

    /** Stream events reach the screen through the presenter. */
    @Test
    public void streamEventsShowOnTheScreen() throws Exception {
        backend.gameApk = new byte[]{1, 2, 3};
        backend.userFields.put("waitShowMsg", "Queue tip");
        backend.userFields.put("downloadInstallGuide",
                new JSONObject().put("isRemind", "1").put("remindInterval", 60_000).put("downloadMsg", "Get it"));
        SharedPrefs prefs = SharedPrefs.getInstance();
        prefs.putBoolean("sp_multi_open_switch", true);
        prefs.putBoolean("sp_multi_open_game_float_switch", true);
        GameSettings.getInstance().isSpeedLocked = true;
        AccountManager.getInstance().addAccount("20000");
        CloudGameActivity activity = launch(true);
        waitFor(() -> activity.videoView.isPlaying());

        // First frame; later the splash is gone and the download reminder shows.
        assertEquals(GONE, activity.loadingImage.getVisibility());
        assertEquals(VISIBLE, activity.hookTipLayout.getVisibility());
        assertEquals("Queue tip", ((TextView) activity.findViewById(R.id.tv_hook_tip)).getText().toString());
        assertEquals(VISIBLE, activity.multiOpenFloatButton.getVisibility());
        assertEquals(GONE, activity.cidLayout.getVisibility());
        // Runs the main looper's delayed tasks due within 60 s: the splash hides and the reminder
        // snack shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60_000));
        assertEquals(GONE, activity.splashImage.getVisibility());
        assertEquals("Get it", ((TextView) activity.findViewById(R.id.tv_custom_snack_desc)).getText().toString());

        HmcpPlayerListener stream = activity.videoView.getPlayerListener();
        // 7 is the queue position; it becomes the format argument of queue_content.
        stream.onPlayStatus(STATUS_QUEUE, 7, "");
        QueueDialog queue = (QueueDialog) getLatestDialog();
        assertEquals(activity.getString(R.string.queue_content, 7), queue.contentText.getText().toString());

        // No input: a confirm dialog shows, and the loading image comes back over the game.
        stream.onPlayStatus(STATUS_NO_INPUT, 0, "");
        CommonDialog confirm = (CommonDialog) getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_long_time_no_input), confirm.message);
        assertEquals(VISIBLE, activity.loadingImage.getVisibility());
        confirm.findViewById(R.id.tv_right).performClick();
        // Runs the tasks the click posted before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The stream plays again: the no-input mode ends and the screen is back as after a start.
        assertTrue(activity.videoView.isPlaying());
        // Confirming ends the presenter's hook mode, and the screen looks as it did after a start:
        // loading image gone, hook notice shown.
        assertFalse(activity.presenter.isHookMode);
        assertEquals(GONE, activity.loadingImage.getVisibility());
        assertEquals(VISIBLE, activity.hookNoticeLayout.getVisibility());

        stream.onPlayStatus(STATUS_TIME_OVER, 0, "");
        assertTrue(getLatestDialog() instanceof NoGameTimeDialog);

        stream.onPlayStatus(STATUS_SERVER_BUSY, 0, "");
        assertEquals(activity.getString(R.string.server_busy), ((CommonDialog) getLatestDialog()).message);
        // A busy server stops the stream as well as showing its message.
        assertFalse(activity.videoView.isPlaying());

        stream.onPlayStatus(STATUS_NETWORK_UNAVAILABLE, 0, "");
        assertTrue(getLatestDialog() instanceof NoNetworkDialog);
        // The no-network dialog's right button leads on to the force-download offer.
        getLatestDialog().findViewById(R.id.tv_right).performClick();
        Object offer = getLatestDialog();
        assertTrue(offer instanceof GeneralForceDownloadDialog);
        stream.onPlayStatus(STATUS_STOPPED, 0, "");
        // STOPPED shows a fresh GeneralForceDownloadDialog instance rather than keeping the one
        // already open.
        assertTrue(getLatestDialog() != offer && getLatestDialog() instanceof GeneralForceDownloadDialog);
    }
}
