/*
 * Drives the game APK download against the test server through four cases. One is a throttled
 * download that ends with an install offer. Another is a force download offer raised by the end of
 * play time. A third is repeated verification failures with Retry, and the last is a file bigger
 * than the free disk. Each test sets the server's APK bytes and user fields, launches with the
 * protocol agreed, and waits for the dialog, file or flag the download leads to. Base holds
 * helpers for tests elsewhere that need tuned speeds or a promote APK.
 */
package com.valtetor.cloud.game.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.netease.wdonmyoji.gmc.R;
import com.sun.net.httpserver.HttpServer;
import com.valtetor.cloud.game.GameTestBase;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.GeneralForceDownloadDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import cloud.common.util.base.SharedPrefs;
import micro.cloud.game.core.mvp.model.account.AccountState;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest extends GameTestBase {

    /**
     * Base extends GameTestBase rather than this class, so its subclasses do not inherit and rerun
     * the tests below.
     */
    public abstract static class Base extends GameTestBase {
        protected void speeds() {
            // Keys and values alternate. The loop puts downloadDelay=100,
            // downloadInitSpeed=100000, downloadAddSpeed=10000, downloadSubSpeed=20000,
            // downloadMinSpeed=80000 and downloadMaxSpeed=300000 into the user fields.
            Object[] fields = {"Delay", 100, "InitSpeed", 100_000, "AddSpeed", 10_000, "SubSpeed", 20_000,
                    "MinSpeed", 80_000, "MaxSpeed", 300_000};
            for (int i = 0; i < fields.length; i += 2) {
                backend.userFields.put("download" + fields[i], fields[i + 1]);
            }
        }

        /** A promote APK of type "1"; returns its address. */
        protected String promote(int size) throws Exception {
            // The server serves size zero bytes at this path, and the promotion material in the
            // user fields points at it.
            backend.promoteApk = new byte[size];
            String url = backend.baseUrl() + "/apk/promote.apk";
            backend.userFields.put("promotionMaterial", new JSONObject().put("type", "1").put("url", url));
            return url;
        }

        /** Starts the promote service as the host does. */
        protected void startPromote(CloudGameActivity activity) {
            // The last started Intent is taken as the promote service's. The looper is idled first
            // so pending work runs, then onStartCommand is called directly with flags 0 and
            // startId 1.
            List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            activity.promoteService.onStartCommand(started.get(started.size() - 1), 0, 1);
        }
    }

    /** The APK is written at the throttled speed; at 100 the install is offered. */
    @Test
    public void downloadedApkIsOfferedForInstall() throws Exception {
        backend.gameApk = new byte[250_000];
        backend.userFields.put("downloadInitSpeed", 100_000);
        // Timed from before launch: 250,000 bytes at 100,000 bytes per second take at least 2.5 s,
        // so the 2000 ms bound holds with margin.
        long start = System.currentTimeMillis();
        CloudGameActivity activity = launch(true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertEquals("Install the full game", ((CommonDialog) ShadowDialog.getLatestDialog()).title);
        assertTrue(System.currentTimeMillis() - start >= 2000);
        // The whole body must reach the APK path that AccountState holds.
        assertEquals(250_000, new File(AccountState.INSTANCE.getApkPath()).length());
        // Pressing tv_right starts an activity whose data is a FileProvider content URI for the
        // stored APK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("content://com.netease.wdonmyoji.gmc.fileprovider/apk/com.example.fullgame.apk",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    /** The force download offer shows the download that its showing started at full speed. */
    @Test
    public void forceDownloadOfferShowsTheRunningDownload() throws Exception {
        backend.gameApk = new byte[3_000_000];
        backend.userFields.put("downloadInitSpeed", 100_000);
        CloudGameActivity activity = launch(true);
        // Playback must be running before the time-over status is sent to the player listener;
        // that status raises the force download offer.
        waitFor(() -> activity.videoView.isPlaying());
        activity.videoView.getPlayerListener().onPlayStatus(HmcpPlayerListener.STATUS_TIME_OVER, 0, null);
        GeneralForceDownloadDialog offer = (GeneralForceDownloadDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, offer.progressContainer.getVisibility());
        // Throttled at 100 KB/s, the 3 MB would take 30 s.
        waitFor(() -> offer.goInstallButton.getVisibility() == View.VISIBLE);
    }

    /** A wrong MD5 offers Retry while the stored count is within the allowed retries. */
    @Test
    public void verifyFailRetryCountGrows() throws Exception {
        backend.gameApk = new byte[20_000];
        // The configured digest is meant not to match the served bytes, so every finished download
        // fails verification.
        backend.userFields.put("appMd5", "0123456789abcdef0123456789abcdef");
        backend.userFields.put("downloadUrlCheckFailRetryCount", 1);
        launch(true);
        Dialog last = null;
        // Each pass waits for a dialog different from the last one, checks that the stored failure
        // count is first 1 and then 2, and presses Retry. The variable before is copied because
        // the lambda needs an effectively final variable.
        for (int count = 1; count <= 2; count++) {
            Dialog before = last;
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            last = ShadowDialog.getLatestDialog();
            assertEquals(count, SharedPrefs.getInstance().getInt("sp_downloaded_verify_fail_retry_count", 0));
            last.findViewById(R.id.tv_retry).performClick();
        }
        // A third failure is past the allowed retry.
        waitFor(() -> SharedPrefs.getInstance().getBoolean("sp_apk_is_final_verify", false));
        // Once verification is final, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An APK bigger than the free disk: the toast and the account's space ad for 5 s. */
    @Test
    public void tooLittleSpaceShowsToastAndAd() throws Exception {
        // A second server, on a loopback port the system picks, answers every request with headers
        // only, declaring 2^50 bytes, and its handler sends no body.
        HttpServer cdn = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cdn.createContext("/", exchange -> exchange.sendResponseHeaders(200, 1L << 50)); // more than any disk holds
        cdn.start();
        try {
            backend.gameApk = new byte[1];
            // The trailing port digits of the backend URL are replaced with the second server's
            // port, so downloadUrl points at that server on the same host.
            backend.userFields.put("downloadUrl", backend.baseUrl().replaceFirst("\\d+$", "") + cdn.getAddress().getPort());
            // appSize is the same 2^50 bytes the headers declare.
            backend.userFields.put("appSize", 1L << 50);
            // The space material turns the switch on and gives an image URL served by the backend.
            backend.userFields.put("promotionMaterial", new JSONObject().put("notEnoughSpaceSwitch", "1")
                    .put("notEnoughSpaceType", "2").put("notEnoughSpaceImageUrl", backend.baseUrl() + "/ad.png"));
            CloudGameActivity activity = launch(true);
            waitFor(() -> activity.noDiskSpace);
            assertEquals(activity.getString(R.string.toast_msg_no_disk_space), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.snackbarView.getVisibility());
            // Five seconds of main looper time pass without waiting in real time; the snackbar
            // must be hidden by then.
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals(View.GONE, activity.snackbarView.getVisibility());
        } finally {
            // Stopped with no delay, even when an assertion has failed.
            cdn.stop(0);
        }
    }
}
