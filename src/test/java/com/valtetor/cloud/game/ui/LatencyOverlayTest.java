/*
 * Tests the network overlay and the download speed control that latency samples drive. Each test
 * starts a 3,000,000-byte APK downloading with the speeds from speeds(). sample feeds a latency to
 * the player listener and returns the speed GameSettings holds after it.
 */
package com.valtetor.cloud.game.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.haima.hmcp.beans.VideoDelayInfo;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.service.GameDownloadTest;
import com.valtetor.cloud.game.widget.InfoPopUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cloud.common.util.base.SharedPrefs;
import micro.cloud.game.core.base.net.ApiUrls;
import micro.cloud.game.core.downloader.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class LatencyOverlayTest extends GameDownloadTest.Base {
    private CloudGameActivity activity;

    @Before
    public void start() throws Exception {
        backend.gameApk = new byte[3_000_000];
        backend.userFields.put("networkStatusSwitch", 1);
        backend.userFields.put("downloadAction", 3);
        speeds();
        activity = launch(true);
        // Waits until the download has a file, so the samples act on a running download.
        waitFor(() -> activity.downloadService.downloadInfo != null);
    }

    private long sample(long latency) {
        activity.videoView.getPlayerListener().onPlayStatus(HmcpPlayerListener.STATUS_LATENCY, latency, null);
        // The speed is read right after the listener call, with no looper idle, so the update must
        // happen inside that call.
        return GameSettings.getInstance().speed;
    }

    /** Samples and stream stats fill the overlay; latency and speed are reported. */
    @Test
    public void sampleFillsOverlayAndIsReported() throws Exception {
        activity.videoView.setVideoDelayInfo(new VideoDelayInfo(60, 5000, "2.5"));
        sample(130);
        assertEquals("Latency: 130 ms", activity.latencyText.getText().toString());
        // 130 ms is over the delay of 100 and is drawn in this red.
        assertEquals(0xFFFF2424, activity.latencyText.getCurrentTextColor());
        // The 5000 given to VideoDelayInfo shows as 5000 / 1024 = 4.88 KB/s.
        assertEquals("Rate: 4.88 KB/s", activity.downloadSpeedText.getText().toString());
        assertEquals(View.VISIBLE, activity.netInfoLayout.getVisibility());
        SharedPrefs.getInstance().putBoolean("sp_is_show_net_work", false);
        sample(40);
        // With the preference off, the next sample hides the overlay.
        assertEquals(View.GONE, activity.netInfoLayout.getVisibility());
        waitFor(() -> backend.requests(ApiUrls.REPORT_LATENCY).size() == 2 && !backend.requests(ApiUrls.REPORT_SPEED).isEmpty());
    }

    /** Two samples over the delay (100) slow down, else speed up, in 80..300 KB/s; speed-up pins max. */
    @Test
    public void downloadSpeedFollowsTwoSampleRule() throws Exception {
        // From 100,000: 130 is one sample over 100, so +10,000 gives 110,000. 120 makes two in a
        // row, so -20,000 gives 90,000. 125 gives 70,000, held at the 80,000 minimum. 90 is under
        // the delay, so +10,000 gives 90,000.
        assertEquals(110_000, sample(130));
        assertEquals(90_000, sample(120));
        assertEquals(80_000, sample(125));
        assertEquals(90_000, sample(90));
        activity.hookNoticeLayout.performClick();
        InfoPopUtils.Holder.INSTANCE.popupWindow.getContentView().findViewById(R.id.tv_up_speed).performClick();
        // After tv_up_speed is pressed, even a sample over the delay returns 300,000.
        assertEquals(300_000, sample(130));
    }

    /** A sample in the background stops the game download; back in front it goes on at the initial speed. */
    @Test
    public void downloadGoesOnAfterBackground() throws Exception {
        File apk = activity.downloadService.downloadInfo.file;
        controller.pause().stop();
        sample(130);
        // Gives the download threads time to stop before the file length is read.
        Thread.sleep(300);
        long stopped = apk.length();
        controller.restart().resume();
        // Back in front, the speed restarts at 100,000 instead of rising to 110,000.
        assertEquals(100_000, sample(130));
        waitFor(() -> apk.length() > stopped);
    }
}
