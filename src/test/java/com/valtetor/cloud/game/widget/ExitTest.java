/*
 * Tests the exit dialog that Back opens on the game screen, building on the download test base's
 * promote and startPromote. The first test runs the game download and a promoted download
 * together, then checks that Exit stops both, clears the accounts and finishes. The second walks
 * the dialog through its states in order (downloading, downloaded with the install prompt's
 * countdown, installed, no disk space), each step using the state the earlier one left. back,
 * lastStarted and assertTexts are shared by both tests.
 */
package com.valtetor.cloud.game.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.service.GameDownloadTest;
import com.valtetor.cloud.game.ui.CloudGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import core.common.util.tools.MessageBus;
import e.g.a.a.support.AccountManager;
import micro.cloud.game.core.downloader.DownloadThreadManager;
import micro.cloud.game.core.mvp.model.DownloadInfo;

@RunWith(RobolectricTestRunner.class)
public class ExitTest extends GameDownloadTest.Base {

    /** Back shows the progress; Exit stops both downloads, clears accounts, finishes. */
    @Test
    public void exitStopsBothDownloadsAndFinishes() throws Exception {
        // A 3 000 000-byte game and a 3 000 000-byte promoted file, both large against
        // downloadInitSpeed, so both are still running when Exit is pressed.
        backend.gameApk = new byte[3_000_000];
        backend.userFields.put("downloadInitSpeed", 150_000);
        promote(3_000_000);
        CloudGameActivity activity = launch(true);
        // Download info appears once the game download has begun.
        waitFor(() -> activity.downloadService.downloadInfo != null);
        activity.promoteImage.performClick();
        startPromote(activity);
        // The promoted download's thread is caught now, so the test can join it after Exit.
        Thread promote = DownloadThreadManager.getInstance().thread;

        ExitDialog dialog = back(activity);
        // A leading digit from 1 to 9 means some bytes have arrived.
        waitFor(() -> dialog.tvMessage.getText().toString().matches("Downloaded: [1-9].*"));
        dialog.tvLeft.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(DownloadInfo.STATE_STOPPED, activity.downloadService.downloadInfo.state);
        // Waits at most 5 s; a thread still alive after that fails the next assertion.
        promote.join(5000);
        assertFalse(promote.isAlive());
        assertTrue(AccountManager.getInstance().uidList.isEmpty());
    }

    /** A download ending under the exit dialog counts down to the home page; then each state's texts and button. */
    @Test
    public void exitDialogFollowsTheGameState() throws Exception {
        // 400 000 bytes at 100 000 initial speed, small enough to finish while the exit dialog is
        // open.
        backend.gameApk = new byte[400_000];
        backend.userFields.put("downloadInitSpeed", 100_000);
        CloudGameActivity activity = launch(true);
        // The first frame closes any dialog but an install prompt: back once the game shows.
        waitFor(() -> activity.loadingImage.getVisibility() == View.GONE);
        ExitDialog downloading = back(activity);
        // The finished download replaces the exit dialog with the install prompt.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InstallDialog);
        assertFalse(downloading.isShowing());
        InstallDialog install = (InstallDialog) ShadowDialog.getLatestDialog();
        // Whole seconds left, truncated: 5 s or 4 s at first as time may have passed.
        int left = Integer.parseInt(install.button.getText().toString().replaceAll("\\D", ""));
        assertTrue(left == 5 || left == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.dialog_btn_install, left - 1), install.button.getText().toString());
        // Four more seconds take a count of 5 down to 0, so either start ends the countdown: the
        // button shows install_apk and the home page has opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(activity.getString(R.string.dialog_btn_install_apk), install.button.getText().toString());
        assertEquals(backend.baseUrl() + "/home", lastStarted(activity).getDataString());

        // Back again closes the install prompt and shows the exit dialog in its downloaded state.
        ExitDialog downloaded = back(activity);
        assertFalse(install.isShowing());
        assertTexts(downloaded, R.string.dialog_title_install, R.string.dialog_btn_exit, R.string.dialog_btn_install_apk);
        assertEquals(activity.getString(R.string.dialog_exit_desc), downloaded.tvMessage.getText().toString());
        downloaded.tvRight.performClick();
        assertEquals("application/vnd.android.package-archive", lastStarted(activity).getType());
        // Starting the install leaves the exit dialog open.
        assertTrue(downloaded.isShowing());

        String game = "com.example.fullgame";
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = game;
        // A package with a MAIN/LAUNCHER activity; after this, Back shows the installed texts, and
        // confirm launches that activity.
        packages.installPackage(info);
        ComponentName main = new ComponentName(game, game + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, launcher);
        ExitDialog installed = back(activity);
        assertTexts(installed, R.string.dialog_confirm_in, R.string.cancel, R.string.confirm);
        installed.tvRight.performClick();
        assertEquals(main, lastStarted(activity).getComponent());

        // Posting "no_disk_space" on the MessageBus moves the dialog to its out-of-space state.
        MessageBus.post("no_disk_space");
        ExitDialog noSpace = back(activity);
        assertTexts(noSpace, R.string.dialog_exit_no_space_desc, R.string.dialog_btn_exit, R.string.dialog_exit_btn_continue);
        // Continue only dismisses the dialog; the activity keeps running.
        noSpace.tvRight.performClick();
        assertFalse(noSpace.isShowing());
        assertFalse(activity.isFinishing());
    }

    /**
     * Sends a full press, down then up, and returns the newest dialog cast to ExitDialog; if Back
     * opened anything else, the cast throws and the test fails.
     */
    private static ExitDialog back(CloudGameActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return (ExitDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Drains the application's queue of started intents and returns the newest one, or null when
     * none was started. Draining also keeps older intents from being read by later calls.
     */
    private static Intent lastStarted(CloudGameActivity activity) {
        Intent last = null;
        for (Intent next; (next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /** Title and buttons; the message shows only while downloading or downloaded. */
    private static void assertTexts(ExitDialog dialog, int title, int left, int right) {
        assertEquals(dialog.getContext().getString(title), dialog.tvTitle.getText().toString());
        assertEquals(dialog.getContext().getString(left), dialog.tvLeft.getText().toString());
        assertEquals(dialog.getContext().getString(right), dialog.tvRight.getText().toString());
        // The message must be visible exactly when the title is dialog_title_install; of the
        // states checked here, only the downloaded one uses that title.
        assertEquals(title == R.string.dialog_title_install, dialog.tvMessage.getVisibility() == View.VISIBLE);
    }
}
