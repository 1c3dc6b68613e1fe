package app.cloud.game.ui.listener;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import c.a.e.a;

import com.haima.hmcp.beans.CloudFile;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.netease.wdonmyoji.gmc.R;

import e.c.a.a.u;
import app.cloud.game.ui.data.report.Analytics;

public class FilePickResultHandler implements c.a.e.b_2 {

    public final CloudGameActivity activity;

    public FilePickResultHandler(CloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object result) {
        Intent data = ((a) result).b;
        if (data != null) {
            Uri uri = data.getData();
            if (uri == null) return;
            String[] proj = {MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE};

            // The query asks only for the file path and size columns, in the order set in proj.
            Cursor actualSizeCursor = activity.getContentResolver().query(uri, proj, null, null, null);
            actualSizeCursor.moveToFirst();
            String imagePath = actualSizeCursor
                    .getString(actualSizeCursor
                            .getColumnIndex(proj[0]));
            long fileSize = actualSizeCursor.getLong(actualSizeCursor
                    .getColumnIndex(proj[1]));

            actualSizeCursor.close();
            Analytics.report(2108);
            //仅限jpg和png,小于5M,大于1K
            boolean isPicType = imagePath.endsWith(".jpg") || imagePath.endsWith(".png");
            // Both bounds are inclusive: 1,024 to 5,242,880 bytes.
            boolean isMaxSize = (fileSize >= 1 * 1024 && fileSize <= 5 * 1024 * 1024);
            if (isPicType && isMaxSize) {
                CloudFile cloudFile = new CloudFile();
                // For "/sdcard/DCIM/a.jpg" the path is "/sdcard/DCIM" and the name is "/a.jpg",
                // leading slash included.
                cloudFile.setPath(imagePath.substring(0, imagePath.lastIndexOf("/")));
                cloudFile.setName(imagePath.substring(imagePath.lastIndexOf("/")));
                this.activity.pendingUploadFile = cloudFile;
            } else {
                u.a(e.c.a.a.a.a(R.string.toast_upload_pic_fail));
            }
        }
    }
}
