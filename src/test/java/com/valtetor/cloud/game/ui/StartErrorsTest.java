package com.valtetor.cloud.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.robolectric.shadows.ShadowDialog;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class StartErrorsTest extends GameTestBase {

    /** J3: a refused login, then a refused start, each offer Retry, which re-runs that call. */
    @Test
    public void retryRerunsTheCallThatFailed() throws Exception {
        backend.refuseLogin = true;
        CloudGameActivity activity = launch(true);
        CommonDialog retry = waitForMessage(activity, R.string.dialog_retry_title);
        backend.refuseLogin = false;
        backend.refuseStart = true;
        retry.findViewById(R.id.tv_right).performClick();

        waitFor(() -> backend.requests("/api/game/start").size() == 1);
        retry = waitForMessage(activity, R.string.dialog_retry_title);
        assertEquals(2, backend.requests("/api/user/login").size());
        backend.refuseStart = false;
        retry.findViewById(R.id.tv_right).performClick();

        waitFor(() -> activity.videoView.getPlayBundle() != null);
        assertEquals(2, backend.requests("/api/user/login").size());
        assertEquals(2, backend.requests("/api/game/start").size());
    }

    /** No network stops before login; a defended game stops after it with the account's text. */
    @Test
    public void noNetworkOrAGameDefendStopsTheStart() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CloudGameActivity activity = launch(true);
        CommonDialog noNet = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_title_find_not_server), noNet.title);
        assertTrue(backend.requests("/api/user/login").isEmpty());
        controller.pause().stop().destroy();

        shadowOf(connectivity).setActiveNetworkInfo(network);
        backend.gameDefend = 1;
        backend.userFields.put("gameDefendDesc", "Back at 10:00");
        launch(true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameDefendDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        assertEquals("Back at 10:00", message.getText().toString());
        assertTrue(backend.requests("/api/game/start").isEmpty());
    }

    /** A required update: a failed download and a wrong MD5 offer Retry; a good file installs. */
    @Test
    public void updateIsRetriedCheckedAndInstalled() throws Exception {
        byte[] good = {1, 2, 3, 4};
        backend.userFields.put("versionUpdate",
                new JSONObject().put("url", "/apk/update.apk").put("md5", md5(good)));
        CloudGameActivity activity = launch(true);

        CommonDialog error = waitForMessage(activity, R.string.update_error);
        backend.updateApk = new byte[]{9, 9};
        error.findViewById(R.id.tv_right).performClick();

        CommonDialog md5Fail = waitForMessage(activity, R.string.update_md5_fail);
        backend.updateApk = good;
        md5Fail.findViewById(R.id.tv_right).performClick();

        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> update.installButton.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.dialog_update_progress, "100%"), update.progressText.getText().toString());
        update.installButton.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(backend.requests("/api/game/start").isEmpty());
    }

    /** Waits for a shown CommonDialog with the message of that string id. */
    private CommonDialog waitForMessage(CloudGameActivity activity, int message) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing()
                && activity.getString(message).equals(((CommonDialog) ShadowDialog.getLatestDialog()).message));
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
