/*
 * Handles a file-pick result by looking up the picked URI's file path and size through the content
 * resolver. It accepts only a .jpg or .png between 1 KiB and 5 MiB and stores the file on the
 * activity as the pending upload. Any other file shows an upload-failure toast. A result with no
 * data or no URI is dropped without a toast or an analytics event.
 */
package app.cloud.game.ui.listener;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.haima.hmcp.beans.CloudFile;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.netease.wdonmyoji.gmc.R;

import cloud.common.util.base.Toast;
import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.base.net.Analytics;

public class FilePickResultHandler implements ActivityResultCallback<ActivityResult> {

    public final CloudGameActivity activity;

    public FilePickResultHandler(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (data != null) {
            Uri uri = data.getData();
            if (uri == null) return;
            String[] proj = {MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE};

            // The query asks only for the file path and size columns, in the order set in proj.
            // No cursor, no row or no path is refused like a wrong file.
            Cursor actualSizeCursor = activity.getContentResolver().query(uri, proj, null, null, null);
            String imagePath = null;
            long fileSize = 0;
            if (actualSizeCursor != null) {
                try {
                    if (actualSizeCursor.moveToFirst()) {
                        imagePath = actualSizeCursor
                                .getString(actualSizeCursor
                                        .getColumnIndex(proj[0]));
                        fileSize = actualSizeCursor.getLong(actualSizeCursor
                                .getColumnIndex(proj[1]));
                    }
                } finally {
                    // Closing in finally releases the cursor even if a column read throws.
                    actualSizeCursor.close();
                }
            }
            // This event is tracked for every result that has a URI, whether or not the file
            // passes the checks below.
            Analytics.track(2108);
            //仅限jpg和png,小于5M,大于1K
            boolean isPicType = imagePath != null && (imagePath.endsWith(".jpg") || imagePath.endsWith(".png"));
            // Both bounds are inclusive, from 1024 to 5242880 bytes; a size of 0, as left when no
            // row was read, fails.
            boolean isSizeInRange = (fileSize >= 1 * 1024 && fileSize <= 5 * 1024 * 1024);
            if (isPicType && isSizeInRange) {
                CloudFile cloudFile = new CloudFile();
                // Example: "/sdcard/DCIM/a.png" gives the path "/sdcard/DCIM" and the name
                // "/a.png", so the name keeps its leading slash.
                cloudFile.setPath(imagePath.substring(0, imagePath.lastIndexOf("/")));
                cloudFile.setName(imagePath.substring(imagePath.lastIndexOf("/")));
                this.activity.pendingUploadFile = cloudFile;
            } else {
                Toast.show(ResourceUtils.getString(R.string.toast_upload_pic_fail));
            }
        }
    }
}
