/*
 * Follows a first launch from the protocol dialog through to play. It opens a protocol link in the
 * web dialog, agrees, and passes the read permission guide. It then checks the login, the game
 * start and the play bundle given to the player, using the server's request log.
 */
package com.valtetor.cloud.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.GameTestBase;
import com.valtetor.cloud.game.widget.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cloud.game.ui.listener.ProtocolAgreeDialog;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest extends GameTestBase {

    /** Protocol dialog, permission guide, login, start game, play with the bundle. */
    @Test
    public void agreeingLeadsThroughLoginAndStartToPlay() throws Exception {
        CloudGameActivity activity = launch(false);
        ProtocolAgreeDialog protocol = (ProtocolAgreeDialog) ShadowDialog.getLatestDialog();
        assertTrue(protocol.isShowing());
        LinearLayout links = protocol.findViewById(R.id.ll_links);
        // The first link opens the user protocol page at the server's /protocol/user.
        links.getChildAt(0).performClick();
        // The web dialog: the protocol page loads in it and confirm closes it.
        Dialog page = ShadowDialog.getLatestDialog();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(backend.baseUrl() + "/protocol/user", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.tv_confirm).performClick();
        assertTrue(!page.isShowing() && protocol.isShowing());
        // Nothing logs in while the protocol is still unanswered.
        assertTrue(backend.requests("/api/user/login").isEmpty());

        protocol.findViewById(R.id.tv_right).performClick();
        assertTrue(!protocol.isShowing());
        CommonDialog guide = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_title_read_permission), guide.message);
        // Pressing tv_left on the guide is enough for login and start to go on.
        guide.findViewById(R.id.tv_left).performClick();

        waitFor(() -> activity.videoView.getPlayBundle() != null);
        Bundle bundle = activity.videoView.getPlayBundle();
        assertNotNull(bundle.getString("cToken"));
        // 3,600,000 ms is one hour of play time.
        assertEquals(3_600_000, bundle.getInt("playTime"));
        // Exactly one login request and one start request reach the server.
        assertEquals(1, backend.requests("/api/user/login").size());
        assertEquals(1, backend.requests("/api/game/start").size());

        // The stand-in reports the first frame: the loading image goes and the hook tip shows.
        waitFor(() -> activity.loadingImage.getVisibility() == View.GONE);
    }
}
