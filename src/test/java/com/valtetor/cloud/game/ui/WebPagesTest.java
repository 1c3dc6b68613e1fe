/*
 * Checks the two web screens started from the game: the promote page, opened from the promote
 * image when promotionMaterial has type "2", and the H5 pay page, opened from a payH5 message.
 * Each intent caught on the shadow activity is used to build its page activity, so the page's own
 * loading and closing code runs. Both pages load the same backend URL.
 */
package com.valtetor.cloud.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valtetor.cloud.game.GameTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends GameTestBase {

    /**
     * The promote page and the pay page load their URL and close (the web dialog: a protocol
     * link in GameStartTest).
     */
    @Test
    public void webPagesLoadTheirUrlAndClose() throws Exception {
        String url = backend.baseUrl() + "/page";
        backend.userFields.put("promotionMaterial", new JSONObject().put("type", "2").put("url", url));
        CloudGameActivity activity = launch(true);
        waitFor(() -> activity.videoView.isPlaying());

        activity.promoteImage.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so the page has asked its
        // WebView to load by the time it returns.
        WebViewActivity promote = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(promote.webView).getLastLoadedUrl());
        // Back on the promote page finishes it.
        promote.onBackPressed();
        assertTrue(promote.isFinishing());

        activity.videoView.getPlayerListener().onMessage("pay", "{\"payInfo\":{\"m\":\"payH5\",\"url\":\"" + url + "\"}}");
        // The pay page is started for a result, unlike the promote page.
        intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PayH5Activity pay = Robolectric.buildActivity(PayH5Activity.class, intent).setup().get();
        assertEquals(url, shadowOf(pay.webView).getLastLoadedUrl());
        // A close request from the page's script reaches onCloseWindow, which finishes the pay
        // page.
        shadowOf(pay.webView).getWebChromeClient().onCloseWindow(pay.webView);
        assertTrue(pay.isFinishing());
    }
}
