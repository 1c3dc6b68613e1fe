package com.valtetor.cloud.game.ui;

import static com.haima.hmcp.listeners.HmcpPlayerListener.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.haima.hmcp.HmcpManager;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cloud.common.util.base.SharedPrefs;
import e.g.a.a.support.AccountManager;
import e.g.a.a.support.NoNetworkDialog;
import micro.cloud.game.core.downloader.GameSettings;
import micro.cloud.game.core.mvp.model.account.AccountState;

@RunWith(RobolectricTestRunner.class)
public class StreamEventsTest extends GameTestBase {

    /** J2: the stream's events reach the screen through the presenter's listener. */
    @Test
    public void streamEventsShowOnTheScreen() throws Exception {
        backend.gameApk = new byte[]{1, 2, 3};
        backend.unlimitedPlayTime = 1;
        backend.userFields.put("waitShowMsg", "Queue tip");
        backend.userFields.put("downloadInstallGuide",
                new JSONObject().put("isRemind", "1").put("remindInterval", 60_000).put("downloadMsg", "Get it"));
        SharedPrefs.getInstance().putBoolean("sp_multi_open_switch", true);
        SharedPrefs.getInstance().putBoolean("sp_multi_open_game_float_switch", true);
        GameSettings.getInstance().isSpeedLocked = true;
        AccountManager.getInstance().addAccount("20000");
        CloudGameActivity activity = launch(true);
        waitFor(() -> activity.videoView.isPlaying());

        // First frame: loading and splash hidden, the hook tip with the account's text.
        assertEquals(View.GONE, activity.loadingImage.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, activity.splashImage.getVisibility());
        assertEquals(View.VISIBLE, activity.hookTipLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.hookNoticeLayout.getVisibility());
        assertEquals("Queue tip", ((TextView) activity.findViewById(R.id.tv_hook_tip)).getText().toString());
        assertEquals(View.VISIBLE, activity.multiOpenFloatButton.getVisibility());
        assertEquals(View.GONE, activity.cidLayout.getVisibility());
        // The download reminder comes after the account's interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60_000));
        TextView reminder = activity.getWindow().getDecorView().findViewById(R.id.tv_custom_snack_desc);
        assertEquals("Get it", reminder.getText().toString());
        HmcpPlayerListener stream = activity.videoView.getPlayerListener();

        // Without the download offer (and unlimited time) no notice shows, so the CID does.
        AccountState.INSTANCE.userInfo.downloadUrl = null;
        stream.onPlayStatus(STATUS_READY, 0, "");
        assertEquals(View.VISIBLE, activity.cidLayout.getVisibility());
        assertEquals(activity.getString(R.string.info_cid, HmcpManager.getInstance().getCloudId()),
                activity.cidText.getText().toString());

        stream.onPlayStatus(STATUS_QUEUE, 7, "");
        QueueDialog queue = (QueueDialog) ShadowDialog.getLatestDialog();
        assertTrue(queue.isShowing());
        assertEquals(activity.getString(R.string.queue_content_not_download, 7), queue.contentText.getText().toString());

        stream.onPlayStatus(STATUS_NO_INPUT, 0, "");
        CommonDialog confirm = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(!queue.isShowing());
        assertEquals(activity.getString(R.string.dialog_long_time_no_input), confirm.message);
        confirm.findViewById(R.id.tv_right).performClick();
        assertTrue(activity.videoView.isPlaying());

        stream.onPlayStatus(STATUS_TIME_OVER, 0, "");
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoGameTimeDialog);

        stream.onPlayStatus(STATUS_SERVER_BUSY, 0, "");
        CommonDialog busy = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.server_busy), busy.message);
        assertTrue(!activity.videoView.isPlaying());

        stream.onPlayStatus(STATUS_NETWORK_UNAVAILABLE, 0, "");
        Dialog lost = ShadowDialog.getLatestDialog();
        assertTrue(lost instanceof NoNetworkDialog);
        lost.findViewById(R.id.tv_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GeneralForceDownloadDialog);

        stream.onPlayStatus(STATUS_STOPPED, 0, "");
        assertTrue(ShadowDialog.getLatestDialog() instanceof GeneralForceDownloadDialog);
    }
}
