/*
 * Covers start-ups that stop before the game plays: a refused login or start call, a version
 * update, no network, and maintenance. Each test sets flags on the fake backend, launches the
 * activity and clicks through the dialogs as a user would, then counts the requests the backend
 * received. Dialogs appear only after background calls finish, so waitForMessage polls until the
 * newest showing CommonDialog has the wanted text.
 */
package com.valtetor.cloud.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.GameTestBase;
import com.valtetor.cloud.game.widget.CommonDialog;
import com.valtetor.cloud.game.widget.GameDefendDialog;
import com.valtetor.cloud.game.widget.UpdateDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.math.BigInteger;
import java.security.MessageDigest;

import e.g.a.a.support.DialogManager;

@RunWith(RobolectricTestRunner.class)
public class StartErrorsTest extends GameTestBase {

    /** Retry re-runs the refused login, then the refused start. */
    @Test
    public void retryRerunsTheCallThatFailed() throws Exception {
        // Login is refused first, so the first retry dialog comes from login.
        backend.refuseLogin = true;
        CloudGameActivity activity = launch(true);
        CommonDialog retry = waitForMessage(activity, R.string.dialog_retry_title);
        // Both flags change before the click, so the retried login succeeds and the start that
        // follows fails.
        backend.refuseLogin = false;
        backend.refuseStart = true;
        retry.findViewById(R.id.tv_right).performClick();

        // Waiting for the start request ensures the retry dialog found next belongs to start,
        // whose message is the same as login's.
        waitFor(() -> backend.requests("/api/game/start").size() == 1);
        retry = waitForMessage(activity, R.string.dialog_retry_title);
        backend.refuseStart = false;
        retry.findViewById(R.id.tv_right).performClick();

        // A play bundle is only present once a start call has succeeded.
        waitFor(() -> activity.videoView.getPlayBundle() != null);
        // Two logins (refused, retried) but also two starts: the second Retry reran only the
        // start.
        assertEquals(2, backend.requests("/api/user/login").size());
        assertEquals(2, backend.requests("/api/game/start").size());
    }

    /** Update: a failed download or wrong MD5 offers Retry; a good file installs. */
    @Test
    public void updateIsRetriedCheckedAndInstalled() throws Exception {
        byte[] good = {1, 2, 3, 4};
        // Gives 32 lower-case hex digits. Signum 1 keeps the digest positive, and %032x puts back
        // the leading zeros that BigInteger drops, so a digest starting with byte 0x0a still
        // prints "0a".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(good)));
        // An update entry in the login's user fields makes the launch download the update instead
        // of starting the game.
        backend.userFields.put("versionUpdate", new JSONObject().put("url", backend.baseUrl() + "/apk/update.apk").put("md5", md5));
        CloudGameActivity activity = launch(true);

        // backend.updateApk is not yet set, so the first download fails with update_error.
        CommonDialog error = waitForMessage(activity, R.string.update_error);
        // Two bytes whose MD5 differs from the good file's, so this retry fails the check.
        backend.updateApk = new byte[]{9, 9};
        error.findViewById(R.id.tv_right).performClick();
        CommonDialog md5Fail = waitForMessage(activity, R.string.update_md5_fail);
        backend.updateApk = good;
        md5Fail.findViewById(R.id.tv_right).performClick();

        UpdateDialog update = (UpdateDialog) getLatestDialog();
        // The install button shows only once the download is complete, and the progress text reads
        // 100%.
        waitFor(() -> update.installButton.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.dialog_update_progress, "100%"), update.progressText.getText().toString());
        update.installButton.performClick();
        assertEquals("application/vnd.android.package-archive",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
        // No start request: the update path never reaches the game.
        assertTrue(backend.requests("/api/game/start").isEmpty());
    }

    /** A disconnected network sends no login, settings first then exit; maintenance sends no start. */
    @Test
    public void noNetworkAndMaintenanceStopBeforeTheGame() throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The online network info is kept so the second launch can restore it.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        CloudGameActivity activity = launch(true);
        CommonDialog noNet = waitForMessage(activity, R.string.dialog_msg_check_net_or_web);
        // The first no-network dialog's left button is confirm and opens the system settings.
        // Shown again, the left button reads relauncher and finishes the activity.
        assertEquals(activity.getString(R.string.confirm), noNet.tvLeft.getText().toString());
        noNet.tvLeft.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        noNet = waitForMessage(activity, R.string.dialog_msg_check_net_or_web);
        assertEquals(activity.getString(R.string.relauncher), noNet.tvLeft.getText().toString());
        noNet.tvLeft.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(backend.requests("/api/user/login").isEmpty());

        controller.destroy();
        assertTrue(DialogManager.dialogs.isEmpty()); // the closed screen's dialogs are let go
        shadowOf(network).setActiveNetworkInfo(online);
        // With gameDefend set, the maintenance dialog shows the backend's description, and its
        // exit button finishes the activity.
        backend.gameDefend = 1;
        backend.userFields.put("gameDefendDesc", "Maintenance until 18:00");
        CloudGameActivity again = launch(true);
        waitFor(() -> getLatestDialog() instanceof GameDefendDialog && getLatestDialog().isShowing());
        assertEquals("Maintenance until 18:00", ((TextView) getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        getLatestDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(again.isFinishing());
        // One login only: the first launch sent none while offline.
        assertEquals(1, backend.requests("/api/user/login").size());
        assertTrue(backend.requests("/api/game/start").isEmpty());
    }

    /**
     * Matches on the message text as well as the type, so an older CommonDialog that is still the
     * latest dialog is not returned by mistake.
     */
    private CommonDialog waitForMessage(CloudGameActivity activity, int message) throws Exception {
        waitFor(() -> getLatestDialog() instanceof CommonDialog && getLatestDialog().isShowing()
                && activity.getString(message).equals(((CommonDialog) getLatestDialog()).message));
        return (CommonDialog) getLatestDialog();
    }
}
