/*
 * Robolectric tests of the promote download, which runs in activity.promoteService and is paced by
 * the stream's latency samples. Setup helpers (promote, speeds, startPromote, controller) are
 * inherited from GameDownloadTest.Base. The first test checks speeds and the install or page open;
 * the second checks that a download stopped in the background goes on.
 */
package app.cloud.game.ui.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.valtetor.cloud.game.service.GameDownloadTest;
import com.valtetor.cloud.game.ui.CloudGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.cloud.game.ui.download.promote.PackageManager;
import micro.cloud.game.core.download.DownloadStateManager;
import micro.cloud.game.core.mvp.model.account.AccountState;

@RunWith(RobolectricTestRunner.class)
public class PromoteDownloadTest extends GameDownloadTest.Base {

    /** "1" downloads the APK at a speed following latency, installs it; "2" opens the page. */
    @Test
    public void promoteApkDownloadsAtLatencySpeedAndPageOpens() throws Exception {
        String url = promote(200_000);
        speeds();
        CloudGameActivity activity = launch(true);
        // The game download service must have its info before the promote image is tapped.
        waitFor(() -> activity.downloadService.downloadInfo != null);
        activity.promoteImage.performClick();
        startPromote(activity);
        HmcpPlayerListener stream = activity.videoView.getPlayerListener();
        // Two samples fix the expected mapping: latency 130 gives speed 110 000 and 120 gives 90
        // 000, so speed falls as latency falls.
        stream.onPlayStatus(HmcpPlayerListener.STATUS_LATENCY, 130, null);
        assertEquals(110_000, activity.promoteService.speed);
        stream.onPlayStatus(HmcpPlayerListener.STATUS_LATENCY, 120, null);
        assertEquals(90_000, activity.promoteService.speed);
        // The service stops itself once the APK is complete; the next started activity carries the
        // file-provider uri of promote.apk.
        waitFor(() -> shadowOf(activity.promoteService).isStoppedBySelf());
        assertEquals("content://com.netease.wdonmyoji.gmc.fileprovider/promote/promote.apk",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

        // Changing the type makes the same click open the page instead, with the promote URL as
        // its url extra.
        AccountState.INSTANCE.userInfo.promotionMaterial.type = "2";
        activity.promoteImage.performClick();
        assertEquals(url, shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }

    /** A promote download that a background sample stopped goes on at the next foreground sample. */
    @Test
    public void promoteDownloadGoesOnAfterBackground() throws Exception {
        promote(3_000_000);
        speeds();
        CloudGameActivity activity = launch(true);
        waitFor(() -> activity.downloadService.downloadInfo != null);
        activity.promoteImage.performClick();
        startPromote(activity);
        // The partial file grows as bytes arrive; its length is how the test sees progress.
        File part = new File(PackageManager.instance.getPromoteApkPath() + ".part");
        waitFor(() -> part.length() > 0);
        HmcpPlayerListener stream = activity.videoView.getPlayerListener();
        // Pausing and stopping the activity puts it in the background, so this latency sample
        // stops the download.
        controller.pause().stop();
        stream.onPlayStatus(HmcpPlayerListener.STATUS_LATENCY, 130, null);
        waitFor(() -> !DownloadStateManager.Holder.INSTANCE.isDownloading());
        long stopped = part.length();
        // After restart and resume, a foreground sample must make the partial file grow past its
        // stopped length, without the service having stopped itself.
        controller.restart().resume();
        stream.onPlayStatus(HmcpPlayerListener.STATUS_LATENCY, 130, null);
        waitFor(() -> part.length() > stopped);
        assertFalse(shadowOf(activity.promoteService).isStoppedBySelf());
    }
}
