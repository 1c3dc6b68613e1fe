/*
 * Checks how the activity serves requests that the stream sends through its player listener. share
 * opens a chooser. upload_pic goes through a read permission notice, the system permission screen,
 * an upload notice and the image picker, and uploads once the stream is ready. screen_cap
 * downloads a file. Permission messages for the camera and microphone go through a notice and the
 * system screen. PickedImages answers the picker's media query, agree confirms a notice after
 * checking its text, and answer plays the system screen's reply. The second test covers a
 * cancelled request and a reply that grants only some names.
 */
package com.valtetor.cloud.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;

import com.haima.hmcp.beans.CloudFile;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.GameTestBase;
import com.valtetor.cloud.game.widget.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import e.g.a.a.support.DialogManager;

@RunWith(RobolectricTestRunner.class)
public class GameRequestsTest extends GameTestBase {
    /**
     * The Intent extra that carries the requested permission names, both in the request and in the
     * reply that answer builds.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /** The picker's media row: path and size. */
    public static class PickedImages extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pick sets it before any
         * query runs.
         */
        static Object[] row;

        /**
         * Registers the provider under the authority picked; query ignores the URI, so the
         * returned URI always yields this row.
         */
        public static Uri pick(String path, long size) {
            row = new Object[]{path, size};
            Robolectric.setupContentProvider(PickedImages.class, "picked");
            return Uri.parse("content://picked/images/1");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with DATA and SIZE columns, whatever projection or selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{Media.DATA, Media.SIZE});
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void agree(int messageId) {
        // Fails unless the latest dialog is a CommonDialog showing the text of messageId, then
        // presses tv_right to accept it.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(messageId), dialog.message);
        dialog.findViewById(R.id.tv_right).performClick();
    }

    /** The system's permission screen answers. */
    private static void answer(ShadowActivity screen, int code, boolean granted) {
        // Takes the next Intent started for a result and checks its request code. It replies with
        // result code -1 (RESULT_OK) and one entry per requested name: 0 for granted or -1 for
        // denied. On a grant the app is also given the permissions, so a later check sees them.
        ShadowActivity.IntentForResult request = screen.getNextStartedActivityForResult();
        assertEquals(code, request.requestCode);
        String[] names = request.intent.getStringArrayExtra(NAMES);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, granted ? 0 : -1);
        screen.receiveResult(request.intent, -1, new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Share, upload on game ready, screenshot, camera and microphone. */
    @Test
    public void gameRequestsAreServed() throws Exception {
        CloudGameActivity activity = launch(true);
        waitFor(() -> activity.videoView.isPlaying());
        HmcpPlayerListener stream = activity.videoView.getPlayerListener();
        ShadowActivity screen = shadowOf(activity);

        // share wraps the text in an ACTION_CHOOSER Intent whose EXTRA_INTENT carries it as
        // EXTRA_TEXT.
        stream.onMessage("share", "link");
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("link", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        stream.onMessage("upload_pic", "");
        agree(R.string.dialog_title_read_permission);
        answer(screen, 4373, true);
        agree(R.string.dialog_upload_notice_desc);
        Intent picker = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picked row is /sdcard/DCIM/shot.png, 2048 bytes.
        screen.receiveResult(picker, -1, new Intent().setData(PickedImages.pick("/sdcard/DCIM/shot.png", 2048)));
        // Nothing is uploaded until the stream reports STATUS_READY.
        assertTrue(activity.videoView.getUploadedFiles().isEmpty());
        stream.onPlayStatus(HmcpPlayerListener.STATUS_READY, 0, "");
        CloudFile file = activity.videoView.getUploadedFiles().get(0);
        // The path is split at its last slash, and the name keeps the leading slash.
        assertEquals("/sdcard/DCIM|/shot.png", file.getPath() + "|" + file.getName());
        Dialog uploading = DialogManager.loadingDialog;
        assertTrue(uploading.isShowing());
        activity.pendingUploadFile = file; // sent again before the stream has the first
        stream.onPlayStatus(HmcpPlayerListener.STATUS_READY, 0, "");
        shadowOf(Looper.getMainLooper()).idle(); // the stream has the files
        // Neither the first loading dialog nor the one DialogManager holds now may still be open.
        assertFalse(uploading.isShowing() || DialogManager.loadingDialog.isShowing());

        stream.onMessage("screen_cap", "cap_1.png");
        // The name given with screen_cap is the name of the file fetched from the stream.
        assertEquals("cap_1.png", activity.videoView.getDownloadedFiles().get(0).getName());

        stream.onMessage("permission", "android.permission.CAMERA");
        agree(R.string.dialog_title_camera_permission);
        // Refused, so the stream is told false for CAMERA.
        answer(screen, 4370, false);
        assertEquals(false, activity.videoView.getPermissionResult("android.permission.CAMERA"));

        stream.onMessage("permission", "android.permission.RECORD_AUDIO");
        agree(R.string.dialog_title_recode_audio_permission);
        answer(screen, 4369, true);
        // Granted, so recording starts on the player.
        assertTrue(activity.videoView.isRecording());
    }

    /** An interrupted request is a refusal; the upload goes on with read access alone. */
    @Test
    public void interruptedOrReadOnlyAnswers() throws Exception {
        CloudGameActivity activity = launch(true);
        waitFor(() -> activity.videoView.isPlaying());
        HmcpPlayerListener stream = activity.videoView.getPlayerListener();
        ShadowActivity screen = shadowOf(activity);

        stream.onMessage("permission", "android.permission.CAMERA");
        agree(R.string.dialog_title_camera_permission);
        // Result code 0 with no data is a request left without an answer; the camera is reported
        // as refused.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, 0, null);
        assertEquals(false, activity.videoView.getPermissionResult("android.permission.CAMERA"));

        stream.onMessage("upload_pic", "");
        agree(R.string.dialog_title_read_permission);
        // Read storage is granted on the app while the reply marks the first name refused and the
        // second granted; the upload notice still follows.
        Intent request = screen.getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        screen.receiveResult(request, -1, new Intent().putExtra(NAMES, request.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, 0}));
        agree(R.string.dialog_upload_notice_desc);
    }
}
