package com.valtetor.cloud.game.widget;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.valtetor.cloud.game.service.GameDownloadTest;
import com.valtetor.cloud.game.ui.CloudGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import e.g.a.a.support.AccountManager;
import micro.cloud.game.core.downloader.DownloadThreadManager;
import micro.cloud.game.core.mvp.model.DownloadInfo;

@RunWith(RobolectricTestRunner.class)
public class ExitTest extends GameDownloadTest.Base {

    /** J12: back shows the progress; Exit stops both downloads, clears accounts, finishes. */
    @Test
    public void exitStopsBothDownloadsAndFinishes() throws Exception {
        backend.gameApk = new byte[3_000_000];
        backend.userFields.put("downloadInitSpeed", 150_000);
        promote(3_000_000);
        CloudGameActivity activity = launch(true);
        waitFor(() -> activity.downloadService.downloadInfo != null);
        activity.promoteImage.performClick();
        startPromote(activity);
        Thread promote = DownloadThreadManager.getInstance().thread;

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> dialog.tvMessage.getText().toString().matches("Downloaded: [1-9].*"));
        dialog.tvLeft.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(DownloadInfo.STATE_STOPPED, activity.downloadService.downloadInfo.state);
        promote.join(5000);
        assertFalse(promote.isAlive());
        assertTrue(AccountManager.getInstance().uidList.isEmpty());
    }
}
