/*
 * Feeds picked-image results to FilePickResultHandler and checks which pictures become the
 * activity's pending upload and which get the refusal toast.
 */
package app.cloud.game.ui.listener;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.haima.hmcp.beans.CloudFile;
import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.GameTestBase;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.ui.GameRequestsTest.PickedImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadFileRulesTest extends GameTestBase {

    /** Only .jpg and .png of 1 KB to 5 MB (inclusive) are kept; others, and a row with no path, get the toast. */
    @Test
    public void onlySmallJpgAndPngPicturesAreKept() {
        CloudGameActivity activity = launch(true);
        String refused = activity.getString(R.string.toast_upload_pic_fail);
        // Each row is name, size in bytes and the expected result, path|name or the toast. 5L <<
        // 20 is 5 242 880, so b.png sits on the upper bound, d.jpg is one byte over and c.png one
        // byte under 1024.
        Object[][] picks = {{"a.jpg", 1024L, "/DCIM|/a.jpg"}, {"b.png", 5L << 20, "/DCIM|/b.png"},
                {"c.png", 1023L, refused}, {"d.jpg", (5L << 20) + 1, refused}, {"e.gif", 2048L, refused},
                {null, 2048L, refused}};
        for (Object[] pick : picks) {
            // Clearing the pending file and the toast for each row keeps one row's result from
            // leaking into the next.
            activity.pendingUploadFile = null;
            ShadowToast.reset();
            Intent data = new Intent().setData(PickedImages.pick(pick[0] == null ? null : "/DCIM/" + pick[0], (Long) pick[1]));
            // Result code -1 is Activity.RESULT_OK, so the handler treats the pick as completed.
            new FilePickResultHandler(activity).onActivityResult(new ActivityResult(-1, data));
            CloudFile kept = activity.pendingUploadFile;
            String seen = kept != null ? kept.getPath() + "|" + kept.getName() : ShadowToast.getTextOfLatestToast();
            assertEquals(pick[2], seen);
        }
    }
}
