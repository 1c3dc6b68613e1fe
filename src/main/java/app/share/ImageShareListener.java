/*
 * Runs once a media scan finishes and shares the scanned image's content URI through a send intent
 * aimed at a fixed share screen in the com.tencent.mm package. The ShareChannel's channel string
 * chooses the friend or the moment screen, and each choice records its own analytics event. Any
 * other channel only shows a not-supported toast.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.netease.wdonmyoji.gmc.R;

import cloud.common.util.base.Toast;
import core.common.util.tools.ResourceUtils;
import micro.cloud.game.core.base.net.Analytics;

public class ImageShareListener implements MediaScannerConnection.OnScanCompletedListener {
    public final ShareChannel target; // usually is friend or moment.
    public final Activity activity;

    public ImageShareListener(ShareChannel target, Activity activity) {
        this.target = target;
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent shareToWechatIntent = new Intent(Intent.ACTION_SEND);
        // The literal comes first, so a null channel falls through to the toast branch instead of
        // throwing; the match is exact and case-sensitive.
        if ("friend".equals(target.channel)) {
            shareToWechatIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            Analytics.track(2118);
        } else if ("moment".equals(target.channel)) {
            shareToWechatIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            Analytics.track(2119);
        } else {
            Toast.show(ResourceUtils.getString(R.string.toast_share_no_support));
            return;
        }
        shareToWechatIntent.setType("image/*");
        shareToWechatIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The receiving app is granted read and write access to the shared URI.
        shareToWechatIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The scan callback can arrive after the activity is gone, so the share screen starts only
        // while the activity is still alive.
        if (ResourceUtils.isActivityAlive(this.activity)) {
            this.activity.startActivity(shareToWechatIntent);
        }
    }

}
